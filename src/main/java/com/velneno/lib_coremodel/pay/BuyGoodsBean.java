/*
 * Serializable holder for one purchase: the goods, its cash and point prices, who buys it from
 * which app build and payment channel, and the order id once an order is made. PingPaymentTask
 * reads these fields to build a charge and sets orderId. PayUtil sends userId, orderId and goodsId
 * when it checks payment.
 */
package com.velneno.lib_coremodel.pay;

import java.io.Serializable;

/**
 * 一个商品及其订单：U钻套餐、会员
 */
public class BuyGoodsBean implements Serializable {

    private String goodsId;
    private String goodsName;
    /**
     * Cash price, which PingPaymentTask multiplies by 100 and rounds for the charge amount, so
     * 12.5 becomes 1250.
     */
    private float payPrice;
    private float pointPrice;
    private String userId;
    private String appType;
    private String appVersion;
    private String channel;
    private String channelId;
    private int orderType;
    /**
     * Null until PingPaymentTask sets it to goodsId, an underscore and the current time in
     * milliseconds.
     */
    private String orderId;

    public BuyGoodsBean() {
    }

    /**
     * Leaves the point price, user, app, channel, order type and order id at 0 or null.
     */
    public BuyGoodsBean(String goodsId, String goodsName, float payPrice) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.payPrice = payPrice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public float getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(float payPrice) {
        this.payPrice = payPrice;
    }

    public float getPointPrice() {
        return pointPrice;
    }

    public void setPointPrice(float pointPrice) {
        this.pointPrice = pointPrice;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
