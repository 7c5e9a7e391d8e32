/*
 * Shows the result of a UPI wallet top-up, built from a UPIPaymentResponseVO. newInstance stores
 * the response in the arguments bundle under "upiPaymentResponseVO". onCreateView reads it back
 * before loadUiElements fills the views, and setHeader then hides the main screen's back button.
 * The status picks success or failure styling, and Done replaces the content with the landing
 * screen.
 */
package com.raltevan.uno.manage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.LandingScreenFragment;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.upi.UPIPaymentResponseVO;

import android.support.v4.content.ContextCompat;

public class UPIWalletTopUpStatusFragment extends android.support.v4.app.Fragment{

	public ImageView imgStatus;
	public TextView status,topupAmt,pre_bal,currentbal,trans_id,from,reason,mode,tras_date,upi_ref_no,remarks;
	public LinearLayout ll_prev_bal;
	public Button done;
	public UPIPaymentResponseVO upiPaymentResponseVO;

	/**
	 * Passing the response through arguments rather than a field means it is restored when the
	 * framework recreates the fragment.
	 */
	public static UPIWalletTopUpStatusFragment newInstance(UPIPaymentResponseVO upiPaymentResponseVO) {
		UPIWalletTopUpStatusFragment upiWalletTopUpStatusFragment=new UPIWalletTopUpStatusFragment();
		Bundle bundle=new Bundle();
		bundle.putSerializable("upiPaymentResponseVO", upiPaymentResponseVO);
		upiWalletTopUpStatusFragment.setArguments(bundle);
		return upiWalletTopUpStatusFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.upi_wallet_topup_status, container,false);
		// Without arguments the response stays null. Only the Done listener is set, and the views
		// keep their layout defaults.
		if(getArguments()!=null){
			upiPaymentResponseVO=(UPIPaymentResponseVO) getArguments().getSerializable("upiPaymentResponseVO");
		}
		loadUiElements(view);
		setHeader();
		return view;
	}

	public void loadUiElements(View view){
		imgStatus=(ImageView) view.findViewById(R.id.imgStatus);
		status=(TextView) view.findViewById(R.id.status);
		reason=(TextView) view.findViewById(R.id.reason);
		topupAmt=(TextView) view.findViewById(R.id.topup_amt);
		pre_bal=(TextView) view.findViewById(R.id.prev_bal);
		ll_prev_bal=(LinearLayout) view.findViewById(R.id.ll_prev_bal);
		currentbal=(TextView) view.findViewById(R.id.current_bal);
		trans_id=(TextView) view.findViewById(R.id.trans_id);
		from=(TextView) view.findViewById(R.id.from);
		tras_date=(TextView) view.findViewById(R.id.trans_date_time);
		mode=(TextView) view.findViewById(R.id.mode);
		upi_ref_no=(TextView) view.findViewById(R.id.upi_ref_no);
		remarks=(TextView) view.findViewById(R.id.remarks);
		done=(Button) view.findViewById(R.id.done);

		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startFragment(new LandingScreenFragment());
			}
		});

		if(upiPaymentResponseVO!=null){
			status.setText(upiPaymentResponseVO.getStatus());
			// Only "success", in any case, counts as success. Any other status text gets the red
			// failure styling and a visible reason.
			if(upiPaymentResponseVO.getStatus().equalsIgnoreCase("success")){
				imgStatus.setImageResource(R.drawable.success_green_icon);
				reason.setVisibility(View.GONE);
				// The previous-balance row is filled from the refund amount only on success. On
				// failure the row is hidden instead.
				pre_bal.setText(UtilManager.getRupeeAmount(upiPaymentResponseVO.getRefundAmount().doubleValue()));
			}else{
				status.setTextColor(ContextCompat.getColor(getContext(),R.color.red));
				imgStatus.setImageResource(R.drawable.failed_red_icon);
				reason.setVisibility(View.VISIBLE);
				ll_prev_bal.setVisibility(View.GONE);
				// The reason label is the localized "reason" prefix joined directly to the UPI
				// error message, passed through chckStringNull.
				reason.setText(getString(R.string.reason)+ UtilManager.chckStringNull(upiPaymentResponseVO.getUpiErrorMessage()));
			}

			topupAmt.setText(UtilManager.getRupeeAmount(upiPaymentResponseVO.getAmount()));
			// The current balance here and the main screen's wallet label both come from
			// getUpiAmount, so they always match after this screen is shown.
			currentbal.setText(UtilManager.getRupeeAmount(upiPaymentResponseVO.getUpiAmount()));
			MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager.getRupeeAmount(upiPaymentResponseVO.getUpiAmount()));
			trans_id.setText(UtilManager.chckStringNull(String.valueOf(upiPaymentResponseVO.getTransactionId())));
			from.setText(UtilManager.chckStringNull(upiPaymentResponseVO.getCustVPA()));
			// Date and time are formatted separately from the same transaction date and joined
			// with a single space.
			tras_date.setText(UtilManager.chckStringNull(UtilManager.convertDateToDayMonthAndYearFormat(upiPaymentResponseVO.getUpiTxnDate()))+ " " +UtilManager.getCurrentTimeHourMin(upiPaymentResponseVO.getUpiTxnDate()));
			mode.setText(getString(R.string.upi));
			upi_ref_no.setText(UtilManager.chckStringNull(upiPaymentResponseVO.getUpiTxnId()));
			remarks.setText(UtilManager.chckStringNull(upiPaymentResponseVO.getTxnDesc()));
		}
	}

	public void setHeader(){
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
	}

	public void startFragment(Fragment fragment) {
		android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.frame_container, fragment);
		// The transaction is added to the back stack under a name taken from a string resource, so
		// pressing back returns to this status screen.
		fragmentTransaction.addToBackStack(getString(R.string.customise_receipt));
		fragmentTransaction.commit();
	}
}
