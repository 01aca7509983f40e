/*
 * Keeps redeemed goods orders as newline-separated records, stored twice: under the "orders"
 * preference and in orders.txt in the home path. getOrders reconciles the two copies by length on
 * every read. saveOder merges by goods id and then rewrites both copies, so saved records hold one
 * order per goods id. getOrderList also marks orders as sent from a remote config parameter and a
 * local string array. isHasNoAddressOrder scans that list for an order still missing receiver
 * details. The sent-order map and the pending-address order are static state shared by all
 * callers.
 */
package com.pribevo.data;

import android.app.Activity;
import android.content.Context;

import cn.trinea.android.common.util.StringUtils;

import com.velneno.korean.R;
import com.pribevo.utils.FileUitl;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.Preference;
import com.pribevo.utils.UmengUtils;
import com.pribevo.vo.GoodsOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GoodsOderManager {
	/**
	 * Full path of the file copy of the order records.
	 */
	public static final String odersFile = FileUitl.getHomePath() + "orders.txt";
	/**
	 * Maps trimmed order id to cpCode; updateOrderStatus only adds to it, so entries persist
	 * across calls.
	 */
	public static Map<String, String> orderSended = new HashMap<String, String>();
	/**
	 * Set by isHasNoAddressOrder to the first order missing details; it is not reset when none is
	 * found, so it can hold an earlier result.
	 */
	public static GoodsOrder needWriteAddressOrder = null;
	/**
	 * An existing record with the same goods id has every field overwritten in place; otherwise
	 * the order is added. All records are then rejoined in HashMap iteration order, so line order
	 * in storage does not follow insertion order. Returns true in every case.
	 */
	public static boolean saveOder(Activity context,GoodsOrder order) {
		Map<String, GoodsOrder> oders = getOrderMap(context);
			if(oders.containsKey(order.getGoodsId())){
				GoodsOrder savedOrder = oders.get(order.getGoodsId());
				savedOrder.setCpCode(order.getCpCode());
				savedOrder.setGoodsId(order.getGoodsId());
				savedOrder.setGoodsName(order.getGoodsName());
				savedOrder.setGoodsPoints(order.getGoodsPoints());
				savedOrder.setOderId(order.getOderId());
				savedOrder.setOrderTime(order.getOrderTime());
				savedOrder.setReceiverAddress(order.getReceiverAddress());
				savedOrder.setReceiverMail(order.getReceiverMail());
				savedOrder.setReceiverMobile(order.getReceiverMobile());
				savedOrder.setReceiverName(order.getReceiverName());
				savedOrder.setReceiverQQ(order.getReceiverQQ());
				savedOrder.setUpdate(order.isUpdate());
				savedOrder.setStatus(order.getStatus());
			}else{
				oders.put(order.getGoodsId(), order);
			}
			String oderStrings = "";
			Iterator<Map.Entry<String, GoodsOrder>> it = oders.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry<String, GoodsOrder> entry = it.next();
				GoodsOrder value = entry.getValue();
				// The blank check keeps the first record from getting a leading newline; later
				// ones are prefixed with one.
				if(StringUtils.isBlank(oderStrings))
					oderStrings += (value.getOderString());
				else
					oderStrings += ("\n" + value.getOderString());
			}
			LogUtil.v("oders:" + oderStrings);
			// Both copies are written so the next getOrders finds them equal in length and writes
			// nothing.
			Preference.getEditor(context).putString("orders",oderStrings).commit();
			FileUitl.writeIntoText(odersFile, oderStrings);
			return true;
	}
	public static void updateOrders(Context context){
	}
	/**
	 * Returns the longer of the two copies and copies it over the shorter one. Example: preference
	 * 120 chars and file 80 chars rewrites the file with the preference text. With the file at 200
	 * and the preference empty, the preference is updated and the file text returned. At equal
	 * length nothing is written and the preference text is returned.
	 */
	public static String getOrders(Context context){
		String ordersInPrefrence = Preference.getPreference(context).getString("orders", "").trim();
		String orderInFile = FileUitl.readText(odersFile);
		if( ordersInPrefrence != null && ordersInPrefrence.length() > 0
				&& (orderInFile == null|| orderInFile.length() < ordersInPrefrence.length())){//prefrence长于file
			FileUitl.writeIntoText(odersFile, ordersInPrefrence);
		}else if(orderInFile != null && orderInFile.length() > 0
				&& (ordersInPrefrence == null || ordersInPrefrence.length() < orderInFile.length())){//file长于prefrence
			Preference.getEditor(context).putString("orders",orderInFile).commit();
			ordersInPrefrence = orderInFile;
		}
		
		return ordersInPrefrence;
		
	}

	/**
	 * Lines that do not split into exactly 14 '&' fields are skipped. Sent status is applied only
	 * when some stored text exists.
	 */
	public static List<GoodsOrder> getOrderList(Context context) {
		List<GoodsOrder> orderList = new ArrayList<GoodsOrder>();
		String oderStrings = getOrders(context);
		if (oderStrings == null || oderStrings.equals("")) {
		} else {
			String[] orders = oderStrings.split("\n");
			if (orders != null && orders.length > 0)
				for (int i = 0; i < orders.length; i++) {
					String[] orderInfo = orders[i].split("&");
					if (orderInfo != null && orderInfo.length == 14) {
						GoodsOrder order = new GoodsOrder(orderInfo);
						orderList.add(order);
					}
				}
			updateOrderStatus(context, orderList);
		}
		return orderList;
	}
	public static GoodsOrder getSavedOderByGoodsId(Context context,String goodsId){
		Map<String, GoodsOrder> oders = getOrderMap(context);
		if(oders.containsKey(goodsId)){
			return oders.get(goodsId);
		}else
			return null;
	}
	/**
	 * Keyed by goods id, so a later line with the same id replaces an earlier one; unlike
	 * getOrderList, no sent status is applied.
	 */
	public static Map<String, GoodsOrder> getOrderMap(Context context) {
		Map<String, GoodsOrder> orderList = new HashMap<String, GoodsOrder>();
		String oderStrings = getOrders(context);
		if (oderStrings == null || oderStrings.equals("")) {
		} else {
			String[] orders = oderStrings.split("\n");
			if (orders != null && orders.length > 0)
				for (int i = 0; i < orders.length; i++) {
					String[] orderInfo = orders[i].split("&");
					if (orderInfo != null && orderInfo.length == 14) {
						GoodsOrder order = new GoodsOrder(orderInfo);
						orderList.put(order.getGoodsId(), order);
					}
				}
		}
		return orderList;
	}

	/**
	 * Both sources hold lines of the form "orderId:cpCode", and lines with any other number of
	 * colons are dropped. If the remote parameter is blank the method returns before reading the
	 * local array at all. Local entries are applied second, so they win for the same id. Example:
	 * "A123:SF001" marks an order whose trimmed id is "A123" with status 1 and cpCode SF001.
	 */
	public static void updateOrderStatus(Context context, List<GoodsOrder> orderList) {
		String orderSendedString = UmengUtils.getConfigParams(context, "orderSended");
		if (StringUtils.isBlank(orderSendedString))
			return;
		String[] orders = orderSendedString.split("\n");
		if (orders != null && orders.length > 0)
			for (int i = 0; i < orders.length; i++) {
				String[] orderInfo = orders[i].split(":");
				if (orderInfo != null && orderInfo.length == 2) {
					orderSended.put(orderInfo[0], orderInfo[1]);
				}
			}
		String[] localSendedOrders = context.getResources().getStringArray(R.array.orders);
		if (localSendedOrders != null && localSendedOrders.length > 0)
			for (int i = 0; i < localSendedOrders.length; i++) {
				String[] orderInfo = localSendedOrders[i].split(":");
				if (orderInfo != null && orderInfo.length == 2) {
					orderSended.put(orderInfo[0], orderInfo[1]);
				}
			}

		if (orderList == null || orderList.size() == 0)
			return;
		for (int i = 0; i < orderList.size(); i++) {
			if (!orderSended.containsKey(orderList.get(i).getOderId().trim()))
				continue;
			orderList.get(i).setStatus(1);
			orderList.get(i).setCpCode(
					orderSended.get(orderList.get(i).getOderId().trim()));
		}
	}
	
	public static void updateAddressInfo(Context context, String address, String mobile,
			String qq, String name, String mail){
	}
	/**
	 * Returns true for the first order missing address, mobile, QQ or name, skipping download
	 * goods; mail is not checked.
	 */
	public static boolean isHasNoAddressOrder(Context context){
		List<GoodsOrder> orderList = getOrderList(context);
		boolean has = false;
		for (int i = 0; i < orderList.size(); i++) {
			if(isStringNull(orderList.get(i).getReceiverAddress())
					|| isStringNull(orderList.get(i).getReceiverMobile())
					|| isStringNull(orderList.get(i).getReceiverQQ())
					|| isStringNull(orderList.get(i).getReceiverName())){
				if(orderList.get(i).isDownloadGoods())
					continue;
				needWriteAddressOrder = orderList.get(i);
				has = true;
				break;
			}
		}
	return has;
	}
	
	/**
	 * A field counts as missing when blank or when it holds the literal text "null".
	 */
	public static boolean isStringNull(String str){
		return StringUtils.isBlank(str) || str.equals("null");
	}
}
