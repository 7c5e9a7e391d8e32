/*
 * Root help screen reached from the navigation drawer, so it shows the drawer icon and unlocks the
 * drawer. Rows from R.array.help open video guides, the FAQ list or a call-back request, but only
 * when an internet connection is available; otherwise a blocking dialog offers system settings.
 * The call text places a phone call once CALL_PHONE is granted, either at once or after the
 * permission result arrives. onDestroyView switches the header to back-button mode for the child
 * screen that replaces this one.
 */
package com.raltevan.uno.settings;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltevan.uno.adapter.StringArrayAdapter;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.NetworkStatus;

public class HelpMainScreenFragment extends Fragment implements AdapterView.OnItemClickListener,ServiceConstants
{
	public ListView listview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view=inflater.inflate(R.layout.helpmainscreen, container, false);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.helps);
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		
		String[] gridValue =getResources().getStringArray(R.array.help);
		listview=(ListView)view.findViewById(R.id.helplist);
		TextView call=(TextView)view.findViewById(R.id.call);
		// Row order in R.array.help must match the position cases in onItemClick.
		listview.setAdapter(new StringArrayAdapter(getActivity(), R.layout.textview, gridValue));
		listview.setOnItemClickListener(this);
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When permission is missing, isPermissionGranted asks for it and returns false;
				// the call is then placed from onRequestPermissionsResult.
				if( isPermissionGranted()) {
					callAction();
				}
			}
		});
		return view;
	}

	private void startFrament(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
		fragmentTransaction.replace(R.id.frame_container,fragment, "merchantdetails");
		// The back-stack entry is named with the help title, so back from a child screen returns
		// here and onCreateView restores the drawer header.
		fragmentTransaction.addToBackStack(getString(R.string.helps));
		fragmentTransaction.commit();
	}
	
	
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		// Runs when a child screen replaces this one, leaving the header in the back-button,
		// drawer-locked state the child screens expect.
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		Fragment fragment = null;
		// Each row needs the network; positions past 2 do nothing.
		switch(position)
		{
			case 0:
				if(!NetworkStatus.isInternetConnectionAvailable(getActivity()))
				{
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
				}
				else
				{
					fragment=new UserVideoGuides();
					startFrament(fragment);
				}
				break;
			case 1:
				if(!NetworkStatus.isInternetConnectionAvailable(getActivity()))
				{
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
				}
				else
				{
					fragment=new FaqsExpandViewFragment();

					startFrament(fragment);
				}
				break;
			case 2:
				if(!NetworkStatus.isInternetConnectionAvailable(getActivity()))
				{
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
				}
				else
				{
					fragment=new RequestCallBackFragment();
					startFrament(fragment);
				}
				break;
			default:
				break;
		}
		
	}

	public void callAction() {
		try {
			// ACTION_CALL dials without further confirmation and needs CALL_PHONE, hence the
			// permission check before every call.
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:1800-555-0100"));
			startActivity(callIntent);
		} catch (Exception ignored) {
			//ignored
		}
	}

	public boolean isPermissionGranted() {
		// Below Android 6.0 permissions are granted at install time, so no runtime check is
		// needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (getActivity().checkSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
				return true;
			} else {
				// Request code 1 must match the case in onRequestPermissionsResult.
				requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 1);
				return false;
			}
		} else {
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1:
				// grantResults can be empty if the request is interrupted, so the length is
				// checked before reading the first entry.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					callAction();
				} else {
					Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	public void singleAlertDialogBox(String title,String buttonText, final String tag) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button close=(Button)dialog.findViewById(R.id.close);
		TextView msg=(TextView)dialog.findViewById(R.id.msg);
		msg.setText(title);
		close.setText(buttonText);
		// The dialog cannot be dismissed by tapping outside or by back; only its button closes it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				// Every caller here passes "networkenable", so closing the dialog always opens
				// system settings; any other tag would only dismiss it.
				if(tag.equalsIgnoreCase("networkenable"))
				{
					Intent page = new Intent(Settings.ACTION_SETTINGS);
					startActivity(page);
				}
			}
		});
	}
	
}
