/*
 * Shows one money-transfer customer as two synced tabs ("Customer Info", "Receivers") over a
 * ViewPager, with a text line that alternates the customer's name and mobile number, and refreshes
 * the customer's KYC status from a web service. onCreateView restores saved state, then configures
 * the host activity's header, loads the service settings and builds the widgets, in that order.
 * onResume starts the rotating text timer and, when a preference flag is set and the device is
 * online, sends the KYC request. The request runs through setUrlRequestBody, callVollyService and
 * getSuccessData, which share the progress dialog, prefs, properties and baseUrl. The KYC reply
 * updates meDmtCustomerVO in place and rebuilds the pager adapter.
 */
package com.raltevan.uno.dmt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.dmt.TabsPagerAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.LandingScreenFragment;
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
import com.raltevan.uno.vo.MerchantDMTCustomerVO;
import com.raltevan.uno.wallet.vo.WalletVO;

import java.io.IOException;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements both tab and page listeners so each widget drives the other: onTabChanged moves the
 * pager and onPageSelected moves the tab host.
 */
public class DMTCustomerMainFragment extends Fragment implements
		OnTabChangeListener,OnPageChangeListener,
		android.view.View.OnClickListener, ServiceConstants,PaymentTransactionConstants {

	/**
	 * Customer record given to the constructor or restored from the saved bundle; the timer, the
	 * adapter and the KYC request all read it, and a KYC reply overwrites four of its fields.
	 */
	public MerchantDMTCustomerVO meDmtCustomerVO;
	/**
	 * The titles serve as tab tags and as adapter titles, so their order fixes index 0 as customer
	 * info and index 1 as receivers, which the position checks rely on.
	 */
	public String[] tabList = { "Customer Info", "Receivers" };

	public TabsPagerAdapter adapter;
	public TabHost mTabHost;
	public View rootView;
	public ViewPager viewpager;
	public String baseUrl;
	public Properties properties;
	/**
	 * Shown at the start of each request and dismissed in both the success and the error callback.
	 */
	public TransparentProgressDialog dialog;
	public SharedPreferenceDataUtil prefs;
	/**
	 * Request key that selects the KYC branch in setUrlRequestBody and getSuccessData, compared
	 * ignoring case.
	 */
	public String DMT_GETKYCSTATUS = "DMTGETKYCSTATUS";
	/**
	 * Request key that selects the wallet-balance branch in setUrlRequestBody and getSuccessData.
	 */
	public static final String WALLET_BALANCE = "walletBalance";
	public TextView limit;
	public LinearLayout lyt_customer_details;
	public TextSwitcher mSwitcher;
	/**
	 * Created once in onResume; onDestroy cancels it and sets it back to null.
	 */
	public  Timer swipeTimer;
	public String isFrom;


	/**
	 * Used when the framework recreates the fragment; isFrom and the customer record then come
	 * from the bundle in onCreateView.
	 */
	public DMTCustomerMainFragment() {
	}

	public DMTCustomerMainFragment(MerchantDMTCustomerVO meDmtCustomerVO,String isFrom) {
		this.meDmtCustomerVO = meDmtCustomerVO;
		this.isFrom=isFrom;
	}

	@Override
	public void onPageSelected(int position) {
		// on changing the page
		// make respected tab selected
		mTabHost.setCurrentTab(position);
		// Page 0 hides the customer detail strip and any later page, such as Receivers at 1, shows
		// it.
		if(position>0){
			lyt_customer_details.setVisibility(View.VISIBLE);
		}else{
			lyt_customer_details.setVisibility(View.GONE);
		}
	}
	/**
	 * Number of texts the switcher cycles through: index 0 is the name and index 1 is the mobile
	 * number.
	 */
	public int messageCount=2;
	public TextView myText;
	/**
	 * Starts at -1 so the first tick increments it to 0 and shows the name first.
	 */
	public int currentIndex = -1;
	/**
	 * Runs on the Timer's background thread and posts the text change to the UI thread. It skips
	 * the tick while the fragment is detached or before the switcher exists.
	 */
	public TimerTask timer=new TimerTask() {

		@Override
		public void run() {
			
			if(getActivity()==null || mSwitcher==null){
				return;
			}
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mSwitcher.setText("");
					currentIndex++;
					// Trace of the index: -1 becomes 0 (name), then 1 (mobile), then 2, which
					// wraps to 0 (name again).
					if(currentIndex==messageCount)
						currentIndex=0;
					if(currentIndex==0){
						mSwitcher.setText(meDmtCustomerVO.getName());
					}else{
						mSwitcher.setText(meDmtCustomerVO.getMobile());
					}
				}
			});
		}
	};

	// customized addtab for tabhost
	private void AddTab(TabHost tabHost, TabSpec tabSpec) {

			// The tab content comes from MyTabFactory; the visible pages belong to the ViewPager.
			tabSpec.setContent(new MyTabFactory(getActivity()));
			tabHost.addTab(tabSpec);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.dmt_customer_main1, container,
				false);

		// Restores what onSaveInstanceState stored. This must happen before loadUiElements, which
		// dereferences meDmtCustomerVO.
		if(savedInstanceState!=null){
			isFrom=savedInstanceState.getString("isFrom");
			meDmtCustomerVO=(MerchantDMTCustomerVO)savedInstanceState.getSerializable("meDmtCustomerVO");
		}
		setHeader();
		setVolleyProperties();
		loadUiElements();
		return rootView;
	}


	private void loadUiElements(){

		mTabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
		// A TabHost found by id must have setup() called before any tab is added.
		mTabHost.setup();
		initialiseTabHost();

		adapter = new TabsPagerAdapter(getChildFragmentManager(),meDmtCustomerVO,
				tabList);

		viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
		viewpager.setAdapter(adapter);

		// This fragment listens for page changes so that swiping also updates the tab and the
		// detail strip.
		viewpager.addOnPageChangeListener(this);
		
		lyt_customer_details=(LinearLayout) rootView.findViewById(R.id.lyt_customer_details);
		
		// A fully KYC'd customer opens on Receivers. Selecting tab 1 fires onTabChanged, which
		// moves the pager, and onPageSelected then uses lyt_customer_details, so that view has to
		// be found before this point.
		if(meDmtCustomerVO.isFullKYC()){
			mTabHost.setCurrentTab(1);
			lyt_customer_details.setVisibility(View.VISIBLE);
		}else{
			mTabHost.setCurrentTab(0);
			lyt_customer_details.setVisibility(View.GONE);
		}
		
		limit=(TextView) rootView.findViewById(R.id.limit);
		// Appends to whatever label text the layout already holds, so repeated calls would add the
		// amount again.
		limit.append(" "+UtilManager.getRupeeAmount(meDmtCustomerVO.getAvailableLimit()));
		
		
		 mSwitcher = (TextSwitcher)rootView.findViewById(R.id.textSwitcher);
	     // The factory builds the TextViews that the switcher alternates between; myText is left
	     // pointing at the last one created.
	     mSwitcher.setFactory(new ViewFactory() {

	            public View makeView() {
	            	

	                // create new textView and set the properties like clolr, size etc
	                 myText = new TextView(getActivity());
	                 myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	                 myText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.large_text_size));
	                 myText.setTextColor(ContextCompat.getColor(getContext(),R.color.saved_orders_text));
	                 
	                 
	                return myText;
	            }
	        });

	        // Declare the in and out animations and initialize them
	        Animation in = AnimationUtils.loadAnimation(getActivity(),R.anim.from_bottom_to_top);
	        // The in and out animations load the same resource.
	        Animation out = AnimationUtils.loadAnimation(getActivity(),R.anim.from_bottom_to_top);

	        // set the animation type of textSwitcher
	        mSwitcher.setInAnimation(in);
	        mSwitcher.setOutAnimation(out);
	}
	
	/**
	 * Writes to static views of the host activity: it locks the drawer closed, swaps the drawer
	 * icon for a back button and shows the wallet balance.
	 */
	private void setHeader(){
		
		// Dmt page not allow to open drawer layout
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.title_activity_dmt);
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.VISIBLE);
	}

	private void initialiseTabHost() {

		for (int i = 0; i < tabList.length; i++) {

			// TabSpec(tag)
			AddTab(mTabHost, mTabHost.newTabSpec(tabList[i])
					.setIndicator(getTabIndicator(getActivity().getApplicationContext(), tabList[i])));
			mTabHost.setOnTabChangedListener(this);
		}

     }

	private View getTabIndicator(Context context,String title) {
		View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
		ImageView iv = (ImageView) view.findViewById(R.id.icon);
		iv.setVisibility(View.GONE);
		TextView tv = (TextView) view.findViewById(R.id.title);
		tv.setText(title);
		return view;
	}

	/**
	 * If loading host.properties fails, the stack trace is printed and properties and baseUrl stay
	 * unset.
	 */
	public void setVolleyProperties() {

		dialog = new TransparentProgressDialog(getActivity(),R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			PropertyManager propMgr = new PropertyManager(getActivity());
			properties = propMgr.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@	Override
	public void onDestroyView() {
		// Hides the wallet balance again, undoing what setHeader showed.
		super.onDestroyView();
		// set visibility to gone which is set to visible above
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		// Reapplies the drawer lock on every resume.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); 

		super.onResume();
		
		// java.util.Timer rejects scheduling the same TimerTask twice, and the null check keeps
		// this one from being scheduled more than once. The first tick comes after 500 ms, then
		// every 3000 ms.
		if(swipeTimer==null && mSwitcher!=null){
			
			swipeTimer=new Timer();
			swipeTimer.schedule(timer,500, 3000);
		}
			// The KYC refresh runs only when the preference flag is set. When offline, a dialog is
			// shown instead, and its button opens the system settings.
			if(prefs.isShowDMTToast()){
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity()))
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
							getString(R.string.ok), "networkenable");
				else
					setUrlRequestBody(DMT_GETKYCSTATUS);
			}
			
			
	}

	@Override
	public void onDestroy() {
		// Cancelled here, in onDestroy, so ticks that arrive before this point rely on the null
		// checks inside the task.
		if(swipeTimer!=null){
			swipeTimer.cancel();
			swipeTimer=null;
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves the keys that onCreateView reads back; this requires the customer record to be
		// Serializable.
		outState.putString("isFrom", isFrom);
		outState.putSerializable("meDmtCustomerVO", meDmtCustomerVO);
	}

	@Override
	public void onTabChanged(String tabId) {
		int position = mTabHost.getCurrentTab();
		viewpager.setCurrentItem(position);
	}

	/**
	 * The from tag picks the button action: "networkenable" opens the system settings, "error"
	 * returns to the landing screen, and any other value only dismisses the dialog.
	 */
	public void singleAlertDialogBox(String count, String buttoncount,
			final String from) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button button = (Button) dialog.findViewById(R.id.close);
		TextView msg = (TextView) dialog.findViewById(R.id.msg);
		msg.setText(count);
		button.setText(buttoncount);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (from.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				} else if (from.equalsIgnoreCase("error")) {
					backFunction();
				}
			}
		});

	}

	/**
	 * Yes replaces this screen with customer registration and adds it to the back stack as
	 * "DMTMain", so Back returns here. No only closes the dialog.
	 */
	public void doubleAlertDialogBox(String count) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Button yes = (Button) dialog.findViewById(R.id.yes);
		Button no = (Button) dialog.findViewById(R.id.no);
		no.setVisibility(View.VISIBLE);
		TextView title = (TextView) dialog.findViewById(R.id.ttle);
		TextView msg = (TextView) dialog.findViewById(R.id.message);
		title.setText(R.string.alert);
		msg.setText(count);
		dialog.show();

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				Fragment dataFragment = new CustomerRegistrationFragment(meDmtCustomerVO);
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.frame_container, dataFragment);
				ft.addToBackStack("DMTMain");
				ft.commit();
			}
		});

	}

	/**
	 * Builds the JSON body and the endpoint for the given key. The token and merchant id are read
	 * from preference keys formed from the user id plus the suffix "token" or "merchantId". The
	 * progress dialog is shown before the request is built.
	 */
	private void setUrlRequestBody(String walletBalanceUrl) {
		
		String url = null;
		String object = null;

		dialog.show();

		if (walletBalanceUrl.equalsIgnoreCase(WALLET_BALANCE)) {

			BaseVO baseVO = new BaseVO();
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()) + "token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(
					prefs.getCurrentUserLoginId()) + "merchantId"));

			object = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			url = baseUrl+ properties.getProperty("merchant.WalletBalance.ServicePath");

		} else if (walletBalanceUrl.equalsIgnoreCase(DMT_GETKYCSTATUS)) {
			
			MerchantDMTCustomerVO customervo=new MerchantDMTCustomerVO();
			customervo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()) + "token"));
			customervo.setAppId(prefs.getAppID());
			customervo.setDeviceId(prefs.getDeviceID());
			customervo.setSessionID(prefs.getSessionID());
			customervo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			customervo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(
					prefs.getCurrentUserLoginId()) + "merchantId"));
			// Asks for the status of the customer currently shown.
			customervo.setCustomerId(meDmtCustomerVO.getCustomerId());

			object = ObjectMapperUtil.convertObjectToJSONString(customervo);
			url = baseUrl
					+ properties.getProperty("dmt.getKycStatus.servicepath");
		}

		callVollyService(url, object, walletBalanceUrl);
	}

	/**
	 * A success passes the body to getSuccessData before the dialog is dismissed. A failure shows
	 * the error text with the tag "error", so dismissing that dialog goes back to the landing
	 * screen.
	 */
	private void callVollyService(final String serviceUrl, String object,
			final String walletBalanceUrl) {

		GenericServiceRequest genericvollyrequest = new GenericServiceRequest<String>(
				serviceUrl, object, new Listener<String>() {
					@Override
					public void onResponse(String response) {

						getSuccessData(response, walletBalanceUrl);
						dialog.dismiss();

					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						dialog.dismiss();
						String errormsg=error.getMessage();
						// Falls back to a generic no-response message when the error carries no
						// text.
						if(errormsg==null){
							singleAlertDialogBox(getString(R.string.no_response_from_server),"ok", "error");
						}else{
							singleAlertDialogBox(error.getMessage(), "ok", "error");
						}

					}
				});

		VolleyRequest.newRequestQueue(getActivity()).add(genericvollyrequest);
	}

	/**
	 * A null or empty body shows the no-response dialog. A wallet reply updates the header
	 * balance. A KYC reply copies the status, the full-KYC flag, the limit and the message into
	 * the current record.
	 */
	public void getSuccessData(String response, String from) {
		if (response != null && !response.isEmpty()) {
			if (from.equalsIgnoreCase(WALLET_BALANCE)) {
				WalletVO walletVO = new WalletVO();
				try {
					walletVO = (WalletVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), walletVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (walletVO != null) {
					MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager.getRupeeAmount(walletVO.getWalletAmount()));
				}

			} else if (from.equalsIgnoreCase(DMT_GETKYCSTATUS)) {
				MerchantDMTCustomerVO customerVO =new MerchantDMTCustomerVO();
				try {
					customerVO=(MerchantDMTCustomerVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), customerVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
					// Forces null on a parse failure so that the record update below is skipped.
					customerVO=null;
				}
				if(customerVO!=null){
					meDmtCustomerVO.setCustomerKycStatus(customerVO.getCustomerKycStatus());
					meDmtCustomerVO.setFullKYC(customerVO.isFullKYC());
					meDmtCustomerVO.setAvailableLimit(customerVO.getAvailableLimit());
					meDmtCustomerVO.setKycVerificationMsg(customerVO.getKycVerificationMsg());
					
					// A new adapter is built so the child pages are recreated from the updated
					// record.
					adapter = new TabsPagerAdapter(getChildFragmentManager(),meDmtCustomerVO,
							tabList);
					viewpager.setAdapter(adapter);
					// After the adapter swap, re-selects the page that matches the tab already
					// selected.
					viewpager.setCurrentItem(mTabHost.getCurrentTab());
				}
			
			}

		} else {
			
			singleAlertDialogBox(getString(R.string.no_response_from_server),"ok", "error");
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Method used to redirect the user to previous page.
	 */
	public OnClickListener backButtonFn = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			backFunction();
		}
	};

	/**
	 * Replaces this screen with the landing screen without adding a back-stack entry, so Back does
	 * not return here.
	 */
	private void backFunction(){
		Fragment dataFragment = new LandingScreenFragment();
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.frame_container, dataFragment);
		ft.commit();
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onStart() {
		super.onStart();
	}
}
