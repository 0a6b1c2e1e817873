/*
 * Starts the app under Robolectric against a local HotspotServer on port 18080 and prints the
 * visible text of the main activity and of any showing dialogs. The server starts before the run.
 * Teardown resets the app's static state through Host.newProcess before stopping the server, so
 * app threads still talking to it get time to end.
 */
package com.dradavo.wifi.android;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import hotspot.HotspotServer;

/**
 * The start: does the host's part. Robolectric creates the application from the manifest; this
 * builds the launcher activity, brings it to resumed, idles the main looper and prints what the
 * screen shows. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	private HotspotServer server;

	@Before
	public void startServer() throws Exception {
		server = new HotspotServer(18080).start();
	}

	@After
	public void stopServer() throws Exception {
		Host.newProcess();
		server.stop();
	}

	@Test
	public void start() {
		// Binds the service before the activity is built, so the screen's bind reaches a running
		// service.
		Host.bindService();
		CMHKMainActivity activity = Robolectric.buildActivity(CMHKMainActivity.class).setup().get();
		// Runs the main-thread work already posted, such as layout and dialog shows, before the
		// screen is read.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder screen = new StringBuilder("Screen of " + activity.getClass().getSimpleName() + ":\n");
		print(activity.getWindow().getDecorView(), screen);
		// The shown-dialogs list also keeps dismissed dialogs, so only those still showing are
		// printed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				screen.append("Dialog: ").append(shadowOf(dialog).getTitle()).append('\n');
				print(dialog.getWindow().getDecorView(), screen);
			}
		}
		System.out.println(screen);
	}

	/**
	 * Walks the view tree depth-first and skips a hidden view together with its whole subtree.
	 * Non-empty text is indented two spaces and buttons are bracketed, for example "  [Connect]".
	 * Button is checked inside the TextView case because it is a TextView.
	 */
	private static void print(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(view instanceof Button ? "  [" : "  ").append(((TextView) view).getText()).append(view instanceof Button ? "]\n" : "\n");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), out);
		}
	}
}
