/*
 * Shows the user's own word books from BookViewModel, filtered by a BookFilterBean, and routes a
 * tapped book by the status checkToPlan returns. The view model comes from the host activity, and
 * its list LiveData feeds initRecyclerView. Each onResume or setBookFilter call requests the list
 * again for the current filter's book array. The inflated view is cached in mainView and reused
 * when onCreateView runs again.
 */
package com.velneno.wordrecitaion.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseFragment;
import com.velneno.lib_common.common.RecycleViewDivider;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.wiget.popup.BuyVIPPopWindow;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.model.Book;
import com.velneno.wordrecitaion.model.BookFilterBean;
import com.velneno.wordrecitaion.repository.repositoryImpl.BookRepositoryImpl;
import com.velneno.wordrecitaion.ui.book.adapter.BookMyAdapter;
import com.velneno.wordrecitaion.viewmodel.BookViewModel;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBookFragment extends BaseFragment {
    /**
     * Cached so the views and the LiveData observer are set up only on the first onCreateView.
     */
    private View mainView;
    private RecyclerView mRvBookMy;
    private BookViewModel bookViewModel;
    private BookMyAdapter bookMyAdapter;
    private LinearLayout llEmpty;
    private BookFilterBean filterTag;
    ImmersionBar immersionBar;

    public static MyBookFragment newInstance(Bundle arguments) {
        MyBookFragment fragment = new MyBookFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_book_my, container, false);
            initView(mainView);
            initViewModel();
        }
        // Runs on every onCreateView, even with a cached view, so a filter set through
        // setBookFilter is replaced by 全部 with {"ALL"} when the view is created again.
        createDefaultFilterBean();
        return mainView;
    }

    /**
     * 初始化状态栏并监听我的词书列表
     */
    private void initViewModel() {
        initStatusBar();
        bookViewModel = getViewModelFromActivity(BookViewModel.class);
        // Registered once with the fragment as owner; each new list rebuilds the adapter.
        bookViewModel.getMyBookListLiveData().observe(this, this::initRecyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Depends on filterTag and bookViewModel, both set in onCreateView before the fragment
        // resumes.
        bookViewModel.getMyBookList(filterTag.getBookArr());
        UmengUtils.onEvent("book_mybook_display"); //数据统计
    }

    private void initView(View mainView) {
        mRvBookMy = mainView.findViewById(R.id.rv_book_my);
        llEmpty = mainView.findViewById(R.id.ll_empty);
    }

    private void initRecyclerView(List<Book> dbBookList) {
        // A null or empty list shows the empty layout and returns before any adapter is made.
        if (dbBookList == null || dbBookList.size() == 0) {
            mRvBookMy.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            return;
        }
        llEmpty.setVisibility(View.GONE);
        mRvBookMy.setVisibility(View.VISIBLE);
        //1.设置适配器
        bookMyAdapter = new BookMyAdapter(dbBookList);
        mRvBookMy.setAdapter(bookMyAdapter);
        //2.设置布局
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        mRvBookMy.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider is added only once; without the check each new list would stack another
        // divider.
        if (mRvBookMy.getItemDecorationCount() == 0) {
            mRvBookMy.addItemDecoration(new RecycleViewDivider(
                    getContext(), RecyclerView.VERTICAL, 1,getResources().getColor(R.color.main_stroke)));
        }

        //3.设置监听事件
        bookMyAdapter.setOnItemClickListener((position, book) -> {
            UmengUtils.onEvent("book_mybook_book_click",book.getDbBook().getBookNo());  //数据统计
            // Status 1 opens BookPlanActivity with the book, 2 shows the VIP pop-up titled and
            // tagged 会员词本, 3 checks whether the book is finished; other values do nothing.
            int status = bookViewModel.checkToPlan(book);
            if (status==1) {
                Intent intent = new Intent(getContext(), BookPlanActivity.class);
                intent.putExtra("change_book_plan",book);
                startActivity(intent);
            }else if(status==2){
                BuyVIPPopWindow buyVIPPopWindow = new BuyVIPPopWindow(getContext(), 16);
                Map<String, String> vipMap = new HashMap<>();
                vipMap.put("title", "会员词本");
                vipMap.put("tag", "会员词本");
                buyVIPPopWindow.setTitleAndTagMap(vipMap);
                buyVIPPopWindow.showPopupWindow();
            }else if(status==3){
                BookRepositoryImpl bookRepository = new BookRepositoryImpl();
                // When the repository reports the book finished a toast is shown; otherwise
                // isFinish is set to 0 on the book's detail and only that row is redrawn.
                if (bookRepository.checkIsFinishBook(book.getDbBook().getBookNo())){
                    ToastUtils.showShortToast("本词书的单词都已经掌握了");
                }else {
                    book.getBookDetail().setIsFinish(0);
                    bookMyAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    protected void initStatusBar() {
        // White status bar with dark font, fitted to system windows.
        immersionBar = ImmersionBar.with(this)
                .statusBarColor("#FFFFFF")
                .fitsSystemWindows(true)
                .statusBarDarkFont(true);
        immersionBar.init();
    }

    /**
     * 创建默认筛选过滤器
     */
    private void createDefaultFilterBean() {
        filterTag = new BookFilterBean("全部", new String[]{"ALL"});
    }

    public void setBookFilter(BookFilterBean bookFilter) {
        // Requests the list at once, so bookViewModel must already exist, that is onCreateView
        // must have run.
        filterTag = bookFilter;
        bookViewModel.getMyBookList(bookFilter.getBookArr());
    }

    public String getFilterTitle() {
        // Returns the current filter's title, 全部 by default.
        return filterTag.getTitle();
    }
}
