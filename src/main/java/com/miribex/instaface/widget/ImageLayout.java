/*
 * Lays out one child per adapter item in a horizontal row, builds each child from the adapter and
 * reports taps with the item's text. setAdapter rebuilds all children each time it is called, and
 * a null adapter just clears them.
 */
package com.miribex.instaface.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Map;

public class ImageLayout extends LinearLayout {
    private Context context;
    private ImageAdapter adapter;

    public ImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setAdapter(ImageAdapter adapter) {
        this.adapter = adapter;
        this.removeAllViews();
        if (null != adapter) {
            for (int i = 0; i < adapter.getCount(); i++) {
                final Map<String, Object> map = adapter.getItem(i);
                // Views are never reused here, so null is passed for both convertView and parent.
                final View view = adapter.getView(i, null, null);
                view.setPadding(20, 10, 20, 10);

                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mitemListener != null) {
                            // Each item map must hold a "text" entry, and its string form becomes
                            // the tag passed to the listener. The listener is read at tap time, so
                            // it can be set after setAdapter.
                            mitemListener.ItemClick(v, map.get("text").toString());
                        }
                    }
                });

                this.setOrientation(HORIZONTAL);
                this.addView(view, new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public OnItemClickListener mitemListener;

    public void setOnItemClickListener(OnItemClickListener itemListener) {
        this.mitemListener = itemListener;
    }

    public interface OnItemClickListener {
        public void ItemClick(View view, String Tag);
    }

}
