/*
 * An immutable share payload built through its `Builder`. The builder collects an activity, title,
 * body, icon resource and link, and `build` copies them into final fields. `ShareUtil` joins the
 * body and link into the shared text and uses the activity to open the share panel.
 */
package com.velneno.lib_coremodel.utils.shareUtil;

import android.app.Activity;

/**
 * 一条要分享的内容：标题、正文、图标和链接
 */
public class ShareMessage {

    private final Activity activity;
    private final String title;
    private final String content;
    private final int iconId;
    private final String shareUrl;

    /**
     * Values are copied from the builder once, so later builder changes do not affect a message
     * already built.
     */
    private ShareMessage(Builder builder) {
        activity = builder.activity;
        title = builder.title;
        content = builder.content;
        iconId = builder.iconId;
        shareUrl = builder.shareUrl;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getIconId() {
        return iconId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public static class Builder {
        private Activity activity;
        private String title;
        private String content;
        /**
         * Stays 0 unless set. `ShareUtil` does not use the icon when sharing.
         */
        private int iconId;
        private String shareUrl;

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder iconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder shareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        /**
         * Each call returns a new message, so one builder can produce several messages with
         * different values.
         */
        public ShareMessage build() {
            return new ShareMessage(this);
        }
    }
}
