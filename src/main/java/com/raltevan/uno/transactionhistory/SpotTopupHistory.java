/*
 * Shows the signed-in user's wallet transaction history in a sticky-header list with a live text
 * filter, and updates the host screen's wallet balance label. onCreateView first builds the
 * progress dialog, preferences, host properties and base URL, then binds the views and, if online,
 * sends the history request. The history reply queues a balance request before its own body is
 * parsed. Both requests go through one Volley path, and the request type string travels into the
 * callbacks to choose how each reply is parsed. While shown, the fragment drives static header
 * views on MainscreenFragmentActivity, locking the drawer and showing a back button.
 */
package com.raltevan.uno.transactionhistory;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.uno.adapter.SpotTopupHistoryListAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.spot.trasaction.activities.PaymentModeVAS;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.ServicesTransactionVO;
import com.raltevan.uno.wallet.vo.WalletTransactionVO;
import com.raltevan.uno.wallet.vo.WalletVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response;

public class SpotTopupHistory extends Fragment implements ServiceConstants, PaymentTransactionConstants, View.OnClickListener, StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener, StickyListHeadersListView.OnStickyHeaderChangedListener {

	public LinearLayout linEmpty;
	public RelativeLayout searchLinearLayout;
	public EditText search;
	public ImageView clear, searchicon;
	public RelativeLayout relMain;
	public StickyListHeadersListView listview;
	public SharedPreferenceDataUtil prefs;
	public String baseUrl;
	/**
	 * Request type tags: setUrlRequestBody and getSuccessData compare them case-insensitively to
	 * pick the service path and the parser.
	 */
	public String WALLETHISTORY = "WALLETHISTORY";
	public static final String WALLET_BALANCE = "walletBalance";
	public Properties properties;
	public TransparentProgressDialog dialog;
	public SpotTopupHistoryListAdapter spotTopupHistoryListAdapter;
	public ArrayList<WalletTransactionVO> listOfServicesTransaction = new ArrayList<WalletTransactionVO>();
	public static final String SERVICE_TRANSACTION_VO = "TransactionVo";
	/**
	 * When false, the offset callback leaves the header's opacity unchanged.
	 */
	public boolean fadeHeader = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.spot_usage_history_list, container, false);

		RelativeLayout daterl = (RelativeLayout) view.findViewById(R.id.daterl);

		daterl.setVisibility(View.GONE);

		// Must run before loadUiElements, which may send the history request at once and needs the
		// dialog, prefs, properties and baseUrl set here.
		setVolleyProperties();
		loadUiElements(view);
		setListners();
		setHeaderData();

		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	private void loadUiElements(View v) {
		this.searchLinearLayout = (RelativeLayout) v.findViewById(R.id.searchLinearLayout);
		this.linEmpty = (LinearLayout) v.findViewById(R.id.linEmpty);
		this.search = (EditText) v.findViewById(R.id.search);
		this.clear = (ImageView) v.findViewById(R.id.clear);
		this.searchicon = (ImageView) v.findViewById(R.id.search_icon);
		this.relMain = (RelativeLayout) v.findViewById(R.id.relMain);
		this.listview = (StickyListHeadersListView) v.findViewById(R.id.list_main);
		this.listview.setOnHeaderClickListener(this);
		this.listview.setOnStickyHeaderChangedListener(this);
		this.listview.setOnStickyHeaderOffsetChangedListener(this);
		this.listview.setDrawingListUnderStickyHeader(true);
		this.listview.setAreHeadersSticky(true);
		this.listview.setStickyHeaderTopOffset(0);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setMargins(10, 10, 10, 10);
		this.listview.setLayoutParams(layout);

		// Each keystroke asks the adapter for the matching subset. A non-empty result shows the
		// list; otherwise the empty view is shown and the search bar stays visible so the query
		// can be edited.
		this.search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {

					String str = s.toString();
					ArrayList<WalletTransactionVO> result = new ArrayList<WalletTransactionVO>();
					result = spotTopupHistoryListAdapter.getFilter(str);

					if (result != null && !result.isEmpty()) {
						setListVisibility();
					} else {
						setNoDataVisibility("filter");
					}
				} catch (NullPointerException se) {
					se.printStackTrace();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// When offline, no request is sent and the dialog's button opens the system settings
		// instead.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		} else {
			setUrlRequestBody(WALLETHISTORY);
		}
	}

	private void setListners() {
		this.clear.setOnClickListener(this);
		this.relMain.setOnClickListener(this);

	}

	private void setNoDataVisibility(String are) {
		// Only the filter case keeps the search bar visible. An empty server list hides it because
		// there is nothing to search.
		if (are.equals("filter")) {

			searchLinearLayout.setVisibility(View.VISIBLE);

		} else {
			searchLinearLayout.setVisibility(View.GONE);

		}

		this.listview.setVisibility(View.GONE);
		this.linEmpty.setVisibility(View.VISIBLE);

	}

	private void setListVisibility() {
		this.listview.setVisibility(View.VISIBLE);

		searchLinearLayout.setVisibility(View.VISIBLE);

		this.linEmpty.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.clear:
			this.clear.setVisibility(View.GONE);
			this.searchicon.setVisibility(View.VISIBLE);
			// Clearing the text fires the TextWatcher, which runs the filter again with an empty
			// string.
			this.search.setText("");

			break;

		default:
			break;
		}
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offsetFromTop) {
		if (fadeHeader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Alpha falls linearly with the offset as a fraction of the header height: a height of
			// 40 and an offset of 10 give 1 - 10/40 = 0.75. The float cast keeps the integer
			// division from truncating to 0.
			header.setAlpha(1 - (float) offsetFromTop / header.getMeasuredHeight());
		}

	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
		// Resets opacity whenever a different header becomes sticky, undoing any fade the offset
		// callback applied.
		header.setAlpha(1);

	}

	private void setUrlRequestBody(String requestType) {
		// The progress dialog is dismissed in callVollyService's listeners: in onResponse after
		// the reply is handled, or in onErrorResponse before the alert.
		this.dialog.show();
		String requestBody = null;
		String url = null;

		if (requestType.equalsIgnoreCase(WALLETHISTORY)) {
			// Both branches build the same BaseVO from stored session values and differ only in
			// the service path property. The token and merchant id are read under keys formed from
			// the user id plus the suffix "token" or "merchantId".
			BaseVO baseVO = new BaseVO();
			baseVO.setUserId(this.prefs.getUserIdByEmailOrMobileNo(this.prefs.getCurrentUserLoginId()));
			baseVO.setToken(this.prefs.getToken(this.prefs.getUserIdByEmailOrMobileNo(this.prefs.getCurrentUserLoginId()) + "token"));
			baseVO.setAppId(this.prefs.getAppID());
			baseVO.setDeviceId(this.prefs.getDeviceID());
			baseVO.setSessionID(this.prefs.getSessionID());
			baseVO.setMerchantId(this.prefs.getMerchantId(this.prefs.getUserIdByEmailOrMobileNo(this.prefs.getCurrentUserLoginId()) + "merchantId"));

			requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			url = this.baseUrl + this.properties.getProperty("walletHistory.servicePath");
		} else if (requestType.equalsIgnoreCase(WALLET_BALANCE)) {

			BaseVO baseVO = new BaseVO();
			baseVO.setUserId(this.prefs.getUserIdByEmailOrMobileNo(this.prefs.getCurrentUserLoginId()));
			baseVO.setToken(this.prefs.getToken(this.prefs.getUserIdByEmailOrMobileNo(this.prefs.getCurrentUserLoginId()) + "token"));
			baseVO.setAppId(this.prefs.getAppID());
			baseVO.setDeviceId(this.prefs.getDeviceID());
			baseVO.setSessionID(this.prefs.getSessionID());
			baseVO.setMerchantId(this.prefs.getMerchantId(this.prefs.getUserIdByEmailOrMobileNo(this.prefs.getCurrentUserLoginId()) + "merchantId"));

			requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			url = this.baseUrl + this.properties.getProperty("merchant.WalletBalance.ServicePath");

		}
		callVollyService(url, requestBody, requestType);
	}

	private void callVollyService(String url, String requestBody, final String requestType) {

		GenericServiceRequest stringRequest = new GenericServiceRequest(url, requestBody, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// A reply can arrive after the fragment is detached. isAdded guards the
				// getActivity and getString calls made while handling it.
				if (isAdded()) {
					try {
						getSuccessData(response, requestType);
						dialog.dismiss();
					} catch (ServiceCallException e) {
						e.printStackTrace();
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (isAdded()) {
					dialog.dismiss();
					// If Volley gives no message, a localized no-response text is shown. Either
					// way the "error" tag makes the OK button pop this screen off the back stack.
					if (error.getMessage() == null) {
						singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");

					} else {
						singleAlertDialogBox(error.getMessage(), "ok", "error");

					}
				}
			}
		});
		VolleyRequest.newRequestQueue(getActivity()).add(stringRequest);
	}

	public void getSuccessData(String resultData, String REQUESTTYPE) throws ServiceCallException {
		// A null or empty body counts as no response and ends in the same back-navigating alert as
		// a network error.
		if (resultData != null && !resultData.isEmpty()) {

			if (REQUESTTYPE.equalsIgnoreCase(WALLETHISTORY)) {

				// The balance request is queued before the history body is parsed, so the balance
				// label is updated whether or not the history parses.
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
				} else {
					setUrlRequestBody(WALLET_BALANCE);
				}
				WalletVO walletVO = new WalletVO();
				try {
					// If parsing throws, walletVO stays the empty instance created just above.
					walletVO = (WalletVO) ObjectMapperUtil.convertJSONToObject(resultData.getBytes(), walletVO);
				} catch (ServiceCallException e) {

					e.printStackTrace();
				}

				// A reply without a history list leaves the screen as it was. An empty list
				// switches to the empty view with the search bar hidden.
				if (walletVO != null && walletVO.getWalletHistory()!=null) {
					listOfServicesTransaction = walletVO.getWalletHistory();
					if (listOfServicesTransaction != null && listOfServicesTransaction.size() > 0) {
						setListVisibility();
						// A new adapter is built for each history reply, and the search
						// TextWatcher filters through this adapter.
						spotTopupHistoryListAdapter = new SpotTopupHistoryListAdapter(getActivity(), listOfServicesTransaction);
						listview.setAdapter(spotTopupHistoryListAdapter);
					} else {
						setNoDataVisibility("");
					}
				}

			}

			else if (REQUESTTYPE.equalsIgnoreCase(WALLET_BALANCE)) {
				WalletVO walletVO = new WalletVO();
				try {
					walletVO = (WalletVO) ObjectMapperUtil.convertJSONToObject(resultData.getBytes(), walletVO);
				} catch (ServiceCallException e) {

					e.printStackTrace();
				}

				if (walletVO != null) {
					// Writes the formatted amount into the host activity's shared balance label,
					// which setHeaderData made visible.
					MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager.getRupeeAmount(walletVO.getWalletAmount()));

				}

			}

		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		}
	}

	/**
	 * If reading host.properties or the host URL throws, the exception is printed and properties
	 * and baseUrl keep their previous values, which are null on first creation.
	 */
	public void setVolleyProperties() {
		this.dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		this.prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			this.properties = new PropertyManager(getActivity()).getProperties("host.properties");
			this.baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Builds both extras from the arguments and starts PaymentModeVAS. The transaction VO goes
	 * under SERVICE_TRANSACTION_VO and the customer VO under "customerVo".
	 */
	public void payConnect(String payType, double amount, String serviceName, long operatorCode, long operatorShortCode, String number, String customerId) throws NumberFormatException {

		Intent intent = new Intent(getActivity(), PaymentModeVAS.class);
		intent.putExtra("customerVo", customerInfo(payType));
		intent.putExtra(SERVICE_TRANSACTION_VO, setTransactionData(payType, amount, operatorCode, serviceName, operatorShortCode, number, customerId));
		startActivity(intent);
	}

	private ServicesTransactionVO setTransactionData(String number, double amount, long operatorCode, String serviceName, long operatorShortCode, String custNumber, String customerID) throws NumberFormatException {
		ServicesTransactionVO servicesTransactionVO = new ServicesTransactionVO();
		servicesTransactionVO.setAmount(amount);
		servicesTransactionVO.setCustomerId(operatorCode);
		servicesTransactionVO.setTransactionId(serviceName);
		servicesTransactionVO.setMobileNumber(number);
		servicesTransactionVO.setOperatorId(operatorShortCode);
		servicesTransactionVO.setAccountNumber(custNumber);
		servicesTransactionVO.setLandline(customerID);

		return servicesTransactionVO;
	}

	private CustomerDetailsVO customerInfo(String type) {

		// Stores the value as the customer mobile number and commits it to preferences, then
		// returns a VO that carries the same value.
		SharedPreferenceDataUtil customerDetails = new SharedPreferenceDataUtil(getActivity());

		customerDetails.setCustomerMobileNo(type);
		customerDetails.commit();

		CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();

		customerDetailsVO.setMobile(type);

		return customerDetailsVO;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Puts the host header back in its other state: drawer icon hidden, back button shown,
		// balance label hidden again.
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		// Reapplies the closed drawer lock on every resume, because TransactionHistoryFragment
		// unlocks the drawer when it is shown.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	private void setHeaderData() {
		// Switches the shared host header into back-button mode for this screen. The back button's
		// click listener is replaced by backButtonFn.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);

		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.wallet_summary);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.VISIBLE);

	}

	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Returns to the screen beneath this one on the back stack.
			getFragmentManager().popBackStack();
		}
	};

	/**
	 * Shows a one-button dialog that cannot be cancelled. After dismissing, the arg tag picks the
	 * button's action: "networkenable" opens system settings, "error" pops this screen, and any
	 * other value only closes the dialog.
	 */
	public void singleAlertDialogBox(String msg, String buttonTxt, final String arg) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button btn = (Button) dialog.findViewById(R.id.close);
		TextView textMsg = (TextView) dialog.findViewById(R.id.msg);
		textMsg.setText(msg);
		btn.setText(buttonTxt);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (arg.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
					startActivity(intent);
				} else if (arg.equalsIgnoreCase("error")) {
					getFragmentManager().popBackStack();
				}

			}
		});
	}

}
