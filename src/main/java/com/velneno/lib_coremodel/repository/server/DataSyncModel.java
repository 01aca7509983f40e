/*
 * Uploads the local learning data for the current user to the server. updateLearningData reads all
 * rows of three user-database tables and sends each table as its own request, marked with a type
 * name.
 */
package com.velneno.lib_coremodel.repository.server;

import com.alibaba.fastjson.JSON;
import com.velneno.DB.db.DaoSession;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;

import org.greenrobot.greendao.AbstractDao;

/**
 * 把本机的学习数据（打卡记录、词书计划、收藏的关卡）上传到服务器，换设备登录后由 SyncUserData 取回
 */
public class DataSyncModel {
    public static final String TYPE_LEARN_RECORD = "learnRecord";
    public static final String TYPE_BOOK_DETAIL = "bookDetail";
    public static final String TYPE_STAGE_COLLECTION = "stageCollection";

    public static void updateLearningData() {
        // The three uploads are independent requests; one failing does not stop the others.
        DaoSession session = UserDBManager.getDaoSession(Utils.getContext());
        upload(TYPE_LEARN_RECORD, session.getDbLearningRecordDao());
        upload(TYPE_BOOK_DETAIL, session.getDbBookDetailDao());
        upload(TYPE_STAGE_COLLECTION, session.getDbStageCollectionDao());
    }

    private static void upload(String type, AbstractDao<?, ?> dao) {
        // A null listener means the result is never checked. Each call sends the whole table as
        // one JSON array, not just changes.
        HttpRequest.post(HttpsHostsUtil.url("sync/upload"), (OnSimpleResponseListener<String>) null,
                "userId", PthUserModel.currentUserId(), "type", type, "data", JSON.toJSONString(dao.loadAll()));
    }
}
