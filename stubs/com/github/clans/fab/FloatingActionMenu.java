// Stand-in for the clans FloatingActionButton library's FloatingActionMenu (com.github.clans:fab,
// not served by the registry): a vertical group whose last child is a round menu button; tapping it
// shows or hides the other children (the FloatingActionButtons).
package com.github.clans.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class FloatingActionMenu extends LinearLayout {
    private final Button menuButton;
    private boolean opened;
    private boolean closedOnTouchOutside;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        menuButton = new Button(context);
        menuButton.setText("+");
        menuButton.setOnClickListener(v -> toggle());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(menuButton);
        setItemsVisible(false);
    }

    private void toggle() {
        opened = !opened;
        setItemsVisible(opened);
        menuButton.setText(opened ? "×" : "+");
    }

    private void setItemsVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != menuButton) child.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setClosedOnTouchOutside(boolean close) {
        closedOnTouchOutside = close;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (closedOnTouchOutside && opened && event.getAction() == MotionEvent.ACTION_DOWN) {
            toggle();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Both methods ignore the animate flag in this stub and switch visibility at once, whereas the
     * library animates the menu button when the flag is true.
     */
    public void showMenuButton(boolean animate) {
        menuButton.setVisibility(VISIBLE);
    }

    public void hideMenuButton(boolean animate) {
        if (opened) toggle();
        menuButton.setVisibility(GONE);
    }
}
