/*
 * Records a song id together with a date string as a greenDAO row, and is Serializable so the
 * whole object can be passed around.
 */
package com.velneno.lib_common.db.dbModel;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DbSongCollection implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    /**
     * Boxed Integer, so an entity built with the no-argument constructor keeps a null song id
     * until it is set.
     */
    private Integer songId;
    private String date;

    public DbSongCollection(Long id, Integer songId, String date) {
        this.id = id;
        this.songId = songId;
        this.date = date;
    }

    public DbSongCollection() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSongId() {
        return this.songId;
    }

    public void setSongId(Integer songId) {
        this.songId = songId;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
