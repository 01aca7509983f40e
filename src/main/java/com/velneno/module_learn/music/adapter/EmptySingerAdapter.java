/*
 * Fills a RecyclerView with exactly one placeholder row for when there is no singer information,
 * optionally replacing that row's text with a message supplied by the caller.
 */
package com.velneno.module_learn.music.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.module_learn.R;

import org.apache.commons.lang3.StringUtils;

/**
 * 目前无歌手信息显示
 */
public class EmptySingerAdapter extends RecyclerView.Adapter<EmptySingerAdapter.EmptyHolder> {

    /**
     * Message for the placeholder; null or empty leaves the layout's own text in place.
     */
    private String content;

    public EmptySingerAdapter(String content) {
        this.content = content;
    }

    public EmptySingerAdapter() {
    }

    @NonNull
    @Override
    public EmptyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_empty_singer, viewGroup, false);
        return new EmptyHolder(view);
    }

    /**
     * Nothing to bind here: the single row's text is set once, when its holder is built.
     */
    @Override
    public void onBindViewHolder(@NonNull EmptyHolder emptyHolder, int i) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class EmptyHolder extends RecyclerView.ViewHolder {
        private TextView txtEmptyView;

        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
            txtEmptyView = itemView.findViewById(R.id.txt_empty_view);
            // content is read only here, so setContent changes the text only of holders created
            // after the call.
            if (!StringUtils.isEmpty(content)) {
                txtEmptyView.setText(content);
            }
        }
    }

    public void setContent(String content) {
        this.content = content;
    }
}
