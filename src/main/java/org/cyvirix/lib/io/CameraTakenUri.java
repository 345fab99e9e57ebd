package org.cyvirix.lib.io;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

public class CameraTakenUri {

	/**
	 * The Uri of the picture in a camera/gallery answer whose getData() is null:
	 * the MediaStore.EXTRA_OUTPUT extra (a Uri, or a String holding one).
	 * null when the answer carries none.
	 */
	public static Uri uriFromCamera(Intent data) {
		Bundle extras = data.getExtras();
		if (extras == null) {
			return null;
		}
		Object output = extras.get(MediaStore.EXTRA_OUTPUT);
		if (output instanceof Uri) {
			return (Uri) output;
		}
		if (output instanceof String) {
			return Uri.parse((String) output);
		}
		return null;
	}
}
