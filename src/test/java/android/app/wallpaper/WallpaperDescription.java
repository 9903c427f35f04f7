package android.app.wallpaper;

/** Host fix: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class. */
public final class WallpaperDescription {
}
