/*
 * Shows a titled list of the books whose numbers arrive in the launching intent, and sends a tap
 * on a book to a plan screen, a membership purchase popup or a toast, depending on the code the
 * view model's checkToPlan returns. onCreate sets the layout, binds the view model and registers
 * the list observer before the base class runs. setupView asks the view model for the books, and
 * each list it publishes rebuilds the adapter in initRecyclerView.
 */
package com.velneno.wordrecitaion.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseLifecycleActivity;
import com.velneno.lib_common.common.RecycleViewDivider;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.wiget.popup.BuyVIPPopWindow;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.model.Book;
import com.velneno.wordrecitaion.repository.repositoryImpl.BookRepositoryImpl;
import com.velneno.wordrecitaion.ui.book.adapter.BookShelfBooksAdapter;
import com.velneno.wordrecitaion.viewmodel.BookViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllBookListActivity extends BaseLifecycleActivity<BookViewModel> {
    /**
     * Book numbers from the "all_book_LIST" extra, passed unchanged to getBookListByArray; this is
     * null when the extra is absent.
     */
    private String[] bookArr;
    private RecyclerView rvBookshelf;
    private String title;
    private FrameLayout llTitle;
    private ImageView ivBookBack;
    private TextView txtTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutID = R.layout.activity_allbook_list;
        // Binding has to come before observeModel, because observeModel reads mViewModel.
        bindViewModel(BookViewModel.class);
        observeModel();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        bookArr = intent.getStringArrayExtra("all_book_LIST");
        title = intent.getStringExtra("all_book_title");
    }

    @Override
    protected void initView() {
        super.initView();
        rvBookshelf = findViewById(R.id.rv_bookshelf);
        llTitle = findViewById(R.id.ll_title);
        ivBookBack = findViewById(R.id.iv_book_back);
        txtTitle = findViewById(R.id.txt_title);
    }

    @Override
    protected void setupView() {
        super.setupView();
        initImmerseStatusBar(llTitle,true);
        // This only starts the request. The books come back through the LiveData observer
        // registered in observeModel, which calls initRecyclerView.
        mViewModel.getBookListByArray(bookArr);
        txtTitle.setText(title);
        ivBookBack.setOnClickListener(v->{
            finish();
        });
    }

    @Override
    protected void observeModel() {
        super.observeModel();
        mViewModel.getBookListLiveData().observe(this,this::initRecyclerView);
    }

    /**
     * Runs on every emission of the book list LiveData, and each run builds a new adapter and
     * click listener for the whole list.
     */
    private void initRecyclerView(List<Book> dbBookList) {
        BookShelfBooksAdapter adapter = new BookShelfBooksAdapter(dbBookList);
        rvBookshelf.setAdapter(adapter);
        rvBookshelf.setLayoutManager(new LinearLayoutManager(this));
        rvBookshelf.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 1,
                getResources().getColor(R.color.main_stroke)
        ));

        adapter.setOnItemClickListener((pos, book) -> {
            UmengUtils.onEvent("book_bookshelf_book_click", book.getDbBook().getBookNo());          //点击单词书友盟统计
            // Books of type 2 log one extra analytics event, chosen by whether the user currently
            // has PRO status.
            if (book.getDbBook().getBookType() == 2) {
                if (AppStateManager.getInstance().isPRO()) {
                    UmengUtils.onEvent("bookshelf_vipbook_vip_click");
                } else {
                    UmengUtils.onEvent("bookshelf_vipbook_novip_click");
                }
            }

            // checkToPlan returns 1 to open the plan screen for this book, 2 to offer the
            // membership popup, or 3 when every word is already mastered; any other value leaves
            // the tap without effect.
            int i=mViewModel.checkToPlan(book);
            if (i==1){
                Intent intent = new Intent(this, BookPlanActivity.class);
                intent.putExtra("change_book_plan", book);
                startActivity(intent);
            } else if (i==2){
                BuyVIPPopWindow buyVIPPopWindow = new BuyVIPPopWindow(this, 16);
                Map<String, String> map = new HashMap<>();
                map.put("title", "会员词本");
                map.put("tag", "会员词本");
                buyVIPPopWindow.setTitleAndTagMap(map);
                buyVIPPopWindow.showPopupWindow();
            }else if (i==3){
                ToastUtils.showShortToast("本词书的单词都已经掌握了");
                // Unlike the bookshelf fragment's branch for code 3, this one also asks a freshly
                // created repository to run checkBookIsFinish on the book's number.
                new BookRepositoryImpl().checkBookIsFinish(book.getDbBook().getBookNo());
            }
        });

    }

}
