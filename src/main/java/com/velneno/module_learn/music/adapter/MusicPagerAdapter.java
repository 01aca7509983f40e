/*
 * Pager adapter that serves a fixed list of fragments for the song playback page.
 */
package com.velneno.module_learn.music.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 歌曲播放页的原唱/教学两页
 */
public class MusicPagerAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list itself is kept, so a position always returns the same Fragment instance,
     * and the list size sets the page count.
     */
    private final List<Fragment> fragmentList;

    public MusicPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT makes the pager call setUserVisibleHint on page
        // fragments, so they can tell when they are the visible page.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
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
