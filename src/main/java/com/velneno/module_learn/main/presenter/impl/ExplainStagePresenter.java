/*
 * Builds the filtered and sorted stage list for the explain-stage screen. getStageList subscribes
 * to NewStageModel's full stage list and keeps the stages that pass isMatchCondition. It then
 * sorts them through getStageByOrder and passes the result to the view. The subscription is
 * registered with addDisposable.
 */
package com.velneno.module_learn.main.presenter.impl;

import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.db.dbModel.DbTheme;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;
import com.velneno.lib_coremodel.repository.local.NewStageModel;
import com.velneno.module_learn.main.presenter.ExplainStageContract;
import com.velneno.module_learn.main.ui.ExplainStageFragment;
import com.velneno.module_learn.utils.StageComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExplainStagePresenter extends BasePresenterImpl<ExplainStageContract.view> implements ExplainStageContract.presenter {
    @Override
    public void getStageList(final DbTheme dbTheme, final String nLevel, final int isPass) {
        // The filtering runs inside the subscriber each time the model emits a list.
        addDisposable(NewStageModel.getInstance().getAllStageList().subscribe(itemStages -> {

            // 根据筛选条件筛选出结果
            List<ItemStage> filterResults = new ArrayList<>();
            for (ItemStage itemStage : itemStages) {
                if (isMatchCondition(itemStage, dbTheme, nLevel, isPass)) {
                    filterResults.add(itemStage);
                }
            }

            // 根据排序条件排序
            filterResults = getStageByOrder(filterResults, isPass);

            viewInter.setFilteredStageList(filterResults);
        }));
    }

    /**
     * A null theme or level applies no filter on that attribute. The level is compared as text, so
     * nLevel "3" matches a stage whose getnLevel() is 3. FINISH_SORT keeps only challenged stages,
     * NOT_FINISH_SORT keeps only unchallenged ones, and any other isPass value keeps every stage.
     */
    private boolean isMatchCondition(ItemStage is, DbTheme dbTheme, String nLevel, int isPass) {

        if (dbTheme != null) {
            if (!StringUtils.equals(is.getStage().getThemeId(), dbTheme.getThemeId())) {
                return false;
            }
        }
        if (nLevel != null) {
            if (!StringUtils.equals(String.valueOf(is.getStage().getnLevel()), nLevel)) {
                return false;
            }
        }

        if (isPass == ExplainStageFragment.FINISH_SORT) {
            return is.isChallenged();
        } else if (isPass == ExplainStageFragment.NOT_FINISH_SORT) {
            return !is.isChallenged();
        }

        return true;
    }

    @Override
    public List<ItemStage> getStageByOrder(List<ItemStage> list, int isPass) {

        // The order depends on both isPass and the user's pro state, which StageComparator takes.
        boolean isPro = AppStateManager.getInstance().isPRO();
        // Sorts the given list in place, so the returned list is the same object as the argument.
        Collections.sort(list, new StageComparator(isPass, isPro));

        return list;
    }

}
