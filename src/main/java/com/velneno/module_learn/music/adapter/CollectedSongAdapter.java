/*
 * Shows a list of songs, each with a like button that is checked when the song's id is a key in
 * collectedSongMap. Toggling the button writes the change through MusicModel and updates that same
 * map, so the map the caller passed in is changed in place. An optional collectedListener is then
 * told the new state. A row click reports the Song through itemClickListener. setLayoutId can
 * replace the default row layout, and setSongs and setCollectedSongMap must both be called before
 * the list binds rows.
 */
package com.velneno.module_learn.music.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.db.dbModel.DbSongCollection;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Song;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.widget.likeButtonView.LikeButtonView;
import com.velneno.lib_coremodel.repository.local.MusicModel;
import com.velneno.module_learn.R;
import com.velneno.module_learn.music.listener.ItemCollectedListener;

import java.util.List;
import java.util.Map;

public class CollectedSongAdapter extends RecyclerView.Adapter<CollectedSongAdapter.ViewHolder> {

    private List<Song> songs;
    private Map<Integer, DbSongCollection> collectedSongMap;
    private boolean isShowExplainIcon;
    /**
     * Zero means no custom layout, and the default item_song_list is used.
     */
    private int layoutId;
    private RLVItemClickListener<Song> itemClickListener;
    private ItemCollectedListener collectedListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Only affects view holders created after layoutId is set. Rows that already exist keep
        // their earlier layout.
        if(layoutId!=0){
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_list, parent, false);
        }
        return new ViewHolder(view);
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    public void setCollectedSongMap(Map<Integer, DbSongCollection> collectedSongMap) {
        this.collectedSongMap = collectedSongMap;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding reads songs and, through setupView, collectedSongMap, so both must be set before
        // the list is attached.
        holder.setupView(songs.get(position));
    }

    @Override
    public int getItemCount() {
        // songs must be non-null before the RecyclerView asks for the count.
        return songs.size();
    }


    public void setItemClickListener(RLVItemClickListener<Song> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCollectedListener(ItemCollectedListener collectedListener) {
        this.collectedListener = collectedListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtExplain;
        //歌曲名
        private TextView songName;
        //收藏按钮
        private LikeButtonView lbvCollection;

        public ViewHolder(View itemView) {
            super(itemView);
            songName = itemView.findViewById(R.id.song_name);
            lbvCollection = itemView.findViewById(R.id.lbv_collection);
            txtExplain = itemView.findViewById(R.id.txt_song_explain);
        }

        void setupView(Song song) {
            songName.setText(song.getSong_name());
            // The check is by song id, so it stays correct even when the map holds a different
            // DbSongCollection object for the same song.
            if (collectedSongMap.containsKey(song.getSong_id())) {
                lbvCollection.setIsChecked(true);
            } else {
                lbvCollection.setIsChecked(false);
            }
            // txtExplain is null when a custom layout lacks that view, and then the margins are
            // left unchanged. The cast assumes the song name view sits in a RelativeLayout.
            if (txtExplain != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) songName.getLayoutParams();
                boolean hasException = CheckUtil.checkDBTrue(song.getHasException());
                // When the explain label is shown, the name's bottom margin shrinks to 4 dp to
                // make room. Otherwise it is 11 dp.
                if (hasException) {
                    txtExplain.setVisibility(View.VISIBLE);
                    lp.bottomMargin = DisplayUtil.dip2px(itemView.getContext(), 4);
                } else {
                    txtExplain.setVisibility(View.GONE);
                    lp.bottomMargin = DisplayUtil.dip2px(itemView.getContext(), 11);
                }
                songName.setLayoutParams(lp);
            }
            // Rebinding replaces the listener, so a recycled row always acts on the song it
            // currently shows.
            lbvCollection.setCollectionListener(isChecked -> {
                if (isChecked) {
                    DbSongCollection dbSongCollection = MusicModel.insertSongToCollection(
                            song.getSong_id());
                    // The shared map is updated together with the database, so rows bound later
                    // show the new state.
                    collectedSongMap.put(song.getSong_id(), dbSongCollection);
                    ToastUtils.showShortToast("已收藏");
                } else {
                    MusicModel.deleteSongFromCollection(song.getSong_id());
                    collectedSongMap.remove(song.getSong_id());
                    ToastUtils.showShortToast("已取消收藏");
                }

                // The optional listener is called only after the database and the map have been
                // updated.
                if (collectedListener != null) {
                    collectedListener.onItemStatusChanged(isChecked);
                }
            });
            itemView.setOnClickListener(v -> {
                        if (itemClickListener != null) {
                            itemClickListener.itemClick(v, song, getAdapterPosition());
                        }
                    }
            );
        }
    }

}
