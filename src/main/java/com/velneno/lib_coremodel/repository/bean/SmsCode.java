/*
 * Holds the status code of an SMS code request as a string, null until set.
 */
package com.velneno.lib_coremodel.repository.bean;

/**
 * 短信验证码请求的结果：code 为状态码
 */
public class SmsCode {

    private String code;

    public SmsCode() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
