/*
 * Defines the contract for a video sale screen. The Presenter loads the course, runs a sale
 * countdown and fetches a verification code. It reports results through View callbacks such as
 * onSaleCountdown, setVerificationCode, unlockCourse and JPCPurchaseError.
 */
package com.velneno.module_learn.newquality.contract;

import android.app.Activity;

import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;

public interface VideoSaleContract {
    interface Presenter {
        void initData(Activity context);
        int getCoursePictureId();
        void startCountdown();
        void stopCountdown();
        void queryVerificationCode();
        boolean isTrial();
        boolean isUnlock();
        boolean isQualityCourse();
        Course getCourse();
        boolean needShowSale();

    }

    interface View {
        void onSaleCountdown(String content);

        void stopSale();

        void setBuyButtonText(String content);

        void setVerificationCode(String code,boolean isWx);

        void setVerificationCodeError();

        void unlockCourse();

        void JPCPurchaseError(int productId);
    }
}
