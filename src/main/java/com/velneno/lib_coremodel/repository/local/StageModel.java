/*
 * Builds ItemStage objects by pairing each Stage row from the language database with its
 * StageDetail learning record from the user database. Both getItemStageList and NewStageModel go
 * through createItemStage. getStageDetail inserts a default record the first time a stage is read,
 * so reading stages can write to the user database.
 */
package com.velneno.lib_coremodel.repository.local;

import com.velneno.DB.db.StageDao;
import com.velneno.DB.db.StageDetailDao;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Stage;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageDetail;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;

import java.util.ArrayList;
import java.util.List;

/**
 * 关卡：内容在课程库，学习记录（StageDetail）在用户库，第一次取时建立
 */
public class StageModel {

    private static final StageModel INSTANCE = new StageModel();

    public static StageModel getInstance() {
        return INSTANCE;
    }

    /**
     * 一门课的全部关卡，按关卡 id 排序
     */
    public List<ItemStage> getItemStageList(String coursePrefix) {
        List<ItemStage> list = new ArrayList<>();
        ItemCourse course = CourseModel.getInstance().getItemCourseByCourseNum(coursePrefix);
        // An unknown course prefix yields an empty list.
        if (course == null) {
            return list;
        }
        List<Stage> stages = LanguageDBManager.getDaoSession(Utils.getContext()).getStageDao().queryBuilder()
                .where(StageDao.Properties.Course_id.eq(course.getCourse().getCourse_id()))
                .orderAsc(StageDao.Properties.Stage_id).list();
        for (Stage stage : stages) {
            list.add(createItemStage(stage, coursePrefix));
        }
        return list;
    }

    ItemStage createItemStage(Stage stage, String coursePrefix) {
        ItemStage itemStage = new ItemStage(stage, getStageDetail(stage), coursePrefix);
        // The unlock flag set here comes only from the coin-purchase list in NewStageModel.
        itemStage.setStageUnlock(NewStageModel.isBoughtByCoin(stage.getStage_id()));
        return itemStage;
    }

    /**
     * 关卡的学习记录，没有时建立
     */
    StageDetail getStageDetail(Stage stage) {
        StageDetailDao dao = UserDBManager.getDaoSession(Utils.getContext()).getStageDetailDao();
        StageDetail detail = dao.queryBuilder().where(StageDetailDao.Properties.Stage_id.eq(stage.getStage_id())).limit(1).unique();
        if (detail == null) {
            // The new record starts from zero and false values and is keyed by the stage's id and
            // number. It is inserted right away so later reads find it.
            detail = new StageDetail(null, stage.getStage_id(), stage.getNumber(), 0, 0, 0, 0, false, false, false, 0, 0);
            dao.insert(detail);
        }
        return detail;
    }

    public void updateStage(StageDetail stageDetail) {
        // insertOrReplace writes both newly built and already stored records.
        UserDBManager.getDaoSession(Utils.getContext()).getStageDetailDao().insertOrReplace(stageDetail);
    }
}
