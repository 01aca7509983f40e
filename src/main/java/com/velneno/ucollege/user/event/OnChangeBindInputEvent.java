/*
 * Event object for the change-bind form; every value is set only by the constructor, and receivers
 * can read back the country code and password through getters.
 */
package com.velneno.ucollege.user.event;

/**
 * 换绑/解绑第三方账号的输入页填完：区号、手机号、密码与输入页类型
 */
public class OnChangeBindInputEvent {

    private int countryCode;
    private String phone;
    private String password;
    private int type;

    public OnChangeBindInputEvent(int countryCode, String phone, String password, int type) {
        this.countryCode = countryCode;
        this.phone = phone;
        this.password = password;
        this.type = type;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public String getPassword() {
        return password;
    }
}
