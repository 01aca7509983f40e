/*
 * Builds the two-page pronunciation table (vowels, then consonants) and clears the selection on
 * the pages the user is not viewing.
 */
package com.velneno.module_tone.contract.impl;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.module_tone.contract.TonePronunciationContract;
import com.velneno.module_tone.ui.ToneWordFragment;
import com.velneno.module_tone.ui.adapter.ToneAdapter;

import java.util.ArrayList;
import java.util.List;

public class TonePronunciationPresenterImpl extends BasePresenterImpl<TonePronunciationContract.view> implements TonePronunciationContract.presenter {

    /** 第一页元音 (类型 1)，第二页辅音 (类型 2) */
    @Override
    public ToneAdapter createTonePage(FragmentManager fragmentManager) {
        List<ToneWordFragment> fragments = new ArrayList<>();
        for (int type = 1; type <= 2; type++) {
            Bundle bundle = new Bundle();
            // The page fragment reads its type under this key.
            bundle.putInt("tone_type", type);
            fragments.add(ToneWordFragment.getInstance(bundle));
        }
        return new ToneAdapter(fragmentManager, fragments);
    }

    @Override
    public void refreshTonePage(int page, ToneAdapter adapter) {
        // Walks every page of the adapter, not just the neighbours of page.
        for (int i = 0; i < adapter.getCount(); i++) {
            ToneWordFragment fragment = adapter.getItem(i);
            // Pages whose view is not created yet are skipped; with two pages and page 1, only
            // page 0 is refreshed, and only if its view exists.
            if (i != page && fragment.getView() != null) {
                fragment.refreshPage();
            }
        }
    }
}
