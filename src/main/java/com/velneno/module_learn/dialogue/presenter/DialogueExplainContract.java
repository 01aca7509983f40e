/*
 * Contract for the dialogue explanation screen: the presenter picks a fragment for a position and
 * finds its stage item, while the view creates either the original-text fragment or the
 * explanation fragment.
 */
package com.velneno.module_learn.dialogue.presenter;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;

public interface DialogueExplainContract {
    interface Presenter extends BasePresenter<View> {


        void createFragment(int position);

        ItemStage findItemStage(int position);
    }

    interface View extends ViewInter {
        void createOriginalFragment();

        void createExplainFragment();
    }
}
