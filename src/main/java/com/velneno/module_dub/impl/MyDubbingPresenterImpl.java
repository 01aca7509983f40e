/*
 * Lists the current user's dubs in two parts. Uploaded ones are fetched page by page from
 * DubServer and become rows with saveType 2; local ones are read from the dub table where SaveType
 * is 1, newest id first, and become rows with saveType 1. Local dubs are deleted from the table,
 * and cloud dubs on the server. After a server delete that answers code 200, local records with
 * that dub id are removed too. Uploading a local dub goes through the inherited upload flow, whose
 * popup hooks this class forwards to the view.
 */
package com.velneno.module_dub.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velneno.DB.db.DbDubDao;
import com.velneno.lib_common.db.dub.DbDub;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.DubServer;
import com.velneno.module_dub.vo.PersonalVideoListVo;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * My dubs: the uploaded ones from the server (paged), the local ones from the database.
 */
public class MyDubbingPresenterImpl extends DubUploadPresenterImpl<MyDubbingPresenter.view> implements MyDubbingPresenter.presenter {
    /**
     * Page of the last uploaded-dubs request; it is raised before a next-page request and rolled
     * back when that request fails.
     */
    private int uploadedPage;

    /**
     * The dubs of a userDubs answer {code, data:[…]}; null when the answer is not a list.
     */
    static List<PersonalVideoListVo> cloudDubs(Response response) {
        // Any missing field, wrong type or missing data array throws, so one bad row fails the
        // whole page; an empty data array gives an empty list.
        try {
            List<PersonalVideoListVo> list = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(response.get().toString()).getAsJsonObject().getAsJsonArray("data")) {
                JsonObject d = e.getAsJsonObject();
                // Cloud rows have no local uuid, and saveType 2 marks them as cloud.
                list.add(new PersonalVideoListVo(d.get("dubId").getAsInt(), null, d.get("videoName").getAsString(),
                        d.get("coverUrl").getAsString(), d.get("time").getAsString(), d.get("likeCount").getAsInt(),
                        d.get("playCount").getAsInt(), 2));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    private void queryUploaded(int page, boolean isAdd) {
        DubServer.getInstance().queryUserDubs(PthUserModel.currentUserId(), page, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                if (viewInter == null) return;
                List<PersonalVideoListVo> list = cloudDubs(response);
                if (list == null) {
                    // Rolled back only if no later request has moved uploadedPage since, e.g. a
                    // failed page 3 sets it back to 2 so the next load retries page 3.
                    if (isAdd && uploadedPage == page) uploadedPage--;
                    viewInter.queryUploadedVideoError();
                } else if (isAdd) {
                    viewInter.addUploadedVideo(list);
                } else {
                    viewInter.setUploadedVideo(list);
                }
            }

            @Override
            public void onError(Response response) {
                // Same rollback as for an unreadable answer, done even when the view is gone.
                if (isAdd && uploadedPage == page) uploadedPage--;
                if (viewInter != null) viewInter.queryUploadedVideoError();
            }
        });
    }

    @Override
    public void queryUploadedVideo() {
        // A refresh restarts at page 1 and replaces the list.
        uploadedPage = 1;
        queryUploaded(uploadedPage, false);
    }

    @Override
    public void addUploadedVideo() {
        // Advanced before the request, so a second call made while one is running asks for the
        // page after it.
        queryUploaded(++uploadedPage, true);
    }

    @Override
    public void queryNotUploadedVideo() {
        try {
            List<PersonalVideoListVo> list = new ArrayList<>();
            // Local rows carry the video id and uuid, with no time and zero likes and plays.
            for (DbDub dub : dubDao().queryBuilder().where(DbDubDao.Properties.SaveType.eq(1)).orderDesc(DbDubDao.Properties.Id).list()) {
                list.add(new PersonalVideoListVo(dub.getVideoId(), dub.getDubUUid(), dub.getName(), dub.getCoverUrl(), null, 0, 0, 1));
            }
            viewInter.setNotUploadedVideo(list);
        } catch (Exception e) {
            viewInter.queryNotUploadVideoError();
        }
    }

    @Override
    public void deleteUserLocalVideo(String dubUUid) {
        // An unknown uuid reports a delete error and deletes nothing.
        DbDub dub = localDub(dubUUid);
        if (dub == null) {
            viewInter.deleteVideoError();
            return;
        }
        dubDao().delete(dub);
        viewInter.deleteLocalVideoSuccess(dubUUid);
    }

    @Override
    public void deleteUserCloudVideo(String dubId) {
        DubServer.getInstance().deleteDub(dubId, PthUserModel.currentUserId(), new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                if (viewInter == null) return;
                try {
                    // Success means code 200; local records with this dub id are then deleted by
                    // query, and a non-numeric dubId throws into the catch and the error path.
                    if (JsonParser.parseString(response.get().toString()).getAsJsonObject().get("code").getAsInt() == 200) {
                        dubDao().queryBuilder().where(DbDubDao.Properties.DubId.eq(Integer.parseInt(dubId)))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                        viewInter.deleteCloudVideoSuccess(dubId);
                        return;
                    }
                } catch (Exception ignored) {
                }
                // Any other code or unreadable answer is a delete error.
                viewInter.deleteVideoError();
            }

            @Override
            public void onError(Response response) {
                if (viewInter != null) viewInter.deleteVideoError();
            }
        });
    }

    @Override
    public void saveToCloud(String dubUUid) {
        DbDub dub = localDub(dubUUid);
        // An unknown uuid is ignored; the completion callback here does nothing, and progress
        // reaches the view through the popup hooks below.
        if (dub != null) upload(dub, () -> {
        });
    }

    @Override
    protected void showUploadPop(boolean isShow) {
        viewInter.isShowUploadPop(isShow);
    }

    @Override
    protected void updateUploadPop(int progress) {
        viewInter.updateUploadPop(progress);
    }
}
