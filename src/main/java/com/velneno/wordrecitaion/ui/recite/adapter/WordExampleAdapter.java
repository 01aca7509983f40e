/*
 * Binds each example sentence and its translation to a row, showing the play icon only when the
 * adapter was built with canPlay and the example has audio. Tapping the icon passes the view, the
 * example's audio string and the row's current position to the listener given to setClickListener.
 * With no listener set, taps do nothing. The list is held by reference, so a caller that changes
 * it must notify the adapter itself.
 */
package com.velneno.wordrecitaion.ui.recite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.db.book.DbWordExample;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.wordrecitaion.R;

import java.util.List;

/**
 * 单词卡片上的例句；点播放图标时把图标与例句音频交给 clickListener
 */
public class WordExampleAdapter extends RecyclerView.Adapter<WordExampleAdapter.ViewHolder> {
    private final List<DbWordExample> examples;
    private final boolean canPlay;
    /**
     * This is optional and may be set after rows are bound, because the click handler reads the
     * field at tap time.
     */
    private RLVItemClickListener<String> clickListener;

    public WordExampleAdapter(List<DbWordExample> examples, boolean canPlay) {
        this.examples = examples;
        this.canPlay = canPlay;
    }

    public void setClickListener(RLVItemClickListener<String> clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recitation_word_example, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DbWordExample example = examples.get(position);
        holder.txtExample.setText(CheckUtil.notNull(example.getExample()));
        holder.txtTranslation.setText(CheckUtil.notNull(example.getExampleTranslation()));
        // Visibility is set on every bind because holders are recycled; a row that hid the icon
        // must show it again for the next example.
        holder.ivPlay.setVisibility(canPlay && CheckUtil.isNotNull(example.getAudio()) ? View.VISIBLE : View.GONE);
        holder.ivPlay.setOnClickListener(v -> {
            if (clickListener != null) {
                // The position is read at click time rather than captured from the bind, so it
                // follows moves since binding; it is NO_POSITION while the row is being removed.
                clickListener.itemClick(v, example.getAudio(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return examples.size();
    }

    /**
     * Caches the three child views, looked up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtExample, txtTranslation;
        ImageView ivPlay;

        ViewHolder(View itemView) {
            super(itemView);
            txtExample = itemView.findViewById(R.id.txt_example);
            ivPlay = itemView.findViewById(R.id.iv_test_play);
            txtTranslation = itemView.findViewById(R.id.txt_example_translation);
        }
    }
}
