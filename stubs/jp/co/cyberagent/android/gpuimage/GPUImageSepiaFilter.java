package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the GPUImage library's sepia filter: the common sepia tone matrix.
 */
public class GPUImageSepiaFilter extends GPUImageFilter {
	public GPUImageSepiaFilter() {
		mMatrix.set(new float[] { 0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f,
				0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0 });
	}
}
