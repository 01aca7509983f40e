/*
 * Listener for taps in a two-level list; group taps arrive after the expansion has toggled.
 */
package com.velneno.lib_common.widget.expandable;

/**
 * 两级列表的点击：点击组（同时展开 / 收起）或组中的子项
 */
public interface ExpandItemClickListener<GroupBean, ChildBean> {
    void onGroupClicked(GroupBean groupItem);

    void onChildClicked(GroupBean groupItem, ChildBean childItem);
}
