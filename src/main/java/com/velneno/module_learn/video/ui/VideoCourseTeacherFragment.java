/*
 * Shows a course's detail page as a vertical list: a header with title, description, price and
 * member tip, followed by rows from TeacherDetailAdapter keyed by the course's num_prefix. The
 * Course arrives through the fragment arguments, is read in onCreate and is used when the view is
 * first built. The price and tip text depend on the course type, QualityModel, and online
 * parameters read through OnlineParamUtil.
 */
package com.velneno.module_learn.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.lib_common.widget.MyItemDecoration;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.module_learn.R;
import com.velneno.module_learn.video.adapter.TeacherDetailAdapter;
import com.hcreator.online_param.util.OnlineParamUtil;

public class VideoCourseTeacherFragment extends Fragment {
    /**
     * Cached root view. After the first build, onCreateView returns this same RecyclerView, so the
     * header and adapter are created only once per fragment instance.
     */
    private RecyclerView mainView;
    private Course course;

    /**
     * Stores the course under the "course" key, which onCreate reads back. Putting it in the
     * arguments lets it survive when the framework recreates the fragment.
     */
    public static Fragment newInstance(Course course) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course", course);
        VideoCourseTeacherFragment fragment = new VideoCourseTeacherFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so course is set before the header code below reads
        // it.
        course = (Course) getArguments().getSerializable("course");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Skips rebuilding when a cached view already exists.
        if (mainView == null) {
            mainView = (RecyclerView) inflater.inflate(R.layout.page_recyclerview, container, false);
            mainView.setLayoutManager(new LinearLayoutManager(getContext()));
            mainView.addItemDecoration(new MyItemDecoration(getContext(), 10));
            TeacherDetailAdapter teacherDetailAdapter = new TeacherDetailAdapter(getContext(), course.getNum_prefix());
            View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_video_detail, mainView, false);
            ((TextView) headerView.findViewById(R.id.tv_video_detail_title)).setText(course.getTitle());
            ((TextView) headerView.findViewById(R.id.tv_video_detail_tip)).setText(course.getDescription());
            //type == 2, 即会员视频，会员免费
            if (course.getType() == 2) {
                ((TextView) headerView.findViewById(R.id.tv_video_detail_price)).setText("会员免费");
                ((TextView) headerView.findViewById(R.id.tv_video_detail_pro_tip)).setText("会员免费");
            } else {
                // A quality course shows the online price (default 699) in yuan and hides the
                // diamond icon. Any other course shows its own price in U钻 with the icon visible.
                if (QualityModel.getInstance().isQualityCourse(course.getNum_prefix())) {
                    ((TextView) headerView.findViewById(R.id.tv_video_detail_price))
                            .setText("  ¥" + OnlineParamUtil.getInt("price_course_quality", 699));
                    headerView.findViewById(R.id.tv_video_detail_diamond).setVisibility(View.GONE);
                } else {
                    ((TextView) headerView.findViewById(R.id.tv_video_detail_price)).setText(course.getPrice() + "U钻");
                    headerView.findViewById(R.id.tv_video_detail_diamond).setVisibility(View.VISIBLE);
                }
                if (OnlineParamUtil.getSwitch("switch_discount_quality")) {
                    float discount = OnlineParamUtil.getFloat("course_quality_discount", 0.8f);
                    // The discount becomes a percentage that drops a trailing zero. For example,
                    // 0.8 gives 80 and then 8, shown as 会员8折, while 0.85 stays 85.
                    int disc = (int) (discount * 100);
                    if (disc % 10 == 0) {
                        disc = disc / 10;
                    }
                    ((TextView) headerView.findViewById(R.id.tv_video_detail_pro_tip)).setText("会员" + disc + "折");
                } else {
                    // With the switch off, the tip is hidden instead of showing a discount.
                    headerView.findViewById(R.id.tv_video_detail_pro_tip).setVisibility(View.GONE);
                }
            }
            // The header is attached before the adapter is installed on the list.
            teacherDetailAdapter.setHeaderView(headerView);
            mainView.setAdapter(teacherDetailAdapter);
        }
        return mainView;
    }
}
