/*
 * Event carrying one boolean, fixed in the constructor and never changed.
 */
package com.velneno.lib_coremodel.event;

/**
 * 挑战跳到下一题；参数为本题是否答对
 */
public class ChallengeOnNextEvent {

    private boolean right;

    public ChallengeOnNextEvent(boolean right) {
        this.right = right;
    }
}
