/*
 * Binds the song-ranking screen, finding its views once in the constructor and gathering the three
 * top-singer avatar views into an array. Each public setter maps to a fixed index in that array
 * and calls loadSinger. loadSinger loads the given avatar with Glide as a circle crop and shows a
 * placeholder until it arrives.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.velneno.korean.DataBindingBase;
import com.velneno.module_learn.R;

/**
 * activity_song_ranking 的绑定：榜单页，头部显示榜首三位歌手的头像
 */
public class ActivitySongRankingBinding extends DataBindingBase {
    public final ConstraintLayout clSingerList;
    public final CollapsingToolbarLayout ctlTitle;
    public final ImageView ivBack;
    public final ImageView ivMore;
    public final ImageView ivMusicTitle;
    public final Toolbar tbTitle;
    public final TextView txtAll;
    public final TextView txtNew;
    public final TextView txtPeriodTitle;
    public final TextView txtWeek;
    public final ViewPager vpSongList;
    /**
     * Indexes 0 to 2 hold iv_singer_1 to iv_singer_3 in that order, and the setters rely on this
     * order.
     */
    private final ImageView[] ivSingers;

    public ActivitySongRankingBinding(DataBindingComponent component, View root) {
        super(component, root);
        clSingerList = root.findViewById(R.id.cl_singer_list);
        ctlTitle = root.findViewById(R.id.ctl_title);
        ivBack = root.findViewById(R.id.iv_back);
        ivMore = root.findViewById(R.id.iv_more);
        ivMusicTitle = root.findViewById(R.id.iv_music_title);
        tbTitle = root.findViewById(R.id.tb_title);
        txtAll = root.findViewById(R.id.txt_all);
        txtNew = root.findViewById(R.id.txt_new);
        txtPeriodTitle = root.findViewById(R.id.txt_period_title);
        txtWeek = root.findViewById(R.id.txt_week);
        vpSongList = root.findViewById(R.id.vp_song_list);
        ivSingers = new ImageView[]{root.findViewById(R.id.iv_singer_1), root.findViewById(R.id.iv_singer_2), root.findViewById(R.id.iv_singer_3)};
    }

    /**
     * setSinger1 feeds index 0, setSinger2 index 1 and setSinger3 index 2.
     */
    public void setSinger1(String avatar) {
        loadSinger(0, avatar);
    }

    public void setSinger2(String avatar) {
        loadSinger(1, avatar);
    }

    public void setSinger3(String avatar) {
        loadSinger(2, avatar);
    }

    /**
     * index must be 0, 1 or 2, and the only callers pass fixed values in that range. Each call
     * replaces any earlier load into the same view, so calling a setter again just swaps the
     * image.
     */
    private void loadSinger(int index, String avatar) {
        Glide.with(ivSingers[index]).load(avatar).apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.hold_singer_face).into(ivSingers[index]);
    }
}
