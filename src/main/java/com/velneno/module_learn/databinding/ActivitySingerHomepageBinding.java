/*
 * Binds the singer homepage, finding every view once in the constructor, and keeps the header in
 * step with an observable SingerCardBean. setSingerCard moves one property-change callback from
 * the previous card to the new one, then fills the header. After that, any property change on the
 * card runs bindSingerCard again, which rewrites the name, title, check-in label and round avatar.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.velneno.korean.DataBindingBase;
import com.velneno.module_learn.R;
import com.velneno.module_learn.model.SingerCardBean;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * activity_singer_homepage 的绑定：歌手主页，头部显示 singerCard 的头像、名字和打卡状态
 */
public class ActivitySingerHomepageBinding extends DataBindingBase {
    public final CollapsingToolbarLayout ctlToolbar;
    public final FrameLayout flSupportList;
    public final FrameLayout flVipSupportStar;
    public final Group groupSupport;
    public final ImageView ivBack;
    public final ImageView ivMore;
    public final LottieAnimationView lavSupportAnim;
    public final LinearLayout llStarFans;
    public final MagicIndicator miIndicator;
    public final Toolbar tbTitle;
    public final TextView txtJoinClub;
    public final TextView txtSingerShare;
    public final TextView txtSupportStar;
    public final ViewPager vpSinger;
    /**
     * Header views stay private because bindSingerCard overwrites them from the card on every
     * change.
     */
    private final ImageView ivSingerFace;
    private final TextView txtSingerName;
    private final TextView txtTitle;
    private SingerCardBean mSingerCard;
    /**
     * A single callback instance is kept so that exactly this object can be removed from the old
     * card; any property id triggers a full rebind.
     */
    private final Observable.OnPropertyChangedCallback cardChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            bindSingerCard();
        }
    };

    public ActivitySingerHomepageBinding(DataBindingComponent component, View root) {
        super(component, root);
        ctlToolbar = root.findViewById(R.id.ctl_toolbar);
        flSupportList = root.findViewById(R.id.fl_support_list);
        flVipSupportStar = root.findViewById(R.id.fl_vip_support_star);
        groupSupport = root.findViewById(R.id.group_support);
        ivBack = root.findViewById(R.id.iv_back);
        ivMore = root.findViewById(R.id.iv_more);
        lavSupportAnim = root.findViewById(R.id.lav_support_anim);
        llStarFans = root.findViewById(R.id.ll_star_fans);
        miIndicator = root.findViewById(R.id.mi_indicator);
        tbTitle = root.findViewById(R.id.tb_title);
        txtJoinClub = root.findViewById(R.id.txt_join_club);
        txtSingerShare = root.findViewById(R.id.txt_singer_share);
        txtSupportStar = root.findViewById(R.id.txt_support_star);
        vpSinger = root.findViewById(R.id.vp_singer);
        ivSingerFace = root.findViewById(R.id.iv_singer_face);
        txtSingerName = root.findViewById(R.id.txt_singer_name);
        txtTitle = root.findViewById(R.id.txt_title);
    }

    public void setSingerCard(SingerCardBean singerCard) {
        // Unregister from the previous card first; otherwise its later changes would keep
        // rewriting the header with the old singer's data.
        if (mSingerCard != null) {
            mSingerCard.removeOnPropertyChangedCallback(cardChanged);
        }
        mSingerCard = singerCard;
        // Passing null only detaches the old card; the header keeps its last values because
        // bindSingerCard returns early.
        if (singerCard != null) {
            singerCard.addOnPropertyChangedCallback(cardChanged);
        }
        bindSingerCard();
    }

    private void bindSingerCard() {
        if (mSingerCard == null) return;
        txtSingerName.setText(mSingerCard.getName());
        // The same name also goes to txtTitle.
        txtTitle.setText(mSingerCard.getName());
        // The label depends only on the checked-in flag: true gives 今日已打卡, false gives 打卡支持.
        txtSupportStar.setText(mSingerCard.isCheckedIn() ? "今日已打卡" : "打卡支持");
        // Glide ties the request to the image view and shows the placeholder until the
        // circle-cropped avatar arrives; a new load into the same view replaces an earlier one.
        Glide.with(ivSingerFace).load(mSingerCard.getAvatar()).apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.hold_singer_face).into(ivSingerFace);
    }
}
