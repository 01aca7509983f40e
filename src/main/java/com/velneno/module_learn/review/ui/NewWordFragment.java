/*
 * Shows the user's collected new words as a list on the review screen and keeps an empty-state
 * header in step with that list. The view tree is built once and cached, and the list is always
 * loaded from WordModel with refresh forced. initView and refreshVocabulary post a
 * WordCollectionEmptyEvent when the list starts empty or changes between empty and non-empty, and
 * the hosting activity uses it to show or hide its menu button. Every public method except
 * refreshVocabulary uses the adapter without a check, so onCreateView must have run before the
 * host calls them.
 */
package com.velneno.module_learn.review.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.lib_common.widget.DividerLine;
import com.velneno.lib_coremodel.event.VocabularyCollectEvent;
import com.velneno.lib_coremodel.event.WordCollectionEmptyEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;
import com.velneno.lib_coremodel.repository.local.VocabularyModel;
import com.velneno.lib_coremodel.repository.local.WordModel;
import com.velneno.module_learn.R;
import com.velneno.module_learn.study.adapter.WordListAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewWordFragment extends Fragment {

    /**
     * Bound once in initView; the fling listener is attached to it.
     */
    RecyclerView rv_word_fragment_new;
    /**
     * Cached root view: stays null until the first onCreateView, which is what refreshVocabulary
     * tests to know the adapter exists.
     */
    View mainView;

    private WordListAdapter wordListAdapter;
    /**
     * Null until the host calls setOnScrollListener; the fling handler checks it before use.
     */
    private ReviewActivity.OnShowMenuButtonListener scrollListener;

    /**
     * The arguments Bundle is empty and nothing in the fragment reads it.
     */
    public static NewWordFragment newInstance() {

        Bundle args = new Bundle();
        NewWordFragment fragment = new NewWordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Building only when mainView is null keeps a second onCreateView from creating another
        // adapter, posting another empty event or adding a second fling listener.
        if(mainView == null){
            initView(inflater, container);
            initListener();
        }
        return mainView;
    }

    private void initListener() {
        // A fling with negative vertical velocity asks the host to show the menu button and any
        // other fling asks it to hide it. Returning false lets RecyclerView run its normal fling.
        rv_word_fragment_new.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                if (scrollListener != null)
                    scrollListener.showMenuButton(velocityY < 0);
                return false;
            }
        });
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        mainView = inflater.inflate(R.layout.fragment_new_word, container, false);
        rv_word_fragment_new = (RecyclerView) mainView.findViewById(R.id.tv_word_fragment_new);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_word_fragment_new.setLayoutManager(linearLayoutManager);
        DividerLine dividerLine = new DividerLine();
        dividerLine.setColor(ContextCompat.getColor(getContext(), R.color.stroke_main));
        dividerLine.setSize(1);

        List<Word> wordList = getWordList(true);
        wordListAdapter = new WordListAdapter(getContext(), wordList, "生词");
        wordListAdapter.setType(0);
        wordListAdapter.setIsReview(true);
        wordListAdapter.setNeedRemoveItemOnUnCollection(true);
        // An empty list gets the full-size empty header and posts true; otherwise false is posted.
        // These posts come before setAdapter, so the host's button state is set as the list first
        // appears.
        if (wordList.size() == 0) {
            wordListAdapter.setHeaderView(initHeadView(inflater));
            EventBus.getDefault().post(new WordCollectionEmptyEvent(true));
        } else {
            EventBus.getDefault().post(new WordCollectionEmptyEvent(false));
        }
        rv_word_fragment_new.setAdapter(wordListAdapter);
        rv_word_fragment_new.addItemDecoration(dividerLine);
    }

    private View initHeadView(LayoutInflater inflater) {
        // Inflated with no parent, so the layout params set below are what make the header fill
        // the RecyclerView.
        View view = inflater.inflate(R.layout.page_word_no, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_empty_view);
        iv.setImageResource(R.drawable.newword_ic_noword);
        TextView tv_first_tip = (TextView) view.findViewById(R.id.tv_first_tip);
        tv_first_tip.setText("还没有收藏生词");
        TextView tv_second_tip = (TextView) view.findViewById(R.id.tv_second_tip);
        tv_second_tip.setText("去学习");
        // The second tip navigates to the main activity route with CLEAR_TOP and both page extras
        // set to 1.
        tv_second_tip.setOnClickListener(view1 -> ARouter.getInstance().build("/main/main_activity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).withInt("target_page", 1).withInt("target_learn_page", 1).navigation(getContext()));
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private List<Word> getWordList(boolean needRefresh) {
        // Every caller in this class passes true.
        return WordModel.getInstance().getVocabularyWordList(getContext(), needRefresh);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This does nothing before the view exists. The header is removed only when the reloaded list
     * is non-empty. An empty reload adds the header and posts the empty event if no header is shown.
     */
    public void refreshVocabulary() {
        if(mainView != null) {
            List<Word> wordList = getWordList(true);
            if(wordList.size() > 0){
                if(wordListAdapter.getHeaderView() != null) {
                    wordListAdapter.removeHeaderView();
                    EventBus.getDefault().post(new WordCollectionEmptyEvent(false));
                }
            } else if(wordListAdapter.getHeaderView() == null) {
                wordListAdapter.setHeaderView(initHeadView(LayoutInflater.from(getContext())));
                EventBus.getDefault().post(new WordCollectionEmptyEvent(true));
            }
            // This runs in every branch, so the rows match the reloaded list even when the header
            // state did not change.
            wordListAdapter.refreshData(wordList);
            wordListAdapter.notifyDataSetChanged();
        }
    }

    public void setOnScrollListener(ReviewActivity.OnShowMenuButtonListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    /**
     * 用户标记或取消标记生词后，移除或添加生词至生词列表页
     */
    public void refreshCollectedWord(VocabularyCollectEvent event) {
        if (event.isCollected()) {//添加收藏
            Word word = new Word(event.getVocabulary());
            // The new word is also appended to the list VocabularyModel returns, so that list and
            // the adapter both gain it.
            VocabularyModel.getInstance().getVocabularyList(getContext(), true).add(event.getVocabulary());
            wordListAdapter.addWord(word);
            if(wordListAdapter.getHeaderView() != null) {
                wordListAdapter.removeHeaderView();
            }
        } else {//取消收藏
            // Removal goes by vocabulary id in both the adapter and VocabularyModel. No empty
            // event is posted here; the activity recomputes its flag from getWordListSize.
            wordListAdapter.removeWord(event.getVocabulary().getId());
            VocabularyModel.getInstance().removeCurrentVocabularyListItem(event.getVocabulary().getId());
            if(wordListAdapter.getData().size() == 0) {
                wordListAdapter.setHeaderView(initHeadView(LayoutInflater.from(getContext())));
            }
        }
    }

    /**
     * Returns true only when the adapter has no data and the empty header has just been set; the
     * activity treats the result as "hide the menu button".
     */
    public boolean showHeadView() {
        if(wordListAdapter.getData().size() == 0) {
            wordListAdapter.setHeaderView(initHeadView(LayoutInflater.from(getContext())));
            return true;
        }
        return false;
    }

    public int getWordListSize() {
        return wordListAdapter.getData().size();
    }

    public void setNeedRefreshCollection(boolean needRefresh) {
        wordListAdapter.setNeedRefreshCollection(needRefresh);
    }
}
