/*
 * Builds the word-list adapter for one tone type by loading the matching entries and handing the
 * type and the list to a new adapter.
 */
package com.velneno.module_tone.contract.impl;

import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.db.dbModel.DbFifty;
import com.velneno.module_tone.contract.ToneWordContract;
import com.velneno.module_tone.repository.impl.FiftyRepositoryImpl;
import com.velneno.module_tone.ui.adapter.ToneWordAdapter;

import java.util.List;

public class ToneWordPresenter extends BasePresenterImpl implements ToneWordContract.presenter {


    @Override public ToneWordAdapter<DbFifty> createAdapter(int toneType) {

        // A new repository is made on each call, and the list is loaded before the adapter is
        // returned.
        List<DbFifty> list = new FiftyRepositoryImpl().getFiftyByType(toneType);
        ToneWordAdapter<DbFifty> adapter = new ToneWordAdapter<>();
        adapter.setObjectList(toneType, list);
        return adapter;
    }
}
