// Stand-in for the 17kouyu speech-evaluation SDK (com.stkouyu.listener.OnRecordListener).
package com.stkouyu.listener;

public interface OnRecordListener {
    void onRecordStart();

    void onRecording(int volume, int percent);

    void onRecordEnd(String result);
}
