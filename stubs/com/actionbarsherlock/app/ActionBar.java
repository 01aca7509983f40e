// Stands in for ActionBarSherlock's ActionBar: a bar drawn by the activity itself (over the top of
// its content) that shows a custom view on a background.
package com.actionbarsherlock.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ActionBar {

    public static final int DISPLAY_SHOW_CUSTOM = 0x10;

    final FrameLayout barView;
    private int displayOptions;

    ActionBar(Context context) {
        barView = new FrameLayout(context);
    }

    public void setDisplayOptions(int options) {
        displayOptions = options;
    }

    public void setCustomView(View view) {
        barView.removeAllViews();
        barView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBackgroundDrawable(Drawable d) {
        barView.setBackgroundDrawable(d);
    }

    public int getHeight() {
        return barView.getHeight();
    }
}
