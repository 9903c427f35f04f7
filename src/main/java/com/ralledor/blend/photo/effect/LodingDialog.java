/*
 * A Dialog subclass whose constructors build a separate inner Dialog (mpd) from the loding layout,
 * set its message and animated image, and show it right away. The LodingDialog itself is not shown
 * by this class. Callers start progress just by constructing one and end it with hide().
 */
package com.ralledor.blend.photo.effect;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LodingDialog extends Dialog {

	/**
	 * The dialog that is actually displayed; hide acts on this one.
	 */
	private Dialog mpd = null;
	private LayoutInflater lyt_Inflater = null;

	public LodingDialog(Context context) {
		super(context);
		// Default text is Loading..., and like the two-argument form it is not cancelable.
		LodingDialog1(context, "Loading...", false);

	}

	public LodingDialog(Context context, String LoadingText) {
		super(context);
		LodingDialog1(context, LoadingText, false);
	}

	public LodingDialog(Context context, String LoadingText, boolean cancelable) {
		super(context);
		LodingDialog1(context, LoadingText, cancelable);
	}

	public void LodingDialog1(Context context, String LoadingText,
			boolean cancelable) {
		lyt_Inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view_lyt = lyt_Inflater.inflate(R.layout.loding, null);
		TextView Text = (TextView) view_lyt.findViewById(R.id.Txt_Loading);
		Text.setText(LoadingText);
		final ImageView imageView = (ImageView) view_lyt
				.findViewById(R.id.Img_Loding);
		imageView.setImageBitmap(null);
		imageView.setBackgroundResource(R.anim.loding);
		final AnimationDrawable loadingAnimation = (AnimationDrawable) imageView
				.getBackground();
		// The animation starts from the view's message queue rather than here, so it begins after
		// the dialog has been shown.
		imageView.post(new Runnable() {
			public void run() {
				if (loadingAnimation != null) {
					loadingAnimation.start();
				}
			}
		});
		mpd = new Dialog(context, R.style.ThemeDialogCustom);
		mpd.setContentView(view_lyt);
		mpd.setCancelable(cancelable);
		mpd.show();
	}

	@Override
	public void hide() {
		// Dismisses only while showing, so repeated calls do nothing.
		if (mpd != null && mpd.isShowing()) {
			mpd.dismiss();
		}
	}
}
