/*
 * Fetches and adds video-course comments over HTTP and reports each outcome as an EventBus event
 * rather than through a return value or callback. Both requests post to comment endpoints. Each
 * handled outcome (success, a non-200 code, an unparsable body or a network error) posts a single
 * event with a success flag.
 */
package com.velneno.lib_coremodel.repository.local;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.event.VideoCommentAddCompletedEvent;
import com.velneno.lib_coremodel.event.VideoCommentGetEvent;
import com.velneno.lib_coremodel.repository.bean.VideoCommentData;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频课评论：结果以 VideoCommentGetEvent / VideoCommentAddCompletedEvent 发出
 */
public class VideoCommentModel {
    private static VideoCommentModel instance;

    /**
     * Created lazily on the first call; synchronized so concurrent first callers share one
     * instance.
     */
    public static synchronized VideoCommentModel getInstance() {
        if (instance == null) instance = new VideoCommentModel();
        return instance;
    }

    /** 应答 {code, level, total, data:[评论]} */
    public void getVideoCourseComment(String courseId, int offset, int rows) {
        // offset and rows are sent as request parameters together with the course id.
        HttpRequest.post(HttpsHostsUtil.url("comment/list"), new OnSimpleResponseListener<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                VideoCommentData data = null;
                try {
                    JSONObject json = JSON.parseObject(response.get());
                    // The whole JSON object, including level and total, is mapped to
                    // VideoCommentData only when code is 200.
                    if (json.getIntValue("code") == 200) data = json.toJavaObject(VideoCommentData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success is reported exactly when data was built; any failure sends false with
                // null data.
                EventBus.getDefault().post(new VideoCommentGetEvent(data != null, data));
            }

            @Override
            public void onError(Response<String> response) {
                EventBus.getDefault().post(new VideoCommentGetEvent(false, null));
            }
        }, "courseId", courseId, "offset", offset, "rows", rows);
    }

    public void updateVideoCourse(String courseId, String content, int rank) {
        // The current user's id is sent along with the course id, content and rank.
        HttpRequest.post(HttpsHostsUtil.url("comment/add"), new OnSimpleResponseListener<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject json = null;
                try {
                    json = JSON.parseObject(response.get());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success requires both a parsable body and code 200; no response data is passed
                // on in the event.
                EventBus.getDefault().post(new VideoCommentAddCompletedEvent(json != null && json.getIntValue("code") == 200));
            }

            @Override
            public void onError(Response<String> response) {
                EventBus.getDefault().post(new VideoCommentAddCompletedEvent(false));
            }
        }, "userId", PthUserModel.currentUserId(), "courseId", courseId, "content", content, "rank", rank);
    }
}
