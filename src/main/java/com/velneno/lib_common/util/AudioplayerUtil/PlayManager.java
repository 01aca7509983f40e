/*
 * Wraps one shared MediaPlayer for audio files or raw resources, plus a separate fire-and-forget
 * player for short feedback sounds. Each prePlay releases the previous player, prepares a new one
 * synchronously, and uses attach to install completion and error callbacks. start applies the
 * pending speed, starts playback and posts progressTask on the main-thread handler. The task
 * reports the position until completion, error, pause or release removes it. Listeners are fields
 * that persist across files, so play, syncPlay and the setters all write the same slots. A prePlay
 * variant must run before play, start or resumePlay; without one they do nothing.
 */
package com.velneno.lib_common.util.AudioplayerUtil;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * 全局唯一的音频播放器。prePlay 准备文件并返回时长，play 开始播放；
 * 播放时每 100 毫秒把当前进度交给 OnProgressListener，播完回调 OnCompletedListener
 */
public class PlayManager {

    public interface OnCompletedListener {
        void onCompleted();
    }

    public interface OnPreparedListener {
        void prepared();
    }

    public interface OnProgressListener {
        void progress(long progress);
    }

    public interface OnSimpleErrorListener {
        void onError();
    }

    private static final int PROGRESS_INTERVAL = 100;
    private static PlayManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String currentPlayFile;
    /**
     * Speed requested through setSpeed. If it differs from playerSpeed, the next start applies it.
     */
    private float speed = 1f;
    /** 当前播放器上已设置的速度，新的播放器是 1 */
    private float playerSpeed = 1f;
    private OnCompletedListener completedListener;
    private OnProgressListener progressListener;
    private OnSimpleErrorListener errorListener;

    /**
     * The task reposts itself unconditionally, even with no listener or player, and keeps running
     * until removeCallbacks is called. start removes any copy before posting, so only one copy
     * runs at a time.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && progressListener != null) {
                progressListener.progress(player.getCurrentPosition());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private PlayManager() {
    }

    /**
     * Created lazily on first call; synchronized so concurrent first calls still produce a single
     * instance.
     */
    public static synchronized PlayManager getInstance() {
        if (instance == null)
            instance = new PlayManager();
        return instance;
    }

    /**
     * 准备文件（不播放），返回时长（毫秒）；失败时为 0
     */
    public int prePlay(String filePath) {
        // Releasing first discards the old player and stops its progress reports, so only one
        // prepared file exists at a time.
        release();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(filePath);
            // prepare() blocks the calling thread until the file is ready. On any failure the
            // half-built player is released, the error listener fires, and 0 is returned with
            // player left null.
            mp.prepare();
        } catch (Exception e) {
            mp.release();
            onError();
            return 0;
        }
        currentPlayFile = filePath;
        return attach(mp);
    }

    /**
     * 准备 raw 资源（不播放），返回时长（毫秒）；失败时为 0
     */
    public int prePlay(Context context, int rawId) {
        release();
        MediaPlayer mp = MediaPlayer.create(context, rawId);
        if (mp == null) {
            onError();
            return 0;
        }
        // Raw resources have no path, so getCurrentPlayFile returns null while one is loaded.
        currentPlayFile = null;
        return attach(mp);
    }

    private int attach(MediaPlayer mp) {
        player = mp;
        // A new MediaPlayer runs at 1x, so playerSpeed is reset to match. The next start then
        // reapplies any speed other than 1.
        playerSpeed = 1f;
        mp.setOnCompletionListener(p -> {
            handler.removeCallbacks(progressTask);
            if (completedListener != null)
                completedListener.onCompleted();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            handler.removeCallbacks(progressTask);
            onError();
            // Returning true marks the error as handled, so MediaPlayer does not also fire the
            // completion listener.
            return true;
        });
        return mp.getDuration();
    }

    private void onError() {
        if (errorListener != null)
            errorListener.onError();
    }

    /**
     * 播放已准备好的文件
     */
    public void play(OnCompletedListener listener) {
        completedListener = listener;
        start();
    }

    private void start() {
        if (player == null) return;
        try {
            // setPlaybackParams is only called when the speed changed. For example, with speed 1.5
            // on a new player at 1, it sets 1.5 once and later starts skip the call.
            if (speed != playerSpeed) {
                PlaybackParams params = new PlaybackParams();
                player.setPlaybackParams(params.setSpeed(speed));
                playerSpeed = speed;
            }
            player.start();
        } catch (IllegalStateException e) {
            onError();
            return;
        }
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void simplePlay(String filePath, OnCompletedListener listener) {
        prePlay(filePath);
        play(listener);
    }

    /**
     * 准备并播放，回调用 setCompletedListener / setProgressListener 设置的监听
     */
    public void startPlay(String filePath) {
        // Unlike play, this keeps the existing completedListener instead of replacing it.
        prePlay(filePath);
        start();
    }

    public void syncPlay(String filePath, OnProgressListener progressListener, OnCompletedListener completedListener) {
        this.progressListener = progressListener;
        this.completedListener = completedListener;
        startPlay(filePath);
    }

    /**
     * 只准备文件，准备好后回调（此时可以取时长）
     */
    public void onlyPreparedFile(String filePath, OnPreparedListener listener) {
        prePlay(filePath);
        // player is null after a failed prepare, so the listener fires only on success.
        if (player != null && listener != null)
            listener.prepared();
    }

    public void playResource(Context context, int rawId, OnCompletedListener listener) {
        prePlay(context, rawId);
        play(listener);
    }

    public void playRight(Context context) {
        playEffect(context, "correct");
    }

    public void playWrong(Context context) {
        playEffect(context, "wrong");
    }

    /**
     * 提示音（raw 资源 correct / wrong）用单独的播放器，不打断正在播放的音频
     */
    private void playEffect(Context context, String rawName) {
        // The sound is looked up by name at run time. A missing resource gives id 0, and nothing
        // plays.
        int rawId = context.getResources().getIdentifier(rawName, "raw", context.getPackageName());
        if (rawId == 0) return;
        MediaPlayer mp = MediaPlayer.create(context, rawId);
        if (mp == null) return;
        // The player releases itself when done. It is never stored, so pausePlay, stopPlay and
        // setSpeed do not reach it.
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    public void pausePlay() {
        // Progress reports stop even when nothing is playing.
        handler.removeCallbacks(progressTask);
        if (isPlaying())
            player.pause();
    }

    public void resumePlay() {
        if (player != null && !isPlaying())
            start();
    }

    public void stopPlay() {
        release();
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            // isPlaying can throw in an invalid state. The exception is ignored so that release
            // still runs and the field is cleared.
            try {
                if (player.isPlaying())
                    player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
        currentPlayFile = null;
    }

    public void seekTo(int msec) {
        if (player != null)
            player.seekTo(msec);
    }

    /**
     * 播放速度，之后的播放都使用这个速度
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        // When paused or not started, only the field changes, and start applies it later. When
        // playing, playerSpeed is updated too, so start will not set it again.
        if (isPlaying()) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            playerSpeed = speed;
        }
    }

    public boolean isPlaying() {
        try {
            // A player in a state that cannot be queried is reported as not playing instead of
            // throwing.
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public int getCurrentProgress() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /**
     * 当前进度占总时长的比例（0-1）
     */
    public float getCurrentPercentage() {
        long duration = getDuration();
        // The guard prevents division by zero and covers a negative unknown duration. For example,
        // 30000 ms into a 120000 ms file gives 0.25.
        return duration <= 0 ? 0 : (float) getCurrentProgress() / duration;
    }

    public String getCurrentPlayFile() {
        return currentPlayFile;
    }

    public void setCompletedListener(OnCompletedListener completedListener) {
        this.completedListener = completedListener;
    }

    public void setProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setErrorListener(OnSimpleErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * 停止进度回调（播放不受影响）
     */
    public void removeProgressTask() {
        handler.removeCallbacks(progressTask);
    }

    /**
     * 毫秒转为 "分:秒"，例如 65000 为 "01:05"
     */
    public String convertToPlayTime(int msec) {
        // Integer division drops the part below one second, so 65999 also gives "01:05". Minutes
        // are not capped at 59: 3600000 gives "60:00".
        int sec = msec / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", sec / 60, sec % 60);
    }
}
