/*
 * Shows a reports menu as an animated list of string-array entries and opens a summary screen for
 * the tapped entry. While its view exists, it puts the host activity's shared static header into
 * drawer mode: drawer icon shown, back button hidden, drawer unlocked. onDestroyView reverses
 * those changes. Tapping positions 0 to 3 swaps a new summary fragment into the frame container on
 * the back stack, and any other position shows a coming-soon toast.
 */
package com.raltevan.uno.reports;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.raltevan.uno.adapter.StringArrayAdapter;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

public class ReportsFragment extends Fragment implements OnItemClickListener {

	/**
	 * Set in onCreateView, which the fragment lifecycle runs before onResume uses it.
	 */
	public ListView listview;


	private void setHeader() {
		MainscreenFragmentActivity.drawerImage.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton
				.setVisibility(View.GONE);
		MainscreenFragmentActivity.tvHeaderTitle
				.setText(R.string.reports);
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

	}
	private void startFrament(Fragment fragment) {
		FragmentManager fragManager = getFragmentManager();
		FragmentTransaction fragTransaction = fragManager.beginTransaction();
		// These animations are set before replace so that they apply to this transaction.
		fragTransaction.setCustomAnimations(R.anim.push_left_in,
				R.anim.push_left_out);
		fragTransaction.replace(R.id.frame_container, fragment,
				"merchantdetails");
		// Back pops this entry and restores the list, recreating its view so setHeader runs again.
		fragTransaction.addToBackStack("merchantdetails");
		fragTransaction.commit();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.singlelist, container, false);
		setHeader();
		String[] quickstart_list = getResources().getStringArray(
				R.array.reports_list);
		
		listview = (ListView) rootView.findViewById(R.id.list_main);
		listview.setAdapter(new StringArrayAdapter(getActivity(),
				R.layout.textview, quickstart_list));
		listview.setOnItemClickListener(this);
		
		LayoutAnimationController controller = new LayoutAnimationController(
				AnimationUtils.loadAnimation(getActivity(), R.anim.from_bottom_to_top), 0.5f);
		listview.setLayoutAnimation(controller);
		
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes setHeader's visibility and lock changes, for example when a summary replaces this
		// list; the title text is left unchanged.
		MainscreenFragmentActivity.drawerImage
				.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton
				.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		// Positions follow the order of reports_list. Positions 4, 5 and any higher value all show
		// the same toast.
		switch (position) {
		case 0:
			
			startFrament(new IncentiveSummary());
			break;
		case 1:
			startFrament(new SaleSummaryFragment());
			break;
		case 2:
			startFrament(new SettlementSummaryRecent());
			break;
		case 3:
			startFrament(new CashatposummaryFragment());
			break;
		case 4:
			Toast.makeText(getActivity(), getString(R.string.coming_soon),
					Toast.LENGTH_LONG).show();
			break;
		case 5:
			Toast.makeText(getActivity(), getString(R.string.coming_soon),
					Toast.LENGTH_LONG).show();
			break;
		default:
			Toast.makeText(getActivity(), getString(R.string.coming_soon),
					Toast.LENGTH_LONG).show();
			break;
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Replays the row animation on every resume, not only on first creation.
		listview.startLayoutAnimation();
	}

	
}
