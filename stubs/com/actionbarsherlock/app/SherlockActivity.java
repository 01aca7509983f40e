// Stands in for ActionBarSherlock's SherlockActivity: the content view is shown with the support
// action bar laid over its top.
package com.actionbarsherlock.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class SherlockActivity extends Activity {

    private ActionBar actionBar;

    public ActionBar getSupportActionBar() {
        if (actionBar == null) {
            // Call this before setContentView: requesting the feature afterwards throws, while
            // ActionBarSherlock accepts either order.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            actionBar = new ActionBar(this);
        }
        return actionBar;
    }

    @Override
    public void setContentView(View view) {
        if (actionBar == null) {
            super.setContentView(view);
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(actionBar.barView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        super.setContentView(root);
    }
}
