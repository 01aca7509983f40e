/*
 * Reads the integer code field of a response body with fastjson. It returns -1 for null input,
 * malformed JSON, a missing field or a value that cannot be read as an integer.
 */
package com.velneno.lib_common.util;

import com.alibaba.fastjson.JSONObject;

/**
 * 接口应答 JSON
 */
public class JsonUtils {

    /**
     * 应答中的 code，无法解析或没有时为 -1
     */
    public static int getCode(String json) {
        try {
            Integer code = JSONObject.parseObject(json).getInteger("code");
            return code == null ? -1 : code;
        } catch (Exception e) {
            return -1;
        }
    }
}
