package com.pribevo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView of the tone gallery (GalleryLayout keeps a field of this type).
 */
public class ImageViewBorder extends ImageView {

	public ImageViewBorder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
