/*
 * A Glide transformation that first center-crops to the target size, then rounds the corners. The
 * radius is converted to pixels once in the constructor and is the only state, so equals, hashCode
 * and the disk cache key all include it.
 */
package com.velneno.lib_common.util.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 居中裁剪后切成圆角，圆角半径单位为 dp
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final byte[] ID = "com.velneno.lib_common.util.glide.GlideRoundTransform".getBytes();
    private final int radius;

    public GlideRoundTransform(Context context, int radiusDp) {
        // Converts dp to pixels rounded to nearest, e.g. 8 dp at density 3 gives 24 px.
        radius = (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // Adding the radius as four bytes keeps results for different radii apart in the disk
        // cache.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        // This must agree with hashCode so that Glide's memory cache matches equal instances.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return GlideRoundTransform.class.getName().hashCode() * 31 + radius;
    }
}
