package com.velneno.lib_coremodel.repository.local;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.event.VideoCommentAddCompletedEvent;
import com.velneno.lib_coremodel.event.VideoCommentGetEvent;
import com.velneno.lib_coremodel.repository.bean.VideoCommentData;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemVideoComment;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频课的评论：取一页评论、发表评论，结果以事件发出
 */
public class VideoCommentModel {

    private static final VideoCommentModel INSTANCE = new VideoCommentModel();

    public static VideoCommentModel getInstance() {
        return INSTANCE;
    }

    /**
     * 应答 {code, level, total, data: [评论]}，结果为 VideoCommentGetEvent
     */
    public void getVideoCourseComment(String courseId, int offset, int rows) {
        HttpRequest.post(HttpsHostsUtil.url("comment/list"), new OnSimpleResponseListener<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                VideoCommentData data = null;
                try {
                    JSONObject json = JSON.parseObject(response.get());
                    if (json.getIntValue("code") == 200) {
                        data = new VideoCommentData();
                        data.setLevel(json.getIntValue("level"));
                        data.setTotal(json.getIntValue("total"));
                        data.setData(json.getJSONArray("data").toJavaList(ItemVideoComment.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new VideoCommentGetEvent(data != null, data));
            }

            @Override
            public void onError(Response<String> response) {
                EventBus.getDefault().post(new VideoCommentGetEvent(false, null));
            }
        }, "courseId", courseId, "offset", offset, "rows", rows);
    }

    /**
     * 发表评论，结果为 VideoCommentAddCompletedEvent
     */
    public void updateVideoCourse(String courseId, String content, int rank) {
        HttpRequest.post(HttpsHostsUtil.url("comment/add"), new OnSimpleResponseListener<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                boolean success = false;
                try {
                    success = JSON.parseObject(response.get()).getIntValue("code") == 200;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new VideoCommentAddCompletedEvent(success));
            }

            @Override
            public void onError(Response<String> response) {
                EventBus.getDefault().post(new VideoCommentAddCompletedEvent(false));
            }
        }, "userId", PthUserModel.currentUserId(), "courseId", courseId, "content", content, "rank", rank);
    }
}
