/*
 * One period of a ranking list, with its id and start and end dates.
 */
package com.velneno.module_learn.model;

/**
 * 排行榜的一期，显示为 "第N期"。
 */
public class PeriodBean {
    private int id;
    private String periodStart;
    private String periodEnd;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPeriodStart() {
        return periodStart;
    }

    public String getPeriodEnd() {
        return periodEnd;
    }

    @Override
    public String toString() {
        // Formats the id into the label; an id of 12 gives "第12期". Spinners or adapters that call
        // toString show this text.
        return String.format("第%s期", id);
    }
}
