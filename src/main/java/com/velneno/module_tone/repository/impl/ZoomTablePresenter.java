/*
 * Loads every alphabet row from the language database, groups consecutive rows that share a
 * consonant into sublists, and passes the list of groups to the view. Grouping goes by adjacency
 * in load order, so a consonant that comes back after a different one starts a new group.
 */
package com.velneno.module_tone.repository.impl;

import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.dbModel.DbAlphabetModel;
import com.velneno.module_tone.model.AlphabetBean;
import com.velneno.module_tone.repository.ZoomTableContract;

import java.util.ArrayList;
import java.util.List;

public class ZoomTablePresenter extends BasePresenterImpl<ZoomTableContract.view>
    implements ZoomTableContract.presenter {

  @Override public void buildAlphabetList() {
    List<DbAlphabetModel> dbZoomTables = LanguageDBManager.getDaoSession(viewInter.getActivityContext())
        .getDbAlphabetModelDao()
        .loadAll();
    List<List<AlphabetBean>> lists = new ArrayList<>();
    lists.add(new ArrayList<>());

    // group consecutive rows that share the same consonant
    String str = dbZoomTables.get(0).getConsonant();
    // k is the index of the group currently being filled, and it always points at the last group
    // in lists.
    int k = 0;
    for (int i = 0; i < dbZoomTables.size(); i++) {
      List<AlphabetBean> strings = lists.get(k);
      DbAlphabetModel dbAlphabetModel = dbZoomTables.get(i);

      // For consonants A, A, B, A in load order, this gives the groups [A, A], [B], [A].
      if (dbAlphabetModel.getConsonant().equals(str)){
        strings.add(new AlphabetBean(dbAlphabetModel));
      } else {
        str = dbAlphabetModel.getConsonant();
        List<AlphabetBean> newArrayList = new ArrayList<>();
        lists.add(newArrayList);
        k++;
        newArrayList.add(new AlphabetBean(dbAlphabetModel));
      }
    }
    viewInter.setZoomTable(lists);
  }
}
