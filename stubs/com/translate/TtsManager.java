// Plain stand-in for the iFlytek speech-synthesis wrapper: there is no engine, so init reports
// failure and play finishes at once (onCompleted with an error) without sound.
package com.translate;

import android.content.Context;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

public class TtsManager {

    public static void init(Context context, InitListener listener) {
        listener.onInit(ErrorCode.ERROR_ENGINE_INIT_FAIL);
    }

    public static void play(String text, SynthesizerListener listener, boolean isPthToYue) {
        listener.onCompleted(new SpeechError(ErrorCode.ERROR_ENGINE_INIT_FAIL, "no speech engine"));
    }
}
