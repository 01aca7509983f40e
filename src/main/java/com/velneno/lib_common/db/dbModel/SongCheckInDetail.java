/*
 * Stores one row per song check-in, holding the song's numeric id and the day as a string.
 * createDetail builds today's record from a Song.
 */
package com.velneno.lib_common.db.dbModel;

import com.velneno.lib_common.db.dbModel.uColeegeBean.Song;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SongCheckInDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    /**
     * A primitive int, so an unset entity reads 0 rather than null.
     */
    private int songId;
    private String checkTime;

    public SongCheckInDetail(Long id, int songId, String checkTime) {
        this.id = id;
        this.songId = songId;
        this.checkTime = checkTime;
    }

    public SongCheckInDetail() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSongId() {
        return this.songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public String getCheckTime() {
        return this.checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    /** 歌曲当天的学习打卡 */
    public static SongCheckInDetail createDetail(Song song) {
        // The id is passed as null so greenDAO assigns a key on insert, and the day is formatted
        // as year-month-day in the default time zone. A null song throws NullPointerException
        // before anything is built.
        return new SongCheckInDetail(null, song.getSong_id(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
    }

}
