/*
 * Android test case whose methods load JSON assets through FileManager, parse them with fastjson
 * and map the entries into Study, Challenge, Dialog and Song objects, logging each stage. The
 * three course methods share one pattern. They take the top-level array under "list" plus a
 * position, unwrap its single object by stripping the brackets from its JSON text, then read the
 * inner array under a key built from the position and child. Position and child are both fixed at
 * 1.
 */
package com.pribevo.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.utils.FileManager;
import com.pribevo.vo.Challenge;
import com.pribevo.vo.Dialog;
import com.pribevo.vo.DialogDetail;
import com.pribevo.vo.Song;
import com.pribevo.vo.Study;

import java.util.ArrayList;
import java.util.List;

public class TestJson extends AndroidTestCase {
	
	
	public void getCourse(){
		System.out.println("course");
		// Only reads and logs the raw asset text; nothing is parsed or checked.
		String jsonString =FileManager.readAssertResource(getContext(),"1_1course_main");
		Log.i("jsonString--------->>>", jsonString);
	}
	
	public void getStudyData() {
		int position=1;
		int child=1;
		ArrayList<Study>	arrayList = new ArrayList<Study>();
		List<Study> studyList = new ArrayList<Study>();
		
		String jsonString =FileManager.readAssertResource(getContext(),"1_3course_study");
		Log.e("jsonString", jsonString);
		JSONObject object = JSONObject.parseObject(jsonString);
		Log.e("studyAdapter position", position+"");
		int size = object.size();
		Log.i("JSONObject size",size+"");
		// With position 1 the key is "list1".
		JSONArray array = object.getJSONArray("list"+position);
		
		Log.e("array", array.toString());		
		
		// the array holds a single object; strip the surrounding brackets
		String jsonString2 = array.toJSONString();
		// Turns text like [{...}] into {...}; this needs the array to hold exactly one object,
		// because two would leave {...},{...}, which is not a single object.
		jsonString2 = jsonString2.substring(1,jsonString2.length()-1);
		JSONObject object2 = JSONObject.parseObject(jsonString2);
		// With child 1 the key is "course_study1".
		JSONArray array2 = object2.getJSONArray("course_study"+child);
		
		Log.e("jsonString2", jsonString2);
		Log.e("root2", object2.toString());
		Log.e("array2", array2.toString());
		for(int i=0;i<array2.size();i++){
			Study study = new Study();
			JSONObject json = array2.getJSONObject(i);
			study.setCantonese(json.getString("cantonese"));
			study.setCantonesePronance(json.getString("cantonesePronance"));
			study.setMandarin(json.getString("mandarin"));
			
			
			arrayList.add(study);
		}
		Log.e("arrayList", arrayList.toString());
	}

	public void getChallengeData() {
		int position=1;
		int child=1;
		ArrayList<Challenge>	arrayList = new ArrayList<Challenge>();
		
		String jsonString =FileManager.readAssertResource(getContext(),"1_4course_challenge");
		Log.e("jsonString", jsonString);
		JSONObject object = JSONObject.parseObject(jsonString);
		Log.e("studyAdapter position", position+"");
		int size = object.size();
		Log.i("JSONObject size",size+"");
		JSONArray array = object.getJSONArray("list"+position);
		
		Log.e("array", array.toString());		
		
		String jsonString2 = array.toJSONString();
		jsonString2 = jsonString2.substring(1,jsonString2.length()-1);
		JSONObject object2 = JSONObject.parseObject(jsonString2);
		// The key combines both indexes, so position 1 and child 1 give "course_challenge1_1".
		JSONArray array2 = object2.getJSONArray("course_challenge"+position+"_"+child);
		
		Log.e("jsonString2", jsonString2);
		Log.e("root2", object2.toString());
		Log.e("array2", array2.toString());
		for(int i=0;i<array2.size();i++){
			Challenge challenge = new Challenge();
			JSONObject json = array2.getJSONObject(i);
			challenge.setCantonese(json.getString("cantonese"));
			challenge.setMandarin(json.getString("mandarin"));
			// Copies the isCorrect field into the correct flag of each challenge.
			challenge.setCorrect(json.getBoolean("isCorrect"));
			
			
			arrayList.add(challenge);
		}
		Log.e("arrayList", arrayList.toString());
	}

	
	public ArrayList<Dialog> getDialogData() {
		int position=1;
		int child=1;
		ArrayList<Dialog>	arrayList = new ArrayList<Dialog>();
		
		String jsonString =FileManager.readAssertResource(getContext(),"1_5course_dialog");
		JSONObject object = JSONObject.parseObject(jsonString);

		JSONArray array = object.getJSONArray("list"+position);

		String jsonString1 = array.toJSONString();
		jsonString1 = jsonString1.substring(1,jsonString1.length()-1);
		JSONObject object1 = JSONObject.parseObject(jsonString1);
		// With the fixed indexes the key is "course_dialog1_1".
		JSONArray array1 = object1.getJSONArray("course_dialog"+position+"_"+child);
		for(int i=0;i<array1.size();i++){
			Dialog dialog = new Dialog();
			JSONObject json = array1.getJSONObject(i);
			Log.e("object", json.toString());
			dialog.setTitle(json.getString("title"));
			JSONArray array3 = json.getJSONArray("cantonese");
			json.getJSONArray("mandarin");
			Log.e("cantonese", array3.toString());
			Log.e("object.getJSONArray", json.getJSONArray("cantonese").toString());
			// fastjson binds the cantonese lines straight to DialogDetail objects by field name,
			// instead of copying them field by field as the other methods do.
			List<DialogDetail> dialogDetails = JSON.parseArray(array3.toJSONString(),DialogDetail.class);
			Log.e("cantoneseList", dialogDetails.toString());
			
			dialog.setCantonese(dialogDetails);
			
			arrayList.add(dialog);
		}
		Log.e("arrayList", arrayList.toString());
		// Unlike the other methods, this one returns the list it builds.
		return arrayList;
	}
	 

	public void getSongListData() {
		ArrayList<Song>	songList = new ArrayList<Song>();
		String jsonString =FileManager.readAssertResource(getContext(),"2_2song_list");
		Log.e("jsonString", jsonString);
		System.out.println(jsonString);
		try{
			JSONObject object = JSONObject.parseObject(jsonString);
			// Songs are grouped under a fixed singer-name key in the asset.
			JSONArray array = object.getJSONArray("陈奕迅");
			Log.e("array", array.toJSONString());
			for(int i=0;i<array.size();i++){
				Song song = new Song();
				JSONObject json = array.getJSONObject(i);
				song.setSongName(json.getString("songName"));
				// getDoubleValue gives 0 when size is absent, not null.
				song.setSize(json.getDoubleValue("size"));
				song.setMp3Url(json.getString("mp3Url"));
				songList.add(song);
			}
		}catch(Exception e){}
		Log.e("songList", songList.toString());
	}
}
