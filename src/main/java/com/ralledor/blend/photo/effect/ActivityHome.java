/*
 * Asks the gallery for a photo. When a pick succeeds, it stores the file path in the shared static
 * Path and then starts ActivityMain. A cancelled pick leaves Path as it was and starts nothing.
 */
package com.ralledor.blend.photo.effect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

/**
 * Lets the user pick a photo from the gallery and opens it in ActivityMain.
 */
public class ActivityHome extends Activity {
	/** The picked photo's file, which ActivityMain opens. */
	public static String Path;
	/**
	 * This is the request code that onActivityResult compares, so it can tell this pick's result
	 * from any other result.
	 */
	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		findViewById(R.id.btn_choose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is checked before data is read, so a cancelled result with null data
		// never reaches getData.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
			// Path is set before startActivity, so the new path is in place when ActivityMain
			// opens.
			Path = ActivityMain.getRealPathFromURI(this, data.getData());
			startActivity(new Intent(this, ActivityMain.class));
		}
	}
}
