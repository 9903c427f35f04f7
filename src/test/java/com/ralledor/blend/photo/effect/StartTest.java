/*
 * Tests the start of the app. The splash shows the app name, then starts ActivityHome with
 * CLEAR_TOP and finishes. A picked MediaStore image becomes ActivityHome.Path and opens
 * ActivityMain. A cancelled pick starts nothing.
 */
package com.ralledor.blend.photo.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashShowsTheNameThenOpensHome() throws Exception {
		Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		// The first content child of the splash is a TextView that holds the name.
		assertEquals("Blend Photo Effect", ((TextView) content.getChildAt(0)).getText().toString());

		ShadowActivity shadow = shadowOf(splash);
		// Polls up to 100 times at 100 ms, about 10 s in all, and only peeks, so the intent stays
		// queued for getNextStartedActivity.
		for (int i = 0; i < 100 && shadow.peekNextStartedActivity() == null; i++) {
			Thread.sleep(100);
		}
		Intent next = shadow.getNextStartedActivity();
		assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void pickedPhotoOpensTheEditor() throws Exception {
		// This bare Activity only supplies a ContentResolver for inserting the test image.
		ContentResolver resolver = Robolectric.setupActivity(Activity.class).getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaColumns.DISPLAY_NAME, "picked.png");
		values.put(MediaColumns.RELATIVE_PATH, "Pictures");
		values.put(MediaColumns.MIME_TYPE, "image/png");
		// The insert yields a content URI, just as a gallery pick would return one.
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		OutputStream out = resolver.openOutputStream(uri);
		// The image is 4 wide and 5 high, so a height of 5 later identifies this file.
		Bitmap.createBitmap(4, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		ShadowActivity home = pick();
		Intent pick = home.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returns the pick intent with RESULT_OK and the URI, as the gallery would.
		home.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

		// Decoding Path shows that the URI was resolved to a real file holding this image.
		assertEquals(5, BitmapFactory.decodeFile(ActivityHome.Path).getHeight());
		assertEquals(ActivityMain.class.getName(), home.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelledPickStaysHome() {
		ShadowActivity home = pick();
		// null data is fine here, because ActivityHome checks the result code before it reads
		// data.
		home.receiveResult(home.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(home.getNextStartedActivity());
	}

	private static ShadowActivity pick() {
		// Opens ActivityHome and taps Choose, which queues the ACTION_PICK intent that the tests
		// read back.
		ActivityHome home = Robolectric.setupActivity(ActivityHome.class);
		home.findViewById(R.id.btn_choose).performClick();
		return shadowOf(home);
	}
}
