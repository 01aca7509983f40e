/*
 * Lets the user type a promo code and redeem it once for 100 points. Tapping the apply button
 * checks the network and that the input is not blank, then locks the button and shows the spinner.
 * userCoupon checks and redeems the code on a worker thread and reports back through myHandler,
 * which unlocks the button and shows the outcome on the main thread. The static isUseCoupon flag
 * records a successful redemption, and keyBoard opens or closes the soft keyboard after a short
 * delay on create, pause and destroy.
 */
package com.velneno.korean;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pribevo.utils.MActivity;
import com.pribevo.utils.PointManager;
import com.pribevo.utils.PointServerUtils;
import com.pribevo.utils.StatusBarUtils;
import com.pribevo.utils.StringUtil;
import com.pribevo.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class CouponActivity extends MActivity{
	private Button btnUseConpon;
	private EditText edtView;
	private RelativeLayout couponLayer;
	private ImageView editImg;
	private ProgressBar progress;
	/**
	 * Set to true only after a successful redemption and never reset in this class; being static,
	 * it outlives the activity.
	 */
	public static boolean isUseCoupon =false;
	
	//查询是否使用过优惠券
	private final int HANDLER_MEG_USED_COUPON=0;
	//使用优惠券成功
	private final int HANDLER_MEG_SUCCESS=1;
	//优惠券无效
	private final int HANDLER_MEG_FIALED=2;
	/**
	 * Created as a field on the UI thread, so handleMessage runs there even though the worker
	 * thread posts the messages; every message first restores the button and spinner that the
	 * click handler locked, whatever the outcome.
	 */
	public Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			progress.setVisibility(View.INVISIBLE);
			btnUseConpon.setText("确定");
			btnUseConpon.setEnabled(true);
			btnUseConpon.setClickable(true);
			switch ( msg.what ){
			case HANDLER_MEG_USED_COUPON:
				Utils.showToast(getApplicationContext(), "您目前只能使用一张优惠券");
				break;
			case HANDLER_MEG_SUCCESS:
				hideKeyboard();
				break;
			case HANDLER_MEG_FIALED:
				Utils.showToast(getApplicationContext(), "优惠券无效，请重新输入！");
				break;	
			}
			super.handleMessage( msg );
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.coupon);
		
		StatusBarUtils.setSetBarColor(true);
		
		edtView=(EditText) findViewById(R.id.edtInputCoupon);
		editImg=(ImageView) findViewById(R.id.eidtimg);
		couponLayer=(RelativeLayout) findViewById(R.id.couponLayer);
		edtView.addTextChangedListener(mEditTextWatcher);
		
		edtView.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
		    public void onFocusChange(View v, boolean hasFocus)
		    {
		        if (hasFocus)
		        {
		        	couponLayer.setBackgroundResource(R.drawable.redeemcode_inputbox_p);
		        	editImg.setBackgroundResource(R.drawable.redeemcode_icn_promocode_p);
		        }
		        else
		        {
		            // 此处为失去焦点时的处理内容
		        	editImg.setBackgroundResource(R.drawable.redeemcode_icn_promocode_n);
		        	couponLayer.setBackgroundResource(R.drawable.redeemcode_inputbox_n);
		        }
		    }
		});
		
		btnUseConpon=(Button) findViewById(R.id.btnApplyCoupon);
		progress=(ProgressBar) findViewById(R.id.progress);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				hideKeyboard();
				finish();
			}
		});
		btnUseConpon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(Utils.isNetok(getApplicationContext())){
					// Only blank input is rejected here; the six-character rule in
					// mEditTextWatcher changes the button's look but does not block a tap.
					if(StringUtil.isBlank(edtView.getText().toString())){
						Utils.showToast(getApplicationContext(), "您还未输入优惠码，请先输入！");
					}else{
						progress.setVisibility(View.VISIBLE);
						btnUseConpon.setText("查询中，请稍等！");
						// The button stays disabled until myHandler replies, so a second tap
						// cannot start a parallel redemption thread.
						btnUseConpon.setEnabled(false);
						btnUseConpon.setClickable(false);
						userCoupon();
					}
				}else{
					Utils.showToast(getApplicationContext(), "网络未开启，无法使用优惠码，请先开启网络！");
				}
			}
		});
		
		keyBoard(edtView, "open");
	}
	
	/**
	 * 使用优惠券
	 */
	private void userCoupon() {
		new Thread(new Runnable() {
			@Override
			public void run() {
			// A user already marked as having used a coupon is refused before the server is asked,
			// which limits each user to one coupon.
			if (PointServerUtils.getUser(getApplicationContext())!=null && PointServerUtils.getUser(getApplicationContext()).isUsedCoupon()) {
				Message msg=new Message();
				msg.what=HANDLER_MEG_USED_COUPON;
				myHandler.sendMessage(msg);
			} else {
				if (isCanUseCoupon(edtView.getText().toString())) {
					// The user is marked as used and credited 100 points before the success
					// message is sent, so reopening this screen and tapping again hits the
					// used-coupon branch.
					PointServerUtils.getUser(getApplicationContext()).setUsedCoupon(true);
					PointManager.addPoint(100, false);
					isUseCoupon=true;
					//发送成功标志
					Message msg=new Message();
					msg.what=HANDLER_MEG_SUCCESS;
					myHandler.sendMessage(msg);
					// finish is called from the worker thread right after posting; the queued
					// success message is still handled on the main thread, where it hides the
					// keyboard.
					finish();
				}else{
					Message msg=new Message();
					msg.what=HANDLER_MEG_FIALED;
					myHandler.sendMessage(msg);
				}
			}
			}
		}).start();
	}
	
	private boolean isCanUseCoupon(String coupon) {
		return PointServerUtils.userCoupon(getApplicationContext(), coupon);
	}
	
	public void hideKeyboard(){
		final InputMethodManager inputMethodManager = (InputMethodManager) edtView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);   
		inputMethodManager.hideSoftInputFromWindow(edtView.getWindowToken(), 0);
	}
	
	/**
	 * Defers the request by 300 ms on a Timer thread instead of calling the input method at once;
	 * status "open" shows the keyboard and any other string hides it. The task cancels its own
	 * timer, so each call fires once.
	 */
	public static void keyBoard(final EditText txtSearchKey,final String status) {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				InputMethodManager inputMethodManager = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);   
				if (status.equals("open")) {
					inputMethodManager.showSoftInput(txtSearchKey,
							InputMethodManager.SHOW_FORCED);
				} else {
					inputMethodManager.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
				}  
			}
		}, 300);
	}
	
	TextWatcher mEditTextWatcher = new TextWatcher() {

		private CharSequence temp;

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// Only the background changes: six or more characters, for example "ABC123", gets the
		// active look, while "ABC12" keeps the disabled look.
		public void afterTextChanged(Editable s) {
			if(edtView.getText().length()>=6){
				btnUseConpon.setBackgroundResource(R.drawable.btn_usecoupon);
			}else{
				btnUseConpon.setBackgroundResource(R.drawable.redeemcode_btn_enter_disabled);
			}
		}
	}; 
	
	@Override
	protected void onResume () {
		super.onResume();
	}
	
	@Override
	protected void onPause () {
		keyBoard(edtView, "close");
		super.onPause();
	}	
	
	@Override
	protected void onDestroy () {
		keyBoard(edtView, "close");
		super.onDestroy();
	}	
}
