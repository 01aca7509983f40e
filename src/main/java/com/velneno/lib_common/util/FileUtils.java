package com.velneno.lib_common.util;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtils {

    /**
     * 把 from 改名为 to（已有的 to 会被替换），返回改名后的路径；失败时返回原路径
     */
    public static String renameFile(String from, String to) {
        File target = new File(to);
        if (target.exists()) target.delete();
        return new File(from).renameTo(target) ? to : from;
    }
}
