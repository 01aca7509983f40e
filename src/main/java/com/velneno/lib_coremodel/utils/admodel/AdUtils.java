/*
 * Reads ad configuration from online parameters and keeps the state shared by the splash ad flow.
 * `startAdActivity` stores the show time and callback on the singleton, records the splash time,
 * and calls `onStart` with the configured platform. `HCSplashAdActivity` later reads that callback
 * and show time back, so `startAdActivity` must run before that screen is created. Splash
 * parameters are parsed into `SplashAdParam`. Per-position parameters are parsed into
 * `NormalAdParam`.
 */
package com.velneno.lib_coremodel.utils.admodel;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.velneno.lib_common.util.Utils;

/**
 * 广告参数（在线参数 ad_splash_param、ad_normal_param_位置，JSON）和开屏广告的流程
 */
public class AdUtils {

    /** 自有（HC）广告平台 */
    public static final int AD_PLATFORM_HC = 1003;

    /**
     * Receives each event of the splash ad with the platform number, so one handler can serve
     * several platforms.
     */
    public interface AdCallback {
        void onStart(int adPlatform);

        void onSkip(int adPlatform);

        void onClick(int adPlatform, String h5URL, String title, String description, boolean canShare);

        void onClose(int adPlatform);

        void onFinish(int adPlatform);
    }

    /**
     * 开屏广告：splashType 为平台（1001、1002 第三方，1003 自有），其余字段为自有广告的内容
     */
    public static class SplashAdParam {
        /**
         * Stays 0 when the online parameter is missing or has no type.
         */
        private int splashType;
        private String picUrl;
        private String h5Url;
        private String title;
        private String description;
        private boolean canShare;

        public int getSplashType() {
            return splashType;
        }

        public void setSplashType(int splashType) {
            this.splashType = splashType;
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

        public boolean isCanShare() {
            return canShare;
        }

        public void setCanShare(boolean canShare) {
            this.canShare = canShare;
        }
    }

    private static final AdUtils INSTANCE = new AdUtils();

    /**
     * These two values are written by `startAdActivity` and read by the splash ad screen. Each new
     * start replaces the previous ones.
     */
    private AdCallback callback;
    private int showTime;

    public static AdUtils getInstance() {
        return INSTANCE;
    }

    public SplashAdParam getSplashAdParam() {
        SplashAdParam param = null;
        // The online parameter is read on every call, so the platform, picture and link follow the
        // latest fetched parameters.
        String json = OnlineParamUtil.getString("ad_splash_param", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                param = JSON.parseObject(json, SplashAdParam.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Never returns null. Missing or malformed JSON gives an empty object with type 0 and null
        // fields.
        return param == null ? new SplashAdParam() : param;
    }

    /**
     * 某个位置的广告，没有配置时为 null
     */
    public NormalAdParam getNormalAdParam(String position) {
        // The key is the position appended to a prefix. Position "home" reads
        // "ad_normal_param_home".
        String json = OnlineParamUtil.getString("ad_normal_param_" + position, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            NormalAdParam param = JSON.parseObject(json, NormalAdParam.class);
            // The position is not part of the JSON. It is set after parsing so that the
            // per-position show time uses the right key.
            param.setPosition(position);
            return param;
        } catch (Exception e) {
            // Malformed JSON counts as no ad. `AdParser.needShowAd` treats null as "don't show".
            return null;
        }
    }

    public long getLastShowTime() {
        // The key "splash" shares a preferences file with the per-position times of
        // `NormalAdParam`, so a position with that name would read and write the same value.
        return Utils.getContext().getSharedPreferences(NormalAdParam.SP_AD, Context.MODE_PRIVATE).getLong("splash", 0);
    }

    /**
     * 开始开屏广告：通知平台后由自有广告页（HCSplashAdActivity）显示 showTime 毫秒
     */
    public void startAdActivity(int showTime, AdCallback callback) {
        this.showTime = showTime;
        this.callback = callback;
        // The show time is recorded when the splash starts, not when it ends, so a skipped ad also
        // counts as shown.
        Utils.getContext().getSharedPreferences(NormalAdParam.SP_AD, Context.MODE_PRIVATE).edit()
                .putLong("splash", System.currentTimeMillis()).apply();
        // The callback is invoked synchronously, after the fields are set, so it can already read
        // them while handling `onStart`.
        callback.onStart(getSplashAdParam().getSplashType());
    }

    AdCallback getCallback() {
        return callback;
    }

    int getShowTime() {
        return showTime;
    }
}
