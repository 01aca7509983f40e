/*
 * Pager adapter that serves a fixed list of fragments for the review page.
 */
package com.velneno.module_learn.review.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 复习页（生词本 / 已学单词）的 ViewPager 适配器。
 */
public class WordPagerAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is kept as it is; its order gives the page positions and its size the page
     * count.
     */
    private final List<Fragment> fragmentList;

    public WordPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT moves only the visible page to RESUMED; the other
        // pages stay at most STARTED, so onResume marks which page is shown.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
