package com.pribevo.pay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class PayUtil {

	/** 商品序号对应的订单号前缀: 0 全部(vip), 1 200学币, 2 300学币, 3 500学币 */
	private static final String[] ORDER_PREFIX = { "200", "110", "210", "310" };

	/**
	 * A new order id: the goods' prefix, the time to the second and 3 random digits.
	 */
	public static String getPayOrderId(int goodsIndex) {
		String time = new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA).format(new Date());
		return ORDER_PREFIX[goodsIndex] + time + (100 + new Random().nextInt(900));
	}
}
