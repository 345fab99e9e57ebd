/*
 * Supplies the package lists that recommendation screens draw from. getPackages starts from three
 * fixed packages and drops the one that matches the caller's package, so an app is not offered to
 * itself. getXSplashPackages returns a one-element list.
 */
package org.cyvirix.lib.recommend.local;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.packages.AppPackages;

public class RecAppPacks {
	
	public RecAppPacks() {
	}

	public static List<String> getPackages(String packag) {
		List<String> recommends = new ArrayList<String>();
		new AppPackages();
		recommends.add(AppPackages.getLidowPackage());
		recommends.add(AppPackages.getBlendpicPackage());
		recommends.add(AppPackages.getInstaboxPackage());
		

		// Only the first matching branch runs. Removing a package that is not in the list leaves
		// the list unchanged, so only the lidow, blendpic and instabox branches can shorten the
		// result.
		if (packag.equals(AppPackages.getLidowPackage())) {
			recommends.remove(AppPackages.getLidowPackage());
		} else if (packag.equals(AppPackages.getBlendpicPackage())) {
			recommends.remove(AppPackages.getBlendpicPackage());
		} else if (packag.equals(AppPackages.getPhotomirrorPackage()) || packag.equals(AppPackages.getInstamirrorPackage())) {
			recommends.remove(AppPackages.getPhotomirrorPackage());
		} else if (packag.equals(AppPackages.getInstaboxPackage())) {
			recommends.remove(AppPackages.getInstaboxPackage());
			recommends.remove(AppPackages.getInstasquarePackage());
		} else if (packag.equals(AppPackages.getInstasquarePackage())) {
			recommends.remove(AppPackages.getInstasquarePackage());
		} 
		return recommends;
	}
	
	public static List<String> getXSplashPackages() {
		List<String> recommends = new ArrayList<String>();
		new AppPackages();
		recommends.add(AppPackages.getLidowPackage());
		return recommends;
	}
}
