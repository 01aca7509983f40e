/*
 * Hosts the learn screen: a collapsing app bar with an auto-rotating banner, a tab indicator over
 * a ViewPager of child pages, a follow-singer button, and a floating up button shared by the child
 * pages. EventBus registration happens in onCreateView and is undone in onDestroyView, so it is
 * paired with each view's lifetime. setupView wires the listeners and requests the title and
 * banner, but builds the pages only after the app bar's first layout, and then restores the saved
 * tab. At most one banner timer runs at a time through bannerDisposable. It starts when banners
 * arrive and when the bar expands, restarts after a touch, and stops when the bar collapses or the
 * view is destroyed. Child pages report their scroll state through isShowFloatingUp, and a click
 * on the button is sent back to the visible child.
 */
package com.velneno.module_learn.main.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseFindFragment;
import com.velneno.lib_common.listener.AppBarStateChangeListener;
import com.velneno.lib_common.util.RxSchedulers;
import com.velneno.lib_common.util.ScaleCircleNavigator;
import com.velneno.lib_common.util.glide.GlideCircleTransform;
import com.velneno.lib_common.widget.MLearnIndicator;
import com.velneno.lib_common.widget.MLearnTitleView;
import com.velneno.lib_coremodel.event.LearnPageChangeEvent;
import com.velneno.lib_coremodel.event.LearnV6CreateEvent;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.module_learn.R;
import com.velneno.module_learn.main.adapter.AdBannerAdapter;
import com.velneno.module_learn.main.presenter.LearnV6ViewContract;
import com.velneno.module_learn.main.presenter.impl.LearnV6Presenter;
import com.velneno.module_learn.music.ui.SupportStarActivity;
import com.velneno.module_learn.vo.BannerVo;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hcreator.online_param.util.OnlineParamUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LearnV6Fragment extends BaseFindFragment<LearnV6ViewContract.presenter>
        implements LearnV6ViewContract.view {


    /**
     * Page codes accepted by changeFragmentPage, which maps 1..4 to pager indexes 0..3.
     */
    public static final int COMMEND_PAGE = 1;
    public static final int EXPLAIN_STAGE = 2;
    public static final int VIDEO_PAGE = 3;
    public static final int MORE_PAGE = 4;
    private AppBarLayout appbarLearn;
    private ViewPager vpPager, vpBanner;
    private MagicIndicator miBannerIndicator;
    private MLearnIndicator miIndicator;
    private ConstraintLayout clContent;
    /**
     * Stays null until the first global layout of the app bar; setOnSale checks for that.
     */
    private CommonNavigator cn;
    private ImageView ivFloatingUp;
    /**
     * Selected pager index, updated on each page change, saved in onSaveInstanceState and read
     * back in setupOnRestoreSavedState.
     */
    private int currentPagePosition;
    private AdBannerAdapter bannerAdapter;
    private Disposable bannerDisposable;
    /**
     * Banner page index, advanced by the timer and also updated when the user swipes, so
     * auto-advance continues from the page on screen.
     */
    private int currentItem;
    private LottieAnimationView lavFollowSinger;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.fragment_learn_v6;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered once the view exists and unregistered in onDestroyView, so each view's
        // registration is undone when that view goes away.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void createPresenter() {
        super.createPresenter();
        presenter = new LearnV6Presenter();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the pager position is saved; banner state is rebuilt from a new query.
        outState.putInt("currentPagePosition", currentPagePosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        initImmerseStatusBar(null, true);
        // Skipped while the pager has no adapter yet, since before the first layout the pages do
        // not exist.
        if (vpPager.getAdapter() != null) {
            EventBus.getDefault().post(new LearnV6CreateEvent());
        }
        // Both queries run on every resume, so the sale tag and the follow-singer image refresh
        // after returning from other screens.
        presenter.queryQualityOnSale();
        presenter.queryFollowSinger();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the banner timer with the view, so it no longer drives a pager that has been torn
        // down.
        if (bannerDisposable != null && !bannerDisposable.isDisposed()) {
            bannerDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void bindView(View rootView) {
        appbarLearn = rootView.findViewById(R.id.appbar_learn);
        clContent = rootView.findViewById(R.id.cl_content);
        lavFollowSinger = rootView.findViewById(R.id.lav_follow_singer);
        vpBanner = rootView.findViewById(R.id.vp_banner);
        miBannerIndicator = rootView.findViewById(R.id.mi_banner_indicator);
        miIndicator = rootView.findViewById(R.id.mi_indicator);
        vpPager = rootView.findViewById(R.id.vp_page);
        ivFloatingUp = rootView.findViewById(R.id.iv_floating_up);

        // Removes the app bar's elevation state animator; the API exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            appbarLearn.setStateListAnimator(null);

    }

    @Override
    protected void setupView() {
        // The status bar height is handed to the presenter along with the app bar for its scroll
        // behaviour.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(getActivity());
        presenter.setAppBarBehavior(appbarLearn, statusBarHeight);
        presenter.getTitleContent();

        ivFloatingUp.setOnClickListener(this::onFloatingUpClick);

        appbarLearn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the pages are built on the first layout pass only, not on
                // every later one.
                appbarLearn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                cn = presenter.createViewPage(
                        vpPager, miIndicator, LearnV6Fragment.this);
                // Must come after the pages are created, because restorePagePosition reads the
                // pager adapter's count.
                restorePagePosition();
                presenter.queryFollowSinger();
            }
        });

        appbarLearn.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Expanding starts or restarts the timer (createBannerTiming drops any old one
                // first); collapsing stops it; other states leave it as it is.
                if (state == State.EXPANDED) {
                    createBannerTiming();
                } else if (state == State.COLLAPSED) {
                    if (bannerDisposable != null && !bannerDisposable.isDisposed()) {
                        bannerDisposable.dispose();
                    }
                }
            }
        });

        vpPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPagePosition = position;
            }
        });

        lavFollowSinger.setOnClickListener(v -> {
            if (LoginCheckUtils.canUseFunction(getContext())) {
                Intent intent = new Intent(getContext(), SupportStarActivity.class);
                // Request code 1 is matched in onActivityResult to query the followed singer
                // again.
                startActivityForResult(intent, 1);
            }
        });

        // When the online switch is off, the follow-singer button is hidden, although its click
        // listener stays set.
        if (!OnlineParamUtil.getSwitch("switch_support")) {
            lavFollowSinger.setVisibility(View.GONE);
        }

        // The result arrives in setBannerList, or in queryBannerListError when the query fails.
        presenter.queryBanner();
    }

    @Override
    protected void setupOnRestoreSavedState(Bundle savedState) {
        super.setupOnRestoreSavedState(savedState);
        // On a first launch there is no saved state, and currentPagePosition keeps its default of
        // 0.
        if (savedState != null) {
            currentPagePosition = savedState.getInt("currentPagePosition");
        }
    }

    //从后台恢复时设置选中位置
    private void restorePagePosition() {
        // Position 0 is the default tab, so nothing is done for it; a saved index at or past the
        // page count is ignored. For example, a saved 3 with 3 pages is skipped. Only the
        // indicator's navigator is told about the position.
        if (currentPagePosition != 0) {
            if (currentPagePosition < vpPager.getAdapter().getCount()) {
                miIndicator.getNavigator().onPageSelected(currentPagePosition);
            }
        }
    }

    @Override
    public void changeFragmentPage(int fragmentPage) {
        // Codes other than the four page constants are ignored.
        switch (fragmentPage) {
            case COMMEND_PAGE:
                vpPager.setCurrentItem(0, true);
                break;
            case EXPLAIN_STAGE:
                vpPager.setCurrentItem(1, true);
                break;
            case VIDEO_PAGE:
                vpPager.setCurrentItem(2, true);
                break;
            case MORE_PAGE:
                vpPager.setCurrentItem(3, true);
                break;
        }
    }

    @Override
    public void setFollowSinger(String singer_id) {
        // A non-null id loads that singer's face as a circle, with a placeholder while it loads;
        // null plays the heart animation in an endless loop instead.
        if (singer_id != null) {
            Glide.with(getContext())
                    .load(String.format("http://assets.example/hanyu/singerface/%s.png", singer_id))
                    .placeholder(R.drawable.hold_singer_face)
                    .transform(new GlideCircleTransform())
                    .into(lavFollowSinger);
        } else {
            lavFollowSinger.setAnimation("heart.json");
            lavFollowSinger.setRepeatCount(LottieDrawable.INFINITE);
            lavFollowSinger.playAnimation();
        }


    }

    @Override
    public void setBannerList(List<BannerVo> dataList) {
        //顶部banner指示器
        ScaleCircleNavigator cn = new ScaleCircleNavigator(getContext());
        // This local navigator draws one dot per banner and hides the field of the same name
        // inside this method.
        cn.setCircleCount(dataList.size());
        cn.setNormalCircleColor(Color.parseColor("#80FFFFFF"));
        cn.setSelectedCircleColor(Color.WHITE);
        // Tapping a dot jumps the banner straight to that page.
        cn.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                vpBanner.setCurrentItem(index);
            }
        });
        miBannerIndicator.setNavigator(cn);
        ViewPagerHelper.bind(miBannerIndicator, vpBanner);

        vpBanner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentItem = position;
            }
        });

        bannerAdapter = new AdBannerAdapter(this, dataList, (LearnV6Presenter) presenter);
        vpBanner.setAdapter(bannerAdapter);
        // The timer starts as soon as the adapter is set, whatever the app bar state.
        createBannerTiming();
        vpBanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the finger lifts, the timer is restarted, so the next auto-advance comes a
                // full two seconds after the touch. Returning false lets the pager still handle
                // the swipe.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (bannerDisposable != null && !bannerDisposable.isDisposed()) {
                        bannerDisposable.dispose();
                    }
                    createBannerTiming();
                }
                return false;
            }
        });
    }

    @Override
    public void setOnSale(boolean isOnSale) {
        if (cn != null) {
            // Child index 2 is the third tab title; the tag is set only if that child is an
            // MLearnTitleView, and nothing happens before the navigator exists.
            Object childAt = cn.getTitleContainer().getChildAt(2);
            if (childAt instanceof MLearnTitleView) {
                ((MLearnTitleView) childAt).setShowTag(isOnSale);
            }
        }
    }

    private void createBannerTiming() {
        // 只保留一个轮播计时器
        if (bannerDisposable != null && !bannerDisposable.isDisposed()) {
            bannerDisposable.dispose();
        }
        // Without an adapter no timer is started, for example when the bar expands before banners
        // have loaded.
        if (bannerAdapter == null) {
            return;
        }
        // The first tick comes two seconds after subscribing, and then one every two seconds.
        bannerDisposable = Observable.interval(2, 2, TimeUnit.SECONDS)
                .compose(RxSchedulers.compose())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        currentItem++;
                        // Wraps around at the end: with 3 banners, currentItem goes 1, 2, then 3
                        // becomes 0, so the banner returns to the first page.
                        if (currentItem == bannerAdapter.getCount()) {
                            currentItem = 0;
                        }
                        vpBanner.setCurrentItem(currentItem, true);
                    }
                });
    }


    @Override
    public void queryBannerListError() {
        // On failure a single fallback banner is shown and the dot indicator is hidden; no timer
        // is started here.
        List<BannerVo> list = new ArrayList<>();
        list.add(new BannerVo("http://assets.example/hanyu/banner/img_banner.png"));
        bannerAdapter = new AdBannerAdapter(this, list, (LearnV6Presenter) presenter);
        vpBanner.setAdapter(bannerAdapter);
        miBannerIndicator.setVisibility(View.GONE);
    }


    /**
     * Called by the child pages, which decide visibility from their own scroll position.
     */
    public void isShowFloatingUp(boolean isShow) {
        ivFloatingUp.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void onFloatingUpClick(View view) {
        // The app bar is expanded in every case; only these three child types are also scrolled
        // back to the top.
        Fragment fragment = presenter.getCurrentVisibleFragment();
        appbarLearn.setExpanded(true, true);
        if (fragment instanceof CommendPageFragment) {
            ((CommendPageFragment) fragment).onFloatingUp(view);
        } else if (fragment instanceof ExplainStageFragment) {
            ((ExplainStageFragment) fragment).onFloatingUp(view);
        } else if (fragment instanceof VideoPageFragment) {
            ((VideoPageFragment) fragment).onFloatingUp(view);
        }
    }

    /**
     * Sticky, so an event posted before this fragment registers is still delivered. Index 1 opens
     * the explain-stage page and index 2 the video page; other indexes are ignored.
     */
    @Subscribe(sticky = true)
    public void receivePageChange(LearnPageChangeEvent pageChangeEvent) {
        switch (pageChangeEvent.getIndex()) {
            case 1:
                changeFragmentPage(EXPLAIN_STAGE);
                break;
            case 2:
                changeFragmentPage(VIDEO_PAGE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the follow-singer screen, so the followed singer is queried again on return,
        // whatever the result code.
        if (requestCode == 1) {
            presenter.queryFollowSinger();
        }
    }
}
