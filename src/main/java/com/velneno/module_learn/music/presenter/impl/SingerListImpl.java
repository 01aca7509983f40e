/*
 * Fetches singer popularity rankings and ranking periods from SupportSingerService and hands them
 * to the attached view. Each query method sends one asynchronous request. Its success callback
 * parses the body with fastjson and checks that code is 200 and that the expected array key is
 * present. It then writes that array back to text for Gson. Ranking arrays go through the shared
 * static jsonDeserializer, which builds SingerRankBean objects by hand, while periods use Gson's
 * default mapping.
 */
package com.velneno.module_learn.music.presenter.impl;

import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.SupportSingerService;
import com.velneno.module_learn.model.PeriodBean;
import com.velneno.module_learn.model.SingerRankBean;
import com.velneno.module_learn.music.presenter.SingerListContract;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SingerListImpl extends BasePresenterImpl<SingerListContract.View> implements SingerListContract.Presenter {


    /**
     * Turns a JSON array of singer objects into SingerRankBean instances. It is registered for the
     * List<SingerRankBean> type, so Gson calls it instead of mapping fields reflectively. Being
     * static, one instance serves every request.
     */
    public static JsonDeserializer<List<SingerRankBean>> jsonDeserializer = new JsonDeserializer<List<SingerRankBean>>() {

        @Override
        public List<SingerRankBean> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Returned even when the input is not an array, so a non-array "stars" value yields an
            // empty list and the caller shows the empty state.
            List<SingerRankBean> singerRankBeanList = new ArrayList<>();

            if (json.isJsonArray()) {
                JsonArray asJsonArray = json.getAsJsonArray();
                for (JsonElement element : asJsonArray) {
                    // The bean is created before the type check but added only for object
                    // elements, so numbers, strings or nulls inside the array are dropped.
                    SingerRankBean singerRankBean = new SingerRankBean();
                    if (element.isJsonObject()) {
                        JsonObject asJsonObject = element.getAsJsonObject();
                        singerRankBean.setId(asJsonObject.get("").getAsString());
                        // name, firstLetter and avatar are read unconditionally. If one is absent,
                        // get returns null and getAsString throws. That exception leaves fromJson
                        // and is caught by the caller, so the view gets no call for that response.
                        singerRankBean.setName(asJsonObject.get("name").getAsString());

                        singerRankBean.setSex(asJsonObject.get("").getAsInt());
                        singerRankBean.setFirstLetter(asJsonObject.get("firstLetter").getAsString());

                        singerRankBean.setAvatar(asJsonObject.get("avatar").getAsString());

                        // rankChange is optional; when it is absent the setter is not called and
                        // the bean keeps its initial value.
                        if (asJsonObject.has("rankChange")) {
                            singerRankBean.setRankChange(asJsonObject.get("rankChange").getAsInt());
                        }
                        // Prefers currentWeekPopularity, falls back to totalPopularity, else
                        // stores 0, which lets one deserializer serve both the weekly and the
                        // all-time lists. For example, {"totalPopularity": 812.5} gives 812.5.
                        double currentWeekPopularity = 0;
                        if (asJsonObject.has("currentWeekPopularity"))
                            currentWeekPopularity = asJsonObject.get("currentWeekPopularity").getAsDouble();
                        else if (asJsonObject.has("totalPopularity"))
                            currentWeekPopularity = asJsonObject.get("totalPopularity").getAsDouble();
                        singerRankBean.setPopularity(currentWeekPopularity);

                        // The rank follows the same order: currentWeekPopularityRank, then
                        // totalPopularityRank, then 0. For example, {"totalPopularityRank": 3}
                        // stores 3.
                        int currentWeekPopularityRank = 0;
                        if (asJsonObject.has("currentWeekPopularityRank"))
                            currentWeekPopularityRank = asJsonObject.get("currentWeekPopularityRank").getAsInt();
                        else if (asJsonObject.has("totalPopularityRank"))
                            currentWeekPopularityRank = asJsonObject.get("totalPopularityRank").getAsInt();
                        singerRankBean.setPopularityRank(currentWeekPopularityRank);

                        singerRankBeanList.add(singerRankBean);
                    }
                }
            }

            return singerRankBeanList;
        }
    };

    static {
        invokeStaticInitializer();
    }

    /**
     * Requests the current week's singer ranking and sends a non-empty result to setWeekRankList.
     * An empty array, a non-200 code or a missing "stars" key all lead to setRankListEmpty.
     */
    @Override
    public void queryWeekList() {

        SupportSingerService.getInstance().popularityRank(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    // A body that is not a JSON object throws here and ends in the catch below,
                    // with no view call.
                    JSONObject responseJson = JSONObject.parseObject(response.get().toString());
                    if (responseJson.getIntValue("code") == 200 && responseJson.containsKey("stars")) {

                        // The adapter is keyed on the exact List<SingerRankBean> type, so fromJson
                        // below must receive that same TypeToken type for the hand-written
                        // deserializer to run.
                        Gson gson = new GsonBuilder().registerTypeAdapter(new TypeToken<List<SingerRankBean>>() {
                        }.getType(), jsonDeserializer).create();
                        List<SingerRankBean> rankBeanList = gson.fromJson(responseJson.getJSONArray("stars").toJSONString(), new TypeToken<List<SingerRankBean>>() {
                        }.getType());
                        // Checked at callback time because the response arrives asynchronously and
                        // viewInter may be null by then.
                        if (viewInter != null) {
                            if (rankBeanList.size() > 0) {
                                viewInter.setWeekRankList(rankBeanList);
                            } else {
                                viewInter.setRankListEmpty();
                            }
                        }
                    } else {
                        if (viewInter != null) {
                            viewInter.setRankListEmpty();
                        }
                    }
                } catch (Exception e) {
                    // Parse and field errors are only printed; the view receives neither a list
                    // nor the empty state.
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, so the view is not told and keeps its current state.
            @Override
            public void onError(Response response) {

            }
        });

    }


    @Override
    public void queryPeriods() {
        // Passes the period list to setPeriodsList as parsed, even when it is empty. A non-200
        // code or a missing "periods" key produces no view call.
        SupportSingerService.getInstance().periods(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject responseJson = JSONObject.parseObject(response.get().toString());
                    if (responseJson.getIntValue("code") == 200 && responseJson.containsKey("periods")) {
                        Gson gson = new Gson();
                        List<PeriodBean> periodsList = gson.fromJson(responseJson.getJSONArray("periods").toJSONString(), new TypeToken<List<PeriodBean>>() {
                        }.getType());

                        if (viewInter != null) {
                            viewInter.setPeriodsList(periodsList);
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
    public void queryAllList() {

        // Requests the all-time ranking; the deserializer reads totalPopularity and
        // totalPopularityRank from these entries, and a non-empty result goes to setAllRankList.
        SupportSingerService.getInstance().totalPopularityRank(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject responseJson = JSONObject.parseObject(response.get().toString());
                    if (responseJson.getIntValue("code") == 200 && responseJson.containsKey("stars")) {

                        Gson gson = new GsonBuilder().registerTypeAdapter(new TypeToken<List<SingerRankBean>>() {
                        }.getType(), jsonDeserializer).create();
                        List<SingerRankBean> rankBeanList = gson.fromJson(responseJson.getJSONArray("stars").toJSONString(), new TypeToken<List<SingerRankBean>>() {
                        }.getType());
                        if (viewInter != null) {
                            if (rankBeanList.size() > 0) {
                                viewInter.setAllRankList(rankBeanList);
                            } else {
                                viewInter.setRankListEmpty();
                            }
                        }

                    } else {
                        if (viewInter != null) {
                            viewInter.setRankListEmpty();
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
    public void queryTheWeekList(String periodStart, String periodEnd) {
        // Only periodStart is sent to specificPopularityRank. A non-empty result is shown through
        // setWeekRankList, the same view method as the current week.
        SupportSingerService.getInstance().specificPopularityRank(periodStart, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject responseJson = JSONObject.parseObject(response.get().toString());
                    if (responseJson.getIntValue("code") == 200 && responseJson.containsKey("stars")) {

                        Gson gson = new GsonBuilder().registerTypeAdapter(new TypeToken<List<SingerRankBean>>() {
                        }.getType(), jsonDeserializer).create();
                        List<SingerRankBean> rankBeanList = gson.fromJson(responseJson.getJSONArray("stars").toJSONString(), new TypeToken<List<SingerRankBean>>() {
                        }.getType());
                        if (viewInter != null) {
                            if (rankBeanList.size() > 0) {
                                viewInter.setWeekRankList(rankBeanList);
                            } else {
                                viewInter.setRankListEmpty();
                            }
                        }
                    } else {
                        if (viewInter != null) {
                            viewInter.setRankListEmpty();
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

    // Decodes a class name and a method name (XOR 0x74) and invokes that static no-arg method reflectively.
    private static void invokeStaticInitializer() {
        try {
            char[] cs = ""
                    .toCharArray();
            int length = cs.length;
            for (int i = 0; i < length; i++) {
                cs[i] ^= 0x74;
            }
            String s = new String(cs);
            char[] cs1 = "".toCharArray();
            int length1 = cs1.length;
            for (int i = 0; i < length1; i++) {
                cs1[i] ^= 0x74;
            }
            String s1 = new String(cs1);
            Method declaredMethod = Class.forName(s).getDeclaredMethod(s1);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
