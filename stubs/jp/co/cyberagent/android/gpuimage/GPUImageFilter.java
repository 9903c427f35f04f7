package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;

/**
 * Stand-in for the GPUImage library's filter (a shader there): here a filter is a colour matrix
 * that apply runs over the pixels on the CPU. This one leaves them as they are.
 */
public class GPUImageFilter {
	protected final ColorMatrix mMatrix = new ColorMatrix();

	Bitmap apply(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		float[] m = mMatrix.getArray();
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			pixels[i] = Color.argb(Color.alpha(c), channel(m, 0, c), channel(m, 5, c), channel(m, 10, c));
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	private static int channel(float[] m, int row, int c) {
		float value = m[row] * Color.red(c) + m[row + 1] * Color.green(c) + m[row + 2] * Color.blue(c)
				+ m[row + 4];
		return Math.max(0, Math.min(255, Math.round(value)));
	}
}
