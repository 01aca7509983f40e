/*
 * Lists the video courses that CourseModel supplies, with a footer row, and redraws the list
 * whenever a VideoCourseBuyEvent arrives. The root view is inflated once and cached, so the
 * adapter is only built the first time a view is needed. EventBus registration spans onCreate to
 * onDestroy, so buy events are still received while the view is detached.
 */
package com.velneno.module_learn.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.widget.VideoCourseItemDecoration;
import com.velneno.lib_coremodel.event.VideoCourseBuyEvent;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.module_learn.R;
import com.velneno.module_learn.video.adapter.VideoCourseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCourseListFragment extends Fragment {

    View mainView;
    RecyclerView rv_video;
    VideoCourseAdapter videoCourseAdapter;


    public static VideoCourseListFragment newInstance() {
        Bundle bundle = new Bundle();
        VideoCourseListFragment fragment = new VideoCourseListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mainView == null) {
            mainView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_video_course, container, false);
            rv_video = mainView.findViewById(R.id.rv_fragment_course_video);
            initView();
        }
        return mainView;
    }

    private void initView() {
        rv_video.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_video.setHasFixedSize(true);
        videoCourseAdapter = new VideoCourseAdapter(getContext(), CourseModel.getInstance().getVideoList());
        // The footer is added only when the adapter reports none, so that a second footer is never
        // attached.
        if (videoCourseAdapter.IsAddedFooter() == 0) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_course_footerview, rv_video, false);
            videoCourseAdapter.setFooterView(view);
        }
        rv_video.addItemDecoration(new VideoCourseItemDecoration(getContext()));
        rv_video.setAdapter(videoCourseAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void refreshVideoCourse(VideoCourseBuyEvent event){
        // The adapter is null if an event arrives before the view has been created; in that case
        // the list is built fresh later, so skipping the refresh loses nothing.
        if (videoCourseAdapter!=null){
            videoCourseAdapter.notifyDataSetChanged();
        }

    }

}
