/*
 * Image-and-button dialog whose fluent setters only store fields, which onCreate reads once when
 * the dialog is first shown. All setters must therefore run before show(). Cancel dismisses the
 * dialog. The owning activity must forward its own onResume to this dialog's onResume for the
 * close check to run.
 */
package com.pribevo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneno.korean.R;

/**
 * 开启模块(安装应用)对话框: the confirm button opens the app wall; when the user comes back
 * (onResume) with enough apps installed, the dialog closes.
 */
public class PointAcitiveDialog extends Dialog {

	private String titleText, contentText, cancelText, confirmText;
	private int confirmButtonRes, imageAnimRes;
	/**
	 * True by default, so the cancel button shows unless showCancelButton(false) is called.
	 */
	private boolean showCancel = true;

	public PointAcitiveDialog(Context context, int alertType) {
		super(context, R.style.old_point_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_point_dialog);
		((TextView) findViewById(R.id.title_text)).setText(titleText);
		((TextView) findViewById(R.id.content_text)).setText(contentText);
		// 0 means no image was set, and the layout's own image is left as it is.
		if (imageAnimRes != 0) {
			ImageView image = (ImageView) findViewById(R.id.custom_image);
			image.setImageResource(imageAnimRes);
			Drawable d = image.getDrawable();
			// Only an AnimationDrawable is started; any other drawable is just displayed.
			if (d instanceof AnimationDrawable) {
				((AnimationDrawable) d).start();
			}
		}
		Button cancel = (Button) findViewById(R.id.cancel_button);
		cancel.setText(cancelText);
		// GONE, not INVISIBLE, so the hidden cancel button takes no space in the layout.
		cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button confirm = (Button) findViewById(R.id.confirm_button);
		confirm.setText(confirmText);
		// 0 keeps the confirm button's background from the layout.
		if (confirmButtonRes != 0) {
			confirm.setBackgroundResource(confirmButtonRes);
		}
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the owner activity if one was set, otherwise the context if it is an
				// Activity. With neither, the click does nothing.
				if (getOwnerActivity() != null || getContext() instanceof Activity) {
					AdsUtils.showAppWall(getOwnerActivity() != null ? getOwnerActivity() : (Activity) getContext());
				}
			}
		});
	}

	/**
	 * 从应用墙回来: 已安装够数量则关闭
	 */
	public void onResume() {
		// Dismisses only while showing and once the installed count reaches the required count,
		// for example 3 installed against a need of 3.
		if (isShowing() && AdsUtils.getAlreadyInstalled() >= AdsUtils.initNeedInstallAppNum) {
			dismiss();
		}
	}

	public PointAcitiveDialog setTitleText(String text) {
		titleText = text;
		return this;
	}

	public PointAcitiveDialog setContentText(String text) {
		contentText = text;
		return this;
	}

	public PointAcitiveDialog setCancelText(String text) {
		cancelText = text;
		return this;
	}

	public PointAcitiveDialog setConfirmText(String text) {
		confirmText = text;
		return this;
	}

	public PointAcitiveDialog setCustomConfirmButton(int resId) {
		confirmButtonRes = resId;
		return this;
	}

	public PointAcitiveDialog setCustomImageAnim(int resId) {
		imageAnimRes = resId;
		return this;
	}

	public PointAcitiveDialog showCancelButton(boolean show) {
		showCancel = show;
		return this;
	}
}
