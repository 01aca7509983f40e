/*
 * Serializable stage record with a stage, a title and three boolean flags, which default to false.
 * Of the three flags, only dialog has a getter.
 */
package com.pribevo.vo;

import java.io.Serializable;

public class Vocabulary implements Serializable {

	private String stage;
	private String title;
	private boolean study;
	private boolean dialog;
	private boolean challenge;

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStudy(boolean study) {
		this.study = study;
	}

	public boolean isDialog() {
		return dialog;
	}

	public void setDialog(boolean dialog) {
		this.dialog = dialog;
	}

	public void setChallenge(boolean challenge) {
		this.challenge = challenge;
	}

}
