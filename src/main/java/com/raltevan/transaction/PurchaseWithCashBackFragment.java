/*
 * Takes a cash-back amount for a purchase and sends it, together with the purchase amount and the
 * transaction, to PaymentTransactionFragment as a "Sale with cash back" payment. onCreateView
 * restores saved fields, sets the shared header, shows the amount and merchant reference and wires
 * the pay button to onClick, which checks the entry before navigating.
 */
package com.raltevan.transaction;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;

@SuppressLint("ValidFragment")
public class PurchaseWithCashBackFragment extends Fragment implements OnClickListener,PaymentTransactionConstants,ServiceConstants {

	public boolean isfirsttime;
	public String AMOUNT, paymenttype,prefromScreen;
	public TransactionVO transactionVO;
	public TextView amount, desc;
	public Button pay;
	public EditText cashbackAmount;

	public PurchaseWithCashBackFragment() {
	}

	/**
	 * These values are saved in onSaveInstanceState and restored in onCreateView when the system
	 * recreates the fragment through the no-argument constructor.
	 */
	public PurchaseWithCashBackFragment(String amt, String paymentType, TransactionVO transactionVO, String prefromScreen, boolean isfirsttime) {
		this.AMOUNT = amt;
		this.paymenttype = paymentType;
		this.transactionVO=transactionVO;
		this.prefromScreen=prefromScreen;
		this.isfirsttime = isfirsttime;

	}
	
	private void moveTOFragment(Fragment mFragment) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,R.anim.push_right_in, R.anim.push_right_out);
		// The two-argument call replaces the four-argument one above, setting the pop animations
		// to none.
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		ft.replace(R.id.frame_container, mFragment, "merchantdetails");
		// Adding the move to the back stack lets Back return to this entry screen.
		ft.addToBackStack("PurchaseWithCashBack");
		ft.commit();
	}
	public OnClickListener backButtonFn = new OnClickListener() {

		@Override
		public void onClick(View v) {
			getFragmentManager().popBackStack();
		}
	};
	/**
	 * The header views are static fields of the main activity; the drawer stays locked closed and
	 * the back button pops this fragment.
	 */
	private void setUIHeader() {
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
	}

	@Override
	public void onClick(View v) {
		String cashbackamount=cashbackAmount.getText().toString();
		
		// Examples: "" gives the enter-amount error, "050" or ".5" gives the leading-character
		// error, and "50" goes on to payment.
		if(cashbackamount==null|cashbackamount.isEmpty())
		{
			cashbackAmount.setError(getString(R.string.enter_cashback_amount));
		}
		else if (cashbackamount.startsWith("0", 0)|cashbackamount.startsWith(".", 0)) {
			cashbackAmount.setError(getString(R.string.amount_should_not_start));	
		}
		else{
			SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
					getActivity());
			// The show-BT flag is committed before navigation, as the EMI screen does before
			// opening the same payment fragment.
			prefs.setShowBTDailog(true);
			prefs.commit();
		moveTOFragment(new PaymentTransactionFragment(AMOUNT,cashbackamount,paymenttype,"Sale with cash back",null,"directPaymentActivity",transactionVO));
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.purchase_with_cash_back, container,false);
		if (savedInstanceState != null) {
			AMOUNT = savedInstanceState.getString("AMOUNT");
			paymenttype = savedInstanceState.getString("paymenttype");
			// transactionVO must be non-null when the view is built, because its merchant
			// reference is read unguarded below.
			transactionVO = (TransactionVO) savedInstanceState.getSerializable("transactionVO");
			prefromScreen = savedInstanceState.getString("prefromScreen");
			isfirsttime = savedInstanceState.getBoolean("isfirsttime");
		}
		setUIHeader();
		amount = (TextView)view.findViewById(R.id.purchaseAmount);
		amount.setText(""+AMOUNT);
		desc = (TextView)view.findViewById(R.id.merchantRefNo);
		desc.setText(""+transactionVO.getMerchantRefInvoiceNo());
		cashbackAmount = (EditText)view.findViewById(R.id.purchaseCashbBack);
		pay = (Button)view.findViewById(R.id.payButton);
		pay.setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The drawer lock is applied again each time the fragment resumes, including on a return
		// from the payment screen.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The keys must match the ones read in onCreateView.
		outState.putString("AMOUNT", AMOUNT);
		outState.putString("paymenttype", paymenttype);
		outState.putSerializable("transactionVO", transactionVO);
		outState.putString("prefromScreen", prefromScreen);
		outState.putBoolean("isfirsttime", isfirsttime);
		super.onSaveInstanceState(outState);
	}	

}
