/*
 * Binds the music top bar. The back arrow forwards taps to the TopBar given through setTopBar, and
 * the title text is set directly. setShowTitle chooses between the title and the two-button
 * switch. The switch buttons stay public so callers can wire their clicks.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.korean.DataBindingBase;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.module_learn.R;

/**
 * include_topbar_music 的绑定：歌曲页顶栏，中间是原唱/讲解切换，只有一页时改为显示歌名
 */
public class IncludeTopbarMusicBinding extends DataBindingBase {
    public final TextView btnMusicOriginal;
    public final TextView btnMusicTeaching;
    private final ImageView ivMusicBack;
    private final LinearLayout llMusicSwitch;
    private final TextView txtSongTitle;
    private TopBar mTopBar;

    public IncludeTopbarMusicBinding(DataBindingComponent component, View root) {
        super(component, root);
        btnMusicOriginal = root.findViewById(R.id.btn_music_original);
        btnMusicTeaching = root.findViewById(R.id.btn_music_teaching);
        ivMusicBack = root.findViewById(R.id.iv_music_back);
        llMusicSwitch = root.findViewById(R.id.ll_music_switch);
        txtSongTitle = root.findViewById(R.id.txt_song_title);
        // mTopBar is read at tap time, so a tap before setTopBar, or after it is given null, does
        // nothing.
        ivMusicBack.setOnClickListener(v -> {
            if (mTopBar != null) mTopBar.onLeftClick(v);
        });
    }

    public void setTopBar(TopBar topBar) {
        mTopBar = topBar;
    }

    public void setSongTitle(String songTitle) {
        txtSongTitle.setText(songTitle);
    }

    public void setShowTitle(boolean showTitle) {
        // The two views are always toggled as opposites: true shows the title and hides the
        // switch, and false does the reverse.
        txtSongTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        llMusicSwitch.setVisibility(showTitle ? View.GONE : View.VISIBLE);
    }
}
