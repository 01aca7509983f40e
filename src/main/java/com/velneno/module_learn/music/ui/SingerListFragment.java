/*
 * Shows a singer ranking, either weekly or all-time, chosen by the "current_type" argument. In
 * weekly mode it also loads a list of periods, shown as a header row, and picking a period reloads
 * the list for that week. Each presenter result replaces the RecyclerView adapter. Tapping a row
 * opens SingerHomePageActivity with the "singer_id" extra that the activity reads.
 */
package com.velneno.module_learn.music.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velneno.lib_common.common.BaseBindingFragment;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.FragmentSingerListBinding;
import com.velneno.module_learn.model.PeriodBean;
import com.velneno.module_learn.model.SingerRankBean;
import com.velneno.module_learn.music.adapter.SingerRankAdapter;
import com.velneno.module_learn.music.presenter.SingerListContract;
import com.velneno.module_learn.music.presenter.impl.SingerListImpl;
import com.velneno.module_learn.view.dialog.PeriodsSelectPopup;

import java.util.ArrayList;
import java.util.List;

public class SingerListFragment extends BaseBindingFragment<SingerListContract.Presenter> implements SingerListContract.View {
    /**
     * The value of "current_type" selects the list: 1 is weekly, 2 is all-time.
     */
    public final static int WEEK_LIST = 1;
    public final static int ALL_LIST = 2;

    private FragmentSingerListBinding mBinding;
    private int currentType;
    private SingerRankAdapter adapter;
    private View headerView;
    private List<PeriodBean> periodList;
    /**
     * Index into periodList of the period picked in the popup; it starts at 0.
     */
    private int selectedPosition;

    public static SingerListFragment getInstance(Bundle bundle) {
        SingerListFragment fragment = new SingerListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.fragment_singer_list;
        mBinding = (FragmentSingerListBinding) bindingView(inflater, container);
        presenter = new SingerListImpl();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A picked period other than the first is reloaded on resume. Index 0 falls through to
        // refreshList, which loads the current week.
        if (currentType == WEEK_LIST && periodList != null && selectedPosition > 0) {
            PeriodBean item = periodList.get(selectedPosition);
            presenter.queryTheWeekList(item.getPeriodStart(), item.getPeriodEnd());
        } else {
            refreshList();
        }
    }

    @Override
    protected void handleBundle(Bundle bundle) {
        super.handleBundle(bundle);
        // If the key is missing, getInt gives 0. That matches neither constant, so no periods are
        // queried and refreshList loads the all-time list.
        currentType = bundle.getInt("current_type");
    }

    @Override
    protected void setupView() {
        if (currentType == WEEK_LIST) {
            presenter.queryPeriods();//查询期数列表
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.rlSingerList.setLayoutManager(layoutManager);
    }

    @Override
    public void refreshList() {
        //请求榜单数据
        if (currentType == WEEK_LIST) {
            presenter.queryWeekList();
        } else {
            presenter.queryAllList();
        }
    }

    @Override
    public void setWeekRankList(final List<SingerRankBean> singerRankBeans) {
        adapter = new SingerRankAdapter(singerRankBeans, currentType);
        // headerView stays null until the periods arrive. In that case setPeriodsList attaches the
        // header to this adapter later.
        adapter.setHeaderView(headerView);
        mBinding.rlSingerList.setAdapter(adapter);
        adapter.setItemClickListener((v, item, position) -> {
            Intent intent = new Intent(getContext(), SingerHomePageActivity.class);
            intent.putExtra("singer_id", item.getId());
            startActivity(intent);
        });
    }

    @Override
    public void setPeriodsList(List<PeriodBean> periodsList) {
        this.periodList = periodsList;
        // The header starts with the first period's text, matching selectedPosition 0.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_periods_title, mBinding.rlSingerList, false);
        ((TextView) headerView).setText(periodsList.get(0).toString());
        headerView.setOnClickListener(v -> {
            // The popup gets the current selection, and a pick sends the chosen week's query. That
            // result comes back through setWeekRankList.
            PeriodsSelectPopup popup = new PeriodsSelectPopup(getContext(), periodList, selectedPosition);
            popup.setClickListener((v1, item, position) -> {
                ((TextView) headerView).setText(item.toString());
                selectedPosition = position;
                presenter.queryTheWeekList(item.getPeriodStart(), item.getPeriodEnd());
            });
            popup.showPopupWindow();
        });
        if (adapter != null) {
            adapter.setHeaderView(headerView);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAllRankList(List<SingerRankBean> singerRankBeans) {
        // The all-time list gets no header.
        adapter = new SingerRankAdapter(singerRankBeans, currentType);
        mBinding.rlSingerList.setAdapter(adapter);
        adapter.setItemClickListener((v, item, position) -> {
            Intent intent = new Intent(getContext(), SingerHomePageActivity.class);
            intent.putExtra("singer_id", item.getId());
            startActivity(intent);
        });
    }

    @Override
    public void setRankListEmpty() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // An empty adapter clears old rows. A new layout manager is also installed.
        adapter = new SingerRankAdapter(new ArrayList<>(), currentType);
        mBinding.rlSingerList.setAdapter(adapter);
        mBinding.rlSingerList.setLayoutManager(layoutManager);
    }
}
