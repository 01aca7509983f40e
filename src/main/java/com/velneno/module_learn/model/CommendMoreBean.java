/*
 * Recommendation row with no data of its own; only its type tells the list what to draw.
 */
package com.velneno.module_learn.model;

import com.velneno.module_learn.main.ui.CommendPageFragment;

/**
 * "更多课程"一行（type 8）。
 */
public class CommendMoreBean extends CommendBaseBean {
    public CommendMoreBean() {
        super(CommendPageFragment.MORE_TYPE);
    }
}
