/*
 * Stateless event with no fields; only its type carries meaning for receivers.
 */
package com.velneno.lib_coremodel.event;

/**
 * 学习测试跳到下一题
 */
public class StudyTestOnNextEvent {

    public StudyTestOnNextEvent() {
    }
}
