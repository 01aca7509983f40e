/*
 * Serves the premium courses HLJC, HLJD and HYJJ. Their descriptions come from online parameters,
 * their purchase state from CourseDetail rows in the user database, and their titles from Course
 * rows in the language database. getOrUpdateVideo parses each course's online JSON into a
 * ClassicCourse and caches it in a map, which getQualityCourse fills on first use. Sale checks,
 * discounts, intro URLs and navigation are built on these lookups.
 */
package com.velneno.lib_coremodel.repository.local;

import android.content.Context;
import android.util.Pair;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.velneno.DB.db.CourseDao;
import com.velneno.DB.db.CourseDetailDao;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.lib_common.db.dbModel.uColeegeBean.CourseDetail;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.bean.ClassicCourse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 精品课 (HLJC/HLJD/HYJJ): 课程介绍来自在线参数 quality_course_&lt;课程编号&gt; (json), 购买状态记录在用户库的 CourseDetail
 */
public class QualityModel {

    /** 参加促销的精品课 */
    public final String[] ONSALE_QUALITY_COURSES = {"HLJC", "HLJD", "HYJJ"};
    /** 主推的精品课 */
    private static final String QUALITY_COURSE_NUM = "HLJC";

    private static QualityModel instance;
    /**
     * Keyed by course number. Every key gets a value, with an empty ClassicCourse when the
     * parameter is missing or unparsable, so lookups of the three numbers never return null.
     */
    private final Map<String, ClassicCourse> qualityCourses = new HashMap<>();

    public static synchronized QualityModel getInstance() {
        if (instance == null) {
            instance = new QualityModel();
        }
        return instance;
    }

    /** 读取 (或更新) 在线参数里的精品课介绍 */
    public synchronized void getOrUpdateVideo() {
        for (String num : ONSALE_QUALITY_COURSES) {
            ClassicCourse course = null;
            try {
                // The key is lowercased, for example quality_course_hljc for HLJC. An empty
                // parameter makes Gson return null, which the fallback below handles.
                course = new Gson().fromJson(OnlineParamUtil.getString("quality_course_" + num.toLowerCase(), ""), ClassicCourse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            qualityCourses.put(num, course != null ? course : new ClassicCourse());
        }
    }

    public synchronized ClassicCourse getQualityCourse(String num) {
        // An empty map means nothing has been loaded yet. Calling getOrUpdateVideo again later
        // refreshes all entries.
        if (qualityCourses.isEmpty()) {
            getOrUpdateVideo();
        }
        ClassicCourse course = qualityCourses.get(num);
        // Numbers outside the list get a fresh empty course, which is not cached.
        return course != null ? course : new ClassicCourse();
    }

    public ClassicCourse getClassicCourse() {
        return getQualityCourse(QUALITY_COURSE_NUM);
    }

    public ClassicCourse getHLJDCourse() {
        return getQualityCourse("HLJD");
    }

    public String getQualityCourseNum() {
        return QUALITY_COURSE_NUM;
    }

    public String[] getQualityCourseNumArr() {
        // Returns a copy, so callers cannot change the array that isQualityCourse checks.
        return ONSALE_QUALITY_COURSES.clone();
    }

    public boolean isQualityCourse(String num) {
        return Arrays.asList(ONSALE_QUALITY_COURSES).contains(num);
    }

    public boolean isUnlockQualityVideo(String num) {
        CourseDetail detail = getDetail(num);
        // No CourseDetail row means the course is locked.
        return detail != null && detail.getUnlock();
    }

    /** 买过精品课 (或服务器同步到已购买) */
    public void unlockQualityVideo(String num) {
        CourseDetailDao dao = UserDBManager.getDaoSession(Utils.getContext()).getCourseDetailDao();
        CourseDetail detail = getDetail(num);
        if (detail == null) {
            detail = new CourseDetail(null, num, true, false, null);
        }
        // Also set on rows found above, so an existing locked row becomes unlocked.
        // insertOrReplace then writes the row in either case.
        detail.setUnlock(true);
        dao.insertOrReplace(detail);
    }

    private CourseDetail getDetail(String num) {
        return UserDBManager.getDaoSession(Utils.getContext()).getCourseDetailDao().queryBuilder()
                .where(CourseDetailDao.Properties.Num_prefix.eq(num)).limit(1).unique();
    }

    /** 促销中: 打开了促销开关, 且在线参数里的促销结束时间还没到 */
    public boolean isOnSale(String num) {
        String end = getQualityCourse(num).getSaleEndTime();
        // All three conditions are needed: the switch is on, the course JSON has an end time, and
        // that time is still in the future.
        return OnlineParamUtil.getSwitch("switch_discount_quality") && end != null
                && DateUtils.getTimestamp(end) > DateUtils.getTimestampNow();
    }

    public String getOnSaleString() {
        return OnlineParamUtil.getString("quality_sale_text", "限时特惠");
    }

    /** 促销折扣 (普通用户, 会员), 如 ("8", "7"); 不在促销时为 null */
    public Pair<String, String> getSaleDiscount(String num) {
        if (!isOnSale(num)) {
            return null;
        }
        float discount = OnlineParamUtil.getFloat("course_quality_discount", 0.8f);
        // The member discount defaults to the regular discount when its own parameter is absent.
        float vipDiscount = OnlineParamUtil.getFloat("course_quality_discount_vip", discount);
        return new Pair<>(formatDiscount(discount), formatDiscount(vipDiscount));
    }

    private static String formatDiscount(float discount) {
        // Rounds to tenths and shows a whole number without decimals. For example, 0.8 gives 80 /
        // 10 = 8.0 and then "8", while 0.75 gives 7.5 and "7.5".
        float d = Math.round(discount * 100) / 10f;
        return d == (int) d ? String.valueOf((int) d) : String.valueOf(d);
    }

    public String getQualityName(String num) {
        Course course = getCourse(num);
        // Falls back to the course number when the language database has no such course.
        return course != null ? course.getTitle() : num;
    }

    /** 精品课介绍页地址 (在线参数里没有时用应用里带的介绍页) */
    public String getQualityIntroduceUrl(String num) {
        // Only the parameter key is lowercased; the bundled page keeps the given case, as in
        // url_quality_hljd versus quality/HLJD.html.
        return OnlineParamUtil.getString("url_quality_" + num.toLowerCase(), "file:///android_asset/quality/" + num + ".html");
    }

    public int getQualityDrawablePic(String num) {
        return ResourceUtils.getDrawableIdByString(Utils.getContext(), "quality_" + num.toLowerCase());
    }

    /** 已加入精品课学习群 */
    public boolean isJoin() {
        return AppStateManager.getInstance().isJoinJPK();
    }

    /** 打开精品课介绍页; path 为统计用的入口名称 */
    public void gotoQualityIntroduce(Context context, String num, String path, int route) {
        Course course = getCourse(num);
        if (course == null) {
            // Nothing opens when the course is missing from the language database, because the
            // page is given the Course object.
            return;
        }
        ARouter.getInstance().build("/learn/quality/introduce")
                .withSerializable("course", course)
                .withString("path", path)
                .withInt("buy_quality_route", route)
                .navigation(context);
    }

    public void gotoHLJDQuality(Context context, String path, int route) {
        gotoQualityIntroduce(context, "HLJD", path, route);
    }

    private Course getCourse(String num) {
        return LanguageDBManager.getDaoSession(Utils.getContext()).getCourseDao().queryBuilder()
                .where(CourseDao.Properties.Num_prefix.eq(num)).limit(1).unique();
    }
}
