package com.pribevo.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a network image into an ImageView.
 */
public class VollyManager {

	public static void displayImg(ImageView imageView, String url, Context context) {
		Glide.with(context).load(url).into(imageView);
	}
}
