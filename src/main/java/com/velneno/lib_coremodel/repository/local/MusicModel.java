/*
 * Keeps song favourites as DbSongCollection rows in the user database, one row per song id. It
 * also records when each song was last viewed, in SharedPreferences.
 */
package com.velneno.lib_coremodel.repository.local;

import android.content.Context;

import com.velneno.DB.db.DbSongCollectionDao;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.DbSongCollection;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.lib_common.util.Utils;

/**
 * 歌曲的收藏（存在用户库）和最近浏览时间
 */
public class MusicModel {

    /**
     * Looks the DAO up on every call, using the application context from Utils.
     */
    private static DbSongCollectionDao dao() {
        return UserDBManager.getDaoSession(Utils.getContext()).getDbSongCollectionDao();
    }

    public static DbSongCollection querySongFromCollection(int songId) {
        // Returns null when the song is not a favourite.
        return dao().queryBuilder().where(DbSongCollectionDao.Properties.SongId.eq(songId)).limit(1).unique();
    }

    /**
     * 收藏一首歌，已收藏的更新收藏日期
     */
    public static DbSongCollection insertSongToCollection(int songId) {
        // Favouriting a song that is already a favourite updates its date instead of adding a
        // second row, which keeps one row per song.
        DbSongCollection collection = querySongFromCollection(songId);
        if (collection == null) {
            collection = new DbSongCollection(null, songId, DateUtils.getToday());
            dao().insert(collection);
        } else {
            collection.setDate(DateUtils.getToday());
            dao().update(collection);
        }
        return collection;
    }

    public static void deleteSongFromCollection(int songId) {
        // Deleting a song that is not a favourite does nothing.
        DbSongCollection collection = querySongFromCollection(songId);
        if (collection != null) {
            dao().delete(collection);
        }
    }

    public static void updateSongBrowseTime(int songId) {
        // Stored in the song_browse_time preferences file under the song id as text, as epoch
        // milliseconds. apply() writes asynchronously.
        Utils.getContext().getSharedPreferences("song_browse_time", Context.MODE_PRIVATE).edit()
                .putLong(String.valueOf(songId), System.currentTimeMillis()).apply();
    }
}
