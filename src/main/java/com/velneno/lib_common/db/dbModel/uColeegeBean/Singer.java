/*
 * Maps one singer row to a database table through greenDAO annotations. The three @Property fields
 * get explicit column names, the other stored fields use greenDAO's default naming, and one field
 * is kept out of the table. Callers use the getters and setters directly; there is no logic beyond
 * storing values.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class Singer implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null id on insert lets greenDAO assign the next row id; a set id makes the insert target
     * that row.
     */
    @Id(autoincrement = true)
    private Long id;
    @Property(nameInDb = "singer_id")
    private String singer_id;
    @Property(nameInDb = "singer_name")
    private String singer_name;
    @Property(nameInDb = "singer_icon")
    private String singer_icon;
    /**
     * Stored with greenDAO's default column naming, as is hasSong below.
     */
    private String firstLetter;
    private int hasSong;
    /**
     * Not persisted, so every Singer loaded from the database has 0 here until a caller sets it.
     */
    @Transient
    private int singer_icon_resId;

    /**
     * Takes exactly the persisted fields in declaration order. The transient resource id is left
     * out, so it stays 0.
     */
    public Singer(Long id, String singer_id, String singer_name, String singer_icon, String firstLetter, int hasSong) {
        this.id = id;
        this.singer_id = singer_id;
        this.singer_name = singer_name;
        this.singer_icon = singer_icon;
        this.firstLetter = firstLetter;
        this.hasSong = hasSong;
    }

    public Singer() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSinger_id() {
        return this.singer_id;
    }

    public void setSinger_id(String singer_id) {
        this.singer_id = singer_id;
    }

    public String getSinger_name() {
        return this.singer_name;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public String getSinger_icon() {
        return this.singer_icon;
    }

    public void setSinger_icon(String singer_icon) {
        this.singer_icon = singer_icon;
    }

    public String getFirstLetter() {
        return this.firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getHasSong() {
        return this.hasSong;
    }

    public void setHasSong(int hasSong) {
        this.hasSong = hasSong;
    }

    public int getSinger_icon_resId() {
        return this.singer_icon_resId;
    }

    public void setSinger_icon_resId(int singer_icon_resId) {
        this.singer_icon_resId = singer_icon_resId;
    }

}
