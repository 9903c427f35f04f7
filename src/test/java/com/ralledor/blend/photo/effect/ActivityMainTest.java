/*
 * These Robolectric tests exercise the editor. Each test starts from a 4x4 single-colour PNG whose
 * path is passed through ActivityHome.Path, then waits for the startup export to finish. The tests
 * then drive the thumbnail strip and the option menu, and check the pixels that are shown,
 * exported, saved and set as wallpaper. The helpers tap through the menu, read the displayed
 * bitmap, list MediaStore rows and pump the main looper.
 */
package com.ralledor.blend.photo.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
	private static final int PHOTO = Color.rgb(200, 100, 50);
	/**
	 * Each channel of PHOTO is taken from 255: 255-200=55, 255-100=155, 255-50=205.
	 */
	private static final int INVERTED = Color.rgb(55, 155, 205);
	/**
	 * This is PHOTO through the sepia matrix, then rounded: red
	 * 0.393*200+0.769*100+0.189*50=164.95 gives 165, green 146.8 gives 147, blue 114.35 gives 114.
	 */
	private static final int SEPIA = Color.rgb(165, 147, 114);
	private ActivityMain main;
	/**
	 * This is the lyt_image group that holds the thumbnails; the tests tap its children by index.
	 */
	private ViewGroup strip;

	@Before
	public void openPhoto() throws Exception {
		File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
		// Every pixel has the same colour, so a test may sample any coordinate from 0 to 3.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(PHOTO);
		FileOutputStream out = new FileOutputStream(photo);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Set before setupActivity, in the same way ActivityHome sets it before it starts the
		// editor.
		ActivityHome.Path = photo.getPath();
		main = Robolectric.setupActivity(ActivityMain.class);
		strip = main.findViewById(R.id.lyt_image);
		// onCreate starts the batch export, which hides its loading dialog when it is done.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void opensThePhotoAndExportsEachEffect() {
		// No thumbnail has been tapped yet, so the view still shows the plain photo.
		assertEquals(PHOTO, shown().getPixel(1, 1));
		// This matches names such as 12Effect0.png: digits, then Effect, then the one-digit effect
		// index.
		File[] exported = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.matches("\\d+Effect\\d\\.png"));
		// There is one file for each of the three FilterType values.
		assertEquals(3, exported.length);
		for (File file : exported) {
			int pixel = BitmapFactory.decodeFile(file.getPath()).getPixel(2, 2);
			// Grayscale is only checked for equal channels, because its exact grey depends on the
			// luminance weights.
			if (file.getName().endsWith("Effect0.png")) {
				assertGray(pixel);
			} else {
				// Effect1 is sepia and Effect2 is inverted, in FilterType order.
				assertEquals(file.getName().endsWith("Effect1.png") ? SEPIA : INVERTED, pixel);
			}
		}
	}

	@Test
	public void thumbnailsSwitchTheEffect() {
		// Child 0 is the grayscale thumbnail and child 2 the invert one, which matches FilterType
		// order.
		strip.getChildAt(0).performClick();
		assertGray(shown().getPixel(0, 0));
		strip.getChildAt(2).performClick();
		assertEquals(INVERTED, shown().getPixel(0, 0));
		// The views after the layout's three are those that Effect() added, in the same order.
		assertEquals(6, strip.getChildCount());
		// Child 4 is the second added view, so it applies sepia just as child 1 does.
		strip.getChildAt(4).performClick();
		assertEquals(SEPIA, shown().getPixel(0, 0));
	}

	@Test
	public void saveAsksThenSavesTheShownPhoto() {
		// The photo is inverted first, so a saved file can be told apart from the source.
		strip.getChildAt(2).performClick();
		// Item 0 is Save, and the negative button must leave MediaStore without any rows.
		choose(0, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(savedFiles().isEmpty());

		choose(0, AlertDialog.BUTTON_POSITIVE);
		// The progress dialog stays up until idle runs the save callback that was queued on the
		// main looper.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		List<String> saved = savedFiles();
		assertEquals(1, saved.size());
		// The row's DATA path shows that the item sits in a Wood folder under Pictures.
		assertTrue(saved.get(0).contains("/Pictures/Wood/"));
		// Compared with a tolerance of 3 per channel instead of assertEquals, because the saved
		// pixel passed through JPEG.
		assertClose(INVERTED, BitmapFactory.decodeFile(saved.get(0)).getPixel(1, 1));
		// The toast text is Saved, then a newline, then the saved item's content URI.
		assertTrue(toast().startsWith("Saved \ncontent://media/"));
	}

	@Test
	public void shareSavesThenOpensAChooser() {
		// Item 1 is Share; idle runs the queued save callback that leads to the chooser.
		choose(1, AlertDialog.BUTTON_POSITIVE);
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals("Blend Photo Effect", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The stream is a file URI built from the DATA path of the single saved row.
		assertEquals(Uri.parse("file://" + savedFiles().get(0)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void setAsWallpaperUsesTheShownPhoto() {
		// Child 1 applies sepia, and the wallpaper's pixel must then show it.
		strip.getChildAt(1).performClick();
		choose(2, AlertDialog.BUTTON_POSITIVE);
		// The test waits for both the toast and the closed dialog, polling between looper idles
		// until the wallpaper work has finished.
		waitUntil(() -> ShadowToast.getLatestToast() != null && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Set Successfully!!", toast());
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(main)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(SEPIA, wallpaper.getPixel(3, 3));
		// Setting a wallpaper starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** Taps the option button, then the menu's item at pos, then the confirm dialog's button. */
	private void choose(int pos, int button) {
		main.findViewById(R.id.img_option).performClick();
		// The popup's content view is the QuickAction track, whose children are the items in the
		// order they were added.
		ViewGroup menu = (ViewGroup) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
		menu.getChildAt(pos).performClick();
		// button is one of the AlertDialog.BUTTON_* constants that getButton takes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	private Bitmap shown() {
		// The drawable is the BitmapDrawable that setImageBitmap installed for the current render.
		return ((BitmapDrawable) ((ImageView) main.findViewById(R.id.gpuimage)).getDrawable()).getBitmap();
	}

	private List<String> savedFiles() {
		List<String> paths = new ArrayList<String>();
		// The query lists every image row's DATA path in MediaStore; an empty cursor gives an
		// empty list.
		Cursor cursor = main.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaColumns.DATA }, null, null, null);
		while (cursor.moveToNext()) {
			paths.add(cursor.getString(0));
		}
		cursor.close();
		return paths;
	}

	private static String toast() {
		// The toast uses its own layout, so the text is read from Txt_Loading rather than from a
		// standard message.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.Txt_Loading)).getText().toString();
	}

	private static void assertGray(int pixel) {
		// Equal channels mean grey, and differing from PHOTO, which is not grey, shows that a
		// filter ran.
		assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
		assertTrue(pixel != PHOTO);
	}

	/** JPEG may move a channel by a step or two. */
	private static void assertClose(int expected, int pixel) {
		assertTrue(Math.abs(Color.red(expected) - Color.red(pixel)) <= 3
				&& Math.abs(Color.green(expected) - Color.green(pixel)) <= 3
				&& Math.abs(Color.blue(expected) - Color.blue(pixel)) <= 3);
	}

	private static void waitUntil(BooleanSupplier done) {
		// It makes up to 250 rounds of 20 ms, about 5 s in all, and idles the main looper each
		// round so that posted callbacks run.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// Fails if the condition is still false after the last round.
		assertTrue(done.getAsBoolean());
	}
}
