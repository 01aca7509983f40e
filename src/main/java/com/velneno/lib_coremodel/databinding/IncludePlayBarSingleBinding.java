/*
 * Wraps the song page's bottom play bar. The constructor looks up six views once. The setters
 * change text, visibility or enabled state directly, with no stored state except the PlayBarSingle
 * reference. That object is only held and handed back through getPlayBar, so whoever owns it must
 * wire the click handling. Each setter acts immediately on its view, so calls can come in any
 * order.
 */
package com.velneno.lib_coremodel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.korean.DataBindingBase;
import com.velneno.lib_coremodel.R;
import com.velneno.lib_coremodel.repository.bean.databindingBean.PlayBarSingle;

/**
 * include_play_bar_single 的绑定：歌曲页底部的播放栏。点击由 PlayBarSingle（setmBinder）接管，
 * 这里按变量显示倍速、原唱/讲解切换和可否播放。
 */
public class IncludePlayBarSingleBinding extends DataBindingBase {
    public final ImageView ivPlayBarSinger;
    public final ImageView ivPlayBarPlay;
    public final TextView txtPlayBarSwitch;
    public final TextView txtPlayBarLoop;
    public final TextView txtPlayBarTranslation;
    public final TextView txtPlayBarSpeed;
    /**
     * Held only so getPlayBar can return it; this class never calls into it.
     */
    private PlayBarSingle mPlayBar;

    public IncludePlayBarSingleBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivPlayBarSinger = root.findViewById(R.id.iv_play_bar_singer);
        ivPlayBarPlay = root.findViewById(R.id.iv_play_bar_play);
        txtPlayBarSwitch = root.findViewById(R.id.txt_play_bar_switch);
        txtPlayBarLoop = root.findViewById(R.id.txt_play_bar_loop);
        txtPlayBarTranslation = root.findViewById(R.id.txt_play_bar_translation);
        txtPlayBarSpeed = root.findViewById(R.id.txt_play_bar_speed);
    }

    /**
     * Passes a null DataBindingComponent, so bindings made this way carry no component.
     */
    public static IncludePlayBarSingleBinding bind(View view) {
        return new IncludePlayBarSingleBinding(null, view);
    }

    public void setPlayBar(PlayBarSingle playBar) {
        mPlayBar = playBar;
    }

    public PlayBarSingle getPlayBar() {
        return mPlayBar;
    }

    public void setSpeed(float speed) {
        // String concatenation of a float uses Float.toString, so 1f shows "1.0x" and 1.25f shows
        // "1.25x".
        txtPlayBarSpeed.setText(speed + "x");
    }

    public void setShowSpeed(boolean showSpeed) {
        // GONE rather than INVISIBLE, so a hidden speed label also frees its space in the layout.
        txtPlayBarSpeed.setVisibility(showSpeed ? View.VISIBLE : View.GONE);
    }

    public void setShowSwitch(boolean showSwitch) {
        // Same GONE rule as the speed label, so the row collapses when the switch is hidden.
        txtPlayBarSwitch.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
    }

    /**
     * 歌曲准备好之前播放键不可用
     */
    public void setIsReady(boolean isReady) {
        ivPlayBarPlay.setEnabled(isReady);
        // The alpha dims the button as a visual cue, because a disabled ImageView otherwise looks
        // unchanged.
        ivPlayBarPlay.setAlpha(isReady ? 1f : 0.4f);
    }
}
