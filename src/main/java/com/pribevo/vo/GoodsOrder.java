/*
 * Represents a goods-exchange order with item, points, status and receiver contact fields, and
 * converts it to and from one '&'-joined string. getOderString writes fourteen fields in a fixed
 * order, and the String[] constructor reads the same positions back, skipping blank entries and
 * the text "null". Every String setter ignores blank input, so a stored String cannot be cleared
 * through a setter.
 */
package com.pribevo.vo;

import cn.trinea.android.common.util.StringUtils;

public class GoodsOrder {

	private String goodsId;
	private String goodsName;
	private String goodsPoints; // 实际需要的粤币
	private String oderId; // 订单号
	private String goodsIcon;
	private int status; // 兑换状态

	private String cpCode;
	private String receiverAddress; // 收货地址
	private String receiverName; // 收件人
	private String receiverMobile; // 电话
	private String receiverQQ; // QQ
	private String receiverMail; // 邮箱
	private boolean isUpdate; // 是否需要更新
	private String orderTime; // 订单产生时间
	
	
	
	public String getGoodsId() {
		return goodsId;
	}
	
	/**
	 * True only when goodsId is set and starts with "109". A null id gives false.
	 */
	public boolean isDownloadGoods(){
		if(goodsId != null && goodsId.startsWith("109")){
			return true;
		}
		return false;
	}

	/**
	 * Blank input is dropped and the earlier value is kept. Every String setter below follows the
	 * same rule.
	 */
	public void setGoodsId(String goodsId) {
		if (!StringUtils.isBlank(goodsId))
			this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		if (!StringUtils.isBlank(goodsName))
			this.goodsName = goodsName;
	}

	public String getGoodsPoints() {
		return goodsPoints;
	}

	public void setGoodsPoints(String goodsPoints) {
		if (!StringUtils.isBlank(goodsPoints))
			this.goodsPoints = goodsPoints;
	}

	public String getOderId() {
		return oderId;
	}

	public void setOderId(String oderId) {
		if (!StringUtils.isBlank(oderId))
			this.oderId = oderId;
	}

	public String getGoodsIcon() {
		return goodsIcon;
	}

	public void setGoodsIcon(String goodsIcon) {
		if (!StringUtils.isBlank(goodsIcon))
			this.goodsIcon = goodsIcon;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Unlike the String setters, this stores any int, including 0 and negative values.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getCpCode() {
		return cpCode;
	}

	public void setCpCode(String cpCode) {

		if (!StringUtils.isBlank(cpCode))
			this.cpCode = cpCode;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		if (!StringUtils.isBlank(receiverAddress))
			this.receiverAddress = receiverAddress;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		if (!StringUtils.isBlank(receiverName))
			this.receiverName = receiverName;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public void setReceiverMobile(String receiverMobile) {
		if (!StringUtils.isBlank(receiverMobile))
			this.receiverMobile = receiverMobile;
	}

	public String getReceiverQQ() {
		return receiverQQ;
	}

	public void setReceiverQQ(String receiverQQ) {
		if (!StringUtils.isBlank(receiverQQ))
			this.receiverQQ = receiverQQ;
	}

	public String getReceiverMail() {
		return receiverMail;
	}

	public void setReceiverMail(String receiverMail) {
		if (!StringUtils.isBlank(receiverMail))
			this.receiverMail = receiverMail;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		if (!StringUtils.isBlank(orderTime))
			this.orderTime = orderTime;
	}
	
	/**
	 * Null fields are written as the text "null", which the String[] constructor treats as absent.
	 * For example, an order holding only goodsId "1091" and status 2 starts
	 * "1091&null&null&null&2&null&false&null&...".
	 */
	public String getOderString(){
		return goodsId + "&" + goodsName + "&" + goodsPoints + "&" + oderId
				+ "&" + status + "&" + cpCode + "&" + Boolean.toString(isUpdate) + "&" + orderTime
				+ "&" + receiverAddress + "&" + receiverName + "&" + receiverMobile + "&"
				+ receiverQQ + "&" + receiverMail + "&" + goodsIcon;
	}

	/**
	 * Leaves out the receiver fields and goodsIcon, which getOderString includes.
	 */
	@Override
	public String toString() {
		return "goodsId:+" + goodsId + "goodsName:" + goodsName + ",points:"
				+ goodsPoints + ",oderId:" + oderId + "status:" + status
				+ ",cpCode:" + cpCode + ",isUpdate:" + isUpdate
				+ ",orderTime:" + orderTime;
	}

	/**
	 * Needs at least fourteen entries in the order getOderString writes them. A shorter array
	 * throws ArrayIndexOutOfBoundsException. Any field whose entry is blank or "null" keeps its
	 * default.
	 */
	public GoodsOrder(String[] info) {
		// 字段顺序与 getOderString() 一致
		if (!StringUtils.isBlank(info[0]) && !info[0].equals("null"))
			this.setGoodsId(info[0]);
		if (!StringUtils.isBlank(info[1]) && !info[1].equals("null"))
			this.setGoodsName(info[1]);
		if (!StringUtils.isBlank(info[2]) && !info[2].equals("null"))
			this.setGoodsPoints(info[2]);
		if (!StringUtils.isBlank(info[3]) && !info[3].equals("null"))
			this.setOderId(info[3]);
		// A non-numeric status is logged, and status stays 0.
		if (!StringUtils.isBlank(info[4]) && !info[4].equals("null")) {
			try {
				this.setStatus(Integer.parseInt(info[4]));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		if (!StringUtils.isBlank(info[5]) && !info[5].equals("null"))
			this.setCpCode(info[5]);
		// parseBoolean gives true only for "true" in any letter case. Every other text gives
		// false.
		if (!StringUtils.isBlank(info[6]) && !info[6].equals("null")) {
			try {
				this.setUpdate(Boolean.parseBoolean(info[6]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!StringUtils.isBlank(info[7]) && !info[7].equals("null"))
			this.setOrderTime(info[7]);
		if (!StringUtils.isBlank(info[8]) && !info[8].equals("null"))
			this.setReceiverAddress(info[8]);
		if (!StringUtils.isBlank(info[9]) && !info[9].equals("null"))
			this.setReceiverName(info[9]);
		if (!StringUtils.isBlank(info[10]) && !info[10].equals("null"))
			this.setReceiverMobile(info[10]);
		if (!StringUtils.isBlank(info[11]) && !info[11].equals("null"))
			this.setReceiverQQ(info[11]);
		if (!StringUtils.isBlank(info[12]) && !info[12].equals("null"))
			this.setReceiverMail(info[12]);
		if (!StringUtils.isBlank(info[13]) && !info[13].equals("null"))
			this.setGoodsIcon(info[13]);
	}

	/**
	 * Everything starts empty: Strings null, status 0, isUpdate false.
	 */
	public GoodsOrder() {
	}

}
