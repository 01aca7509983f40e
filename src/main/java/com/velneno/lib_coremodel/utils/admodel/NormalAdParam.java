package com.velneno.lib_coremodel.utils.admodel;

import java.io.Serializable;

public class NormalAdParam implements Serializable {

    private String description;
    private String h5Url;
    private String linkName;
    private String picUrl;
    private String title;
    private long lastShowTime;

    public String getDescription() {
        return description;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

}
