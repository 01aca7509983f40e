/*
 * Collects the recipient name, address, phone, mail and qq for the order held in the static
 * goodsOrder, validates them, copies them onto that order and posts it with
 * GoodsOrderServerUtils.updateGoodsOrder. The caller must set goodsOrder before the submit button
 * is pressed, because the submit handler writes into it directly. If the response body contains
 * "success", the order is saved through GoodsOderManager and the success dialog finishes the
 * activity. A rejected body or a network failure re-enables the button for a retry, and dismissing
 * the warning dialog sets isCanFinish. The hardware back key only shows a toast, so the screen is
 * left through the on-screen back view's dialog or the success dialog.
 */
package com.velneno.korean;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.trinea.android.common.util.StringUtils;

import com.pribevo.data.GoodsOderManager;
import com.pribevo.utils.GoodsOrderServerUtils;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.MActivity;
import com.pribevo.utils.StatusBarUtils;
import com.pribevo.utils.UmengUtils;
import com.pribevo.utils.Utils;
import com.pribevo.vo.GoodsOrder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class EditAddressActivity extends MActivity {
	private Button btnSubmit;
	private ListView orderList;
	private EditText edtName;
	private EditText edtAddress;
	private EditText edtMobile;
	private EditText edtMail;
	private EditText edtQQ;
	private ProgressBar progress;
	/**
	 * The order this screen edits. It is static, so it is filled in before the activity starts and
	 * every submit writes into and sends the same object.
	 */
	public static GoodsOrder goodsOrder;
	/**
	 * Becomes true only when a failed-submit warning is dismissed; onKeyDown reads it to pick its
	 * toast. Being static, it keeps its value across instances of this activity.
	 */
	public static boolean isCanFinish;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.point_order_address);

		initView();
		StatusBarUtils.setSetBarColor(true);
		// The on-screen back view warns that goods cannot be sent without an address. Its cancel
		// button ("先不填写") finishes the activity, and confirm only dismisses the dialog so the user
		// stays on the form.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new SweetAlertDialog(EditAddressActivity.this, SweetAlertDialog.WARNING_TYPE)
		        .setTitleText("请务必填写")
		        .setCustomCancleButton(R.drawable.btn_cancel)
				.setCustomConfirmButton(R.drawable.btn_confirm)
		        .setContentText("您未提交收货地址信息，我们无法给你寄送商品，请先填写"
		        		)
		        .setConfirmText("确认")
		        .setCancelText("先不填写")
		        .showCancelButton(true)
		        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						EditAddressActivity.this.finish();
					}
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
			}
		}).show();
			}
		});
	}

	private void initView() {

		edtName = (EditText) findViewById(R.id.recName);
		edtAddress = (EditText) findViewById(R.id.recAddress);
		edtMobile = (EditText) findViewById(R.id.recMobile);
		edtQQ = (EditText) findViewById(R.id.recQQ);
		edtMail = (EditText) findViewById(R.id.recMail);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		progress = (ProgressBar) findViewById(R.id.updateProgress);
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Plain spaces are removed before validation, so a field holding only spaces
				// counts as blank. The values sent also lose inner spaces: "12 34" is submitted as
				// "1234".
				String name = edtName.getText().toString().replace(" ", "");
				String address = edtAddress.getText().toString().replace(" ", "");
				String mobile = edtMobile.getText().toString().replace(" ", "");
				String mail = edtMail.getText().toString().replace(" ", "");
				String qq = edtQQ.getText().toString().replace(" ", "");
				
				// Checks run in order and the first blank field shows its toast and stops the
				// submit. Mail is never checked, so it may be sent empty. Network availability is
				// tested only after all required fields pass.
				if(StringUtils.isBlank(name)) {
					Utils.showToast(getApplicationContext(), "收件人姓名不能为空");
				} else if(StringUtils.isBlank(address)) {
					Utils.showToast(getApplicationContext(), "收货地址不能为空");
				} else if(StringUtils.isBlank(mobile)) {
					Utils.showToast(getApplicationContext(), "联系电话不能为空");
				} else if(StringUtils.isBlank(qq)) {
					Utils.showToast(getApplicationContext(), "qq不能为空");
				} else if(!Utils.isNetok(getApplicationContext())) {
					Utils.showToast(getApplicationContext(), "网络未开启，无法提交，请先开启网络！");
				} else {
					
					goodsOrder.setReceiverAddress(address);
					goodsOrder.setReceiverMail(mail);
					goodsOrder.setReceiverMobile(mobile);
					goodsOrder.setReceiverName(name);
					goodsOrder.setReceiverQQ(qq);
					
					if(goodsOrder != null) {
						// Logs an analytics event with the goods id and the receiver details just
						// entered.
						UmengUtils.onEvent(getApplicationContext(), "oder_info", "id:" + goodsOrder.getGoodsId() + ",adress:" + goodsOrder.getReceiverAddress() + ",name:" + goodsOrder.getReceiverName() + ",phone:" + goodsOrder.getReceiverMobile() + ",qq:" + goodsOrder.getReceiverQQ());
					}
					
					// The button is disabled while the request is in flight so repeated taps
					// cannot send duplicate updates. Both callbacks re-enable it.
					progress.setVisibility(View.VISIBLE);
					btnSubmit.setText("提交中，请稍等");
					btnSubmit.setEnabled(false);
					btnSubmit.setClickable(false);
					
					GoodsOrderServerUtils.updateGoodsOrder(getApplicationContext(),goodsOrder,new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtil.v("update success msg:" + responseInfo.result);
							
							// Success is decided by the body containing "success", not by the HTTP
							// status. Any reply without that word takes the retry branch below.
							if(responseInfo != null && responseInfo.result.contains("success")) {
								progress.setVisibility(View.INVISIBLE);
								btnSubmit.setText("提交成功");
								
								// The order is stored locally only after the server has accepted
								// it.
								GoodsOderManager.saveOder(EditAddressActivity.this, goodsOrder);
								
								btnSubmit.setEnabled(true);
								btnSubmit.setClickable(true);
								
								// The success dialog has no cancel button, and confirming it
								// closes this screen.
								new SweetAlertDialog(EditAddressActivity.this, SweetAlertDialog.SUCCESS_TYPE)
		        				.setTitleText("提交成功")
		        				.setCustomCancleButton(R.drawable.btn_cancel)
		    					.setCustomConfirmButton(R.drawable.btn_confirm)
		        				.setContentText("配送信息提交成功，我们将在5个工作日内寄出商品！")
		        				.setConfirmText("确认")
		        				.showCancelButton(false)
		        				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										sDialog.dismiss();
										EditAddressActivity.this.finish();
									}
								}).show();
								
							} else {
								// A reply without "success" restores the button with a retry
								// label, records a failure event and shows a warning whose confirm
								// sets isCanFinish.
								progress.setVisibility(View.INVISIBLE);
								btnSubmit.setText("重新提交");
								
								btnSubmit.setEnabled(true);
								btnSubmit.setClickable(true);
								
								if(goodsOrder != null) {
									UmengUtils.onEvent(getApplicationContext(), "update_failed_order", "id:" + goodsOrder.getGoodsId() + ",adress:" + goodsOrder.getReceiverAddress() + ",name:" + goodsOrder.getReceiverName() + ",phone:" + goodsOrder.getReceiverMobile() + ",qq:" + goodsOrder.getReceiverQQ());
								}
								
								new SweetAlertDialog(EditAddressActivity.this, SweetAlertDialog.WARNING_TYPE)
			        			.setTitleText("提交失败")
			        			.setCustomCancleButton(R.drawable.btn_cancel)
		    					.setCustomConfirmButton(R.drawable.btn_confirm)
			        			.setContentText("请联系客户qq：100000000")
			        			.setConfirmText("确认")
			        			.showCancelButton(false)
			        			.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										sDialog.dismiss();
										isCanFinish = true;
									}
								}).show();
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							// A transport failure follows the same path as a rejected reply: stop
							// the progress bar, enable retry, log the event and show the warning.
							LogUtil.v("update failed msg:" + msg);
							progress.setVisibility(View.INVISIBLE);
							
							progress.setVisibility(View.INVISIBLE);
							
							btnSubmit.setText("重新提交");
							btnSubmit.setEnabled(true);
							btnSubmit.setClickable(true);
							
							UmengUtils.onEvent(getApplicationContext(), "update_failed_order", "id:" + goodsOrder.getGoodsId() + ",adress:" + goodsOrder.getReceiverAddress() + ",name:" + goodsOrder.getReceiverName() + ",phone:" + goodsOrder.getReceiverMobile() + ",qq:" + goodsOrder.getReceiverQQ());
							
							new SweetAlertDialog(EditAddressActivity.this, SweetAlertDialog.WARNING_TYPE)
			        		.setTitleText("提交失败")
			        		.setCustomCancleButton(R.drawable.btn_cancel)
							.setCustomConfirmButton(R.drawable.btn_confirm)
			        		.setContentText("请联系客户qq：100000000")
			        		.setConfirmText("确认")
			        		.showCancelButton(false)
			        		.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									isCanFinish = true;
									sDialog.dismiss();
								}
							}).show();
						}
					});
				}
			}
		});
	}
	
	/**
	 * The back key never reaches super.onKeyDown. It only shows a toast: before any failed submit
	 * it asks the user to finish the form, and after one it says the address was not saved. All
	 * other keys use the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOK = false;
		
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(!isCanFinish) {
				Utils.showToast(getApplicationContext(), "您还没有填写完收货地址信息，请先填写完毕，否则无法给您寄送商品！");
			} else {
				Utils.showToast(getApplicationContext(), "您地址信息未填写成功，请重新填写，或联系客服！");
			}
		} else {
			isOK = super.onKeyDown(keyCode, event);
		}
		return isOK;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
