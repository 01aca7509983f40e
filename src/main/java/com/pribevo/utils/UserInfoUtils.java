package com.pribevo.utils;

import android.content.Context;

import com.pribevo.vo.PthUser;

import org.simple.eventbus.EventBus;

/**
 * The user's own coupon (邀请码). When it is not cached yet, it is fetched from the point server on a
 * thread and announced with the EventBus tag "getCouponSuccess".
 */
public class UserInfoUtils {

	private Context context;

	public UserInfoUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * The cached coupon, or null (then it arrives later as "getCouponSuccess").
	 */
	public String getCoupon() {
		String coupon = FileUitl.getDateString(context, "myCoupon");
		if (!StringUtil.isBlank(coupon)) {
			return coupon.trim();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				PthUser user = PointServerUtils.getUser(context);
				if (user != null && !StringUtil.isBlank(user.getCoupon())) {
					FileUitl.setDate(context, "myCoupon", user.getCoupon());
					EventBus.getDefault().post(user.getCoupon(), "getCouponSuccess");
				}
			}
		}).start();
		return null;
	}
}
