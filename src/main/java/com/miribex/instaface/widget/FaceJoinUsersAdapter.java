/*
 * Feeds a list of FaceJoinRes users into a list view, showing each user's ID and a marker for new
 * entries. Each row has two buttons. One opens the user's Instagram profile, trying the Instagram
 * app first and falling back to a generic view intent. The other hands the row's FaceJoinRes to
 * the listener set by setListener. The list is held by reference and read on every call, and a
 * null list counts as empty.
 */
package com.miribex.instaface.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miribex.instaface.R;
import com.miribex.instaface.resource.res.FaceJoinRes;

import java.util.List;

import org.cyvirix.lib.packages.OtherAppPackages;
import org.cyvirix.lib.share.ShareOtherApp;

public class FaceJoinUsersAdapter extends BaseAdapter {
    private Context mContext;
    private List<FaceJoinRes> mUserList;
    /**
     * Package-visible and set after construction. While it is null, join taps do nothing.
     */
    FaceJoinUsersDialog.UserDialogClickListener mClickListener;


    public FaceJoinUsersAdapter(Context context, List<FaceJoinRes> userList) {
        mContext = context;
        mUserList = userList;
    }

    @Override
    public int getCount() {
        return mUserList == null ? 0 : mUserList.size();
    }

    @Override
    public Object getItem(int itemid) {
        return mUserList == null ? null : mUserList.get(itemid);
    }

    @Override
    public long getItemId(int itemid) {
        return itemid;
    }

    @Override
    public View getView(final int itemid, View convertView, ViewGroup parent) {
        // Rows are recycled: a row is inflated only when convertView is null, so every per-row
        // state below must be reset on each bind.
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.list_useritem, parent, false);
        }

        View newView = convertView.findViewById(R.id.newuser);
        // The marker is hidden first because a recycled row may still show it from a previous
        // user.
        newView.setVisibility(View.INVISIBLE);
        if (mUserList.get(itemid).getIsNew() == true) {
            newView.setVisibility(View.VISIBLE);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.userID);
        textView.setText(mUserList.get(itemid).getUserID());

        View seeView = convertView.findViewById(R.id.seeinig);
        // A new listener is attached on each bind so that it captures this row's position.
        seeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                boolean install = ShareOtherApp.isInstagramInstall(mContext);
                if (install) {
                    try {
                        // If launching through the app throws, the same profile link is tried with
                        // no package set, so any handler can open it. A second failure is ignored.
                        mContext.startActivity(instagramIntent(mUserList.get(itemid).getUserID()));
                    } catch (Throwable e) {
                        try {
                            mContext.startActivity(browserIntent(mUserList.get(itemid).getUserID()));
                        } catch (Throwable e1) {
                        }
                    }
                } else {
                    try {
                        mContext.startActivity(browserIntent(mUserList.get(itemid).getUserID()));
                    } catch (Throwable e) {
                    }
                }

            }
        });

        View joinView = convertView.findViewById(R.id.joinuser);
        joinView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.userClick(mUserList.get(itemid));
                }
            }
        });

        return convertView;
    }

    /**
     * The ACTION_VIEW intent is limited to the package named in OtherAppPackages, so only that app
     * receives the profile link.
     */
    private Intent instagramIntent(String id) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://instagram.com/_u/" + id));
        intent.setPackage(OtherAppPackages.instagramPackage);
        return intent;
    }

    /**
     * Builds the same link with no package set, leaving the choice of handler to the system.
     */
    private Intent browserIntent(String uri) {
        Uri igLink = Uri.parse("http://instagram.com/_u/" + uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, igLink);
        return intent;
    }


    public void setListener(FaceJoinUsersDialog.UserDialogClickListener listener) {
        mClickListener = listener;
    }
}
