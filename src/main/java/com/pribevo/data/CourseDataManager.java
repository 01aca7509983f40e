/*
 * Loads course content from JSON files read through FileManager.readAssertResource and maps it
 * into value objects with fastjson. getCouserData and getVocabularyData read a flat array under
 * one key. The study, challenge and dialog loaders do a two-level lookup: a "list"+pass array
 * holding one object, whose "course_…"+pass+"_"+stage key holds the items. Each call re-reads and
 * re-parses its file; nothing is cached. The first two methods catch errors and return what was
 * built so far. The last three let failures propagate and return an empty list only when the inner
 * stage key is absent.
 */
package com.pribevo.data;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.utils.FileManager;
import com.pribevo.vo.Challenge;
import com.pribevo.vo.Course;
import com.pribevo.vo.Dialog;
import com.pribevo.vo.Study;
import com.pribevo.vo.Vocabulary;

import java.util.ArrayList;

public class CourseDataManager {  
	private Context context;
	public CourseDataManager(Context context){
		this.context = context;
	}
	/**
	 * Builds one Course per element of the "myCourse" array, in file order; a JSONException stops
	 * the loop and returns the courses parsed before it.
	 */
	public  ArrayList<Course> getCouserData()
	{
		 String jsonString = FileManager.readAssertResource(context, "1_1course_main");
		 ArrayList<Course> list = new ArrayList<Course>();
		 System.out.println(jsonString);
		 try {
			 
		      JSONObject jsonObject = JSONObject.parseObject(jsonString);
		      JSONArray jsonArray = jsonObject.getJSONArray("myCourse");
		      for (int i=0; i<jsonArray.size(); i++) {
		      Course course = new Course();
		      JSONObject courseJson = jsonArray.getJSONObject(i);
		      course.setId(courseJson.getString("id"));
		      course.setTitle(courseJson.getString("title"));
		      course.setSubtitle(courseJson.getString("subtitle"));
		      course.setMark(courseJson.getString("mark"));
		      course.setManIcon(courseJson.getString("man_icon"));
		      course.setPrimaryIcon(courseJson.getString("primary_icon"));
		      course.setExtraIcon(courseJson.getString("extra_icon"));		      
		      list.add(course);
		      }
		    } catch (JSONException e) {
		      e.printStackTrace();
		    }
		    return list;
	}
	/**
	 * The argument is appended to the key, so 3 reads "courseSummary3". Any exception is swallowed
	 * silently, so a missing key yields an empty list and a bad element yields a partial one.
	 */
	public  ArrayList<Vocabulary> getVocabularyData(int position)
	{
		ArrayList<Vocabulary>  list = new ArrayList<Vocabulary>();
		String jsonString = FileManager.readAssertResource(context, "1_2course_summary");
		 try {
			 JSONObject jsonObject = JSONObject.parseObject(jsonString);
			 
			 JSONArray jsonArray = jsonObject.getJSONArray("courseSummary"+position);
			 for (int i=0; i<jsonArray.size(); i++) {
					Vocabulary vocabulary = new Vocabulary();
					JSONObject json = jsonArray.getJSONObject(i);
					vocabulary.setStage(json.getString("stage"));
					vocabulary.setTitle(json.getString("title"));
					vocabulary.setStudy(json.getBoolean("study"));
					vocabulary.setDialog(json.getBoolean("dialog"));
					vocabulary.setChallenge(json.getBoolean("challenge"));
				      list.add(vocabulary);
				      }
			    } catch (Exception e) {
			    }
		
			    return list;
	}
	
	
	/**
	 * Example: passPosition 2 and stagePosition 5 read the outer array "list2" and then the inner
	 * array "course_study2_5".
	 */
	public  ArrayList<Study> getStudyData(int passPosition,int stagePosition )
	{
		//加载学习单词数据
		ArrayList<Study>  arrayList=new ArrayList<Study>();
		 ArrayList<JSONObject> jsonList = new ArrayList<JSONObject>();
		  
		  String jsonString = FileManager.readAssertResource(context, "1_3course_study");
		  JSONObject jsonObject = JSONObject.parseObject(jsonString);			 
		  JSONArray jsonArray = jsonObject.getJSONArray("list"+passPosition);
		  // the course list wraps a single object; strip the array brackets
		  String str = jsonArray.toJSONString();		  
		  // Dropping the first and last characters turns "[{...}]" into "{...}". This holds only
		  // while the array has exactly one element; with more, the stripped text is not a single
		  // object.
		  String subjsonString=str.substring(1, str.length()-1);
		  JSONObject jsonObject2 = JSONObject.parseObject(subjsonString);
		  
						  JSONArray jsonArray2 = jsonObject2.getJSONArray("course_study"+passPosition+"_"+stagePosition);
						  Log.e("array2", String.valueOf(jsonArray2));
						// An absent stage key gives null here and the method returns an empty
						// list.
						if (jsonArray2 != null) { 
						     for (int i=0;i<jsonArray2.size();i++){ 
								  	Study study = new Study();
									JSONObject json = jsonArray2.getJSONObject(i);
				      			study.setCantonese(json.getString("cantonese"));
				      			study.setCantonesePronance(json.getString("cantonesePronance"));
				      			study.setMandarin(json.getString("mandarin"));
				      			study.setMp3Url(json.getString("mp3Url"));	
				      			arrayList.add(study);
						     } 
						}  
						Log.e("arrayList", arrayList.toString());
	
		  
		    return arrayList;
	}
	
	//加载测试的数据
	public  ArrayList<Challenge> getChallengeData(int passPosition,int stagePosition )
	{
		// Same two-level lookup as getStudyData, with keys "list"+pass and
		// "course_challenge"+pass+"_"+stage; the JSON "isCorrect" flag maps to setCorrect.
		ArrayList<Challenge>  arrayList=new ArrayList<Challenge>();
		 
		  String jsonString = FileManager.readAssertResource(context, "1_4course_challenge");		  
		  Log.e("jsonString", jsonString);
		  JSONObject jsonObject = JSONObject.parseObject(jsonString);
		  Log.e("studyAdapter position", passPosition+"");
		  Log.i("JSONObject size", jsonObject.size()+"");
		  JSONArray jsonArray = jsonObject.getJSONArray("list"+passPosition);
		  Log.e("array", jsonArray.toString());
		  String str = jsonArray.toJSONString();
		  // Strips the array brackets, relying on the outer array holding a single object, as in
		  // getStudyData.
		  String subjsonString=str.substring(1, str.length()-1);
		  JSONObject jsonObject2 = JSONObject.parseObject(subjsonString);
		  
			JSONArray jsonArray2 = jsonObject2.getJSONArray("course_challenge"+passPosition+"_"+stagePosition);
			 Log.e("jsonString2", subjsonString);
			 Log.e("root2", jsonObject2.toString());
				  Log.e("array2", String.valueOf(jsonArray2));
				if (jsonArray2 != null) { 
				     for (int i=0;i<jsonArray2.size();i++){ 
						  	Challenge study = new Challenge();
							JSONObject json = jsonArray2.getJSONObject(i);
		      			study.setCantonese(json.getString("cantonese"));
		      			study.setMandarin(json.getString("mandarin"));
		      			study.setCorrect(json.getBoolean("isCorrect"));		
		      			study.setMp3Url(json.getString("mp3Url"));	
		      			arrayList.add(study);
				     } 
				}  
				Log.e("arrayList", arrayList.toString());
		    return arrayList;
	}

	//加载对话
	@SuppressWarnings("unused")
	public  ArrayList<Dialog> getDialogData(int passPosition,int stagePosition)
	{
		// Same two-level lookup with "course_dialog" keys. Unlike the other loaders, items are
		// bound to Dialog by fastjson's field-name mapping, so Dialog's properties must match the
		// JSON keys.
		ArrayList<Dialog>  arrayList=new ArrayList<Dialog>();		
		String jsonString = FileManager.readAssertResource(context, "1_5course_dialog");		  
		JSONObject jsonObject = JSONObject.parseObject(jsonString);
		JSONArray jsonArray = jsonObject.getJSONArray("list"+passPosition);
		String str = jsonArray.toJSONString();
		String subjsonString=str.substring(1, str.length()-1);
		JSONObject jsonObject2 = JSONObject.parseObject(subjsonString);			 
		JSONArray jsonArray2 = jsonObject2.getJSONArray("course_dialog"+passPosition+"_"+stagePosition);
		Log.e("array2", String.valueOf(jsonArray2));
		if(jsonArray2!=null){
			for(int i =0;i<jsonArray2.size();i++){
				// Each element is serialized back to text and then parsed as a Dialog.
				Dialog dialogTest=JSONArray.parseObject(jsonArray2.get(i).toString(), Dialog.class);
				Log.e("dialaTest", dialogTest.toString());
				arrayList.add(dialogTest);
			}	
		}			
		return arrayList;
	}
	
	
	
}
