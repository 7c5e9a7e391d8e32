/*
 * Drives the registration steps that follow sign-up, each test starting from an account whose
 * sign-up status puts it at a different step. Business and then address registration run inside
 * the PIN screen, with the merchant record checked after each, and a later login resumes at the
 * plans. Other tests cover bank details and a KYC upload, the OTP-signed agreement and its
 * refusals, and an individual routed past business registration. The private helpers choose
 * spinner rows, fill the address, and answer the upload dialog with a generated PNG.
 */
package com.raltevan.uno.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.raltevan.uno.accounts.AddBankDetailsFragment;
import com.raltevan.uno.accounts.DocumentListFragment;
import com.raltevan.uno.accounts.DocumentUploadFragment;
import com.raltevan.uno.main.fragments.LandingScreenFragment;
import com.raltevan.uno.pg.PGPaymentConfirmationFragment;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.subscriptions.MyFragment;
import com.raltevan.uno.subscriptions.SubscriptionsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.codehaus.jackson.JsonNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import server.Accounts;

/**
 * A new merchant's registration after sign-up: routed by its sign-up status from the PIN screens through business
 * and address registration to the subscription step, resumed there at the next login, and the digital agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationStepsTest extends StartFlowSupport {

	@Test
	public void newMerchantRegistersBusinessAndAddressAndResumesAtPlansTakesTheFreePlanOnToBankDetails() {
		device();
		// firstPin returns the PIN screen, not the main screen, because this account's status
		// keeps it there with the registration form in its frame_container.
		AppPinConformPin pinScreen = firstPin("anil@example.com", "Anil@1234", "4826");
		// fragment runs the main looper before the lookup, so a form put in after the server's
		// answer is already attached.
		BusinessRegistration business = (BusinessRegistration) fragment(pinScreen);
		business.business_name.setText("Anil Kirana");
		select(business.filling_type_spinner, pinScreen.getString(R.string.sole_proprietorshi));
		// The category rows come from a server call started by the filing type choice, so the test
		// waits before selecting one; the same holds for the sub-category.
		awaitServer();
		select(business.category_spinner, "Retail");
		awaitServer();
		select(business.sub_category_spinner, "Grocery Stores");
		pickImage(pinScreen, business.upload);
		business.pan_number.setText("ABCPK1234F");
		business.next.performClick();
		awaitServer();
		// merchant is the record the server updates, so the later signUpStatus checks read each
		// change without a new lookup.
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("anil@example.com"));
		assertEquals("BusinessRegistration", merchant.signUpStatus);
		assertEquals("Anil Kirana", merchant.merchantName);
		assertEquals("Sole", merchant.filingType);

		BusinessAddressRegistration address = (BusinessAddressRegistration) fragment(pinScreen);
		// address_proof_list is filled once the form's proof types arrive; filling the form before
		// then would find no rows to select.
		waitFor(() -> address.address_proof_list != null);
		fillAddress(address, "12 Market Road", "Telangana", "Hyderabad", "Hyderabad", "500001");
		proof(pinScreen, address.address_proof_types, "GST Certificate", address.adress_proof_no, "36ABCPK1234F1Z5");
		pickImage(pinScreen, address.upload_store_btn);
		address.next_btn.performClick();
		awaitServer();
		assertEquals("AddressRegistration", merchant.signUpStatus);
		// The account screens' business information shows what was registered.
		JsonNode shown = server.accounts.seed.path("merchantAccount").path(Long.toString(merchant.merchantId)).path("business");
		assertEquals("Anil Kirana", shown.path("businessName").asText());
		assertEquals("Retail", shown.path("industry").asText());
		assertEquals("Hyderabad", shown.path("businessAddress").path("city").asText());

		MainscreenFragmentActivity main = next(pinScreen, MainscreenFragmentActivity.class);
		// The sign-up header stays visible while registration is unfinished; after the agreement
		// the landing page expects it GONE.
		assertEquals(View.VISIBLE, main.findViewById(R.id.signup_header).getVisibility());
		assertTrue(shown(main) instanceof SubscriptionsFragment);

		// The next login resumes at the subscription step.
		SplashScreen restart = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The saved account sends the restart to the user list, and its row opens PIN entry rather
		// than the new-PIN screen.
		AppPinEntryActivity pinEntry = pickUser(next(restart, UserSignListActivity.class), "anil@example.com");
		enterPin(pinEntry, "4826");
		awaitServer();
		MainscreenFragmentActivity resumed = next(pinEntry, MainscreenFragmentActivity.class);
		SubscriptionsFragment plans = (SubscriptionsFragment) shown(resumed);
		// This wait covers the plans' own server call, which starts only after the fragment is
		// shown.
		awaitServer();

		// The plan that needs no payment (the proposal calls), then the bank details.
		for (Fragment page : plans.getChildFragmentManager().getFragments()) {
			// Subscribe is tapped on every page whose visible text starts with Basic; if none
			// does, nothing is tapped and the later fragment checks fail.
			if (screen(page.getView()).startsWith("Basic")) {
				page.getView().findViewById(R.id.btnSubScribe).performClick();
			}
		}
		// Proceed is tapped on whichever fragment is shown each time, with a server wait between,
		// until the payment confirmation appears.
		shown(resumed).getView().findViewById(R.id.btnProceed).performClick();
		awaitServer();
		shown(resumed).getView().findViewById(R.id.btnProceed).performClick();
		waitFor(() -> shown(resumed) instanceof PGPaymentConfirmationFragment);
		assertEquals("Subscription", merchant.signUpStatus);
		assertEquals("Basic", merchant.bundleName);
		// For a plan with no payment, the confirmation carries the no-payment text instead of a
		// payment form.
		assertTrue(screen(shown(resumed).getView()).contains(resumed.getString(R.string.after_subs_payment_info_no_payment)));
		((PGPaymentConfirmationFragment) shown(resumed)).btnProceed.performClick();
		AddBankDetailsFragment bank = (AddBankDetailsFragment) shown(resumed);
		// The bank form fills its UPI handle spinner from a server call; a non-null adapter marks
		// that the call has been answered.
		waitFor(() -> bank.vpa.getAdapter() != null);
		awaitServer();
	}

	@Test
	public void merchantAfterSubscriptionAddsBankAccountAndKycDocumentAndGoesOnToTheAgreement() {
		device();
		// This account is past the subscription step, so its first login lands on the bank details
		// form.
		MainscreenFragmentActivity main = firstLogin("venkat@example.com", "Venkat@123", "7159");
		AddBankDetailsFragment bank = (AddBankDetailsFragment) shown(main);
		// The form asks for the banks, the partner bank (which fills the form) and the UPI handles, in turn.
		waitFor(() -> bank.vpa.getAdapter() != null);
		awaitServer();
		bank.account_name.setText("Venkat Electricals");
		bank.acc_no.setText("50100234567890");
		// Choosing IFSC and typing a code makes the app look up the branch and show it in a
		// message that must be closed before going on.
		bank.radioGroup.check(R.id.ifsc_btn);
		bank.ifsc.setText("HDFC0001001");
		String branch = waitForMessage();
		assertTrue(branch, branch.contains("Banjara Hills"));
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		pickImage(main, bank.cheque_upload);
		bank.submit.performClick();
		awaitServer();
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("venkat@example.com"));
		assertEquals("BankDetails", merchant.signUpStatus);
		assertEquals(main.getString(R.string.bank_details_success), waitForMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();

		DocumentListFragment documents = (DocumentListFragment) shown(main);
		awaitServer();
		GridView toUpload = (GridView) documents.getView().findViewById(R.id.lv_notuploaded_document);
		// The first document not yet uploaded is tapped, which replaces the list with its upload
		// form.
		toUpload.performItemClick(toUpload.getAdapter().getView(0, null, toUpload), 0, 0);
		DocumentUploadFragment upload = (DocumentUploadFragment) shown(main);
		// Row 1 of the document spinner is chosen without animation; shown then only runs the
		// looper so the selection listener has run before the photo is attached.
		upload.spDocument.setSelection(1, false);
		shown(main);
		pickImage(main, upload.btnCamera);
		upload.btnSubmit.performClick();
		awaitServer();
		assertTrue(waitForMessage().endsWith("uploaded successfully."));
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		// After the success message the list is shown again and reloaded, so it is fetched anew
		// before next is tapped.
		documents = (DocumentListFragment) shown(main);
		awaitServer();
		documents.next.performClick();
		awaitServer();
		assertEquals("Documents", merchant.signUpStatus);
		DigitalAgreementFragment agreement = (DigitalAgreementFragment) shown(main);
		// The agreement text names the subscribed plan, so finding the plan name shows it has been
		// loaded.
		waitFor(() -> agreement.agreeTxt.getText().toString().contains("Card Plus"));
	}

	@Test
	public void merchantAfterDocumentsSignsTheAgreementForItsPlanAndReachesLandingPage() {
		device();
		// With status Documents, the first login lands on the agreement.
		MainscreenFragmentActivity main = firstLogin("lakshmi@example.com", "Lakshmi@123", "5937");
		DigitalAgreementFragment agreement = (DigitalAgreementFragment) shown(main);
		awaitServer();
		assertTrue(agreement.agreeTxt.getText().toString(), agreement.agreeTxt.getText().toString().contains("Card Plus"));

		agreement.btnAgree.performClick();
		// Agree with the box unticked only shows a toast; lastOtp staying null shows no OTP was
		// sent.
		assertEquals(main.getString(R.string.please_agree_licence_agreement), ShadowToast.getTextOfLatestToast());
		assertNull(server.lastOtp("lakshmi@example.com"));
		agreement.agreeChk.setChecked(true);
		agreement.btnAgree.performClick();
		awaitServer();
		assertEquals("Digital_Agreement", server.accounts.find("lakshmi@example.com").otpCategory);
		// The typed code is always wrong: 111111 if the issued code is 000000, and 000000
		// otherwise.
		DigitalAgreementFragment.edtOTP.setText("000000".equals(server.lastOtp("lakshmi@example.com")) ? "111111" : "000000");
		agreement.submit_otp.performClick();
		assertEquals("Invalid OTP. Please check the OTP and try again. (407)", waitForMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("lakshmi@example.com"));
		// A refused OTP leaves the sign-up status at Documents.
		assertEquals("Documents", merchant.signUpStatus);

		// The SMS with the OTP fills it in (smsOtp names the agreement screen).
		LanguageAndSmsOtpTest.sms("VM-PYNEAR", "Use " + server.lastOtp("lakshmi@example.com") + " to sign your merchant agreement.");
		assertEquals(server.lastOtp("lakshmi@example.com"), DigitalAgreementFragment.edtOTP.getText().toString());
		agreement.submit_otp.performClick();
		awaitServer();
		assertEquals("Agreement", merchant.signUpStatus);
		// Signing starts the main screen again, this time with the landing page and the sign-up
		// header hidden.
		MainscreenFragmentActivity landing = next(main, MainscreenFragmentActivity.class);
		LandingScreenFragment home = (LandingScreenFragment) shown(landing);
		assertEquals(View.GONE, landing.findViewById(R.id.signup_header).getVisibility());
		waitFor(() -> home.textWalletBalance.getText().length() > 0);
	}

	@Test
	public void individualSkipsBusinessRegistrationAndTakesTheBasicPlanOnToTheAgreement() {
		device();
		AppPinConformPin pinScreen = firstPin("priya@example.com", "Priya@1234", "6048");
		// For an individual, the PIN screen shows the address form first, with its individual
		// header and a second proof spinner.
		BusinessAddressRegistration address = (BusinessAddressRegistration) fragment(pinScreen);
		waitFor(() -> address.spinner_individual_adr_proof.getAdapter() != null);
		assertEquals(pinScreen.getString(R.string.address_reg_individual), address.header.getText().toString());
		// Next with missing fields sets an error on the address line; with line and state typed,
		// the next error lands on the state field.
		address.next_btn.performClick();
		assertEquals(pinScreen.getString(R.string.please_enter_your_address), address.adr_l1.getError().toString());
		address.adr_l1.setText("4 Lake View Colony");
		address.state.setText("Goa");
		address.next_btn.performClick();
		assertEquals(pinScreen.getString(R.string.please_enter_state), address.state.getError().toString());

		address.business_name.setText("Priya Tailoring");
		address.desc.setText("Tailoring from home");
		fillAddress(address, "4 Lake View Colony", "Karnataka", "Bengaluru Urban", "Bengaluru", "560034");
		proof(pinScreen, address.address_proof_types, "Voter ID", address.adress_proof_no, "KAR1234567");
		// An individual gives two proofs, an address proof and an individual one, each with its
		// own photo and number.
		proof(pinScreen, address.spinner_individual_adr_proof, "Aadhaar Card", address.individual_adr_proof_no, "234567890123");
		address.next_btn.performClick();
		awaitServer();
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("priya@example.com"));
		assertEquals("AddressRegistration", merchant.signUpStatus);
		assertEquals("Priya Tailoring", merchant.merchantName);

		MainscreenFragmentActivity main = next(pinScreen, MainscreenFragmentActivity.class);
		SubscriptionsFragment plans = (SubscriptionsFragment) shown(main);
		// The pager gets its adapter once the plans arrive; shown then runs the looper so the
		// pages are created.
		waitFor(() -> plans.pager.getAdapter() != null);
		shown(main);
		for (Fragment page : plans.getChildFragmentManager().getFragments()) {
			// Only the page whose pos equals the pager's current item, the plan on screen, has its
			// subscribe tapped.
			if (page instanceof MyFragment && ((MyFragment) page).pos == plans.pager.getCurrentItem()) {
				page.getView().findViewById(R.id.btnSubScribe).performClick();
			}
		}
		awaitServer();
		assertEquals("Subscription", merchant.signUpStatus);
		// After the plan, an individual goes straight to the agreement, and the static header
		// reads the step-4 text.
		assertTrue(shown(main) instanceof DigitalAgreementFragment);
		assertEquals(main.getString(R.string.step4agrrement), MainscreenFragmentActivity.signup_header_txt.getText().toString());
	}

	private static Fragment fragment(AppPinConformPin pinScreen) {
		// Running the looper first lets the PIN screen's pending fragment transaction finish
		// before frame_container is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return pinScreen.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	private static void fillAddress(BusinessAddressRegistration address, String line, String state, String district, String city, String pin) {
		address.adr_l1.setText(line);
		address.state.setText(state);
		address.dist.setText(district);
		address.city.setText(city);
		address.pincode.setText(pin);
	}

	/** Picks the proof's type (which opens the upload dialog), a photo of it from the gallery, and types its number. */
	private static void proof(Activity activity, Spinner type, String name, EditText number, String value) {
		select(type, name);
		// With null, no upload button is tapped; the dialog opened by selecting the proof type is
		// answered instead.
		pickImage(activity, null);
		number.setText(value);
	}

	/** Picks the spinner's row that shows the text, as a tap on it does. */
	private static void select(Spinner spinner, String text) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			// Items are compared to the text with equals, so only an exact String match counts;
			// with none, the AssertionError names the missing row.
			if (text.equals(spinner.getAdapter().getItem(i))) {
				// As a tap does: the selection is told once, after layout (Robolectric's setSelection(int) tells it twice).
				spinner.setSelection(i, false);
				shadowOf(android.os.Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + text + " in the spinner");
	}

	/**
	 * Taps the upload button (or, with null, answers the upload dialog already open), picks "Gallery" and answers the
	 * gallery with a photo (a file).
	 */
	private static void pickImage(Activity activity, View upload) {
		// Storage read is granted on every call, so choosing the gallery is not stopped by a
		// permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		if (upload != null) {
			upload.performClick();
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.galleryBtn).performClick();
		// The gallery choice starts an activity for result; its intent is kept so the answer goes
		// back to that request.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// nanoTime in the name gives each pick its own file in the cache directory.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".png");
		try (FileOutputStream png = new FileOutputStream(photo)) {
			// A 40 by 30 bitmap written as PNG makes a real image file that the app can decode.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		// The file's Uri is returned as the data of a RESULT_OK answer; the looper then runs so
		// the result handler finishes.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
