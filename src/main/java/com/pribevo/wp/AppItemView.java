/*
 * Builds one offer-wall row by inflating a layout and filling in an AdInfo's name and text. One
 * lazily created instance serves all callers.
 */
package com.pribevo.wp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.saypth.AdInfo;

import com.velneno.korean.R;

/**
 * A row of the offer wall: the offer's name and text.
 */
public class AppItemView {

	private static AppItemView instance;

	/**
	 * Created on first call and reused after that.
	 */
	public static AppItemView getInstance() {
		if (instance == null) {
			instance = new AppItemView();
		}
		return instance;
	}

	public View getAdapterView(Context context, AdInfo adInfo, int width, int height) {
		// Inflates a new view on every call with no parent, so no view is reused and the root's
		// layout params wait for the list to add the row.
		View view = LayoutInflater.from(context).inflate(R.layout.waps_ad_item, null);
		((TextView) view.findViewById(R.id.adName)).setText(adInfo.getAdName());
		((TextView) view.findViewById(R.id.adText)).setText(adInfo.getAdText());
		return view;
	}
}
