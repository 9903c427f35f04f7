/*
 * Holds two mutable statics: a drawable resource id and a file name.
 */
package com.ralledor.blend.photo.effect;

public class Constans {
	public static int Image = R.drawable.r1;
	public static String filename = "";
}
