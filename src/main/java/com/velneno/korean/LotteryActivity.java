/*
 * Shows the lottery goods held in MyApplication.lotteryGoods, or closes with a toast when there is
 * none. Joining hands those goods to the goods details screen.
 */
package com.velneno.korean;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pribevo.utils.MActivity;
import com.pribevo.utils.StatusBarUtils;
import com.pribevo.utils.Utils;

/**
 * 学币抽奖: shows the lottery goods (MyApplication.lotteryGoods); taking part exchanges it on the
 * goods details screen.
 */
public class LotteryActivity extends MActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lottery);
		StatusBarUtils.setSetBarColor(true);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Both the goods and its id must be set. Otherwise the screen shows a not-started toast
		// and closes before any goods field is read, so the text lookups below never see null
		// goods.
		if (MyApplication.lotteryGoods == null || MyApplication.lotteryGoods.getGoodsId() == null) {
			Utils.showToast(this, "活动暂未开始，敬请期待");
			finish();
			return;
		}
		((TextView) findViewById(R.id.goodsName)).setText(MyApplication.lotteryGoods.getGoodsName());
		((TextView) findViewById(R.id.goodsPoint)).setText(MyApplication.lotteryGoods.getPoints() + "学币");
		((TextView) findViewById(R.id.goodsDetails)).setText(MyApplication.lotteryGoods.getGoodsDetails());
		findViewById(R.id.btnJoin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The goods travel through a static field rather than the intent, so the field
				// must be assigned before startActivity for the details screen to find them.
				GoodsDetailsActivity.showGoods = MyApplication.lotteryGoods;
				startActivity(new Intent(LotteryActivity.this, GoodsDetailsActivity.class));
			}
		});
	}
}
