package com.velneno.module_me.event;

/**
 * Posted when the user comes back from rating the app in the market; the Me tab shows its message.
 */
public class CommendAppEvent {
    private final String msg;

    public CommendAppEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
