/*
 * Shows a user's goods orders as list rows holding the points, the goods name, a status line and
 * an icon. The status text depends on whether the goods are downloadable and, for the others, on
 * the order status code. Tapping a row opens VipMaterailsActivity only for downloadable goods; for
 * other rows the tap does nothing.
 */
package com.pribevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneno.korean.R;
import com.velneno.korean.VipMaterailsActivity;
import com.pribevo.utils.Utils;
import com.pribevo.utils.VollyManager;
import com.pribevo.vo.GoodsOrder;

import java.util.List;

public class GoodsOrderListAdapter extends BaseAdapter {

	private Context context;
	private List<GoodsOrder> orderList;

	ImageView imageView ;

	
	public GoodsOrderListAdapter(Context context, List<GoodsOrder> list) {
		super();
		this.context = context;
		this.orderList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, and the cast assumes the row layout's root is a
			// RelativeLayout.
			RelativeLayout r  = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE  ) 
					) .inflate    
				       (R.layout.point_order_history_list_item  , null  );  
			convertView = r;

			holder.point = (TextView) convertView.findViewById(R.id.point);
			holder.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
			holder.status = (TextView) convertView.findViewById(R.id.txtOrderState);
			holder.goodsIcon = (ImageView) convertView.findViewById(R.id.goodsIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Declared final so the click listener below can capture this row's order.
		final GoodsOrder gooodsOrder = orderList.get(position);
		
		holder.point.setText(gooodsOrder.getGoodsPoints());
		// Downloadable goods always get the fixed success text, whatever their status code.
		if(gooodsOrder.isDownloadGoods()){
			holder.status.setText("状态：兑换成功！");
		}else{
			// Status 1 shows text that embeds getCpCode and allows two lines for it. Any other
			// code shows the fixed pending text.
			if(gooodsOrder.getStatus()==1){
				holder.status.setText("订单状态:已寄出(快递单号:" + gooodsOrder.getCpCode() + ")");
				holder.status.setMaxLines(2);
			}else{
				// The earlier setMaxLines(2) is not undone here, so a recycled row keeps its
				// two-line limit.
				holder.status.setText("订单状态:待寄出");
			}
		}
		holder.goodsName.setText(gooodsOrder.getGoodsName());
		String iconUrl = gooodsOrder.getGoodsIcon();
		// An icon starting with "http" is loaded over the network. Any other non-null value is
		// looked up as a drawable name. A null icon clears whatever image a recycled row last
		// held.
		if (iconUrl != null && iconUrl.startsWith("http")) {
			VollyManager.displayImg(holder.goodsIcon, iconUrl, context);
		} else if (iconUrl != null) {
			holder.goodsIcon.setImageResource(Utils.getDrawableResIdByName(context, iconUrl));
		} else {
			holder.goodsIcon.setImageDrawable(null);
		}
		
		// Setting the listener on every bind replaces the one a recycled row carried, so each row
		// acts on its current order.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(gooodsOrder.isDownloadGoods()){
					Intent intent = new Intent(context, VipMaterailsActivity.class);
					context.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list rather than an exception.
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the GoodsOrder; callers that need the order must index the
		// list they supplied.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		TextView status;
		TextView goodsName;
		TextView point;
		ImageView goodsIcon;
	}

}
