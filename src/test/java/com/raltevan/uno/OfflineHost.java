package com.raltevan.uno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs a screen fragment inside the real main screen with the network reported off, so that no
 * request leaves the device: each screen then stops at its "offline" check, and a server answer is
 * handed to the screen's own getSuccessData as its request callback would.
 */
public final class OfflineHost {

	private OfflineHost() {
	}

	/** The main screen (landing screen inside), started while offline. */
	public static MainscreenFragmentActivity main() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		return Robolectric.buildActivity(MainscreenFragmentActivity.class).setup().get();
	}

	/** Puts the fragment in the main screen's frame, as the app's moveTOFragment calls do. */
	public static <F extends Fragment> F show(FragmentActivity host, F fragment) {
		host.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
		return fragment;
	}

	/** The fragment the frame shows once pending transactions have run. */
	public static Fragment shown(FragmentActivity host) {
		idle();
		host.getSupportFragmentManager().executePendingTransactions();
		return host.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** Chooses an entry of a spinner the way a tap does: the selection moves and (under Robolectric at once) its listener hears of it. */
	public static void pick(AdapterView<?> view, int position) {
		view.setSelection(position);
		idle();
	}

	/** The message of the latest one-button dialog (single_button_dailogbox). */
	public static String message() {
		idle();
		Dialog latest = ShadowDialog.getLatestDialog();
		return latest == null ? null : ((TextView) latest.findViewById(R.id.msg)).getText().toString();
	}

	public static String toast() {
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	public static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
