/*
 * Binds each book to a row that shows its cover, name, word count, a completion bar with a
 * percentage, the count of words not mastered, and finished, in-progress and VIP markers. The
 * constructor hands the list to the base adapter. The base adapter passes each item to onBind,
 * which forwards it to the holder's setData. Every row uses the single view type 0.
 */
package com.velneno.wordrecitaion.ui.book.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
 * 我的课程列表项
 */
public class BookMyAdapter extends BaseRecyclerViewAdapter<Book> {
    /**
     * The list goes straight to the base adapter's setData. No copy is kept here.
     */
    public BookMyAdapter(List<Book> bookList) {
        setData(bookList);
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_book_my, parent, false);
        return new MyBookViewHolder(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, Book book) {
        ((MyBookViewHolder) holder).setData(realPosition, book);
    }

    class MyBookViewHolder extends RecyclerView.ViewHolder {

        //我的课程item相关UI
        ImageView mIvBookMyCovers;
        TextView txtBookLearning;
        ImageView ivBookFinish;
        TextView mTvBookMyName;
        TextView mTvBookMyWordCount;
        ProgressBar mProgressBookMy;
        TextView mTvBookMyWordCompletion;
        TextView mIvBookMyNoMaster;
        ImageView mIvBookshelfTagVip;

        public MyBookViewHolder(View itemView) {
            super(itemView);
            mIvBookMyCovers = itemView.findViewById(R.id.iv_book_my_covers);
            txtBookLearning = itemView.findViewById(R.id.txt_book_learning);
            ivBookFinish = itemView.findViewById(R.id.iv_book_finish);
            mTvBookMyName = itemView.findViewById(R.id.tv_book_my_name);
            mTvBookMyWordCount = itemView.findViewById(R.id.tv_book_my_word_count);
            mProgressBookMy = itemView.findViewById(R.id.progress_book_my);
            mTvBookMyWordCompletion = itemView.findViewById(R.id.tv_book_my_word_completion);
            mIvBookMyNoMaster = itemView.findViewById(R.id.iv_book_my_no_master);
            mIvBookshelfTagVip = itemView.findViewById(R.id.iv_bookshelf_tag_vip);
        }

        /**
         * Reads both the book record and its detail record. The detail record's methods are called
         * without a null check, so every bound book needs one.
         */
        void setData(int position, Book book) {
            DbBook dbBook = book.getDbBook();
            DbBookDetail dbBookDetail = book.getBookDetail();
            // Example: book number "AB-1" becomes the resource name "book_pic_ab_1". Its drawable
            // id is looked up by that name and loaded with Glide.
            String imageName = "book_pic_" + dbBook.getBookNo().toLowerCase().replace("-", "_");//根据书籍no获取书籍封面图片id
            Glide.with(itemView.getContext()).load(ResourceUtils.getDrawableIdByString(itemView.getContext(), imageName)).into(mIvBookMyCovers);
            mTvBookMyName.setText(dbBook.getName());
            mTvBookMyWordCount.setText(String.format("%s单词", dbBook.getWordCount()));
            //设置进度完成度、未掌握进度
            float completion = (dbBook.getWordCount() - dbBookDetail.getNotFinishCount()) / (float) dbBook.getWordCount();
            // Completion is the share of words outside the unfinished count, scaled to a
            // percentage. For example, 200 words with 50 unfinished gives 150 / 200 = 0.75, then
            // 75, so the bar is set to 75 and the text reads 完成度：75%. The float cast stops the
            // division from truncating to 0. A word count of 0 gives NaN or an infinity instead of
            // an exception.
            completion = completion * 100;
            mProgressBookMy.setProgress((int) completion);
            mTvBookMyWordCompletion.setText(String.format("完成度：%s%%", (int) completion));
            mIvBookMyNoMaster.setText(String.format("未掌握：%s个", dbBookDetail.getNotFinishCount()));
            // 是否已经完成此书的学习

            if (CheckUtil.checkDBTrue(dbBookDetail.getIsFinish()) && !StringUtils.equals(book.getDbBook().getBookNo(), "db_collection_book")) {
                // Reached only for a finished book whose number is not "db_collection_book".
                // Showing the finished mark hides the in-progress label.
                ivBookFinish.setVisibility(View.VISIBLE);
                txtBookLearning.setVisibility(View.GONE);
            } else {
                ivBookFinish.setVisibility(View.GONE);
                // Status 21 shows the in-progress label and any other status hides it. Both labels
                // are set on every bind because holders are recycled.
                if (dbBookDetail.getBookStatus() == 21) {
                    // 此书是否在学习中...
                    txtBookLearning.setVisibility(View.VISIBLE);
                } else {
                    txtBookLearning.setVisibility(View.GONE);
                }
            }
            // Type 2 shows the VIP tag here, but the check right after sets the same tag's
            // visibility again. That second check decides the result: the tag is visible when the
            // type is 2 or allBookVip returns true.
            if (book.getDbBook().getBookType() ==2){
                mIvBookshelfTagVip.setVisibility(View.VISIBLE);
            }else {
                mIvBookshelfTagVip.setVisibility(View.GONE);
            }
            //是否所有科目都算vip
            if (allBookVip(book)||book.getDbBook().getBookType() ==2){
                mIvBookshelfTagVip.setVisibility(View.VISIBLE);
            }else {
                mIvBookshelfTagVip.setVisibility(View.GONE);
            }


        }

        //是否所有课程都算vip
        private boolean allBookVip(Book book) {
            // Returns true only when the remote switch "switch_recitation_all_book_vip" is on and
            // the book number is neither "XBRY1-1" nor "XBRY1-2". Those two books get the tag only
            // by being type 2.
            if (OnlineParamUtil.getSwitch("switch_recitation_all_book_vip")&&!StringUtils.equals(book.getDbBook().getBookNo(), "XBRY1-1")&&!StringUtils.equals(book.getDbBook().getBookNo(),"XBRY1-2")){
                return true;
            }else {
                return false;
            }

        }
    }
}
