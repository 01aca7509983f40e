// Plain stand-in for the audio/video mixer (a renderer) that makes a dub: the clip's picture with its background
// track and the recorded lines laid over it at their start times. Nothing is rendered here: the output file is a
// zip holding "tracks.txt" (the clip, then each audio track with its start in ms) and the audio files themselves.
// It works on its own thread and reports progress (per track written), finish or failure on the main thread.
package com.velneno.module_dub.mixer;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DubMixer {

    public interface MixListener {
        void onProgress(int progress);

        void onFinish(String outPath);

        void onFailed();
    }

    private final String videoUrl;
    private final List<String> paths = new ArrayList<>();
    private final List<Long> starts = new ArrayList<>();

    /** The background track starts with the clip. */
    public DubMixer(String videoUrl, String bgmPath) {
        this.videoUrl = videoUrl;
        addTrack(bgmPath, 0);
    }

    public DubMixer addTrack(String audioPath, long startMs) {
        paths.add(audioPath);
        starts.add(startMs);
        return this;
    }

    public void mix(String outPath, MixListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File out = new File(outPath);
            try {
                if (out.getParentFile() != null) out.getParentFile().mkdirs();
                StringBuilder tracks = new StringBuilder("video " + videoUrl + "\n");
                try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
                    for (int i = 0; i < paths.size(); i++) {
                        String name = i + "_" + new File(paths.get(i)).getName();
                        tracks.append("audio ").append(starts.get(i)).append(' ').append(name).append('\n');
                        zip.putNextEntry(new ZipEntry(name));
                        zip.write(Files.readAllBytes(new File(paths.get(i)).toPath()));
                        zip.closeEntry();
                        final int progress = (i + 1) * 100 / (paths.size() + 1);
                        main.post(() -> listener.onProgress(progress));
                    }
                    zip.putNextEntry(new ZipEntry("tracks.txt"));
                    zip.write(tracks.toString().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                main.post(() -> {
                    listener.onProgress(100);
                    listener.onFinish(outPath);
                });
            } catch (Exception e) {
                out.delete();
                main.post(listener::onFailed);
            }
        }, "dub-mixer").start();
    }
}
