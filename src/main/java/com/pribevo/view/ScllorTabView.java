/*
 * Draws a single colored bar, one tab wide less a margin on each side, at a horizontal position
 * set by the pager's page index plus the scroll fraction. Each setter stores its value and calls
 * invalidate, so onDraw repaints from the latest state.
 */
package com.pribevo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚动Tab: the underline below a row of equal tabs that follows the pager (setOffset).
 */
public class ScllorTabView extends View {

	/**
	 * Defaults to 1, so the bar spans the whole width until setTabNum is called.
	 */
	private int tabNum = 1;
	private int currentTab;
	private float offset;
	private float leftMargin;
	private int startColor = Color.WHITE;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ScllorTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabNum(int tabNum) {
		this.tabNum = tabNum;
		invalidate();
	}

	/** 下划线两侧留出的宽度 */
	public void setLeftMargin(float leftMargin) {
		this.leftMargin = leftMargin;
		invalidate();
	}

	public void setSelectedColor(int startColor, int endColor) {
		this.startColor = startColor;
		invalidate();
	}

	public void setOffset(int position, float offset) {
		// position is the left page index and offset is the scroll fraction from 0 to 1, as a
		// pager scroll callback gives them.
		this.currentTab = position;
		this.offset = offset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float tabWidth = getWidth() / (float) tabNum;
		// Example: width 300 with 3 tabs gives tabWidth 100. Position 1, offset 0.5 and margin 10
		// give left = 1.5 × 100 + 10 = 160.
		float left = (currentTab + offset) * tabWidth + leftMargin;
		// Continuing the example, right = 160 + 100 − 20 = 240, an 80-pixel bar.
		float right = left + tabWidth - 2 * leftMargin;
		paint.setColor(startColor);
		// max keeps the rectangle from inverting when 2 × leftMargin exceeds tabWidth; the bar
		// then collapses to zero width.
		canvas.drawRect(left, 0, Math.max(left, right), getHeight(), paint);
	}
}
