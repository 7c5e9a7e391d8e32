/*
 * Checks the e-invoice cash receipt and the payment-gateway screens against the offline host,
 * feeding replies through getSuccessData and reading the views back. The receipt's profile lookup
 * reply decides whether the buyer can be saved, and saving hands the buyer's details and the sale
 * amount to the add-customer screen. The confirmation fragment's constructor arguments choose its
 * text, its note, the shared header views on the main activity and where Proceed leads. The web
 * fragment compares each finished page with the request's success URL before it updates the
 * payment and then the email status.
 */
package com.raltevan.uno.epay;

import static com.raltevan.uno.OfflineHost.message;
import static com.raltevan.uno.OfflineHost.show;
import static com.raltevan.uno.OfflineHost.shown;
import static com.raltevan.uno.OfflineHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.raltevan.pg.vo.ProposalPaymentVO;
import com.raltevan.pg.vo.RequestResponseVO;
import com.raltevan.pg.vo.RequestVO;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.OrderVO;
import com.raltevan.sdk.vo.ProductVO;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.uno.OfflineHost;
import com.raltevan.uno.accounts.AddBankDetailsFragment;
import com.raltevan.uno.customermanagement.AddCustomer;
import com.raltevan.uno.login.DigitalAgreementFragment;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.pg.PGPaymentConfirmationFragment;
import com.raltevan.uno.pg.WebFragment;
import com.raltevan.uno.vo.EmailsReportVO;
import com.raltevan.uno.vo.ProposalResponceVO;
import com.raltevan.uno.vo.customermanagement.SavedCustomerInfoVO;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The e-invoice receipt for a buyer not saved yet, and where a payment-gateway answer leads (the form's path is EInvoiceTest's). */
@RunWith(RobolectricTestRunner.class)
public class EInvoiceAndGatewayTest {

	private MainscreenFragmentActivity main;

	@Before
	public void openMainScreen() {
		main = OfflineHost.main();
	}

	/**
	 * Builds a sale whose order carries only billing contact details and an empty product list,
	 * which is what the receipt reads.
	 */
	private static TransactionVO order(String name, String email, String mobile) {
		CustomerDetailsVO billing = new CustomerDetailsVO();
		billing.setName(name);
		billing.setEmail(email);
		billing.setMobile(mobile);
		OrderVO order = new OrderVO();
		order.setBillingDetailVO(billing);
		order.setOrderProducts(new ArrayList<ProductVO>());
		TransactionVO sale = new TransactionVO();
		sale.setOrderVO(order);
		return sale;
	}

	@Test
	public void receiptOffersToSaveAnUnknownBuyerWithTheOrderAmount() {
		TransactionVO sale = order("Asha", "asha@example.com", "9876543210");
		EInvoiceCashReceipt receipt = show(main, new EInvoiceCashReceipt("1250", sale, 0));
		shown(main);
		// The sent-to line joins the buyer's email and mobile with an ampersand.
		assertEquals(text(R.string.einvoice_sent_to) + " asha@example.com & 9876543210", receipt.text.getText().toString());
		// A nonzero customer id marks a buyer already saved and hides the add button; an id of 0
		// shows it.
		receipt.getSuccessData("{\"customerInfoId\":31}", EInvoiceCashReceipt.CUSTOMER_PROFILE);
		assertEquals(View.GONE, receipt.addCustomer.getVisibility());
		receipt.getSuccessData("{\"customerInfoId\":0}", EInvoiceCashReceipt.CUSTOMER_PROFILE);
		assertEquals(View.VISIBLE, receipt.addCustomer.getVisibility());

		receipt.addCustomer.performClick();
		assertTrue(shown(main) instanceof AddCustomer);
		// The add-customer screen gets the buyer under the customerInfoVO argument; the receipt's
		// amount text of 1250 becomes a total sale of 1250.0.
		SavedCustomerInfoVO customer = (SavedCustomerInfoVO) shown(main).getArguments().getSerializable("customerInfoVO");
		assertEquals("9876543210", customer.getMobileNumber());
		assertEquals(1250.0, customer.getTotalSaleAmount(), 0);
	}

	@Test
	public void confirmationTextAndNextStepFollowSignUpPlanAndPaymentType() {
		// A cash payment with a company plan shows the cash text, the note and the pending header,
		// and Proceed leads to bank details.
		PGPaymentConfirmationFragment cash = show(main, new PGPaymentConfirmationFragment(true, false, false, "Company", "Gold", text(R.string.cash_pay)));
		shown(main);
		assertEquals(text(R.string.after_subs_cash_pay), cash.txtPaymentConfirmation.getText().toString());
		assertEquals(View.VISIBLE, cash.txtNote.getVisibility());
		assertEquals(text(R.string.payment_pending), MainscreenFragmentActivity.signup_header_txt.getText().toString());
		cash.btnProceed.performClick();
		assertTrue(shown(main) instanceof AddBankDetailsFragment);

		// An individual plan paying by cheque hides the note, and Proceed leads to the digital
		// agreement instead.
		PGPaymentConfirmationFragment individual = show(main, new PGPaymentConfirmationFragment(true, false, false,
				text(R.string.fl_individual), "Gold", text(R.string.cheque_pay)));
		shown(main);
		assertEquals(text(R.string.after_subs_cheque_pay), individual.txtPaymentConfirmation.getText().toString());
		assertEquals(View.GONE, individual.txtNote.getVisibility());
		individual.btnProceed.performClick();
		assertTrue(shown(main) instanceof DigitalAgreementFragment);

		// With the first flag false and no plan, the no-payment text appears and the header title
		// changes.
		PGPaymentConfirmationFragment noPayment = show(main, new PGPaymentConfirmationFragment(false, true, true, null, null, "PGPayment"));
		shown(main);
		assertEquals(text(R.string.after_sub_no_payent), noPayment.txtPaymentConfirmation.getText().toString());
		assertEquals(text(R.string.payment_confirmation), MainscreenFragmentActivity.tvHeaderTitle.getText().toString());
	}

	@Test
	public void gatewayPageReachingTheSuccessUrlCompletesTheEmailReportPayment() {
		RequestResponseVO redirect = new RequestResponseVO();
		redirect.setRedirectURL("https://pay.example/checkout");
		redirect.setReferenceNo("REF-5");
		RequestVO request = new RequestVO();
		request.setSuccessURL("https://pay.example/done");
		ProposalPaymentVO payment = new ProposalPaymentVO();
		payment.setRequestVO(request);
		WebFragment web = show(main, new WebFragment(redirect, new ProposalResponceVO(), payment, false, true, null, null, new EmailsReportVO()));
		shown(main);
		// The latest dialog is kept so the next check can show that finishing the checkout page
		// opens none.
		Dialog before = ShadowDialog.getLatestDialog();
		shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, "https://pay.example/checkout");
		assertTrue(ShadowDialog.getLatestDialog() == before);
		// The success URL still matches although its host is in upper case, and the payment update
		// is then attempted.
		shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, "https://PAY.example/done");
		assertEquals(text(R.string.net_connection_appear_offline), message());

		// The payment-update reply text is shown as the message unchanged.
		web.getSuccessData("Card declined", WebFragment.PROPOSAL_PAYMENT_UPDATE);
		assertEquals("Card declined", message());
		// An active email status ends on the confirmation screen with the thank-you text.
		web.getSuccessData("Active", WebFragment.ACTIVE_EMAILSTATUS);
		PGPaymentConfirmationFragment done = (PGPaymentConfirmationFragment) shown(main);
		assertEquals(text(R.string.thank_you_for_your_payment), done.txtPaymentConfirmation.getText().toString());
	}
}
