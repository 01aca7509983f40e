/*
 * Shows one singer's home page, opened by route with a "singer_id" extra, and lets the user join
 * that singer's club, check in (normal or VIP), share, pin or quit. handleIntent builds a
 * SingerCardBean from the id, and setupView binds it to the layout and asks the presenter for the
 * locally saved copy and for the online detail. The presenter answers through the View callbacks
 * below, and every callback writes into the same cardBean, so the layout and the click handlers
 * see one shared state. The first online detail builds the tabs and pager. Later answers append a
 * dub tab, flip the joined and check-in flags, and animate the buttons between the joined and
 * not-joined layouts.
 */
package com.velneno.module_learn.music.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.velneno.lib_common.common.BaseBindingActivity;
import com.velneno.lib_common.common.BaseFragmentViewPagerAdapter;
import com.velneno.lib_common.dto.dub.DubVideoDTO;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.widget.MLinePagerIndicator;
import com.velneno.lib_common.util.SimpleAnimUtil;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.wiget.popup.ShareBottomPopup;
import com.velneno.lib_coremodel.wiget.popup.VipPromptPopup;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ActivitySingerHomepageBinding;
import com.velneno.module_learn.main.ui.DubListFragment;
import com.velneno.module_learn.model.SingerCardBean;
import com.velneno.module_learn.music.presenter.SingerHomePageContract;
import com.velneno.module_learn.music.presenter.impl.SingerHomePageImpl;
import com.velneno.module_learn.view.dialog.JoinClubDialog;
import com.velneno.module_learn.view.dialog.SingerMenuDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hcreator.online_param.util.OnlineParamUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

@Route(path = "/learn/singerHomePage")
public class SingerHomePageActivity extends BaseBindingActivity<SingerHomePageContract.Presenter> implements SingerHomePageContract.View {
    private ActivitySingerHomepageBinding mBinding;
    private String singerId;
    private SingerCardBean cardBean;
    private List<Fragment> fragments;
    private List<String> itemTitle = new ArrayList<>();
    private BaseFragmentViewPagerAdapter adapter;
    private ShareBottomPopup shareBottomPopup;
    private SingerMenuDialog dialog;
    private CommonNavigatorAdapter navigatorAdapter;
    private final static String shareUrl = "http://h5.share-host.example/h5/korean/KoreanRank/index.html?userId=%s";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutID = R.layout.activity_singer_homepage;
        // The binding and presenter are assigned before super.onCreate, so they already exist if
        // the base class runs handleIntent or setupView while it creates the activity.
        mBinding = (ActivitySingerHomepageBinding) bindingView(layoutID);
        presenter = new SingerHomePageImpl();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // If the extra is missing, singerId is null and is passed as is to the bean, the queries
        // and the share URL.
        singerId = getIntent().getStringExtra("singer_id");
        cardBean = new SingerCardBean(singerId);
    }

    @Override
    protected void setupView() {
        super.setupView();
        initImmerseStatusBar(mBinding.tbTitle);
        mBinding.ivBack.setOnClickListener(v -> finish());
        mBinding.ivMore.setOnClickListener(v -> showMenuDialog());
        mBinding.setSingerCard(cardBean);
        // The collapsed toolbar keeps room for the status bar plus a 48dp bar. For example, a 72px
        // status bar at density 3 gives 72 + 144 = 216px.
        mBinding.ctlToolbar.setMinimumHeight(ImmersionBar.getStatusBarHeight(this) + DisplayUtil.dip2px(this, 48f));
        // Both queries go out together. The local answer arrives in setSingerFromDb and the online
        // answer in setSingerDetail, which builds the tabs.
        presenter.querySingerFromDb(singerId);//查询本地数据
        presenter.querySingerOnline(singerId);
        //点击打卡支持明星
        mBinding.txtSupportStar.setOnClickListener(v -> {
            // The checkedIn flag is set by setCheckInSupportSuccess for type 1, so later taps on
            // the same page show a toast and send no request.
            if (!cardBean.isCheckedIn()) {
                presenter.supportStar(1, singerId);
            } else {
                ToastUtils.showShortToast("今天已打卡，明天再来吧。");
            }
        });

        //偶像主页分享
        mBinding.txtSingerShare.setOnClickListener(v -> {
            // The popup is built on the first tap and then reused, so the share text keeps the
            // name the card held at that moment.
            if (shareBottomPopup == null) {
                String shareText = String.format("呼朋唤友，助力%s", cardBean.getName());
                shareBottomPopup = new ShareBottomPopup.Builder()
                        .setActivity(this)
                        .setSlogan(shareText)
                        .setShareTitle(shareText)
                        .setShareContent(shareText)
                        .setUmeng("idol_homepage_share_click")
                        .setShareUrl(String.format(shareUrl, singerId))
                        .init(this);
            }
            shareBottomPopup.showPopupWindow();
        });


        mBinding.flVipSupportStar.setOnClickListener(v -> {
            // Type 2 marks a VIP check-in. Non-PRO users get an analytics event and a VIP prompt,
            // and no request is sent.
            if (AppStateManager.getInstance().isPRO()) {
                presenter.supportStar(2, singerId);
            } else {
                UmengUtils.onEvent("idol_homepage_popup",singerId);
                new VipPromptPopup(this, "明星", singerId)
                        .showPopupWindow();
            }
        });

        mBinding.flSupportList.setOnClickListener(v -> startActivity(new Intent(this, SupportStarActivity.class)));
    }

    @Override
    public void setSingerFromDb(SingerCardBean singerCardBean) {
        // Having a local record is treated as already joined: the join button is hidden and the
        // check-in, share and VIP buttons are shown.
        cardBean.setDbDate(singerCardBean);
        mBinding.txtJoinClub.setVisibility(View.GONE);
        mBinding.txtSupportStar.setVisibility(View.VISIBLE);
        mBinding.txtSingerShare.setVisibility(View.VISIBLE);
        mBinding.flVipSupportStar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNotJoinedClub() {
        mBinding.flVipSupportStar.setVisibility(View.GONE);
    }

    @Override
    public void setSingerDetail(SingerCardBean singerDetail) {
        // Online data is merged into the bound bean and not swapped for it. This keeps the flags
        // that earlier callbacks set.
        cardBean.setOnlineDate(singerDetail);
        //点击加入明星俱乐部
        mBinding.txtJoinClub.setOnClickListener(v -> presenter.joinSingerClub(singerId));
        // This method runs again after every join, check-in and quit, because each of those calls
        // querySingerOnline. fragments stays null only until the first build, so the tabs are
        // built once.
        if (fragments == null) {
            initSingerPage(singerDetail);
        }
        // With the support switch off, all support UI is hidden and the fans row is anchored under
        // the hidden check-in button.
        if (!OnlineParamUtil.getSwitch("switch_support")) {
            mBinding.groupSupport.setVisibility(View.GONE);
            mBinding.flSupportList.setVisibility(View.GONE);
            mBinding.txtJoinClub.setVisibility(View.GONE);
            mBinding.txtSupportStar.setVisibility(View.GONE);
            mBinding.txtSingerShare.setVisibility(View.GONE);
            mBinding.flVipSupportStar.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.llStarFans.getLayoutParams();
            layoutParams.topToBottom = mBinding.txtSupportStar.getId();
            mBinding.llStarFans.setLayoutParams(layoutParams);
        }
    }

    /**
     * Titles and fragments are added under the same three flags in the same order, so title i
     * always matches fragment i. For example, with support on, no songs and one related stage, the
     * result is [fan achievements, related courses] paired with [FanAchievementsFragment,
     * RelatedStageFragment].
     */
    private void initSingerPage(SingerCardBean singerCardBean) {
        // A non-zero result from queryRelatedStage counts as having related stages.
        boolean isHasStage = presenter.queryRelatedStage(singerId) != 0;
        boolean isHasDub = OnlineParamUtil.getSwitch("switch_peiyin");
        boolean isHasSinger = OnlineParamUtil.getSwitch("switch_support");
        //有歌曲且音乐开关打开时才显示音乐作品
        boolean isShowMusic = CheckUtil.checkDBTrue(singerCardBean.getHasSong()) && OnlineParamUtil.getSwitch("switch_music");
        //请求配音接口
        if (isHasDub) {
            // The answer comes back through queryDubSuccess, which appends a dub tab after the
            // tabs built below.
            presenter.querySingerDubList(singerId);
        }
        if (isHasSinger) {
            itemTitle.add("粉丝成就");
        }
        if (isShowMusic) {
            itemTitle.add("音乐作品");
        }

        if (isHasStage) {
            itemTitle.add("相关课程");
        }
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(navigatorAdapter =new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count is read live from itemTitle, so the tab bar picks up the dub title
                // once notifyDataSetChanged is called.
                return itemTitle.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setSelectedColor(context.getResources().getColor(R.color.font_color_48));
                titleView.setNormalColor(context.getResources().getColor(R.color.font_color_A4));
                titleView.setTextSize(16);
                // Tabs are narrower (104dp instead of 130dp) when the related-courses tab is
                // present.
                titleView.setWidth(DisplayUtil.dip2px(context, isHasStage ? 104 : 130));
                titleView.setText(itemTitle.get(index));
                titleView.setOnClickListener(v -> mBinding.vpSinger.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                MLinePagerIndicator indicator = new MLinePagerIndicator(context);
                indicator.setLineHeight(DisplayUtil.dip2px(context, 2));
                indicator.setLineWidth(DisplayUtil.dip2px(context, 44));
                indicator.setColors(getResources().getColor(R.color.main_color));
                // MODE_EXACTLY draws the underline at the fixed 44dp width and ignores the title
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(DisplayUtil.dip2px(context, 7));
                return indicator;
            }
        });


        mBinding.miIndicator.setNavigator(navigator);
        // Binding makes the indicator follow the pager's scrolling and selection.
        ViewPagerHelper.bind(mBinding.miIndicator, mBinding.vpSinger);

        // Once fragments is non-null, setSingerDetail will not call this method again.
        fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        // All the tab fragments share one arguments bundle that holds only the singer id.
        bundle.putString("singer_id", singerId);
        if (isHasSinger)
            fragments.add(FanAchievementsFragment.getInstance(bundle));

        if (isShowMusic)
            fragments.add(SingerSongsFragment.getInstance(bundle));

        if (isHasStage)
            fragments.add(RelatedStageFragment.getInstance(bundle));

        adapter = new BaseFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        mBinding.vpSinger.setAdapter(adapter);
    }

    @Override
    public void setJoinedSuccess(String fanCount) {
        // The online detail is re-queried to refresh counts. The joined flag is set first, so the
        // card saved locally records membership.
        presenter.querySingerOnline(singerId);
        cardBean.setJoinClub(true);
        presenter.saveJoinedStar(cardBean);
        Intent intent = new Intent();
        // "has_change_club" tells the calling screen that membership changed.
        intent.putExtra("has_change_club", true);
        setResult(RESULT_OK, intent);
        new JoinClubDialog(this, cardBean.getName(), fanCount).show();
        mBinding.txtJoinClub.setVisibility(View.GONE);

        //显示打卡和分享按钮
        int offset = mBinding.txtSupportStar.getWidth() / 2 + DisplayUtil.dip2px(this, 11f);
        mBinding.txtSupportStar.setVisibility(View.VISIBLE);
        AnimatorSet supportSet = new AnimatorSet();
        supportSet.playTogether(ObjectAnimator.ofFloat(mBinding.txtSupportStar, View.TRANSLATION_X, offset, 0f),
                ObjectAnimator.ofFloat(mBinding.txtSupportStar, View.ALPHA, 0f, 1f));
        supportSet.setDuration(200);
        supportSet.start();
        mBinding.txtSingerShare.setVisibility(View.VISIBLE);
        AnimatorSet shareSet = new AnimatorSet();
        shareSet.playTogether(ObjectAnimator.ofFloat(mBinding.txtSingerShare, View.TRANSLATION_X, -offset, 0f),
                ObjectAnimator.ofFloat(mBinding.txtSingerShare, View.ALPHA, 0f, 1f));
        shareSet.setDuration(200);
        shareSet.start();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.llStarFans.getLayoutParams();
        // The fans row moves under the check-in button, which now takes the join button's place.
        layoutParams.topToBottom = mBinding.txtSupportStar.getId();
        mBinding.llStarFans.setLayoutParams(layoutParams);
        SimpleAnimUtil.getDefaultSlideFromRightAnim(mBinding.flVipSupportStar, 400).start();
        // The more menu is shown again because it only opens for joined users.
        mBinding.ivMore.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCheckInSupportSuccess(int type) {
        // The online detail is re-queried after either kind of check-in.
        presenter.querySingerOnline(singerId);
        if (type == 1) {
            // Type 1 is the normal check-in. Setting the flag blocks further taps through the
            // check in listener.
            cardBean.setCheckedIn(true);
            mBinding.lavSupportAnim.setAnimation("support_default_type.json");
            // A repeat count of 0 plays the animation once.
            mBinding.lavSupportAnim.setRepeatCount(0);//设置动画重复次数
            mBinding.lavSupportAnim.playAnimation();
        } else {
            UmengUtils.onEvent("idol_homepage_vipbtn_click", singerId);
            cardBean.setVipCheckedIn(true);
            // The VIP button slides out only if it is showing, so it is not animated again when it
            // is already hidden.
            if (mBinding.flVipSupportStar.getVisibility() == View.VISIBLE) {
                SimpleAnimUtil.getSlideOutFromRightAnimationSet(mBinding.flVipSupportStar).start();
            }
            mBinding.lavSupportAnim.setAnimation("support_vip_type.json");
            mBinding.lavSupportAnim.setRepeatCount(0);//设置动画重复次数
            mBinding.lavSupportAnim.playAnimation();
        }
    }

    @Override
    public void quitClubSuccess() {
        // Mirrors setJoinedSuccess: the same result flag is set, and the check-in and share
        // buttons slide back the way they came.
        presenter.querySingerOnline(singerId);
        UmengUtils.onEvent("idol_homepage_delete_click", singerId);
        Intent intent = new Intent();
        intent.putExtra("has_change_club", true);
        setResult(RESULT_OK, intent);

        //隐藏打卡和分享按钮，显示加入按钮
        int offset = mBinding.txtSupportStar.getWidth() / 2 + DisplayUtil.dip2px(this, 11f);
        AnimatorSet supportSet = new AnimatorSet();
        supportSet.playTogether(ObjectAnimator.ofFloat(mBinding.txtSupportStar, View.TRANSLATION_X, 0f, offset),
                ObjectAnimator.ofFloat(mBinding.txtSupportStar, View.ALPHA, 1f, 0f));
        supportSet.setDuration(200);
        supportSet.start();
        // The listener is added after start(). The end callback still fires because the animation
        // finishes on a later frame. Hiding the button only at the end keeps the fade visible.
        supportSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBinding.txtSupportStar.setVisibility(View.GONE);
            }
        });
        AnimatorSet shareSet = new AnimatorSet();
        shareSet.playTogether(ObjectAnimator.ofFloat(mBinding.txtSingerShare, View.TRANSLATION_X, 0f, -offset),
                ObjectAnimator.ofFloat(mBinding.txtSingerShare, View.ALPHA, 1f, 0f));
        shareSet.setDuration(200);
        shareSet.start();
        // The join button and the fans-row anchor change only after the share fade ends, so the
        // buttons do not overlap while they animate.
        shareSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBinding.txtSingerShare.setVisibility(View.GONE);
                mBinding.txtJoinClub.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.llStarFans.getLayoutParams();
                layoutParams.topToBottom = mBinding.txtJoinClub.getId();
                mBinding.llStarFans.setLayoutParams(layoutParams);
            }
        });
        if (mBinding.flVipSupportStar.getVisibility() == View.VISIBLE) {
            SimpleAnimUtil.getSlideOutFromRightAnimationSet(mBinding.flVipSupportStar).start();
        }
        // The more menu is hidden because showMenuDialog does nothing for non-members.
        mBinding.ivMore.setVisibility(View.GONE);
    }

    @Override
    public void topStarSuccess() {
        UmengUtils.onEvent("idol_homepage_top_click", singerId);
        cardBean.setTopStar(true);
        ToastUtils.showShortToast("置顶成功");
        // dialog holds the most recent menu opened by showMenuDialog, so a pin made from it closes
        // it here.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void downStarSuccess() {
        UmengUtils.onEvent("idol_homepage_cancletop_click", singerId);
        cardBean.setTopStar(false);
        ToastUtils.showShortToast("取消置顶成功");
        if (dialog != null) {
            // The dialog's pin state is reset before it is dismissed.
            dialog.setIsTopStar(false);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 显示popupView
     */
    private void showMenuDialog() {
        // The menu opens only for joined users. A new dialog is made each time and stored so that
        // the pin callbacks can dismiss it. It gets the presenter so that its actions can make
        // presenter calls.
        if (cardBean.isJoinClub()) {
            dialog = new SingerMenuDialog(this, cardBean);
            dialog.setPresenter(presenter);
            dialog.showPopupWindow();
        }
    }

    @Override
    public void queryDubSuccess(ArrayList<DubVideoDTO> dubVideoList) {
        // An empty list adds no tab.
        if (dubVideoList.size() == 0) return;
        // The title and the fragment are both appended at the end, keeping indices aligned. For
        // example, with [fan achievements, music] the dub tab becomes index 2.
        itemTitle.add("配音口语");
        navigatorAdapter.notifyDataSetChanged();
        //在原来的集合后加上配音
        Bundle bundle = new Bundle();
        bundle.putString("singer_id", singerId);
        bundle.putParcelableArrayList("dub_video_list",dubVideoList);
        DubListFragment fragment = DubListFragment.getInstance(bundle);
        adapter.getFragmentList().add(fragment);
        adapter.notifyDataSetChanged();
    }
}
