/*
 * Shows a fixed set of five pages, each an ImageView created on demand with the same drawable. The
 * page view itself is the key object PagerAdapter uses to track pages.
 */
package com.velneno.module_learn.video.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velneno.module_learn.R;

/**
 * 精品课详情的五张介绍图，与页面下方的五个指示点对应
 */
public class QualityDetailViewPagerAdapter extends PagerAdapter {
    /**
     * Must stay equal to the number of indicator dots below the pager.
     */
    private static final int PAGE_COUNT = 5;

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Holds because instantiateItem returns the ImageView it added.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Position is ignored: every page shows quality_introduce.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(R.drawable.quality_introduce);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem added for this page.
        container.removeView((View) object);
    }
}
