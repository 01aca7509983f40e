// Stand-in for the zlw audio recorder (com.zlw.main.recorderlib.RecordManager): no microphone is used. stop() after
// start() leaves an empty file in the record directory and hands it to the result listener (posted, as the
// recorder reports after encoding), so the flow after a recording goes on.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;

import java.io.File;
import java.io.IOException;

public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();
    private RecordConfig config = new RecordConfig();
    private RecordResultListener resultListener;
    private boolean recording;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public void changeRecordDir(String dir) {
        config.setRecordDir(dir);
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordConfig(RecordConfig config) {
        this.config = config;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void start() {
        recording = true;
    }

    public void stop() {
        if (!recording) return;
        recording = false;
        final File file = new File(config.getRecordDir() == null ? "." : config.getRecordDir(),
                "record_" + System.currentTimeMillis() + config.getFormat().getExtension());
        try {
            File dir = file.getParentFile();
            if (dir != null) dir.mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) resultListener.onResult(file);
            }
        });
    }
}
