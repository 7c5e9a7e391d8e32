/*
 * Shows an operator's recharge plan types as swipeable tabs. onCreate reads the circle, operator
 * and plan-type ids from the intent and sets up the progress dialog, preferences, host properties
 * and base URL. It then either warns that the device is offline or posts a JSON request for the
 * plan types. The success callback parses the reply into PlanTypesList, and only a non-empty list
 * builds the TabHost and ViewPager, so both widgets stay null until data arrives. Tab changes and
 * page scrolls each move the other widget, which keeps them in step.
 */
package com.raltevan.uno.recharge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.recharge.MobileTabsPagerAdapter;
import com.raltevan.uno.application.CustomApplication;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.MyTabFactory;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.vo.PlanTypeGroupVO;
import com.raltevan.uno.vo.PlanTypeVO;
import com.raltevan.uno.vo.PlanVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response;

/**
 * Activity that shows the mobile recharge plans of an operator in tabs.
 * The tab titles are the plan types returned by the server.
 */
public class MobileBrowsePlans  extends FragmentActivity implements ServiceConstants ,PaymentTransactionConstants,TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	public ImageView drawerListImage;
	public MobileTabsPagerAdapter mAdapter;
	public ViewPager mViewPager;
	public TabHost mTabHost;
	/**
	 * Filled from the server reply, which is added to the list rather than replacing it. Each
	 * entry yields one tab and one pager page in the same order, so a tab index equals its page
	 * index.
	 */
	public ArrayList<PlanTypeVO> PlanTypesList=new ArrayList<>();
	public LinearLayout list_empty_ll;
	public ImageView headerBackButton;
	public Properties properties;
	public String baseUrl;
	/**
	 * Read from intent extras in onCreate, defaulting to 0 when absent. circleId and operatorId go
	 * into the request body, and all three are handed to the pager adapter.
	 */
	public long circleId,operatorId,planTypeId;
	/**
	 * Request-type key, compared case-insensitively both when building the request and when
	 * handling its reply.
	 */
	public static String OPERATOR_PLANS="operatorplan";
	/**
	 * Progress spinner created in setVolleyProperties, shown when a request starts and dismissed
	 * in both Volley callbacks.
	 */
	public TransparentProgressDialog dialog;
	public SharedPreferenceDataUtil prefs;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_recharge_plan_tabhost);
		 
		drawerListImage=(ImageView)findViewById(R.id.drawer_list_img);
		drawerListImage.setVisibility(View.GONE);
		headerBackButton = (ImageView) findViewById(R.id.header_back_button);
		TextView headerTitle=(TextView)findViewById(R.id.header_title);
		headerTitle.setText(getString(R.string.prepaid_plans));
		headerBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
		                // With no fragment back stack, the screen closes with the browse-plans result code.
		                // Otherwise only the top entry is popped.
		                if (getFragmentManager().getBackStackEntryCount() == 0){
		                	Intent plansBrowseIntent=new Intent();
							// The result uses the browse-plans code from the implemented constant
							// interfaces, and the intent carries no extras.
							setResult(BROWSEPLANS_CTIVITYFORRESULT, plansBrowseIntent);
		                    finish();
		                } 
		                
		                else {
		                	getFragmentManager().popBackStack();
		                }
				
			}

		});

			circleId	 =getIntent().getLongExtra("circleid", 0);
			operatorId	=getIntent().getLongExtra("operatorid", 0);
			planTypeId	= getIntent().getLongExtra("plantypeid", 0);
			list_empty_ll=(LinearLayout)findViewById(R.id.list_empty_ll);
			// Must run before setUrlRequestBody, because the request uses the dialog, prefs,
			// properties and baseUrl created there.
			setVolleyProperties();
		// check for Internet status
		if (!NetworkStatus.isInternetConnectionAvailable(MobileBrowsePlans.this)) {
			// When offline, no request is sent. The dialog cannot be cancelled, and its button
			// opens the system settings screen.
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		} else {
			setUrlRequestBody(OPERATOR_PLANS);
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 *  Initializing Paging adapter and tab host
	 */
	private void initPageViewer() {
			mViewPager = (ViewPager) findViewById(R.id.viewpager);
			this.mTabHost = (TabHost)findViewById(android.R.id.tabhost);
			// setup() must come before any addTab call on a TabHost found by id.
			mTabHost.setup();
			initialiseTabHost();
			// The adapter gets the same list the tabs were built from, so the page count matches
			// the tab count.
			mAdapter = new MobileTabsPagerAdapter(getSupportFragmentManager(),PlanTypesList,circleId,operatorId,planTypeId);
			mViewPager.setAdapter(mAdapter);	
			mViewPager.addOnPageChangeListener(this);	
	}

	/**
	 * Initialising the tabs title using Tabspec 
	 */
	private void initialiseTabHost() {
		for (int i = 0; i < PlanTypesList.size(); i++)
		{
			// The plan-type string serves as both the tab's tag and its visible title.
			AddTab(this, mTabHost, mTabHost.newTabSpec(PlanTypesList.get(i).getPlanType()).setIndicator(getTabIndicator(this,PlanTypesList.get(i).getPlanType())));
		}
		mTabHost.setOnTabChangedListener(this);
	}


	@Override
	public void onBackPressed() {
		// Hardware back is swallowed and only shows a toast. Leaving the screen goes through the
		// header back button.
		Toast.makeText(MobileBrowsePlans.this, getString(R.string.back_disabled),Toast.LENGTH_SHORT).show();
	}

	/**
	 * Initialising tab layout
	  */
	private View getTabIndicator(Context context, String title) {
		// Inflated with no parent. The TabWidget lays the view out when the tab is added.
		View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
		ImageView iv = (ImageView)view.findViewById(R.id.icon);
		iv.setVisibility(View.GONE);
		TextView tv = (TextView) view.findViewById(R.id.title);
		tv.setText(title);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		return view;
	}

	/**
	 * Adding the tab to the tab host
	 */
	public static void AddTab(MobileBrowsePlans activity, TabHost tabHost, TabHost.TabSpec tabSpec) {
		tabSpec.setContent(new MyTabFactory(activity));
		tabHost.addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tabId) {
		// The tab index is used directly as the pager index, which relies on both being built from
		// PlanTypesList in the same order.
		int selectedItem = mTabHost.getCurrentTab();
		mViewPager.setCurrentItem(selectedItem);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Runs repeatedly during a swipe. Each call moves the tab host to the pager's current
		// item, then scrolls the tab strip.
		int selectedItem = mViewPager.getCurrentItem();
		mTabHost.setCurrentTab(selectedItem);
		View hScrollView = findViewById(R.id.mHorizontalScroll);
		View tabView = mTabHost.getTabWidget().getChildAt(arg0);
		if (tabView != null) {
			// Right-aligns the tab at position arg0 in the strip. Example: tab left 600, strip
			// width 400, tab width 100 gives 600 - (400 - 100) = 300, so the visible range
			// 300..700 ends at the tab's right edge of 700.
			int scrollPos = tabView.getLeft() - (hScrollView.getWidth() - tabView.getWidth());
			hScrollView.scrollTo(scrollPos, 0);
		} else {
			// With no tab view at that index, the strip scrolls by the pixel offset the pager
			// reported.
			hScrollView.scrollBy(arg2, 0);
		}
	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Builds the request for the given request type and calls the volley service
	 */
	private void setUrlRequestBody(String requestType){
		// Shown before the request is built and dismissed by whichever Volley callback fires.
		dialog.show();
		String url=null;
		String requestBody=null;
		if(requestType.equalsIgnoreCase(OPERATOR_PLANS)){
			final PlanVO  planValueObject=new PlanVO();
			// The user id is looked up from the current login id. The token and merchant id are
			// then stored under that id plus a suffix, so a user id of 42 reads the keys "42token"
			// and "42merchantId".
			planValueObject.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			planValueObject.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			planValueObject.setAppId(prefs.getAppID());
			planValueObject.setDeviceId(prefs.getDeviceID());
			planValueObject.setSessionID(prefs.getSessionID());
			planValueObject.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			planValueObject.setCircleId(circleId);
			planValueObject.setOperatorId(operatorId);
			planValueObject.setServiceId(1L);
             requestBody=ObjectMapperUtil.convertObjectToJSONString(planValueObject);
			// The endpoint path comes from host.properties and is appended to the base URL.
			url= baseUrl+properties.getProperty("merchent.GetPlanTypesByOperator.ServicePath.v1.0");
		}
		// call volly this method
		callVollyService(url, requestBody,requestType);
	}

	
	private void callVollyService(String url,String requestValue,final String serviceType) {
		GenericServiceRequest stringRequest = new GenericServiceRequest(url,requestValue,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The reply is parsed and the tabs built before the spinner is dismissed.
				getSuccessData(response,serviceType);
				dialog.dismiss();
			}
		}, 
		new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				// The Volley error message is shown when it has text; otherwise a generic
				// no-response message is shown.
				if(error.getMessage()!=null&&!error.getMessage().isEmpty()){
					singleAlertDialogBox(error.getMessage(), "ok", "error");
				}
				else{
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
				}
			}
		});
		VolleyRequest.newRequestQueue(MobileBrowsePlans.this).add(stringRequest);
	}

	/**
	 * Handling Response from server 
	 */
	public void getSuccessData(String response,String requestType) {
		if(response !=null && !response.isEmpty()){
		
			  if(requestType.equalsIgnoreCase(OPERATOR_PLANS)){
				  PlanTypeGroupVO planTypeGroupVO=new PlanTypeGroupVO();
					try {
						// A parse failure is only printed. planTypeGroupVO then keeps the empty
						// instance created above and goes on to the null checks below.
						planTypeGroupVO=(PlanTypeGroupVO)ObjectMapperUtil.convertJSONToObject(response.getBytes(), planTypeGroupVO);
					} catch (ServiceCallException e) {
						
						e.printStackTrace();
					}
					if(planTypeGroupVO!=null&&planTypeGroupVO.getPlanTypes()!=null){
						PlanTypesList.addAll(planTypeGroupVO.getPlanTypes());
					}
						// A non-empty list hides the empty-state layout and builds the tabs and
						// pager. Otherwise the empty-state layout is shown and the widgets stay
						// unbuilt.
						if(PlanTypesList!=null&&PlanTypesList.size()>0){
							list_empty_ll.setVisibility(View.GONE);
							initPageViewer();
						}
						else{
							list_empty_ll.setVisibility(View.VISIBLE);
						}
			
			}
		}
		else{
			// A null or empty body gets the same alert as a Volley error that has no message.
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		}
	}



	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Every touch on this screen is reported to the application instance.
		CustomApplication.getInstance().touch();
	}
	/**
	 * intialize required field for volley service
	 */
	public void setVolleyProperties(){
		// Called from onCreate before any request is made.
		dialog = new TransparentProgressDialog(this, R.drawable.ic_progressing);
		prefs=new SharedPreferenceDataUtil(this);
		try {
			// If reading the properties fails, the exception is only printed and the baseUrl
			// assignment after it is skipped.
			properties= new PropertyManager(this).getProperties("host.properties");
			baseUrl=HostUtil.getHostURl(true, this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Single button alert dialog
	 * 
	 */
	public void singleAlertDialogBox(String message,String buttonLabel,String action){
		  final String actionType=action;
		  // This local dialog shadows the progress-dialog field, so the spinner is not touched
		  // here.
		  final Dialog dialog = new Dialog(MobileBrowsePlans.this);
		  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  dialog.setContentView(R.layout.single_button_dailogbox);
		  Button close=(Button)dialog.findViewById(R.id.close);
		  TextView msg=(TextView)dialog.findViewById(R.id.msg);
		  msg.setText(message);
		  close.setText(buttonLabel);
		  // Only the "networkenable" action makes the dialog non-cancellable and sends its button
		  // to system settings. Other actions, such as "error", just dismiss it.
		  if(actionType.equalsIgnoreCase("networkenable")){
			  dialog.setCanceledOnTouchOutside(false);
			  dialog.setCancelable(false);
		  }
		  dialog.show();		  
		  close.setOnClickListener(new View.OnClickListener() {	
			  @Override
			  public void onClick(View v) {
				  dialog.dismiss();
				  if(actionType.equalsIgnoreCase("networkenable")){
					  Intent enableNetworkIntent=new Intent(Settings.ACTION_SETTINGS);
					  startActivity(enableNetworkIntent);
				  }
			  }
		  });
	  }

 }
