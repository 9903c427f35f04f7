package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Stand-in for the GPUImage library's renderer, which needs OpenGL ES (Robolectric has none):
 * only the members that this app calls; the filters change pixels on the CPU.
 */
public class GPUImage {
	public interface OnPictureSavedListener {
		void onPictureSaved(Uri uri);
	}

	public interface ResponseListener<T> {
		void response(T item);
	}

	/** Answers at once, on the calling thread, with a copy of bitmap that filter has changed. */
	public static void getBitmapForFilters(final Bitmap bitmap, final GPUImageFilter filter,
			final ResponseListener<Bitmap> listener) {
		listener.response(filter.apply(bitmap));
	}
}
