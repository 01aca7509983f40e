/*
 * Lists a course's videos in a RecyclerView driven by VideoCourseListAdapter, taking the Course
 * from the arguments that newInstance stores. The fragment is on the EventBus from onCreate to
 * onDestroy, and purchase, trial and history events are forwarded to the adapter. On resume,
 * AppStateManager refresh flags trigger a payment-state refresh in the adapter.
 */
package com.velneno.module_learn.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_coremodel.event.VideoCourseBuyEvent;
import com.velneno.lib_coremodel.event.VideoPlayHistoryEvent;
import com.velneno.lib_coremodel.event.VideoPlayTrialEvent;
import com.velneno.module_learn.R;
import com.velneno.module_learn.video.adapter.VideoCourseListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPlayListV4Fragment extends Fragment {

    private RecyclerView mainView;
    VideoCourseListAdapter courseListAdapter;

    private Course course;

    /**
     * The "course" key must match the one read in onCreate, and the Course must be Serializable to
     * go into the Bundle.
     */
    public static Fragment newInstance(Course course) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course", course);
        VideoPlayListV4Fragment fragment = new VideoPlayListV4Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        course = (Course) getArguments().getSerializable("course");
        // Registration spans the whole fragment life, not just the view's, and the handlers below
        // call courseListAdapter directly, so they rely on onCreateView having built it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The RecyclerView and adapter are created once and reused when the view is rebuilt, so
        // adapter state survives view destruction.
        if (mainView == null) {
            mainView = (RecyclerView) inflater.inflate(R.layout.page_recyclerview, container, false);
            courseListAdapter = new VideoCourseListAdapter(getContext(), course);
            mainView.setLayoutManager(new LinearLayoutManager(getContext()));
            mainView.setAdapter(courseListAdapter);
        }
        return mainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing if called before the view, and thus the adapter, has been created.
     */
    public void playNext() {
        if (courseListAdapter != null) {
            courseListAdapter.playNextVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each flag is cleared before it is acted on, so a flag triggers one refresh. If both are
        // set, updatePay runs twice.
        if(AppStateManager.getInstance().isNeedRefreshPro()) {
            AppStateManager.getInstance().setNeedRefreshPro(false);
            if (courseListAdapter != null) {
                courseListAdapter.updatePay();
            }
        }
        if(AppStateManager.getInstance().needRefreshVideoCourse()) {
            AppStateManager.getInstance().setNeedRefreshVideoCourse(false);
            if (courseListAdapter != null) {
                courseListAdapter.updatePay();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(VideoCourseBuyEvent event) {
        courseListAdapter.updatePay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playTrial(VideoPlayTrialEvent event) {
        courseListAdapter.playTrial();
    }

    /**
     * Without a threadMode this handler runs on the posting thread, while the two above are
     * delivered on the main thread.
     */
    @Subscribe
    public void playHistory(VideoPlayHistoryEvent event) {
        courseListAdapter.playHistory();
    }
}
