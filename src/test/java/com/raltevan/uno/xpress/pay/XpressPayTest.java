/*
 * UI tests that use Robolectric to drive the app from device set-up and first login through to
 * payment. StartFlowSupport helpers open screens and wait on the test server, and each test then
 * reads back what that server stored. Every test calls device() first and works on the
 * MainscreenFragmentActivity that firstLogin, or a later next(), hands back. Posted sales are read
 * as maps from the seed merchant's record through sales() and field(), while saved orders are read
 * by index from Sales.of(server.accounts).orders. Amounts are entered digit by digit on the Xpress
 * Pay keypad through type().
 */
package com.raltevan.uno.xpress.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltevan.transaction.CashReceiptFragment;
import com.raltevan.transaction.PaymentSteps;
import com.raltevan.transaction.PaymentTransactionFragment;
import com.raltevan.transaction.TransactionModeFragment;
import com.raltevan.uno.catalouge.SavedOrderDetailsFragment;
import com.raltevan.uno.catalouge.SavedOrderListFragment;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.main.fragments.PaymentOptionSelectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import server.Sales;

/** From the launcher: Xpress Pay (a cart, the stand-in's payment modes, a delivery address), Cash@POS and saved orders. */
@RunWith(RobolectricTestRunner.class)
public class XpressPayTest extends StartFlowSupport {

	/**
	 * Indexed by digit value, so KEYS[d] is the button for digit d, and the ids must stay in order
	 * from zero to nine.
	 */
	private static final int[] KEYS = {R.id.zero_but, R.id.one_but, R.id.two_but, R.id.three_but, R.id.four_but, R.id.five_but,
			R.id.six_but, R.id.seven_but, R.id.eight_but, R.id.nine_but};

	/** Taps the amount on Xpress Pay's keypad. */
	public static void type(ExpressPayFragment pay, String digits) {
		for (char digit : digits.toCharArray()) {
			// Each character becomes an index by subtracting '0', so any non-digit in the string
			// falls outside KEYS and throws.
			pay.getView().findViewById(KEYS[digit - '0']).performClick();
		}
	}

	/** The sales the stand-in holds for the seed merchant. */
	public static List<Map<String, Object>> sales() {
		// Finds the account by its email and then its merchant; the tests take the list's last
		// entry as the newest sale.
		return server.accounts.merchantOf(server.accounts.find("owner@example.com")).sales;
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> field(Map<String, Object> map, String name) {
		// This is an unchecked cast, so a field whose value is not a map throws ClassCastException
		// once it is used as one.
		return (Map<String, Object>) map.get(name);
	}

	@Test
	public void aCartIsTrimmedAndPaidWithTheStandInsModesForANewDeliveryAddress() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		ExpressPayFragment pay = (ExpressPayFragment) tile(main, "Xpress Pay", "9876512345");
		// Waits for the server round trip started by opening the screen, which the customer-name
		// check below depends on.
		awaitServer();
		assertEquals("Vikram Singh", ((EditText) pay.getView().findViewById(R.id.cus_name)).getText().toString());
		// Each amount is typed and then added with the equal key, which gives three cart items.
		for (String amount : new String[] {"45000", "12000", "8000"}) {
			type(pay, amount);
			pay.getView().findViewById(R.id.eqaul_but).performClick();
		}
		MainscreenFragmentActivity.totalproductsll.performClick();
		ProductListFragment cart = (ProductListFragment) shown(main);
		assertEquals(3, cart.itemListView.getAdapter().getCount());
		cart.getView().findViewById(R.id.editorder).performClick();
		ModifyProductList modify = (ModifyProductList) shown(main);
		ListView items = (ListView) modify.getView().findViewById(R.id.selected_items_listview);
		// Builds the third row's view from the adapter and taps its delete button, dropping the
		// 8000 item.
		items.getAdapter().getView(2, null, items).findViewById(R.id.delete).performClick();
		modify.getView().findViewById(R.id.save_orders).performClick();
		cart = (ProductListFragment) shown(main);
		assertEquals(2, cart.itemListView.getAdapter().getCount());
		cart.getView().findViewById(R.id.save_order_pay_but).performClick();

		PaymentModeFragment modes = (PaymentModeFragment) shown(main);
		// The modes screen sets the saved customer asynchronously, so the checks below wait until
		// it is there.
		waitFor(() -> modes.savedCustomerInfoVO != null);
		// Keypad amounts are in paise: 45000 + 12000 = 57000, shown as 570.00 once the 8000 item
		// has been removed.
		assertEquals("570.00", modes.amount);
		assertEquals(17.385, modes.transactionVO.getOrderVO().getBillingDetailVO().getLatitude(), 0.0001);
		View page = modes.getView();
		assertTrue(screen(page).contains("Vikram Singh"));
		page.findViewById(R.id.next).performClick();
		awaitServer();
		// With no address on file, Next shows the panel for a new address, which the following
		// lines fill in.
		assertEquals(View.VISIBLE, page.findViewById(R.id.customernothaveaddress).getVisibility());
		((RadioGroup) page.findViewById(R.id.addressType)).check(R.id.home);
		((EditText) page.findViewById(R.id.adr_l1)).setText("12 Park Lane");
		AutoCompleteTextView state = (AutoCompleteTextView) page.findViewById(R.id.autoCompleteState);
		state.setText("Telangana");
		ListView states = new ListView(main);
		states.setAdapter(state.getAdapter());
		// The listener reads the chosen item from an AdapterView, so a detached ListView sharing
		// the state adapter takes the dropdown's place and item 0 is picked.
		state.getOnItemClickListener().onItemClick(states, null, 0, 0);
		awaitServer();
		((EditText) page.findViewById(R.id.autoCompleteCity)).setText("Hyderabad");
		((EditText) page.findViewById(R.id.pincode)).setText("500001");
		// Pins the modes, their order and their mixed case exactly as the server lists them.
		assertEquals("CREDIT CARD, DEBIT CARD, UPI, WALLET, EMI, E-INVOICE, CASH, Cheque, Bharat QR, PhonePe", String.join(", ", modes.paymentModes));
		TransactionModeFragment tender = (TransactionModeFragment) PaymentSteps.mode(main, modes, "CASH");
		((EditText) tender.getView().findViewById(R.id.tenderamount)).setText("600");
		// 600 is tendered against 570.00 due before confirming.
		tender.getView().findViewById(R.id.yes).performClick();
		// The receipt appears only after the sale has posted, so the stored sale is read after
		// this wait.
		waitFor(() -> shown(main) instanceof CashReceiptFragment);

		Map<String, Object> sale = sales().get(sales().size() - 1);
		Map<String, Object> order = field(sale, "orderVO");
		assertEquals("Home Delivery", order.get("deliveryMode"));
		// Two products are stored, so the item deleted from the cart never reaches the order.
		assertEquals(2, ((List<?>) order.get("orderProducts")).size());
		assertEquals("12 Park Lane", field(order, "shippingDetailVO").get("address"));
		assertEquals("Hyderabad", field(order, "shippingDetailVO").get("city"));
	}

	@Test
	public void cashAtPosAsksTheStandInForItsModesAndGoesStraightToTheCardReader() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		PaymentOptionSelectionFragment services = (PaymentOptionSelectionFragment) drawer(main, 1);
		((EditText) services.getView().findViewById(R.id.edt_phno)).setText("9876512345");
		GridView options = (GridView) services.getView().findViewById(R.id.gridView1);
		// Taps the fifth grid option; the checks below rely on it opening Xpress Pay in its
		// Cash@POS form.
		options.performItemClick(options.getAdapter().getView(4, null, options), 4, 4);
		ExpressPayFragment pay = (ExpressPayFragment) shown(main);
		awaitServer();

		type(pay, "550");
		pay.getView().findViewById(R.id.pay_but).performClick();
		// 550 is refused: the error text lands on the amount field and the screen stays.
		assertEquals(pay.getString(R.string.cpos_error), ((EditText) pay.getView().findViewById(R.id.amount_et)).getError());
		((EditText) pay.getView().findViewById(R.id.amount_et)).setText("");
		// The field was cleared just before this, so 700 is typed into an empty field.
		type(pay, "700");
		pay.getView().findViewById(R.id.pay_but).performClick();
		// This first call's result is unused; the fragment that gets checked is the one shown
		// after the server wait.
		shown(main);
		awaitServer();
		Fragment reader = shown(main);
		assertTrue(reader.getClass().getSimpleName(), reader instanceof PaymentTransactionFragment);
		// No mode screen comes in between: the reader opens with DEBIT CARD, CASH @ POS and the
		// typed amount.
		assertEquals("DEBIT CARD", ((PaymentTransactionFragment) reader).paymentType);
		assertEquals("CASH @ POS", ((PaymentTransactionFragment) reader).transactionType);
		assertEquals("700.00", ((PaymentTransactionFragment) reader).amount);
	}

	@Test
	public void aCartLeftUnpaidIsSavedListedOpenedCancelledOrPaid() {
		device();
		Sales sales = Sales.of(server.accounts);
		// Orders already held are counted first, so first and first + 1 address the two orders
		// this test saves, whatever the seed data holds.
		int first = sales.orders.size();
		// saveCart returns a new main activity, so the calls nest: the first cart holds 45000 and
		// 12000, the second holds 30000.
		MainscreenFragmentActivity main = saveCart(saveCart(firstLogin("owner@example.com", "Owner@123", "1357"), "45000", "12000"), "30000");
		// 57000 paise gives 570.0 as the first order's final amount.
		assertEquals(570.0, sales.orders.get(first).path("finalAmount").asDouble(), 0);
		assertEquals(2, sales.orders.get(first).path("orderProducts").size());
		assertEquals("Pending", sales.orders.get(first + 1).path("orderStatus").asText());

		SavedOrderListFragment list = (SavedOrderListFragment) tile(main, "Saved Orders", "9876543210");
		awaitServer();
		ListView rows = list.lvSavedOrder.getWrappedList();
		assertEquals(2, rows.getAdapter().getCount());
		assertTrue(screen(list.getView()).contains("\u20B9 570.00"));
		// Row 0 is the later order, whose details offer to pay 300.00 for the 30000 cart.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		SavedOrderDetailsFragment newest = (SavedOrderDetailsFragment) shown(main);
		assertTrue(screen(newest.getView()).contains("Pay \u20B9 300.00"));
		newest.getView().findViewById(R.id.cancleorder).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		// The order's status changes on the server only after the dialog's yes, so the test polls
		// for it.
		waitFor(() -> "Cancelled".equals(sales.orders.get(first + 1).path("orderStatus").asText()));
		awaitServer();

		// After the cancel, the details screen shows the remaining order of 570.00.
		SavedOrderDetailsFragment last = (SavedOrderDetailsFragment) shown(main);
		assertTrue(screen(last.getView()).contains("Pay \u20B9 570.00"));
		last.getView().findViewById(R.id.paybutton).performClick();
		PaymentModeFragment modes = (PaymentModeFragment) shown(main);
		waitFor(() -> modes.savedCustomerInfoVO != null);
		assertEquals("570.00", modes.amount);
		// Paying a saved order carries that order's server id into the transaction.
		assertEquals(sales.orders.get(first).path("orderId").asLong(), modes.transactionVO.getOrderVO().getOrderId());
		TransactionModeFragment tender = (TransactionModeFragment) PaymentSteps.mode(main, modes, "CASH");
		((EditText) tender.getView().findViewById(R.id.tenderamount)).setText("570");
		tender.getView().findViewById(R.id.yes).performClick();
		waitFor(() -> shown(main) instanceof CashReceiptFragment);
		// Paying marks the saved order Completed, and the last posted sale points back to the same
		// order id.
		assertEquals("Completed", sales.orders.get(first).path("orderStatus").asText());
		assertEquals(sales.orders.get(first).path("orderId").asLong(), ((Number) field(sales().get(sales().size() - 1), "orderVO").get("orderId")).longValue());
	}

	/** On Xpress Pay, puts each amount in the cart, goes back, saves the cart as an order and gives the main screen it opens. */
	private MainscreenFragmentActivity saveCart(MainscreenFragmentActivity main, String... amounts) {
		// Orders are counted before saving so the check below can confirm exactly one is added.
		int saved = Sales.of(server.accounts).orders.size();
		ExpressPayFragment pay = (ExpressPayFragment) tile(main, "Xpress Pay", "9876543210");
		awaitServer();
		for (String amount : amounts) {
			type(pay, amount);
			pay.getView().findViewById(R.id.eqaul_but).performClick();
		}
		// Going back from a filled cart asks whether to save it; yes saves the order and starts a
		// new main screen.
		MainscreenFragmentActivity.headerbackbutton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		// Saving ends with a new activity being started, so the wait is on that start rather than
		// on a screen of the old activity.
		waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(saved + 1, Sales.of(server.accounts).orders.size());
		// The old activity is left behind, so callers must carry on with the one returned here.
		return next(main, MainscreenFragmentActivity.class);
	}

	@Test
	public void inLandscapeThePaymentModesGridKeepsTheHeightOfItsRows() {
		device();
		// Set after device() and before login, so every screen in this test is built in landscape.
		RuntimeEnvironment.setQualifiers("+land");
		PaymentModeFragment modes = PaymentSteps.xpressPay(firstLogin("owner@example.com", "Owner@123", "1357"), "9876543210", "20000");
		// MATCH_PARENT and WRAP_CONTENT are -1 and -2, so a height above zero means the grid was
		// given a pixel height.
		assertTrue(modes.gvPayMode.getLayoutParams().height > 0);
	}

	@Test
	public void onALowBatteryTheModesShowButNoCashOrCardPaymentStarts() {
		device();
		// Sent as a sticky broadcast before login, so a level of 3 is there for any receiver
		// registered later.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 3));
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		PaymentModeFragment modes = PaymentSteps.xpressPay(main, "9876543210", "20000");
		String warning = modes.getString(R.string.mobile_baterry_low_trasc_willnot_intiate);
		// Looks through every dialog shown for one that is still showing and whose msg view holds
		// the low-battery text.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.msg) != null
				&& warning.equals(((TextView) dialog.findViewById(R.id.msg)).getText().toString())));
		// Choosing CASH leaves the modes screen in front, so no tender step begins.
		assertTrue(PaymentSteps.mode(main, modes, "CASH") instanceof PaymentModeFragment);
	}
}
