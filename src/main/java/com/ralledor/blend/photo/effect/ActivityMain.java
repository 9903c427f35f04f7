/*
 * Shows the image at ActivityHome.Path in a GPUImageView and adds one tappable ImageView per
 * effect type to a row; tapping one applies that effect to the view. An options button opens a
 * QuickAction menu for save, share and set-as-wallpaper, and each choice is confirmed in an
 * AlertDialog first. Save and share both go through saveImage. onPictureSaved then uses the Option
 * field either to toast the saved URI or to open a send chooser. At startup TH_Effect also runs
 * Effect2 in the background, which applies every effect to the decoded source bitmap and writes
 * each result as a PNG. LodingDialog instances show progress for saving, the batch and the
 * wallpaper step.
 */
package com.ralledor.blend.photo.effect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.sample.GPUImageFilterTools;

/**
 * saveImage registers this activity as the listener, so onPictureSaved runs once the GPUImageView
 * has written the picture.
 */
public class ActivityMain extends Activity implements GPUImage.OnPictureSavedListener {
	private GPUImageView mGPUImageView;
	/**
	 * Filter currently on the view, null until the first switch; switchFilterTo compares classes
	 * against it to decide whether to replace it.
	 */
	private GPUImageFilter mFilter;
	/**
	 * Set to SAVE or SHARE before the save finishes; onPictureSaved reads it to decide
	 * whether to toast or open the share chooser.
	 */
	int Option = 0;
	/**
	 * Loop counter of Effect2; its response callback reads this field, not a copy, when it builds
	 * each file name.
	 */
	int i = 0;
	/**
	 * Effect fills this in getEffectFilter order, so a thumbnail's tag index selects its filter
	 * here; after an OutOfMemoryError it holds only the filters made before the error.
	 */
	ArrayList<GPUImageFilter> flarr = new ArrayList<GPUImageFilter>();
	/**
	 * Decoded once in onCreate; only Effect2 reads it, as the input to every batch effect.
	 */
	Bitmap b_source;
	private static final int SAVE = 1;
	private static final int SHARE = 2;
	private static final int SETAS = 3;
	/**
	 * Each saveImage call replaces it and onPictureSaved hides it, so the dialog closed is the one
	 * from the latest save.
	 */
	LodingDialog PB;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// onAdLoaded makes the view visible once an ad arrives.
		final AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
		});

		ActionItem saveItem = new ActionItem(SAVE, "Save Image",
				getResources().getDrawable(android.R.drawable.ic_menu_save));
		ActionItem shareItem = new ActionItem(SHARE, "Share Image",
				getResources().getDrawable(android.R.drawable.ic_menu_share));
		ActionItem setAsItem = new ActionItem(SETAS, "Set As Wall",
				getResources().getDrawable(android.R.drawable.ic_menu_set_as));
		final QuickAction quickAction = new QuickAction(this, LinearLayout.VERTICAL);
		quickAction.addActionItem(saveItem);
		quickAction.addActionItem(shareItem);
		quickAction.addActionItem(setAsItem);
		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						// Each dialog only asks; saving starts on its positive button, so Option
						// is already set when onPictureSaved reads it. Any other id, SETAS here,
						// opens the wallpaper dialog and leaves Option unchanged.
						if (actionId == SAVE) {
							DisplayDailog_Save();
							Option = SAVE;
						} else if (actionId == SHARE) {
							DisplayDailog_Share();
							Option = SHARE;
						} else {
							DisplayDailog_Wallpaper();
						}
					}
				});
		final ImageView btn2 = (ImageView) findViewById(R.id.img_option);
		btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				quickAction.show(v);
				quickAction.setAnimStyle(2);
			}
		});

		// BitmapFactory returns null if the file can't be decoded; the GPUImageView loads the same
		// file separately through handleImage.
		b_source = BitmapFactory.decodeFile(ActivityHome.Path);

		this.mGPUImageView = (GPUImageView) this.findViewById(R.id.gpuimage);

		// The view gets the image first, Effect builds the filters and thumbnail row on the UI
		// thread, then TH_Effect starts the batch export.
		handleImage(new File(ActivityHome.Path));
		Effect();
		new TH_Effect().execute();
	}

	/**
	 * Shows the progress dialog and saves what the view renders into a pictures folder named Wood,
	 * under a millisecond-timestamp file name; the result arrives in onPictureSaved.
	 */
	private void saveImage() {
		PB = new LodingDialog(this, "Please Wait...");
		String fileName = System.currentTimeMillis() + ".jpg";
		mGPUImageView.saveToPictures("Wood", fileName, this);
	}

	/**
	 * Each view's tag holds its index, which the click listener parses back to pick from flarr.
	 * Because onCreate calls this on the UI thread, runOnUiThread adds each view at once, so views
	 * stay in index order.
	 */
	public void Effect() {
		List<GPUImageFilterTools.FilterType> arrfilter = GPUImageFilterTools.getEffectFilter();
		final LinearLayout lyt1 = (LinearLayout) findViewById(R.id.lyt_image);

		try {
			for (int i = 0; i < arrfilter.size(); i++) {

				flarr.add(GPUImageFilterTools
						.createFilterForType(this, arrfilter.get(i)));

				Log.e("filter type", "" + i);

				final ImageView img = new ImageView(this);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				img.setTag(i);
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// switchFilterTo ignores a filter of the current class, so passing through
						// a contrast filter first lets a filter of the current class replace it.
						// If the chosen filter is itself a GPUImageContrastFilter, the second
						// switch is skipped and the 2.0 contrast stays.
						switchFilterTo(new GPUImageContrastFilter(2.0f));
						mGPUImageView.requestRender();
						switchFilterTo(flarr.get(Integer.parseInt(v.getTag()
								.toString())));
						mGPUImageView.requestRender();
					}
				});
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						int pading = 5;

						// Get the screen's density scale
						final float scale = getResources()
								.getDisplayMetrics().density;
						// Convert the dps to pixels, based on density scale
						pading = (int) (pading * scale + 0.5f);
						// At density 1.5, 5 * 1.5 + 0.5 = 8.0 gives 8 px of left padding; adding
						// 0.5 before the cast rounds to the nearest pixel.
						img.setPadding(pading, 0, 0, 0);
						lyt1.addView(img);
					}
				});
			}

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes every effect applied to b_source as a PNG on external storage, named by the current
	 * minute and the filter index.
	 */
	public void Effect2() {
		// Read once, so all files of one run share the minute: at minute 7, index 3 gives
		// 7Effect3.png in the external storage root. Each effect gets a new filter instance, not
		// one from flarr.
		final Calendar c = Calendar.getInstance();
		List<GPUImageFilterTools.FilterType> arrfilter = GPUImageFilterTools.getEffectFilter();
		for (i = 0; i < arrfilter.size(); i++) {
			GPUImage.getBitmapForFilters(
					b_source,
					GPUImageFilterTools.createFilterForType(this,
							arrfilter.get(i)), new GPUImage.ResponseListener<Bitmap>() {
						@Override
						public void response(Bitmap item) {
							writeFile(item,
									new File(Environment
											.getExternalStorageDirectory()
											+ "/"
											+ c.get(Calendar.MINUTE)
											+ "Effect" + i + ".png"));
						}
					});
		}
	}

	/**
	 * Works like a thumbnail click, but the filter is created anew from the tag's index instead of
	 * taken from flarr; a tag that isn't an integer makes parseInt throw NumberFormatException.
	 */
	public void onclickhandler(final View view) {
		Log.e("view.getTag().toString()", view.getTag().toString());
		List<GPUImageFilterTools.FilterType> arrfilter = GPUImageFilterTools.getEffectFilter();

		switchFilterTo(new GPUImageContrastFilter(2.0f));
		mGPUImageView.requestRender();
		switchFilterTo(GPUImageFilterTools.createFilterForType(this,
				arrfilter.get(Integer.parseInt(view.getTag().toString()))));
		mGPUImageView.requestRender();
	}

	/**
	 * Replaces the view's filter only if none is set yet, or if the new one is non-null and of
	 * another class. Once a filter is set, null is ignored; with none set, null is stored and
	 * passed to the view.
	 */
	private void switchFilterTo(final GPUImageFilter filter) {
		if (mFilter == null
				|| (filter != null && !mFilter.getClass().equals(
						filter.getClass()))) {
			mFilter = filter;
			mGPUImageView.setFilter(mFilter);
		}
	}

	private void handleImage(final File selectedImage) {
		mGPUImageView.setImage(selectedImage);
	}

	/**
	 * Reads the DATA column of the first row for the content URI; managedQuery ties the cursor to
	 * the activity's lifecycle, so it isn't closed here.
	 */
	public static String getRealPathFromURI(Activity c, Uri contentUri) {
		String[] proj = { MediaColumns.DATA };
		Cursor cursor = c.managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	public void onPictureSaved(final Uri uri) {
		// PB comes from the saveImage call that started this save.
		PB.hide();
		if (Option == SAVE) { // saved msg
			ShowToast(this, R.drawable.select, "Saved \n" + uri.toString());
		} else if (Option == SHARE) { // for Share Pic
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.app_name));
			emailIntent.setType("image/*");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

			// The chooser gets a file URI built from the path behind the saved content URI, not
			// the content URI itself.
			emailIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("file://" + getRealPathFromURI(this, uri)));
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));

		}
	}

	/**
	 * Uses the loding layout as a custom toast: the message beside a static image, centered and
	 * shown briefly.
	 */
	public static void ShowToast(Context context, int image, String Message) {
		LayoutInflater lyt_Inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view_lyt = lyt_Inflater.inflate(R.layout.loding, null);
		TextView Text = (TextView) view_lyt.findViewById(R.id.Txt_Loading);
		Text.setText(Message);
		ImageView imageView = (ImageView) view_lyt.findViewById(R.id.Img_Loding);
		imageView.setImageResource(image);
		view_lyt.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view_lyt);
		toast.show();
	}

	/**
	 * Shows a progress dialog on the UI thread, runs Effect2 off it with any exception printed and
	 * swallowed, and hides the dialog once doInBackground returns.
	 */
	class TH_Effect extends AsyncTask<Void, Void, Void> {

		LodingDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new LodingDialog(ActivityMain.this,
					"Please Wait...");
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				Effect2();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.hide();
			super.onPostExecute(result);
		}
	}

	/**
	 * Writes bmp as PNG to f, replacing any file there; PNG is lossless, so the quality of 100 has
	 * no effect. Errors are only printed, and the stream is closed in finally even if the write
	 * failed.
	 */
	public void writeFile(Bitmap bmp, File f) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			Log.i("TAG", "writing to sdcard" + f.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * The Save and Share dialogs both call saveImage; the step after the save depends only on
	 * Option.
	 */
	public void DisplayDailog_Save() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Save Image");
		builder.setIcon(R.drawable.icon);
		builder.setMessage("Do You Want to Save Image?");
		builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				saveImage();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public void DisplayDailog_Share() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Share Image");
		builder.setIcon(R.drawable.icon);
		builder.setMessage("Do You Want to Share Image?");
		builder.setPositiveButton("Share", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				saveImage();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public void DisplayDailog_Wallpaper() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Set As Wallpaper");
		builder.setIcon(R.drawable.icon);
		builder.setMessage("Do You Want to Set Image as a Wallpaper?");
		builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				new Setting_Wallpaper().execute();

			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * doInBackground only queues the capture and setBitmap onto the UI thread and returns; success
	 * or failure is reported by toast from there.
	 */
	class Setting_Wallpaper extends AsyncTask<Void, Void, Void> {
		LodingDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new LodingDialog(ActivityMain.this,
					"Please Wait...");
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			final WallpaperManager wallManager = WallpaperManager
					.getInstance(getApplicationContext());
			// The view draws with OpenGL, which leaves its drawing cache empty, so the shown image
			// is captured from it; setting the wallpaper is done on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						wallManager.setBitmap(mGPUImageView.capture());
						ShowToast(ActivityMain.this, R.drawable.select,
								"Set Successfully!!");
					} catch (IOException | InterruptedException e) {
						ShowToast(ActivityMain.this, R.drawable.cancel,
								"Setting Failed!!");
					}
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.hide();
			super.onPostExecute(result);
		}
	}
}
