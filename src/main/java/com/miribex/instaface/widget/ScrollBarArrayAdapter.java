/*
 * Shows each WBRes icon in a recycled row, with a border marking the selected position. getView
 * records in posViewMap which row view currently shows each position. setSelectPosition uses that
 * map to move the border straight onto a visible row. When the position has no recorded view, it
 * falls back to a full refresh, and getView then draws borders from mSelectedPos.
 */
package com.miribex.instaface.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.miribex.instaface.R;

import java.util.HashMap;

import org.cyvirix.lib.resource.WBRes;

public class ScrollBarArrayAdapter extends ArrayAdapter<WBRes> {
	
	private LayoutInflater mInflater;

	HashMap< Integer, View> posViewMap = new HashMap< Integer, View> ();
	
	BorderImageView mCurSelectedItem;
	/**
	 * -1 matches no position, so no border is drawn until a selection is set.
	 */
	int mSelectedPos = -1;
	
	public ScrollBarArrayAdapter(Context context,  WBRes[]  values ) {
		super(context, R.layout.view_widget_selectitem , values );

		mInflater =  (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		Holder  holder;
		try{
			WBRes  posRes  = getItem( position ) ;
			
	        if( convertView == null){
	            convertView = mInflater.inflate(R.layout.view_widget_selectitem, parent, false);

	            BorderImageView icon = (BorderImageView) convertView.findViewById(R.id.item_icon);

	            icon.setTag( posRes);
				
	            holder = new Holder();
	            holder.icon = icon;
	            convertView.setTag(holder);
	            
	        } else{
				holder = (Holder) convertView.getTag();
				
				holder.icon.setTag( posRes);
				
				if( holder.iconBitmap != null && !holder.iconBitmap.isRecycled() ){
					holder.iconBitmap.recycle();
					holder.iconBitmap = null;
				}			
	        }


			Bitmap bmp = posRes.getIconBitmap();
			holder.icon.setImageBitmap(bmp);
			holder.icon.setShowBorder(position == mSelectedPos);
	
			// A recycled view drops its old key first, so a view that showed position 2 and now
			// shows 9 leaves only the entry for 9.
			posViewMap.values().remove(convertView);
			posViewMap.put( position, convertView);
		}catch( Exception ex){
			ex.printStackTrace();
		}
		
	
	    return convertView;
	}
	
	
	public void setSelectPosition( int pos ){
		mSelectedPos = pos;
		View sel_View = posViewMap.get( pos);
		// No row is recorded for this position, so the rows are rebuilt; mSelectedPos is already
		// updated, so getView draws the border.
		if (sel_View == null) {
			notifyDataSetChanged();
			return;
		}
		
		Holder hd = (Holder )sel_View.getTag();
		
		BorderImageView img_v = hd.icon;
		
		// Only the previous item loses its border, and only when it is a different view.
		if( img_v != mCurSelectedItem ){
			if( mCurSelectedItem != null){
				mCurSelectedItem.setShowBorder(false);
			}
		}
		img_v.setShowBorder(true);
		mCurSelectedItem = img_v;
	}
	
	private static class Holder{
			public BorderImageView   icon;
			public Bitmap iconBitmap;
	}

}
