/*
 * Callback contract that hands a listener the new integer mode value.
 */
package com.miribex.instaface.activity.part;

public interface OnModeChangedListener {

	public void modeChanged(int mode);

}
