/*
 * Reports a goods order to the server as a GET request whose query string carries every order
 * field, passed through StringUtil.utf8Encode, plus the user id from PointManager. The
 * three-argument method rebuilds the shared updateUrl from PointServerUtils.getBaseUrl(context)
 * and hands the reply to the caller's callback. The two-argument method uses updateUrl as it
 * stands, so it goes to the base set by the static initializer or by the latest three-argument
 * call, and it only logs the reply.
 */
package com.pribevo.utils;

import android.content.Context;

import com.pribevo.vo.GoodsOrder;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class GoodsOrderServerUtils {

	/**
	 * Set once at class load from PointServerUtils.baseUrl, then replaced by each call of the
	 * callback variant.
	 */
	static String updateUrl = PointServerUtils.baseUrl+"updatePthGoodsOrder.do";

	public static void updateGoodsOrder(final Context context,GoodsOrder item,RequestCallBack<String> newCallback) {
		HttpUtils_2 httpUtils = new HttpUtils_2();
        LogUtil.v("update pthString :"+item.toString());
        // Reassigning the static field also changes the URL that later calls of the two-argument
        // overload use.
        updateUrl = PointServerUtils.getBaseUrl(context)+"updatePthGoodsOrder.do";
        // status is concatenated as it is, while every other field goes through utf8Encode.
        String endUrl = updateUrl+"?userId="+ StringUtil.utf8Encode(PointManager.getUserId(context))
				+"&goodsId="+StringUtil.utf8Encode(item.getGoodsId())+"&goodsName="+StringUtil.utf8Encode(item.getGoodsName())
                +"&goodsPoints="+StringUtil.utf8Encode(item.getGoodsPoints())+"&goodsIcon="+StringUtil.utf8Encode(item.getGoodsIcon())
                +"&orderTime="+StringUtil.utf8Encode(item.getOrderTime())+"&receiverAddress="+StringUtil.utf8Encode(item.getReceiverAddress())
				+"&receiverName="+StringUtil.utf8Encode(item.getReceiverName())+"&status="+item.getStatus()+"&cpCode="+StringUtil.utf8Encode(item.getCpCode())
				+"&receiverMobile="+StringUtil.utf8Encode(item.getReceiverMobile())+"&receiverQQ="+StringUtil.utf8Encode(item.getReceiverQQ())
				+"&receiverMail="+StringUtil.utf8Encode(item.getReceiverMail())+"&orderId="+StringUtil.utf8Encode(item.getOderId());
        LogUtil.v("update url:"+endUrl);
		RequestParams params = new RequestParams("UTF-8");
        params.setHeader("charset" , "UTF-8");
		httpUtils.send(HttpRequest.HttpMethod.GET,endUrl,params,newCallback);
	}
	public static void updateGoodsOrder(Context context,GoodsOrder item) {
			HttpUtils_2 httpUtils = new HttpUtils_2();
            LogUtil.v("update pthString :"+item.toString());
            String endUrl = updateUrl+"?userId="+StringUtil.utf8Encode(PointManager.getUserId(context))
				+"&goodsId="+StringUtil.utf8Encode(item.getGoodsId())+"&goodsName="+StringUtil.utf8Encode(item.getGoodsName())
                +"&goodsPoints="+StringUtil.utf8Encode(item.getGoodsPoints())+"&goodsIcon="+StringUtil.utf8Encode(item.getGoodsIcon())
                +"&orderTime="+StringUtil.utf8Encode(item.getOrderTime())+"&receiverAddress="+StringUtil.utf8Encode(item.getReceiverAddress())
				+"&receiverName="+StringUtil.utf8Encode(item.getReceiverName())+"&status="+item.getStatus()+"&cpCode="+StringUtil.utf8Encode(item.getCpCode())
				+"&receiverMobile="+StringUtil.utf8Encode(item.getReceiverMobile())+"&receiverQQ="+StringUtil.utf8Encode(item.getReceiverQQ())
				+"&receiverMail="+StringUtil.utf8Encode(item.getReceiverMail())+"&orderId="+StringUtil.utf8Encode(item.getOderId());
            LogUtil.v("update url:"+endUrl);
			RequestParams params = new RequestParams("UTF-8");
			params.setHeader("charset" , "UTF-8");

			// Nothing is returned to the caller; the callback only logs the response or the
			// failure cause, and onStart and onLoading do nothing.
			httpUtils.send(HttpRequest.HttpMethod.GET, endUrl, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					LogUtil.v("goods update result:"+responseInfo.toString());

				}

				@Override
				public void onFailure(HttpException e, String s) {
					// Logs e.getCause() rather than the message string s.
					LogUtil.e("update failed :",e.getCause());
				}
			});
	}
}
