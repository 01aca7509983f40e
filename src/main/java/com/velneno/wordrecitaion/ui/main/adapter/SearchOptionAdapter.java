/*
 * Binds search result words to rows showing the word, its pronunciation and all of its
 * interpretations joined together, and reports row taps to a listener set by the caller.
 * setWordList replaces the whole list and redraws every row.
 */
package com.velneno.wordrecitaion.ui.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.db.book.DbWord;
import com.velneno.lib_common.db.book.DbWordInterpretation;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.wordrecitaion.R;

import java.util.ArrayList;
import java.util.List;

public class SearchOptionAdapter extends RecyclerView.Adapter<SearchOptionAdapter.ViewHolder> {

    private List<DbWord> wordList = new ArrayList<>();

    private RLVItemClickListener<DbWord> itemClickListener;

    public void setWordList(List<DbWord> wordList) {
        // The list is kept by reference and must not be null, since getItemCount calls size on it.
        this.wordList = wordList;
        notifyDataSetChanged();
    }

    public void setItemClickListener(RLVItemClickListener<DbWord> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public SearchOptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_option, parent, false);
        return new SearchOptionAdapter.ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(SearchOptionAdapter.ViewHolder holder, int position) {
        holder.setDate(wordList.get(position));
    }

    @Override
    public int getItemCount() {
        return wordList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        //词语
        private TextView txtWord;
        // 词语拼音
        private TextView txtPinyin;
        // 词语解释
        private TextView txtInterpretation;


        public ViewHolder(View itemView) {
            super(itemView);
            txtWord = itemView.findViewById(R.id.txt_word);
            txtPinyin = itemView.findViewById(R.id.txt_pinyin);
            txtInterpretation = itemView.findViewById(R.id.txt_interpretation);
        }

        void setDate(DbWord word) {
            txtWord.setText(CheckUtil.notNull(word.getWord()));

            txtPinyin.setText(CheckUtil.notNull(word.getPronunciation()));

            StringBuilder stringBuilder = new StringBuilder();
            // Interpretations are appended with no separator, so "a" and "b" show as "ab"; when
            // there are none, the view keeps whatever text it had before.
            if (word.getWordInterpretations() != null && word.getWordInterpretations().size() != 0) {
                for (DbWordInterpretation dbWordInterpretation : word.getWordInterpretations()) {
                    stringBuilder.append(CheckUtil.notNull(dbWordInterpretation.getInterpretation()));
                }

                txtInterpretation.setText(stringBuilder.toString());
            }

            // The listener field is read at click time, so a listener set after binding still
            // receives the tap; the position is also taken at click time, not at bind time.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(v, word, getAdapterPosition());
                }
            });
        }

    }
}
