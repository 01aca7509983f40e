/*
 * Stateless event with no fields; only its type carries meaning for receivers.
 */
package com.velneno.lib_coremodel.event;

/**
 * 停止原唱播放
 */
public class MusicOriginalStopEvent {

    public MusicOriginalStopEvent() {
    }
}
