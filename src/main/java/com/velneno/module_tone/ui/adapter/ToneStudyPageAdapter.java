/*
 * Feeds a ViewPager from a fragment list that the caller edits through getFragments, and
 * identifies pages by fragment instance rather than by position.
 */
package com.velneno.module_tone.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 学习 / 测验的页。页可以插入 (getFragments().add 后 notifyDataSetChanged)，所以按 Fragment 而不是位置识别
 */
public class ToneStudyPageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public ToneStudyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * FragmentPagerAdapter tags retained fragments by this id, so an instance-based id keeps an
     * inserted page from picking up the fragment cached at its old position.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    /**
     * A fragment still in the list reports its current index; one that was removed returns
     * POSITION_NONE so the pager drops it.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
