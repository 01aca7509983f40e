/*
 * Lists the user's saved goods orders, which GoodsOderManager reads once when the screen is
 * created.
 */
package com.velneno.korean;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.pribevo.adapter.GoodsOrderListAdapter;
import com.pribevo.data.GoodsOderManager;
import com.pribevo.utils.MActivity;
import com.pribevo.utils.StatusBarUtils;

/**
 * 我的兑换记录: the saved goods orders.
 */
public class MyOrderActivity extends MActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_order);
		StatusBarUtils.setSetBarColor(true);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView orderList = (ListView) findViewById(R.id.orderList);
		// With no orders, the list is hidden and the emptyTxt view shows instead. The list does
		// not reload on resume, so orders added later appear only after the screen is reopened.
		orderList.setEmptyView(findViewById(R.id.emptyTxt));
		orderList.setAdapter(new GoodsOrderListAdapter(this, GoodsOderManager.getOrderList(this)));
	}
}
