/*
 * Contract for one lesson's quiz: the presenter turns the lesson's letters into question pages and
 * hands them to the view with their questions.
 */
package com.velneno.module_tone.contract;

import androidx.fragment.app.FragmentManager;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_common.db.dbModel.DbFifty;
import com.velneno.module_tone.model.TestModel;
import com.velneno.module_tone.ui.adapter.ToneStudyPageAdapter;

import java.util.List;

/**
 * 一课的测验
 */
public interface ToneQuizContract {
    interface view extends ViewInter {
        /**
         * ToneQuizPresenterImpl passes one TestModel per page, in page order, so index i of
         * testModels belongs to page i.
         */
        void setVpAdapter(ToneStudyPageAdapter adapter, List<TestModel> testModels);
    }

    interface presenter extends BasePresenter<view> {
        void createToneQuiz(List<DbFifty> fiftyStudyModels, FragmentManager fragmentManager);
    }
}
