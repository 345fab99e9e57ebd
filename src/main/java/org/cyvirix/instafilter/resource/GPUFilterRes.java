/*
 * A filter resource whose icon, when its icon type is FILTERED, is made by running the stored src
 * bitmap through the GPU filter of filterType; any other icon type uses the base class icon.
 */
package org.cyvirix.instafilter.resource;

import android.graphics.Bitmap;

import org.cyvirix.lib.filter.gpu.GPUFilterFactory;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.core.GPUImage;
import org.cyvirix.lib.resource.WBRes;

/**
 * 滤镜素材：图标是源缩略图经过该滤镜的结果
 */
public class GPUFilterRes extends WBRes {

	private GPUFilterType filterType;
	private Bitmap src;

	public GPUFilterType getFilterType() {
		return filterType;
	}

	public void setFilterType(GPUFilterType filterType) {
		this.filterType = filterType;
	}

	public void setSRC(Bitmap src) {
		this.src = src;
	}

	@Override
	public Bitmap getIconBitmap() {
		if (getIconType() != LocationType.FILTERED) {
			return super.getIconBitmap();
		}
		// A missing or recycled source yields null, so callers of getIconBitmap must handle a null
		// icon.
		if (src == null || src.isRecycled()) {
			return null;
		}
		GPUImage gpuImage = new GPUImage(context);
		gpuImage.setFilter(GPUFilterFactory.createFilterForType(context, filterType));
		return gpuImage.getBitmapWithFilterApplied(src);
	}
}
