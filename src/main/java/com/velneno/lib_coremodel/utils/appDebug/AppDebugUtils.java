/*
 * Exposes debug switches read from online parameters through a shared instance.
 */
package com.velneno.lib_coremodel.utils.appDebug;

import com.hcreator.online_param.util.OnlineParamUtil;

/**
 * 调试开关，来自在线参数
 */
public class AppDebugUtils {

    private static final AppDebugUtils INSTANCE = new AppDebugUtils();

    public static AppDebugUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 是否把口语评测的记录 id 写入日志
     */
    public boolean isLogKouyuRecordId() {
        // Read on every call, so it follows the latest fetched parameters.
        return OnlineParamUtil.getSwitch("debug_log_kouyu_record_id");
    }
}
