/*
 * Stateless event with no fields; only its type carries meaning for receivers.
 */
package com.velneno.lib_coremodel.event;

/**
 * 播放试看视频
 */
public class VideoPlayTrialEvent {

    public VideoPlayTrialEvent() {
    }
}
