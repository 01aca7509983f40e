/*
 * Declares the contract between a course purchase screen and its presenter. The presenter queries
 * a price for a student and exposes price and discount values, while the view's setCoursePrice
 * takes no data and must read them back.
 */
package com.velneno.module_learn.course.impl;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;

public interface BuyQualityPresenter {
    interface presenter extends BasePresenter<BuyQualityPresenter.view> {
        void queryCoursePrice(String studentId);

        float getVipDiscount();

        int getPrice();

        float getSaleNormalDiscount();

        float getSaleVipDiscount();

        boolean isOnDiscount();
    }

    interface view extends ViewInter {
        void setCoursePrice();
    }
}
