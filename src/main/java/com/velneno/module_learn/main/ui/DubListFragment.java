/*
 * Shows a two-column dub video list with pull-to-refresh, load-more, a difficulty filter and a
 * hot/newest order toggle. Every query takes the current orderType and difficulty code. It uses
 * the singer-scoped presenter method when singerId is set and the general method otherwise. The
 * presenter answers with setDubList for a first page, loadMoreDubList for later pages, or
 * queryDubListError to stop the refresh indicators. A list passed in the arguments is shown in
 * place of the first query.
 */
package com.velneno.module_learn.main.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.lib_common.common.BaseFindFragment;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.dto.dub.DubVideoDTO;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.module_learn.R;
import com.velneno.module_learn.main.adapter.DubListAdapter;
import com.velneno.module_learn.main.dialog.DubFilterDialog;
import com.velneno.module_learn.main.presenter.DubListContract;
import com.velneno.module_learn.main.presenter.impl.DubListPresenterImpl;
import com.velneno.module_learn.model.DubDifficultyModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DubListFragment extends BaseFindFragment<DubListContract.presenter> implements DubListContract.view, DubFilterDialog.DubDifficultyListener, RLVItemClickListener<DubVideoDTO> {
    private TextView txtDifficulty;
    private TextView txtDubDifficulty;
    private FrameLayout flDubDifficulty;
    private TextView txtDubOrder;
    private RecyclerView rlDub;
    private RefreshLayout rlRefresh;
    private ClassicsHeader chHeader;
    private ClassicsFooter cfFoot;
    private DubListAdapter dubListAdapter;
    /**
     * The current filter, created in setupView before any query runs; the refresh, load-more and
     * order handlers call getDifficultyCode on it, so it must be set before they fire.
     */
    private DubDifficultyModel difficultyModel;
    /**
     * Null means the default newest order and "hot" means the hottest order; only the order button
     * changes it.
     */
    private String orderType;

    /**
     * Read from the arguments; when it is non-null, every query is limited to this singer.
     */
    private String singerId;
    /**
     * Starts as the list from the arguments, then is replaced by each first page that setDubList
     * receives.
     */
    private ArrayList<DubVideoDTO> dubVideoList;

    public static DubListFragment getInstance() {
        DubListFragment fragment = new DubListFragment();
        return fragment;
    }

    /**
     * handleBundle reads the "singer_id" and "dub_video_list" keys from this bundle.
     */
    public static DubListFragment getInstance(Bundle bundle) {
        DubListFragment fragment = new DubListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout and presenter are assigned before super.onCreate runs.
        layoutId = R.layout.fragment_dub_list;
        presenter = new DubListPresenterImpl();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindView(View view) {
        txtDifficulty = (TextView) view.findViewById(R.id.txt_difficulty);
        txtDubDifficulty = (TextView) view.findViewById(R.id.txt_dub_difficulty);
        flDubDifficulty = (FrameLayout) view.findViewById(R.id.fl_dub_difficulty);
        txtDubOrder = (TextView) view.findViewById(R.id.txt_dub_order);
        rlDub = (RecyclerView) view.findViewById(R.id.rl_dub);
        rlRefresh = (RefreshLayout) view.findViewById(R.id.sl_refresh);
        chHeader = (ClassicsHeader) view.findViewById(R.id.ch_header);
        cfFoot = (ClassicsFooter) view.findViewById(R.id.cf_foot);
    }

    @Override
    protected void handleBundle(Bundle bundle) {
        super.handleBundle(bundle);
        // A missing key leaves the field null, which selects the unscoped query or the first-query
        // path.
        singerId = bundle.getString("singer_id");
        dubVideoList = bundle.getParcelableArrayList("dub_video_list");
    }

    @Override
    protected void setupView() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        dubListAdapter = new DubListAdapter();
        dubListAdapter.setItemClickListener(this);
        rlDub.setLayoutManager(manager);
        rlDub.setAdapter(dubListAdapter);
        rlRefresh.setRefreshHeader(chHeader);
        rlRefresh.setRefreshFooter(cfFoot);
        // A refresh reloads the first page with the current order and filter, replacing the list
        // through setDubList.
        rlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (singerId == null) {
                    presenter.queryListData(orderType, difficultyModel.getDifficultyCode());
                } else {
                    presenter.querySingerListData(singerId, orderType, difficultyModel.getDifficultyCode());
                }
            }
        });
        // Load-more asks the presenter for the next page; the results arrive in loadMoreDubList
        // and are appended.
        rlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (singerId == null) {
                    presenter.queryNextPageListData(orderType, difficultyModel.getDifficultyCode());
                } else {
                    presenter.querySingerNextPageListData(singerId, orderType, difficultyModel.getDifficultyCode());
                }
            }
        });
        // The default filter model is built from the same label shown in the difficulty text.
        difficultyModel = new DubDifficultyModel("全部");
        txtDubDifficulty.setText(difficultyModel.getDifficulty());
        flDubDifficulty.setOnClickListener(v -> {
            UmengUtils.onEvent("interestclass_btn_theme_click");
            // Login is checked before the filter dialog opens; the dialog starts from the current
            // model and reports back through difficulty().
            if (LoginCheckUtils.canUseFunction(getContext())) {
                DubFilterDialog dialog = new DubFilterDialog(getContext(), difficultyModel);
                dialog.setDifficultyListener(DubListFragment.this);
                dialog.show();
            }
        });
        txtDubOrder.setOnClickListener(v -> {
            UmengUtils.onEvent("interestclass_btn_rank_click");
            if (LoginCheckUtils.canUseFunction(getContext())) {
                // The order toggles between the two values: the first tap sets "hot", the next tap
                // returns it to null, and each tap reloads the first page.
                if (orderType == null) {
                    orderType = "hot";
                    txtDubOrder.setText("最热");
                } else {
                    orderType = null;
                    txtDubOrder.setText("最新");
                }
                if (singerId == null) {
                    presenter.queryListData(orderType, difficultyModel.getDifficultyCode());
                } else {
                    presenter.querySingerListData(singerId, orderType, difficultyModel.getDifficultyCode());
                }
            }
        });
        // A passed list goes through setDubList, so its size also decides whether load-more starts
        // enabled.
        if (dubVideoList != null) {
            setDubList(dubVideoList);
        }
        // The first query runs unless a list was passed in arguments. Arguments holding only
        // singer_id run the singer-scoped query.
        if (dubVideoList == null) {
            if (singerId == null) {
                presenter.queryListData(orderType, difficultyModel.getDifficultyCode());
            } else {
                presenter.querySingerListData(singerId, orderType, difficultyModel.getDifficultyCode());
            }
        }
    }

    @Override
    public void setDubList(List<DubVideoDTO> dubVideoDTOList) {
        // The cast requires the caller to pass an ArrayList.
        dubVideoList = (ArrayList<DubVideoDTO>) dubVideoDTOList;
        // The list is cleared before adding, so a first page replaces the items instead of
        // appending to them.
        dubListAdapter.clearDubList();
        dubListAdapter.addDubList(dubVideoDTOList);
        rlRefresh.finishRefresh();
        // Pages hold 20 items, so a shorter first page is the last one. Load-more is turned off
        // then, and back on when a full first page arrives.
        if (dubVideoDTOList.size() < 20) {
            rlRefresh.setEnableLoadMore(false);
        } else {
            rlRefresh.setEnableLoadMore(true);
        }
    }

    @Override
    public void loadMoreDubList(List<DubVideoDTO> dubVideoDTOList) {
        // Later pages are only appended; load-more is switched on or off only in setDubList.
        dubListAdapter.addDubList(dubVideoDTOList);
        rlRefresh.finishLoadMore();
    }

    @Override
    public void queryDubListError() {
        // Both indicators are finished because the error can follow either a refresh or a
        // load-more.
        rlRefresh.finishLoadMore();
        rlRefresh.finishRefresh();
    }

    @Override
    public void difficulty(DubDifficultyModel difficultyModel) {
        txtDubDifficulty.setText(difficultyModel.getDifficulty());
        this.difficultyModel = difficultyModel;
        if (singerId == null) {
            presenter.queryListData(orderType, difficultyModel.getDifficultyCode());
        } else {
            presenter.querySingerListData(singerId, orderType, difficultyModel.getDifficultyCode());
        }
    }

    @Override
    public void itemClick(View view, DubVideoDTO obj, int position) {
        // Opening a video requires a login; the "/dub/dubVideoDetail" route gets the video's id as
        // "video_id".
        if (LoginCheckUtils.canUseFunction(getContext())) {
            ARouter.getInstance().build("/dub/dubVideoDetail")
                    .withInt("video_id", obj.getId())
                    .navigation();
        }
    }
}
