/*
 * Lists learned words page by page in a RecyclerView. initView asks VocabularyModel for the first
 * batch, converts it with WordModel.parseStudy and builds a WordListAdapter. It attaches either an
 * empty-state header or a load-more footer, and posts WordHasLearnEmptyEvent with the outcome.
 * When scrolling settles at the last item, onLoadDataStart fetches the next batch through
 * getWordList until a batch comes back empty. onResume reloads the list when AppStateManager asks
 * for a refresh. The collection-refresh methods read data on a new thread before touching the
 * adapter.
 */
package com.velneno.module_learn.review.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.widget.DividerLine;
import com.velneno.lib_coremodel.event.VocabularyCollectEvent;
import com.velneno.lib_coremodel.event.WordHasLearnEmptyEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;
import com.velneno.lib_coremodel.repository.local.VocabularyModel;
import com.velneno.lib_coremodel.repository.local.WordModel;
import com.velneno.module_learn.R;
import com.velneno.module_learn.study.adapter.WordListAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 学习->已学单词
 */
public class WordHasLearnFragment extends Fragment {

    /**
     * Read by the scroll listener to find the last visible position and the item and child counts.
     */
    private LinearLayoutManager layoutManager;
    RecyclerView rv_word_has_learn;
    private WordListAdapter wordListAdapter;
    private int lastLeanedCount; //上次学习的单词数量
    private int count_hasLearn; //已学单词数量

    /**
     * Exists only once a footer has been attached, either in initView's non-empty branch or when
     * onResume swaps the header out.
     */
    private TextView tv_load_more;
    /**
     * Set when a fetched batch is empty, which stops further load attempts; onResume clears it
     * before reloading.
     */
    private boolean no_more_data; //是否已经没有更多数据
    /**
     * May be null; the fling listener checks it before reporting.
     */
    private ReviewActivity.OnShowMenuButtonListener scrollListener;
    /**
     * Non-null once the view is built; onCreateView returns it again, and refreshCollection uses
     * it to tell whether the list exists.
     */
    View mainView;


    public static WordHasLearnFragment newInstance() {
        Bundle args = new Bundle();
        WordHasLearnFragment fragment = new WordHasLearnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Snapshot of the learned-word count taken when the fragment is created.
        lastLeanedCount = AppStateManager.getInstance().getHasLearnWordCount();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the view and listeners only once; without the check, every view creation would
        // add another scroll listener to the same RecyclerView.
        if (mainView == null) {
            initView(inflater, container);
            initListener();
        }

        return mainView;
    }


    /**
     * 设置监听
     */
    private void initListener() {
        // Reports flings to the listener. A negative velocityY is a fling toward the top of the
        // list, which passes true. Returning false lets RecyclerView carry out the fling as usual.
        rv_word_has_learn.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                if(scrollListener != null)
                    scrollListener.showMenuButton(velocityY < 0);
                return false;
            }
        });


        rv_word_has_learn.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once a batch came back empty, no further load is tried until onResume resets the
                // flag.
                if (no_more_data) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE ) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Loads only at the end of a list longer than the screen. With 20 items, 8
                    // children and last visible position 19: 19 >= 19 and 20 > 8, so it loads.
                    // With 5 items that all fit, 5 > 5 fails and nothing loads.
                    boolean isLoadMore = (lastVisibleItem >= layoutManager.getItemCount() - 1 && layoutManager.getItemCount() > layoutManager.getChildCount());
                    if (layoutManager.getChildCount() > 0 && isLoadMore) {
                        onLoadDataStart();
                    }
                }


            }
        });
    }


    /**
     * 初始化RecylcerView
     */
    private void initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        mainView = inflater.inflate(R.layout.fragment_word_has_learn, container, false);
        rv_word_has_learn = mainView.findViewById(R.id.rv_word_has_learn);

        // A one-unit divider in the stroke colour between rows.
        DividerLine line = new DividerLine();
        line.setColor(ContextCompat.getColor(getContext(), R.color.stroke_main));
        line.setSize(1);
        rv_word_has_learn.addItemDecoration(line);

        layoutManager = new LinearLayoutManager(getContext());
        rv_word_has_learn.setLayoutManager(layoutManager);

        //查出一定数量list
        VocabularyModel.getInstance().getHasLearnWordListOnNext(getContext());
        //拿出存入的全部或者部分单词
        List vocabularyList = VocabularyModel.getInstance().getHasLearnList();
        //转换为需要的wordList
        List<Word> wordList = WordModel.parseStudy(getContext(), vocabularyList, true);
        // Type 1 and review mode set the adapter's behaviour for this learned-word page.
        wordListAdapter = new WordListAdapter(getContext(), wordList, "已学");
        wordListAdapter.setType(1);
        wordListAdapter.setIsReview(true);
        //判断是否有数据,没有数据则展示无数据的view
        if (wordList.size() == 0) {
            View page_word_no = initHeadView(inflater);
            wordListAdapter.setHeaderView(page_word_no);
            EventBus.getDefault().post(new WordHasLearnEmptyEvent(true));
        } else {
            // Inflated without a parent, so width and height are set here explicitly.
            View footerView = inflater.inflate(R.layout.footview_loading_more, null);
            tv_load_more = footerView.findViewById(R.id.tv_load_more);
            footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            wordListAdapter.setFooterView(footerView);
            EventBus.getDefault().post(new WordHasLearnEmptyEvent(false));
        }

        rv_word_has_learn.setAdapter(wordListAdapter);
    }

    /**
     * Each call fetches the next batch from the model and clears ReviewActivity's static refresh
     * flag. onResume and onLoadDataStart both use it.
     */
    private List<Word> getWordList() {
        //查出一定数量list
        List vocabularyList = VocabularyModel.getInstance().getHasLearnWordListOnNext(getContext());
        ReviewActivity.needRefreshHasLearn = false;
        //转换为需要的wordList
        return WordModel.parseStudy(getContext(), vocabularyList, true);
    }


    /**
     * 初始化空列表的view
     */
    private View initHeadView(LayoutInflater inflater) {
        // Builds the empty-state page. Its second tip navigates through ARouter to
        // "/main/main_activity" with FLAG_ACTIVITY_CLEAR_TOP and both target extras set to 1.
        // Match-parent size makes the header fill the list.
        View view = inflater.inflate(R.layout.page_word_no, null);
        ImageView iv_empty_view = view.findViewById(R.id.iv_empty_view);
        iv_empty_view.setImageResource(R.drawable.study_ic_nostudy);
        TextView tv_first_tip = view.findViewById(R.id.tv_first_tip);
        tv_first_tip.setText("还没学习过任何单词");
        TextView tv_second_tip = view.findViewById(R.id.tv_second_tip);
        tv_second_tip.setText("去学习");
        view.findViewById(R.id.tv_second_tip).setOnClickListener(v -> {
            ARouter.getInstance().build("/main/main_activity")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withInt("target_page", 1)
                    .withInt("target_learn_page", 1)
                    .navigation(getContext());
        });
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The AppStateManager flag is cleared first, so one request causes one reload, and paging
        // is re-enabled. If the fetched batch is empty, the shown rows stay unchanged.
        if(AppStateManager.getInstance().needRefreshHasLearn()) {
            ReviewActivity.needRefreshHasLearn = true;
            AppStateManager.getInstance().setNeedRefreshHasLearn(false);
            no_more_data = false;
            List<Word> wordList = getWordList();
            // A header means the list was empty before. The header is replaced by the load-more
            // footer and listeners are told the list now has data.
            if(wordList.size() > 0 && wordListAdapter.getHeaderView() != null) {
                wordListAdapter.removeHeaderView();
                View footerView = LayoutInflater.from(getContext()).inflate(R.layout.footview_loading_more, null);
                tv_load_more = footerView.findViewById(R.id.tv_load_more);
                footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                wordListAdapter.setFooterView(footerView);
                EventBus.getDefault().post(new WordHasLearnEmptyEvent(false));


                wordListAdapter.refreshData(wordList);
                lastLeanedCount = count_hasLearn;
            } else if (wordList.size() > 0) {
                // The learned list was reset when the stage was studied, so this page starts the
                // list again and replaces the rows shown.
                wordListAdapter.refreshData(wordList);
            }
        }
    }

    /**
     * Receives the callback that the fling listener reports to.
     */
    public void setOnScrollListener(ReviewActivity.OnShowMenuButtonListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Runs on the UI thread from the scroll callback. A non-empty batch is appended and the footer
     * text cleared; an empty batch shows the end message and stops paging.
     */
    private void onLoadDataStart() {
        tv_load_more.setText("正在加载数据");
        List<Word> tmp = getWordList();
        if (tmp.size() > 0) {
            wordListAdapter.addWordList(tmp);
            onLoadDataFinish(false);
        } else {
            onLoadDataFinish(true);
            no_more_data = true;
        }
    }

    /**
     * false clears the footer text; true shows the "no more" message.
     */
    private void onLoadDataFinish(boolean isNull) {
        if(!isNull){
            tv_load_more.setText("");
        }else{
            tv_load_more.setText("没有更多了");
        }
    }

    /**
     * 刷新已学list上面的收藏
     */
    public void refreshCollection(){
        // Does nothing before the view exists. The vocabulary list is read on a new thread, and
        // the adapter is updated back on the UI thread, only while the fragment still has an
        // activity.
        if (mainView != null) {
            new Thread(() -> {
                List vocabularies = VocabularyModel.getInstance().getVocabularyList(getContext(), true);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> wordListAdapter.refreshCollection(vocabularies));
                }
            }).start();
        }
    }

    /**
     * 只更新当前收藏项目
     */
    public void refreshCollectedWord(VocabularyCollectEvent event) {
        // The adapter method is called on the new thread with the current activity. If the
        // fragment has been detached, getActivity() returns null and nothing happens.
        new Thread(() -> {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                wordListAdapter.refreshCollectedWord(activity, event);
            }
        }).start();
    }
}
