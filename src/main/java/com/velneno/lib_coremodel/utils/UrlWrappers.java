/*
 * Builds media addresses under the server's media root, each as a folder plus an identifier plus a
 * file extension.
 */
package com.velneno.lib_coremodel.utils;

/**
 * 课程、歌曲等媒体文件的地址，都在 HttpsHostsUtil.getMediaHost() 之下
 */
public class UrlWrappers {

    /** 相对路径补成完整地址，完整地址原样返回 */
    public static String checkVideoUrl(String videoPath) {
        // Null and absolute http(s) addresses come back unchanged.
        if (videoPath == null || videoPath.startsWith("http://") || videoPath.startsWith("https://")) return videoPath;
        // The media host already ends with a slash, so one leading slash is dropped. For example,
        // "/v/a.mp4" becomes the media host plus "v/a.mp4".
        return HttpsHostsUtil.getMediaHost() + (videoPath.startsWith("/") ? videoPath.substring(1) : videoPath);
    }

    public static String getExplanationMp3Url(String stageNum) {
        return HttpsHostsUtil.getMediaHost() + "hanyu/course/explanation/" + stageNum + ".mp3";
    }

    public static String getStudyMp3Url(String number) {
        // `Mp3DownLoader` downloads from this address. Number "101" gives the media host plus
        // "hanyu/course/mp3/101.mp3".
        return HttpsHostsUtil.getMediaHost() + "hanyu/course/mp3/" + number + ".mp3";
    }

    public static String getStudyPicUrl(String number) {
        return HttpsHostsUtil.getMediaHost() + "hanyu/course/pic/" + number + ".png";
    }

    public static String getMusicMp3Url(String file) {
        // The audio and lyric files of a song share a folder and base name and differ only in
        // extension.
        return HttpsHostsUtil.getMediaHost() + "hanyu/music/" + file + ".mp3";
    }

    public static String getMusicLrcUrl(String file) {
        return HttpsHostsUtil.getMediaHost() + "hanyu/music/" + file + ".lrc";
    }

    public static String getSongSpeakMp3Url(String courseNumber) {
        return HttpsHostsUtil.getMediaHost() + "hanyu/music/speak/" + courseNumber + ".mp3";
    }

    public static String getSongSpeakLrcUrl(String courseNumber) {
        return HttpsHostsUtil.getMediaHost() + "hanyu/music/speak/" + courseNumber + ".lrc";
    }

    public static String getTipMp3Url(String courseNumber) {
        return HttpsHostsUtil.getMediaHost() + "hanyu/music/tip/" + courseNumber + ".mp3";
    }
}
