/*
 * Serves a caller-built list of ToneWordFragment pages to a ViewPager, one page per entry. Item
 * ids stay the default position, so once a position's fragment exists the FragmentManager
 * reattaches it instead of calling getItem again.
 */
package com.velneno.module_tone.ui.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velneno.module_tone.ui.ToneWordFragment;

import java.util.List;

/**
 * 发音表的页 (每种字母一页)
 */
public class ToneAdapter extends FragmentPagerAdapter {
    private final List<ToneWordFragment> fragments;

    public ToneAdapter(FragmentManager fm, List<ToneWordFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public ToneWordFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
