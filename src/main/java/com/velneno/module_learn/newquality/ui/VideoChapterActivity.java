/*
 * Builds the chapter screen for a video course, reached through the router path, and drives the
 * banner, title, sale countdown and bottom purchase area from what the presenter reports about the
 * course: whether it is unlocked, whether it is a quality course and whether a sale is running.
 * onCreate finds the views, then initData creates the presenter and reads local models and online
 * parameters, then listeners and the pager are set up. onResume starts or stops the countdown and
 * recomputes the bottom bar through setBuyState, which unlockCourse runs again after a purchase.
 * The presenter reports back through the View callbacks at the end: countdown text, button text,
 * verification codes and errors.
 */
package com.velneno.module_learn.newquality.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velneno.lib_common.common.BaseCompatActivity;
import com.velneno.lib_common.common.BasePagerAdapter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.CourseDetail;
import com.velneno.lib_common.listener.AppBarStateChangeListener;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.event.VideoCourseBuyEvent;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.repository.bean.ClassicCourse;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.utils.FeedBackUtils;
import com.velneno.lib_coremodel.wiget.popup.OnPopupClickListener;
import com.velneno.module_learn.R;
import com.velneno.module_learn.course.BuyQualityCourseActivity;
import com.velneno.module_learn.model.ContactCustomService;
import com.velneno.module_learn.newquality.contract.VideoSaleContract;
import com.velneno.module_learn.newquality.contract.present.VideoSalePresent;
import com.velneno.module_learn.newquality.ui.popup.CustomServicePopupWindow;
import com.velneno.module_learn.newquality.ui.popup.JoinServiceWxDialog;
import com.velneno.module_learn.utils.DialogUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hcreator.online_param.util.OnlineParamUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/video/chapter")
public class VideoChapterActivity extends BaseCompatActivity implements VideoSaleContract.View {

    private Button btnVideoChapterBuy;
    /**
     * Group verification code kept for this screen. It stays empty until queryWxVerificationCode
     * finds one cached in AppStateManager or setVerificationCode receives one, and it is passed on
     * to JoinServerActivity.
     */
    private String verificationCode;
    private ViewPager vpVideoChapter;
    private CollapsingToolbarLayout  ctVideoChapter;
    private FrameLayout  layoutVideoBanner;
    /**
     * Read from the "isTrial" intent extra, defaulting to false, and used only to build the
     * chapter list fragment.
     */
    private boolean  isTrial;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Course prefix compared in the locked-course buy handler to route to the VIP purchase page
     * instead of the course purchase page; assigned in initData.
     */
    private String   vipCourse;
    private Context  context;
    private RelativeLayout layoutVideoChapterMain;
    private AppBarLayout   appbarVideoChapter;
    private LinearLayout     topbarVideoChapter;
    private ImageView iv_chapter_back;
    private TextView  tv_chapter_title;
    private ImageView iv_chapter_help;
    private TextView tv_video_chapter_sale;
    private TextView tv_video_sale_countdown;
    private VideoSaleContract.Presenter presenter;
    private Activity                    activity;
    private FrameLayout                  layout_video_chapter_countdown;
    private LinearLayout layout_video_chapter_bottom;
    private Button btn_video_chapter_join_circle;
    /**
     * Only assigned when the unlocked quality-course banner is inflated, so setVerificationCode
     * must null-check tv_quality_code before writing to it.
     */
    private TextView tv_quality_wx;
    private TextView tv_quality_code;
    /**
     * Parsed from an online parameter in initData and read later for the banner contact text and
     * for the join button label in setBuyState.
     */
    private ContactCustomService contactCustomService;
    private TextView tv_quality_service;
    private ClassicCourse qualityCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chapter);

        // Both references must be set before initView, which reads the status bar height through
        // context.
        activity = this;
        context = this;
        // Views are found first because initData writes to them, and initData creates the
        // presenter that initListener and initViewPager call, so this order must hold.
        initView();
        initData();
        initListener();


        initViewPager();

    }

    private void initData() {

        presenter = new VideoSalePresent(this);
        presenter.initData(this);

        vipCourse = "YP";
        isTrial = getIntent().getBooleanExtra("isTrial", false);
        // 获取联系客服信息
        String service = OnlineParamUtil.getString("contact_custom_service", "{}");
        // Gson turns the "{}" default into a non-null instance, so the banner code below can call
        // its getters without a null check.
        contactCustomService = new Gson().fromJson(service,ContactCustomService.class);

        // This sets the countdown layout for the first frame only; onResume asks needShowSale
        // again and either starts the countdown or hides the layout through stopSale.
        if (presenter.needShowSale()) {
            layout_video_chapter_countdown.setVisibility(View.VISIBLE);
            tv_video_chapter_sale.setText(QualityModel.getInstance().getOnSaleString());

        } else {
            layout_video_chapter_countdown.setVisibility(View.GONE);
        }

        // 已解锁的精品课显示群验证码和客服信息
        if (presenter.isQualityCourse() && presenter.isUnlock()) {

            // Inflated with a null parent, so layout params are set by hand to make the banner
            // fill the frame.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_video_banner_quality, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            tv_quality_wx = (TextView) view.findViewById(R.id.tv_quality_wx);
            tv_quality_code = (TextView) view.findViewById(R.id.tv_quality_code);

            String code = AppStateManager.getInstance().getWxVerificationCode();
            // An empty cached code shows a placeholder; setVerificationCode overwrites this text
            // when the presenter delivers a code.
            if (TextUtils.isEmpty(code)) {
                tv_quality_code.setText("群验证码获取中");
            }
            else {
                tv_quality_code.setText("您的群验证码为 " + code);
            }

            if (contactCustomService.isQq()) {
                tv_quality_wx.setText("有问题请咨询QQ号：" + contactCustomService.getQqCode());
            }
            else {
                tv_quality_wx.setText("有问题请咨询微信号：" + contactCustomService.getWxCode());
            }

            // Clearing first leaves the new banner as the frame's only child.
            layoutVideoBanner.removeAllViews();
            layoutVideoBanner.addView(view);
        }
        else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            ImageView imageView = new ImageView(this);
            imageView.setImageResource(presenter.getCoursePictureId());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            layoutVideoBanner.removeAllViews();
            layoutVideoBanner.addView(imageView);
        }

        // 已购买课程需要查询验证码
        if (presenter.isUnlock()) {

            // Unlocked courses hide the customer service entry; locked ones show it in the else
            // branch.
            tv_quality_service.setVisibility(View.GONE);

            // 已加入精品课群的不需要请求验证码
            if (!AppStateManager.getInstance().isJoinJPK()) {
                presenter.queryVerificationCode();
            }
            // 获取课程，设置为正在学习
            CourseModel model = CourseModel.getInstance();

            // The stored course record matching the presenter's course is flagged as learning and
            // written back through the model.
            CourseDetail course = model.getCourseDetailByNumPrefix(this.presenter.getCourse());
            course.setIsLearning(true);
            model.updateDetail(course);

        }
        else {
            // 未购买该课程，显示客服入口
            tv_quality_service.setVisibility(View.VISIBLE);
        }

        // Colour the collapsing toolbar fades to as the app bar collapses.
        ctVideoChapter.setContentScrimColor(ContextCompat.getColor(this, R.color.main_color));


        qualityCourse = QualityModel.getInstance().getQualityCourse(presenter.getCourse().getNum_prefix());

        // With a null title the top bar keeps whatever text the layout gave it.
        if (qualityCourse.getTitle() != null) {
            tv_chapter_title.setText(qualityCourse.getTitle());
        }


    }

    private void initView() {
        // The status bar is made transparent and content is drawn beneath it, which is why the top
        // bar is pushed down by the status bar height below.
        ImmersionBar.with(this).statusBarColor("#00000000").fitsSystemWindows(false).statusBarDarkFont(false).init();
        layoutVideoBanner = (FrameLayout) findViewById(R.id.layout_video_banner);
        vpVideoChapter = (ViewPager) findViewById(R.id.vp_video_chapter);
        tv_video_chapter_sale = (TextView) findViewById(R.id.tv_video_chapter_sale);
        tv_video_sale_countdown = (TextView) findViewById(R.id.tv_video_sale_countdown);
        layout_video_chapter_countdown = (FrameLayout) findViewById(R.id.layout_video_chapter_countdown);

        btn_video_chapter_join_circle = (Button) findViewById(R.id.btn_video_chapter_join_circle);
        btnVideoChapterBuy = (Button) findViewById(R.id.btn_video_chapter_buy);
        layout_video_chapter_bottom = (LinearLayout) findViewById(R.id.layout_video_chapter_bottom);

        tv_quality_service = (TextView) findViewById(R.id.tv_quality_service);

        layoutVideoChapterMain = (RelativeLayout) findViewById(R.id.layout_video_chapter_main);
        ctVideoChapter = (CollapsingToolbarLayout) findViewById(R.id.ct_video_chapter);
        appbarVideoChapter = (AppBarLayout) findViewById(R.id.appbar_video_chapter);
        iv_chapter_back = (ImageView) findViewById(R.id.iv_chapter_back);
        tv_chapter_title = (TextView) findViewById(R.id.tv_chapter_title);
        iv_chapter_help = (ImageView) findViewById(R.id.iv_chapter_help);
        topbarVideoChapter = (LinearLayout) findViewById(R.id.topbar_video_chapter);

        int statusHeight = DisplayUtil.getStatusHeight(context);
        // A height of zero or less leaves the layout's own margins untouched.
        if (statusHeight > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topbarVideoChapter.getLayoutParams();
            params.setMargins(0, statusHeight, 0, 0);
            topbarVideoChapter.setLayoutParams(params);
        }

    }

    private void initListener() {
        iv_chapter_back.setOnClickListener(v->finish());


        tv_quality_service.setOnClickListener((view -> {
            toCustomService();
            // The extra analytics event fires only for the "HLJD" course prefix; the service
            // action runs for every course.
            if (TextUtils.equals(presenter.getCourse().getNum_prefix(), "HLJD")) {
                UmengUtils.onEvent("qualityaccent_feedback_click", "课程列表页");
            }
        }));


        // For locked courses this listener does not last: onResume runs after onCreate and
        // setBuyState installs its own listener on the same button, and a view keeps only one
        // click listener.
        btnVideoChapterBuy.setOnClickListener((view -> {
            UmengUtils.onEvent("quality_listpage_buybtn_click", QualityModel.getInstance().getQualityName(presenter.getCourse().getNum_prefix()));
            Intent intent = new Intent(this, BuyQualityCourseActivity.class);
            intent.putExtra("path", "trial");
            intent.putExtra("course", presenter.getCourse());
            startActivity(intent);
        }));

        appbarVideoChapter.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The top bar title is visible only when the app bar is fully collapsed; any other
                // state hides it while keeping its space.
                if (state == State.COLLAPSED) {
                    tv_chapter_title.setVisibility(View.VISIBLE);

                }
                else {
                    tv_chapter_title.setVisibility(View.INVISIBLE);

                }
            }
        });

        // Quality courses open the service group dialog; every other course goes to the feedback
        // screen.
        iv_chapter_help.setOnClickListener(view -> {
            if(QualityModel.getInstance().isQualityCourse(presenter.getCourse().getNum_prefix())) {
                new JoinServiceWxDialog(this).show();
            } else {
                FeedBackUtils.startFeedBackActivity();
            }
        });

    }

    /**
     * Uses the code cached in AppStateManager when present; otherwise asks the presenter, and
     * verificationCode is filled only when setVerificationCode is called back.
     */
    private void queryWxVerificationCode() {
        String code = AppStateManager.getInstance().getWxVerificationCode();
        if (StringUtils.isEmpty(code)) {
            presenter.queryVerificationCode();
        }
        else {
            verificationCode = code;
        }
    }

    private void toCustomService() {
        UmengUtils.onEvent("feedback_quality_course");

        // 是否使用微信客服
        boolean isWxCustomService = OnlineParamUtil.getSwitch("switch_jpk_use_wx_service");
        // An online switch chooses between the service popup and the feedback screen.
        if (isWxCustomService) {
            final CustomServicePopupWindow  pw = new CustomServicePopupWindow(this);
            // Shown over the main layout at offset (0, 0) with no gravity.
            pw.showAtLocation(layoutVideoChapterMain, Gravity.NO_GRAVITY, 0, 0);

            pw.setListener(new OnPopupClickListener() {
                @Override
                public void onClick(PopupWindow popupWindow) {
                    // A click hands off to the service app, then dismisses the popup; closing does
                    // nothing extra.
                    pw.toServiceApp();
                    popupWindow.dismiss();
                }

                @Override
                public void onClose() {

                }
            });
        }
        else {
            FeedBackUtils.startFeedBackActivity();
        }
    }

    private void initViewPager() {
        // The pager holds a single chapter list fragment built from the presenter's course, its
        // picture and the trial flag.
        fragmentList.add(VideoChapterListFragment.newInstance(presenter.getCourse(), presenter.getCoursePictureId(), isTrial));
        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList);
        vpVideoChapter.setAdapter(adapter);
        vpVideoChapter.setCurrentItem(1);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The countdown is restarted on every resume because onPause stops it.
        if (presenter.needShowSale()) {
            presenter.startCountdown();
        } else {
            stopSale();
        }
        setBuyState();
    }

    /**
     * 设置购买按钮的状态&推广的显示
     */
    private void setBuyState() {
        // Once unlocked, the countdown is stopped whether or not a sale is running, and only the
        // quality-course branch shows the help icon.
        if (presenter.isUnlock()) {
            presenter.stopCountdown();
            if(presenter.isQualityCourse()) {
                iv_chapter_help.setVisibility(View.VISIBLE);


                // 已加入
                if (QualityModel.getInstance().isJoin() && TextUtils.isEmpty(verificationCode)) {
                    queryWxVerificationCode();
                    layout_video_chapter_countdown.setVisibility(View.GONE);
                    layout_video_chapter_bottom.setVisibility(View.GONE);

                }
                // 没有加入
                else if (!QualityModel.getInstance().isJoin()) {

                    // Not joined: the bottom bar shows only the join button, labelled by
                    // contactCustomService.isWx, while the buy button is restyled and hidden.
                    queryWxVerificationCode();
                    String btnText = contactCustomService.isWx() ? "加入微信服务群" : "加入QQ服务群";
                    btn_video_chapter_join_circle.setText(btnText);
                    layout_video_chapter_bottom.setVisibility(View.VISIBLE);
                    btn_video_chapter_join_circle.setVisibility(View.VISIBLE);
                    btn_video_chapter_join_circle.setOnClickListener(v -> {
                        Intent intent = new Intent();
                        intent.setClass(this, JoinServerActivity.class);
                        // verificationCode is read when the button is clicked, not when the
                        // listener is set, so a code that arrives later is still passed on.
                        intent.putExtra("verificationCode", verificationCode);
                        intent.putExtra("course_num", presenter.getCourse().getNum_prefix());
                        startActivity(intent);
                    });
                    layout_video_chapter_countdown.setVisibility(View.GONE);
                    btnVideoChapterBuy.setBackgroundResource(R.drawable.stroke_main_r6);
                    btnVideoChapterBuy.setTextColor(ContextCompat.getColor(context,R.color.main_color));
                    btnVideoChapterBuy.setVisibility(View.GONE);
                }
                else {
                    // Joined and a code is already held: nothing left to offer, so both areas are
                    // hidden.
                    layout_video_chapter_countdown.setVisibility(View.GONE);
                    layout_video_chapter_bottom.setVisibility(View.GONE);

                }

            }
            else {
                layout_video_chapter_countdown.setVisibility(View.GONE);
                layout_video_chapter_bottom.setVisibility(View.GONE);
            }
        } else {
            // Locked course: the bottom bar and buy button are shown, and the click handler below
            // picks the purchase route by course type.
            layout_video_chapter_bottom.setVisibility(View.VISIBLE);
            btnVideoChapterBuy.setVisibility(View.VISIBLE);

            btnVideoChapterBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a course there is nothing to buy, so the click is ignored.
                    if (presenter.getCourse() == null) {
                        return;
                    }
                    UmengUtils.onEvent("course_videoclass_buybtn_click", presenter.getCourse().getNum_prefix());
                    // 点击vip按钮，跳转vip购买页
                    if (presenter.getCourse().getNum_prefix().equals(vipCourse)) {
                        Intent i = new Intent(context, BuyVipActivity.class);
                        i.putExtra("isBuyVideo", true);
                        i.putExtra("path", "视频" + presenter.getCourse().getTitle());
                        startActivity(i);
                    } else if (presenter.isQualityCourse()) { // 点击精品按钮，跳转精品购买页面
                        Intent intent = new Intent(context, BuyQualityCourseActivity.class);
                        intent.putExtra("path", "trial");
                        intent.putExtra("course", presenter.getCourse());
                        startActivity(intent);
                    } else {
                        // Other courses are bought through a dialog; on success unlockCourse
                        // reruns setBuyState and posts a VideoCourseBuyEvent on the default
                        // EventBus.
                        DialogUtil.showBuyVideoDialog(context, presenter.getCourse(), isBuySuccess -> {
                            if (isBuySuccess) {
                                unlockCourse();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void setBuyButtonText(String txt) {
        btnVideoChapterBuy.setText(txt);
    }

    @Override
    public void unlockCourse() {
        // Recomputes the bottom bar first, then posts the purchase event for other subscribers.
        setBuyState();
        EventBus.getDefault().post(new VideoCourseBuyEvent());
    }

    @Override
    public void onSaleCountdown(String time) {
        tv_video_sale_countdown.setText(time);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here keeps the countdown from running while the screen is not in front;
        // onResume restarts it when needed.
        presenter.stopCountdown();
    }

    @Override
    public void stopSale() {
        // Besides stopping the countdown, the countdown layout is hidden so no stale time stays on
        // screen.
        presenter.stopCountdown();
        layout_video_chapter_countdown.setVisibility(View.GONE);
    }

    @Override
    public void setVerificationCode(String verificationCode, boolean isJoin) {
        // The code is cached in AppStateManager, so later queryWxVerificationCode calls and the
        // banner in initData read it without asking the presenter again.
        AppStateManager.getInstance().setVerificationCode(verificationCode);
        this.verificationCode = verificationCode;
        if (tv_quality_code != null) {
            tv_quality_code.setText("您的群验证码为 " + this.verificationCode);
        }
        // A joined result is recorded through setJoinJPK, which initData checks before querying a
        // code, and both bottom areas are hidden right away.
        if (isJoin) {
            AppStateManager.getInstance().setJoinJPK(true);
            layout_video_chapter_countdown.setVisibility(View.GONE);
            layout_video_chapter_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVerificationCodeError() {
        // Failure is only reported by a toast; verificationCode keeps its previous value.
        ToastUtils.showShortToast("获取加群验证码失败，请稍后重试");
    }

    @Override
    public void JPCPurchaseError(int error) {
        // The error code is not read; every value shows the same message.
        ToastUtils.showShortToast("没有购买精品课，请联系客服");
    }
}
