/*
 * Shows a fixed hardware menu built from string array resources and opens the terminal list or
 * printers screen when an entry is tapped. onCreateView sets up the shared header and wires the
 * list, and onItemClick picks the next screen by position.
 */
package com.raltevan.uno.accounts;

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
import android.widget.ListView;

import com.raltevan.uno.adapter.accounts.AccountArrayAdapter;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.settings.TerminalListFragment;

public class HardwareDetails extends Fragment implements OnItemClickListener{
	
	public ListView listview;
	/**
	 * Passed as the flip argument to moveTOFragment.
	 */
	public static final boolean FRONT = true;
	
	/**
	 * Replaces the content frame with slide animations and records a "HardwareDetails" back stack
	 * entry, so back returns to this menu.
	 */
	private void moveTOFragment(Fragment fragment, boolean flip)
	{
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
			
			fragmentTransaction.replace(R.id.frame_container, fragment);
			fragmentTransaction.addToBackStack("HardwareDetails");
			fragmentTransaction.commit();
	}
	
	/**
	 * Pops one back stack entry. It is attached to the header back button in onCreateView.
	 */
	public OnClickListener backButtonFn = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			getFragmentManager().popBackStack();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.singlelist,container, false);
		
		// Locks the drawer closed and swaps the drawer icon for a back button on the static
		// header.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.hardware_details);
		// Titles and descriptions are separate arrays, which the adapter receives together.
		String[] hardware_details = this.getResources().getStringArray(R.array.hardware_details_list);
		String[] hardware_description = this.getResources().getStringArray(R.array.hardware_details_description);
	
		
		listview = (ListView)view.findViewById(R.id.list_main);	
		AccountArrayAdapter adapter = new AccountArrayAdapter(getActivity(),R.layout.account_list_item_textview, hardware_details,hardware_description);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> myAdapter, View myView, int position,long myLong) 
	{
		// Position 0 opens the terminal list and position 1 opens printers. Any other position
		// does nothing.
		switch (position)
		{
		
		  case 0:   
			  	 moveTOFragment(new TerminalListFragment(), FRONT);
				 break;
		  case 1:  moveTOFragment(new Printers(), FRONT);
					  break;  
			  
		}

	}

	@Override
	public void onResume() {
		// Relocks the drawer closed each time the screen resumes.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}
}
