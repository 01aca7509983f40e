/*
 * Fetches one song by id from the server and hands it to the view. The reply is parsed with
 * fastjson, and when its code is 200 the data field is turned into a Song with Gson. Other codes,
 * request errors and parse exceptions all leave the view uncalled.
 */
package com.velneno.module_learn.music.presenter.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Song;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.SupportSingerService;
import com.velneno.module_learn.music.presenter.MusicPlayerContract;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

public class MusicPlayerImpl extends BasePresenterImpl<MusicPlayerContract.view> implements MusicPlayerContract.presenter {
    @Override
    public void querySong(String songId) {
        SupportSingerService.getInstance().querySong(songId, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject jsonObject = JSON.parseObject(response.get().toString());
                    if (jsonObject.getIntValue("code") == 200) {
                        Song song = new Gson().fromJson(jsonObject.getString("data"), Song.class);
                        // The view is checked at reply time because it may have detached while the
                        // request ran.
                        if (viewInter != null) {
                            viewInter.setSong(song);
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
