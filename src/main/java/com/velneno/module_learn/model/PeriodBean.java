package com.velneno.module_learn.model;

/**
 * 排行榜的一期，显示为 "第N期"。
 */
public class PeriodBean {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return String.format("第%s期", id);
    }
}
