/*
 * Supplies the single header row of a vlayout section and shows the given title. The subtitle is
 * visible only for two fixed title texts. Clicking it logs an analytics event and calls the
 * listener, passing the row's adapter position as both the data and the position.
 */
package com.velneno.module_learn.music.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.module_learn.R;

public class AllSingerListTitleAdapter extends DelegateAdapter.Adapter<AllSingerListTitleAdapter.TitleHolder> {

    private LayoutHelper mLayoutHelper;
    private RLVItemClickListener<Integer> itemClickListener;
    private String title;

    public AllSingerListTitleAdapter(LayoutHelper layoutHelper, String title) {
        this.mLayoutHelper = layoutHelper;
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    /**
     * Takes a raw RLVItemClickListener, so any listener type can be stored in the Integer-typed
     * field without a compile-time check.
     */
    public void setItemClickListener(RLVItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public TitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_all_singer_title, parent, false);
        return new TitleHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleHolder holder, int position) {
        holder.setData(title);
    }

    @Override
    public int getItemCount() {
        // Always exactly one header row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle;
        private TextView txtSubtitle;

        TitleHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txt_title);
            txtSubtitle = itemView.findViewById(R.id.txt_subtitle);
        }

        void setData(String title) {
            txtTitle.setText(title);
            // The listener is checked at click time. With no listener, clicks neither log the
            // event nor do anything else.
            txtSubtitle.setOnClickListener(v -> {
                        if (itemClickListener != null) {
                            UmengUtils.onEvent("idol_list_lettersearch_click");
                            itemClickListener.itemClick(v, getAdapterPosition(), getAdapterPosition());
                        }
                    }
            );
            // The title must be non-null, because equals is called on it. Any other title hides
            // the subtitle with GONE.
            if (title.equals("所有歌手") || title.equals("所有爱豆")) {
                txtSubtitle.setVisibility(View.VISIBLE);
            } else {
                txtSubtitle.setVisibility(View.GONE);
            }
        }
    }
}
