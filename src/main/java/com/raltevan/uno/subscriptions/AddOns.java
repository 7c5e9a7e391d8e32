/*
 * Lets the user tick add-ons and set quantities for a subscription, with cancel undoing the edits.
 * The constructor stores the caller's add-on list and snapshots each item's checked flag and
 * quantity into two arrays with the same indices. AddOnsAdapter shows the list itself. Confirm
 * just pops the back stack and leaves the items as they are. Cancel and both header back buttons
 * go through backfunction, which writes the snapshot back onto the items before popping. All
 * fields, the snapshot included, go into the saved state and are read back in onCreateView.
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
import android.widget.Button;
import android.widget.ListView;

import com.raltevan.uno.adapter.AddOnsAdapter;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.vo.BillingBundleVO;

import java.util.ArrayList;

/**
 * * @ Tittle : To display the AddOns 
 * * @ Description : Holds Controls to display the AddOns of the Subscription
 *
 */
@SuppressLint("ValidFragment")
public class AddOns extends Fragment implements ServiceConstants
{

	public ArrayList<BillingBundleVO> addOnList;
	public ArrayList<BillingBundleVO> planTypesList;
	public ListView listAddons;
	public Button btnCancel, btnConfirm;
	public int position;
	/**
	 * True when the screen is shown during sign-up; then setHeader also sets the sign-up header's
	 * title and back button.
	 */
	public boolean isSignUp;
	public AddOnsAdapter addOnsAdapter;
	/**
	 * Parallel to addOnList by index: selectedAddons[i] and selectedQuantity[i] hold the state
	 * item i had when the screen opened.
	 */
	public boolean[]selectedAddons;
	public int[]selectedQuantity;

	public AddOns()
	{}

	/**
	 * * @Description : Constructor
	 * @param planTypesList
	 * @param addOnList
	 * @param position
	 * @param isSignUp
	 */
	public AddOns(ArrayList<BillingBundleVO> planTypesList,ArrayList<BillingBundleVO> addOnList, int position,boolean isSignUp) {
		// The list reference is kept, not copied, so changes to its items are seen by whoever
		// passed it in.
		this.addOnList = addOnList;
		this.position = position;
		this.planTypesList=planTypesList;
		this.isSignUp=isSignUp;
		// Runs at construction, so the snapshot holds the selection from before the user edits
		// anything here.
		copySelectedAddons();
	}
	// Remembers the current selection so it can be restored on cancel.
	private void copySelectedAddons() {
		// An empty list gives zero-length arrays, and the loop does nothing.
		selectedAddons=new boolean[addOnList.size()];
		selectedQuantity=new int[addOnList.size()];
		for(int i=0;i<addOnList.size();i++)
		{
			selectedAddons[i]=addOnList.get(i).isChecked();
			selectedQuantity[i]=addOnList.get(i).getQuantity();
		}
		
	}
	/**
	 * * @Description : Refer to the method which will execute on back button clicked
	 */
	private void backfunction(){
		// Example: an item snapshotted as checked with quantity 2, then unchecked and set to 5, is
		// put back to checked with quantity 2. The loop relies on the list still having the size
		// it had when the snapshot was taken.
		for(int i=0;i<addOnList.size();i++)
		{
			addOnList.get(i).setChecked(selectedAddons[i]);
			addOnList.get(i).setQuantity(selectedQuantity[i]);
		}
		
		// Restoring happens before the pop, so the previous screen sees the original selection.
		getFragmentManager().popBackStack();
	}
	/**
	 * * @Description : to set the header or Toggle
	 */
	private  void setHeader(){
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.add_ons);
		if(isSignUp){
			MainscreenFragmentActivity.signup_header_txt.setText(R.string.add_ons);
			MainscreenFragmentActivity.signup_backbtn.setOnClickListener(backButtonFn);
		}
	}
	/**
	 * * @Description : Start the fragment adding into stack moving from right to left and allowing back operation
	 * @param fragment
	 */
	private void startFragment(Fragment fragment)
	{
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.push_left_in,R.anim.push_left_out,R.anim.push_right_in,R.anim.push_right_out);
		fragmentTransaction.replace(R.id.frame_container, fragment);
		fragmentTransaction.addToBackStack("plansAddOns");
		fragmentTransaction.commit();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.add_ons, container, false);
		// After recreation every field comes from the bundle. The no-argument constructor leaves
		// them unset, and copySelectedAddons does not run again, so the snapshot from the first
		// opening is kept.
		if(savedInstanceState!=null){
			addOnList = (ArrayList<BillingBundleVO>) savedInstanceState.getSerializable("addOnList");
			planTypesList = (ArrayList<BillingBundleVO>) savedInstanceState.getSerializable("planTypesList");
			position = savedInstanceState.getInt("position");
			isSignUp = savedInstanceState.getBoolean("isSignUp");
			selectedAddons=savedInstanceState.getBooleanArray("selectedAddons");
			selectedQuantity=savedInstanceState.getIntArray("selectedQuantity");
		}
		listAddons = (ListView) view.findViewById(R.id.listAddons);
		setHeader();
		addOnsAdapter=new AddOnsAdapter(getActivity(),R.layout.add_ons_item,addOnList);
		listAddons.setAdapter(addOnsAdapter);
		btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
		
		// Confirm restores nothing, so the items keep whatever state they now hold.
		btnConfirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();				
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backfunction();
				
			}
		});
		return view;
	}
	/**
	 * * @Description : keeps the drawer locked closed while this screen is shown
	 */
	@Override
	public void onResume() 
	{
		// Locks the drawer again each time the screen resumes, not only when its view is created.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Each key must match the one read back in onCreateView.
		outState.putSerializable("addOnList", addOnList);
		outState.putInt("position", position);
		outState.putSerializable("planTypesList", planTypesList);
		outState.putBoolean("isSignUp", isSignUp);
		outState.putBooleanArray("selectedAddons",selectedAddons);
		outState.putIntArray("selectedQuantity",selectedQuantity);
		super.onSaveInstanceState(outState);

	}
	// Listener for the back buttons.
	public OnClickListener backButtonFn = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both header back buttons behave exactly like cancel.
			backfunction();
		}
	};
}
