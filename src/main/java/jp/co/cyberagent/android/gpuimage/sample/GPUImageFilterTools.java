/*
 * Lists the effect types in declaration order and builds a fresh filter object for a given type.
 */
package jp.co.cyberagent.android.gpuimage.sample;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * The app's effects: their types, in the order of the effect strip, and the filter of each.
 */
public class GPUImageFilterTools {

	public enum FilterType {
		GRAYSCALE, SEPIA, INVERT
	}

	public static List<FilterType> getEffectFilter() {
		// values() keeps declaration order, so the list reads GRAYSCALE 0, SEPIA 1, INVERT 2;
		// Arrays.asList gives a fixed-size list.
		return Arrays.asList(FilterType.values());
	}

	public static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
		switch (type) {
		case GRAYSCALE:
			return new GPUImageGrayscaleFilter();
		case SEPIA:
			return new GPUImageSepiaFilter();
		// INVERT reaches this default, and a null type throws before any case is chosen.
		default:
			return new GPUImageColorInvertFilter();
		}
	}
}
