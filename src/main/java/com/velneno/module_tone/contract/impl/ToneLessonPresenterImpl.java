/*
 * Builds the two-page lesson pager and turns it to the page of the current lesson. Pages are
 * ordered by type, so the lesson type maps straight to a page index.
 */
package com.velneno.module_tone.contract.impl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velneno.lib_common.common.BaseFragmentViewPagerAdapter;
import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.module_tone.contract.ToneLessonContract;
import com.velneno.module_tone.model.FiftyLessonModel;
import com.velneno.module_tone.repository.impl.FiftyLessonRepositoryImpl;
import com.velneno.module_tone.ui.ToneLessonPageFragment;

import java.util.ArrayList;
import java.util.List;

public class ToneLessonPresenterImpl extends BasePresenterImpl<ToneLessonContract.view> implements ToneLessonContract.presenter {

    /** 第一页元音课 (类型 1)，第二页辅音课 (类型 2) */
    @Override
    public void createVpAdapter(FragmentManager fragmentManager) {
        List<Fragment> fragments = new ArrayList<>();
        for (int type = 1; type <= 2; type++) {
            Bundle bundle = new Bundle();
            // Each page fragment gets its lesson type in the bundle under this key.
            bundle.putInt("tone_bundle", type);
            fragments.add(ToneLessonPageFragment.getInstance(bundle));
        }
        viewInter.setVpAdapter(new BaseFragmentViewPagerAdapter(fragmentManager, fragments));
    }

    @Override
    public void setCurrentPage() {
        FiftyLessonModel lastLesson = new FiftyLessonRepositoryImpl().getLastLesson();
        // Null when there are no progress rows or no lessons, and the pager is then left where it
        // is.
        if (lastLesson != null) {
            // Type 1 maps to page 0 and type 2 to page 1; a current consonant lesson of type 2
            // opens page 1.
            viewInter.setCurrentPage(lastLesson.getLessonToneType() - 1);
        }
    }
}
