/*
 * Loads images with Glide into image views, either plainly or with one drawable reused as both
 * placeholder and error image.
 */
package com.velneno.lib_coremodel.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 加载网络图片
 */
public class ImageLoader {

    public static void setImage(Context context, View imageView, String url) {
        // The view is cast to `ImageView`, so passing any other view type fails with a
        // `ClassCastException`.
        Glide.with(context).load(url).into((ImageView) imageView);
    }

    /**
     * 加载失败或加载中显示 placeholderId
     */
    public static void setImage(Context context, ImageView imageView, String url, int placeholderId) {
        Glide.with(context).load(url).placeholder(placeholderId).error(placeholderId).into(imageView);
    }
}
