/*
 * Holds four flags for a dialogue playback screen's data binding, all false at start. Each setter
 * stores its value and then calls notifyChange, which marks the whole object as changed, so every
 * bound expression on it is re-read and not only the one tied to that flag.
 */
package com.velneno.lib_coremodel.repository.bean.databindingBean;

import androidx.databinding.BaseObservable;
import java.io.Serializable;

public class DialoguePlayViewData extends BaseObservable implements Serializable {

    private boolean chinese;
    private boolean slow;
    private boolean play;
    private boolean showSlowBtn;

    public boolean isSlow() {
        return slow;
    }

    public void setPlay(boolean play) {
        this.play = play;
        notifyChange();
    }

    public void setShowSlowBtn(boolean showSlowBtn) {
        this.showSlowBtn = showSlowBtn;
        notifyChange();
    }

    public boolean isChinese() {
        return chinese;
    }

    public void setChinese(boolean chinese) {
        this.chinese = chinese;
        notifyChange();
    }

    public void setSlow(boolean slow) {
        this.slow = slow;
        notifyChange();
    }

    public boolean isPlay() {
        return play;
    }

    public boolean isShowSlowBtn() {
        return showSlowBtn;
    }
}
