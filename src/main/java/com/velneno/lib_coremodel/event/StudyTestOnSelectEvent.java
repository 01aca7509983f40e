/*
 * Event carrying one answer flag, fixed in the constructor and returned by getState.
 */
package com.velneno.lib_coremodel.event;

/**
 * 学习测试题选中答案；state 为是否答对
 */
public class StudyTestOnSelectEvent {

    private boolean state;

    public StudyTestOnSelectEvent(boolean state) {
        this.state = state;
    }

    public boolean getState() {
        return state;
    }
}
