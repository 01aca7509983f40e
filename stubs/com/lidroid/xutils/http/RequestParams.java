// Stands in for xUtils 2's RequestParams: a charset and the request headers.
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final String charset;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getCharset() {
        return charset;
    }
}
