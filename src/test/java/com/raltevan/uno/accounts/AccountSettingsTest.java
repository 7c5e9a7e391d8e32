package com.raltevan.uno.accounts;

import static com.raltevan.uno.OfflineHost.idle;
import static com.raltevan.uno.OfflineHost.message;
import static com.raltevan.uno.OfflineHost.pick;
import static com.raltevan.uno.OfflineHost.show;
import static com.raltevan.uno.OfflineHost.shown;
import static com.raltevan.uno.OfflineHost.text;
import static com.raltevan.uno.OfflineHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.uno.OfflineHost;
import com.raltevan.uno.adapter.accounts.BusinessInfoAdapter;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.vo.AddressVO;
import com.raltevan.uno.vo.BusinessInfoVO;
import com.raltevan.uno.vo.ContactInfoVO;
import com.raltevan.uno.vo.DocumentSpecificationVO;
import com.raltevan.uno.vo.DocumentTypeVO;
import com.raltevan.uno.vo.KycDocumentVO;
import com.raltevan.uno.vo.PartyReceiptConfigVO;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Part 17: bank details, KYC documents, e-mail reports, receipt and order-reference settings, GSTIN edits. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

	private MainscreenFragmentActivity main;

	@Before
	public void openMainScreen() {
		main = OfflineHost.main();
	}

	private void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private static void closeLatestAlert() {
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		idle();
	}

	@Test
	public void bankAccountByIfscNeedsAConfirmedLookupAndAChequePhotoThenLeadsToDocuments() {
		AddBankDetailsFragment bank = show(main, AddBankDetailsFragment.newInstance(true, "Silver", "Business"));
		shown(main);
		bank.account_name.setText("Anna Rao");
		bank.acc_no.setText("123456789");
		bank.vpa.setText("anna@");
		bank.submit.performClick();
		assertEquals(View.VISIBLE, bank.vpa_vrified.getVisibility());
		assertEquals(R.drawable.ic_cancel_fill, shadowOf(bank.vpa_vrified.getBackground()).getCreatedFromResId());
		bank.vpa.setText("");

		bank.ifsc.setText("UTIB0000001");
		bank.submit.performClick();
		assertEquals(text(R.string.enter_valid_ifsc), bank.ifsc.getError());
		bank.getSuccessData("{\"bankName\":\"Axis Bank\",\"branchName\":\"Camp\",\"stateName\":\"null\",\"cityName\":\"Pune\"}",
				AddBankDetailsFragment.GET_BANK_DETAILS);
		assertEquals(text(R.string.bank_name_colon) + "Axis Bank\n\n" + text(R.string.branch_name) + text(R.string.colon) + "Camp\n\n"
				+ text(R.string.city_colon) + "Pune", message());
		closeLatestAlert();
		assertEquals(View.VISIBLE, bank.ifsc_verified.getVisibility());
		bank.submit.performClick();
		assertEquals(text(R.string.upload_chk_image), toast());
		bank.bitmapcheque = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bank.submit.performClick();
		assertEquals(text(R.string.net_connection_appear_offline), message());

		bank.getSuccessData("Anna Rao", bank.VALIDATE_BANKVPA);
		assertEquals(1, bank.isVpaVerified);
		assertEquals("Anna Rao", bank.vpa_acc_name.getText().toString());
		bank.getSuccessData("failed", bank.VALIDATE_BANKVPA);
		assertEquals(0, bank.isVpaVerified);

		bank.getSuccessData("success", bank.CREATEBANKREQ);
		assertEquals(text(R.string.bank_details_success), message());
		closeLatestAlert();
		assertTrue(shown(main) instanceof DocumentListFragment);
	}

	@Test
	public void documentUploadDescribesTheTypeAndNeedsASpecificationAndAFile() {
		DocumentSpecificationVO pan = new DocumentSpecificationVO();
		pan.setDocumentSpecificationName("PAN card");
		DocumentTypeVO type = new DocumentTypeVO();
		type.setDocumentTypeName(" id proof ");
		type.setDocSpecificationVO(new ArrayList<DocumentSpecificationVO>(Arrays.asList(pan)));
		KycDocumentVO document = new KycDocumentVO();
		document.setDocumentTypeVO(type);
		DocumentUploadFragment upload = show(main, DocumentUploadFragment.newInstance(false, document));
		shown(main);

		assertEquals(text(R.string.id_proof_desc), upload.doc_desc.getText().toString());
		assertEquals(2, upload.spDocument.getAdapter().getCount());
		upload.btnCamera.performClick();
		assertEquals(text(R.string.please_select_document), toast());
		upload.btnSubmit.performClick();
		assertEquals(text(R.string.please_select_document_specification), toast());

		pick(upload.spDocument, 1);
		assertEquals("PAN card", upload.edDocumentName.getText().toString());
		upload.btnSubmit.performClick();
		assertEquals(text(R.string.please_choose_file), toast());
	}

	@Test
	public void emailReportsListEachTypeAndAcceptOnlyNewValidRecipientsUpToThree() {
		EmailReportsFragment reports = show(main, new EmailReportsFragment());
		shown(main);
		reports.getSuccessData("[{\"emailReportType\":\"settlement\",\"emailReportItemList\":[{\"emailId\":\"a@x.com\",\"isPrimary\":1},"
				+ "{\"emailId\":\"b@x.com\"}]},{\"emailReportType\":\"VAS\",\"emailReportItemList\":[{\"emailId\":\"a@x.com\"},"
				+ "{\"emailId\":\"b@x.com\"},{\"emailId\":\"c@x.com\"}]}]", EmailReportsFragment.VIEW_EMAIL_DETAILS);
		assertTrue(MainscreenFragmentActivity.tbSubscribe.isChecked());
		assertEquals(View.GONE, reports.notification_submit.getVisibility());

		FrameLayout parent = new FrameLayout(main);
		View settlement = reports.emailReportAdapter.getView(0, null, parent);
		View vas = reports.emailReportAdapter.getView(1, null, parent);
		assertEquals(text(R.string.daily_settlement_report), ((TextView) settlement.findViewById(R.id.txtReportType)).getText().toString());
		assertEquals(text(R.string.daily_wallet_report), ((TextView) vas.findViewById(R.id.txtReportType)).getText().toString());
		assertEquals(View.VISIBLE, settlement.findViewById(R.id.txtAddEmail).getVisibility());
		assertEquals(View.GONE, vas.findViewById(R.id.txtAddEmail).getVisibility());

		settlement.findViewById(R.id.txtAddEmail).performClick();
		assertEquals(text(R.string.repors_to_more_than_free), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		EditText email = (EditText) add.findViewById(R.id.edtEmail);
		email.setText("c@x");
		add.findViewById(R.id.btnAdd).performClick();
		assertEquals(text(R.string.please_enter_valid_email_id), toast());
		email.setText("B@X.COM");
		add.findViewById(R.id.btnAdd).performClick();
		assertEquals(text(R.string.emailid_already_exist), toast());
		email.setText("c@x.com");
		add.findViewById(R.id.btnAdd).performClick();
		idle();
		assertEquals(3, reports.emailReportList.get(0).getEmailReportItemList().size());
		assertEquals(0, reports.emailReportList.get(0).getEmailReportItemList().get(2).getIsPrimary());
		assertEquals(View.VISIBLE, reports.notification_submit.getVisibility());
		assertEquals(View.GONE, reports.emailReportAdapter.getView(0, null, parent).findViewById(R.id.txtAddEmail).getVisibility());
	}

	@Test
	public void receiptSettingsCheckTheShownLinksAndPreviewJoinsTheAddress() {
		AddressVO address = new AddressVO();
		address.setAddress("12 Main St");
		address.setLandmark("Near Park");
		address.setCity("Pune");
		ContactInfoVO contact = new ContactInfoVO();
		contact.setZipCode("411001");
		PartyReceiptConfigVO config = new PartyReceiptConfigVO();
		config.setBusinessName("Asha Stores");
		config.setBusinessAddress(address);
		config.setPrimaryContact(contact);
		config.setFacebookRequired(true);
		config.setFacebookLink("not a link");
		config.setBgColor("#e2e6ea");
		CustomReceipt receipt = show(main, new CustomReceipt(config));
		shown(main);
		assertTrue(receipt.color2.isChecked());

		receipt.save.performClick();
		assertEquals(text(R.string.invalid_fb_link), toast());
		receipt.busineessfblink.setText("https://facebook.com/asha");
		receipt.business_twitter_link.setChecked(true);
		receipt.save.performClick();
		assertEquals(text(R.string.enter_twitter_link), toast());

		receipt.preview.performClick();
		Dialog preview = ShadowDialog.getLatestDialog();
		assertEquals("ASHA STORES", ((TextView) preview.findViewById(R.id.companyName)).getText().toString());
		assertEquals("12 Main St, Near Park", ((TextView) preview.findViewById(R.id.address)).getText().toString());
		assertEquals("Pune - 411001", ((TextView) preview.findViewById(R.id.city)).getText().toString());
	}

	@Test
	public void orderReferenceSettingsSplitTheSequenceCodeAndSaveThePrefixOfTheChosenType() throws Exception {
		OrderSettings settings = show(main, new OrderSettings());
		shown(main);
		String entries = "[{\"orderReferenceNumberType\":\"Default\",\"orderReferenceNumberConfigstatus\":0},"
				+ "{\"orderReferenceNumberType\":\"Partial Order Reference Number\",\"orderReferenceNumberConfigstatus\":0,\"orderReferenceNumberCode\":\"\"},"
				+ "{\"orderReferenceNumberType\":\"Preferred Order Sequence Number\",\"orderReferenceNumberConfigstatus\":1,\"orderReferenceNumberCode\":\"AB_007\"}]";
		settings.getSuccessData("{\"tipEnabled\":1,\"orderReferenceNumberConfigList\":" + entries + "}", OrderSettings.ORDER_REF_CONFIG);
		assertEquals(text(R.string.enabled), settings.gratuity_text.getText().toString());
		assertEquals("AB", settings.txtViewFour.getText().toString());
		assertEquals("007", settings.txtViewFourOne.getText().toString());
		assertTrue(settings.checkedTextViewFour.isChecked());

		settings.getSuccessData("Success", OrderSettings.UPDATE_ORDER_REFERENCE);
		assertEquals(text(R.string.succ_order_ref_no), message());
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(main);
		long merchant = prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId");
		assertEquals("ACME_AB_007", prefs.getOrderRefNo(merchant));
		assertTrue(prefs.getOrderRefSequenceFlag("" + merchant));

		settings.checkedTextViewTwo.performClick();
		online(true);
		settings.order_update.performClick();
		online(false);
		assertEquals(text(R.string.enter_merchant_code), settings.edtTwo.getError());
	}

	@Test
	public void gstinEditNeedsFifteenCharactersAndTheAnswerUpdatesTheTappedRow() {
		ContactInfoVO place = new ContactInfoVO();
		BusinessInfoVO shop = new BusinessInfoVO();
		shop.setBusinessName("Asha Stores");
		shop.setBusinessAddress(place);
		BusinessInfoVO depot = new BusinessInfoVO();
		depot.setBusinessName("Asha Depot");
		depot.setBusinessAddress(place);
		depot.setGstNumber("27ABCDE1234F1Z5");
		BusinessInfoAdapter adapter = new BusinessInfoAdapter(main, R.layout.business_info_item,
				new ArrayList<BusinessInfoVO>(Arrays.asList(shop, depot)), new Handler(Looper.getMainLooper()));
		FrameLayout parent = new FrameLayout(main);
		View row = adapter.getView(0, null, parent);
		assertEquals(text(R.string.not_updated), ((TextView) row.findViewById(R.id.gstintxt)).getText().toString());

		row.findViewById(R.id.edit).performClick();
		Dialog gst = adapter.gstDialog;
		assertEquals(View.GONE, gst.findViewById(R.id.gstHintTxt).getVisibility());
		EditText number = (EditText) gst.findViewById(R.id.gstin);
		number.setText("29ABCDE1234");
		gst.findViewById(R.id.yes).performClick();
		assertEquals(text(R.string.please_enter_valid_gst), number.getError());
		number.setText("29ABCDE1234F1Z5");
		gst.findViewById(R.id.yes).performClick();
		assertEquals(text(R.string.net_connection_appear_offline), message());

		adapter.getSuccessData("GSTIN updated", BusinessInfoAdapter.UPDATE_GST, "29ABCDE1234F1Z5");
		assertEquals("GSTIN updated", message());
		assertEquals("29ABCDE1234F1Z5", shop.getGstNumber());
		assertEquals("27ABCDE1234F1Z5", depot.getGstNumber());
	}
}
