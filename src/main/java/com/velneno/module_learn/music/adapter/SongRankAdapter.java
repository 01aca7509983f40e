/*
 * Shows a song popularity ranking in a RecyclerView, reusing the singer-rank row layout, or one
 * placeholder row when the list is empty. Positions other than header and footer map to type 0 for
 * a ranked row or type 1 for the placeholder. onCreate inflates the layout for the type and
 * onBindViewHolder fills ranked rows through ViewHolder.setData. rankBeanList drives the counts
 * and dataList supplies the rows; updateSongList swaps both and refreshes, so use it to change the
 * list after construction.
 */
package com.velneno.module_learn.music.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseRecyclerViewAdapter;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.util.FontUtil;
import com.velneno.lib_common.util.glide.GlideCircleTransform;
import com.velneno.module_learn.R;
import com.velneno.module_learn.model.SongRankingBean;

import java.util.List;

public class SongRankAdapter extends BaseRecyclerViewAdapter<SongRankingBean> {

    private List<SongRankingBean> rankBeanList;


    private RLVItemClickListener<SongRankingBean> itemClickListener;


    /**
     * Values 1 and 3 add the rank-change arrow beside the popularity number.
     */
    private int currentType;


    public SongRankAdapter(List<SongRankingBean> singerRankingBeanList, int currentType) {
        this.rankBeanList = singerRankingBeanList;

        this.currentType = currentType;
        setData(rankBeanList);
    }

    /**
     * Assigns rankBeanList and passes the same list to setData before notifyDataSetChanged, so
     * counts and rows agree when the RecyclerView rebinds; an empty list switches to the single
     * placeholder row.
     */
    public void updateSongList(List<SongRankingBean> songRankingBeans) {
        this.rankBeanList = songRankingBeans;
        setData(rankBeanList);
        notifyDataSetChanged();
    }

    public void setItemClickListener(RLVItemClickListener<SongRankingBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override

    public int getItemViewType(int position) {

        if (mHeaderView != null && position == 0) {
            //头部View
            return -1;
        }
        // The footer is expected right after the data rows, at dataList.size() plus whatever
        // IsAddedHeader() returns.
        if (mFooterView != null && position == (dataList.size() + IsAddedHeader())) {
            //底部View
            return -3;
        }
        return getItemType(position);
    }

    //根据type不同设置ITEM的布局
    @Override
    public int getItemType(int Position) {
        //设置多类型item type
        return rankBeanList.size() > 0 ? 0 : 1;
    }

    /**
     * Zero songs still give one placeholder row: 0 songs give 1 + IsAddedHeader(), and 8 songs
     * give 8 + IsAddedHeader().
     */
    @Override
    public int getItemCount() {
        return (rankBeanList.size() > 0 ? rankBeanList.size() : 1) + IsAddedHeader();
    }


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // The ranked row reuses item_singer_rank, so song rows use the same view ids as singer
        // rows; the singer-name view shows the song name.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_singer_rank, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_list_empty, parent, false);
            return new EmptyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (IsHeadViewOrFootView(holder, position)) {
            return;
        }
        // Only a non-empty list reaches the ViewHolder cast, since every row is type 0 then; the
        // placeholder needs no binding.
        if (rankBeanList.size() > 0) {
            int realPosition = getRealPosition(holder);
            SongRankingBean songRankingBean = dataList.get(realPosition);
            ((ViewHolder) holder).setData(songRankingBean, realPosition, currentType);
        }
    }

    /**
     * Empty because onBindViewHolder here binds rows itself.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, SongRankingBean data) {
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtRanking;
        private ImageView rivSingerFace;
        private TextView txtSingerName;
        private TextView txtPopularity;

        public ViewHolder(View itemView) {
            super(itemView);
            txtRanking = itemView.findViewById(R.id.txt_ranking);
            rivSingerFace = itemView.findViewById(R.id.riv_singer_face);
            txtSingerName = itemView.findViewById(R.id.txt_singer_name);
            txtPopularity = itemView.findViewById(R.id.txt_popularity);
        }


        void setData(SongRankingBean songRankingBean, int position, int currentType) {

            //排名数字，无排名显示"-"，不足两位前面补0
            int currentPopularityRank = songRankingBean.getCurrentPopularityRank();//当前人气排行
            // Rank 0 means unranked: 0 shows "-", 4 shows "04" and 15 shows "15".
            if (currentPopularityRank == 0) {
                txtRanking.setText("-");
            } else {
                txtRanking.setText(currentPopularityRank < 10 ? "0" + currentPopularityRank : currentPopularityRank + "");
            }


            //头像
            Glide.with(itemView.getContext())
                    .load(songRankingBean.getKoreanStar().getAvatar())
                    .placeholder(R.drawable.hold_singer_face)
                    .transform(new GlideCircleTransform())
                    .into(rivSingerFace);

            //名字
            txtSingerName.setText(songRankingBean.getName());
            //人气数字字体更改
            txtPopularity.setText(String.valueOf((int) songRankingBean.getCurrentPopularity()));
            // The (int) cast above truncates, so a popularity of 980.6 appears as 980.
            FontUtil.number(txtPopularity);

            //人气前三的背景
            if (songRankingBean.getCurrentPopularityRank() == 1) {
                // Medals follow the rank value, not the row index, so an unranked song (rank 0)
                // gets none even in the first rows.
                txtRanking.setBackgroundResource(R.drawable.rank_first_bg);
            } else if (songRankingBean.getCurrentPopularityRank() == 2) {
                txtRanking.setBackgroundResource(R.drawable.rank_second_bg);
            } else if (songRankingBean.getCurrentPopularityRank() == 3) {
                txtRanking.setBackgroundResource(R.drawable.rank_third_bg);
            } else {
                // Resource 0 clears the background so a recycled medal row does not keep it.
                txtRanking.setBackgroundResource(0);
            }
            //人气当前名次相较先前升降
            if (currentType == 1||currentType==3) {
                // Any rankChange other than -1 or 1 keeps the balance icon.
                int drawableId = R.drawable.ranking_ic_balance;
                if (songRankingBean.getRankChange() == -1) {
                    drawableId = R.drawable.ranking_ic_down;
                } else if (songRankingBean.getRankChange() == 1) {
                    drawableId = R.drawable.ranking_ic_up;
                }
                Drawable upDrawable = itemView.getResources().getDrawable(drawableId);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
                txtPopularity.setCompoundDrawables(null, null, upDrawable, null);//显示在人气数字右侧
            }


            // Rebound on every bind so it carries this row's bean and index; itemClickListener is
            // read at click time, so a listener set after binding still gets clicks.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(v, songRankingBean, position);
                }
            });

        }
    }


    /**
     * Placeholder row for an empty list; its layout needs no binding.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}
