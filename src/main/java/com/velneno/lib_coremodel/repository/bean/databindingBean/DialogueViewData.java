/*
 * Holds the dialogue screen's mode and its bottom-button settings for data binding. Each setter
 * stores the value and calls notifyChange, which reports the whole object as changed, so bound
 * views re-read every getter after any single change. Until set, the mode is 0, the flags are
 * false and both button texts are null.
 */
package com.velneno.lib_coremodel.repository.bean.databindingBean;

import androidx.databinding.BaseObservable;
import java.io.Serializable;

public class DialogueViewData extends BaseObservable implements Serializable {

    /**
     * Any int is stored; no range of modes is checked here.
     */
    private int dialogueMode;
    private boolean showBottomBtn;
    private boolean showBtnLeft;
    private boolean showBtnLeftIcon;
    /**
     * Null until setTextBtnLeft is called, so a binding that reads it earlier gets null; the
     * right-button text behaves the same way.
     */
    private String textBtnLeft;
    private String textBtnRight;

    public void setDialogueMode(int dialogueMode) {
        this.dialogueMode = dialogueMode;
        notifyChange();
    }

    public void setShowBottomBtn(boolean showBottomBtn) {
        this.showBottomBtn = showBottomBtn;
        notifyChange();
    }

    public void setShowBtnLeft(boolean showBtnLeft) {
        this.showBtnLeft = showBtnLeft;
        notifyChange();
    }

    public void setShowBtnLeftIcon(boolean showBtnLeftIcon) {
        this.showBtnLeftIcon = showBtnLeftIcon;
        notifyChange();
    }

    public void setTextBtnLeft(String textBtnLeft) {
        this.textBtnLeft = textBtnLeft;
        notifyChange();
    }

    public void setTextBtnRight(String textBtnRight) {
        this.textBtnRight = textBtnRight;
        notifyChange();
    }

    public int getDialogueMode() {
        return dialogueMode;
    }

    public boolean isShowBottomBtn() {
        return showBottomBtn;
    }

    public boolean isShowBtnLeft() {
        return showBtnLeft;
    }

    public boolean isShowBtnLeftIcon() {
        return showBtnLeftIcon;
    }

    public String getTextBtnLeft() {
        return textBtnLeft;
    }

    public String getTextBtnRight() {
        return textBtnRight;
    }
}
