/*
 * Shows the face picture cached as face.jpg in a FaceGradientView and lets the user change it from
 * a bottom menu. That menu offers a control bar (half percent, blur percent, mode), a frame bar, a
 * GPU filter bar, and a replacement face chosen from a list, the gallery or the camera. The
 * picture is loaded once, on the first onResume. onActivityResult chains the face-list,
 * gallery-pick and crop or camera screens by request code. isBottomSubViewShow records whether a
 * sub-bar is open, so the back key closes bars before it finishes the activity.
 */
package com.miribex.instaface.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.miribex.instaface.R;
import com.miribex.instaface.activity.CameraActivity;
import com.miribex.instaface.activity.CropFaceActivity;
import com.miribex.instaface.activity.FaceActivityFather;
import com.miribex.instaface.activity.HomeActivity;
import com.miribex.instaface.activity.ShareActivity;
import com.miribex.instaface.activity.list.ListFaceActivity;
import com.miribex.instaface.activity.part.Bar_AMenu_FaceGradient;
import com.miribex.instaface.activity.part.Bar_BMenu_FaceControl;
import com.miribex.instaface.activity.part.Bar_BMenu_Frame;
import com.miribex.instaface.activity.part.FilterBarView;
import com.miribex.instaface.activity.part.OnLinearChangedListener;
import com.miribex.instaface.activity.part.OnModeChangedListener;
import com.miribex.instaface.activity.part.OnResourceChangedListener;
import com.miribex.instaface.resource.manager.FaceManager;
import com.miribex.instaface.view.FaceGradientView;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

import org.cyvirix.instafilter.GPUFilter;
import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;
import org.cyvirix.lib.io.BitmapIoCache;
import org.cyvirix.lib.io.CameraTakenUri;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

public class FaceGradientActivity extends FaceActivityFather implements Bar_AMenu_FaceGradient.OnFaceBottomBarListener, FilterBarView.OnFilterBarViewListener {
    /**
     * The request codes route results in onActivityResult: FACE comes from the face list, PICK
     * from the gallery, and CUSTOM from either the camera or the crop screen.
     */
    static final int FACE_REQUEST_CODE = 1;
    static final int PICK_REQUEST_CODE = 2;
    static final int CUSTOM_REQUEST_CODE = 3;
    private Bitmap srcBitmap;
    private View backView;
    private View shareView;
    private Bitmap shareBitmap;
    /**
     * Guards onResume so the cached picture is loaded only on the first resume; returning from the
     * list, gallery or crop screens must not overwrite the chosen face or filter.
     */
    private boolean isCropedImage = false;
    private FaceGradientView mainView;
    private Bar_AMenu_FaceGradient faceBottomBar;
    private Bar_BMenu_FaceControl bar_control;
    private Bar_BMenu_Frame bar_frame;
    /**
     * True while the control bar or frame bar is visible or a filter bar exists; onKeyDown reads
     * it to decide between closing bars and finishing.
     */
    boolean isBottomSubViewShow = false;
    /**
     * Created only by the BOTTOM_FILTER item and disposed and detached in resetBarViewStats; null
     * means no filter bar is attached.
     */
    FilterBarView filterBarView = null;
    /**
     * Assigned only in the BOTTOM_FILTER case, before filterBarView can become non-null, so
     * resetBarViewStats can use it when it removes the bar.
     */
    FrameLayout toolbar = null;

    @Override
    protected void initIntentParam() {
        HashMap<String, String> propertyHashMap = new HashMap<String, String>();
        propertyHashMap.put("HomeEnter", "FaceGradientEnter");
        FlurryAgent.logEvent("HomeEnter", propertyHashMap);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_main_facegradient);
        mainView = (FaceGradientView) findViewById(R.id.size);
        faceBottomBar = (Bar_AMenu_FaceGradient) findViewById(R.id.faceBottomBar);
        faceBottomBar.setOnFaceBottomBarListener(this);
        bar_frame = (Bar_BMenu_Frame) findViewById(R.id.frame_bar);
        // The frame bar's resource is cast to WBImageRes, so this listener expects only image
        // resources.
        bar_frame.setModeListener(new OnResourceChangedListener() {

            @Override
            public void resourceChanged(WBRes res, String type) {
                mainView.setFrameRes((WBImageRes) res);
            }
        });
        bar_control = (Bar_BMenu_FaceControl) findViewById(R.id.control_bar);
        // Slider values from the control bar go straight to the view, with no scaling here.
        bar_control.setOnHalfPercentChangeListener(new OnLinearChangedListener() {

            @Override
            public void linearChanged(int trans) {
                mainView.setHalfPercent(trans);
            }
        });
        bar_control.setOnBlurPercentChangeListener(new OnLinearChangedListener() {

            @Override
            public void linearChanged(int trans) {
                mainView.setBlurPercent(trans);
            }
        });
        bar_control.setOnModeChangeListener(new OnModeChangedListener() {

            @Override
            public void modeChanged(int mode) {
                mainView.setFaceMode(mode);
            }
        });
        backView = findViewById(R.id.layout_back);
        backView.setOnClickListener(new BackOnClickListener());
        shareView = findViewById(R.id.layout_share);
        shareView.setOnClickListener(new ShareOnClickListener());
        //resetting layout
        int containerHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 150);
        int screenWidth = ScreenInfoUtil.screenWidth(this);
        if (containerHeight > screenWidth) {
            // The existing layout params are changed in place, so the view's parent must be a
            // FrameLayout or this cast fails.
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mainView.getLayoutParams();
            ly.width = screenWidth;
            ly.height = screenWidth;
        } else {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mainView.getLayoutParams();
            ly.width = containerHeight;
            ly.height = containerHeight;
        }
    }

    @Override
    protected FrameLayout getAmenuLayout() {
        return (FrameLayout) findViewById(R.id.bottombar);
    }

    @Override
    protected FrameLayout getBmenuLayout() {
        // This is the same toolbar container that the filter bar is later added to.
        return (FrameLayout) findViewById(R.id.toolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isCropedImage) {
            isCropedImage = true;
            showProcessDialog();
            // The handler posts to the main thread, so the load runs there 200 ms after the
            // progress dialog is shown, and the same runnable dismisses the dialog.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    handleCropAndSetImage();
                    dismissProcessDialog();
                }
            }, 200);
        }
    }

    @Override
    protected void onDestroy() {
        // View resources are cleared before the bitmaps it may reference are recycled. Each
        // recycled field is then set to null so later checks see it as absent.
        mainView.clearResource();
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        srcBitmap = null;
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        shareBitmap = null;
        if (filterOri != null && !filterOri.isRecycled()) filterOri.recycle();
        filterOri = null;
        super.onDestroy();
    }

    /**
     * If face.jpg cannot be read, the activity ends with RESULT_OK after a toast; otherwise the
     * picture is shown on a white background.
     */
    private void handleCropAndSetImage() {
        Bitmap bitmap = BitmapIoCache.getBitmap("face.jpg");
        if (bitmap == null) {
            Toast.makeText(this, "No Enough Storage !", Toast.LENGTH_LONG).show();
            setResult(RESULT_OK, null);
            finish();
        } else {
            mainView.setPictureImageBitmap(bitmap);
            mainView.setBackgroundColor(Color.WHITE);
            isCropedImage = true;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, are ignored for every request
        // code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FACE_REQUEST_CODE:
                    // resName picks one of three paths: the gallery sentinel, the camera sentinel,
                    // or the name of a face resource to look up.
                    String resName = data.getStringExtra("resName");
                    if (resName.equals("face.custom.gallery")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");// 相片类型
                            // If no activity can handle ACTION_PICK, the thrown exception is
                            // caught and a toast is shown instead.
                            startActivityForResult(intent, PICK_REQUEST_CODE);
                        } catch (Exception e) {
                            Toast.makeText(this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
                        }
                    } else if (resName.equals("face.custom.camera")) {
                        try {
                            Intent intent = new Intent(this, CameraActivity.class);
                            intent.putExtra("mode", HomeActivity.FaceEnterMode.CUSTOM.toString());
                            startActivityForResult(intent, CUSTOM_REQUEST_CODE);
                        } catch (Exception e) {
                            Toast.makeText(this, R.string.warning_no_camera, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A new FaceManager is created and initialised on every selection before
                        // the name is looked up.
                        FaceManager faceManager = new FaceManager(this);
                        faceManager.init();
                        WBRes res = faceManager.getRes(resName);
                        mainView.setFace(res, null);
                        // The bars were already closed by BOTTOM_FACE before the list opened, so
                        // the flag is cleared to match.
                        isBottomSubViewShow = false;
                    }
                    break;
                case PICK_REQUEST_CODE: {
                    Uri uri = data.getData();
                    // When the result has no data URI but carries extras, CameraTakenUri derives
                    // one from them. If neither yields a URI, an empty string is passed on to the
                    // crop screen.
                    if (uri == null && data.getExtras() != null) {
                        uri = CameraTakenUri.uriFromCamera(data);
                    }
                    String uriStr = "";
                    if (uri != null) {
                        uriStr = uri.toString();
                    }
                    Intent intent = new Intent(this, CropFaceActivity.class);
                    intent.putExtra("uri", uriStr);
                    intent.putExtra("mode", HomeActivity.FaceEnterMode.CUSTOM.toString());
                    // The crop screen reports back under CUSTOM_REQUEST_CODE, so the gallery and
                    // camera paths both end in the customface.jpg branch.
                    startActivityForResult(intent, CUSTOM_REQUEST_CODE);
                }
                break;
                case CUSTOM_REQUEST_CODE:
                    // A failed read only shows a toast here; unlike the main picture, the activity
                    // stays open.
                    Bitmap bitmap = BitmapIoCache.getBitmap("customface.jpg");
                    if (bitmap == null) {
                        Toast.makeText(this, "No Enough Storage !", Toast.LENGTH_LONG).show();
                    } else {
                        mainView.setAnimalFace(bitmap);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides both bars and tears down the filter bar, so at most one sub-bar is open after any menu
     * item is handled.
     */
    private void resetBarViewStats() {
        bar_control.setVisibility(View.INVISIBLE);
        bar_frame.setVisibility(View.INVISIBLE);
        if (filterBarView != null) {
            filterBarView.dispose();
            toolbar.removeView(filterBarView);
            filterBarView = null;
        }
        isBottomSubViewShow = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes open sub-bars first and only finishes when none is shown. The method returns
        // false for every key and never calls super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBottomSubViewShow) {
                resetBarViewStats();

            } else
                finish();
        }

        return false;
    }

    @Override
    public void onFaceBottomItemClick(int itemId) {
        switch (itemId) {
            case Bar_AMenu_FaceGradient.BOTTOM_EDIT:
                // Visibility is read before resetBarViewStats because the reset hides the bar. A
                // visible bar therefore stays hidden (a toggle off), and a hidden one is shown.
                int intVisible = bar_control.getVisibility();
                resetBarViewStats();
                if (intVisible == View.VISIBLE) {
                    bar_control.setVisibility(View.INVISIBLE);
                } else {
                    bar_control.setVisibility(View.VISIBLE);
                }
                break;
            case Bar_AMenu_FaceGradient.BOTTOM_FACE:
                resetBarViewStats();
                Intent intent = new Intent(this, ListFaceActivity.class);
                startActivityForResult(intent, FACE_REQUEST_CODE);
                break;
            case Bar_AMenu_FaceGradient.BOTTOM_FRAME:
                intVisible = bar_frame.getVisibility();
                resetBarViewStats();
                if (intVisible == View.VISIBLE) {
                    bar_frame.setVisibility(View.INVISIBLE);
                } else {
                    bar_frame.setVisibility(View.VISIBLE);
                }
                break;
            case Bar_AMenu_FaceGradient.BOTTOM_FILTER:
                // filterOri is loaded from face.jpg only when null, so every filter starts from
                // the same unfiltered bitmap.
                toolbar = (FrameLayout) findViewById(R.id.toolbar);
                if (filterOri == null) {
                    filterOri = BitmapIoCache.getBitmap("face.jpg");
                }
                // A tap while the filter bar exists closes it. If mainView.human is not the same
                // object as filterOri, filterOri is recycled and set to null, so the next open
                // reloads face.jpg.
                if (filterBarView != null) {
                    resetBarViewStats();
                    if (mainView.human != filterOri) {
                        if (filterOri != null && !filterOri.isRecycled()) {
                            filterOri.recycle();
                            filterOri = null;
                        }
                    }
                    break;
                }
                resetBarViewStats();
                if (filterBarView == null) {
                    filterBarView = new FilterBarView(this, filterOri);
                    filterBarView.setBackgroundColor(getResources().getColor(R.color.bg_bg_color));
                    filterBarView.setOnFilterBarViewListener(this);
                }
                FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) filterBarView.getLayoutParams();
                if (lf == null) {
                    // New params are 68 dp high and match the parent's width, with bottom gravity.
                    // The bar is added only if it is not already a child of the toolbar.
                    lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, 68.0F));
                }
                lf.gravity = Gravity.BOTTOM;
                int idx = toolbar.indexOfChild(filterBarView);
                if (idx < 0)
                    toolbar.addView(filterBarView, lf);
                break;
        }
        // The flag is recomputed after every item so that it matches the actual bar state.
        isBottomSubViewShow = bar_control.getVisibility() == View.VISIBLE || bar_frame.getVisibility() == View.VISIBLE
                || filterBarView != null;
    }

    @Override
    public void onFilterBarDisappear() {
    }

    Bitmap filterOri = null;

    @Override
    public void resourceFilterChanged(WBRes res, String path, int count, int pos) {
        GPUFilterRes filterRes = (GPUFilterRes) res;
        showProcessDialog();
        GPUFilter.asyncFilterForType(this, filterOri, filterRes.getFilterType(), new OnPostFilteredListener() {

            @Override
            public void postFiltered(Bitmap bitmap) {
                mainView.setPictureImageBitmap(bitmap);
                dismissProcessDialog();
            }
        });
    }

    @Override
    protected void getOutBitmap() {
        // Fills the parent's mShareBitmap with the view's composed result.
        mShareBitmap = mainView.getResultBitmap();
    }

    @Override
    protected void shareWithUri(Uri uri) {
        // The URI is passed to ShareActivity as a string extra under "uri".
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("uri", uri.toString());
        startActivity(intent);
    }

}
