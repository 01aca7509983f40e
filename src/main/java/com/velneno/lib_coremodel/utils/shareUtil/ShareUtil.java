/*
 * Shares text through the system share chooser and answers third-party login requests. The share
 * text is the body and link joined by a line break, with the title as subject and chooser title.
 * WeChat and QQ login report the start and then an error right away, on the caller's thread.
 */
package com.velneno.lib_coremodel.utils.shareUtil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * 分享与第三方登录。分享经系统的分享面板发出；本机没有微信、QQ 的登录 SDK，第三方登录报告失败
 */
public class ShareUtil {

    private static final ShareUtil INSTANCE = new ShareUtil();

    public static ShareUtil getInstance() {
        return INSTANCE;
    }

    public void share(ShareMessage message, ShareChannel channel) {
        share(message, channel, null);
    }

    public void share(ShareMessage message, ShareChannel channel, ShareListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        // Content "Hi" and link "u" give "Hi\nu". With content null, only "u" is sent, without a
        // leading line break.
        StringBuilder text = new StringBuilder();
        if (message.getContent() != null) {
            text.append(message.getContent());
        }
        if (message.getShareUrl() != null) {
            text.append(text.length() > 0 ? "\n" : "").append(message.getShareUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The channel argument does not change the intent. The user picks the target app in the
        // chooser.
        send.putExtra(Intent.EXTRA_SUBJECT, message.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            // `getActivity` must be non-null, or the call fails with an exception this block does
            // not catch.
            message.getActivity().startActivity(Intent.createChooser(send, message.getTitle()));
            if (listener != null) {
                // Reports success as soon as the chooser opens, not when something is actually
                // sent.
                listener.onResult();
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    public void loginWithWx(GetUserListener listener) {
        // Both callbacks run synchronously inside this call, so the listener must be ready before
        // it is passed in.
        listener.onStart();
        listener.onError(ShareChannel.WEIXIN);
    }

    public void loginWithQQ(Activity activity, GetUserListener listener) {
        listener.onStart();
        listener.onError(ShareChannel.QQ);
    }

    /**
     * 清除第三方平台的授权；没有登录 SDK 时没有可清除的
     */
    public void logout(Activity activity, ShareChannel channel) {
    }

    /**
     * 分享面板不回传结果，这里没有要转交的
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
