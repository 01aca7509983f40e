/*
 * Builds one study page per letter, sets the bottom letter indicator, and keeps the page list so
 * the view can fetch the fragment at a pager position.
 */
package com.velneno.module_tone.contract.impl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.db.dbModel.DbFifty;
import com.velneno.module_tone.contract.ToneStudyContract;
import com.velneno.module_tone.ui.ToneStudyPageFragment;
import com.velneno.module_tone.ui.adapter.ToneStudyPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ToneStudyPresenterImpl extends BasePresenterImpl<ToneStudyContract.view> implements ToneStudyContract.presenter {
    /**
     * Kept across calls so getCurrentFragment can reach the pages built last.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    /** 每个字母一页，底部是字母标题 */
    @Override
    public void createPageFragmentList(List<DbFifty> fiftyStudyModels) {
        // Cleared first so a repeat call replaces the pages instead of adding to them.
        fragments.clear();
        for (DbFifty fifty : fiftyStudyModels) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("tone_bundle", fifty);
            // Each page gets its letter in the bundle and its no.
            fragments.add(ToneStudyPageFragment.getInstance(bundle, fifty.getNo()));
        }
        viewInter.setIndicatorList(fiftyStudyModels);
        // Uses the view's activity, so the view must be attached when this runs.
        viewInter.addFragmentToVp(new ToneStudyPageAdapter(viewInter.getActivity().getSupportFragmentManager(), fragments));
    }

    @Override
    public ToneStudyPageFragment getCurrentFragment(int position) {
        // Guards both before any pages are built and for stale positions.
        if (position < 0 || position >= fragments.size()) {
            return null;
        }
        // The cast holds because createPageFragmentList adds only ToneStudyPageFragment instances.
        return (ToneStudyPageFragment) fragments.get(position);
    }
}
