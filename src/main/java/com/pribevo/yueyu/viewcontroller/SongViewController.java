/*
 * Drives a singer list whose header is an auto-rotating banner pager with a row of position dots.
 * The constructor starts a five-second Handler loop that advances mViewPager, so initView, which
 * creates the pager, needs to run before the first tick. initView inflates the header, loads the
 * singer list from SongDataManager, builds one banner page and one dot per image, and attaches
 * both adapters and the page listener. List rows and banner taps both go through
 * openSelectActivity, which opens SongListActivity for a singer or shows the point dialog.
 */
package com.pribevo.yueyu.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velneno.korean.R;
import com.velneno.korean.SongListActivity;
import com.pribevo.adapter.SongSingerAdapter;
import com.pribevo.data.SongDataManager;
import com.pribevo.utils.PointManager;
import com.pribevo.vo.SongMain;

import java.util.ArrayList;

public class SongViewController implements AdapterView.OnItemClickListener {
	private View songView;
	private Activity context;
	private ListView lv_singer;
	/**
	 * This is static so refreshAdapter() can reach it without an instance. Each setAdapter call
	 * replaces it with one built for the current controller's songMainsList.
	 */
	private static SongSingerAdapter adapter;
	private ArrayList<SongMain> songMainsList;
	private SongDataManager songDataManager;
	private ViewPager mViewPager;
	private ArrayList<ImageView> imageList;
	/**
	 * Page order and dot order both follow this array, and its length of four drives the
	 * wrap-around in handleMessage.
	 */
	private int[] imgIds = new int[] { R.drawable.song_banner_4, R.drawable.song_banner_1,
			R.drawable.song_banner_2, R.drawable.song_banner_3 };
	private static AdsPagerAdapter adsAdapter;
	private int oldPosition = 0;
	private int currentItem;// 当前图片的索引号
	private final int HANDLE_MSG_SWITCH=0;
	/**
	 * Starts at 0 to match the first dot, which initViewPagerData creates enabled.
	 */
	private int lastPointPosition;
	private LinearLayout mPointGroup;
	private LinearLayout ll_mark;

	// 每5秒切换到下一张广告图
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// Returning here without posting a new message ends the rotation loop for good.
			if (context.isFinishing()) {
				return;
			}
			// Example: from the last banner, currentItem 3, (3 + 1) % 4 gives 0, so rotation wraps
			// to the first banner; setCurrentItem then fires onPageSelected, which moves the dot
			// highlight.
			currentItem = ( currentItem + 1 )% imgIds.length;
			mViewPager.setCurrentItem(currentItem);
			Message msgs=new Message();
			msgs.what=HANDLE_MSG_SWITCH;
			// The handler reschedules itself, so rotation continues every 5 seconds until the
			// activity finishes.
			handler.sendMessageDelayed(msgs, 5000);
		}
	};
	public SongViewController(Activity context,View mainView) {
		this.songView = mainView;
		this.context = context;
		Message msg=new Message();
		msg.what=HANDLE_MSG_SWITCH;
		handler.sendMessageDelayed(msg, 5000);
	}

	public void initView() {
		LinearLayout   headerView =(LinearLayout)((LayoutInflater) context.getSystemService(
		        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.song_main_header, null);

		mViewPager = (ViewPager) headerView.findViewById(R.id.adsViewPager);
		mPointGroup = (LinearLayout) headerView.findViewById(R.id.point_group);
		ll_mark = (LinearLayout) headerView.findViewById(R.id.ll_mark);
		lv_singer = (ListView) songView.findViewById(R.id.lv_singer);
		lv_singer.setOnItemClickListener(this);
		// The header is added before setAdapter() attaches the list adapter, and it takes list
		// position 0, which is why openSelectActivity subtracts one.
		lv_singer.addHeaderView(headerView);
		imageList = new ArrayList<ImageView>();
		// Order matters: songMainsList must exist before setAdapter builds the SongSingerAdapter,
		// and imageList and the dots must be filled before the pager counts pages and the page
		// listener indexes dots.
		getSongData();
		initViewPagerData();
		setAdapter();
		setListener();
	}

	private void getSongData() {
		songMainsList=new ArrayList<SongMain>();
		songDataManager=new SongDataManager(context);
		songMainsList=songDataManager.getSongMainData();
	}

	/**
	 * 绑定监听器
	 */
	private void setListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 1.把对应位置的点点高亮
				mPointGroup.getChildAt(position).setEnabled(true);

				// 2.把上一个位置的点点设为默认状态
				mPointGroup.getChildAt(lastPointPosition).setEnabled(false);

				lastPointPosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}
		});
	}

	/**
	 * 初始化适配器
	 */
	private void setAdapter() {
		adsAdapter = new AdsPagerAdapter();
		mViewPager.setAdapter(adsAdapter);
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each touch cancels the pending switch and posts a fresh one, so auto-rotation
				// resumes five seconds after the last touch; returning false leaves the swipe to
				// the ViewPager.
				handler.removeMessages(HANDLE_MSG_SWITCH);
				Message msg=new Message();
				msg.what=HANDLE_MSG_SWITCH;
				handler.sendMessageDelayed(msg, 5000);
				return false;
			}
		});
		// A new adapter is created for this instance, using its context and list.
		adapter = new SongSingerAdapter(context, songMainsList);
		lv_singer.setAdapter(adapter);
	}

	public void refreshAdsAdapter(){
		if(adsAdapter!=null){
			adsAdapter.notifyDataSetChanged();
		}
	}
	
	private void initViewPagerData() {
		for (int i = 0; i < imgIds.length; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(imgIds[i]);
			imageList.add(imageView);

			// 初始化点点
			ImageView point = new ImageView(context);
			LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			parmas.rightMargin = 20;
			point.setLayoutParams(parmas);
			point.setBackgroundResource(R.drawable.point_bg);
			if (i == 0) {
				point.setEnabled(true);
			} else {
				point.setEnabled(false);
			}
			mPointGroup.addView(point);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on the banner header row are ignored here; banner taps are handled by the page
		// click listeners instead.
		if (position < lv_singer.getHeaderViewsCount()) {
			return;
		}
		openSelectActivity(position);
	}

	private void openSelectActivity(int position) {
		// List position p maps to songMainsList index p - 1 because of the single header; tapping
		// position 3, for example, reads entry 2. Access is granted when PointManager reports the
		// singer active or the user is pro.
		if (PointManager.isactive(songMainsList.get(position - 1).getSinger())||PointManager.isProUser()) {
				Intent intent = new Intent(context,
						SongListActivity.class);
				
				String singer=songMainsList.get(position - 1).getSinger();
				String image=songMainsList.get(position - 1).getImage();
				intent.putExtra("singer", singer);
				intent.putExtra("image", image);
				context.startActivity(intent);
		} else {
			PointManager.showPointDialog(
						context,
						songMainsList.get(position - 1).getSinger(),
						songMainsList.get(position-1).getSinger());
		}
	}

	public static void refreshAdapter() {
		if (adapter != null) {
			adapter.resetPro();;
			adapter.notifyDataSetChanged();
		}
	}

	public class AdsPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are the same ImageView instances from imageList, reused rather than recreated,
			// so each must be removed here before instantiateItem can add it again, since a View
			// can have only one parent.
			container.removeView((View) imageList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = imageList.get(position);
			container.addView(view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						// Adding one cancels the header offset in openSelectActivity, so banner
						// page i opens singer entry i; for example, page 0 reads
						// songMainsList.get(0).
						openSelectActivity((position + 1));
				}
			});
			return view;
		}
	}
}
