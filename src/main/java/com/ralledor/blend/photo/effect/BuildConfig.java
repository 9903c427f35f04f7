package com.ralledor.blend.photo.effect;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
