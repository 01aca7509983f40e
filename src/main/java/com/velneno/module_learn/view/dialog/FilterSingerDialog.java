package com.velneno.module_learn.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.module_learn.R;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 筛选器弹窗
 */
public class FilterSingerDialog extends BasePopupWindow {
    private List<String> filterIndicatorList;
    private RLVItemClickListener<String> itemClickListener;
    private TextView txtClose;
    private Adapter adapter;
    private LinearLayout llPopup;
    private RecyclerView rlFilter;
    private FrameLayout flContain;

    public FilterSingerDialog(Context context, List<String> filterIndicatorList) {
        super(context);
        this.filterIndicatorList = filterIndicatorList;
        setupView();
    }

    public void setItemClickListener(RLVItemClickListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
        if (adapter != null) {
            adapter.setItemClickListener(itemClickListener);
        }
    }

    /**
     * 构建视图
     */
    private void setupView() {
        // 内容布局
        txtClose = findViewById(R.id.txt_close);
        llPopup = findViewById(R.id.ll_popup);
        rlFilter = findViewById(R.id.rl_filter);
        flContain = findViewById(R.id.fl_contain);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        adapter = new Adapter(filterIndicatorList);
        rlFilter.setLayoutManager(gridLayoutManager);
        rlFilter.setAdapter(adapter);
        adapter.setItemClickListener(itemClickListener);

        // 点击关闭
        txtClose.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_filter_singer);
    }

    /**
     * 适配器
     */
    static class Adapter extends RecyclerView.Adapter<viewHolder> {

        private RLVItemClickListener<String> itemClickListener;
        // 数据集合
        private List<String> filterIndicatorList;
        public Adapter(List<String> filterIndicatorList) {
            this.filterIndicatorList = filterIndicatorList;
        }
        public void setItemClickListener(RLVItemClickListener<String> itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
        @NonNull
        @Override
        public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_singer, parent, false);
            return new viewHolder(itemView);
        }
        @Override
        public void onBindViewHolder(@NonNull viewHolder holder, int position) {
            holder.setData(filterIndicatorList.get(position));
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) { // 点击事件
                    itemClickListener.itemClick(v, filterIndicatorList.get(position), position);
                }
            });
        }
        @Override
        public int getItemCount() {
            return filterIndicatorList.size();
        }
    }

    /**
     * 筛选指标viewHolder
     */
    static class viewHolder extends RecyclerView.ViewHolder {

        private TextView txtIndicator;

        viewHolder(@NonNull View itemView) {
            super(itemView);
            txtIndicator = itemView.findViewById(R.id.txt_indicator);
        }

        void setData(String item) {
            txtIndicator.setText(item);
        }
    }

}
