// Stand-in for the maker's two-input OpenGL filter (the blend modes): the second image is not blended here.
package org.cyvirix.lib.filter.gpu.father;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {

	public GPUImageTwoInputFilter() {
	}

	public void setBitmap(Bitmap bitmap) {
	}
}
