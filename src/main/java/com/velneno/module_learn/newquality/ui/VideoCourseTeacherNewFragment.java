/*
 * Shows the course introduction and teacher profile tab for a premium video course. The data comes
 * mainly from QualityModel's classic course. Each field falls back to the locally stored teacher
 * record found by that course id, or to the course passed in the arguments. The view is inflated
 * and bound once, but setData runs on every onCreateView so the text is refreshed whenever the
 * tab's view is rebuilt.
 */
package com.velneno.module_learn.newquality.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.bean.ClassicCourse;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.utils.ImageLoader;
import com.velneno.module_learn.R;

/**
 * 精品课 视频播放  课程老师介绍fragment
 */
public class VideoCourseTeacherNewFragment extends Fragment {

    /**
     * 对应view
     */
    private View view;
    private View mainView;

    private String vipCourse;
    private Course course;

    /**
     * 老师名称
     */
    private TextView tv_teacher_name;
    /**
     * 老师描述
     */
    private TextView tv_teacher_description;
    /**
     * 老师小标题
     */
    private TextView tv_teacher_subtitle;
    /**
     * 老师头像
     */
    private ImageView img_item_teacher_detail_avatar;

    private TextView tv_course_title;
    private TextView tv_course_description;


    /**
     * Returns a plain Fragment; the course travels as a Serializable argument read back in
     * onCreate.
     */
    public static Fragment newInstance(Course course) {
        VideoCourseTeacherNewFragment fragment = new VideoCourseTeacherNewFragment();
        Bundle args = new Bundle();
        args.putSerializable("course", course);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments were set through newInstance.
        course = (Course) getArguments().getSerializable("course");
        vipCourse = "YP";


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is reused, so the widget fields bound by initView stay valid for later
        // setData calls.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_teacher_v5, container, false);
            initView();
        }
        //每次创建视图都刷新数据
        setData();
        return mainView;
    }


    /**
     * 填充课程和老师信息
     */
    private void setData() {
        ClassicCourse classicCourse = QualityModel.getInstance().getClassicCourse();
        // With no classic course nothing is filled in, and the widgets keep their layout defaults.
        if (classicCourse == null) return;
        //课程标题

        if (Utils.getConfigure().getAppPrefix().equals("k")) {
            // The title is chosen by the configured app prefix, "k" or "j". Any other prefix gets
            // the third title.
            tv_course_title.setText("韩语零基础至TOPIK1");
        } else if (Utils.getConfigure().getAppPrefix().equals("j")) {
            tv_course_title.setText("日语零基础至N5");
        } else {
            tv_course_title.setText("粤语零基础课程");
        }


        //课程介绍
        if (classicCourse.getIntroduction() != null) {
            // Each text field prefers the classic course value. If that value is null, it falls
            // back to the local teacher record or the passed course.
            tv_course_description.setText(QualityModel.getInstance().getClassicCourse().getIntroduction());
        } else {
            tv_course_description.setText(course.getDescription());

        }


        //从本地获取课程对应的老师数据
        ItemCourse teacher = CourseModel.getInstance().getVideoItemCourse(classicCourse.getCourseId());
        //老师名称
        if (classicCourse.getTeacherName() != null) {
            tv_teacher_name.setText(classicCourse.getTeacherName());
        } else if (teacher != null) {
            tv_teacher_name.setText(teacher.getTeacherName());
        }

        //老师头像
        if(classicCourse.getTeacherLocalIcon()!=null&&(teacher == null || !classicCourse.getTeacherLocalIcon().equals("teacher_img_" + teacher.getTeacherNo()))){
            // The remote icon is used only when a local icon name is set and does not match
            // "teacher_img_" plus the teacher number. For example, a local name "teacher_img_3"
            // with teacher number 3 goes to the bundled avatar resource instead. Without a teacher
            // record, a non-null remote icon is loaded.
            if (classicCourse.getTeacherIcon() != null) {
                ImageLoader.setImage(getContext(), img_item_teacher_detail_avatar, classicCourse.getTeacherIcon());
            } else if (teacher != null) {
                img_item_teacher_detail_avatar.setImageResource(teacher.getTeacherAvatarId());
            }
        }else if (teacher != null) {
            img_item_teacher_detail_avatar.setImageResource(teacher.getTeacherAvatarId());
        }

        //老师介绍
        if (classicCourse.getTeacherIntroduction() != null) {
            tv_teacher_description.setText(QualityModel.getInstance().getClassicCourse().getTeacherIntroduction());
        } else if (teacher != null) {
            tv_teacher_description.setText(teacher.getDescription());
        }
        //老师头衔
        if (classicCourse.getTeacherTitle() != null) {
            // A missing title is replaced by a fixed subtitle string, not left blank.
            tv_teacher_subtitle.setText(classicCourse.getTeacherTitle());
        } else {
            tv_teacher_subtitle.setText("广州大学毕业，播音专业主持");
        }


    }


    /**
     * Binds the widgets that setData writes to. It must run before setData.
     */
    private void initView() {
        tv_course_title = mainView.findViewById(R.id.tv_course_title);
        img_item_teacher_detail_avatar = (ImageView) mainView.findViewById(R.id.img_item_teacher_detail_avatar);
        tv_teacher_name = (TextView) mainView.findViewById(R.id.tv_teacher_name);
        tv_teacher_subtitle = (TextView) mainView.findViewById(R.id.tv_teacher_subtitle);
        tv_teacher_description = (TextView) mainView.findViewById(R.id.tv_teacher_description);
        tv_course_description = mainView.findViewById(R.id.tv_course_description);
    }


}
