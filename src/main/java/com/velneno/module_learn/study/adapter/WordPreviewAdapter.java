/*
 * Shows a preview list of words, each row with a collect toggle that saves or deletes the word
 * through VocabularyModel. The Word's vocabularyId holds the saved id, with 0 meaning not
 * collected, and decides which way the toggle goes. The shared AppStateManager is told on the
 * first toggle that vocabulary needs refreshing.
 */
package com.velneno.module_learn.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseRecycleViewAdapter;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;
import com.velneno.lib_coremodel.repository.local.VocabularyModel;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ItemWordPreviewBinding;

import java.util.List;

/**
 * <p>
 * 作用：类描述：单词预览
 */
public class WordPreviewAdapter extends BaseRecycleViewAdapter<Word> {

    private Context context;

    /**
     * Guards the AppStateManager call so it happens at most once per adapter.
     */
    private boolean needRefreshVocabulary;

    public WordPreviewAdapter(Context context, List<Word> list) {
        this.context = context;
        setData(list);

    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        ItemWordPreviewBinding mBinder = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_word_preview, parent, false);
        return new ViewHolder(mBinder);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, Word item) {
        ((ViewHolder) holder).setData(position, item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ItemWordPreviewBinding mBinder;

        public ViewHolder(ItemWordPreviewBinding mBinder) {
            super(mBinder.getRoot());
            this.mBinder = mBinder;
        }

        void setData(int position, Word item){
            mBinder.setPosition(position);
            mBinder.setWord(item);
            // The listener is replaced on every bind, so it always captures the word currently
            // shown in this row.
            mBinder.ivWordPreviewCollection.setOnClickListener(v -> {
                UmengUtils.onEvent("function_collectionbtn_statistics","单词列表");

                if (!needRefreshVocabulary){
                    needRefreshVocabulary = true;
                    AppStateManager.getInstance().setNeedRefreshVocabulary(true);
                }

                // Only the word's id changes here, with no row removal or event; e.g. a collected
                // word with id 5 is deleted and its id set to 0.
                if (item.getVocabularyId() != 0){
                    VocabularyModel.deleteVocabulary(context,item.getVocabularyId());
                    item.setVocabularyId(0L);
                }else {
                    item.setVocabularyId(VocabularyModel.saveVocabulary(context,item));
                }

            });
        }

    }


}
