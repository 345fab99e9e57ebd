/*
 * Loads a cropped photo from the bitmap cache into a FaceBlendView, overlays a chosen face on it,
 * and lets the user tune the face's transparency and blend mode, erase parts, add a frame, apply
 * GPU filters and share the result. onResume schedules the one-time photo load. Bottom-bar taps go
 * through onFaceBottomItemClick, which clears every sub-bar with resetBarViewStats before opening
 * at most one again. Face picks return through onActivityResult, either as a named face resource
 * or, for gallery and camera, as a "customface.jpg" bitmap produced by the crop or camera screen.
 * onDestroy recycles the bitmaps the activity holds.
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
import com.miribex.instaface.activity.part.Bar_AMenu_Face;
import com.miribex.instaface.activity.part.Bar_BMenu_EraserSize;
import com.miribex.instaface.activity.part.Bar_BMenu_FaceControl;
import com.miribex.instaface.activity.part.Bar_BMenu_Frame;
import com.miribex.instaface.activity.part.FilterBarView;
import com.miribex.instaface.activity.part.OnLinearChangedListener;
import com.miribex.instaface.activity.part.OnModeChangedListener;
import com.miribex.instaface.activity.part.OnResourceChangedListener;
import com.miribex.instaface.resource.manager.FaceManager;
import com.miribex.instaface.view.FaceBlendView;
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

public class FaceBlendActivity extends FaceActivityFather implements Bar_AMenu_Face.OnFaceBottomBarListener,
        FilterBarView.OnFilterBarViewListener,
        Bar_BMenu_EraserSize.OnEraserSizeChangedListener {

    static final int PICK_IMAGE = 1;
    /**
     * Request codes matched in onActivityResult; the gallery and camera flows both end on
     * CUSTOM_REQUEST_CODE, so their results share one branch.
     */
    static final int FACE_REQUEST_CODE = 1;
    static final int PICK_REQUEST_CODE = 2;
    static final int CUSTOM_REQUEST_CODE = 3;
    static final int CROP_IMAGE = 2;

    private FaceBlendView mainView;
    private Bitmap srcBitmap;
    private Bitmap shareBitmap;
    private boolean isCropedImage = false;

    private Bar_AMenu_Face faceBottomBar;

    private Bar_BMenu_FaceControl bar_control;
    private Bar_BMenu_Frame bar_frame;
    private Bar_BMenu_EraserSize bar_eraser;

    /**
     * Transparency as a percentage (0-100). It is multiplied by 2.55 and truncated to the 0-255
     * alpha the view expects, e.g. 35 * 2.55 = 89.25 becomes 89.
     */
    int defalutAlpha = 35;

    @Override
    protected void initIntentParam() {
        HashMap<String, String> propertyHashMap = new HashMap<String, String>();
        propertyHashMap.put("HomeEnter", "FaceBlendEnter");
        FlurryAgent.logEvent("HomeEnter", propertyHashMap);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_main_faceblend);

        mainView = (FaceBlendView) findViewById(R.id.size);
        // Gives the face its starting alpha before the slider is ever moved, so the view and
        // bar_control start at the same 35%.
        mainView.setFaceAlpha((int) (defalutAlpha * 2.55));

        faceBottomBar = (Bar_AMenu_Face) findViewById(R.id.faceBottomBar);
        faceBottomBar.setOnFaceBottomBarListener(this);
        faceBottomBar.setBlendEditText();

        bar_frame = (Bar_BMenu_Frame) findViewById(R.id.frame_bar);
        bar_frame.setModeListener(new OnResourceChangedListener() {
            @Override
            public void resourceChanged(WBRes wbRes, String type) {
                mainView.setFrameRes((WBImageRes) wbRes);
            }
        });

        bar_eraser = (Bar_BMenu_EraserSize) findViewById(R.id.eraser_bar);
        bar_eraser.setListener(this);

        bar_control = (Bar_BMenu_FaceControl) findViewById(R.id.control_bar);
        // The slider works in percent; its listener below does the same 2.55 scaling, e.g. 95
        // gives 242.
        bar_control.setAlpha(defalutAlpha);
        bar_control.setOnHalfPercentChangeListener(new OnLinearChangedListener() {

            @Override
            public void linearChanged(int trans) {
                mainView.setFaceAlpha((int) (trans * 2.55));

            }
        });
        bar_control.setOnModeChangeListener(new OnModeChangedListener() {
            @Override
            public void modeChanged(final int mode) {
                // Rendering a new blend mode finishes asynchronously, so the dialog is dismissed
                // inside the callback. Modes 1-4 each reset the alpha to a preset (35, 65, 80, 95
                // percent) in both the view and the slider, keeping them in sync; any other mode
                // keeps the current alpha.
                showProcessDialog();
                mainView.setBlendMode(mode, new FaceBlendView.OnRenderFinish() {
                    @Override
                    public void renderFinish() {
                        if (mode == 1) {
                            defalutAlpha = 35;
                            mainView.setFaceAlpha((int) (defalutAlpha * 2.55));
                            bar_control.setAlpha(defalutAlpha);
                        }
                        if (mode == 2) {
                            defalutAlpha = 65;
                            mainView.setFaceAlpha((int) (defalutAlpha * 2.55));
                            bar_control.setAlpha(defalutAlpha);
                        }
                        if (mode == 3) {
                            defalutAlpha = 80;
                            mainView.setFaceAlpha((int) (defalutAlpha * 2.55));
                            bar_control.setAlpha(defalutAlpha);
                        }
                        if (mode == 4) {
                            defalutAlpha = 95;
                            mainView.setFaceAlpha((int) (defalutAlpha * 2.55));
                            bar_control.setAlpha(defalutAlpha);
                        }
                        dismissProcessDialog();
                    }
                });
            }
        });

        bar_control.hideButtons();
        View backView = findViewById(R.id.layout_back);
        backView.setOnClickListener(new BackOnClickListener());
        View shareView = findViewById(R.id.layout_share);
        shareView.setOnClickListener(new ShareOnClickListener());

        // Sizes the view as a square whose side is the smaller of the screen width and the screen
        // height minus 150dp, both in pixels. Example: a 360x640dp screen at density 3 gives width
        // 1080 and height 490dp = 1470, so the side is 1080.
        int mainheight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 150);
        int mainwidth = ScreenInfoUtil.screenWidth(this);
        if (mainheight > mainwidth) {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mainView.getLayoutParams();
            ly.width = mainwidth;
            ly.height = ly.width;
        } else {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) mainView.getLayoutParams();
            ly.width = mainheight;
            ly.height = ly.width;
        }
    }



    @Override
    protected FrameLayout getAmenuLayout() {
        return (FrameLayout) findViewById(R.id.bottombar);
    }

    @Override
    protected FrameLayout getBmenuLayout() {
        return (FrameLayout) findViewById(R.id.toolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before posting, so the photo is loaded once per activity instance;
        // resuming after the face list, gallery, camera or crop screens does not reload it and
        // wipe the user's edits.
        if (!isCropedImage) {
            isCropedImage = true;
            showProcessDialog();
            // A Handler created here is bound to the main thread, so the load runs there 200 ms
            // later, after the process dialog has been shown.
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
        // Releases the view's resources first, then recycles and nulls each bitmap this class
        // holds, checking isRecycled so one already recycled elsewhere (filterOri in the filter
        // branch) is not recycled twice.
        mainView.clearResource();
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();

        }
        srcBitmap = null;

        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();

        }
        shareBitmap = null;

        if (filterOri != null && !filterOri.isRecycled()) {
            filterOri.recycle();

        }
        filterOri = null;
        super.onDestroy();
    }

    /**
     * Opens the face list the same way the BOTTOM_FACE item does, clearing any open sub-bar first.
     */
    protected class BtnFaceOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            resetBarViewStats();
            Intent intent = new Intent(FaceBlendActivity.this, ListFaceActivity.class);
            startActivityForResult(intent, FACE_REQUEST_CODE);
        }
    }

    protected class BtnLeftClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Clears every sub-bar before touching the control bar's visibility.
            resetBarViewStats();
            if (bar_control.getVisibility() == View.VISIBLE) {
                bar_control.setVisibility(View.INVISIBLE);
            } else {
                bar_control.setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open sub-bar and only finishes the activity when none is open.
        // false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBottomSubViewShow) {
                resetBarViewStats();
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. Each handled branch reads from data, so a
        // RESULT_OK must carry an Intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FACE_REQUEST_CODE:
                    String resName = data.getStringExtra("resName");
                    // Two sentinel resource names from the face list mean "let the user supply a
                    // face" instead of a stored one; every other name is resolved by FaceManager,
                    // which is initialised before the lookup.
                    if (resName.equals("face.custom.gallery")) {
                        try {
                            Intent intentp = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intentp.setType("image/*");
                            startActivityForResult(intentp, PICK_REQUEST_CODE);
                        } catch (Exception e) {
                            Toast.makeText(this, R.string.warning_no_gallery,
                                    Toast.LENGTH_LONG).show();
                        }
                    } else if (resName.equals("face.custom.camera")) {
                        try {
                            Intent intentc = new Intent(FaceBlendActivity.this, CameraActivity.class);
                            intentc.putExtra("mode", HomeActivity.FaceEnterMode.CUSTOM.toString());
                            startActivityForResult(intentc, CUSTOM_REQUEST_CODE);
                        } catch (Exception e) {
                            Toast.makeText(this, R.string.warning_no_camera, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        FaceManager faceManager = new FaceManager(FaceBlendActivity.this);
                        faceManager.init();
                        WBRes res = faceManager.getRes(resName);
                        mainView.setFace(res, null);
                        // The face list replaced the screen, so no sub-bar is considered open
                        // after a stored face is applied.
                        isBottomSubViewShow = false;
                    }
                    break;
                // When the picker returns no data URI but has extras, the URI is recovered as a
                // camera-taken one. An empty string is passed to the crop screen when neither
                // yields a URI.
                case PICK_REQUEST_CODE:// 从相册
                    Uri uri = data.getData();
                    if (uri == null && data.getExtras() != null) {
                        uri = CameraTakenUri.uriFromCamera(data);
                    }
                    String uristr = "";
                    if (uri != null) {
                        uristr = uri.toString();
                    }
                    Intent intentc = new Intent(FaceBlendActivity.this, CropFaceActivity.class);
                    intentc.putExtra("uri", uristr);
                    intentc.putExtra("mode", HomeActivity.FaceEnterMode.CUSTOM.toString());
                    startActivityForResult(intentc, CUSTOM_REQUEST_CODE);
                    break;
                case CUSTOM_REQUEST_CODE: {
                    // The crop and camera screens leave the custom face in the bitmap cache under
                    // "customface.jpg"; a null read is reported as a storage problem and nothing
                    // is changed.
                    Bitmap customFaceBitmap = BitmapIoCache.getBitmap("customface.jpg");
                    if (customFaceBitmap == null) {
                        Toast.makeText(FaceBlendActivity.this, "No Enough Storage !", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        mainView.setAnimalFace(customFaceBitmap);
                    }
                }
            }
        }
    }

    /**
     * Reads the cropped photo from the cache under "face.jpg". When it is missing, the user is
     * told, and the activity finishes with RESULT_OK.
     */
    private void handleCropAndSetImage() {
        Bitmap bitmap = BitmapIoCache.getBitmap("face.jpg");

        if (bitmap == null) {
            Toast.makeText(this, "No Enough Storage !", Toast.LENGTH_LONG).show();
            setResult(RESULT_OK, null);
            finish();
        }
        mainView.setPictureImageBitmap(bitmap, false);
        // The white background fills any area of the square view the photo does not cover.
        mainView.setBackgroundColor(Color.WHITE);
        isCropedImage = true;
    }

    /**
     * True while a sub-bar or the filter bar is open. It is recomputed after each bottom-bar tap,
     * cleared by resetBarViewStats, and read by onKeyDown.
     */
    boolean isBottomSubViewShow = false;

    /**
     * Hides all three sub-bars, disposes and detaches the filter bar so the next filter tap builds
     * a fresh one, and turns erasing off. Callers run this before showing a bar, so at most one is
     * open.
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

        bar_eraser.setVisibility(View.INVISIBLE);
        mainView.setErasering(false);
    }

    @Override
    public void onFaceBottomItemClick(int itemId) {

        switch (itemId) {
            case Bar_AMenu_Face.BOTTOM_FACE:
                resetBarViewStats();
                Intent intent = new Intent(FaceBlendActivity.this, ListFaceActivity.class);
                startActivityForResult(intent, FACE_REQUEST_CODE);
                break;
            case Bar_AMenu_Face.BOTTOM_EDIT: {
                // Visibility is read before the reset because the reset hides the bar; read
                // afterwards it would always be INVISIBLE and the item could never close the bar.
                int visibility = bar_control.getVisibility();
                resetBarViewStats();
                if (visibility == View.VISIBLE) {
                    bar_control.setVisibility(View.INVISIBLE);
                } else {
                    bar_control.setVisibility(View.VISIBLE);
                }
                break;
            }
            case Bar_AMenu_Face.BOTTOM_ERASER: {
                // Erasing is switched on only while the eraser bar is shown; the reset always
                // switches it off.
                int visibility = bar_eraser.getVisibility();
                resetBarViewStats();
                if (visibility == View.VISIBLE) {
                    bar_eraser.setVisibility(View.INVISIBLE);
                } else {
                    bar_eraser.setVisibility(View.VISIBLE);
                    mainView.setErasering(true);
                }
                break;
            }

            case Bar_AMenu_Face.BOTTOM_FILTER:
                // filterOri holds an unfiltered "face.jpg" copy and is the input for every filter,
                // so picking a new filter replaces the last one instead of stacking on it.
                toolbar = (FrameLayout) findViewById(R.id.toolbar);
                if (filterOri == null) {
                    filterOri = BitmapIoCache.getBitmap("face.jpg");
                }
                // A second tap closes the filter bar. filterOri is recycled only when the view is
                // not showing that same bitmap; it is then reloaded from the cache on the next
                // tap.
                if (filterBarView != null) {
                    resetBarViewStats();
                    if (mainView.human != filterOri) {
                        if (filterOri != null && !filterOri.isRecycled()) {
                            filterOri.recycle();
                            filterOri = null;
                        }
                    }
                } else {
                    resetBarViewStats();
                    if (filterBarView == null) {
                        filterBarView = new FilterBarView(this, filterOri);
                        filterBarView.setBackgroundColor(getResources().getColor(R.color.bg_bg_color));
                        filterBarView.setOnFilterBarViewListener(this);
                    }
                    // A newly built bar has no layout params, so it gets a full-width, 68dp-tall
                    // slot at the bottom of the toolbar, and it is added only if it is not already
                    // a child.
                    FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) filterBarView.getLayoutParams();
                    if (lf == null)
                        lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, 68));
                    lf.gravity = Gravity.BOTTOM;
                    int idx = toolbar.indexOfChild(filterBarView);
                    if (idx < 0) {
                        toolbar.addView(filterBarView, lf);
                    }
                }
                break;
            case Bar_AMenu_Face.BOTTOM_FRAME: {
                int visibility = bar_frame.getVisibility();
                resetBarViewStats();
                if (visibility == View.VISIBLE) {
                    bar_frame.setVisibility(View.INVISIBLE);
                } else {
                    bar_frame.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
        // Recomputed from the actual state of every bar, so the back key sees what this click left
        // open.
        isBottomSubViewShow = bar_control.getVisibility() == View.VISIBLE || bar_frame.getVisibility() == View.VISIBLE
                || bar_eraser.getVisibility() == View.VISIBLE || filterBarView != null;
    }

    /**
     * filterBarView is non-null exactly while the filter bar is attached. toolbar is set on the
     * first filter tap, before filterBarView can exist, which is why resetBarViewStats can use it
     * whenever the bar is present.
     */
    FilterBarView filterBarView = null;
    FrameLayout toolbar = null;
    Bitmap filterOri = null;

    @Override
    public void onFilterBarDisappear() {
    }

    @Override
    public void resourceFilterChanged(WBRes wbRes, String path, int count, int pos) {
        // Filtering runs asynchronously on filterOri; the result replaces the displayed photo and
        // the dialog is closed in the callback.
        GPUFilterRes filterRes = (GPUFilterRes) wbRes;
        showProcessDialog();
        GPUFilter.asyncFilterForType(FaceBlendActivity.this, filterOri, filterRes.getFilterType(),
                new OnPostFilteredListener() {
                    @Override
                    public void postFiltered(Bitmap bitmap) {
                        mainView.setPictureImageBitmap(bitmap, true);
                        dismissProcessDialog();
                    }
                });
    }

    @Override
    protected void getOutBitmap() {
        // Fills the inherited mShareBitmap with the composed picture from mainView.
        mShareBitmap = mainView.getResultBitmap();
    }

    @Override
    protected void shareWithUri(Uri shareImgUri) {
        // Passes the saved image to ShareActivity as a string extra named "uri".
        final Intent shareIntent = new Intent(this,ShareActivity.class);
        shareIntent.putExtra("uri",shareImgUri.toString());
        startActivity(shareIntent);
    }

    @Override
    public void changeEraserSizeTo(int size) {
        // The eraser bar's size is passed straight to the view.
        mainView.setEraserSize(size);
    }

    @Override
    public void cancelEraserSize() {
        // Closing the eraser bar from its own control also leaves erasing mode, matching what
        // resetBarViewStats does.
        bar_eraser.setVisibility(View.INVISIBLE);
        mainView.setErasering(false);
    }
}
