/*
 * Fetches a singer's fan achievement periods from the server and shows them in a vertical list.
 * The singer id is read from the arguments bundle in handleBundle, and the list view is found in
 * bindView; setupView then starts the request. On success, the reply is parsed with fastjson, and
 * only when its code is 200 is the "periods" array mapped through Gson into beans and handed to
 * setFansAchievements. That method picks either an empty-state adapter or the achievements
 * adapter.
 */
package com.velneno.module_learn.music.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.common.BaseFindFragment;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.SupportSingerService;
import com.velneno.module_learn.R;
import com.velneno.module_learn.model.FanAchievementsBean;
import com.velneno.module_learn.music.adapter.EmptySingerAdapter;
import com.velneno.module_learn.music.adapter.FansAchievementsAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

public class FanAchievementsFragment extends BaseFindFragment {
    /**
     * Taken from the "singer_id" argument and sent as the request key, so it must be set before
     * setupView issues the query.
     */
    private String singerId;
    private RecyclerView rlList;


    /**
     * The bundle passed in is expected to carry "singer_id", because handleBundle reads that key.
     */
    public static FanAchievementsFragment getInstance(Bundle arguments) {
        FanAchievementsFragment mFragment = new FanAchievementsFragment();
        mFragment.setArguments(arguments);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutId is assigned before calling super, so the inflated view uses this fragment's
        // layout.
        layoutId = R.layout.fragment_fan_achievements;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void handleBundle(Bundle argument) {
        super.handleBundle(argument);
        singerId = argument.getString("singer_id");
    }


    @Override
    protected void bindView(View view) {
        rlList = view.findViewById(R.id.rl_list);
    }

    @Override
    protected void setupView() {
        queryFansAchievements();
    }

    /**
     * 查询粉丝成就
     */
    private void queryFansAchievements() {
        SupportSingerService.getInstance().fansAchievement(singerId, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                List<FanAchievementsBean> fanAchievementsBeanList;
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response.get().toString());
                    int code = jsonObject.getIntValue("code");
                    // Any other code leaves the list with no adapter, so nothing is drawn; a
                    // malformed body or a missing "periods" key also ends in the catch block with
                    // the same result.
                    if (code == 200) {
                        // The fastjson array is written back to a string so that Gson can rebuild
                        // it as a typed List through the TypeToken generic type.
                        fanAchievementsBeanList = new Gson().fromJson(jsonObject.getJSONArray("periods").toJSONString(), new TypeToken<List<FanAchievementsBean>>() {
                        }.getType());
                        setFansAchievements(fanAchievementsBeanList);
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

    /**
     * The layout manager is attached on every call. An empty list shows EmptySingerAdapter with a
     * prompt text in place of the list.
     */
    private void setFansAchievements(List<FanAchievementsBean> fanAchievementsBeanList) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlList.setLayoutManager(mLayoutManager);
        if (fanAchievementsBeanList.size() == 0) {
            EmptySingerAdapter emptySingerAdapter = new EmptySingerAdapter();
            emptySingerAdapter.setContent("你的爱豆还没上榜\n快去应援");
            rlList.setAdapter(emptySingerAdapter);
        } else {
            FansAchievementsAdapter fansAchievementsAdapter = new FansAchievementsAdapter(fanAchievementsBeanList);
            rlList.setAdapter(fansAchievementsAdapter);
        }
    }
}
