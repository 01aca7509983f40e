// Plain stand-in for iFlytek voice ads' NativeADDataRef (one loaded ad).
package com.iflytek.voiceads;

import android.view.View;

public interface NativeADDataRef {
    String getImage();
    void onClicked(View view);
    boolean onExposured(View view);
}
