/*
 * Horizontal strip that rebuilds its children from a GallaryAdapter. setAdapter clears the old
 * views, asks the adapter for one view per item, and adds each one as a square cell with an equal
 * margin on every side.
 */
package com.pribevo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.velneno.korean.R;
import com.pribevo.adapter.GallaryAdapter;
import com.pribevo.utils.Utils;

public class GalleryLayout extends LinearLayout {

	private Context context;
	private GallaryAdapter adapter;
	private ImageViewBorder selectedIamge;

	public GalleryLayout(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	public void setAdapter(GallaryAdapter adapter) {
		this.removeAllViews();
		this.adapter = adapter;
		// The adapter is read once, so items added to it later only show after setAdapter is
		// called again.
		for (int i = 0; i < adapter.getCount(); i++) {
			Object object = adapter.getItem(i);
			// No view is passed in for reuse and no parent is given, so a new view is requested
			// for every position.
			View view = adapter.getView(i, null, null);
			setOrientation(LinearLayout.HORIZONTAL);
			// Width and height both come from letter_item_height, which makes every cell square.
			LayoutParams params = new LayoutParams(
					(int) (context.getResources()
							.getDimension(R.dimen.letter_item_height)),
					(int) (context.getResources()
							.getDimension(R.dimen.letter_item_height)));
			// 4 dp on each side, converted to pixels with Utils.dip2px.
			params.setMargins(Utils.dip2px(context, 4),
					Utils.dip2px(context, 4), Utils.dip2px(context, 4),
					Utils.dip2px(context, 4));
			addView(view, params);
		}
	}
}
