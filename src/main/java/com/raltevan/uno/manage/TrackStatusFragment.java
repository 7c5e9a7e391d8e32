/*
 * Shows the signed-in user's top-up payments in a sticky-header list, and can refresh the wallet
 * balance label on the main screen. When the host reports the page visible through
 * onResumeFragment, it checks connectivity and asks for the top-up status. setUrlRequestBody
 * builds a JSON body from stored preferences, callVollyService sends it, and getSuccessData
 * handles the reply according to the service type. The handler sets isNeedCallWalletBalanceService
 * before reloading, so a wallet-balance request follows once the list arrives. onDestroyView
 * cancels tagged requests and dismisses the progress dialog.
 */
package com.raltevan.uno.manage;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.wallet.TopUpStatusListAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.wallet.vo.AgentPaymentVO;
import com.raltevan.uno.wallet.vo.WalletVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

public class TrackStatusFragment extends android.support.v4.app.Fragment implements ServiceConstants,PaymentTransactionConstants,StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderChangedListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener, FragmentLifecycle{
	public StickyListHeadersListView topUpstatusList;
	public ArrayList<AgentPaymentVO> agentPaymentVOList;
	public TopUpStatusListAdapter topUpStatusListAdapter;
	public SharedPreferenceDataUtil prefs;
	public TransparentProgressDialog dialog;
	public RequestQueue mRequestQueue;
	public Properties properties;
	public LinearLayout linEmpty,trackStatusLL;
	/**
	 * Set true only by the handler and cleared just before the balance request is sent, so each
	 * signal chains at most one balance call.
	 */
	public boolean isNeedCallWalletBalanceService;
	/**
	 * These values are passed as serviceType and compared with equalsIgnoreCase in both
	 * setUrlRequestBody and getSuccessData.
	 */
	public static final String TOPUP_STATUS="TopupStatus",WALLET_BALANCE="walletBalance";
	public String baseUrl;
	/**
	 * When true, onStickyHeaderOffsetChanged fades the sticky header as the next header pushes it
	 * up.
	 */
	public boolean fadeHeader = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.trackstatus, container, false);
		loadUielements(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels only requests tagged "TRACKSTATUS" in callVollyService, on the queue that was
		// created last.
		if(mRequestQueue!=null){
			mRequestQueue.cancelAll("TRACKSTATUS");
		}
		if(dialog!=null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}

	@Override
	public void onResumeFragment(boolean isVisibleToUser) {
		if(isVisibleToUser){
			// The action "NetworkEnable" matches "networkenable" case-insensitively in
			// singleAlertDialogBox, so closing the alert opens the system Settings screen.
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(getActivity().getString(R.string.net_connection_appear_offline), getActivity().getString(R.string.ok), "NetworkEnable");
			} else {
				setUrlRequestBody(TOPUP_STATUS);
			}
		}
	}

	@Override
	public void onPauseFragment() {
	}

	private void loadUielements(View view) {
		linEmpty=(LinearLayout)view.findViewById(R.id.linEmpty);
		trackStatusLL=(LinearLayout)view.findViewById(R.id.trackStatusLL);
		topUpstatusList=(StickyListHeadersListView) view.findViewById(R.id.listView_trackingStatus);
		topUpstatusList.setOnHeaderClickListener(TrackStatusFragment.this);
		topUpstatusList.setOnStickyHeaderChangedListener(TrackStatusFragment.this);
		topUpstatusList.setOnStickyHeaderOffsetChangedListener(TrackStatusFragment.this);
		// List rows draw beneath the pinned header, and the header sits flush at the top (offset
		// 0).
		topUpstatusList.setDrawingListUnderStickyHeader(true);
		topUpstatusList.setAreHeadersSticky(true);
		topUpstatusList.setStickyHeaderTopOffset(0);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// LayoutParams margins are in pixels, so the list is inset by 10 px on each side.
		params.setMargins(10, 10, 10, 10);
		topUpstatusList.setLayoutParams(params);

		// Must run before any request, because dialog, prefs, properties and baseUrl are first set
		// there.
		setVolleyProperties();
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,int itemPosition, long headerId, boolean currentlySticky) {

	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header,int itemPosition, long headerId) {
		// Restores full opacity whenever a different header becomes sticky, undoing any fade left
		// from the previous one.
		header.setAlpha(1);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l,View header, int offset) {
		if (fadeHeader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Alpha falls linearly with how far the header is pushed. With a header height of 100
			// and an offset of 40, alpha is 1 - 0.4 = 0.6. An offset equal to the height gives 0.
			header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
		}
	}

	public void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(),R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		// On IOException the trace is printed and properties and baseUrl keep their earlier
		// values, which are null on the first call.
		try {
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void setUrlRequestBody(String serviceType) {
		// Shown before the request is built; both Volley callbacks dismiss it.
		dialog.show();
		String url = null, requestBody = null;
		if (serviceType.equalsIgnoreCase(TOPUP_STATUS)) {
			BaseVO baseVO=new BaseVO();
			// The stored user id is looked up from the current login id. Token and merchant id are
			// read under keys made by appending a suffix to that id, for example user id 42 gives
			// "42token" and "42merchantId".
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);	
			url = baseUrl+ properties.getProperty("merchantWalletPayments.servicePath");
		}else if (serviceType.equalsIgnoreCase(WALLET_BALANCE)) {
			BaseVO baseVO=new BaseVO();
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			url = baseUrl + properties.getProperty("merchant.WalletBalance.ServicePath");
		}
		// 180 * 1000 = 180000 ms, a three-minute timeout. A serviceType matching neither branch is
		// sent with a null URL and body.
		callVollyService(url, requestBody, serviceType, 180 * 1000);

	}

	private void callVollyService(String urlString, String requestData, final String serviceType, int timeoutMS) {

		final GenericServiceRequest serviceRequest = new GenericServiceRequest(
				urlString, requestData, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						getSuccessData(response, serviceType);
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						// Any error hides the list before the alert appears.
						topUpstatusList.setVisibility(View.GONE);
						if (error.getMessage() != null
								&& !error.getMessage().isEmpty()) {
							singleAlertDialogBox(error.getMessage(),"ok", "error");
						} else {
							singleAlertDialogBox(getString(R.string.no_response_from_server),"ok", "error");
						}
					}
				}, timeoutMS);
		// One retry with a backoff multiplier of 1. Volley adds timeout × multiplier to the
		// current timeout, so the retry waits 180000 + 180000 = 360000 ms.
		DefaultRetryPolicy policy = new DefaultRetryPolicy(timeoutMS, 1, 1f);
		serviceRequest.setRetryPolicy(policy);
		// A new queue is made for each call and kept in mRequestQueue so that onDestroyView can
		// cancel by tag.
		mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		serviceRequest.setTag("TRACKSTATUS");
		mRequestQueue.add(serviceRequest);

	}

	public void getSuccessData(String response, String serviceType) {
		// A null or empty body shows the "no response" alert instead of being parsed.
		if (response!= null && !response.isEmpty()) {
			if (serviceType.equalsIgnoreCase(TOPUP_STATUS)) {
				agentPaymentVOList = new ArrayList<AgentPaymentVO>();
				// The empty list made on the line above is replaced by the parser's result, which
				// is checked for null below.
				agentPaymentVOList = ObjectMapperUtil.convertJSONToAgentPaymentList(response.getBytes());
				if (agentPaymentVOList != null && agentPaymentVOList.size() > 0) {
					trackStatusLL.setVisibility(View.VISIBLE);
					topUpstatusList.setVisibility(View.VISIBLE);
					// The adapter is given the handler so that it can signal a reload of this
					// list.
					topUpStatusListAdapter = new TopUpStatusListAdapter(getActivity(), agentPaymentVOList,handler);
					topUpstatusList.setAdapter(topUpStatusListAdapter);
					linEmpty.setVisibility(View.GONE);
					// The balance call is chained only after a non-empty list arrives. An empty
					// list shows linEmpty and leaves the flag set for the next load.
					if(isNeedCallWalletBalanceService){
						if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
							singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok), "networkenable");
						} else {
							isNeedCallWalletBalanceService = false;
							setUrlRequestBody(WALLET_BALANCE);
						}
					}
				} else {
					trackStatusLL.setVisibility(View.GONE);
					linEmpty.setVisibility(View.VISIBLE);
				}
			}

			// This is a separate check rather than an else, but the two service types are
			// distinct, so only one branch runs per response.
			if (serviceType.equalsIgnoreCase(WALLET_BALANCE)) {
				WalletVO walletVo = new WalletVO();
				try {
					// If conversion throws, walletVo keeps the empty instance created above, so
					// the null check only filters a null returned by the converter.
					walletVo = (WalletVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), walletVo);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (walletVo!=null) {
					// Writes to the main activity's static balance label, which updates the screen
					// outside this fragment.
					MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager.getRupeeAmount(walletVo.getWalletAmount()));
				} 
			}
		}
		else{
			singleAlertDialogBox(getString(R.string.no_response_from_server),"ok", "error");
		}
	}


	public void singleAlertDialogBox(String msg, String button, final String actionType) {
		// This local dialog shadows the progress-dialog field, so closing this alert never affects
		// the progress spinner.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button close = (Button) dialog.findViewById(R.id.close);
		TextView msgTV = (TextView) dialog.findViewById(R.id.msg);
		msgTV.setText(msg);
		close.setText(button);
		dialog.setCanceledOnTouchOutside(false);
		// Neither back nor an outside tap closes the alert. Only the button does, and only the
		// "networkenable" action (in any case) goes on to open Settings.
		dialog.setCancelable(false);
		dialog.show();
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(actionType.equalsIgnoreCase("networkenable")){
					Intent intent = new Intent(Settings.ACTION_SETTINGS); 
					startActivity(intent); 
				}
			}
		});

	}

	// Signalled by the list adapter: reload the top-up list, then the wallet balance
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(getActivity().getString(R.string.net_connection_appear_offline), getActivity().getString(R.string.ok), "NetworkEnable");
			} else {
				// Set before the request so that getSuccessData follows the refreshed list with a
				// wallet-balance call.
				isNeedCallWalletBalanceService=true;
				setUrlRequestBody(TOPUP_STATUS);
			}
		}
	};
}
