/*
 * Runs the photo canvas flow once with native graphics: a redirect from the home activity page
 * opens the camera screen, a shot is taken through the shadow camera, confirming it sends a new
 * user through login, and the publish screen posts the photo. Setup first fakes the phone around
 * the app: a mounted storage card with free blocks, a media-store entry whose output and input
 * streams share one in-memory buffer, and a camera that lists its picture sizes. All of this is
 * configured before any activity is built, so it is in place when the photo is taken and saved.
 */
package com.alrinor.alrinor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alrinor.activity.R;
import com.alrinor.testsupport.Shop;
import com.alrinor.utils.ShareFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy shadow cannot draw the RGB_565 canvas frame
public class CanvasTest {

	/** A photo as the camera hands it to the picture callback. */
	static byte[] jpeg() {
		// A solid blue 640x480 bitmap compressed to JPEG at quality 90 gives valid picture bytes
		// whose size matches the first entry in the camera's size list.
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/**
	 * A page's "camera" link opens the canvas; the photo taken is framed and shown; a new user confirming it
	 * logs in (which fetches the camera token) and publishes the photo with a line of text, and the post's page opens.
	 */
	@Test
	public void canvasPhotoIsPublishedAfterLogin() throws Exception {
		Shop.start();
		// the phone: a camera taking 640x480 pictures, and room on its storage card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1000 blocks in total, free and available, so the storage card reports room when the app
		// checks it.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		final ByteArrayOutputStream gallery = new ByteArrayOutputStream();
		Uri saved = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
		ShadowContentResolver media = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
		// The next insert gets id 1, which yields exactly the saved uri, so the streams registered
		// below are the ones the app writes to and reads from.
		media.setNextDatabaseIdForInserts(1);
		media.registerOutputStream(saved, gallery);
		// Each read gets a fresh stream over the buffer's current bytes, so a read made after the
		// app has written sees the saved photo.
		media.registerInputStreamSupplier(saved, () -> new ByteArrayInputStream(gallery.toByteArray()));
		Camera device = Camera.open();
		device.getParameters().set("picture-size-values", "640x480,2048x1536");
		device.release();
		final ActivityForHomeActivity page = Robolectric.buildActivity(ActivityForHomeActivity.class).setup().get();
		// Redirect with 6 is the camera link; the start is awaited for up to 3000 ms before
		// Shop.next takes the canvas activity.
		page.Redirect(6, "", "", "");
		assertTrue(Shop.until(() -> shadowOf(page).peekNextStartedActivity() != null, 3000));
		final CanvasTakePhotoActivity canvas = Shop.next(page);
		canvas.findViewById(R.id.shutterImage).performClick();
		Camera camera = (Camera) ReflectionHelpers.getField(canvas, "camera");
		// Completing autofocus lets the shutter go on to take the picture.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		// the emulated camera's frame is empty: the app asks for another shot
		assertTrue(Shop.until(() -> "拍照失败，请重拍".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The test then calls the JPEG callback itself with real bytes, and these are the shot the
		// app keeps.
		canvas.mPictureCallbackJpeg.onPictureTaken(jpeg(), camera);
		assertTrue(Shop.until(() -> canvas.findViewById(R.id.relHandlePicture).getVisibility() == View.VISIBLE, 8000));
		canvas.findViewById(R.id.yesImage).performClick();
		// With no user signed in, confirming the photo leads to LoginActivity and passes the
		// photo's uri as picURI.
		Intent toLogin = shadowOf(canvas).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertTrue(toLogin.getParcelableExtra("picURI") != null);
		LoginActivity login = LoginTest.login(toLogin);
		final CanvasPublishActivity publish = Shop.next(login);
		assertTrue(((ImageView) publish.findViewById(R.id.imgPicture)).getDrawable() != null);
		// The value stored under 3gname appears only after the token fetch that follows login, so
		// it is awaited for up to 8000 ms.
		assertTrue(Shop.until(() -> "u10001_1".equals(ShareFileUtils.getString("3gname", "")), 8000));
		// the gallery keeps the photo in the file its record names
		Cursor record = RuntimeEnvironment.getApplication().getContentResolver().query(saved,
				new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
		// So far the bytes live only in the in-memory buffer; they are written to the path that
		// the record's DATA column names, with its folders created first, so the publish step
		// finds the photo as a file.
		record.moveToFirst();
		File shot = new File(record.getString(0));
		shot.getParentFile().mkdirs();
		Files.write(shot.toPath(), gallery.toByteArray());
		((EditText) publish.findViewById(R.id.editContent)).setText("我的时光");
		publish.findViewById(R.id.btnPublish).performClick();
		// The publish screen finishes once the post is accepted, and only then is the post's page
		// read from its started intents.
		assertTrue(Shop.until(() -> publish.isFinishing(), 8000));
		Intent post = shadowOf(publish).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), post.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8765/page/canvas/1", post.getStringExtra("url"));
	}
}
