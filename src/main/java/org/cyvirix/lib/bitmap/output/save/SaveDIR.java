package org.cyvirix.lib.bitmap.output.save;

/** Where SaveToSD puts the image. */
public enum SaveDIR {
	/** Pictures/<app name>/ on the external storage */
	PICTURESAPPDIR
}
