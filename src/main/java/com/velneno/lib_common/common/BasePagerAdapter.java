/*
 * FragmentPagerAdapter over a list of fragments that records whichever fragment the pager makes
 * primary, so getCurrentFragment returns the page on screen.
 */
package com.velneno.lib_common.common;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment 列表的 ViewPager 适配器，记录当前显示的 Fragment
 */
public class BasePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragmentList;
    private Fragment currentFragment;

    public BasePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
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
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Before the pager's first call here, getCurrentFragment returns null.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
