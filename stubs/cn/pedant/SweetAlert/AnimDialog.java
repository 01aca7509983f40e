// Stand-in for the SweetAlert fork's cn.pedant.SweetAlert.AnimDialog: a two-button Dialog base that
// scales in when shown and fades out on dismiss(). Buttons are R.id.btn_cancel / R.id.btn_sure.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimDialog extends Dialog implements View.OnClickListener {
    private static final int ANIM_MS = 150;
    protected Context context;
    protected String mCancelText;
    protected String mConfirmText;
    protected OnSweetClickListener mCancelClickListener;
    protected OnSweetClickListener mConfirmClickListener;
    private boolean mShowCancel = true;
    private boolean mDismissing;

    public AnimDialog(Context context) {
        this(context, R.style.alert_dialog);
    }

    public AnimDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mDismissing = false;
        View content = getWindow().findViewById(android.R.id.content);
        if (content != null) {
            Animation in = new ScaleAnimation(0.7f, 1f, 0.7f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            in.setDuration(ANIM_MS);
            content.startAnimation(in);
        }
    }

    /** Applies the shared state (cancel button shown or hidden); subclasses call it after finding their views. */
    public void initView() {
        applyCancelVisibility();
    }

    private void applyCancelVisibility() {
        if (getWindow().peekDecorView() == null) return;
        View cancel = findViewById(R.id.btn_cancel);
        if (cancel != null) cancel.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            if (mCancelClickListener != null) mCancelClickListener.onClick(this);
            else dismiss();
        } else if (v.getId() == R.id.btn_sure) {
            if (mConfirmClickListener != null) mConfirmClickListener.onClick(this);
            else dismiss();
        }
    }

    public AnimDialog setCancelText(String text) {
        mCancelText = text;
        return this;
    }

    public AnimDialog setConfirmText(String text) {
        mConfirmText = text;
        return this;
    }

    public AnimDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public AnimDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public AnimDialog showCancelButton(boolean show) {
        mShowCancel = show;
        applyCancelVisibility();
        return this;
    }

    /** Fades the dialog out, then closes it. */
    @Override
    public void dismiss() {
        View content = isShowing() ? getWindow().findViewById(android.R.id.content) : null;
        if (content == null) {
            dismissNoAnim();
            return;
        }
        if (mDismissing) return;
        mDismissing = true;
        Animation out = new AlphaAnimation(1f, 0f);
        out.setDuration(ANIM_MS);
        out.setFillAfter(true);
        content.startAnimation(out);
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissNoAnim();
            }
        }, ANIM_MS);
    }

    public void dismissNoAnim() {
        mDismissing = false;
        View content = getWindow().peekDecorView() == null ? null : getWindow().findViewById(android.R.id.content);
        if (content != null) content.clearAnimation();
        super.dismiss();
    }

    public interface OnSweetClickListener {
        void onClick(AnimDialog dialog);
    }
}
