/*
 * Shows a premium course's promo page, reading the course and its position and type from the
 * launching Intent and offering trial, purchase and feedback actions. onCreate builds the views,
 * reads the extras, then wires the listeners, and switches the feedback SDK to this screen's key
 * pair. Scrolling the content fades the top bar and title in. Swiping the pager slides a highlight
 * dot over a row of grey dots, using a spacing that is measured once after layout. On each resume,
 * if the course key "HLJC" is already unlocked, the user is sent straight to playback and this
 * page closes.
 */
package com.velneno.module_learn.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.StatusBarUtil;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.utils.FeedBackUtils;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.module_learn.R;
import com.velneno.module_learn.course.BuyQualityCourseActivity;
import com.velneno.module_learn.video.adapter.QualityDetailViewPagerAdapter;
import com.hcreator.online_param.util.OnlineParamUtil;

/**
 * 精品课程详情展示界面
 */
public class QualityDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Passed on unchanged to VideoPlayActivity and BuyQualityCourseActivity, and may be null if
     * the Intent lacks it.
     */
    private Course course;
    private LinearLayout layout_quality_top, layout_dots, layout_quality_bottom;
    private NestedScrollView sv_content;
    private ImageView iv_quality_close, iv_light_dots;//指示灯
    private TextView tv_quality_title, tv_quality_service, tv_quality_trial, tv_quality_buy, tv_quality_wxid;
    private ViewPager viewPager_quality_detail;
    private Context context;
    /**
     * mDistance is the pixel gap between neighbouring grey dots and stays 0 until the first layout
     * pass measures it.
     */
    private int courseType, coursePosition, mDistance;
    private String path;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this,R.color.main_color));
        setContentView(R.layout.activity_quality_detail);
        context = this;
        initView();
        initData();
        initListener();
        // Clears the feedback SDK's activity state before init, so the SDK is set up again with
        // the premium-course key and secret rather than keeping an earlier setup.
        FeedbackAPI.cleanActivity();
        FeedbackAPI.init(Utils.getApplication(), Utils.getConfigure().getQualityYunWangKey(), Utils.getConfigure().getQualityYunWangSecret());
        // Raises the shared flag so that other code can tell the feedback SDK now carries this
        // screen's credentials.
        AppStateManager.getInstance().setNeedReInitFeedback(true);
    }

    private void initView() {
        viewPager_quality_detail = findViewById(R.id.viewPager_quality_detail);
        tv_quality_wxid = findViewById(R.id.tv_quality_wxid);
        sv_content = findViewById(R.id.sv_content);
        layout_quality_top = findViewById(R.id.layout_quality_top);
        tv_quality_title = findViewById(R.id.tv_quality_title);
        tv_quality_service = findViewById(R.id.tv_quality_service);
        tv_quality_trial = findViewById(R.id.tv_quality_trial);
        tv_quality_buy = findViewById(R.id.tv_quality_buy);
        layout_quality_bottom = findViewById(R.id.layout_quality_bottom);
        layout_dots = findViewById(R.id.in_ll);
        iv_light_dots = findViewById(R.id.iv_light_dots);
        iv_quality_close = findViewById(R.id.iv_quality_close);

        // The title starts fully transparent and is faded in by the scroll listener.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {//设置透明度，透明度范围0(透明)-1(不透明)
            tv_quality_title.setAlpha(0);
        }
        // mutate() gives this view its own copy of the background drawable, so the alpha change
        // does not reach other views that share that drawable resource.
        layout_quality_top.getBackground().mutate().setAlpha(0);//透明
        initDots();//初始化动态指示灯
    }

    /**
     * Adds five grey dots, then places the highlight dot over the third one after layout, because
     * view positions are only known once layout has run.
     */
    private void initDots() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < 5; i++) {
            final ImageView dot = new ImageView(this);
            dot.setImageResource(R.drawable.dot_quality_default);

            // The same LayoutParams object is reused for every dot, so each dot gets the same 15px
            // right margin.
            params.setMargins(0, 0, 15, 0);
            layout_dots.addView(dot, params);
            if (i == 2) {
                // Index 2 matches the pager's starting page set by setCurrentItem(2) in initData.
                dot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        iv_light_dots.layout(dot.getLeft(), dot.getTop(), dot.getRight(), dot.getBottom());//使亮点的初始位置和默认灰色点的位置重合
                        // The listener removes itself so the highlight is placed only once;
                        // otherwise every later layout would snap it back.
                        dot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
        }
        iv_light_dots.setImageResource(R.drawable.dot_quality_light);
        iv_light_dots.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Spacing is taken as the difference between the left edges of dots 0 and 1, which
                // is dot width plus the 15px margin; the pager listener multiplies by it.
                mDistance = layout_dots.getChildAt(1).getLeft() - layout_dots.getChildAt(0).getLeft();
                iv_light_dots.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void initData() {
        path = getIntent().getStringExtra("path");
        coursePosition = getIntent().getIntExtra("coursePosition", 0);
        courseType = getIntent().getIntExtra("courseType", 0);
        course = (Course) getIntent().getSerializableExtra("course");


        QualityDetailViewPagerAdapter adapter = new QualityDetailViewPagerAdapter();
        viewPager_quality_detail.setAdapter(adapter);
        viewPager_quality_detail.setCurrentItem(2);
        viewPager_quality_detail.setPageMargin(ResourceUtils.dp2px(this, 15));
        // Falls back to the given default when no online parameter "value_quality_wxid" has been
        // delivered.
        String id = OnlineParamUtil.getString("value_quality_wxid", "sample_service_id");
        tv_quality_wxid.setText("有问题请咨询微信号：" + id);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_quality_service) {
            FeedBackUtils.startFeedBackActivity();
            UmengUtils.onEvent("feedback_quality_course");

        } else if (i == R.id.tv_quality_trial) {
            UmengUtils.onEvent("trial_quality_course");
            // Trial and buy both stop here if the login check fails; the analytics event above is
            // still sent.
            if (!LoginCheckUtils.canUseFunction(context)) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, VideoPlayActivity.class);
            intent.putExtra("coursePosition", coursePosition);
            intent.putExtra("courseType", courseType);
            intent.putExtra("course", course);
            intent.putExtra("isTrial",true);
            // Logs the click with the course title only when a course was passed in.
            if (course != null) UmengUtils.onEvent("video_enter_click", course.getTitle());
            startActivity(intent);

        } else if (i == R.id.tv_quality_buy) {
            UmengUtils.onEvent("type_quality_buy", courseType + "");
            if (!LoginCheckUtils.canUseFunction(context)) {
                return;
            }
            Intent intent = new Intent(this, BuyQualityCourseActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("coursePosition", coursePosition);
            intent.putExtra("course", course);
            intent.putExtra("courseType", courseType);
            startActivity(intent);

        } else if (i == R.id.iv_quality_close) {
            finish();

        }

    }


    private void initListener() {
        iv_quality_close.setOnClickListener(this);
        tv_quality_trial.setOnClickListener(this);
        tv_quality_buy.setOnClickListener(this);
        tv_quality_service.setOnClickListener(this);
        sv_content.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {//标题和背景随滚动渐显
                // Below 765px the top-bar alpha is scrollY/3 on the 0–255 scale and the title
                // alpha is scrollY/765. For example, scrollY 300 gives a background alpha of 100
                // and a title alpha of about 0.39. At 765 the values reach 255 and 1.0, matching
                // the branch below.
                if (scrollY >= 0 && scrollY < 765) {
                    layout_quality_top.getBackground().mutate().setAlpha(scrollY / 3);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {//设置透明度，透明度范围0(透明)-1(不透明)
                        tv_quality_title.setAlpha((float) scrollY / 765);
                    }
                } else if (scrollY >= 755) {
                    layout_quality_top.getBackground().mutate().setAlpha(255);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        tv_quality_title.setAlpha((float) 1);
                    }
                }
            }
        });

        viewPager_quality_detail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the highlight in step with the swipe. For example, with mDistance 40,
                // position 1 and offset 0.5, the left margin becomes 60px, halfway between the
                // second and third dots.
                float leftMargin = mDistance * (position + positionOffset);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_light_dots.getLayoutParams();
                params.leftMargin = (int) leftMargin;
                iv_light_dots.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, for example after a purchase; if the key is unlocked,
        // playback opens and this page finishes so Back does not land on the sales page again.
        if (!LoginCheckUtils.canUseFunction(this)) {
            return;
        }
        if (CourseModel.getInstance().isUnlockVideo("HLJC")) {
            Intent intent = new Intent();
            intent.setClass(this, VideoPlayActivity.class);
            intent.putExtra("course", course);
            startActivity(intent);
            finish();
        }
    }
}
