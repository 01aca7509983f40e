/*
 * Shows the songs of one singer in a vertical list, taking the singer id from the fragment
 * arguments and asking the presenter for that singer's songs once the view is set up. The
 * presenter answers through setStarSongList, which drops songs flagged as having an original track
 * when the remote audio switch is off. It then looks up locally stored collection rows for the
 * remaining song ids and keeps only rows that carry a date. The filtered songs and a
 * song-id-to-collection map go to setSongList, which posts to the main handler and installs either
 * a song adapter or an empty-state adapter.
 */
package com.velneno.module_learn.music.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.DB.db.DbSongCollectionDao;
import com.velneno.lib_common.common.BaseFindFragment;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.DbSongCollection;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Song;
import com.velneno.lib_common.util.GreenDaoUtil;
import com.velneno.lib_common.util.MyHandler;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.module_learn.R;
import com.velneno.module_learn.music.adapter.CollectedSongAdapter;
import com.velneno.module_learn.music.adapter.EmptySingerAdapter;
import com.velneno.module_learn.music.presenter.SingerSongsContract;
import com.velneno.module_learn.music.presenter.impl.SingerSongsImpl;
import com.hcreator.online_param.util.OnlineParamUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SingerSongsFragment extends BaseFindFragment<SingerSongsContract.presenter> implements SingerSongsContract.view{

    private RecyclerView rlSongList;
    private String singerId;

    /**
     * The arguments are expected to carry a "singer_id" string; if the key is absent, getString
     * yields null and that null is what the presenter is asked about.
     */
    public static SingerSongsFragment getInstance(Bundle args){
        SingerSongsFragment fragment = new SingerSongsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.fragment_singer_songs;
        presenter = new SingerSongsImpl();
        return super.onCreateView(inflater, container, savedInstanceState);
    }



    @Override
    protected void handleBundle(Bundle arguments) {
        super.handleBundle(arguments);
        singerId = arguments.getString("singer_id");
    }

    @Override
    protected void bindView(View view) {
        rlSongList = view.findViewById(R.id.rl_song_list);
    }

    @Override
    protected void setupView() {
        // This only starts the query; the songs arrive later through setStarSongList rather than
        // as a return value.
        presenter.queryStarSongList(singerId);

    }

    @Override
    public void setStarSongList(List<Song> songList) {
        //是否有原声的开关
        boolean audio = OnlineParamUtil.getSwitch("music_audio_switch");
        // Filters in place through the iterator, so the caller's list itself shrinks; for example,
        // with the switch off, songs flagged 1, 0, 1 leave a single song.
        Iterator<Song> iterator = songList.iterator();
        while (iterator.hasNext()){
            Song song = iterator.next();
            if(!audio && song.getHasOriginal() == 1){
                iterator.remove();
            }
        }

        //查询本地收藏的歌曲
        List<String> stringIds = new ArrayList<>();
        for (Song song:songList) {
            stringIds.add(String.valueOf(song.getSong_id()));
        }

        List<DbSongCollection> songCollections = GreenDaoUtil
                .queryLargeData(UserDBManager.getDaoSession(getContext()).getDbSongCollectionDao(), DbSongCollectionDao.Properties.SongId,stringIds);
        // Collection rows with an empty date are discarded, so only rows with a date end up in the
        // map handed to the adapter.
        Iterator<DbSongCollection> iter = songCollections.iterator();
        while (iter.hasNext()){
            DbSongCollection collection = iter.next();
            if(StringUtils.isEmpty(collection.getDate())){
                iter.remove();
            }
        }

        // The map is keyed by song id; if two rows share an id, the one later in query order
        // overwrites the earlier.
        Map<Integer,DbSongCollection> map = new HashMap<>();
        for(DbSongCollection collection:songCollections){
            map.put(collection.getSongId(),collection);
        }
        setSongList(songList,map);
    }

    private void setSongList(List<Song> songList,Map<Integer,DbSongCollection> collectedSongMap){
        // All view work is posted to the main handler, so the adapter setup runs on the UI thread
        // whatever thread delivered the result.
        MyHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // An empty list, including one emptied by the switch filter above, shows the
                // placeholder adapter instead of the song adapter.
                if(songList.size() > 0){
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rlSongList.setLayoutManager(layoutManager);
                    CollectedSongAdapter songAdapter = new CollectedSongAdapter();
                    songAdapter.setSongs(songList);
                    songAdapter.setCollectedSongMap(collectedSongMap);
                    songAdapter.setLayoutId(R.layout.item_singer_songs);
                    rlSongList.setAdapter(songAdapter);
                    songAdapter.setItemClickListener((view,song,position) -> {
                            Intent intent = new Intent(getContext(), MusicPlayerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("song_id",song.getSongId());
                        intent.putExtras(bundle);
                        // Opens the player for the clicked song with request code 115, so the
                        // result is returned to this fragment.
                        startActivityForResult(intent, 115);
                    });
                }else {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rlSongList.setLayoutManager(layoutManager);
                    rlSongList.setAdapter(new EmptySingerAdapter("爱豆的歌曲还没有收录"));
                }
            }
        });
    }
}
