package com.velneno.module_learn.course.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.hcreator.online_param.util.OnlineParamUtil;

/**
 * 精品课程价格：原价与会员折扣来自在线参数，限时特惠折扣来自 QualityModel（"8" 表示 8 折）。
 */
public class BuyQualityPresenterImpl extends BasePresenterImpl<BuyQualityPresenter.view> implements BuyQualityPresenter.presenter {
    private int price;
    private float vipDiscount;
    private boolean onDiscount;
    private float saleNormalDiscount;
    private float saleVipDiscount;

    @Override
    public void queryCoursePrice(String courseNum) {
        price = OnlineParamUtil.getInt("price_course_quality", 699);
        vipDiscount = OnlineParamUtil.getFloat("course_quality_discount", 0.8f);
        onDiscount = false;
        if (QualityModel.getInstance().isOnSale(courseNum)) {
            Pair<String, String> saleDiscount = QualityModel.getInstance().getSaleDiscount(courseNum);
            if (saleDiscount != null) {
                saleNormalDiscount = toRate(saleDiscount.first);
                saleVipDiscount = toRate(saleDiscount.second);
                onDiscount = true;
            }
        }
        // answered like a query: after the caller has bound its views (initData asks before initView)
        new Handler(Looper.getMainLooper()).post(() -> {
            if (viewInter != null) {
                viewInter.setCoursePrice();
            }
        });
    }

    private static float toRate(String discount) {
        try {
            return Float.parseFloat(discount) / 10f;
        } catch (Exception e) {
            return 0f;
        }
    }

    @Override
    public float getVipDiscount() {
        return vipDiscount;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public float getSaleNormalDiscount() {
        return saleNormalDiscount;
    }

    @Override
    public float getSaleVipDiscount() {
        return saleVipDiscount;
    }

    @Override
    public boolean isOnDiscount() {
        return onDiscount;
    }
}
