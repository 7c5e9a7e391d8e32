/*
 * Covers sign-up from the launcher. The restriction screen's continue button, tapped twice, opens
 * the store link, and its call button dials. A full sign-up looks up a referral code, submits the
 * form, verifies the e-mail OTP and reaches login from the account list. Other runs check the
 * refusals: an empty name, a wrong OTP, an e-mail already registered, a mistyped confirmation and
 * unticked terms.
 */
package com.raltevan.uno.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Accounts;

/** Sign-up from the launcher: the restriction screen, the sign-up form with its referral code and OTP, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends StartFlowSupport {

	@Test
	public void signUpOnSplashOpensRestrictionScreenWithStoreLinkAndCall() {
		device();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		splash.findViewById(R.id.btn_signup).performClick();
		SignUpRestrictionActivity restriction = next(splash, SignUpRestrictionActivity.class);

		// The first tap only relabels the button to start_now; the second opens the store.
		restriction.btnContinue.performClick();
		assertEquals(restriction.getString(R.string.start_now), restriction.btnContinue.getText().toString());
		restriction.btnContinue.performClick();
		Intent store = shadowOf(restriction).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(restriction.getString(R.string.set_app_store_url), store.getDataString());

		restriction.imgBack.performClick();
		// CALL_PHONE is granted before the tap, so the screen starts ACTION_CALL without asking
		// for the permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		restriction.btnCall.performClick();
		Intent call = shadowOf(restriction).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:18005550100", call.getDataString());
	}

	@Test
	public void newMerchantSignsUpVerifiesOtpAndCanLogIn() {
		device();
		SignUpActivity signUp = signUpScreen();
		// terms_con is invoked directly with the terms view; the intent it starts is then built to
		// check that the terms screen opens.
		signUp.terms_con.onClick(signUp.terms);
		Intent terms = shadowOf(signUp).getNextStartedActivity();
		assertEquals(TermsAndConditionsActivity.class.getName(), terms.getComponent().getClassName());
		Robolectric.buildActivity(TermsAndConditionsActivity.class, terms).setup();

		signUp.edtRefrralCode.setText("SHARMA5001");
		// The lookup shows the referrer's store name and mobile number in a dialog, which its OK
		// button closes before the form is filled.
		signUp.btnLookUp.performClick();
		awaitServer();
		String referee = screen(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(referee, referee.contains("Sharma General Store") && referee.contains("9000000001"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnReferralOk).performClick();

		fill(signUp, "Kiran Reddy", "9000000201", "kiranreddy@example.com", "Kiran@1234");
		signUp.submit.performClick();
		awaitServer();
		Accounts.User user = server.accounts.find("kiranreddy@example.com");
		assertEquals("Registered", server.accounts.merchantOf(user).signUpStatus);
		// fill always chooses the business purpose, which the server records as filing type
		// Business.
		assertEquals("Business", server.accounts.merchantOf(user).filingType);

		OtpEmailActivity otp = next(signUp, OtpEmailActivity.class);
		assertEquals("+91-9000000201", otp.mobile.getText().toString());
		otp.otpET.setText(server.lastOtp("kiranreddy@example.com"));
		otp.submitOtpButton.performClick();
		awaitServer();
		// A used OTP is cleared, so lastOtp gives null once verification succeeds.
		assertNull(server.lastOtp("kiranreddy@example.com"));
		ListView accounts = otp.userlist_lv;
		// Verification lists two accounts; the second row's login opens with the new mobile number
		// as its username.
		assertEquals(2, accounts.getAdapter().getCount());
		accounts.performItemClick(accounts.getAdapter().getView(1, null, accounts), 1, 1);
		LoginActivity login = next(otp, LoginActivity.class);
		assertEquals("9000000201", login.getIntent().getStringExtra("username"));

		logIn(login, "9000000201", "Kiran@1234");
		next(login, AppPinConformPin.class);
	}

	@Test
	public void signUpRefusesEmptyNameWrongOtpAndRegisteredEmail() {
		device();
		SignUpActivity signUp = signUpScreen();
		fill(signUp, "", "9000000202", "sunita@example.com", "Sunita@123");
		signUp.submit.performClick();
		// An empty name stops at a field error with no call made, so the account does not exist.
		assertEquals(signUp.getString(R.string.please_enter_name), signUp.nameView.getError().toString());
		assertNull(server.accounts.find("sunita@example.com"));

		signUp.nameView.setText("Sunita Rao");
		signUp.submit.performClick();
		awaitServer();
		OtpEmailActivity otp = next(signUp, OtpEmailActivity.class);
		// As with the agreement, the typed code is always different from the one issued.
		otp.otpET.setText("000000".equals(server.lastOtp("sunita@example.com")) ? "111111" : "000000");
		otp.submitOtpButton.performClick();
		assertEquals("Invalid OTP. Please check the OTP and try again. (407)", waitForMessage());
		// A refused OTP leaves the account list either without an adapter or empty; both count as
		// zero.
		assertEquals(0, otp.userlist_lv.getAdapter() == null ? 0 : otp.userlist_lv.getAdapter().getCount());

		SignUpActivity again = signUpScreen();
		fill(again, "Ravi S", "9000000299", "owner@example.com", "Owner@1234");
		again.submit.performClick();
		String message = waitForMessage();
		// An e-mail already registered gets a message; closing it opens login for that e-mail, and
		// the new mobile number is never registered.
		assertTrue(message, message.contains("Email ID is already registered"));
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		LoginActivity login = next(again, LoginActivity.class);
		assertEquals("owner@example.com", login.getIntent().getStringExtra("username"));
		assertFalse(server.accounts.find("9000000299") != null);
	}

	@Test
	public void signUpRefusesAMistypedConfirmationAndUntickedTerms() {
		device();
		SignUpActivity signUp = signUpScreen();
		fill(signUp, "Meena Iyer", "9000000203", "meena@example.com", "Meena@1234");
		signUp.confirmpasswordET.setText("Meena@1243");
		signUp.submit.performClick();
		// String.valueOf turns a missing error into the text null, so the assert fails with that
		// value rather than a NullPointerException.
		assertEquals(signUp.getString(R.string.pwd_match), String.valueOf(signUp.confirmpasswordET.getError()));

		signUp.confirmpasswordET.setText("Meena@1234");
		signUp.chk_terms.setChecked(false);
		signUp.submit.performClick();
		assertEquals(signUp.getString(R.string.accept_terms), ShadowToast.getTextOfLatestToast());
		// awaitCalls lets any request in flight finish first, so the null check cannot pass merely
		// because a call had not yet reached the server.
		awaitCalls();
		assertNull(server.accounts.find("meena@example.com"));
	}

	/** SignUpActivity as Android starts it from its manifest entry: by its component. */
	private static SignUpActivity signUpScreen() {
		Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SignUpActivity.class));
		return Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
	}

	private static void fill(SignUpActivity signUp, String name, String mobile, String email, String password) {
		signUp.purpose.check(R.id.business);
		((EditText) signUp.nameView).setText(name);
		signUp.mobileView.setText(mobile);
		signUp.emailView.setText(email);
		signUp.passwordtv.setText(password);
		signUp.confirmpasswordET.setText(password);
		signUp.chk_terms.setChecked(true);
	}

	static String text(TextView view) {
		return view.getText().toString();
	}
}
