/*
 * Fetches the current date from the server's `time` endpoint and reports it as yyyy-MM-dd. On any
 * failure it uses the device date, so the listener gets exactly one date per request either way.
 */
package com.velneno.lib_coremodel.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 取服务器日期（yyyy-MM-dd），使打卡记录不受本机时间影响；连不上服务器时用本机日期
 */
public class PingUtils {

    public interface OnServiceTimeListener {
        void onTime(String date);
    }

    public static void getServiceTime(final OnServiceTimeListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("time"), new OnSimpleResponseListener<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                String date = null;
                try {
                    JSONObject json = JSON.parseObject(response.get());
                    // Takes the leading ten characters of `data`, the length of yyyy-MM-dd. A
                    // shorter or missing value throws an exception, which is caught, and the code
                    // falls back to the local date.
                    if (json.getIntValue("code") == 200) date = json.getString("data").substring(0, 10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A non-200 code leaves `date` null, which also falls back to the device date.
                listener.onTime(date != null ? date : localDate());
            }

            @Override
            public void onError(Response<String> response) {
                listener.onTime(localDate());
            }
        });
    }

    private static String localDate() {
        // Uses the device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
