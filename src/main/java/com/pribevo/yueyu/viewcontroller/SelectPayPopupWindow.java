/*
 * Builds a payment chooser popup from the buy_popupwindow layout, routes taps on its buyAlipay and
 * buyWechat rows to the one listener the caller passes in, and closes itself when a touch is
 * released above the pop_layout box.
 */
package com.pribevo.yueyu.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.velneno.korean.R;

public class SelectPayPopupWindow extends PopupWindow {
	private RelativeLayout buyAlipayLayer;
	private RelativeLayout buyWechatLayer;
	private View mMenuView;
	public SelectPayPopupWindow(Activity context,View.OnClickListener itemsOnClick){
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.buy_popupwindow, null);
		buyAlipayLayer=(RelativeLayout) mMenuView.findViewById(R.id.buyAlipay);
		buyWechatLayer=(RelativeLayout) mMenuView.findViewById(R.id.buyWechat);
		// Both rows share one listener, so the caller tells them apart by the clicked view's id.
		buyAlipayLayer.setOnClickListener(itemsOnClick);
		buyWechatLayer.setOnClickListener(itemsOnClick);
		
		this.setContentView(mMenuView);
		//设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		//设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// getTop gives pop_layout's top edge in its parent's coordinates and getY is
				// relative to mMenuView, so a release with y above that edge, in the translucent
				// area over the box, dismisses the popup.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}				
				// Returning true on ACTION_DOWN is what lets the later ACTION_UP reach this
				// listener; touches that land on the clickable pay rows are consumed by those rows
				// instead.
				return true;
			}
		});

	}
}
