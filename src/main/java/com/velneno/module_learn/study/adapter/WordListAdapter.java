/*
 * Lists words in a RecyclerView with a collect toggle on each row and, once a page type is set,
 * opens WordReviewActivity on a row tap. Collecting saves or deletes the word through
 * VocabularyModel and keeps the Word's vocabularyId in step, where 0 means not collected.
 * needRefreshCollection records that collections changed since the review screen was last opened;
 * it is handed to that screen and then cleared. Other screens feed changes back through
 * refreshCollection, refreshCollectedWord, addWord and removeWord, and in review mode each toggle
 * posts a VocabularyCollectEvent.
 */
package com.velneno.module_learn.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseRecycleViewAdapter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Vocabulary;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.event.VocabularyCollectEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;
import com.velneno.lib_coremodel.repository.local.VocabularyModel;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ItemWordBinding;
import com.velneno.module_learn.study.ui.WordReviewActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 作用：类描述：单词列表
 */
public class WordListAdapter extends BaseRecycleViewAdapter<Word> {


    /**
     * Set on the first toggle so the shared AppStateManager flag is raised only once per adapter.
     */
    private boolean needRefreshVocabulary;
    private WordHandler wordHandler;

    private Context context;


    public WordListAdapter(Context context, List<Word> list, String pageName) {
        this.context = context;

        this.pageName = pageName;

        setData(list);
        // One handler is shared by every row, so its lastPosition covers the whole list.
        wordHandler = new WordHandler();
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        ItemWordBinding mBinder = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_word, parent, false);
        return new ViewHolder(mBinder);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, Word item) {
        ((ViewHolder) holder).setData(position, item);
    }

    public void addWordList(List<Word> list) {
        // New rows are announced as a range starting at the old size; e.g. 10 rows plus 5 new ones
        // notifies positions 10 to 14.
        int start = getData().size();
        getData().addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void refreshCollection(List<Vocabulary> list) {
        // Matches every vocabulary entry against every word by num and copies the id; words
        // without a match keep their old id. No rows are notified here.
        for (Vocabulary vocabulary : list) {
            for (Word word : getData()) {
                if (vocabulary.getNum().equals(word.getNum())) {
                    word.setVocabularyId(vocabulary.getId());
                }
            }
        }
        needRefreshCollection = true;
    }

    public void refreshCollectedWord(FragmentActivity activity, VocabularyCollectEvent event) {
        Vocabulary vocabulary = event.getVocabulary();
        for (int i = 0; i < getData().size(); i++) {
            // When collected, rows are matched by num and take the new id; when uncollected, rows
            // are matched by vocabulary id and reset to 0. notifyItemChanged runs through
            // runOnUiThread, so this can be called from a background thread.
            if (event.isCollected()) {
                if (getData().get(i).getNum().equals(vocabulary.getNum())) {
                    getData().get(i).setVocabularyId(vocabulary.getId());
                    int finalI = i;
                    activity.runOnUiThread(() -> notifyItemChanged(finalI));
                }
            } else {
                if (getData().get(i).getVocabularyId() == vocabulary.getId()) {
                    getData().get(i).setVocabularyId(0L);
                    int finalI = i;
                    activity.runOnUiThread(() -> notifyItemChanged(finalI));
                }
            }
        }

        needRefreshCollection = true;
    }

    public void addWord(Word word) {
        // Inserting at the top shifts every position, so the whole list is refreshed.
        getData().add(0, word);
        notifyDataSetChanged();
        needRefreshCollection = true;
    }

    public void removeWord(long id) {
        // Only the first row holding this vocabulary id is removed; the flag is raised whether or
        // not a row matched.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getVocabularyId() == id) {
                getData().remove(i);
                notifyDataSetChanged();
                needRefreshCollection = true;
                return;
            }
        }
        needRefreshCollection = true;

    }

    /**
     * When true, uncollecting a word also removes its row.
     */
    private boolean needRemove = false;
    /**
     * In review mode each toggle is broadcast so other screens can mirror it.
     */
    private boolean isReview;


    public void setNeedRefreshCollection(boolean needRefreshCollection) {
        this.needRefreshCollection = needRefreshCollection;
    }

    public void setNeedRemoveItemOnUnCollection(boolean needRemove) {
        this.needRemove = needRemove;
    }

    public void setIsReview(boolean isReview) {
        this.isReview = isReview;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ItemWordBinding mBinder;

        public ViewHolder(ItemWordBinding mBinder) {
            super(mBinder.getRoot());
            this.mBinder = mBinder;
        }

        void setData(int position, Word item) {
            // The position is captured by the click lambdas below, so rows after a removal need
            // rebinding.
            mBinder.setPosition(position);
            mBinder.setWord(item);
            mBinder.setWordHandler(wordHandler);
            //click events
            mBinder.ivVocabularyHasLearnCollection.setOnClickListener(v -> collectionClick(position, item));
            // type stays -1 until setType is called, and until then rows are not clickable. The
            // type goes to WordReviewActivity as "page", together with the row index.
            if (type != -1) {
                mBinder.getRoot().setOnClickListener(v -> {
                    Intent intent = new Intent(context, WordReviewActivity.class);
                    intent.putExtra("page", type);
                    intent.putExtra("needRefresh", needRefreshCollection);
                    intent.putExtra("index", position);
                    context.startActivity(intent);

                    // Cleared after launch, so the next review screen is told to refresh only if
                    // collections change again.
                    needRefreshCollection = false;
                });
            }
        }
    }

    private String pageName;

    private int type = -1;

    private boolean needRefreshCollection = false;

    /**
     * Toggles collection: a non-zero vocabularyId means the word is collected and gets deleted;
     * otherwise it is saved and the returned id is stored. vocabulary carries the id and num for
     * the event, plus the full word fields when saving.
     */
    public void collectionClick(int position, Word item) {
        needRefreshCollection = true;
        UmengUtils.onEvent("function_collectionbtn_statistics", "" + pageName);
        if (!needRefreshVocabulary) {
            needRefreshVocabulary = true;
            AppStateManager.getInstance().setNeedRefreshVocabulary(true);
        }

        Vocabulary vocabulary = new Vocabulary();
        if (item.getVocabularyId() != 0) {
            vocabulary.setId(item.getVocabularyId());
            VocabularyModel.deleteVocabulary(context, item.getVocabularyId());
            item.setVocabularyId(0L);
            vocabulary.setNum(item.getNum());
            // Following rows are rebound because their click lambdas hold old positions. For
            // example, removing position 1 of 5 leaves 4 rows and rebinds 3 rows from position 1.
            if (needRemove) {
                getData().remove(item);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getData().size() - position);
            }
        } else {
            item.setVocabularyId(VocabularyModel.saveVocabulary(context, item));
            vocabulary.setId(item.getVocabularyId());
            vocabulary.setStageId(item.getStageId());
            vocabulary.setStudyId(item.getStudyId());
            vocabulary.setChinese(item.getChinese());
            vocabulary.setTranslation(item.getTranslation());
            vocabulary.setNum(item.getNum());
            vocabulary.setStageNum(item.getStageNum());
            vocabulary.setSymbol(item.getTone());
        }
        if (isReview) {
            // The collected flag comes from the id after the toggle: a delete leaves 0, so the
            // event reports the word as uncollected.
            EventBus.getDefault().post(new VocabularyCollectEvent(item.getVocabularyId() > 0, vocabulary));
        }
    }

    public void setType(int type) {
        this.type = type;
    }
}
