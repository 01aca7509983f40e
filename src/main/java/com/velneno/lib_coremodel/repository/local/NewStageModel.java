/*
 * Gives access to interest-course stages: it lists all stages across the course list, looks one up
 * by id or number, and saves progress and browse time. Lookups read Stage rows from the language
 * database and go through StageModel.createItemStage. That method attaches the user-database
 * StageDetail row, creating it if absent, and the coin-purchase unlock flag. Progress updates
 * change that StageDetail and write it back through StageModel.updateStage.
 */
package com.velneno.lib_coremodel.repository.local;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velneno.DB.db.StageDao;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.dbModel.DbTheme;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Stage;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageDetail;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 兴趣课程的关卡：全部关卡、主题、按 id 或编号找关卡、学习进度
 */
public class NewStageModel {

    private static final NewStageModel INSTANCE = new NewStageModel();

    public static NewStageModel getInstance() {
        return INSTANCE;
    }

    /**
     * 这门课是否已买（或免费）
     */
    public static boolean checkCourseIsBuy(int courseId) {
        ItemCourse course = CourseModel.getInstance().getCourseByCourseId(courseId);
        // An unknown course id counts as not bought.
        return course != null && course.isUnlock();
    }

    /**
     * 关卡是否已用 U钻买过（服务器同步来的关卡 id 列表）
     */
    static boolean isBoughtByCoin(int stageId) {
        // The stored value is a JSON array of stage ids, and ids are compared as strings. With
        // ["12","15"], stage 15 is bought and stage 16 is not.
        String json = AppStateManager.getInstance().getBoughtByCoinStage();
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            return JSON.parseArray(json, String.class).contains(String.valueOf(stageId));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 全部兴趣课程的关卡，在后台线程读取，主线程发出
     */
    public Observable<List<ItemStage>> getAllStageList() {
        // Stages are appended course by course, in the order getItemCourseList returns. The work
        // runs on the io scheduler because it may also insert missing StageDetail rows.
        return Observable.fromCallable(() -> {
            List<ItemStage> list = new ArrayList<>();
            for (ItemCourse course : CourseModel.getInstance().getItemCourseList()) {
                list.addAll(StageModel.getInstance().getItemStageList(course.getNum_prefix()));
            }
            return list;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public List<DbTheme> getAllTheme() {
        return LanguageDBManager.getDaoSession(Utils.getContext()).getDbThemeDao().loadAll();
    }

    public ItemStage getStageById(int stageId) {
        Stage stage = LanguageDBManager.getDaoSession(Utils.getContext()).getStageDao().queryBuilder()
                .where(StageDao.Properties.Stage_id.eq(stageId)).limit(1).unique();
        // Returns null when no Stage row has this id.
        return toItemStage(stage);
    }

    public ItemStage getStagByStageNumber(String stageNum) {
        Stage stage = LanguageDBManager.getDaoSession(Utils.getContext()).getStageDao().queryBuilder()
                .where(StageDao.Properties.Number.eq(stageNum)).limit(1).unique();
        return toItemStage(stage);
    }

    private ItemStage toItemStage(Stage stage) {
        if (stage == null) {
            return null;
        }
        ItemCourse course = CourseModel.getInstance().getCourseByCourseId(stage.getCourse_id());
        // A stage whose course is not found is still built, with a null course prefix.
        return StageModel.getInstance().createItemStage(stage, course == null ? null : course.getNum_prefix());
    }

    /**
     * 记下关卡学到了哪一步：0 课文词汇，1 对话，2 闯关
     */
    public void updateLearningPosition(String stageNum, int position) {
        // Unknown stage numbers are ignored.
        ItemStage itemStage = getStagByStageNumber(stageNum);
        if (itemStage != null) {
            StageDetail detail = itemStage.getStageDetail();
            detail.setLearningPosition(position);
            // Saving progress also counts as a browse, so both fields are written in one update.
            detail.setBrowseTime(System.currentTimeMillis());
            StageModel.getInstance().updateStage(detail);
        }
    }

    /**
     * 记下关卡的浏览时间
     */
    public void updateStageBrowseTime(String stageNum) {
        ItemStage itemStage = getStagByStageNumber(stageNum);
        if (itemStage != null) {
            itemStage.getStageDetail().setBrowseTime(System.currentTimeMillis());
            StageModel.getInstance().updateStage(itemStage.getStageDetail());
        }
    }

    /**
     * 会员状态变化后：关卡的解锁由会员状态决定，关卡列表每次重新读取，无需另存
     */
    public void updateProStage() {
        // Only raises the flag that tells course screens to reload; nothing is written to the
        // database here.
        AppStateManager.getInstance().setNeedRefreshCourse(true);
    }
}
