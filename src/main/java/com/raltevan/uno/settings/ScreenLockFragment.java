/*
 * Lists the screen-lock options and, on a tap, stores the chosen lock period for the current user,
 * updates the running lock through CustomApplication and returns to the previous screen.
 * onCreateView fills the list from the screenLock array and sets up the shared header of
 * MainscreenFragmentActivity. onItemClick maps the row to a period and passes both to
 * backButtonpress, which saves them. The position saved from the previous choice decides whether
 * the lock has to be restarted.
 */
package com.raltevan.uno.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltevan.sdk.enums.TransactionTypeEnum;
import com.raltevan.uno.adapter.SelectItemAdapter;
import com.raltevan.uno.application.CustomApplication;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;

public class ScreenLockFragment extends Fragment implements AdapterView.OnItemClickListener {

	public SharedPreferenceDataUtil prefs;
	public ListView listview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		//Load Layout
		View view = inflater.inflate(R.layout.settingsitem, container, false);
		String[] settingsitem = getResources().getStringArray(R.array.screenLock);
		listview = (ListView)view.findViewById(R.id.settinglist);
		listview.setAdapter(new SelectItemAdapter(getActivity(), settingsitem,TransactionTypeEnum.SCREEN_LOCK.toString()));
		listview.setOnItemClickListener(this);
		
		//Get the shared preference details
		prefs= new SharedPreferenceDataUtil(getActivity());
		
		//SetHeader
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.screen_lock_st);
		// For disabling the navigation drawer
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);	
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		return view;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Row position maps to a period: row 0 stores 0 and disables the lock, and rows 1 to 5
		// store 60000, 120000, 300000, 600000 and 900000. Any other position does nothing and
		// leaves the screen open.
		switch (position) {
		
		case 0:
			backButtonpress(position,0);
			break;
		case 1:
			backButtonpress(position,60000);
			break;
		case 2:
			backButtonpress(position,120000);
			break;
		case 3:
			backButtonpress(position,300000);
			break;
		case 4:
			backButtonpress(position,600000);
			break;
		case 5:
			backButtonpress(position,900000);
			break;
		
		default:
			break;
		}
		
	}
	
	
	/**
	 * Handles the back button press
	 */
	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getFragmentManager().popBackStack();

		}
	};
	
	private void backButtonpress(int position,int selectedTime) {
		CustomApplication customApplication = CustomApplication
				.getInstance();
		
		//Save the time; if position is 0 then disable the screen lock else apply the selected period.
		if (position == 0) {
			prefs.setSelectedScreenLockTime(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()), (long) selectedTime);
			customApplication.disableScreenLock();
			
		} else {
			prefs.setSelectedScreenLockTime(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()), (long) selectedTime);
			customApplication.setPeriod((long) selectedTime);
			// This is read before the new position is written below, so it holds the previous
			// choice. Moving from row 0 (off) to row 2 sets the period to 120000 and restarts the
			// lock, while moving from row 3 to row 1 only changes the period.
			int selectedPosition = prefs.getSelectedScreenLockPosition(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			if (selectedPosition == 0) {
				//Restart the screen lock.
				customApplication.setStop(false);
				customApplication.initiateScreenLock();
			}

		}

		// The position and the period are stored under the user id looked up from the login id,
		// and commit saves both before the screen closes.
		prefs.setSelectedScreenLockPosition(prefs
				.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()),
				position);
		prefs.commit();
		getFragmentManager().popBackStack();
	}
	
	@Override
	public void onResume() {
		// The shared drawer is locked again each time this screen resumes.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}
		
		
}
