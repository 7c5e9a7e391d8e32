/*
 * Tests the language screen and the SMS receiver that fills in an OTP. The language screen keeps
 * English, finishes itself and opens the splash screen, but after a first login it opens the user
 * list instead. For the SMS, sign-up is submitted to reach the OTP screen, then raw 3GPP
 * SMS-DELIVER PDUs are built byte by byte and broadcast as received messages. One sender's message
 * leaves the static OTP field empty while the other's fills it with the server's code, which then
 * completes verification.
 */
package com.raltevan.uno.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.Telephony;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

/** The language screen that the manifest names, and the SMS receiver that fills in an OTP. */
@RunWith(RobolectricTestRunner.class)
public class LanguageAndSmsOtpTest extends StartFlowSupport {

	@Test
	public void languageScreenKeepsEnglishAndGoesOnToSplashOrUserList() {
		device();
		LanguageSelectionActivity language = languageScreen();
		assertEquals("English", language.languaugeSpinner.getSelectedItem());
		language.btnNext.performClick();
		SplashScreen splash = next(language, SplashScreen.class);
		assertTrue(language.isFinishing());
		// The splash screen's resources carry the English locale after the screen hands over.
		assertEquals("en", splash.getResources().getConfiguration().locale.getLanguage());

		firstLogin("owner@example.com", "Owner@123", "1357");
		// Once a user exists, the same screen skips the splash screen.
		next(languageScreen(), UserSignListActivity.class);
	}

	@Test
	public void smsFromAllowedSenderFillsTheOtpScreenThatSmsOtpNames() {
		device();
		SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class,
				new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SignUpActivity.class))).setup().get();
		signUp.purpose.check(R.id.individual);
		signUp.nameView.setText("Farah Khan");
		signUp.mobileView.setText("9000000301");
		signUp.emailView.setText("farah@example.com");
		signUp.passwordtv.setText("Farah@1234");
		signUp.confirmpasswordET.setText("Farah@1234");
		signUp.chk_terms.setChecked(true);
		signUp.submit.performClick();
		awaitServer();
		OtpEmailActivity otp = next(signUp, OtpEmailActivity.class);
		// The expected code is read from the server, which the second message quotes.
		String code = server.lastOtp("farah@example.com");

		sms("VK-BANKIN", "Your bank OTP is 111222");
		// This sender's message is ignored, so the OTP field stays empty.
		assertEquals("", OtpEmailActivity.otpET.getText().toString());
		sms("AD-PNMPAY", "Dear Farah, " + code + " is your OTP to verify your mobile number.");
		assertEquals(code, OtpEmailActivity.otpET.getText().toString());
		otp.submitOtpButton.performClick();
		awaitServer();
		// After verification the user list shows two entries.
		assertEquals(2, otp.userlist_lv.getAdapter().getCount());
	}

	private static LanguageSelectionActivity languageScreen() {
		// The intent names the activity explicitly.
		Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), LanguageSelectionActivity.class));
		return Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup().get();
	}

	/** Delivers an SMS (an SMS-DELIVER PDU from an alphanumeric sender) as the phone broadcasts it. */
	static void sms(String sender, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00); // no SMSC
		pdu.write(0x04); // SMS-DELIVER
		byte[] address = septets(sender);
		// The address length counts semi-octets of packed septets: a nine-character sender takes 9
		// * 7 = 63 bits, and (63 + 3) / 4 gives 16.
		pdu.write((sender.length() * 7 + 3) / 4); // semi-octets
		pdu.write(0xD0); // alphanumeric
		pdu.write(address, 0, address.length);
		pdu.write(0x00); // protocol
		pdu.write(0x00); // GSM 7-bit
		// The seven octets the format requires for the service-centre time stamp.
		pdu.write(new byte[] {0x62, 0x21, 0x71, 0x21, 0x43, 0x65, 0x00}, 0, 7);
		// The user data length counts characters, that is septets, not bytes.
		pdu.write(text.length());
		byte[] body = septets(text);
		pdu.write(body, 0, body.length);
		Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		// The message travels as an array of PDUs under pdus with its format under format, the
		// extras that Telephony.Sms.Intents.getMessagesFromIntent reads.
		intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
		intent.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Gives the receiver a pass to handle the broadcast before the caller reads the OTP field.
		waitFor(() -> true);
	}

	/** Letters, digits, spaces and basic punctuation packed as GSM 7-bit septets (the same codes as ASCII for these). */
	private static byte[] septets(String text) {
		// Rounds the bit count up to whole bytes: nine characters need 63 bits, and (63 + 7) / 8
		// gives 8 bytes.
		byte[] out = new byte[(text.length() * 7 + 7) / 8];
		for (int i = 0; i < text.length(); i++) {
			int bit = i * 7;
			// Only the low seven bits of each character are kept.
			int value = text.charAt(i) & 0x7F;
			// The low bits of the septet go into the byte where it starts; the cast drops whatever
			// overflows that byte.
			out[bit / 8] |= (byte) (value << (bit % 8));
			// With a start offset of 0 or 1 all seven bits fit in the current byte; from offset 2
			// up the rest spills into the next, so at offset 7 one bit lands in the current byte
			// and value >> 1 puts six in the next.
			if (bit % 8 > 1) {
				out[bit / 8 + 1] |= (byte) (value >> (8 - bit % 8));
			}
		}
		return out;
	}
}
