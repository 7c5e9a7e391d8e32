/*
 * Runs QPOSListener on the Robolectric main looper with a swiped card set on QPOSService, then
 * checks the stripe fields it puts into its host request.
 */
package com.raltevan.sdk.qpos.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.dspread.xpos.QPOSService;
import com.raltevan.sdk.miura.emv.tlv.ISOUtil;
import com.raltevan.sdk.miura.request.HostRequest;
import com.raltevan.sdk.vo.CustomerDetailsVO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QPOSListenerTest {

	@Test
	public void aSwipedCardBecomesTheStripeRequestForTheHost() throws Exception {
		// the PIN query that follows the swipe goes nowhere
		String server = System.getProperty("uno.server");
		// The old server address is saved first and restored in the finally block, so later tests
		// see the value they expect.
		System.setProperty("uno.server", "https://127.0.0.1:9");
		QPOSService.setCard("4111111111111111=25121011234567890000", "SHARMA/ASHA", "1234", false);
		List<Integer> posted = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper(), message -> posted.add(message.what));
		QPOSListener listener = new QPOSListener(RuntimeEnvironment.getApplication(), "00:11:22:33:44:55", handler,
				"12.50", "Sale", "CREDIT CARD", new CustomerDetailsVO(), "ORD-1", null);
		try {
			// Idles the looper and sleeps 10 ms, up to 500 times (about five seconds), until a
			// message with what -1 is posted.
			for (int i = 0; i < 500 && !posted.contains(-1); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} finally {
			if (server == null) System.clearProperty("uno.server"); else System.setProperty("uno.server", server);
		}

		HostRequest request = listener.hostRequest;
		assertEquals("4111111111111111=25121011234567890000", new String(ISOUtil.hex2byte(request.getTrack2())));
		// Track 1 is built from B, the PAN, ^, the name, ^, and then the digits after = in track
		// 2.
		assertEquals("B4111111111111111^SHARMA/ASHA^25121011234567890000", new String(ISOUtil.hex2byte(request.getTrack1())));
		// "12.50" becomes twelve digits in minor units.
		assertEquals("000000001250", request.getAmount());
		// The first six and last four digits stay, and the six between them are masked.
		assertEquals("411111******1111", request.getMaskedPan());
		// Expiry and service code are the first four and the next three digits after = in track 2.
		assertEquals("2512", request.getCardExpireDate());
		assertEquals("101", request.getServiceCode());
		assertEquals("QPOS00000001", request.getTerminalId());
		assertFalse(request.isEMVTransaction());
	}
}
