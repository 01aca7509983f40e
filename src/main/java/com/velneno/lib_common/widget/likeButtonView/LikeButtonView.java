/*
 * ImageView that toggles between the system on and off star drawables. A click scales it to 1.3
 * and back over 120ms each way.
 */
package com.velneno.lib_common.widget.likeButtonView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 收藏按钮：点击切换收藏状态（带一次缩放动画）并回调新状态；setIsChecked 只改显示，不回调
 */
public class LikeButtonView extends AppCompatImageView {
    private boolean isChecked;
    private OnCollectionListener collectionListener;

    public interface OnCollectionListener {
        void onCollection(boolean isChecked);
    }

    public LikeButtonView(Context context) {
        this(context, null);
    }

    public LikeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets the initial unchecked image.
        setIsChecked(false);
        setOnClickListener(v -> {
            // The state flips before the listener call, so the listener receives the new value.
            setIsChecked(!isChecked);
            animate().scaleX(1.3f).scaleY(1.3f).setDuration(120)
                    .withEndAction(() -> animate().scaleX(1f).scaleY(1f).setDuration(120).start()).start();
            if (collectionListener != null)
                collectionListener.onCollection(isChecked);
        });
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
        setImageResource(checked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    public void setCollectionListener(OnCollectionListener collectionListener) {
        this.collectionListener = collectionListener;
    }
}
