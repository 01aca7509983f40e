/*
 * BasePagerAdapter that keeps the list it was given and returns that same list. Callers can add
 * fragments to it and then call notifyDataSetChanged so the pager shows them.
 */
package com.velneno.lib_common.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 可以取回（并追加）Fragment 列表的 ViewPager 适配器；追加后调用 notifyDataSetChanged
 */
public class BaseFragmentViewPagerAdapter extends BasePagerAdapter {
    private final List<Fragment> fragmentList;

    public BaseFragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
        this.fragmentList = fragmentList;
    }

    public List<Fragment> getFragmentList() {
        return fragmentList;
    }
}
