/*
 * Contract for the letter spelling table, built by the presenter and shown by the view.
 */
package com.velneno.module_tone.repository;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.module_tone.model.AlphabetBean;

import java.util.List;

/**
 * 字母拼读表
 */
public interface ZoomTableContract {
    interface view extends ViewInter {
        /**
         * Rows of cells, each cell one AlphabetBean.
         */
        void setZoomTable(List<List<AlphabetBean>> alphabetBeans);
    }

    interface presenter extends BasePresenter<view> {
        void buildAlphabetList();
    }
}
