/*
 * Gives each dub presenter the same access to local records and the same upload flow; subclasses
 * only map the popup calls to their view. upload shows the popup at 0 and sends the dub's finished
 * file to OSS storage. That callback is posted to the main looper, and on success publish
 * registers the dub with the server. The server's answer decides the outcome: 403 means no free
 * uploads are left, any code but 200 is a failure, and 200 turns the record into a cloud dub in
 * the database.
 */
package com.velneno.module_dub.impl;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.mbaas.oss.model.OSSException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velneno.DB.db.DbDubDao;
import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dub.DbDub;
import com.velneno.lib_common.util.AliyunOssManager;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_common.util.GreenDaoUtil;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.DubServer;
import com.velneno.module_dub.event.UploadDubEvent;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * The part the dub presenters share: the local dub records, the free uploads left (asked of the
 * server when the view binds) and uploading a local dub to the cloud.
 */
abstract class DubUploadPresenterImpl<V> extends BasePresenterImpl<V> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Free uploads left. The value stays 0 until the server answers and after any error, so
     * isHasUploadCount is false until a count arrives.
     */
    private int uploadSurplus;

    @Override
    public void bindViewInter(V viewInter) {
        // The base class binds the view first; the count query starts only after that.
        super.bindViewInter(viewInter);
        DubServer.getInstance().queryUploadCount(PthUserModel.currentUserId(), new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    uploadSurplus = JsonParser.parseString(response.get().toString()).getAsJsonObject().get("data").getAsInt();
                } catch (Exception e) {
                    uploadSurplus = 0;
                }
            }

            @Override
            public void onError(Response response) {
                uploadSurplus = 0;
            }
        });
    }

    public boolean isHasUploadCount() {
        return uploadSurplus > 0;
    }

    protected DbDubDao dubDao() {
        return UserDBManager.getDaoSession(getContext()).getDbDubDao();
    }

    protected DbDub localDub(String dubUUid) {
        // Finds the one record with this uuid; callers treat null as not found.
        return GreenDaoUtil.queryUniqueData(dubDao(), DbDubDao.Properties.DubUUid, dubUUid);
    }

    protected abstract void showUploadPop(boolean isShow);

    protected abstract void updateUploadPop(int progress);

    /**
     * Uploads a local dub: its file goes to the storage space, then the dub (with that file's URL
     * and its role) to the server; on success the record becomes a cloud one (saveType 2, the
     * server's dub id) and an UploadDubEvent is posted.
     */
    protected void upload(DbDub dub, Runnable onUploaded) {
        showUploadPop(true);
        updateUploadPop(0);
        // The stored object is named from the uuid: uuid abc gives dub_abc.mp4.
        AliyunOssManager.doUploadMp3(dub.getFinishedFilePath(), "dub_" + dub.getDubUUid() + ".mp4", new AliyunOssManager.UploadCallback() {
            @Override
            public void onSuccess(String objectKey, String url) {
                // Callbacks are moved to the main looper before they touch the view or the
                // database.
                handler.post(() -> publish(dub, url, onUploaded));
            }

            @Override
            public void onFailure(String filePath, OSSException e) {
                handler.post(() -> {
                    // If the view has been unbound, the failure is not shown.
                    if (viewInter == null) return;
                    showUploadPop(false);
                    ToastUtils.showShortToast("上传失败，请稍后重试");
                });
            }

            @Override
            public void onProgress(String filePath, int sent, int total) {
            }
        });
    }

    private void publish(DbDub dub, String dubVideoUrl, Runnable onUploaded) {
        DubServer.getInstance().uploadDub(PthUserModel.currentUserId(), dub.getVideoId(), dub.getName(),
                dub.getCoverUrl(), dub.getRole(), dubVideoUrl, new OnSimpleResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        // An unbound view stops the flow here, before the record is changed.
                        if (viewInter == null) return;
                        showUploadPop(false);
                        JsonObject body;
                        try {
                            body = JsonParser.parseString(response.get().toString()).getAsJsonObject();
                        } catch (Exception e) {
                            ToastUtils.showShortToast("上传失败，请稍后重试");
                            return;
                        }
                        // A 403 clears the local count at once, so isHasUploadCount turns false
                        // without asking the server again.
                        if (body.get("code").getAsInt() == 403) {
                            uploadSurplus = 0;
                            ToastUtils.showShortToast("免费上传次数已用完");
                            return;
                        }
                        if (body.get("code").getAsInt() != 200) {
                            ToastUtils.showShortToast("上传失败，请稍后重试");
                            return;
                        }
                        updateUploadPop(100);
                        // The server's dub id and saveType 2 are written back to the same record,
                        // which makes it a cloud dub.
                        dub.setDubId(body.getAsJsonObject("data").get("dubId").getAsInt());
                        dub.setSaveType(2);
                        dubDao().update(dub);
                        // PRO users keep their count; other users use one up, and the count never
                        // goes below 0.
                        if (!AppStateManager.getInstance().isPRO() && uploadSurplus > 0) uploadSurplus--;
                        // The event is posted after the database update, so pages that re-query on
                        // it see the record as a cloud dub.
                        EventBus.getDefault().post(new UploadDubEvent());
                        onUploaded.run();
                    }

                    @Override
                    public void onError(Response response) {
                        if (viewInter == null) return;
                        showUploadPop(false);
                        ToastUtils.showShortToast("上传失败，请稍后重试");
                    }
                });
    }
}
