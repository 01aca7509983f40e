/*
 * Shows a fixed list of privilege labels. The item count is the array length, six. Each row
 * inflates item_vip_privilege and writes one label into its text view, looking the view up again
 * on every bind rather than caching it in the holder.
 */
package com.velneno.lib_coremodel.module.buy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_coremodel.R;

/**
 * 会员页的特权列表
 */
public class VipPrivilegeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Order here is display order; adding or removing an entry changes the row count
     * automatically.
     */
    private static final String[] PRIVILEGES = {"全部兴趣课程", "全部单词书", "歌曲完整教唱", "口语评测不限次", "会员视频课", "五十音全部课程"};

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_privilege, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to create
        // one.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_vip_privilege)).setText(PRIVILEGES[position]);
    }

    @Override
    public int getItemCount() {
        return PRIVILEGES.length;
    }
}
