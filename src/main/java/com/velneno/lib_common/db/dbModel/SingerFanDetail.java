/*
 * Caches a singer's id, name, sex code, avatar string and a top-star flag as a greenDAO row that
 * can be serialized whole.
 */
package com.velneno.lib_common.db.dbModel;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SingerFanDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    /**
     * A String key, separate from the numeric id used as the primary key.
     */
    private String singerId;
    private String singerName;
    /**
     * Stored as a plain int code; nothing here restricts its range.
     */
    private int sex;
    private String avatar;
    /**
     * Defaults to false for instances from the four-argument or no-argument constructors. Only the
     * full constructor or setIsTopStar sets it.
     */
    private boolean isTopStar;

    public SingerFanDetail(Long id, String singerId, String singerName, int sex, String avatar, boolean isTopStar) {
        this.id = id;
        this.singerId = singerId;
        this.singerName = singerName;
        this.sex = sex;
        this.avatar = avatar;
        this.isTopStar = isTopStar;
    }

    public SingerFanDetail() {
    }

    /**
     * Builds an unsaved entity: id stays null so greenDAO assigns one on insert, and isTopStar
     * stays false until it is set separately.
     */
    public SingerFanDetail(String singerId, String singerName, int sex, String avatar) {
        this.singerId = singerId;
        this.singerName = singerName;
        this.sex = sex;
        this.avatar = avatar;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSingerId() {
        return this.singerId;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public String getSingerName() {
        return this.singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean getIsTopStar() {
        return this.isTopStar;
    }

    public void setIsTopStar(boolean isTopStar) {
        this.isTopStar = isTopStar;
    }

}
