/*
 * Full-screen share panel that can only be made through its Builder. init() creates the popup,
 * sets an optional slogan and analytics event name, and builds one ShareMessage from the builder's
 * activity, title, content and URL with a fixed icon. Each of the four channel buttons goes
 * through share(). share() logs the channel if an event name was given, passes the stored message
 * to ShareUtil and dismisses; cancel only dismisses.
 */
package com.velneno.lib_coremodel.wiget.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.R;
import com.velneno.lib_coremodel.utils.shareUtil.ShareChannel;
import com.velneno.lib_coremodel.utils.shareUtil.ShareMessage;
import com.velneno.lib_coremodel.utils.shareUtil.ShareUtil;

import razerdp.basepopup.BasePopupWindow;

/**
 * 底部的分享面板：微信好友、朋友圈、QQ、QQ空间
 */
public class ShareBottomPopup extends BasePopupWindow {

    private ShareMessage shareMessage;
    private String umeng;

    /**
     * Private, so the message and event name are set by Builder.init() right after construction.
     */
    private ShareBottomPopup(Context context) {
        super(context);
        setPopupWindowFullScreen(true);
        findViewById(R.id.tv_share_bottom_wx).setOnClickListener(v -> share(ShareChannel.WEIXIN));
        findViewById(R.id.tv_share_bottom_circle).setOnClickListener(v -> share(ShareChannel.WEIXIN_CIRCLE));
        findViewById(R.id.tv_share_bottom_qq).setOnClickListener(v -> share(ShareChannel.QQ));
        findViewById(R.id.tv_share_bottom_qzone).setOnClickListener(v -> share(ShareChannel.QZONE));
        findViewById(R.id.tv_share_bottom_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_share_bottom);
    }

    private void share(ShareChannel channel) {
        if (umeng != null) {
            // The event value is the enum constant name, such as WEIXIN_CIRCLE for the moments
            // button.
            UmengUtils.onEvent(umeng, channel.name());
        }
        ShareUtil.getInstance().share(shareMessage, channel);
        // Dismissed after handing the message to ShareUtil, whatever the share call does.
        dismiss();
    }

    public static class Builder {
        private Activity activity;
        private String slogan;
        private String shareTitle;
        private String shareContent;
        private String shareUrl;
        private String umeng;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setSlogan(String slogan) {
            this.slogan = slogan;
            return this;
        }

        public Builder setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
            return this;
        }

        public Builder setShareContent(String shareContent) {
            this.shareContent = shareContent;
            return this;
        }

        public Builder setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public Builder setUmeng(String umeng) {
            this.umeng = umeng;
            return this;
        }

        public ShareBottomPopup init(Context context) {
            ShareBottomPopup popup = new ShareBottomPopup(context);
            // Without a slogan, the layout's own text stays.
            if (slogan != null) {
                ((TextView) popup.findViewById(R.id.tv_share_bottom_slogan)).setText(slogan);
            }
            popup.umeng = umeng;
            // Built once here, so builder changes after init() do not reach this popup.
            popup.shareMessage = new ShareMessage.Builder()
                    .activity(activity)
                    .title(shareTitle)
                    .content(shareContent)
                    .iconId(R.drawable.icon_share)
                    .shareUrl(shareUrl)
                    .build();
            return popup;
        }
    }
}
