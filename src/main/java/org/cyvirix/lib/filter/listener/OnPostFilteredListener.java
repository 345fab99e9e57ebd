/*
 * Receives a filtered bitmap; GPUFilter passes null when filtering failed.
 */
package org.cyvirix.lib.filter.listener;

import android.graphics.Bitmap;

public interface OnPostFilteredListener {

	public void postFiltered(Bitmap bitmap);
}
