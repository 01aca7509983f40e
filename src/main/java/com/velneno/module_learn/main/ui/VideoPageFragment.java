/*
 * Lists video courses supplied by a presenter and tells the parent LearnV6Fragment when to show
 * its floating "back to top" button. The presenter is created in onCreateView. lazyLoad asks it
 * for the list only when the PRO status differs from the status used for the last request.
 * setVideoList then builds a new adapter with a shared footer view. Whenever lazyLoad runs or
 * scrolling stops, the first visible row is checked, and a position past zero shows the button.
 * onFloatingUp hides the button and jumps back to the top.
 */
package com.velneno.module_learn.main.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseFindFragment;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.widget.VideoCourseItemDecoration;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.module_learn.R;
import com.velneno.module_learn.main.presenter.VideoPageViewContract;
import com.velneno.module_learn.main.presenter.impl.VideoPagePresenter;
import com.velneno.module_learn.video.adapter.VideoListV5Adapter;

import java.util.List;

public class VideoPageFragment extends BaseFindFragment<VideoPageViewContract.presenter> implements VideoPageViewContract.view {

    /**
     * orderType starts at -1, which matches neither PRO_TYPE nor NO_PRO_TYPE, so the first
     * lazyLoad always requests the list.
     */
    private final int PRO_TYPE = 1;
    private final int NO_PRO_TYPE = 0;
    private int orderType = -1;

    private RecyclerView rlVideo;
    private View footView;
    private VideoListV5Adapter adapter;


    public static VideoPageFragment getInstance(){
        return new VideoPageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutId = R.layout.fragment_video_page;
        // The presenter is assigned before super.onCreateView, so it exists before any base-class
        // setup that follows.
        presenter = new VideoPagePresenter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindView(View rootView) {
        rlVideo = rootView.findViewById(R.id.rl_video);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The guard covers calls made before a layout manager is attached. An empty list gives
        // NO_POSITION (-1), so the button is hidden.
        if (rlVideo != null && rlVideo.getLayoutManager()!=null){
            int position = ((LinearLayoutManager) rlVideo.getLayoutManager()).findFirstVisibleItemPosition();
            isShowFloatUp(position > 0);
        }

        int curType;
        // Example: the first load as a non-PRO user stores 0. After an upgrade, curType is 1,
        // which is not 0, so the list is fetched again. Later calls with the same status fetch
        // nothing.
        curType = AppStateManager.getInstance().isPRO() ? PRO_TYPE : NO_PRO_TYPE;
        if (orderType != curType){
            presenter.getVideoList();
        }
        orderType = curType;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row of the current adapter. The adapter is null until the presenter first
        // delivers a list.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setupView() {


        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlVideo.setHasFixedSize(true);
        rlVideo.addItemDecoration(new VideoCourseItemDecoration(getContext()));
        rlVideo.setLayoutManager(manager);
        rlVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The button is checked only when scrolling settles to IDLE, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    isShowFloatUp(position > 0);
                }
            }
        });

    }


    @Override
    public void setVideoList(List<ItemCourse> videoCourse) {
        // Every delivery replaces the adapter. The footer is cached in footView, so the same view
        // is reused across adapters, and a fresh adapter normally reports no footer yet.
        adapter = new VideoListV5Adapter(videoCourse);
        if (adapter.getFooterView() == null) {
            adapter.setFooterView(createFootView());
        }
        rlVideo.setAdapter(adapter);
    }


    @Override
    public void onFloatingUp(View view) {
        // Hides the button that was clicked, then jumps straight to the first row without
        // animation.
        view.setVisibility(View.GONE);
        rlVideo.scrollToPosition(0);
    }

    private void isShowFloatUp(boolean isShow){
        // Does nothing when the parent is not a LearnV6Fragment.
        Fragment fragment = getParentFragment();
        if (fragment instanceof LearnV6Fragment){
            LearnV6Fragment parent = (LearnV6Fragment) fragment;
            parent.isShowFloatingUp(isShow);
        }
    }

    //设置底部视图
    private View createFootView() {
        // The footer is inflated only once. rlVideo is passed only so the inflater can build
        // layout params, and it is not attached there. The params are then replaced with full
        // width and wrapping height.
        if (footView == null) {
            footView = LayoutInflater.from(getContext()).inflate(R.layout.foot_explain_stage, rlVideo, false);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            footView.setLayoutParams(layoutParams);
        }
        return footView;
    }

}
