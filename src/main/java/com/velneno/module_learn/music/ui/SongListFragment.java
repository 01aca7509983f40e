/*
 * Displays one song ranking page, choosing which ranking to load from the integer "current_type"
 * argument: week, all-time or new. Setup sends the matching presenter query, and on the week page
 * it also requests the list of periods. The presenter replies through the view callbacks, and each
 * of them replaces the adapter. The all-time list and the period list are also forwarded to the
 * host when it is a SongRankingListActivity, and that activity calls back into queryPeriods to
 * reload the week ranking for a chosen period. Tapping a row opens the player through the router
 * once the login check passes.
 */
package com.velneno.module_learn.music.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.lib_common.common.BaseFindFragment;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.module_learn.R;
import com.velneno.module_learn.model.PeriodBean;
import com.velneno.module_learn.model.SongRankingBean;
import com.velneno.module_learn.music.adapter.SongRankAdapter;
import com.velneno.module_learn.music.presenter.SongRankingContract;
import com.velneno.module_learn.music.presenter.impl.SongRankingImpl;

import java.util.ArrayList;
import java.util.List;

public class SongListFragment extends BaseFindFragment<SongRankingContract.Presenter> implements SongRankingContract.View,RLVItemClickListener<SongRankingBean> {

    /**
     * These are the values of the "current_type" argument; the host activity gives them to its
     * pages 0, 1 and 2 respectively.
     */
    public static final int WEEK_LIST = 1;
    public static final int ALL_LIST = 2;
    public static final int NEW_LIST= 3;

    private RecyclerView rlSingerList;
    private int currentType;
    private SongRankAdapter adapter;
    private List<PeriodBean> periodList;

    public static SongListFragment getInstance(Bundle args){
        SongListFragment fragment = new SongListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.fragment_singer_list;
        presenter = new SongRankingImpl();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindView(View view) {
        rlSingerList = view.findViewById(R.id.rl_singer_list);
    }

    @Override
    protected void handleBundle(Bundle arguments) {
        super.handleBundle(arguments);
        // getInt yields 0 when the key is absent, and 0 matches none of the three types.
        currentType = arguments.getInt("current_type");
    }

    @Override
    protected void setupView() {
        // With a type other than 1, 2 or 3 no query runs, although the layout manager below is
        // still attached.
        if (currentType == WEEK_LIST){
            presenter.queryWeekList();
            presenter.queryPeriods();
        }else if (currentType == ALL_LIST){
            presenter.queryAllList();
        }else if (currentType == NEW_LIST){
            presenter.queryNewList();
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlSingerList.setLayoutManager(layoutManager);

    }

    public int getCurrentType() {
        return currentType;
    }

    @Override
    public void setWeekRankList(List<SongRankingBean> singerList) {
        // Each result builds a fresh adapter that is given the current type, and the click
        // listener is set on the new adapter after it is attached.
        adapter = new SongRankAdapter(singerList,currentType);
        rlSingerList.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }

    @Override
    public void setAllRankList(List<SongRankingBean> singerList) {
        adapter = new SongRankAdapter(singerList,currentType);
        rlSingerList.setAdapter(adapter);
        // Only a SongRankingListActivity host receives these entries for its header; any other
        // host just shows the list.
        if(getActivity() instanceof SongRankingListActivity){
            ((SongRankingListActivity)getActivity()).setTopStar(singerList);
        }
        adapter.setItemClickListener(this);
    }

    @Override
    public void setRankListEmpty() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The empty case installs an adapter over an empty list and attaches a new layout manager,
        // replacing the one set during setup.
        adapter = new SongRankAdapter(new ArrayList<SongRankingBean>(),currentType);
        rlSingerList.setAdapter(adapter);
        rlSingerList.setLayoutManager(layoutManager);

    }

    @Override
    public void setPeriodsList(List<PeriodBean> periodsList) {
        periodList = periodsList;
        if(getActivity() instanceof SongRankingListActivity){
            ((SongRankingListActivity)getActivity()).setPeriods(periodsList);
        }
    }

    @Override
    public void queryPeriods(String periodStart, String periodEnd) {
        presenter.queryTheWeekList(periodStart,periodEnd);
    }

    @Override
    public void itemClick(View view, SongRankingBean songRankingBean, int pos) {
        // Nothing happens unless the login check allows the function and the item is non-null; the
        // route receives the id as a string, with request code 1.
        if(LoginCheckUtils.canUseFunction(getContext())){
            if(songRankingBean != null){
                ARouter.getInstance()
                        .build("/learn/music_play_activity")
                        .withString("song_id",String.valueOf(songRankingBean.getId()))
                        .navigation(getActivity(), 1);
            }
        }
    }
}
