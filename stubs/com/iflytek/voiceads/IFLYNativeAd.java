// Plain stand-in for iFlytek voice ads' IFLYNativeAd: no ads are served, so loading reports a failure.
package com.iflytek.voiceads;

import android.content.Context;

public class IFLYNativeAd {

    private final IFLYNativeListener listener;

    public IFLYNativeAd(Context context, String adId, IFLYNativeListener listener) {
        this.listener = listener;
    }

    public void setParameter(String key, String value) {
    }

    public void loadAd(int count) {
        listener.onAdFailed(new AdError("no ads in this build"));
    }
}
