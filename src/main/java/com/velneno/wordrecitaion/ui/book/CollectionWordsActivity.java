/*
 * Shows the user's collected words on three swipeable pages, one CollectionWordsFragment per
 * "collection_word_type" value, under a title that counts the words against 500. setupView builds
 * the tab navigator and the pager, and the view model's word list fills the title through
 * initTitle. The fragments call back into resetTitle, reduceWordCount, onDeleteMode and the two
 * onTxt methods as the user selects and deletes words. Delete mode is a shared toggle:
 * isDeleteMode here and the current page's adapter change together, and paging is blocked while it
 * is on. When "show_goto_recitation" is set, the bottom bar also offers a button that opens
 * BookPlanActivity with the collection book once the view model has delivered it.
 */
package com.velneno.wordrecitaion.ui.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.velneno.lib_common.common.BaseLifecycleActivity;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.widget.MLinePagerIndicator;
import com.velneno.lib_common.widget.NoScrollViewPager;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.model.Book;
import com.velneno.wordrecitaion.model.WordAndBook;
import com.velneno.wordrecitaion.ui.book.adapter.BookViewPagerAdapter;
import com.velneno.wordrecitaion.viewmodel.WordListViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 收藏词本界面
 */
public class CollectionWordsActivity extends BaseLifecycleActivity<WordListViewModel> {
    private RelativeLayout llTitle;
    private ImageView ivBookBack;
    private TextView txtTitle;
    private ImageView ivBookDelete;
    private MagicIndicator miIndicator;
    private NoScrollViewPager nsvVp;
    private TextView txtSelectAll;
    private TextView txtDelete;
    /**
     * Fragment of the selected tab; the delete, select-all and word-count actions act on it.
     * onPageSelected keeps it current.
     */
    private CollectionWordsFragment currentPage;
    private BookViewPagerAdapter pagerAdapter;
    /**
     * Bottom bar holding both the delete text and the recitation button; outside delete mode it
     * stays visible only when showGotoRecitation is true.
     */
    private FrameLayout flDelete;

    /**
     * These codes reach the pages under "collection_word_type" in the order unfamiliar, learning,
     * familiar, which is the order of the three tab titles.
     */
    public static final int UNFAMILIAR_WORD_TYPE = 0xf010;
    public final static int LEARNING_WORD_TYPE = 0xf012;
    public final static int FAMILIAR_WORD_TYPE = 0xf011;
    /**
     * Read by the delete icon's click listener and written only in onDeleteMode.
     */
    private boolean isDeleteMode;

    /**
     * Set from getWabLiveData; reduceWordCount removes deleted entries from it, so it must have
     * been delivered before any deletion.
     */
    List<WordAndBook> wordAndBooks;

    /**
     * Used directly as an index into the three fragments, so it must be 0, 1 or 2; defaults to 0.
     */
    private int startPage;
    private boolean showGotoRecitation;
    private TextView txtGotoRecitation;
    /**
     * Stays null until getCollectionBookLiveData emits; until then the recitation button only
     * shows a toast.
     */
    private Book userCollectionBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutID = R.layout.activity_collection_words;
        // bindViewModel must run before observeModel, because observeModel reads mViewModel to
        // attach its observers.
        bindViewModel(WordListViewModel.class);
        observeModel();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Both extras are read from getIntent() rather than from the intent parameter.
        startPage = getIntent().getIntExtra("collection_start_page", 0);
        showGotoRecitation = getIntent().getBooleanExtra("show_goto_recitation", false);
    }

    @Override
    protected void initView() {
        super.initView();
        llTitle = findViewById(R.id.ll_title);
        ivBookBack = findViewById(R.id.iv_book_back);
        txtTitle = findViewById(R.id.txt_title);
        txtSelectAll = findViewById(R.id.txt_all_select);
        ivBookDelete = findViewById(R.id.iv_book_delete);
        miIndicator = findViewById(R.id.mi_indicator);
        nsvVp = findViewById(R.id.nsv_vp);
        flDelete = findViewById(R.id.fl_delete);
        txtDelete = findViewById(R.id.txt_delete_word);
        txtGotoRecitation = findViewById(R.id.txt_goto_recitation);
    }

    @Override
    protected void setupView() {
        super.setupView();
        initImmerseStatusBar(llTitle, true);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Title order must match the order the fragments are added below, since a title's index is
        // also its page index.
        String[] itemTitle = {"陌生单词", "正在学习", "掌握单词"};
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return itemTitle.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setSelectedColor(context.getResources().getColor(R.color.font_color_48));
                titleView.setNormalColor(context.getResources().getColor(R.color.font_color_A4));
                titleView.setTextSize(16);
                titleView.setText(itemTitle[index]);
                // A tap on a title switches the page; ViewPagerHelper.bind keeps the indicator in
                // step when the user swipes instead.
                titleView.setOnClickListener(view -> nsvVp.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Fixed 44dp underline in MODE_EXACTLY, 2dp high and offset 9dp on the y axis.
                MLinePagerIndicator indicator = new MLinePagerIndicator(context);
                indicator.setLineHeight(DisplayUtil.dip2px(context, 2));
                indicator.setLineWidth(DisplayUtil.dip2px(context, 44));
                indicator.setColors(getResources().getColor(R.color.main_color));
                indicator.setMode(MLinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(DisplayUtil.dip2px(context, 9));
                return indicator;
            }
        });
        miIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(miIndicator, nsvVp);
        List<CollectionWordsFragment> fragments = new ArrayList<>();
        Bundle unfamiliarBundle = new Bundle();
        unfamiliarBundle.putInt("collection_word_type", UNFAMILIAR_WORD_TYPE);
        fragments.add(CollectionWordsFragment.getInstance(unfamiliarBundle));
        Bundle learningBundle = new Bundle();
        learningBundle.putInt("collection_word_type", LEARNING_WORD_TYPE);
        fragments.add(CollectionWordsFragment.getInstance(learningBundle));
        Bundle familiarBundle = new Bundle();
        familiarBundle.putInt("collection_word_type", FAMILIAR_WORD_TYPE);
        fragments.add(CollectionWordsFragment.getInstance(familiarBundle));
        pagerAdapter = new BookViewPagerAdapter(getSupportFragmentManager(), fragments);
        nsvVp.setAdapter(pagerAdapter);
        // currentPage is set here because the page listener is only added afterwards and so does
        // not fire for the starting page.
        currentPage = fragments.get(startPage);
        nsvVp.setCurrentItem(startPage);
        nsvVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);
                currentPage = fragments.get(i);
            }
        });
        // Swiping is on at first; onDeleteMode turns it off so the selection cannot move to
        // another page.
        nsvVp.setScanScroll(true);
        mViewModel.createCollectingWord();
        ivBookBack.setOnClickListener(view -> finish());
        // Flips delete mode for the current page and the bars together; for example, with
        // isDeleteMode false, a tap passes true to both calls.
        ivBookDelete.setOnClickListener(view -> {
            UmengUtils.onEvent("collectbook_btn_edit_delete");
            currentPage.setDeleteMode(!isDeleteMode);
            onDeleteMode(!isDeleteMode);
        });
        // With the extra set, the bottom bar and recitation button are shown from the start and
        // the collection book is requested.
        if (showGotoRecitation) {
            mViewModel.getCollectionBook();
            flDelete.setVisibility(View.VISIBLE);
            txtGotoRecitation.setVisibility(View.VISIBLE);
            txtGotoRecitation.setOnClickListener(view -> {
                if (userCollectionBook == null) {
                    ToastUtils.showShortToast("正在生成");
                    return;
                }
                UmengUtils.onEvent("bookshelf_btn_collectbook");
                Intent intent = new Intent(this, BookPlanActivity.class);
                intent.putExtra("change_book_plan", userCollectionBook);
                startActivity(intent);
            });
        }
    }

    @Override
    protected void observeModel() {
        super.observeModel();
        // Each emission replaces wordAndBooks and rewrites the title with the new count.
        mViewModel.getWabLiveData().observe(this, wabs -> {
            initTitle(wabs);
        });
        mViewModel.getCollectionBookLiveData().observe(this, book -> {
            userCollectionBook = book;
        });
    }

    /**
     * 初始化标题
     *
     * @param wabs
     */
    private void initTitle(List<WordAndBook> wabs) {
        //1.整理收录单词
        wordAndBooks = wabs;
        //2.设置标题
        txtTitle.setText(String.format("收藏词本（%s/500）", wabs.size()));
    }

    /**
     * 重置标题
     *
     * @param size
     */
    public void resetTitle(int size) {
        // Used by a fragment that removed a word itself; unlike initTitle it leaves wordAndBooks
        // alone. For example, size 12 shows 收藏词本（12/500）.
        txtTitle.setText(String.format("收藏词本（%s/500）", size));
    }

    /**
     * 删除单词模式
     *
     * @param isDeleteMode
     */
    public void onDeleteMode(boolean isDeleteMode) {
        // Entering hides the tabs and delete icon, shows 全选 and a 取消 bottom button, and hides the
        // recitation button; leaving restores swiping and hides the delete text.
        this.isDeleteMode = isDeleteMode;
        txtSelectAll.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);
        ivBookDelete.setVisibility(isDeleteMode ? View.GONE : View.VISIBLE);
        miIndicator.setVisibility(isDeleteMode ? View.GONE : View.VISIBLE);
        if (isDeleteMode) {
            //1.导航栏（删除模式）
            nsvVp.setScanScroll(false);
            // Entering delete mode starts with nothing selected, so select-all offers 全选 and the
            // bottom button only cancels.
            currentPage.setDeleteMode(true);
            flDelete.setVisibility(View.VISIBLE);
            txtDelete.setVisibility(View.VISIBLE);
            onTxtSelectAllMode(true);
            onTxtDeleteMode(false);
            onShowGotoRecitation(true);
        } else {
            nsvVp.setScanScroll(true);
            currentPage.setDeleteMode(false);
            // The bar stays when the recitation button lives in it.
            if (!showGotoRecitation) {
                flDelete.setVisibility(View.GONE);
            }
            txtDelete.setVisibility(View.GONE);
            onShowGotoRecitation(false);
        }
    }

    /**
     * The fragment passes true once at least one word is checked, turning the button into 删除单词 for
     * the current page; false makes it 取消, which leaves delete mode. Each call replaces the click
     * listener.
     */
    public void onTxtDeleteMode(boolean isDeleteMode) {
        if (isDeleteMode) {
            //1.底部初始化
            txtDelete.setText("删除单词");
            txtDelete.setOnClickListener(view -> currentPage.deleteSelectWord());
        } else {
            //1.底部初始化
            txtDelete.setText("取消");
            txtDelete.setOnClickListener(view -> onDeleteMode(false));
        }
    }

    /**
     * True offers 全选, which selects every word on the current page or toasts when the page is
     * empty; false offers 取消, which clears the selection and restores 全选.
     */
    public void onTxtSelectAllMode(boolean isSelectAllMode) {
        if (isSelectAllMode) {
            //1.导航栏（非删除模式）
            txtSelectAll.setText("全选");
            txtSelectAll.setOnClickListener(view -> {
                // getWordCount is the adapter's item count, so an empty page never enters
                // select-all.
                if (currentPage.getWordCount() != 0) {
                    currentPage.setSelectAll(true);
                } else {
                    Toast.makeText(this, "当前没有单词~", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            txtSelectAll.setText("取消");
            txtSelectAll.setOnClickListener(view -> {
                currentPage.setSelectAll(false);
                onTxtSelectAllMode(true);
            });
        }
    }

    public void onShowGotoRecitation(boolean isSeletedMode) {
        // Only acts when the intent enabled the button; true hides it for delete mode and false
        // shows it again.
        if (showGotoRecitation) {
            txtGotoRecitation.setVisibility(isSeletedMode ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * 删除的单词后，重置列表
     *
     * @param wabs
     */
    public void reduceWordCount(List<WordAndBook> wabs) {
        // Removes from wordAndBooks each entry whose word uid matches a uid in wabs, then rewrites
        // the title. For example, 10 collected words with 3 deleted leaves 7/500. Each entry is
        // compared with every deleted word.
        for (Iterator<WordAndBook> iterator = wordAndBooks.iterator(); iterator.hasNext(); ) {
            WordAndBook book = iterator.next();
            for (int i = 0; i < wabs.size(); i++) {
                WordAndBook wordAndBook = wabs.get(i);
                if (StringUtils.equals(book.getWord().getUid(), wordAndBook.getWord().getUid())) {
                    try {
                        // If one entry matches two entries of wabs, the second remove on the same
                        // element throws IllegalStateException; it is caught and printed so the
                        // loop goes on.
                        iterator.remove();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reuses initTitle so the title comes from the trimmed list itself.
        initTitle(wordAndBooks);
    }
}
