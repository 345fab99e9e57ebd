// Stand-in for the maker's OpenGL filter base class: holds no shader, a bitmap filtered with it comes back unchanged.
package org.cyvirix.lib.filter.gpu.father;

public class GPUImageFilter {

	public GPUImageFilter() {
	}
}
