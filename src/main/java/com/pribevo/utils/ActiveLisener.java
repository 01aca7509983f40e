/*
 * A callback interface with a single method that takes no arguments and returns nothing.
 */
package com.pribevo.utils;

public interface ActiveLisener {

	void onSuccess();
}
