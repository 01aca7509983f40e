/*
 * Shows the bookshelf: a header for the user's collection book above the books grouped into four
 * fixed categories. Instead of its own mViewModel, it uses the BookViewModel scoped to the host
 * activity. onResume asks that view model for the full book list and the collection book each time
 * the fragment resumes. Each list it emits is regrouped by initBookMap and shown through a new
 * adapter, and taps on books go through checkToPlan in the same way as in AllBookListActivity.
 */
package com.velneno.wordrecitaion.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseLifecycleFragment;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.widget.MyItemDecoration;
import com.velneno.lib_coremodel.wiget.popup.BuyVIPPopWindow;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.model.Book;
import com.velneno.wordrecitaion.model.BookFilterBean;
import com.velneno.wordrecitaion.ui.book.adapter.BookShelfAdapter;
import com.velneno.wordrecitaion.viewmodel.BookViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookshelfFragment extends BaseLifecycleFragment<BookViewModel> {

    private RecyclerView mRvBookshelf;
    private BookShelfAdapter bookShelfAdapter;
    private List<BookFilterBean> filterBeanList;
    /**
     * Latest collection book from the view model's LiveData. It stays null until the first
     * emission, and the header shows a "generating" toast while it is null.
     */
    private Book userCollectionBook;
    /**
     * Activity-scoped view model, assigned in setupView only when getActivity() is non-null;
     * onResume then uses it without a check.
     */
    private BookViewModel bookViewModel;

    public static BookshelfFragment newInstance(Bundle bundle) {
        BookshelfFragment fragment = new BookshelfFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutID = R.layout.fragment_bookshelf;
        return  super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRvBookshelf = rootView.findViewById(R.id.rv_bookshelf);
    }

    @Override
    protected void setupView(BookViewModel mViewModel) {
        initStatusBar();
        if (getActivity() != null) {
            bookViewModel = ViewModelProviders.of(getActivity()).get(BookViewModel.class);
            // Both observers use this fragment as lifecycle owner, so they are delivered only
            // while the fragment is active.
            bookViewModel.getBookListLiveData().observe(this,this::initRecyclerView);
            bookViewModel.getCollectionBookLiveData().observe(this, userCollectionBook -> this.userCollectionBook = userCollectionBook);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Because the request repeats on every resume, coming back from BookPlanActivity triggers
        // a new emission that rebuilds the grouped list.
        bookViewModel.getAllBookList();
        bookViewModel.getCollectionBook();
        UmengUtils.onEvent("book_bookshelf_display");
    }

    /**
     * Each emission replaces filterBeanList, the adapter and the header view.
     */
    private void initRecyclerView(List<Book> dbBookList) {
        initBookMap(dbBookList);
        bookShelfAdapter = new BookShelfAdapter();
        bookShelfAdapter.setBooksMap(filterBeanList);
        bookShelfAdapter.setHeaderView(initHeader());
        mRvBookshelf.setAdapter(bookShelfAdapter);
        mRvBookshelf.setLayoutManager(new LinearLayoutManager(getContext()));
        // The count check stops the 10dp spacing from being added again each time the list is
        // re-emitted. The dp value is converted to pixels for the current display.
        if (mRvBookshelf.getItemDecorationCount() == 0) {
            mRvBookshelf.addItemDecoration(new MyItemDecoration(getContext(), DisplayUtil.dip2px(getContext(), 10)));
        }
        bookShelfAdapter.setBookClickListener((view, book, pos) -> {
            UmengUtils.onEvent("book_bookshelf_book_click", book.getDbBook().getBookNo());          //点击单词书友盟统计
            if (book.getDbBook().getBookType() == 2) {
                if (AppStateManager.getInstance().isPRO()) {
                    UmengUtils.onEvent("bookshelf_vipbook_vip_click");
                } else {
                    UmengUtils.onEvent("bookshelf_vipbook_novip_click");
                }
            }
            // The codes match those in AllBookListActivity: 1 opens the plan, 2 shows the
            // membership popup and 3 only shows the "all words mastered" toast here.
            int i=bookViewModel.checkToPlan(book);
            if (i==1){
                Intent intent = new Intent(getContext(), BookPlanActivity.class);
                intent.putExtra("change_book_plan", book);
                startActivity(intent);
            } else if (i==2){
                BuyVIPPopWindow buyVIPPopWindow = new BuyVIPPopWindow(getContext(), 16);
                Map<String, String> map = new HashMap<>();
                map.put("title", "会员词本");
                map.put("tag", "会员词本");
                buyVIPPopWindow.setTitleAndTagMap(map);
                buyVIPPopWindow.showPopupWindow();
            }else if (i==3){
                ToastUtils.showShortToast("本词书的单词都已经掌握了");
            }
        });
    }

    private View initHeader() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_collecting_book, null);

        ImageView ivCover = headerView.findViewById(R.id.riv_collectionBook_cover);
        Glide.with(getContext()).load(R.drawable.book_bar_collect).into(ivCover);
        headerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        headerView.setOnClickListener(v -> {
            // A tap before the collection book arrives shows the "generating" toast instead of
            // opening the plan screen.
            if (userCollectionBook == null) {
                ToastUtils.showShortToast("正在生成");
            } else {
                //收藏词本点击统计
                UmengUtils.onEvent("bookshelf_btn_collectbook");
                Intent intent = new Intent(getContext(), BookPlanActivity.class);
                intent.putExtra("change_book_plan", userCollectionBook);
                startActivity(intent);
            }
        });
        return headerView;
    }

    //将bookList按照指定的分类填充
    private void initBookMap(List<Book> pbsBook) {

        // Four categories are built from 17 fixed book numbers (4, 6, 4 and 3 per category), added
        // in this order.
        filterBeanList = new ArrayList<>();
        BookFilterBean jsBook = new BookFilterBean(
                "精选词汇",
                new String[]{"KRCJ-1", "KRCJ-2", "KRZJ-3","KRZJ-4"}
        );
        filterBeanList.add(jsBook);
        BookFilterBean zyBook = new BookFilterBean(
                "实用词汇",
                new String[]{"KRSY-1","KRSY-2", "KRZJ-1", "KRZJ-2","KRGJ-1","KRGJ-2"}
        );
        filterBeanList.add(zyBook);
        BookFilterBean sjBook = new BookFilterBean(
                "TOPIK考试",
                new String[]{"KRIP-1", "KRIP-2", "KRIP-3", "KRIP-4"}
        );
        filterBeanList.add(sjBook);

        BookFilterBean kqBook = new BookFilterBean(
                "专题词汇",
                new String[]{"KRRM-1", "KROT-1","KROT-2"}
        );
        filterBeanList.add(kqBook);

        // Each book is checked against every number in every category and added to each category
        // whose array contains its number. For example, "KRZJ-3" lands only in the first category
        // and "KRZJ-1" only in the second, while a book whose number appears in no array is placed
        // in none. A category's list is created on its first match when getBooks() returns null.
        for (Book book : pbsBook) {
            for (BookFilterBean filterBean : filterBeanList) {
                String[] arrays = filterBean.getBookArr();
                for (String a : arrays) {
                    if (StringUtils.equals(a, book.getDbBook().getBookNo())) {
                        if (filterBean.getBooks() != null) {
                            filterBean.getBooks().add(book);
                        } else {
                            List<Book> bookList = new ArrayList<>();
                            bookList.add(book);
                            filterBean.setBooks(bookList);
                        }
                    }
                }
            }
        }

    }


}
