/*
 * Shows one subscription plan's description and its attribute groups as a list, for the ServicesVO
 * given to the constructor or restored from saved state. onCreateView first settles the item, then
 * the description text, which keeps the default "Description" unless the item has one. It then
 * takes over the shared header of MainscreenFragmentActivity and binds the views. The back
 * listener removes the pager's MyFragment pages and pops the back stack.
 */
package com.raltevan.uno.subscriptions;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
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

public class SubscriptionPlanDetails extends Fragment implements ServiceConstants
{
	public ServicesVO item;
	public  ArrayList<ServiceItemAttributeGroupVO> serviceList;
	public String serviceDes="Description";
	/**
	 * Both views are held in static fields, so onDestroyView sets them to null once the view
	 * hierarchy is gone.
	 */
	public static TextView serviceDescription;
	public static ListView listview;
	public SubscriptionPlanDetailsAdapter subscriptionPlanDetailsAdapter;
	
	public SubscriptionPlanDetails()
	{
		
	}
	
	public SubscriptionPlanDetails(ServicesVO item) 
	{
		this.item = item;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.subscription_plan_details, container, false);
		// A recreated fragment is built through the no-argument constructor, so item is null here
		// unless it is read back from the "item" key written in onSaveInstanceState.
		if(savedInstanceState != null){
			item = (ServicesVO) savedInstanceState.getSerializable("item");	
		}
			
		if(item != null){
			// When item is null, serviceList stays null, and loadUiElements then sets no adapter.
			serviceList = (ArrayList<ServiceItemAttributeGroupVO>)item.getAttributeGroups();
			if(item.getServiceDesc() != null)
				serviceDes = item.getServiceDesc();
		}
		setHeader();
		loadUiElements(rootView);
		
		return rootView;		
	}	
	
	
	private void loadUiElements(View rootView)
	{
		listview = (ListView)rootView.findViewById(R.id.listview);
		serviceDescription = (TextView)rootView.findViewById(R.id.serviceDescription);
		serviceDescription.setText(serviceDes);
		// An adapter is set only when at least one attribute group exists; otherwise the list
		// keeps the visibility given in the layout.
		if(serviceList != null && serviceList.size() > 0){
			listview.setVisibility(View.VISIBLE);
			subscriptionPlanDetailsAdapter = new SubscriptionPlanDetailsAdapter(getActivity(), R.layout.subscription_plan_details_item, serviceList,getString(R.string.upgrade));
			listview.setAdapter(subscriptionPlanDetailsAdapter);
		}
		// Closes the dialog held statically by MyFragment, if one is set, now that this screen is
		// built.
		if(MyFragment.dialog != null){
			MyFragment.dialog.dismiss();
		}
	}
	
	
	
	
	public View.OnClickListener backButtonFn = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Drop the plan pages held by the pager before going back
			FragmentManager manager = getFragmentManager();
			FragmentTransaction trans = manager.beginTransaction();
			for(Fragment fragment : manager.getFragments()){
					// Tags containing "android:switcher" are the ones FragmentPagerAdapter gives
					// its pages, so only pager-held MyFragment instances are removed, all in one
					// transaction committed before the pop.
					if(fragment instanceof MyFragment&&fragment.getTag().contains("android:switcher")){
						trans.remove(fragment);
					}
			}
			
			trans.commit();
			getFragmentManager().popBackStack();
			}
	};
	
	
	
	
	
	
	
	
	/**
	 * Locks the drawer closed, swaps the drawer icon for the back button, and routes both header
	 * back buttons to backButtonFn.
	 */
	private void setHeader(){ 
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.signup_backbtn.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.subscription_plans_details);
	 }
	@Override
	public void onResume() {
		// The drawer lock is set again on each resume, not only when the view is created.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}
	
	
	
	
	
	@Override
	public void onDestroyView() {
		serviceDescription = null;
		listview = null;
		super.onDestroyView();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("item", item);	
		super.onSaveInstanceState(outState);
	}	
}
