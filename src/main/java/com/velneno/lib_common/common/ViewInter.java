package com.velneno.lib_common.common;

import android.content.Context;

/**
 * 所有 MVP 视图的基接口
 */
public interface ViewInter {
    Context getActivityContext();
}
