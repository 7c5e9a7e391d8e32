/*
 * Drives the admin's account screens under Robolectric. Each test logs in as the owner with
 * owner(), opens drawer row 3, and taps list rows with row(). It then checks the screen text and
 * the JSON seed in server.accounts once awaitServer returns. leftBeforeTheAnswer opens a screen
 * and backs out before its reply, takePhoto answers the camera request a screen started, and
 * listed and rowShowing read rows straight from list adapters. Several tests edit the seed to
 * build an edge case and put it back after the screen has asked for it. Because FileProvider's
 * root cache is static, the @Before method clears it so content URIs resolve against each test's
 * storage.
 */
package com.raltevan.uno.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.transaction.PaymentSteps;
import com.raltevan.uno.gpstracking.GoogleMaps;
import com.raltevan.uno.login.AppPinConformPin;
import com.raltevan.uno.login.LoginActivity;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.SplashScreen;
import com.raltevan.uno.login.UserSignListActivity;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.manage.TopupFragment;
import com.raltevan.uno.pg.PGPaymentConfirmationFragment;
import com.raltevan.uno.pg.WebFragment;
import com.raltevan.uno.settings.BusinessInfoFragment;
import com.raltevan.uno.settings.ContactInfoFragment;
import com.raltevan.uno.settings.TerminalListFragment;
import com.raltevan.uno.subscriptions.CurrentPlanFragment;
import com.raltevan.uno.subsuer.UsersListFragment;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.xpress.pay.PaymentModeFragment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Accounts;

/** The admin's account screens from drawer row 3, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsJobsTest extends StartFlowSupport {

	/** Taps the row of the list that the screen shows (a ListView of the given id); gives the screen it opens. */
	static Fragment row(MainscreenFragmentActivity main, int listId, int position) {
		// The list is looked up in the view of the fragment shown now, so the caller must already
		// have the screen holding that list in front; a different widget type under the id fails
		// the cast.
		ListView list = (ListView) shown(main).getView().findViewById(listId);
		// The row view is built by the adapter with no convertView instead of being found among
		// laid-out children, so the click works even if the list was never measured; position and
		// id come from the same adapter.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		// The result of this first call is discarded; only the screen shown after awaitServer is
		// returned.
		shown(main);
		awaitServer();
		return shown(main);
	}

	/** Taps the row of the list that the screen shows and goes back before the answer to the screen it opens arrives; gives that screen. */
	static Fragment leftBeforeTheAnswer(MainscreenFragmentActivity main, int listId, int position) {
		ListView list = (ListView) shown(main).getView().findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		// Commits the transaction the tap queued, so findFragmentById sees the new screen and not
		// the list's screen.
		main.getSupportFragmentManager().executePendingTransactions();
		// The opened fragment is kept because after going back it is no longer in frame_container;
		// callers inspect its fields to show the late reply changed nothing.
		Fragment opened = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		// Going back happens before any server wait, so the opened screen's request is still
		// outstanding when it leaves.
		MainscreenFragmentActivity.headerbackbutton.performClick();
		// Commits the back transaction so the previous screen is current before the pending call
		// is awaited.
		main.getSupportFragmentManager().executePendingTransactions();
		// awaitCalls is used here instead of awaitServer, so the outstanding request completes
		// while the opened screen is already gone.
		awaitCalls();
		return opened;
	}

	/** Takes a small picture with the camera that the screen opened: the camera writes it to the file or content URI the screen named. */
	static void takePhoto(MainscreenFragmentActivity main) throws IOException {
		// This consumes the camera request, so the screen's camera button must have been clicked
		// first and each takePhoto needs its own request; with none pending it returns null and
		// the next line fails.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		// The destination is whatever EXTRA_OUTPUT URI the screen put on the intent; both file and
		// content schemes are handled below.
		Uri output = (Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if ("file".equals(output.getScheme())) {
			// A file URI may point into a directory that does not yet exist in this test's
			// external storage, so its parent is created before writing.
			new File(output.getPath()).getParentFile().mkdirs();
		}
		// An 8x8 picture filled with one colour is enough to give a non-empty PNG; the tests only
		// check that the stored image text is non-empty.
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		// The stream is closed by try-with-resources before the result is delivered, so the screen
		// reads a complete file.
		try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// An empty Intent is returned with RESULT_OK because, when EXTRA_OUTPUT is given, the
		// picture lives at that URI and not in the result's extras.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		// Lets any upload that the screen starts on receiving the picture finish before the caller
		// asserts.
		awaitServer();
	}

	/** Each test has its own external storage, while FileProvider keeps the roots it read first for the whole run. */
	@Before
	public void forgetFileProviderRoots() throws ReflectiveOperationException {
		// The field is looked up by name on the support library's FileProvider; if it is absent
		// the lookup throws and every test fails in this setup step.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		// The cache field is private and static, so it is made accessible and read with a null
		// receiver.
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}

	/**
	 * Starts the device, grants the camera and external-storage permissions, then completes a
	 * first login as the owner with its app PIN.
	 */
	static MainscreenFragmentActivity owner() {
		device();
		// Permissions are granted before login so that the camera flows later open the camera
		// directly rather than stopping at a permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return firstLogin("owner@example.com", "Owner@123", "1357");
	}

	/**
	 * Covers the profile image upload, GSTIN validation and save, and the contact screen, checking
	 * the seed after each save.
	 */
	@Test
	public void profileImageBusinessGstinAndContactAreSavedAndShownAgain() throws IOException {
		MainscreenFragmentActivity main = owner();
		drawer(main, 3);
		Fragment profile = row(main, R.id.list_main, 0);
		assertTrue(profile instanceof MerchantProfileMainScreenFragment);
		profile.getView().findViewById(R.id.profileImage).performClick();
		// peekNextStartedActivityForResult leaves the request in place, so takePhoto can still
		// consume it.
		ShadowDialog.getLatestDialog().findViewById(R.id.cameraBtn).performClick();
		Uri output = (Uri) shadowOf(main).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A content URI means the picture goes through FileProvider, whose cached roots are
		// cleared before each test.
		assertEquals("content", output.getScheme());
		takePhoto(main);
		assertEquals("Profile image updated successfully.", waitForMessage());
		// Closes the message dialog so later getLatestDialog calls find the next dialog, not this
		// one.
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		// path returns the live child node when it exists, so later asserts through this reference
		// see later saves; if the account were absent, a missing node gives empty text and the
		// length check fails.
		JsonNode account = server.accounts.seed.path("merchantAccount").path("5001");
		assertTrue(account.path("profileImage").asText().length() > 0);

		Fragment business = row(main, R.id.personalinfo, 0);
		assertTrue(business instanceof BusinessInfoFragment);
		assertTrue(screen(business.getView()).contains("Sharma General Store\n12-2-34, Main Road"));
		ListView rows = (ListView) business.getView().findViewById(R.id.list_main);
		View first = rows.getAdapter().getView(0, null, rows);
		first.findViewById(R.id.edit).performClick();
		Dialog gst = ShadowDialog.getLatestDialog();
		EditText gstin = (EditText) gst.findViewById(R.id.gstin);
		// An 11-character value is expected to set please_enter_valid_gst as the field's error
		// without reaching the server.
		gstin.setText("36ABCDE1234");
		gst.findViewById(R.id.yes).performClick();
		assertEquals(main.getString(R.string.please_enter_valid_gst), gstin.getError());
		// The 15-character value passes validation and is sent; the seed then holds exactly that
		// text.
		gstin.setText("36ABCDE1234F2Z6");
		gst.findViewById(R.id.yes).performClick();
		awaitServer();
		assertEquals("GSTIN updated successfully.", waitForMessage());
		assertEquals("36ABCDE1234F2Z6", account.path("business").path("gstNumber").asText());

		main.getSupportFragmentManager().popBackStackImmediate();
		// Reopening the business screen after going back shows the saved GSTIN in a freshly built
		// view.
		Fragment again = row(main, R.id.personalinfo, 0);
		assertTrue(screen(again.getView()).contains("36ABCDE1234F2Z6"));
		main.getSupportFragmentManager().popBackStackImmediate();
		Fragment contact = row(main, R.id.personalinfo, 1);
		assertTrue(contact instanceof ContactInfoFragment);
		// The contact screen's text is compared whole, one line per shown field, each ending in a
		// newline.
		assertEquals("Ravi Sharma\n9000000001\nowner@example.com\nwww.sharmastore.example\n", screen(contact.getView()));
	}

	/**
	 * Adds a bank account by IFSC with a verified VPA and a cheque photo, after first checking
	 * that leaving the bank list early drops its reply.
	 */
	@Test
	public void bankAccountIsAddedByIfscWithAVerifiedVpaAndAChequePhoto() throws IOException {
		MainscreenFragmentActivity main = owner();
		drawer(main, 3);
		row(main, R.id.list_main, 0);
		// Back before the accounts arrive: the answer to the list that is gone is dropped.
		BankListInfoFragment gone = (BankListInfoFragment) leftBeforeTheAnswer(main, R.id.personalinfo, 2);
		assertTrue(shown(main) instanceof MerchantProfileMainScreenFragment);
		// The reply for the list that was left neither filled its list nor kept its progress
		// dialog open.
		assertTrue(gone.bankiinfolist.isEmpty());
		assertFalse(gone.dialog.isShowing());
		BankListInfoFragment banks = (BankListInfoFragment) row(main, R.id.personalinfo, 2);
		// The seed starts with one bank, so the list has one row and the new account later lands
		// at index 1 of banks.
		assertEquals(1, banks.listView.getAdapter().getCount());
		MainscreenFragmentActivity.adduser.performClick();
		AddBankDetailsFragment bank = (AddBankDetailsFragment) shown(main);
		// Bank names arrive asynchronously; once the adapter exists, the bank field shows its
		// default.
		waitFor(() -> bank.adapter != null);
		assertEquals("State Bank of India", bank.bankTv.getText().toString());
		bank.account_name.setText("Sharma General Store");
		bank.acc_no.setText("30299887766");
		bank.vpa.setText("ravi.sharma@ybl");
		// The focus-loss listener is called directly because nothing moves focus here; leaving the
		// VPA field starts its verification, and the wait ends when the screen marks it verified.
		bank.vpa.getOnFocusChangeListener().onFocusChange(bank.vpa, false);
		waitFor(() -> bank.isVpaVerified == 1);
		assertEquals("Ravi Sharma", bank.vpa_acc_name.getText().toString());
		// Setting the IFSC text alone starts the branch lookup; its result arrives as a message
		// naming the bank.
		bank.ifsc.setText("SBIN0020002");
		String found = waitForMessage();
		assertTrue(found, found.contains("State Bank of India"));
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		// Submitting before a cheque photo only shows the upload_chk_image toast.
		bank.submit.performClick();
		assertEquals(main.getString(R.string.upload_chk_image), ShadowToast.getTextOfLatestToast());
		bank.cheque_upload.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cameraBtn).performClick();
		Uri output = (Uri) shadowOf(main).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content", output.getScheme());
		takePhoto(main);
		bank.submit.performClick();
		awaitServer();
		assertEquals(main.getString(R.string.bank_details_success), waitForMessage());
		JsonNode added = server.accounts.seed.path("merchantAccount").path("5001").path("banks").path(1);
		assertEquals("30299887766", added.path("accountNumber").asText());
		assertEquals("SBIN0020002", added.path("bankIfscCode").asText());
		// A bankVPAStatus of 1 records the verification done on focus loss.
		assertEquals(1, added.path("bankVPAStatus").asInt());
		assertTrue(added.path("chequeImage").asText().length() > 0);

		// Closing the success dialog returns to the bank list, which reloads with the new account
		// as its second row.
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		BankListInfoFragment again = (BankListInfoFragment) shown(main);
		awaitServer();
		assertEquals(2, again.listView.getAdapter().getCount());
	}

	/**
	 * Uploads a KYC document and checks it is saved and then listed as pending.
	 */
	@Test
	public void kycDocumentIsUploadedAndThenListedAsPending() throws IOException {
		MainscreenFragmentActivity main = owner();
		drawer(main, 3);
		row(main, R.id.list_main, 0);
		Fragment documents = row(main, R.id.personalinfo, 3);
		assertTrue(documents instanceof DocumentListFragment);
		GridView toUpload = (GridView) documents.getView().findViewById(R.id.lv_notuploaded_document);
		// The seed leaves three document types not yet uploaded; the item at position 1 is tapped
		// with id 1.
		assertEquals(3, toUpload.getAdapter().getCount());
		toUpload.performItemClick(toUpload.getAdapter().getView(1, null, toUpload), 1, 1);
		DocumentUploadFragment upload = (DocumentUploadFragment) shown(main);
		// Submitting with no specification chosen only shows a toast.
		upload.btnSubmit.performClick();
		assertEquals(main.getString(R.string.please_select_document_specification), ShadowToast.getTextOfLatestToast());
		// Index 2 of the specification spinner is the one saved as the document's specification
		// name below.
		upload.spDocument.setSelection(2);
		shown(main);
		upload.btnCamera.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cameraBtn).performClick();
		Uri output = (Uri) shadowOf(main).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content", output.getScheme());
		takePhoto(main);
		upload.btnSubmit.performClick();
		awaitServer();
		assertEquals("Address Proof uploaded successfully.", waitForMessage());
		// Documents are keyed by text in the seed; the upload is stored under key 2.
		JsonNode saved = server.accounts.seed.path("merchantAccount").path("5001").path("documents").path("2");
		assertEquals("Rent Agreement", saved.path("documentSpecificationName").asText());
		assertEquals("Pending", saved.path("status").asText());

		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		Fragment again = shown(main);
		awaitServer();
		// After the success dialog closes, the list screen reloads and shows the document under
		// Uploaded with status Pending.
		assertTrue(screen(again.getView()).contains("Uploaded\nAddress Proof\nPending\n"));
	}

	/**
	 * Takes one page, starts a retake of it and cancels, then takes a new page; both pages must be
	 * listed.
	 */
	@Test
	public void aKycPageAddedAfterACancelledRetakeIsListedBesideTheFirst() throws IOException {
		MainscreenFragmentActivity main = owner();
		drawer(main, 3);
		row(main, R.id.list_main, 0);
		GridView toUpload = (GridView) row(main, R.id.personalinfo, 3).getView().findViewById(R.id.lv_notuploaded_document);
		toUpload.performItemClick(toUpload.getAdapter().getView(1, null, toUpload), 1, 1);
		DocumentUploadFragment upload = (DocumentUploadFragment) shown(main);
		upload.spDocument.setSelection(2);
		shown(main);
		upload.btnCamera.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cameraBtn).performClick();
		takePhoto(main);
		ListView pages = upload.lvUploadDocument;
		// The edit button on the first page's row starts a retake of that page through the same
		// camera dialog.
		pages.getAdapter().getView(0, null, pages).findViewById(R.id.bt_cust_up_doc_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cameraBtn).performClick();
		ShadowActivity.IntentForResult retake = shadowOf(main).getNextStartedActivityForResult();
		// A cancelled result with no data must leave the first page in place rather than removing
		// or replacing it.
		shadowOf(main).receiveResult(retake.intent, Activity.RESULT_CANCELED, null);
		upload.btnCamera.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cameraBtn).performClick();
		takePhoto(main);
		// The first page plus the one taken after the cancelled retake give two rows.
		assertEquals(2, upload.lvUploadDocument.getAdapter().getCount());
	}

	/** What each row of a list shows, as its adapter makes the rows. */
	static String listed(View list) {
		// A view other than a ListView fails the cast; a list with no adapter gives an empty
		// string.
		ListView rows = (ListView) list;
		StringBuilder out = new StringBuilder();
		for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
			// Each row is built by the adapter with no convertView, so the text is what the
			// adapter produces, whether or not the list was laid out.
			out.append(screen(rows.getAdapter().getView(i, null, rows)));
		}
		return out.toString();
	}

	/** The row of a list that shows the text, among the rows its adapter makes. */
	static View rowShowing(View list, String text) {
		// Unlike listed, this requires an adapter; the first row whose text contains the given
		// text wins.
		ListView rows = (ListView) list;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			if (screen(row).contains(text)) {
				return row;
			}
		}
		// No matching row fails the test with the text sought.
		throw new AssertionError("no row shows " + text);
	}

	/**
	 * Turns email reports on with the OTP, adds recipients, pays for the third, removes one, and
	 * finally unsubscribes.
	 */
	@Test
	public void emailReportsAreTurnedOnWithTheOtpThenRecipientsAddedPaidForRemovedAndUnsubscribed() {
		MainscreenFragmentActivity main = owner();
		drawer(main, 3);
		row(main, R.id.list_main, 3);
		EmailReportsFragment reports = (EmailReportsFragment) row(main, R.id.list_main, 0);
		// Confirming starts the OTP request; the OTP dialog that follows is filled with the last
		// OTP the server issued for the owner.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		awaitServer();
		Dialog otp = ShadowDialog.getLatestDialog();
		((EditText) otp.findViewById(R.id.edtOtp)).setText(server.lastOtp("owner@example.com"));
		otp.findViewById(R.id.btnSubmit).performClick();
		// The configuration list appears only after the OTP is accepted.
		waitFor(() -> reports.lv_email_configuration.getAdapter() != null);
		assertEquals("on", server.accounts.find("owner@example.com").emailReports);
		View settlement = rowShowing(reports.lv_email_configuration, main.getString(R.string.daily_settlement_report));
		// At first the settlement report goes to the owner's own address alone.
		assertEquals("owner@example.com\n", listed(settlement.findViewById(R.id.livEmailReport)));

		settlement.findViewById(R.id.txtAddEmail).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.edtEmail)).setText("accounts@sharma");
		add.findViewById(R.id.btnAdd).performClick();
		// An address with no dot after the at sign is rejected with a toast and nothing is added.
		assertEquals(main.getString(R.string.please_enter_valid_email_id), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.edtEmail)).setText("OWNER@example.com");
		add.findViewById(R.id.btnAdd).performClick();
		// The owner's address in upper case counts as already present, so the duplicate check
		// ignores case.
		assertEquals(main.getString(R.string.emailid_already_exist), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.edtEmail)).setText("accounts@sharmastore.example");
		add.findViewById(R.id.btnAdd).performClick();
		shown(main);
		// Adding only changes the screen; submit sends it, and the wait ends when the submit
		// button is hidden.
		reports.notification_submit.performClick();
		waitFor(() -> reports.notification_submit.getVisibility() == View.GONE);
		// The settlement recipients sit under report key 1001 in the seed, the new address at
		// index 1.
		JsonNode saved = server.accounts.seed.path("merchantAccount").path("5001").path("emailReports").path("1001").path("settlement");
		assertEquals("accounts@sharmastore.example", saved.path(1).path("emailId").asText());
		View again = rowShowing(reports.lv_email_configuration, main.getString(R.string.daily_settlement_report));
		assertEquals("owner@example.com\naccounts@sharmastore.example\n", listed(again.findViewById(R.id.livEmailReport)));

		again.findViewById(R.id.txtAddEmail).performClick();
		// With two recipients, adding another first shows the repors_to_more_than message;
		// confirming goes on to the add dialog.
		assertEquals(main.getString(R.string.repors_to_more_than), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.edtEmail)).setText("ca@sharmastore.example");
		add.findViewById(R.id.btnAdd).performClick();
		shown(main);
		reports.notification_submit.performClick();
		// Saving the third recipient opens the payment gateway page instead of finishing, and its
		// subscription status stays 0 until payment.
		waitFor(() -> shown(main) instanceof WebFragment);
		WebFragment gateway = (WebFragment) shown(main);
		assertEquals(0, saved.path(2).path("subscrStatus").asInt());
		// The gateway's success is simulated by telling the page's WebViewClient that the
		// request's success URL finished loading; the confirmation screen follows and the status
		// becomes 1.
		shadowOf(gateway.webView).getWebViewClient().onPageFinished(gateway.webView, gateway.proposalPaymentVO.getRequestVO().getSuccessURL());
		waitFor(() -> shown(main) instanceof PGPaymentConfirmationFragment);
		assertEquals(1, saved.path(2).path("subscrStatus").asInt());

		drawer(main, 3);
		row(main, R.id.list_main, 3);
		EmailReportsFragment reopened = (EmailReportsFragment) row(main, R.id.list_main, 0);
		View three = rowShowing(reopened.lv_email_configuration, main.getString(R.string.daily_settlement_report));
		assertEquals("owner@example.com\naccounts@sharmastore.example\nca@sharmastore.example\n", listed(three.findViewById(R.id.livEmailReport)));
		View recipient = rowShowing(three.findViewById(R.id.livEmailReport), "accounts@sharmastore.example");
		recipient.findViewById(R.id.imgDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		// The row is looked up again on each check because the list is rebuilt after the deletion.
		waitFor(() -> !listed(rowShowing(reopened.lv_email_configuration, main.getString(R.string.daily_settlement_report))
				.findViewById(R.id.livEmailReport)).contains("accounts@"));
		// Two recipients remain in the seed array after the deletion.
		assertEquals(2, saved.size());

		// The static subscribe toggle in the header turns reports off after confirmation; the
		// account is marked skipped and the configuration menu is shown.
		MainscreenFragmentActivity.tbSubscribe.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		awaitServer();
		assertEquals("skipped", server.accounts.find("owner@example.com").emailReports);
		assertTrue(shown(main) instanceof Configuration);
	}

	/**
	 * Saves receipt options and checks the preview follows them, including a business with no
	 * address.
	 */
	@Test
	public void receiptSettingsAreSavedAndThePreviewFollowsThem() {
		MainscreenFragmentActivity main = owner();
		drawer(main, 3);
		row(main, R.id.list_main, 3);
		// Back before the settings arrive: the answer to the preview that is gone is dropped.
		CustomReceiptPreview gone = (CustomReceiptPreview) leftBeforeTheAnswer(main, R.id.list_main, 1);
		assertTrue(shown(main) instanceof Configuration);
		// The preview left before its reply never received the receipt settings and closed its
		// progress dialog.
		assertNull(gone.partyReceiptConfigVO);
		assertFalse(gone.dialog.isShowing());
		CustomReceiptPreview preview = (CustomReceiptPreview) row(main, R.id.list_main, 1);
		// The preview starts with the business name in upper case, then the address lines.
		assertTrue(screen(preview.getView()).startsWith("SHARMA GENERAL STORE\n12-2-34, Main Road, Near Clock Tower\nHyderabad - 500001\n"));
		assertFalse(screen(preview.getView()).contains("Terms and conditions"));
		preview.edit.performClick();
		CustomReceipt receipt = (CustomReceipt) shown(main);
		awaitServer();
		receipt.business_tnc.setChecked(true);
		receipt.busineesstnc.setText("Goods once sold are not taken back.");
		receipt.business_promo_text.setChecked(true);
		receipt.busineesspromotext.setText("Diwali offer: 5% off");
		receipt.business_fb_link.setChecked(true);
		receipt.busineessfblink.setText("sharma store");
		receipt.save.performClick();
		// A Facebook link that is not a URL shows invalid_fb_link and saves nothing.
		assertEquals(main.getString(R.string.invalid_fb_link), ShadowToast.getTextOfLatestToast());
		receipt.busineessfblink.setText("https://facebook.com/sharmastore");
		receipt.save.performClick();
		awaitServer();
		assertEquals(main.getString(R.string.receipt_success), waitForMessage());
		JsonNode saved = server.accounts.seed.path("merchantAccount").path("5001").path("receiptConfig");
		assertTrue(saved.path("tncRequired").asBoolean());
		assertEquals("Diwali offer: 5% off", saved.path("receiptPromoText").asText());
		assertEquals("https://facebook.com/sharmastore", saved.path("facebookLink").asText());
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		Fragment again = shown(main);
		awaitServer();
		// After saving, the reloaded preview shows the terms section that was absent before.
		assertTrue(screen(again.getView()).contains("Terms and conditions"));

		// A business with no address yet: the preview shows the rest, and its editor opens.
		ObjectNode business = (ObjectNode) server.accounts.seed.path("merchantAccount").path("5001").path("business");
		// remove returns the detached address, so it can be put back once the preview has fetched
		// the business without it.
		JsonNode address = business.remove("businessAddress");
		drawer(main, 3);
		row(main, R.id.list_main, 3);
		CustomReceiptPreview bare = (CustomReceiptPreview) row(main, R.id.list_main, 1);
		business.put("businessAddress", address);
		// With no address, the line after the business name is the one starting with the rupee
		// symbol.
		assertTrue(screen(bare.getView()).startsWith("SHARMA GENERAL STORE\n" + main.getString(R.string.rupee_symbol)));
		bare.edit.performClick();
		assertTrue(shown(main) instanceof CustomReceipt);
	}

	/**
	 * Saves an order reference setting with gratuity and checks that the next Xpress Pay order
	 * shows the reference built from it.
	 */
	@Test
	public void orderReferenceSettingsAreSavedAndTheNextOrderFollowsThem() {
		MainscreenFragmentActivity main = owner();
		drawer(main, 3);
		row(main, R.id.list_main, 3);
		// Back before the settings arrive: the answer to the screen that is gone is dropped.
		OrderSettings gone = (OrderSettings) leftBeforeTheAnswer(main, R.id.list_main, 2);
		assertTrue(shown(main) instanceof Configuration);
		// The settings screen left before its reply never received its list and closed its
		// progress dialog.
		assertNull(gone.orderList);
		assertFalse(gone.dialog.isShowing());
		OrderSettings settings = (OrderSettings) row(main, R.id.list_main, 2);
		assertTrue(settings.checkedTextViewOne.isChecked());
		assertEquals("SGS", settings.txtViewTwo.getText().toString());
		settings.checkedTextViewFour.performClick();
		settings.order_update.performClick();
		// Choosing the fourth option without a code puts enter_merchant_code as the code field's
		// error.
		assertEquals(main.getString(R.string.enter_merchant_code), settings.edtFour.getError());
		settings.edtFour.setText("HYD");
		settings.edtFourOne.setText("0100");
		settings.gratuity_toggle.setChecked(true);
		settings.order_update.performClick();
		awaitServer();
		assertEquals(main.getString(R.string.succ_order_ref_no), waitForMessage());
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("owner@example.com"));
		assertEquals("Preferred Order Sequence Number", merchant.appConfigs.get("orderConfigType"));
		// The saved code joins the two entered parts with an underscore: HYD and 0100 give
		// HYD_0100.
		assertEquals("HYD_0100", merchant.appConfigs.get("orderConfigCode"));
		assertEquals(Boolean.TRUE, merchant.appConfigs.get("tipOption"));
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(main);
		// The stored order reference for merchant 5001 is the saved code with a further prefix and
		// underscore in front.
		assertEquals("ACME_HYD_0100", prefs.getOrderRefNo(5001));
		drawer(main, 0);
		// Going to drawer row 0 and entering a customer number and amount reaches the payment mode
		// screen, where the reference is shown in brackets.
		PaymentModeFragment modes = PaymentSteps.xpressPay(main, "9876543210", "20000");
		assertEquals(View.VISIBLE, modes.txtOrderRefNo.getVisibility());
		assertTrue(modes.txtOrderRefNo.getText().toString().contains("[ACME_HYD_0100]"));
	}

	/**
	 * Checks an order reference type with no stored code, then a config with no type list at all.
	 */
	@Test
	public void anOrderReferenceTypeWithNoStoredCodeIsListedAndAsksForOne() {
		MainscreenFragmentActivity main = owner();
		((ObjectNode) server.accounts.seed.path("merchantAccount").path("5001").path("orderCodes")).remove("Preferred Order Sequence Number");
		drawer(main, 3);
		row(main, R.id.list_main, 3);
		OrderSettings settings = (OrderSettings) row(main, R.id.list_main, 2);
		assertEquals("Preferred Order Sequence Number", settings.checkedTextViewFour.getText().toString());
		settings.checkedTextViewFour.performClick();
		// Choosing it shows the code field, since there is no code to fill in.
		assertEquals(View.VISIBLE, settings.edtFour.getVisibility());

		// A config with no list: an option does nothing, and update says there is no data and goes back.
		ObjectNode seed = (ObjectNode) server.accounts.seed.path("merchantAccount");
		// The type list is removed only while the settings screen loads and is restored right
		// after.
		JsonNode types = seed.remove("orderReferenceTypes");
		main.getSupportFragmentManager().popBackStackImmediate();
		OrderSettings empty = (OrderSettings) row(main, R.id.list_main, 2);
		seed.put("orderReferenceTypes", types);
		empty.checkedTextViewFour.performClick();
		empty.order_update.performClick();
		// With no list, choosing an option does nothing, and update shows no_data_found and
		// returns to the configuration menu once closed.
		assertEquals(main.getString(R.string.no_data_found), waitForMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		assertTrue(shown(main) instanceof Configuration);
	}

	/**
	 * Opens the remaining account rows, then logs in as a sub-user, who is refused the accounts
	 * section.
	 */
	@Test
	public void theOtherAccountRowsOpenTheirScreensAndASubUserIsTurnedAway() {
		MainscreenFragmentActivity main = owner();
		Class<?>[] screens = {TopupFragment.class, CurrentPlanFragment.class, UsersListFragment.class, CardReaderUpgrade.class};
		// rows[i] is the list position expected to open screens[i]; the two arrays must stay the
		// same length and in step.
		int[] rows = {1, 2, 4, 6};
		for (int i = 0; i < rows.length; i++) {
			drawer(main, 3);
			row(main, R.id.list_main, rows[i]);
			awaitServer();
			// The class is compared exactly, so a subclass of the expected screen would not match.
			assertEquals(screens[i], shown(main).getClass());
		}

		// A second login starts from a new splash screen, adds a user from the saved-users list,
		// and sets that user's PIN.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		UserSignListActivity users = next(splash, UserSignListActivity.class);
		users.findViewById(R.id.add).performClick();
		LoginActivity login = next(users, LoginActivity.class);
		logIn(login, "cashier@example.com", "Cashier@123");
		AppPinConformPin pin = next(login, AppPinConformPin.class);
		createPin(pin, "2468");
		MainscreenFragmentActivity cashier = next(pin, MainscreenFragmentActivity.class);
		drawer(cashier, 3);
		// For the sub-user, drawer row 3 shows the account_subuser toast and does not open the
		// accounts screen.
		assertEquals(cashier.getString(R.string.account_subuser), ShadowToast.getTextOfLatestToast());
		assertFalse(shown(cashier) instanceof AccountMainScreenFragemnt);
	}

	/**
	 * Lists terminals and printers, then checks that an expired session's error reply to a
	 * terminal list already left shows nothing.
	 */
	@Test
	public void hardwareListsTheMerchantsTerminalsAndPrinters() {
		MainscreenFragmentActivity main = owner();
		drawer(main, 3);
		row(main, R.id.list_main, 5);
		Fragment terminals = row(main, R.id.list_main, 0);
		assertTrue(terminals instanceof TerminalListFragment);
		// The terminal screen text is compared whole, including the search field's label at the
		// end.
		assertEquals("T5001A01\nActive\n01/01/2024\nT5001A02\nInactive\n01/02/2024\n[field] Search\n", screen(terminals.getView()));
		main.getSupportFragmentManager().popBackStackImmediate();
		Fragment printers = row(main, R.id.list_main, 1);
		assertTrue(printers instanceof Printers);
		assertEquals("Printer ID\nPRIDE-5001-01\nActive\n01/01/2024\n[field] Search\n", screen(printers.getView()));

		// Back before the terminal list of an expired session fails: its error comes to a screen that is gone.
		main.getSupportFragmentManager().popBackStackImmediate();
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(main);
		// The token is stored under the user's id followed by token; it is saved so it can be
		// restored.
		String key = prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token";
		String token = prefs.getToken(key);
		// An expired token is written and committed so the terminal request made next is refused.
		prefs.setToken(key, "expired");
		prefs.commit();
		TerminalListFragment gone;
		synchronized (server.accounts) { // the server answers once the terminal list is gone
			ListView list = (ListView) shown(main).getView().findViewById(R.id.list_main);
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
			main.getSupportFragmentManager().executePendingTransactions();
			gone = (TerminalListFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
			// The real token is restored while the server is still held, so requests made after
			// the block use it again.
			prefs.setToken(key, token);
			prefs.commit();
			MainscreenFragmentActivity.headerbackbutton.performClick();
			main.getSupportFragmentManager().executePendingTransactions();
		}
		awaitCalls();
		assertTrue(shown(main) instanceof HardwareDetails);
		assertFalse(gone.dialog.isShowing());
		// No dialog holding a message view is showing, so the error reply reached no screen.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.msg) != null));
	}

	/**
	 * A business location with negative latitude and longitude opens the map at exactly those
	 * values.
	 */
	@Test
	public void aStoredBusinessLocationSouthAndWestOfZeroOpensTheMapThere() {
		MainscreenFragmentActivity main = owner();
		// The business's saved location is in Buenos Aires.
		ObjectNode address = (ObjectNode) server.accounts.seed.path("merchantAccount").path("5001").path("business").path("businessAddress");
		// The latitude key is spelled geoLatitide in the seed, as it stands here.
		address.put("geoLatitide", -34.6037);
		address.put("geoLongitude", -58.3816);
		drawer(main, 3);
		row(main, R.id.list_main, 0);
		Fragment business = row(main, R.id.personalinfo, 0);
		ListView rows = (ListView) business.getView().findViewById(R.id.list_main);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnBusinessLocation).performClick();
		Fragment map = shown(main);
		assertTrue(map instanceof GoogleMaps);
		// The map screen shows both values with their minus sign and all four decimals.
		assertEquals("Latitude: -34.6037\nLongitude: -58.3816\n[button] Use this location\n", screen(map.getView()));
	}
}
