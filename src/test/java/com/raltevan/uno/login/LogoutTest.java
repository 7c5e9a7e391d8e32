/*
 * Logs a user in for the first time, taps the drawer's logout row and answers yes to the
 * confirmation. It then checks that the main screen finishes and starts the user list with the
 * LOGOUT flag. pickUser at the end throws unless the user's row is still listed.
 */
package com.raltevan.uno.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's Logout row, confirmed, closes the main screen and opens the user list with the user still on it. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends StartFlowSupport {

	@Test
	public void logoutReturnsToUserList() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");

		main.findViewById(R.id.drawer_list_img).performClick();
		ListView drawer = (ListView) main.findViewById(R.id.expand_list_slidermenu);
		// Position 11 is the logout row. The row view is built from the adapter only to hand it to
		// performItemClick, and 11 is passed as both position and id.
		drawer.performItemClick(drawer.getAdapter().getView(11, null, drawer), 11, 11);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.are_you_want_to_exit), ((TextView) confirm.findViewById(R.id.message)).getText().toString());
		confirm.findViewById(R.id.yes).performClick();

		assertTrue(main.isFinishing());
		// The extra is read with false as its default, so this fails both when LOGOUT is missing
		// and when it is false.
		assertTrue(shadowOf(main).peekNextStartedActivity().getBooleanExtra(UserSignListActivity.LOGOUT, false));
		UserSignListActivity users = next(main, UserSignListActivity.class);
		pickUser(users, "owner@example.com");
	}
}
