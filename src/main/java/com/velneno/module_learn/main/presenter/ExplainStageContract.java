/*
 * Contract for a stage list screen whose presenter loads stages for a theme, a source type and a
 * user stage, and filters stage lists by order.
 */
package com.velneno.module_learn.main.presenter;

import android.view.View;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_common.db.dbModel.DbTheme;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;

import java.util.List;

public interface ExplainStageContract {
    interface view extends ViewInter {

        void setFilteredStageList(List<ItemStage> filteredList);

        void onFloatingUp(View view);
    }

    /**
     * getStageByOrder takes the full list and returns the filtered one synchronously, whereas
     * getStageList returns void. Its parameter named categoryId is a DbTheme object.
     */
    interface presenter extends BasePresenter<view> {
        /**
         * 根据categoryId获取stageList
         */
        void getStageList(DbTheme categoryId, String sourceType, int userStage);

        /**
         * 根据order筛选stageList
         */
        List<ItemStage> getStageByOrder(List<ItemStage> totalList, final int order);
    }
}
