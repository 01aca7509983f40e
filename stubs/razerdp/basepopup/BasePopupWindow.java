// Stand-in for BasePopup 2.x (razerdp.basepopup.BasePopupWindow), built on android.widget.PopupWindow.
// As in 2.x, the content view is inflated inside the constructor, so subclasses can find views right after super(context).
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context context;
    private final FrameLayout container;
    private final View contentView;
    private final PopupWindow popupWindow;
    private OnDismissListener onDismissListener;
    private boolean backPressEnable = true;
    private boolean dismissing, closing;

    public BasePopupWindow(Context context) {
        this.context = context;
        container = new FrameLayout(context) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // A touch on the dimmed area around the content closes the popup.
                if (event.getAction() == MotionEvent.ACTION_UP) dismiss();
                // Any finished touch outside the content dismisses, and nothing here turns that
                // off, whereas BasePopup 2.x lets setAllowDismissWhenTouchOutside disable it.
                return true;
            }
        };
        container.setBackgroundColor(0x80000000);
        contentView = onCreateContentView();
        if (contentView != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            FrameLayout.LayoutParams flp = lp == null
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new FrameLayout.LayoutParams(lp);
            if (lp instanceof FrameLayout.LayoutParams) flp.gravity = ((FrameLayout.LayoutParams) lp).gravity;
            if (flp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) flp.gravity = Gravity.CENTER;
            contentView.setClickable(true);
            container.addView(contentView, flp);
        }
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true) {
            @Override
            public void dismiss() {
                // The window itself asks to close on the back key: honour setBackPressEnable and animate.
                if (closing) super.dismiss();
                else if (backPressEnable) BasePopupWindow.this.dismiss();
            }
        };
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissing = false;
                BasePopupWindow.this.onDismiss();
            }
        });
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /** Inflates a layout for onCreateContentView, keeping its root layout params. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindowFullScreen(boolean fullScreen) {
        popupWindow.setClippingEnabled(!fullScreen);
    }

    public void setBackPressEnable(boolean enable) {
        backPressEnable = enable;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public boolean isShowing() {
        return popupWindow.isShowing() && !dismissing;
    }

    public void showPopupWindow() {
        if (isShowing()) return;
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) return;
        final View anchor = activity.getWindow().getDecorView();
        if (anchor.getWindowToken() == null) {
            // The window is not attached yet (e.g. called from onCreate): show once it is.
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    if (anchor.getWindowToken() != null) show(anchor);
                }
            });
            return;
        }
        show(anchor);
    }

    private void show(View anchor) {
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        Animation anim = onCreateShowAnimation();
        if (anim != null && contentView != null) contentView.startAnimation(anim);
    }

    /** Plays the dismiss animation, then closes the window. */
    public void dismiss() {
        if (!popupWindow.isShowing() || dismissing) return;
        Animation anim = onCreateDismissAnimation();
        if (anim == null || contentView == null) {
            close();
            return;
        }
        dismissing = true;
        contentView.startAnimation(anim);
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) close();
            }
        }, Math.max(0, anim.getDuration()));
    }

    private void close() {
        closing = true;
        try {
            popupWindow.dismiss();
        } finally {
            closing = false;
        }
    }

    /** Called once the window has closed; subclasses that override it call super. */
    public void onDismiss() {
        if (onDismissListener != null) onDismissListener.onDismiss();
    }

    private static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /**
     * A plain interface here, whereas BasePopup's OnDismissListener is an abstract class that also
     * offers onBeforeDismiss, which can veto the dismiss.
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
