/*
 * Loads a video's details from DubServer and parses the data member of the JSON answer with Gson.
 * On success it gives the detail to the view, builds the fixed list rows, starts playback and
 * fetches the lrc text to turn into captions. queryOtherVideo then appends other users' dubs to
 * the same detailBeans list page by page, keeping the last loaded page in otherPage.
 * initVideoDetailList reads detailDTO, so it needs a successful detail answer first. setUrlProxy
 * keeps the original address so deleteCache can later find and delete the cached files named from
 * it.
 */
package com.velneno.module_dub.impl;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.liteav.demo.play.model.LrcCaptionModel;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.common.CommentSelectItemAdapter;
import com.velneno.lib_common.dto.dub.DubVideoDetailDTO;
import com.velneno.lib_common.dto.dub.VideoUserDubDTO;
import com.velneno.lib_common.util.CacheFileNameGenerator;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.module.lrcView.LrcBuilder;
import com.velneno.lib_coremodel.module.lrcView.LrcRow;
import com.velneno.lib_coremodel.repository.server.DubServer;
import com.velneno.module_dub.model.DubVideoDetailBean;
import com.velneno.module_dub.model.OtherVideosVo;
import com.velneno.module_dub.model.RelatedStarsVo;
import com.velneno.module_dub.model.VideoSpecialVo;
import com.velneno.module_dub.model.VideoTitleVo;
import com.velneno.module_dub.view.adapter.DubVideoDetailAdapter;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A video's dubbing page: its details, the list rows built from them, the subtitles and the
 * other users' dubs of the video (pages of 10).
 */
public class DubVideoDetailPresenterImpl extends BasePresenterImpl<DubVideoDetailPresenter.view> implements DubVideoDetailPresenter.presenter {
    /**
     * A page with fewer rows than this is taken as the last one and reported to the view as the
     * end of the list.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Set by each detail answer and null after a failed parse; initVideoDetailList reads it
     * without a null check.
     */
    private DubVideoDetailDTO detailDTO;
    /**
     * The same list object is passed to setVideoDetailList, and queryOtherVideo later changes it
     * in place and reports the changed range through updateUserDubList.
     */
    private final List<DubVideoDetailBean> detailBeans = new ArrayList<>();
    /**
     * Last page of other users' dubs that loaded, 0 until the first success; the next-page query
     * asks for otherPage + 1.
     */
    private int otherPage;
    /**
     * Original, unproxied address from setUrlProxy, kept only for deleteCache.
     */
    private String videoUrl;

    /**
     * Subtitle rows of an lrc text, each shown until the next one starts (the last for 3 s).
     */
    static List<LrcCaptionModel> captions(String lrc) {
        List<LrcRow> rows = new LrcBuilder().getLrcRows(lrc, false);
        List<LrcCaptionModel> models = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            LrcCaptionModel model = new LrcCaptionModel();
            model.setStartTime(rows.get(i).getTime());
            // Each line ends where the next one starts, e.g. rows at 1000 and 4500 ms give
            // 1000–4500 and 4500–7500, the last one lasting 3000 ms.
            model.setEndTime(i + 1 < rows.size() ? rows.get(i + 1).getTime() : rows.get(i).getTime() + 3000);
            model.setContent(rows.get(i).getLrc_chinese());
            models.add(model);
        }
        return models;
    }

    @Override
    public void queryVideoDetail(int videoId) {
        DubServer.getInstance().queryVideoDetail(videoId, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // With no view attached the answer is dropped and nothing else runs.
                if (viewInter == null) return;
                try {
                    // Any parse error, or a body without a data member, leaves detailDTO null and
                    // so ends on the error path.
                    JsonObject body = JsonParser.parseString(response.get().toString()).getAsJsonObject();
                    detailDTO = new Gson().fromJson(body.get("data"), DubVideoDetailDTO.class);
                } catch (Exception e) {
                    detailDTO = null;
                }
                // A detail without a video counts as a failure too, since the title row and
                // playback need it.
                if (detailDTO == null || detailDTO.getVideo() == null) {
                    viewInter.queryVideoDetailError();
                    return;
                }
                // The view gets the DTO before the rows are built and playback starts; the lrc
                // download runs last and answers later.
                viewInter.setVideoDetailDTO(detailDTO);
                initVideoDetailList();
                viewInter.startVideoPlay(detailDTO.getVideo());
                downloadLrcFile(detailDTO.getLrcUrl());
            }

            @Override
            public void onError(Response response) {
                if (viewInter != null) viewInter.queryVideoDetailError();
            }
        });
    }

    @Override
    public void initVideoDetailList() {
        // Clearing first lets a repeated detail answer rebuild the rows instead of doubling them,
        // and it also drops any dub rows already loaded.
        detailBeans.clear();
        detailBeans.add(new VideoTitleVo(detailDTO.getVideo(), detailDTO.getUserInfo()));
        detailBeans.add(new RelatedStarsVo(detailDTO.getStars()));
        detailBeans.add(new VideoSpecialVo(detailDTO.getAlbums()));
        // Header row for other users' dubs; queryOtherVideo hides it when the first page is empty.
        detailBeans.add(new DubVideoDetailBean(DubVideoDetailAdapter.OTHER_VIDEO_TITLE));
        viewInter.setVideoDetailList(detailBeans);
    }

    @Override
    public void downloadLrcFile(String lrcUrl) {
        // Without an lrc address no captions are set and the view is not told.
        if (lrcUrl == null) return;
        // The body is taken as lrc text; a failed download is ignored, so the video just plays
        // without subtitles.
        HttpRequest.post(lrcUrl, new OnSimpleResponseListener<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (viewInter != null && response.get() != null) viewInter.setVideoLrcCaption(captions(response.get()));
            }

            @Override
            public void onError(Response<String> response) {
            }
        });
    }

    @Override
    public void queryOtherVideo(int videoId, String sortType, boolean isFirstPage) {
        // Page to fetch is 1 on refresh and otherwise one past the last loaded page, e.g.
        // otherPage 3 asks for page 4; otherPage moves only on success, so a failed page is
        // retried with the same number.
        int page = isFirstPage ? 1 : otherPage + 1;
        DubServer.getInstance().queryVideoDubs(videoId, sortType, page, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                if (viewInter == null) return;
                VideoUserDubDTO dto;
                try {
                    // Here the whole body is parsed, not only its data member, and any error
                    // counts as a failed page.
                    dto = new Gson().fromJson(response.get().toString(), VideoUserDubDTO.class);
                } catch (Exception e) {
                    dto = null;
                }
                if (dto == null || dto.getData() == null) {
                    viewInter.queryDubListError();
                    return;
                }
                otherPage = page;
                if (isFirstPage) {
                    // A refresh removes the old dub rows and keeps the four fixed rows; the walk
                    // runs backwards so each removal does not shift indexes still to visit.
                    for (int i = detailBeans.size() - 1; i >= 0; i--) {
                        if (detailBeans.get(i) instanceof OtherVideosVo) detailBeans.remove(i);
                    }
                    for (DubVideoDetailBean bean : detailBeans) {
                        // The header row is shown only when the first page has dubs.
                        if (bean.getBeanType() == DubVideoDetailAdapter.OTHER_VIDEO_TITLE) bean.setShow(!dto.getData().isEmpty());
                    }
                }
                // New rows go after everything already in the list; the view gets their start
                // index and count, and a page shorter than PAGE_SIZE marks the end.
                int start = detailBeans.size();
                for (VideoUserDubDTO.DataBean bean : dto.getData()) detailBeans.add(new OtherVideosVo(bean));
                viewInter.updateUserDubList(start, dto.getData().size(), isFirstPage, dto.getData().size() < PAGE_SIZE);
            }

            @Override
            public void onError(Response response) {
                if (viewInter != null) viewInter.queryDubListError();
            }
        });
    }

    @Override
    public void setUrlProxy(String address) {
        videoUrl = address;
        // The player gets the address rewritten by the app's proxy, while the original is kept for
        // the cache lookup.
        viewInter.setVideoPlayUrl(BaseApplication.getProxy().getProxyUrl(address));
    }

    @Override
    public void deleteCache() {
        // Nothing was played through the proxy yet, so there is no cache name to derive.
        if (videoUrl == null) return;
        // The name comes from the original address; the partial .download file and the finished
        // file under the mp4 path are both deleted, and a missing file only makes File.delete
        // return false.
        String name = new CacheFileNameGenerator().generate(videoUrl);
        new File(PathWrapper.getInstance().getMp4Path() + name + ".download").delete();
        new File(PathWrapper.getInstance().getMp4Path() + name).delete();
    }

    @Override
    public List<CommentSelectItemAdapter.Item> getRoleList(DubVideoDetailDTO dto) {
        return roleItems(dto.getRoles());
    }

    /**
     * Each role string fills both arguments of its item, and a null role list gives an empty list.
     */
    static List<CommentSelectItemAdapter.Item> roleItems(List<String> roles) {
        List<CommentSelectItemAdapter.Item> items = new ArrayList<>();
        if (roles != null) {
            for (String role : roles) items.add(new CommentSelectItemAdapter.Item(role, role));
        }
        return items;
    }
}
