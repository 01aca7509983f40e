/*
 * Holds direct references to the music-play screen's views, each found once by id in the
 * constructor, and wraps the included top bar in its own IncludeTopbarMusicBinding. The three
 * setters only forward top-bar state to that nested binding, so how the top bar, song title and
 * title visibility appear is decided there, not here.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.korean.DataBindingBase;
import com.velneno.lib_common.widget.NoScrollViewPager;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.module_learn.R;

/**
 * activity_music_play 的绑定：歌曲播放页，顶栏 + 原唱/讲解两页 + 分句练习和应援按钮
 */
public class ActivityMusicPlayBinding extends DataBindingBase {
    public final TextView btnMusicApart;
    public final LinearLayout llMusicSupport;
    public final IncludeTopbarMusicBinding topbarSongPlay;
    public final NoScrollViewPager viewpagerMusic;

    public ActivityMusicPlayBinding(DataBindingComponent component, View root) {
        super(component, root);
        btnMusicApart = root.findViewById(R.id.btn_music_apart);
        llMusicSupport = root.findViewById(R.id.ll_music_support);
        // The included top bar gets its own binding built on the found subview, sharing this
        // binding's DataBindingComponent.
        topbarSongPlay = new IncludeTopbarMusicBinding(component, root.findViewById(R.id.topbar_song_play));
        viewpagerMusic = root.findViewById(R.id.viewpager_music);
    }

    public void setTopBar(TopBar topBar) {
        topbarSongPlay.setTopBar(topBar);
    }

    public void setSongTitle(String songTitle) {
        topbarSongPlay.setSongTitle(songTitle);
    }

    public void setShowTitle(boolean showTitle) {
        topbarSongPlay.setShowTitle(showTitle);
    }
}
