/*
 * Stateless event with no fields; only its type carries meaning for receivers.
 */
package com.velneno.lib_coremodel.event;

/**
 * 学习页创建完成
 */
public class LearnV6CreateEvent {

    public LearnV6CreateEvent() {
    }
}
