/*
 * Lets the user browse subscription plans in a ViewPager, either from the main screen or as a
 * sign-up step, and handles skipping or changing the plan. onCreateView restores isSignUp and
 * fillingType, sets the matching header, and then either fetches plans through setUrlRequestBody
 * and callVollyService or reuses a list already loaded. Responses reach getSuccessData, which
 * builds the pager for a plan list or opens DigitalAgreementFragment for the active basic plan.
 * setVolleyProperties must run before any request, because it creates the progress dialog, prefs,
 * properties and baseUrl that the request code reads. Alert helpers show errors and confirmations,
 * and their "error" path pops the back stack.
 */
package com.raltevan.uno.subscriptions;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.subscriptions.MyPagerAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.AppPinEntryActivity;
import com.raltevan.uno.login.DigitalAgreementFragment;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.vo.BillingBundleVO;
import com.raltevan.uno.vo.UserVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response;

public class SubscriptionsFragment extends Fragment implements ServiceConstants,PaymentTransactionConstants
{
	public ViewPager pager;
	public TextView skip;
	public ArrayList<BillingBundleVO> planTypesList;
	public MyPagerAdapter adapter ;
	public static  final float BIG_SCALE = 1.0f;
	public static final float SMALL_SCALE = 0.8f;
	/**
	 * DIFF_SCALE works out to about 0.2, the span between the full-size scale and the shrunken
	 * one.
	 */
	public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
	/**
	 * The page the pager opens on when it is built; onDestroy sets it back to 0.
	 */
	public int currentPage = 0;
	public SharedPreferenceDataUtil prefs;
	public  Properties properties;
	public  String baseUrl;
	public TransparentProgressDialog dialog;
	/**
	 * isSignUp and fillingType come from the two-argument constructor and are kept across
	 * recreation by onSaveInstanceState, because the framework rebuilds the fragment with the
	 * no-argument constructor.
	 */
	public boolean isSignUp = false; 
	public String fillingType;
	public static final String SUBSCRIPTION_PLAN_TYPES="subscriptiontype";
	public static final String ACTIVE_BASIC_PLAN="activeBasicPlan";
	
	
	public SubscriptionsFragment()
	{
	
		
	}
	public SubscriptionsFragment(boolean isSignupScreen, String fillingType)
	{
		this.isSignUp = isSignupScreen;
		this.fillingType = fillingType;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.subscription_main, container, false);
		
		if(savedInstanceState != null){
			isSignUp = savedInstanceState.getBoolean("isSignUp");
			fillingType = savedInstanceState.getString("fillingType");
		}
		
		skip = (TextView)rootView.findViewById(R.id.btn_skip);
		skip.setText(Html.fromHtml(getString(R.string.skip)));
		skip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label also acts as the mode: for the individual filing type it was set to
				// change_plan, so the click asks to change plan; otherwise it asks to skip.
				// doubleAlertDialogBox matches on the message text to pick the action.
				if(skip.getText().toString().equalsIgnoreCase(getString(R.string.change_plan)))
				{
					doubleAlertDialogBox(getString(R.string.changeplan_dialog));
				}else
				{
				doubleAlertDialogBox(getString(R.string.skip_plans));
				}
			}
		});
		
		
		
		if(!isSignUp)
		{
			setHeader();
			skip.setVisibility(View.GONE);
		}else
		{
			setSignUPHeader();
			skip.setVisibility(View.VISIBLE);
			// In sign-up mode fillingType must be non-null, or this call throws a
			// NullPointerException.
			if(fillingType.equalsIgnoreCase(getString(R.string.fl_individual)))
			{
				skip.setText(getString(R.string.change_plan));
			}
		}
		
		pager = (ViewPager)rootView.findViewById(R.id.myviewpager);
		setVolleyProperties();
		
		// The plan list lives in a field, so when the same instance gets a new view, for example
		// on return from the back stack, the loaded plans are reused without a new request.
		if(planTypesList == null || planTypesList.size() == 0)
		{
			if(!NetworkStatus.isInternetConnectionAvailable(getActivity())){
				singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok), "networkenable");
			}else {
				// Drops any old adapter so that a fresh one is built once the response arrives.
				if (adapter != null) 
				{
					adapter = null;
				}
				setUrlRequestBody("subscriptiontype");
			}
		}else{
			initViewPager();
		}
		
		return rootView;		
	}
	
	private void initViewPager()
	{
		DisplayMetrics display = new DisplayMetrics();
		if(getActivity() != null){
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
		}
		// Example: a width of 1080 px gives 1080 / 3.5 = 308.57, truncated to 308, so the margin
		// is -308 px. If there is no activity, widthPixels stays 0 and so does the margin.
		int screen_width = display.widthPixels;
		double val = (double)(screen_width)/3.5;
		int pagerMargin = (int) val;
		// Negative margin lets the neighbouring pages show at the sides
		pagerMargin = -pagerMargin;
		pager.setPageMargin(pagerMargin);
		try
		{
			// The adapter is also registered as the page-change listener, so it sees each swipe.
			adapter = new MyPagerAdapter(SubscriptionsFragment.this,getChildFragmentManager(),planTypesList, isSignUp,fillingType);
			pager.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			pager.addOnPageChangeListener(adapter);
			pager.setCurrentItem(currentPage);
			// A limit equal to the plan count keeps every page alive; with 4 plans, all 4 stay
			// created.
			pager.setOffscreenPageLimit(planTypesList.size());
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static int FIRST_PAGE=0;
	
	
	public void setVolleyProperties()
	{
		// These are created again each time onCreateView runs, replacing any earlier dialog and
		// prefs.
		dialog=new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		prefs=new SharedPreferenceDataUtil(getActivity());
		try{
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			// On an IOException the trace is printed and properties and baseUrl keep their earlier
			// values.
			baseUrl = HostUtil.getHostURl(true, getActivity());
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	private void callVollyService(String url,String requestBody,final String processName)
	{
		GenericServiceRequest<?> request=new GenericServiceRequest<String>(url , requestBody,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A reply that arrives after the screen is left is dropped: getString and
						// the pager need an attached fragment.
						if(isAdded())
							getSuccessData(response,processName);
						// The progress dialog is dismissed whether or not the fragment is still
						// attached.
						dialog.dismiss();
						}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(final VolleyError error) {
						dialog.dismiss();
						if(isAdded())
						{
							// A non-empty server or Volley message is shown as it is; otherwise
							// the generic no-response text is shown. Both use "error", so pressing
							// OK pops the back stack.
							if(error.getMessage() != null && !error.getMessage().isEmpty())
								singleAlertDialogBox(error.getMessage(), "ok","error");
							else
								singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
						}
					}
				});
		VolleyRequest.newRequestQueue(getActivity()).add(request);
	}
	
	
	
	private void setUrlRequestBody(String processName)
	{
		String url = null;
		String requestBody = null;
		// Shown before the request is built; one of the two listeners in callVollyService
		// dismisses it.
		dialog.show();
		if(processName.equalsIgnoreCase(SUBSCRIPTION_PLAN_TYPES))
		{
			BillingBundleVO vo = new BillingBundleVO();
			// The user id is looked up from the current login id, and the token and merchant id
			// are stored under keys made of that id plus "token" or "merchantId".
			vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			vo.setAppId(prefs.getAppID());
			vo.setDeviceId(prefs.getDeviceID());
			vo.setSessionID(prefs.getSessionID());
			vo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			// Fixed publish and bundle types select which bundles the server lists.
			vo.setPublishType("One");
			vo.setBundleType("Package");
			requestBody = ObjectMapperUtil.convertObjectToJSONString(vo);
			// The individual filing type reads a separate service path key from host.properties.
			if(fillingType.equalsIgnoreCase(getString(R.string.fl_individual))){
				 url = baseUrl + properties.getProperty("proposal.bundles.servicePathIndividual");
			}else{
				 url = baseUrl + properties.getProperty("proposal.bundles.servicePath");
			}
			
		}else if(processName.equalsIgnoreCase(ACTIVE_BASIC_PLAN))
		{
			UserVO vo = new UserVO();
			vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			vo.setAppId(prefs.getAppID());
			vo.setDeviceId(prefs.getDeviceID());
			vo.setSessionID(prefs.getSessionID());
			vo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			requestBody = ObjectMapperUtil.convertObjectToJSONString(vo);
			 // The active-plan request sends only the user's identity fields, to the
			 // subscribeActivePackage path.
			 url = baseUrl + properties.getProperty("subscribeActivePackage.servicePath");;
		}
		
		callVollyService(url,requestBody,processName);
	}
	
	
	
	
	
	
	
	
	/**
	 * Sends each response to the handler for its process name. A null or empty response shows the
	 * generic error, whose OK button pops the back stack.
	 */
	public void getSuccessData(String response,String processName)
	{
		if(response != null && !response.isEmpty())
		{
			if(processName.equalsIgnoreCase(SUBSCRIPTION_PLAN_TYPES))
			{
				 planTypesList = new ArrayList<BillingBundleVO>();
				// The parsed list replaces the empty one made above; a null or empty result shows
				// the no-plans alert and no pager is built.
				planTypesList = ObjectMapperUtil.convertJSONToSubscriptionPlanList(response.getBytes());
				if(planTypesList != null && planTypesList.size() > 0)
				{
					initViewPager();
				}else
					singleAlertDialogBox(getString(R.string.no_plans_available),"ok", "error");
			}else if(processName.equalsIgnoreCase(ACTIVE_BASIC_PLAN))
			{
				BillingBundleVO basicActivePlanVO = new BillingBundleVO();
				try 
				{
					// If parsing throws, basicActivePlanVO keeps the blank instance made above,
					// which is not null. The else branch is reached only when the converter
					// returns null.
					basicActivePlanVO = (BillingBundleVO)ObjectMapperUtil.convertJSONToObject(response.getBytes(),basicActivePlanVO);
				}catch (ServiceCallException e) 
				{
					e.printStackTrace();
				}
				
				if(basicActivePlanVO != null)
				{
					// The agreement screen gets the filing type and the bundle name of the active
					// plan, and is added to the back stack.
					moveTOFragment(DigitalAgreementFragment.newInstance(fillingType,basicActivePlanVO.getBundleName()),true);
				}else
				{
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
				}
			}
		}else
		{
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		}
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		currentPage = 0;
		
	}
	/**
	 * processName picks the OK action: "networkenable" opens the system settings, "error" pops the
	 * back stack when it has an entry, and any other value only closes the dialog. Back and
	 * outside touches cannot close it.
	 */
	public void singleAlertDialogBox(String msg,String buttonTxt,final String processName){
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button mOkbtn = (Button)dialog.findViewById(R.id.close);
		TextView message = (TextView)dialog.findViewById(R.id.msg);
		message.setText(msg);
		mOkbtn.setText(buttonTxt);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		mOkbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(processName.equalsIgnoreCase("networkenable")){
					Intent viewIntent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(viewIntent);
			}
				if(processName.equalsIgnoreCase("error"))
				{
					if(getFragmentManager().getBackStackEntryCount() > 0)
					{
						getFragmentManager().popBackStack();
					}
				}
		   }
		});
	 }
	
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		// Closes the progress dialog if a request is still pending when the view goes away.
		if(null != dialog && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}	
	
	private void moveTOFragment(Fragment fragment,boolean isAddtoBackStack)
	{
		FragmentTransaction transaction=getFragmentManager().beginTransaction();
		// Replacements without a back-stack entry slide in from the right. Those with one slide
		// from the left and are recorded under the upgrade string's name.
		if(!isAddtoBackStack){
			transaction.setCustomAnimations(R.anim.push_right_in,R.anim.push_right_out);
		}else if(isAddtoBackStack){
			transaction.setCustomAnimations(R.anim.push_left_in,R.anim.push_left_out);
			transaction.addToBackStack(getString(R.string.upgrade));
		}
		transaction.replace(R.id.frame_container, fragment);
		transaction.commit();
	}
	
	
	
	
	/**
	 * Removes the pager's MyFragment pages, found by their "android:switcher" tag, in one
	 * transaction before popping the back stack.
	 */
	public View.OnClickListener backButtonFn = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Drop the plan pages held by the pager before going back
			FragmentManager manager = getFragmentManager();
			FragmentTransaction trans = manager.beginTransaction();
			for(Fragment fragment : manager.getFragments()){
					if(fragment instanceof MyFragment&&fragment.getTag().contains("android:switcher")){
						trans.remove(fragment);
					}
			}
			
			trans.commit();
			getFragmentManager().popBackStack();
			}
	};
	
	
	/**
	 * Locks the drawer closed, shows the header back button wired to backButtonFn, and sets the
	 * plans title.
	 */
	private void setHeader(){ 
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.plans);
	 }
	
	private void setSignUPHeader(){ 
		
		// The sign-up back button is hidden; if it is shown again, pressing it finishes the whole
		// activity.
		MainscreenFragmentActivity.signup_backbtn.setVisibility(View.GONE);
		MainscreenFragmentActivity.signup_backbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		
		// The step label depends on the filing type: individual shows step3plan, any other shows
		// step4plan.
		if(fillingType.equalsIgnoreCase(getString(R.string.fl_individual))){
			MainscreenFragmentActivity.signup_header_txt.setText(getString(R.string.step3plan));
		}else{
			MainscreenFragmentActivity.signup_header_txt.setText(getString(R.string.step4plan));
		}
		
	}
	
	
    
	
	
	/**
	 * The yes action depends on the exact text of msg: skip_plans fetches the active basic plan,
	 * changeplan_dialog restarts at PIN entry, and any other message only closes the dialog.
	 */
	public void doubleAlertDialogBox(final String msg)
	{
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Button yes = (Button)dialog.findViewById(R.id.yes);
		Button no = (Button)dialog.findViewById(R.id.no);
		no.setVisibility(View.VISIBLE);
		TextView title = (TextView)dialog.findViewById(R.id.ttle);
		TextView message = (TextView)dialog.findViewById(R.id.message);
		title.setText(R.string.alert);
		message.setText(msg);
		
		dialog.show();
		
		 no.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
		
			 dialog.dismiss();
				}
		});
		 
		 yes.setOnClickListener(new OnClickListener() {
			
					@Override
					public void onClick(View v) {
					 dialog.dismiss();
					 if(msg.equalsIgnoreCase(getString(R.string.skip_plans)))
					 {
						
						 if (!NetworkStatus.isInternetConnectionAvailable(getActivity())){
								singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok), "networkenable");
							}else {
								// Skipping asks for the active basic plan; its response opens the
								// digital agreement screen.
								setUrlRequestBody(ACTIVE_BASIC_PLAN);
							}
					 }else 
					 {
					    if(msg.equalsIgnoreCase(getString(R.string.changeplan_dialog)))
					    {
							// Changing plan restarts at PIN entry with the same filing type and
							// finishes this activity, so it cannot be returned to.
							Intent intent = new Intent(getActivity(), AppPinEntryActivity.class);
							intent.putExtra("fillingType",fillingType);
							startActivity(intent);
							getActivity().finish();
					    }
					 }
					}
				});
	}




    @Override
    public void onResume() 
    {
    	// The drawer lock is set again on each resume, not only when the header is built.
    	MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    	super.onResume();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
    	super.onConfigurationChanged(newConfig);
    	// Both branches ask for portrait, so a change to either orientation leaves the activity
    	// locked to portrait.
    	int orientation = newConfig.orientation;
    	if (orientation == Configuration.ORIENTATION_LANDSCAPE) 
    	{
    		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	}else if (orientation == Configuration.ORIENTATION_PORTRAIT) 
    	{
    		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	} 
    }
    @Override
    public void onSaveInstanceState(Bundle outState) 
    {
    	// Read back at the start of onCreateView when the fragment is recreated.
    	outState.putBoolean("isSignUp", isSignUp);
    	outState.putString("fillingType", fillingType);
    	super.onSaveInstanceState(outState);
    }

	
}
