/*
 * Upload callbacks keyed by the local path: success with the stored object key, failure, and
 * progress.
 */
package com.velneno.lib_common.util;

import com.aliyun.mbaas.oss.model.OSSException;

public interface UploadCallback {
    void onSuccess(String objectKey, String localUrl);
    void onFailure(String localUrl, OSSException e);
    void onProgress(String localUrl, int percent, int total);
}
