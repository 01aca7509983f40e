/*
 * Lazily created singleton whose methods each post one star endpoint through the private post
 * helper, which puts the current user id ahead of the method's own parameters. Responses reach the
 * caller's listener unparsed. Parameters are flat name, value pairs in order, so each method lists
 * a name followed by its value.
 */
package com.velneno.lib_coremodel.repository.server;

import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;

/**
 * 追星：歌手与歌曲的人气榜（按期）、粉丝团、打榜应援、置顶爱豆
 */
public class SupportSingerService {
    private static SupportSingerService instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized SupportSingerService getInstance() {
        if (instance == null) instance = new SupportSingerService();
        return instance;
    }

    /**
     * Example: params ("starId", "7") becomes ("userId", id, "starId", "7"), which is two longer
     * than params. The id is resolved on each call, so it follows logins and logouts.
     */
    private void post(String path, OnSimpleResponseListener listener, Object... params) {
        Object[] all = new Object[params.length + 2];
        all[0] = "userId";
        all[1] = PthUserModel.currentUserId();
        // Copying starts at index 2 so the user id pair always comes first.
        System.arraycopy(params, 0, all, 2, params.length);
        // The whole array is passed as the varargs argument, so HttpRequest sees one flat pair
        // list.
        HttpRequest.post(HttpsHostsUtil.url(path), listener, all);
    }

    /** {code, star} */
    public void queryUserTopStar(OnSimpleResponseListener listener) {
        // Sends only the user id, as do the other methods that take no extra parameters.
        post("star/userTopStar", listener);
    }

    /** {code, fanClubs:[{starId, koreanStar}]} */
    public void userFanClubs(OnSimpleResponseListener listener) {
        post("star/userFanClubs", listener);
    }

    /** {code, dates:[…]} */
    public void userSupportRecords(OnSimpleResponseListener listener) {
        post("star/userSupportRecords", listener);
    }

    /** {code, stars:[…]} */
    public void queryCommendSingerList(OnSimpleResponseListener listener) {
        post("star/commend", listener);
    }

    public void popularFanClubs(OnSimpleResponseListener listener) {
        post("star/popularFanClubs", listener);
    }

    /** 本期歌手人气榜 {code, stars} */
    public void popularityRank(OnSimpleResponseListener listener) {
        post("star/popularityRank", listener);
    }

    /**
     * Same request shape as popularityRank plus a periodStart parameter, passed through unchecked.
     */
    public void specificPopularityRank(String periodStart, OnSimpleResponseListener listener) {
        post("star/specificPopularityRank", listener, "periodStart", periodStart);
    }

    /**
     * Sends no period parameter, unlike specificPopularityRank.
     */
    public void totalPopularityRank(OnSimpleResponseListener listener) {
        post("star/totalPopularityRank", listener);
    }

    /** {code, periods:[{period, periodStart, periodEnd}]} */
    public void periods(OnSimpleResponseListener listener) {
        post("star/periods", listener);
    }

    /** {code, periods:[{period, periodStart, periodEnd, koreanStar, koreanStarSongs}]} */
    public void fansAchievement(String singerId, OnSimpleResponseListener listener) {
        post("star/fansAchievement", listener, "starId", singerId);
    }

    /** 本期歌曲人气榜 {code, songs} */
    public void songPopularityRank(OnSimpleResponseListener listener) {
        post("star/songPopularityRank", listener);
    }

    /**
     * The song counterpart of specificPopularityRank, also keyed by periodStart.
     */
    public void songSpecificPopularityRank(String periodStart, OnSimpleResponseListener listener) {
        post("star/songSpecificPopularityRank", listener, "periodStart", periodStart);
    }

    public void songTotalPopularityRank(OnSimpleResponseListener listener) {
        post("star/songTotalPopularityRank", listener);
    }

    /** 新歌 {code, data} */
    public void newSongsList(OnSimpleResponseListener listener) {
        post("star/newSongs", listener);
    }

    /** {code, data: 歌曲} */
    public void querySong(String songId, OnSimpleResponseListener listener) {
        // songId is a String here and is sent as given.
        post("star/song", listener, "songId", songId);
    }

    /** {code, data: 歌曲列表} */
    public void queryStarSongList(String starId, OnSimpleResponseListener listener) {
        post("star/starSongs", listener, "starId", starId);
    }

    /** {code, star} */
    public void queryStarInfo(String singerId, OnSimpleResponseListener listener) {
        post("star/starInfo", listener, "starId", singerId);
    }

    /** singerIds 以逗号分隔。{code, fanCount} */
    public void joinFanClubs(String singerIds, OnSimpleResponseListener listener) {
        // The comma-separated ids go as one "starIds" value and are not split here.
        post("star/joinFanClubs", listener, "starIds", singerIds);
    }

    public void quitFanClub(String singerId, OnSimpleResponseListener listener) {
        post("star/quitFanClub", listener, "starId", singerId);
    }

    /** 每日应援（type 区分应援方式，同一天同一方式一次）{code} */
    public void supportSinger(int type, String singerId, OnSimpleResponseListener listener) {
        // type is sent as an int next to the star id.
        post("star/support", listener, "type", type, "starId", singerId);
    }

    public void topStar(String singerId, OnSimpleResponseListener listener) {
        post("star/topStar", listener, "starId", singerId);
    }

    public void unTopStar(String singerId, OnSimpleResponseListener listener) {
        post("star/unTopStar", listener, "starId", singerId);
    }

    /** 给歌曲打榜 {code} */
    public void songSupportByUuid(int songId, int type, OnSimpleResponseListener listener) {
        // songId is an int here, unlike the String taken by querySong.
        post("star/songSupport", listener, "songId", songId, "type", type);
    }
}
