package com.velneno.lib_common.util;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * greenDAO 查询的小工具
 */
public class GreenDaoUtil {

    /** SQLite 一条语句最多 999 个参数, in 查询分批进行 */
    private static final int MAX_IN_SIZE = 500;

    /** 按属性查询唯一的一条记录, 没有时返回 null */
    public static <T> T queryUniqueData(AbstractDao<T, ?> dao, Property property, Object value) {
        List<T> list = dao.queryBuilder().where(property.eq(value)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** 属性等于 value 的记录不存在时插入 entity; 返回数据库中的那条记录 */
    public static <T> T insertWhenIsNull(AbstractDao<T, ?> dao, Property property, T entity, Object value) {
        T exist = queryUniqueData(dao, property, value);
        if (exist != null) {
            return exist;
        }
        dao.insert(entity);
        return entity;
    }

    /** 属性在 values 中的所有记录 (values 可以很多) */
    public static <T> List<T> queryLargeData(AbstractDao<T, ?> dao, Property property, List<?> values) {
        List<T> result = new ArrayList<>();
        for (int i = 0; i < values.size(); i += MAX_IN_SIZE) {
            result.addAll(dao.queryBuilder()
                    .where(property.in(values.subList(i, Math.min(values.size(), i + MAX_IN_SIZE)))).list());
        }
        return result;
    }
}
