/*
 * Chooses which fragment a stage's dialogue screen shows. createFragment looks the stage up by id
 * and, when the stage exists and a view is attached, asks for the explanation fragment if the
 * has-explain flag passes CheckUtil.checkDBTrue, and for the original fragment otherwise. When
 * either is missing, no fragment is created. findItemStage returns the same lookup result, which
 * may be null.
 */
package com.velneno.module_learn.dialogue.presenter.impl;

import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;
import com.velneno.lib_coremodel.repository.local.NewStageModel;
import com.velneno.module_learn.dialogue.presenter.DialogueExplainContract;

public class DialogueExplainPresenterImpl extends BasePresenterImpl<DialogueExplainContract.View> implements DialogueExplainContract.Presenter {


    @Override
    public void createFragment(int stageId) {
        ItemStage itemStage = NewStageModel.getInstance().getStageById(stageId);
        if (itemStage != null) {
            if (viewInter != null){
                if (CheckUtil.checkDBTrue(itemStage.getStage().getHasExplain())) {
                    viewInter.createExplainFragment();
                }else {
                    viewInter.createOriginalFragment();
                }
            }
        }
    }


    @Override
    public ItemStage findItemStage(int stageId) {
        return NewStageModel.getInstance().getStageById(stageId);
    }
}
