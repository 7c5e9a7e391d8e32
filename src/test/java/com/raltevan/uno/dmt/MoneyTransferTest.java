/*
 * Drives the money-transfer screens under Robolectric with an offline host. Each test builds a
 * fragment or adapter, makes it current with show and confirms it with shown, then types into its
 * fields, clicks, and passes canned JSON replies to getSuccessData tagged with the request they
 * answer. Field errors, toasts and dialog messages are read back through the host. A form whose
 * checks all pass ends on the offline-network message, which is how these tests tell that
 * validation was passed. The customer built before each test is shared by the fragments, and the
 * remittance test changes its limit between steps.
 */
package com.raltevan.uno.dmt;

import static com.raltevan.uno.OfflineHost.message;
import static com.raltevan.uno.OfflineHost.show;
import static com.raltevan.uno.OfflineHost.shown;
import static com.raltevan.uno.OfflineHost.text;
import static com.raltevan.uno.OfflineHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltevan.uno.OfflineHost;
import com.raltevan.uno.adapter.dmt.BeneficiariesListViewAdapter;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.transactionhistory.TransactionHistoryTest;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.MerchantDMTCustBenficiaryVO;
import com.raltevan.uno.vo.MerchantDMTCustomerVO;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the merchant types to register a DMT customer, add a beneficiary and remit, and how the answers are shown. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTest {

	private MainscreenFragmentActivity main;
	/**
	 * Rebuilt before every test, so the limit changes made in the remittance test never reach
	 * another test.
	 */
	private MerchantDMTCustomerVO customer;

	@Before
	public void openMainScreen() {
		main = OfflineHost.main();
		customer = new MerchantDMTCustomerVO();
		customer.setName("Ravi Kumar");
		customer.setMobile("9876543210");
		// The 5000 limit is the figure quoted in the remittance test's limit message.
		customer.setAvailableLimit(5000);
	}

	/**
	 * Builds a beneficiary from the five fields that the list rows and the remit header display;
	 * bank and city may be null, and the search test uses that to hide a row's bank line.
	 */
	private static MerchantDMTCustBenficiaryVO payee(String name, String mobile, String account, String bank, String city) {
		MerchantDMTCustBenficiaryVO vo = new MerchantDMTCustBenficiaryVO();
		vo.setName(name);
		vo.setMobile(mobile);
		vo.setAccountNo(account);
		vo.setBankName(bank);
		vo.setCityName(city);
		return vo;
	}

	@Test
	public void registrationChecksEachFieldInTurn() {
		DMTCustomerRegistration form = show(main, new DMTCustomerRegistration("", text(R.string.land)));
		shown(main);

		// With every field empty only the name error is expected, so each click reports just the
		// first failing field, in the order name, mobile, email, date of birth.
		form.submit.performClick();
		assertEquals(text(R.string.enter_name_epay), form.edtName.getError());
		form.edtName.setText("Ravi Kumar");
		// Five digits fall short of the ten in the valid number used next, so the mobile check
		// fails.
		form.edtMobile.setText("98765");
		form.submit.performClick();
		assertEquals(text(R.string.enter_valid_mobileno), form.edtMobile.getError());
		form.edtMobile.setText("9876543210");
		form.edtEmail.setText("ravi@");
		form.submit.performClick();
		assertEquals(text(R.string.enter_valid_email), form.edtEmail.getError());
		form.edtEmail.setText("ravi@example.com");
		form.submit.performClick();
		// A missing date of birth is reported as a toast rather than as a field error.
		assertEquals(text(R.string.select_dob), toast());

		// The second argument, 3, comes out first and the third, 2, second, giving 03-02-1990; the
		// KYC test reaches the same text from a date picker whose month 2 counts from zero.
		form.populateSetDate(1990, 3, 2);
		assertEquals("03-02-1990", form.dob.getText().toString());
		form.submit.performClick();
		// All fields now pass, so the request is attempted and meets the offline message.
		assertEquals(text(R.string.net_connection_appear_offline), message());
	}

	@Test
	public void bankDetailsMustMatchTheLoadedListsAndTheChosenBranchGivesItsIfsc() {
		AddBenefiaryFragment add = show(main, new AddBenefiaryFragment(customer));
		shown(main);
		// Bank-details mode is the one in which bank, state, city and branch are checked against
		// the loaded lists.
		add.radioGroup.check(R.id.bank_details_btn);
		add.name.setText("Asha Rao");
		add.acc_no.setText("111122223333");
		add.benf_contact.setText("9876500001");

		// The bank reply is a bare JSON array, while the state, city and branch replies wrap their
		// entries in named arrays.
		add.getSuccessData("[{\"name\":\"State Bank\"},{\"name\":\"Axis Bank\"}]", AddBenefiaryFragment.BANKLISTREQ);
		// Typed in lower case and still accepted later, so the bank match ignores case.
		add.autoTxtv.setText("axis bank");
		add.getSuccessData("{\"states\":[{\"stateName\":\"Goa\"},{\"stateName\":\"Maharashtra\"}]}", AddBenefiaryFragment.STATELISTREQ);
		add.stateTv.setText("Maharashtra");
		add.getSuccessData("{\"cities\":[{\"cityName\":\"Pune\"}]}", AddBenefiaryFragment.CITYLISTREQ);
		add.cityTv.setText("Pune");
		add.getSuccessData("{\"branches\":[{\"branchName\":\"Camp\",\"ifscCode\":\"UTIB0000001\"},"
				+ "{\"branchName\":\"Kothrud\",\"ifscCode\":\"UTIB0000002\"}]}", AddBenefiaryFragment.BRANCHLISTREQ);

		// A branch missing from the loaded list blocks OTP generation with the branch error.
		add.branchTv.setText("Baner");
		add.generate_otp.performClick();
		assertEquals(text(R.string.valid_branch), add.branchTv.getError());
		add.branchTv.setText("kothrud");
		// The click is at position 0, yet the IFSC filled in is the second branch's, so the code
		// comes from the typed name, matched without case, and not from the clicked position.
		add.branchTv.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertEquals("UTIB0000002", add.ifsc.getText().toString());
		add.generate_otp.performClick();
		// With every field matching, OTP generation goes on to the network.
		assertEquals(text(R.string.net_connection_appear_offline), message());

		// A new state list drops the choices made under the previous bank.
		add.getSuccessData("{\"states\":[{\"stateName\":\"Goa\"}]}", AddBenefiaryFragment.STATELISTREQ);
		// A fresh state list clears the city and the IFSC chosen under the earlier one.
		assertEquals("", add.cityTv.getText().toString());
		assertEquals("", add.ifsc.getText().toString());
	}

	@Test
	public void aCityWithoutBranchesLeavesNoBranchOfTheEarlierCityToPick() {
		AddBenefiaryFragment add = show(main, new AddBenefiaryFragment(customer));
		shown(main);
		// The lists as they arrive: banks, states, the cities, Pune's branches, then Nashik's, of which there are none.
		add.getSuccessData("[{\"name\":\"Axis Bank\"}]", AddBenefiaryFragment.BANKLISTREQ);
		add.getSuccessData("{\"states\":[{\"stateName\":\"Maharashtra\"}]}", AddBenefiaryFragment.STATELISTREQ);
		add.getSuccessData("{\"cities\":[{\"cityName\":\"Pune\"},{\"cityName\":\"Nashik\"}]}", AddBenefiaryFragment.CITYLISTREQ);
		add.getSuccessData("{\"branches\":[{\"branchName\":\"Camp\",\"ifscCode\":\"UTIB0000001\"}]}", AddBenefiaryFragment.BRANCHLISTREQ);
		// This empty reply has to replace the earlier city's branch list; otherwise its one branch
		// would still match below.
		add.getSuccessData("{\"branches\":[]}", AddBenefiaryFragment.BRANCHLISTREQ);

		// Camp (of Pune), still offered, is no branch of Nashik to pick.
		add.autoTxtv.setText("Axis Bank");
		add.stateTv.setText("Maharashtra");
		add.cityTv.setText("Nashik");
		add.branchTv.setText("Camp");
		add.branchTv.getOnItemClickListener().onItemClick(null, null, 0, 0);
		// Even with a branch name typed and an item click, an empty branch list leaves nothing to
		// pick, so the error appears and no IFSC is taken.
		assertEquals(text(R.string.valid_branch), add.branchTv.getError());
	}

	@Test
	public void remittanceTakesTheChargeOfTheSlabHoldingTheAmountAndStopsAtTheLimit() {
		RemitMoneyFragment remit = show(main, new RemitMoneyFragment(payee("Asha Rao", "9876500001", "1111", "Axis Bank", "Pune"), customer));
		shown(main);
		// The header joins the payee's bank and city with a comma and begins with a space.
		assertEquals(" Axis Bank, Pune", remit.bank_name.getText().toString());
		// Two charge slabs, 1 to 1000 for 10 and 2001 to 5000 for 25, leave 1001 to 2000
		// uncovered.
		remit.getSuccessData("{\"opCharges\":[{\"minAmount\":1,\"maxAmount\":1000,\"serviceCharge\":10},"
				+ "{\"minAmount\":2001,\"maxAmount\":5000,\"serviceCharge\":25}]}", RemitMoneyFragment.GET_SERVICE_CHARGES);
		String colon = " " + text(R.string.colon) + " ";

		// 2500 lies in the second slab, so the charge is 25 and the total is 2500 + 25 = 2525, and
		// OTP generation is offered.
		remit.amt.setText("2500");
		assertEquals(colon + UtilManager.getRupeeAmount(25), remit.service_charge.getText().toString());
		assertEquals(colon + UtilManager.getRupeeAmount(2525), remit.total_amount.getText().toString());
		assertEquals(View.VISIBLE, remit.otp_generate.getVisibility());

		// 1500 falls in the gap between the slabs; the test expects the limit message quoting the
		// available 5000 and a hidden OTP button.
		remit.amt.setText("1500");
		assertEquals(text(R.string.dmt_limit) + " " + UtilManager.getRupeeAmount(5000), message());
		assertEquals(View.INVISIBLE, remit.otp_generate.getVisibility());

		// With a zero limit any amount is refused with a request for KYC, and the available-limit
		// label shows the KYC text in place of a figure.
		customer.setAvailableLimit(0);
		remit.amt.setText("100");
		assertEquals(text(R.string.submi_kyc), remit.amt.getError());
		assertEquals(text(R.string.submit_kyc), remit.avil_limit.getText().toString());

		customer.setAvailableLimit(5000);
		// 500 lies in the first slab, so only the missing remarks stop OTP generation.
		remit.amt.setText("500");
		remit.otp_generate.performClick();
		assertEquals(text(R.string.enter_remarks), remit.remarks_view.getError());
		remit.remarks_view.setText("rent");
		remit.otp_generate.performClick();
		assertEquals(text(R.string.net_connection_appear_offline), message());
	}

	@Test
	public void beneficiarySearchMatchesAnyFieldAndSurvivesADeleteAndRemitOpensForTheShownRow() {
		MerchantDMTCustBenficiaryVO asha = payee("Asha Rao", "9876500001", "111122223333", "Axis Bank", "Pune");
		MerchantDMTCustBenficiaryVO vikram = payee("Vikram", "9123400002", "555566667777", "HDFC Bank", "Mumbai");
		MerchantDMTCustBenficiaryVO kiran = payee("Kiran", "9000000003", "999", null, null);
		// The list passed in is the full set; benfList holds the rows currently shown after
		// filtering.
		BeneficiariesListViewAdapter adapter = new BeneficiariesListViewAdapter(main,
				new ArrayList<MerchantDMTCustBenficiaryVO>(Arrays.asList(asha, vikram, kiran)), customer);

		// Matching ignores case and looks at several fields: the upper-case city picks only the
		// first payee, and a fragment of a mobile number picks only the second.
		adapter.getFilter("PUNE");
		assertEquals(Arrays.asList(asha), adapter.benfList);
		adapter.getFilter("91234");
		assertEquals(Arrays.asList(vikram), adapter.benfList);
		// An empty filter brings back all three rows.
		adapter.getFilter("");
		assertEquals(3, adapter.getCount());
		FrameLayout parent = new FrameLayout(main);
		// The bank line is the bank name, the comma string, a space and the city.
		assertEquals("Axis Bank" + text(R.string.comma) + " Pune",
				((TextView) adapter.getView(0, null, parent).findViewById(R.id.bank)).getText().toString());
		// The third payee has no bank or city, so its bank line is hidden.
		assertEquals(View.GONE, adapter.getView(2, null, parent).findViewById(R.id.bank).getVisibility());

		adapter.getFilter("hdfc");
		// The delete reply carries the remaining list of two payees, but only one row is shown
		// because the earlier filter text is applied again to the new list.
		adapter.getSuccessData("[{\"name\":\"Vikram\",\"bankName\":\"HDFC Bank\"},{\"name\":\"Kiran\"}]",
				BeneficiariesListViewAdapter.DELETE_BENEFICIEARY);
		assertEquals(text(R.string.receiver_delete), toast());
		assertEquals(1, adapter.getCount());
		assertEquals("Vikram", adapter.benfList.get(0).getName());

		adapter.getView(0, null, parent).findViewById(R.id.remit).performClick();
		RemitMoneyFragment remit = (RemitMoneyFragment) shown(main);
		// The remit screen receives the same object that the row shows, not a copy.
		assertSame(adapter.benfList.get(0), remit.merchantDMTCustBenficiaryVO);
	}

	@Test
	public void kycFormNeedsAListedStateAndCitySixDigitPincodeAndPhoto() {
		CustomerRegistrationFragment kyc = show(main, new CustomerRegistrationFragment(customer));
		shown(main);
		// The KYC form starts with the customer's name filled in.
		assertEquals("Ravi Kumar", kyc.name.getText().toString());
		TransactionHistoryTest.pick(kyc, R.id.cust_dob, 1990, 2, 2);
		assertEquals("03-02-1990", kyc.dob.getText().toString());
		kyc.fname.setText("Mohan Kumar");
		kyc.email_id.setText("ravi@example.com");

		kyc.getSuccessData("[{\"stateName\":\"Goa\"},{\"stateName\":\"Maharashtra\"}]", CustomerRegistrationFragment.STATES_LIST);
		// A state missing from the loaded list fails; the lower-case entry that follows passes, so
		// this match also ignores case.
		kyc.stateView.setText("Kerala");
		kyc.submit.performClick();
		assertEquals(text(R.string.enter_valid_state), kyc.stateView.getError());
		kyc.stateView.setText("maharashtra");
		// No city list has arrived yet, so any city fails.
		kyc.cityView.setText("Pune");
		kyc.submit.performClick();
		assertEquals(text(R.string.enter_valid_city), kyc.cityView.getError());

		// The city reply names its state alongside the cities.
		kyc.getSuccessData("{\"stateName\":\"Maharashtra\",\"cityNames\":[{\"cityName\":\"Pune\"}]}", CustomerRegistrationFragment.CITY_LIST);
		kyc.address.setText("12 Main St");
		// Five digits are refused, and the six that follow pass.
		kyc.pincode.setText("41100");
		kyc.submit.performClick();
		assertEquals(text(R.string.enter_valid_pincode), kyc.pincode.getError());
		kyc.pincode.setText("411001");
		kyc.submit.performClick();
		// With every typed field valid, the last check is the photo, reported as a toast.
		assertEquals(text(R.string.choose_photo), toast());
	}
}
