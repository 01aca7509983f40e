// Stand-in for the hcreator online-parameter SDK (com.hcreator.online_param.util.OnGetValueErrorListener).
package com.hcreator.online_param.util;

public interface OnGetValueErrorListener {
    void onError(Throwable throwable);
}
