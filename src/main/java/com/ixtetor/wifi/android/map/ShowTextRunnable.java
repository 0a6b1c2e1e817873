/*
 * Runnable that shows the activity's more-text view with the given text and hides the loading
 * layout, so the message takes the loading area's place.
 */
package com.ixtetor.wifi.android.map;

import android.view.View;

class ShowTextRunnable implements Runnable {
	final ACNHotspotListActivity activity;
	private final String text;

	ShowTextRunnable(ACNHotspotListActivity parent, String text) {
		activity = parent;
		this.text = text;
	}

	@Override
	public void run() {
		activity.moreText.setVisibility(View.VISIBLE);
		activity.moreText.setText(text);
		activity.loadingLayout.setVisibility(View.GONE);
	}
}
