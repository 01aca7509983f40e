/*
 * Downloads the signed-in user's data from the sync endpoint into the local database, one data
 * type per request. Requests in one call run one after another: each completion starts the next
 * download, and the last one posts a SyncDataEvent. The event is posted whether a request
 * succeeded, failed or returned unusable data, so listeners learn that the sync ended but not
 * whether it worked.
 */
package com.velneno.korean.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.DB.db.DaoSession;
import com.velneno.korean.event.SyncDataEvent;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.book.DbBookDetail;
import com.velneno.lib_common.db.book.DbLearningRecord;
import com.velneno.lib_common.db.dbModel.DbStageCollection;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.DataSyncModel;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * 登录后把服务器上的学习数据取回本机（服务器的记录覆盖同 id 的本机记录）。
 * 每一类完成（成功或失败）时发出 SyncDataEvent，tag 为 "userData" 或 "learnRecord"
 */
public class SyncUserData {
    /**
     * Created lazily. getInstance is synchronized so concurrent first calls still create only one
     * instance.
     */
    private static SyncUserData instance;

    public static synchronized SyncUserData getInstance() {
        if (instance == null) instance = new SyncUserData();
        return instance;
    }

    /** 词书计划与收藏的关卡 */
    public void downloadUserData() {
        final DaoSession session = UserDBManager.getDaoSession(Utils.getContext());
        // Book details download first. Only when they finish does the stage collection download
        // start, and the "userData" event follows that second download.
        download(DataSyncModel.TYPE_BOOK_DETAIL, session.getDbBookDetailDao(), DbBookDetail.class, () ->
                download(DataSyncModel.TYPE_STAGE_COLLECTION, session.getDbStageCollectionDao(), DbStageCollection.class, () ->
                        EventBus.getDefault().post(new SyncDataEvent("userData"))));
    }

    /** 背单词打卡记录 */
    public void downloadLearnRecord() {
        DaoSession session = UserDBManager.getDaoSession(Utils.getContext());
        download(DataSyncModel.TYPE_LEARN_RECORD, session.getDbLearningRecordDao(), DbLearningRecord.class, () ->
                EventBus.getDefault().post(new SyncDataEvent("learnRecord")));
    }

    /** 服务器上用金币解锁的关卡，存到本机 */
    public void syncPurchaseStage(List<String> stageIds) {
        // Stores the ids as one JSON array string, for example ["a","b"], replacing any earlier
        // value.
        AppStateManager.getInstance().setBoughtByCoinStage(JSON.toJSONString(stageIds));
    }

    /**
     * Posts userId and type to sync/download. On code 200 it parses data as a list of cls and
     * writes the list in one transaction, replacing rows that have the same key. done runs exactly
     * once per request, whether it succeeds, fails to parse or errors.
     */
    private <T> void download(String type, final AbstractDao<T, ?> dao, final Class<T> cls, final Runnable done) {
        HttpRequest.post(HttpsHostsUtil.url("sync/download"), new OnSimpleResponseListener<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = JSON.parseObject(response.get());
                    if (json.getIntValue("code") == 200) {
                        List<T> list = JSON.parseArray(json.getString("data"), cls);
                        // An empty or missing list leaves the table unchanged rather than clearing
                        // it.
                        if (list != null && !list.isEmpty()) dao.insertOrReplaceInTx(list);
                    }
                } catch (Exception e) {
                    // A parse or database error is only printed, and done still runs after it.
                    e.printStackTrace();
                }
                done.run();
            }

            @Override
            public void onError(Response<String> response) {
                done.run();
            }
        }, "userId", PthUserModel.currentUserId(), "type", type);
    }
}
