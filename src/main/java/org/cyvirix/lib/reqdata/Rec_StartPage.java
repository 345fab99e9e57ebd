/*
 * Shows a full-screen promotional image over a host activity when a given package is not
 * installed, then takes it down after a tap or a delay. loadStartPageRecData inflates the overlay,
 * wires the skip and image taps, adds it to the activity's content and starts a 2500 ms timer.
 * Each of these three paths clears the image and then posts recycleImageViewData to the shared
 * handler. A tap on the overlay outside the skip area also opens the store listing for the
 * package. The bitmap and view fields are shared by these callbacks and are nulled as they are
 * released.
 */
package org.cyvirix.lib.reqdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.SysRecommend.R;
import org.cyvirix.lib.bitmap.BitmapUtil;

public class Rec_StartPage {
    private String mBeRecAppPackagename;
    private Activity mHostActivity;
    private Bitmap bt_rec_start_page;
    private RelativeLayout rec_view;
    private RelativeLayout rl_skip;
    private ImageView img_rec_start_page;
    private Runnable runnableAlpha;
    /**
     * Created on the thread that builds this object, so that thread needs a Looper, and posted
     * cleanup runs there.
     */
    private Handler handler = new Handler();

    public void loadStartPageRecData(Activity hostActivity, String beRecAppPackagename)
    {
        mHostActivity=hostActivity;
        mBeRecAppPackagename=beRecAppPackagename;

        // isHasInstalled returns false for a null name, so a null package name still shows the
        // overlay.
        if (!isHasInstalled(beRecAppPackagename, hostActivity))
        {
            LayoutInflater mInflater = (LayoutInflater) hostActivity.getSystemService(hostActivity.LAYOUT_INFLATER_SERVICE);
            rec_view=(RelativeLayout) mInflater.inflate(R.layout.view_rec_start_page,null,false);
            img_rec_start_page=(ImageView)rec_view.findViewById(R.id.img_rec_start_page);
            rl_skip=(RelativeLayout)rec_view.findViewById(R.id.rl_skip);

            rl_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both views are disabled first so later taps cannot repeat the cleanup or the
                    // store launch. The timer still fires, and recycleImageViewData copes with
                    // fields already nulled.
                    rec_view.setClickable(false);
                    rec_view.setEnabled(false);
                    rl_skip.setClickable(false);
                    rl_skip.setEnabled(false);
                    if(img_rec_start_page !=null){
                        img_rec_start_page.setImageBitmap(null);
                    }
                    // Posting defers the teardown until after the current click dispatch has
                    // finished.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            recycleImageViewData();
                        }
                    });
                }
            });

            rec_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rec_view.setClickable(false);
                    rec_view.setEnabled(false);
                    rl_skip.setClickable(false);
                    rl_skip.setEnabled(false);
                    if(img_rec_start_page !=null){
                        img_rec_start_page.setImageBitmap(null);
                    }
                    // The store listing is opened before cleanup is posted; the package name comes
                    // from the fields set at the top of loadStartPageRecData.
                    handRecommendInstall(mHostActivity,mBeRecAppPackagename);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            recycleImageViewData();
                        }
                    });
                }
            });

            FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            // MATCH_PARENT makes the overlay cover the whole content area, so taps anywhere reach
            // rec_view unless they hit rl_skip.
            hostActivity.addContentView(rec_view,params);
            // Must follow inflation, because it needs img_rec_start_page to be set before it
            // decodes the asset image.
            bindImageViewData();
            /**2500毫秒后移除视图*/
            runnableAlpha=new Runnable() {
                @Override
                public void run() {
                    if(img_rec_start_page !=null){
                        img_rec_start_page.setImageBitmap(null);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            recycleImageViewData();
                        }
                    });
                }
            };
            // If no tap comes first, the overlay is released 2500 ms after it is shown.
            handler.postDelayed(runnableAlpha, 2500);
        }
    }

    /**
     * 绑定图片数据
     */
    public void bindImageViewData(){
        // Does nothing if the overlay was never inflated or was already released. Any earlier
        // bitmap is detached from the view before it is recycled, and then the asset is decoded
        // again.
        if(img_rec_start_page !=null){
            img_rec_start_page.setImageBitmap(null);
            if(bt_rec_start_page !=null)
            {
                if(!bt_rec_start_page.isRecycled())
                {
                    bt_rec_start_page.recycle();
                    bt_rec_start_page=null;
                }
            }
            bt_rec_start_page=null;
            bt_rec_start_page=BitmapUtil.getImageFromAssetsFile(mHostActivity.getResources(), "img_rec_startpage.jpg");
            img_rec_start_page.setImageBitmap(bt_rec_start_page);
        }
    }

    /**
     * 清理内存资源
     */
    public void recycleImageViewData(){
        // Can be called more than once, because every step checks for null. The child views are
        // removed only while the image view is still set, which is on the first call.
        if(img_rec_start_page !=null){
            img_rec_start_page.setImageBitmap(null);
            img_rec_start_page =null;
            if(rec_view !=null)
            {
                rec_view.removeAllViews();
            }
        }
        // The bitmap is recycled only after the image view has let go of it.
        if(bt_rec_start_page !=null)
        {
            if(!bt_rec_start_page.isRecycled())
            {
                bt_rec_start_page.recycle();
                bt_rec_start_page=null;
            }
        }
        bt_rec_start_page=null;
        // GONE hides the overlay but leaves it attached to the activity's content.
        if(rec_view !=null){
            rec_view.setVisibility(View.GONE);
        }
    }


    /**
     * 判断包是否安装
     */
    public boolean isHasInstalled(String scheme, Context context)
    {
        // Builds a list of every installed package name and checks whether the given name is in
        // it. A null name, or a null list from the package manager, gives false.
        boolean result=false;
        if (scheme != null)
        {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            List<String> pName = new ArrayList<String>();
            if (pinfo != null)
            {
                for (int i = 0; i < pinfo.size(); i++)
                {
                    pName.add(pinfo.get(i).packageName);
                }
            }
            result = pName.contains(scheme);
        }

        return result;
    }

    /**
     * 去安装包
     */
    private void handRecommendInstall(Context context, String packagename)
    {
        // A null or empty package name opens nothing.
        if (packagename != null && packagename.length() > 0)
        {
            try
            {
                // Tries the market: scheme first and falls back to the web listing when no
                // activity handles it. If neither opens, or any other exception occurs, nothing
                // happens.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
            }
            catch (android.content.ActivityNotFoundException anfe)
            {
                try
                {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
                }
                catch (android.content.ActivityNotFoundException e)
                {
                }
            }
            catch (Exception exp)
            {
            }
        }
    }
}
