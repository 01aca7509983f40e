/*
 * One cell of the alphabet table: its table data and whether it is selected.
 */
package com.velneno.module_tone.model;

import com.velneno.lib_common.db.dbModel.DbAlphabetModel;

/**
 * 字母表的一个格子：字母表数据和是否被选中
 */
public class AlphabetBean {
    private DbAlphabetModel model;
    /**
     * False until setSelected is called.
     */
    private boolean selected;

    public AlphabetBean(DbAlphabetModel model) {
        this.model = model;
    }

    public DbAlphabetModel getModel() {
        return model;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
