package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the GPUImage library's colour invert filter: each channel becomes 255 less itself.
 */
public class GPUImageColorInvertFilter extends GPUImageFilter {
	public GPUImageColorInvertFilter() {
		mMatrix.set(new float[] { -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 });
	}
}
