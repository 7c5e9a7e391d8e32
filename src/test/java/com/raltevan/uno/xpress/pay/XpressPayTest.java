package com.raltevan.uno.xpress.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;

import com.raltevan.transaction.PaymentTransactionFragment;
import com.raltevan.uno.catalouge.SavedOrderDetailsFragment;
import com.raltevan.uno.catalouge.SavedOrderListFragment;
import com.raltevan.uno.main.fragments.PaymentOptionSelectionFragment;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Sales;

/** Xpress Pay and Cash@POS from the landing page: an amount or a cart becomes an order and the stand-in's payment modes show. */
@RunWith(RobolectricTestRunner.class)
public class XpressPayTest extends StartFlowSupport {

	public static final int[] KEYS = {R.id.zero_but, R.id.one_but, R.id.two_but, R.id.three_but, R.id.four_but, R.id.five_but,
			R.id.six_but, R.id.seven_but, R.id.eight_but, R.id.nine_but};

	/** Taps the amount on Xpress Pay's keypad. */
	public static void type(ExpressPayFragment pay, String digits) {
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

	@Test
	public void cashAtPosAsksTheStandInForItsModesAndGoesStraightToTheCardReader() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		PaymentOptionSelectionFragment services = (PaymentOptionSelectionFragment) drawer(main, 1);
		((EditText) services.getView().findViewById(R.id.edt_phno)).setText("9876512345");
		GridView options = (GridView) services.getView().findViewById(R.id.gridView1);
		options.performItemClick(options.getAdapter().getView(4, null, options), 4, 4);
		ExpressPayFragment pay = (ExpressPayFragment) shown(main);
		awaitServer();

		type(pay, "550");
		pay.getView().findViewById(R.id.pay_but).performClick();
		assertEquals(pay.getString(R.string.cpos_error), ((EditText) pay.getView().findViewById(R.id.amount_et)).getError());
		((EditText) pay.getView().findViewById(R.id.amount_et)).setText("");
		type(pay, "700");
		pay.getView().findViewById(R.id.pay_but).performClick();
		shown(main);
		awaitServer();
		Fragment reader = shown(main);
		assertTrue(reader.getClass().getSimpleName(), reader instanceof PaymentTransactionFragment);
		assertEquals("DEBIT CARD", ((PaymentTransactionFragment) reader).paymentType);
		assertEquals("CASH @ POS", ((PaymentTransactionFragment) reader).transactionType);
		assertEquals("700.00", ((PaymentTransactionFragment) reader).amount);
	}

	@Test
	public void aCartLeftUnpaidIsSavedListedOpenedCancelledOrPaid() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Sales sales = Sales.of(server.accounts);
		main = saveCart(main, 1, "45000", "12000");
		main = saveCart(main, 2, "30000");
		assertEquals(570.0, sales.orders.get(0).path("finalAmount").asDouble(), 0);
		assertEquals(2, sales.orders.get(0).path("orderProducts").size());
		assertEquals("Pending", sales.orders.get(1).path("orderStatus").asText());

		SavedOrderListFragment list = (SavedOrderListFragment) tile(main, "Saved Orders", "9876543210");
		awaitServer();
		ListView rows = list.lvSavedOrder.getWrappedList();
		assertEquals(2, rows.getAdapter().getCount());
		assertTrue(screen(list.getView()).contains("\u20B9 570.00"));
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		SavedOrderDetailsFragment newest = (SavedOrderDetailsFragment) shown(main);
		assertTrue(screen(newest.getView()).contains("Pay \u20B9 300.00"));
		newest.getView().findViewById(R.id.cancleorder).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor(() -> "Cancelled".equals(sales.orders.get(1).path("orderStatus").asText()));
		awaitServer();

		SavedOrderDetailsFragment last = (SavedOrderDetailsFragment) shown(main);
		assertTrue(screen(last.getView()).contains("Pay \u20B9 570.00"));
		last.getView().findViewById(R.id.paybutton).performClick();
		PaymentModeFragment modes = (PaymentModeFragment) shown(main);
		awaitServer();
		assertEquals("570.00", modes.amount);
		assertEquals(sales.orders.get(0).path("orderId").asLong(), modes.transactionVO.getOrderVO().getOrderId());
	}

	/** On Xpress Pay, puts each amount in the cart, goes back, saves the cart as the merchant's nth order and gives the main screen it opens. */
	private MainscreenFragmentActivity saveCart(MainscreenFragmentActivity main, int nth, String... amounts) {
		ExpressPayFragment pay = (ExpressPayFragment) tile(main, "Xpress Pay", "9876543210");
		awaitServer();
		for (String amount : amounts) {
			type(pay, amount);
			pay.getView().findViewById(R.id.eqaul_but).performClick();
		}
		MainscreenFragmentActivity.headerbackbutton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor(() -> Sales.of(server.accounts).orders.size() == nth);
		awaitServer();
		return next(main, MainscreenFragmentActivity.class);
	}
}
