/*
 * Shows the name and details of the goods held in GoodsDetailsActivity.showGoods, with a back
 * button that closes the screen.
 */
package com.velneno.korean;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pribevo.utils.MActivity;
import com.pribevo.utils.StatusBarUtils;

/**
 * VIP资料: shows the exchanged download goods (GoodsDetailsActivity.showGoods), whose details hold
 * where to get the materials.
 */
public class VipMaterailsActivity extends MActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vip_materails);
		StatusBarUtils.setSetBarColor(true);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// With no goods set, the screen stays open and its text views are left as the layout
		// defines them.
		if (GoodsDetailsActivity.showGoods != null) {
			((TextView) findViewById(R.id.goodsName)).setText(GoodsDetailsActivity.showGoods.getGoodsName());
			((TextView) findViewById(R.id.goodsDetails)).setText(GoodsDetailsActivity.showGoods.getGoodsDetails());
		}
	}
}
