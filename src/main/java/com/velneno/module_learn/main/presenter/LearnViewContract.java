/*
 * Course list contract built on BaseView and SimpleBasePresenter rather than ViewInter and
 * BasePresenter.
 */
package com.velneno.module_learn.main.presenter;

import android.content.Context;

import com.velneno.lib_common.common.BaseView;
import com.velneno.lib_common.common.SimpleBasePresenter;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;

import java.util.List;

public interface LearnViewContract {

    interface View extends BaseView<Presenter> {

        void refreshCourse();
    }

    interface Presenter extends SimpleBasePresenter {
        /**
         * All three course methods need a Context and return ItemCourse lists directly. The view
         * only gets the parameterless refreshCourse signal.
         */
        List<ItemCourse> getCourseData(Context context);

        List<ItemCourse> getVideoData(Context context);

        List<ItemCourse> refreshCourseData(final Context context);

        void queryUser();

    }
}
