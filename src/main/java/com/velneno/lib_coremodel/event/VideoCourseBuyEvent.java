/*
 * Stateless event with no fields; only its type carries meaning for receivers.
 */
package com.velneno.lib_coremodel.event;

/**
 * 精品课购买成功后发出
 */
public class VideoCourseBuyEvent {

    public VideoCourseBuyEvent() {
    }
}
