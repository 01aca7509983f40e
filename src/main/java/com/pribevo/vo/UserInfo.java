/*
 * ORMLite entity for table user_info that stores a user's course progress (course id, unlock
 * stage, star count) and a yunWang uid and password pair. The no-arg constructor lets ORMLite
 * build objects when reading rows. The full constructor sets every column, id included.
 */
package com.pribevo.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_info")
public class UserInfo {
	/**
	 * generatedId lets the database assign this key, and ORMLite fills it in when the row is
	 * created.
	 */
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField(columnName = "user_id")
	int user_id; // 用户id
	@DatabaseField(columnName = "course_id")
	int course_id; // 用户正在学习的课程id
	@DatabaseField(columnName = "unlock")
	int unlock; // 该课程当前已经解锁到个阶段
	/**
	 * Stored as-is, with no range check in this class.
	 */
	@DatabaseField(columnName="star")
	int star;
	/**
	 * Both yunWang columns are plain Strings with no checks, and they start null.
	 */
	@DatabaseField(columnName="yunWangUid")
	String yunWangUid ;
	
	@DatabaseField(columnName="yunWangPwd")
	String yunWangPwd ;

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getUnlock() {
		return unlock;
	}

	public void setUnlock(int unlock) {
		this.unlock = unlock;
	}

	public int getCourse_id() {
		return course_id;
	}

	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getYunWangUid() {
		return yunWangUid;
	}

	public void setYunWangUid(String yunWangUid) {
		this.yunWangUid = yunWangUid;
	}

	public String getYunWangPwd() {
		return yunWangPwd;
	}

	public void setYunWangPwd(String yunWangPwd) {
		this.yunWangPwd = yunWangPwd;
	}

	public UserInfo() {

	}

	/**
	 * Assigns each argument directly, with no validation.
	 */
	public UserInfo(int id, int user_id, int course_id, int unlock, int star,
			String yunWangUid,String yunWangPwd) {
		this.id = id;
		this.user_id = user_id;
		this.course_id = course_id;
		this.unlock = unlock;
		this.star = star;
		this.yunWangUid = yunWangUid ;
		this.yunWangPwd = yunWangPwd ;
	}

}
