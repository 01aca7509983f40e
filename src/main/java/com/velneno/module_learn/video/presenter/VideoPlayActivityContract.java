/*
 * Defines the two sides of the video course screen. The presenter reads the course from the
 * launching activity in initData, decides unlock, trial, quality-course and sale state, prepares
 * playback URLs and runs a sale countdown. The view receives the results through callbacks such as
 * playVideo, setSecondProgress, onSaleCountdown, stopSale and unlockCourse.
 */
package com.velneno.module_learn.video.presenter;

import android.app.Activity;
import android.content.Context;

import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.module_learn.video.bean.VideoCourseData;

public interface VideoPlayActivityContract {
    interface View {
        void playVideo(String url);

        void setVerificationCode(String code, boolean isJoin);

        void setVerificationCodeError();

        void setBuyButtonText(String str);

        void unlockCourse();

        void onSaleCountdown(String timeDurationStr);

        void stopSale();

        void setSecondProgress(int progress);

        void showToast(String str);
    }

    interface Presenter {
        VideoCourseData getVideoData();

        void setUrlAndPlay(String url);

        void checkLogin(Context context);

        void rePlay();

        void deleteCache();

        void queryVerificationCode();

        void onStartPlay();

        void onDestroy();

        Course getCourse();

        int getCoursePictureId();

        boolean isUnlock();

        boolean needShowSale();

        boolean isTrial();

        /**
         * Started and stopped as a pair; the view receives each tick through onSaleCountdown and
         * the end through stopSale.
         */
        void startCountdown();

        void stopCountdown();

        boolean isQualityCourse();

        void initData(Activity activity);

        void checkErrorOrder(Context context);
    }
}
