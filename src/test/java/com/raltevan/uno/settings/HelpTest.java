/*
 * Opens Help from the drawer after the owner's first login, then checks what each row leads to.
 * The guides and an FAQ section must load a URL and set the header title. The call-back form is
 * checked for validation, a refusal from the test server, a recorded success, and an answer that
 * arrives after the user has left. Call us must ask for the phone permission and only then start a
 * call. The help helper opens a row, and page reads the last URL a WebView was told to load.
 */
package com.raltevan.uno.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MainShell;

/** Help (drawer row 10): video guides, FAQs, a call-back request and Call us. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest extends StartFlowSupport {

	/** The owner's first login, then Help and the row. */
	private static MainscreenFragmentActivity help(int row) {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		ListView rows = (ListView) drawer(main, 10).getView().findViewById(R.id.helplist);
		// A negative row leaves the Help screen itself on show, which the Call us test needs
		// because its call button is there.
		if (row >= 0) {
			// Asking the adapter for the view with a null convertView builds a fresh row view for
			// the click. The position also serves as the item id.
			rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		}
		return main;
	}

	private static String page(Fragment shown) {
		// This is the URL passed to the WebView as Robolectric recorded it, not anything the page
		// rendered.
		return shadowOf((WebView) shown.getView().findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void videoGuidesOpenTheirPage() {
		MainscreenFragmentActivity main = help(0);
		assertTrue(shown(main) instanceof UserVideoGuides);
		assertEquals(UserVideoGuides.VIDEO_GUIDES_URL, page(shown(main)));
		// The header title is a static view on the main screen activity, so it shows whatever the
		// most recently opened fragment set.
		assertEquals("Video Guides", MainscreenFragmentActivity.tvHeaderTitle.getText().toString());
	}

	@Test
	public void faqSectionsOpenTheirPages() {
		MainscreenFragmentActivity main = help(1);
		ExpandableListView sections = (ExpandableListView) shown(main).getView().findViewById(R.id.myList);
		assertEquals(7, sections.getExpandableListAdapter().getGroupCount());
		View general = sections.getExpandableListAdapter().getGroupView(0, false, null, sections);
		// Clicking group 0 is expected to open its FAQ page in a FaqFragments screen, not just
		// expand the group.
		sections.performItemClick(general, 0, sections.getExpandableListAdapter().getGroupId(0));
		assertTrue(shown(main) instanceof FaqFragments);
		assertEquals(main.getString(R.string.general_url), page(shown(main)));
		assertEquals(main.getString(R.string.general_st), MainscreenFragmentActivity.tvHeaderTitle.getText().toString());
	}

	@Test
	public void callBackRequestIsSentAndKept() {
		MainscreenFragmentActivity main = help(2);
		RequestCallBackFragment request = (RequestCallBackFragment) shown(main);
		View form = request.getView();
		// The mobile field is already filled before anything is typed.
		assertEquals("9000000001", ((EditText) form.findViewById(R.id.mobilenumber)).getText().toString());
		form.findViewById(R.id.bt_submit).performClick();
		// An empty comment is stopped on the form with an error on the comments field, so no
		// request is sent and no server wait is needed.
		assertEquals(main.getString(R.string.enter_comments), ((EditText) form.findViewById(R.id.comments)).getError());

		// A comment of blanks passes the form; the server's refusal is shown and the form stays.
		((EditText) form.findViewById(R.id.comments)).setText("   ");
		form.findViewById(R.id.bt_submit).performClick();
		awaitServer();
		assertEquals("Failed", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString());
		// Closing the dialog must leave the same form on screen, because the same form view is
		// filled in again below.
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		assertTrue(shown(main) instanceof RequestCallBackFragment);

		((EditText) form.findViewById(R.id.comments)).setText("The card reader does not pair");
		Spinner time = (Spinner) form.findViewById(R.id.preferred_time);
		// The server must receive the label of the chosen time, not its index, as the assertion
		// compares against the spinner item's text.
		time.setSelection(1);
		form.findViewById(R.id.bt_submit).performClick();
		awaitServer();
		assertEquals(main.getString(R.string.callback_success), ShadowToast.getTextOfLatestToast());
		// After success the comments field on the same form view is cleared.
		assertEquals("", ((EditText) form.findViewById(R.id.comments)).getText().toString());
		List<Map<String, Object>> callbacks = MainShell.of(server).callbacks;
		assertEquals(1, callbacks.size());
		assertEquals("The card reader does not pair", callbacks.get(0).get("message"));
		assertEquals(time.getItemAtPosition(1).toString(), callbacks.get(0).get("preferredCallBackTime"));
		// The request is recorded under user id 1001, the id the owner's login carries.
		assertEquals(1001L, callbacks.get(0).get("userId"));

		// Back before the server's answer arrives: the answer comes to a screen that is gone.
		ListView rows = (ListView) shown(main).getView().findViewById(R.id.helplist);
		// Success has returned the screen to the Help list, so row 2 opens a new form, and form
		// must be read again from that new fragment.
		rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
		form = shown(main).getView();
		((EditText) form.findViewById(R.id.comments)).setText("Please call after noon");
		form.findViewById(R.id.bt_submit).performClick();
		MainscreenFragmentActivity.headerbackbutton.performClick();
		// The pending back navigation is carried out before awaitCalls lets the request finish, so
		// the answer reaches a detached form. The test passes if nothing throws and Help is
		// showing.
		main.getSupportFragmentManager().executePendingTransactions();
		awaitCalls();
		assertTrue(shown(main) instanceof HelpMainScreenFragment);
	}

	@Test
	public void callUsAsksForThePhonePermissionThenCalls() {
		MainscreenFragmentActivity main = help(-1);
		shown(main).getView().findViewById(R.id.call).performClick();
		PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
		assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
		// Robolectric records the permission request as a started activity with the system's
		// request-permissions action.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());

		// The grant is set in the shadow application first, so a later permission check agrees
		// with the result array passed next.
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		// No system dialog answers under Robolectric, so the permission result is delivered by
		// hand.
		main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:1800-555-0100", call.getDataString());
	}
}
