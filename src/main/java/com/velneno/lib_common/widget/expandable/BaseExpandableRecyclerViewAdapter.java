/*
 * Flattens groups, and the children of expanded groups, into one adapter position list where each
 * group row is followed by its visible children. The expandedGroups set is the only expansion
 * state; locate, groupAdapterPosition and getItemCount each derive positions from it by walking
 * the groups from the start. A group click flips that group's membership before notifying the
 * inserted or removed child range, so the counts agree. Subclasses supply groups and view holders
 * and call setDataList after replacing data.
 */
package com.velneno.lib_common.widget.expandable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * 可展开的两级列表。组数据实现 BaseGroupBean 提供子项；点击组展开或收起其子项
 */
public abstract class BaseExpandableRecyclerViewAdapter<GroupBean extends BaseExpandableRecyclerViewAdapter.BaseGroupBean<ChildBean>, ChildBean,
        GroupViewHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder, ChildViewHolder extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types passed to onCreateGroupViewHolder and onCreateChildViewHolder; subclasses receive
     * one of these, not types of their own.
     */
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    /**
     * Keyed by the group objects' equals and hashCode, so equal groups share one expanded state. A
     * group whose hash changes while expanded is no longer found.
     */
    private final Set<GroupBean> expandedGroups = new HashSet<>();
    private ExpandItemClickListener<GroupBean, ChildBean> listener;

    public interface BaseGroupBean<ChildBean> {
        int getChildCount();

        ChildBean getChildAt(int index);
    }

    public static abstract class BaseGroupViewHolder extends RecyclerView.ViewHolder {
        public BaseGroupViewHolder(android.view.View itemView) {
            super(itemView);
        }

        /**
         * 组展开或收起时调用（例如转动箭头）
         */
        protected abstract void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean expanded);
    }

    public abstract int getGroupCount();

    public abstract GroupBean getGroupItem(int groupPosition);

    public abstract GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GroupViewHolder holder, GroupBean group, boolean expand);

    public abstract ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(ChildViewHolder holder, GroupBean group, ChildBean child);

    public void setListener(ExpandItemClickListener<GroupBean, ChildBean> listener) {
        this.listener = listener;
    }

    /**
     * 数据换了之后调用：全部收起并刷新
     */
    protected void setDataList() {
        // Clearing drops expansion state left over from the old data before the full refresh.
        expandedGroups.clear();
        notifyDataSetChanged();
    }

    public boolean isExpanded(GroupBean group) {
        return expandedGroups.contains(group);
    }

    private int visibleChildCount(GroupBean group) {
        // A collapsed group contributes only its own row.
        return isExpanded(group) ? group.getChildCount() : 0;
    }

    /**
     * 列表位置对应的 {组序号, 子项序号}，子项序号为 -1 表示组本身
     */
    private int[] locate(int position) {
        // Example: group A expanded with 2 children and group B collapsed give position 0 A,
        // positions 1 and 2 A's children, and position 3 B. locate(3) subtracts 3 for A and
        // returns {1, -1}; locate(2) returns {0, 1}. Positions past the end throw.
        for (int g = 0; g < getGroupCount(); g++) {
            if (position == 0) return new int[]{g, -1};
            GroupBean group = getGroupItem(g);
            int children = visibleChildCount(group);
            if (position <= children) return new int[]{g, position - 1};
            position -= children + 1;
        }
        throw new IndexOutOfBoundsException();
    }

    private int groupAdapterPosition(int groupIndex) {
        int pos = 0;
        // Each earlier group takes one row plus its visible children; for B in the example above,
        // this gives 3.
        for (int g = 0; g < groupIndex; g++) pos += 1 + visibleChildCount(getGroupItem(g));
        return pos;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Walks every group on each call, as locate does, so the cost grows with the group count.
        for (int g = 0; g < getGroupCount(); g++) count += 1 + visibleChildCount(getGroupItem(g));
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent, viewType) : onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] loc = locate(position);
        GroupBean group = getGroupItem(loc[0]);
        if (loc[1] < 0) {
            onBindGroupViewHolder((GroupViewHolder) holder, group, isExpanded(group));
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time because other groups expanding may have moved
                // this row since it was bound.
                int groupIndex = locate(holder.getAdapterPosition())[0];
                GroupBean g = getGroupItem(groupIndex);
                // Children start right after the group row: expanding A at position 0 with 2
                // children inserts positions 1 and 2.
                int start = groupAdapterPosition(groupIndex) + 1;
                boolean expand = !isExpanded(g);
                if (expand) {
                    // The set changes before the notify call so getItemCount already reports the
                    // new size when RecyclerView checks it.
                    expandedGroups.add(g);
                    notifyItemRangeInserted(start, g.getChildCount());
                } else {
                    expandedGroups.remove(g);
                    notifyItemRangeRemoved(start, g.getChildCount());
                }
                ((GroupViewHolder) holder).onExpandStatusChanged(this, expand);
                if (listener != null) listener.onGroupClicked(g);
            });
        } else {
            ChildBean child = group.getChildAt(loc[1]);
            onBindChildViewHolder((ChildViewHolder) holder, group, child);
            // The group and child are captured at bind time; a rebind replaces this listener.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) listener.onChildClicked(group, child);
            });
        }
    }
}
