/*
 * Holds one ad position's settings, parsed from JSON, and keeps that position's last show time in
 * local preferences keyed by position name. `AdParser.needShowAd` combines the flag, picture,
 * interval and last show time to decide whether the ad appears.
 */
package com.velneno.lib_coremodel.utils.admodel;

import android.content.Context;

import com.velneno.lib_common.util.Utils;

import java.io.Serializable;

/**
 * 一个位置上的自有广告：图片、标题、说明、链接；显示时间按位置记在本机
 */
public class NormalAdParam implements Serializable {

    /**
     * `AdUtils` uses the same preferences file for the splash show time.
     */
    static final String SP_AD = "ad_show_time";

    /**
     * Filled in after parsing by `AdUtils.getNormalAdParam`. It stays null when an object is built
     * another way.
     */
    private String position;
    private boolean show;
    /**
     * Fractions are allowed: 0.5 means 30 seconds between shows.
     */
    private float intervalMinute;
    private String title;
    private String description;
    private String linkName;
    private String picUrl;
    private String h5Url;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public float getIntervalMinute() {
        return intervalMinute;
    }

    public void setIntervalMinute(float intervalMinute) {
        this.intervalMinute = intervalMinute;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public long getLastShowTime() {
        // Returns 0 for a position never shown, which makes the interval check pass.
        return Utils.getContext().getSharedPreferences(SP_AD, Context.MODE_PRIVATE).getLong(position, 0);
    }

    public void setLastShowTime(long lastShowTime) {
        // `apply` writes in the background, but a read right after it already sees the new value.
        Utils.getContext().getSharedPreferences(SP_AD, Context.MODE_PRIVATE).edit().putLong(position, lastShowTime).apply();
    }
}
