package com.raltevan.uno.upi;

import static com.raltevan.transaction.PaymentSteps.mode;
import static com.raltevan.transaction.PaymentSteps.xpressPay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raltevan.transaction.CashReceiptFragment;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.xpress.pay.PaymentModeFragment;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Accounts;
import server.Payments;

/** UPI collect, BharatQR and PhonePe QR from Xpress Pay's payment modes, each to its receipt. */
@RunWith(RobolectricTestRunner.class)
public class DigitalPaymentsTest extends StartFlowSupport {

	@Test
	public void upiCollectPaidByTheCustomerOpensTheReceipt() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		PaymentModeFragment modes = xpressPay(main, "9876543210", "45000");
		UPIB2BPaymentFragment upi = (UPIB2BPaymentFragment) mode(main, modes, "UPI");
		awaitServer();
		assertEquals(10, upi.adapter.getCount());

		upi.selectupibankname.setText("asha@okaxis");
		upi.pay.performClick();
		awaitServer();
		assertTrue(upi.dialogupi.isShowing());
		assertTrue(screen(upi.dialogupi.getWindow().getDecorView()).contains("sharmagenstore@okaxis"));

		Map<String, Object> sale = Payments.of(server.accounts).customerPaysCollect("asha@okaxis", true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitFor(() -> shown(main) instanceof CashReceiptFragment);
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("owner@example.com"));
		assertTrue(merchant.sales.contains(sale));
		assertEquals("SUCCESS", sale.get("paymentStatus"));
		assertEquals("UPI", sale.get("paymentType"));
		assertEquals(450.0, sale.get("tenderAmount"));
		System.out.println(screen(shown(main).getView()));
	}
}
