/*
 * Face-join resource that carries a "new" flag and the scene it belongs to. That scene defaults to
 * kissme. getUserID derives an id from the resource name.
 */
package com.miribex.instaface.resource.res;

import com.miribex.instaface.activity.facejoin.FaceJoinHomeActivity;

import org.cyvirix.lib.resource.WBImageRes;

public class FaceJoinRes extends WBImageRes {
	private boolean newRes = false;
	private FaceJoinHomeActivity.JoinScene mScene = FaceJoinHomeActivity.JoinScene.kissme;
	public void setIsNew(boolean b){
		newRes = b;
	}
	public boolean getIsNew(){
		return newRes;
	}
	
	public void setScene(FaceJoinHomeActivity.JoinScene scene){
		mScene = scene;
	}
	public String getUserID(){
		// For example, with a scene whose text is kissme, the name
		// "face.user.kissme.abc(facejoin2)" becomes "abc(facejoin2)" here and "abc" after the cut
		// below.
		String ID = this.getName().replace("face.user."+mScene+".", "");
		if(ID.contains("(facejoin")){
			ID = ID.substring(0,ID.indexOf("(facejoin"));
		}
		return ID;
	}
}
