/*
 * Shows the point-mall banner as ViewPager pages, one per goods id in
 * MyApplication.pointMallBannerGoodsIds, with the page count fixed when the adapter is built. Each
 * page looks up its goods in MyApplication.allGoods, loads the banner image from a remote url or a
 * drawable name, and opens a goods screen on tap. The tapped goods reach that screen through the
 * static GoodsDetailsActivity.showGoods. Calling destory drops the count to zero; because
 * getItemPosition returns POSITION_NONE, every page is then removed.
 */
package com.pribevo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velneno.korean.GoodsDetailsActivity;
import com.velneno.korean.MyApplication;
import com.velneno.korean.R;
import com.velneno.korean.VipMaterailsActivity;
import com.pribevo.data.GoodsOderManager;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.PointManager;
import com.pribevo.utils.Utils;
import com.pribevo.utils.VollyManager;
import com.pribevo.vo.GoodsInfo;
import com.pribevo.vo.GoodsOrder;

public class PointMallBannerAdapter extends PagerAdapter implements OnClickListener{

	
	private Activity context;
	private int size;

	
	
	public PointMallBannerAdapter(Activity activity) {
		super();
		context = activity;
		// The count is read only once, here, so ids added to the shared list later are not shown
		// until a new adapter is made.
		size = MyApplication.pointMallBannerGoodsIds.size();
		LogUtil.v("banerSize：" + size);
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((RelativeLayout) view);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	
	@Override
	public int getCount() {
		
		return size;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		ViewPager viewPager =  ( ViewPager) collection;
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				RelativeLayout definitionListLayout = (RelativeLayout) mLayoutInflater
				  .inflate(R.layout.point_mall_topbanner_pager_item, null);
				
				ImageView adsBg = (ImageView) definitionListLayout.findViewById(R.id.adsIamge);
				
				// A missing entry still yields a page, but no image is set on it and a tap on it
				// does nothing.
				final GoodsInfo goodsInfo = MyApplication.allGoods.get(MyApplication.pointMallBannerGoodsIds.get(position));
				if(goodsInfo == null){
					LogUtil.v("banner info is null, id: " + MyApplication.pointMallBannerGoodsIds.get(position));
					LogUtil.v("allGoods size " + MyApplication.allGoods.size());
				} else {
					String url = MyApplication.allGoods.get(MyApplication.pointMallBannerGoodsIds.get(position)).getBannerUrl();
					LogUtil.v("pointmall top url:" + url);
					// An "http" prefix means a remote image, and any other non-null value is taken
					// as a drawable resource name; a null url leaves the image view as inflated.
					if(url != null && url.startsWith("http")){
						VollyManager.displayImg(adsBg, url, context);
					} else if(url != null){
						adsBg.setImageResource(Utils.getDrawableResIdByName(context, url));
				
					}
				}
				definitionListLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Taps on goods where isWZFGoods is true do nothing.
						// Taps on pages with no goods entry do nothing either.
						if(goodsInfo != null && !goodsInfo.isWZFGoods()){
							GoodsOrder order = GoodsOderManager.getSavedOderByGoodsId(context, goodsInfo.getGoodsId());
							// VipMaterailsActivity opens when the saved order or pro status marks
							// this page's goods as download goods. Otherwise the details page opens.
							if((order != null && order.isDownloadGoods()) || (PointManager.isProUser() && goodsInfo.isDownloadGoods())){
								// The target screen reads the goods from this static field rather
								// than from the intent, so it must be set before startActivity.
								GoodsDetailsActivity.showGoods = goodsInfo;
								context.startActivity(new Intent(context, VipMaterailsActivity.class));
							} else {
								GoodsDetailsActivity.showGoods = goodsInfo;
								context.startActivity(new Intent(context, GoodsDetailsActivity.class));
							}
						}
					}
				});
		
				// The page itself is returned as the key object, which is why isViewFromObject can
				// compare by identity and destroyItem can cast it back to RelativeLayout.
				viewPager.addView(definitionListLayout);
		return definitionListLayout;
	}

	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
		// existing ones, which destory relies on to clear the pager.
		return POSITION_NONE;
	}

	 @Override
	    public Parcelable saveState() {
	        // Returning null means the adapter gives the pager no saved state to restore.
	        return null;
	    }
	
	 
	 public void destory(){
			size = 0;
			notifyDataSetChanged();
		}

}
