package com.velneno.lib_coremodel.pay;

import java.io.Serializable;

public class BuyGoodsBean implements Serializable {

    private String goodsId;
    private String goodsName;
    private String orderId;
    private float payPrice;
    private String appType;
    private String channel;
    private int orderType;
    private int pointPrice;
    private String userId;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getOrderId() {
        return orderId;
    }

    public float getPayPrice() {
        return payPrice;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayPrice(float payPrice) {
        this.payPrice = payPrice;
    }

    public void setPointPrice(int pointPrice) {
        this.pointPrice = pointPrice;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
