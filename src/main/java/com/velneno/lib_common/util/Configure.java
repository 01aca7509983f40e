/*
 * Holds the app name and package name, read once in the constructor, and returns fixed values for
 * the Korean app. These cover the name prefix, the resource language, customer service keys,
 * feature switches and the pronunciation module labels.
 */
package com.velneno.lib_common.util;

import android.content.Context;

/**
 * 本应用（韩语）的配置，由 Utils.init 建立
 */
public class Configure {
    private final String appName;
    private final String packageName;

    public Configure(Context context) {
        // The label is read through the PackageManager once, so later changes to it are not
        // reflected.
        appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        packageName = context.getPackageName();
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * 各语言应用的前缀：k 韩语，j 日语，y 粤语
     */
    public String getAppPrefix() {
        return "k";
    }

    /**
     * 课程资源包文件名的语言前缀
     */
    public String getLanguage() {
        return "korean";
    }

    // 云网客服的应用 key，发布时填入
    public String getYunWangKey() {
        return "YOUR_YUNWANG_APP_KEY";
    }

    public String getYunWangSecret() {
        return "YOUR_YUNWANG_APP_SECRET";
    }

    public String getQualityYunWangKey() {
        return "YOUR_QUALITY_YUNWANG_APP_KEY";
    }

    public String getQualityYunWangSecret() {
        return "YOUR_QUALITY_YUNWANG_APP_SECRET";
    }

    /**
     * 成绩页向非会员推荐会员
     */
    public boolean isCommendVipInScore() {
        return true;
    }

    /**
     * 发音课不按顺序解锁
     */
    public boolean isUnLockTone() {
        return false;
    }

    /**
     * 发音模块：元音、辅音、收音
     */
    public String[] getToneNames() {
        return new String[]{"元音", "辅音", "收音"};
    }

    public String[] getToneTags() {
        // The order matches getToneNames index by index: vowel, consonant, batchim.
        return new String[]{"vowel", "consonant", "batchim"};
    }
}
