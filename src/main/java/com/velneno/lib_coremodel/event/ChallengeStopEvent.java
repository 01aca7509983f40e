/*
 * Stateless event with no fields; only its type carries meaning for receivers.
 */
package com.velneno.lib_coremodel.event;

/**
 * 停止挑战题目的音频动画
 */
public class ChallengeStopEvent {

    public ChallengeStopEvent() {
    }
}
