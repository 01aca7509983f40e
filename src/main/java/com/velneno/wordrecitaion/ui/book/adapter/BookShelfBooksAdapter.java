/*
 * Binds each book to a bookshelf tile that shows its cover, name, the count of words not mastered,
 * two VIP markers, and finished or in-progress labels. The constructor hands the list to the base
 * adapter. The base adapter passes each item to onBind, which forwards it to the holder's setData.
 * A missing detail record is tolerated and falls back to defaults.
 */
package com.velneno.wordrecitaion.ui.book.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseRecyclerViewAdapter;
import com.velneno.lib_common.db.book.DbBook;
import com.velneno.lib_common.db.book.DbBookDetail;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.model.Book;
import com.hcreator.online_param.util.OnlineParamUtil;

import java.util.List;

/**
 * 书架书目列表项
 */
public class BookShelfBooksAdapter extends BaseRecyclerViewAdapter<Book> {
    public BookShelfBooksAdapter(List<Book> bookList) {
        setData(bookList);
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bookshelf, parent, false);
        return new BookViewHolder(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, Book book) {
        ((BookViewHolder) holder).setData(realPosition, book);
    }

    class BookViewHolder extends RecyclerView.ViewHolder {

        //书架item相关UI
        ImageView mIvBookshelfCovers;
        TextView txtBookLearning;
        ImageView ivBookFinish;
        TextView txtVipTag;
        TextView mTvBookshelfName;
        TextView mTvBookshelfWordCount;
        TextView mIvBookshelfNoMaster;
        ImageView mIvBookshelfTagVip;

        private BookViewHolder(View itemView) {
            super(itemView);
            mIvBookshelfCovers = itemView.findViewById(R.id.iv_bookshelf_covers);
            txtBookLearning = itemView.findViewById(R.id.txt_book_learning);
            ivBookFinish = itemView.findViewById(R.id.iv_book_finish);
            txtVipTag = itemView.findViewById(R.id.txt_vip_tag);
            mTvBookshelfName = itemView.findViewById(R.id.tv_bookshelf_name);
            mTvBookshelfWordCount = itemView.findViewById(R.id.tv_bookshelf_word_count);
            mIvBookshelfNoMaster = itemView.findViewById(R.id.iv_bookshelf_no_master);
            mIvBookshelfTagVip = itemView.findViewById(R.id.iv_bookshelf_tag_vip);
        }

        void setData(int position, Book book) {
            DbBook dbBook = book.getDbBook();
            DbBookDetail dbBookDetail = book.getBookDetail();
            String imageName = "book_pic_" + dbBook.getBookNo().toLowerCase().replace("-", "_");//根据书籍no获取书籍封面图片id
            Glide.with(itemView.getContext()).load(ResourceUtils.getDrawableIdByString(itemView.getContext(), imageName)).into(mIvBookshelfCovers);
            mTvBookshelfName.setText(book.getDbBook().getName());
            // With no detail record, every word counts as not mastered, so a 300-word book shows
            // 未掌握：300.
            int noMasterCount = book.getBookDetail() != null ? book.getBookDetail().getNotFinishCount() : book.getDbBook().getWordCount();
            mIvBookshelfNoMaster.setText(String.format("未掌握：%s", noMasterCount));
            // txtVipTag follows only this type-2 check. mIvBookshelfTagVip is set again just below
            // and ends up visible when the type is 2 or allBookVip returns true.
            if (book.getDbBook().getBookType()==2){
                txtVipTag.setVisibility(View.VISIBLE);
                mIvBookshelfTagVip.setVisibility(View.VISIBLE);
            }else {
                txtVipTag.setVisibility(View.GONE);
                mIvBookshelfTagVip.setVisibility(View.GONE);
            }
            //是否所有科目都算vip
            if (allBookVip(book)||book.getDbBook().getBookType() ==2){
                mIvBookshelfTagVip.setVisibility(View.VISIBLE);
            }else {
                mIvBookshelfTagVip.setVisibility(View.GONE);
            }
            // 是否已经完成此书的学习
            ivBookFinish.setVisibility(View.GONE);
            // The finished mark is first reset to hidden because holders are recycled. With no
            // detail record, neither label shows. A finished book hides the in-progress label, and
            // status 21 shows it.
            if(dbBookDetail!=null && CheckUtil.checkDBTrue(dbBookDetail.getIsFinish())){
                ivBookFinish.setVisibility(View.VISIBLE);
                txtBookLearning.setVisibility(View.GONE);
            }else if (dbBookDetail!=null && dbBookDetail.getBookStatus() == 21){
                // 此书是否在学习中...
                txtBookLearning.setVisibility(View.VISIBLE);
            } else{
                txtBookLearning.setVisibility(View.GONE);
            }


        }

        //是否所有课程都算vip
        private boolean allBookVip(Book book) {
            // Returns true only when the remote switch is on and the book number is neither of the
            // two listed. Those two books get the image tag only by being type 2.
            if (OnlineParamUtil.getSwitch("switch_recitation_all_book_vip")&&!StringUtils.equals(book.getDbBook().getBookNo(), "XBRY1-1")&&!StringUtils.equals(book.getDbBook().getBookNo(),"XBRY1-2")){
                return true;
            }else {
                return false;
            }

        }
    }
}
