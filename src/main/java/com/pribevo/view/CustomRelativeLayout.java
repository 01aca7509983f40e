package com.pribevo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The translator's main layer (a plain RelativeLayout that takes clicks).
 */
public class CustomRelativeLayout extends RelativeLayout {

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
