/*
 * Reports step as the value of event buyvip_step_<route>; route 2 gives buyvip_step_2.
 */
package com.velneno.lib_coremodel.utils;

import com.velneno.lib_common.util.UmengUtils;

/**
 * 购买会员各步骤的统计：step 为 进入、购买、退出，route 为进入会员页的来源
 */
public class BuyVipUMUtil {

    public static void sendStepMessage(String step, int route) {
        UmengUtils.onEvent("buyvip_step_" + route, step);
    }
}
