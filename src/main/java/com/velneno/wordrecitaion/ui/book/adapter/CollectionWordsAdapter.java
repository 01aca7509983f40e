/*
 * Shows collected words in a RecyclerView in one of two modes. In browse mode each row's play icon
 * downloads and plays the word's audio. In delete mode tapping a row toggles it in a selection
 * list. The host sets the word list and listeners, switches modes with setDeleteMode and reads the
 * selection back with getSelectWords, while selection changes go out through WordSelectedListener.
 * Only one play icon animates at a time, tracked in an adapter-wide field that every holder
 * shares.
 */
package com.velneno.wordrecitaion.ui.book.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.db.book.DbWord;
import com.velneno.lib_common.db.book.DbWordInBook;
import com.velneno.lib_common.db.book.DbWordInterpretation;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.networkUtil.BaseDownloader;
import com.velneno.lib_coremodel.repository.local.Mp3DownloadModel;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.model.WordAndBook;

import java.util.ArrayList;
import java.util.List;

public class CollectionWordsAdapter extends RecyclerView.Adapter<CollectionWordsAdapter.ViewHolder> {

    /**
     * Must be set before the RecyclerView asks for items, because getItemCount and the select-all
     * loop read it without a null check.
     */
    private List<WordAndBook> wordAndBookList;

    private boolean isDeleteMode;

    /**
     * Rows picked in delete mode; binding checks membership here with contains, so a recycled row
     * shows the right check state.
     */
    private List<WordAndBook> selectWords = new ArrayList<>();

    private WordSelectedListener selectedListener;

    private RLVItemClickListener<WordAndBook> clickListener;

    /**
     * Icon currently animating, shared by every holder so that starting playback on one row stops
     * the animation on the previous one; null when nothing plays.
     */
    private ImageView currentPlayIv;

    /**
     * Only stores the reference; the caller must refresh the adapter afterwards for the rows to
     * change.
     */
    public void setWordAndBookList(List<WordAndBook> wordAndBookList) {
        this.wordAndBookList = wordAndBookList;
    }

    /**
     * Clears the selection on every switch, in either direction, then rebinds all rows so each one
     * is drawn by the binder for the new mode.
     */
    public void setDeleteMode(boolean deleteMode) {
        isDeleteMode = deleteMode;
        selectWords.clear();
        notifyDataSetChanged();
    }

    public boolean getCurrentMode() {
        return isDeleteMode;
    }

    /**
     * Returns the adapter's own list, not a copy, so the caller sees later taps, and changes the
     * caller makes show up as check states on the next rebind.
     */
    public List<WordAndBook> getSelectWords() {
        return selectWords;
    }

    public void setSelectedListener(WordSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setClickListener(RLVItemClickListener<WordAndBook> clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * 全选
     */
    public void setSelectAllWord() {
        // Adds only rows not already selected, so calling this twice leaves no duplicates.
        for (WordAndBook wordAndBook : wordAndBookList) {
            if (!selectWords.contains(wordAndBook) )
                selectWords.add(wordAndBook);
        }
        // The listener is called without a null check, so setSelectedListener must run before
        // this; all-selected is reported before any-selected, the same order as the row tap
        // handler.
        selectedListener.onWordSelectAll(true);
        selectedListener.onWordSelect(true);
        notifyDataSetChanged();
    }

    /**
     * 全不选
     */
    public void setNotSelectedAllWord(){
        // Empties the selection and reports both not-all and not-any before rebinding, so every
        // visible checkbox is cleared.
        selectWords.clear();
        selectedListener.onWordSelectAll(false);
        selectedListener.onWordSelect(false);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collecting_word_list, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The mode is read at bind time, so rows already on screen keep their old look until a
        // rebind such as the one in setDeleteMode.
        if (isDeleteMode)
            holder.setDeleteData(wordAndBookList.get(position));
        else
            holder.setData(wordAndBookList.get(position));
    }

    @Override
    public int getItemCount() {
        return wordAndBookList.size();
    }

    /**
     * Inner class so its click handlers can reach the adapter's selection, listeners and the
     * shared play icon.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtWord;
        private TextView txtWordPinyin;
        private TextView txtWordInterpretation;
        private RelativeLayout rlWord;
        private CheckBox cbDelete;
        private ImageView ivPlay;

        ViewHolder(View itemView) {
            super(itemView);
            txtWord = itemView.findViewById(R.id.txt_word);
            txtWordPinyin = itemView.findViewById(R.id.txt_word_pinyin);
            txtWordInterpretation = itemView.findViewById(R.id.txt_word_interpretation);
            rlWord = itemView.findViewById(R.id.rl_word);
            cbDelete = itemView.findViewById(R.id.cb_delete);
            ivPlay = itemView.findViewById(R.id.iv_play);
        }

        void setData(WordAndBook wordAndBook) {
            DbWord word = wordAndBook.getWord();
            DbWordInBook wordInBook = wordAndBook.getWordInBook();

            txtWord.setText(CheckUtil.notNull(word.getWord()));

            // Shows only the first interpretation, passed through StringUtils.deleteNumber; the
            // empty-text branch matters because a recycled row would otherwise keep the previous
            // word's meaning.
            List<DbWordInterpretation> wordInterpretations = word.getWordInterpretations();
            if (wordInterpretations != null && wordInterpretations.size() > 0) {
                DbWordInterpretation wordInterpretation = wordInterpretations.get(0);
                String interpretation = wordInterpretation.getInterpretation();
                txtWordInterpretation.setText(StringUtils.deleteNumber(interpretation));
            } else {
                txtWordInterpretation.setText("");
            }
            // Both visibilities are set on each bind because the same holder may last have been
            // bound in delete mode.
            ivPlay.setVisibility(View.VISIBLE);
            cbDelete.setVisibility(View.GONE);
            // Uses getAdapterPosition at click time rather than the bound position, so the
            // reported index follows later moves in the list.
            itemView.setOnClickListener(v -> {
                if (clickListener != null)
                    clickListener.itemClick(itemView, wordAndBook, getAdapterPosition());
            });
            // Audio is fetched through Mp3DownloadModel first; the animation starts only once a
            // file path arrives, and it stops when playback finishes or the download reports an
            // error.
            ivPlay.setOnClickListener(v -> {
                String mp3Url = word.getAudio();
                Mp3DownloadModel.getInstance().downloadToneMp3(mp3Url, new BaseDownloader.OnDownLoadListener() {
                    @Override
                    public void onCompleted(int p, String filepath) {
                        // v is ivPlay itself; startPlay first resets whichever icon was animating
                        // before.
                        startPlay((ImageView) v);
                        PlayManager.getInstance().simplePlay(filepath, new PlayManager.OnCompletedListener() {
                            @Override
                            public void onCompleted() {
                                stopPlay();
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        stopPlay();
                    }
                });
            });
        }


        void setDeleteData(WordAndBook wordAndBook) {
            DbWord word = wordAndBook.getWord();
            txtWord.setText(CheckUtil.notNull(word.getWord()));

            List<DbWordInterpretation> wordInterpretations = word.getWordInterpretations();
            if (wordInterpretations != null && wordInterpretations.size() > 0) {
                DbWordInterpretation wordInterpretation = wordInterpretations.get(0);
                String interpretation = wordInterpretation.getInterpretation();
                txtWordInterpretation.setText(StringUtils.deleteNumber(interpretation));
            } else {
                txtWordInterpretation.setText("");
            }
            cbDelete.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.GONE);

            // The check state comes from the selection list, not from the recycled checkbox, so it
            // stays correct after scrolling.
            cbDelete.setChecked(selectWords.contains(wordAndBook));
            // Tapping anywhere on the row toggles the checkbox and the selection together. With
            // three rows, tapping two reports all as false and any as true, and tapping the third
            // then reports all as true.
            itemView.setOnClickListener(v -> {
                if (cbDelete.isChecked()) {
                    cbDelete.setChecked(false);
                    selectWords.remove(wordAndBook);
                } else {
                    cbDelete.setChecked(true);
                    selectWords.add(wordAndBook);
                }
                // Reports whether every listed word is selected, whether by taps or by
                // setSelectAllWord. The selection report comes after it, as in setSelectAllWord,
                // so the delete button follows whether any word is selected.
                if (selectedListener != null) {
                    selectedListener.onWordSelectAll(selectWords.size() == wordAndBookList.size());
                    selectedListener.onWordSelect(selectWords.size() > 0);
                }
            });
            // With the checkbox not clickable, a tap on it is left to the row's handler instead of
            // flipping the box alone, which keeps the box and the selection list in step.
            cbDelete.setClickable(false);
        }

        /**
         * 开始播放动画
         */
        private void startPlay(@Nullable ImageView view) {
            // The cast holds because any non-null currentPlayIv was given the play animation in
            // this method.
            if (currentPlayIv != null) {
                ((AnimationDrawable) currentPlayIv.getDrawable()).stop();
                currentPlayIv.setImageResource(R.drawable.word_ic_audio1);
            }
            // A null view only resets the previous icon.
            if (view == null)
                return;
            currentPlayIv = view;
            // A drawable is fetched on each call and that same object is set and started, so the
            // icon runs its own animation.
            AnimationDrawable animationDrawable = (AnimationDrawable) view.getResources().getDrawable(R.drawable.word_play_anim);
            currentPlayIv.setImageDrawable(animationDrawable);
            animationDrawable.start();
        }

        /**
         * 停止播放动画
         */
        private void stopPlay() {
            if (currentPlayIv != null) {
                ((AnimationDrawable) currentPlayIv.getDrawable()).stop();
                currentPlayIv.setImageResource(R.drawable.word_ic_audio1);
                // Cleared so that a second stopPlay, from a later completion or error, does
                // nothing.
                currentPlayIv = null;
            }
        }
    }

    /**
     * onWordSelect receives whether any word is selected and onWordSelectAll whether every listed
     * word is, as computed in the row tap handler and the select-all methods.
     */
    public interface WordSelectedListener {
        void onWordSelect(boolean isSelect);

        void onWordSelectAll(boolean isSelect);
    }
}
