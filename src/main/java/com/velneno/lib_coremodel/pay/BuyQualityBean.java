/*
 * Adds the buyer's name and phone number to a goods order. Being a BuyGoodsBean, it can go through
 * the same payment and order-check code.
 */
package com.velneno.lib_coremodel.pay;

/**
 * 精品课的订单：除商品和支付信息外还有购买人的姓名和手机号
 */
public class BuyQualityBean extends BuyGoodsBean {

    private String name;
    private String phoneNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
