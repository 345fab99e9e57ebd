// Stand-in for the maker's OpenGL renderer GPUImage: it renders nothing, a filtered bitmap comes back as an
// unfiltered copy and a camera preview is not drawn.
package org.cyvirix.lib.filter.gpu.core;

import android.content.Context;
import android.hardware.Camera;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class GPUImage {

	public enum ScaleType {
		CENTER_CROP
	}

	//renderer for a preview view
	public GPUImage(Context context) {
	}

	//offscreen renderer, for filtering bitmaps only
	public GPUImage() {
	}

	//the view gets a renderer that draws nothing, so that its render mode can be set
	public void setGLSurfaceView(GLSurfaceView view, boolean preserveEGLContextOnPause) {
		view.setRenderer(new GLSurfaceView.Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
			}

			public void onDrawFrame(GL10 gl) {
			}
		});
	}

	public void setScaleType(ScaleType scaleType) {
	}

	//the preview runs, but no frame is drawn
	public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
		camera.startPreview();
	}

	public void setFilter(GPUImageFilter filter) {
	}

	public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}
}
