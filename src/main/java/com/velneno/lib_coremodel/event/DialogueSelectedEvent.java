/*
 * Event bundling an answer flag with a position and a study number string, all fixed at
 * construction; isCorrect returns the flag.
 */
package com.velneno.lib_coremodel.event;

/**
 * 对话测试选中答案
 */
public class DialogueSelectedEvent {

    private boolean correct;
    private int position;
    private String studyNum;

    public DialogueSelectedEvent(boolean correct, int position, String studyNum) {
        this.correct = correct;
        this.position = position;
        this.studyNum = studyNum;
    }

    public boolean isCorrect() {
        return correct;
    }
}
