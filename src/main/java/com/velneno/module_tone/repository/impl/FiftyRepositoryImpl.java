/*
 * Reads letter rows from the language database through a DAO fetched fresh on each call, ordered
 * by lesson and then id, either all rows or only one letter type. typeOfLesson and getFiftyByType
 * cut at the same lesson 5, so they agree on every lesson's type.
 */
package com.velneno.module_tone.repository.impl;

import com.velneno.DB.db.DbFiftyDao;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.dbModel.DbFifty;
import com.velneno.lib_common.util.Utils;

import java.util.List;

/**
 * 内容库里的字母。课号 1-5 是元音课 (类型 1)，6 起是辅音课 (类型 2)
 */
public class FiftyRepositoryImpl {

    public static int typeOfLesson(int lesson) {
        return lesson <= 5 ? 1 : 2;
    }

    private DbFiftyDao dao() {
        return LanguageDBManager.getDaoSession(Utils.getContext()).getDbFiftyDao();
    }

    public List<DbFifty> getAllFifty() {
        return dao().queryBuilder().orderAsc(DbFiftyDao.Properties.Lesson, DbFiftyDao.Properties.Id).list();
    }

    public List<DbFifty> getFiftyByType(int toneType) {
        return dao().queryBuilder()
                .where(toneType == 1 ? DbFiftyDao.Properties.Lesson.le(5) : DbFiftyDao.Properties.Lesson.gt(5))
                .orderAsc(DbFiftyDao.Properties.Lesson, DbFiftyDao.Properties.Id).list();
    }
}
