/*
 * Shows one word's detail page by hosting a recitation word fragment for a word passed in the
 * intent, under a title bar. handleIntent reads the title and the word, and setupView wraps the
 * word in a Word and adds the fragment. The same word feeds the error-report screen and the
 * more-examples popup.
 */
package com.velneno.wordrecitaion.ui.main;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velneno.lib_common.common.BaseLifecycleActivity;
import com.velneno.lib_common.db.book.DbWord;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.model.Word;
import com.velneno.wordrecitaion.ui.recite.MoreExamplePop;
import com.velneno.wordrecitaion.ui.recite.RecitationWordFragment;
import com.velneno.wordrecitaion.viewmodel.WordDetailViewModel;

/**
 * 单词详情页面
 */
public class WordDetailActivity extends BaseLifecycleActivity<WordDetailViewModel> {

    public static final int WORD_LIST = 1;

    private FrameLayout flTitle;
    private ImageView ivBack;
    private TextView txtTitle;
    private TextView txtWordCorrection;
    private String titleStr;

    private DbWord dbWord;
    private FrameLayout flFragmentContain;
    private FrameLayout flExampleBack;
    private TextView txtExampleBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutID = R.layout.activity_word_detail;
        bindViewModel(WordDetailViewModel.class);
        observeModel();
        super.onCreate(savedInstanceState);
        // Hardware volume keys control the media stream while this page is open.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        titleStr = getIntent().getStringExtra("word_detail_title");
        // The word arrives as a Serializable extra. setupView, the correction button and
        // showPopWindow all read it.
        dbWord = (DbWord) getIntent().getSerializableExtra("word_detail");
    }

    @Override
    protected void initView() {
        super.initView();
        txtWordCorrection = findViewById(R.id.txt_word_correction);
        flTitle = findViewById(R.id.fl_title);
        ivBack = findViewById(R.id.iv_back);
        txtTitle = findViewById(R.id.txt_title);
        flFragmentContain = findViewById(R.id.fl_fragment_contain);
        flExampleBack = findViewById(R.id.fl_example_back);
        txtExampleBack = findViewById(R.id.txt_example_back);
    }

    @Override
    protected void observeModel() {
        super.observeModel();
    }

    @Override
    protected void setupView() {
        super.setupView();

        initImmerseStatusBar(flTitle, false);

        txtTitle.setText(titleStr);

        Bundle args = new Bundle();
        // Uses the same Word(dbWord, 5) construction as showPopWindow, so the fragment and the
        // popup get matching data.
        args.putParcelable("recitation_word", new Word(dbWord, 5));
        RecitationWordFragment fragment = RecitationWordFragment.getInstance(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Adds the fragment only when state is not yet saved and the container is empty. A
        // container restored after recreation already holds a fragment, and committing after state
        // is saved would throw.
        if (!fragmentManager.isStateSaved()
                && fragmentManager.findFragmentById(R.id.fl_fragment_contain) == null) {
            transaction.add(R.id.fl_fragment_contain, fragment).commit();
        }

        ivBack.setOnClickListener(v -> popActivity());

        txtWordCorrection.setOnClickListener(v -> {
            Intent intent = new Intent();
            // Only the word's uid goes to the report screen, under "word_wrong".
            intent.putExtra("word_wrong", dbWord.getUid());
            pushActivity(ReportErrorActivity.class, intent);
        });

    }

    /**
     * 显示更多例句弹窗
     */
    public void showPopWindow() {
        // Builds a new Word on each call. The popup's callback is empty, so closing the popup has
        // no further effect here.
        Word word = new Word(dbWord, 5);
        MoreExamplePop pop = new MoreExamplePop(this, word,
                (popup, isVipUser) -> {
                });
        pop.setBackContent("返回");
        pop.showPopupWindow();
    }
}
