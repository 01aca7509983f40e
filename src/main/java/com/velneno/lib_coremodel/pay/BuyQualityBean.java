package com.velneno.lib_coremodel.pay;

import java.io.Serializable;

public class BuyQualityBean implements Serializable {

    private String orderId;
    private String appType;
    private String channel;
    private String name;
    private int orderType;
    private float payPrice;
    private String phoneNumber;
    private float pointPrice;
    private String userId;

    public String getOrderId() {
        return orderId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayPrice(float payPrice) {
        this.payPrice = payPrice;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPointPrice(float pointPrice) {
        this.pointPrice = pointPrice;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
