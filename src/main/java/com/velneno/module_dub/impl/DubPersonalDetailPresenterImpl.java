/*
 * Fills one dub's page from either of two sources. A local dub becomes a PersonalVideoVo built
 * from its database record, with saveType 1, no roles and the finished file as the video. A cloud
 * dub is read from the server's data object; it gets saveType 2, has its roles turned into items,
 * and has its subtitle captions fetched. Both paths reset the list paging and start playback. The
 * like, report and cache methods all work on the videoVo that one of these loaded last, so a
 * detail must be loaded first.
 */
package com.velneno.module_dub.impl;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velneno.lib_common.db.dub.DbDub;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_common.util.CacheFileNameGenerator;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.DubServer;
import com.velneno.module_dub.vo.PersonalVideoListVo;
import com.velneno.module_dub.vo.PersonalVideoVo;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One dub's page: the dub (a cloud one from the server, a local one from the database), liking
 * and reporting it, the author's other dubs (pages of 10) and uploading a local dub.
 */
public class DubPersonalDetailPresenterImpl extends DubUploadPresenterImpl<DubPersonalDetailPresenter.view> implements DubPersonalDetailPresenter.presenter {
    private PersonalVideoVo videoVo;
    /**
     * The last list page shown. A value of 0 means none, so the next query asks for page 1 and
     * refreshes the list instead of appending to it.
     */
    private int listPage;

    @Override
    public void queryLocalDubVideoDetail(String dubUUid) {
        DbDub dub = localDub(dubUUid);
        if (dub == null) {
            viewInter.queryVideoDetailError();
            return;
        }
        videoVo = new PersonalVideoVo();
        videoVo.setDubUUid(dub.getDubUUid());
        videoVo.setVideoId(dub.getVideoId());
        videoVo.setVideoName(dub.getName());
        videoVo.setCoverUrl(dub.getCoverUrl());
        videoVo.setDubVideoUrl(dub.getFinishedFilePath());
        // A local dub is always taken as the current user's.
        videoVo.setUserId(PthUserModel.currentUserId());
        videoVo.setSaveType(1);
        videoVo.setRoleList(new ArrayList<>());
        listPage = 0;
        viewInter.setVideoDetail(videoVo);
        viewInter.startVideoPlay();
    }

    @Override
    public void queryCloudDubVideoDetail(int dubId) {
        DubServer.getInstance().queryDubDetail(dubId, PthUserModel.currentUserId(), new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                if (viewInter == null) return;
                JsonObject data;
                try {
                    // Any parsing failure, including a body without a data object, reports an
                    // error before the view is updated.
                    data = JsonParser.parseString(response.get().toString()).getAsJsonObject().getAsJsonObject("data");
                    videoVo = new Gson().fromJson(data, PersonalVideoVo.class);
                    List<String> roles = new Gson().fromJson(data.get("roles"), new TypeToken<List<String>>() {
                    }.getType());
                    videoVo.setRoleList(DubVideoDetailPresenterImpl.roleItems(roles));
                    videoVo.setSaveType(2);
                } catch (Exception e) {
                    viewInter.queryVideoDetailError();
                    return;
                }
                listPage = 0;
                viewInter.setVideoDetail(videoVo);
                viewInter.startVideoPlay();
                // Captions are fetched only when lrcUrl is present and not JSON null; if the fetch
                // fails, the page simply has no captions.
                if (data.has("lrcUrl") && !data.get("lrcUrl").isJsonNull()) downloadLrcFile(data.get("lrcUrl").getAsString());
            }

            @Override
            public void onError(Response response) {
                if (viewInter != null) viewInter.queryVideoDetailError();
            }
        });
    }

    @Override
    public void likeVideo(boolean isLike) {
        // isLike is the current state, and the request asks for the opposite: a liked dub (true)
        // sends false, and the view is told the new state.
        boolean like = !isLike;
        DubServer.getInstance().likeDub(videoVo.getVideoUserDubId(), PthUserModel.currentUserId(), like, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                if (viewInter == null) return;
                try {
                    JsonObject body = JsonParser.parseString(response.get().toString()).getAsJsonObject();
                    // Only a code of 200 counts. The new count comes from the body's top-level
                    // likeCount; any other answer changes nothing on screen.
                    if (body.get("code").getAsInt() != 200) return;
                    videoVo.setLikeCount(body.get("likeCount").getAsInt());
                } catch (Exception e) {
                    return;
                }
                viewInter.likeVideoSuccess(like);
            }

            @Override
            public void onError(Response response) {
            }
        });
    }

    @Override
    public void queryVideoList(String userId) {
        // listPage moves only after success, so a failed page is asked for again. From 0, a call
        // loads page 1 and refreshes; the next call loads page 2 and appends.
        int page = listPage + 1;
        DubServer.getInstance().queryUserDubs(userId, page, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                if (viewInter == null) return;
                List<PersonalVideoListVo> list = MyDubbingPresenterImpl.cloudDubs(response);
                // A null list stands for an answer that could not be read.
                if (list == null) {
                    viewInter.queryDubListError();
                    return;
                }
                listPage = page;
                if (page == 1) {
                    viewInter.refreshVideoList(list);
                } else {
                    viewInter.addUserVideoList(list);
                }
            }

            @Override
            public void onError(Response response) {
                if (viewInter != null) viewInter.queryDubListError();
            }
        });
    }

    @Override
    public void deleteCache() {
        if (videoVo == null || videoVo.getDubVideoUrl() == null) return;
        // Cached files are named from the dub URL; both the finished copy and any partial
        // .download copy are removed.
        String name = new CacheFileNameGenerator().generate(videoVo.getDubVideoUrl());
        new File(PathWrapper.getInstance().getMp4Path() + name + ".download").delete();
        new File(PathWrapper.getInstance().getMp4Path() + name).delete();
    }

    @Override
    public void downloadLrcFile(String lrcUrl) {
        HttpRequest.post(lrcUrl, new OnSimpleResponseListener<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (viewInter != null && response.get() != null)
                    viewInter.setVideoLrcCaption(DubVideoDetailPresenterImpl.captions(response.get()));
            }

            @Override
            public void onError(Response<String> response) {
            }
        });
    }

    @Override
    public void complainVideo() {
        DubServer.getInstance().complainDub(videoVo.getVideoUserDubId(), PthUserModel.currentUserId(), new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    // Only a code of 200 marks the dub as reported, and only in videoVo; the view
                    // is not told.
                    if (JsonParser.parseString(response.get().toString()).getAsJsonObject().get("code").getAsInt() == 200)
                        videoVo.setComplainStatus(true);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onError(Response response) {
            }
        });
    }

    @Override
    public void saveToCloud(String dubUUid) {
        DbDub dub = localDub(dubUUid);
        // An unknown uuid does nothing. After a successful upload the paging resets, so the next
        // list query starts again at page 1.
        if (dub != null) upload(dub, () -> {
            listPage = 0;
            viewInter.uploadVideoSuccess(dub);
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
