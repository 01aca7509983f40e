/*
 * Customer-service contact settings read from JSON: which channel to use and the WeChat and QQ
 * numbers.
 */
package com.velneno.module_learn.model;

/**
 * 在线参数 "contact_custom_service"（JSON）：客服用微信还是 QQ 及其号码。
 */
public class ContactCustomService {
    /**
     * The wx and qq flags are independent, so both or neither may be true.
     */
    private boolean wx;
    private boolean qq;
    private String wxCode;
    private String qqCode;
    /**
     * Read-only like the other fields; there are no setters.
     */
    private String grammarWechatEdit;

    public boolean isWx() {
        return wx;
    }

    public boolean isQq() {
        return qq;
    }

    public String getWxCode() {
        return wxCode;
    }

    public String getQqCode() {
        return qqCode;
    }

    public String getGrammarWechatEdit() {
        return grammarWechatEdit;
    }
}
