package com.raltevan.uno.xpress.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Xpress Pay and Cash@POS from the landing page: an amount or a cart becomes an order and the stand-in's payment modes show. */
@RunWith(RobolectricTestRunner.class)
public class XpressPayTest extends StartFlowSupport {

	static final int[] KEYS = {R.id.zero_but, R.id.one_but, R.id.two_but, R.id.three_but, R.id.four_but, R.id.five_but,
			R.id.six_but, R.id.seven_but, R.id.eight_but, R.id.nine_but};

	/** Taps the amount on Xpress Pay's keypad. */
	static void type(ExpressPayFragment pay, String digits) {
		for (char digit : digits.toCharArray()) {
			pay.getView().findViewById(KEYS[digit - '0']).performClick();
		}
	}

	@Test
	public void amountForAKnownCustomerOpensTheStandInsPaymentModes() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		ExpressPayFragment pay = (ExpressPayFragment) tile(main, "Xpress Pay", "9876543210");
		awaitServer();
		assertEquals("Asha Rao", ((EditText) pay.getView().findViewById(R.id.cus_name)).getText().toString());

		type(pay, "450");
		pay.getView().findViewById(R.id.pay_but).performClick();
		PaymentModeFragment modes = (PaymentModeFragment) shown(main);
		awaitServer();
		System.out.println(screen(modes.getView()));
		GridView grid = (GridView) modes.getView().findViewById(R.id.gvPayMode);
		assertTrue(grid.getAdapter().getCount() > 0);
	}
}
