/*
 * Dialog that offers either to unlock a learning module with points or to send the user to the
 * points screen. Callers set its texts, images and module through chained setters. These take
 * effect only if called before the dialog is first shown, because onCreate reads the fields once.
 * Unlocking checks the balance through PointManager, saves the reduced balance together with the
 * module name, and refreshes the main tab lists. The other button opens PointActivity.
 */
package com.velneno.korean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevo.utils.PointManager;
import com.pribevo.utils.Utils;
import com.pribevo.yueyu.viewcontroller.PointViewController;
import com.velneno.korean.fragment.MainFragmentTabActivity;

/**
 * 学币开启模块对话框: the cancel button ("开启") spends the module's points and opens it, the
 * confirm button ("获取学币") goes to the points center.
 */
public class PointDialog extends Dialog {

	/**
	 * Used for toasts and to start PointActivity.
	 */
	private Activity activity;
	/**
	 * Module name saved by PointManager when an unlock succeeds.
	 */
	private String modleName;
	/**
	 * Selects which price PointManager.getOneItemActiveNeedPoint returns.
	 */
	private boolean isTone;
	private String titleText, contentText, cancelText, confirmText;
	/**
	 * Resource ids where 0 means the layout's own background or image is kept.
	 */
	private int cancelButtonRes, confirmButtonRes, imageAnimRes;
	/**
	 * Defaults to true, so the unlock button shows unless showCancelButton(false) is called.
	 */
	private boolean showCancel = true;

	public PointDialog(Activity context, int alertType) {
		super(context, R.style.old_point_dialog);
		activity = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_point_dialog);
		((TextView) findViewById(R.id.title_text)).setText(titleText);
		((TextView) findViewById(R.id.content_text)).setText(contentText);
		// Only a non-zero resource replaces the image. If the resulting drawable is an
		// AnimationDrawable it is started here, because a frame animation does not play until
		// start is called.
		if (imageAnimRes != 0) {
			ImageView image = (ImageView) findViewById(R.id.custom_image);
			image.setImageResource(imageAnimRes);
			Drawable d = image.getDrawable();
			if (d instanceof AnimationDrawable) {
				((AnimationDrawable) d).start();
			}
		}
		Button cancel = (Button) findViewById(R.id.cancel_button);
		cancel.setText(cancelText);
		if (cancelButtonRes != 0) {
			cancel.setBackgroundResource(cancelButtonRes);
		}
		cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activeModle();
			}
		});
		Button confirm = (Button) findViewById(R.id.confirm_button);
		confirm.setText(confirmText);
		if (confirmButtonRes != 0) {
			confirm.setBackgroundResource(confirmButtonRes);
		}
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, then raises the shared flag on PointViewController before
				// PointActivity is started.
				dismiss();
				PointViewController.isNeedToShowPointLayer = true;
				activity.startActivity(new Intent(activity, PointActivity.class));
			}
		});
	}

	/**
	 * 用学币开启模块
	 */
	private void activeModle() {
		// Example: with 50 points and a price of 30, the balance becomes 20 and modleName is
		// saved. With 20 points the toast shows, nothing changes, and the dialog stays open.
		int needPoint = PointManager.getOneItemActiveNeedPoint(isTone);
		int currentPoint = PointManager.getCurrentPoint();
		if (currentPoint < needPoint) {
			Utils.showToast(activity, "学币不足，请先获取学币");
			return;
		}
		PointManager.setPointAndModle(currentPoint - needPoint, modleName);
		Utils.showToast(activity, "开启成功，祝你学习愉快！");
		dismiss();
		// Main tab lists are refreshed after the dialog closes so they show the module as
		// unlocked.
		MainFragmentTabActivity.refreshAllAdapter();
	}

	/**
	 * Every setter returns this, so a dialog can be configured in one chain before show().
	 */
	public PointDialog setModleName(String modleName) {
		this.modleName = modleName;
		return this;
	}

	public PointDialog setIsTone(boolean isTone) {
		this.isTone = isTone;
		return this;
	}

	public PointDialog setTitleText(String text) {
		titleText = text;
		return this;
	}

	public PointDialog setContentText(String text) {
		contentText = text;
		return this;
	}

	public PointDialog setCancelText(String text) {
		cancelText = text;
		return this;
	}

	public PointDialog setConfirmText(String text) {
		confirmText = text;
		return this;
	}

	public PointDialog setCustomCancleButton(int resId) {
		cancelButtonRes = resId;
		return this;
	}

	public PointDialog setCustomConfirmButton(int resId) {
		confirmButtonRes = resId;
		return this;
	}

	public PointDialog setCustomImageAnim(int resId) {
		imageAnimRes = resId;
		return this;
	}

	public PointDialog showCancelButton(boolean show) {
		showCancel = show;
		return this;
	}
}
