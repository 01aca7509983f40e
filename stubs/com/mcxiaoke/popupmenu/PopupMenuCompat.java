// Stands in for mcxiaoke's PopupMenuCompat: android.widget.PopupMenu that remembers whether it is
// showing.
package com.mcxiaoke.popupmenu;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class PopupMenuCompat {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    private final PopupMenu popupMenu;
    private boolean showing;

    public PopupMenuCompat(Context context, View anchor) {
        popupMenu = new PopupMenu(context, anchor);
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                showing = false;
            }
        });
    }

    public void inflate(int menuRes) {
        popupMenu.inflate(menuRes);
    }

    public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return listener.onMenuItemClick(item);
            }
        });
    }

    public void show() {
        popupMenu.show();
        showing = true;
    }

    public void dismiss() {
        popupMenu.dismiss();
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
