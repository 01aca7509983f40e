/*
 * Feeds a ListView of songs, each row showing the song name and a like button whose state comes
 * from collectedSongMap, keyed by song id. getView reuses recycled rows through a ViewHolder kept
 * in the view's tag. setupView reads the map to set the button and, when the user toggles it,
 * writes the change to MusicModel and back into the same map.
 */
package com.velneno.module_learn.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneno.lib_common.db.dbModel.DbSongCollection;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Song;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.widget.likeButtonView.LikeButtonView;
import com.velneno.lib_coremodel.repository.local.MusicModel;
import com.velneno.module_learn.R;

import java.util.List;
import java.util.Map;

public class SongListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<Song> songListData;
    /**
     * Maps song id to its collection record; a song counts as collected only when that record has
     * a non-empty date. Must not be null, since setupView calls containsKey on it.
     */
    private Map<Integer, DbSongCollection> collectedSongMap;

    public SongListAdapter(Context context, List<Song> songListData, Map<Integer, DbSongCollection> collectedSongMap) {
        super();
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.songListData = songListData;
        this.collectedSongMap = collectedSongMap;
    }

    /**
     * Replaces the map without notifying the list, so rows already shown keep their button state
     * until they are bound again.
     */
    public void setCollectedSongMap(Map<Integer, DbSongCollection> collectedSongMap ){
        this.collectedSongMap=collectedSongMap;
    }

    @Override
    public int getCount() {
        return songListData.size();
    }

    @Override
    public Object getItem(int position) {
        return songListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means no recycled row is available; the views are looked up once and
        // kept in the tag so later reuse skips findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_song_list, null);
            holder = new ViewHolder();
            holder.songName = convertView.findViewById(R.id.song_name);
            holder.lbvCollection = convertView.findViewById(R.id.lbv_collection);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setupView(songListData.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView songName;
        LikeButtonView lbvCollection;

        void setupView(Song song) {
            songName.setText(song.getSong_name());
            // A key whose record has an empty date is treated like a missing key and leaves the
            // button unchecked.
            if (collectedSongMap.containsKey(song.getSong_id())) {
                //集合中包含当前歌曲
                if (!StringUtils.isEmpty(collectedSongMap.get(song.getSong_id()).getDate())) {
                    //有收藏日期表示已收藏
                    lbvCollection.setIsChecked(true);
                } else {
                    lbvCollection.setIsChecked(false);
                }
            } else {
                lbvCollection.setIsChecked(false);
            }
            // Replaced on every bind so it acts on the song now shown in this recycled row;
            // database and map are updated together, so rebinding the row shows the new state.
            lbvCollection.setCollectionListener(isChecked -> {
                if (isChecked) {
                    //收藏到数据库
                    DbSongCollection dbSongCollection = MusicModel.insertSongToCollection(song.getSong_id());
                    //更新收藏集合
                    collectedSongMap.put(song.getSong_id(), dbSongCollection);

                    ToastUtils.showShortToast("已收藏");
                } else {
                    //从数据库取消收藏
                    MusicModel.deleteSongFromCollection(song.getSong_id());
                    //从收藏集合中移除

                    collectedSongMap.remove(song.getSong_id());
                    ToastUtils.showShortToast("已取消收藏");
                }
            });

        }
    }

}
