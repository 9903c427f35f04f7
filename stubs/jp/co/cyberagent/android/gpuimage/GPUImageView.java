package jp.co.cyberagent.android.gpuimage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the GPUImage library's view, which draws on a GLSurfaceView: this one shows the
 * photo with the filter set before the last requestRender, applied on the CPU, and saves what it
 * shows.
 */
public class GPUImageView extends ImageView {
	private Bitmap mSource;
	private Bitmap mShown;
	private GPUImageFilter mFilter = new GPUImageFilter();

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(final File file) {
		mSource = BitmapFactory.decodeFile(file.getPath());
		requestRender();
	}

	/**
	 * Takes effect at the next requestRender, unlike the library, which renders at once.
	 */
	public void setFilter(final GPUImageFilter filter) {
		mFilter = filter;
	}

	public void requestRender() {
		mShown = mFilter.apply(mSource);
		setImageBitmap(mShown);
	}

	/** What the view shows: the photo with its filter. */
	public Bitmap capture() throws InterruptedException {
		return mShown;
	}

	/**
	 * Saves what the view shows as a JPEG named fileName under Pictures/folderName through
	 * MediaStore, then hands the item's content URI to listener on the main thread.
	 */
	public void saveToPictures(final String folderName, final String fileName,
			final GPUImage.OnPictureSavedListener listener) {
		ContentValues values = new ContentValues();
		values.put(MediaColumns.DISPLAY_NAME, fileName);
		values.put(MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folderName);
		values.put(MediaColumns.MIME_TYPE, "image/jpeg");
		ContentResolver resolver = getContext().getContentResolver();
		final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try {
			OutputStream out = resolver.openOutputStream(uri);
			mShown.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onPictureSaved(uri);
			}
		});
	}
}
