/*
 * Static wrappers that post course requests tagged with the current user id. uploadHomework passes
 * the course number, number, index and record url through as given.
 */
package com.velneno.lib_coremodel.repository.server;

import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;

/**
 * 精品课：推广弹框状态、作业提交
 */
public class QualityCourseServer {

    /** 应答 {code, data:{status, url}} */
    public static void getQualityShowState(OnSimpleResponseListener listener) {
        // The listener is raw-typed and receives the response unparsed.
        HttpRequest.post(HttpsHostsUtil.url("quality/showState"), listener, "userId", PthUserModel.currentUserId());
    }

    /** 提交作业录音的地址；服务器应答即成功，网络错误走 onError */
    public static void uploadHomework(String courseNum, String number, int index, String recordUrl, OnSimpleResponseListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("quality/homework"), listener, "userId", PthUserModel.currentUserId(),
                "courseNum", courseNum, "number", number, "index", index, "recordUrl", recordUrl);
    }
}
