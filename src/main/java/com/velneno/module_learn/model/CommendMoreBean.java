package com.velneno.module_learn.model;

/**
 * "更多课程"一行（type 8）。
 */
public class CommendMoreBean extends CommendBaseBean {
    public CommendMoreBean() {
        super(8);
    }
}
