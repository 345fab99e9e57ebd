/*
 * Shows a dialog with a cancel button and a list of users built by FaceJoinUsersAdapter. One
 * listener receives both the cancel tap and the join tap of each row, because the dialog passes it
 * on to the adapter. The list and the listener are fixed at construction and may be null; the list
 * is then empty and taps are ignored.
 */
package com.miribex.instaface.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.miribex.instaface.R;
import com.miribex.instaface.resource.res.FaceJoinRes;

import java.util.List;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class FaceJoinUsersDialog extends AlertDialog {
    private Context mContext;

    private List<FaceJoinRes> mUserList;
    private UserDialogClickListener mListener;


    public FaceJoinUsersDialog(Context context) {
        this(context, null, null);
    }

    public FaceJoinUsersDialog(Context context, List<FaceJoinRes> userList, UserDialogClickListener listener) {
        super(context);
        mContext = context;
        mUserList = userList;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.dialog_users);

        int screenWidth = ScreenInfoUtil.screenWidthDp(mContext);
        // On screens wider than 400 dp the content is made 100 dp narrower than the screen. For
        // example, 480 dp gives 380 dp. Narrower screens keep the layout's width.
        if (screenWidth > 400) {
            View chooseview = findViewById(R.id.userContent);
            android.view.ViewGroup.LayoutParams params = chooseview.getLayoutParams();
            params.width = ScreenInfoUtil.dip2px(mContext, screenWidth - 100);
        }

        // The dialog does not dismiss itself on cancel; it only notifies the listener.
        View cancelView = findViewById(R.id.dialogCancel);
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.cancelDialog();
                }

            }
        });

        FaceJoinUsersAdapter listAdapter = new FaceJoinUsersAdapter(mContext, mUserList);
        listAdapter.setListener(mListener);
        ListView listView = (ListView) findViewById(R.id.userList);
        listView.setAdapter(listAdapter);
    }

    public interface UserDialogClickListener {
        public void cancelDialog();

        public void userClick(FaceJoinRes faceJoinRes);
    }
}
