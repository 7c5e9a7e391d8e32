/*
 * Activity that shows a data-card operator's plan types as swipeable tabs and returns the chosen
 * plan to its caller. onCreate reads the circle and operator ids from the launching intent and
 * prepares the progress dialog, preferences and host URL. It then either warns that the device is
 * offline or posts one plan-types request. The reply fills PlanTypesList, which builds both the
 * tab row and the DetaCardTabsPagerAdapter pages, so tab i and page i show the same plan type. Tab
 * and page listeners keep the two in step, and the header back button is the way out because the
 * system back key only shows a toast.
 */
package com.raltevan.uno.recharge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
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
import com.raltevan.uno.adapter.recharge.DetaCardTabsPagerAdapter;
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

public class DetaCardBrowsePlans extends FragmentActivity implements ServiceConstants,
		PaymentTransactionConstants,TabHost.OnTabChangeListener,ViewPager.OnPageChangeListener  {
	public ImageView drawerListImage;
	public ImageView headerBackButton;
	/**
	 * Service-type key passed from setUrlRequestBody through callVollyService to getSuccessData;
	 * each comparison ignores case.
	 */
	public static String OPERATOR_PLANS = "operatorplan";
	public String baseUrl;
	public Properties properties;
	public TransparentProgressDialog dialog;
	/**
	 * Read from the "circleid" and "operatorid" intent extras, which default to 0 when absent.
	 * They are sent in the request body and handed to the pager adapter.
	 */
	public long circleId,operatorId;
	
	public TabHost mTabHost;
    public ViewPager  mViewPager;
    public DetaCardTabsPagerAdapter mAdapter;
	public LinearLayout list_empty_ll;
	public SharedPreferenceDataUtil prefs;
	/**
	 * Plan types from the server reply, kept in arrival order; that order fixes every tab index
	 * and page index.
	 */
	public ArrayList<PlanTypeVO> PlanTypesList=new ArrayList<PlanTypeVO>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mobile_recharge_plan_tabhost);
		drawerListImage = (ImageView) findViewById(R.id.drawer_list_img);
		drawerListImage.setVisibility(View.GONE);
		headerBackButton = (ImageView) findViewById(R.id.header_back_button);
		TextView headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText(getString(R.string.datacard_plans));
		
		headerBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// If the framework fragment back stack has an entry, one entry is popped; with an
				// empty stack the activity closes instead.
				if(getFragmentManager().getBackStackEntryCount()==0){
					Intent data = new Intent();
					// Closes with the browse-plans result code and no "price" extra. A picked plan returns the same code
					// together with a "price" extra.
					setResult(BROWSEPLANS_CTIVITYFORRESULT, data);
					finish();
				}else{
					
					getFragmentManager().popBackStack();
				}
			}
		});
		
		
		circleId=getIntent().getLongExtra("circleid", 0);
		operatorId=getIntent().getLongExtra("operatorid",0);
		
		list_empty_ll=(LinearLayout) findViewById(R.id.list_empty_ll);
		// Must run before setUrlRequestBody, which calls dialog.show() and reads the prefs,
		// baseUrl and properties set here.
		setVolleyProperties();	
		if(!NetworkStatus.isInternetConnectionAvailable(this))
		{
			// When offline, no request is sent and the plan list stays empty; the dialog cannot be
			// cancelled, and its button opens the system settings screen.
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok),"networkenable");
		}
		else
		{
			setUrlRequestBody(OPERATOR_PLANS);

		}
	}
	
	/**
	 * Posts the JSON body to url on a newly built request queue. On success the reply goes to
	 * getSuccessData before the progress dialog is hidden. On failure the dialog is hidden first,
	 * then the error's message is shown, or a generic no-response text when that message is null
	 * or empty.
	 */
	private void callVollyService(final String url, final String cardPlanRequest,
			final String serviceType) {
		GenericServiceRequest genericServiceRequest = new GenericServiceRequest(
				url, cardPlanRequest, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						 getSuccessData(response,serviceType);
						 dialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						if (error.getMessage() != null
								&& !error.getMessage().isEmpty()) {
							singleAlertDialogBox(
									error.getMessage(), "ok",
									"error");
						} else {
							singleAlertDialogBox(
									getString(R.string.no_response_from_server),
									"ok", "error");
						}
					}
				});
		// Adding request to request queue
		VolleyRequest.newRequestQueue(this)
				.add(genericServiceRequest);
	}
/**
 * this method used to initialize the views for tabhost click
 */
	private void initPageViewer()
	{
        mTabHost= (TabHost)findViewById(android.R.id.tabhost);
        // A TabHost found by id must have setup() called before any tab is added to it.
        mTabHost.setup();

        // Tabs are built before the pager, and both read PlanTypesList in the same order, so their
        // indexes match.
        this.initialiseTabHost();

		 //Initialise ViewPager
        this.initialiseViewPager();

	}
/**
 *  this method is used to set up the viewpager for the operator's plan types
 */	
	private void initialiseViewPager() 
	{
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mAdapter = new  DetaCardTabsPagerAdapter(getSupportFragmentManager(), PlanTypesList, circleId, operatorId);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);

	}
	
/**
 * this method is used to Initialise TabHost to get the tab layouts
 */
	private void initialiseTabHost ()
	{
        for(int i=0;i<PlanTypesList.size();i++)
        {
        	// Each plan type's name is used as both the tab tag and its label.
        	AddTab(this, mTabHost, mTabHost.newTabSpec(PlanTypesList.get(i).getPlanType()).setIndicator(getTabIndicator(this,PlanTypesList.get(i).getPlanType())));    	
        }
        mTabHost.setOnTabChangedListener(this);
       
    }
	
	public static void AddTab(DetaCardBrowsePlans activity, TabHost tabHost, TabHost.TabSpec tabSpec) 
	{
		// TabHost.addTab rejects a spec with no content, so each spec gets a MyTabFactory first.
		tabSpec.setContent(new MyTabFactory(activity));
		tabHost.addTab(tabSpec);
	}
/**
 * this method is used to give single tabview with title, icon hidden
 * @param context
 * @param title
 * @return
 */	
	private View getTabIndicator(Context context, String title) {
		View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
		ImageView iv = (ImageView) view.findViewById(R.id.icon);
		iv.setVisibility(View.GONE);
		TextView tv = (TextView) view.findViewById(R.id.title);
		tv.setText(title);
		return view;
	}
	
	/**
	 * this method is used to set url for operator plans
	 * @param servicetype
	 */
	
	private void setUrlRequestBody(String servicetype) {
		// The progress dialog shown here is dismissed only in callVollyService's listeners.
		dialog.show();
		String url = null, cardPlanRequest = null;
		// Only OPERATOR_PLANS builds a request; any other type leaves url and body null and still
		// reaches callVollyService.
		if (servicetype.equalsIgnoreCase(OPERATOR_PLANS)) {
			PlanVO planTypeGroupVO = new PlanVO();
			// The user id is looked up from the current login id, and it also prefixes the "token"
			// and "merchantId" preference keys below.
			planTypeGroupVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			planTypeGroupVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "token"));
			planTypeGroupVO.setAppId(prefs.getAppID());
			planTypeGroupVO.setDeviceId(prefs.getDeviceID());
			planTypeGroupVO.setSessionID(prefs.getSessionID());
			planTypeGroupVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "merchantId"));
			planTypeGroupVO.setCircleId(circleId);
			planTypeGroupVO.setOperatorId(operatorId);
			// Service id 3 is sent here, whereas MobileBrowseFragment sends 1.
			planTypeGroupVO.setServiceId(3);
			cardPlanRequest = ObjectMapperUtil.convertObjectToJSONString(planTypeGroupVO);
			// The endpoint is baseUrl joined with the path stored under this key in
			// host.properties.
			url = baseUrl + properties.getProperty("merchent.GetPlanTypesByOperator.ServicePath.v1.0");
		}
		callVollyService(url, cardPlanRequest, servicetype);
	}
/**
 * get success data to view datacard plan types
 * @param response
 * @param serviceType
 */
	public void getSuccessData(String response, String serviceType) {
		if (response != null&& !response.isEmpty()) {
			/**
			 * Operator Plans Response
			 */
			if (serviceType.equalsIgnoreCase(OPERATOR_PLANS)) {
				PlanTypeGroupVO planTypegroupVO=new PlanTypeGroupVO();
				try {
					// If conversion throws, the trace is printed and planTypegroupVO stays the
					// empty object created above.
					planTypegroupVO = (PlanTypeGroupVO) ObjectMapperUtil
							.convertJSONToObject(response.getBytes(),
									planTypegroupVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (planTypegroupVO != null && planTypegroupVO.getPlanTypes() != null) {
					// Appends to any types already in the list.
					PlanTypesList.addAll(planTypegroupVO.getPlanTypes());		
				}
				// With no types, only list_empty_ll is shown; the tabs and pager are not set up,
				// so mTabHost and mViewPager stay null.
				if(PlanTypesList.size()>0)
				{
					list_empty_ll.setVisibility(View.GONE);
					initPageViewer();
				}
				else
				{
					list_empty_ll.setVisibility(View.VISIBLE);
				}
			}
		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server),
					"ok", "error");
		}
	}
	
	@Override
    public void onPause() {
        super.onPause();
           }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
    }
    
    @Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Every touch or key event is reported to the application through touch().
		CustomApplication.getInstance().touch();
	}

	

	
	@Override
	public void onTabChanged(String tabId) {
	    	// Selecting a tab moves the pager to the page with the same index.
	    	int selectedTab = mTabHost.getCurrentTab();
	        mViewPager.setCurrentItem(selectedTab);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		 
	}

	
	@Override
	public void onPageSelected(int arg0) {
		 
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Syncs the tab to the pager's current item, then scrolls the tab strip. Example: a tab at
		// left 600px and 120px wide, in a 480px-wide strip, gives scrollTo(600 - (480 - 120)) =
		// 240, which puts the tab's right edge at the strip's right edge.
		int selectedTab = mViewPager.getCurrentItem();
        mTabHost.setCurrentTab(selectedTab);

        View tabView = mTabHost.getTabWidget().getChildAt(position);
        View mHorizontalScrollView = findViewById(R.id.mHorizontalScroll);
        if(tabView!=null)
        {
            mHorizontalScrollView.scrollTo(tabView.getLeft()- (mHorizontalScrollView.getWidth()-tabView.getWidth()),0);
        }
        else
        {
            //Handle new Tab additional
            mHorizontalScrollView.scrollBy(positionOffsetPixels,0);
        }
	}
	
	@Override
		public void onBackPressed() {
			// The system back key never closes this screen; only the header back button or a
			// picked plan ends it.
			Toast.makeText(this, getString(R.string.back_disabled),
					Toast.LENGTH_SHORT).show();
		}
	
	  /**
	   * Creates the progress dialog and preferences helper, then loads host.properties and the
	   * base URL. An IOException is only printed, which leaves properties and baseUrl null.
	   */
	  public void setVolleyProperties() {
			dialog = new TransparentProgressDialog(this,R.drawable.ic_progressing);
			prefs = new SharedPreferenceDataUtil(this);
			try {
				PropertyManager propertyManager = new PropertyManager(this);
				properties = propertyManager.getProperties("host.properties");
				baseUrl = HostUtil.getHostURl(true, this);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
/**
 * shows a message dialog with a single button; "networkenable" opens the settings screen
 * @param Message
 */
		public void  singleAlertDialogBox(String Message,String button_name,final String action_type) {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.single_button_dailogbox);
			Button btClose = (Button) dialog.findViewById(R.id.close);
			TextView txtMsg = (TextView) dialog.findViewById(R.id.msg);
			txtMsg.setText(Message);
			btClose.setText(button_name);
			// A "networkenable" dialog can only be closed with its button, which also opens the
			// system settings; every other type just dismisses.
			if(action_type.equalsIgnoreCase("networkenable"))
			{
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);				
			}		
			dialog.show();
			btClose.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {

					dialog.dismiss();
					if(action_type.equalsIgnoreCase("networkenable")){
					
					Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
					startActivity(intent);
					}
				}
			});	
			
			
		}
}
