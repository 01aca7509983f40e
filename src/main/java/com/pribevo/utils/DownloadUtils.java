package com.pribevo.utils;

import android.content.Context;

import com.velneno.lib_coremodel.utils.HttpsHostsUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;

/**
 * Downloads a file (song mp3, lrc) once into the home folder; the local name is the MD5 of the URL
 * plus the URL's extension. A download goes to a ".tmp" file that is renamed when it completes.
 */
public class DownloadUtils {

	public static void downlod(Context context, String url, final AjaxCallBack<File> callBack) {
		final String path = getFilePathByUrl(url);
		new File(path).getParentFile().mkdirs();
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(10000);
		// a path without a host ("media/...") is served by the app's server (HttpsHostsUtil)
		fh.download(url.startsWith("http") ? url : HttpsHostsUtil.url(url), path + ".tmp", true, new AjaxCallBack<File>() {
			@Override
			public void onStart() {
				callBack.onStart();
			}

			@Override
			public void onLoading(long count, long current) {
				callBack.onLoading(count, current);
			}

			@Override
			public void onSuccess(File t) {
				File file = new File(path);
				t.renameTo(file);
				callBack.onSuccess(file);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}

	public static String getFilePathByUrl(String url) {
		String ext = "";
		int dot = url.lastIndexOf('.');
		if (dot > url.lastIndexOf('/')) {
			ext = url.substring(dot);
		}
		return FileUitl.getHomePath() + "download/" + MD5Utils.getMd5(url.trim()) + ext;
	}

	/**
	 * 已完整下载(文件存在且不为空)
	 */
	public static boolean isFileDownloadedByUrl(String url) {
		File file = new File(getFilePathByUrl(url));
		return file.exists() && file.length() > 0;
	}

	public static boolean isFileDownloadedByUrlNoCheckSize(String url) {
		return new File(getFilePathByUrl(url)).exists();
	}
}
