/*
 * Callback pair for RecorderManager.prepre(Context, ...): onSuccess after recording started,
 * onFailed when setup threw.
 */
package com.pribevo.utils;

public interface RecorderResultLisenner {

	void onSuccess();

	void onFailed();
}
