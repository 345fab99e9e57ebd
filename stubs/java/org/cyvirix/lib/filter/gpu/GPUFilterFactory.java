// Stand-in for the maker's OpenGL filter library: creates the filter object for a type; the filters render nothing here.
package org.cyvirix.lib.filter.gpu;

import android.content.Context;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;

public class GPUFilterFactory {

	public static GPUImageFilter createFilterForType(Context context, GPUFilterType type) {
		switch (type) {
		case BLEND_NORMAL:
		case BLEND_HARD_LIGHT:
		case BLEND_LINEAR_BURN:
		case BLEND_MULTIPLY:
			return new GPUImageTwoInputFilter();
		default:
			return new GPUImageFilter();
		}
	}
}
