/*
 * Callback contract that hands a listener a single changed integer value.
 */
package com.miribex.instaface.activity.part;

public interface OnLinearChangedListener {
	public void linearChanged(int i);
}
