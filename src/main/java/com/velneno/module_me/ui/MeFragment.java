/*
 * Drives the profile tab. It inflates one data-binding layout and uses remote switches from
 * OnlineParamUtil to show or hide its sections. Taps go through a single click handler that checks
 * the network connection first. Each onResume rebuilds the login header, compares the user's point
 * count with a stored baseline, sets the VIP areas and the ad, and asks the presenter to refresh.
 * The presenter answers through the ProfileViewContract.View callbacks further down. EventBus
 * events can leave a toast to show on the next resume, or change the avatar URL. The fragment
 * state, isPro, isLogged, filterBean and the login controller, is shared by all of these paths.
 */
package com.velneno.module_me.ui;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseFragment;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.AppUtils;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.NetWorkStatusUtil;
import com.velneno.lib_common.util.NoDoubleClickListener;
import com.velneno.lib_common.util.PermissionUtil;
import com.velneno.lib_common.util.RxSchedulers;
import com.velneno.lib_common.util.SimpleAnimUtil;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.util.deviceUtil.DeviceDataManager;
import com.velneno.lib_common.widget.mScrollView.MScrollView;
import com.velneno.lib_common.widget.mScrollView.ScrollViewListener;
import com.velneno.lib_coremodel.bean.BuyVipParam;
import com.velneno.lib_coremodel.event.UploadPortraitEvent;
import com.velneno.lib_coremodel.module.appwall.RecommendedViewController;
import com.velneno.lib_coremodel.module.buy.BuyPointActivity;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.DialogUtil;
import com.velneno.lib_coremodel.utils.FeedBackUtils;
import com.velneno.lib_coremodel.utils.ImageLoader;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.lib_coremodel.utils.admodel.AdParser;
import com.velneno.lib_coremodel.utils.admodel.AdUtils;
import com.velneno.lib_coremodel.utils.admodel.AdWebViewActivity;
import com.velneno.lib_coremodel.utils.admodel.NormalAdParam;
import com.velneno.lib_coremodel.wiget.popup.BuyVIPPopWindow;
import com.velneno.module_me.R;
import com.velneno.module_me.databinding.FragmentMeBinding;
import com.velneno.module_me.event.CommendAppEvent;
import com.velneno.module_me.model.CommendAppFilterBean;
import com.velneno.module_me.presenter.ProfileViewContract;
import com.velneno.module_me.presenter.impl.ProfileViewPresenterImpl;
import com.velneno.module_me.uicontroller.LoginViewController;
import com.velneno.module_me.utils.AppStartListenService;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 我的tab页
 */

public class MeFragment extends BaseFragment implements View.OnClickListener, ProfileViewContract.View {

    /**
     * The binding is kept across view recreation, and onCreateView reuses it when it already
     * exists, so initListener and the point baseline run only on the first inflate.
     */
    FragmentMeBinding mBinder;
    Context context;
    private BuyVIPPopWindow popWindow;
    /**
     * Subscription that replays the VIP ad animation. setVipAd creates it and onPause disposes it.
     */
    private Disposable vipAdD;
    /**
     * Assigned only through setPresenter. onResume calls it without a null check, so it must be
     * set before the fragment first resumes.
     */
    private ProfileViewContract.Presenter presenter;
    /**
     * Time of the last presenter.queryUser call. onResume uses it to send at most one query per
     * 2000 ms while no user is loaded.
     */
    long lastTime;
    /**
     * Login flag read once in onCreateView and again on each onResume. initLogin and initAd read
     * this copy instead of asking AppStateManager again.
     */
    private boolean isLogged;

    //是否需要加U币
    private boolean isCommendAppNeedAddPoint = true;

    /**
     * Created on the first onResume through initLogin. updateUserNickName, receiveUploadPortrait
     * and the VIP branch of onResume use it without a null check.
     */
    private LoginViewController loginViewController;

    /**
     * Message saved by OnCommendApp. onResume shows it once and then sets it back to null.
     */
    private String toastMsgOnResume = null;

    /**
     * Pro flag. onCreateView, onResume and the presenter's setVipState callback all update it.
     */
    private boolean isPro = false;


    /**
     * Registers for EventBus in onCreate and unregisters in onDestroy, so the subscription lasts
     * for the fragment instance, not for its view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    /**
     * Channel filter parsed from the remote param. It stays null when the param is empty or fails
     * to parse, and then the rating click opens the store page for this app's own package.
     */
    private CommendAppFilterBean filterBean = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // The first inflate stores the user's current point count as a baseline. On a later resume
        // a balance of 130 against a baseline of 100 produces a toast for 30 new points.
        if (mBinder == null) {
            mBinder = DataBindingUtil.inflate(inflater, R.layout.fragment_me, container, false);
            if (PthUserModel.getInstance().getPthUser() != null) {
                //确认本次充值的到账时提示信息
                AppStateManager.getInstance().setLastPoint(PthUserModel.getInstance().getPthUser().getPoint());
            }
            initListener();
        }
        // Constructing the presenter implementation with this view is how the presenter is set up
        // here. The field itself is assigned only when setPresenter is called back.
        if (presenter == null) {
            new ProfileViewPresenterImpl(this);
        }
        isPro = AppStateManager.getInstance().isPRO();
        isLogged = AppStateManager.getInstance().isLoggedIn();

        // On the first call loginViewController is still null, so initView cannot set the VIP
        // state in the header yet. onResume does that after initLogin.
        initView();
        initRecommendedView();
        initStarMall();
        initCommendApp();
        initDubbing();

        // The status bar starts transparent with light icons. setRlReciteSearchAlpha later
        // switches to dark icons as the header becomes opaque while scrolling.
        immersionBar = ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false);
        immersionBar.init();

        return mBinder.getRoot();
    }

    /**
     * Runs on every onResume, so the header is rebuilt with the login flag that was just read. The
     * controller object itself is created only once.
     */
    private void initLogin() {
        if (loginViewController == null) {
            loginViewController = new LoginViewController();
        }
        loginViewController.init(mBinder.layoutMyUser, isLogged, this);
    }

    /**
     * Reads a JSON filter from the remote params and matches this build's channel against it. A
     * parse failure is only printed, which leaves filterBean null and skips every rule.
     */
    private void initCommendApp() {
        String filterJson = OnlineParamUtil.getString("me_commend_app_filter", null);
        String channel = AppUtils.getMeteDate(getContext(), "UMENG_CHANNEL");
        if (!TextUtils.isEmpty(filterJson)) {
            try {
                filterBean = JSON.parseObject(filterJson, CommendAppFilterBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (filterBean != null) {
            // The match is a substring test on the whole string. With noPointChannel "chA,chB" and
            // channel "chB", points are turned off, and the entry is either renamed to the remote
            // title or hidden when there is no title.
            if (!TextUtils.isEmpty(filterBean.getNoPointChannel()) && filterBean.getNoPointChannel().contains(channel)) {
                isCommendAppNeedAddPoint = false;  // 这部分渠道评论不增加U币
                if (!TextUtils.isEmpty(filterBean.getTitle())) {
                    //修改标题
                    mBinder.tvMyCommend.setText(filterBean.getTitle());
                } else {
                    //隐藏评论
                    hideCommentView();
                }
            }
            // The hide rule is checked separately from the no-point rule, so a matching channel
            // hides the entry even after its title was replaced above.
            if (!TextUtils.isEmpty(filterBean.getHideChannel()) && filterBean.getHideChannel().contains(channel)) {
                //隐藏评论
                hideCommentView();
            }
        }
    }

    /**
     * Shows the star mall row only when the remote switch is on.
     */
    private void initStarMall() {
        if (OnlineParamUtil.getSwitch("switch_star_mall")) {
            mBinder.layoutStarMall.setVisibility(View.VISIBLE);
        } else {
            mBinder.layoutStarMall.setVisibility(View.GONE);
        }
    }

    private void initRecommendedView() {
        // When the app-wall switch is on, the recommended-apps controller fills layoutMyApps with
        // the "my" placement. When it is off, the container is hidden.
        if (OnlineParamUtil.getSwitch("switch_our_apps_wall")) {
            new RecommendedViewController(getContext(), mBinder.layoutMyApps, "my").initView();
        } else {
            mBinder.layoutMyApps.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the rating entry if the user rated earlier on this device or if the server's order
     * list contains "commented". It then shows the cached point and star counts.
     */
    private void initView() {
        PthUser pthUser = PthUserModel.getInstance().getPthUser();
        if (pthUser != null) {
            if (AppStateManager.getInstance().getHasRated() || pthUser.getBuyOrderIds().contains("commented")) {
                hideCommentView();
            }
            updateUser(pthUser.getPoint(), pthUser.getStarNum());
        }
        if (loginViewController != null) {
            loginViewController.setVipState(isPro);
        }
        // The switch starts from the stored flag, and the listener set in initListener writes each
        // change back.
        mBinder.switchCommend.setChecked(AppStateManager.getInstance().getIsOpenCommend());
    }

    private void hideCommentView() {
        mBinder.tvMyCommend.setVisibility(View.GONE);
        mBinder.strokeMyComment.setVisibility(View.GONE);
    }

    /**
     * Loads the VIP banner image from the remote JSON param, with a drawable placeholder, and then
     * starts the shine animation. onResume calls this on each resume for logged-in users who are
     * not pro.
     */
    private void setVipAd() {
        String vipAdParam = OnlineParamUtil.getString("buy_vip_param", "");
        if (!StringUtils.isEmpty(vipAdParam)) {
            try {
                BuyVipParam buyVipParam = new Gson().fromJson(vipAdParam, BuyVipParam.class);
                // If the param is empty, fails to parse or has no picture URL, Glide is not called
                // and the banner keeps the image from its layout.
                if (StringUtils.isNotEmpty(buyVipParam.getMyPagePic())) {
                    Glide.with(getContext()).load(buyVipParam.getMyPagePic())
                            .placeholder(R.drawable.my_vipad)
                            .into(mBinder.layoutMyBuyVip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Animator anim = SimpleAnimUtil.getAdVipAnimator(mBinder.flVipAd, mBinder.ivAdVipLight,true);
        if (anim != null) {
            // interval(0, 10) fires at once and then every 10 seconds, restarting the same
            // animator each time. onPause disposes the subscription, so each resume starts a new
            // cycle.
            vipAdD = Observable.interval(0,10, TimeUnit.SECONDS)
                    .compose(RxSchedulers.compose())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            anim.start();
                        }
                    });
        }
    }

    private void initDubbing() {

        // The dub entries get click listeners only when the remote switch is on. When it is off
        // they are hidden and never reach onClick.
        if (!OnlineParamUtil.getSwitch("switch_peiyin")) {
            mBinder.tvMyDub.setVisibility(View.GONE);
            mBinder.tvMyUploadSource.setVisibility(View.GONE);
        } else {
            mBinder.tvMyDub.setOnClickListener(this);
            mBinder.tvMyUploadSource.setOnClickListener(this);
        }
    }

    /**
     * Runs once for each new binding. Dub listeners are attached in initDubbing, and the ad and
     * check-in listeners are set in their own methods.
     */
    private void initListener() {
        mBinder.layoutMyBuyVip.setOnClickListener(this);
        mBinder.tvMyBuyPoint.setOnClickListener(this);
        mBinder.tvMyBuyPoint.setOnClickListener(this);
        mBinder.tvMyShare.setOnClickListener(this);
        mBinder.tvMyInputCoupon.setOnClickListener(this);
        mBinder.tvMyStartMall.setOnClickListener(this);
        mBinder.tvMyFaq.setOnClickListener(this);
        mBinder.tvMyAboutUs.setOnClickListener(this);
        mBinder.tvMyClearCache.setOnClickListener(this);
        mBinder.tvMyCommend.setOnClickListener(this);

        // Fades the status-bar background over the first 72 dp of scroll. At density 3 that is 216
        // px: scrollY 108 gives scale 0.5 and alpha 0.5, and any scroll past 216 gives alpha 1.
        mBinder.svBody.setScrollViewListener(new ScrollViewListener() {
            int wholeHeight = DisplayUtil.dip2px(getContext(), 72);
            int previousY;

            @Override
            public void onScrollChanged(MScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Changes smaller than 5 px from previousY are ignored. previousY only moves
                // inside the fade range, so short drags add up until they pass the threshold.
                if (Math.abs(y - previousY) > 5) {
                    if (scrollView.getScrollY() > wholeHeight) { // 设置标题的背景颜色
                        setRlReciteSearchAlpha(1);
                    } else if (scrollView.getScrollY() >= 0) { // 滚动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                        previousY = y;
                        float scale = (float) (wholeHeight - scrollView.getScrollY()) / wholeHeight;
                        float alpha = (1 - scale);
                        setRlReciteSearchAlpha(alpha);
                    }

                    // 滚动到顶部时，设置成透明
                } else if (scrollView.getScrollY() == 0) {
                    setRlReciteSearchAlpha(0);
                }
            }
        });
        mBinder.switchCommend.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppStateManager.getInstance().setIsOpenCommend(isChecked);
        });
    }

    /**
     * With a connection, every entry is handled. Offline, only feedback, clear cache and about-us
     * work, and any other tap logs an event and shows a toast. The VIP, points, share and coupon
     * entries also need LoginCheckUtils.canUseFunction to pass.
     */
    @Override
    public void onClick(View v) {

        if (NetWorkStatusUtil.isNetworkConnected(getContext())) {
            Intent intent = new Intent();
            int i = v.getId();
            if (i == R.id.layout_my_buy_vip) {  // 升级会员
                if (LoginCheckUtils.canUseFunction(getContext())) {
                    UmengUtils.onEvent("mine_member_click");
                    intent.setClass(context, BuyVipActivity.class);
                    intent.putExtra("path", "我的-升级会员");
                    // A path label and a numeric route value go to BuyVipActivity along with the
                    // class.
                    intent.putExtra("buyVipRoute", 3);
                    startActivity(intent);
                }
            } else if (i == R.id.tv_my_buy_point) { // U币购买
                UmengUtils.onEvent("mine_item_click", "购买U钻");
                UmengUtils.onEvent("mine_coin_click");
                if (LoginCheckUtils.canUseFunction(getContext())) {
                    intent.setClass(context, BuyPointActivity.class);
                    intent.putExtra("path", "我的");
                    startActivity(intent);
                }
            } else if (i == R.id.tv_my_dub) {    // 我的配音
                UmengUtils.onEvent("mypage_mypeiyin_click");
                ARouter.getInstance().build("/dub/myDubbing").navigation();
            } else if (i == R.id.tv_my_upload_source) {  // 我要提供音频素材
                ARouter.getInstance().build("/dub/uploadDubbingSource").navigation();
            } else if (i == R.id.tv_my_share) {  // 分享
                UmengUtils.onEvent("mine_sharecoin_click");

                // The analytics event is logged before the login gate, so a tap is counted even
                // when the gate stops it.
                if (!LoginCheckUtils.canUseFunction(getContext())) {
                    return;
                }

                intent.setClass(context, ShareActivity.class);
                startActivity(intent);
            } else if (i == R.id.tv_my_input_coupon) {  //输入兑换码
                UmengUtils.onEvent("mine_coupon_click");

                if (!LoginCheckUtils.canUseFunction(getContext())) {
                    return;
                }
                intent.setClass(context, CouponInputActivity.class);
                startActivity(intent);
            } else if (i == R.id.tv_my_start_mall) {  // 星星商城
                UmengUtils.onEvent("mine_item_click", "星星商城");
                intent.setClass(context, StarMallActivity.class);
                startActivity(intent);
            } else if (i == R.id.tv_my_faq) {    // 意见反馈
                // Needs the agreement check to pass. If the remote photo-permission switch is on
                // and the camera permission is missing, it only requests the permission, and the
                // user has to tap again to open feedback.
                if (LoginCheckUtils.needShowAgreement(getContext())) {
                    if (OnlineParamUtil.getSwitch("permission_photo_switch") && !PermissionUtil.checkPermission(getContext(), new String[]{Manifest.permission.CAMERA})) {

                        PermissionUtil.requestCameraPermission(this,null);
                    } else {
                        UmengUtils.onEvent("mine_service_faq_cilck");


                        FeedBackUtils.startFeedBackActivity();
                    }
                }
            } else if (i == R.id.tv_my_about_us) {   // 关于我们
                UmengUtils.onEvent("mine_item_click", "关于我们");
                UmengUtils.onEvent("mine_aboutus_click");

                intent.setClass(context, AboutUsActivity.class);
                startActivity(intent);
            } else if (i == R.id.tv_my_clear_cache) {  // 清理缓存

                UmengUtils.onEvent("mine_item_click", "清理缓存");
                if (getActivity() != null) {
                    // The dialog reports progress through this callback, which is moved onto the
                    // UI thread. With 12 of 30 MB cleared it shows progress, and at 30 of 30 it
                    // closes and shows a done toast.
                    DialogUtil.clearCache(context, (dialog, clearedMb, totalMb) -> getActivity().runOnUiThread(() -> {
                        dialog.setSubContent("已清理" + clearedMb + "MB,总计" + totalMb + "MB");
                        if (clearedMb == totalMb) {
                            dialog.dismiss();
                            Toast.makeText(context, "清理完成", Toast.LENGTH_SHORT).show();
                        }
                    })).show();
                }
            } else if (i == R.id.tv_my_commend) {   // 去市场评分

                UmengUtils.onEvent("mine_item_click", "去市场评分");
                UmengUtils.onEvent("mine_reputation_click");

                // The listener service is started, with the point flag, before the user is sent to
                // the store. The store target is filterBean's commendApp when it is set, otherwise
                // this app's own package.
                intent.setClass(context, AppStartListenService.class);
                intent.putExtra("isCommendAppNeedAddPoint", isCommendAppNeedAddPoint);
                getActivity().startService(intent);
                AppUtils.goRate(getContext(), filterBean == null || StringUtils.isEmpty(filterBean.getCommendApp()) ? context.getPackageName() : filterBean.getCommendApp());
            }

        } else if (v.getId() == R.id.tv_my_faq) {    // 离线时仍可打开意见反馈


            if (LoginCheckUtils.needShowAgreement(getContext())) {
                if (OnlineParamUtil.getSwitch("permission_photo_switch") && !PermissionUtil.checkPermission(getContext(), new String[]{Manifest.permission.CAMERA})) {

                    PermissionUtil.requestCameraPermission(this,null);
                } else {
                    UmengUtils.onEvent("mine_item_click", "意见反馈");
                    Map<String, Object> params = new HashMap<>();
                    params.put("userid", DeviceDataManager.getInstance().getUserId());
                    params.put("channel", AppUtils.getMeteDate(context, "UMENG_CHANNEL"));
                    if (PthUserModel.getInstance().getPthUser() != null) {
                        params.put("coupon", PthUserModel.getInstance().getPthUser().getCoupon());
                    }
                    JSONObject extInfo = new JSONObject(params);
                    FeedbackAPI.setAppExtInfo(extInfo);
                    FeedbackAPI.openFeedbackActivity();
                }
            }
        } else if (v.getId() == R.id.tv_my_clear_cache) {    // 清理缓存
            UmengUtils.onEvent("mine_item_click", "清理缓存");
            DialogUtil.clearCache(context, (dialog, megaCache, totalMegaCacheSize) -> getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.setSubContent("已清理" + megaCache + "MB,总计" + totalMegaCacheSize + "MB");
                    if (megaCache == totalMegaCacheSize) {
                        dialog.dismiss();
                        Toast.makeText(context, "清理完成", Toast.LENGTH_SHORT).show();
                    }
                }
            })).show();
        } else if (v.getId() == R.id.tv_my_about_us) {    // 关于我们
            UmengUtils.onEvent("mine_item_click", "关于我们");
            UmengUtils.onEvent("mine_aboutus_click");

            Intent intent = new Intent();
            intent.setClass(context, AboutUsActivity.class);
            startActivity(intent);
        } else {
            UmengUtils.onEvent("mine_item_click", "点击时无网络");
            Toast.makeText(context, "无法使用该功能，请保持网络通畅后，重新打开应用", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Refreshes the flags, rebuilds the login header, and re-initialises the feedback SDK once
     * when AppStateManager asks for it. It then compares points, sets the VIP and ad areas, and
     * sends presenter queries whose results come back through the View callbacks.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPro = AppStateManager.getInstance().isPRO();
        isLogged = AppStateManager.getInstance().isLoggedIn();
        initLogin();
        if (AppStateManager.getInstance().needNeedReInitFeedback()) {
            FeedbackAPI.cleanActivity();
            FeedbackAPI.init(Utils.getApplication(), Utils.getConfigure().getYunWangKey(),
                    Utils.getConfigure().getYunWangSecret());
            AppStateManager.getInstance().setNeedReInitFeedback(false);
        }
        //获取需要更新的数据
        PthUser pthUser = PthUserModel.getInstance().getPthUser();
        if (pthUser != null) {
            if (AppStateManager.getInstance().getNeedRefreshProfile()) {
                //确认本次充值的到账时提示信息
                int lastPoint = AppStateManager.getInstance().getLastPoint();
                // Only computed when a profile refresh is pending. The difference from the stored
                // baseline is shown as a toast only when it is positive, so a balance that stayed
                // the same or went down shows nothing.
                int realPoint = PthUserModel.getInstance().getPthUser().getPoint() - lastPoint;
                if (realPoint > 0) {
                    Toast.makeText(context, "新增加" + realPoint + "U钻", Toast.LENGTH_SHORT).show();
                }
                if (PthUserModel.getInstance().getPthUser().getBuyOrderIds().contains("commented")) {
                    hideCommentView();
                }
                updateUser(pthUser.getPoint(), pthUser.getStarNum());
                AppStateManager.getInstance().setNeedRefreshProfile(false);
            }
            presenter.queryUseCoupon();
            // The baseline is reset to the current balance on every resume with a user, so the
            // next difference counts only points that arrived after this one.
            AppStateManager.getInstance().setLastPoint(pthUser.getPoint());
        } else {
            //同步用户数据
            if (System.currentTimeMillis() - lastTime > 2000) {
                // No user is loaded, so a sync is requested. The 2000 ms gap stops quick resume
                // cycles from sending repeated queries.
                presenter.queryUser();
                lastTime = System.currentTimeMillis();
            }
        }

        // Pro users never see the buy-VIP banner or its ad frame. Non-pro users see them only when
        // logged in, and only then is the banner animation started.
        if (isPro) {
            loginViewController.setVipState(true);
            mBinder.layoutMyBuyVip.setVisibility(View.GONE);
            mBinder.flVipAd.setVisibility(View.GONE);
        } else {
            if (AppStateManager.getInstance().isLoggedIn()) {
                loginViewController.setVipState(false);
                mBinder.layoutMyBuyVip.setVisibility(View.VISIBLE);
                mBinder.flVipAd.setVisibility(View.VISIBLE);
                setVipAd();
            } else {
                mBinder.layoutMyBuyVip.setVisibility(View.GONE);
                mBinder.flVipAd.setVisibility(View.GONE);
            }
        }

        // The pro state is queried again on every resume, and the answer arrives through
        // setVipState.
        presenter.queryPro();

        initAd();

        // Start time for the page-time event that onPause reports.
        startTime = System.currentTimeMillis();
        MobclickAgent.onPageStart(getClass().getSimpleName());

        //显示在其他界面触发的Toast
        if (!TextUtils.isEmpty(toastMsgOnResume)) {
            Toast.makeText(getContext(), toastMsgOnResume, Toast.LENGTH_SHORT).show();
            toastMsgOnResume = null;
        }
        // 每次进页面判断状态
        presenter.checkLogin(getContext());
    }

    @Override
    public void onPause() {
        // Stops the banner animation while the page is hidden, then reports elapsed milliseconds
        // as an int string, for example "4500" after 4.5 seconds.
        super.onPause();
        if (vipAdD != null && !vipAdD.isDisposed()) {
            vipAdD.dispose();
        }
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        UmengUtils.onEvent("my_time", String.valueOf((int) (System.currentTimeMillis() - startTime)));
    }

    private long startTime;

    @Override
    public void setPresenter(ProfileViewContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Posts to the UI thread, so the presenter can call it from any thread. It does nothing while
     * the fragment is detached from an activity.
     */
    @Override
    public void updateUser(int point, int walkStar) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (loginViewController != null) {
                    loginViewController.setPoint(point + "U钻");
                }
                mBinder.tvMyStartCount.setText(walkStar + "星星");
            });
        }
    }

    /**
     * Depends on loginViewController, which exists only after the first onResume.
     */
    @Override
    public void updateUserNickName() {
        loginViewController.setAvatar();
        loginViewController.setNickName();
    }

    @Override
    public void showToast(String str) {
        Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Updates only the header. The buy-VIP banner and ad frame keep their visibility until the
     * next onResume reads isPro again.
     */
    @Override
    public void setVipState(boolean isPro) {
        this.isPro = isPro;
        if (loginViewController != null) {
            loginViewController.setVipState(this.isPro);
        }
    }

    /**
     * Runs only for logged-in pro users. Because it returns early when layoutMyAd already has a
     * child, the ad view is built at most once while it stays in the container.
     */
    private void initAd() {
        if (isLogged && isPro) {
            if (mBinder.layoutMyAd.getChildCount() == 0) {
                NormalAdParam adParam = AdUtils.getInstance().getNormalAdParam("my");
                if (AdParser.needShowAd(adParam)) {
                    mBinder.layoutMyAd.setVisibility(View.VISIBLE);
                    // Saves the display time on the ad param object before the view is added.
                    adParam.setLastShowTime(System.currentTimeMillis());
                    UmengUtils.onEvent("mine_ad_enter");
                    View adView = getLayoutInflater().inflate(R.layout.item_course_ad, null);
                    adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ((TextView) adView.findViewById(R.id.tv_ad_title)).setText(adParam.getTitle());
                    ((TextView) adView.findViewById(R.id.tv_ad_subTitle)).setText(adParam.getDescription());
                    if (adParam.getLinkName() != null) {
                        ((TextView) adView.findViewById(R.id.tv_ad_link)).setText(adParam.getLinkName());
                    }
                    ImageLoader.setImage(context, adView.findViewById(R.id.iv_ad_pic), adParam.getPicUrl());
                    // Tapping the container opens the ad's H5 URL in AdWebViewActivity.
                    mBinder.layoutMyAd.setOnClickListener(v -> {
                        UmengUtils.onEvent("mine_ad_click");
                        Intent intent = new Intent(context, AdWebViewActivity.class);
                        intent.putExtra("h5Url", adParam.getH5Url());
                        context.startActivity(intent);
                    });
                    // Closing empties the container, so a later onResume can build the ad again if
                    // AdParser.needShowAd still allows it.
                    adView.findViewById(R.id.iv_ad_close).setOnClickListener(v -> {
                        UmengUtils.onEvent("mine_ad_close_click");
                        mBinder.layoutMyAd.removeAllViews();
                        mBinder.layoutMyAd.setVisibility(View.GONE);
                    });
                    mBinder.layoutMyAd.addView(adView);
                } else {
                    mBinder.layoutMyAd.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void setIsChecked(boolean isChecked) {
        // Sets the check-in badge: a grey style for checked and a white-text style for unchecked.
        // Only the unchecked state gets a click listener.
        mBinder.txtIsChecked.setBackgroundResource(isChecked ? R.drawable.c_10_df_s : R.drawable.c_10_eb_s);
        mBinder.txtIsChecked.setTextColor(Color.parseColor(isChecked ? "#4A4A4A" : "#FFFFFF"));
        mBinder.txtIsChecked.setText(isChecked ? "已签到" : "未签到");
        mBinder.txtIsChecked.setOnClickListener(isChecked ? null : new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
            }
        });
    }

    // 根据上拉偏移量设置标题的背景颜色（Alpha背景渐变效果）
    public void setRlReciteSearchAlpha(float alpha) {
        // Maps alpha 0..1 onto the alpha channel of white, so 0.5 gives 127. Above 0.5 the status
        // bar switches to dark icons and below 0.5 to light ones, and ImmersionBar is
        // re-initialised only when the icon style actually changes.
        int cAlpha = Color.argb((int) (alpha * 255), 255, 255, 255);
        mBinder.viewStatusBg.setBackgroundColor(cAlpha);

        if (alpha > 0.5f) {
            if (!immersionBar.getBarParams().statusBarDarkFont) {
                immersionBar.statusBarDarkFont(true).init();
            }
        } else if (alpha < 0.5f) {
            if (immersionBar.getBarParams().statusBarDarkFont) {
                immersionBar.statusBarDarkFont(false).init();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCommendApp(CommendAppEvent event) {
        // The message is saved only while the fragment is attached, and onResume shows it, not
        // this handler.
        if (getActivity() != null && getContext() != null) {
            toastMsgOnResume = event.getMsg();
        }
    }


    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUploadPortrait(UploadPortraitEvent event) {
        // Runs on the main thread and sends the new portrait URL to the header. The header
        // controller must already exist from an earlier onResume.
        loginViewController.setAvatarUrl(event.getPortraitUrl());
    }

}
