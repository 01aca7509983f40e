// Stands in for FadingActionBar's ActionBarSherlock helper (with this app's setActionBarLayoutView):
// the content layout's list gets the header layout as its first row, and the action bar background
// (and the given layout view) fade in as the header scrolls away.
package com.manuelpeinado.fadingactionbar.extras.actionbarsherlock;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;

public class FadingActionBarHelper {

    private int actionBarBackgroundRes;
    private int headerLayoutRes;
    private int contentLayoutRes;
    private View layoutView;
    private View header;
    private Drawable background;

    public FadingActionBarHelper actionBarBackground(int drawableRes) {
        actionBarBackgroundRes = drawableRes;
        return this;
    }

    public FadingActionBarHelper setActionBarLayoutView(View view) {
        layoutView = view;
        return this;
    }

    public FadingActionBarHelper headerLayout(int layoutRes) {
        headerLayoutRes = layoutRes;
        return this;
    }

    public FadingActionBarHelper contentLayout(int layoutRes) {
        contentLayoutRes = layoutRes;
        return this;
    }

    public View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(contentLayoutRes, null);
        ListView list = (ListView) content.findViewById(android.R.id.list);
        header = inflater.inflate(headerLayoutRes, list, false);
        // The header simply scrolls with the list here, with no parallax, unlike FadingActionBar,
        // which also shifts the header as it scrolls for a parallax effect.
        list.addHeaderView(header, null, false);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem > 0) {
                    setAlpha(255);
                } else if (header.getHeight() > 0) {
                    // Full opacity comes only once the header has scrolled off by its whole
                    // height, where FadingActionBar reaches it after the header height minus the
                    // action bar height.
                    setAlpha(Math.min(255, -header.getTop() * 255 / header.getHeight()));
                }
            }
        });
        background = context.getResources().getDrawable(actionBarBackgroundRes).mutate();
        return content;
    }

    public void initActionBar(Activity activity) {
        setAlpha(0);
        ((SherlockActivity) activity).getSupportActionBar().setBackgroundDrawable(background);
    }

    private void setAlpha(int alpha) {
        background.setAlpha(alpha);
        if (layoutView != null && layoutView.getBackground() != null) {
            layoutView.getBackground().mutate().setAlpha(alpha);
        }
    }
}
