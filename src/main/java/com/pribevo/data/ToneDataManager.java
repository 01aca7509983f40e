/*
 * Loads sound entries from the "shengmu" and "yunmu" arrays of the "tones" JSON resource and plays
 * a tone's audio. The two getters each parse the same file on every call and map the same six
 * fields. playTone stops both players first, then prefers a bundled raw resource named by
 * mp3_local and falls back to streaming mp3_url.
 */
package com.pribevo.data;

import android.content.Context;
import android.media.MediaPlayer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.utils.FileManager;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.MediaPlayManager;
import com.pribevo.utils.PlayerManaer;
import com.pribevo.utils.StringUtil;
import com.pribevo.utils.Utils;
import com.pribevo.vo.Tone;

import java.util.ArrayList;

public class ToneDataManager {
	private Context context;

	public ToneDataManager(Context context) {
		this.context = context;
	}

	/**
	 * A JSONException stops the loop and returns the tones parsed so far.
	 */
	public ArrayList<Tone> getShengMuList() {
		String jsonString = FileManager.readAssertResource(context, "tones");
		ArrayList<Tone> list = new ArrayList<Tone>();
		LogUtil.v("tones:" + jsonString);
		try {

			JSONObject jsonObject = JSONObject.parseObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray("shengmu");
			for (int i = 0; i < jsonArray.size(); i++) {
				Tone tone = new Tone();
				JSONObject toneJson = jsonArray.getJSONObject(i);
				tone.setName(toneJson.getString("name"));
				tone.setNameZh(toneJson.getString("name_zh"));
				tone.setMp3Url(toneJson.getString("mp3_url"));
				tone.setPicUrl(toneJson.getString("picUrl"));
				tone.setToneIntro(toneJson.getString("tone_intro"));
				tone.setMp3Local(toneJson.getString("mp3_local"));
				list.add(tone);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public ArrayList<Tone> getYunMuList() {
		String jsonString = FileManager.readAssertResource(context, "tones");
		ArrayList<Tone> list = new ArrayList<Tone>();
		LogUtil.v("tones:" + jsonString);
		try {

			JSONObject jsonObject = JSONObject.parseObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray("yunmu");
			for (int i = 0; i < jsonArray.size(); i++) {
				Tone tone = new Tone();
				JSONObject toneJson = jsonArray.getJSONObject(i);
				tone.setName(toneJson.getString("name"));
				tone.setNameZh(toneJson.getString("name_zh"));
				tone.setMp3Url(toneJson.getString("mp3_url"));
				tone.setPicUrl(toneJson.getString("picUrl"));
				tone.setToneIntro(toneJson.getString("tone_intro"));
				tone.setMp3Local(toneJson.getString("mp3_local"));
				list.add(tone);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Stopping both players first keeps a previous tone from either player from overlapping the
	 * new one. A non-blank mp3Url is required even when the local resource is used, so a tone with
	 * only mp3_local set plays nothing. With no local name and a URL not starting with "http",
	 * nothing plays.
	 */
	public void playTone(Tone tone, MediaPlayer.OnCompletionListener onCompletionListener) {
		MediaPlayManager.stop();
		PlayerManaer.stopPlay();
		if (tone != null && !StringUtil.isBlank(tone.getMp3Url())) {
			LogUtil.v("tone.getMp3Local():" + tone.getMp3Local());
			if (!StringUtil.isBlank(tone.getMp3Local())) {
				// Resolves the raw resource id from the mp3_local name.
				int resId = Utils.getRawResIdByName(context, tone.getMp3Local());
				MediaPlayManager.play(resId, onCompletionListener);
			} else if (tone.getMp3Url() != null
					&& tone.getMp3Url().startsWith("http")) {
				PlayerManaer.playUrl(context, tone.getMp3Url(),
						onCompletionListener, null);
			}

		}
	}

}
