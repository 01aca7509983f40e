/*
 * Lesson data: progress rows live in the user database, keyed by no "kt-N", and each lesson's
 * letters come from FiftyRepositoryImpl grouped by lesson number. The rows are created once on
 * first entry with only the first started. Reads join them back together into lesson models and
 * pick the current lesson. Each DAO call fetches the session again, and nothing is cached between
 * calls.
 */
package com.velneno.module_tone.repository.impl;

import com.velneno.DB.db.DbFiftyLessonDetailDao;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.DbFifty;
import com.velneno.lib_common.db.dbModel.DbFiftyLessonDetail;
import com.velneno.lib_common.util.Utils;
import com.velneno.module_tone.model.FiftyLessonModel;
import com.velneno.module_tone.repository.FiftyLessonRepository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习进度存在用户库 (DbFiftyLessonDetail，no 为课名 "kt-课号")，课的字母来自内容库
 */
public class FiftyLessonRepositoryImpl implements FiftyLessonRepository {

    /**
     * Fetched on every call rather than kept in a field.
     */
    private DbFiftyLessonDetailDao dao() {
        return UserDBManager.getDaoSession(Utils.getContext()).getDbFiftyLessonDetailDao();
    }

    @Override
    public void saveFinishStudy(DbFiftyLessonDetail dbFiftyLessonDetail) {
        // insertOrReplace overwrites any row with the same key.
        dao().insertOrReplace(dbFiftyLessonDetail);
    }

    @Override
    public void saveFinishLesson(DbFiftyLessonDetail dbFiftyLessonDetail) {
        dao().insertOrReplace(dbFiftyLessonDetail);
    }

    @Override
    public void saveStartLearnLesson(DbFiftyLessonDetail dbFiftyLessonDetail) {
        // Set before saving, so the stored row is already started.
        dbFiftyLessonDetail.setIsStart(true);
        dao().insertOrReplace(dbFiftyLessonDetail);
    }

    /** 课号 -> 这一课的字母，按课号排序 */
    private Map<Integer, List<DbFifty>> lessons() {
        // A LinkedHashMap keeps lesson numbers in the order their first letter comes from
        // getAllFifty.
        Map<Integer, List<DbFifty>> map = new LinkedHashMap<>();
        for (DbFifty fifty : new FiftyRepositoryImpl().getAllFifty()) {
            List<DbFifty> list = map.get(fifty.getLesson());
            if (list == null) {
                list = new ArrayList<>();
                map.put(fifty.getLesson(), list);
            }
            list.add(fifty);
        }
        return map;
    }

    /** 没有进度时为每一课建一条，第一课已开始 */
    public void createLessonDetails() {
        // Any existing row means setup already ran, so nothing is inserted again.
        if (dao().count() > 0) {
            return;
        }
        boolean first = true;
        for (int lesson : lessons().keySet()) {
            // Only the first lesson number in map order gets started = true; lessons 1, 2, 3 give
            // "kt-1" started and "kt-2", "kt-3" not.
            dao().insert(new DbFiftyLessonDetail(null, "kt-" + lesson, first, false, false, 0));
            first = false;
        }
    }

    public List<DbFiftyLessonDetail> getLessonDetails() {
        // Ordered by Id, which is the order in which createLessonDetails inserted the rows.
        return dao().queryBuilder().orderAsc(DbFiftyLessonDetailDao.Properties.Id).list();
    }

    /** lessonType 为 0 时返回所有课 */
    public List<FiftyLessonModel> getLessonModels(int lessonType) {
        Map<Integer, List<DbFifty>> lessons = lessons();
        List<FiftyLessonModel> models = new ArrayList<>();
        for (DbFiftyLessonDetail detail : getLessonDetails()) {
            // Drops "kt-": "kt-12" gives 12. A no that is not "kt-" plus a number throws
            // NumberFormatException.
            int lesson = Integer.parseInt(detail.getNo().substring(3));
            int type = FiftyRepositoryImpl.typeOfLesson(lesson);
            List<DbFifty> fifties = lessons.get(lesson);
            // Rows with no letters are skipped, as are rows of another type unless lessonType is
            // 0.
            if (fifties == null || (lessonType != 0 && type != lessonType)) {
                continue;
            }
            // Lessons above 5 are numbered from 1 again: lesson 7 gets "第2关" and lesson 3 gets
            // "第3关".
            String title = String.format("第%s关", lesson > 5 ? lesson - 5 : lesson);
            models.add(new FiftyLessonModel(detail.getNo(), title, lesson, type, detail, fifties));
        }
        return models;
    }

    /** 当前课：最后一个已开始的课 */
    public FiftyLessonModel getLastLesson() {
        List<FiftyLessonModel> models = getLessonModels(0);
        // With no lesson started, the first lesson is used; with no lessons at all the result is
        // null.
        FiftyLessonModel last = models.isEmpty() ? null : models.get(0);
        for (FiftyLessonModel model : models) {
            // Every started lesson replaces the last one found, so the latest started one in row
            // order wins; if kt-1 and kt-2 are started, kt-2 is current.
            if (model.getDbFiftyLessonDetail().getIsStart()) {
                last = model;
            }
        }
        return last;
    }
}
