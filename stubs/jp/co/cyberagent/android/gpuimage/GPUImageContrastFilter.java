package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the GPUImage library's contrast filter: each channel moves away from mid-grey by
 * the factor contrast.
 */
public class GPUImageContrastFilter extends GPUImageFilter {
	public GPUImageContrastFilter(float contrast) {
		float shift = 127.5f * (1 - contrast);
		mMatrix.set(new float[] { contrast, 0, 0, 0, shift, 0, contrast, 0, 0, shift, 0, 0, contrast, 0,
				shift, 0, 0, 0, 1, 0 });
	}
}
