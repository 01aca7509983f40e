/*
 * Loads one singer's songs by starId and passes them to setStarSongList. When code is 200, Gson
 * maps the "data" value into Song objects. Other codes, parse errors and network errors produce no
 * view call.
 */
package com.velneno.module_learn.music.presenter.impl;

import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Song;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.SupportSingerService;
import com.velneno.module_learn.music.presenter.SingerSongsContract;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

public class SingerSongsImpl extends BasePresenterImpl<SingerSongsContract.view> implements SingerSongsContract.presenter {

    @Override
    public void queryStarSongList(String starId) {

        SupportSingerService.getInstance().queryStarSongList(starId, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject responseJson = JSONObject.parseObject(response.get().toString());
                    if (responseJson.getIntValue("code") == 200) {
                        Gson gson = new Gson();
                        // getString returns the raw JSON text of "data". If the key is missing it
                        // returns null, Gson's fromJson then returns null, and the view receives a
                        // null list rather than an empty one.
                        List<Song> songList = gson.fromJson(responseJson.getString("data"), new TypeToken<List<Song>>() {
                        }.getType());
                        if (viewInter != null) {
                            viewInter.setStarSongList(songList);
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
}
