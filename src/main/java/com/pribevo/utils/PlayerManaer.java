/*
 * Plays MP3 audio by URL through one shared Player, caching each track as a file named by the MD5
 * of its trimmed URL in the mp3 folder under the home path. playUrl plays a cached file at once;
 * otherwise it downloads the file with FinalHttp and plays it when done, streaming the URL instead
 * if the download fails. It then pre-downloads the next URL. The static mp3Url holds the latest
 * request, and each background callback that would play compares its captured URL against it, so a
 * superseded request does not start playback. The status and control methods forward to the player
 * and treat a null player as idle.
 */
package com.pribevo.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.pribevo.http.HttpDownloader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class PlayerManaer {
	/**
	 * Created by the first playUrl call; until then it is null, which the status methods report as
	 * not playing.
	 */
	public static Player player;

	public static String DOWNLOAD_FOLDER_NAME = "mp3";
	/** 重新下载的集合 */
	public static Map<String, String> reDownlaodPath = new HashMap<String, String>();
	/**
	 * Latches after the first offline attempt, so the network settings prompt opens only once;
	 * later offline attempts only show a toast.
	 */
	public static boolean isShowNewWorkTips = false;
	
	/**
	 * Swallows any exception from the player, so callers can stop without guarding the call.
	 */
	public static void stopPlay() {
		try {
			if (player != null) {
				player.stop();
			}
		} catch (Exception e) {

		}
	}

	public static void pause() {
		try {
			if (player != null) {
				player.pause();
			}
		} catch (Exception e) {

		}
	}

	public static boolean isPlaying() {
		if (player != null && player.isPlaying()) {
			return true;
		}
		return false;
	}
	public static boolean isStoped() {
		if (player != null && player.isStoped()) {
			return true;
		}
		return false;
	}

	/******
	 * 判断是否已经暂停
	 * 
	 * @return
	 */
	public static boolean isPuased() {
		if (player != null && player.isPuased()) {
			return true;
		}
		return false;
	}

	/**********************************
	 * 判断是否下载
	 * 
	 * @param mp3FileName
	 * @return
	 */
	private static boolean isMp3Downloaded(String mp3FileName) {
		boolean downloaded = false;
		// 得到文件
		File mp3file = new File(mp3FileName);

		if (mp3file.exists()) {
			downloaded = true;
		}
		return downloaded;
	}

	/**
	 * Latest URL requested; background tasks compare against it to tell whether their request is
	 * still current.
	 */
	private static String mp3Url;
	private static FinalHttp fh;

	/**
	 * 开始播放音频
	 * 
	 * @param context
	 * @param mp3Url
	 * @param completionListener
	 * @param nextMp3Url
	 */
	public static void playUrl(final Context context, String mp3Url,
			MediaPlayer.OnCompletionListener completionListener,String nextMp3Url) {
		if (player == null) {
			player = new Player(null);
		}

		PlayerManaer.mp3Url = mp3Url;

		String downloadDir = FileUitl.getHomePath() + DOWNLOAD_FOLDER_NAME;
		File dlDir = new File(downloadDir);
		if (!dlDir.exists()) {
			dlDir.mkdirs();
		}

		// A blank URL skips to the toast and completion callback at the end.
		if (!StringUtil.isBlank(PlayerManaer.mp3Url)) {
			PlayerManaer.mp3Url = PlayerManaer.mp3Url.trim();
			String fileName = PlayerManaer.mp3Url.substring(PlayerManaer.mp3Url.lastIndexOf('/') + 1);
			try {
				fileName = URLEncoder.encode(fileName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The file name is the MD5 of the trimmed URL, so two URLs that end in the same file
			// name still map to distinct cache files.
			final String mp3FilePath = downloadDir + "/" + MD5Utils.getMd5(PlayerManaer.mp3Url) + ".mp3";
		
			final MediaPlayer.OnCompletionListener listener = completionListener;
			final String currentUrl = PlayerManaer.mp3Url;
			// 检查下载的文件是否已经下载，如果已经下载，则播放，否则，下载再播
			if (isMp3Downloaded(mp3FilePath)) {
				// Stops the current track before switching; player.playUrl gets the local path
				// here, not the URL.
				stopPlay();
				player.playUrl(mp3FilePath, listener);

				
				// The first play of a cached URL in this process starts a thread that compares the
				// local length with the size the server reports. For example, a server size of
				// 512000 against a local size of 300000 means a truncated file, so the file is
				// deleted and, if the URL is still current, playUrl runs again and takes the
				// download branch. A server size of 0 or less is treated as unknown and the file
				// is kept.
				if(!reDownlaodPath.containsKey(PlayerManaer.mp3Url)){
					LogUtil.v("redownload");
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							File file = new File(mp3FilePath);
							long serverSize = HttpDownloader.getServerFileSize(currentUrl);
							long localSize= file.length();
							if(serverSize >0 && serverSize != localSize){
								file.delete();
								if (currentUrl.equals(PlayerManaer.mp3Url)) {
									playUrl(context, currentUrl, listener,null);
								}
							}							
						}
					}).start();
					// Marked before the thread finishes, so even a failed check is not repeated
					// for this URL.
					reDownlaodPath.put(PlayerManaer.mp3Url, PlayerManaer.mp3Url);
				}else{
					LogUtil.v("downloaded");
				}
			} else {
				/******* 检查是否需要弹出提示，提示是否开启网络下载 **********/
				if (!Utils.isNetok(context) && !isShowNewWorkTips) {
					isShowNewWorkTips = true;
					listener.onCompletion(null);
					Utils.openNetworkSettings(context, "要开启网络下载后才可以离线播放哦，马上去开启网络吧！");
					return;
				} else if (!Utils.isNetok(context)) {
					Utils.showToast(context, "网络连接失败，请先开启网络！");
					listener.onCompletion(null);
					return;
				}

				// Afinal下载
				fh = new FinalHttp();
				fh.addHeader("referer", "http://app.example");
				fh.configTimeout(2000);
				// Downloads straight to the final cache path; the true flag asks FinalHttp to
				// resume any partial file already there.
				fh.download(PlayerManaer.mp3Url, mp3FilePath, true,
						new AjaxCallBack<File>() {

							@Override
							public void onStart() {
								super.onStart();
							}

							// 返回当前总数 和当前下载进度，可用于自定义刷新管理器
							public void onLoading(long count, long current) {
								LogUtil.v("downlaod size:" + current + ",total size:" + count);
								super.onLoading(count, current);
							};

							@Override
							public void onSuccess(File t) {
								LogUtil.v("afinal downlaod sucess:" + t.getAbsolutePath().toString());
								// A newer request replaced this one during the download; the file
								// stays cached but is not played.
								if (!currentUrl.equals(PlayerManaer.mp3Url)) {
									super.onSuccess(t);
									return;
								}
								stopPlay();
								if (player != null) {
									player.playUrl(mp3FilePath, listener);
									LogUtil.v("mp3Downloaded");
								}

								super.onSuccess(t);
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								LogUtil.v("download failed,http errorcode:" + errorNo + ",mes:" + strMsg);

								// 如果下载失败了，就删除之前的文件
								File file = new File(mp3FilePath);
								if (file.exists()) {
									FileUitl.delete(new File(mp3FilePath));
							
									UmengUtils.onEvent(context, "failed_and_delete_file", "errorCode:" + strMsg);
								}

								UmengUtils.onEvent(context, "mp3_download_failed", "afinal errorCode:" + errorNo + "erorrMsg:" + strMsg);
								stopPlay();
								// Completion is signalled first, then the URL is streamed directly
								// on a new thread, unless another URL was requested meanwhile.
								listener.onCompletion(null);

								// 下载失败时直接在线播放
								new Thread(new Runnable() {
									@Override
									public void run() {
										// Streams the remote URL only if no newer request arrived
										// in the meantime.
										if (currentUrl.equals(PlayerManaer.mp3Url)) {
											player.playUrl(currentUrl, listener);
										}
									}
								}).start();

								super.onFailure(t, errorNo, strMsg);
							}

						});

			}
			
			// Runs once either branch has started, so the next track is fetched alongside the
			// current one; the offline early returns above skip it.
			preDownloadNextMp3(context,nextMp3Url);
		} else {
			Utils.showToast(context, "网络出现问题，播放失败");
			completionListener.onCompletion(null);
		}
	}
	
	/**
	 * Fetches the next track into the same MD5-named cache path without playing it; a blank URL
	 * does nothing.
	 */
	private static void preDownloadNextMp3(final Context context,String mp3Url){
		String downloadDir = FileUitl.getHomePath() + DOWNLOAD_FOLDER_NAME;
		File dlDir = new File(downloadDir);
		if (!dlDir.exists()) {
			dlDir.mkdirs();
		}
		LogUtil.v("pre downlaod url:" + mp3Url);
		if (!StringUtil.isBlank(mp3Url)) {
			mp3Url = mp3Url.trim();
			String fileName = mp3Url.substring(mp3Url.lastIndexOf('/') + 1);
			try {
				fileName = URLEncoder.encode(fileName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			final String mp3FilePath = downloadDir + "/" + MD5Utils.getMd5(mp3Url) + ".mp3";
			LogUtil.v("mp3FilePath:" + mp3FilePath);
			if(!isMp3Downloaded(mp3FilePath)){
				// Afinal下载
				FinalHttp fh = new FinalHttp();
				fh.addHeader("referer", "http://app.example");
				fh.configTimeout(2000);
				// Writes to a .tmp sibling and renames it on success, so an interrupted
				// pre-download never looks like a cached file to isMp3Downloaded.
				fh.download(mp3Url, mp3FilePath + ".tmp", true,
						new AjaxCallBack<File>() {

							@Override
							public void onStart() {
								super.onStart();
							}

							// 返回当前总数 和当前下载进度，可用于自定义刷新管理器
							public void onLoading(long count, long current) {
								super.onLoading(count, current);

							};

							@Override
							public void onSuccess(File t) {
								LogUtil.v("pre downlaod sucess:" + t.getAbsolutePath().toString());
								new File(mp3FilePath + ".tmp").renameTo(new File(mp3FilePath));
								
								super.onSuccess(t);
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								// Failure is only logged; the .tmp file is not removed, and
								// playUrl fetches this URL itself later if the cache file is still
								// missing.
								LogUtil.v(" pre download failed,http errorcode:" + errorNo + ",mes:" + strMsg);
								super.onFailure(t, errorNo, strMsg);
							}
						});
			}
		}

	}
}
