/*
 * Static helpers that drive the app under Robolectric the way a user moves through it. tap clicks
 * a view and drains the main looper, nextIntent takes the intent the last screen started, and next
 * or nextController build and start the target activity from that intent so it sees the same
 * extras. toOffer and toPlateEntry chain these steps from the launcher, while goOffline,
 * awaitUiThread and confirmDialog handle network loss, work posted back from another thread, and
 * modal dialogs.
 */
package com.welsaza.gutschild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.welsaza.gutschild.activities.GeneralDecisionsActivity;
import com.welsaza.gutschild.activities.OfferActivity;
import com.welsaza.gutschild.activities.PlateCompositionActivity;

import de.welsaza.gutschild.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Taps through the screens as Android joins them: a started activity is built from its intent.
 */
public class Flow {

	public static Intent nextIntent(Activity from, Class<? extends Activity> expected) {
		// Removes the intent from the shadow's queue, so each started activity is checked once and
		// a second call sees the next start or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		// Compares class names, so a start of the wrong screen fails here with both names in the
		// message.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		return nextController(from, expected).get();
	}

	public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
		return Robolectric.buildActivity(expected, nextIntent(from, expected)).setup();
	}

	/**
	 * From the launcher's start button to the offer.
	 */
	public static OfferActivity toOffer() throws Exception {
		Activity home = AppStart.startLauncher();
		tap(home, R.id.btnNextHomeScreen);
		return next(home, OfferActivity.class);
	}

	/**
	 * From the launcher through the offer (without reservation) and the general choices.
	 */
	public static ActivityController<PlateCompositionActivity> toPlateEntry() throws Exception {
		OfferActivity offer = toOffer();
		tap(offer, R.id.btnOption2);
		GeneralDecisionsActivity choices = next(offer, GeneralDecisionsActivity.class);
		tap(choices, R.id.btnNextPos4);
		return nextController(choices, PlateCompositionActivity.class);
	}

	public static void tap(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		view.performClick();
		// Draining the main looper runs whatever the click posted, such as a started activity or a
		// shown dialog, before the caller asserts.
		idle();
	}

	/**
	 * Neither Wi-Fi nor the mobile network is connected from now on.
	 */
	public static void goOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Replaces the mobile network entry with one in the disconnected state.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits until the order send beside the UI thread hands its result to it, then runs that.
	 */
	public static void awaitUiThread() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 30000;
		// Polls every 10 ms while the main looper has nothing queued. It stops as soon as the
		// background send posts its result, or after 30 seconds, and the final idle then runs what
		// was posted.
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		idle();
	}

	/**
	 * The message of the latest dialog, which is then confirmed with its positive button.
	 */
	public static String confirmDialog(Activity activity) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog shown", dialog);
		// String.valueOf turns a missing message into the text null instead of throwing.
		String message = String.valueOf(shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return message;
	}
}
