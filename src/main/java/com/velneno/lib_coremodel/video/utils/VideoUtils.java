/*
 * Helpers that turn a video address into a cache file name, or into an address signed with an
 * auth_key query parameter.
 */
package com.velneno.lib_coremodel.video.utils;

import com.velneno.lib_common.util.MD5Utils;
import com.velneno.lib_coremodel.utils.UrlWrappers;

import java.io.UnsupportedEncodingException;

public class VideoUtils {

    /**
     * 缓存文件名：地址的最后一段，例如 ".../v/a.mp4" 得到 "a.mp4"
     */
    public static String getMp4FileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 给视频地址加上鉴权参数 auth_key（时间戳-0-0-签名），每次调用重新签名
     */
    public static String getAuthUrl(String url) {
        String path = UrlWrappers.checkVideoUrl(url);
        String uri = path;
        // 去掉协议和主机，保留以 "/" 开头的路径
        for (int i = 0; i < 3; i++) {
            int index = uri.indexOf("/");
            if (index < 0) {
                break;
            }
            uri = i == 2 ? uri.substring(index) : uri.substring(index + 1);
        }
        long time = System.currentTimeMillis() / 1000;
        try {
            String sign = MD5Utils.md5Encode(uri + "-" + time + "-0-0-hcreator");
            path = path + "?auth_key=" + time + "-0-0-" + sign;
        } catch (UnsupportedEncodingException e) {
            // If hashing fails, the address is returned without auth_key.
            e.printStackTrace();
        }
        return path;
    }
}
