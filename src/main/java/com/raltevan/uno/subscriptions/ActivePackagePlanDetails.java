/*
 * Shows the details of one subscribed service: its description text and a list of its attribute
 * groups. onCreateView takes the service from saved state if there is one, otherwise from the
 * constructor. It derives serviceList and serviceDes from that service and sets up the shared
 * header on MainscreenFragmentActivity. Only then does it build the views, since loadUiElements
 * reads both fields. The service is saved under the key "item" so it survives recreation, and both
 * back buttons pop the fragment back stack.
 */
package com.raltevan.uno.subscriptions;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.uno.adapter.subscriptions.SubscriptionPlanDetailsAdapter;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.vo.ServiceItemAttributeGroupVO;
import com.raltevan.uno.vo.ServicesVO;

import java.util.ArrayList;

public class ActivePackagePlanDetails extends Fragment implements ServiceConstants{
	public TextView serviceDescription;
	public ServicesVO item;
	/**
	 * Default text, kept when there is no service or the service has no description.
	 */
	public String serviceDes = "Description";
	public ArrayList<ServiceItemAttributeGroupVO> serviceList;
	public SubscriptionPlanDetailsAdapter subscriptionPlanDetailsAdapter;
	public ListView listview;

	/**
	 * empty constructor
	 */
	public ActivePackagePlanDetails() {}

	/**
	 * @br Description : Constructor having serviceVO
	 * 
	 * @param item
	 */
	@SuppressLint("ValidFragment")
	public ActivePackagePlanDetails(ServicesVO item) {
		this.item = item;
	}

	/**
	 * @br Description : To load Xml elements
	 * 
	 * @param rootView
	 */
	private void loadUiElements(View rootView)
	{
		listview=(ListView) rootView.findViewById(R.id.listview);
		serviceDescription=(TextView) rootView.findViewById(R.id.serviceDescription);
		serviceDescription.setText(serviceDes);

		// With a null or empty group list no adapter is set, and the list keeps the visibility
		// given in the layout.
		if(serviceList!=null && serviceList.size()>0)
		{
			listview.setVisibility(View.VISIBLE);
			subscriptionPlanDetailsAdapter=new SubscriptionPlanDetailsAdapter(getActivity(),R.layout.subscription_plan_details_item, serviceList,getString(R.string.active_subscriptions));
			listview.setAdapter(subscriptionPlanDetailsAdapter);

		}
		// Once the details are on screen, dismisses the dialog held in MyFragment's static field;
		// nothing happens when that field is null.
		Dialog dialog = MyFragment.dialog;
		if(dialog!=null)
			dialog.dismiss();

	}

	/**
	 * @br Description : To set Header 
	 */
	private  void setHeader(){
		// These are static views of the host activity, so the changes stay in effect after this
		// fragment leaves, until another screen sets them again.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.subscription_plans_details);
		MainscreenFragmentActivity.signup_backbtn.setOnClickListener(backButtonFn);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.subscription_plan_details,
				container, false);
		// A saved service replaces the constructor's one, because a fragment the framework
		// recreates through the empty constructor starts with item unset.
		if(savedInstanceState!=null)
			item = (ServicesVO) savedInstanceState.getSerializable("item");
		if(item!=null){
			serviceList=(ArrayList) item.getAttributeGroups();
			if(item.getServiceDesc()!=null)
				serviceDes=item.getServiceDesc();
		}
		setHeader();
		loadUiElements(rootView);
		return rootView;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		// Locks the drawer again each time the screen resumes, not only when its view is created.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Compiles only because ServicesVO is Serializable. The key must match the one read in
		// onCreateView.
		outState.putSerializable("item", item);
		super.onSaveInstanceState(outState);

	}
	
	// Listener for the back buttons.
	public OnClickListener backButtonFn = new OnClickListener() {

		@Override
		public void onClick(View v) {
			getFragmentManager().popBackStack();
		}
	};

}
