// Plain stand-in for iFlytek voice ads' IFLYNativeListener.
package com.iflytek.voiceads;

import java.util.List;

public interface IFLYNativeListener {
    void onADLoaded(List<NativeADDataRef> list);
    void onAdFailed(AdError error);
}
