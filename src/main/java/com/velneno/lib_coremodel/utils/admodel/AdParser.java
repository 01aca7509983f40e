/*
 * Shows an ad only if it is enabled, has a picture and its interval has passed. For example, a
 * 30-minute interval requires more than 1,800,000 ms since the last show.
 */
package com.velneno.lib_coremodel.utils.admodel;

/**
 * 判断广告是否该显示：有内容、开关打开、距上次显示超过间隔
 */
public class AdParser {

    public static boolean needShowAd(NormalAdParam param) {
        return param != null && param.isShow() && param.getPicUrl() != null
                && System.currentTimeMillis() - param.getLastShowTime() > param.getIntervalMinute() * 60 * 1000;
    }
}
