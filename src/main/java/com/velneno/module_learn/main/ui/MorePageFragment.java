/*
 * Shows three entry tiles and a VIP promotion banner inside a learning screen. Each tile click
 * logs an analytics event, then goes through checkLoginIn, which opens the login route and blocks
 * the action when the user is logged out. The video and interest tiles ask the parent
 * LearnV6Fragment to switch pages, and the song tile opens the song ranking screen. The song tile
 * only works when an online switch is on. The banner is updated in lazyLoad and shown only to
 * logged-in users who are not PRO, and its picture can come from a JSON online parameter.
 * setupView and showVipAd use the views that bindView finds.
 */
package com.velneno.module_learn.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseFindFragment;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.bean.BuyVipParam;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.module_learn.R;
import com.velneno.module_learn.music.ui.SongRankingListActivity;
import com.google.gson.Gson;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import org.apache.commons.lang3.StringUtils;

public class MorePageFragment extends BaseFindFragment {

    private ImageView ivMoreVideo;
    private ImageView ivMoreSong;
    private ImageView ivMoreCourse;
    private RoundedImageView layoutMyBuyVip;
    private ImageView ivAdVipLight;

    private FrameLayout flVipAd;


    /**
     * Returns a new fragment on every call, with no arguments bundle attached.
     */
    public static MorePageFragment getInstance() {
        return new MorePageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inherited layoutId is set before super.onCreateView, so the base class has it when
        // that call runs.
        layoutId = R.layout.fragment_more_page;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindView(View rootView) {
        ivMoreVideo = rootView.findViewById(R.id.iv_more_video);
        ivMoreSong = rootView.findViewById(R.id.iv_more_song);
        ivMoreCourse = rootView.findViewById(R.id.iv_more_course);
        layoutMyBuyVip = rootView.findViewById(R.id.layout_my_buy_vip);

        ivAdVipLight = rootView.findViewById(R.id.iv_ad_vip_light);
        flVipAd = rootView.findViewById(R.id.fl_vip_ad);

    }

    @Override
    protected void setupView() {
        // The event is logged before the login check, so clicks from logged-out users are counted
        // too.
        ivMoreVideo.setOnClickListener(view -> {
            UmengUtils.onEvent("moreclass_videoclass_click");
            if (checkLoginIn()) {
                Fragment fragment = getParentFragment();

                // If this fragment is not nested in a LearnV6Fragment, a logged-in click does
                // nothing more after the event.
                if (fragment instanceof LearnV6Fragment) {
                    LearnV6Fragment learn = (LearnV6Fragment) fragment;
                    learn.changeFragmentPage(LearnV6Fragment.VIDEO_PAGE);
                }
            }
        });
        // The switch is read once during setup. When it is off, the tile becomes INVISIBLE, so it
        // keeps its space in the layout, and it gets no click listener.
        if (OnlineParamUtil.getSwitch("switch_music")){
            ivMoreSong.setOnClickListener(view -> {
                UmengUtils.onEvent("moreclass_music_click");

                if (checkLoginIn()){
                    Intent intent = new Intent();
                    intent.setClass(getContext(), SongRankingListActivity.class);
                    getContext().startActivity(intent);
                }
            });
        }else{
            ivMoreSong.setVisibility(View.INVISIBLE);
        }
        // Works like the video tile but asks the parent for the EXPLAIN_STAGE page.
        ivMoreCourse.setOnClickListener(view -> {
            UmengUtils.onEvent("moreclass_interestclass_click");
            if (checkLoginIn()) {
                Fragment fragment = getParentFragment();

                if (fragment instanceof LearnV6Fragment) {
                    LearnV6Fragment learn = (LearnV6Fragment) fragment;
                    learn.changeFragmentPage(LearnV6Fragment.EXPLAIN_STAGE);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        // Banner visibility and content are worked out again each time lazyLoad runs, so login or
        // PRO changes since the last run are picked up then.
        showVipAd();
    }

    private void showVipAd(){
        boolean isVip = AppStateManager.getInstance().isPRO();
        boolean loggedIn = AppStateManager.getInstance().isLoggedIn();

        // The banner is shown only when isVip is false and loggedIn is true; any other combination
        // hides it with GONE, which frees its space.
        if (isVip || !loggedIn){
            flVipAd.setVisibility(View.GONE);
        }else{
            flVipAd.setVisibility(View.VISIBLE);
            // The empty default means that with no online parameter the banner stays visible with
            // whatever image the layout already holds.
            String vipParam = OnlineParamUtil.getString("buy_vip_param","");
            if (!StringUtils.isEmpty(vipParam)){
                // Malformed JSON is caught and printed. The banner still stays visible, and the
                // click listener below is still attached because it is set after this block.
                try {
                    BuyVipParam buyVipParam = new Gson().fromJson(vipParam, BuyVipParam.class);

                    String pic = buyVipParam.getMyPagePic();

                    // A null or empty picture keeps the current image instead of loading nothing.
                    if (StringUtils.isNotEmpty(pic)){
                        Glide.with(getContext()).load(pic).into(layoutMyBuyVip);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Setting the listener on each call replaces the earlier one rather than stacking
            // listeners. The path extra passes a fixed source label to the purchase screen.
            flVipAd.setOnClickListener(view -> {
                UmengUtils.onEvent("moreclass_vip_click");
                Intent intent = new Intent(getContext(), BuyVipActivity.class);
                intent.putExtra("path", "课程模块推荐");
                startActivity(intent);
            });
        }

    }


    /**
     * Returns true when logged in. Otherwise it navigates to the login route with CLEAR_TOP and
     * returns false, so callers skip their action.
     */
    private boolean checkLoginIn() {
        if (!AppStateManager.getInstance().isLoggedIn()) {
            ARouter.getInstance()
                    .build("/user/login")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(getActivityContext());
            return false;
        }
        return true;
    }
}
