/*
 * Shows one dialog per ViewPager page, each page holding a title, a sentence list bound through
 * DialogListAdapter, a language toggle and a play/pause button. Playback state is static and
 * shared by all pages: clickId is the sentence being played or highlighted, and isPlaying says
 * whether a chain is running. Each page's list adapter and play button are stored by page position
 * in static maps. The click handlers look pages up by DialogActivity.viewPagerPosition, so they
 * act on whichever page is visible. Playback chains sentences: each completion advances clickId,
 * refreshes the lists and plays the next sentence, and the last one resets clickId to 0.
 */
package com.pribevo.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velneno.korean.DialogActivity;
import com.velneno.korean.R;
import com.pribevo.utils.PlayerManaer;
import com.pribevo.vo.Dialog;
import com.pribevo.vo.DialogData;
import com.pribevo.vo.DialogDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DialogAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {
	private Context context;
	public static	Button	btn_play_pause2;
	/**
	 * Holds the holder of the page instantiated most recently; it is one field for the whole
	 * adapter, not one per page.
	 */
	ViewHolder viewHolder;
	/**
	 * Keyed by page position and overwritten when a page is rebuilt; destroyItem leaves entries in
	 * place.
	 */
	public static Map<Integer,DialogListAdapter> adapters=new HashMap<Integer,DialogListAdapter>();
	private LayoutInflater inflater;
	private ArrayList<Dialog> dialogs;
	/**
	 * clickId is also read by DialogListAdapter.getView to pick the highlighted row, so any change
	 * needs a notifyDataSetChanged to show.
	 */
	public static int clickId = 0, currentPlayId = 0;
	private boolean isPlayingCantonese=true;
	/**
	 * Flipped by the play/pause button and forced to true while a chain advances; instantiateItem
	 * only resets clickId when this is false.
	 */
	public static boolean  isPlaying = false;
	/**
	 * Lets onItemClick reach the visible page's play button, because a row tap has no direct
	 * reference to it.
	 */
	public static	Map<Integer,Button> play_buttons=new HashMap<Integer,Button>();
	/** 播控按钮 */
	Map<Integer, DialogListAdapter> playAndPause_buttons = new HashMap<Integer, DialogListAdapter>();
	ArrayList<ArrayList<DialogDetail>> contents = new ArrayList<ArrayList<DialogDetail>>();
	public DialogAdapter() {

	}

	public DialogAdapter(Context context, ArrayList<Dialog> dialogs) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.dialogs = dialogs;
	}

	@Override
	public int getCount() {
		// One page per dialog; the list must be set through the two-argument constructor before
		// the pager asks for a count.
		return dialogs.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated page view itself as the page key.
		return view == object;
	}

	/**
	 * Only the view is removed; the page's entries in adapters and play_buttons stay until that
	 * position is instantiated again.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	
	DialogListAdapter mAdapter;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	private DialogData dialogData;

	@Override
	public Object instantiateItem(ViewGroup container,final int position) {
		// Rebuilding any page, including neighbours the ViewPager creates ahead, resets the shared
		// sentence index to 0 while nothing is playing.
		if (!isPlaying) {
			clickId = 0;
		}
		ViewGroup v = (ViewGroup) inflater.inflate(
				R.layout.course_dialog_item, null);
		if (v != null) {
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) v
					.findViewById(R.id.tv_dialog_title);
			viewHolder.btn_switchLanguage = (Button) v
					.findViewById(R.id.btn_switch_language);
			viewHolder.btn_play_pause = (Button) v
					.findViewById(R.id.btn_play_pause);
			viewHolder.lv_dialog = (ListView) v.findViewById(R.id.lv_dialog);
			Log.e("button",new Button(context).toString());
			Button button=viewHolder.btn_play_pause;
			play_buttons.put(position,  button);
			Log.e("play_buttons",play_buttons.toString());
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		// The page's position indexes dialogs directly, so the title, sentences and map keys all
		// share the same index.
		viewHolder.tv_title.setText(dialogs.get(position).getTitle());
		

		ArrayList<DialogDetail> arrayList1 = new ArrayList<DialogDetail>();
	

		ArrayList<DialogDetail> arrayList = new ArrayList<DialogDetail>();
		
		arrayList = (ArrayList<DialogDetail>) dialogs.get(position)
				.getCantonese();
		arrayList1=(ArrayList<DialogDetail>) dialogs.get(position)
				.getMandarin();
		
		
		// A fresh DialogData per page carries both language lists, and the list adapter sizes its
		// rows from the Cantonese one.
		dialogData = new DialogData();
		dialogData.setCantonese(arrayList);
		dialogData.setMandarin(arrayList1);
		mAdapter = new DialogListAdapter(context, dialogData);
	
		// Registering by position lets handlers refresh the visible page's list, whichever page
		// created them.
		adapters.put(position,mAdapter);
		// Every newly built page starts with the play icon, even if a chain is still running.
		viewHolder.btn_play_pause.setBackgroundResource(R.drawable.btn_dialog_play);
		viewHolder.lv_dialog.setOnItemClickListener(this);
		viewHolder.lv_dialog.setAdapter(mAdapter);
	
		viewHolder.btn_switchLanguage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// notifyDataSetChanged only schedules a rebind, so the rows redraw after the flag
				// below has flipped and show the new language.
				if(adapters.get(DialogActivity.viewPagerPosition).isPlayingCantonese()){	
					v.setBackgroundResource(R.drawable.btn_cantonese);
					adapters.get(DialogActivity.viewPagerPosition).notifyDataSetChanged();
					adapters.get(DialogActivity.viewPagerPosition).setPlayingCantonese(false);
				}else{
					adapters.get(DialogActivity.viewPagerPosition).notifyDataSetChanged();
					adapters.get(DialogActivity.viewPagerPosition).setPlayingCantonese(true);
					v.setBackgroundResource(R.drawable.btn_mandarin);
				}
			}
		});
		viewHolder.btn_play_pause.setOnClickListener(new View.OnClickListener() {

			
			
			@Override
			public void onClick(View view) {
				btn_play_pause2=viewHolder.btn_play_pause;
				// Not playing: switch to the pause icon and start playing from the sentence at
				// clickId on the visible page. Playing: pause through PlayerManaer and restore the
				// play icon.
				if (!isPlaying) {
					view.setBackgroundResource(R.drawable.btn_dialog_pause);
					mAdapter.notifyDataSetChanged();
					
					adapters.get(DialogActivity.viewPagerPosition).notifyDataSetChanged();
					playMp3s(view,dialogs.get(DialogActivity.viewPagerPosition).getCantonese()
							.get(clickId).getMp3Url());
				} else {
					PlayerManaer.pause();
					view.setBackgroundResource(R.drawable.btn_dialog_play);
					mAdapter.notifyDataSetChanged();
					adapters.get(DialogActivity.viewPagerPosition).notifyDataSetChanged();
					// 停止步骤
				}
				// The toggle runs after either branch, so a start click leaves isPlaying true and
				// a pause click leaves it false.
				isPlaying = !isPlaying;
			}

			// Both branches play mp3Url and differ only in the last argument. Example with 3
			// sentences: when clickId is 1, 1+1<3 and the URL at index 2 is passed; when clickId
			// is 2, 3<3 fails and null is passed.
			private void playMp3s(View view,String mp3Url) {
			
				if ((clickId + 1) < dialogs.get(DialogActivity.viewPagerPosition).getCantonese().size()) {
					PlayerManaer.playUrl(context, mp3Url,
							new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									// Advancing before the size check means that after the last
									// sentence (index 2 of 3) clickId becomes 3, so the else
									// branch ends the chain.
									clickId++;
									currentPlayId = clickId;
									isPlaying = true;
									
									mAdapter.notifyDataSetChanged();
									
									adapters.get(DialogActivity.viewPagerPosition).notifyDataSetChanged();
									if (clickId < dialogs.get(
											DialogActivity.viewPagerPosition).getCantonese()
											.size()) {
										playMp3s(view,dialogs.get(
												DialogActivity.viewPagerPosition)
												.getCantonese().get(clickId)
												.getMp3Url());
									} else {
										// Ending the chain resets the shared index and flag,
										// restores the play icon on the button that started it and
										// refreshes DialogActivity's list as well as this one.
										clickId = 0;
										isPlaying = false;
										view.setBackgroundResource(R.drawable.btn_dialog_play);
										DialogActivity.mAdapter.notifyDataSetChanged();
										
										mAdapter.notifyDataSetChanged();
										adapters.get(DialogActivity.viewPagerPosition).notifyDataSetChanged();
									}
								}
							}, dialogs.get(DialogActivity.viewPagerPosition).getCantonese()
									.get(clickId + 1).getMp3Url());
				} else {
					PlayerManaer.playUrl(context, mp3Url,
							new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									clickId++;
									currentPlayId = clickId;
									isPlaying = true;
									mAdapter.notifyDataSetChanged();
									adapters.get(DialogActivity.viewPagerPosition).notifyDataSetChanged();
									if (clickId < dialogs.get(
											DialogActivity.viewPagerPosition).getCantonese()
											.size()) {
										playMp3s(view,dialogs.get(
												DialogActivity.viewPagerPosition)
												.getCantonese().get(clickId)
												.getMp3Url());
									} else {
										Log.e("last mp3", "执行了");
										isPlaying = false;
										clickId = 0;
										view.setBackgroundResource(R.drawable.btn_dialog_play);
										DialogActivity.mAdapter.notifyDataSetChanged();
										
										mAdapter.notifyDataSetChanged();
										adapters.get(DialogActivity.viewPagerPosition).notifyDataSetChanged();
									}
								}
							}, null);
				}
			}

		});
		((ViewPager) container).addView(v);
		return v;
	}
	/**
	 * A row tap restarts playback at the tapped sentence. It sets the shared index before
	 * refreshing so the highlight moves, then runs the row-tap chain and shows the pause icon on
	 * the visible page's button.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		String mp3Url = dialogs.get(DialogActivity.viewPagerPosition).getCantonese()
				.get(index).getMp3Url();
		Log.e("DialogAdapter mp3Url", mp3Url);
		DialogAdapter.isPlaying = true;
		DialogAdapter.clickId = index;
		adapters.get(DialogActivity.viewPagerPosition).notifyDataSetChanged();
		playMp3s(dialogs.get(DialogActivity.viewPagerPosition).getCantonese()
				.get(clickId).getMp3Url());
		play_buttons.get(DialogActivity.viewPagerPosition).setBackgroundResource(R.drawable.btn_dialog_pause);
	}
	
	
	/**
	 * Chaining used after a row tap. Unlike the button version, each completion refreshes only
	 * the visible page's list and changes the button through play_buttons.
	 */
	private void playMp3s(String mp3Url) {
		// Same next-URL rule as the button chain: the following sentence's URL when one exists,
		// otherwise null.
		if (clickId + 1 < dialogs.get(DialogActivity.viewPagerPosition).getCantonese().size()) {
			PlayerManaer.playUrl(context, mp3Url,
					new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							clickId++;
							currentPlayId = clickId;
							isPlaying = true;
							adapters.get(DialogActivity.viewPagerPosition).notifyDataSetChanged();
							if (clickId < dialogs.get(
									DialogActivity.viewPagerPosition).getCantonese()
									.size()) {
								playMp3s(dialogs.get(
										DialogActivity.viewPagerPosition)
										.getCantonese().get(clickId)
										.getMp3Url());
							} else {
								clickId = 0;
								play_buttons.get(DialogActivity.viewPagerPosition).setBackgroundResource(R.drawable.btn_dialog_pause);
							}
						}
					}, dialogs.get(DialogActivity.viewPagerPosition).getCantonese()
					.get(clickId + 1).getMp3Url());
		} else {
			PlayerManaer.playUrl(context, mp3Url,
					new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							clickId++;
							currentPlayId = clickId;
							isPlaying = true;
							adapters.get(DialogActivity.viewPagerPosition).notifyDataSetChanged();
							if (clickId < dialogs.get(
									DialogActivity.viewPagerPosition).getCantonese()
									.size()) {
								playMp3s(dialogs.get(
										DialogActivity.viewPagerPosition)
										.getCantonese().get(clickId)
										.getMp3Url());
							} else {
								// At the end of the chain the index and flag are reset so the next
								// start begins at the first sentence.
								clickId = 0;
								isPlaying = false;
				
				play_buttons.get(DialogActivity.viewPagerPosition).setBackgroundResource(R.drawable.btn_dialog_play);
							}
						}
					}, null);
		}
	}

	/**
	 * Caches a page's child views after inflation; its fields are read by the click listeners
	 * through the shared viewHolder field.
	 */
	class ViewHolder {
		private Button	btn_play_pause;
		private TextView tv_title;
		private Button btn_switchLanguage;
		private ListView lv_dialog;
	}

}
