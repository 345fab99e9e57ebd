/*
 * Declares an empty class with no fields or methods.
 */
package com.miribex.instaface.view;

public class SkinTouchView {
}
