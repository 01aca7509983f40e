// Stand-in for the Tencent SuperPlayer demo UI (com.tencent.liteav.demo.play.SuperPlayerGlobalConfig): player defaults.
package com.tencent.liteav.demo.play;

public class SuperPlayerGlobalConfig {
    private static final SuperPlayerGlobalConfig INSTANCE = new SuperPlayerGlobalConfig();
    public int maxCacheItem = 5;
    /** 0: fill the view (crop), 1: fit inside it. */
    public int renderMode = 1;
    public boolean enableHWAcceleration = true;

    public static SuperPlayerGlobalConfig getInstance() {
        return INSTANCE;
    }
}
