/*
 * Event object whose four values are set only by the constructor and read back unchanged through
 * the getters.
 */
package com.velneno.ucollege.user.event;

/**
 * 设置页刷新：新手机号（可为 null），QQ、微信的绑定状态；bind 为 true 时只置上报告已绑定的，为 false 时只清掉报告未绑定的
 */
public class UserSettingRefreshEvent {

    private String phone;
    private boolean bindQQ;
    private boolean bindWX;
    private boolean bind;

    /**
     * Worked example of the bind rule: bind false with bindQQ false and bindWX true clears the QQ
     * binding and leaves WeChat as it is.
     */
    public UserSettingRefreshEvent(String phone, boolean bindQQ, boolean bindWX, boolean bind) {
        this.phone = phone;
        this.bindQQ = bindQQ;
        this.bindWX = bindWX;
        this.bind = bind;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isBindQQ() {
        return bindQQ;
    }

    public boolean isBindWX() {
        return bindWX;
    }

    public boolean isBind() {
        return bind;
    }
}
