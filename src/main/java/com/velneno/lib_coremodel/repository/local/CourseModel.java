/*
 * Lazy singleton that loads every Course from the content database once, in course_id order.
 * Interest courses (type 0) go to one list and all other types go to the video list. Each item's
 * unlock flag comes from the user database's CourseDetail, which is created with a default unlock
 * state the first time it is looked up. Unlock changes go through setUnlock, which writes the
 * CourseDetail and then updates the cached item so both agree. Courses added to the database after
 * the first getInstance are not seen by this instance.
 */
package com.velneno.lib_coremodel.repository.local;

import android.content.Context;

import com.velneno.DB.db.CourseDao;
import com.velneno.DB.db.CourseDetailDao;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.lib_common.db.dbModel.uColeegeBean.CourseDetail;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程: 内容库里的课程 (Course) 和用户库里的学习状态 (CourseDetail)。
 * type 0 为兴趣课程 (关卡, 只有 HBB 免费, 其余要买), 2 为会员视频课 (开通会员即解锁), 3 为精品课 (单独购买)。
 */
public class CourseModel {

    private static CourseModel instance;

    /** 兴趣课程 */
    private final List<ItemCourse> itemCourseList = new ArrayList<>();
    /** 视频课和精品课 */
    private final List<ItemCourse> videoList = new ArrayList<>();

    /**
     * synchronized stops two threads from each building an instance with its own database reads.
     */
    public static synchronized CourseModel getInstance() {
        if (instance == null) {
            instance = new CourseModel();
        }
        return instance;
    }

    private CourseModel() {
        Context context = Utils.getContext();
        List<Course> courses = LanguageDBManager.getDaoSession(context).getCourseDao().queryBuilder()
                .orderAsc(CourseDao.Properties.Course_id).list();
        for (Course course : courses) {
            ItemCourse item = new ItemCourse(course);
            // Icon and avatar resources are found by name. For example, prefix "HBB" gives
            // course_icon_hbb and teacher number 2 gives teacher_img_2.
            item.setIconId(ResourceUtils.getDrawableIdByString(context, "course_icon_" + course.getNum_prefix().toLowerCase()));
            item.setTeacherAvatarId(ResourceUtils.getDrawableIdByString(context, "teacher_img_" + course.getTeacherNo()));
            // Creates a CourseDetail row for any course that has none, so the first getInstance
            // can write to the user database.
            item.setUnlock(getCourseDetailByNumPrefix(course).getUnlock());
            if (course.getType() == 0) {
                itemCourseList.add(item);
            } else {
                videoList.add(item);
            }
        }
    }

    public List<ItemCourse> getItemCourseList() {
        return itemCourseList;
    }

    public List<ItemCourse> getVideoList() {
        return videoList;
    }

    /** 视频课或精品课, 没有这门课时为 null */
    public ItemCourse getVideoItemCourse(String numPrefix) {
        for (ItemCourse item : videoList) {
            // Exact, case-sensitive prefix match; the first matching course wins.
            if (item.getNum_prefix().equals(numPrefix)) {
                return item;
            }
        }
        return null;
    }

    public ItemCourse getItemCourseByCourseNum(String numPrefix) {
        // The video list is searched first, so a prefix found in both lists returns the video
        // course.
        ItemCourse item = getVideoItemCourse(numPrefix);
        if (item != null) {
            return item;
        }
        for (ItemCourse course : itemCourseList) {
            if (course.getNum_prefix().equals(numPrefix)) {
                return course;
            }
        }
        return null;
    }

    public ItemCourse getCourseByCourseId(int courseId) {
        // Interest courses are searched first, then the video list.
        for (List<ItemCourse> list : new List[]{itemCourseList, videoList}) {
            for (ItemCourse item : list) {
                if (item.getCourse().getCourse_id() == courseId) {
                    return item;
                }
            }
        }
        return null;
    }

    /** 课程的学习状态, 第一次取时建立 (免费的兴趣课程 HBB 解锁, 会员视频课随会员解锁) */
    public CourseDetail getCourseDetailByNumPrefix(Course course) {
        CourseDetailDao dao = UserDBManager.getDaoSession(Utils.getContext()).getCourseDetailDao();
        CourseDetail detail = dao.queryBuilder().where(CourseDetailDao.Properties.Num_prefix.eq(course.getNum_prefix())).limit(1).unique();
        if (detail == null) {
            // Default unlock: only the interest course HBB, plus member video courses (type 2) if
            // the user is PRO at that moment; everything else starts locked. Later PRO changes
            // reach stored rows only through unlockVipVideoCourse.
            boolean unlock = (course.getType() == 0 && "HBB".equals(course.getNum_prefix())) || (course.getType() == 2 && AppStateManager.getInstance().isPRO());
            detail = new CourseDetail(null, course.getNum_prefix(), unlock, false, null);
            dao.insert(detail);
        }
        return detail;
    }

    public void updateDetail(CourseDetail detail) {
        // insertOrReplace writes the row whether or not it already exists.
        UserDBManager.getDaoSession(Utils.getContext()).getCourseDetailDao().insertOrReplace(detail);
    }

    public boolean isUnlockVideo(String numPrefix) {
        ItemCourse item = getItemCourseByCourseNum(numPrefix);
        // Member video courses count as unlocked while the user is PRO even if the stored flag is
        // false, so the result can differ from item.isUnlock().
        return item != null && (item.isUnlock() || (item.getType() == 2 && AppStateManager.getInstance().isPRO()));
    }

    /** 买过的视频课或兴趣课程 */
    public void unlockVideoCourse(String numPrefix) {
        ItemCourse item = getItemCourseByCourseNum(numPrefix);
        if (item != null) {
            // Unknown prefixes are ignored.
            setUnlock(item, true);
        }
    }

    /** 会员视频课随会员状态解锁或锁上 */
    public void unlockVipVideoCourse(boolean unlock) {
        for (ItemCourse item : videoList) {
            // Only type 2 courses change, so purchased type 3 courses keep their state when
            // membership changes.
            if (item.getType() == 2) {
                setUnlock(item, unlock);
            }
        }
    }

    /** 会员状态变化后更新会员视频课 */
    public void updateProCourse() {
        unlockVipVideoCourse(AppStateManager.getInstance().isPRO());
    }

    private void setUnlock(ItemCourse item, boolean unlock) {
        // The database is written before the cached item, so if updateDetail throws, the item
        // keeps its old flag.
        CourseDetail detail = getCourseDetailByNumPrefix(item.getCourse());
        detail.setUnlock(unlock);
        updateDetail(detail);
        item.setUnlock(unlock);
    }
}
