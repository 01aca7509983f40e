/*
 * Callback set for audio focus changes: full loss, transient loss, regained focus, and loss where
 * ducking is allowed.
 */
package com.velneno.lib_common.util;

public interface MAudioFocusChangeListener {
    /**
     * 停止播放做的操作
     */
    void onAudioLoss();

    /**
     * audioFocus焦点丢失的时候
     */
    void onAudioLossTransient();

    /**
     * 开始播放的操作
     */
    void onAudioResume();

    /**
     * 根据情况减小音量的操作
     */
    void onAudioLossLossCanDuck();
}
