// Plain stand-in for the saypth (Waps) offer wall's SDKUtils: the offer network is not reachable
// from this build.
package cn.saypth;

import android.content.Context;

public class SDKUtils {

    public SDKUtils(Context context) {
    }

    public boolean isConnect() {
        return false;
    }
}
