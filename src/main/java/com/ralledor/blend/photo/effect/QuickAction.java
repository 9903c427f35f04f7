package com.ralledor.blend.photo.effect;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup menu of action items (icon and title), laid out in the given LinearLayout orientation
 * and anchored at the view passed to show; tapping an item tells the listener and closes it.
 */
public class QuickAction extends PopupWindow {
	/** The platform animations that setAnimStyle picks from. */
	private static final int[] ANIM_STYLES = { android.R.style.Animation,
			android.R.style.Animation_Toast, android.R.style.Animation_Dialog };
	private final LinearLayout mTrack;
	private final List<ActionItem> mItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mListener;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public QuickAction(Context context, int orientation) {
		super(context);
		mTrack = new LinearLayout(context);
		mTrack.setOrientation(orientation);
		setContentView(mTrack);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		setFocusable(true);
	}

	public void addActionItem(final ActionItem action) {
		// pos is the item's index in add order and is read before the add, so the first item is 0
		// and pos matches the item's child index in mTrack.
		final int pos = mItems.size();
		mItems.add(action);
		TextView item = new TextView(mTrack.getContext());
		item.setText(action.title);
		item.setTextColor(0xFF000000);
		item.setCompoundDrawablesWithIntrinsicBounds(action.icon, null, null, null);
		item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(QuickAction.this, pos, action.actionId);
				}
				// The listener, if any, runs first; the popup closes even when no listener is set.
				dismiss();
			}
		});
		mTrack.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mListener = listener;
	}

	public void show(View anchor) {
		// Opens below the anchor, aligned to its left edge.
		showAsDropDown(anchor);
	}

	public void setAnimStyle(int style) {
		// style indexes ANIM_STYLES, so only 0 to 2 are valid; any other value throws
		// ArrayIndexOutOfBoundsException.
		setAnimationStyle(ANIM_STYLES[style]);
	}
}
