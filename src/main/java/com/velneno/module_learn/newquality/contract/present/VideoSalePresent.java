/*
 * Presenter for the chapter list page of a video course. initData reads the course and trial flag
 * from the launching Intent, picks a banner image and records whether the course is a quality
 * course. The other methods read that state to decide whether the course is unlocked, whether to
 * show a sale and how long the sale has left. The countdown runs on a main-thread Handler that
 * reposts itself every second and updates the view. Callers must pair startCountdown with
 * stopCountdown so the runnable does not outlive the view. Verification-code lookups go through
 * one network request guarded by isQueryJoin.
 */
package com.velneno.module_learn.newquality.contract.present;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.local.BuyVideoCourseModel;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.module_learn.newquality.contract.VideoSaleContract;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 章节列表页的售卖逻辑：课程是否解锁、促销倒计时、精品课加群验证码。
 * initData 必须先调用，其余方法都读它设置的 course 和 isQualityCourse。
 */
public class VideoSalePresent implements VideoSaleContract.Presenter {
    private final VideoSaleContract.View view;
    private Course course;
    private boolean isTrial;
    private boolean isQualityCourse;
    /**
     * True while a verification-code request is in flight. Both the success and error callbacks
     * set it back to false.
     */
    private boolean isQueryJoin;
    private int coursePictureId;
    /**
     * Seconds left in the sale, decremented by the countdown runnable.
     */
    private int saleCountdownNum;
    /**
     * Bound to the main looper so the countdown can touch the view directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 每秒减一并显示剩余时间，到 0 时结束促销
     */
    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // When the value reaches 0 the next tick calls stopSale and does not repost, which
            // ends the loop. With 90 seconds left, the view shows 89 after one second and 0 after
            // 90, and the sale stops one tick later.
            if (saleCountdownNum > 0) {
                --saleCountdownNum;
                view.onSaleCountdown(DateUtils.secToDay(saleCountdownNum));
                handler.postDelayed(this, 1000);
            } else {
                view.stopSale();
            }
        }
    };

    public VideoSalePresent(VideoSaleContract.View view) {
        this.view = view;
    }

    @Override
    public void initData(Activity context) {
        isTrial = context.getIntent().getBooleanExtra("isTrial", false);
        course = (Course) context.getIntent().getSerializableExtra("course");
        // Without a course, coursePictureId stays 0 and isQualityCourse stays false. isUnlock then
        // returns false and needShowSale is false.
        if (course != null) {
            String prefix = course.getNum_prefix();
            String picture;
            // Matches known prefixes to a drawable name and falls back to the generic banner for
            // any other prefix, including null.
            if ("HFY".equals(prefix)) {
                picture = "videocourse_img_juanzi1";
            } else if ("HLJC".equals(prefix)) {
                picture = "videocourse_img_hljc";
            } else if ("RHJ".equals(prefix)) {
                picture = "videocourse_rhj";
            } else {
                picture = "quality_img_banner_1";
            }
            coursePictureId = ResourceUtils.getDrawableIdByString(context, picture);
            isQualityCourse = QualityModel.getInstance().isQualityCourse(prefix);
        }
        // type 2 的课程随会员解锁
        view.setBuyButtonText(course != null && course.getType() == 2 ? "升级会员" : "加入学习");
    }

    @Override
    public int getCoursePictureId() {
        return coursePictureId;
    }

    /**
     * HLJD 有自己的促销截止时间，其余课程用经典课的截止时间
     */
    @Override
    public void startCountdown() {
        // Cancels any pending tick first, so calling this twice never runs two countdowns at once.
        stopCountdown();
        // Reads course without a null check, so initData must have set a course before this is
        // called.
        String end = TextUtils.equals(course.getNum_prefix(), "HLJD")
                ? QualityModel.getInstance().getHLJDCourse().getSaleEndTime()
                : QualityModel.getInstance().getClassicCourse().getSaleEndTime();
        long endTimestamp = DateUtils.getTimestamp(end);
        if (endTimestamp > 0) {
            // The difference is treated as a count of seconds, because the runnable subtracts one
            // for every 1000 ms delay. An end time already passed gives a value of 0 or less, and
            // the first tick then stops the sale.
            saleCountdownNum = (int) (endTimestamp - DateUtils.getTimestampNow());
            handler.postDelayed(countdown, 1000);
        } else {
            // An end time that cannot be turned into a positive timestamp ends the sale at once,
            // with no countdown.
            view.stopSale();
        }
    }

    @Override
    public void stopCountdown() {
        handler.removeCallbacks(countdown);
    }

    @Override
    public void queryVerificationCode() {
        // 同一时间只查询一次
        if (isQueryJoin) return;
        isQueryJoin = true;
        BuyVideoCourseModel.getInstance().queryJoinDetail(QualityModel.getInstance().getQualityCourseNum(), new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject json = JSONObject.parseObject(response.get().toString());
                    // A reply with any other code leaves the view unchanged but still clears the
                    // in-flight flag.
                    if (json.getIntValue("code") == 200) {
                        view.setVerificationCode(json.getString("verificationCode"), json.getBooleanValue("isJoined"));
                    }
                } catch (Exception e) {
                    // A parse failure, or an exception thrown inside setVerificationCode, is
                    // reported through the same error callback as a network error.
                    e.printStackTrace();
                    view.setVerificationCodeError();
                }
                isQueryJoin = false;
            }

            @Override
            public void onError(Response response) {
                view.setVerificationCodeError();
                isQueryJoin = false;
            }
        });
    }

    @Override
    public boolean isTrial() {
        return isTrial;
    }

    @Override
    public boolean isUnlock() {
        if (course == null) {
            return false;
        }
        // The type check comes first, so a type-2 course follows the PRO state even if its prefix
        // is also a quality course.
        if (course.getType() == 2) { // type 2 随会员解锁
            return AppStateManager.getInstance().isPRO();
        } else if (isQualityCourse) {
            return QualityModel.getInstance().isUnlockQualityVideo(course.getNum_prefix());
        }
        return CourseModel.getInstance().isUnlockVideo(course.getNum_prefix());
    }

    @Override
    public boolean isQualityCourse() {
        return isQualityCourse;
    }

    @Override
    public Course getCourse() {
        return course;
    }

    @Override
    public boolean needShowSale() {
        // isQualityCourse is true only when course was non-null, so the short-circuit keeps course
        // from being read when it is null.
        return isQualityCourse && QualityModel.getInstance().isOnSale(course.getNum_prefix()) && !isUnlock();
    }
}
