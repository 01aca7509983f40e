/*
 * Fetches song popularity rankings, a new-songs list and ranking periods from SupportSingerService
 * and delivers them to the attached view. Each query sends one asynchronous request. Its success
 * callback parses the body with fastjson and requires code 200 plus the expected array key
 * ("songs", "data" or "periods"). It then writes that array back to text for Gson. Song arrays go
 * through the shared static jsonDeserializer, which also builds each song's nested KoreanStarDTO,
 * while periods are mapped by Gson and then renumbered. A non-empty song list goes to
 * setWeekRankList or setAllRankList; an empty list, a non-200 code or a missing key calls
 * setRankListEmpty.
 */
package com.velneno.module_learn.music.presenter.impl;

import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.SupportSingerService;
import com.velneno.module_learn.model.KoreanStarDTO;
import com.velneno.module_learn.model.PeriodBean;
import com.velneno.module_learn.model.SongRankingBean;
import com.velneno.module_learn.music.presenter.SongRankingContract;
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

public class SongRankingImpl extends BasePresenterImpl<SongRankingContract.View> implements SongRankingContract.Presenter {

    /**
     * Builds SongRankingBean objects by hand from a JSON array and is registered for
     * List<SongRankingBean> in every song query. Non-array input returns an empty list, and
     * elements that are not objects are skipped.
     */
    public static JsonDeserializer<List<SongRankingBean>> jsonDeserializer = new JsonDeserializer<List<SongRankingBean>>() {
        @Override
        public List<SongRankingBean> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            List<SongRankingBean> songRankingBeanList = new ArrayList<>();

            if (json.isJsonArray()) {
                JsonArray asJsonArray = json.getAsJsonArray();
                for (JsonElement element : asJsonArray) {
                    SongRankingBean songRankingBean = new SongRankingBean();
                    if (element.isJsonObject()) {
                        JsonObject asJsonObject = element.getAsJsonObject();
                        songRankingBean.setId(asJsonObject.get("").getAsInt());
                        // name, the koreanStar object and its avatar are required. A missing key
                        // makes get return null and the next call throw, which the caller's catch
                        // swallows, leaving the view with no call for that response.
                        songRankingBean.setName(asJsonObject.get("name").getAsString());
                        JsonObject starObj = asJsonObject.get("koreanStar").getAsJsonObject();
                        // Only the star's id and avatar are copied into the DTO; other star fields
                        // in the JSON are not read.
                        KoreanStarDTO koreanStarDTO = new KoreanStarDTO();
                        koreanStarDTO.setId(starObj.get("").getAsInt());
                        koreanStarDTO.setAvatar(starObj.get("avatar").getAsString());
                        songRankingBean.setKoreanStar(koreanStarDTO);

                        if (asJsonObject.has("rankChange")) {
                            songRankingBean.setRankChange(asJsonObject.get("rankChange").getAsInt());
                        }

                        // Prefers currentWeekPopularity, then totalPopularity, else 0. For
                        // example, {"totalPopularity": 1204.0} stores 1204.0, so weekly and
                        // all-time entries both fill the same field.
                        double currentWeekPopularity = 0;

                        if (asJsonObject.has("currentWeekPopularity"))
                            currentWeekPopularity = asJsonObject.get("currentWeekPopularity").getAsDouble();
                        else if (asJsonObject.has("totalPopularity"))
                            currentWeekPopularity = asJsonObject.get("totalPopularity").getAsDouble();
                        songRankingBean.setCurrentPopularity(currentWeekPopularity);

                        // The rank uses the same order: currentWeekPopularityRank, then
                        // totalPopularityRank, then 0.
                        int currentWeekPopularityRank = 0;
                        if (asJsonObject.has("currentWeekPopularityRank"))
                            currentWeekPopularityRank = asJsonObject.get("currentWeekPopularityRank").getAsInt();
                        else if (asJsonObject.has("totalPopularityRank"))
                            currentWeekPopularityRank = asJsonObject.get("totalPopularityRank").getAsInt();
                        songRankingBean.setCurrentPopularityRank(currentWeekPopularityRank);

                        if (asJsonObject.has("rankChange")) {
                            songRankingBean.setRankChange(asJsonObject.get("rankChange").getAsInt());
                        }

                        songRankingBeanList.add(songRankingBean);
                    }
                }
            }

            return songRankingBeanList;
        }
    };

    static {
        invokeStaticInitializer();
    }

    /**
     * Requests the current week's song ranking; a non-empty list goes to setWeekRankList.
     */
    @Override
    public void queryWeekList() {
        SupportSingerService.getInstance().songPopularityRank(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject responseJson = JSONObject.parseObject(response.get().toString());
                    if (responseJson.getIntValue("code") == 200 && responseJson.containsKey("songs")) {

                        // The adapter is keyed on the exact List<SongRankingBean> type, so
                        // fromJson must receive that same TypeToken type for the hand-written
                        // deserializer to run instead of default mapping.
                        Gson gson = new GsonBuilder().registerTypeAdapter(new TypeToken<List<SongRankingBean>>() {
                        }.getType(), jsonDeserializer).create();

                        List<SongRankingBean> rankBeanList = gson.fromJson(responseJson.getJSONArray("songs").toJSONString(), new TypeToken<List<SongRankingBean>>() {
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
                    // Errors are only printed; the view gets neither data nor the empty state.
                    e.printStackTrace();
                }
            }

            // Network errors are ignored and the view is not notified.
            @Override
            public void onError(Response response) {

            }
        });
    }

    /**
     * Fetches the ranking periods, renumbers them, and passes them to setPeriodsList even when the
     * list is empty. A non-200 code or a missing "periods" key produces no view call.
     */
    @Override
    public void queryPeriods() {
        SupportSingerService.getInstance().periods(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject responseJson = JSONObject.parseObject(response.get().toString());
                    if (responseJson.getIntValue("code") == 200 && responseJson.containsKey("periods")) {
                        Gson gson = new Gson();
                        List<PeriodBean> periodsList = gson.fromJson(responseJson.getJSONArray("periods").toJSONString(), new TypeToken<List<PeriodBean>>() {
                        }.getType());

                        // Overwrites every id with size - i + 1, so ids fall from size + 1 at
                        // index 0 to 2 at the last index; three periods get 4, 3 and 2. The size
                        // does not change inside the loop, so the direction of iteration does not
                        // affect the result.
                        for (int i = periodsList.size() - 1; i >= 0; i--) {
                            periodsList.get(i).setId(periodsList.size() - i + 1);
                        }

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

        // Requests the all-time song ranking; its entries supply totalPopularity and
        // totalPopularityRank, and a non-empty list goes to setAllRankList.
        SupportSingerService.getInstance().songTotalPopularityRank(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject responseJson = JSONObject.parseObject(response.get().toString());
                    if (responseJson.getIntValue("code") == 200 && responseJson.containsKey("songs")) {

                        Gson gson = new GsonBuilder().registerTypeAdapter(new TypeToken<List<SongRankingBean>>() {
                        }.getType(), jsonDeserializer).create();
                        List<SongRankingBean> rankBeanList = gson.fromJson(responseJson.getJSONArray("songs").toJSONString(), new TypeToken<List<SongRankingBean>>() {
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

    /**
     * Requests the newest songs, read from the "data" array rather than "songs". They use the same
     * deserializer, so each entry still needs name and koreanStar, and a non-empty list is shown
     * through setWeekRankList.
     */
    @Override
    public void queryNewList() {
        SupportSingerService.getInstance().newSongsList(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject responseJson = JSONObject.parseObject(response.get().toString());
                    if (responseJson.getIntValue("code") == 200 && responseJson.containsKey("data")) {

                        Gson gson = new GsonBuilder().registerTypeAdapter(new TypeToken<List<SongRankingBean>>() {
                        }.getType(), jsonDeserializer).create();
                        List<SongRankingBean> rankBeanList = gson.fromJson(responseJson.getJSONArray("data").toJSONString(), new TypeToken<List<SongRankingBean>>() {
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

    @Override
    public void queryTheWeekList(String periodStart, String periodEnd) {
        // Sends only periodStart to songSpecificPopularityRank; the chosen period's list is shown
        // through setWeekRankList like the current week.
        SupportSingerService.getInstance().songSpecificPopularityRank(periodStart, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject responseJson = JSONObject.parseObject(response.get().toString());
                    if (responseJson.getIntValue("code") == 200 && responseJson.containsKey("songs")) {

                        Gson gson = new GsonBuilder().registerTypeAdapter(new TypeToken<List<SongRankingBean>>() {
                        }.getType(), jsonDeserializer).create();
                        List<SongRankingBean> rankBeanList = gson.fromJson(responseJson.getJSONArray("songs").toJSONString(), new TypeToken<List<SongRankingBean>>() {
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

    // Decodes a class name and a method name (XOR 0xb) and invokes that static no-arg method reflectively.
    private static void invokeStaticInitializer() {
        try {
            char[] cs = "".toCharArray();
            int length = cs.length;
            for (int i = 0; i < length; i++) {
                cs[i] ^= 0xb;
            }
            String s = new String(cs);
            char[] cs1 = "".toCharArray();
            int length1 = cs1.length;
            for (int i = 0; i < length1; i++) {
                cs1[i] ^= 0xb;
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
