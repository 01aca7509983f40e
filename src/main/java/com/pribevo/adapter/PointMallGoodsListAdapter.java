/*
 * Fills a list of point-mall goods from MyApplication.bottomGoods, with the row count fixed when
 * the adapter is built. getView reuses rows through ViewHolder and shows each goods' name, price
 * in 学币 and icon. It wires both the row and its inner goodsLayer to open GoodsDetailsActivity. The
 * chosen goods reach that screen through the static GoodsDetailsActivity.showGoods, not through
 * the intent. Calling destory zeroes the count, so the list empties on the next refresh.
 */
package com.pribevo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneno.korean.GoodsDetailsActivity;
import com.velneno.korean.MyApplication;
import com.velneno.korean.R;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.Utils;
import com.pribevo.utils.VollyManager;
import com.pribevo.vo.GoodsInfo;

/**
 * 积分商城商品列表适配器
 */
public class PointMallGoodsListAdapter extends BaseAdapter {

	protected Activity context;
	private int size = 0;
	ImageView imageView;
	
	public PointMallGoodsListAdapter(Activity context) {
		this.context = context;
		size = MyApplication.bottomGoods.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GoodsInfo goodsInfo;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Even positions (0, 2, 4) inflate the layout with a divider and odd positions inflate
			// the plain layout. This choice is made only when a new row is inflated, so a recycled
			// row keeps the layout it was built with.
			if (position % 2 == 0) {
				convertView = (LinearLayout) inflater.inflate(R.layout.point_mall_list_item_with_divider, null);
			} else {
				convertView = (LinearLayout) inflater.inflate(R.layout.point_mall_list_item, null);
			}
			holder.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
			holder.goodsIcon = (ImageView) convertView.findViewById(R.id.goodsIcon);
			holder.goodsPoint = (TextView) convertView.findViewById(R.id.goodsPoint);
			holder.goodsLayer = (LinearLayout) convertView.findViewById(R.id.goodsLayer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Data is read by position from the shared list, so that list must still hold at least as
		// many entries as the count taken in the constructor.
		goodsInfo = MyApplication.bottomGoods.get(position);
		if(goodsInfo != null){
			String iconUrl = goodsInfo.getIconUrl();
			holder.goodsName.setText(goodsInfo.getGoodsName());
			// For example, 300 points shows as "300学币".
			holder.goodsPoint.setText(goodsInfo.getPoints() + "学币");
			// An "http" url loads remotely. Any other non-null value is a drawable resource name.
			// A null url clears the icon a recycled row last held.
			if(iconUrl != null && iconUrl.startsWith("http")){
				VollyManager.displayImg(holder.goodsIcon, iconUrl, context);
			} else if(iconUrl != null){
				holder.goodsIcon.setImageResource(Utils.getDrawableResIdByName(context, iconUrl));
			} else {
				holder.goodsIcon.setImageDrawable(null);
			}
		} else {
			LogUtil.v("pointmall goods is null");
		}
	
		
		
		// The whole row and goodsLayer get the same action, so a tap on either one opens the
		// details screen for this row's goods. The intent carries an empty bundle and has NEW_TASK
		// set.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Intent itent1 = new Intent(context,GoodsDetailsActivity.class);
				itent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				itent1.putExtras(bundle);
				// This must be set before the screen starts, because the screen reads the goods
				// from this static field.
				GoodsDetailsActivity.showGoods = goodsInfo;
				context.startActivity(itent1);					
			} 
		});
		
		holder.goodsLayer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Intent itent1 = new Intent(context,GoodsDetailsActivity.class);
				itent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				itent1.putExtras(bundle);
				GoodsDetailsActivity.showGoods = goodsInfo;
				context.startActivity(itent1);					
			} 
		});

		return convertView;
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the GoodsInfo, so callers that need the goods must read
		// bottomGoods.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		TextView goodsName;
		ImageView goodsIcon;
		TextView goodsPoint;
		LinearLayout goodsLayer;
	}

	/**
	 * Zeroes the count and notifies, so the list shows no rows afterwards.
	 */
	public void destory(){
		size = 0;
		notifyDataSetChanged();
	}

}
