/*
 * Lists the user's active packages and opens the details of a tapped package. onCreateView finds
 * the list and the two panels and sets up the shared header on MainscreenFragmentActivity with the
 * given title. displayList then shows either the list, through ActivePackagesListAdapter, or the
 * empty panel. A tap builds an ActivePackagePlanDetails for the tapped ServicesVO and swaps it
 * into frame_container on the back stack, so the back button there returns here. The list and
 * title live only in fields and are not saved, so a recreated instance comes up through the
 * no-argument constructor.
 */
package com.raltevan.uno.subscriptions;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.subscriptions.ActivePackagesListAdapter;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.ServicesVO;

import java.util.ArrayList;
import java.util.List;

public class ActivePackagesMainFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants
{
	public List<ServicesVO> serviceList;
	/**
	 * Header title. It is null when the fragment is built through the no-argument constructor.
	 */
	public String mTitle;
	public View rootView;
	public ListView listview;
	public LinearLayout linEmpty;
	public LinearLayout inner_lyt;

	/**
	 * @br Description :no-argument constructor used by the framework when restoring; shows the empty list
	 */
	public ActivePackagesMainFragment() {
		this(new ArrayList<ServicesVO>(), null);
	}

	/**
	 * @br Description :constructor having serviceVOList and Title
	 * 
	 * @param serviceList
	 * @param mTitle
	 */
	@SuppressLint("ValidFragment")
	public ActivePackagesMainFragment(List<ServicesVO> serviceList, String mTitle) {
		this.serviceList = serviceList;
		this.mTitle = mTitle;
	}

	/**
	 * @br Description : Displaying available packages in list
	 */
	private void displayList()
	{
		// Exactly one of the two panels is shown. For example, three services hide linEmpty and
		// show inner_lyt, while zero services do the reverse.
		if (serviceList.size() != 0) {
			linEmpty.setVisibility(View.GONE);
			inner_lyt.setVisibility(View.VISIBLE);
			// The cast requires the list to be an ArrayList at runtime; the no-argument
			// constructor passes one.
			ActivePackagesListAdapter listAdapter=new ActivePackagesListAdapter(getActivity(),R.layout.active_package_item,(ArrayList<ServicesVO>) serviceList);
			listview.setAdapter(listAdapter);
			// The tap listener is attached only when there are rows to tap.
			listview.setOnItemClickListener(listviewListener);
		} else {
			linEmpty.setVisibility(View.VISIBLE);
			inner_lyt.setVisibility(View.GONE);
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.active_pakages_main, container, false);
		listview=(ListView) rootView.findViewById(R.id.lv_plans);
		linEmpty=(LinearLayout) rootView.findViewById(R.id.linEmpty);
		inner_lyt=(LinearLayout) rootView.findViewById(R.id.inner_lyt);
		// These are static views of the host activity. Both the header back button and the sign-up
		// back button are pointed at backButtonFn, so either one leaves this screen the same way.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.signup_backbtn.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.signup_backbtn.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle.setText(UtilManager.chckStringNull(mTitle));
		displayList();
		return rootView;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	/**
	 * @br Description : Onclick for Listview Items
	 */
	public OnItemClickListener listviewListener=new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
			// getItemAtPosition returns the adapter's item for that row, so the position maps
			// straight to the ServicesVO shown there.
			ServicesVO item = (ServicesVO) parent.getItemAtPosition(position);
			ActivePackagePlanDetails activePlanDetails = new ActivePackagePlanDetails(item);
			moveTOFragment(activePlanDetails, true);

		}
	};


	/**
	 * @br Description : To Move to next Fragment passed as parameter with one boolean Value
	 * 
	 * @param fragment
	 * @param flag
	 */
	private void moveTOFragment(Fragment fragment,boolean flag){

		// Uses the activity's support fragment manager, so the transaction replaces whatever
		// occupies frame_container in the activity.
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		// When flag is false, the new fragment slides in from the right and is not added to the
		// back stack. When flag is true, it slides in from the left and is added under the plan
		// details title, so popping the back stack returns to this list.
		if(!flag){
			ft.setCustomAnimations(R.anim.push_right_in,R.anim.push_right_out);
		}
		else if(flag){
			ft.setCustomAnimations(R.anim.push_left_in,R.anim.push_left_out);
			ft.addToBackStack(getString(R.string.subscription_plans_details));
		}
		ft.replace(R.id.frame_container, fragment);
		ft.commit();		
	}
	
	// Listener for the back buttons: removes the pager's MyFragment pages, then pops the back stack.
	public OnClickListener backButtonFn = new OnClickListener() {
		@Override
		public void onClick(View v) {

			FragmentManager manager = getFragmentManager();
			FragmentTransaction trans = manager.beginTransaction();
			List<Fragment> fragments=manager.getFragments();
			for(Fragment f:fragments){
				// Only MyFragment instances whose tag contains "android:switcher" are removed;
				// this is the tag form FragmentPagerAdapter gives its pages. Other MyFragment
				// instances stay.
				if(f instanceof MyFragment && f.getTag().contains("android:switcher"))
				{
					
					trans.remove(f);
				}
			}
			// The removals are committed as their own transaction before the pop is requested.
			trans.commit();
			getFragmentManager().popBackStack();
		}
	};
}
