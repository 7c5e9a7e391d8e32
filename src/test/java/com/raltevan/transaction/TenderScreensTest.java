package com.raltevan.transaction;

import static com.raltevan.uno.OfflineHost.message;
import static com.raltevan.uno.OfflineHost.pick;
import static com.raltevan.uno.OfflineHost.show;
import static com.raltevan.uno.OfflineHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.OrderVO;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.uno.OfflineHost;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part 05: what the merchant types for a cheque, EMI or wallet tender, and how the server's answers are shown. */
@RunWith(RobolectricTestRunner.class)
public class TenderScreensTest {

	private MainscreenFragmentActivity main;

	@Before
	public void openMainScreen() {
		main = OfflineHost.main();
	}

	private static TransactionVO sale(String mobile, String name) {
		CustomerDetailsVO billing = new CustomerDetailsVO();
		billing.setMobile(mobile);
		billing.setName(name);
		OrderVO order = new OrderVO();
		order.setBillingDetailVO(billing);
		TransactionVO sale = new TransactionVO();
		sale.setOrderVO(order);
		sale.setMerchantRefInvoiceNo("INV-7");
		return sale;
	}

	@Test
	public void chequeNeedsPayeeBankAndNumberInThatOrderAndCarriesTheShownAmount() {
		TransactionVO sale = sale("9876543210", "Asha");
		ChequeTransactionFragment cheque = show(main, new ChequeTransactionFragment("1500", null, sale, "order"));
		OfflineHost.shown(main);

		cheque.confirm.performClick();
		assertEquals(text(R.string.enter_payee), cheque.payeeName.getError());
		cheque.payeeName.setText("Asha Traders");
		cheque.confirm.performClick();
		assertEquals(text(R.string.enter_bank), cheque.bankName.getError());
		assertNull(sale.getChequeDetailsVO());
		cheque.bankName.setText("State Bank");
		cheque.confirm.performClick();
		assertEquals(text(R.string.enter_cheque), cheque.chequeNo.getError());

		cheque.chequeNo.setText("004512");
		cheque.confirm.performClick();
		assertEquals(text(R.string.net_connection_appear_offline), message());
		assertEquals("Asha Traders", sale.getChequeDetailsVO().getPayeeName());
		assertEquals("004512", sale.getChequeDetailsVO().getChequeNo());
		assertEquals(1500.0, sale.getChequeDetailsVO().getChequeAmount(), 0);
	}

	@Test
	public void emiBankBelowItsMinimumIsRefusedAndPlansOfAnotherBankAreListed() {
		EMITransactionActivity emi = show(main, new EMITransactionActivity("2500", "INV-7", sale("9876543210", ""), "order"));
		OfflineHost.shown(main);
		assertEquals(View.GONE, emi.name_layout.getVisibility());

		emi.getSuccessData("[{\"acquirerId\":3,\"acquirerName\":\"HDFC\",\"minBankAmount\":3000},"
				+ "{\"acquirerId\":4,\"acquirerName\":\"ICICI\",\"minBankAmount\":2000}]", emi.GET_EMI_LIST, false);
		assertEquals(3, emi.EmispinnerSelectProvider.getCount());
		View placeholder = emi.EmispinnerSelectProvider.getAdapter().getDropDownView(0, null, emi.EmispinnerSelectProvider);
		View hdfc = emi.EmispinnerSelectProvider.getAdapter().getDropDownView(1, null, emi.EmispinnerSelectProvider);
		assertEquals("Select Bank", ((TextView) placeholder.findViewById(R.id.txtBankName)).getText().toString());
		assertEquals(View.GONE, placeholder.findViewById(R.id.txtMinAmount).getVisibility());
		assertEquals("Min \u20B9 3000.00", ((TextView) hdfc.findViewById(R.id.txtMinAmount)).getText().toString());

		pick(emi.EmispinnerSelectProvider, 1);
		assertEquals(View.VISIBLE, emi.txtBankMinimum.getVisibility());
		assertEquals(text(R.string.min_amt_for) + " HDFC is \u20B9 3000.00", emi.txtBankMinimum.getText().toString());

		pick(emi.EmispinnerSelectProvider, 2);
		assertEquals(View.GONE, emi.txtBankMinimum.getVisibility());
		assertEquals(text(R.string.net_connection_appear_offline), message());
		emi.getSuccessData("[{\"acquirerId\":4,\"emiTenure\":3,\"emiAmount\":850},{\"acquirerId\":4,\"emiTenure\":6,\"emiAmount\":430}]",
				emi.GET_EMI_LIST, true);
		assertEquals(View.VISIBLE, emi.rootview.findViewById(R.id.ll_emi).getVisibility());
		assertEquals(2, emi.emilist.getAdapter().getCount());

		emi.getSuccessData("[]", emi.GET_EMI_LIST, true);
		assertEquals(text(R.string.no_emi_found), message());
	}

	@Test
	public void walletChoiceSetsOtpLengthAndNumberCheckAndDetailsAnswerOpensNextStep() {
		TransactionVO sale = sale("98765", "Asha");
		WalletTransactionFragment wallet = show(main, new WalletTransactionFragment("500", null, sale, "order"));
		OfflineHost.shown(main);
		wallet.getSuccessData("[{\"walletName\":\"FREECHARGE\",\"walletGatewayId\":11},{\"walletName\":\"MOBIKWIK\",\"walletGatewayId\":12},"
				+ "{\"walletName\":\"Vodafone mPesa\",\"walletGatewayId\":13}]", WalletTransactionFragment.GET_EMI_LIST, false);
		assertEquals(4, wallet.spnWalletType.getCount());

		pick(wallet.spnWalletType, 2);
		assertEquals(View.VISIBLE, wallet.linMobile.getVisibility());
		assertEquals(text(R.string.fech_nuumber), wallet.btnFetchDetails.getText().toString());
		assertEquals(6, ((InputFilter.LengthFilter) wallet.edtOtp.getFilters()[0]).getMax());
		wallet.btnFetchDetails.performClick();
		assertEquals(text(R.string.enter_validMobile), wallet.edtMobileNumber.getError());
		wallet.edtMobileNumber.setText("9876543210");
		assertEquals("9876543210", wallet.mobilenumber.getText().toString());
		wallet.btnFetchDetails.performClick();
		assertEquals(text(R.string.net_connection_appear_offline), message());

		wallet.getSuccessData("{\"email\":\"asha@example.com\",\"emiAcquirerName\":\"null\"}", WalletTransactionFragment.GET_ACCOUNT_DETAILS, false);
		assertEquals(View.VISIBLE, wallet.linMobikwik.getVisibility());
		assertEquals(View.GONE, wallet.linwalletUserName.getVisibility());
		assertEquals("asha@example.com", wallet.txtMailId.getText().toString());
		assertEquals(text(R.string.edit_nuumber), wallet.btnFetchDetails.getText().toString());
		wallet.edtOtp.setText("1234");
		wallet.btnPayNow.performClick();
		assertEquals(text(R.string.mobik_validotp), wallet.edtOtp.getError());

		pick(wallet.spnWalletType, 3);
		assertEquals(4, ((InputFilter.LengthFilter) wallet.edtOtp.getFilters()[0]).getMax());
		wallet.getSuccessData("{\"otpRefNumber\":\"REF-88\"}", WalletTransactionFragment.GET_ACCOUNT_DETAILS, true);
		assertEquals(View.VISIBLE, wallet.linOtp.getVisibility());
		assertEquals(View.VISIBLE, wallet.btnPayNow.getVisibility());
		assertEquals("REF-88", wallet.vodafoneotpreferancenumber);

		pick(wallet.spnWalletType, 1);
		assertEquals(8, ((InputFilter.LengthFilter) wallet.edtOtp.getFilters()[0]).getMax());
		wallet.getSuccessData("{\"orderId\":41,\"paymentId\":77,\"transactionId\":901}", wallet.GET_ACCOUNT_DETAILS_FREECHARGE, false);
		assertEquals(77, sale.getPaymentId());
		assertEquals(901, sale.getTransactionId());
		assertEquals(41, sale.getOrderVO().getOrderId());
		assertEquals(View.VISIBLE, wallet.linOtp.getVisibility());
	}
}
