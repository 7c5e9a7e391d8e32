/*
 * Root "manage" screen opened from the navigation drawer, listing R.array.managelist entries.
 * Position 0 opens top-up and position 2 opens the customer list. Every other position, including
 * 1, only shows a coming-soon toast. The drawer is unlocked here, and the header switches back to
 * back-button mode when a child screen replaces this one.
 */
package com.raltevan.uno.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.raltevan.uno.adapter.StringArrayAdapter;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.manage.CustomersListFragment;
import com.raltevan.uno.manage.TopupFragment;

public class ManageMainScreenFragment extends Fragment  implements AdapterView.OnItemClickListener
{
	public ListView listview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.singlelist, container, false);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.manage);
		// Unlocked because this is a drawer-level screen; onDestroyView locks it again for child
		// screens.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

		String[] gridValue =getResources().getStringArray(R.array.managelist);
		listview=(ListView)view.findViewById(R.id.list_main);
		listview.setAdapter(new StringArrayAdapter(getActivity(), R.layout.textview, gridValue));
		listview.setOnItemClickListener(this);
		return view;
	}

	private void startFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		// Unlike the other settings screens there are no custom animations and no fragment tag;
		// only the back-stack name is set.
		fragmentTransaction.replace(R.id.frame_container,fragment);
		fragmentTransaction.addToBackStack("ManageMainScreenFragment");
		fragmentTransaction.commit();
	}


	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Runs when a child screen replaces this view; onCreateView restores the drawer header
		// when the user comes back.
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		// Positions must follow the order of R.array.managelist.
		switch (position) {
			case 0:
				startFragment(new TopupFragment());
				break;
			case 2:
				startFragment(new CustomersListFragment());
				break;
			default:
				Toast.makeText(getActivity(), getString(R.string.coming_soon), Toast.LENGTH_LONG).show();
				break;
		}
	}
}
