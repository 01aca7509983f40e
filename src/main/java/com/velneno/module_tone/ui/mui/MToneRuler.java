/*
 * A view that draws a dashed cross in a 1dp grey stroke. It draws 13 horizontal dashes along the
 * vertical center and 13 vertical dashes along the horizontal center. Each dash is 10dp long and
 * is followed by a 10dp gap. onMeasure caches the center coordinates that onDraw reads.
 */
package com.velneno.module_tone.ui.mui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velneno.lib_common.util.DisplayUtil;

public class MToneRuler extends View {
    private Paint paint;
    private int width;
    private int height;
    private int centerWidth,centerHeight;
    private int itemSpace;
    public MToneRuler(Context context) {
        super(context);
        initView();

    }

    public MToneRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#979797"));
        paint.setStrokeWidth(DisplayUtil.dip2px(getContext(),1));
        // Serves as both the dash length and the gap length.
        itemSpace = DisplayUtil.dip2px(getContext(),10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        centerWidth = width/2;
        // Integer division: a height of 101 gives a center of 50.
        centerHeight = height/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画横线
        int startX = 0;
        for (int i = 0;i<13;i++){
            canvas.drawLine(startX,centerHeight,
                    startX + itemSpace,centerHeight,paint);
            // Steps by one dash plus one gap, so the 13 dashes always span 25 * itemSpace, for
            // example 250dp, whatever the view size.
            startX = startX+itemSpace*2;
        }
        //画竖线
        int startHeight = 0;
        for (int i = 0;i<13;i++){
            canvas.drawLine(centerWidth,startHeight,
                    centerWidth,startHeight+itemSpace,paint);
            // Vertical dashes start at the top edge and use the same spacing as the horizontal
            // ones.
            startHeight = startHeight+itemSpace*2;
        }
    }
}
