/*
 * Callback contract reporting current against maximum progress, and dialogue loading state.
 */
package com.velneno.module_learn.dialogue.listener;

public interface DialogueProgressListener {
    void progress(int cur,int max);
    void onDialogueLoading(boolean loading);
}
