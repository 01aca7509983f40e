/*
 * Event carrying one flag, fixed in the constructor; isStart tells receivers which of the two
 * cases happened.
 */
package com.velneno.lib_coremodel.event;

/**
 * 对话开始或停止播放
 */
public class DialoguePlayStartEvent {

    private boolean start;

    public DialoguePlayStartEvent(boolean start) {
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }
}
