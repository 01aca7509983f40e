/*
 * Drives the dubbing screen, starting from initDubPack: it readies the recorder and asks for the
 * video's details. When they arrive, the presenter sets the pack's name, cover and proxied video
 * URL, starts the background-track download, hands the pack to the view, and fetches and decodes
 * the subtitles into the pack's line list. The view then makes one line active through one of the
 * three init*Timer methods and calls startCountDown once the video plays. The line ends by the
 * main-thread timer, by fixActivePosition seeing progress pass its end, or early by
 * cancelCountDown.
 */
package com.velneno.module_dub.impl;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.dto.dub.DubVideoDetailDTO;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_common.util.networkUtil.BaseDownloader;
import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_common.util.timeManager.TimeItem;
import com.velneno.lib_coremodel.module.lrcView.LrcBuilder;
import com.velneno.lib_coremodel.module.lrcView.LrcRow;
import com.velneno.lib_coremodel.repository.server.DubServer;
import com.velneno.module_dub.mixer.DubMixer;
import com.velneno.module_dub.model.DubLrcPack;
import com.velneno.module_dub.model.DubPack;
import com.yanzhenjie.nohttp.rest.Response;
import com.zlw.main.recorderlib.RecordManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Dubbing a video line by line: loads the video's details and subtitles, keeps the active line
 * (playing the original, recording over the muted video, or replaying a recording) and ends it
 * when the video passes the line's end.
 */
public class DubMainPresenterImpl extends BasePresenterImpl<DubMainPresenter.view> implements DubMainPresenter.presenter {
    /**
     * In startCountDown, MODE_LRC does nothing extra, MODE_RECORDING starts the recorder and
     * MODE_PLAY_RECORDING plays the line's recording.
     */
    private static final int MODE_LRC = 0, MODE_RECORDING = 1, MODE_PLAY_RECORDING = 2;

    /**
     * The timer uses the main looper, so endActiveItem runs on the main thread and can call the
     * view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DubPack dubPack;
    private DubVideoDetailDTO detailDTO;
    /**
     * The line now in play, with its start and end in ms. It is null when no line is active, which
     * the end methods and fixActivePosition treat as nothing to do.
     */
    private TimeItem<DubLrcPack> activeTimeItem;
    private int activeMode;
    private int scrolledPosition = -1;
    private String bgmPath;
    private boolean bgmLoading;
    /**
     * Holds one preview waiting for the background track; a second request made while waiting
     * replaces the first.
     */
    private PreviewLoadingListener waitingPreview;
    /**
     * One shared Runnable, so removeCallbacks finds what postDelayed queued; a fresh method
     * reference made each time would not match the posted one.
     */
    private final Runnable endActive = this::endActiveItem;

    @Override
    public DubPack getDubPack() {
        return dubPack;
    }

    @Override
    public TimeItem<DubLrcPack> getActiveTimeItem() {
        return activeTimeItem;
    }

    /**
     * Also readies the recorder, which the screen only does itself after asking for the
     * microphone.
     */
    @Override
    public void initDubPack(int videoId, String roleName) {
        dubPack = new DubPack(videoId, roleName);
        initRecordingManager();
        DubServer.getInstance().queryVideoDetail(videoId, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                if (viewInter == null) return;
                try {
                    // Any parse failure, such as a body without a data object, leads to the error
                    // path below.
                    detailDTO = new Gson().fromJson(JsonParser.parseString(response.get().toString()).getAsJsonObject().get("data"), DubVideoDetailDTO.class);
                } catch (Exception e) {
                    detailDTO = null;
                }
                if (detailDTO == null || detailDTO.getVideo() == null) {
                    viewInter.queryVideoDetailError();
                    return;
                }
                dubPack.setVideoName(detailDTO.getVideo().getName());
                dubPack.setCoverUrl(detailDTO.getVideo().getCoverUrl());
                // downloadVideo must run before queryVideoPlay hands the pack to the view;
                // otherwise the view would get a pack without its video URL.
                downloadVideo();
                downloadBgmAudio();
                queryVideoPlay();
                downloadLrcFile();
            }

            @Override
            public void onError(Response response) {
                if (viewInter != null) viewInter.queryVideoDetailError();
            }
        });
    }

    /**
     * The video plays through the caching proxy, which keeps it on disk.
     */
    @Override
    public void downloadVideo() {
        dubPack.setProxyVideoUrl(BaseApplication.getProxy().getProxyUrl(detailDTO.getVideo().getVideoUrl()));
    }

    /**
     * The clip's background track (no voices), which the recordings are mixed over; a preview
     * asked for before it has arrived waits for it.
     */
    @Override
    public void downloadBgmAudio() {
        bgmLoading = true;
        String path = new File(getContext().getCacheDir(), "dub/" + dubPack.getVideoId() + "_bgm.mp3").getPath();
        BaseDownloader.download(0, detailDTO.getBgmUrl(), path, new BaseDownloader.OnDownLoadListener() {
            @Override
            public void onCompleted(int what, String filePath) {
                bgmLoading = false;
                bgmPath = filePath;
                // The waiting listener is taken and cleared before the preview runs, so
                // executePreviewVideo starts with no waiter.
                PreviewLoadingListener listener = waitingPreview;
                waitingPreview = null;
                if (listener != null) executePreviewVideo(listener);
            }

            @Override
            public void onError(String msg) {
                bgmLoading = false;
                PreviewLoadingListener listener = waitingPreview;
                waitingPreview = null;
                if (listener != null) listener.onFailed();
            }
        });
    }

    @Override
    public void downloadLrcFile() {
        HttpRequest.post(detailDTO.getLrcUrl(), new OnSimpleResponseListener<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                // An empty body ends silently: the view gets neither lines nor an error.
                if (viewInter == null || response.get() == null) return;
                File lrc = new File(getContext().getCacheDir(), "dub/" + dubPack.getVideoId() + ".lrc");
                try {
                    lrc.getParentFile().mkdirs();
                    Files.write(lrc.toPath(), response.get().getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    viewInter.queryVideoDetailError();
                    return;
                }
                dubPack.setLrcPath(lrc.getPath());
                decodeLrcFile();
            }

            @Override
            public void onError(Response<String> response) {
                if (viewInter != null) viewInter.queryVideoDetailError();
            }
        });
    }

    /**
     * Each line lasts until the next begins (the last for 3 s); lines of the chosen role are the
     * ones to dub.
     */
    @Override
    public void decodeLrcFile() {
        LrcBuilder builder = new LrcBuilder();
        List<LrcRow> rows = builder.getLrcRows(builder.getFromFile(new File(dubPack.getLrcPath())), false);
        List<String> lineRoles = detailDTO.getLineRoles();
        dubPack.getDubLrcPackList().clear();
        for (int i = 0; i < rows.size(); i++) {
            // Example: lines at 0, 2500 and 6000 ms end at 2500, 6000 and 9000 ms, so there are no
            // gaps between lines until the last one ends.
            long end = i + 1 < rows.size() ? rows.get(i + 1).getTime() : rows.get(i).getTime() + 3000;
            // Roles are matched to lines by index, and a line past the end of the role list has no
            // role. When no role is chosen, every line is one to dub.
            String role = lineRoles != null && i < lineRoles.size() ? lineRoles.get(i) : null;
            boolean need = dubPack.getRoleName() == null || dubPack.getRoleName().equals(role);
            DubLrcPack pack = new DubLrcPack(rows.get(i), end, need);
            pack.setPosition(i);
            dubPack.getDubLrcPackList().add(pack);
        }
        viewInter.setVideoLrc(dubPack.getDubLrcPackList());
    }

    @Override
    public void queryVideoPlay() {
        viewInter.setVideoPlay(dubPack);
    }

    @Override
    public void initRecordingManager() {
        RecordManager.getInstance().init(BaseApplication.getIns(), false);
        RecordManager.getInstance().changeRecordDir(new File(getContext().getCacheDir(), "dub/record/").getPath() + "/");
    }

    private void setActive(DubLrcPack pack, int mode) {
        activeTimeItem = new TimeItem<>(pack.getStartMs(), pack.getEndMs(), pack);
        activeMode = mode;
    }

    @Override
    public void initLrcTimer(DubLrcPack dubLrcPack) {
        setActive(dubLrcPack, MODE_LRC);
    }

    @Override
    public void initRecordingTimer(DubLrcPack dubLrcPack) {
        setActive(dubLrcPack, MODE_RECORDING);
    }

    @Override
    public void initPlayRecordingTimer(DubLrcPack dubLrcPack) {
        setActive(dubLrcPack, MODE_PLAY_RECORDING);
    }

    /**
     * The video has started: the active line runs until its end (recording or replaying as its
     * mode says).
     */
    @Override
    public void startCountDown() {
        if (activeTimeItem == null) return;
        // Drops a timer left from an earlier start, so only one end is ever pending.
        handler.removeCallbacks(endActive);
        DubLrcPack pack = activeTimeItem.getObj();
        if (activeMode == MODE_RECORDING) {
            // The listener is set before the recorder starts, so the finished file lands on this
            // line. Each new take then checks whether every line has been dubbed.
            RecordManager.getInstance().setRecordResultListener(result -> {
                pack.setRecordingFilePath(result.getPath());
                if (viewInter != null && checkFinishAllDub()) viewInter.finishAllDub();
            });
            RecordManager.getInstance().start();
        } else if (activeMode == MODE_PLAY_RECORDING) {
            PlayManager.getInstance().startPlay(pack.getRecordingFilePath());
        }
        // The delay is the line's length measured from this call: a line from 2500 to 6000 ms
        // waits 3500 ms. The video must therefore be at the line's start when this is called.
        handler.postDelayed(endActive, activeTimeItem.getEnd() - activeTimeItem.getStart());
    }

    private void endActiveItem() {
        if (activeTimeItem == null) return;
        // If fixActivePosition ends the line first, this removes the timer still queued. If the
        // timer ends it first, the null check above makes a later progress tick do nothing.
        handler.removeCallbacks(endActive);
        DubLrcPack pack = activeTimeItem.getObj();
        // The recorder is stopped only while the line's recording flag is set; the listener set in
        // startCountDown stays in place to take the result.
        if (activeMode == MODE_RECORDING && pack.isStartRecording()) {
            RecordManager.getInstance().stop();
        } else if (activeMode == MODE_PLAY_RECORDING) {
            PlayManager.getInstance().stopPlay();
        }
        pack.setStartRecording(false);
        pack.setNeedPlayMuteVideo(false);
        activeTimeItem = null;
        if (viewInter != null) viewInter.stopPlayVideo();
    }

    /**
     * Stopping early: a recording in progress is dropped (the line keeps its earlier recording).
     */
    @Override
    public void cancelCountDown() {
        handler.removeCallbacks(endActive);
        if (activeTimeItem == null) return;
        DubLrcPack pack = activeTimeItem.getObj();
        if (activeMode == MODE_RECORDING && pack.isStartRecording()) {
            // The listener is removed before stopping, so the cut-off take is not stored on the
            // line.
            RecordManager.getInstance().setRecordResultListener(null);
            RecordManager.getInstance().stop();
        } else if (activeMode == MODE_PLAY_RECORDING) {
            PlayManager.getInstance().stopPlay();
        }
        pack.setStartRecording(false);
        pack.setNeedPlayMuteVideo(false);
        activeTimeItem = null;
    }

    /**
     * Playback progress: ends the active line once passed, otherwise keeps the line being played
     * in view.
     */
    @Override
    public void fixActivePosition(int currentTimeMills) {
        if (activeTimeItem != null) {
            // While a line is active, only its end is checked; scrolling waits until no line is
            // active.
            if (currentTimeMills >= activeTimeItem.getEnd()) endActiveItem();
            return;
        }
        List<DubLrcPack> packs = dubPack.getDubLrcPackList();
        for (int i = 0; i < packs.size(); i++) {
            if (currentTimeMills >= packs.get(i).getStartMs() && currentTimeMills < packs.get(i).getEndMs()) {
                if (i != scrolledPosition) {
                    scrolledPosition = i;
                    viewInter.scrollToPosition(i);
                }
                return;
            }
        }
    }

    @Override
    public boolean checkFinishAllDub() {
        for (DubLrcPack pack : dubPack.getDubLrcPackList()) {
            // Lines not of the chosen role never block completion; any line to dub that has no
            // take does.
            if (pack.isNeedDubbing() && !pack.isHasRecording()) return false;
        }
        // An empty list never counts as finished, but a non-empty list whose lines all belong to
        // other roles does.
        return !dubPack.getDubLrcPackList().isEmpty();
    }

    /**
     * Makes the dub that the preview plays: the mixer lays each recorded line over the clip's
     * background track at the line's start, with the clip's picture, into a file of its own.
     */
    @Override
    public void executePreviewVideo(PreviewLoadingListener listener) {
        if (bgmPath == null) {
            waitingPreview = listener;
            // Starts a download only if none is running; that download's onCompleted or onError
            // then resumes or fails this waiter.
            if (!bgmLoading) downloadBgmAudio();
            return;
        }
        // The mixer reads the clip from its original URL, not the proxy URL the player uses.
        DubMixer mixer = new DubMixer(detailDTO.getVideo().getVideoUrl(), bgmPath);
        for (DubLrcPack pack : dubPack.getDubLrcPackList()) {
            // Each take is placed at its line's start: a line starting at 2500 ms has its
            // recording placed at 2500 ms.
            if (pack.isNeedDubbing() && pack.isHasRecording()) mixer.addTrack(pack.getRecordingFilePath(), pack.getStartMs());
        }
        mixer.mix(PathWrapper.getInstance().getMp4Path() + "dub_" + dubPack.getVideoId() + "_" + System.currentTimeMillis() + ".mp4", new DubMixer.MixListener() {
            @Override
            public void onProgress(int progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onFinish(String outPath) {
                dubPack.setDubVideoPath(outPath);
                listener.onFinish();
            }

            @Override
            public void onFailed() {
                listener.onFailed();
            }
        });
    }
}
