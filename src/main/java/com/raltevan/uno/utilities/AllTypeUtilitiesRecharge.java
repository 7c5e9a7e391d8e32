/*
 * Shows the utilities screen: it first fetches the user's wallet balance, then builds a tab bar
 * and a swipeable pager of utility pages. onCreateView sets up the host activity's shared header
 * and creates the progress dialog, preferences and host properties. If the device is online, it
 * then posts the balance request through Volley. A successful, parseable response updates the
 * header balance and calls initPageViewer, which fills the TabHost and ViewPager and keeps them on
 * the same index through the two change listeners. Failures show a one-button dialog whose OK pops
 * this fragment, and onDestroyView cancels the pending request and dismisses the progress dialog.
 */
package com.raltevan.uno.utilities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.utilities.UtilitiesTabsPagerAdapter;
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
import com.raltevan.uno.wallet.vo.WalletVO;

import java.io.IOException;
import java.util.Properties;

@SuppressLint({"InflateParams", "ResourceType" })
public class AllTypeUtilitiesRecharge extends Fragment implements OnTabChangeListener, OnPageChangeListener,ServiceConstants,PaymentTransactionConstants {

	public ViewPager mViewPager;
	public TabHost mTabHost;
	public UtilitiesTabsPagerAdapter mAdapter;

	public SharedPreferenceDataUtil prefs;
	public TransparentProgressDialog dialog;
	public WalletVO walletVO;
	public String baseUrl;
	public Properties properties;
	public View rootView;
	// Used both as the service type passed along the request chain and as the value that selects
	// the request body and the response handling.
	public static final String WALLET_BALANCE = "walletBalance";
	public RequestQueue mRequestQueue;
	public TypedArray tabImages;
	public String[] tabList;
	public String phNumber;
	// Set on the first popBack so the back stack is popped at most once per instance.
	public boolean isbackPressed;
	public static TextView walletbalance;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tabhost, container, false);
		setHeader();
		phNumber = getArguments().getString("stringdata");
		// Must run before setUrlRequestBody, which uses the dialog, prefs, properties and baseUrl
		// created here.
		setVolleyProperties();
		if(NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			setUrlRequestBody(WALLET_BALANCE);
		}else{
			// The "networkenable" action makes the OK button open the system settings screen.
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok),"networkenable");
		}
		return rootView;
	}

	// Changes the host activity's shared static header views: hides the drawer icon and
	// notification, shows the back button and wallet balance, locks the drawer closed, and points
	// the back button at this fragment's popBack.
	private void setHeader() {
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.utilities);
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.notification.setVisibility(View.GONE);
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
	}

	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			popBack();
		}
	};


	private void setUrlRequestBody(String serviceType) {
		String urlRequestBody = null, url = null;
		dialog.show();
		if(serviceType.equalsIgnoreCase(WALLET_BALANCE)){
			BaseVO baseVO = new BaseVO();
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			// Token and merchant id are read under keys formed from the user id plus a "token" or
			// "merchantId" suffix.
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			urlRequestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			url = baseUrl +properties.getProperty("merchant.WalletBalance.ServicePath");
		}
		callVollyService(url, urlRequestBody, serviceType);
	}
	public void setVolleyProperties(){
		dialog = new TransparentProgressDialog(getActivity(),R.drawable.ic_progressing);
		prefs =new SharedPreferenceDataUtil(getActivity());

		try {
			// If loading throws IOException it is only printed, leaving properties and baseUrl
			// unset for the request built afterwards.
			properties=new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl=HostUtil.getHostURl(true, getActivity());

		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	private void callVollyService(String url, String urlRequestBody, final String serviceType)  {
		// This tag is the one onDestroyView cancels, so the two must match.
		String tag_json_obj = "UTILITIES";
		Request<String> urequest=null;
		urequest= new GenericServiceRequest<String>(url, urlRequestBody, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				getSuccessData(response, serviceType);
				dialog.dismiss();
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				dialog.dismiss();
				// A non-empty Volley message is shown as is; otherwise a generic no-response text
				// is used, and either way OK pops this fragment.
				if((error.getMessage()!=null) && (!error.getMessage().isEmpty())){
					singleAlertDialogBox(error.getMessage(),"ok","error");
				}else{
					singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
				}

			}
		});

		mRequestQueue=VolleyRequest.newRequestQueue(getActivity());
		urequest.setTag(tag_json_obj);
		mRequestQueue.add(urequest);
		// Stopped in onDestroyView; a new queue is made on the next onCreateView.

	}
	public void getSuccessData(String response, String serviceType){

		// A null or empty body counts as a failure and shows the same error dialog.
		if((response != null) && !response.isEmpty()) {

			if(serviceType.equalsIgnoreCase(WALLET_BALANCE)) {

				walletVO = new WalletVO();
				try {
					// If parsing throws, an error is shown and the pager is not built.
					walletVO = (WalletVO)ObjectMapperUtil.convertJSONToObject(response.getBytes(), walletVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
					singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
					return;
				}
				if(walletVO != null) {
					MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager.getRupeeAmount(walletVO.getWalletAmount()));
				}

				initPageViewer();
			}
		}else{
			singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
		}
	}

	private void initPageViewer() {
		mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		mTabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
		mTabHost.setup();
		// Titles and icons are paired by index, so both arrays need the same order: icon i belongs
		// to title i.
		tabList =  getResources().getStringArray(R.array.utilities_list);
        tabImages = getResources().obtainTypedArray(R.array.utilities_tab_icons);
		initialiseTabHost();
		// initialiseTabHost is the only reader of tabImages, so the array is recycled right after
		// it and must not be used past this line.
		tabImages.recycle();
		// The pager adapter receives the tab titles, the phone number from the arguments, and the
		// parsed wallet amount and custom field, so it can only be built after a successful
		// balance response.
		mAdapter = new UtilitiesTabsPagerAdapter(getChildFragmentManager(), tabList,phNumber,walletVO.getWalletAmount(),walletVO.getCustomField1());
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(this);
	}

	private void initialiseTabHost() {

		for (int index = 0; index < tabList.length; index++) {
			// For each title a tab spec is made with a custom indicator; getResourceId returns -1
			// when the entry at that index has no resource.
			AddTab(mTabHost, mTabHost.newTabSpec(tabList[index])
					.setIndicator(getTabIndicator(getActivity(),
							tabList[index],tabImages.getResourceId(index, -1))));
		}
		mTabHost.setOnTabChangedListener(this);
	}
  
	private void AddTab(TabHost mTabHost2, TabSpec setIndicator) {
		// TabHost needs content for every tab, and MyTabFactory supplies it.
		setIndicator.setContent(new MyTabFactory(getActivity()));
		mTabHost2.addTab(setIndicator);
	}

	private View getTabIndicator(Context context, String title, int iconSrc) {
		View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
		ImageView iv = (ImageView) view.findViewById(R.id.icon);
		iv.setImageResource(iconSrc);
		TextView tv = (TextView) view.findViewById(R.id.title);
		tv.setText(title);
		return view;
	}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Moves the tab selection to the pager's current page while it scrolls, so swipes update
		// the tab bar.
		int currentTabPosition = mViewPager.getCurrentItem();
		mTabHost.setCurrentTab(currentTabPosition);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public void onTabChanged(String arg0) {
		// Works in the opposite direction to onPageScrolled: tapping tab n moves the pager to page
		// n.
		int currentTabPosition = mTabHost.getCurrentTab();
		mViewPager.setCurrentItem(currentTabPosition);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void singleAlertDialogBox(String msg, String buttontext, final String action)
	{
		// Neither a back press nor an outside touch can cancel it, so the button is the only way
		// to close it and run the action.
		final Dialog dialogbox = new Dialog(getActivity());
		dialogbox.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogbox.setContentView(R.layout.single_button_dailogbox);
		Button btn_close = (Button) dialogbox.findViewById(R.id.close);
		TextView dailogMessage = (TextView) dialogbox.findViewById(R.id.msg);
		dailogMessage.setText(msg);

		btn_close.setText(buttontext);
		dialogbox.setCanceledOnTouchOutside(false);
		dialogbox.setCancelable(false);
		dialogbox.show();
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialogbox.dismiss();
				// Any action other than "networkenable" or "error" only closes the dialog.
				if (action.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);

				} else if (action.equalsIgnoreCase("error")) {
					popBack();
				}

			}
		});
	}

	private void popBack() {
		// getFragmentManager is null once the fragment is detached, and the flag stops a second
		// pop when both the header button and an error dialog trigger it.
		if (getFragmentManager() != null && !isbackPressed) {
			isbackPressed = true;
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mRequestQueue != null) {
			// Cancels pending balance requests so their listeners do not run against a destroyed
			// view, then stops the queue.
			mRequestQueue.cancelAll("UTILITIES");
			mRequestQueue.stop();
		}
		if (dialog != null) {
			// Dismissed here so the progress dialog does not outlive the view when the request is
			// cancelled before it answers.
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}

}
