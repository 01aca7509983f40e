/*
 * Declares a presenter for SongRankingListContract that adds no members of its own and relies on
 * what BasePresenterImpl supplies.
 */
package com.velneno.module_learn.music.presenter.impl;

import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.module_learn.music.presenter.SongRankingListContract;

public class SongRankingListImpl extends BasePresenterImpl<SongRankingListContract.View> implements SongRankingListContract.Presenter {


}
