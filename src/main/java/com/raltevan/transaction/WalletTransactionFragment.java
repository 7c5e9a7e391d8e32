/*
 * Runs one wallet payment screen: it loads the merchant's wallet list into a spinner, lets the
 * user pick a wallet, takes a mobile number and an OTP (and, for one wallet, an mPIN), and posts
 * the sale, then replaces itself with CashReceiptFragment holding the host reply. Every call goes
 * through setUrlRequestBody, which picks a JSON body and a host.properties path by service key and
 * hands both to callVollyService. The same key returns with the reply to getSuccessData, which
 * routes it. Which panels show depends on the chosen wallet's name, and the fetch button's label
 * records whether it is in fetch or edit mode.
 */
package com.raltevan.transaction;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputFilter;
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

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.request.HostRequest;
import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.sdk.vo.OrderVO;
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * Implements the spinner, click and constant interfaces itself, so one onItemSelected and one
 * onClick, which switches on view id, serve all of its widgets.
 */
public class WalletTransactionFragment extends Fragment implements
		AdapterView.OnItemSelectedListener, PaymentTransactionConstants,
		ServiceConstants, View.OnClickListener {

	public Spinner spnWalletType;
	public String baseUrl;
	public TransparentProgressDialog dialog;
	/**
	 * Index of the last spinner selection into WalletList, whose entry 0 is the placeholder row.
	 */
	public int position;
	/**
	 * walletname is set on every selection and goes into each request body. wallettype is set only
	 * when the chosen row has a non-zero gateway id, and it picks the branch in onClick and in the
	 * call methods.
	 */
	public String wallettype, walletname;
	public LinearLayout linMobile, linMobikwik, linMRupay, linOtp;
	/**
	 * Gateway id of the selected row; getPOSWalletVo copies it into every wallet request, and a
	 * value of 0 makes setItemSelectedData hide every panel.
	 */
	public long selectecwalletacqprocid;
	public SharedPreferenceDataUtil prefs;
	/**
	 * Server list with a "Select Wallet" row prepended at index 0, so spinner positions and list
	 * indices line up; it stays null until the first list arrives, which onResume uses to decide
	 * whether to fetch.
	 */
	public ArrayList<POSWalletVO> WalletList;
	public POSWalletVO selectedwalletname;
	public Button btnFetchDetails, btnConfirm, btnGenerateOtp, btnResendOtp,
			btnPayNow;
	public TextView txtUserName, txtMailId, txtOtp, txtOtpCounter, Walletdetails;
	public EditText edtMpin, edtOtp, edtMobileNumber;
	public View rootview;
	public RequestQueue mRequestQueue;
	public Properties properties;
	/**
	 * Service keys: each picks a request body and path in setUrlRequestBody and is passed back
	 * unchanged to getSuccessData to route the reply, compared case-insensitively.
	 */
	public static final String GET_ACCOUNT_DETAILS = "accountDetails";
	public static final String GET_WALLETSALE = "walletSale";
	public static final String GET_EMI_LIST = "getemilist";
	public static final String GET_OTP = "generateOTP";

	/**
	 * Countdown length and tick in milliseconds: 30 * 1000 = 30000 ms, counted down in 1000 ms
	 * steps. Both are static and not final, so a change affects every timer created afterwards.
	 */
	public static long startTime = 30 * 1000;
	public static long interval = 1 * 1000;
	/**
	 * Created on the first-load path of onResume and reused; started after an OTP is sent and
	 * cancelled by the reset paths and by onDestroyView.
	 */
	public CountDownTimer countDownTimer;



	/**
	 * Sale amount as text; setValues parses it with Double.parseDouble, so it must hold a number
	 * before the view is built.
	 */
	public String amount;
	public String wallet;
	/**
	 * Carries the order, billing details, payment id and transaction id through the flow: replies
	 * write ids into it and it is handed on to the receipt screen. It must have an order with
	 * billing details, which setValues and the request builders dereference directly.
	 */
	public TransactionVO transactionVO = new TransactionVO();
	/**
	 * Service keys for wallets whose steps use their own endpoints; like the keys above they
	 * travel through setUrlRequestBody and getSuccessData.
	 */
	public String GET_ACCOUNT_DETAILS_FREECHARGE = "freechargeaccountDetails";
	public String GET_WALLETSALE_FREECHARGE = "freechargewalletSale";
	public String GET_WALLETSALE_MRUPEE = "mrupeewalletSale";
	public String GET_MRUPEE_OTP = "generatemrupeeotp";
	public Button pay_but_txt;
	public TextView name, mobilenumber, order_ref_number;
	public InputMethodManager softKeypad;
	public LinearLayout linwalletUserName,namelayout;
	/**
	 * OTP reference kept from the account-details or OTP reply when the flag is set; the sale
	 * sends it only under that same flag.
	 */
	public String vodafoneotpreferancenumber;

	public String prefromScreen;
	/**
	 * Listener for the shared header back button, installed by setHeader; it pops this fragment
	 * off the back stack.
	 */
	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			backfunction();
		}
	};
	/**
	 * Tag put on every request, so onDestroyView cancels this screen's requests and no others.
	 */
	public String INDIVIDUAL="WalletTransactionFragment";
	/**
	 * Arguments are kept in fields, not in a Bundle; when the system re-creates the fragment
	 * through the no-argument constructor they come back only through onSaveInstanceState and
	 * getSavedInstanceStateData.
	 */
	public WalletTransactionFragment(String amount, String wallet,
			TransactionVO transactionVO, String prefromScreen) {
		this.amount = amount;
		this.wallet = wallet;
		this.transactionVO = transactionVO;
		this.prefromScreen = prefromScreen;
	}

	/**
	 * Used on re-creation; amount, wallet, prefromScreen and transactionVO stay at their defaults
	 * until getSavedInstanceStateData copies them from the saved Bundle.
	 */
	public WalletTransactionFragment() {
	}

	/**
	 * Shows the account panel after an account-details reply on the unflagged path, locks the
	 * number and gives the fetch button its edit label, which onClick reads to toggle back. The
	 * user name row shows only when the reply's name is non-null, non-empty and not the literal
	 * text "null".
	 */
	private void afterGetDetails(POSWalletResponseVO response) {
		linMobikwik.setVisibility(View.VISIBLE);
		edtMobileNumber.setEnabled(false);
		btnFetchDetails.setText(getString(R.string.edit_nuumber));
		Walletdetails.setText(walletname +" "+ getString(R.string.mobik_derails));
		txtMailId.setText(response.getEmail());
		if (response.getEmiAcquirerName() != null
				&& !response.getEmiAcquirerName().isEmpty()
				&& !response.getEmiAcquirerName().equalsIgnoreCase("null")) {
			linwalletUserName.setVisibility(View.VISIBLE);
			txtUserName.setText(response.getEmiAcquirerName());
		} else {
			linwalletUserName.setVisibility(View.GONE);

		}
	}


	private void backfunction() {
		getFragmentManager().popBackStack();
	}

	/**
	 * Checks the number in order (empty, then format, then connectivity); each failure shows an
	 * error and stops. Only then is the account-details request sent, with key and flag chosen by
	 * wallet name. One wallet sends it with the flag set, so getSuccessData handles its reply as
	 * an OTP step; a name matching no branch sends nothing.
	 */
	private void callDetailSservice(String wallettype) {
		if (edtMobileNumber.getText().toString().isEmpty()) {
			edtMobileNumber.setError(getString(R.string.enter_mno));
		} else if (!UtilManager.isValidMobileNo(edtMobileNumber.getText()
				.toString())) {
			edtMobileNumber.setError(getString(R.string.enter_validMobile));
		} else if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		} else if (wallettype.equalsIgnoreCase("FREECHARGE")) {
			setUrlRequestBody(GET_ACCOUNT_DETAILS_FREECHARGE, null, false);
		} else if (wallettype.equalsIgnoreCase("MOBIKWIK")
				|| wallettype.equalsIgnoreCase("Oxigen wallet")) {
			setUrlRequestBody(GET_ACCOUNT_DETAILS, null, false);
		} else if (wallettype.equalsIgnoreCase("Vodafone mPesa")) {
			setUrlRequestBody(GET_ACCOUNT_DETAILS, null, true);
		}
	}

	/**
	 * Checks that the OTP is present and valid for this wallet type, then connectivity, and sends
	 * the sale under the wallet's key. The two names in the first branch and the flagged wallet
	 * share GET_WALLETSALE; only the flag adds the stored OTP reference to the body.
	 */
	private void callPayService(String wallettype) {
		if (edtOtp.getText().toString().isEmpty()) {
			edtOtp.setError(getString(R.string.mobik_enter_otp));
		} else if (!UtilManager.isValidWalletOTP(edtOtp.getText().toString(), wallettype)) {
			edtOtp.setError(getString(R.string.mobik_validotp));
		} else if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		} else if (wallettype.equalsIgnoreCase("MOBIKWIK")
				|| wallettype.equalsIgnoreCase("Oxigen wallet")) {
			setUrlRequestBody(GET_WALLETSALE, null, false);
		} else if (wallettype.equalsIgnoreCase("Vodafone mPesa")) {
			setUrlRequestBody(GET_WALLETSALE, null, true);
		} else if (wallettype.equalsIgnoreCase("FREECHARGE")) {
			setUrlRequestBody(GET_WALLETSALE_FREECHARGE, null, false);
		}else if (wallettype.equalsIgnoreCase("MRUPEE")) {
			setUrlRequestBody(GET_WALLETSALE_MRUPEE, null, false);
		}
	}

	/**
	 * Resends the OTP under the wallet's key; a wallet with no branch here sends nothing.
	 */
	private void callResendOtpService(String wallettype) {
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		} else if (wallettype.equalsIgnoreCase("Vodafone mPesa")) {
			setUrlRequestBody(GET_OTP, null, true);
		} else if (wallettype.equalsIgnoreCase("MOBIKWIK")
				|| wallettype.equalsIgnoreCase("Oxigen wallet")) {
			setUrlRequestBody(GET_OTP, null, false);
		}else if (wallettype.equalsIgnoreCase("MRUPEE")) {
			setUrlRequestBody(GET_MRUPEE_OTP, null, false);
		}
	}

	/**
	 * Wraps the body in a GenericServiceRequest. On success the reply is routed before the
	 * progress dialog is dismissed; on failure the dialog is dismissed first, the OTP and mPIN
	 * fields are cleared, and the Volley message is shown, or a generic no-response text when that
	 * message is empty.
	 */
	private void callVollyService(String baseURI, String request,
			final String serviceType, final boolean vodafoneFlag) {
		Request<?> jsonObjectRequest = new GenericServiceRequest<String>(
				baseURI, request,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// serviceType and vodafoneFlag are captured by this listener, so the reply
						// reaches the branch that matches the request that was built.
						getSuccessData(response, serviceType, vodafoneFlag);
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						// Clearing both codes makes the user enter them again after any failed
						// call.
						edtOtp.setText("");
						edtMpin.setText("");
						if (error.getMessage() != null
								&& !error.getMessage().isEmpty()) {
							singleAlertDialogBox(error.getMessage(), "ok",
									"error");
						} else {
							singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
						}
					}
				});
		// One queue is created on the first call and reused, so onDestroyView can cancel its
		// requests by tag and stop it.
		if (mRequestQueue == null) {
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		}
		jsonObjectRequest.setTag(INDIVIDUAL);
		mRequestQueue.add(jsonObjectRequest);
	}

	/**
	 * Encodes the mPIN's bytes in the platform default charset; Base64.DEFAULT wraps lines and
	 * ends with a newline, so "1234" becomes "MTIzNA==" followed by a line break.
	 */
	private String converBase64String(String parameter) {
		byte[] data = parameter.getBytes();
		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	/**
	 * Builds the part shared by every wallet request. Merchant id and token are read from
	 * preferences under keys formed from the current user's id plus the suffix "merchantId" or
	 * "token"; user id 42 reads the key "42merchantId". The gateway id and wallet name come from
	 * the last spinner selection.
	 */
	private POSWalletVO getPOSWalletVo() {
		POSWalletVO posWalletVO = new POSWalletVO();

		posWalletVO
				.setMerchantId(prefs.getMerchantId(prefs
						.getUserIdByEmailOrMobileNo(prefs
								.getCurrentUserLoginId())
						+ "merchantId"));
		posWalletVO.setToken(prefs.getToken(prefs
				.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
				+ "token"));

		posWalletVO.setAppId(prefs.getAppID());
		posWalletVO.setDeviceId(prefs.getDeviceID());
		posWalletVO.setSessionID(prefs.getSessionID());
		posWalletVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
				.getCurrentUserLoginId()));

		posWalletVO.setWalletGatewayId(selectecwalletacqprocid);
		posWalletVO.setWalletName(walletname);
		return posWalletVO;
	}

	/**
	 * Restores only the four constructor values; onCreateView calls this before setValues, which
	 * needs amount and transactionVO.
	 */
	private void getSavedInstanceStateData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			amount = savedInstanceState.getString("amount");
			wallet = savedInstanceState.getString("wallet");
			transactionVO = (TransactionVO) savedInstanceState
					.getSerializable("transactionVO");
			prefromScreen = savedInstanceState.getString("prefromScreen");
		}

	}

	/**
	 * Hides every wallet panel and clears the entered codes; used on first layout and when a
	 * selection has gateway id 0 or a name with no branch.
	 */
	private void hideViews() {
		linMobile.setVisibility(View.GONE);
		linMobikwik.setVisibility(View.GONE);
		linMRupay.setVisibility(View.GONE);
		linOtp.setVisibility(View.GONE);
		btnResendOtp.setVisibility(View.GONE);
		txtOtpCounter.setVisibility(View.GONE);
		btnPayNow.setVisibility(View.GONE);
		edtOtp.setText("");
		edtMpin.setText("");

	}

	/**
	 * Looks up the summary views; it runs before setValues writes into them and before
	 * clickListners uses softKeypad.
	 */
	private void loadUiElements() {
		softKeypad = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		order_ref_number = (TextView) rootview
				.findViewById(R.id.order_ref_number);
		mobilenumber = (TextView) rootview.findViewById(R.id.mobile_number);
		namelayout = (LinearLayout) rootview.findViewById(R.id.namelayout);
		name = (TextView) rootview.findViewById(R.id.name);
	}

	/**
	 * Replaces this screen in frame_container with slide animations and adds the change to the
	 * back stack, so back returns to the wallet screen; used after a sale reply.
	 */
	private void moveTOFragment(Fragment fragment) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.push_left_in,
				R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);
		fragmentTransaction.replace(R.id.frame_container, fragment);
		fragmentTransaction.addToBackStack("WalletTransactionFragment");
		fragmentTransaction.commit();

	}
	/**
	 * Returns to fetch mode for the wallets whose fetch button generates an OTP: it unlocks the
	 * number, hides the OTP panel and pay button, stops the countdown and restores the generate
	 * label. The cursor moves to the end of a non-empty number.
	 */
	private void resetFrechargeVodafonViews() {
		this.edtMobileNumber.setEnabled(true);
		this.edtMobileNumber.setFocusable(true);
		linOtp.setVisibility(View.GONE);
		btnPayNow.setVisibility(View.GONE);
		edtOtp.setText("");
		countDownTimer.cancel();
		btnResendOtp.setVisibility(View.GONE);
		if(!this.edtMobileNumber.getText().toString().isEmpty()){
			this.edtMobileNumber.setSelection(this.edtMobileNumber.getText().toString().length());
		}
		btnFetchDetails.setText(getString(R.string.otp_generate));
	}

	/**
	 * The same reset for the account-details wallets; it also hides the account panel and counter
	 * and restores the fetch label. countDownTimer must already exist, and onResume creates it
	 * before any list can load.
	 */
	private void resetOxigenAndMob() {
		linMobikwik.setVisibility(View.GONE);
		this.edtMobileNumber.setEnabled(true);
		this.edtMobileNumber.setFocusable(true);
		if(!this.edtMobileNumber.getText().toString().isEmpty()){
			this.edtMobileNumber.setSelection(this.edtMobileNumber.getText().toString().length());
		}
		btnFetchDetails.setText(getString(R.string.fech_nuumber));
		edtOtp.setText("");
		countDownTimer.cancel();
		linOtp.setVisibility(View.GONE);
		btnPayNow.setVisibility(View.GONE);
		btnResendOtp.setVisibility(View.GONE);
		txtOtpCounter.setVisibility(View.GONE);
	}

	/**
	 * Returns a new list with a "Select Wallet" row first and the server wallets after it; the new
	 * list is empty at the check, so the row is always added. Two wallets in give three rows out,
	 * with the wallets at positions 1 and 2.
	 */
	private ArrayList<POSWalletVO> setAcquirerEmiBanksList(ArrayList<POSWalletVO> wallets) {
		ArrayList<POSWalletVO> emivos = new ArrayList<POSWalletVO>();
		if(emivos.size()==0){
			POSWalletVO emitVo = new POSWalletVO();
			emitVo.setWalletName("Select Wallet");
			emivos.add(emitVo);
			emivos.addAll(wallets);
		}
		return emivos;
	}


	/**
	 * After the account step of the wallet that gets its OTP from that step, this shows the OTP
	 * entry and pay button, locks the number and gives the fetch button its edit label. The
	 * counter stays hidden and is not started.
	 */
	private void setFReechargeOTPlayout() {
		txtOtpCounter.setVisibility(View.GONE);
		edtMobileNumber.setEnabled(false);
		linOtp.setVisibility(View.VISIBLE);
		btnPayNow.setVisibility(View.VISIBLE);
		btnFetchDetails.setText(getString(R.string.edit_nuumber));
	}

	/**
	 * Writes into static views held by MainscreenFragmentActivity: it locks the drawer closed,
	 * hides the drawer icon and shows the back button wired to backButtonFn.
	 */
	private void setHeader() {
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton
				.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(""
				+ getString(R.string.mobik_wallet));
	}

	/**
	 * Lays out the panels for the chosen row and sets the OTP length limit by wallet: 8 for the
	 * first branch, 6 for the second and third, and 4 for the fourth. An unmatched name keeps the
	 * 8 set on entry. Rows with gateway id 0 or an unmatched name hide everything through
	 * hideViews.
	 */
	private void setItemSelectedData(int position, POSWalletVO walletVO) {
		setEditTextMaxLength(8);
		if (walletVO.getWalletGatewayId() != 0) {
			edtOtp.setError(null);
			// Names are compared case-insensitively with the list entry at position, which is the
			// spinner row because WalletList is the adapter's list.
			if (WalletList.get(position).getWalletName()
					.equalsIgnoreCase("FREECHARGE")) {
				setEditTextMaxLength(8);
				wallettype = WalletList.get(position).getWalletName();
				linMobile.setVisibility(View.VISIBLE);
				linMobikwik.setVisibility(View.GONE);
				linMRupay.setVisibility(View.GONE);
				linOtp.setVisibility(View.GONE);
				btnPayNow.setVisibility(View.GONE);
				btnResendOtp.setVisibility(View.GONE);
				txtOtpCounter.setVisibility(View.GONE);
				this.edtMobileNumber.setEnabled(true);
				this.edtMobileNumber.setFocusable(true);
				edtMpin.setText("");
				edtOtp.setText("");
				if(!this.edtMobileNumber.getText().toString().isEmpty()){
					this.edtMobileNumber.setSelection(this.edtMobileNumber.getText().toString().length());
				}
				btnFetchDetails.setText(getString(R.string.otp_generate));
			} else if (WalletList
					.get(position)
					.getWalletName()
					.equalsIgnoreCase(
							"MOBIKWIK")|| WalletList
							.get(position)
							.getWalletName()
							.equalsIgnoreCase(
									"Oxigen wallet")
					) {
				wallettype = WalletList.get(position).getWalletName();
				setEditTextMaxLength(6);
				linMobile.setVisibility(View.VISIBLE);
				linMobikwik.setVisibility(View.GONE);
				linMRupay.setVisibility(View.GONE);
				linOtp.setVisibility(View.GONE);
				btnPayNow.setVisibility(View.GONE);
				btnResendOtp.setVisibility(View.GONE);
			    txtOtpCounter.setVisibility(View.GONE);
				edtMpin.setText("");
				edtOtp.setText("");
				// resetOxigenAndMob repeats most of the visibility changes above; it also unlocks
				// the number, restores the fetch label and cancels the timer.
				resetOxigenAndMob();
			}else if (WalletList.get(position).getWalletName()
					.equalsIgnoreCase("MRUPEE")) {
				wallettype = WalletList.get(position).getWalletName();
				setEditTextMaxLength(6);
				edtMpin.setText("");
				edtOtp.setText("");
				linMobile.setVisibility(View.VISIBLE);
				linMobikwik.setVisibility(View.GONE);
				linMRupay.setVisibility(View.VISIBLE);
				linOtp.setVisibility(View.GONE);
				btnPayNow.setVisibility(View.GONE);
				btnResendOtp.setVisibility(View.GONE);
				txtOtpCounter.setVisibility(View.GONE);
				// This wallet starts with the number locked and the fetch button already labelled
				// for editing; pressing that button opens the mPIN panel and the generate button.
				this.edtMobileNumber.setEnabled(false);
				btnFetchDetails.setText(getString(R.string.edit_nuumber));
			} 
			else if (WalletList
					.get(position)
					.getWalletName()
					.equalsIgnoreCase("Vodafone mPesa")) {
				wallettype = WalletList.get(position).getWalletName();
				setEditTextMaxLength(4);
				linMobile.setVisibility(View.VISIBLE);
				linMobikwik.setVisibility(View.GONE);
				linMRupay.setVisibility(View.GONE);
				linOtp.setVisibility(View.GONE);
				btnResendOtp.setVisibility(View.GONE);
				txtOtpCounter.setVisibility(View.GONE);
				btnPayNow.setVisibility(View.GONE);
				edtMpin.setText("");
				edtOtp.setText("");
				this.edtMobileNumber.setEnabled(true);
				this.edtMobileNumber.setFocusable(true);
				if(!this.edtMobileNumber.getText().toString().isEmpty()){
					this.edtMobileNumber.setSelection(this.edtMobileNumber.getText().toString().length());
				}
				btnFetchDetails.setText(getString(R.string.otp_generate));
			}

			else {
				wallettype = WalletList.get(position).getWalletName();
				hideViews();
			}
		} else {
			hideViews();
		}
	}

	/**
	 * Builds the JSON body and full URL for one service key and sends it. Each wallet body starts
	 * from getPOSWalletVo, and each URL is baseUrl followed by a path read from host.properties.
	 */
	private void setUrlRequestBody(String service, AcquirerEmiDetailsVO emiVo,
			boolean vodafonFlag) {
		String baseURI = null;
		String request = null;
		// dialog must already exist, so setVolleyProperties has to have run; it runs at the end of
		// onCreateView, before onResume makes the first request.
		dialog.show();

		if (service.equalsIgnoreCase(GET_EMI_LIST)) {
			// The list request reads preferences through a fresh helper and sends only identity
			// fields plus the transaction source, since no wallet is selected yet.
			prefs = new SharedPreferenceDataUtil(getActivity());
			BaseVO bankListVo = new BaseVO();
			bankListVo
					.setMerchantId(prefs.getMerchantId(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId())
							+ "merchantId"));
			bankListVo.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));

			bankListVo.setAppId(prefs.getAppID());
			bankListVo.setDeviceId(prefs.getDeviceID());
			bankListVo.setSessionID(prefs.getSessionID());
			bankListVo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			bankListVo.setTxnSource(transactionVO.getTxnSource());
			request = ObjectMapperUtil.convertObjectToJSONString(bankListVo);
			baseURI = baseUrl + properties.getProperty("walletlist.servicePath");

		} else if (service.equalsIgnoreCase(GET_ACCOUNT_DETAILS)) {
			POSWalletVO walletVo = getPOSWalletVo();
			OrderVO orderVO = new OrderVO();
			// The order amount is sent only for a real number; an empty amount or a lone "."
			// leaves the order out of the body. "250.50" sends finalAmount 250.5.
			if (amount != null && !amount.isEmpty() && !amount.equals(".")) {
				orderVO.setFinalAmount(Double.parseDouble(amount));
				walletVo.setOrderVO(orderVO);
			}
			CustomerDetailsVO customerDetails = new CustomerDetailsVO();
			customerDetails.setName(name.getText().toString());
			customerDetails.setMobile(edtMobileNumber.getText().toString());
			walletVo.setCustomerDetails(customerDetails);
			walletVo.setTxnSource(transactionVO.getTxnSource());

			request = ObjectMapperUtil.convertObjectToJSONString(walletVo);
			baseURI = baseUrl + properties
					.getProperty("walletlist.accountDetails");
		} else if (service.equalsIgnoreCase(GET_OTP)) {
			// OTP requests send the amount in HostRequest but no invoice number and no order.
			POSWalletVO walletVo = getPOSWalletVo();
			CustomerDetailsVO customerDetails = new CustomerDetailsVO();
			customerDetails.setMobile(edtMobileNumber.getText().toString());
			customerDetails.setName(name.getText().toString());
			walletVo.setCustomerDetails(customerDetails);
			HostRequest hostRequest = new HostRequest();
			hostRequest.setAmount(amount);
			walletVo.setHostRequest(hostRequest);
			walletVo.setTxnSource(transactionVO.getTxnSource());
			request = ObjectMapperUtil.convertObjectToJSONString(walletVo);
			baseURI = baseUrl + properties.getProperty("walletlist.generateotp");
		} else if (service.equalsIgnoreCase(GET_WALLETSALE)) {
			// The sale adds the invoice number, the typed OTP and the whole order from
			// transactionVO to the shared fields.
			POSWalletVO walletVo = getPOSWalletVo();
			CustomerDetailsVO customerDetails = new CustomerDetailsVO();
			customerDetails.setMobile(edtMobileNumber.getText().toString());
			customerDetails.setName(name.getText().toString());
			walletVo.setCustomerDetails(customerDetails);
			HostRequest hostRequest = new HostRequest();
			hostRequest.setAmount(amount);
			walletVo.setHostRequest(hostRequest);
			walletVo.setMerchantRefInvoiceNo(order_ref_number.getText()
					.toString());
			walletVo.setOtp(edtOtp.getText().toString());
			// Writes the typed number into the shared billing details, so the receipt screen and
			// later requests see it.
			transactionVO.getOrderVO().getBillingDetailVO()
					.setMobile(edtMobileNumber.getText().toString());
			walletVo.setOrderVO(transactionVO.getOrderVO());
			if (vodafonFlag) {
				walletVo.setOtpRefNumber(vodafoneotpreferancenumber);
			}
			walletVo.setTxnSource(transactionVO.getTxnSource());
			request = ObjectMapperUtil.convertObjectToJSONString(walletVo);
			baseURI = baseUrl
					+ properties.getProperty("walletlist.walletsale");
		} else if (service.equalsIgnoreCase(GET_ACCOUNT_DETAILS_FREECHARGE)) {
			// This account step posts to the OTP-generation path with the invoice number and full
			// order; getSuccessData keeps the order, payment and transaction ids from its reply,
			// and the matching sale body below sends them back.
			POSWalletVO walletVo = getPOSWalletVo();
			walletVo.setMerchantRefInvoiceNo(order_ref_number.getText()
					.toString());
			CustomerDetailsVO customerDetails = new CustomerDetailsVO();
			customerDetails.setMobile(edtMobileNumber.getText().toString());
			customerDetails.setName(name.getText().toString());
			HostRequest hostRequest = new HostRequest();
			hostRequest.setAmount(amount);
			walletVo.setHostRequest(hostRequest);
			walletVo.setCustomerDetails(customerDetails);
			transactionVO.getOrderVO().getBillingDetailVO()
			.setMobile(edtMobileNumber.getText().toString());
			walletVo.setOrderVO(transactionVO.getOrderVO());
			walletVo.setTxnSource(transactionVO.getTxnSource());
			request = ObjectMapperUtil.convertObjectToJSONString(walletVo);
			baseURI = baseUrl + properties
					.getProperty("walletlist.generateotp.freecharge");
		} else if (service.equalsIgnoreCase(GET_WALLETSALE_FREECHARGE)) {
			POSWalletVO walletVo = getPOSWalletVo();
			CustomerDetailsVO customerDetails = new CustomerDetailsVO();
			customerDetails.setMobile(edtMobileNumber.getText().toString());
			customerDetails.setName(name.getText().toString());
			walletVo.setCustomerDetails(customerDetails);
			HostRequest hostRequest = new HostRequest();
			hostRequest.setAmount(amount);
			walletVo.setHostRequest(hostRequest);
			walletVo.setMerchantRefInvoiceNo(order_ref_number.getText()
					.toString());
			walletVo.setOtp(edtOtp.getText().toString());
			transactionVO.getOrderVO().getBillingDetailVO()
					.setMobile(edtMobileNumber.getText().toString());
			walletVo.setOrderVO(transactionVO.getOrderVO());
			// These ids are the ones stored from the account-details reply; without that step they
			// are whatever transactionVO held before.
			walletVo.setPaymentId(transactionVO.getPaymentId());
			walletVo.setTransactionId(transactionVO.getTransactionId());
			walletVo.setTxnSource(transactionVO.getTxnSource());
			request = ObjectMapperUtil.convertObjectToJSONString(walletVo);
			baseURI = baseUrl + properties
					.getProperty("walletlist.walletsale.freecharge");
		}else if (service.equalsIgnoreCase(GET_WALLETSALE_MRUPEE)) {
			POSWalletVO walletVo = getPOSWalletVo();
			CustomerDetailsVO customerDetails = new CustomerDetailsVO();
			customerDetails.setMobile(edtMobileNumber.getText().toString());
			customerDetails.setName(name.getText().toString());
			walletVo.setCustomerDetails(customerDetails);
			HostRequest hostRequest = new HostRequest();
			hostRequest.setAmount(amount);
			walletVo.setHostRequest(hostRequest);
			walletVo.setMerchantRefInvoiceNo(order_ref_number.getText()
					.toString());
			walletVo.setOtp(edtOtp.getText().toString());
			transactionVO.getOrderVO().getBillingDetailVO()
					.setMobile(edtMobileNumber.getText().toString());
			walletVo.setOrderVO(transactionVO.getOrderVO());
			walletVo.setPaymentId(transactionVO.getPaymentId());
			walletVo.setTransactionId(transactionVO.getTransactionId());
			walletVo.setTxnSource(transactionVO.getTxnSource());
			request = ObjectMapperUtil.convertObjectToJSONString(walletVo);
			baseURI = baseUrl + properties
					.getProperty("walletlist.walletsale.mrupee");
		}else if (service.equalsIgnoreCase(GET_MRUPEE_OTP)) {
			// Besides the number and order, the body carries the mPIN in Base64 as mpinHash; the
			// ids in the reply are kept for this wallet's sale.
			POSWalletVO walletVo = getPOSWalletVo();
			walletVo.setMerchantRefInvoiceNo(order_ref_number.getText()
					.toString());
			CustomerDetailsVO customerDetails = new CustomerDetailsVO();
			customerDetails.setMobile(edtMobileNumber.getText().toString());
			walletVo.setMpinHash(converBase64String(edtMpin.getText()
					.toString()));
			customerDetails.setName(name.getText().toString());
			HostRequest hostRequest = new HostRequest();
			hostRequest.setAmount(amount);
			walletVo.setHostRequest(hostRequest);
			walletVo.setCustomerDetails(customerDetails);
			transactionVO.getOrderVO().getBillingDetailVO()
			.setMobile(edtMobileNumber.getText().toString());
			walletVo.setOrderVO(transactionVO.getOrderVO());
			walletVo.setTxnSource(transactionVO.getTxnSource());
			request = ObjectMapperUtil.convertObjectToJSONString(walletVo);
			baseURI = baseUrl + properties
					.getProperty("walletlist.generateotp.mrupee");
		}
		callVollyService(baseURI, request, service, vodafonFlag);
	}

	/**
	 * Fills the summary from transactionVO. The name row shows only for a non-empty name that is
	 * not the literal "null", the pay label adds the amount formatted by UtilManager, and the
	 * billing mobile fills both the summary and the editable number.
	 */
	private void setValues() {
		if (transactionVO.getOrderVO().getBillingDetailVO().getName() != null
				&& !transactionVO.getOrderVO().getBillingDetailVO().getName()
						.equalsIgnoreCase("null")
				&& !transactionVO.getOrderVO().getBillingDetailVO().getName().isEmpty()) {
			namelayout.setVisibility(View.VISIBLE);
			name.setText(""+ UtilManager.chckStringNull(transactionVO.getOrderVO()
					.getBillingDetailVO().getName()));
		} else {
			namelayout.setVisibility(View.GONE);

		}
		// Double.parseDouble throws on null or non-numeric text, so amount must be set before the
		// view is created.
		pay_but_txt.setText(getString(R.string.choose_mobik_wallet)+ " "+ UtilManager.getRupeeAmount(Double.parseDouble(amount)));
		order_ref_number.setText("" + transactionVO.getMerchantRefInvoiceNo());
		mobilenumber.setText(transactionVO.getOrderVO().getBillingDetailVO()
				.getMobile());
		// No watcher runs for this text, because clickListners adds the TextWatcher after
		// setValues.
		edtMobileNumber.setText(transactionVO.getOrderVO()
				.getBillingDetailVO().getMobile());
	}

	/**
	 * Hides resend and starts the 30-second countdown; MyCountDownTimer shows resend again when it
	 * finishes.
	 */
	private void startCounter() {
		btnResendOtp.setVisibility(View.GONE);
		txtOtpCounter.setVisibility(View.VISIBLE);
		countDownTimer.start();
	}

	/**
	 * Binds the form widgets, registers the spinner listener and hides every panel until a wallet
	 * is chosen.
	 */
	private void uiElements() {
		spnWalletType = (Spinner) rootview.findViewById(R.id.spnWalletType);
		linMobile = (LinearLayout) rootview.findViewById(R.id.linMobile);
		linMobikwik = (LinearLayout) rootview.findViewById(R.id.linMobikwik);
		linMRupay = (LinearLayout) rootview.findViewById(R.id.linMRupay);
		linOtp = (LinearLayout) rootview.findViewById(R.id.linOtp);
		linwalletUserName = (LinearLayout) rootview
				.findViewById(R.id.llmobikusername);
		btnPayNow = (Button) rootview.findViewById(R.id.btnPayNow);
		btnFetchDetails = (Button) rootview.findViewById(R.id.btnFetchDetails);
		btnConfirm = (Button) rootview.findViewById(R.id.btnConfirm);
		btnGenerateOtp = (Button) rootview.findViewById(R.id.btnGenerateOtp);
		btnResendOtp = (Button) rootview.findViewById(R.id.btnResendOtp);
		txtOtp = (TextView) rootview.findViewById(R.id.txtOtp);
		txtOtpCounter = (TextView) rootview.findViewById(R.id.txtOtpCounter);
		txtUserName = (TextView) rootview.findViewById(R.id.txtUserName);
		txtMailId = (TextView) rootview.findViewById(R.id.txtMailId);
		Walletdetails = (TextView) rootview.findViewById(R.id.details);
		edtMobileNumber = (EditText) rootview
				.findViewById(R.id.edtMobileNumber);
		edtOtp = (EditText) rootview.findViewById(R.id.edtOtp);
		edtMpin = (EditText) rootview.findViewById(R.id.edtMpin);
		pay_but_txt = (Button) rootview.findViewById(R.id.pay_but);
		spnWalletType.setOnItemSelectedListener(this);
		hideViews();

	}

	/**
	 * Attaches the button handlers, copies each edit of the mobile field into the summary number,
	 * and hides the keyboard whenever the spinner is touched.
	 */
	public void clickListners() {
		btnFetchDetails.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnGenerateOtp.setOnClickListener(this);
		btnResendOtp.setOnClickListener(this);
		btnPayNow.setOnClickListener(this);
		edtMobileNumber.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable edited){
				// Every edit is copied into the summary number, which the sale success branches
				// read back into the billing details.
				if (edtMobileNumber.getText().length() >= 0){
					mobilenumber.setText(edtMobileNumber.getText().toString());
				}
			}
			public void beforeTextChanged(CharSequence beforetext,        int start, int count, int after){
			}
			public void onTextChanged(CharSequence ontext,        int start, int before, int count){
			}
		});

		spnWalletType.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				try{
					// Returning false passes the touch on to the spinner so it still opens; a
					// failure to hide the keyboard is ignored.
					softKeypad.hideSoftInputFromWindow(edtMobileNumber.getWindowToken(), 0);
				}catch(Exception e){

				}
				return false;
			}
		});
	}


	/**
	 * Routes the response by service key. A ServiceCallException is logged and the screen is left
	 * unchanged; for a sale reply it also says no response from server. A null wallet-list response
	 * does nothing.
	 */
	public void getSuccessData(String response, String serviceType,
			boolean vodafoneCheck) {
		// The list reply replaces WalletList and gets a new adapter; an empty list shows an alert
		// and leaves the spinner as it was. Parse failures are only logged.
		if (serviceType.equalsIgnoreCase(GET_EMI_LIST)) {
			if (response != null) {
				try {
					WalletList = ObjectMapperUtil
							.convertJSONToWalletListPayment(response.getBytes());
					if (WalletList != null && WalletList.size() != 0) {
						WalletList = setAcquirerEmiBanksList(WalletList);
						WalletListAdapter Adapter = new WalletListAdapter(
								getActivity(), R.layout.custom_spinner_emi,
								WalletList);
						spnWalletType.setAdapter(Adapter);
					} else {
						singleAlertDialogBox(getString(R.string.no_acquirer_wallet_found),
								getString(R.string.ok), "error");
					}

				} catch (ServiceCallException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (serviceType.equalsIgnoreCase(GET_ACCOUNT_DETAILS)) {
			POSWalletResponseVO posResponse = new POSWalletResponseVO();
			try {
				posResponse = (POSWalletResponseVO) ObjectMapperUtil
						.convertJSONToObject(response.getBytes(), posResponse);
				// Under the flag the account step itself sends the OTP, so the reply starts the
				// countdown, opens the OTP panel and keeps the reference number; without the flag
				// it only shows the account panel.
				if (vodafoneCheck) {
					countDownTimer.start();
					edtMobileNumber.setEnabled(false);
					txtOtpCounter.setVisibility(View.VISIBLE);
					linOtp.setVisibility(View.VISIBLE);
					btnPayNow.setVisibility(View.VISIBLE);
					btnFetchDetails.setText(getString(R.string.edit_nuumber));
					vodafoneotpreferancenumber = posResponse.getOtpRefNumber();
				} else {
					afterGetDetails(posResponse);
				}
			} catch (ServiceCallException e) {
				e.printStackTrace();
			}
		} else if (serviceType.equalsIgnoreCase(GET_OTP)) {
			// After a resend or confirm, the OTP panel and pay button are shown if hidden and the
			// countdown restarts. The reference is refreshed only under the flag, and a parse
			// failure still reaches startCounter.
			if (vodafoneCheck) {
				POSWalletResponseVO posResponse = new POSWalletResponseVO();
				try {
					posResponse = (POSWalletResponseVO) ObjectMapperUtil
							.convertJSONToObject(response.getBytes(),
									posResponse);
					vodafoneotpreferancenumber = posResponse.getOtpRefNumber();
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
			}
			if (linOtp.getVisibility() == View.GONE) {
				linOtp.setVisibility(View.VISIBLE);
			}
			if (btnPayNow.getVisibility() == View.GONE) {
				btnPayNow.setVisibility(View.VISIBLE);
			}
			startCounter();
		} else if (serviceType.equalsIgnoreCase(GET_WALLETSALE)) {
			// All three sale branches do the same: parse the host reply, copy the summary number
			// into the billing details and open CashReceiptFragment with the reply. A parse
			// failure shows the no-response alert and stays on this screen.
			HostResponse hostResponse = new HostResponse();
			try {
				hostResponse = (HostResponse) ObjectMapperUtil
						.convertJSONToObject(response.getBytes(), hostResponse);
				transactionVO.getOrderVO().getBillingDetailVO()
						.setMobile(mobilenumber.getText().toString());
				moveTOFragment(new CashReceiptFragment(transactionVO,
						transactionVO.getPaymentType(), amount, hostResponse));
			} catch (ServiceCallException e) {
				e.printStackTrace();
				singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
			}
		} else if (serviceType.equalsIgnoreCase(GET_ACCOUNT_DETAILS_FREECHARGE)) {
			try {
				POSWalletResponseVO Response = new POSWalletResponseVO();
				Response = (POSWalletResponseVO) ObjectMapperUtil
				.convertJSONToObject(response.getBytes(), Response);
				// Keeps the ids this reply gives, so the sale request for the same wallet can send
				// them back.
				transactionVO.getOrderVO().setOrderId(Response.getOrderId());
				transactionVO.setPaymentId(Response.getPaymentId());
				transactionVO.setTransactionId(Response.getTransactionId());
				setFReechargeOTPlayout();
			} catch (ServiceCallException e) {
				e.printStackTrace();
			}
		} else if (serviceType.equalsIgnoreCase(GET_WALLETSALE_FREECHARGE)) {
			HostResponse hostResponse = new HostResponse();
			try {
				hostResponse = (HostResponse) ObjectMapperUtil
						.convertJSONToObject(response.getBytes(), hostResponse);
				transactionVO.getOrderVO().getBillingDetailVO()
						.setMobile(mobilenumber.getText().toString());
				moveTOFragment(new CashReceiptFragment(transactionVO,
						transactionVO.getPaymentType(), amount, hostResponse));
			} catch (ServiceCallException e) {
				e.printStackTrace();
				singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
			}
		}
		else if (serviceType.equalsIgnoreCase(GET_WALLETSALE_MRUPEE)) {
			HostResponse hostResponse = new HostResponse();
			try {
				hostResponse = (HostResponse) ObjectMapperUtil
						.convertJSONToObject(response.getBytes(), hostResponse);
				transactionVO.getOrderVO().getBillingDetailVO()
						.setMobile(mobilenumber.getText().toString());
				moveTOFragment(new CashReceiptFragment(transactionVO,
						transactionVO.getPaymentType(), amount, hostResponse));
			} catch (ServiceCallException e) {
				e.printStackTrace();
				singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
			}
		}else if (serviceType.equalsIgnoreCase(GET_MRUPEE_OTP)) {
			// The OTP panel opens and the counter starts before parsing, so the screen moves on
			// even if the reply cannot be read. The generate button is hidden, and the number and
			// mPIN stay locked until the fetch button is pressed again.
			linOtp.setVisibility(View.VISIBLE);
			btnPayNow.setVisibility(View.VISIBLE);
			btnGenerateOtp.setVisibility(View.GONE);
			edtMobileNumber.setEnabled(false);
			edtMpin.setEnabled(false);
			startCounter();
			POSWalletResponseVO Response = new POSWalletResponseVO();
			try {
				Response = (POSWalletResponseVO) ObjectMapperUtil
						.convertJSONToObject(response.getBytes(), Response);
				transactionVO.getOrderVO().setOrderId(Response.getOrderId());
				transactionVO.setPaymentId(Response.getPaymentId());
				transactionVO.setTransactionId(Response.getTransactionId());
			} catch (ServiceCallException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// All five buttons share this handler, told apart by view id.
		switch (view.getId()) {
		case R.id.btnPayNow:
			callPayService(wallettype);
			break;
		case R.id.btnFetchDetails:
			// The label is reset to the generic OTP text first, and only the first wallet branch
			// replaces it.
			txtOtp.setText(getString(R.string.otp));
			if (wallettype.equalsIgnoreCase("FREECHARGE")) {

				txtOtp.setText(getString(R.string.freecharge_otp));
				// The button label is the mode: when it shows the edit text, pressing it resets
				// this wallet's views to fetch mode; otherwise it runs the account-details step.
				if (btnFetchDetails.getText().toString()
						.equalsIgnoreCase(getString(R.string.edit_nuumber))) {
					edtOtp.setError(null);
					resetFrechargeVodafonViews();
				} else {
					callDetailSservice(wallettype);
				}
			}
			else if (wallettype.equalsIgnoreCase("MOBIKWIK")) {
				if (btnFetchDetails.getText().toString()
						.equalsIgnoreCase(getString(R.string.edit_nuumber))) {
					edtOtp.setError(null);
					resetOxigenAndMob();
				} else {
					callDetailSservice(wallettype);
				}
			}
			else if (wallettype.equalsIgnoreCase("Oxigen wallet")) {
				if (btnFetchDetails.getText().toString()
						.equalsIgnoreCase(getString(R.string.edit_nuumber))) {
					edtOtp.setError(null);
					resetOxigenAndMob();
				} else {
					callDetailSservice(wallettype);
				}
			}else if (wallettype.equalsIgnoreCase("MRUPEE")) {
				// For this wallet the button calls no service: it reopens the mPIN panel and
				// generate button, clears codes and errors, stops the countdown and keeps the edit
				// label.
				linMRupay.setVisibility(View.VISIBLE);
				btnGenerateOtp.setVisibility(View.VISIBLE);
				this.edtMobileNumber.setEnabled(true);
				edtMpin.setEnabled(true);
				edtOtp.setText("");
				edtMpin.setText("");
				edtMpin.setError(null);
				edtOtp.setError(null);
				txtOtpCounter.setVisibility(View.GONE);
				btnResendOtp.setVisibility(View.GONE);
				countDownTimer.cancel();
				btnPayNow.setVisibility(View.GONE);
				linOtp.setVisibility(View.GONE);
				this.edtMobileNumber.setFocusable(true);
				this.edtMobileNumber.requestFocus();
				if(!this.edtMobileNumber.getText().toString().isEmpty()){
					this.edtMobileNumber.setSelection(this.edtMobileNumber.getText().toString().length());
				}
				btnFetchDetails.setText(getString(R.string.edit_nuumber));
			}
			else if (wallettype.equalsIgnoreCase("Vodafone mPesa")) {

				if (btnFetchDetails.getText().toString()
						.equalsIgnoreCase(getString(R.string.edit_nuumber))) {
					edtOtp.setError(null);
					resetFrechargeVodafonViews();
				} else {
					callDetailSservice(wallettype);
				}
			}
			break;
		case R.id.btnConfirm:
			if (!NetworkStatus
					.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			} else {
				// Sends an OTP request with the flag off, whichever wallet is selected.
				setUrlRequestBody(GET_OTP, null, false);
			}
			break;
		case R.id.btnGenerateOtp:
			// Checks run in order: number empty, number format, mPIN empty, mPIN shorter than 4.
			// Each failure focuses the field and re-enables it; an mPIN of "123" fails the length
			// check with the invalid-OTP text.
			if (this.edtMobileNumber.getText().toString().isEmpty()) {
				this.edtMobileNumber.setError(getString(R.string.enter_mno));
				this.edtMobileNumber.requestFocus();
				this.edtMobileNumber.setEnabled(true);
			} else if (!UtilManager.isValidMobileNo(this.edtMobileNumber.getText()
					.toString())) {
				this.edtMobileNumber.setError(getString(R.string.enter_validMobile_mruppe));
				this.edtMobileNumber.requestFocus();
				this.edtMobileNumber.setEnabled(true);
			} else if (edtMpin.getText().toString().isEmpty()) {
				edtMpin.setError(getString(R.string.plz_mrupee_enter_mpin));
				edtMpin.requestFocus();
				edtMpin.setEnabled(true);
			} else if (edtMpin.getText().toString().length()<4) {
				edtMpin.setError(getString(R.string.mobik_validotp));
				edtMpin.requestFocus();
				edtMpin.setEnabled(true);
			}
			else{
				// The number is locked before the connectivity check, so it stays locked if the
				// device is offline.
				this.edtMobileNumber.setEnabled(false);
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
							getString(R.string.ok), "networkenable");
				} else {
					setUrlRequestBody(GET_MRUPEE_OTP, null, false);
				}
			}
			break;
		case R.id.btnResendOtp:
			callResendOtpService(wallettype);
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: saved fields are restored before setValues reads them, the view lookups
		// run before any writes, and setVolleyProperties creates the dialog and base URL before
		// onResume makes the first request.
		rootview = inflater.inflate(R.layout.wallet_transaction, container,
				false);
		getSavedInstanceStateData(savedInstanceState);
		setHeader();
		loadUiElements();
		uiElements();
		setValues();
		clickListners();
		setVolleyProperties();
		return rootview;
	}

	/**
	 * Cancels the timer and queued requests, stops the request queue and dismisses the progress
	 * dialog, so that late callbacks do not touch views that are gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
		if(mRequestQueue!=null){
			mRequestQueue.cancelAll(INDIVIDUAL);
			mRequestQueue.stop();
			// Cleared so callVollyService builds a new queue if the view is created again.
			mRequestQueue = null;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		// Gateway id and name are read from WalletList at the same position; position 0 is the
		// placeholder row.
		this.position = position;
		selectedwalletname = (POSWalletVO) parent.getItemAtPosition(position);
		selectecwalletacqprocid = WalletList.get(position).getWalletGatewayId();
		walletname = WalletList.get(position).getWalletName();
		setItemSelectedData(this.position, selectedwalletname);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * The timer is created and the wallet list is requested only while WalletList is null. Once a
	 * list has loaded, later resumes do not fetch it again; a view re-created since then (back
	 * from the back stack) gets the loaded list on its new spinner. The drawer is locked again on
	 * every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		if (WalletList == null) {
			countDownTimer = new MyCountDownTimer(startTime, interval);
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			} else {
				setUrlRequestBody(GET_EMI_LIST, null, false);
			}
		} else if (spnWalletType.getAdapter() == null) {
			spnWalletType.setAdapter(new WalletListAdapter(getActivity(),
					R.layout.custom_spinner_emi, WalletList));
		}
	}

	// invoked when the fragment may be temporarily destroyed, save the instance
	// state here
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("amount", amount);
		outState.putString("wallet", wallet);
		outState.putSerializable("transactionVO", transactionVO);
		outState.putString("prefromScreen", prefromScreen);
		// call superclass to save any view hierarchy
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		// always call the superclass first
		super.onViewStateRestored(savedInstanceState);
	}

	/**
	 * Inner class so it can reach the counter text and resend button of the current view. onTick
	 * shows whole seconds left, so 29600 ms shows "29 Sec"; onFinish swaps the counter for the
	 * resend button.
	 */
	public class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			txtOtpCounter.setVisibility(View.GONE);
			btnResendOtp.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			txtOtpCounter.setText(millisUntilFinished / 1000 + " Sec");
		}

	}

	/**
	 * Replaces every input filter on the OTP field with one length limit, so earlier filters are
	 * dropped; with a limit of 6, a seventh typed character is not accepted.
	 */
	public void setEditTextMaxLength(int length) {
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(length);
		edtOtp.setFilters(filterArray);
	}

	/**
	 * Creates the progress dialog, the preference helper, the host.properties values and the base
	 * URL. On an IOException the trace is logged and the remaining assignments in the try block
	 * are skipped.
	 */
	public void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			PropertyManager propertyManager = new PropertyManager(getActivity());
			properties = propertyManager
					.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a modal one-button dialog that back and outside touches cannot dismiss. functionality
	 * decides what closing does: "networkenable" opens the system settings screen, and any other
	 * value only dismisses.
	 */
	public void singleAlertDialogBox(String ErrorMessage, String button,
			final String functionality) {
		// This local dialog hides the progress dialog field inside this method.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button close = (Button) dialog.findViewById(R.id.close);
		TextView text = (TextView) dialog.findViewById(R.id.msg);
		text.setText(ErrorMessage);
		close.setText(button);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (!functionality.equalsIgnoreCase("error")
						&& functionality.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}
			}
		});

	}
}
