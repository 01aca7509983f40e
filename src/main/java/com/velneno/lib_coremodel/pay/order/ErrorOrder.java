package com.velneno.lib_coremodel.pay.order;

import java.io.Serializable;

public class ErrorOrder implements Serializable {

    private String orderId;
    private int point;
    private float price;

    public String getOrderId() {
        return orderId;
    }

    public int getPoint() {
        return point;
    }

    public float getPrice() {
        return price;
    }

}
