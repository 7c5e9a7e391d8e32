/*
 * Shows the plan-selection screen in one of two modes chosen by isSignUp. In sign-up mode a skip
 * link restarts MainscreenFragmentActivity; otherwise a header back button pops the fragment back
 * stack. In both modes the next button pushes a SubscriptionsFragment built with the current
 * user's filling type. Header state lives in static views of MainscreenFragmentActivity, so
 * setHeader rewrites them each time the view is created, and onResume locks the navigation drawer
 * again. onCreateView must run before any click, because setVolleyProperties creates the
 * preference helper that the next button reads.
 */
package com.raltevan.uno.subscriptions;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.vo.NewMerchantProposalVO;

import java.io.IOException;
import java.util.Properties;

import com.android.volley.Response;

public class UpgradeSubscriptions extends Fragment implements OnClickListener,ServiceConstants, PaymentTransactionConstants
{	
	public SharedPreferenceDataUtil prefs;
	public String baseUrl;
	public Properties properties;
	public TransparentProgressDialog dialog;
	public TextView skip;
	/**
	 * Chooses the header mode. It is set by the constructor and saved under the key isSignUp,
	 * because a recreated fragment is built with the no-argument constructor and would otherwise
	 * default to false.
	 */
	public boolean isSignUp;
	public Button btnNext;
	public static final String SUBSCRIPTION_PLAN_TYPES="subscriptiontype";
	
	/**
	 * FRONT and BACK name the boolean passed to moveTOFragment: FRONT records a back-stack entry
	 * and BACK does not.
	 */
	public static final boolean FRONT = true;
	public static final boolean BACK = false;
	
	
	public TextView title;
	
	/**
	 * Installed on the shared header back button only in upgrade mode. Popping returns to the
	 * fragment stacked beneath this one.
	 */
	public View.OnClickListener backButtonFn=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{		
			getFragmentManager().popBackStack();	
		}
	};
	
	public UpgradeSubscriptions()
	{
		
	}
	
	public UpgradeSubscriptions(boolean isSignUp)
	{
		this.isSignUp=isSignUp;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.active_subsription, container, false);
		// Restoring before setHeader runs lets a recreated fragment keep the mode it was first
		// shown in.
		if(savedInstanceState!=null)
		{
	    	 isSignUp=savedInstanceState.getBoolean("isSignUp");
	    }
		skip=(TextView) view.findViewById(R.id.btn_skip);
		title=(TextView)view.findViewById(R.id.title);
		skip.setOnClickListener(this);
		
		// setHeader writes to skip and title, so it must follow their lookups.
		setHeader();
		
		btnNext = (Button) view.findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);
		// Creates dialog, prefs, properties and baseUrl; the next-button handler in onClick reads
		// prefs, so this must run before any click.
		setVolleyProperties();
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		outState.putBoolean("isSignUp", isSignUp);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onResume()
	{
		// onCreateView is not rerun when the fragment merely resumes, so the drawer is locked
		// again here as well.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);// lock navigation drawer
		super.onResume();
	}
	
	private void setHeader()
	{
		if(isSignUp)
		{
			// Sign-up mode hides the back button, leaving skip and next as the only ways off this
			// screen; the skip label is rendered from an HTML string.
			MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
			MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.select_plan);
			MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
			skip.setText(Html.fromHtml(getString(R.string.skip)));
			title.setText(getString(R.string.select_your_plan));
			
			
		}else
		{
			MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
			MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.upgrade_plan);
			MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);	
			MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
			title.setText(getString(R.string.upgrade_your_plan));
			// Upgrade mode hides skip, so the R.id.btn_skip case in onClick cannot fire in this
			// mode.
			skip.setVisibility(View.GONE);
		}
		
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}
	
	//send data to save proposal
	private void setUrlRequestBody()
	{
		dialog.show();
		NewMerchantProposalVO vo = new NewMerchantProposalVO();
		vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
		vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
		vo.setAppId(prefs.getAppID());
		vo.setDeviceId(prefs.getDeviceID());
		vo.setSessionID(prefs.getSessionID());
		vo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
		String servicePath=properties.getProperty("proposal.saveProposal.servicePath");
		String url=baseUrl+servicePath;
		String requestBody=ObjectMapperUtil.convertObjectToJSONString(vo);
		callVollyService(url,requestBody);
	}
	
	@Override
	public void onClick(View btnClick) 
	{
		switch(btnClick.getId())
		{
		case R.id.btn_skip:
			landingScreen();
			
			break;
			
		case R.id.btn_next:
			// The filling type is read under the key formed by the user id, looked up from the
			// current login id, plus the suffix fillingType. FRONT adds the transaction to the
			// back stack, so back returns here.
			moveTOFragment(new SubscriptionsFragment(BACK,
														prefs.getFillingType(prefs.getUserIdByEmailOrMobileNo(prefs
														.getCurrentUserLoginId())+"fillingType")),FRONT);
			break;
		}

	}
	private void moveTOFragment(Fragment moveTo, boolean addsTostack)
	{
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// Any value other than BACK falls to the FRONT branch. BACK slides in from the right with
		// no back-stack entry; FRONT slides left and records an entry named by R.string.upgrade.
		if (addsTostack==BACK) 
			transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		else if(addsTostack==FRONT) 
		{
			transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
			transaction.addToBackStack(getString(R.string.upgrade));
			
		}

		transaction.replace(R.id.frame_container, moveTo);
		transaction.commit();
	}
	private void landingScreen()
	{
		Intent intent=new Intent(getActivity(),MainscreenFragmentActivity.class);
		// Starts MainscreenFragmentActivity with isSignUp false, then replaces the activity
		// transition with the left-push animations.
		intent.putExtra("isSignUp", false);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/**
	 * To intialize request properties
	 */
	public void setVolleyProperties()
	{
		dialog = new TransparentProgressDialog(getActivity(),R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try
		{
			// If reading host.properties throws, the trace is printed and properties and baseUrl
			// keep their earlier values, which are null on the first call.
			PropertyManager pm = new PropertyManager(getActivity());
			properties = pm.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true,getActivity());
		} catch (IOException io) 
		{
			io.printStackTrace();
		}
	}
	
	/**
	 * To send the request to  service 
	 */
	private void callVollyService(String url, String requestData)
	{		
		 GenericServiceRequest newMerchantSaveProposalServiceRequest = new GenericServiceRequest<String>(url,requestData,
				
				new Response.Listener<String>() 
		{
					@Override
					public void onResponse(String jsonResponce) 
					{
						getSuccessData(jsonResponce);
						dialog.dismiss();
					}
		},
				
				new Response.ErrorListener() 
		{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						
						dialog.dismiss();
						if (error.getMessage() != null && !error.getMessage().isEmpty()) 
						{
							singleAlertDialogBox(error.getMessage(), "ok","error");
						}else
						{
							singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
						}					
					}
		}); 

		VolleyRequest.newRequestQueue(getActivity()).add(newMerchantSaveProposalServiceRequest);
	}
	
	//	when requests succeed  we are getting response here
	
		public void getSuccessData(String response)
		{
			landingScreen();
		}
		/**
		 * To show single alert dialog box
		 */
		public void singleAlertDialogBox(String errorMessage,String alertText,final String filterValue)
		{
			// This local dialog hides the progress-dialog field of the same name. Because it can
			// be closed neither by back nor by an outside touch, its button is the only way out. A
			// filterValue of networkenable, compared ignoring case, also opens the system settings
			// screen.
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.single_button_dailogbox);
			Button button =(Button) dialog.findViewById(R.id.close);
			
			TextView messageView=(TextView)dialog.findViewById(R.id.msg);
			
			messageView.setText(errorMessage);	
			
			button.setText(alertText);
			
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			
			dialog.show();
			button.setOnClickListener(new OnClickListener() 
			{	
				@Override
				public void onClick(View arg0) 
				{
					dialog.dismiss();
					if(filterValue.equalsIgnoreCase("networkenable"))
					{
						Intent intent=new Intent (Settings.ACTION_SETTINGS);
						startActivity(intent);
					}else if (filterValue.equalsIgnoreCase("error")) 
					{
					}
				}
			});
		}
}
