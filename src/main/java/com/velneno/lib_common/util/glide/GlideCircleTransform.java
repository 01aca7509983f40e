/*
 * A Glide transformation that crops bitmaps to a circle with circleCrop. It has no settings, so
 * every instance counts as the same transformation: equals, hashCode and the disk cache key depend
 * only on the class.
 */
package com.velneno.lib_common.util.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 把图片裁成圆形（头像）
 */
public class GlideCircleTransform extends BitmapTransformation {
    /**
     * The class name bytes feed the disk cache key, which keeps cached results apart from those of
     * other transformations.
     */
    private static final byte[] ID = "com.velneno.lib_common.util.glide.GlideCircleTransform".getBytes();

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return GlideCircleTransform.class.getName().hashCode();
    }
}
