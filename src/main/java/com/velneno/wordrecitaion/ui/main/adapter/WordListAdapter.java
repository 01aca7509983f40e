/*
 * Binds word-and-book records to rows of a word list whose tag and click logging depend on the
 * mode given at construction. Each row shows the word and its first interpretation; in daily mode
 * the tag reflects the loop count or remembered state, in wrong mode the wrong count, and
 * otherwise it is hidden. Tapping a row opens WordDetailActivity with the word, and tapping the
 * play icon downloads the word's audio through Mp3DownloadModel and plays it with PlayManager.
 * currentPlayIv is shared by all rows so only one play icon animates at a time: startPlay resets
 * the previous icon and stopPlay resets the current one.
 */
package com.velneno.wordrecitaion.ui.main.adapter;

import static com.velneno.wordrecitaion.ui.main.WordListFragment.DAILY_MODE;
import static com.velneno.wordrecitaion.ui.main.WordListFragment.FAMILIAR_MODE;
import static com.velneno.wordrecitaion.ui.main.WordListFragment.LEARNING_MODE;
import static com.velneno.wordrecitaion.ui.main.WordListFragment.WRONG_MODE;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.db.book.DbWord;
import com.velneno.lib_common.db.book.DbWordInBook;
import com.velneno.lib_common.db.book.DbWordInterpretation;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.networkUtil.BaseDownloader;
import com.velneno.lib_coremodel.repository.local.Mp3DownloadModel;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.model.WordAndBook;
import com.velneno.wordrecitaion.ui.main.WordDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setWords is called.
     */
    private List<WordAndBook> words = new ArrayList<>();

    private int currentMode;
    /**
     * Play icon whose animation is running, or null; shared by every holder of this adapter.
     */
    private ImageView currentPlayIv;
    
    public WordListAdapter(int currentMode) {
        this.currentMode = currentMode;
    }

    public void setWords(List<WordAndBook> words) {
        // Stores the list without notifying, so rows only reflect it when it is set before the
        // adapter is attached, as WordListFragment does.
        this.words = words;
    }

    @Override
    public WordListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word_list, parent, false);
        return new WordListAdapter.ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(WordListAdapter.ViewHolder holder, int position) {
        holder.setDate(words.get(position));
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtWord;
        private TextView txtWordPinyin;
        private TextView txtWordInterpretation;
        private RelativeLayout rlWord;
        private TextView txtFamiliarTag;
        private ImageView ivPlay;

        ViewHolder(View itemView) {
            super(itemView);
            txtWord = itemView.findViewById(R.id.txt_word);
            txtWordPinyin = itemView.findViewById(R.id.txt_word_pinyin);
            txtWordInterpretation = itemView.findViewById(R.id.txt_word_interpretation);

            rlWord = itemView.findViewById(R.id.rl_word);
            txtFamiliarTag = itemView.findViewById(R.id.txt_familiar_tag);
            ivPlay = itemView.findViewById(R.id.iv_play);
        }

        void setDate(WordAndBook wordAndBook) {
            DbWord word = wordAndBook.getWord();
            DbWordInBook wordInBook = wordAndBook.getWordInBook();

            txtWord.setText(CheckUtil.notNull(word.getWord()));

            // Only the first interpretation is shown; with none, the view keeps its previous text.
            if (word.getWordInterpretations() != null && word.getWordInterpretations().size() != 0) {
                DbWordInterpretation dbWordInterpretation = word.getWordInterpretations().get(0);
                String interpretation = dbWordInterpretation.getInterpretation();
                txtWordInterpretation.setText(CheckUtil.notNull(interpretation));
            }

            if (currentMode == DAILY_MODE) {
                dailyTag(wordInBook.getAllLoopCount(), txtFamiliarTag);
                // 已经掌握的单词
                if (CheckUtil.checkDBTrue(wordInBook.getIsRemember())){
                    GradientDrawable drawable = (GradientDrawable) txtFamiliarTag.getBackground();
                    drawable.setColor(Color.parseColor("#5CB85C"));
                    txtFamiliarTag.setText("熟词");
                }
            }else if (currentMode == WRONG_MODE){
                wrongTag(wordInBook.getWrongLoopCount(), txtFamiliarTag);
            }else {
                // Learning, familiar and any other mode hide the tag.
                txtFamiliarTag.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(v -> {

                // 日志记录
                String type = "";
                // Learning mode logs no event; type stays empty in every case, so the detail title
                // extra is always an empty string.
                switch (currentMode) {
                    case DAILY_MODE:
                        UmengUtils.onEvent("word_myword_today_word_click");
                        type = "";
                        break;
                    case WRONG_MODE:
                        UmengUtils.onEvent("word_myword_mistake_word_click");
                        type = "";
                        break;
                    case LEARNING_MODE:
                        type = "";
                        break;
                    case FAMILIAR_MODE:
                        UmengUtils.onEvent("word_myword_known_word_click");
                        type = "";
                        break;
                }

                Intent intent = new Intent(v.getContext(), WordDetailActivity.class);
                intent.putExtra("word_detail_mode", WordDetailActivity.WORD_LIST);
                intent.putExtra("word_detail_title", type);
                intent.putExtra("word_detail", wordAndBook.getWord());
                v.getContext().startActivity(intent);
            });

            // 播放音频
            ivPlay.setOnClickListener(v -> {
                String audio = word.getAudio();
                // The audio is downloaded first; the animation and playback start only when the
                // download completes, using the file path it reports.
                Mp3DownloadModel.getInstance().downloadToneMp3(audio, new BaseDownloader.OnDownLoadListener() {
                    @Override
                    public void onCompleted(int serialNumber, String filePath) {
                        // v is the clicked play icon, so the cast to ImageView matches it.
                        startPlay((ImageView) v);
                        PlayManager.getInstance().simplePlay(filePath, new PlayManager.OnCompletedListener() {
                            @Override
                            public void onCompleted() {
                                // Playback end resets whichever icon is current at that moment.
                                stopPlay();
                            }
                        });
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // A download error stops the current animation, even if that animation
                        // belongs to another row.
                        stopPlay();
                    }
                });
            });
        }

        private void startPlay(ImageView ivPlay) {
            // Stops the previous icon first, so starting a second row's audio hands the animation
            // over to that row.
            if (currentPlayIv != null) {
                AnimationDrawable anim = (AnimationDrawable) currentPlayIv.getDrawable();
                anim.stop();
                currentPlayIv.setImageResource(R.drawable.word_ic_audio1);
            }

            if (ivPlay == null) {
                return;
            }
            currentPlayIv = ivPlay;
            // A fresh drawable is loaded from resources for each play and cast to
            // AnimationDrawable, so word_play_anim has to be an animation drawable.
            AnimationDrawable anim = (AnimationDrawable) ivPlay.getResources().getDrawable(R.drawable.word_play_anim);
            currentPlayIv.setImageDrawable(anim);
            anim.start();
        }

        private void stopPlay() {
            if (currentPlayIv != null) {
                AnimationDrawable anim = (AnimationDrawable) currentPlayIv.getDrawable();
                anim.stop();
                currentPlayIv.setImageResource(R.drawable.word_ic_audio1);
                // Clearing the reference makes a later stopPlay do nothing until startPlay runs
                // again.
                currentPlayIv = null;
            }
        }

        /**
         * Maps the total loop count to the tag: 0 shows the new-word label and 1 to 3 show the
         * count, each with its own background color; any other value, such as 4 or -1, hides the
         * tag.
         */
        private void dailyTag(int allLoopCount, TextView txtFamiliarTag) {
            GradientDrawable drawable = (GradientDrawable) txtFamiliarTag.getBackground();
            // a recycled holder may have had its tag hidden
            txtFamiliarTag.setVisibility(View.VISIBLE);
            switch (allLoopCount) {
                case 0:
                    drawable.setColor(Color.parseColor("#FF7B7B"));
                    txtFamiliarTag.setText("新词");
                    break;
                case 1:
                    drawable.setColor(Color.parseColor("#FFA24C"));
                    txtFamiliarTag.setText("1遍");
                    break;

                case 2:
                    drawable.setColor(Color.parseColor("#FFC94C"));
                    txtFamiliarTag.setText("2遍");
                    break;

                case 3:
                    drawable.setColor(Color.parseColor("#8CC152"));
                    txtFamiliarTag.setText("3遍");
                    break;

                default:
                    txtFamiliarTag.setVisibility(View.GONE);
            }
        }

        /**
         * Maps the wrong count to a tag for 1 to 3 errors; 0 and anything above 3 hide it, so a
         * word answered wrong 4 times shows no tag.
         */
        private void wrongTag(int wrongLoopCount, TextView txtFamiliarTag) {
            GradientDrawable drawable = (GradientDrawable) txtFamiliarTag.getBackground();
            // a recycled holder may have had its tag hidden
            txtFamiliarTag.setVisibility(View.VISIBLE);
            switch (wrongLoopCount) {
                case 1:
                    drawable.setColor(Color.parseColor("#FFC94C"));
                    txtFamiliarTag.setText("错1次");
                    break;

                case 2:
                    drawable.setColor(Color.parseColor("#FFA24C"));
                    txtFamiliarTag.setText("错2次");
                    break;

                case 3:
                    drawable.setColor(Color.parseColor("#FF7B7B"));
                    txtFamiliarTag.setText("错3次");
                    break;

                default:
                    txtFamiliarTag.setVisibility(View.GONE);
            }
        }
    }

}
