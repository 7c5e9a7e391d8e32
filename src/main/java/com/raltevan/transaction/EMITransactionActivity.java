/*
 * Shows the EMI screen for a payment: it loads the acquirer banks that offer EMI into a spinner,
 * then, when a bank is picked and the amount meets that bank's minimum, loads that bank's tenure
 * plans into a list whose click opens the payment fragment. onResume starts the bank request and
 * onItemSelected starts the plan request. Both go through setVolleyProperties, setUrlRequestBody
 * and callVollyService, and each answer comes back to getSuccessData. setVolleyProperties must run
 * before setUrlRequestBody, because it creates the progress dialog, preferences, properties and
 * base URL that request building reads. Server errors and empty answers show a one-button alert
 * that pops this fragment, while a missing connection shows one that opens device settings.
 */
package com.raltevan.transaction;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.uno.adapter.AcquirerBanksListAdapter;
import com.raltevan.uno.adapter.EmiListAdapter;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

@SuppressLint("ValidFragment")
public class EMITransactionActivity extends Fragment implements OnItemSelectedListener, PaymentTransactionConstants, ServiceConstants {
	public String amount, emi, prefromScreen;
	public TransactionVO transactionVO = new TransactionVO();
	/**
	 * After a successful bank fetch, acquirerBanksList holds the "Select Bank" placeholder at
	 * index 0 followed by the banks. tenureList holds the plans of the bank picked last, or null
	 * when parsing failed.
	 */
	public ArrayList<AcquirerEmiDetailsVO> acquirerBanksList, tenureList;
	public TextView name, mobilenumber, txtBankMinimum;
	public EditText order_ref_number;
	public Button pay_but;
	public String GET_EMI_LIST = "getemilist";
	public LinearLayout name_layout;
	public SharedPreferenceDataUtil prefs;
	public String baseUrl;
	public View rootview;
	/**
	 * Set once a bank list has reached the spinner; onResume then rebuilds the spinner from
	 * acquirerBanksList instead of calling the service again.
	 */
	public boolean serviceFlag;
	public TransparentProgressDialog dialog;
	public Properties properties;
	public Spinner EmispinnerSelectProvider;
	public ListView emilist;
	public String paymentType;
	public RequestQueue mRequestQueue;

	@SuppressLint("ValidFragment")
	public EMITransactionActivity(String payAmt, String orderRefNumber,
			TransactionVO transactionVO, String prefromScreen) {
		// The second argument is kept in emi. All four values are saved in onSaveInstanceState and
		// read back in onCreateView, so a fragment recreated through the no-argument constructor
		// gets them back.
		this.amount = payAmt;
		this.emi = orderRefNumber;
		this.transactionVO = transactionVO;
		this.prefromScreen = prefromScreen;

	}

	public EMITransactionActivity() {

	}

	/**
	 * Runs on a tap on a tenure plan. prefs is already set here, because setUrlRequestBody
	 * assigned it before the plan list was filled.
	 */
	public OnItemClickListener emailListListner = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view,
				int position, long id) {
			AcquirerEmiDetailsVO emiVO = (AcquirerEmiDetailsVO) adapter.getItemAtPosition(position);
			prefs.setShowBTDailog(true);
			prefs.commit();
			// The tapped plan object goes to PaymentTransactionFragment together with the amount,
			// the payment type and the "EMI" label. The move is added to the back stack, so Back
			// returns to this screen.
			moveTOFragment(new PaymentTransactionFragment( amount, null, paymentType, "EMI", emiVO, "directPaymentActivity", transactionVO), true);
		}

	};
	public OnClickListener backButtonFn = new OnClickListener() {

		@Override
		public void onClick(View v) {
			backfunction();
		}
	};

	/**
	 * Popping the back stack removes this screen; alerts with the "error" action use this too.
	 */
	private void backfunction() {
		getFragmentManager().popBackStack();
	}

	/**
	 * On success the response is handled before the progress dialog is dismissed. On failure the
	 * dialog is dismissed first, then an "error" alert is shown, whose button pops this fragment.
	 * A null or empty error message falls back to the no-response text. An answer that arrives
	 * after the fragment is removed only dismisses the dialog.
	 */
	private void callVollyService(String baseUrl2, String urlParameters,
			final String serviceType, final boolean tennureFlag) {
		GenericServiceRequest loginServiceRequest = new GenericServiceRequest<String>(
				baseUrl2, urlParameters, new Response.Listener<String>() {

					@Override
					public void onResponse(String customerResponse) {
						// isAdded guards getString, getActivity and the alerts, which need an
						// attached fragment.
						if (isAdded()) {
							getSuccessData(customerResponse, serviceType, tennureFlag);
						}

						dialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						dialog.dismiss();
						if (isAdded()) {
							if (volleyError.getMessage() != null && !volleyError.getMessage().isEmpty()) {
								singleAlertDialogBox(volleyError.getMessage(),
										"ok", "error");
							} else
								singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
						}
					}
				});
		// One queue is created on the first call and reused; onDestroy stops it.
		if (mRequestQueue == null) {
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		}
		mRequestQueue.add(loginServiceRequest);

	}

	/**
	 * Replaces the shared frame_container content with the given fragment and records it under
	 * "EmITrasaction" on the back stack.
	 */
	private void moveTOFragment(Fragment mFragment, boolean toChildFragment) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
				R.anim.push_right_in, R.anim.push_right_out);
		ft.replace(R.id.frame_container, mFragment, "merchantdetails");
		ft.addToBackStack("EmITrasaction");

		ft.commit();
	}

	// Puts a "Select Bank" placeholder entry in front of the banks
	private ArrayList<AcquirerEmiDetailsVO> setAcquirerEmiBanksList(
			ArrayList<AcquirerEmiDetailsVO> bankslist) {
		// The result is a new list, for example [A, B] becomes ["Select Bank", A, B], so spinner
		// position 1 is bank A.
		ArrayList<AcquirerEmiDetailsVO> mList = new ArrayList<AcquirerEmiDetailsVO>();
		if (mList.size() == 0) {
			AcquirerEmiDetailsVO emiVO = new AcquirerEmiDetailsVO();
			emiVO.setAcquirerName("Select Bank");
			mList.add(emiVO);
			mList.addAll(bankslist);
		}
		return mList;
	}

	private void setUrlRequestBody(String serviceType, AcquirerEmiDetailsVO emiVO,
			boolean tennureFlag) {
		// dialog comes from setVolleyProperties; it is dismissed in either callback of
		// callVollyService.
		dialog.show();
		String requestBody = null, serviceURl = null;
		if (serviceType.equalsIgnoreCase(GET_EMI_LIST)) {
			prefs = new SharedPreferenceDataUtil(getActivity());
			if (tennureFlag) {
				// The spinner's own item object is filled in with the amount and credentials and
				// then serialized, so amount must parse as a double. The token and merchant id are
				// looked up under the user id with "token" or "merchantId" appended.
				emiVO.setTransactionAmount(Double.parseDouble(amount));
				emiVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
						.getCurrentUserLoginId()));
				emiVO.setToken(prefs.getToken(prefs
						.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
						+ "token"));
				emiVO.setAppId(prefs.getAppID());
				emiVO.setDeviceId(prefs.getDeviceID());
				emiVO.setSessionID(prefs.getSessionID());
				emiVO.setMerchantId(prefs.getMerchantId(prefs
						.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
						+ "merchantId"));
				emiVO.setTxnSource(transactionVO.getTxnSource());

				requestBody = ObjectMapperUtil.convertObjectToJSONString(emiVO);
				serviceURl = baseUrl
						+ properties.getProperty("acquirerEmiDetails.servicePath");

			} else {
				// The bank-list request carries the same credentials as the plan request, but no
				// amount, and it goes to the acquirerBanks path rather than acquirerEmiDetails.
				BaseVO emiVO1 = new BaseVO();
				emiVO1.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
						.getCurrentUserLoginId()));
				emiVO1.setToken(prefs.getToken(prefs
						.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
						+ "token"));
				emiVO1.setAppId(prefs.getAppID());
				emiVO1.setDeviceId(prefs.getDeviceID());
				emiVO1.setSessionID(prefs.getSessionID());
				emiVO1.setMerchantId(prefs.getMerchantId(prefs
						.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
						+ "merchantId"));
				emiVO1.setTxnSource(transactionVO.getTxnSource());

				requestBody = ObjectMapperUtil.convertObjectToJSONString(emiVO1);
				serviceURl = baseUrl
						+ properties.getProperty("acquirerBanks.servicePath");

			}

		}
		// For a serviceType other than GET_EMI_LIST, both URL and body stay null when they are
		// passed on.
		callVollyService(serviceURl, requestBody, serviceType, tennureFlag);
	}

	/**
	 * Parses the response into tenureList or acquirerBanksList, depending on tennureFlag. If
	 * parsing throws, the exception is only printed; tenureList is cleared, so that the previous
	 * bank's plans are not shown again, while acquirerBanksList keeps its earlier value. A null,
	 * empty or list-less response shows an "error" alert, which leaves the screen.
	 */
	public void getSuccessData(String successResponse, String serviceType,
			boolean tennureFlag) {
		if (serviceType.equalsIgnoreCase(GET_EMI_LIST)) {
			if (successResponse != null && !successResponse.isEmpty()) {
				if (tennureFlag) {
					try {

						tenureList = ObjectMapperUtil
								.convertJSONToBankListPayment(successResponse
										.getBytes());
					} catch (ServiceCallException e1) {
						e1.printStackTrace();
						tenureList = null;
					}
				

					if (tenureList != null && tenureList.size() != 0) {
						// The plan section ll_emi is made visible only here; onItemSelected hides
						// it again for the placeholder or for an amount under the bank minimum.
						LinearLayout layout = (LinearLayout) rootview
								.findViewById(R.id.ll_emi);
						layout.setVisibility(View.VISIBLE);
						emilist = (ListView) rootview
								.findViewById(R.id.emi_listplans);
						EmiListAdapter adapter = new EmiListAdapter(
								getActivity(), R.layout.emi_options, tenureList);
						emilist.setAdapter(adapter);
						emilist.setOnItemClickListener(emailListListner);
					} else
						singleAlertDialogBox(getString(R.string.no_emi_found),	getString(R.string.ok), "error");
				} else {
					try {
						acquirerBanksList = ObjectMapperUtil.convertJSONToBankListPayment( successResponse.getBytes());
					} catch (ServiceCallException e) {
						e.printStackTrace();
					}
				
					if (acquirerBanksList != null	&& acquirerBanksList.size() != 0) {
						// Replacing the field with the placeholder-led list keeps spinner
						// positions equal to acquirerBanksList indexes, which onItemSelected
						// relies on.
						acquirerBanksList = setAcquirerEmiBanksList( acquirerBanksList);
						AcquirerBanksListAdapter adapter = new AcquirerBanksListAdapter(getActivity(), R.layout.custom_spinner_emi, acquirerBanksList);
						serviceFlag = true;
						EmispinnerSelectProvider.setAdapter(adapter);
					} else
						singleAlertDialogBox(getString(R.string.no_acquirer_emi_found), getString(R.string.ok), "error");
				}
			} else
				singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fields are restored from savedInstanceState before use, because a system-recreated
		// fragment comes through the empty constructor.
		rootview = inflater.inflate(R.layout.emi, container, false);
		if (savedInstanceState != null) {
			amount = savedInstanceState.getString("amount");
			emi = savedInstanceState.getString("emi");
			transactionVO = (TransactionVO) savedInstanceState.getSerializable("transactionVO");
			prefromScreen = savedInstanceState.getString("prefromScreen");
		}
		// The header widgets are static fields of the main activity: this screen locks the drawer
		// closed, hides the drawer icon and points the header back button at backButtonFn.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton
				.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle
				.setText(getString(R.string.emi));

		txtBankMinimum = (TextView)rootview.findViewById(R.id.txtBankMinimum);
		order_ref_number = (EditText) rootview
				.findViewById(R.id.order_ref_number);
		mobilenumber = (TextView) rootview.findViewById(R.id.mobile_number);
		name = (TextView) rootview.findViewById(R.id.name);
		pay_but = (Button) rootview.findViewById(R.id.pay_but);
		name_layout = (LinearLayout) rootview.findViewById(R.id.name_layout);
		// transactionVO must carry an order with billing details, since these chained getters run
		// unguarded.
		mobilenumber.setText(transactionVO.getOrderVO().getBillingDetailVO().getMobile());
		name.setText("" + UtilManager.chckStringNull(transactionVO.getOrderVO().getBillingDetailVO().getName()));
		// The name row is hidden when the resulting name text is empty.
		if (name.getText().toString().isEmpty()) {
			name_layout.setVisibility(View.GONE);
		}
		// Example: an amount of "1500" is parsed to 1500.0 and formatted by
		// UtilManager.getRupeeAmount after the tenure prompt.
		pay_but.setText(getString(R.string.choose_tenure_amount_to_pay) + " "	+ UtilManager.getRupeeAmount(Double.parseDouble(amount)));
		order_ref_number.setText("" + transactionVO.getMerchantRefInvoiceNo());
		EmispinnerSelectProvider = (Spinner) rootview.findViewById(R.id.emi_banks_spinner);
		EmispinnerSelectProvider.setOnItemSelectedListener(this);
		return rootview;

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long arg3) {
		AcquirerEmiDetailsVO emiVO = (AcquirerEmiDetailsVO) parent.getItemAtPosition(position);
		// A zero acquirer id takes the else branch, which hides both the minimum note and the plan
		// section.
		if(emiVO.getAcquirerId()!=0)
		{
			// position indexes acquirerBanksList directly, which works because the spinner adapter
			// was built from that same list. Example: amount 500 and a bank minimum of 1000 give
			// 500 < 1000, so the minimum note is shown, the plan section is hidden and no request
			// is sent.
			if(Double.parseDouble(amount) < acquirerBanksList.get(position).getMinBankAmount())
			{
				txtBankMinimum.setVisibility(View.VISIBLE);
				txtBankMinimum.setText(getString(R.string.min_amt_for)+" " +acquirerBanksList.get(position).getAcquirerName()+" "+"is"+" " + UtilManager.getRupeeAmount(acquirerBanksList.get(position).getMinBankAmount()));
				LinearLayout layout = (LinearLayout) rootview.findViewById(R.id.ll_emi);
				layout.setVisibility(View.GONE);
			}
			else
			{
				txtBankMinimum.setVisibility(View.GONE);
				// The properties are refreshed before every plan request, which gives each request
				// a new progress dialog.
				setVolleyProperties();
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(
							getString(R.string.net_connection_appear_offline),
							getString(R.string.ok), "networkenable");
				} else {
					setUrlRequestBody(GET_EMI_LIST, emiVO, true);
				}
			}
		}
		else
		{
			txtBankMinimum.setVisibility(View.GONE);
			LinearLayout layout = (LinearLayout) rootview.findViewById(R.id.ll_emi);
			layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// After the first successful fetch, returning to this screen only rebuilds the spinner
		// adapter. Otherwise, for example on first display or after a failed fetch, the bank list
		// is requested again.
		if (acquirerBanksList != null && serviceFlag) {
			AcquirerBanksListAdapter adapter = new AcquirerBanksListAdapter(
					getActivity(), R.layout.custom_spinner_emi,
					acquirerBanksList);
			EmispinnerSelectProvider.setAdapter(adapter);
		} else {
			setVolleyProperties();
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(
						getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			} else {
				setUrlRequestBody(GET_EMI_LIST, null, false);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Stopping and clearing the queue means a new fragment instance builds its own queue in
		// callVollyService.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			mRequestQueue = null;
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The keys must match the ones read back in onCreateView.
		outState.putString("amount", amount);
		outState.putString("emi", emi);
		outState.putSerializable("transactionVO", transactionVO);
		outState.putString("prefromScreen", prefromScreen);
		super.onSaveInstanceState(outState);

	}

	public void setVolleyProperties() {
		// Each call creates a new progress dialog and preference helper. If an IOException is
		// thrown, the properties or baseUrl that were not reached keep their earlier values.
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		PropertyManager propertyManager;
		try {
			propertyManager = new PropertyManager(getActivity());
			properties = propertyManager.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void singleAlertDialogBox(String msg, String button,
			final String action) {
		// This local dialog is separate from the progress dialog field. It can't be cancelled by
		// Back or by an outside touch, so its button is the only way out.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button close = (Button) dialog.findViewById(R.id.close);
		TextView msgTemplate = (TextView) dialog.findViewById(R.id.msg);
		msgTemplate.setText(msg);
		close.setText(button);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// "error" leaves the screen, "networkenable" opens the system settings, and any
				// other action only closes the alert.
				if (action.equalsIgnoreCase("error")) {
					backfunction();
				} else if (action.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}
			}
		});
	}
}
