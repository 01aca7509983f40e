/*
 * Pager adapter over four fixed drawables. Each page is an ImageView that is created when it is
 * paged in and removed when it is paged out.
 */
package com.pribevo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velneno.korean.R;

/**
 * 首次启动的引导页: four full-screen pictures.
 */
public class IndexAdapter extends PagerAdapter {

	private static final int[] GUIDES = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3,
			R.drawable.guide4 };
	private Context context;

	public IndexAdapter(Context context) {
		this.context = context;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// Position indexes GUIDES directly; the pager asks only for positions below getCount,
		// which here means 0 to 3.
		image.setImageResource(GUIDES[position]);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return GUIDES.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check matches
		// them.
		return view == object;
	}
}
