// Stand-in for the maker's ad loader interface (org.cyvirix.sysad.lib): loads a banner into a container.
package org.cyvirix.sysad.lib;

import android.app.Activity;
import android.view.ViewGroup;

public interface AdLoader {

	public void loadAdView(Activity activity, ViewGroup container, String adUnitId);

	public void clearAdView();
}
