/*
 * Holds the Instagram package id in a public static field that is not final.
 */
package org.cyvirix.lib.packages;

public class OtherAppPackages {

	public static String instagramPackage = "com.instagram.android";
}
