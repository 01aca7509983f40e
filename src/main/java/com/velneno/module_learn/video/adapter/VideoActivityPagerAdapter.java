/*
 * Serves a caller-supplied list of fragments as pager pages. Titles are taken by index from a
 * fixed list of three, for a TabLayout linked to the pager.
 */
package com.velneno.module_learn.video.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 视频课页面的简介/目录/评论三页，标题供 TabLayout.setupWithViewPager 使用
 */
public class VideoActivityPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"简介", "目录", "评论"};
    private final List<Fragment> fragmentList;

    public VideoActivityPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        // With BEHAVIOR_SET_USER_VISIBLE_HINT, off-screen fragments are told through
        // setUserVisibleHint, and their lifecycle is not capped below RESUMED.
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

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages beyond the third have no title: a fourth fragment gets null.
        return position < TITLES.length ? TITLES[position] : null;
    }
}
