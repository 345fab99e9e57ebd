/*
 * Callback that carries the chosen WBRes with a path, a count and a position.
 */
package org.cyvirix.lib.resource.view;

import org.cyvirix.lib.resource.WBRes;

public interface WBOnResourceChangedListener {
	public void resourceChanged(WBRes res, String path, int count, int pos);
}
