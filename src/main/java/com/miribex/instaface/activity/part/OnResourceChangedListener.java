/*
 * Callback contract that passes a changed WBRes together with a class-name string.
 */
package com.miribex.instaface.activity.part;

import org.cyvirix.lib.resource.WBRes;

public interface OnResourceChangedListener {

	public void resourceChanged(WBRes res, String classname);

}
