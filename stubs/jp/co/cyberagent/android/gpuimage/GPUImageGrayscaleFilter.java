package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the GPUImage library's grayscale filter: every channel becomes the luminance.
 */
public class GPUImageGrayscaleFilter extends GPUImageFilter {
	public GPUImageGrayscaleFilter() {
		mMatrix.setSaturation(0);
	}
}
