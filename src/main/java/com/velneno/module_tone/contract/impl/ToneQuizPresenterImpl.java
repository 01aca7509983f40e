/*
 * Turns a lesson's letters into quiz pages. For each letter it builds two questions, each with up
 * to three wrong choices drawn at random from all letters of the same type, wraps each question in
 * a fragment, and hands the fragments and questions to the view in the same order.
 */
package com.velneno.module_tone.contract.impl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.db.dbModel.DbFifty;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.module_tone.contract.ToneQuizContract;
import com.velneno.module_tone.model.TestModel;
import com.velneno.module_tone.repository.impl.FiftyRepositoryImpl;
import com.velneno.module_tone.ui.adapter.ToneStudyPageAdapter;
import com.velneno.module_tone.ui.tone_test.SelectOtherFragment;
import com.velneno.module_tone.ui.tone_test.SelectToneFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToneQuizPresenterImpl extends BasePresenterImpl<ToneQuizContract.view> implements ToneQuizContract.presenter {

    /**
     * 每个字母两题：听音选字母 (SelectToneFragment) 和看字母选读音 (SelectOtherFragment)。
     * 干扰项是同类型的其它三个字母。
     */
    @Override
    public void createToneQuiz(List<DbFifty> fiftyStudyModels, FragmentManager fragmentManager) {
        // The letter type comes from the first letter's lesson, so the list must not be empty and
        // all letters are taken as one lesson's; get(0) throws on an empty list.
        List<DbFifty> sameType = new FiftyRepositoryImpl().getFiftyByType(FiftyRepositoryImpl.typeOfLesson(fiftyStudyModels.get(0).getLesson()));
        List<TestModel> testModels = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        for (DbFifty answer : fiftyStudyModels) {
            // i = 0 builds the listen-and-pick-letter page, i = 1 the see-letter-pick-sound page.
            for (int i = 0; i < 2; i++) {
                List<DbFifty> option = new ArrayList<>();
                // The candidates are rebuilt and reshuffled for each question, so a letter's two
                // questions draw their wrong choices separately.
                for (DbFifty fifty : sameType) {
                    // Letters are compared by no, so only the answer itself is left out.
                    if (!StringUtils.equals(fifty.getNo(), answer.getNo())) {
                        option.add(fifty);
                    }
                }
                Collections.shuffle(option);
                // At most three wrong choices; a type with only three letters gives two. The
                // sublist is copied so the question owns its list. A lesson of 5 letters yields 10
                // pages.
                TestModel testModel = new TestModel(answer, new ArrayList<>(option.subList(0, Math.min(3, option.size()))));
                Bundle bundle = new Bundle();
                bundle.putParcelable("tone_quiz", testModel);
                fragments.add(i == 0 ? SelectToneFragment.getInstance(bundle) : SelectOtherFragment.getInstance(bundle));
                testModels.add(testModel);
            }
        }
        viewInter.setVpAdapter(new ToneStudyPageAdapter(fragmentManager, fragments), testModels);
    }
}
