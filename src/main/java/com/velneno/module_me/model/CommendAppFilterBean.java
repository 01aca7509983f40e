package com.velneno.module_me.model;

/**
 * The online parameter "me_commend_app_filter": which channels rate without points (and the title
 * shown for them), which channels hide the rating entry, and which app the market opens.
 */
public class CommendAppFilterBean {
    private String noPointChannel;
    private String title;
    private String hideChannel;
    private String commendApp;

    public String getNoPointChannel() {
        return noPointChannel;
    }

    public void setNoPointChannel(String noPointChannel) {
        this.noPointChannel = noPointChannel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHideChannel() {
        return hideChannel;
    }

    public void setHideChannel(String hideChannel) {
        this.hideChannel = hideChannel;
    }

    public String getCommendApp() {
        return commendApp;
    }

    public void setCommendApp(String commendApp) {
        this.commendApp = commendApp;
    }
}
