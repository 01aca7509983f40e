/*
 * Orders stages in two steps. For non-pro users, unlocked stages go first. Then stages are ordered
 * by the digits in their number, from high to low for LATEST_SORT and from low to high for any
 * other isPass value.
 */
package com.velneno.module_learn.utils;

import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;
import com.velneno.module_learn.main.ui.ExplainStageFragment;

import java.util.Comparator;

/**
 * 阶段排序：非专业版用户把已解锁的排在前面；"最新"(1) 按编号从大到小，"已学完"/"未学完" 按编号从小到大。
 */
public class StageComparator implements Comparator<ItemStage> {
    private final int isPass;
    private final boolean isPro;

    public StageComparator(int isPass, boolean isPro) {
        this.isPass = isPass;
        this.isPro = isPro;
    }

    @Override
    public int compare(ItemStage o1, ItemStage o2) {
        // Pro users skip the lock test, so for them only the number decides.
        if (!isPro && o1.isStageUnlock() != o2.isStageUnlock()) {
            return o1.isStageUnlock() ? -1 : 1;
        }
        int c = Long.compare(number(o1), number(o2));
        // Reversing the sign for LATEST_SORT turns ascending order into descending.
        return isPass == ExplainStageFragment.LATEST_SORT ? -c : c;
    }

    private static long number(ItemStage stage) {
        try {
            // Keeps only the digits, so "第12课" gives 12. No digits, or too many digits for a long,
            // ends in NumberFormatException and 0.
            return Long.parseLong(String.valueOf(stage.getNumber()).replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
