/*
 * Event carrying one answer flag, set once in the constructor and returned by isTrue.
 */
package com.velneno.lib_coremodel.event;

/**
 * 挑战题选中答案；参数为是否答对
 */
public class ChallengeOnSelectedEvent {

    private boolean right;

    public ChallengeOnSelectedEvent(boolean right) {
        this.right = right;
    }

    public boolean isTrue() {
        return right;
    }
}
