// Plain stand-in for the iFlytek speech-recognition wrapper: there is no engine, so recognition
// ends with an error.
package com.translate;

import android.content.Context;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

public class SpeechManager {

    public static void init(Context context) {
    }

    public static void startRecognize(RecognizerDialogListener listener, boolean isPthToYue) {
        listener.onError(new SpeechError(ErrorCode.ERROR_ENGINE_INIT_FAIL, "no speech engine"));
    }

    public static String getResult(RecognizerResult result) {
        return result.getResultString();
    }
}
