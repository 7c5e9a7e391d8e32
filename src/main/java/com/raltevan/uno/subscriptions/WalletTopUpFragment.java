/*
 * Lets the user pick a wallet top-up amount, either by tapping one of three preset labels or by
 * typing into trackamt, then stores it on the proposal and moves on to PaymentDetailsFragment. The
 * plan list, add-on list, proposal and position come in through the constructor only to be passed
 * along. They are saved to and restored from the instance-state bundle, because a recreated
 * fragment is built with the empty constructor. Header views are static members of
 * MainscreenFragmentActivity, so setHeader reconfigures them on every view creation.
 */
package com.raltevan.uno.subscriptions;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.vo.BillingBundleVO;
import com.raltevan.uno.vo.ProposalResponceVO;

import java.util.ArrayList;

import android.support.v4.content.ContextCompat;

public class WalletTopUpFragment extends Fragment implements OnClickListener,ServiceConstants
{
	/**
	 * Preset amount labels; when one is tapped, its current text is copied verbatim into trackamt.
	 */
	public TextView amt1,amt2,amt3;
	public EditText trackamt;
	public Button button_proceed;
	public ProposalResponceVO proposalResponceVO;
	public ArrayList<BillingBundleVO> planTypesList,addOnList;
	public int position;
	public WalletTopUpFragment()
	{
		
	}
	
	
	public WalletTopUpFragment(ArrayList<BillingBundleVO> planTypesList,ArrayList<BillingBundleVO> addOnList,ProposalResponceVO proposalResponceVO,int position)
	{
		this.planTypesList=planTypesList;
		this.addOnList=addOnList;
		this.position=position;
		this.proposalResponceVO=proposalResponceVO;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.wallet_topup, container, false);
		if(savedInstanceState!=null)
		{
			// Reads back the values written by onSaveInstanceState under the same keys. The list
			// casts are unchecked and rely on the saved objects being ArrayLists of
			// BillingBundleVO.
			proposalResponceVO=(ProposalResponceVO) savedInstanceState.getSerializable("proposalResponceVO");
			planTypesList=(ArrayList<BillingBundleVO>) savedInstanceState.getSerializable("planTypesList");
        	addOnList=(ArrayList<BillingBundleVO>)savedInstanceState.getSerializable("addOnList");
        	position=savedInstanceState.getInt("position");
	    }
		amt1=(TextView) view.findViewById(R.id.text1);
		
		amt2=(TextView) view.findViewById(R.id.text2);
		
		amt3=(TextView) view.findViewById(R.id.text3);
		
		trackamt=(EditText) view.findViewById(R.id.trackAmount);
		
		button_proceed=(Button) view.findViewById(R.id.button_proceed);
		
		amt1.setOnClickListener(this);
		amt2.setOnClickListener(this);
		amt3.setOnClickListener(this);
		button_proceed.setOnClickListener(this);
		
		setHeader();
		
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		outState.putSerializable("proposalResponceVO", proposalResponceVO);
		outState.putSerializable("planTypesList", planTypesList);
        outState.putSerializable("addOnList", addOnList);
        outState.putInt("position", position);
		super.onSaveInstanceState(outState);
	}
	
	
	@Override
	public void onResume()
	{
		// onCreateView is not rerun on a plain resume, so the drawer is locked again here.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);// lock navigation drawer
		super.onResume();
	}
	
	public View.OnClickListener backButtonFn=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{		
			getFragmentManager().popBackStack();	
		}
	};
	
	private void setHeader()
	{
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		// Pointing the shared back button at this fragment's listener makes it pop the back stack
		// while this screen is shown.
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.account_subscription);
	}

	@Override
	public void onClick(View btnClick)
	{
		switch (btnClick.getId()) 
		{
		// Each preset case copies its label text into trackamt. It gives the tapped label the blue
		// background and white text, and resets the other two labels to the default background and
		// text color, so one preset looks selected at a time.
		case R.id.text1:
			trackamt.setText(amt1.getText().toString());
			amt1.setBackgroundResource(R.drawable.rectangle_blue_bg);
			amt2.setBackgroundResource(R.drawable.custom_profile);
			amt3.setBackgroundResource(R.drawable.custom_profile);
			amt1.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
			amt2.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color));
			amt3.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color));
			break;
			
		case R.id.text2:
			trackamt.setText(amt2.getText().toString());
			amt2.setBackgroundResource(R.drawable.rectangle_blue_bg);
			amt1.setBackgroundResource(R.drawable.custom_profile);
			amt3.setBackgroundResource(R.drawable.custom_profile);
			amt2.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
			amt1.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color));
			amt3.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color));
			break;
			
		case R.id.text3:
			trackamt.setText(amt3.getText().toString());
			amt3.setBackgroundResource(R.drawable.rectangle_blue_bg);
			amt2.setBackgroundResource(R.drawable.custom_profile);
			amt1.setBackgroundResource(R.drawable.custom_profile);
			amt3.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
			amt1.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color));
			amt2.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color));
			break;
			
		case R.id.button_proceed:
			try
			{
				// trackamt may hold a typed value instead of a preset. For example, 150 parses to
				// 150.0, while an empty field or 1,000 throws NumberFormatException.
				proposalResponceVO.setTopupAmount(Double.parseDouble(trackamt.getText().toString()));
			}
			catch (NumberFormatException e)
			{
				// The empty filterValue matches neither branch in singleAlertDialogBox, so the
				// button only closes the dialog. This break leaves the switch before the
				// navigation below.
				singleAlertDialogBox(getString(R.string.valid_amount), getString(R.string.ok), "");
				break;
			}
			// Passes the same lists and position on, with the proposal now carrying the top-up
			// amount. The value true pushes the payment screen onto the back stack.
			moveTOFragment(new PaymentDetailsFragment(planTypesList,addOnList,proposalResponceVO,position,false,""), true);
			break;
		default:
			break;
		}
	}
	private void moveTOFragment(Fragment moveTo, boolean addsTostack)
	{
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// false slides in from the right without a back-stack entry. true slides left and records
		// an entry named by R.string.topup_success.
		if (!addsTostack) 
			transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		else if(addsTostack) 
		{
			transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
			transaction.addToBackStack(getString(R.string.topup_success));
			
		}
		transaction.replace(R.id.frame_container, moveTo);
		transaction.commit();
	}
	
	/**
	 * To show single alert dialog box
	 */
	public void singleAlertDialogBox(String errorMessage,String alertText,final String filterValue)
	{
		// Titleless and not cancelable, so the button is the only way out. Compared ignoring case,
		// networkenable also opens system settings and error also pops the back stack.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button button =(Button) dialog.findViewById(R.id.close);
		
		TextView messageView=(TextView)dialog.findViewById(R.id.msg);
		
		messageView.setText(errorMessage);	
		
		button.setText(alertText);
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		
		dialog.show();
		button.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View arg0) 
			{
				dialog.dismiss();
				if(filterValue.equalsIgnoreCase("networkenable"))
				{
					Intent intent=new Intent (Settings.ACTION_SETTINGS);
					startActivity(intent);
				}else if (filterValue.equalsIgnoreCase("error")) 
				{
					getFragmentManager().popBackStack();
				}
			}
		});
	}
	
}
