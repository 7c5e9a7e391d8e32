/*
 * Runs a payment screen where the user picks a wallet from a list fetched from the server and pays
 * with it. A wallet can be paid either by fetching account details and then an OTP, by generating
 * an OTP straight from a mobile number, or by generating an OTP from a mobile number and MPIN.
 * Every server call goes through one chain. A click handler or onResume calls setVolleyProperties,
 * then setUrlRequestBody builds the body and URL for a service-type string, and callVollyService
 * sends it. getSuccessData then branches on the same string to update the panels. The spinner
 * selection, through onItemSelected and setItemSelectedData, decides which wallet panel is shown
 * and which gateway id and wallet name later requests carry. onPause and onResume share flag
 * fields so that a recreated view restores the chosen wallet and its panels instead of resetting
 * them. A successful sale replaces this fragment with a receipt fragment.
 */
package com.raltevan.transaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.request.HostRequest;
import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.uno.adapter.WalletListAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.wallet.vo.POSWalletResponseVO;
import com.raltevan.uno.wallet.vo.POSWalletVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response;

/**
 * A Fragment that acts as its own spinner listener and click listener. onCreateView registers it
 * on every action button, and onClick dispatches on the view id.
 */
public class MobikWalletTransactionActivity extends Fragment implements AdapterView.OnItemSelectedListener,
		PaymentTransactionConstants, ServiceConstants, android.view.View.OnClickListener {
	/**
	 * The inflated layout. setItemSelectedData looks up the EMI and Freecharge panels from it on
	 * each selection.
	 */
	public View rootview;
	/**
	 * Sale amount as text. onCreateView parses it with Double.parseDouble for the pay label, so it
	 * must be numeric. Each OTP and sale request sends it unchanged in its HostRequest.
	 */
	public String amount;
	public String wallet;
	/**
	 * Only stored by the constructor and carried through onSaveInstanceState and onCreateView.
	 */
	public String prefromScreen;
	/**
	 * Replaced by the four-argument constructor or by saved state. onCreateView reads its billing
	 * mobile and name, so its order and billing detail must be present before the view is created.
	 */
	public TransactionVO transactionVO = new TransactionVO();

	/**
	 * Gateway id of the selected wallet, set in setItemSelectedData. Each request branch except
	 * the wallet list sends it as walletGatewayId.
	 */
	public long selectecwalletacqprocid;

	// Volley request code names
	public String GET_ACCOUNT_DETAILS_FREECHARGE = "freechargeaccountDetails";
	/**
	 * Service-type keys. The same string travels through setUrlRequestBody, callVollyService and
	 * getSuccessData, and each stage matches it with equalsIgnoreCase, so the keys must stay
	 * distinct ignoring case.
	 */
	public static final String GET_ACCOUNT_DETAILS = "accountDetails";
	public static final String GET_OTP = "generateOTP";
	public static final String GET_EMI_LIST = "getemilist";
	public static final String GET_WALLETSALE = "walletSale";
	public String GET_WALLETSALE_FREECHARGE = "freechargewalletSale";
	public String GET_WALLETSALE_MRUPEE = "mrupeewalletSale";
	public String GET_MRUPEE_OTP = "generatemrupeeotp";
	/**
	 * Name of the selected wallet. The account details, Mobikwik OTP, Freecharge details and
	 * mRupee OTP requests send it as walletName.
	 */
	public String walletname;

	// wallets name
	public static final String MOBIKWIK = "MOBIKWIK";
	/**
	 * Wallet names matched case-insensitively against the names in the server list to choose a
	 * panel. Aftergetdetails matches oxigen and MOBIKWIK by substring instead.
	 */
	public static final String oxigen = "Oxigen wallet";
	public static final String FREECHARGE = "FREECHARGE";
	public static final String mRUPEE = "MRUPEE";

	/**
	 * Header of the details panel. The edit-number click fills it from wallet_type.
	 */
	public TextView details;

	/**
	 * Set in onPause. The next onItemSelected call then only clears it and skips
	 * setItemSelectedData, so the selection the spinner fires on reattach does not wipe the
	 * panels. onResume restores the selection itself.
	 */
	public boolean Flag = false;
	/**
	 * Also set in onPause. While true, one setItemSelectedData call keeps the MPIN and the mRupee
	 * OTP panel instead of clearing them, then resets the flag.
	 */
	public boolean mRuppeFlag;
	/**
	 * Becomes true once a non-empty wallet list has been parsed. Until then onResume fetches the
	 * list again on each resume.
	 */
	public boolean serviceFlag;
	/**
	 * Set when a Mobikwik or Oxigen OTP is generated. onResume shows the OTP panel again whenever
	 * it is true.
	 */
	public boolean Serviceflagofotp;
	/**
	 * Set when an mRupee OTP is generated. onResume then shows the mRupee OTP panel and hides its
	 * generate button.
	 */
	public boolean visiblemrupeotplayout;
	/**
	 * Wallet name plus the mobik_derails string, for example the name followed by a space and that
	 * text. Only the Freecharge and Mobikwik/Oxigen branches of setItemSelectedData set it.
	 */
	public String wallet_type;

	/**
	 * Both OTP countdowns last 30000 ms and tick every 1000 ms, so they show about 30 ticks before
	 * onFinish.
	 */
	public static final long startTime = 30000L;
	public static final long interval = 1000L;

	/**
	 * Countdown for the Mobikwik/Oxigen OTP. onResume recreates it, and an OTP success or a resend
	 * click starts it.
	 */
	public CountDownTimer countDownTimer;
	/**
	 * Countdown for the mRupee OTP. onResume recreates it, the mRupee OTP success and resend start
	 * it, and resetMRuppe cancels it.
	 */
	public MyCountDownTimer2 countDownTimer2;

	/**
	 * Wallet chooser. Its adapter is set only after the list is fetched (getSuccessData) or, when
	 * already loaded, in onResume.
	 */
	public Spinner EmispinnerSelectProvider;

	/**
	 * Wallet list shown by the spinner. After a fetch, index 0 is the "Select Wallet" entry and
	 * the server wallets follow, so a spinner position indexes this list directly.
	 */
	public ArrayList<POSWalletVO> acquirerBanksList;
	/**
	 * Item at the current spinner position. The loaded-list branch of onResume reads its wallet
	 * name, so it expects a selection to have been made.
	 */
	public POSWalletVO selectedwalletname;

	/**
	 * Current spinner index. Aftergetdetails and getSuccessData use it to look up the selected
	 * wallet's name in acquirerBanksList.
	 */
	public int position;

	/**
	 * Confirm button shown after account details load. Clicking it requests a Mobikwik/Oxigen OTP.
	 */
	public Button conform;
	public Button resent;
	public Button mrupeeresent;
	public Button paynow;
	public Button mrupee_paynow;

	/**
	 * Its label alternates between freecharge_otpgenerate and edit_nuumber. onClick reads the
	 * current label to decide whether to request details or unlock the number.
	 */
	public Button freecharge_generateotp;
	public Button freecharge_paynow;
	/**
	 * Its label alternates between fech_nuumber and edit_nuumber. Aftergetdetails compares the
	 * label to choose between unlocking the number and showing fetched details.
	 */
	public Button editnumber;
	public Button mrupee_editnumber;

	public Button mrupee_generateotp;
	public Button pay_but;

	/**
	 * OTP fields for the three flows. setItemSelectedData and the resend and edit actions clear
	 * them.
	 */
	public EditText mobik_otp;
	public EditText freecharge_mobik_otp;
	public EditText mrupee_otp;

	/**
	 * Mobile number fields. TextWatchers in onCreateView copy each edit into mobilenumber, which
	 * setItemSelectedData later copies back into the first two.
	 */
	public EditText mobik_mobile_number;
	public EditText freecharge_mobile_number;
	public EditText mpupee_mobile_number;
	/**
	 * MPIN for mRupee. setUrlRequestBody sends it Base64-encoded as mpinHash.
	 */
	public EditText mpupee_mpin;

	public LinearLayout enabledetails;
	public LinearLayout otplayout;
	public LinearLayout freecharge_otplayout;
	public LinearLayout llMobikUsername;
	public LinearLayout mrupee;
	public LinearLayout namelayout;

	public TextView timecount;
	public TextView mrupeetimecount;
	public TextView mobikmailid;
	public TextView mobikusername;
	public TextView order_ref_number;
	public TextView mobilenumber;
	public TextView name;

	// progress dialogbox
	public TransparentProgressDialog dialog;
	/**
	 * Loaded from host.properties by setVolleyProperties. Each service path is looked up by key
	 * and appended to baseUrl.
	 */
	public Properties properties;
	public String baseUrl;
	/**
	 * User store. Merchant id and token are looked up with the current user id followed by a
	 * suffix, so user id "7" reads keys "7merchantId" and "7token".
	 */
	public SharedPreferenceDataUtil prefs;
	/**
	 * Used to hide the keyboard on back and on spinner touch. Exceptions from those calls are
	 * ignored.
	 */
	public InputMethodManager softKeypad;
	/**
	 * Parsed Mobikwik account details. A Freecharge details success sets it and Accountdetails2
	 * back to null.
	 */
	public POSWalletResponseVO Accountdetails;
	/**
	 * Parsed Oxigen account details, chosen when the selected wallet name contains the Oxigen
	 * name.
	 */
	public POSWalletResponseVO Accountdetails2;
	/**
	 * Parsed Freecharge details. When set, onResume reopens the Freecharge OTP panel unless Oxigen
	 * is selected.
	 */
	public POSWalletResponseVO Freeechargeaccountdetaails;

	public LinearLayout mrupee_otplayout;

	/**
	 * Encodes the platform-default bytes of value with Base64.DEFAULT. That flag wraps lines and
	 * ends the output with a line terminator, so a 4-character MPIN becomes 8 characters (two of
	 * them padding) plus that terminator.
	 */
	private String converBase64String(String value) {
		return Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
	}

	/**
	 * Sends one request on a freshly created Volley queue. On success it hands the response to
	 * getSuccessData with the same serviceType and tenureFlag. The progress dialog shown by
	 * setUrlRequestBody is dismissed on both paths.
	 */
	private void callVollyService(String serviceUrl, final String serviceRequestBody,
			final String serviceType, final boolean tenureFlag) {

		GenericServiceRequest jsonRequest = new GenericServiceRequest<String>(serviceUrl,
				serviceRequestBody, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The response is handled before the dialog is dismissed, so any fragment
						// change or alert is already underway when the spinner closes.
						getSuccessData(response, serviceType, tenureFlag);
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						// An mRupee OTP failure undoes the locking done before the request: it
						// clears the MPIN and re-enables mobik_mobile_number and the MPIN field.
						if (serviceType.equalsIgnoreCase(GET_MRUPEE_OTP)) {
							mpupee_mpin.setText("");
							mobik_mobile_number.setEnabled(true);
							mpupee_mpin.setEnabled(true);
						}
						// The error's own message is shown when present and non-empty, otherwise a
						// fixed no-response text. serviceType is passed along so that dialog's
						// button can reset the mRupee panel after a failed mRupee sale.
						if (error.getMessage() != null && !error.getMessage().isEmpty()) {
							singleAlertDialogBox(error.getMessage(), "ok", "error",
									serviceType);
						} else {
							singleAlertDialogBox(getString(R.string.no_response_from_server),
									"ok", "error", serviceType);
						}
					}
				});
		VolleyRequest.newRequestQueue(getActivity()).add(jsonRequest);
	}

	/**
	 * call volly serviceCall
	 * 
	 * @param serviceType
	 * @param tenureFlag
	 */
	private void setUrlRequestBody(String serviceType, AcquirerEmiDetailsVO pOSWalletVO,
			boolean tenureFlag) {
		// Builds the JSON body and URL for serviceType and passes both to callVollyService. It
		// uses dialog, properties and baseUrl, so setVolleyProperties must run first. Every branch
		// except the wallet list also uses the prefs it set.
		dialog.show();
		// When serviceType matches no branch, both the URL and the body stay null and are passed
		// on as they are.
		String serviceUrl = null;
		POSWalletVO OBJ = null;
		String serviceRequestBody = null;
		if (serviceType.equalsIgnoreCase(GET_EMI_LIST)) {
			// Only this branch creates its own prefs, so the wallet list request does not depend
			// on an earlier setVolleyProperties having set them.
			prefs = new SharedPreferenceDataUtil(getActivity());
			// GET EMI LIST

			BaseVO vo = new BaseVO();
			vo.setMerchantId(prefs.getMerchantId(
					prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			vo.setToken(prefs
					.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			vo.setAppId(prefs.getAppID());
			vo.setDeviceId(prefs.getDeviceID());
			vo.setSessionID(prefs.getSessionID());
			vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			serviceRequestBody = ObjectMapperUtil.convertObjectToJSONString(vo);
			// Every URL is baseUrl followed by the path stored under a property key, so a missing
			// key adds the text "null" to the URL.
			serviceUrl = baseUrl + properties.getProperty("walletlist.servicePath");

		} else if (serviceType.equalsIgnoreCase(GET_ACCOUNT_DETAILS)) {
			// set all field here

			OBJ = new POSWalletVO();
			OBJ.setMerchantId(prefs.getMerchantId(
					prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			OBJ.setToken(prefs
					.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			OBJ.setAppId(prefs.getAppID());
			OBJ.setDeviceId(prefs.getDeviceID());
			OBJ.setSessionID(prefs.getSessionID());
			OBJ.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));

			// Account details requests carry the user identity, the gateway id, the wallet name
			// and the typed Mobikwik/Oxigen number with the billing name.
			OBJ.setWalletGatewayId(selectecwalletacqprocid);
			OBJ.setWalletName(walletname);
			CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
			customerDetailsVO.setMobile(mobik_mobile_number.getText().toString());
			customerDetailsVO.setName(name.getText().toString());
			OBJ.setCustomerDetails(customerDetailsVO);

			serviceRequestBody = ObjectMapperUtil.convertObjectToJSONString(OBJ);
			serviceUrl = baseUrl + properties.getProperty("walletlist.accountDetails");

		} else if (serviceType.equalsIgnoreCase(GET_OTP)) {
			// set all field here
			OBJ = new POSWalletVO();
			OBJ.setMerchantId(prefs.getMerchantId(
					prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			OBJ.setToken(prefs
					.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			OBJ.setAppId(prefs.getAppID());
			OBJ.setDeviceId(prefs.getDeviceID());
			OBJ.setSessionID(prefs.getSessionID());
			OBJ.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));

			OBJ.setWalletGatewayId(selectecwalletacqprocid);
			OBJ.setWalletName(walletname);
			CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
			customerDetailsVO.setMobile(mobik_mobile_number.getText().toString());
			customerDetailsVO.setName(name.getText().toString());
			OBJ.setCustomerDetails(customerDetailsVO);

			// The OTP request carries the same fields plus the amount in a HostRequest.
			HostRequest H = new HostRequest();
			H.setAmount(amount);
			OBJ.setHostRequest(H);

			serviceRequestBody = ObjectMapperUtil.convertObjectToJSONString(OBJ);
			serviceUrl = baseUrl + properties.getProperty("walletlist.generateotp");
		} else if (serviceType.equalsIgnoreCase(GET_WALLETSALE)) {
			// set all field here

			OBJ = new POSWalletVO();
			OBJ.setMerchantId(prefs.getMerchantId(
					prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			OBJ.setToken(prefs
					.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			OBJ.setAppId(prefs.getAppID());
			OBJ.setDeviceId(prefs.getDeviceID());
			OBJ.setSessionID(prefs.getSessionID());
			OBJ.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));

			OBJ.setWalletGatewayId(selectecwalletacqprocid);

			CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
			customerDetailsVO.setMobile(mobik_mobile_number.getText().toString());
			customerDetailsVO.setName(name.getText().toString());
			OBJ.setCustomerDetails(customerDetailsVO);

			HostRequest H = new HostRequest();
			H.setAmount(amount);
			OBJ.setHostRequest(H);

			// The sale request also carries the invoice number from the screen and the typed OTP.
			// It first writes the typed mobile into the transaction's billing details so the order
			// sent matches the screen.
			OBJ.setMerchantRefInvoiceNo(order_ref_number.getText().toString());
			OBJ.setOtp(mobik_otp.getText().toString());
			transactionVO.getOrderVO().getBillingDetailVO()
					.setMobile(mobik_mobile_number.getText().toString());
			OBJ.setOrderVO(transactionVO.getOrderVO());
			serviceRequestBody = ObjectMapperUtil.convertObjectToJSONString(OBJ);
			serviceUrl = baseUrl + properties.getProperty("walletlist.walletsale");

		} else if (serviceType.equalsIgnoreCase(GET_ACCOUNT_DETAILS_FREECHARGE)) {
			// The Freecharge details request also sends the amount and the order. Its response
			// supplies the order, payment and transaction ids that getSuccessData stores for the
			// Freecharge sale.
			OBJ = new POSWalletVO();
			OBJ.setMerchantId(prefs.getMerchantId(
					prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			OBJ.setToken(prefs
					.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			OBJ.setAppId(prefs.getAppID());
			OBJ.setDeviceId(prefs.getDeviceID());
			OBJ.setSessionID(prefs.getSessionID());
			OBJ.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));

			OBJ.setWalletGatewayId(selectecwalletacqprocid);
			OBJ.setMerchantRefInvoiceNo(order_ref_number.getText().toString());
			OBJ.setWalletName(walletname);
			CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
			customerDetailsVO.setMobile(freecharge_mobile_number.getText().toString());
			customerDetailsVO.setName(name.getText().toString());
			HostRequest H = new HostRequest();
			H.setAmount(amount);
			OBJ.setHostRequest(H);

			OBJ.setCustomerDetails(customerDetailsVO);
			transactionVO.getOrderVO().getBillingDetailVO()
					.setMobile(freecharge_mobile_number.getText().toString());
			OBJ.setOrderVO(transactionVO.getOrderVO());
			serviceRequestBody = ObjectMapperUtil.convertObjectToJSONString(OBJ);
			serviceUrl = baseUrl + properties.getProperty("walletlist.generateotp.freecharge");

		} else if (serviceType.equalsIgnoreCase(GET_WALLETSALE_FREECHARGE)) {

			OBJ = new POSWalletVO();
			OBJ.setMerchantId(prefs.getMerchantId(
					prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			OBJ.setToken(prefs
					.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			OBJ.setAppId(prefs.getAppID());
			OBJ.setDeviceId(prefs.getDeviceID());
			OBJ.setSessionID(prefs.getSessionID());
			OBJ.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));

			OBJ.setWalletGatewayId(selectecwalletacqprocid);

			CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
			customerDetailsVO.setMobile(freecharge_mobile_number.getText().toString());
			customerDetailsVO.setName(name.getText().toString());
			OBJ.setCustomerDetails(customerDetailsVO);

			HostRequest H = new HostRequest();
			H.setAmount(amount);
			OBJ.setHostRequest(H);

			OBJ.setMerchantRefInvoiceNo(order_ref_number.getText().toString());
			OBJ.setOtp(freecharge_mobik_otp.getText().toString());

			transactionVO.getOrderVO().getBillingDetailVO()
					.setMobile(freecharge_mobile_number.getText().toString());
			OBJ.setOrderVO(transactionVO.getOrderVO());
			// These ids come from the Freecharge details response stored by getSuccessData, so
			// this sale depends on that request having succeeded first.
			OBJ.setPaymentId(transactionVO.getPaymentId());
			OBJ.setTransactionId(transactionVO.getTransactionId());

			serviceRequestBody = ObjectMapperUtil.convertObjectToJSONString(OBJ);
			serviceUrl = baseUrl + properties.getProperty("walletlist.walletsale.freecharge");

		} else if (serviceType.equalsIgnoreCase(GET_WALLETSALE_MRUPEE)) {
			// The mRupee sale sends the typed OTP plus the payment and transaction ids stored from
			// the mRupee OTP response.
			POSWalletVO vo = new POSWalletVO();
			vo.setMerchantId(prefs.getMerchantId(
					prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			vo.setToken(prefs
					.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			vo.setAppId(prefs.getAppID());
			vo.setDeviceId(prefs.getDeviceID());
			vo.setSessionID(prefs.getSessionID());
			vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));

			vo.setWalletGatewayId(selectecwalletacqprocid);

			CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
			customerDetailsVO.setMobile(mpupee_mobile_number.getText().toString());
			customerDetailsVO.setName(name.getText().toString());
			vo.setCustomerDetails(customerDetailsVO);

			HostRequest H = new HostRequest();
			H.setAmount(amount);
			vo.setHostRequest(H);

			vo.setMerchantRefInvoiceNo(order_ref_number.getText().toString());
			vo.setOtp(mrupee_otp.getText().toString());

			transactionVO.getOrderVO().getBillingDetailVO()
					.setMobile(mpupee_mobile_number.getText().toString());
			vo.setOrderVO(transactionVO.getOrderVO());
			vo.setPaymentId(transactionVO.getPaymentId());
			vo.setTransactionId(transactionVO.getTransactionId());

			serviceRequestBody = ObjectMapperUtil.convertObjectToJSONString(vo);
			serviceUrl = baseUrl + properties.getProperty("walletlist.walletsale.mrupee");

		} else if (serviceType.equalsIgnoreCase(GET_MRUPEE_OTP)) {
			POSWalletVO vo = new POSWalletVO();
			vo.setMerchantId(prefs.getMerchantId(
					prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			vo.setToken(prefs
					.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			vo.setAppId(prefs.getAppID());
			vo.setDeviceId(prefs.getDeviceID());
			vo.setSessionID(prefs.getSessionID());
			vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			vo.setWalletGatewayId(selectecwalletacqprocid);

			vo.setMerchantRefInvoiceNo(order_ref_number.getText().toString());
			vo.setWalletName(walletname);
			CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
			customerDetailsVO.setMobile(mpupee_mobile_number.getText().toString());
			// The MPIN goes only as its Base64 text (see converBase64String), and the request also
			// sends the mRupee number and amount.
			vo.setMpinHash(converBase64String(mpupee_mpin.getText().toString()));
			customerDetailsVO.setName(name.getText().toString());
			HostRequest H = new HostRequest();
			H.setAmount(amount);
			vo.setHostRequest(H);
			vo.setCustomerDetails(customerDetailsVO);
			transactionVO.getOrderVO().getBillingDetailVO()
					.setMobile(mpupee_mobile_number.getText().toString());
			vo.setOrderVO(transactionVO.getOrderVO());

			serviceRequestBody = ObjectMapperUtil.convertObjectToJSONString(vo);
			serviceUrl = baseUrl + properties.getProperty("walletlist.generateotp.mrupee");
		}
		// call common method after set data
		callVollyService(serviceUrl, serviceRequestBody, serviceType, tenureFlag);
	}

	/**
	 * Prepares what a request needs: a new progress dialog, a new prefs, the host.properties
	 * values and the base URL. Each click handler and onResume calls it just before
	 * setUrlRequestBody.
	 */
	public void setVolleyProperties() {

		dialog = new TransparentProgressDialog(
				getActivity(), R.drawable.ic_progressing);

		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			// An IOException is only printed, so properties and baseUrl keep their earlier values,
			// which are null on the first call.
			e.printStackTrace();
		}
	}

	/**
	 * Countdown for the Mobikwik/Oxigen OTP. When it ends, the resend and edit-number buttons
	 * appear and the counter hides.
	 */
	public class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long startTime, long interval) {

			super(startTime, interval);
		}

		@Override
		public void onFinish() {

			resent.setVisibility(View.VISIBLE);
			editnumber.setVisibility(View.VISIBLE);

			timecount.setVisibility(View.GONE);
			// The counter text is changed after it is hidden. The next countdown's ticks overwrite
			// it before it is seen.
			timecount.setText("Time's up!");
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Integer division drops the fraction, so 15400 ms left shows "15 Sec".
			timecount.setText((millisUntilFinished / 1000) + " Sec");

		}
	}

	/**
	 * Countdown for the mRupee OTP. When it ends it hides its counter and offers mrupeeresent.
	 */
	public class MyCountDownTimer2 extends CountDownTimer {

		public MyCountDownTimer2(long startTime, long interval) {

			super(startTime, interval);
		}

		@Override
		public void onFinish() {

			mrupeetimecount.setVisibility(View.GONE);
			mrupeeresent.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			mrupeetimecount.setText((millisUntilFinished / 1000) + " Sec");

		}
	}

	/**
	 * Used when the framework recreates the fragment. amount, wallet, transactionVO and
	 * prefromScreen then come from the saved Bundle in onCreateView.
	 */
	public MobikWalletTransactionActivity() {

	}

	/**
	 * Takes the sale context from the caller. onSaveInstanceState later saves all four values.
	 */
	public MobikWalletTransactionActivity(String amount, String wallet,
			TransactionVO transactionVO, String prefromScreen) {

		super();
		this.amount = amount;
		this.wallet = wallet;
		this.transactionVO = transactionVO;
		this.prefromScreen = prefromScreen;

	}

	/**
	 * Header back action. It hides the keyboard, ignoring any exception, then pops the back stack
	 * through backfunction.
	 */
	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			try {
				softKeypad.hideSoftInputFromWindow(mobik_mobile_number.getWindowToken(), 0);
			} catch (Exception e) {
			}
			backfunction();
		}
	};

	/**
	 * Restores the saved values, locks the drawer and sets up the shared header of
	 * MainscreenFragmentActivity. It binds all views, registers this fragment as their click
	 * listener, and fills the numbers and the pay label from transactionVO.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootview = inflater.inflate(R.layout.mibikwik_wallet, container, false);
		// Saved state takes priority over the constructor arguments, which are absent after
		// recreation.
		if (savedInstanceState != null) {
			amount = savedInstanceState.getString("amount");
			wallet = savedInstanceState.getString("wallet");
			transactionVO = (TransactionVO) savedInstanceState.getSerializable("transactionVO");
			prefromScreen = savedInstanceState.getString("prefromScreen");
		}
		// lock the drawer
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// hidden the drawer symbol
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		// set the header title
		MainscreenFragmentActivity.tvHeaderTitle.setText("" + getString(R.string.mobik_wallet));

		softKeypad = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);

		order_ref_number = (TextView) rootview.findViewById(R.id.order_ref_number);
		llMobikUsername = (LinearLayout) rootview.findViewById(R.id.llmobikusername);
		namelayout = (LinearLayout) rootview.findViewById(R.id.namelayout);
		mrupee_otplayout = (LinearLayout) rootview.findViewById(R.id.mrupee_otplayout);
		mobikusername = (TextView) rootview.findViewById(R.id.mobikusername);
		mobikmailid = (TextView) rootview.findViewById(R.id.mobikmailid);
		mobilenumber = (TextView) rootview.findViewById(R.id.mobile_number);
		name = (TextView) rootview.findViewById(R.id.name);
		pay_but = (Button) rootview.findViewById(R.id.pay_but);
		editnumber = (Button) rootview.findViewById(R.id.editnumber);
		mrupee_editnumber = (Button) rootview.findViewById(R.id.mrupee_editnumber);
		freecharge_generateotp = (Button) rootview.findViewById(R.id.freecharge_generateotp);
		mrupee_generateotp = (Button) rootview.findViewById(R.id.mrupee_generateotp);
		enabledetails = (LinearLayout) rootview.findViewById(R.id.enabledetails);
		mrupee = (LinearLayout) rootview.findViewById(R.id.mrupee);
		otplayout = (LinearLayout) rootview.findViewById(R.id.otplayout);
		freecharge_otplayout = (LinearLayout) rootview.findViewById(R.id.freecharge_otplayout);
		mobik_mobile_number = (EditText) rootview.findViewById(R.id.mobik_mobile_number);
		freecharge_mobile_number = (EditText) rootview.findViewById(R.id.freecharge_mobile_number);
		mpupee_mobile_number = (EditText) rootview.findViewById(R.id.mpupee_mobile_number);
		mpupee_mpin = (EditText) rootview.findViewById(R.id.mpupee_mpin);
		conform = (Button) rootview.findViewById(R.id.conform);
		resent = (Button) rootview.findViewById(R.id.resent);
		mrupeeresent = (Button) rootview.findViewById(R.id.mrupeeresent);
		mrupeeresent.setOnClickListener(this);
		paynow = (Button) rootview.findViewById(R.id.paynow);
		mrupee_paynow = (Button) rootview.findViewById(R.id.mrupee_paynow);
		freecharge_paynow = (Button) rootview.findViewById(R.id.freecharge_paynow);
		freecharge_paynow.setOnClickListener(this);
		paynow.setOnClickListener(this);
		resent.setOnClickListener(this);
		mrupee_editnumber.setOnClickListener(this);
		mobik_otp = (EditText) rootview.findViewById(R.id.mobik_otp);
		freecharge_mobik_otp = (EditText) rootview.findViewById(R.id.freecharge_mobik_otp);
		mrupee_otp = (EditText) rootview.findViewById(R.id.mrupee_otp);
		timecount = (TextView) rootview.findViewById(R.id.timecount);
		mrupeetimecount = (TextView) rootview.findViewById(R.id.mrupeetimecount);
		editnumber.setOnClickListener(this);
		freecharge_generateotp.setOnClickListener(this);
		mrupee_generateotp.setOnClickListener(this);
		conform.setOnClickListener(this);
		mrupee_paynow.setOnClickListener(this);
		details = (TextView) rootview.findViewById(R.id.details);
		// mobilenumber holds the number currently in use. It starts as the billing mobile and
		// follows whichever number field was last edited.
		mobilenumber.setText(transactionVO.getOrderVO().getBillingDetailVO().getMobile());

		// getName() must not be null here because its length is read. An empty name hides the
		// whole name row.
		if (transactionVO.getOrderVO().getBillingDetailVO().getName().length() != 0) {
			name.setText(""
					+ UtilManager.chckStringNull(transactionVO.getOrderVO().getBillingDetailVO()
							.getName()));
		} else {
			namelayout.setVisibility(View.GONE);
		}

		// The length check holds for any text, so every edit, even one that empties the field, is
		// copied into mobilenumber.
		freecharge_mobile_number.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (freecharge_mobile_number.getText().length() >= 0) {
					mobilenumber.setText(freecharge_mobile_number.getText().toString());
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		mobik_mobile_number.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				if (mobik_mobile_number.getText().length() >= 0) {
					mobilenumber.setText(mobik_mobile_number.getText().toString());
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		mpupee_mobile_number.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (mpupee_mobile_number.getText().length() >= 0) {
					mobilenumber.setText(mpupee_mobile_number.getText().toString());
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// The label joins the choose_mobik_wallet text with the amount formatted by
		// UtilManager.getRupeeAmount. A non-numeric amount makes parseDouble throw.
		pay_but.setText(getString(R.string.choose_mobik_wallet) + " "
				+ UtilManager.getRupeeAmount(Double.parseDouble(amount)));
		order_ref_number.setText("" + transactionVO.getMerchantRefInvoiceNo());
		// Each setText fires the matching watcher, so mobilenumber ends holding the billing mobile
		// from the third call.
		mobik_mobile_number.setText(transactionVO.getOrderVO().getBillingDetailVO().getMobile());
		freecharge_mobile_number.setText(transactionVO.getOrderVO().getBillingDetailVO().getMobile());
		mpupee_mobile_number.setText(transactionVO.getOrderVO().getBillingDetailVO().getMobile());
		// disable mpupee mobile number set data
		mpupee_mobile_number.setEnabled(false);
		// The mRupee number starts read-only. Its edit button or a failed validation enables it.
		EmispinnerSelectProvider = (Spinner) rootview.findViewById(R.id.emi_banks_spinner);
		// hide the keyboard when the spinner is touched
		EmispinnerSelectProvider.setOnTouchListener(new View.OnTouchListener() {
			// Returning false lets the spinner still handle the touch and open its list after the
			// keyboard is hidden.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					softKeypad.hideSoftInputFromWindow(mobik_mobile_number.getWindowToken(), 0);
				} catch (Exception e) {
				}
				return false;

			}
		});

		// Selection events start only after an adapter is set in getSuccessData or onResume.
		EmispinnerSelectProvider.setOnItemSelectedListener(this);
		return rootview;
	}

	/**
	 * Records the index and item before the Flag check, so a selection skipped after onPause still
	 * updates position and selectedwalletname for onResume.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		this.position = position;

		selectedwalletname = (POSWalletVO) parent.getItemAtPosition(position);

		// This 'if' condition is only for when orientation changes
		if (Flag) {
			Flag = false;
		} else {
			setItemSelectedData(this.position, selectedwalletname);
		}
	}

	/**
	 * Returns the screen to its fresh state for the chosen wallet. It clears the OTPs, collapses
	 * the details and OTP panels, restores the button labels and unlocks the number fields. It
	 * then shows the panel for the wallet and records its gateway id and name.
	 */
	private void setItemSelectedData(int position, POSWalletVO posWalletVO) {
		LinearLayout emi = (LinearLayout) rootview.findViewById(R.id.ll_emi);
		LinearLayout freechargedetail = (LinearLayout) rootview.findViewById(R.id.freecharge);
		mobik_otp.setText("");
		freecharge_mobik_otp.setText("");
		// 'if' to disable the m rupee flag if orientation get change by clicking
		// on both spinner
		if (mRuppeFlag) {
			mRuppeFlag = false;
		} else {
			mpupee_mpin.setText("");

			// Unless mRuppeFlag suppresses it, the mRupee panel goes back to showing its
			// generate-OTP button.
			if (mrupee_otplayout.getVisibility() == View.VISIBLE) {
				mrupee_otplayout.setVisibility(View.GONE);
			}
			if (mrupee_generateotp.getVisibility() == View.GONE) {
				mrupee_generateotp.setVisibility(View.VISIBLE);
			}
		}

		if (enabledetails.getVisibility() == View.VISIBLE) {

			enabledetails.setVisibility(View.GONE);
		}
		if (otplayout.getVisibility() == View.VISIBLE) {

			otplayout.setVisibility(View.GONE);
			mobik_otp.setText("");
		}
		if (freecharge_otplayout.getVisibility() == View.VISIBLE) {
			freecharge_otplayout.setVisibility(View.GONE);
			freecharge_mobik_otp.setText("");
		}
		// Resetting the label to fech_nuumber makes the next Aftergetdetails treat the wallet as
		// not yet fetched.
		editnumber.setText(R.string.fech_nuumber);
		mobik_mobile_number.setEnabled(true);
		mobik_mobile_number.requestFocus();
		if (mobik_mobile_number.getText().length() > 0) {
			mobik_mobile_number.setSelection(mobik_mobile_number.getText().length());
		}

		freecharge_generateotp.setText(R.string.freecharge_otpgenerate);
		freecharge_mobile_number.setEnabled(true);
		if (freecharge_mobile_number.getText().length() > 0) {
			freecharge_mobile_number.setSelection(freecharge_mobile_number.getText().length());
		}
		freecharge_mobile_number.requestFocus();
		mobikusername.setText("");
		mobikmailid.setText("");
		// Both fields take the shared mobilenumber value. Their watchers write the same value
		// back, so nothing changes in effect.
		mobik_mobile_number.setText(mobilenumber.getText().toString());
		freecharge_mobile_number.setText(mobilenumber.getText().toString());
		if (mobik_mobile_number.getText().length() > 0) {
			mobik_mobile_number.setSelection(mobik_mobile_number.getText().length());
		}

		if (freecharge_mobile_number.getText().length() > 0) {
			freecharge_mobile_number.setSelection(freecharge_mobile_number.getText().length());
		}

		// A gateway id of 0 hides every wallet panel.
		if (posWalletVO.getWalletGatewayId() == 0) {
			freechargedetail.setVisibility(View.GONE);
			emi.setVisibility(View.GONE);
			resetMRuppe();// hide the mruppe layout
		} else {
			// Names are read from acquirerBanksList at the index, and the gateway id of the passed
			// item is checked. Both refer to the same entry because the adapter holds this list. A
			// name matching none of the four leaves the panels as they were.
			if (acquirerBanksList.get(position).getWalletName().equalsIgnoreCase(FREECHARGE)) {
				freechargedetail.setVisibility(View.VISIBLE);
				emi.setVisibility(View.GONE);
				resetMRuppe();// hide the mruppe layout
				mrupee.setVisibility(View.GONE);
				selectecwalletacqprocid = acquirerBanksList.get(position).getWalletGatewayId();
				walletname = acquirerBanksList.get(position).getWalletName();
				wallet_type = acquirerBanksList.get(position).getWalletName() + " "
						+ getString(R.string.mobik_derails);
			} else if (acquirerBanksList.get(position).getWalletName().equalsIgnoreCase(MOBIKWIK)
					|| acquirerBanksList.get(position).getWalletName().equalsIgnoreCase(oxigen)) {
				// Mobikwik and Oxigen share the EMI panel and the same details-then-OTP flow.
				emi.setVisibility(View.VISIBLE);
				freechargedetail.setVisibility(View.GONE);
				mrupee.setVisibility(View.GONE);
				resetMRuppe();// hide the mruppe layout
				selectecwalletacqprocid = acquirerBanksList.get(position).getWalletGatewayId();
				walletname = acquirerBanksList.get(position).getWalletName();
				wallet_type = acquirerBanksList.get(position).getWalletName() + " "
						+ getString(R.string.mobik_derails);
			} else if (acquirerBanksList.get(position).getWalletName().equalsIgnoreCase(mRUPEE)) {
				// mRupee leaves wallet_type unchanged and does not call resetMRuppe, so its panel
				// keeps the state set above.
				emi.setVisibility(View.GONE);
				freechargedetail.setVisibility(View.GONE);
				mrupee.setVisibility(View.VISIBLE);
				walletname = acquirerBanksList.get(position).getWalletName();
				selectecwalletacqprocid = acquirerBanksList.get(position).getWalletGatewayId();
			}
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * On the first resume, or while the list has not loaded, it fetches the wallet list. Otherwise
	 * it reattaches the stored list and rebuilds the panels from the stored details and flags.
	 */
	@Override
	public void onResume() {

		super.onResume();
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);// lock
																			// navigation_drawer
																			// while
																			// resume
		if (acquirerBanksList == null || !serviceFlag) {
			// checking for Internet
			setVolleyProperties();
			// With no connection it shows an alert whose button opens the system settings, and no
			// request is sent.
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

				singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable", "No");
			} else {
				setUrlRequestBody(GET_EMI_LIST, null, false);
			}
		} else {

			WalletListAdapter chequeAdapter = new WalletListAdapter(getActivity(),
					R.layout.custom_spinner_emi, acquirerBanksList);
			EmispinnerSelectProvider.setAdapter(chequeAdapter);
			// Position 0 is the "Select Wallet" entry, so only a real wallet is reselected.
			// setItemSelectedData is called directly because Flag makes onItemSelected skip the
			// event this causes.
			if (position > 0 && selectedwalletname != null) {
				EmispinnerSelectProvider.setSelection(position);
				setItemSelectedData(position, selectedwalletname);
			}
			// when wallet name mobikwik and when data are fatched successfully
			// we want email id and name in wallet fragment
			// without reclicking spinner item
			if (selectedwalletname.getWalletName().equalsIgnoreCase(oxigen)) {
				Aftergetdetails(Accountdetails2);
			} else if (Freeechargeaccountdetaails != null) {
				FreeechargeAccountdetails();

			} else if (selectedwalletname.getWalletName().equalsIgnoreCase(MOBIKWIK)) {
				Aftergetdetails(Accountdetails);
			}
			// keep the otp layout visible if it was shown
			if (Serviceflagofotp) {
				otplayout.setVisibility(View.VISIBLE);
			}

			// keep the mrupee otp layout visible if it was shown
			if (visiblemrupeotplayout) {
				mrupee_otplayout.setVisibility(View.VISIBLE);
				mrupee_generateotp.setVisibility(View.GONE);
			}
		}

		// New timers are created on each resume, and they replace the previous timer objects in
		// these fields.
		countDownTimer = new MyCountDownTimer(startTime, interval);
		countDownTimer2 = new MyCountDownTimer2(startTime, interval);
	}

	/**
	 * Switches the Mobikwik/Oxigen panel between the editable-number state and the fetched-details
	 * state. It uses the editnumber label and whichever of Accountdetails or Accountdetails2
	 * matches the selected wallet name.
	 */
	private void Aftergetdetails(POSWalletResponseVO posWalletVO) {
		// condition to fech mobikquick details when
		// to get details and then fech it again and again without reselect
		// again spinner item
		if (editnumber.getText().toString().equalsIgnoreCase(getString(R.string.edit_nuumber))) {
			// making mobile edittext editable
			mobik_mobile_number.setEnabled(true);
			// When the label reads edit_nuumber, the number is unlocked and the cursor moved to
			// its end so the user can type a new number.
			if (mobik_mobile_number.getText().length() > 0) {
				mobik_mobile_number.setSelection(mobik_mobile_number.getText().length());
			}
			mobik_mobile_number.requestFocus();
			mobik_mobile_number.setSelection(mobik_mobile_number.getText().length());
		} else {
			// when user want to change the mobile number to get details
			if (acquirerBanksList.get(position).getWalletName().toLowerCase().contains(oxigen.toLowerCase())) {
				// Details present for the selected wallet: show confirm and lock the number.
				// Without details, neither changes.
				if (Accountdetails2 != null) {
					conform.setVisibility(View.VISIBLE);
					mobik_mobile_number.setEnabled(false);
				}
			} else if (acquirerBanksList.get(position).getWalletName().toUpperCase()
					.contains(MOBIKWIK)) {
				if (Accountdetails != null) {
					conform.setVisibility(View.VISIBLE);
					mobik_mobile_number.setEnabled(false);
				}

			}

		}

		// for hide the details and otp layout
		if (enabledetails.getVisibility() == View.VISIBLE) {

			// If the details panel is already open, this call collapses it and the OTP panel and
			// sets the label back to fetch. Otherwise the stored details open it and set the label
			// to edit.
			editnumber.setText(getString(R.string.fech_nuumber));
			enabledetails.setVisibility(View.GONE);
			otplayout.setVisibility(View.GONE);
		} else if (acquirerBanksList.get(position).getWalletName().toLowerCase().contains(oxigen.toLowerCase())) {
			if (Accountdetails2 != null) {
				editnumber.setText(getString(R.string.edit_nuumber));
				enabledetails.setVisibility(View.VISIBLE);

			}

		} else if (acquirerBanksList.get(position).getWalletName().toUpperCase().contains(MOBIKWIK)) {

			if (Accountdetails != null) {
				editnumber.setText(getString(R.string.edit_nuumber));
				enabledetails.setVisibility(View.VISIBLE);
			}

		}
		// after successfully get data we are fill in the wallets data here
		if (acquirerBanksList.get(position).getWalletName().toLowerCase().contains(oxigen.toLowerCase())) {
			// Fills the email and shows the name row only when emiAcquirerName is non-empty.
			// Oxigen is checked by substring in lower case, Mobikwik in upper case.
			if (Accountdetails2 != null) {
				mobikmailid.setText(Accountdetails2.getEmail());
				if (Accountdetails2.getEmiAcquirerName() != null
						&& !Accountdetails2.getEmiAcquirerName().isEmpty()) {
					llMobikUsername.setVisibility(View.VISIBLE);
					mobikusername.setText(Accountdetails2.getEmiAcquirerName());
				} else {
					llMobikUsername.setVisibility(View.GONE);

				}

			}
		} else if (acquirerBanksList.get(position).getWalletName().toUpperCase().contains(MOBIKWIK)) {

			if (Accountdetails != null) {
				mobikmailid.setText(Accountdetails.getEmail());
				if (Accountdetails.getEmiAcquirerName() != null
						&& !Accountdetails.getEmiAcquirerName().isEmpty()) {
					llMobikUsername.setVisibility(View.VISIBLE);
					mobikusername.setText(Accountdetails.getEmiAcquirerName());
				} else {
					llMobikUsername.setVisibility(View.GONE);

				}
			}
		}
	}

	/**
	 * Returns a new list whose first entry is a "Select Wallet" placeholder followed by every
	 * service entry in order. Three wallets from the server give four entries, and spinner index 1
	 * is the first server wallet.
	 */
	private ArrayList<POSWalletVO> setAcquirerEmiBanksList(ArrayList<POSWalletVO> acquirerBanksList) {

		ArrayList<POSWalletVO> acquirerEmiBanksList = new ArrayList<POSWalletVO>();
		/**
		 * add the "Select Wallet" entry at the top of the list
		 */
		if ((acquirerEmiBanksList.size() == 0)) {
			POSWalletVO acquirerEmiDetails = new POSWalletVO();
			acquirerEmiDetails.setWalletName("Select Wallet");
			acquirerEmiBanksList.add(acquirerEmiDetails);
			/**
			 * then add the wallets returned by the service
			 */
			acquirerEmiBanksList.addAll(acquirerBanksList);
		}
		return acquirerEmiBanksList;

	}

	/** call whent success service call */
	public void getSuccessData(String jsonResponce, String serviceType, final boolean tenureFlag) {

		if (serviceType.equalsIgnoreCase(GET_EMI_LIST)) {

			// A null body leaves everything as it was and shows nothing.
			if (jsonResponce != null) {
				try {
					// If parsing fails, the exception is printed and acquirerBanksList keeps its
					// earlier value. When that value is null or empty, the no-wallet alert below
					// is shown.
					acquirerBanksList = ObjectMapperUtil
							.convertJSONToWalletListPayment(jsonResponce.getBytes());

				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				// if banklist is greated than 0 indicates banklist contains some
				// banks name
				if (acquirerBanksList != null && acquirerBanksList.size() != 0) {

					// add the "Select Wallet" entry to the list and
					// set it to the spinner
					acquirerBanksList = setAcquirerEmiBanksList(acquirerBanksList);
					WalletListAdapter chequeAdapter = new WalletListAdapter(getActivity(),
							R.layout.custom_spinner_emi, acquirerBanksList);
					// Setting serviceFlag before the adapter means onResume reuses this list from
					// now on instead of fetching again.
					serviceFlag = true;
					EmispinnerSelectProvider.setAdapter(chequeAdapter);
				}
				else { // no wallets returned
					// Its button only dismisses the dialog, because "error" and "no" trigger no
					// follow-up action.
					singleAlertDialogBox(getString(R.string.no_acquirer_wallet_found),
							getString(R.string.ok), "error", "no");
				}
			}

		} else if (serviceType.equalsIgnoreCase(GET_ACCOUNT_DETAILS)) {
			// fill the details of wallet data

			POSWalletResponseVO Mobiquiklist = new POSWalletResponseVO();
			try {
				Mobiquiklist = (POSWalletResponseVO) ObjectMapperUtil.convertJSONToObject(
						jsonResponce.getBytes(), Mobiquiklist);
				// The details are stored under the field for the selected wallet, Oxigen or
				// otherwise, so switching between the two keeps each wallet's details.
				if (acquirerBanksList.get(position).getWalletName().toLowerCase().contains(oxigen.toLowerCase())) {
					Accountdetails2 = Mobiquiklist;
				} else {
					Accountdetails = Mobiquiklist;
				}
				Aftergetdetails(Accountdetails);
			} catch (ServiceCallException e) {
				e.printStackTrace();
			}

		} else if (serviceType.equalsIgnoreCase(GET_OTP)) {
			// OTP sent: the 30-second countdown starts, confirm and resend hide, and the OTP entry
			// appears. Serviceflagofotp lets onResume show the entry again.
			countDownTimer.start();
			conform.setVisibility(View.GONE);
			resent.setVisibility(View.GONE);
			timecount.setVisibility(View.VISIBLE);
			Serviceflagofotp = true;
			otplayout.setVisibility(View.VISIBLE);

		} else if (serviceType.equalsIgnoreCase(GET_WALLETSALE)) {
			// move to next page successfully completed transaction
			HostResponse hostResponse = new HostResponse();
			// Only a successful parse reaches the receipt. The billing mobile is taken from
			// mobilenumber, the number last typed in any field.
			try {
				hostResponse = (HostResponse) ObjectMapperUtil.convertJSONToObject(
						jsonResponce.getBytes(), hostResponse);
				transactionVO.getOrderVO().getBillingDetailVO()
						.setMobile(mobilenumber.getText().toString());
				// After a parsed sale response the receipt replaces this fragment. A parse failure
				// keeps the user here and shows a message.
				moveTOFragment(new CashReceiptFragment(transactionVO, transactionVO.getPaymentType(),
						amount, hostResponse));

			} catch (ServiceCallException e) {
				e.printStackTrace();
				singleAlertDialogBox(getString(R.string.no_response_from_server),
						getString(R.string.ok), "error", serviceType);
			}

		} else if (serviceType.equalsIgnoreCase(GET_ACCOUNT_DETAILS_FREECHARGE)) {
			// The Freecharge OTP panel opens before the body is parsed, so it opens even when
			// parsing fails.
			FreeechargeAccountdetails();

			POSWalletResponseVO Freechargelist = new POSWalletResponseVO();
			try {
				Freechargelist = (POSWalletResponseVO) ObjectMapperUtil.convertJSONToObject(
						jsonResponce.getBytes(), Freechargelist);
				// Clearing the Mobikwik and Oxigen details stops onResume from reopening those
				// panels. The ids stored here are sent with the Freecharge sale.
				Accountdetails = null;
				Accountdetails2 = null;
				Freeechargeaccountdetaails = Freechargelist;
				transactionVO.getOrderVO().setOrderId(Freechargelist.getOrderId());
				transactionVO.setPaymentId(Freechargelist.getPaymentId());
				transactionVO.setTransactionId(Freechargelist.getTransactionId());

			} catch (ServiceCallException e) {
				e.printStackTrace();
			}

		} else if (serviceType.equalsIgnoreCase(GET_WALLETSALE_FREECHARGE)) {
			// Freecharge sale: on a parsed response the typed Freecharge number becomes the
			// billing mobile and the receipt replaces this screen. A parse failure shows the
			// no-response alert.
			HostResponse hostResponse = new HostResponse();
			try {
				hostResponse = (HostResponse) ObjectMapperUtil.convertJSONToObject(
						jsonResponce.getBytes(), hostResponse);
				transactionVO.getOrderVO().getBillingDetailVO()
						.setMobile(freecharge_mobile_number.getText().toString());
				moveTOFragment(new CashReceiptFragment(transactionVO, transactionVO.getPaymentType(),
						amount, hostResponse));

			} catch (ServiceCallException e) {
				e.printStackTrace();
				singleAlertDialogBox(getString(R.string.no_response_from_server),
						getString(R.string.ok), "error", serviceType);
			}
		} else if (serviceType.equalsIgnoreCase(GET_WALLETSALE_MRUPEE)) {

			// mRupee sale: same as Freecharge, using the mRupee number. The no-response alert
			// carries this serviceType, so its button resets the mRupee panel.
			HostResponse hostResponse = new HostResponse();
			try {
				hostResponse = (HostResponse) ObjectMapperUtil.convertJSONToObject(
						jsonResponce.getBytes(), hostResponse);
				transactionVO.getOrderVO().getBillingDetailVO()
						.setMobile(mpupee_mobile_number.getText().toString());
				moveTOFragment(new CashReceiptFragment(transactionVO, transactionVO.getPaymentType(),
						amount, hostResponse));

			} catch (ServiceCallException e) {
				e.printStackTrace();
				singleAlertDialogBox(getString(R.string.no_response_from_server),
						getString(R.string.ok), "error", serviceType);
			}

		} else if (serviceType.equalsIgnoreCase(GET_MRUPEE_OTP)) {

			// The mRupee OTP panel and its countdown start before parsing. The order, payment and
			// transaction ids from a parsed body are sent with the mRupee sale.
			mrupee_editnumber.setVisibility(View.VISIBLE);
			mrupee_otplayout.setVisibility(View.VISIBLE);
			mrupeeresent.setVisibility(View.GONE);
			mrupeetimecount.setVisibility(View.VISIBLE);
			mrupee_generateotp.setVisibility(View.GONE);
			visiblemrupeotplayout = true;
			countDownTimer2.start();
			POSWalletResponseVO Freechargelist = new POSWalletResponseVO();
			try {
				Freechargelist = (POSWalletResponseVO) ObjectMapperUtil.convertJSONToObject(
						jsonResponce.getBytes(), Freechargelist);
				transactionVO.getOrderVO().setOrderId(Freechargelist.getOrderId());
				transactionVO.setPaymentId(Freechargelist.getPaymentId());
				transactionVO.setTransactionId(Freechargelist.getTransactionId());

			} catch (ServiceCallException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Locks the Freecharge number and shows its OTP entry. Relabelling the button to edit_nuumber
	 * makes its next click unlock the number instead of requesting details.
	 */
	private void FreeechargeAccountdetails() {

		freecharge_otplayout.setVisibility(View.VISIBLE);
		freecharge_mobile_number.setEnabled(false);
		freecharge_generateotp.setText(R.string.edit_nuumber);

	}

	/**
	 * shows a message dialog with a single button
	 * 
	 * @param button
	 * @param errormessage
	 */
	public void singleAlertDialogBox(String errormessage, String button, final String actiontype,
			final String serviceType) {
		// Shows a one-button message that cannot be dismissed by an outside touch or the back key.
		// actiontype and serviceType decide what the button does besides closing it. Both are
		// compared ignoring case, so "no" and "No" behave alike.
		final Dialog actionDialog = new Dialog(getActivity());
		actionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		actionDialog.setContentView(R.layout.single_button_dailogbox);
		Button dialogbutton;
		TextView message;

		// instantiating
		dialogbutton = (Button) actionDialog.findViewById(R.id.close);
		message = (TextView) actionDialog.findViewById(R.id.msg);

		// set values
		message.setText(errormessage);
		dialogbutton.setText(button);
		/**
		 * will not click any view outside the dialog
		 */
		actionDialog.setCanceledOnTouchOutside(false);
		// while will click on back button then also dialog will not cancel
		actionDialog.setCancelable(false);
		actionDialog.show();

		// Close button click
		dialogbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				actionDialog.dismiss();
				// "error" only closes the dialog, "networkenable" opens the system settings, and
				// any other value just closes it.
				if (actiontype.equalsIgnoreCase("error")) {

				} else if (actiontype.equalsIgnoreCase("networkenable")) {
					// after completion on button it call settings
					Intent enableNetwork = new Intent(Settings.ACTION_SETTINGS);
					startActivity(enableNetwork);
				}
				// Only dialogs raised with the mRupee sale type reset the mRupee panel back to
				// MPIN entry and OTP generation. The offline alerts pass "no" and never reach
				// this.
				if (serviceType.equalsIgnoreCase(GET_WALLETSALE_MRUPEE)) {
					// reset data on give warning
					mpupee_mpin.setText("");
					mrupee_generateotp.setVisibility(View.VISIBLE);
					mrupee_otplayout.setVisibility(View.GONE);
					mrupee_otp.setText("");
					mpupee_mobile_number.setEnabled(true);
					mpupee_mpin.setEnabled(true);
					mpupee_mobile_number.setSelection(mpupee_mobile_number.getText().toString()
							.length());
					mrupeeresent.setVisibility(View.GONE);
					mrupeetimecount.setText("");
					mrupeetimecount.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		// Every action validates its input first. It then calls setVolleyProperties, checks
		// connectivity and sends one request, or shows the offline alert instead.
		switch (v.getId()) {

		// The countdown restarts and the OTP field clears before the connectivity check, so the
		// timer runs even when no request is sent.
		case R.id.resent:

			resent.setVisibility(View.GONE);
			timecount.setVisibility(View.VISIBLE);
			countDownTimer.start();
			mobik_otp.setText("");
			// service call for resend the otp
			setVolleyProperties();
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

				singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable", "no");
			} else {
				setUrlRequestBody(GET_OTP, null, false);
			}
			break;

		// An empty OTP and an OTP rejected by UtilManager.isValidOTP each mark the field with an
		// error, and no request is sent.
		case R.id.paynow:

			if (mobik_otp.getText().toString().isEmpty()) {

				mobik_otp.setError(getString(R.string.mobik_enter_otp));

			} else if (!UtilManager.isValidOTP(mobik_otp.getText().toString())) {
				mobik_otp.setError(getString(R.string.mobik_validotp));
			} else {

				setVolleyProperties();
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

					singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
							getString(R.string.ok), "networkenable", "no");
				} else {
					setUrlRequestBody(GET_WALLETSALE, null, false);
				}
			}
			break;

		// Requests the Mobikwik/Oxigen OTP for the number whose details were just fetched.
		case R.id.conform:

			setVolleyProperties();
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

				singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable", "no");
			} else {
				setUrlRequestBody(GET_OTP, null, false);
			}
			break;

		case R.id.editnumber:
			// The details header is filled before validation, so it changes even when the number
			// is rejected.
			details.setText(wallet_type);
			if (mobik_mobile_number.getText().toString().isEmpty()) {

				mobik_mobile_number.setError(getString(R.string.enter_mno));
				// This early break skips the mobilenumber update below. An invalid but non-empty
				// number is still copied there.
				break;
			} else if (!UtilManager.isValidMobileNo(mobik_mobile_number.getText().toString())) {

				mobik_mobile_number.setError(getString(R.string.enter_validMobile));
			} else {
				setVolleyProperties();
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
							getString(R.string.ok), "networkenable", "no");
				} else {
					setUrlRequestBody(GET_ACCOUNT_DETAILS, null, false);
				}

			}
			mobilenumber.setText(mobik_mobile_number.getText().toString());
			break;

		// The current label chooses the action. The edit label unlocks the number, clears and
		// hides the OTP entry and restores the generate label. The generate label validates the
		// number and requests Freecharge details.
		case R.id.freecharge_generateotp:
			// freecharge
			if (freecharge_generateotp.getText().toString()
					.equalsIgnoreCase(getString(R.string.edit_nuumber))) {
				freecharge_mobile_number.setEnabled(true);
				if (freecharge_mobile_number.getText().length() > 0) {
					freecharge_mobile_number.setSelection(freecharge_mobile_number.getText()
							.length());
				}
				freecharge_mobik_otp.setText("");
				freecharge_otplayout.setVisibility(View.GONE);
				freecharge_mobile_number.requestFocus();
				freecharge_generateotp.setText(R.string.freecharge_otpgenerate);
			} else {
				if (freecharge_mobile_number.getText().toString().isEmpty()) {
					freecharge_mobile_number.setError(getString(R.string.enter_mno));

				} else {
					// The number is copied to mobilenumber before the validity check, so a
					// rejected number still becomes the displayed one.
					mobilenumber.setText(freecharge_mobile_number.getText().toString());
					if (!UtilManager
							.isValidMobileNo(freecharge_mobile_number.getText().toString())) {

						freecharge_mobile_number.setError(getString(R.string.enter_validMobile));
					} else {
						setVolleyProperties();
						if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
							singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
									getString(R.string.ok), "networkenable", "no");
						} else {
							setUrlRequestBody(GET_ACCOUNT_DETAILS_FREECHARGE, null, false);
						}
					}
				}
			}
			break;

		// Freecharge uses UtilManager.isValidOTPfreecharge rather than isValidOTP for its OTP
		// check.
		case R.id.freecharge_paynow:
			if (freecharge_mobik_otp.getText().toString().isEmpty()) {

				freecharge_mobik_otp.setError(getString(R.string.mobik_enter_otp));

			} else if (!UtilManager.isValidOTPfreecharge(freecharge_mobik_otp.getText().toString())) {
				freecharge_mobik_otp.setError(getString(R.string.mobik_validotp));
			} else {
				setVolleyProperties();
				// checking for Internet
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

					singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
							getString(R.string.ok), "networkenable", "no");
				} else {
					setUrlRequestBody(GET_WALLETSALE_FREECHARGE, null, false);
				}

			}
			break;

		// Checks run in order: empty number, invalid number, empty MPIN, then an MPIN under 4
		// characters. "123" fails the last check and "1234" passes it.
		case R.id.mrupee_generateotp:
			if (mpupee_mobile_number.getText().toString().isEmpty()) {
				mpupee_mobile_number.setError(getString(R.string.enter_mno));
				mpupee_mobile_number.requestFocus();
				mpupee_mobile_number.setEnabled(true);
			} else if (!UtilManager.isValidMobileNo(mpupee_mobile_number.getText().toString())) {
				mpupee_mobile_number.setError(getString(R.string.enter_validMobile_mruppe));
				mpupee_mobile_number.requestFocus();
				mpupee_mobile_number.setEnabled(true);
			} else if (mpupee_mpin.getText().toString().isEmpty()) {
				mpupee_mpin.setError(getString(R.string.plz_mrupee_enter_mpin));
				mpupee_mpin.requestFocus();
				mpupee_mpin.setEnabled(true);
			} else if (mpupee_mpin.getText().toString().length() < 4) {
				mpupee_mpin.setError(getString(R.string.mobik_validotp));
				mpupee_mpin.requestFocus();
				mpupee_mpin.setEnabled(true);
			} else {
				// Both inputs are locked while the OTP request runs. A failed request re-enables
				// the MPIN in callVollyService.
				mpupee_mobile_number.setEnabled(false);
				mpupee_mpin.setEnabled(false);
				setVolleyProperties();
				// checking for Internet
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
							getString(R.string.ok), "networkenable", "no");
				} else {
					setUrlRequestBody(GET_MRUPEE_OTP, null, false);
				}
			}
			break;

		// The mRupee OTP is checked with the same isValidOTPfreecharge rule as Freecharge.
		case R.id.mrupee_paynow:
			if (mrupee_otp.getText().toString().isEmpty()) {
				mrupee_otp.setError(getString(R.string.mobik_enter_otp));

			} else if (!UtilManager.isValidOTPfreecharge(mrupee_otp.getText().toString())) {
				mrupee_otp.setError(getString(R.string.mobik_validotp));
			} else {
				setVolleyProperties();
				// checking for Internet
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

					singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
							getString(R.string.ok), "networkenable", "no");
				} else {
					setUrlRequestBody(GET_WALLETSALE_MRUPEE, null, false);
				}

			}
			break;

		// Unlocks the number and MPIN, clears the MPIN and returns to the generate-OTP step. The
		// OTP text and any running countdown are left as they are.
		case R.id.mrupee_editnumber:
			mpupee_mobile_number.setEnabled(true);
			mpupee_mobile_number.setSelection(mpupee_mobile_number.getText().toString().length());
			mpupee_mobile_number.requestFocus();
			// let the user edit the number and request a new OTP
			mrupee_otplayout.setVisibility(View.GONE);
			mrupee_generateotp.setVisibility(View.VISIBLE);
			mpupee_mpin.setEnabled(true);
			mpupee_mpin.setText("");
			break;

		// Like the Mobikwik resend, the countdown restarts before the connectivity check.
		case R.id.mrupeeresent:
			mrupeeresent.setVisibility(View.GONE);
			mrupeetimecount.setVisibility(View.VISIBLE);
			countDownTimer2.start();
			mrupee_otp.setText("");
			// service call for resend the otp
			setVolleyProperties();
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable", "no");
			} else {
				setUrlRequestBody(GET_MRUPEE_OTP, null, false);
			}
			break;

		default:

			break;
		}
	}
	
	/**
	 * Hides the mRupee panel and returns it to its first step. It clears the MPIN, OTP and errors
	 * and stops the countdown. countDownTimer2 must already exist, which onResume ensures.
	 */
	private void resetMRuppe() {
		mrupee.setVisibility(View.GONE);

		mpupee_mpin.setText("");

		mrupee_generateotp.setVisibility(View.GONE);
		mrupeeresent.setVisibility(View.GONE);
		mrupee_otplayout.setVisibility(View.GONE);
		mrupeetimecount.setText("");
		mrupeetimecount.setVisibility(View.GONE);
		countDownTimer2.cancel();
		mrupee_paynow.setVisibility(View.VISIBLE);

		mpupee_mpin.setEnabled(true);

		mpupee_mpin.setError(null);
		mpupee_mobile_number.setError(null);
		mrupee_otp.setText("");

	}

	/**
	 * Replaces the content frame with the given fragment, using slide animations. The transaction
	 * is added to the back stack under "ChequeTransaction", so back returns to this screen.
	 */
	private void moveTOFragment(Fragment pfragment) {
		FragmentManager fragManager = getFragmentManager();
		FragmentTransaction t = fragManager.beginTransaction();
		t.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);
		t.replace(R.id.frame_container, pfragment);
		t.addToBackStack("ChequeTransaction");
		t.commit();
	}

	/**
	 * Returns to the previous back-stack entry, which is the screen shown before this one.
	 */
	private void backfunction() {

		FragmentManager f = getFragmentManager();
		f.popBackStack();

	}

	/**
	 * Both flags make the next spinner selection event, fired when the view is reattached, leave
	 * the current panel state alone.
	 */
	@Override
	public void onPause() {

		super.onPause();
		// for spinner flag on orientation change
		Flag = true;
		mRuppeFlag = true;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {

		super.onViewStateRestored(savedInstanceState);
	}

	/**
	 * Saves the four values that onCreateView restores. transactionVO goes in as a Serializable.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

		outState.putString("amount", amount);
		outState.putString("wallet", wallet);
		outState.putSerializable("transactionVO", transactionVO);
		outState.putString("prefromScreen", prefromScreen);

		super.onSaveInstanceState(outState);
	}
}
