/*
 * Robolectric tests for the subscription screens, each run on a main screen that OfflineHost opens
 * before the test. The OfflineHost helpers put a fragment on screen and let it settle, and they
 * read back the latest message. Value objects are built by hand from plans, add-ons and their
 * charges, so each test can check the figures a screen shows. The tests cover totals, input
 * limits, where a button or server answer leads, and rebuilding screens from saved state. Where a
 * test needs a request to go out, it turns the shadow network on only for that step and then
 * clears it again.
 */
package com.raltevan.uno.subscriptions;

import static com.raltevan.uno.OfflineHost.message;
import static com.raltevan.uno.OfflineHost.show;
import static com.raltevan.uno.OfflineHost.shown;
import static com.raltevan.uno.OfflineHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltevan.uno.OfflineHost;
import com.raltevan.uno.login.AppPinEntryActivity;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.BillingBundleVO;
import com.raltevan.uno.vo.ChargeOfferChargeVO;
import com.raltevan.uno.vo.ProposalResponceVO;
import com.raltevan.uno.vo.ServicesVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Plan and add-on choice, their totals, the top-up before payment, and where each answer leads. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPlansTest {

	/**
	 * Main screen opened afresh for each test; every fragment below is shown inside it.
	 */
	private MainscreenFragmentActivity main;

	@Before
	public void openMainScreen() {
		main = OfflineHost.main();
	}

	/**
	 * A charge has only an event-type name and a fee; the names MMC, AMC, Setup and Device decide
	 * how the add-on row labels them.
	 */
	private static ChargeOfferChargeVO charge(String type, double fee) {
		ChargeOfferChargeVO vo = new ChargeOfferChargeVO();
		vo.setEventTypeName(type);
		vo.setChargeFee(fee);
		return vo;
	}

	/**
	 * Every bundle gets its own one-time charge list, empty by default, and a recurring list that
	 * holds the charges passed in. Copying them into new ArrayLists means a test can replace or
	 * change them on one bundle without affecting another.
	 */
	private static BillingBundleVO bundle(String name, double oneTime, double recurring, int quantity, boolean checked,
			ChargeOfferChargeVO... recurringCharges) {
		BillingBundleVO vo = new BillingBundleVO();
		vo.setBundleName(name);
		vo.setOneTimeCost(oneTime);
		vo.setRecurringCost(recurring);
		vo.setQuantity(quantity);
		vo.setChecked(checked);
		vo.setOneTimeChargeOfferChargeVO(new ArrayList<ChargeOfferChargeVO>());
		vo.setRecurringChargeOfferChargeVO(new ArrayList<ChargeOfferChargeVO>(Arrays.asList(recurringCharges)));
		return vo;
	}

	/**
	 * Copies into a new ArrayList, so the screens under test can add to or remove from it, which
	 * the fixed-size list from Arrays.asList would refuse.
	 */
	private static <T> ArrayList<T> list(T... items) {
		return new ArrayList<T>(Arrays.asList(items));
	}

	/**
	 * Reads a TextView's text inside an adapter row by id.
	 */
	private static String textOf(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The printer starts with two units at 500 each, so its row's total price is 1000.
	 */
	@Test
	public void addOnRowsNameTheirChargesKeepQuantityAtLeastOneAndCancelRestoresTheChoice() {
		BillingBundleVO printer = bundle("Printer", 500, 0, 2, true, charge("MMC", 50), charge("Setup", 30));
		printer.setOneTimeChargeOfferChargeVO(list(charge("Device", 500)));
		BillingBundleVO reports = bundle("Email reports", 0, 0, 1, false, charge("AMC", 120));
		reports.setEmailReportsQtyApplicable(true);
		AddOns screen = show(main, new AddOns(list(bundle("Silver", 2000, 0, 1, true)), list(printer, reports), 0, false));
		shown(main);
		FrameLayout parent = new FrameLayout(main);

		View row = screen.addOnsAdapter.getView(0, null, parent);
		assertEquals(text(R.string.total_price) + text(R.string.colon) + UtilManager.getRupeeAmount(1000), textOf(row, R.id.txt_total_qnty));
		// The one-time charge is shown by its event name. The recurring MMC charge appears under
		// the monthly label, and the other recurring charge appears under the upper-cased MMC
		// label with its event name in brackets.
		assertEquals("[ Device: " + UtilManager.getRupeeAmount(500) + "\n" + text(R.string.recurring_monthly) + UtilManager.getRupeeAmount(50)
				+ "\n" + text(R.string.mmc).toUpperCase() + "[Setup]: " + UtilManager.getRupeeAmount(30) + " ]", textOf(row, R.id.txt_addon_subname));
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_qnty).getVisibility());
		// Two decreases from quantity 2 stop at 1, so the quantity never drops below one.
		row.findViewById(R.id.imgDicrease).performClick();
		row.findViewById(R.id.imgDicrease).performClick();
		assertEquals(1, printer.getQuantity());
		// The increase takes the quantity back to 2, and the checkbox click clears the printer's
		// checked flag.
		row.findViewById(R.id.imgIncrease).performClick();
		row.findViewById(R.id.chbAddOns).performClick();
		assertEquals(2, printer.getQuantity());
		assertFalse(printer.isChecked());

		// An AMC charge is shown under the annual label, followed by the line about three free
		// months. This row hides its quantity controls.
		row = screen.addOnsAdapter.getView(1, null, parent);
		assertEquals("[ " + text(R.string.recurring_annual) + UtilManager.getRupeeAmount(120) + " ]\n" + text(R.string.addon_3months_free),
				textOf(row, R.id.txt_addon_subname));
		assertEquals(View.GONE, row.findViewById(R.id.ll_qnty).getVisibility());

		// Cancel has to restore what was chosen when the screen opened: checked again and quantity
		// 2. It must not keep the 5 set here or the unchecked state from the click above.
		printer.setQuantity(5);
		screen.btnCancel.performClick();
		assertTrue(printer.isChecked());
		assertEquals(2, printer.getQuantity());
	}

	/**
	 * The unchecked scanner is left out of every figure. The printer's 500 for two units makes the
	 * 1000 add-on price, which with the plan's 2000 makes the 3000 initial cost. The reports
	 * add-on's 1200 recurring cost, which carries an AMC charge, is counted per year.
	 */
	@Test
	public void detailsCountOnlyCheckedAddOnsAndSplitRecurringChargesIntoMonthAndYear() {
		BillingBundleVO plan = bundle("Silver", 2000, 0, 1, false, charge("MMC", 300), charge("Setup", 99));
		ArrayList<BillingBundleVO> addOns = list(bundle("Printer", 500, 100, 2, true, charge("MMC", 1)),
				bundle("Reports", 0, 1200, 1, true, charge("AMC", 1)), bundle("Scanner", 999, 999, 1, false, charge("MMC", 1)));
		SubScriptionDetails details = show(main, new SubScriptionDetails(list(plan), addOns, 0, false, "Business"));
		shown(main);

		assertEquals(UtilManager.getRupeeAmount(1000), details.txtTotalAddOnPrice.getText().toString());
		assertEquals(UtilManager.getRupeeAmount(3000), details.total_initial_cost.getText().toString());
		assertEquals(UtilManager.getRupeeAmount(500), details.total_r_monthly_cost.getText().toString());
		assertEquals(UtilManager.getRupeeAmount(1200), details.total_r_annual_cost.getText().toString());
		// Only the two checked add-ons are listed.
		assertEquals(2, details.listAddOns.getAdapter().getCount());

		details.btnAddOns.performClick();
		assertTrue(shown(main) instanceof AddOns);
	}

	/**
	 * With an add-on list that cannot be parsed, the screen says there are no add-ons but keeps
	 * the button enabled. Pressing the button tries the server again, and with no network in the
	 * test this gives the offline message.
	 */
	@Test
	public void anUnreadableAddOnAnswerLeavesTheAddOnsButtonWorking() {
		SubScriptionDetails details = show(main, new SubScriptionDetails(list(bundle("Silver", 2000, 0, 1, false)),
				new ArrayList<BillingBundleVO>(), 0, false, "Business"));
		shown(main);
		details.getSuccessData("Service Unavailable", SubScriptionDetails.SUBSCRIPTION_PLAN_TYPES);
		assertEquals(text(R.string.no_addons), message());
		details.btnAddOns.performClick();
		assertEquals(text(R.string.net_connection_appear_offline), message());
	}

	/**
	 * The proposal total is 3540 and the convenience fee rate is 2. A 500 top-up is refused as
	 * below the minimum and leaves the payable amount at 3540.
	 */
	@Test
	public void topUpCountsOnlyBetweenOneAndFiveThousandAndAddsItsConvenienceFee() {
		ProposalResponceVO proposal = new ProposalResponceVO();
		proposal.setTotalAmount(3540);
		proposal.setConvenienceFee(2);
		PaymentDetailsFragment pay = show(main, new PaymentDetailsFragment(list(bundle("Silver", 3000, 0, 1, true)),
				new ArrayList<BillingBundleVO>(), proposal, 0, false, "Business"));
		shown(main);
		assertEquals(UtilManager.getRupeeAmount(3540), pay.txtPaybleAmount.getText().toString());

		pay.trackamt.setText("500");
		assertEquals(text(R.string.topup_min_limit), pay.trackamt.getError());
		assertEquals(UtilManager.getRupeeAmount(3540), pay.txtPaybleAmount.getText().toString());
		// A 2000 top-up adds a fee of 40, which is 2 percent of it, so the payable amount is 3540
		// + 2000 + 40 = 5580.
		pay.trackamt.setText("2000");
		assertEquals(UtilManager.getRupeeAmount(2000), pay.txtWalletAmount.getText().toString());
		assertEquals(UtilManager.getRupeeAmount(40), pay.convenience_fee.getText().toString());
		assertEquals(UtilManager.getRupeeAmount(5580), pay.txtPaybleAmount.getText().toString());
		// At 6000 the maximum is exceeded and the top-up counted falls back to 0.
		pay.trackamt.setText("6000");
		assertEquals(text(R.string.topup_max_limit), pay.trackamt.getError());
		assertEquals(0, pay.topup, 0);

		// Submit is blocked while the top-up field shows an error, so the screen does not move.
		pay.btnSubmit.performClick();
		assertEquals(text(R.string.topup_max_limit), pay.trackamt.getError());
		assertTrue(shown(main) == pay);
		// An empty top-up passes the check, so submit goes on to a request, which fails offline.
		pay.trackamt.setText("");
		pay.btnSubmit.performClick();
		assertEquals(text(R.string.net_connection_appear_offline), message());
	}

	/**
	 * A category whose service list is empty is left out, so only VAS is listed. The MMC figure
	 * shows the plan's recurring cost of 300.
	 */
	@Test
	public void planPagesListTheirFilledCategoriesAndAnIndividualSignUpSubscribesOnline() {
		ServicesVO recharge = new ServicesVO();
		Map<String, List<ServicesVO>> categories = new LinkedHashMap<String, List<ServicesVO>>();
		categories.put("Payments", new ArrayList<ServicesVO>());
		categories.put("VAS", list(recharge));
		BillingBundleVO silver = bundle("Silver", 2000, 300, 1, false);
		silver.setServiceCategoryMap(categories);

		MyFragment page = show(main, new MyFragment(0, 1f, list(silver), false, "Business"));
		shown(main);
		assertEquals(1, page.listview.getAdapter().getCount());
		assertEquals("VAS", page.listview.getAdapter().getItem(0));
		assertEquals(UtilManager.getRupeeAmount(300), page.txtMMCAmount.getText().toString());
		// Tapping the category opens the services screen with that category's name and its service
		// list.
		page.listview.performItemClick(null, 0, 0);
		ActivePackagesMainFragment services = (ActivePackagesMainFragment) shown(main);
		assertEquals("VAS", services.mTitle);
		assertEquals(list(recharge), services.serviceList);

		// On an individual sign-up, Subscribe sends a request straight away; offline, the page
		// stays on screen and shows the offline message.
		page = show(main, new MyFragment(0, 1f, list(silver), true, text(R.string.fl_individual)));
		shown(main);
		page.rootView.findViewById(R.id.btnSubScribe).performClick();
		assertEquals(text(R.string.net_connection_appear_offline), message());
		assertTrue(shown(main) == page);
	}

	/**
	 * Native graphics give real view sizes for the bitmap. The canvas subclass records every scale
	 * call made while the page view draws, and exactly one call is expected, at the small scale
	 * the page was built with.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPlanPageDrawsItsContentAtTheScaleItIsGiven() {
		BillingBundleVO silver = bundle("Silver", 2000, 300, 1, false);
		silver.setServiceCategoryMap(new LinkedHashMap<String, List<ServicesVO>>());
		MyFragment page = show(main, new MyFragment(0, SubscriptionsFragment.SMALL_SCALE, list(silver), false, "Business"));
		shown(main);
		// Real graphics, so that the canvas takes the scale the page draws with.
		final List<Float> scales = new ArrayList<Float>();
		page.getView().draw(new Canvas(Bitmap.createBitmap(page.getView().getWidth(), page.getView().getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void scale(float sx, float sy) {
				scales.add(sx);
				super.scale(sx, sy);
			}
		});
		assertEquals(list(SubscriptionsFragment.SMALL_SCALE), scales);
	}

	/**
	 * After the activity is recreated, the system rebuilds the active-packages fragment, and it
	 * must come back as the shown screen.
	 */
	@Test
	public void activePackagesScreenSurvivesTheMainScreenBeingRecreated() {
		ActivityController<MainscreenFragmentActivity> screen = Robolectric.buildActivity(MainscreenFragmentActivity.class).setup();
		show(screen.get(), new ActivePackagesMainFragment(list(new ServicesVO()), "VAS"));
		shown(screen.get());
		screen.recreate();
		assertTrue(shown(screen.get()) instanceof ActivePackagesMainFragment);
	}

	/**
	 * The restored fragment is built with no arguments and gets only the saved state of the first
	 * one. It must still pass Business on to the payment screen.
	 */
	@Test
	public void paymentDetailsRecreatedFromSavedStateStillPassTheFilingTypeToPayment() {
		ProposalResponceVO proposal = new ProposalResponceVO();
		proposal.setTotalAmount(100);
		PaymentDetailsFragment pay = show(main, new PaymentDetailsFragment(list(bundle("Silver", 100, 0, 1, true)),
				new ArrayList<BillingBundleVO>(), proposal, 0, false, "Business"));
		shown(main);
		PaymentDetailsFragment restored = new PaymentDetailsFragment();
		restored.setInitialSavedState(main.getSupportFragmentManager().saveFragmentInstanceState(pay));
		show(main, restored);
		shown(main);

		// A connected Wi-Fi network is set only for the submit so that the payment screen opens,
		// then cleared again.
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		restored.btnSubmit.performClick();
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("Business", ((PaymentFragment) shown(main)).fillingtype);
	}

	/**
	 * For an individual signing up, the skip button is visible and offers a plan change.
	 */
	@Test
	public void signUpPickerOffersAPlanChangeToIndividualsAndReportsAnEmptyPlanList() {
		SubscriptionsFragment picker = show(main, new SubscriptionsFragment(true, text(R.string.fl_individual)));
		shown(main);
		assertEquals(View.VISIBLE, picker.skip.getVisibility());
		assertEquals(text(R.string.change_plan), picker.skip.getText().toString());

		// Two plans in the answer give two pager pages. An empty array instead shows the no-plans
		// message.
		picker.getSuccessData("[{\"bundleName\":\"Silver\",\"serviceCategoryMap\":{}},{\"bundleName\":\"Gold\",\"serviceCategoryMap\":{}}]",
				SubscriptionsFragment.SUBSCRIPTION_PLAN_TYPES);
		assertEquals(2, picker.pager.getAdapter().getCount());
		picker.getSuccessData("[]", SubscriptionsFragment.SUBSCRIPTION_PLAN_TYPES);
		assertEquals(text(R.string.no_plans_available), message());

		// Confirming the plan change opens PIN entry, with the filing type passed as the
		// fillingType extra.
		picker.skip.performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AppPinEntryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(text(R.string.fl_individual), next.getStringExtra("fillingType"));
	}

	/**
	 * The network is on so that both screens actually send their requests. Each screen is removed
	 * while its request is out, and awaitCalls waits for the answers to come back. Those answers
	 * must change nothing: the picker's pager gets no adapter and no progress dialog is left
	 * showing.
	 */
	@Test
	public void answersThatArriveAfterThePlanScreensAreGoneAreDropped() {
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		FragmentManager fm = main.getSupportFragmentManager();
		SubscriptionsFragment picker = show(main, new SubscriptionsFragment(false, "Business"));
		fm.executePendingTransactions();
		// Each screen goes (as on a rotation) while its request is out; the answer (no host here) comes after.
		fm.beginTransaction().remove(picker).commit();
		fm.executePendingTransactions();
		SubScriptionDetails details = show(main, new SubScriptionDetails(list(bundle("Silver", 2000, 0, 1, false)),
				new ArrayList<BillingBundleVO>(), 0, false, "Business"));
		fm.executePendingTransactions();
		details.btnAddOns.performClick();
		fm.beginTransaction().remove(details).commit();
		fm.executePendingTransactions();
		StartFlowSupport.awaitCalls();
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(null, picker.pager.getAdapter());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * The answer has no dates, so both date fields show NA. The recurring cost of 300 is shown in
	 * the amc field.
	 */
	@Test
	public void currentPlanShowsMissingDatesAsNaAndAnEmptyAnswerOffersAnUpgrade() {
		CurrentPlanFragment current = show(main, new CurrentPlanFragment());
		shown(main);
		current.getSuccessData("{\"bundleName\":\"Silver\",\"oneTimeCost\":2000,\"recurringCost\":300}", current.ACTIVEPACKAGEDETAILS);
		assertEquals("Silver", current.txtPlanName.getText().toString());
		assertEquals(text(R.string.plan_activated_date) + " : NA ", current.txtPlanActivatedDate.getText().toString());
		assertEquals("NA", current.txtNextBillDate.getText().toString());
		assertEquals(UtilManager.getRupeeAmount(300), current.amc.getText().toString());

		// The filing type is stored under the current user's id followed by fillingType. Upgrade
		// reads it and opens the picker for an existing merchant rather than for a sign-up.
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(main);
		prefs.setFillingType(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "fillingType", "Business");
		prefs.commit();
		current.upgrade.performClick();
		SubscriptionsFragment picker = (SubscriptionsFragment) shown(main);
		assertFalse(picker.isSignUp);
		assertEquals("Business", picker.fillingType);

		current = show(main, new CurrentPlanFragment());
		shown(main);
		// An empty active-packages answer leads to the upgrade screen.
		current.getSuccessData("", current.ACTIVEPACKAGES);
		assertTrue(shown(main) instanceof UpgradeSubscriptions);
	}

	/**
	 * The dialog is shown again by hand, as while the no-payment update is running. An empty body
	 * must close it and show the no-response message.
	 */
	@Test
	public void anEmptyAnswerToTheFreeAddOnUpdateClosesTheProgressAndSaysSo() {
		PlansAddOnsDetails details = show(main, new PlansAddOnsDetails(list(bundle("Printer", 0, 0, 1, true)), new ProposalResponceVO()));
		shown(main);
		details.btnNext.performClick();
		// The no-payment update is running when the server answers with an empty body.
		details.dialog.show();
		details.getSuccessData("", PlansAddOnsDetails.NOPAYMENT);
		assertFalse(details.dialog.isShowing());
		assertEquals(text(R.string.no_response_from_server), message());
	}

	/**
	 * An unreadable answer to the save-proposal request shows no-data-found and leaves the add-ons
	 * screen in place.
	 */
	@Test
	public void anUnreadableProposalAnswerKeepsTheAddOnsOpen() {
		PlansAddons addOns = show(main, new PlansAddons());
		shown(main);
		addOns.addOnList = list(bundle("Printer", 500, 0, 1, true));
		addOns.getSuccessData("Service Unavailable", PlansAddons.SUBSCRIPTION_SAVE_PROPOSAL);
		assertEquals(text(R.string.no_data_found), message());
		assertTrue(shown(main) == addOns);
	}

	/**
	 * The amount shown is the total plus the top-up plus the convenience fee amount: 100 + 20 +
	 * 2.5 = 122.5.
	 */
	@Test
	public void upiPaymentShowsTheProposalTotalAndAsksForAValidAddress() {
		ProposalResponceVO proposal = new ProposalResponceVO();
		proposal.setTotalAmount(100);
		proposal.setTopupAmount(20);
		proposal.setConvenienceFeeAmount(2.5);
		PaymentFragment pay = show(main, PaymentFragment.getNewInstance(proposal, false, false, "Business", "Silver"));
		shown(main);
		assertEquals(UtilManager.getRupeeAmount(122.5), pay.ammount.getText().toString());

		// Grid item 1 swaps the payment modes for the UPI form.
		pay.gridView.performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, pay.upipaymentlayout.getVisibility());
		assertEquals(View.GONE, pay.paymentmodlayout.getVisibility());

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// An empty address gives the enter-UPI error, and ravi@ gives the invalid-VPA error. The
		// network is on only for these clicks.
		pay.payupipayment.performClick();
		assertEquals(text(R.string.signup_enter_upi), pay.merchant_upi.getError());
		pay.merchant_upi.setText("ravi@");
		pay.payupipayment.performClick();
		assertEquals(text(R.string.enter_valid_vpa), pay.merchant_upi.getError());
		shadowOf(cm).setActiveNetworkInfo(null);

		// Back returns to the payment modes and empties the UPI field.
		pay.backButtonFn.onClick(null);
		assertEquals(View.VISIBLE, pay.paymentmodlayout.getVisibility());
		assertEquals("", pay.merchant_upi.getText().toString());
	}
}
