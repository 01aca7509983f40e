/*
 * Serializable record of an unfinished order: its id, points and price. PayUtil.buyVideoFail
 * stores it as JSON, and getArbitrarilyPointOrder reads it back.
 */
package com.velneno.lib_coremodel.pay.order;

import java.io.Serializable;

/**
 * 没有完成的 U钻加现金订单，记在本机，下次进入课程时重新提交
 */
public class ErrorOrder implements Serializable {

    private String orderId;
    private int point;
    private float price;

    /**
     * The no-argument constructor and the setters let fastjson rebuild the object from stored
     * JSON.
     */
    public ErrorOrder() {
    }

    public ErrorOrder(String orderId, int point, float price) {
        this.orderId = orderId;
        this.point = point;
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
