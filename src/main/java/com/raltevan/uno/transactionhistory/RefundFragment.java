/*
 * Displays one transaction's card, customer, order and amount details and lets the user start a
 * refund of a chosen amount. onCreateView restores the TransactionDetailsVO from saved state, sets
 * the shared header, binds the views and fills them in setValues, which also sets the static
 * amount from the host response. The static amount, txtRefund and btnProceed are shared by all
 * instances, and the static showAmount and showButton change them without a fragment reference.
 * The Proceed button opens a confirmation dialog. Its yes button starts a refund through
 * PaymentInitialization with the current amount and the host response RRN, and the handler shows
 * SUCCESS and FAIL messages as toasts.
 */
package com.raltevan.uno.transactionhistory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.ProductVO;
import com.raltevan.uno.adapter.transactionhistory.OrderProductSelectListAdapter;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.TransactionDetailsVO;

import java.util.ArrayList;

public class RefundFragment extends Fragment implements OnClickListener, ServiceConstants {

	public TransactionDetailsVO transactionDetailsVO;

	public ListView lvOrderHistoryDetails;
	public LinearLayout llShowhidedDetails,llCard,llRrn,llCardNo,llCardHolderNo,llTerminalId,llProductList;
	/**
	 * Static so that showAmount can update it; loadUiElements replaces the reference each time a
	 * view is created.
	 */
	public static TextView txtRefund;
	public ImageView imgArrow;

	/**
	 * Static so that showButton can toggle it; it is rebound in loadUiElements.
	 */
	public static Button btnProceed;
	public TextView txtRRN, txtCardNo, txtCardHolderName, txtTerminalId, txtName, txtMobileNumber, txtAdress,
			txtCOrderId, txtOrderSummary, txtDeliveryTime, txtNoItems, txtAmount, txtPaymentMode, txtStatus,
			txtShowHide;
	// Variable to store the amount to be refunded
	public static double amount;
	/**
	 * Replaced by the transaction's own product list when the order has products; otherwise it
	 * stays empty.
	 */
	public ArrayList<ProductVO> listOfOrderProduct = new ArrayList<ProductVO>();
	public OrderProductSelectListAdapter adapter;

	/*
	 * Constructor
	 */
	public RefundFragment(TransactionDetailsVO transactionDetailsVO) {

		this.transactionDetailsVO = transactionDetailsVO;
	}

	/**
	 * With this constructor, transactionDetailsVO is null until onCreateView reads it from saved
	 * state, and setValues dereferences it, so one of the two must supply it.
	 */
	public RefundFragment() {

	}

	/*
	 * Used to make back button functionality
	 */
	public OnClickListener backButtonFn = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Popping is skipped when the back stack is empty, so the button then does nothing.
			if (getFragmentManager().getBackStackEntryCount() > 0) {

				getFragmentManager().popBackStack();
			}
		}
	};
	/**
	 * Receives messages posted by the refund call. For SUCCESS and FAIL, msg.obj must be a
	 * String or the cast throws.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any other message code is ignored.
			if (msg.what == PaymentTransactionConstants.SUCCESS) {

				Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();

			}

			if (msg.what == PaymentTransactionConstants.FAIL) {

				Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();

			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.order_refund, container, false);

		// Saved state takes precedence over the constructor value.
		if (savedInstanceState != null) {
			this.transactionDetailsVO = (TransactionDetailsVO) savedInstanceState
					.getSerializable("transactionDetailsVO");
		}

		// The order matters: loadUiElements ends in setValues, which needs every view bound, and
		// setListners needs btnProceed to be bound.
		setHeaderData();
		loadUiElements(view);
		setListners();

		return view;
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		// Leaves the shared header with the drawer icon hidden and the back button shown after
		// this view is gone.
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
	}

	/*
	 * Used to setup header data
	 */
	private void setHeaderData() {

		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.refund_title);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
	}

	/*
	 * Used to initialize UI components
	 */
	private void loadUiElements(View view) {

		txtShowHide = (TextView) view.findViewById(R.id.show_items);
		// The label is HTML-formatted text from resources; onClick swaps it between show_items and
		// hide.
		txtShowHide.setText(Html.fromHtml(getString(R.string.show_items)));
		txtShowHide.setOnClickListener(this);
		imgArrow = (ImageView) view.findViewById(R.id.btn_arrow);
		txtRRN = (TextView) view.findViewById(R.id.txtRRN);
		txtCardNo = (TextView) view.findViewById(R.id.txtCardNo);
		txtCardHolderName = (TextView) view.findViewById(R.id.txtCardHolderName);
		txtTerminalId = (TextView) view.findViewById(R.id.txtTerminalId);
		txtName = (TextView) view.findViewById(R.id.txtName);
		txtMobileNumber = (TextView) view.findViewById(R.id.txtMobileNumber);
		txtAdress = (TextView) view.findViewById(R.id.txtAdress);
		txtCOrderId = (TextView) view.findViewById(R.id.txtCOrderId);
		txtOrderSummary = (TextView) view.findViewById(R.id.txtOrderSummary);
		txtDeliveryTime = (TextView) view.findViewById(R.id.txtDeliveryTime);
		txtNoItems = (TextView) view.findViewById(R.id.txtNoItems);
		txtAmount = (TextView) view.findViewById(R.id.txtAmount);
		txtPaymentMode = (TextView) view.findViewById(R.id.txtPaymentMode);
		txtStatus = (TextView) view.findViewById(R.id.txtStatus);
		// Writing the static fields here points showAmount and showButton at this instance's
		// views.
		txtRefund = (TextView) view.findViewById(R.id.txtRefund);
		btnProceed = (Button) view.findViewById(R.id.btnProceed);
		llCard = (LinearLayout)view.findViewById(R.id.llCard);
		llRrn = (LinearLayout)view.findViewById(R.id.llRrn);
		llCardNo = (LinearLayout)view.findViewById(R.id.llCardNo);
		llCardHolderNo = (LinearLayout)view.findViewById(R.id.llCardHolderNo);
		llTerminalId = (LinearLayout)view.findViewById(R.id.llTerminalId);
		llProductList = (LinearLayout)view.findViewById(R.id.llProductList);
		llShowhidedDetails = (LinearLayout) view.findViewById(R.id.llShowhidedDetails);
		lvOrderHistoryDetails = (ListView) view.findViewById(R.id.lvOrderHistoryDetails);
		setValues();
	}

	/*
	 * Used to set listeners
	 */
	private void setListners() {

		btnProceed.setOnClickListener(this);
	}

	/*
	 * Used to set the values of the views
	 */
	private void setValues() {
		// Card text is filled only for payment type "sale", matched ignoring case. The card
		// block's visibility is recomputed at the end of this method.
		if((transactionDetailsVO.getPaymentType() != null) && (!transactionDetailsVO.getPaymentType().isEmpty()) && (transactionDetailsVO.getPaymentType().equalsIgnoreCase("sale"))){
			llCard.setVisibility(View.VISIBLE);
			txtRRN.setText(transactionDetailsVO.getRRN());
			try {
				// The masked number is asterisks built from the PAN length, followed by the stored
				// card number, each passed through chckStringNull. Any exception, such as one from
				// a null host response, is swallowed and leaves the field unchanged.
				txtCardNo.setText(UtilManager.chckStringNull(UtilManager.formAsterix(transactionDetailsVO.getHostResponse().getPanLength())
						+ UtilManager.chckStringNull(transactionDetailsVO.getHostResponse().getCardNumber())));
			} catch (Exception e) {

			}
			if (transactionDetailsVO.getHostResponse() != null) {
				txtCardHolderName.setText(transactionDetailsVO.getHostResponse().getCardHolderName());
			}
			if (transactionDetailsVO.getHostRequest() != null) {
				txtTerminalId.setText(UtilManager.chckStringNull(transactionDetailsVO.getHostRequest().getTerminalId()));
			}
		}

		if (transactionDetailsVO.getCustomerDetails() != null) {
			
			txtName.setText(UtilManager.chckStringNull(transactionDetailsVO.getCustomerDetails().getName()));
			txtMobileNumber.setText(UtilManager.chckStringNull(transactionDetailsVO.getCustomerDetails().getMobile()));
			txtAdress.setText(UtilManager.chckStringNull(transactionDetailsVO.getCustomerDetails().getBuilding()));
		}

		if (transactionDetailsVO.getOrderVO() != null) {
			txtCOrderId.setText(transactionDetailsVO.getOrderVO().getOrderId() + "");
			// The product list and the Proceed button are shown only when the order has at least
			// one product; a null or empty list leaves their visibility as the layout sets it.
			if (transactionDetailsVO.getOrderVO().getOrderProducts() != null
					&& transactionDetailsVO.getOrderVO().getOrderProducts().size() != 0) {
				
				llProductList.setVisibility(View.VISIBLE);
				btnProceed.setVisibility(View.VISIBLE);
				// The cast requires getOrderProducts to return an ArrayList, or it throws
				// ClassCastException.
				listOfOrderProduct = (ArrayList<ProductVO>) transactionDetailsVO.getOrderVO().getOrderProducts();

				adapter = new OrderProductSelectListAdapter(getActivity(),
						R.layout.custom_order_details_product_check_item, listOfOrderProduct);

				lvOrderHistoryDetails.setAdapter(adapter);
				UtilManager.setListViewHight(lvOrderHistoryDetails, adapter);
			}
		}

		// amount starts at the full host amount. With no host response, it keeps whatever value
		// the static field held before, which may come from an earlier refund screen.
		if (transactionDetailsVO.getHostResponse() != null) {
			
			txtDeliveryTime.setText(transactionDetailsVO.getHostResponse().getDate());
			txtAmount.setText(UtilManager.getRupeeAmount(transactionDetailsVO.getHostResponse().getAmount()));
			amount = transactionDetailsVO.getHostResponse().getAmount();
		}

		txtPaymentMode.setText(UtilManager.chckStringNull(transactionDetailsVO.getPaymentType()));
		txtStatus.setText(UtilManager.chckStringNull(transactionDetailsVO.getPaymentStatus()));
		txtOrderSummary.setText("");
		txtNoItems.setText("");
		// The refund label shows the current amount; showAmount later rewrites the same label.
		txtRefund.setText(getActivity().getResources().getString(R.string.to_be_refund) + " "
				+ UtilManager.getRupeeAmount(amount));
		
		
		// A missing host response or host request counts as empty fields. The card block is
		// hidden only when all four card fields are empty. This overrides the visibility set in
		// the sale branch above.
		if((transactionDetailsVO.getHostResponse() == null || (UtilManager.chckStringNull(transactionDetailsVO.getHostResponse().getRRN()).isEmpty() && UtilManager.chckStringNull(transactionDetailsVO.getHostResponse().getCardNumber()).isEmpty() && UtilManager.chckStringNull(transactionDetailsVO.getHostResponse().getCardHolderName()).isEmpty())) && (transactionDetailsVO.getHostRequest() == null || UtilManager.chckStringNull(transactionDetailsVO.getHostRequest().getTerminalId()).isEmpty())){
			llCard.setVisibility(View.GONE);
		}else{
			llCard.setVisibility(View.VISIBLE);
		}
		
		// Each card row is hidden on its own when its field is empty. This row checks the host
		// response RRN, while txtRRN was filled from transactionDetailsVO.getRRN().
		if(transactionDetailsVO.getHostResponse() == null || UtilManager.chckStringNull(transactionDetailsVO.getHostResponse().getRRN()).isEmpty()){
			llRrn.setVisibility(View.GONE);
		}else{
			llRrn.setVisibility(View.VISIBLE);
		}
		
		if(transactionDetailsVO.getHostResponse() == null || UtilManager.chckStringNull(transactionDetailsVO.getHostResponse().getCardNumber()).isEmpty()){
			llCardNo.setVisibility(View.GONE);
		}else{
			llCardNo.setVisibility(View.VISIBLE);
		}
		
		if(transactionDetailsVO.getHostResponse() == null || UtilManager.chckStringNull(transactionDetailsVO.getHostResponse().getCardHolderName()).isEmpty()){
			llCardHolderNo.setVisibility(View.GONE);
		}else{
			llCardHolderNo.setVisibility(View.VISIBLE);
		}
		
		if(transactionDetailsVO.getHostRequest() == null || UtilManager.chckStringNull(transactionDetailsVO.getHostRequest().getTerminalId()).isEmpty()){
			llTerminalId.setVisibility(View.GONE);
		}else{
			llTerminalId.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Adds productPrize to amount when status is true and subtracts it otherwise, then rewrites
	 * the label. For example, an amount of 500 with productPrize 120 and status false gives 380.
	 * Nothing clamps the result, and txtRefund must already be bound by loadUiElements.
	 */
	public static void showAmount(double productPrize, Activity activity, boolean status) {
		if (status) {

			amount = amount+productPrize;
		}
		else{
		amount = amount-productPrize;
		}
		txtRefund.setText(activity.getResources().getString(R.string.to_be_refund) + " "
				+ UtilManager.getRupeeAmount(amount));
	}

	/**
	 * true shows the Proceed button; false sets it to GONE, so it also takes no layout space.
	 */
	public static void showButton(boolean visible) {
		if(visible){
			btnProceed.setVisibility(View.VISIBLE);
		}else{
			btnProceed.setVisibility(View.GONE);

		}
	}

	@Override
	public void onClick(View v) {
		// Clicks come from btnProceed and the show_items label; other ids fall through unhandled.
		switch (v.getId()) {
		case R.id.btnProceed:
			showRefundDailog();
			break;
		case R.id.show_items:
			// Toggles the details block; the arrow turns to 180 degrees while the block is open
			// and back to 0 when it is closed.
			if (llShowhidedDetails.getVisibility() == View.VISIBLE) {
				llShowhidedDetails.setVisibility(View.GONE);
				txtShowHide.setText(Html.fromHtml(getString(R.string.show_items)));
				imgArrow.setRotation(0);
			} else {
				llShowhidedDetails.setVisibility(View.VISIBLE);
				txtShowHide.setText(Html.fromHtml(getString(R.string.hide)));
				imgArrow.setRotation(180);
			}
			break;
		}

	}

	private void showRefundDailog() {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		// Only the yes or no buttons close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Button yesButton = (Button) dialog.findViewById(R.id.yes);
		Button noButton = (Button) dialog.findViewById(R.id.no);
		noButton.setVisibility(View.VISIBLE);
		TextView title = (TextView) dialog.findViewById(R.id.ttle);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		title.setText(getString(R.string.refund_title));
		message.setText(getString(R.string.refund_message));
		yesButton.setText(getString(R.string.yes));
		noButton.setText(getString(R.string.no));
		dialog.show();

		noButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
					// amount is sent through Double.toString, so 380 becomes "380.0". The RRN
					// comes from the host response, and any exception, including one from a null
					// host response, is only printed.
					try {
						PaymentInitialization paymentScetion = new PaymentInitialization(getActivity());
						paymentScetion.initiateRefundTransaction(handler, Double.toString(amount),
								transactionDetailsVO.getHostResponse().getRRN());
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		});
	}

	/*
	 * Method used to start the fragment
	 */
	private void startFrament(Fragment fragment, boolean isBackStack) {

		// The isBackStack flag only picks the animations: four (enter, exit, pop enter, pop exit)
		// when true and two when false. The fragment then replaces the content of frame_container.
		FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();

		if (isBackStack) {

			fragTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in,
					R.anim.push_right_out);
		} else {

			fragTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		}

		fragTransaction.replace(R.id.frame_container, fragment);
		fragTransaction.commit();
	}

	@Override
	public void onResume() {

		// The drawer is locked again on every resume.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		// Stored so that onCreateView can restore the transaction after recreation.
		savedInstanceState.putSerializable("transactionDetailsVO", transactionDetailsVO);
		super.onSaveInstanceState(savedInstanceState);
	}

}
