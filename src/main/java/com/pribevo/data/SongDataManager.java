/*
 * Reads song data from bundled JSON resources through FileManager and maps it into SongMain and
 * Song objects with fastjson. getSongMainData lists entries from the "SongMain" array.
 * getSongListData takes the JSON key itself as its argument, so the caller chooses which list to
 * read. Each call re-reads and re-parses its file.
 */
package com.pribevo.data;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.utils.FileManager;
import com.pribevo.utils.LogUtil;
import com.pribevo.vo.Song;
import com.pribevo.vo.SongMain;

import java.util.ArrayList;

public class SongDataManager {  
	private Context context;
	public SongDataManager(Context context){
		this.context = context;
	}
	/**
	 * A JSONException stops the loop and returns the entries parsed so far.
	 */
	public  ArrayList<SongMain> getSongMainData()
	{
		 String jsonString = FileManager.readAssertResource(context, "2_1song_main");
		 ArrayList<SongMain> list = new ArrayList<SongMain>();
		 System.out.println(jsonString);
		 try {
			 
		      JSONObject jsonObject = JSONObject.parseObject(jsonString);
		      JSONArray jsonArray = jsonObject.getJSONArray("SongMain");
		      for (int i=0; i<jsonArray.size(); i++) {
		      SongMain songMain = new SongMain();
		      JSONObject songJson = jsonArray.getJSONObject(i);
		      songMain.setSinger(songJson.getString("singer"));
		      songMain.setIcon(songJson.getString("icon"));
		      songMain.setImage(songJson.getString("image"));		      
		      list.add(songMain);
		      }
		    } catch (JSONException e) {
		      e.printStackTrace();
		    }
		    return list;
	}
	
	/**
	 * A missing key gives a null array, whose use throws inside the try, so any failure is logged
	 * and an empty or partial list is returned.
	 */
	public  ArrayList<Song> getSongListData(String position)
	{
		ArrayList<Song>  list = new ArrayList<Song>();
		String jsonString = FileManager.readAssertResource(context, "2_2song_list");
		LogUtil.v("songList str:" + jsonString);
		 try {
			 JSONObject jsonObject = JSONObject.parseObject(jsonString);
			 JSONArray jsonArray = jsonObject.getJSONArray(position);
			 for (int i=0; i<jsonArray.size(); i++) {
					Song song = new Song();
					JSONObject json = jsonArray.getJSONObject(i);
					song.setSongName(json.getString("songName"));
					// getDoubleValue yields 0 when "size" is absent.
					song.setSize(json.getDoubleValue("size"));

					song.setMp3Url(json.getString("mp3Url"));
					song.setLrcUrl(json.getString("lrcUrl"));
				      list.add(song);
				      }
			    } catch (Exception e) {
					LogUtil.v("get songList error:" + e.toString());
			    }
		 LogUtil.v("songList:" + list.size());
			    return list;
	}
	
}
