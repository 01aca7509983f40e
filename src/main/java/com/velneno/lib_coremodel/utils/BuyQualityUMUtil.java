/*
 * Reports step as the value of event buyquality_step_<route>; route 3 gives buyquality_step_3.
 */
package com.velneno.lib_coremodel.utils;

import com.velneno.lib_common.util.UmengUtils;

/**
 * 购买精品课各步骤的统计：step 为 购买、退出，route 为进入介绍页的来源
 */
public class BuyQualityUMUtil {

    public static void sendStepMessage(String step, int route) {
        UmengUtils.onEvent("buyquality_step_" + route, step);
    }
}
