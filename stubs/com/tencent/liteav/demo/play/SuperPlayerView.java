// Stand-in for the Tencent SuperPlayer demo UI (com.tencent.liteav.demo.play.SuperPlayerView): a video surface with a
// caption line and the speed/full-screen buttons; no decoder is present, so nothing plays.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.play.model.LrcCaptionModel;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class SuperPlayerView extends FrameLayout {
    private final TextView caption;
    private final ImageView smallSpeedBtn, smallFullScreenBtn, largeFullScreenBtn;
    private List<LrcCaptionModel> captions = new ArrayList<>();
    private int secondProgress;
    private int playState = PLAYSTATE_IDLE;
    public static final int PLAYSTATE_IDLE = 0, PLAYSTATE_PLAY = 1, PLAYSTATE_PAUSE = 2;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        addView(new TXCloudVideoView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        caption = new TextView(context);
        caption.setTextColor(0xFFFFFFFF);
        caption.setVisibility(GONE);
        addView(caption, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        LinearLayout bar = new LinearLayout(context);
        smallSpeedBtn = button(context, bar, android.R.drawable.ic_media_ff);
        smallFullScreenBtn = button(context, bar, android.R.drawable.ic_menu_crop);
        largeFullScreenBtn = button(context, bar, android.R.drawable.ic_menu_crop);
        largeFullScreenBtn.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    private static ImageView button(Context context, LinearLayout bar, int icon) {
        ImageView v = new ImageView(context);
        v.setImageResource(icon);
        bar.addView(v);
        return v;
    }

    public void setShowCaption(boolean show) {
        caption.setVisibility(show && !captions.isEmpty() ? VISIBLE : GONE);
    }

    public void setLrcCaptionModelList(List<LrcCaptionModel> list) {
        captions = list == null ? new ArrayList<LrcCaptionModel>() : list;
        caption.setText(captions.isEmpty() ? "" : captions.get(0).getContent());
    }

    /** The buffered share of the progress bar, 0..100. */
    public void setSecondProgress(int progress) {
        // In this stub the value is only stored: it is never read and no progress bar draws it,
        // unlike the SDK view, which shows the buffered share on its bar.
        secondProgress = progress;
    }

    public ImageView getSmallModelSpeedBtn() {
        return smallSpeedBtn;
    }

    public ImageView getSmallModelFullScreenBtn() {
        return smallFullScreenBtn;
    }

    public ImageView getLargeModelFullScreenBtn() {
        return largeFullScreenBtn;
    }

    /** Takes the URL and reports playing; no frame is decoded. */
    public void play(String url) {
        playState = PLAYSTATE_PLAY;
    }

    public void pause() {
        if (playState == PLAYSTATE_PLAY) playState = PLAYSTATE_PAUSE;
    }

    public void resume() {
        if (playState == PLAYSTATE_PAUSE) playState = PLAYSTATE_PLAY;
    }

    /** PLAYSTATE_IDLE, PLAYSTATE_PLAY or PLAYSTATE_PAUSE. */
    public int getPlayState() {
        return playState;
    }

    /** No frame is decoded, so there is nothing to capture. */
    public void snapshot() {
    }

    public void release() {
        playState = PLAYSTATE_IDLE;
    }

    public interface OnSeekChangeCallback {
        void onSeek(int progress);
    }
}
