/*
 * Shows one list of words chosen by a mode passed in the fragment arguments, and starts the
 * matching load on the view model. handleBundle stores the mode, setupView requests daily, wrong
 * or learning words, and lazyLoad records a view event and, for the familiar mode only, shows a
 * loading dialog before requesting familiar words. Every list emitted by the view model's LiveData
 * goes to createAdapter, which closes that dialog and installs a fresh adapter. A delayed dismiss
 * may still be pending when the view goes away, so it is disposed in onDestroyView.
 */
package com.velneno.wordrecitaion.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseLifecycleFragment;
import com.velneno.lib_common.dialog.LoadingWaitDialog;
import com.velneno.lib_common.util.RxSchedulers;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.model.WordAndBook;
import com.velneno.wordrecitaion.ui.main.adapter.WordListAdapter;
import com.velneno.wordrecitaion.viewmodel.WordListViewModel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WordListFragment extends BaseLifecycleFragment<WordListViewModel> {

    /**
     * Mode codes read from "word_list_mode" and passed on to WordListAdapter, which switches on
     * the same values.
     */
    public static final int DAILY_MODE = 1;
    public static final int WRONG_MODE = 2;
    public static final int LEARNING_MODE = 3;
    public static final int FAMILIAR_MODE = 4;

    RecyclerView rlWordList;

    private int currentMode;
    /**
     * Pending delayed dialog dismiss scheduled by createAdapter; disposed in onDestroyView so it
     * cannot fire after the view is gone.
     */
    private Disposable timerDisposable;

    /**
     * Only created in the familiar mode, so in the other modes createAdapter skips the dismiss
     * logic entirely.
     */
    private LoadingWaitDialog dialog;

    public static WordListFragment getInstance(Bundle bundle) {
        WordListFragment instance = new WordListFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutID = R.layout.fragment_word_list;
        // observeModel reads mViewModel, so it is called after bindViewModel.
        bindViewModel(WordListViewModel.class);
        observeModel();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void handleBundle() {
        super.handleBundle();
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is missing; 0 matches no mode, so setupView
            // loads nothing and lazyLoad logs nothing.
            currentMode = getArguments().getInt("word_list_mode");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        rlWordList = view.findViewById(R.id.rl_word_list);
    }

    @Override
    protected void observeModel() {
        super.observeModel();
        // Observed with the fragment as lifecycle owner, so LiveData stops delivering lists once
        // the fragment is destroyed.
        mViewModel.getWabLiveData().observe(this, this::createAdapter);
    }

    @Override
    protected void setupView(WordListViewModel mViewModel) {
        switch (currentMode) {
            case DAILY_MODE:
                mViewModel.createDailyWord();
                break;
            case WRONG_MODE:
                mViewModel.createWrongWord();
                break;
            case LEARNING_MODE:
                mViewModel.createLearningWord();
                break;
            // Familiar words are not loaded here; lazyLoad loads them behind the loading dialog.
            case FAMILIAR_MODE:
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        switch (currentMode) {
            case DAILY_MODE:
                UmengUtils.onEvent("word_myword_today_exhibition");
                break;
            case WRONG_MODE:
                UmengUtils.onEvent("word_myword_mistake_exhibition");
                break;
            case LEARNING_MODE:
                UmengUtils.onEvent("word_myword_studying_exhibition");
                break;
            case FAMILIAR_MODE:
                UmengUtils.onEvent("word_myword_known_exhibition");
                break;
        }

        if (currentMode == FAMILIAR_MODE) {
            dialog = new LoadingWaitDialog(getContext());
            dialog.show();
            mViewModel.createFamiliarWord();
        }


    }

    private void createAdapter(List<WordAndBook> wordAndBooks) {
        // A null emission is ignored, leaving any current list and dialog as they are.
        if (wordAndBooks == null){
            return;
        }
        if (dialog != null) {
            if (dialog.isShowing()){
                dialog.dismiss();
            }else {
                // If the dialog is not showing at this moment, the check is made once more after a
                // short timer instead of dismissing now.
                timerDisposable = Observable.timer(300L, TimeUnit.MICROSECONDS)
                        .compose(RxSchedulers.compose())
                        .subscribe(aLong -> {
                            if (dialog.isShowing() ){
                                dialog.dismiss();
                            }
                        });
            }
        }

        // Each emission builds a new adapter and layout manager, replacing the previous list
        // entirely rather than updating it.
        WordListAdapter adapter = new WordListAdapter(currentMode);
        adapter.setWords(wordAndBooks);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rlWordList.setLayoutManager(llm);
        rlWordList.setAdapter(adapter);
    }

}
