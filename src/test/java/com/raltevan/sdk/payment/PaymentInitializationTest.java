package com.raltevan.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raltevan.sdk.enums.ErrorCodeEnum;
import com.raltevan.sdk.qpos.listener.QPOSListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentInitializationTest {

	/**
	 * Starts a sale on the reader family the screens chose from the device name (1 "Paynear…"
	 * Miura, 2 "MPOS…" QPOS, 3 "C…" Newland), at an address no reader has; returns the first
	 * thing the reader code reports.
	 */
	private String start(PaymentInitialization payment, int family) throws Exception {
		final List<Message> messages = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				messages.add(Message.obtain(message));
			}
		};
		payment.initiateTransaction(handler, family, "not-an-address", "10.00", "Sale", "CREDIT CARD", "9876543210", 0, 0, "ORD-1", null);
		for (int i = 0; i < 500 && messages.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return messages.get(0).what + " " + messages.get(0).obj;
	}

	@Test
	public void eachFamilyCodeStartsItsOwnReader() throws Exception {
		PaymentInitialization payment = new PaymentInitialization(RuntimeEnvironment.getApplication());

		// Miura: the SDK's own payment thread, whose Bluetooth connection rejects the address
		assertEquals("1008 " + ErrorCodeEnum.BLUETOOTH_MAC_ADDRESS_INVALID_EXCEPTION, start(payment, 1));
		assertNull(payment.getQposListener());
		// Newland: its listener finds no reader and is not kept
		assertEquals("1008 Card reader is not in range or switched off.", start(payment, 3));
		assertNull(payment.getQposListener());
		// QPOS: its listener is kept for the EMV application picker
		assertEquals("1008 Card reader is not in range or switched off.", start(payment, 2));
		assertTrue(payment.getQposListener() instanceof QPOSListener);
	}
}
