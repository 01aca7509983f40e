/*
 * Prepares data while the splash screen shows. It queries membership for logged-in users, unlocks
 * membership courses for members, unlocks purchased video courses, and asks the view to start the
 * own splash ad. Each step checks login or membership state itself, and failures are ignored, so a
 * failed step does not stop the splash flow.
 */
package com.velneno.lib_coremodel.utils.admodel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.local.BuyVideoCourseModel;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.PointModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 开屏广告页的数据准备：会员状态、课程解锁
 */
public class AdSplashPresenter implements AdSplashContract.Presenter {

    private final AdSplashContract.View view;

    public AdSplashPresenter(AdSplashContract.View view) {
        this.view = view;
        // The presenter hands itself to the view during construction, so the view has it before
        // any other call.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Only fetches the `CourseModel` singleton, so it exists before the course methods below
        // use it.
        CourseModel.getInstance();
    }

    @Override
    public void initPro() {
        // Logged-out users are skipped. Both query results are ignored here, so any effect of the
        // query stays inside `PointModel`.
        if (AppStateManager.getInstance().isLoggedIn()) {
            PointModel.getInstance().getProUser(new PointModel.OnQueryProListener() {
                @Override
                public void onCompleted(boolean isPro) {
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    @Override
    public void initCourseData() {
        // Reads the stored membership flag, so its result depends on what `initPro` has already
        // saved.
        if (AppStateManager.getInstance().isPRO()) {
            CourseModel.getInstance().updateProCourse();
        }
    }

    /**
     * 应答的 courses 为 "a;b;c"：精品课解锁精品视频，其余解锁普通视频课
     */
    @Override
    public void getVideoCourseData() {
        if (!AppStateManager.getInstance().isLoggedIn()) {
            return;
        }
        BuyVideoCourseModel.getInstance().query(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject json = JSON.parseObject(response.get().toString());
                    // A code other than 200, or an empty `courses` value, unlocks nothing.
                    if (json.getIntValue("code") != 200 || TextUtils.isEmpty(json.getString("courses"))) {
                        return;
                    }
                    // A value such as "a;;b" splits into "a", "", "b". The empty entry is skipped
                    // below.
                    for (String course : json.getString("courses").split(";")) {
                        if (TextUtils.isEmpty(course)) {
                            continue;
                        }
                        // Each course is unlocked in exactly one model, chosen by whether
                        // `QualityModel` lists it as a quality course.
                        if (QualityModel.getInstance().isQualityCourse(course)) {
                            QualityModel.getInstance().unlockQualityVideo(course);
                        } else {
                            CourseModel.getInstance().unlockVideoCourse(course);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response) {
            }
        });
    }

    @Override
    public void startHCad(Context context) {
        // The presenter only builds the intent. The view decides how and when to start it.
        view.startAdActivity(new Intent(context, HCSplashAdActivity.class));
    }
}
