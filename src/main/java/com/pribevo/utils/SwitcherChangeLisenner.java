/*
 * Single-method callback that receives a switch's new state, true when it is open.
 */
package com.pribevo.utils;

public interface SwitcherChangeLisenner {

	void onChanged(boolean isOpen);
}
