/*
 * Shows one past transaction passed in through the constructor or restored from saved state, and
 * offers void, refund, reorder, reprint and pre-auth sale completion on it. onCreateView sets up
 * the shared header, binds and fills the views in loadUiElements (which ends by calling
 * reduceAlpha and then setValues), wires the click listeners, and prepares the progress dialog and
 * host properties. The void and sale completion confirmations show progressDialog and hand the
 * shared handler to PaymentInitialization, which reports back and pops this screen.
 * isPressedSaleCompletion records whether the sale completion panel has replaced the details, and
 * the header back button reads it. setUrlRequestBody, callVolleyService and getSuccessData form a
 * request chain that posts a QR status query and parses the reply into qRVOResponse.
 */
package com.raltevan.uno.transactionhistory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.sdk.vo.ProductVO;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.transaction.CashReceiptFragment;
import com.raltevan.uno.adapter.transactionhistory.OrderProductListAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.phonepe.PhonePeDynamicQRFragment;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.QRVO;
import com.raltevan.uno.vo.TransactionDetailsVO;
import com.raltevan.uno.xpress.pay.ProductListFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import android.support.v4.content.ContextCompat;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;

/**
 * The Class <code><b>OrderHistoryDetailsFragment</b></code> is usd as view  order history details.
 * <p/>
 */
public class OrderHistoryDetailsFragment extends Fragment implements OnClickListener, ServiceConstants,PaymentTransactionConstants{
	
	/** The Constant INDIVIDUAL. */
	public static final String INDIVIDUAL = PhonePeDynamicQRFragment.class.getSimpleName();
	
	/** The list of order product. */
	public ArrayList<ProductVO> listOfOrderProduct = new ArrayList<ProductVO>();
	
	/** The view list of order adapter. */
	public OrderProductListAdapter adapter;
	
	/** The transparent dialog. */
	public TransparentProgressDialog dialog, progressDialog;
	
	/** The header. */
	public TextView txtRRN, txtCardNo, txtCardHolderName, txtAuthId, txtTerminalId, txtOrderSummary, txtCOrderId, txtName, txtMobileNumber, txtAdress,
	/** The txt delivery time. */
	txtDeliveryTime,
	/** The txt amount. */
	txtAmount,
	/** The txt payment mode. */
	txtPaymentMode,
	/** The txt status. */
	txtStatus,
	/** The txt void. */
	txtVoid,
	/** The txt refund. */
	txtRefund, 
	/** The txt re order. */
	txtReOrder, 
	/** The txt sale completion. */
	txtSaleCompletion,
	/** The txt re print. */
	txtReprint,
	/** The txt show hide item. */
	txtShowHide;
	
	/** The ll bottom. */
	public LinearLayout llCard, llProductList, llRrn, llCardNo, llCardHolderNo, llAuthid, llTerminalId, llBottom;
	
	/** The user details layout. */
	public LinearLayout userDetailsLayout;
	
	/** The show and hide items layout. */
	public RelativeLayout rlShowHide;
	
	/** The list view order history details. */
	public ListView lvOrderHistoryDetails;
	
	/**
	 * True while the sale completion panel is shown in place of the order details. The
	 * txtSaleCompletion click sets it, and backButtonFn clears it when it restores the details
	 * panel.
	 */
	public boolean isPressedSaleCompletion;
	
	
	/** The transaction details vo. */
	public TransactionDetailsVO transactionDetailsVO;
	
	/** The ll order details. */
	public LinearLayout llOrderDetails,
	
	/** The ll sale completion. */
	llSaleCompletion, llTxnDetails, llTxnDetailsOne,llTxnDetailsTwo;
	
	/** The edt emter amount. */
	public EditText edtEmterAmount;
	
	/** The btn sale completion. */
	public Button btnSaleCompletion;
	
	/** The transaction vo. */
	public TransactionVO transactionVO;
	
	/** The min amount. */
	public double minAmount = 1;
	
	/** The txt sale completion rrn. */
	public TextView txtAmountDetailsId,txtDelveryDetailsId, txtTxnDetailsId, txtStatusDetailsId, txtSaleCompletionRRN, txtSaleTitle;
	
	/** The txt amount One. */
	public TextView txtAmountDetailsIdOne, txtDelveryDetailsIdOne, txtTxnDetailsIdOne, txtStatusDetailsIdOne, txtSaleTitleOne;
	
	/** The properties. */
	public Properties properties;
	
	/** The request queue. */
	public RequestQueue mRequestQueue;
	
	/** The volley service request. */
	public GenericServiceRequest<String> jsonObjReq;
	
	/** The shared preferance data util. */
	public SharedPreferenceDataUtil prefs;
	
	/** The base url. */
	public String baseUrl;
	
	/**
	 * Filled from the transaction's UserVO in setValues: name, mobile number, and the login user
	 * name shown as email.
	 */
	public TextView userName,userEmail,userMobile;
	
	/**
	 * Shown or hidden together with userDetailsLayout, depending on whether the transaction
	 * carries a UserVO.
	 */
	public LinearLayout userLayout;
	
	/** The qr vo. */
	public QRVO qRVO;
	
	/**
	 * Service key compared case-insensitively in setUrlRequestBody and getSuccessData to pick the
	 * QR status request body and its response parsing.
	 */
	public String PHONEPE_QR_STATUS = "PHONEPEQRSTATUS";
	
	/** The address layout. */
	public LinearLayout ll_adr;

	
	/**
	 * Arrow beside the show/hide items toggle. It is rotated to 180 when the product list is open
	 * and back to 0 when it is closed.
	 */
	public ImageView imgArrow;
	
	/** The qRVO response status. */
	public QRVO qRVOResponse = new QRVO();
	/** The emi_lyt. */
	public LinearLayout emi_lyt;
	/**
	 * Receives the EMI tenure followed by the localized months word, for example "6 months".
	 */
	public TextView emi_tenure;
	/**
	 * Receives the EMI percentage followed by " %".
	 */
	public TextView intrest;
	/**
	 * Receives the EMI instalment amount formatted by UtilManager.getRupeeAmount.
	 */
	public TextView installments;
	/**
	 * Receives the acquirer name from the EMI details.
	 */
	public TextView acquirer_name;
	
	/**
	 * Instantiates a new order history details fragment.
	 *
	 * @param transactionDetailsVO the transaction details vo
	 */
	public OrderHistoryDetailsFragment(TransactionDetailsVO transactionDetailsVO) {
		// Only stores the transaction. Views are filled later in onCreateView, and
		// onSaveInstanceState keeps this value across recreation.
		this.transactionDetailsVO = transactionDetailsVO;
	}

	/**
	 * Used when the framework recreates the fragment. transactionDetailsVO stays null until
	 * onCreateView reads it back from the saved bundle.
	 */
	public OrderHistoryDetailsFragment() {
		super();
	}

	/**
	 * On create view.
	 *
	 * @param inflater the inflater
	 * @param container the container
	 * @param savedInstanceState the saved instance state
	 * @return the view
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the framework attaches the returned view to the container
		// itself.
		View view = inflater.inflate(R.layout.order_history_details, container, false);

		// Restores the transaction before loadUiElements reads it. Without saved state, the value
		// from the constructor is kept.
		if (savedInstanceState != null) {
			transactionDetailsVO = (TransactionDetailsVO) savedInstanceState.getSerializable("transactionDetailsVO");
		}
		// loadUiElements indirectly needs prefs ready. setVolleyProperties later replaces it with
		// a new instance.
		prefs = new SharedPreferenceDataUtil(getActivity());
		// Order matters here. The header is set first, the views are bound and filled before
		// listeners are attached to them, and the dialog and properties used by the service
		// methods come last.
		setHeaderData();
		loadUiElements(view);
		setListners();
		setVolleyProperties();


		return view;
	}

	/**
	 * Save current state of the fragment.
	 *
	 * @param outState the out state
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The key must match the one read back in onCreateView.
		outState.putSerializable("transactionDetailsVO", transactionDetailsVO);
		super.onSaveInstanceState(outState);
	}

	/**
	 * On destroy view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Puts the shared header of the host activity back into its back-button state when this
		// view is torn down.
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
	}

	/**
	 * Back button fn.
	 */
	public OnClickListener backButtonFn = new OnClickListener() {
		public void onClick(View v) {
			// While the sale completion panel is open, the first back press returns to the order
			// details and the header title instead of leaving the screen.
			if(isPressedSaleCompletion){
				isPressedSaleCompletion = false;
				MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.orderhistory);
				llOrderDetails.setVisibility(View.VISIBLE);
				llBottom.setVisibility(View.VISIBLE);
				llSaleCompletion.setVisibility(View.GONE);
			}else{
				// Pops only when an entry exists, so a back press with an empty back stack does
				// nothing.
				if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
					getActivity().getSupportFragmentManager().popBackStack();
				}
			}
		}
	};

	/**
	 * Sets the list view data.
	 */
	private void setValues() {
		// With no transaction, every view keeps the state set by the layout and loadUiElements.
		if (transactionDetailsVO != null) {
			AcquirerEmiDetailsVO acquirerEmiDetailsVO = transactionDetailsVO.getAcquirerEmiDetailsVO();
			// The EMI block appears only when the transaction carries EMI details. Otherwise it is
			// hidden.
			if(acquirerEmiDetailsVO != null){
				emi_lyt.setVisibility(View.VISIBLE);
				emi_tenure.setText(acquirerEmiDetailsVO.getEmiTenure()+" "+getString(R.string.months));
				intrest.setText(acquirerEmiDetailsVO.getEmiPercentage()+" %");
				installments.setText(""+UtilManager.getRupeeAmount(acquirerEmiDetailsVO.getEmiAmount()));
				acquirer_name.setText(acquirerEmiDetailsVO.getAcquirerName());
			}else{
				emi_lyt.setVisibility(View.GONE);
			}
			// The whole card block is made visible whenever a host response exists. The checks
			// further down may hide it again.
			if( null!=transactionDetailsVO.getHostResponse()){			
				txtRRN.setText(transactionDetailsVO.getHostResponse().getRRN());
				llCard.setVisibility(View.VISIBLE);
			}
			// The card number is built as asterisks for the PAN length from formAsterix, followed
			// by the stored digits. Any exception, such as one from a missing host response, is
			// swallowed and the field keeps its earlier text.
			try {
				txtCardNo.setText(UtilManager.chckStringNull(UtilManager.formAsterix(transactionDetailsVO.getHostResponse()
											.getPanLength()) +
											UtilManager.chckStringNull(transactionDetailsVO.getHostResponse()
											.getCardNumber())));
			} catch (Exception e) {}
			// The card holder name and auth code are null-guarded and trimmed before display.
			if( null!=transactionDetailsVO.getHostResponse()){
				txtCardHolderName.setText(UtilManager.chckStringNull(transactionDetailsVO.getHostResponse().getCardHolderName()).trim());
				txtAuthId.setText(UtilManager.chckStringNull(transactionDetailsVO.getHostResponse().getAuthCode()).trim());
			}
			if(transactionDetailsVO.getHostRequest() != null){
				txtTerminalId.setText(UtilManager.chckStringNull(transactionDetailsVO.getHostRequest().getTerminalId()));
			}
			// Customer name, mobile and address are filled only when customer details exist.
			// Otherwise those fields keep their layout defaults.
			if (transactionDetailsVO.getCustomerDetails() != null) {				
				txtName.setText(UtilManager.chckStringNull(transactionDetailsVO.getCustomerDetails().getName()).trim());
				txtMobileNumber.setText(UtilManager.chckStringNull(transactionDetailsVO.getCustomerDetails().getMobile()));
				// Each non-empty part after the first is appended after ", ". For example, address "12 Main St"
				// and city "Pune" give "12 Main St, Pune". When every part is empty, the address
				// row is hidden.
				String address = "";
				if(!UtilManager.chckStringNull(transactionDetailsVO.getCustomerDetails().getAddress()).isEmpty()) {
					address = UtilManager.chckStringNull(transactionDetailsVO.getCustomerDetails().getAddress());
				}
				if(!UtilManager.chckStringNull(transactionDetailsVO.getCustomerDetails().getCity()).isEmpty()) {
					address = address +(address.isEmpty() ? "" : ", ")+UtilManager.chckStringNull(transactionDetailsVO.getCustomerDetails().getCity());
				}
				if(!UtilManager.chckStringNull(transactionDetailsVO.getCustomerDetails().getState()).isEmpty()) {
					address = address +(address.isEmpty() ? "" : ", ")+UtilManager.chckStringNull(transactionDetailsVO.getCustomerDetails().getState());
				}
				if(!UtilManager.chckStringNull(transactionDetailsVO.getCustomerDetails().getCountry()).isEmpty()) {
					address = address +(address.isEmpty() ? "" : ", ")+UtilManager.chckStringNull(transactionDetailsVO.getCustomerDetails().getCountry());
				}
				if(!UtilManager.chckStringNull(transactionDetailsVO.getCustomerDetails().getPincode()).isEmpty()) {
					address = address +(address.isEmpty() ? "" : ", ")+UtilManager.chckStringNull(transactionDetailsVO.getCustomerDetails().getPincode());
				}
				// When no address part is present, the whole address row is hidden rather than
				// showing an empty label.
				if(UtilManager.chckStringNull(address).isEmpty()) {
					ll_adr.setVisibility(View.GONE);
				}
				else {
					ll_adr.setVisibility(View.VISIBLE);
					txtAdress.setText(address);
				}
			}
			// Prefixing "" forces string concatenation for the merchant invoice number.
			txtCOrderId.setText(""+UtilManager.chckStringNull(transactionDetailsVO.getMerchantRefInvoiceNo()));
			if (transactionDetailsVO.getOrderVO() != null) {
				// The product list is filled only when the order has at least one product and the
				// payment type is not "CASH @ POS". When an order exists but has no products,
				// rlShowHide keeps the visibility set in loadUiElements, and only a missing order
				// hides it here.
				if(transactionDetailsVO.getOrderVO().getOrderProducts() != null && transactionDetailsVO.getOrderVO()
						.getOrderProducts().size() != 0 && !transactionDetailsVO.getPaymentType().equalsIgnoreCase("CASH @ POS")){
					rlShowHide.setVisibility(View.VISIBLE);
					listOfOrderProduct = (ArrayList<ProductVO>) transactionDetailsVO.getOrderVO()
							.getOrderProducts();
					adapter = new OrderProductListAdapter(this.getActivity(), R.layout.custom_order_details_product_item,
							listOfOrderProduct);
					lvOrderHistoryDetails.setAdapter(adapter);
					// Sizes the ListView to its items because it sits inside a scrolling layout.
					UtilManager.setListViewHight(lvOrderHistoryDetails, adapter);
				}
			}else{
				rlShowHide.setVisibility(View.GONE);
			}
			// The date and amount come from the host response. The amount is formatted through
			// getRupeeAmount.
			if( null!=transactionDetailsVO.getHostResponse()){			
				txtDeliveryTime.setText(transactionDetailsVO.getHostResponse().getDate());
				txtAmount.setText(UtilManager.getRupeeAmount(transactionDetailsVO.getHostResponse().getAmount()));
			}
			txtPaymentMode.setText(UtilManager.chckStringNull(transactionDetailsVO.getPaymentType()));
			txtStatus.setText(UtilManager.chckStringNull(transactionDetailsVO.getPaymentStatus()));
			// Order summary text is always cleared.
			txtOrderSummary.setText("");

			// The card block is hidden only when the RRN, card number and holder name are all
			// empty (or there is no host response) and the terminal id is also empty. The auth
			// code is not part of this test. For example, a response carrying only an auth code
			// hides llCard even though llAuthid is set visible below.
			if((transactionDetailsVO.getHostResponse() == null ||
					(UtilManager.chckStringNull(transactionDetailsVO.getHostResponse().getRRN()).isEmpty() &&
					UtilManager.chckStringNull(transactionDetailsVO.getHostResponse().getCardNumber()).isEmpty() &&
					UtilManager.chckStringNull(transactionDetailsVO.getHostResponse().getCardHolderName()).isEmpty())) &&
					(transactionDetailsVO.getHostRequest() == null ||
					UtilManager.chckStringNull(transactionDetailsVO.getHostRequest().getTerminalId()).isEmpty())){
				llCard.setVisibility(View.GONE);
			}else{
				llCard.setVisibility(View.VISIBLE);
			}

			// Each card row is then hidden or shown on its own field, so partial card data shows
			// only the filled rows.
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
			if(transactionDetailsVO.getHostResponse() == null || UtilManager.chckStringNull(transactionDetailsVO.getHostResponse().getAuthCode()).isEmpty()){
				llAuthid.setVisibility(View.GONE);
			}else{
				llAuthid.setVisibility(View.VISIBLE);
			}
			if(transactionDetailsVO.getHostRequest() == null || UtilManager.chckStringNull(transactionDetailsVO.getHostRequest().getTerminalId()).isEmpty()){
				llTerminalId.setVisibility(View.GONE);
			}else{
				llTerminalId.setVisibility(View.VISIBLE);
			}
			
			// The user section appears only when a UserVO is attached to the transaction.
			if(transactionDetailsVO.getUserVO() != null){
				userDetailsLayout.setVisibility(View.VISIBLE);
				userLayout.setVisibility(View.VISIBLE);				
				userName.setText(UtilManager.chckStringNull(transactionDetailsVO.getUserVO().getName()).trim());
				userMobile.setText(UtilManager.chckStringNull(transactionDetailsVO.getUserVO().getMobileNumber()));
				userEmail.setText(UtilManager.chckStringNull(transactionDetailsVO.getUserVO().getUserName()));
			}else{
				userDetailsLayout.setVisibility(View.GONE);
				userLayout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Sets the header data.
	 */
	private void setHeaderData() {
		// Writes to static header views of MainscreenFragmentActivity that other screens share.
		// The drawer is locked closed, the back button replaces the drawer icon, and its listener
		// is replaced by backButtonFn.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.orderhistory);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
	}

	/**
	 * Sets the listners.
	 */
	private void setListners() {
		// The show/hide items toggle gets its listener in loadUiElements instead, right after its
		// text is set.
		txtVoid.setOnClickListener(this);
		txtRefund.setOnClickListener(this);
		txtReOrder.setOnClickListener(this);
		txtSaleCompletion.setOnClickListener(this);
		btnSaleCompletion.setOnClickListener(this);
		txtReprint.setOnClickListener(this);
		
	}

	/**
	 * Load ui elements.
	 *
	 * @param view the view
	 */
	private void loadUiElements(View view) {
		// Binds every view and then applies the transaction to them. It calls setValues at its
		// end, so it must run after the transaction has been restored in onCreateView.
		llOrderDetails = (LinearLayout) view.findViewById(R.id.llOrderDetails);
		llSaleCompletion = (LinearLayout) view.findViewById(R.id.llSaleCompletion);
		llTxnDetails = (LinearLayout) view.findViewById(R.id.llTxnDetails);
		llTxnDetailsOne = (LinearLayout) view.findViewById(R.id.llTxnDetailsOne);
		llTxnDetailsTwo = (LinearLayout) view.findViewById(R.id.llTxnDetailsTwo);

		txtRRN = (TextView) view.findViewById(R.id.txtRRN);
		txtCardNo = (TextView) view.findViewById(R.id.txtCardNo);
		txtCardHolderName = (TextView) view.findViewById(R.id.txtCardHolderName);
		txtAuthId = (TextView) view.findViewById(R.id.txtAuthId);
		txtTerminalId = (TextView) view.findViewById(R.id.txtTerminalId);
		txtName = (TextView) view.findViewById(R.id.txtName);
		txtMobileNumber = (TextView) view.findViewById(R.id.txtMobileNumber);
		
		ll_adr =(LinearLayout) view.findViewById(R.id.ll_adr);
		txtAdress = (TextView) view.findViewById(R.id.txtAdress);
		txtCOrderId = (TextView) view.findViewById(R.id.txtCOrderId);
		
		txtOrderSummary = (TextView) view.findViewById(R.id.txtOrderSummary);
		txtDeliveryTime = (TextView) view.findViewById(R.id.txtDeliveryTime);
		txtAmount = (TextView) view.findViewById(R.id.txtAmount);
		txtPaymentMode = (TextView) view.findViewById(R.id.txtPaymentMode);
		txtStatus = (TextView) view.findViewById(R.id.txtStatus);
		txtVoid = (TextView) view.findViewById(R.id.txtVoid);
		txtSaleCompletion = (TextView) view.findViewById(R.id.txtSaleCompletion);
		txtRefund = (TextView) view.findViewById(R.id.txtRefund);
		txtReOrder = (TextView) view.findViewById(R.id.txtReOrder);
		txtReprint = (TextView) view.findViewById(R.id.txtReprint);
		llCard = (LinearLayout) view.findViewById(R.id.llCard);
		llProductList = (LinearLayout) view.findViewById(R.id.llProductList);
		llRrn = (LinearLayout) view.findViewById(R.id.llRrn);
		llCardNo = (LinearLayout) view.findViewById(R.id.llCardNo);
		llCardHolderNo = (LinearLayout) view.findViewById(R.id.llCardHolderNo);
		llAuthid = (LinearLayout) view.findViewById(R.id.llAuthid);
		llTerminalId = (LinearLayout) view.findViewById(R.id.llTerminalId);
		llBottom = (LinearLayout) view.findViewById(R.id.llBottom);
		lvOrderHistoryDetails = (ListView) view.findViewById(R.id.lvOrderHistoryDetails);
		rlShowHide = (RelativeLayout) view.findViewById(R.id.rl_showandhideitem);
		txtShowHide = (TextView) view.findViewById(R.id.show_items);
		// Html.fromHtml lets the show_items string resource carry markup.
		txtShowHide.setText(Html.fromHtml(getString(R.string.show_items)));
		txtShowHide.setOnClickListener(this);
		
		imgArrow = (ImageView) view.findViewById(R.id.btn_arrow);
		
		emi_lyt =  (LinearLayout) view.findViewById(R.id.emi_details);
		emi_tenure =  (TextView) view.findViewById(R.id.emi_tenure);
		intrest =  (TextView) view.findViewById(R.id.intrest);
		installments =  (TextView) view.findViewById(R.id.installments);
		acquirer_name =  (TextView) view.findViewById(R.id.acquirer_name);
		
		userName =(TextView) view.findViewById(R.id.userName);
		userEmail =(TextView) view.findViewById(R.id.userEmail);
		userMobile = (TextView) view.findViewById(R.id.userMobile);
		userLayout =(LinearLayout)view.findViewById(R.id.userLayout);
		userDetailsLayout=(LinearLayout)view.findViewById(R.id.userDetailsLayout);
		
		txtSaleTitle = (TextView) view.findViewById(R.id.txtSaleTitle);
		txtTxnDetailsId =(TextView) view.findViewById(R.id.txtTxnDetailsId);
		txtAmountDetailsId =(TextView) view.findViewById(R.id.txtAmountDetailsId);
		txtDelveryDetailsId = (TextView) view.findViewById(R.id.txtDelveryDetailsId);
		txtStatusDetailsId = (TextView) view.findViewById(R.id.txtStatusDetailsId);
		
		txtSaleTitleOne = (TextView) view.findViewById(R.id.txtSaleTitleOne);
		txtTxnDetailsIdOne =(TextView) view.findViewById(R.id.txtTxnDetailsIdOne);
		txtAmountDetailsIdOne =(TextView) view.findViewById(R.id.txtAmountDetailsIdOne);
		txtDelveryDetailsIdOne = (TextView) view.findViewById(R.id.txtDelveryDetailsIdOne);
		txtStatusDetailsIdOne = (TextView) view.findViewById(R.id.txtStatusDetailsIdOne);
		
		txtSaleCompletionRRN = (TextView) view.findViewById(R.id.txtSaleCompletionRRN);
		edtEmterAmount = (EditText) view.findViewById(R.id.edtEmterAmount);
		btnSaleCompletion = (Button) view.findViewById(R.id.btnSaleCompletion);
		
		// getPaymentType is dereferenced directly here and below, so a transaction passed in must
		// have a payment type. A cash payment, matched by the cash_pos string case-insensitively,
		// hides the action bar and the items toggle.
		if (transactionDetailsVO != null && transactionDetailsVO.getPaymentType().equalsIgnoreCase(getString(R.string.cash_pos))) {
			llBottom.setVisibility(View.GONE);
			rlShowHide.setVisibility(View.GONE);
		} else {
			llBottom.setVisibility(View.VISIBLE);
			rlShowHide.setVisibility(View.VISIBLE);
		}
		if (transactionDetailsVO != null) {
			// Credit is matched with contains and the other card and QR types with exact equals.
			// For these types, the order transaction detail rows are shown.
			if (transactionDetailsVO.getPaymentType().contains("POS-Credit")
					|| transactionDetailsVO.getPaymentType().equals("POS-Debit")
					|| transactionDetailsVO.getPaymentType().equals("POS-QR")  
					|| transactionDetailsVO.getPaymentType().equals("Bharat QR") 
					|| transactionDetailsVO.getPaymentType().equals("QR-Phonepe")) {
				// Two details: the first goes to llTxnDetails and the second to llTxnDetailsOne.
				// One detail: only llTxnDetails is filled. Any other count, including a null list,
				// leaves all three rows at their layout visibility.
				if(transactionDetailsVO.getOrderTransactionDetails()!=null && transactionDetailsVO.getOrderTransactionDetails().size() == 2) {
					llTxnDetailsOne.setVisibility(View.VISIBLE);
					llTxnDetails.setVisibility(View.VISIBLE);
					llTxnDetailsTwo.setVisibility(View.GONE);
					txtTxnDetailsId
					.setText("" + transactionDetailsVO.getOrderTransactionDetails().get(0).getTransactionId());
					txtAmountDetailsId.setText(UtilManager.getRupeeAmount(transactionDetailsVO
							.getOrderTransactionDetails().get(0).getTxnAmount()));
					txtDelveryDetailsId
							.setText(UtilManager.chckStringNull(transactionDetailsVO.getOrderTransactionDetails().get(0).getTransactionDate()));
					txtStatusDetailsId
					.setText(UtilManager.chckStringNull(transactionDetailsVO.getOrderTransactionDetails().get(0).getStatus()));
					
					txtTxnDetailsIdOne
					.setText("" + transactionDetailsVO.getOrderTransactionDetails().get(1).getTransactionId());
					txtAmountDetailsIdOne.setText(UtilManager.getRupeeAmount(transactionDetailsVO
							.getOrderTransactionDetails().get(1).getTxnAmount()));
					txtDelveryDetailsIdOne
							.setText(UtilManager.chckStringNull(transactionDetailsVO.getOrderTransactionDetails().get(1).getTransactionDate()));
					txtStatusDetailsIdOne
					.setText(UtilManager.chckStringNull(transactionDetailsVO.getOrderTransactionDetails().get(1).getStatus()));
				}else if(transactionDetailsVO.getOrderTransactionDetails()!=null && transactionDetailsVO.getOrderTransactionDetails().size() == 1){
					llTxnDetailsOne.setVisibility(View.GONE);
					llTxnDetails.setVisibility(View.VISIBLE);
					llTxnDetailsTwo.setVisibility(View.GONE);
					txtTxnDetailsId
					.setText("" + transactionDetailsVO.getOrderTransactionDetails().get(0).getTransactionId());
					txtAmountDetailsId.setText(UtilManager.getRupeeAmount(transactionDetailsVO
							.getOrderTransactionDetails().get(0).getTxnAmount()));
					txtDelveryDetailsId
							.setText(UtilManager.chckStringNull(transactionDetailsVO.getOrderTransactionDetails().get(0).getTransactionDate()));
					txtStatusDetailsId
					.setText(UtilManager.chckStringNull(transactionDetailsVO.getOrderTransactionDetails().get(0).getStatus()));
				}
				
			}else{
				// Every other payment type shows only llTxnDetailsTwo.
				llTxnDetailsOne.setVisibility(View.GONE);
				llTxnDetails.setVisibility(View.GONE);
				llTxnDetailsTwo.setVisibility(View.VISIBLE);
			}
			// For a PreAuth transaction, void is replaced by sale completion. The button is dark
			// while completion is still possible (flag false) and grey once it has been done.
			if(transactionDetailsVO.getTransactionType() != null && transactionDetailsVO.getTransactionType().equalsIgnoreCase("PreAuth")){
				txtSaleCompletion.setVisibility(View.VISIBLE);
				txtVoid.setVisibility(View.GONE);
				txtSaleTitle.setText(getString(R.string.preauth_tran_details));
				txtSaleTitleOne.setText(getString(R.string.sale_completion_tran_details));
				
				if(!transactionDetailsVO.isSaleCompletionFlag()) {
					txtSaleCompletion.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.text_color_dark));
				}else{
					txtSaleCompletion.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.gray_light));
				}				
			}else{				
				// For other transaction types, sale completion is hidden. Any payment type
				// containing "QR" swaps void for reprint and retitles the second row as refund.
				// Reprint is greyed and disabled unless the status equals "Approved", ignoring
				// case.
				txtSaleCompletion.setVisibility(View.GONE);
				txtSaleTitle.setText(getString(R.string.sale_tran_details));
				txtSaleTitleOne.setText(getString(R.string.void_tran_details));
				if (transactionDetailsVO.getPaymentType().contains("QR")) {
					txtVoid.setVisibility(View.GONE);
					txtReprint.setVisibility(View.VISIBLE);
					txtSaleTitleOne.setText(getString(R.string.refund_tran_details));
					if(!transactionDetailsVO.getPaymentStatus().equalsIgnoreCase("Approved")) {
						txtReprint.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.gray_light));
						txtReprint.setClickable(false);
						txtReprint.setEnabled(false);
					}
				}
			}
			// The action colours are set before the detail values are filled.
			reduceAlpha();
			setValues();
		}
	}
	
	/**
	 * Greys out the actions that are not available for this transaction.
	 */
	private void reduceAlpha(){
		// This method only changes colours. The actual gating happens in onClick, which checks the
		// same void and refund flags, so a greyed button does nothing when tapped.
		if (transactionDetailsVO != null) {
			if(!transactionDetailsVO.isVoidFlag()){
				txtVoid.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.gray_light));
			}else{
				
				txtVoid.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.text_color_dark));
			}
			if(!transactionDetailsVO.isRefundFlag()){
				txtRefund.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.gray_light));
			}else{
				
				txtRefund.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.text_color_dark));
			}
			// Reorder is greyed when the order has no products. Otherwise it keeps its layout
			// colour.
			if(transactionDetailsVO == null || transactionDetailsVO.getOrderVO() == null || 
					transactionDetailsVO.getOrderVO().getOrderProducts() == null || transactionDetailsVO.getOrderVO().
						getOrderProducts().size() == 0){
				txtReOrder.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.gray_light));
		}
		}
		
	}
	
	/**
	 * Checks the amount typed on the sale completion panel. Empty input shows enter_amount. A
	 * value below minAmount (1) shows the minimum. A value above the original host amount shows
	 * the exceeded message. Otherwise the confirmation dialog opens. Example with a host amount of
	 * 500: "0.5" gives the minimum error, "600" gives the exceeded error, and "250" opens the
	 * dialog.
	 */
	private void saleCompletionValidation(){
		String amount = edtEmterAmount.getText().toString();
		if ((null == amount | amount.isEmpty())) {
			edtEmterAmount.setError(getString(R.string.enter_amount));
		} else if (UtilManager.convertStringToDouble(amount) >= minAmount) {
			if (validateRefundAmount(amount)) {
				transactionVO = new TransactionVO();
				// The RRN is taken from the label that onClick filled from the host response.
				transactionVO.setRRN(txtSaleCompletionRRN.getText().toString());
				transactionVO.setRefundAmount(UtilManager.convertStringToDouble(amount));
				doubleAlertDialogBox(getString(R.string.Sale_Completion_msg));

			} else {
				edtEmterAmount.setError(getString(R.string.refund_amount_exceeded_sale_completion));
			}
		}else{
			edtEmterAmount.setError(getString(R.string.minimum_amount_to_pay) + " " +UtilManager.getRupeeAmount(minAmount));
		}
		
	}
	
	/**
	 * Returns true when the entered amount does not exceed the host response amount, so an equal
	 * amount such as 500 against 500 passes. The host response must be present.
	 */
	private boolean validateRefundAmount(String amount) throws NumberFormatException {
		boolean retur = false;
		double totalAmount = UtilManager.convertStringToDouble(amount);
		if (totalAmount > transactionDetailsVO.getHostResponse().getAmount()) {
			retur = false;
		} else {
			retur = true;
		}
		return retur;
	}
	
	/**
	 * Dialog action.
	 *
	 * @param title the title
	 */
	public void doubleAlertDialogBox(String title) {
		// Despite its name, the parameter is shown as the message text, while the heading is
		// fixed. The dialog can be closed only through its two buttons.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Button yes = (Button) dialog.findViewById(R.id.yes);
		Button no = (Button) dialog.findViewById(R.id.no);
		no.setVisibility(View.VISIBLE);
		TextView ttle = (TextView) dialog.findViewById(R.id.ttle);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		
		ttle.setText(R.string.Sale_Completion_heding);
		message.setText(title);
		dialog.show();
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// When offline, an alert offers the system settings instead of starting the
				// transaction.
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
				} else {
					try {
						if(transactionDetailsVO != null){
							
							// The amount is re-read from the text field as typed and passed as a
							// string along with the original RRN.
							String amount = edtEmterAmount.getText().toString();
							// progressDialog must exist before the initiate call, because handler
							// dismisses it on every reply.
							progressDialog = new TransparentProgressDialog(getActivity(),R.drawable.ic_progressing);
							progressDialog.show();
							PaymentInitialization paymentInitialization = new PaymentInitialization(OrderHistoryDetailsFragment.this.getActivity());
			
							paymentInitialization.initiateSaleCompletionTransaction(handler,amount,transactionDetailsVO.getHostResponse().getRRN());
						}
					} catch (RuntimeException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Show void dailog.
	 */
	private void showVoidDailog() {
		// Confirmation for voiding the transaction, using the two-button layout with proceed and
		// cancel labels. It cannot be dismissed by touching outside.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Button yes = (Button) dialog.findViewById(R.id.yes);
		Button no = (Button) dialog.findViewById(R.id.no);
		no.setVisibility(View.VISIBLE);
		TextView ttle = (TextView) dialog.findViewById(R.id.ttle);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		ttle.setText(getString(R.string.void_title));
		message.setText(getString(R.string.void_message));
		yes.setText(getString(R.string.proceed));
		no.setText(getString(R.string.cancel));
		dialog.show();
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				try {
					if(transactionDetailsVO != null){
						// As in the sale completion flow, progressDialog is created before the
						// request because handler dismisses it.
						progressDialog = new TransparentProgressDialog(getActivity(),R.drawable.ic_progressing);
						progressDialog.show();
						PaymentInitialization paymentInitialization = new PaymentInitialization(getActivity());
						// The void is requested by the RRN from the host response. The result
						// arrives on handler.
						paymentInitialization.initiateVoidTransaction(handler,transactionDetailsVO.getHostResponse().getRRN());
					}
				} catch (RuntimeException e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	/**
	 * Asks PaymentInitialization to send the charge slip for this transaction to the given email
	 * and user name, with the result delivered to smshandler. On any exception, the service
	 * progress dialog created in setVolleyProperties is dismissed.
	 */
	private void sendEmailAndSMS(String userName,String email) {
		try {
			PaymentInitialization paymentInitialization = new PaymentInitialization(getActivity());
			paymentInitialization.sendSMSEmail(smshandler,transactionDetailsVO.getTransactionId(),email,userName,transactionDetailsVO.getPaymentType());
		} catch (RuntimeException e) {
			e.printStackTrace();
			dialog.dismiss();
		}catch(Exception e){
			e.printStackTrace();
			dialog.dismiss();
		}
	}

	/**
	 * Result handler for sendEmailAndSMS. Both outcomes show a toast and dismiss the service
	 * dialog; on FAIL the toast text comes from msg.obj. Other message codes are ignored.
	 */
	public Handler smshandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			String message = null;
			switch (msg.what) {
				case SUCCESS:
					message = getString(R.string.chargeslip_sucess);
					Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();	
					dialog.dismiss();
					break;
				case FAIL:
					message = (String) msg.obj;
					Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					break;
			}
		}

	};

	/**
	 * Both the void and the sale completion flows report here. Every message first dismisses
	 * progressDialog, so progressDialog must be created before any initiate call that uses this
	 * handler. Success (SUCCESS) and failure (FAIL, with its text in msg.obj) both record the void
	 * flag in prefs and pop this screen.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			progressDialog.dismiss();
			String message = null;
			// Message codes other than SUCCESS and FAIL only dismiss the progress dialog. They
			// show nothing and keep this screen open.
			switch (msg.what) {
				case SUCCESS:
					message = getString(R.string.success);
					Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
					prefs.setIsAppliedVoidTrasaction(true);
					prefs.commit();
					getFragmentManager().popBackStack();
					break;
				case FAIL:
					message = (String) msg.obj;
					Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
					prefs.setIsAppliedVoidTrasaction(true);
					prefs.commit();
					getFragmentManager().popBackStack();
					break;				
			}
		}
	};

	/**
	 * Single-button alert that cannot be cancelled. Only the "networkenable" type, compared
	 * case-insensitively, opens the system settings after closing. The "error" type just closes.
	 */
	public void singleAlertDialogBox(String message, String btnName,final String type) {
		final Dialog dialogAlert = new Dialog(getActivity());
		dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogAlert.setContentView(R.layout.single_button_dailogbox);
		Button close = (Button) dialogAlert.findViewById(R.id.close);
		TextView mesgTextView = (TextView) dialogAlert.findViewById(R.id.msg);
		mesgTextView.setText(message);
		close.setText(btnName);
		dialogAlert.setCanceledOnTouchOutside(false);
		dialogAlert.setCancelable(false);
		
		dialogAlert.show();
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dialogAlert.dismiss();
				if(type.equalsIgnoreCase("networkenable")){
					Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
					startActivity(callGPSSettingIntent);
				}
			}
		});
	}

	/**
	 * On click.
	 *
	 * @param view the view
	 */
	@Override
	public void onClick(View view) {
       // Each action rechecks its flag on the transaction, so greyed buttons do nothing when
       // tapped.
       switch (view.getId()) {
		case R.id.txtVoid:
			if(transactionDetailsVO != null && transactionDetailsVO.isVoidFlag()){
				showVoidDailog();
			}
			break;
		case R.id.txtSaleCompletion:
			// Sale completion opens only while it has not yet been done. The panel replaces the
			// details, and the header shows the pre-auth closure title.
			if(transactionDetailsVO != null && !transactionDetailsVO.isSaleCompletionFlag()){
				isPressedSaleCompletion = true;
				MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.preauth_closure);	
				txtSaleCompletionRRN.setText(transactionDetailsVO.getHostResponse().getRRN());
				// The amount is prefilled with two decimals, for example 1234.5 becomes "1234.50",
				// and the cursor is placed at the end. A negative amount leaves the field as it
				// was.
				if(transactionDetailsVO.getHostResponse().getAmount() >= 0){
					edtEmterAmount.setText(String.format("%.2f", transactionDetailsVO.getHostResponse().getAmount()));
					edtEmterAmount.setSelection(edtEmterAmount.getText().toString().length());
				}
				llSaleCompletion.setVisibility(View.VISIBLE);
				llOrderDetails.setVisibility(View.GONE);
				llBottom.setVisibility(View.GONE);
			}

		break;
		case R.id.btnSaleCompletion:
			saleCompletionValidation();
			break;
		case R.id.txtRefund:
				if(transactionDetailsVO != null && transactionDetailsVO.isRefundFlag()){
					// Refund opens on the back stack, so back returns to these details.
					startFragment(new RefundFragment(transactionDetailsVO), true);
				}
				break;
		case R.id.txtReprint:
			
				try {
				
					// The reprint receipt is built from the first order transaction detail and the
					// host request and response. Any exception, such as from an empty detail list,
					// is silently ignored and nothing opens.
					TransactionVO transactionVO=new TransactionVO();
					transactionVO.setOrderVO(transactionDetailsVO.getOrderVO());
					transactionVO.setPaymentType(transactionDetailsVO.getPaymentType());
					transactionVO.setHostRequest(transactionDetailsVO.getHostRequest());
					transactionVO.setTransactionId(transactionDetailsVO.getOrderTransactionDetails().get(0).getTransactionId());
					transactionVO.setPaymentId(transactionDetailsVO.getOrderTransactionDetails().get(0).getPaymentId());
					// The showQRBack preference is set before opening the receipt screen.
					prefs.setShowQRBack(true);
					prefs.commit();
					HostResponse hostResponse = transactionDetailsVO.getHostResponse();
					startFragment(new CashReceiptFragment(transactionVO,hostResponse), true);
				} catch (Exception e1) {
				}

				break;
		case R.id.txtReOrder:
			if (transactionDetailsVO != null && transactionDetailsVO.getOrderVO() != null && transactionDetailsVO.getOrderVO().getOrderProducts() != null 
					&& transactionDetailsVO.getOrderVO().getOrderProducts().size() > 0) {
					TransactionVO transactionVO = new TransactionVO();
					transactionVO.setOrderVO(transactionDetailsVO.getOrderVO());
					// The order id is reset to 0 through the new TransactionVO's order before it
					// opens the product list in "Reorder" mode. This uses moveTOFragment, so no
					// back stack entry is added.
					transactionVO.getOrderVO().setOrderId(0);
					moveTOFragment(new ProductListFragment(transactionVO, "Reorder"));
			}
			break;
		case R.id.show_items:
			// Toggles the product list, and swaps the label and arrow rotation to match.
			if(llProductList.getVisibility() == View.VISIBLE) {
				llProductList.setVisibility(View.GONE);
				txtShowHide.setText(Html.fromHtml(getString(R.string.show_items)));
				imgArrow.setRotation(0);
			}else {
				llProductList.setVisibility(View.VISIBLE);
				txtShowHide.setText(Html.fromHtml(getString(R.string.hide)));
				imgArrow.setRotation(180);
			}
			break;

		default:
			break;
		}
	}


	/**
	 * Start fragment.
	 *
	 * @param fragment the fragment
	 */
	private void startFragment(Fragment fragment, boolean isAddToBackStack) {
		// With a back stack entry, the transaction uses four animations so popping plays the
		// reverse slide. Without one, it uses only enter and exit animations. The entry is named
		// by the order_history string, and the fragment replaces frame_container.
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		if(isAddToBackStack) {
			fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
		}else {
			fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		}
		if(isAddToBackStack){
			fragmentTransaction.addToBackStack(getString(R.string.order_history));
		}		
		fragmentTransaction.replace(R.id.frame_container, fragment);
		fragmentTransaction.commit();
	}
	/**
	 * Move TO fragment.
	 *
	 * @param fragment the fragment
	 */
	private void moveTOFragment(Fragment fragment) {
		// Replaces the container with no animation and no back stack entry, so back does not
		// return to this screen.
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.frame_container, fragment);
		fragmentTransaction.commit();
	}


	/**
	 * Sets the volley properties.
	 */
	private void setVolleyProperties(){
		// Creates the progress dialog used by the service calls and sendEmailAndSMS, and loads
		// host.properties for service paths. On IOException, properties stays null and baseUrl may
		// stay unset.
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true,getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		// Relocks the drawer each time the fragment resumes, for example when returning from the
		// refund screen.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	/**
	 * Builds the request URL and body for the given service and sends it.
	 *
	 * @param serviceNAme the service name
	 */
	private void setUrlRequestBody(final String serviceNAme) {
		// The dialog is shown before anything else. Only the QR status name builds a body. For any
		// other name, a null path and body are still passed on to callVolleyService.
		String servicePath = null;
		String requestPramaters = null;
		dialog.show();
		if (serviceNAme.equalsIgnoreCase(PHONEPE_QR_STATUS)) {
			qRVO = new QRVO();
			// The user id is looked up from the current login id. Token and merchant id are stored
			// under that id followed by "token" or "merchantId".
			qRVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			qRVO.setToken(prefs.getToken((prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token")));
			qRVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			qRVO.setAppId(prefs.getAppID());
			qRVO.setDeviceId(prefs.getDeviceID());
			qRVO.setSessionID(prefs.getSessionID());
			qRVO.setTransactionId(transactionDetailsVO.getTransactionId());
			// The transaction id is sent both as transaction id and as payment id.
			qRVO.setPaymentId(transactionDetailsVO.getTransactionId());
			qRVO.setServiceName("PhonePe");
			requestPramaters = ObjectMapperUtil.convertObjectToJSONString(qRVO);
			// The final URL is baseUrl followed by the path stored under qrStatus.servicepath.
			servicePath = baseUrl + properties.getProperty("qrStatus.servicepath");
		}
		callVolleyService(servicePath, requestPramaters, serviceNAme);
	}

	/**
	 * Sends the request to the service.
	 *
	 * @param servicePath      service URL
	 * @param requestPramaters request body
	 * @param serviceNAme      service name
	 */
	private void callVolleyService(String servicePath, String requestPramaters,final String serviceNAme) {
		// On success, the dialog is dismissed and the body goes to getSuccessData. On error, the
		// dialog is dismissed and an alert shows the error message, or no_response_from_server
		// when the message is null.
		jsonObjReq = new GenericServiceRequest<String>(servicePath, requestPramaters,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						dialog.dismiss();
						getSuccessData(response, serviceNAme);
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						if (error.getMessage() == null) {
							singleAlertDialogBox(getString(R.string.no_response_from_server),
									"ok", "error");
						} else {
							singleAlertDialogBox(error.getMessage(),"ok", "error");
						}
					}

				}, timeOut15Sec);

		try {
			int socketTimeOut = timeOut15Sec;
			// Uses timeOut15Sec from ServiceConstants as the socket timeout, with one retry and a
			// backoff multiplier of 1, so the retry waits the same time.
			DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeOut, 1, 1f);
			jsonObjReq.setRetryPolicy(policy);
			// Adding request to request queue
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
			// Tagging with INDIVIDUAL lets requests be cancelled by that tag.
			jsonObjReq.setTag(INDIVIDUAL);
			mRequestQueue.add(jsonObjReq);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the service response.
	 *
	 * @param response    the response body
	 * @param serviceNAme service name
	 */
	private void getSuccessData(String response,String serviceNAme) {
		// Null or empty bodies are ignored. For the QR status service, the JSON is mapped into
		// qRVOResponse, and a parse failure leaves its previous value in place.
		if (response != null && !response.isEmpty()) {
			if (serviceNAme.equalsIgnoreCase(PHONEPE_QR_STATUS)) {
				try {
					qRVOResponse = (QRVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), qRVOResponse);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
			}
		}
	}

	
}
