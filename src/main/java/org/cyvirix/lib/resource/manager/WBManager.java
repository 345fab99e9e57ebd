/*
 * Gives WBRes items by position or by name, with a count and a check of whether a name is known.
 */
package org.cyvirix.lib.resource.manager;

import org.cyvirix.lib.resource.WBRes;

public interface WBManager {
	public int getCount();

	public WBRes getRes(int pos);

	public WBRes getRes(String name);

	public boolean isRes(String name);
}
