/*
 * Shows a bottom popup with 微信 (WeChat), QQ and cancel entries; tapping either account entry calls
 * queryBindInfo with type 1 or 2. queryBindInfo asks PthUserModel for the user's bindings, shows a
 * loading popup while waiting, and scans the reply to set the two bound flags and the phone
 * number. On code 200 it opens the "/user/bindThird" route with those values and closes itself;
 * other outcomes leave this popup open. The fields written by the response callback are shared
 * state that the navigation step reads.
 */
package com.velneno.lib_coremodel.wiget.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.velneno.lib_coremodel.R;
import com.velneno.lib_coremodel.repository.bean.BindInfo;
import com.velneno.lib_coremodel.repository.bean.ResultBeanList;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.wiget.popup.PopupWindowLoading;
import com.yanzhenjie.nohttp.rest.Response;

import razerdp.basepopup.BasePopupWindow;

public class SetPortraitPopupWindow extends BasePopupWindow {

    TextView txtThirdPartyWx,txtThirdPartyQQ;
    TextView txtCancel;

    /**
     * Both flags are reset to false before each scan, so they reflect only the latest response;
     * phone is written only when a 手机号码 entry is present, so it keeps an earlier value otherwise.
     */
    private boolean isBindWx, isBindQQ; //是否绑定微信和qq
    private String phone;

    /**
     * Created in onStart and dismissed in onCompleted's finally block and in onError, so it relies
     * on onStart having run first for the same request.
     */
    PopupWindowLoading loadingPop;

    public SetPortraitPopupWindow(Context activity) {
        super(activity);

        setupView();
    }

    public void setupView() {
        txtThirdPartyWx = (TextView)findViewById(R.id.txt_thirdParty_wx);
        txtThirdPartyQQ = (TextView)findViewById(R.id.txt_thirdParty_qq);
        txtCancel = (TextView)findViewById(R.id.txt_cancel);


        // bindType 1 stands for the 微信 entry and 2 for QQ; queryBindInfo uses it to choose which
        // bound flag goes into is_bound.
        txtThirdPartyWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryBindInfo(1);
            }
        });
        txtThirdPartyQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryBindInfo(2);
            }
        });


        //点击取消
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    //跳转列表为了判断是否绑定
    public void queryBindInfo(int bindType) {
        // Every tap starts a fresh request, and nothing navigates until the reply arrives.
        PthUserModel.getInstance().getBinding(new OnRequestListener() {
            @Override
            public void onStart(int what) {
                loadingPop = new PopupWindowLoading(getContext());
                loadingPop.showPopupWindow();
            }

            @Override
            public void onCompleted(int what, Response response) {
                try {
                    // Any parse error, or any other exception below, gets logged and a failure
                    // message is shown. The popup stays open.
                    ResultBeanList<BindInfo> bindInfoList = JSON.parseObject(response.get().toString(),new TypeReference<ResultBeanList<BindInfo>>(){});
                    // A null parse result shows the failure toast and leaves the popup open.
                    if (bindInfoList == null) {
                        Toast.makeText(getContext(), "获取绑定信息失败,请稍后重试", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only code 200 navigates; any other code just closes the loading popup,
                        // with no message and this popup still showing.
                        if (bindInfoList.getCode() == 200) {
                            //遍历判断是否绑定QQ和微信
                            isBindWx = false;
                            isBindQQ = false;
                            for (int i = 0; i< bindInfoList.getData().size(); i++) {
                                BindInfo bindInfo = bindInfoList.getData().get(i);
                                // Entries with any other title are ignored. For example, data with
                                // titles QQ and 手机号码 gives isBindWx=false, isBindQQ=true and sets
                                // phone from that entry's info.
                                switch (bindInfo.getTitle()) {
                                    case "微信":
                                        isBindWx = true;
                                        break;
                                    case "QQ":
                                        isBindQQ = true;
                                        break;
                                    case "手机号码":
                                        phone = bindInfo.getInfo();
                                        break;
                                }
                            }

                            //跳转
                            ARouter.getInstance().build("/user/bindThird")
                                    .withString("phone",phone)
                                    .withInt("bindType",bindType)
                                    .withBoolean("is_bound",bindType==1?isBindWx:isBindQQ)
                                    .withBoolean("upload_portrait",true)
                                    .withInt("changeType",3) //上传头像的方式进入
                                    .navigation(getContext());
                            // Closes this popup only after navigation has been requested.
                            dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "获取绑定信息失败,请稍后重试", Toast.LENGTH_SHORT).show();
                }finally {
                    loadingPop.dismiss();
                }
            }

            @Override
            public void onError(int what, String message) {
                // On a request error only the loading popup closes; no message is shown and this
                // popup stays open for another try.
                loadingPop.dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_set_portrait);
    }

    @Override
    protected Animation onCreateShowAnimation() {

        return AnimationUtils.loadAnimation(getContext(),R.anim.pop_rise_up);
    }

    @Override
    protected Animation onCreateDismissAnimation() {

        return AnimationUtils.loadAnimation(getContext(),R.anim.pop_drop_out);
    }
}
