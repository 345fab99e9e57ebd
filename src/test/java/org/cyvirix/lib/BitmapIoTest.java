package org.cyvirix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.miribex.instaface.TestSupport;

import java.io.File;
import java.util.concurrent.Callable;

import org.cyvirix.lib.bitmap.AsyncBitmapCropExecute;
import org.cyvirix.lib.bitmap.OnBitmapCropListener;
import org.cyvirix.lib.bitmap.output.save.SaveDIR;
import org.cyvirix.lib.bitmap.output.save.SaveDoneListener;
import org.cyvirix.lib.bitmap.output.save.SaveToSD;
import org.cyvirix.lib.filter.cpu.normal.FastBlurFilter;
import org.cyvirix.lib.io.BitmapIoCache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapIoTest {
	private Context context = RuntimeEnvironment.getApplication();
	private final Bitmap[] result = new Bitmap[1];
	private final boolean[] done = new boolean[1];

	private Callable<Boolean> done() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		};
	}

	@Test
	public void pickedPhotoComesBackScaledToTheSizeAsked() throws Exception {
		File photo = TestSupport.writeJpeg(new File(context.getCacheDir(), "pick.jpg"), 1600, 800);
		AsyncBitmapCropExecute.asyncBitmapCrop(context, Uri.fromFile(photo), 720, new OnBitmapCropListener() {
			public void onBitmapCropFinish(Bitmap bmp) {
				result[0] = bmp;
				done[0] = true;
			}
		});
		TestSupport.waitFor(done());
		assertEquals(720, result[0].getWidth());
		assertEquals(360, result[0].getHeight());
	}

	@Test
	public void unreadablePickGivesNull() throws Exception {
		AsyncBitmapCropExecute.asyncBitmapCrop(context, Uri.fromFile(new File(context.getCacheDir(), "none.jpg")), 720,
				new OnBitmapCropListener() {
					public void onBitmapCropFinish(Bitmap bmp) {
						result[0] = bmp;
						done[0] = true;
					}
				});
		TestSupport.waitFor(done());
		assertNull(result[0]);
	}

	@Test
	public void savedPictureLandsInThePicturesFolderAndItsUriOpensIt() throws Exception {
		final String[] path = new String[1];
		final Uri[] uri = new Uri[1];
		SaveToSD.saveImage(context, TestSupport.photo(300, 200, Color.RED, Color.BLUE), SaveDIR.PICTURESAPPDIR,
				Bitmap.CompressFormat.JPEG, new SaveDoneListener() {
					public void onSaveDone(String p, Uri u) {
						path[0] = p;
						uri[0] = u;
						done[0] = true;
					}

					public void onSavingException(Exception e) {
						done[0] = true;
					}
				});
		TestSupport.waitFor(done());
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "InstaFace");
		assertEquals(dir, new File(path[0]).getParentFile());
		Bitmap saved = BitmapFactory.decodeFile(uri[0].getPath());
		assertEquals(300, saved.getWidth());
		assertEquals(200, saved.getHeight());
	}

	@Test
	public void cachedFaceReadsBackAtItsSizeUntilRemoved() {
		BitmapIoCache.putJPG("face.jpg", TestSupport.photo(720, 720, Color.RED, Color.BLUE));
		Bitmap face = BitmapIoCache.getBitmap("face.jpg");
		assertEquals(720, face.getWidth());
		assertEquals(720, face.getHeight());
		BitmapIoCache.remove("face.jpg");
		assertNull(BitmapIoCache.getBitmap("face.jpg"));
	}

	@Test
	public void blurMixesTheColoursAtAnEdge() {
		Bitmap src = TestSupport.photo(40, 10, Color.BLACK, Color.WHITE);
		Bitmap out = FastBlurFilter.blur(src, 5, false);
		int edge = Color.red(out.getPixel(19, 5));
		assertTrue(edge > 0 && edge < 255);
		assertEquals(Color.BLACK, src.getPixel(19, 5));
		assertNotEquals(out.getPixel(0, 5), out.getPixel(19, 5));
	}
}
