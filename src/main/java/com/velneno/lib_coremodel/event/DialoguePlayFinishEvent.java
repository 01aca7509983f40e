/*
 * Event carrying one boolean, fixed in the constructor and never changed.
 */
package com.velneno.lib_coremodel.event;

/**
 * 对话播放结束
 */
public class DialoguePlayFinishEvent {

    private boolean finish;

    public DialoguePlayFinishEvent(boolean finish) {
        this.finish = finish;
    }
}
