/*
 * Immutable event whose tag names which kind of user data finished syncing.
 */
package com.velneno.korean.event;

/**
 * 一类用户数据从服务器同步完成（成功与否），tag 区分是哪一类
 */
public class SyncDataEvent {
    private final String tag;

    public SyncDataEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
