/*
 * Base for pens: subclasses must implement draw, and onTouchEvent returns false unless overridden.
 */
package com.velneno.module_tone.ui.mui.new_code;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class BasePen {

    /** 触摸事件类
     */
    public boolean onTouchEvent(MotionEvent event, Canvas canvas) {
        return false;
    }

    public abstract void draw(Canvas canvas);

}
