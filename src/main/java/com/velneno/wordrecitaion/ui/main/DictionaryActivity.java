/*
 * A Korean–Chinese dictionary search screen: input is filtered as it is typed, and the view model
 * is asked for either search history or suggestions, which fill a single list. A submitted query
 * or a tapped suggestion goes to the view model, and the word it returns comes back through
 * LiveData. A found word is shown in a RecitationWordFragment, while a null result switches to a
 * report-missing panel. Focus changes drive two visual states of the search bar, and entry and
 * exit animate the search field's width against the cancel button's fade.
 */
package com.velneno.wordrecitaion.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseLifecycleActivity;
import com.velneno.lib_common.db.book.DbWord;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.RxSchedulers;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.model.Word;
import com.velneno.wordrecitaion.ui.main.adapter.SearchOptionAdapter;
import com.velneno.wordrecitaion.ui.recite.MoreExamplePop;
import com.velneno.wordrecitaion.ui.recite.RecitationWordFragment;
import com.velneno.wordrecitaion.viewmodel.DictionaryViewModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class DictionaryActivity extends BaseLifecycleActivity<DictionaryViewModel> {

    private EditText etReciteSearch;
    private LinearLayout llEmpty;
    private ImageView ivEditClean;
    private FrameLayout flReportNonexistent;
    private FrameLayout flContain;
    private TextView txtWordStatus;
    private RecyclerView rlSearchOption;
    private RelativeLayout rlParent;
    private TextView tvReciteCancel;
    /**
     * Rebuilt for every found word; only the latest instance is kept here.
     */
    private RecitationWordFragment wordFragment;
    private RelativeLayout layoutReciteSearch;
    /**
     * Last word returned by the view model; the correction button and showPopWindow both read it,
     * so it must be set before either is used.
     */
    private DbWord currentWord;
    private FrameLayout flExampleBack;
    private TextView txtExampleBack;
    private TextView txtWordCorrection;
    /**
     * Made focusable in clearEditFocus so that the cleared EditText's focus has somewhere else to
     * go.
     */
    private View llFirstFocus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // layoutID and the view model are assigned before super.onCreate runs, so both are in
        // place before control passes into the base class.
        this.layoutID = R.layout.activity_dictionary;
        bindViewModel(DictionaryViewModel.class);
        observeModel();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        layoutReciteSearch = findViewById(R.id.layout_recite_search);
        txtWordCorrection = findViewById(R.id.txt_word_correction);
        flContain = findViewById(R.id.fl_contain);
        llFirstFocus = findViewById(R.id.ll_first_focus);
        etReciteSearch = findViewById(R.id.et_recite_search);
        llEmpty = findViewById(R.id.ll_empty);
        ivEditClean = findViewById(R.id.iv_edit_clean);
        flReportNonexistent = findViewById(R.id.fl_report_Nonexistent);
        txtWordStatus = findViewById(R.id.txt_word_status);
        rlSearchOption = findViewById(R.id.rl_search_option);
        rlParent = findViewById(R.id.rl_parent);
        tvReciteCancel = findViewById(R.id.tv_recite_cancel);
        flExampleBack = findViewById(R.id.fl_example_back);
        txtExampleBack = findViewById(R.id.txt_example_back);
    }

    @Override
    protected void observeModel() {
        super.observeModel();

        // LiveData delivers values only while the activity is at least started, so these callbacks
        // can safely touch views and the adapter. A null word means the search found nothing; a
        // non-null word is recorded in history, remembered as currentWord and rendered in the
        // fragment container.
        mViewModel.getWordLiveData().observe(this, new Observer<DbWord>() {
            @Override
            public void onChanged(DbWord dbWord) {
                if (dbWord == null) {
                    UmengUtils.onEvent("word_searck_result","无结果");
                    showNotHave();
                } else {
                    UmengUtils.onEvent("word_searck_result","有结果");
                    mViewModel.addToHistoryDB(dbWord);
                    currentWord = dbWord;
                    // The Word wrapper carries the database row into the Parcelable that the
                    // fragment receives.
                    Word word = new Word(dbWord, 5);

                    addWordFragment(word);
                }
            }
        });

        // status changes need no handling here
        mViewModel.getStatusLiveData().observe(this, status -> {
        });

        // A null list is ignored, so the list keeps its previous rows instead of being cleared.
        mViewModel.getOptionLiveData().observe(this, new Observer<List<DbWord>>() {
            @Override
            public void onChanged(List<DbWord> words) {
                if (words==null){
                    return;
                }
                adapter.setWordList(words);
            }
        });
    }


    /**
     * Created in setupView; the option observer writes into it, so setupView must run before a
     * list arrives.
     */
    private SearchOptionAdapter adapter;

    @Override
    protected void setupView() {
        initImmerseStatusBar(null, false);
        // Only the IME search action is consumed (returns true); any other action returns false
        // and gets default handling.
        etReciteSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = v.getText().toString();
                    // Digits, Latin letters and several full-width punctuation marks are removed,
                    // so only other scripts such as Hangul or Chinese count as a query. For
                    // example, "apple 사과" leaves " 사과", which is non-empty and is searched.
                    key = key.replaceAll("[0-9，；。：“”（）「」【】a-zA-Z]", "");
                    if (StringUtils.isNotEmpty(key)) {
                        mViewModel.createWordBySearchContent(key);
                        clearEditFocus();
                    } else {
                        // When the filtered key is empty, two cases are told apart: an empty field
                        // gets one toast, and a field holding only stripped characters gets a
                        // toast asking for Chinese or Korean.
                        if (StringUtils.isEmpty(v.getText().toString())) {
                            etReciteSearch.requestFocus();
                            ToastUtils.showShortToast("写点什么吧~");
                        } else {
                            etReciteSearch.requestFocus();
                            ToastUtils.showShortToast("请输入中文或者韩文搜索");
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        etReciteSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String source = s.toString();
                // The same filter as the search action is applied, so typing only letters or
                // digits (e.g. "abc123" becomes "") shows history rather than suggestions and
                // hides the clear icon.
                source = source.replaceAll("[0-9，；。：“”（）「」【】a-zA-Z]", "");
                if (StringUtils.isNotEmpty(source)) {
                    ivEditClean.setVisibility(View.VISIBLE);
                    showSearchOption(source);
                } else {
                    ivEditClean.setVisibility(View.GONE);

                    showSearchHistory();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing the text also reopens the keyboard, so the user can type again at once.
        ivEditClean.setOnClickListener(v -> {
            etReciteSearch.setText("");
            showSearchHistory();
            showKeyboard();
        });
        // Gaining focus switches the bar to its input look and shows history; losing focus, as
        // clearEditFocus causes, switches it back to the dictionary look.
        etReciteSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onReciteSearchStatus(ON_INPUT);
                    showSearchHistory();
                } else {
                    onReciteSearchStatus(ON_DICTIONARY);
                }
            }
        });

        tvReciteCancel.setOnClickListener(v -> {
            hideKeyboardForCurrentFocus();
            quit();
        });
        // A zero-delay Rx timer makes the entry animation run asynchronously, after setupView has
        // returned, rather than inline.
        Observable.timer(0, TimeUnit.MILLISECONDS).compose(RxSchedulers.compose()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                inputting();
            }
        });
        adapter = new SearchOptionAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rlSearchOption.setLayoutManager(layoutManager);

        rlSearchOption.setAdapter(adapter);

        rlSearchOption.setVisibility(View.GONE);
        // A tapped suggestion hides the list and drops focus before the lookup; the result comes
        // back through the word observer.
        adapter.setItemClickListener((view, word, position) -> {
            rlSearchOption.setVisibility(View.GONE);
            clearEditFocus();
            mViewModel.createCurrentWord(word);
        });

        showSearchHistory();

        showKeyboard();
        // Passes currentWord's uid to the report screen, so a word must have been found first.
        txtWordCorrection.setOnClickListener(v->{
            UmengUtils.onEvent("word_searck_result_mistake_click");
            Intent intent = new Intent();
            intent.putExtra("word_wrong", currentWord.getUid());
            pushActivity(ReportErrorActivity.class,intent);
        });
    }

    /**
     * Narrows the search field to make room for the cancel button, then fades the button in.
     * Worked example at 3x density on a 1080 px screen: 50 dp is 150 px and 42 dp is 126 px, so
     * the width goes from 930 to 804 px over 300 ms.
     */
    private void inputting() {
        int addWith = DisplayUtil.dip2px(this, 42);
        int withFrom = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 50);
        int withTO = withFrom - addWith;
        ValueAnimator editTextAnim = ValueAnimator.ofInt(withFrom, withTO).setDuration(300);
        editTextAnim.addUpdateListener((ValueAnimator animator) -> {
            etReciteSearch.getLayoutParams().width = (int) animator.getAnimatedValue();
            etReciteSearch.requestLayout();
        });
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(tvReciteCancel, "alpha", 0f, 1f).setDuration(100);
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                etReciteSearch.setHint("输入韩文或中文搜索单词");
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The cancel button becomes visible at the fade's start, while its alpha is still
                // 0.
                tvReciteCancel.setVisibility(View.VISIBLE);
                etReciteSearch.setHintTextColor(getResources().getColor(R.color.font_color_7b));
                etReciteSearch.setHint("输入韩文或中文搜索单词");
            }
        });
        // Chaining through onAnimationEnd makes the fade start only after the width change has
        // finished.
        editTextAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animator1.start();

            }
        });
        editTextAnim.start();

    }

    /**
     * Focus is requested at once, but showSoftInput waits 200 ms, giving the field time to take
     * focus before the keyboard is asked for.
     */
    private void showKeyboard() {
        etReciteSearch.setFocusable(true);
        etReciteSearch.setFocusableInTouchMode(true);
        etReciteSearch.requestFocus();
        Observable.timer(200, TimeUnit.MILLISECONDS).compose(RxSchedulers.compose()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(etReciteSearch, 0);
                }
            }
        });
    }

    private void clearEditFocus() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(etReciteSearch.getWindowToken(), 0);
        }
        // Android's clearFocus hands focus to a focusable view in the layout, so llFirstFocus is
        // made focusable first to keep focus from landing back on the EditText; the focus loss
        // then triggers the dictionary-state styling.
        llFirstFocus.setFocusableInTouchMode(true);
        llFirstFocus.setFocusable(true);
        etReciteSearch.clearFocus();
    }


    /**
     * The null check guards calls that come before initView has assigned the list view.
     */
    public void showSearchHistory() {
        if (rlSearchOption == null) {
            return;
        }
        rlSearchOption.setVisibility(View.VISIBLE);
        mViewModel.createSearchHistory();
    }

    public void showSearchOption(String searchContent) {
        rlSearchOption.setVisibility(View.VISIBLE);
        mViewModel.createSearchOptions(searchContent);
    }


    /**
     * Uses replace, so the fragment from an earlier result is removed from fl_contain when the
     * new one is shown.
     */
    private void addWordFragment(Word val) {
        showHave();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putParcelable("recitation_word", val);
        wordFragment = RecitationWordFragment.getInstance(bundle);
        // No transaction is committed once the manager's state is saved; wordFragment is still
        // replaced in the field either way.
        if (!fragmentManager.isStateSaved()) {
            transaction.replace(R.id.fl_contain, wordFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Hides the result area and list and shows the empty panel with a report button. Each call
     * installs a fresh click listener and restyles the button, so a new missing-word result
     * re-enables reporting.
     */
    private void showNotHave() {
        flContain.setVisibility(View.GONE);
        txtWordCorrection.setVisibility(View.GONE);
        flReportNonexistent.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.VISIBLE);
        rlSearchOption.setVisibility(View.GONE);
        txtWordStatus.setText("告诉我们");
        txtWordStatus.setTextColor(getResources().getColor(R.color.white));
        txtWordStatus.setBackgroundResource(R.drawable.c_6_b_s);
        // One tap greys the button and disables it, then logs the raw search text, unfiltered, as
        // the missing word.
        txtWordStatus.setOnClickListener(view -> {
            UmengUtils.onEvent("word_searck_result_report");
            view.setBackgroundResource(R.drawable.c_6_g_b);
            txtWordStatus.setClickable(false);
            ((TextView) view).setTextColor(getResources().getColor(R.color.font_color_A4));
            UmengUtils.onEvent("report_word_not_recorded", etReciteSearch.getText().toString());
            ToastUtils.showShortToast("我们会尽快收录，谢谢~");
        });
    }

    /**
     * Shows the fragment container and correction button, and hides the empty panel and the
     * suggestion list.
     */
    private void showHave() {
        flContain.setVisibility(View.VISIBLE);
        txtWordCorrection.setVisibility(View.VISIBLE);
        flReportNonexistent.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
        rlSearchOption.setVisibility(View.GONE);
    }

    /**
     * ON_DICTIONARY is public and static while ON_INPUT is a private instance constant; both are
     * compile-time constants, so they work as switch labels.
     */
    public static final int ON_DICTIONARY = 3;
    private final int ON_INPUT = 2;

    /**
     * Values other than ON_INPUT and ON_DICTIONARY change nothing.
     */
    public void onReciteSearchStatus(int status) {
        switch (status) {
            case ON_INPUT:
                // The cast requires the EditText background to be a GradientDrawable; any other
                // drawable type throws ClassCastException here.
                GradientDrawable searchBoxBackDrawable = ((GradientDrawable) etReciteSearch.getBackground());
                searchBoxBackDrawable.setColor(Color.parseColor("#F0F0F0"));
                etReciteSearch.setHintTextColor(getResources().getColor(R.color.font_color_7b));
                layoutReciteSearch.setBackgroundColor(Color.WHITE);
                tvReciteCancel.setTextColor(getResources().getColor(R.color.font_color_48));
                Drawable editIcon1 = getResources().getDrawable(R.drawable.words_ic_search_black);
                // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized
                // to its intrinsic minimum first.
                editIcon1.setBounds(0, 0, editIcon1.getMinimumWidth(), editIcon1.getMinimumHeight());
                etReciteSearch.setCompoundDrawables(editIcon1, null, null, null);
                initImmerseStatusBar(null, true);
                break;
            case ON_DICTIONARY:
                GradientDrawable searchBoxBackDrawable1 = ((GradientDrawable) etReciteSearch.getBackground());
                searchBoxBackDrawable1.setColor(Color.WHITE);
                etReciteSearch.setHintTextColor(getResources().getColor(R.color.font_color_7b));
                layoutReciteSearch.setBackgroundColor(Color.TRANSPARENT);
                tvReciteCancel.setTextColor(getResources().getColor(R.color.white));
                Drawable editIcon11 = getResources().getDrawable(R.drawable.words_ic_search_black);
                editIcon11.setBounds(0, 0, editIcon11.getMinimumWidth(), editIcon11.getMinimumHeight());
                etReciteSearch.setCompoundDrawables(editIcon11, null, null, null);
                initImmerseStatusBar(null, false);
                break;
        }
    }

    /**
     * Maps study states 1–3 to labels; any other value leaves the current text as it is.
     */
    private void setTxtWordStatus(int studyStatus) {
        switch (studyStatus) {
            case 1:
                txtWordStatus.setText("陌生词");
                break;
            case 2:
                txtWordStatus.setText("正在学习");
                break;
            case 3:
                txtWordStatus.setText("熟词");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        quit();
    }

    /**
     * Reverses inputting: the cancel button fades out in 100 ms, then the field widens from its
     * current width to the screen width minus 32 dp in 300 ms, and the activity finishes at the
     * end.
     */
    public void quit() {
        int withFrom = etReciteSearch.getWidth();
        int withTO = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 32);
        ValueAnimator editTextAnim = ValueAnimator.ofInt(withFrom, withTO).setDuration(300);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(tvReciteCancel, "alpha", 1f, 0).setDuration(100);
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                tvReciteCancel.setVisibility(View.INVISIBLE);
                etReciteSearch.setHint("输入韩文或中文搜索单词");
                // editTextAnim is started only from this end callback, one frame or more after
                // animator1.start(), so the listeners attached to it below are registered before
                // it runs.
                editTextAnim.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        animator1.start();
        editTextAnim.addUpdateListener(animator -> {
            etReciteSearch.getLayoutParams().width = (int) animator.getAnimatedValue();
            etReciteSearch.requestLayout();
        });
        editTextAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                DictionaryActivity.this.finish();
                // Applied right after finish() so that the closing uses these enter and exit
                // animations.
                overridePendingTransition(R.anim.dictionary_enter, R.anim.dictionary_out);
            }
        });


    }

    /**
     * Reads currentWord, so it assumes a word has been found; the back label is set after the
     * popup is shown.
     */
    public void showPopWindow() {
        Word word = new Word(currentWord, 5);
        MoreExamplePop pop = new MoreExamplePop(DictionaryActivity.this, word, new MoreExamplePop.VipExampleListener() {

            @Override
            public void openVipExample(MoreExamplePop pop, boolean open) {

            }
        });
        pop.showPopupWindow();
        pop.setBackContent("返回");
    }
}
