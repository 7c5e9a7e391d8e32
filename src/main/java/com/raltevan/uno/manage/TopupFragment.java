/*
 * Wallet top-up screen with tabs. On creation it sets the header and checks connectivity; if
 * online, it fetches the wallet balance. Only a parsed balance puts the amount in the header and
 * builds the TabHost and ViewPager, which are kept in step by index. A tab change moves the pager,
 * and a page scroll moves the tab. Each page that is shown gets onResumeFragment with the static
 * isRefreshRequired flag. Errors show a one-button dialog whose button pops the back stack, while
 * the offline dialog opens system Settings.
 */
package com.raltevan.uno.manage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.manage.TopupTabsPagerAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.MyTabFactory;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.wallet.vo.AgentPaymentVO;
import com.raltevan.uno.wallet.vo.WalletVO;

import java.io.IOException;
import java.util.Properties;

import com.android.volley.Response;
import com.android.volley.RequestQueue;

public class TopupFragment extends Fragment implements  ServiceConstants,
		PaymentTransactionConstants,TabHost.OnTabChangeListener,
		ViewPager.OnPageChangeListener {

	public View rootview;
    public SharedPreferenceDataUtil prefs;
    public TransparentProgressDialog dialog;
    public boolean isbackPressed;
    /**
     * Static, so it is shared by all instances. It is cleared once the tab at index 1 has been
     * shown and is set back to true in onDestroyView.
     */
    public static boolean isRefreshRequired = true;
    public RequestQueue mRequestQueue;
    /**
     * Static so that showTopUpFragment can reach it without an instance. It is null until
     * initPageViewer runs after a successful balance response.
     */
    public static TabHost mTabHost;
    public ViewPager mViewPager;
    public String[] tabList;
    public TopupTabsPagerAdapter mAdapter;
	public Properties properties;
	public String baseUrl;
	/**
	 * Service-type key for the balance call. It is the only type for which setUrlRequestBody
	 * builds a URL and body.
	 */
	public static final String WALLET_BALANCE = "walletBalance";
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.tabhost, container,
				false);
		setHeaderData();
		setVolleyproperties();
		// When offline, no request is made, so the tabs are never built for this view; the dialog
		// button opens system Settings.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		} else {
			// Get Wallet balance if internet is available
			setUrlRequestBody(WALLET_BALANCE);
		}
		return rootview;
	}
	
	/** clickListener for backbutton */
	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// popBack guards against popping twice.
			popBack();
		}
	};
	@Override
	public void onPageScrollStateChanged(final int arg0) {
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// mRequestQueue is null when no request was made, for example when offline. Requests
		// tagged "MANAGE" are cancelled before the queue is stopped, so their callbacks are not
		// delivered after teardown.
		if (mRequestQueue != null) {
			mRequestQueue
					.cancelAll("MANAGE");
			mRequestQueue.stop();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		isRefreshRequired=true;
	}
	@Override
	public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
		// Keeps the tab indicator in step with the pager while the user swipes.
		int pos = mViewPager.getCurrentItem();
		mTabHost.setCurrentTab(pos);
	}

	@Override
	public void onTabChanged(final String tabId) {
		// For example, with the flag true, tapping tab 1 gives page 1 true and then clears the
		// flag. Every later showing of any page then gets false until the view is destroyed.
		int pos = mTabHost.getCurrentTab();
		mViewPager.setCurrentItem(pos);
		((FragmentLifecycle) mAdapter.getItem(pos)).onResumeFragment(isRefreshRequired);
		//Dont referesh Transaction tab since this is second tab
		if(pos == 1){
			isRefreshRequired=false;
		}
	}
	
	@Override 
	public void onPageSelected(final int pos) {
		// The pager is notified before the current page is told to resume, and the flag is then
		// cleared when that page is index 1, as in onTabChanged.
		mViewPager.getAdapter().notifyDataSetChanged();
		((FragmentLifecycle) mAdapter.getItem(mViewPager.getCurrentItem())).onResumeFragment(isRefreshRequired);
		//Dont referesh Transaction tab since this is second tab
		if(mViewPager.getCurrentItem() == 1){
			isRefreshRequired=false;
		}
	}

	/**
	 * Switches to the first tab and passes the payment details to the add funds screen.
	 * 
	 * @param agentPaymentVO
	 *            : Instance of object in which payment details will be set.
	 */
	public static void showTopUpFragment(final AgentPaymentVO agentPaymentVO) {
		// Relies on the static mTabHost from the latest initPageViewer. The payment data reaches
		// AddFundsFragment through its static setter.
		mTabHost.setCurrentTab(0);
		AddFundsFragment.setDepositData(agentPaymentVO);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/** Initializes tab host such that adding tab,view pager, listener to view pagers changes etc.*/
	private void initPageViewer() {
		// Tabs and pages are matched only by index, so the tab names from topup_list and the
		// adapter's pages are expected to line up. The adapter uses the child fragment manager
		// because its pages are nested inside this fragment.
		mViewPager = (ViewPager) rootview.findViewById(R.id.viewpager);
		mTabHost = (TabHost) rootview.findViewById(android.R.id.tabhost);
		// setup() is required before addTab when the TabHost is found by id rather than hosted by
		// a TabActivity.
		mTabHost.setup();
		tabList = getResources().getStringArray(R.array.topup_list);
		initialiseTabHost();
		mAdapter = new TopupTabsPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(this);
	}
	
	/**
	 * Supply the view for the tab indicator.
	 * 
	 * @param context
	 *            : TopUp screen view context
	 * @param title
	 *            : Title of the tab.
	 */
	private View getTabIndicator(final Context context, final String title) {
		// Inflated with no parent. The icon is hidden so only the title shows.
		final View view = LayoutInflater.from(context).inflate(
				R.layout.tab_layout, null);
		((ImageView)view.findViewById(R.id.icon)).setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.title)).setText(title);
		return view;
	}
	
	/** Initializing the tab host such as adding tabs to host and setting the tab change listener */
	private void initialiseTabHost() {
		for (int position = 0; position < tabList.length; position++) {
			// Each array string serves both as the tab's tag and as its visible title.
			AddTab(mTabHost, mTabHost.newTabSpec(tabList[position])
					.setIndicator(getTabIndicator(getActivity(), tabList[position])));
		}
		mTabHost.setOnTabChangedListener(this);
	}
	
	/** Adding tabs to tab host such as set layout to tab */
	private void AddTab(final TabHost tabHost, final TabHost.TabSpec tabSpec) {
		// TabHost.addTab throws if no content is set, so each tab gets a MyTabFactory.
		tabSpec.setContent(new MyTabFactory(getActivity()));
		tabHost.addTab(tabSpec);
	}

	/** Set header name and visibility for header buttons */
	private void setHeaderData() {
		// Besides the back button and title, this screen shows the wallet balance field and hides
		// the notification icon.
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle
				.setText(R.string.paynear_wallet);
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.notification.setVisibility(View.GONE);
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
	}
	
	/**
	 * Creates request for balance update service.
	 */
	private void setUrlRequestBody(final String sericetype) {
		dialog.show();
		String url = null;
		String requestString = null;
		
		// Any other type leaves url and requestString null, and callVollyService is still called
		// with them.
		if (sericetype.equalsIgnoreCase(WALLET_BALANCE)) {
			BaseVO vo = new BaseVO();
			// The user id is a key prefix: for id "42", the token is read from "42token" and the
			// merchant id from "42merchantId".
			vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()) + "token"));
			vo.setAppId(prefs.getAppID());
			vo.setDeviceId(prefs.getDeviceID());
			vo.setSessionID(prefs.getSessionID());
			vo.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));

			requestString = ObjectMapperUtil.convertObjectToJSONString(vo);
			url = baseUrl
					+ properties
							.getProperty("merchant.WalletBalance.ServicePath");
		} 
		callVollyService(url, requestString, sericetype);

	}

	private void callVollyService(final String url, final String body, final String serviceType) {
		// Call wallet service
		final Request customRequest = new GenericServiceRequest<String>(
				url, body, new Response.Listener<String>() {
					@Override
					public void onResponse(final String response) {
						// The dialog is dismissed only if it is still showing, after the response
						// has been handled.
						getSuccessData(response, serviceType);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(final VolleyError error) {

						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						// The dialog uses Volley's message when it is non-empty, otherwise the
						// no_response_from_server string. Its "error" button pops the back stack.
						if (null != error.getMessage()
								&& !error.getMessage().isEmpty()) {
							singleAlertDialogBox(error.getMessage(),
									"ok", "error");
						} else {
							singleAlertDialogBox(
									getString(R.string.no_response_from_server),
									"ok", "error");
						}
					}
				});
		// A new queue is created per call and kept in the field so that onDestroyView can cancel
		// by tag and stop it. A later call would replace the reference.
		mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		customRequest.setTag("MANAGE");
		mRequestQueue.add(customRequest);
	}

	/** Shows the wallet balance from the response and sets up the tabs */
	private void getSuccessData(final String response, final String sericetype) {
		if (response != null && !response.isEmpty()) {
			WalletVO walletVO = new WalletVO();
			try {
				// On a ServiceCallException the result is nulled and the error dialog is shown, so
				// the tabs are built only after a successful parse.
				walletVO = (WalletVO) ObjectMapperUtil.convertJSONToObject(
						response.getBytes(), walletVO);
			} catch (ServiceCallException e) {
				e.printStackTrace();
				walletVO = null;
				singleAlertDialogBox(getString(R.string.no_response_from_server),
						"ok", "error");
			}
			if (walletVO != null) {
				// The amount is formatted by UtilManager.getRupeeAmount before it goes into the
				// static header field.
				MainscreenFragmentActivity.tvWalletBalance
						.setText(UtilManager.getRupeeAmount(walletVO
								.getWalletAmount()));
				initPageViewer();
			}

		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server),
					"ok", "error");
		}
	}

	/**
	 * Creating volley objects.
	 */
	public void setVolleyproperties() {
		// If host.properties cannot be read, the IOException is printed and properties and baseUrl
		// stay unset.
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			properties = new PropertyManager(getActivity())
					.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** showing single dialog box for error and successful message */
	public void singleAlertDialogBox(final String errorMessage,
			final String buttonName, final String fromPage) {
		// The dialog cannot be cancelled, so the button decides what follows: Settings for
		// "networkenable", a back-stack pop for "error", and otherwise only a dismissal.
		final Dialog singleAlertDialog = new Dialog(getActivity());
		singleAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		singleAlertDialog.setContentView(R.layout.single_button_dailogbox);
		final Button singleAlertCloseButton = (Button) singleAlertDialog
				.findViewById(R.id.close);
		final TextView singleAlertMsg = (TextView) singleAlertDialog
				.findViewById(R.id.msg);
		singleAlertMsg.setText(errorMessage);
		singleAlertCloseButton.setText(buttonName);
		singleAlertDialog.setCanceledOnTouchOutside(false);
		singleAlertDialog.setCancelable(false);
		singleAlertDialog.show();

		singleAlertCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				singleAlertDialog.dismiss();
				if (fromPage.equalsIgnoreCase("networkenable")) {
					final Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				} else if (fromPage.equalsIgnoreCase("error")) {
					popBack();
				}
			}
		});
	}
  
	/**
	 * Handles back navigation.
	 */
	private void popBack() {
		// isbackPressed makes this pop at most once per instance, so the back button and the error
		// dialog cannot pop two entries. The call is skipped while there is no fragment manager.
		if (null!=getFragmentManager() && !isbackPressed) {
			isbackPressed = true;
			getFragmentManager().popBackStack();
		}
	}
}
