/*
 * Loads recommended singers from the server and joins the user to a chosen set of singers' fan
 * clubs. queryCommendSingerList parses a stars array into CommendSingerBean items for the view.
 * joinFans sends all chosen ids in one comma-joined request. Only after a code 200 reply does it
 * save the matching SingerFanDetail rows locally and notify the view.
 */
package com.velneno.module_learn.music.presenter.impl;

import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.SingerFanDetail;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.SupportSingerService;
import com.velneno.module_learn.model.CommendSingerBean;
import com.velneno.module_learn.music.presenter.CommendSingerContract;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CommendSingerImpl extends BasePresenterImpl<CommendSingerContract.View> implements CommendSingerContract.Presenter {
    @Override
    public void queryCommendSingerList() {
        SupportSingerService.getInstance().queryCommendSingerList(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response.get().toString());
                    // Both a 200 code and a stars key are required; without either the view is not
                    // called, and parse errors are caught and printed.
                    if (jsonObject.getIntValue("code") == 200 && jsonObject.containsKey("stars")) {
                        List<CommendSingerBean> singerBeans = new Gson().fromJson(jsonObject.getJSONArray("stars").toJSONString(), new TypeToken<List<CommendSingerBean>>() {
                        }.getType());
                        if (viewInter != null) {
                            viewInter.setCommendSingerList(singerBeans);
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
    public void joinFans(List<CommendSingerBean> singerBeans) {
        // ids and singerFanDetails are filled in one pass, so index i in both lists refers to the
        // same singer.
        List<String> ids = new ArrayList<>();
        // Declared final so the reply callback below can save these records.
        final List<SingerFanDetail> singerFanDetails = new ArrayList<>();
        for (CommendSingerBean singerBean : singerBeans) {
            ids.add(singerBean.getId());
            singerFanDetails.add(new SingerFanDetail(singerBean.getId(), singerBean.getName(),singerBean.getSex(),singerBean.getAvatar()));
        }
        // The list must be non-empty. The first chosen singer is marked as top star, and an empty
        // list makes get(0) throw before any request is sent.
        singerFanDetails.get(0).setIsTopStar(true);
        // For ids "12" and "7", the request carries "12,7".
        String join = StringUtils.join(ids, ",");
        SupportSingerService.getInstance().joinFanClubs(join, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response.get().toString());
                    if (jsonObject.getIntValue("code") == 200) {
                        if (viewInter != null) {
                            // Saves all records in one transaction once the server confirms the join.
                            // Nothing is stored if the view is already detached.
                            UserDBManager.getDaoSession(viewInter.getActivityContext()).getSingerFanDetailDao().insertInTx(singerFanDetails);
                            viewInter.setJoinClubsSuccess();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request saves nothing and does not notify the view.
            @Override
            public void onError(Response response) {

            }
        });
    }
}
