/*
 * Contract for one page of the pronunciation table, whose presenter builds the list adapter for
 * one letter type.
 */
package com.velneno.module_tone.contract;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_common.db.dbModel.DbFifty;
import com.velneno.module_tone.ui.adapter.ToneWordAdapter;

/**
 * 发音表的一页 (一种类型的字母)
 */
public interface ToneWordContract {
    interface view extends ViewInter {
    }

    interface presenter extends BasePresenter {
        ToneWordAdapter<DbFifty> createAdapter(int toneType);
    }
}
