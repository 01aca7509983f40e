// Stand-in for the Tencent LiteAV video-on-demand player (com.tencent.rtmp.TXVodPlayer): no decoder is present.
// startPlay accepts the URL (answers 0); no frames are shown and no player events are sent; the position is the last seek.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private float position;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setRenderMode(int mode) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        return false;
    }

    public void setVodListener(ITXVodPlayListener listener) {
    }

    public int startPlay(String url) {
        position = 0;
        return 0;
    }

    public float getCurrentPlaybackTime() {
        return position;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seek(float seconds) {
        position = seconds;
    }

    public int stopPlay(boolean clearLastFrame) {
        position = 0;
        return 0;
    }
}
