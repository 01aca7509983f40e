/*
 * Presenter for a singer home page that combines server calls through SupportSingerService and
 * DubServer with local greenDAO tables for followed singers and daily check-ins. The local queries
 * run at once and need a non-null context. The network methods answer in callbacks that parse a
 * JSON code and, on 200, update the local tables before telling the view through viewInter.
 * Following, topping, untopping and quitting copy the server's result into the SingerFanDetail
 * table, and upIdol and downIdol first clear every top flag before setting one row. deleteIdol
 * asks for confirmation in a dialog before the quit request is sent.
 */
package com.velneno.module_learn.music.presenter.impl;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.velneno.DB.db.SingerCheckInDetailDao;
import com.velneno.DB.db.SingerFanDetailDao;
import com.velneno.DB.db.StageDao;
import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.common.DialogClickListener;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.SingerCheckInDetail;
import com.velneno.lib_common.db.dbModel.SingerFanDetail;
import com.velneno.lib_common.dialog.ConfirmDialog;
import com.velneno.lib_common.dto.dub.DubListDTO;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.lib_common.util.GreenDaoUtil;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.DubServer;
import com.velneno.lib_coremodel.repository.server.SupportSingerService;
import com.velneno.module_learn.model.SingerCardBean;
import com.velneno.module_learn.music.presenter.SingerHomePageContract;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class SingerHomePageImpl extends BasePresenterImpl<SingerHomePageContract.View> implements SingerHomePageContract.Presenter {

    @Override
    public void querySingerFromDb(String singerId) {
        if (getContext() != null) {
            // Every followed-singer row stored for this id is loaded. An empty list means the user
            // has not joined this singer's club.
            List<SingerFanDetail> singerFanDetailList = UserDBManager.getDaoSession(getContext()).getSingerFanDetailDao().queryBuilder()
                    .where(SingerFanDetailDao.Properties.SingerId.eq(singerId))
                    .list();

            //数据库中当天的打卡记录(活动类型1:正常打卡,2:VIP打卡)
            List<SingerCheckInDetail> singerCheckInDetailList = UserDBManager.getDaoSession(getContext()).getSingerCheckInDetailDao().queryBuilder()
                    .where(SingerCheckInDetailDao.Properties.SingerId.eq(singerId),
                            SingerCheckInDetailDao.Properties.CheckInTime.eq(DateUtils.getToday()))
                    .list();

            if (viewInter != null) {
                //已关注过这个明星
                if (singerFanDetailList.size() > 0) {
                    // One bean is built and reused. If several fan rows exist for the same id,
                    // setSingerFromDb is called once per row with the same bean.
                    SingerCardBean bean = new SingerCardBean(singerId);
                    for (SingerFanDetail fanDetail : singerFanDetailList) {
                        bean.setJoinClub(true);
                        bean.setTopStar(fanDetail.getIsTopStar());

                        // Type 1 sets the normal check-in flag and type 2 sets the VIP flag. Rows
                        // of any other type change nothing.
                        for (SingerCheckInDetail checkInDetail : singerCheckInDetailList) {
                            if (checkInDetail.getType() == 1) {
                                bean.setCheckedIn(true);
                            } else if (checkInDetail.getType() == 2) {
                                bean.setVipCheckedIn(true);
                            }
                        }
                        viewInter.setSingerFromDb(bean);
                    }
                } else {
                    // With no fan row the view is told the club is not joined, whatever check-ins
                    // exist.
                    viewInter.setNotJoinedClub();
                }
            }
        }
    }

    @Override
    public void querySingerOnline(String singerId) {
        SupportSingerService.getInstance().queryStarInfo(singerId, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    // The response body is parsed with fastjson, and on code 200 the "star" object
                    // is turned into a SingerCardBean with Gson. Code 413 shows a not-found toast,
                    // other codes are ignored, and parse errors are only printed.
                    JSONObject jsonObject = JSONObject.parseObject(response.get().toString());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        SingerCardBean bean = new Gson().fromJson(jsonObject.getJSONObject("star").toJSONString(), SingerCardBean.class);
                        if (viewInter != null) {
                            viewInter.setSingerDetail(bean);
                        }
                    } else if (code == 413) {
                        ToastUtils.showShortToast("没有找到对应明星");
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
    public long queryRelatedStage(String singerId) {
        if (getContext() != null) {
            // The format call produces "%id%", so any stage whose singer column contains the id as
            // a substring is counted. For example, id "12" also matches a column value of "112,5".
            // Without a context the method returns 0.
            return LanguageDBManager.getDaoSession(getContext()).getStageDao().queryBuilder()
                    .where(StageDao.Properties.Singer.like(String.format("%%%s%%", singerId)))
                    .count();
        }

        return 0;
    }

    @Override
    public void joinSingerClub(String singerId) {
        //明星入团
        SupportSingerService.getInstance().joinFanClubs(singerId, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    // The analytics event is sent for every successful response, before the code
                    // is checked.
                    UmengUtils.onEvent("idol_homepage_add_click", singerId);
                    JSONObject jsonObject = JSONObject.parseObject(response.get().toString());
                    int code = jsonObject.getIntValue("code");

                    if (code == 200) {
                        // fanCount stays null when the response lacks the key and is passed to the
                        // view as it is.
                        String fanCount = null;
                        if (jsonObject.containsKey("fanCount")) {
                            fanCount = jsonObject.getString("fanCount");
                        }

                        if (viewInter != null) {
                            viewInter.setJoinedSuccess(fanCount);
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
    public void saveJoinedStar(SingerCardBean bean) {
        // The row is built from the bean's id, name, sex and avatar before the context is checked.
        SingerFanDetail detail = new SingerFanDetail(bean.getId(), bean.getName(), bean.getSex(), bean.getAvatar());

        if (getContext() != null) {
            SingerFanDetailDao fanDetailDao = UserDBManager.getDaoSession(getContext()).getSingerFanDetailDao();
            //如果是第一次新增 ,默认当前明星是top1
            if (fanDetailDao.count() == 0) {
                detail.setIsTopStar(true);
            }
            // The row is handed to GreenDaoUtil.insertWhenIsNull keyed on the singer id.
            GreenDaoUtil.insertWhenIsNull(fanDetailDao,
                    SingerFanDetailDao.Properties.SingerId, detail, bean.getId());
        }
    }

    @Override
    public void supportStar(final int activityType, final String singerId) {
        //明星打卡接口
        SupportSingerService.getInstance().supportSinger(activityType, singerId, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response.get().toString());
                    int code = jsonObject.getIntValue("code");

                    // Code 414 (already supported today) is handled like 200 apart from the toast:
                    // a check-in row is still stored and the view is told, so the local record
                    // matches the server's.
                    if (code == 414 || code == 200) {
                        //已经支持过了
                        if (code == 414) {
                            ToastUtils.showShortToast("已经支持过,明天再来");
                        }

                        if (viewInter != null) {
                            // The check-in is recorded only when a view is attached, with the same
                            // activityType that was sent to the server.
                            SingerCheckInDetail detail = new SingerCheckInDetail(singerId, activityType);
                            UserDBManager.getDaoSession(getContext()).getSingerCheckInDetailDao().insert(detail);
                            viewInter.setCheckInSupportSuccess(activityType);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response) {
                // Only network failures show this toast. A non-success code in onSuccess stays
                // silent.
                ToastUtils.showShortToast("打卡失败,请稍后重试");

            }
        });
    }

    @Override
    public void deleteIdol(String singerId, String singerName) {

        // The confirmation dialog needs a context, so nothing happens without one.
        if (getContext() == null) {
            return;
        }

        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setPromptContent("确认退出粉丝团", String.format("真的不再支持%s了吗？", singerName));
        // The second button triggers yesOnClick, which closes the dialog and sends the quit
        // request. The first button only closes it.
        dialog.setBtnContent("返回", "脱粉");
        dialog.setClickListener(new DialogClickListener() {
            @Override
            public void yesOnClick(View view) {
                dialog.dismiss();

                queryDeleteIdol(singerId);
            }

            @Override
            public void cancelOnClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 退出明星后台
     * @param singerId
     */
    private void queryDeleteIdol(final String singerId) {
        // Local rows are removed only after the server answers 200 and a view is attached. Any
        // other code leaves the local data as it was.
        SupportSingerService.getInstance().quitFanClub(singerId, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response.get().toString());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        if (viewInter != null) {

                            //删除本地关注的明星
                            SingerFanDetailDao fanDetailDao = UserDBManager.getDaoSession(getContext()).getSingerFanDetailDao();
                            // Every row for the id is deleted in one transaction, so duplicate
                            // rows are removed as well.
                            List<SingerFanDetail> fanDetailList = fanDetailDao.queryBuilder()
                                    .where(SingerFanDetailDao.Properties.SingerId.eq(singerId)).list();
                            fanDetailDao.deleteInTx(fanDetailList);
                            viewInter.quitClubSuccess();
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
    public void upIdol(String singerId) {
        SupportSingerService.getInstance().topStar(singerId, new OnSimpleResponseListener() {

            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response.get().toString());
                    int code = jsonObject.getIntValue("code");

                    // With no view attached the local table is not updated, even when the server
                    // answers 200.
                    if (viewInter != null) {
                        if (code == 200) {
                            SingerFanDetailDao fanDetailDao = UserDBManager.getDaoSession(getContext()).getSingerFanDetailDao();
                            //将其他的顶流都设置为非顶流
                            List<SingerFanDetail> otherFanList = fanDetailDao.queryBuilder()
                                    .where(SingerFanDetailDao.Properties.IsTopStar.eq(true)).list();
                            // Every current top flag is cleared and written in one transaction
                            // before the target row is set. For example, if A is top and B is
                            // topped, A becomes false and B becomes true. If B is not stored
                            // locally, no row ends up as top.
                            for (SingerFanDetail detail : otherFanList) {
                                detail.setIsTopStar(false);
                            }
                            fanDetailDao.updateInTx(otherFanList);

                            SingerFanDetail currentFanDetail = GreenDaoUtil.queryUniqueData(fanDetailDao, SingerFanDetailDao.Properties.SingerId, singerId);
                            if (currentFanDetail != null) {
                                currentFanDetail.setIsTopStar(true);
                                fanDetailDao.update(currentFanDetail);
                            }

                            viewInter.topStarSuccess();
                        } else if (code == 410) {
                            ToastUtils.showShortToast("未关注明星");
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
    public void downIdol(String singerId) {
        SupportSingerService.getInstance().unTopStar(singerId, new OnSimpleResponseListener() {

            @Override
            public void onSuccess(Response response) {
                //下顶流操作
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response.get().toString());
                    int code = jsonObject.getIntValue("code");

                    if (viewInter != null) {
                        if (code == 200) {
                            SingerFanDetailDao fanDetailDao = UserDBManager.getDaoSession(getContext()).getSingerFanDetailDao();
                            List<SingerFanDetail> fanList = fanDetailDao.queryBuilder()
                                    .where(SingerFanDetailDao.Properties.IsTopStar.eq(true)).list();
                            // All top flags are cleared first, as in upIdol.
                            for (SingerFanDetail detail : fanList) {
                                detail.setIsTopStar(false);
                            }
                            fanDetailDao.updateInTx(fanList);

                            //暂定第一条其他明星设置为下顶流对象
                            List<SingerFanDetail> allList = fanDetailDao.loadAll();
                            // The first row from loadAll whose id differs from the singer becomes
                            // top. For example, with rows A (top), B and C, calling downIdol on A
                            // makes B top. If the only stored row is this singer's, no row stays
                            // top.
                            for (SingerFanDetail detail : allList) {
                                if (!TextUtils.equals(detail.getSingerId(), singerId)) {
                                    detail.setIsTopStar(true);
                                    fanDetailDao.update(detail);
                                    break;
                                }
                            }
                            viewInter.downStarSuccess();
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
    public void querySingerDubList(String singerId) {
        // Requests the dub video list for this singer.
        DubServer.getInstance().queryVideoList(null, -1, singerId, 1, new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                DubListDTO dubListDTO;
                try {
                    dubListDTO = new Gson().fromJson(response.get().toString(),DubListDTO.class);
                    // If the data list is null, or no view is attached, the view is not called.
                    if (dubListDTO.getData() != null && viewInter != null) {
                        viewInter.queryDubSuccess((ArrayList) dubListDTO.getData());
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
