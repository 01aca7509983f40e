/*
 * Event object holding the page type, phone and entered SMS code, each set only by the
 * constructor.
 */
package com.velneno.ucollege.user.event;

/**
 * 短信验证码已输入：输入页类型、手机号、验证码
 */
public class OnVerificationCodeInputEvent {

    private int type;
    private String phone;
    private String code;

    public OnVerificationCodeInputEvent(int type, String phone, String code) {
        this.type = type;
        this.phone = phone;
        this.code = code;
    }
}
