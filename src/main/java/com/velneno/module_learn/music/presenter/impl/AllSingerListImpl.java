/*
 * Builds singer lists for one screen from three sources: joined fan records from the user
 * database, a popular list from a server call, and singers from the language database. The
 * language-database singers come in three forms: all of them, only those with songs, or those
 * matching a name search. Local loads run only while a view is attached. The two grouped loads
 * share allSingerList and the same letter-grouping loop, so both hand the view the same map shape.
 */
package com.velneno.module_learn.music.presenter.impl;

import com.alibaba.fastjson.JSONObject;
import com.velneno.DB.db.SingerDao;
import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.SingerFanDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Singer;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.SupportSingerService;
import com.velneno.module_learn.model.CommendSingerBean;
import com.velneno.module_learn.music.presenter.AllSingerListContract;
import com.velneno.module_learn.utils.SingerLetterComparator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AllSingerListImpl extends BasePresenterImpl<AllSingerListContract.View> implements AllSingerListContract.Presenter {
    /**
     * Holds the sorted list from the last call to getAllSingerList or getSingerStarList, and each
     * call replaces it.
     */
    private List<Singer> allSingerList;

    @Override
    public void getSingerListHasJoined() {
        // Returns every stored fan record unfiltered, and loads nothing when no view is attached.
        if (viewInter != null) {
            List<SingerFanDetail> singerFanDetails = UserDBManager.getDaoSession(getContext()).getSingerFanDetailDao().loadAll();
            viewInter.setSingerListHasJoined(singerFanDetails);
        }
    }

    @Override
    public void getSingerListPopularity() {
        // Results reach the view only when the reply code is 200 and a view is still attached.
        // onError and other codes leave the view untouched.
        SupportSingerService.getInstance().popularFanClubs(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response.get().toString());
                    if (jsonObject.getIntValue("code") == 200) {
                        // A reply without a stars array fails here and ends in the catch block, so
                        // the view is not called.
                        List<CommendSingerBean> singerBeans = new Gson().fromJson(jsonObject.getJSONArray("stars").toJSONString(), new TypeToken<List<CommendSingerBean>>() {
                        }.getType());
                        if (viewInter != null) {
                            viewInter.setSingerListPopularity(singerBeans);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response) {
            }
        });
    }

    @Override
    public void getAllSingerList() {
        if (viewInter != null) {
            allSingerList = LanguageDBManager.getDaoSession(getContext()).getSingerDao().loadAll();
            // Sorting before grouping fixes the order inside each group. Because LinkedHashMap
            // keeps insertion order, it also fixes the order of the groups, which follow the first
            // member of each group in the sorted list.
            Collections.sort(allSingerList, new SingerLetterComparator());
            LinkedHashMap<String, List<Singer>> singerLists = new LinkedHashMap<>();
            for (Singer singer : allSingerList) {
                // Keys are upper-cased, so singers with first letters "a" and "A" share the group
                // "A".
                String key = singer.getFirstLetter().toUpperCase();

                if (!singerLists.containsKey(key)) {
                    singerLists.put(key, new ArrayList<>());
                }
                List<Singer> letterSingers = singerLists.get(key);
                if (letterSingers == null) {
                    singerLists.put(key, new ArrayList<>());
                    letterSingers = singerLists.get(key);
                }
                if (letterSingers != null) {
                    letterSingers.add(singer);
                }
            }
            // An empty table still produces an empty map, and that empty map is passed to the
            // view.
            viewInter.setAllSingerList(singerLists);
        }
    }

    @Override
    public void getSearchSingerList(String keyword, int type) {
        // The query runs inside Observable.create, and the subscription is kept through
        // addDisposable. No scheduler is set here, so the work runs on the subscribing thread.
        this.addDisposable(Observable.<List<Singer>>create(emitter -> {
            QueryBuilder<Singer> queryBuilder = LanguageDBManager.getDaoSession(getContext()).getSingerDao().queryBuilder()
                    .where(SingerDao.Properties.Singer_name.like("%" + keyword + "%"));
            // Type 2 adds a second condition that keeps only singers whose HasSong equals 1. Any
            // other type searches all singers.
            if (type == 2) {
                queryBuilder.where(SingerDao.Properties.HasSong.eq(1));
            }
            emitter.onNext(queryBuilder.list());
            emitter.onComplete();
        }).subscribe(new Consumer<List<Singer>>() {
            @Override
            public void accept(List<Singer> singers) throws Exception {
                // The view is checked at delivery time because it may have detached meanwhile.
                if (viewInter != null) {
                    viewInter.setSearchResult(singers);
                }
            }
        }));
    }


    @Override
    public void getSingerStarList() {// 查询有歌曲明星
        if (viewInter != null) {
            // Uses the same grouping as getAllSingerList but loads only singers whose HasSong
            // equals "1", and the result also replaces allSingerList.
            allSingerList = LanguageDBManager.getDaoSession(getContext()).getSingerDao().queryBuilder().where(
                    SingerDao.Properties.HasSong.eq("1")).list();
            Collections.sort(allSingerList, new SingerLetterComparator());
            LinkedHashMap<String, List<Singer>> singerLists = new LinkedHashMap<>();
            for (Singer singer : allSingerList) {
                String key = singer.getFirstLetter().toUpperCase();

                if (!singerLists.containsKey(key)) {
                    singerLists.put(key, new ArrayList<>());
                }
                List<Singer> letterSingers = singerLists.get(key);
                if (letterSingers == null) {
                    singerLists.put(key, new ArrayList<>());
                    letterSingers = singerLists.get(key);
                }
                if (letterSingers != null) {
                    letterSingers.add(singer);
                }
            }
            viewInter.setAllSingerList(singerLists);
        }
    }

}
