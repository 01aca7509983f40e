// Stand-in for the 17kouyu speech-evaluation SDK (com.stkouyu.SkEgnManager): no scoring engine is present.
// startRecord reports the start; no recording is made and no score (onRecordEnd) is ever sent.
package com.stkouyu;

import android.content.Context;

import com.stkouyu.listener.OnRecordListener;
import com.stkouyu.setting.RecordSetting;

public class SkEgnManager {
    private static SkEgnManager instance;

    public static synchronized SkEgnManager getInstance(Context context) {
        if (instance == null) instance = new SkEgnManager();
        return instance;
    }

    public void startRecord(RecordSetting setting, OnRecordListener listener) {
        if (listener != null) listener.onRecordStart();
    }

    public void stopRecord() {
    }

    public void cancel() {
    }

    /** No recording was made. */
    public String getLastRecordPath() {
        return null;
    }
}
