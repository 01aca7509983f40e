/*
 * Shows a bottom popup with QQ and 微信 options that report ShareChannel.QQ or ShareChannel.WEIXIN
 * to a listener the caller registers, plus a close entry that dismisses it. Picking an option does
 * not close the popup, so the listener decides what happens next.
 */
package com.velneno.lib_coremodel.wiget.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneno.lib_coremodel.R;
import com.velneno.lib_coremodel.utils.shareUtil.ShareChannel;

import razerdp.basepopup.BasePopupWindow;

public class SwitchAvatarPopup extends BasePopupWindow {
    private TextView txtTitle;

    private LinearLayout layoutShareWeixin, layoutShareQq;

    private LinearLayout bottomBtnLayer;

    private TextView txtClose;

    private LinearLayout rlContain;
    private FrameLayout flContain;

    /**
     * May stay null; then taps on the two options do nothing. It is read at tap time, so it can be
     * set after construction.
     */
    private OnAvatarSwitchListener avatarSwitchListener;

    public SwitchAvatarPopup(Context context) {
        super(context);

        setupView();
    }

    protected void setupView() {
        txtTitle = findViewById(R.id.txt_title);

        layoutShareWeixin = findViewById(R.id.layout_share_weixin);
        layoutShareQq = findViewById(R.id.layout_share_qq);

        bottomBtnLayer = findViewById(R.id.bottomBtnLayer);
        txtClose = findViewById(R.id.txt_close);

        rlContain = findViewById(R.id.rl_contain);

        flContain = findViewById(R.id.fl_contain);

        // Reports the choice only; dismissing after a pick is left to the listener.
        layoutShareQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarSwitchListener != null) {
                    avatarSwitchListener.onSwitch(ShareChannel.QQ);
                }
            }
        });

        layoutShareWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarSwitchListener != null) {
                    avatarSwitchListener.onSwitch(ShareChannel.WEIXIN);
                }
            }
        });

        // The close entry is the only path in this class that dismisses the popup.
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Replaces any earlier listener; passing null turns the two options back into no-ops.
     */
    public void setAvatarSwitchListener(OnAvatarSwitchListener avatarSwitchListener) {
        this.avatarSwitchListener = avatarSwitchListener;
    }

    /**
     * Receives the channel matching the tapped option, once per tap.
     */
    public interface OnAvatarSwitchListener {
        void onSwitch(ShareChannel channel);
    }

    @Override
    public View onCreateContentView() {
        // Layout inflated by BasePopupWindow; setupView looks up its views, so they must exist in
        // this layout.
        return createPopupById(R.layout.popup_switch_avatar);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.pop_rise_up);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationUtils.loadAnimation(getContext(),R.anim.pop_drop_out);
    }

}
