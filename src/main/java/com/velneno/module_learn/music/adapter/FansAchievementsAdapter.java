/*
 * Lists a fan's achievement periods, each row showing a period title with its date range, an
 * optional weekly popularity rank and an optional nested list of ranked songs. onBindViewHolder
 * hands each FanAchievementsBean to its holder. The holder formats the dates with the adapter's
 * shared date formats and shows or hides the popularity and song sections depending on whether
 * their data exists. It fills the inner RecyclerView through SongListAdapter, building that
 * adapter once per holder and reusing it on later binds by swapping its list.
 */
package com.velneno.module_learn.music.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.widget.AutoMeasureLayoutManager;
import com.velneno.module_learn.R;
import com.velneno.module_learn.model.FanAchievementsBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import static com.velneno.lib_common.util.CheckUtil.notNull;

public class FansAchievementsAdapter extends RecyclerView.Adapter<FansAchievementsAdapter.AchievementsViewHolder> {
    private List<FanAchievementsBean> achievementsBeanList;
    /**
     * Parses server dates of the form yyyy-MM-dd; the two output formats render the start with its
     * year (yyyy.MM.dd) and the end without it (MM.dd). All three instances are shared by every
     * holder of this adapter.
     */
    SimpleDateFormat onlineDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    SimpleDateFormat outputDateFormat1 = new SimpleDateFormat("MM.dd");

    public FansAchievementsAdapter(List<FanAchievementsBean> achievementsBeanList) {
        this.achievementsBeanList = achievementsBeanList;
    }

    @NonNull
    @Override
    public AchievementsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fans_achievements, viewGroup, false);

        return new AchievementsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AchievementsViewHolder achievementsViewHolder, int i) {
        achievementsViewHolder.setData(achievementsBeanList.get(i));
    }

    @Override
    public int getItemCount() {
        return achievementsBeanList.size();
    }

    class AchievementsViewHolder extends RecyclerView.ViewHolder {
        private View viewIndicator;
        private TextView txtPeriodTitle;
        private TextView txtPopularityList;
        private TextView txtPopularityRanking;
        private FrameLayout flPopularity;
        private TextView txtSongList;
        private RecyclerView rlSongList;
        private RelativeLayout rlSong;

        public AchievementsViewHolder(@NonNull View itemView) {
            super(itemView);
            viewIndicator = itemView.findViewById(R.id.view_indicator);
            txtPeriodTitle = itemView.findViewById(R.id.txt_period_title);
            txtPopularityList = itemView.findViewById(R.id.txt_popularity_list);
            txtPopularityRanking = itemView.findViewById(R.id.txt_popularity_ranking);
            flPopularity = itemView.findViewById(R.id.fl_popularity);
            txtSongList = itemView.findViewById(R.id.txt_song_list);
            rlSongList = itemView.findViewById(R.id.rl_song_list);
            rlSong = itemView.findViewById(R.id.rl_song);
        }

        void setData(FanAchievementsBean achievementsBean) {
            String periodStart;
            String periodEnd;
            try {
                // The title becomes 第<period>期/<start>-<end>; for period 3 it reads 第3期/ followed
                // by the full start date, a dash and the month-day end date.
                periodStart = outputDateFormat.format(onlineDateFormat.parse(achievementsBean.getPeriodStart()));
                periodEnd = outputDateFormat1.format(onlineDateFormat.parse(achievementsBean.getPeriodEnd()));
                txtPeriodTitle.setText(String.format("第%s期/%s-%s", notNull
                        (achievementsBean.getPeriod()),notNull(periodStart), notNull(periodEnd)));
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
                txtPeriodTitle.setText(String.format("第%s期",  notNull(achievementsBean.getPeriod())));
            }

            // 人气榜
            if (achievementsBean.getKoreanStar()!= null  && achievementsBean.getKoreanStar().getCurrentWeekPopularityRank() != null) {
                // Both branches set visibility because holders are recycled; without the GONE
                // branch, a row that has no rank would keep the previous row's rank box.
                flPopularity.setVisibility(View.VISIBLE);
                // A rank of 5 shows as 第5名.
                txtPopularityRanking.setText(String.format("第%s名",achievementsBean.getKoreanStar().getCurrentWeekPopularityRank()));
            }else{
                flPopularity.setVisibility(View.GONE);
            }
            // 歌曲榜
            if (achievementsBean.getKoreanStarSongs() != null && achievementsBean.getKoreanStarSongs().size() > 0) {
                rlSong.setVisibility(View.VISIBLE);
                // Reuses the inner adapter this holder already made. The cast relies on only
                // SongListAdapter ever being set here, and notifyDataSetChanged is needed because
                // setSongsBeans only replaces the list reference.
                if (rlSongList.getAdapter() != null) {
                    ((SongListAdapter) rlSongList.getAdapter()).setSongsBeans(achievementsBean.getKoreanStarSongs());
                    rlSongList.getAdapter().notifyDataSetChanged();
                } else {
                    // First bind with songs for this holder: sets up a vertical layout manager and
                    // the adapter once, and turns off nested scrolling so the inner list does not
                    // take part in nested scrolling with its parent.
                    AutoMeasureLayoutManager layoutManager = new AutoMeasureLayoutManager(itemView.getContext());
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    rlSongList.setLayoutManager(layoutManager);
                    SongListAdapter songListAdapter = new SongListAdapter(achievementsBean.getKoreanStarSongs());
                    rlSongList.setAdapter(songListAdapter);
                    rlSongList.setNestedScrollingEnabled(false);
                }

            }else {
                // Hidden when the song list is null or empty; the inner adapter keeps its old list
                // until a later bind with songs swaps in a new one.
                rlSong.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inner adapter for one period's songs; after setSongsBeans swaps the list, the caller must
     * notify it of the change.
     */
    static class SongListAdapter extends RecyclerView.Adapter<SongListViewHolder> {
        private List<FanAchievementsBean.KoreanStarSongsBean> songsBeans;

        public SongListAdapter(List<FanAchievementsBean.KoreanStarSongsBean> songsBeans) {
            this.songsBeans = songsBeans;
        }

        @NonNull
        @Override
        public SongListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_achievements_song, viewGroup, false);
            return new SongListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SongListViewHolder songListViewHolder, int i) {
            songListViewHolder.setData(songsBeans.get(i));
        }

        @Override
        public int getItemCount() {
            // The list is never null here, because the outer holder only creates or swaps in
            // non-null, non-empty lists.
            return songsBeans.size();
        }

        public void setSongsBeans(List<FanAchievementsBean.KoreanStarSongsBean> songsBeans) {
            this.songsBeans = songsBeans;
        }
    }

    static class SongListViewHolder extends RecyclerView.ViewHolder {
        private TextView txtSongName;
        private TextView txtSongRanking;

        public SongListViewHolder(@NonNull View itemView) {
            super(itemView);
            txtSongName = itemView.findViewById(R.id.txt_song_name);
            txtSongRanking = itemView.findViewById(R.id.txt_song_ranking);
        }

        /**
         * Shows the song name and its rank, with rank 2 shown as 第2名; both values pass through
         * notNull before display.
         */
        void setData(FanAchievementsBean.KoreanStarSongsBean songsBean) {
            txtSongName.setText(notNull(songsBean.getName()));
            txtSongRanking.setText(String.format("第%s名", notNull(songsBean.getCurrentWeekPopularityRank())));
        }
    }

}
