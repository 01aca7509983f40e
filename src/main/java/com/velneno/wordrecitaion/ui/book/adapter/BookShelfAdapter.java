/*
 * Builds the bookshelf as a vertical list of categories. Each row shows a title, up to three books
 * in a three-column grid, and a "more" link when the category holds more than three books. The
 * outer adapter binds BookFilterBean rows, and each bind creates a fresh inner
 * BookShelfItemAdapter over that category's books. A tap on a book goes to the listener held by
 * the outer adapter. The "more" link opens AllBookListActivity with the category's book array and
 * title.
 */
package com.velneno.wordrecitaion.ui.book.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseRecyclerViewAdapter;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.db.book.DbBook;
import com.velneno.lib_common.db.book.DbBookDetail;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.model.Book;
import com.velneno.wordrecitaion.model.BookFilterBean;
import com.velneno.wordrecitaion.ui.book.AllBookListActivity;

import java.util.List;

/**
 * 书架书目列表
 */
public class BookShelfAdapter extends BaseRecyclerViewAdapter<BookFilterBean> {
    /**
     * Read at click time by the inner rows, so a listener set after binding still receives taps.
     * Taps are ignored while it is null.
     */
    private RLVItemClickListener<Book> bookClickListener;
    /**
     * Holds the list last passed to setBooksMap.
     */
    private List<BookFilterBean> filterBeanList;

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bookshelf_tag, parent, false);
        return new BookSelfViewHolder(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, BookFilterBean bookFilterBean) {
        ((BookSelfViewHolder) holder).setData(realPosition, bookFilterBean);
    }

    /**
     * Keeps the list in a field and also hands it to the base adapter, which drives the rows.
     */
    public void setBooksMap(List<BookFilterBean> filterBeanList){
        this.filterBeanList = filterBeanList;
        setData(filterBeanList);
    }

    public void setBookClickListener(RLVItemClickListener<Book> bookClickListener) {
        this.bookClickListener = bookClickListener;
    }

    /**
     * 科目列表
     */
    class BookSelfViewHolder extends RecyclerView.ViewHolder{
        //书目分类item相关UI
        private TextView txtItemMore;
        private TextView txtItemTitle;
        private RecyclerView rlItemBooks;

        public BookSelfViewHolder(View itemView) {
            super(itemView);
            txtItemMore = itemView.findViewById(R.id.txt_item_more);
            txtItemTitle = itemView.findViewById(R.id.txt_item_title);
            rlItemBooks = itemView.findViewById(R.id.rl_item_books);
        }

        private Context getContext(){
            return itemView.getContext();
        }

        void setData(int position, BookFilterBean filterBean){
            txtItemTitle.setText(filterBean.getTitle());
            // A new inner adapter and grid manager are created on every bind, so a recycled row
            // never keeps the previous category's books.
            BookShelfItemAdapter itemAdapter=new BookShelfItemAdapter();
            itemAdapter.setBookList(filterBean.getBooks());
            GridLayoutManager layoutManager=new GridLayoutManager(getContext(),3);
            rlItemBooks.setLayoutManager(layoutManager);
            rlItemBooks.setAdapter(itemAdapter);
            // The decision uses getBookArr, while the grid, capped at three, uses getBooks. With
            // five books in the array, the link shows and the grid stops at three.
            if(filterBean.getBookArr().length >3){
                txtItemMore.setVisibility(View.VISIBLE);
                // The listener captures this bind's filterBean, so it opens the category shown in
                // this row.
                txtItemMore.setOnClickListener(v -> {
                    Intent allBookIntent=new Intent(getContext(), AllBookListActivity.class);
                    // These keys must match the ones the receiving activity reads from the intent.
                    allBookIntent.putExtra("all_book_LIST",filterBean.getBookArr());
                    allBookIntent.putExtra("all_book_title",filterBean.getTitle());
                    getContext().startActivity(allBookIntent);
                });
            }else{
                txtItemMore.setVisibility(View.GONE);
            }

        }
    }

    class BookShelfItemAdapter extends  RecyclerView.Adapter<BookShelfItemAdapter.ViewHolder> {

        /**
         * Set through setBookList before the adapter is attached. getItemCount and binding read it
         * without a null check.
         */
        private List<Book> bookList;

        public void setBookList(List<Book> books){
            this.bookList=books;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookself_book,parent,false);
            return new BookShelfItemAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BookShelfItemAdapter.ViewHolder holder, int position) {
            holder.setData(bookList.get(position));
        }

        @Override
        public int getItemCount() {
            // Caps the grid at three items: 2 books show 2, and 7 books show 3.
            return bookList.size()<=3?bookList.size():3;
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            private TextView tvBookshelfWordCount;
            private TextView txtBookLearning;
            private TextView tvBookshelfName;
            private ImageView ivBookshelfCovers;
            private ImageView ivBookFinish;
            private FrameLayout flBookCovers;

           public ViewHolder(View view){
                   super(view);
                tvBookshelfWordCount = itemView.findViewById(R.id.tv_bookshelf_word_count);
                txtBookLearning = itemView.findViewById(R.id.txt_book_learning);
                tvBookshelfName = itemView.findViewById(R.id.tv_bookshelf_name);
                ivBookshelfCovers = itemView.findViewById(R.id.iv_bookshelf_covers);
                ivBookFinish = itemView.findViewById(R.id.iv_book_finish);
                flBookCovers = itemView.findViewById(R.id.fl_book_covers);
           }

           void setData(Book book){
               DbBook dbBook = book.getDbBook();
               DbBookDetail dbBookDetail = book.getBookDetail();
               // Uses the same cover naming as the other book rows: the number is lowercased,
               // hyphens become underscores, and the result follows the "book_pic_" prefix.
               String imageName = "book_pic_" + dbBook.getBookNo().toLowerCase().replace("-", "_");//根据书籍no获取书籍封面图片id
               Glide.with(itemView.getContext()).load(ResourceUtils.getDrawableIdByString(itemView.getContext(), imageName)).into(this.ivBookshelfCovers);
               this.tvBookshelfName.setText(dbBook.getName());
               this.tvBookshelfWordCount.setText(String.format("%s 词汇", dbBook.getWordCount()));
               // Reset first because holders are recycled. Only the finished branch turns it back
               // on.
               ivBookFinish.setVisibility(View.GONE);
               // With no detail record, neither marker shows. A finished book hides the
               // in-progress label, and status 21 shows it.
               if(dbBookDetail!=null && CheckUtil.checkDBTrue(dbBookDetail.getIsFinish())){
                   ivBookFinish.setVisibility(View.VISIBLE);
                   txtBookLearning.setVisibility(View.GONE);
               }else if (dbBookDetail!=null && dbBookDetail.getBookStatus() == 21){
                   txtBookLearning.setVisibility(View.VISIBLE);
               } else{
                   txtBookLearning.setVisibility(View.GONE);
               }


               //设置书籍点击
               itemView.setOnClickListener(v -> {
                   if(bookClickListener != null){
                       // getAdapterPosition gives the position inside this category's grid, not in
                       // the outer list.
                       bookClickListener.itemClick(v, book,getAdapterPosition());
                   }
               });

           }
       }
    }
}
