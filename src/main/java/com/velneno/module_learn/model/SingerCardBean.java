/*
 * Star card that merges two sources. Star details (name, avatar, sex, song flag) come from the
 * server, and join, pin and check-in flags come from the local database. Because it extends
 * BaseObservable, every setter and merge method calls notifyChange, so every data-bound property
 * on the card refreshes together. Only the id is set at construction.
 */
package com.velneno.module_learn.model;

import androidx.databinding.BaseObservable;

/**
 * 明星卡片：接口 "star" 对象（Gson）加上本地的加入/打卡状态。
 */
public class SingerCardBean extends BaseObservable {
    private String id;
    private String name;
    private String avatar;
    private int sex;
    /**
     * A String rather than a boolean, so its value is left as the server sends it.
     */
    private String hasSong;
    private boolean joinClub;
    private boolean topStar;
    private boolean checkedIn;
    private boolean vipCheckedIn;

    public SingerCardBean(String id) {
        this.id = id;
    }

    /** 合并本地数据库中的状态（加入、置顶、今日打卡）。 */
    public void setDbDate(SingerCardBean db) {
        // Copies only the four local flags. Name, avatar and sex on this card are left untouched,
        // so the order of the two merges does not matter for those fields.
        joinClub = db.joinClub;
        topStar = db.topStar;
        checkedIn = db.checkedIn;
        vipCheckedIn = db.vipCheckedIn;
        notifyChange();
    }

    /** 合并接口返回的明星资料。 */
    public void setOnlineDate(SingerCardBean online) {
        // A null name, avatar or hasSong in the online copy keeps the current value, so a partial
        // response does not blank the card.
        if (online.name != null) name = online.name;
        if (online.avatar != null) avatar = online.avatar;
        if (online.hasSong != null) hasSong = online.hasSong;
        // Sex is always overwritten, because an int cannot be null. A missing value therefore
        // becomes 0.
        sex = online.sex;
        notifyChange();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyChange();
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        notifyChange();
    }

    public int getSex() {
        return sex;
    }

    public String getHasSong() {
        return hasSong;
    }

    public boolean isJoinClub() {
        return joinClub;
    }

    public void setJoinClub(boolean joinClub) {
        this.joinClub = joinClub;
        notifyChange();
    }

    public boolean isTopStar() {
        return topStar;
    }

    public void setTopStar(boolean topStar) {
        this.topStar = topStar;
        notifyChange();
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
        notifyChange();
    }

    public boolean isVipCheckedIn() {
        return vipCheckedIn;
    }

    public void setVipCheckedIn(boolean vipCheckedIn) {
        this.vipCheckedIn = vipCheckedIn;
        notifyChange();
    }
}
