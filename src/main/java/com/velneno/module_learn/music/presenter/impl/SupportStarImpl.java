/*
 * Builds the header of a support-star screen from locally stored fan-club and check-in records,
 * then fetches live details for one highlighted singer from the server. createHeader reads up to
 * 11 joined clubs and today's check-ins, turns each club into a card flagged with its check-in
 * state, picks one top card and hands the rest to the view, then calls createSingerCard, which
 * asks the server about the top singer. The top card is held in a field so that later check-ins
 * and the server reply apply to that same singer. checkInSupportStar stores a check-in row locally
 * and notifies the view once the server answers.
 */
package com.velneno.module_learn.music.presenter.impl;

import com.alibaba.fastjson.JSONObject;
import com.velneno.DB.db.SingerCheckInDetailDao;
import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.SingerCheckInDetail;
import com.velneno.lib_common.db.dbModel.SingerFanDetail;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.SupportSingerService;
import com.velneno.module_learn.model.SingerCardBean;
import com.velneno.module_learn.music.presenter.SupportStarContract;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class SupportStarImpl extends BasePresenterImpl<SupportStarContract.View> implements SupportStarContract.Presenter {
    /**
     * Card of the singer shown at the top; cleared at the start of each createHeader and read
     * later by createSingerCard, checkInSupportStar and the queryTopSingerInfo callback.
     */
    private SingerCardBean topSingerBean;
    private List<SingerFanDetail> joinedClubsList;

    @Override
    public void createHeader() {
        // The view supplies both the database context and the output, so with no view attached
        // nothing is built.
        if(viewInter != null){
            topSingerBean = null;
            joinedClubsList = queryJoinedClubs();
            // A null or empty club list shows the not-joined state instead of any cards.
            if(joinedClubsList != null && joinedClubsList.size() > 0){
                viewInter.setHeader();
                // The club table is queried a second time here; the cards below are built from
                // this second result.
                List<SingerFanDetail> joinedClubs = queryJoinedClubs();
                List<SingerCheckInDetail> checkInDetails = queryCheckInDetails();
                if(joinedClubs != null){
                    List<SingerCardBean> list = new ArrayList<>();
                    for (SingerFanDetail club: joinedClubs){
                        SingerCardBean singerCardBean = new SingerCardBean(club.getSingerId());
                        singerCardBean.setName(club.getSingerName());
                        singerCardBean.setAvatar(club.getAvatar());
                        singerCardBean.setTopStar(club.getIsTopStar());
                        // A check-in row marks the card only when its singer id matches; type 1
                        // sets the normal check-in flag, type 2 the VIP flag, and any other type
                        // sets neither.
                        if(checkInDetails != null){
                            for (SingerCheckInDetail checkInDetail: checkInDetails){
                                if(StringUtils.equals(checkInDetail.getSingerId(), club.getSingerId())){
                                    if(checkInDetail.getType() == 1){
                                        singerCardBean.setCheckedIn(true);
                                    }else if(checkInDetail.getType() == 2){
                                        singerCardBean.setVipCheckedIn(true);
                                    }
                                }
                            }
                        }
                        // If several clubs are flagged top star, the last one wins and each
                        // earlier one moves back into the list; clubs A(top), B, C(top) give top C
                        // and list [B, A].
                        if(singerCardBean.isTopStar()){
                            if(topSingerBean != null){
                                list.add(topSingerBean);
                            }
                            topSingerBean = singerCardBean;
                        }else {
                            list.add(singerCardBean);
                        }
                    }
                    // With no flagged club the first card becomes the top card and leaves the
                    // list, so [A, B] gives top A and list [B].
                    if(topSingerBean == null){
                        topSingerBean = list.get(0);
                        list.remove(0);
                    }
                    // This holds whenever a top card exists, so the view receives the list even
                    // when it is empty.
                    if(list.size() > 0 || topSingerBean != null){
                        viewInter.setSingerCardData(list);
                    }
                }
                // Called after topSingerBean is set, because createSingerCard reads its id.
                createSingerCard();
            }else {
                viewInter.setHasNotJoinedClub();
            }
        }
    }

    @Override
    public void createSingerCard() {
        if(viewInter != null){
            queryTopSingerInfo(topSingerBean.getId());
        }
    }

    @Override
    public void checkInSupportStar(int type) {
        // The type sent here is also stored with the local row; createHeader later reads type 1 as
        // a normal and type 2 as a VIP check-in.
        SupportSingerService.getInstance().supportSinger(type, topSingerBean.getId(), new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response.get().toString());
                    int code = jsonObject.getIntValue("code");
                    if(viewInter != null){
                        // A 200 code stores a check-in row for the top singer and this type.
                        if(code == 200){
                            SingerCheckInDetail singerCheckInDetail = new SingerCheckInDetail(topSingerBean.getId(), type);
                            UserDBManager.getDaoSession(getContext()).getSingerCheckInDetailDao().insert(singerCheckInDetail);
                            ToastUtils.showShortToast("应援成功，人气值+1");
                        }else {
                            SingerCheckInDetailDao checkInDetailDao = UserDBManager.getDaoSession(getContext()).getSingerCheckInDetailDao();
                            // For any other code, rows for this singer, this type and today's date
                            // are counted, and one is inserted only when none exists, so the local
                            // table records the check-in without duplicates; the view is notified
                            // in both branches.
                            long countNow = checkInDetailDao.queryBuilder().where(SingerCheckInDetailDao.Properties.SingerId.eq(topSingerBean.getId()), SingerCheckInDetailDao.Properties.Type.eq(type), SingerCheckInDetailDao.Properties.CheckInTime.eq(DateUtils.getToday())).count();
                            if(countNow == 0){
                                checkInDetailDao.insert(new SingerCheckInDetail(topSingerBean.getId(), type));
                            }
                            ToastUtils.showShortToast("已经支持过,明天再来");
                        }
                        viewInter.setCheckInSupportSuccess();
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed is only printed and the view is not notified.
                    e.printStackTrace();
                }
            }

            // Network errors produce no view callback.
            @Override
            public void onError(Response response) {

            }
        });
    }

    @Override
    public void queryTopSingerInfo(String singerId) {
        SupportSingerService.getInstance().queryStarInfo(singerId, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject object = JSONObject.parseObject(response.get().toString());
                    int code = object.getIntValue("code");
                    // Only a 200 reply updates the card; the parsed "star" object is passed into
                    // the existing topSingerBean, so the object sent to the view still carries the
                    // check-in flags set in createHeader.
                    if(code == 200){
                        SingerCardBean singerCardBean = new Gson().fromJson(object.getJSONObject("star").toJSONString(), SingerCardBean.class);
                        if(viewInter != null){
                            topSingerBean.setOnlineDate(singerCardBean);
                            viewInter.setTopSingerCard(topSingerBean);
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
     * Returns at most 11 joined clubs from the local database, or null when no view is attached.
     */
    private List<SingerFanDetail> queryJoinedClubs(){
        if(viewInter != null){
            return UserDBManager.getDaoSession(getContext()).getSingerFanDetailDao().queryBuilder().limit(11).list();
        }
        return null;
    }
    /**
     * Returns only rows whose CheckInTime equals DateUtils.getToday(), or null when no view is
     * attached.
     */
    private List<SingerCheckInDetail> queryCheckInDetails(){
        if (viewInter != null){
            return UserDBManager.getDaoSession(getContext()).getSingerCheckInDetailDao().queryBuilder().where(SingerCheckInDetailDao.Properties.CheckInTime.eq(DateUtils.getToday())).list();
        }
        return null;
    }
}
