/*
 * Declares an empty class with no fields or methods.
 */
package com.miribex.instaface.widget;

public class FaceJoinUsersListView {

}
