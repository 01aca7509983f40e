// Stand-in for Tencent LiteAV (com.tencent.rtmp.TXVodPlayConfig).
package com.tencent.rtmp;

public class TXVodPlayConfig {
    public void setCacheFolderPath(String path) {
    }

    public void setMaxCacheItems(int count) {
    }
}
