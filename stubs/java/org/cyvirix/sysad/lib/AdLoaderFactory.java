// Stand-in for the maker's ad loader factory: the shared loader leaves the banner empty, no ad is served here.
package org.cyvirix.sysad.lib;

import android.app.Activity;
import android.view.ViewGroup;

public class AdLoaderFactory {

	private static final AdLoader defaultAdLoader = new AdLoader() {
		@Override
		public void loadAdView(Activity activity, ViewGroup container, String adUnitId) {
		}

		@Override
		public void clearAdView() {
		}
	};

	public static AdLoader getDefaultAdLoader() {
		return defaultAdLoader;
	}
}
