/*
 * Event object holding the area code, phone, password, SMS flag and page type from the
 * registration form; each value is set only by the constructor.
 */
package com.velneno.ucollege.user.event;

/**
 * 注册页的手机号与密码填完；needSMS 为 true 时接着输入短信验证码
 */
public class OnInputPasswordCompletedEvent {

    private int areaCode;
    private String phone;
    private String password;
    private boolean needSMS;
    private int type;

    public OnInputPasswordCompletedEvent(int areaCode, String phone, String password, boolean needSMS, int type) {
        this.areaCode = areaCode;
        this.phone = phone;
        this.password = password;
        this.needSMS = needSMS;
        this.type = type;
    }
}
