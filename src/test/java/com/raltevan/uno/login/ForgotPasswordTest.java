/*
 * Walks the forgot-password path from the splash screen through login, the forgot-password screen
 * and the OTP screen, then logs in with the new password. The code is read straight from the
 * server's last OTP for the address, and awaitServer follows each submit so that the next screen
 * exists before it is taken with next. A successful reset goes to the user list and then to login,
 * and the new password's login reaches the PIN confirmation screen.
 */
package com.raltevan.uno.login;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgot password: the OTP the stand-in sends, a new password, then a login with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends StartFlowSupport {

	@Test
	public void otpSetsNewPasswordThatLogsIn() {
		device();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		splash.findViewById(R.id.btn_login).performClick();
		LoginActivity login = next(splash, LoginActivity.class);
		login.findViewById(R.id.forgot_pwd_tv).performClick();

		ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
		((EditText) forgot.findViewById(R.id.email_forgot)).setText("cashier@example.com");
		forgot.findViewById(R.id.continueButton).performClick();
		awaitServer();

		OtpEmailActivity otp = next(forgot, OtpEmailActivity.class);
		// The OTP screen shows the address the code was sent to, in the view with id mobile.
		assertEquals("cashier@example.com", ((TextView) otp.findViewById(R.id.mobile)).getText().toString());
		((EditText) otp.findViewById(R.id.enterotp_et)).setText(server.lastOtp("cashier@example.com"));
		((EditText) otp.findViewById(R.id.create_pwd_et)).setText("Counter#2024");
		((EditText) otp.findViewById(R.id.confirm_pwd_et)).setText("Counter#2024");
		otp.findViewById(R.id.submit_dialog_but).performClick();
		awaitServer();
		// A successful reset is reported by toast before the user list opens.
		assertEquals(otp.getString(R.string.reset_password_success), ShadowToast.getTextOfLatestToast());

		UserSignListActivity users = next(otp, UserSignListActivity.class);
		LoginActivity again = next(users, LoginActivity.class);
		logIn(again, "cashier@example.com", "Counter#2024");
		// Reaching PIN confirmation is what shows that the new password was accepted.
		next(again, AppPinConformPin.class);
	}
}
