/*
 * Holds the fixed package ids of six apps and maps each one to a display name. For three of them
 * it also builds a home activity class name. Everything is static.
 */
package org.cyvirix.lib.packages;

public class AppPackages {

	private static final String lidowPackage = "com.miribex.lidow";
	private static final String blendpicPackage = "com.miribex.blendpicpro";
	private static final String instaboxPackage = "com.miribex.instabox";
	private static final String photomirrorPackage = "com.miribex.photomirror";
	private static final String instamirrorPackage = "com.miribex.instamirror";
	private static final String instasquarePackage = "com.miribex.squarephoto";

	public AppPackages() {
	}

	public static String getLidowPackage() {
		return lidowPackage;
	}

	public static String getBlendpicPackage() {
		return blendpicPackage;
	}

	public static String getInstaboxPackage() {
		return instaboxPackage;
	}

	public static String getPhotomirrorPackage() {
		return photomirrorPackage;
	}

	public static String getInstamirrorPackage() {
		return instamirrorPackage;
	}

	public static String getInstasquarePackage() {
		return instasquarePackage;
	}

	/**
	 * Appends the class path to the package, e.g. "com.miribex.lidow" gives
	 * "com.miribex.lidow.activity.HomeActivity"; this suits Intent.setClassName.
	 */
	public static String getLidowStartPage() {
		return lidowPackage + ".activity.HomeActivity";
	}

	public static String getBlendpicStartPage() {
		return blendpicPackage + ".activity.HomeActivity";
	}

	public static String getInstaboxStartPage() {
		return instaboxPackage + ".activity.HomeActivity";
	}

	/**
	 * equals is called on the constant, so a null packageName is allowed. Any unknown or null
	 * package gives an empty string, not null.
	 */
	public static String getAppName(String packageName) {
		if (lidowPackage.equals(packageName)) {
			return "Lidow";
		} else if (blendpicPackage.equals(packageName)) {
			return "BlendPic Pro";
		} else if (instaboxPackage.equals(packageName)) {
			return "InstaBox";
		} else if (photomirrorPackage.equals(packageName)) {
			return "Photo Mirror";
		} else if (instamirrorPackage.equals(packageName)) {
			return "InstaMirror";
		} else if (instasquarePackage.equals(packageName)) {
			return "Square Photo";
		}
		return "";
	}
}
