/*
 * Shows the sales introduction for one quality course, identified by the num_prefix of the Course
 * passed in the launching intent. onCreate reads the intent extras and then loads either the
 * course's H5 page in a WebView or, when offline, a bundled placeholder image. Each onResume
 * restarts a one-second sale countdown from the stored end time and asks the server which courses
 * the user owns. If this course is among them, the purchase is recorded locally, its videos are
 * unlocked, the chapter screen opens and this screen finishes. The buttons lead to customer
 * service, a trial, the buy screen, or an exit prompt.
 */
package com.velneno.module_learn.newquality.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.lib_common.util.NetWorkStatusUtil;
import com.velneno.lib_common.util.SPHelper;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.event.VideoCourseBuyEvent;
import com.velneno.lib_coremodel.repository.bean.ClassicCourse;
import com.velneno.lib_coremodel.repository.local.BuyVideoCourseModel;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.utils.BuyQualityUMUtil;
import com.velneno.lib_coremodel.utils.FeedBackUtils;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.lib_coremodel.wiget.popup.BuyQualityPopupWindow;
import com.velneno.lib_coremodel.wiget.popup.OnPopupClickListener;
import com.velneno.module_learn.R;
import com.velneno.module_learn.course.BuyQualityCourseActivity;
import com.velneno.module_learn.main.ui.JoinClubPop;
import com.velneno.module_learn.model.ContactCustomService;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with ARouter under this path, so other modules can open it by path; the caller must
 * still supply a serializable "course" extra, since initData dereferences it without a check.
 */
@Route(path = "/learn/quality/introduce")
public class QualityIntroduceActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_quality_buy;
    private ImageView iv_quality_close;
    private RelativeLayout layout_quality_top;
    private TextView tv_quality_title;
    private TextView tv_quality_trial;
    private TextView tv_quality_service;
    private WebView wb_quality_introduce;
    /**
     * Read from the intent with a default of 0 and forwarded unchanged to the trial and buy
     * screens.
     */
    private int courseType;
    private Course course;
    /**
     * Purchase-funnel route from the intent, passed to each BuyQualityUMUtil step message so steps
     * can be grouped by entry point.
     */
    private int route;
    private ClassicCourse currentClassCourse;
    private Context context;
    private String path;
    /**
     * Sale end timestamp, set in initData only while the course is on sale; onResume turns it into
     * the remaining countdown.
     */
    private long endSaleTime;
    /**
     * Remaining sale time, counted down by one on each one-second tick and formatted with
     * DateUtils.secToDay.
     */
    private int saleCountdownNum;
    private TextView txtVideoSaleCountdown;
    private FrameLayout flVideoCountdown;
    private TextView txtVideoChapterSale;
    private ScrollView sv_quality_introduce;
    private ImageView iv_quality_introduce_default;
    /**
     * True until the trial button is pressed or the exit popup has been shown once, so the close
     * button shows the retention popup at most once per screen.
     */
    private boolean showTrialPop = true;
    /**
     * Created on the main thread, so it uses the main Looper and may touch views. Message 1 is one
     * countdown tick. For example, with saleCountdownNum at 1, a tick lowers it to 0, shows
     * secToDay(0), and startCountdown then hides the countdown instead of scheduling another tick.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (saleCountdownNum > 0) {
                    saleCountdownNum--;
                    txtVideoSaleCountdown.setText(DateUtils.secToDay(saleCountdownNum));
                    handler.post(startCountdown);
                } else {
                    stopSale();
                }
            }
        }
    };
    /**
     * Schedules the next tick one second later while time remains, so handleMessage and this
     * runnable alternate to form the countdown loop.
     */
    Runnable startCountdown = () -> {
        if (saleCountdownNum > 0) {
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            stopSale();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the popup listener and the ARouter callback can reach this activity as a Context
        // from inner classes.
        context = this;
        setContentView(R.layout.activity_quality_introduce);
        // Views must be found before initData, which writes to them.
        initView();
        initData();
        initListener();


        // Clears the feedback SDK's activity state and initialises it with the quality-course key
        // and secret. The shared flag then records that feedback must be set up again.
        FeedbackAPI.cleanActivity();
        FeedbackAPI.init(Utils.getApplication(),
                Utils.getConfigure().getQualityYunWangKey(),
                Utils.getConfigure().getQualityYunWangSecret());
        AppStateManager.getInstance().setNeedReInitFeedback(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputed on every resume because onPause drops all pending ticks. The count restarts
        // from the real end time rather than from the last value shown, so time spent in the
        // background is not lost.
        if (QualityModel.getInstance().isOnSale(course.getNum_prefix())) {
            // Both timestamps come from DateUtils, and the difference is treated as seconds
            // because one is subtracted per one-second tick.
            saleCountdownNum = (int) (endSaleTime - DateUtils.getTimestampNow());
            if (saleCountdownNum > 0) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        } else {
            stopSale();
        }
        // Runs on every resume, so after the user returns from the buy screen a completed purchase
        // is detected and this screen redirects to the chapters.
        queryVideoCourse();
    }

    private void initListener() {
        tv_quality_trial.setOnClickListener(this);
        tv_quality_service.setOnClickListener(this);
        iv_quality_close.setOnClickListener(this);
        tv_quality_buy.setOnClickListener(this);
    }

    private void initData() {
        path = getIntent().getStringExtra("path");
        courseType = getIntent().getIntExtra("courseType", 0);
        course = (Course) getIntent().getSerializableExtra("course");
        UmengUtils.onEvent("type_quality_buy", courseType + "");
        route = getIntent().getIntExtra("buy_quality_route", 0);
        // Fallback page address for this course; it is replaced below by the course's own H5
        // address when that is present.
        String url = QualityModel.getInstance().getQualityIntroduceUrl(course.getNum_prefix());
        currentClassCourse = QualityModel.getInstance().getQualityCourse(course.getNum_prefix());

        // 支持JavaScript
        wb_quality_introduce.getSettings().setJavaScriptEnabled(true);

        // Links clicked inside the page are loaded back into this same WebView instead of being
        // handed to another app.
        wb_quality_introduce.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // While the sale runs, the end time is stored and the sale banner text is set; otherwise
        // the countdown frame is hidden.
        if (QualityModel.getInstance().isOnSale(course.getNum_prefix())) {
            endSaleTime = DateUtils.getTimestamp(currentClassCourse.getSaleEndTime());
            txtVideoChapterSale.setText(QualityModel.getInstance().getOnSaleString());
        } else {
            stopSale();
        }

        if (NetWorkStatusUtil.isNetworkConnected(this)) {
            wb_quality_introduce.setVisibility(View.VISIBLE);
            sv_quality_introduce.setVisibility(View.GONE);
            iv_quality_introduce_default.setVisibility(View.GONE);
            // For an H5 address "X", the loaded address becomes "X?saleEndTime=<end time in ms>",
            // passing the sale deadline to the page.
            if (currentClassCourse.getH5Url() != null) {
                url = currentClassCourse.getH5Url() + String.format("?saleEndTime=%s", DateUtils.getTimestampMs(currentClassCourse.getSaleEndTime()));
            }
            Log.e("QualityIntroduce", "initData: h5Url " + url);
            wb_quality_introduce.loadUrl(url);
        } else {
            wb_quality_introduce.setVisibility(View.GONE);
            sv_quality_introduce.setVisibility(View.VISIBLE);
            iv_quality_introduce_default.setVisibility(View.VISIBLE);
            if (StringUtils.equals(course.getNum_prefix(), "HLJD")) {
                iv_quality_introduce_default.setImageResource(R.drawable.pic_placeholder_fayin);
            } else if (StringUtils.equals(course.getNum_prefix(), "HLJC")) {
                iv_quality_introduce_default.setImageResource(R.drawable.quality_introduce);
            } else if (StringUtils.equals(course.getNum_prefix(), "HYJJ")) {
                iv_quality_introduce_default.setImageResource(R.drawable.quality_introduce_hyjj);
            }
        }

        if (QualityModel.getInstance().isOnSale(course.getNum_prefix())) {
            endSaleTime = DateUtils.getTimestamp(currentClassCourse.getSaleEndTime());
        } else {
            stopSale();
        }
        // Keeps the layout's default title when the course has no title.
        if (!TextUtils.isEmpty(currentClassCourse.getTitle())) {
            tv_quality_title.setText(currentClassCourse.getTitle());
        }
    }

    private void initView() {
        iv_quality_close = findViewById(R.id.iv_quality_close);
        tv_quality_title = findViewById(R.id.tv_quality_title);
        layout_quality_top = findViewById(R.id.layout_quality_top);
        wb_quality_introduce = findViewById(R.id.wb_quality_introduce);
        tv_quality_service = findViewById(R.id.tv_quality_service);
        tv_quality_trial = findViewById(R.id.tv_quality_trial);
        tv_quality_buy = findViewById(R.id.tv_quality_buy);
        flVideoCountdown = findViewById(R.id.fl_video_countdown);
        txtVideoChapterSale = findViewById(R.id.tv_video_chapter_sale);
        txtVideoSaleCountdown = findViewById(R.id.tv_video_sale_countdown);
        sv_quality_introduce = findViewById(R.id.sv_quality_introduce);
        iv_quality_introduce_default = findViewById(R.id.iv_quality_introduce_default);
        ImmersionBar.with(this).init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes every pending tick and runnable so the countdown does not keep running while the
        // screen is not visible.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_quality_service) {
            //点击客服
            UmengUtils.onEvent("quality_h5_service_click", QualityModel.getInstance().getQualityName(course.getNum_prefix()));
            // The online parameter holds a JSON ContactCustomService. When it is missing, or its
            // wechat switch is not open, the user gets the feedback screen instead of the club
            // popup.
            String string = OnlineParamUtil.getString("contact_custom_service", null);
            ContactCustomService contactCustomService = new Gson().fromJson(string, ContactCustomService.class);
            if (contactCustomService != null && CheckUtil.isOpen(contactCustomService.getGrammarWechatEdit())) {
                new JoinClubPop(this, contactCustomService).showPopupWindow();
            } else {
                FeedBackUtils.startFeedBackActivity();
            }
        } else if (i == R.id.tv_quality_trial) {
            // Once the user has tried the course, closing later exits directly without the
            // retention popup.
            showTrialPop = false;
            //点击试听
            UmengUtils.onEvent("quality_h5_try_click", QualityModel.getInstance().getQualityName(course.getNum_prefix()));
            Intent intent = new Intent();
            intent.setClass(this, VideoChapterActivity.class);
            intent.putExtra("courseType", courseType);
            intent.putExtra("course", course);
            intent.putExtra("isTrial", true);
            UmengUtils.onEvent("video_enter_click", course.getTitle());
            startActivity(intent);
        } else if (i == R.id.tv_quality_buy) {
            // Stops here when the user cannot use the function without logging in, so no buy
            // analytics are sent.
            if (!LoginCheckUtils.canUseFunction(this)) return;

            //点击购买
            UmengUtils.onEvent("quality_h5_buybtn_click", QualityModel.getInstance().getQualityName(course.getNum_prefix()));
            BuyQualityUMUtil.sendStepMessage("购买", route);
            Intent intent = new Intent(this, BuyQualityCourseActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("course", course);
            intent.putExtra("courseType", courseType);
            startActivity(intent);
        } else if (i == R.id.iv_quality_close) {
            // First close: shows the retention popup. Choosing to enter opens the trial chapters
            // tagged with the path "介绍页闪屏"; closing the popup logs the exit step and finishes.
            if (showTrialPop) {
                showTrialPop = false;
                BuyQualityPopupWindow popupWindow = new BuyQualityPopupWindow(context, course.getNum_prefix());
                popupWindow.showAtLocation(findViewById(R.id.layout_quality_introduce), Gravity.CENTER, 0, 0);
                popupWindow.setPopupClickListener(new OnPopupClickListener() {
                    @Override
                    public void onClick(PopupWindow window) {
                        if (StringUtils.equals(course.getNum_prefix(), "HLJD")) {
                            UmengUtils.onEvent("qualityaccent_closepopup_click", "点击进入");
                        } else {
                            UmengUtils.onEvent("popup_quality_leave");
                        }
                        if (course != null) {
                            Intent intent = new Intent();
                            intent.setClass(context, VideoChapterActivity.class);
                            intent.putExtra("course", course);
                            intent.putExtra("isTrial", true);
                            intent.putExtra("path", "介绍页闪屏");
                            startActivity(intent);
                            window.dismiss();
                        } else {
                            if (StringUtils.equals(course.getNum_prefix(), "HLJD")) {
                                UmengUtils.onEvent("qualityaccent_closepopup_click", "关闭");
                            }
                            window.dismiss();
                        }
                    }

                    @Override
                    public void onClose() {
                        BuyQualityUMUtil.sendStepMessage("退出", route);
                        finish();
                    }
                });
            } else {
                // Popup already shown or trial already started, so the screen closes directly.
                BuyQualityUMUtil.sendStepMessage("退出", route);
                finish();
            }

        }
    }


    /**
     * Hides the whole countdown frame; it is also used when the sale has ended or was never
     * active.
     */
    private void stopSale() {
        flVideoCountdown.setVisibility(View.GONE);
    }

    public void queryVideoCourse() {
        // Anonymous users are never queried, so they never trigger the owned-course redirect.
        if (!LoginCheckUtils.isLogged()) return;
        BuyVideoCourseModel.getInstance().query(new OnSimpleResponseListener<String>() {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    // Parses the body as JSON. Any parse or field error falls to the catch, and
                    // onError does nothing, so a failed query leaves the screen as it is.
                    JSONObject jsonObject = JSON.parseObject(response.get().toString());
                    if (jsonObject.getIntValue("code") == 200) {
                        String courses = jsonObject.getString("courses");
                        if (!TextUtils.isEmpty(courses)) {
                            // "courses" is a ';'-separated list of prefixes. For example, with
                            // "HLJC;HYJJ" while showing HYJJ, the loop unlocks HYJJ and redirects
                            // on the second entry.
                            String[] split = courses.split(";");
                            for (String course : split) {
                                if (QualityModel.getInstance().isQualityCourse(course)) {
                                    if (StringUtils.equals(course, QualityIntroduceActivity.this.course.getNum_prefix())) {
                                        // HLJD sets both status_buy_hljd and, through the else
                                        // branch below, status_buy_jpk. HYJJ sets only
                                        // status_buy_hyjj, and every other prefix sets
                                        // status_buy_jpk.
                                        if (StringUtils.equals(QualityIntroduceActivity.this.course.getNum_prefix(), "HLJD")) {
                                            SPHelper.getInstance().set("status_buy_hljd", true).apply();
                                        }
                                        if (StringUtils.equals(QualityIntroduceActivity.this.course.getNum_prefix(), "HYJJ")) {
                                            SPHelper.getInstance().set("status_buy_hyjj", true).apply();
                                        } else {
                                            SPHelper.getInstance().set("status_buy_jpk", true).apply();
                                        }
                                        QualityModel.getInstance().unlockQualityVideo(course);
                                        CourseModel.getInstance().unlockVideoCourse(course);
                                        // Opens the chapter list with showDialog set. Posting
                                        // VideoCourseBuyEvent lets other screens refresh, and
                                        // finishing removes this introduction from the back stack.
                                        ARouter.getInstance()
                                                .build("/video/chapter")
                                                .withSerializable("course", QualityIntroduceActivity.this.course)
                                                .withBoolean("showDialog", true)
                                                .navigation(QualityIntroduceActivity.this.context);
                                        EventBus.getDefault().post(new VideoCourseBuyEvent());
                                        QualityIntroduceActivity.this.finish();
                                        // Stops at the first match, so later entries in the list
                                        // are not processed.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
            }
        });
    }


}
