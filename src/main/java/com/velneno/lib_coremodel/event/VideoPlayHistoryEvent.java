/*
 * Stateless event with no fields; only its type carries meaning for receivers.
 */
package com.velneno.lib_coremodel.event;

/**
 * 播放上次观看的视频
 */
public class VideoPlayHistoryEvent {

    public VideoPlayHistoryEvent() {
    }
}
