/*
 * Shows a placeholder screen and sets up the shared header widgets of MainscreenFragmentActivity
 * according to phno. onCreateView decides whether the header shows a back button or the drawer
 * icon. backButtonFn then uses isPhnoAvilable, set there, to choose the next fragment. title and
 * phno survive recreation through onSaveInstanceState, and onDestroyView puts the header back into
 * its back-button state.
 */
package com.raltevan.uno.main.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltevan.uno.login.R;

public class CommingSoonFragment extends Fragment {

	public String title;
	public String phno;
	public boolean isPhnoAvilable;

	public CommingSoonFragment() {

	}

	public CommingSoonFragment(String title, String phno) {
		this.title = title;
		this.phno = phno;
	}

	/**
	 * From the header back button: with a real phone number it goes to LandingScreenFragment,
	 * otherwise to PaymentOptionSelectionFragment.
	 */
	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			if (isPhnoAvilable && phno != "temp") {// for normal flow
				startFrament(new LandingScreenFragment(), false);
			} else {// temp flow
				startFrament(new PaymentOptionSelectionFragment(), false);
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.coming_soon, container, false);
		// Restores title and phno saved by onSaveInstanceState when the fragment is recreated
		// through the empty constructor.
		if (savedInstanceState != null) {
			this.title = savedInstanceState.getString("title");
			this.phno = savedInstanceState.getString("phno");
		}
		// Taken only when phno is null: the drawer is locked closed and the header back button
		// replaces the drawer icon.
		if (phno == null && phno != "temp") {// show header back button
			isPhnoAvilable = false;
			MainscreenFragmentActivity.mDrawerLayout
					.setDrawerLockMode(MainscreenFragmentActivity.mDrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
			MainscreenFragmentActivity.headerbackbutton
					.setVisibility(View.VISIBLE);
		} else if (phno != null && !phno.equalsIgnoreCase("temp")) {// show
																	// header
																	// back
																	// button
			isPhnoAvilable = true;
			MainscreenFragmentActivity.mDrawerLayout
					.setDrawerLockMode(MainscreenFragmentActivity.mDrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
			MainscreenFragmentActivity.headerbackbutton
					.setVisibility(View.VISIBLE);
		} else {// show menu icon

			MainscreenFragmentActivity.drawerImage.setVisibility(View.VISIBLE);
			MainscreenFragmentActivity.headerbackbutton
					.setVisibility(View.GONE);
		}

		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle.setText(title);

		return view;
	}

	/**
	 * Replaces the content of frame_container and records the change on the back stack; isPush
	 * picks left or right slide animations, and both callers here pass false.
	 */
	private void startFrament(Fragment fragment, boolean isPush) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragTransaction = fragmentManager
				.beginTransaction();
		if (isPush) {
			fragTransaction.setCustomAnimations(R.anim.push_left_in,
					R.anim.push_left_out);
		} else {
			fragTransaction.setCustomAnimations(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		fragTransaction.replace(R.id.frame_container, fragment,
				"merchantdetails");
		fragTransaction.addToBackStack("merchantdetails");
		fragTransaction.commit();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Leaves the header with the back button shown and the drawer icon hidden.
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("title", title);
		outState.putString("phno", phno);
		super.onSaveInstanceState(outState);
	}
}
