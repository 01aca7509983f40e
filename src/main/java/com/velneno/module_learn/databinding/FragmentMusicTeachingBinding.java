/*
 * Binds the music-teaching screen in the same way as the original-song screen, but without the
 * frame. The constructor finds the lyric view, seek bar and time labels and wraps the wait page
 * and play bar in their own bindings. The setters only forward to the play-bar binding, and
 * setIsReady also hides the wait page.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.korean.DataBindingBase;
import com.velneno.lib_coremodel.databinding.IncludePlayBarSingleBinding;
import com.velneno.lib_coremodel.module.lrcView.LrcView;
import com.velneno.lib_coremodel.repository.bean.databindingBean.PlayBarSingle;
import com.velneno.module_learn.R;

/**
 * fragment_music_teaching 的绑定：歌词、进度条和底部播放栏（变量交给播放栏显示）
 */
public class FragmentMusicTeachingBinding extends DataBindingBase {
    public final IncludeMusicWaitBinding includeMusicWait;
    public final LrcView lrcViewMusic;
    public final SeekBar seekBarMusic;
    public final TextView txtCurrentPosition;
    public final TextView txtTotalProgress;
    /**
     * Private, so the play bar is driven only through the forwarding setters below.
     */
    private final IncludePlayBarSingleBinding includeMusicPlayBar;

    public FragmentMusicTeachingBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The include's own root is handed to the nested binding, so its icon lookup is confined
        // to that include.
        includeMusicWait = new IncludeMusicWaitBinding(component, root.findViewById(R.id.include_music_wait));
        lrcViewMusic = root.findViewById(R.id.lrc_view_music);
        seekBarMusic = root.findViewById(R.id.seek_bar_music);
        txtCurrentPosition = root.findViewById(R.id.txt_current_position);
        txtTotalProgress = root.findViewById(R.id.txt_total_progress);
        includeMusicPlayBar = new IncludePlayBarSingleBinding(component, root.findViewById(R.id.include_music_playBar));
    }

    public void setPlayBar(PlayBarSingle playBar) {
        includeMusicPlayBar.setPlayBar(playBar);
    }

    public void setSpeed(float speed) {
        includeMusicPlayBar.setSpeed(speed);
    }

    public void setShowSpeed(boolean showSpeed) {
        includeMusicPlayBar.setShowSpeed(showSpeed);
    }

    public void setShowSwitch(boolean showSwitch) {
        includeMusicPlayBar.setShowSwitch(showSwitch);
    }

    /**
     * 歌曲准备好后收起等待页
     */
    public void setIsReady(boolean isReady) {
        includeMusicPlayBar.setIsReady(isReady);
        // Only true hides the wait page. A later false leaves it GONE, because nothing here shows
        // it again.
        if (isReady) includeMusicWait.getRoot().setVisibility(View.GONE);
    }
}
