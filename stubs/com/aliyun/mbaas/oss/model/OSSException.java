// Stand-in for the Aliyun OSS SDK (com.aliyun.mbaas.oss.model.OSSException): the error type of upload callbacks.
package com.aliyun.mbaas.oss.model;

public class OSSException extends Exception {
    public OSSException(String message) {
        super(message);
    }
}
