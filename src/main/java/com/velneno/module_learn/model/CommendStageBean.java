/*
 * Recommendation row for interest-course stages. It holds the stage list and a hash-style code
 * over it, which lets callers cheaply tell whether the list's ids or progress changed.
 */
package com.velneno.module_learn.model;

import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;
import com.velneno.module_learn.main.ui.CommendPageFragment;

import java.util.List;

/**
 * 兴趣课程（type 4）。code() 由各阶段的编号、解锁与闯关状态算出，用来判断列表是否变化。
 */
public class CommendStageBean extends CommendBaseBean {
    private List<ItemStage> stageList;

    public CommendStageBean() {
        super(CommendPageFragment.STAGE_TYPE);
    }

    public List<ItemStage> getStageList() {
        return stageList;
    }

    public void setStageList(List<ItemStage> stageList) {
        this.stageList = stageList;
    }

    /**
     * Works like List.hashCode: it folds in each stage's id string hash, then adds 1 if the stage
     * is unlocked and 2 if it is challenged, giving 0 to 3. For one stage with id 5, unlocked and
     * not challenged, that is 31*1+53=84, then 31*84+1=2605. A null list and an empty list both
     * give 1, and ints wrap on overflow.
     */
    public int code() {
        int code = 1;
        if (stageList != null) {
            for (ItemStage stage : stageList) {
                // The id goes through String.valueOf, so the hash comes from its text form
                // whatever the getter's type.
                code = 31 * code + String.valueOf(stage.getStage_id()).hashCode();
                code = 31 * code + (stage.isStageUnlock() ? 1 : 0) + (stage.isChallenged() ? 2 : 0);
            }
        }
        return code;
    }
}
