/*
 * Builds the list of rows on the recommendation page and then fills some of them in the
 * background. createCommend returns the list at once, with empty stage, video, song and dub rows.
 * Two subscriptions later push stage and video data to the view, and the view drives querySongList
 * and queryCommendDubList for the song and dub rows. commendList is kept so that
 * updateQualityStatus and updateVipStatus can find row indexes again and send replacement beans
 * for them. Every callback checks viewInter, because the view may be gone by the time data
 * arrives.
 */
package com.velneno.module_learn.main.presenter.impl;

import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velneno.DB.db.SingerFanDetailDao;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.SingerFanDetail;
import com.velneno.lib_common.dto.dub.DubListDTO;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.RxSchedulers;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.NewStageModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.repository.server.DubServer;
import com.velneno.lib_coremodel.repository.server.SupportSingerService;
import com.velneno.module_learn.main.presenter.CommendPageViewContract;
import com.velneno.module_learn.model.CommendBaseBean;
import com.velneno.module_learn.model.CommendDubBean;
import com.velneno.module_learn.model.CommendMoreBean;
import com.velneno.module_learn.model.CommendOnSaleBean;
import com.velneno.module_learn.model.CommendQualityBean;
import com.velneno.module_learn.model.CommendSongBean;
import com.velneno.module_learn.model.CommendStageBean;
import com.velneno.module_learn.model.CommendVideoBean;
import com.velneno.module_learn.model.CommendVipAdBean;
import com.velneno.module_learn.model.KoreanStarDTO;
import com.velneno.module_learn.model.OnSaleCourseBean;
import com.velneno.module_learn.model.SingerCardBean;
import com.velneno.module_learn.model.SongRankingBean;
import com.velneno.module_learn.model.SupportStarBean;
import com.google.gson.Gson;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页：按在线开关组装各行，再异步填入阶段、视频、配音和歌曲数据。
 */
public class CommendPagePresenter extends BasePresenterImpl<CommendPageViewContract.view> implements CommendPageViewContract.presenter {
    //推荐页显示的兴趣课程数
    private static final int COMMEND_STAGE_COUNT = 3;
    /**
     * Cached by getSong, so the row added in createCommend and later song queries share one bean.
     */
    private CommendSongBean songBean;
    /**
     * Row order here is the order shown on the page, and the update methods rely on these indexes.
     */
    private List<CommendBaseBean> commendList;

    @Override
    public List<CommendBaseBean> createCommend() {
        // A new list is built on every call, so indexes from an earlier call no longer apply.
        commendList = new ArrayList<>();
        // Optional rows depend on online switches; with a switch off, the row is left out, and
        // every later index moves up by one.
        if (OnlineParamUtil.getSwitch("switch_support")) {
            commendList.add(createSupportStar());
        }
        // Added only when the online parameter parses into a course.
        OnSaleCourseBean onSale = getOnSaleCourse();
        if (onSale != null) {
            commendList.add(new CommendOnSaleBean(onSale));
        }
        // The VIP row holds the PRO state at build time; updateVipStatus replaces it when that
        // state changes.
        commendList.add(new CommendVipAdBean(AppStateManager.getInstance().isPRO()));
        // An empty stage row reserves the slot until the stage subscription below delivers real
        // data.
        commendList.add(new CommendStageBean());
        commendList.add(createQuality());
        // Starts with a null list; emitVideoCourse supplies the courses afterwards.
        commendList.add(new CommendVideoBean(null));
        if (OnlineParamUtil.getSwitch("switch_music")) {
            commendList.add(getSong());
        }
        if (OnlineParamUtil.getSwitch("switch_peiyin")) {
            commendList.add(new CommendDubBean());
        }
        commendList.add(new CommendMoreBean());

        // The stage result goes to the view as a new bean instead of modifying the placeholder in
        // commendList, and errors are only printed.
        addDisposable(getCommendStage().subscribe(stageList -> {
            CommendStageBean stageBean = new CommendStageBean();
            stageBean.setStageList(stageList);
            if (viewInter != null) viewInter.setStageCourse(stageBean);
        }, Throwable::printStackTrace));
        // Reads the video list inside an Observable with RxSchedulers.compose, so it runs on the
        // threads that helper sets, and the disposable is tracked for cleanup.
        addDisposable(Observable.create(CommendPagePresenter::emitVideoCourse)
                .compose(RxSchedulers.compose())
                .subscribe(list -> {
                    if (viewInter != null) viewInter.setVideoCourse(new CommendVideoBean((List<ItemCourse>) list));
                }, Throwable::printStackTrace));
        return commendList;
    }

    private SupportStarBean createSupportStar() {
        // Takes at most one stored fan record marked as top star.
        List<SingerFanDetail> list = UserDBManager.getDaoSession(BaseApplication.getIns()).getSingerFanDetailDao().queryBuilder()
                .where(SingerFanDetailDao.Properties.IsTopStar.eq(true)).limit(1).list();
        // With no top star, the row still appears, built with no card and false.
        if (list.isEmpty()) {
            return new SupportStarBean(null, false);
        }
        SingerFanDetail detail = list.get(0);
        SingerCardBean card = new SingerCardBean(detail.getSingerId());
        card.setName(detail.getSingerName());
        card.setAvatar(detail.getAvatar());
        // A card built from the stored record is always marked as top star and as having joined
        // the club.
        card.setTopStar(true);
        card.setJoinClub(true);
        return new SupportStarBean(card, true);
    }

    /**
     * 在线参数 "on_sale_course" 为特惠课程的 JSON，空则不显示这一行。
     */
    private OnSaleCourseBean getOnSaleCourse() {
        // The default is empty, so a missing parameter skips the row.
        String json = OnlineParamUtil.getString("on_sale_course", "");
        if (StringUtils.isEmpty(json)) return null;
        try {
            // Malformed JSON is caught and printed, which also returns null and drops the row
            // rather than failing the page.
            return new Gson().fromJson(json, OnSaleCourseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 精品课程：视频课程中属于精品课程的那些；第一门在特惠中的课程给出折扣。
     */
    private CommendQualityBean createQuality() {
        List<ItemCourse> qualityList = new ArrayList<>();
        Pair<String, String> discount = null;
        // Walks every video course and keeps those QualityModel counts as quality courses, in
        // their original order.
        for (ItemCourse itemCourse : CourseModel.getInstance().getVideoList()) {
            String num = itemCourse.getNum_prefix();
            if (QualityModel.getInstance().isQualityCourse(num)) {
                qualityList.add(itemCourse);
                // The discount comes from the first quality course that is both still locked and
                // on sale; later matches are ignored, and with none found it stays null.
                if (discount == null && !QualityModel.getInstance().isUnlockQualityVideo(num)
                        && QualityModel.getInstance().isOnSale(num)) {
                    discount = QualityModel.getInstance().getSaleDiscount(num);
                }
            }
        }
        String title = OnlineParamUtil.getString("commend_quality_title", "");
        // An empty title parameter passes null instead of a one-element array.
        return new CommendQualityBean(qualityList, StringUtils.isEmpty(title) ? null : new String[]{title}, discount);
    }

    @Override
    public void updateQualityStatus() {
        // Does nothing before createCommend has run or after the view is detached.
        if (viewInter == null || commendList == null) return;
        for (int i = 0; i < commendList.size(); i++) {
            CommendBaseBean bean = commendList.get(i);
            if (bean instanceof CommendQualityBean) {
                // A fresh quality bean is built so that lock and sale changes are recalculated;
                // both row types go through updateCommendOnSale.
                viewInter.updateCommendOnSale(i, createQuality());
            } else if (bean instanceof CommendOnSaleBean) {
                // The on-sale row is rebuilt around the same course object it already held,
                // without parsing the online parameter again.
                viewInter.updateCommendOnSale(i, new CommendOnSaleBean(((CommendOnSaleBean) bean).getOscb()));
            }
        }
    }

    @Override
    public void updateVipStatus() {
        if (viewInter == null || commendList == null) return;
        for (int i = 0; i < commendList.size(); i++) {
            if (commendList.get(i) instanceof CommendVipAdBean) {
                // Every VIP row found is replaced with the current PRO state, and the index tells
                // the view which row to redraw.
                viewInter.updateVipAd(i, new CommendVipAdBean(AppStateManager.getInstance().isPRO()));
            }
        }
    }

    @Override
    public Observable<List<ItemStage>> getCommendStage() {
        // No scheduler is applied here, so the stage list is mapped on whatever thread
        // getAllStageList emits on.
        return NewStageModel.getInstance().getAllStageList().map(CommendPagePresenter::pickCommendStages);
    }

    /**
     * 推荐前几个还没闯关的阶段；全部闯过则推荐最前面的几个。
     */
    private static List<ItemStage> pickCommendStages(List<ItemStage> stageList) {
        List<ItemStage> result = new ArrayList<>();
        for (ItemStage stage : stageList) {
            // Keeps the first three unchallenged stages in order; for stages A (challenged), B, C,
            // D and E, the result is B, C, D.
            if (!stage.isChallenged() && result.size() < COMMEND_STAGE_COUNT) result.add(stage);
        }
        // Runs only if no stage was picked; when all are challenged it takes the first three, and
        // an empty input gives an empty list.
        for (int i = 0; result.isEmpty() && i < stageList.size() && i < COMMEND_STAGE_COUNT; i++) {
            result.add(stageList.get(i));
        }
        return result;
    }

    private static void emitVideoCourse(ObservableEmitter<Object> emitter) {
        // Emits the whole video list once and completes; nothing is filtered here.
        emitter.onNext(CourseModel.getInstance().getVideoList());
        emitter.onComplete();
    }

    @Override
    public CommendSongBean getSong() {
        // Created lazily on first use and then reused.
        if (songBean == null) songBean = new CommendSongBean();
        return songBean;
    }

    @Override
    public void querySongList(CommendSongBean bean) {
        // The weekly-rank and new-song requests run independently; each success writes its own
        // list into the shared bean and tells the view, so the view may be updated twice, in
        // either order.
        SupportSingerService.getInstance().songPopularityRank(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // A parse failure or unexpected code returns null, leaving that half of the bean
                // unchanged and the view not updated.
                List<SongRankingBean> list = parseSongs(response, "songs");
                if (list != null) {
                    bean.setWeekSongList(list);
                    if (viewInter != null) viewInter.updateCommendSongList(bean);
                }
            }

            @Override
            public void onError(Response response) {
            }
        });
        // New songs are read from the "data" key, while the rank response uses "songs".
        SupportSingerService.getInstance().newSongsList(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // Failures on this request are silent too: onError is empty, and a null parse
                // result skips the update.
                List<SongRankingBean> list = parseSongs(response, "data");
                if (list != null) {
                    bean.setNewSongList(list);
                    if (viewInter != null) viewInter.updateCommendSongList(bean);
                }
            }

            @Override
            public void onError(Response response) {
            }
        });
    }

    /**
     * 解析歌曲榜，只取前 3 首。
     */
    private static List<SongRankingBean> parseSongs(Response response, String key) {
        try {
            // Any exception here, including missing fields, is caught below, and the result is
            // null.
            JSONObject json = JSONObject.parseObject(response.get().toString());
            // Requires code 200 and the expected key; otherwise null is returned.
            if (json.getIntValue("code") != 200 || !json.containsKey(key)) return null;
            JSONArray array = json.getJSONArray(key);
            List<SongRankingBean> list = new ArrayList<>();
            // Caps the list at three songs; a shorter array gives fewer.
            for (int i = 0; i < array.size() && i < 3; i++) {
                JSONObject song = array.getJSONObject(i);
                SongRankingBean bean = new SongRankingBean();
                bean.setId(song.getIntValue("id"));
                bean.setName(song.getString("name"));
                JSONObject star = song.getJSONObject("koreanStar");
                if (star != null) {
                    KoreanStarDTO dto = new KoreanStarDTO();
                    dto.setId(star.getIntValue("id"));
                    dto.setAvatar(star.getString("avatar"));
                    bean.setKoreanStar(dto);
                }
                bean.setRankChange(song.getIntValue("rankChange"));
                // Falls back to total popularity when the weekly value is absent.
                bean.setCurrentPopularity(song.containsKey("currentWeekPopularity") ? song.getDoubleValue("currentWeekPopularity") : song.getDoubleValue("totalPopularity"));
                // Falls back to position plus one when the weekly rank is absent, so the second
                // song without a rank gets 2.
                bean.setCurrentPopularityRank(song.containsKey("currentWeekPopularityRank") ? song.getIntValue("currentWeekPopularityRank") : i + 1);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void queryCommendDubList(CommendDubBean bean) {
        // The arguments are passed through as given, and only a success with a non-null data list
        // updates the view.
        DubServer.getInstance().queryVideoList("hot", 0, null, 1, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    DubListDTO dubListDTO = new Gson().fromJson(response.get().toString(), DubListDTO.class);
                    if (dubListDTO.getData() != null) {
                        // Keeps at most four videos; subList returns a view of the parsed list,
                        // not a copy.
                        bean.setDubVideoDTOList(dubListDTO.getData().size() > 4 ? dubListDTO.getData().subList(0, 4) : dubListDTO.getData());
                        if (viewInter != null) viewInter.updateCommendDubList(bean);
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
