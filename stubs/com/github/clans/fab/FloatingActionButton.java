// Stand-in for the clans FloatingActionButton library's FloatingActionButton (com.github.clans:fab,
// not served by the registry): a button that shows its label (android:text) inside a FloatingActionMenu.
package com.github.clans.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FloatingActionButton extends Button {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
