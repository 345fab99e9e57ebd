package org.cyvirix.lib.bitmap.output.save;

import android.net.Uri;

/** Callbacks of SaveToSD, both on the main thread. */
public interface SaveDoneListener {

	/** The image is written to path; uri is the file:// Uri of it. */
	void onSaveDone(String path, Uri uri);

	void onSavingException(Exception e);
}
