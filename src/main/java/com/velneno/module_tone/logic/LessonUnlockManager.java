/*
 * Shared singleton that holds the progress list of all lessons, set before study or quiz. After a
 * quiz is passed, it marks the lesson that follows in that list as started.
 */
package com.velneno.module_tone.logic;

import com.velneno.lib_common.db.dbModel.DbFiftyLessonDetail;
import com.velneno.lib_common.util.StringUtils;

import java.util.List;

/**
 * 进入学习 / 测验前交给它全部课的进度；测验通过后解锁下一课
 */
public class LessonUnlockManager {
    private static final LessonUnlockManager INSTANCE = new LessonUnlockManager();
    /**
     * Null until setLessonDetailList is called; unlockNextLesson then does nothing.
     */
    private List<DbFiftyLessonDetail> lessonDetailList;

    public static LessonUnlockManager getInstance() {
        return INSTANCE;
    }

    public void setLessonDetailList(List<DbFiftyLessonDetail> lessonDetailList) {
        this.lessonDetailList = lessonDetailList;
    }

    /**
     * @return 刚解锁的下一课；没有下一课或已经开始时为 null
     */
    public DbFiftyLessonDetail unlockNextLesson(String lessonName) {
        if (lessonDetailList == null) {
            return null;
        }
        // Stops before the last entry, so the last lesson never unlocks anything.
        for (int i = 0; i < lessonDetailList.size() - 1; i++) {
            // Matched on no, such as "kt-3".
            if (StringUtils.equals(lessonDetailList.get(i).getNo(), lessonName)) {
                DbFiftyLessonDetail next = lessonDetailList.get(i + 1);
                if (next.getIsStart()) {
                    return null;
                }
                // Only the object in the held list is changed; this method writes nothing to the
                // database. With kt-1 to kt-3 and kt-2 not started, unlocking "kt-1" returns kt-2,
                // and a second call returns null.
                next.setIsStart(true);
                return next;
            }
        }
        return null;
    }
}
