/*
 * Helpers over a greenDAO AbstractDao: single-match lookup, insert when no match exists, and IN
 * queries over long value lists. insertWhenIsNull builds on queryUniqueData.
 */
package com.velneno.lib_common.util;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * greenDAO 的常用查询
 */
public class GreenDaoUtil {
    /**
     * SQLite 一条语句最多 999 个参数
     */
    private static final int MAX_IN = 900;

    /**
     * property 等于 value 的第一条记录，没有时为 null
     */
    public static <T> T queryUniqueData(AbstractDao<T, ?> dao, Property property, Object value) {
        // limit(1) fetches at most one row even if several match. No ordering is set, so which
        // matching row comes back is not fixed here.
        List<T> list = dao.queryBuilder().where(property.eq(value)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 没有 property 等于 value 的记录时插入 entity 并返回 null，已有时返回已有的记录（不插入）
     */
    public static <T> T insertWhenIsNull(AbstractDao<T, ?> dao, Property property, T entity, Object value) {
        T exist = queryUniqueData(dao, property, value);
        // A null return means entity was inserted. A non-null return is the existing row, and
        // entity was not saved.
        if (exist == null)
            dao.insert(entity);
        return exist;
    }

    /**
     * property 在 values 中的所有记录，values 很多时分批查询
     */
    public static <T> List<T> queryLargeData(AbstractDao<T, ?> dao, Property property, List<?> values) {
        List<T> result = new ArrayList<>();
        // Chunks of MAX_IN keep each query under the bind-parameter limit. For example, 2000
        // values run three queries of 900, 900 and 200. An empty list runs none and returns an
        // empty list. Results are appended chunk by chunk, with no overall order.
        for (int i = 0; i < values.size(); i += MAX_IN) {
            List<?> part = values.subList(i, Math.min(values.size(), i + MAX_IN));
            result.addAll(dao.queryBuilder().where(property.in(part)).list());
        }
        return result;
    }
}
