/*
 * Runs a keypad screen where a merchant enters a customer mobile number, an amount, a quantity and
 * an optional note, builds a cart of products, and hands the cart to payment or to an order
 * service. Digit buttons go through onClick to appendNumber, which writes into whichever field
 * onTouch selected through amountFlag, mobileNoFlag or quantityFlag. While the cart is empty,
 * generalTextWatcher keeps firstProduct and the pay button label in step with the fields. The
 * equal button adds the current entry to productList, and the pay button validates and passes the
 * order to PaymentModeFragment. Network calls go through setUrlRequestBody and callVollyService,
 * and each reply reaches getSuccessData keyed by its request type. onCreateView must call its five
 * setup methods in their order, because each one uses fields that the one before it sets.
 */
package com.raltevan.uno.xpress.pay;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.OrderVO;
import com.raltevan.sdk.vo.ProductVO;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.uno.customermanagement.MyCustomerHistoryTabFragment;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.CardReaderUtility;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.customermanagement.SavedCustomerInfoVO;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.android.volley.Response;

/**
 * One object serves as the click and touch listener for every keypad button and input field, so
 * onClick and onTouch branch on the view id.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ExpressPayFragment extends Fragment implements
		PaymentTransactionConstants, OnClickListener, OnTouchListener,ServiceConstants {
	/**
	 * amountFlag, mobileNoFlag and quantityFlag choose the field that keypad digits go to, and
	 * each onTouch branch leaves at most one of them true. mobileNoFlag starts true, so digits
	 * fill the mobile number until another field is chosen. isCashAtPos switches the screen to
	 * whole-rupee withdrawal mode with no cart.
	 */
	public boolean amountFlag = false, mobileNoFlag = true,isCashAtPos, quantityFlag;
	public String mobilenumber, custmername, baseUrl;
	/**
	 * The pay button and the save-order confirmation both reject a total below this value.
	 */
	public double minAmount = 1;
	/**
	 * True while nothing has been added to the cart. Only in this state does generalTextWatcher
	 * rebuild firstProduct from the fields. initAddToCart and the pay button set it false before
	 * they add a product.
	 */
	public boolean isfirstItem = true;
	/**
	 * The order that is sent on. calculateTotalAmount writes its subtotal and final amount, and
	 * the billing, shipping and order id it carries decide what goBack offers and what the
	 * services receive.
	 */
	public OrderVO totalProductList = new OrderVO();
	public Properties properties;
	public SharedPreferenceDataUtil prefs;
	/**
	 * Static, so it is shared by every instance. The mobile watcher sets it true whenever the
	 * number is not exactly 10 characters long, and getSuccessData shows the top-customer popup
	 * only while it is true.
	 */
	public static boolean isShown;
	public Dialog dialogAlert;
	/**
	 * CREATE_ORDERS and PAST_TXNS are request types carried from setUrlRequestBody through
	 * callVollyService into getSuccessData. CASH_AT_POS is an action key for singleAlertDialogBox.
	 */
	public static final String CREATE_ORDERS = "create_orders";
	public static final String CASH_AT_POS = "cashatpos";
	public static final String PAST_TXNS = "PastTXNS";
	/**
	 * Set by the order-resuming constructor or restored from the saved bundle.
	 * getSavedInstanceData loads the cart and customer from it.
	 */
	public TransactionVO vo;
	/**
	 * Shown when setUrlRequestBody starts a request and dismissed by both the success and error
	 * listeners.
	 */
	public TransparentProgressDialog dialog;
	public Button oneButton,twoButton, threeButton, fourButton, fiveButton,
			sixButton, sevenButton, eightButton, nineButton, zeroButton,
			equalButton, payButton, pastTxns;
	public TextView edtQnty, lastTxns;
	public EditText eddAddNote, edtCustomerName, amountEditText, customerMobileNoET;
	public LinearLayout amountLL, llDelButton, ll_pastTxns;
	public SavedCustomerInfoVO savedCustomerInfoVO;
	public ImageView qtydecrease, qtyincrease;
	public DecimalFormat decimalFormat;
	public InputMethodManager softKeypad;
	/**
	 * The cart. Items are appended by addProductToSelectedList and removed only when
	 * updateExistingProductList merges a repeated name.
	 */
	public ArrayList<ProductVO> productList = new ArrayList<ProductVO>();
	/**
	 * Mirrors the input fields while isfirstItem is true, so the pay button can charge a single
	 * entry without the equal button being pressed first.
	 */
	public ProductVO firstProduct = new ProductVO();
	/**
	 * Withdrawal bounds checked by the pay button: the total must be at least 600, a multiple of
	 * 100 and at most 1000. For example 700 passes, 650 fails the multiple-of-100 check and 1200
	 * fails the maximum.
	 */
	public double minCashAtPos = 600, maxCashAtPos = 1000;
	/**
	 * An instance field, unlike the static keys above, but compared the same way in
	 * setUrlRequestBody and getSuccessData.
	 */
	public String CANCLE_ORDER = "cancleorders";

	/**
	 * Attached to the amount, quantity and note fields by addListners. All of its work happens in
	 * onTextChanged.
	 */
	public TextWatcher generalTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Finds which field changed by comparing the hash code of that field's Editable with
			// s. The three blocks below repeat the same recomputation, and each one runs only for
			// the field it matches.
			if (amountEditText.getText().hashCode() == s.hashCode()) {
				if (isfirstItem) {
					if (!amountEditText.getText().toString().isEmpty()) {
						// Outside cash mode the field holds text built by amountconvert, such as
						// "12.50". In cash mode it holds whole digits, such as "700".
						double amount = Double.parseDouble(amountEditText.getText().toString());
						firstProduct.setAmount(amount);

						// An empty quantity field counts as one unit.
						if (edtQnty.getText().toString().isEmpty())
							firstProduct.setQuantity(1);

						else
							firstProduct.setQuantity(Integer.parseInt(edtQnty
									.getText().toString()));

						if (eddAddNote.getText().toString() != null
								&& !eddAddNote.getText().toString().isEmpty())
							firstProduct.setProductName("" + eddAddNote.getText().toString());

						// The line total is quantity times unit amount; for example 2 × 12.50
						// gives 25.00.
						firstProduct.setTotalAmount(firstProduct.getQuantity()
								* firstProduct.getAmount());

						if(isCashAtPos){
							double rAmount = firstProduct.getQuantity()* firstProduct.getAmount();
							String tAmount = UtilManager.getRupeeAmount(rAmount);
							// The cash label cuts the formatted amount at its last '.', so only
							// the whole-rupee part follows the withdraw text.
							payButton.setText(getString(
									R.string.withdraw)+ " "+ tAmount.substring(0, tAmount.lastIndexOf('.')));

						}else{
							payButton.setText(getString(R.string.pay_button)+ " "
									+ UtilManager.getRupeeAmount(firstProduct.getQuantity()* firstProduct.getAmount()));
						}
						

					} else {
						// With the amount field empty, the label falls back to a zero amount in
						// the format of the current mode.
						if(isCashAtPos){
							String tAmount = UtilManager.getRupeeAmount(0.0);
							payButton.setText(getString(
									R.string.withdraw)
									+ " "
									+ tAmount.substring(
											0,
											tAmount.lastIndexOf('.')));

						}else{
							payButton.setText(getString(R.string.pay_button) + " "
									+ UtilManager.getRupeeAmount(0.0));
						}
					}
				}
			}
			// A quantity change recomputes the total the same way. For example, a field holding
			// "3" with amount 10.00 labels the button with 30.00.
			if (edtQnty.getText().hashCode() == s.hashCode()) {
				if (isfirstItem) {
					if (!amountEditText.getText().toString().isEmpty()) {
						double amount = Double.parseDouble(amountEditText
								.getText().toString());
						firstProduct.setAmount(amount);
						if (edtQnty.getText().toString().isEmpty())
							firstProduct.setQuantity(1);

						else
							firstProduct.setQuantity(Integer.parseInt(edtQnty
									.getText().toString()));

						if (eddAddNote.getText().toString() != null
								&& !eddAddNote.getText().toString().isEmpty())
							firstProduct.setProductName(""
									+ eddAddNote.getText().toString());

						firstProduct.setTotalAmount(firstProduct.getQuantity()
								* firstProduct.getAmount());
						if(isCashAtPos){
							String tAmount = UtilManager.getRupeeAmount(firstProduct.getTotalAmount());
							payButton.setText(getString(
									R.string.withdraw)
									+ " "
									+ tAmount.substring(
											0,
											tAmount.lastIndexOf('.')));

						}else{
							payButton.setText(getString(R.string.pay_button)
									+ " "
									+ UtilManager.getRupeeAmount(firstProduct
											.getTotalAmount()));
						}
						
						

					} else {
						if(isCashAtPos){
							String tAmount = UtilManager.getRupeeAmount(0.0);
							payButton.setText(getString(
									R.string.withdraw)
									+ " "
									+ tAmount.substring(
											0,
											tAmount.lastIndexOf('.')));

						}else{
							payButton.setText(getString(R.string.pay_button) + " "
									+ UtilManager.getRupeeAmount(0.0));
						}
					}
				}
			}
			// A note change only renames firstProduct. The label is rebuilt too, but its amount
			// stays the same.
			if (eddAddNote.getText().hashCode() == s.hashCode()) {
				if (isfirstItem) {
					if (!amountEditText.getText().toString().isEmpty()) {
						double amount = Double.parseDouble(amountEditText
								.getText().toString());
						firstProduct.setAmount(amount);
						if (edtQnty.getText().toString().isEmpty())
							firstProduct.setQuantity(1);

						else
							firstProduct.setQuantity(Integer.parseInt(edtQnty
									.getText().toString()));

						if (eddAddNote.getText().toString() != null
								&& !eddAddNote.getText().toString().isEmpty())
							firstProduct.setProductName(""
									+ eddAddNote.getText().toString());

						firstProduct.setTotalAmount(firstProduct.getQuantity()
								* firstProduct.getAmount());
						if(isCashAtPos){
							String tAmount = UtilManager.getRupeeAmount(firstProduct.getTotalAmount());
							payButton.setText(getString(
									R.string.withdraw)
									+ " "
									+ tAmount.substring(
											0,
											tAmount.lastIndexOf('.')));

						}else{
							payButton.setText(getString(R.string.pay_button)
									+ " "
									+ UtilManager.getRupeeAmount(firstProduct
											.getTotalAmount()));
						}
						
						

					} else {
						if(isCashAtPos){
							String tAmount = UtilManager.getRupeeAmount(0.0);
							payButton.setText(getString(
									R.string.withdraw)
									+ " "
									+ tAmount.substring(
											0,
											tAmount.lastIndexOf('.')));

						}else{
							payButton.setText(getString(R.string.pay_button) + " "
									+ UtilManager.getRupeeAmount(0.0));
						}
					}
				}
			}
		}

		// No work is needed here; onTextChanged already sees the full new text.
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// No work is needed here; see onTextChanged.
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	// Default Constructor
	public ExpressPayFragment() {
	}

	/**
	 * Opens the screen on an existing order. getSavedInstanceData later loads its cart, mobile
	 * number and customer name, and onSaveInstanceState saves vo so the order outlives recreation.
	 */
	public ExpressPayFragment(TransactionVO vo){
		this.vo = vo;
	}
	/**
	 * Opens the screen prefilled with a mobile number and in the given mode. Both values are kept
	 * in onSaveInstanceState.
	 */
	public ExpressPayFragment(String mobileNumber, boolean isPos) {
		this.mobilenumber = mobileNumber;
		this.isCashAtPos = isPos;
	}

	// Add listeners for a xpress pay fragment
	private void addListners() {
		// Every keypad button, the quantity arrows, the past-transactions button and the delete
		// area go to onClick.
		payButton.setOnClickListener(this);
		equalButton.setOnClickListener(this);
		oneButton.setOnClickListener(this);
		twoButton.setOnClickListener(this);
		threeButton.setOnClickListener(this);
		fourButton.setOnClickListener(this);
		fiveButton.setOnClickListener(this);
		sixButton.setOnClickListener(this);
		sevenButton.setOnClickListener(this);
		eightButton.setOnClickListener(this);
		nineButton.setOnClickListener(this);
		zeroButton.setOnClickListener(this);
		llDelButton.setOnClickListener(this);
		equalButton.setOnClickListener(this);
		qtydecrease.setOnClickListener(this);
		qtyincrease.setOnClickListener(this);
		pastTxns.setOnClickListener(this);

		// Touches on the five inputs go to onTouch to choose the keypad target. Text watchers are
		// added only to amount, quantity and note, the three fields that feed firstProduct.
		amountEditText.setOnTouchListener(this);
		edtQnty.setOnTouchListener(this);
		customerMobileNoET.setOnTouchListener(this);
		edtCustomerName.setOnTouchListener(this);
		eddAddNote.setOnTouchListener(this);
		amountEditText.addTextChangedListener(generalTextWatcher);
		edtQnty.addTextChangedListener(generalTextWatcher);
		eddAddNote.addTextChangedListener(generalTextWatcher);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void addProductToSelectedList(ProductVO productVO) {
		// An unnamed product gets the generic item string, so later name matching and
		// toRearrangeCartList never see a null name from this path.
		if (productVO.getProductName() == null)
			productVO.setProductName(getString(R.string.item));

		// Stores the rounded line total on the product before it joins the cart.
		productVO.setTotalAmount(UtilManager.roundAmount((productVO.getAmount()
				* productVO.getQuantity())));
		productList.add(productVO);
		// Recomputes the whole cart. calculateTotalAmount already sets the final amount, so the
		// next line writes the same value again.
		double total = calculateTotalAmount(productList);
		totalProductList.setFinalAmount(total);
		// Spins the activity's shared item-count badge one full turn over 600 ms, then shows the
		// new number of cart lines.
		ObjectAnimator oa = ObjectAnimator.ofFloat(
				MainscreenFragmentActivity.totalproducts, "rotationY", 0f, 360f);
		oa.setDuration(600);
		oa.start();
		MainscreenFragmentActivity.totalproducts.setText("" + productList.size());
		
		if(isCashAtPos){
			String tAmount = UtilManager.getRupeeAmount(totalProductList.getFinalAmount());
			payButton.setText(getString(
					R.string.withdraw)
					+ " "
					+ tAmount.substring(
							0,
							tAmount.lastIndexOf('.')));

		}else{
			payButton.setText(getString(R.string.pay_button) + " "
					+ UtilManager.getRupeeAmount(totalProductList
							.getFinalAmount()));
		}
		
		// Clears the entry fields for the next item. This fires generalTextWatcher, but every
		// caller has already set isfirstItem false, so firstProduct is not rebuilt.
		amountEditText.setText("");
		eddAddNote.setText("");
		edtQnty.setText("1");

	}

	/**
	 * Sums amount × quantity over the list and rounds the running total after each line; for
	 * example 10.50 × 2 and then 3.25 × 1 give 21.00 and then 24.25. It also writes the result
	 * into totalProductList as both subtotal and final amount, so every call resets the order
	 * totals. An empty list gives 0.
	 */
	private double calculateTotalAmount(List<ProductVO> productlist) {

		double total = 0;

		for (int i = 0; i < productlist.size(); i++) {
			total = total
					+ productlist.get(i).getAmount()
					* productlist.get(i).getQuantity();

			total = UtilManager.roundAmount(total);
		}
		totalProductList.setSubTotal(total);
		totalProductList.setFinalAmount(total);
		return total;
	}

	@SuppressLint("NewApi")
	private void loadUiElements(View V) {

		this.oneButton = (Button) V.findViewById(R.id.one_but);
		this.twoButton = (Button) V.findViewById(R.id.two_but);
		this.threeButton = (Button) V.findViewById(R.id.three_but);
		this.fourButton = (Button) V.findViewById(R.id.four_but);
		this.fiveButton = (Button) V.findViewById(R.id.five_but);
		this.sixButton = (Button) V.findViewById(R.id.six_but);
		this.sevenButton = (Button) V.findViewById(R.id.seven_but);
		this.eightButton = (Button) V.findViewById(R.id.eight_but);
		this.nineButton = (Button) V.findViewById(R.id.nine_but);
		this.zeroButton = (Button) V.findViewById(R.id.zero_but);
		this.equalButton = (Button) V.findViewById(R.id.eqaul_but);
		this.payButton = (Button) V.findViewById(R.id.pay_but);
		this.llDelButton = (LinearLayout) V.findViewById(R.id.delete_tv);
		
		// Edit text
		this.eddAddNote = (EditText) V.findViewById(R.id.edt_add_note);
		this.edtCustomerName = (EditText) V.findViewById(R.id.cus_name);
		this.amountEditText = (EditText) V.findViewById(R.id.amount_et);
		this.customerMobileNoET = (EditText) V.findViewById(R.id.mobile_et);
		
		// LinearLayouts
		this.amountLL = (LinearLayout) V.findViewById(R.id.amount_ll);
		this.ll_pastTxns = (LinearLayout) V.findViewById(R.id.ll_pastTxns);
		
		// TextViews
		this.lastTxns = (TextView) V.findViewById(R.id.lastTxns);
		// A TextView scrolls as a marquee only while it is selected, which lastTxns needs for the
		// MARQUEE ellipsize set later.
		this.lastTxns.setSelected(true);
		
		// Buttons
		this.pastTxns = (Button) V.findViewById(R.id.pastTXNS);

		// Reacts only when the number reaches exactly 10 characters. If it matches the last
		// lookup, the cached result is reused; otherwise a new PAST_TXNS request is sent.
		this.customerMobileNoET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 10) {
					// Cached match: the past-transactions row shows only when the customer has at
					// least one visit, and the last transaction date is refreshed.
					if (savedCustomerInfoVO != null
							&& savedCustomerInfoVO.getMobileNumber() != null
							&& savedCustomerInfoVO.getMobileNumber()
									.equalsIgnoreCase(s.toString())) {
						if (savedCustomerInfoVO != null) {
							if (savedCustomerInfoVO.getVisitsCount() == 0) {
								ll_pastTxns.setVisibility(LinearLayout.GONE);

							} else {
								ll_pastTxns.setVisibility(LinearLayout.VISIBLE);

							}

							// Pads the date with tabs and spaces on both sides to form the
							// scrolling marquee text.
							lastTxns.setText("\t \t \t \t \t \t"
									+ "\t\t\t\t\t"
									+ UtilManager
											.chckStringNull(UtilManager.convertDateToDateTimeString(savedCustomerInfoVO
													.getLastTransactionDate()))
									+ "\t\t\t \t \t \t \t \t");
							lastTxns.setEllipsize(TruncateAt.MARQUEE);

						}
					} else {
						// A new number is stored in mobilenumber, which finalPayAmount later puts
						// on the customer details. When offline, the alert's button opens the
						// system settings.
						mobilenumber = s.toString();
						if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
							singleAlertDialogBox(
									getString(R.string.net_connection_appear_offline),
									getString(R.string.ok), "networkenable");

						} else {
							setUrlRequestBody(PAST_TXNS);
						}
					}
				} else {
					// Any length other than 10 re-arms the top-customer popup for the next lookup.
					isShown = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Adjust the layout for cash at POS
		if (isCashAtPos) {
			// Cash mode hides the past-transactions row, the item-detail row and the cart badge,
			// and dims the equal button, which onClick ignores in this mode.
			this.ll_pastTxns.setVisibility(LinearLayout.GONE);
			this.amountLL.setVisibility(LinearLayout.GONE);
			MainscreenFragmentActivity.totalproductsll
					.setVisibility(LinearLayout.GONE);
			this.equalButton.setAlpha(0.2f);
		} else {
			// Outside cash mode the label starts at a zero amount and the cart badge is shown.
			payButton.setText(getString(R.string.pay_button) + " "
					+ UtilManager.getRupeeAmount(0.0));
			this.equalButton.setAlpha(1.0f);
			amountLL.setVisibility(LinearLayout.VISIBLE);
			MainscreenFragmentActivity.totalproductsll
			.setVisibility(LinearLayout.VISIBLE);
		}
		// Load customer details if not null
		if (mobilenumber != null) {
			// A prefilled number moves keypad input to the amount field. If the number has 10
			// characters, setting the text also fires the mobile watcher and so a PAST_TXNS
			// request.
			customerMobileNoET.setText(mobilenumber);
			customerMobileNoET
					.setSelection(customerMobileNoET.length());
			amountFlag = true;
			mobileNoFlag = false;
			amountEditText.requestFocus();
			amountEditText.setFocusable(true);
			amountEditText.setFocusableInTouchMode(true);
		}

		if (custmername != null) {
			edtCustomerName.setText(custmername);
			edtCustomerName.setSelection(edtCustomerName.length());
		}

		// The quantity view starts at one unit, the value the watchers and addToCart fall back on.
		this.edtQnty = (TextView) V.findViewById(R.id.quantity_et);
		this.edtQnty.setText("1");
		this.qtydecrease = (ImageView) V.findViewById(R.id.qtydecrease);
		this.qtyincrease = (ImageView) V.findViewById(R.id.qtyincrease);
		// Used by onTouch and onResume to hide the system keyboard, so input comes from the
		// on-screen keypad.
		softKeypad = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		// A restored cart updates the label from a fresh total. That call also resets the order's
		// subtotal and final amount.
		if (totalProductList.getOrderProducts() != null
				&& totalProductList.getOrderProducts().size() > 0) {
			if(isCashAtPos){
				String tAmount = UtilManager.getRupeeAmount(calculateTotalAmount(totalProductList
								.getOrderProducts()));
				payButton.setText(getString(
						R.string.withdraw)
						+ " "
						+ tAmount.substring(
								0,
								tAmount.lastIndexOf('.')));

			}else{
				payButton.setText(getString(R.string.pay_button)
						+ " "
						+ UtilManager.getRupeeAmount(calculateTotalAmount(totalProductList
								.getOrderProducts())));
			}
			
			customerMobileNoET.setText(""+mobilenumber);
			MainscreenFragmentActivity.totalproducts
					.setText(totalProductList.getOrderProducts().size() + "");
		}

		// Tapping the cart badge needs at least one item and a valid mobile number. It then writes
		// the current name and number into existing billing and shipping details, or creates them,
		// and opens ProductListFragment on the order.
		MainscreenFragmentActivity.totalproductsll
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						final String customerMovileNo = customerMobileNoET
								.getText().toString();
						if (productList.size()<1) {
							Toast.makeText(getActivity(), getString(R.string.no_items_selected), Toast.LENGTH_LONG).show();
						} else if (!UtilManager
								.isValidMobileNo(customerMovileNo)) {

							customerMobileNoET
									.setError(getString(R.string.please_enter_valid_mobile_no));
						} else {
							TransactionVO vo = new TransactionVO();
							// Named items come first and generic items are renumbered before the
							// list is handed over.
							totalProductList
									.setOrderProducts(toRearrangeCartList(productList));
							// Update the shipping detail or create it
							if (totalProductList.getShippingDetailVO() != null) {
								totalProductList.getShippingDetailVO()
										.setName(
												edtCustomerName.getText()
														.toString());
								totalProductList.getShippingDetailVO()
										.setMobile(
												customerMobileNoET.getText()
														.toString());
							} else {
								totalProductList.setShippingDetailVO(customerInfo());
							}

							if (totalProductList.getBillingDetailVO() != null) {
								totalProductList.getBillingDetailVO().setName(
										edtCustomerName.getText().toString());
								totalProductList.getBillingDetailVO().setMobile(
										customerMobileNoET.getText().toString());
							} else {
								totalProductList.setBillingDetailVO(customerInfo());
							}
							
							vo.setOrderVO(totalProductList);
							moveTOFragment(new ProductListFragment(vo));
						}
					}

				});

		// Every view creation asks for the past-transaction data of whatever number the field
		// holds.
		if (!NetworkStatus
				.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");

		} else {
			setUrlRequestBody(PAST_TXNS);
		}
	}

	// Build the request body for the given service type and call it
	private void setUrlRequestBody(String type) {
		// Shows the progress dialog, builds a JSON body and a URL for the given type, and sends
		// them. The three type checks are separate ifs; a type that matches none leaves url and
		// requestBody null. User id, token, app id, device id, session id and merchant id all come
		// from the stored preferences. Token and merchant id are read under keys made from the
		// user id plus "token" or "merchantId".
		String url = null, requestBody=null;
		dialog.show();

		// Save-order request: the whole cart under the current order id, with the customer's name
		// and number.
		if (type.equalsIgnoreCase(CREATE_ORDERS)) {
			final OrderVO serviceReq = new OrderVO();
			serviceReq.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			serviceReq.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			serviceReq.setAppId(prefs.getAppID());
			serviceReq.setDeviceId(prefs.getDeviceID());
			serviceReq.setSessionID(prefs.getSessionID());
			serviceReq.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			serviceReq.setOrderId(totalProductList.getOrderId());
			serviceReq.setOrderProducts(toRearrangeCartList(productList));
			// Both totals come from the cart. Each call also rewrites totalProductList's totals.
			serviceReq.setSubTotal(calculateTotalAmount(productList));
			serviceReq.setFinalAmount(calculateTotalAmount(productList));
			
			// If billing detail is not null
			if (totalProductList.getBillingDetailVO() != null) {
				CustomerDetailsVO billingDetailsVO = totalProductList
						.getBillingDetailVO();
				billingDetailsVO
						.setMobile(customerMobileNoET.getText().toString());
				billingDetailsVO
						.setName(edtCustomerName.getText().toString());

				serviceReq.setBillingDetailVO(billingDetailsVO);
			} else {
				serviceReq.setBillingDetailVO(customerInfo());
			}

			// If shipping detail is not null
			if (totalProductList.getShippingDetailVO() != null) {
				CustomerDetailsVO shippingDetailsVO = totalProductList
						.getShippingDetailVO();
				shippingDetailsVO.setMobile(customerMobileNoET.getText()
						.toString());
				shippingDetailsVO.setName(edtCustomerName.getText().toString());

				serviceReq.setShippingDetailVO(shippingDetailsVO);
			} else {
				serviceReq.setShippingDetailVO(customerInfo());
			}
			requestBody = ObjectMapperUtil
					.convertObjectToJSONString(serviceReq);		
			// Service paths come from host.properties and are appended to the base URL loaded in
			// setVolleyProperties.
			url = baseUrl + properties.getProperty("createorder.servicePath");
		}
		
		// Cancel the current order
		if(type.equalsIgnoreCase(CANCLE_ORDER)){
			// Cancel request: only the session fields, the order id and status "Cancel" are sent.
			prefs = new SharedPreferenceDataUtil(getActivity());
			final OrderVO serviceReq = new OrderVO();
			serviceReq.setOrderId(totalProductList.getOrderId());
			serviceReq.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			serviceReq.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			serviceReq.setAppId(prefs.getAppID());
			serviceReq.setDeviceId(prefs.getDeviceID());
			serviceReq.setSessionID(prefs.getSessionID());
			serviceReq.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			serviceReq.setOrderStatus("Cancel");
			requestBody = ObjectMapperUtil.convertObjectToJSONString(serviceReq);
			url = baseUrl + 
					properties.getProperty("cancleorder");
		}
		
		//Top 5 Customers
		if(type.equalsIgnoreCase(PAST_TXNS)){
			// Past-transactions lookup for the number currently in the mobile field.
			final SavedCustomerInfoVO serviceReq = new SavedCustomerInfoVO();
			serviceReq.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			serviceReq.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			serviceReq.setAppId(prefs.getAppID());
			serviceReq.setDeviceId(prefs.getDeviceID());
			serviceReq.setSessionID(prefs.getSessionID());
			serviceReq.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			serviceReq.setMobileNumber(customerMobileNoET.getText().toString());

			requestBody = ObjectMapperUtil
					.convertObjectToJSONString(serviceReq);		
			url = baseUrl + properties.getProperty("inTop5Customers.servicePath");
		}		
		callVollyService(url, requestBody, type);
	}

	// Customer Details
	private CustomerDetailsVO customerInfo(){
		// Stores the current mobile number in preferences and commits it, then builds customer
		// details from the name and mobile fields. The email is added only when the last lookup
		// returned one.
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
				getActivity());
		prefs.setCustomerMobileNo(customerMobileNoET.getText().toString());
		prefs.commit();
		CustomerDetailsVO vo = new CustomerDetailsVO();
		vo.setMobile(customerMobileNoET.getText().toString());
		vo.setName(edtCustomerName.getText().toString());
		
		if(savedCustomerInfoVO != null && savedCustomerInfoVO.getEmailId() != null)
		vo.setEmail(savedCustomerInfoVO.getEmailId());

		return vo;
	}
	
	/**
	 * Posts the body through GenericServiceRequest and a Volley queue. On success the reply goes
	 * to getSuccessData with the same type and the progress dialog closes afterwards. On error the
	 * dialog closes first, then the error's message is shown, or a no-response text when the
	 * message is null.
	 */
	private void callVollyService(String url,String requestBody, final String type){
				GenericServiceRequest VolleyserviceRequest = new GenericServiceRequest<>(
						url, requestBody,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								getSuccessData(response, type);
								dialog.dismiss();
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								dialog.dismiss();
								if (error.getMessage() == null) {
									singleAlertDialogBox(
											getString(R.string.no_response_from_server),
											"ok", "error");

                                } else {
                                    singleAlertDialogBox(error.getMessage(), "ok",
                                            "error");
                                }
							}
						});

		VolleyRequest.newRequestQueue(getActivity()).add(
				VolleyserviceRequest);
	}
		
	
	//Reset the next products
	private void resetItemView() {
		// Resets the entry fields: empty note and amount, quantity one.
		eddAddNote.setText("");
		edtQnty.setText("1");
		amountEditText.setText("");
	}

	// Append the pressed key to the active field
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void appendNumber(String number) {
		// Digits go to the field chosen by the flags, checked in the order amount, mobile,
		// quantity.
		if (amountFlag) {
			String currentAmountString = amountEditText.getText().toString();
			
			if(isCashAtPos){
				// Cash mode appends whole digits up to six characters, and a lone "0" is replaced
				// instead of extended; for example "0" then 5 gives "5", and "123456" accepts
				// nothing more.
				if(currentAmountString.length() < 6){
				if(currentAmountString.length()==1 && currentAmountString.equals("0")){
					currentAmountString="";
				}
					
				amountEditText.setText(""+currentAmountString+number);
				amountEditText.setSelection(amountEditText.getText().length());
				}
			}else{
				// Other modes shift digits in from the right with two decimals, so 5, 0, 5 builds
				// "0.05", "0.50", "5.05".
				String decimal = amountconvert(number, currentAmountString);

				if (currentAmountString == null || currentAmountString.isEmpty()) {
					amountEditText.setText("" + decimal);
					amountEditText.setSelection(amountEditText.getText().length());

				} else {

					// A digit is accepted only while the integer part is under 8 digits, so the
					// longest amount has 8 whole digits; for example "1234567.89" plus 1 gives
					// "12345678.91", and then input stops. The lookup relies on the '.' that
					// amountconvert output always contains.
					if (currentAmountString.substring(0, currentAmountString.indexOf(".")).length() < 8) {
						amountEditText.setText(decimal);
						amountEditText.setSelection(amountEditText.getText()
								.length());
						
					}
				}
			}
			
		} else if (mobileNoFlag) {
			// Mobile digits are appended with no length limit here; the mobile watcher reacts when
			// the length is exactly 10.
			String mno = customerMobileNoET.getText().toString();
			if (mno == null || mno.isEmpty()) {
				customerMobileNoET.setText(number);
				customerMobileNoET.setSelection(customerMobileNoET.getText()
						.length());
			} else {
				customerMobileNoET.setText(mno + number);
				customerMobileNoET.setSelection(customerMobileNoET.getText()
						.length());
			}
		} else if (quantityFlag) {
			// Quantity accepts at most two digits; for example "9" then 9 gives "99", and further
			// digits are ignored.
			String currentQunatityString = edtQnty.getText().toString();
			if (currentQunatityString == null
					|| currentQunatityString.isEmpty()) {
				edtQnty.setText(number);
			} else {
				if (currentQunatityString.length() < 2)
					edtQnty.setText(currentQunatityString + number);
			}
		}
	}

	// Convert the number as amount
	private String amountconvert(String pressednumber, String currentAmount) {
		// Removes the '.', appends the new digit, and parses the result as a long, which drops
		// leading zeros. It then puts the last two digits after a point; for example "0.05" plus 0
		// gives "0050", then 50, then "0.50", and "5.05" plus 1 gives 5051, then "50.51". A parsed
		// value always has at least one digit, so one of the branches sets the result.
		char point = '.';
		String finalAmmount = null;
		final long setAmount = Long.parseLong(removeChr(currentAmount
				+ pressednumber, point));
		if (String.valueOf(setAmount).length() == 1) {
			finalAmmount = "0.0" + String.valueOf(setAmount);

		}
		if (String.valueOf(setAmount).length() == 2) {
			finalAmmount = "0." + String.valueOf(setAmount);

		}
		if (String.valueOf(setAmount).length() > 2) {
			final String setamount = String.valueOf(setAmount);
			final String intValue = setamount.substring(0,
					setamount.length() - 2);
			final String decimalValue = setamount.substring(
					setamount.length() - 2, setamount.length());
			finalAmmount = intValue + point + decimalValue;

		}
		return finalAmmount;
	}

	/**
	 * Copies every character except chr; for example removeChr("12.50", '.') gives "1250".
	 */
	public static String removeChr(String string, char chr) {
		StringBuilder stringBuilder = new StringBuilder();
		final char currentChar[] = string.toCharArray();
		char i;
		for (int j = 0; j < currentChar.length; j++) {
			if (currentChar[j] != chr) {
				i = currentChar[j];
				stringBuilder.append(i);
			}
		}
		return stringBuilder.toString();
	}

	// Remove the last digit and format the rest as an amount
	private String deleteAmount(String currentAmount) {
		// Drops the last character, removes the point and reformats with two decimals, reversing
		// amountconvert; for example "5.05" becomes "5.0", then 50, then "0.50". A result of zero
		// returns "", so "0.05" clears the field.
		char point = '.';
		String finalAmmount = null;
		// remove the point from amount
		int setAmount = Integer.parseInt(removeChr(currentAmount.substring(0,
				currentAmount.length() - 1), point));
		if (setAmount == 0) {
			finalAmmount = "";
		} else {
			if (String.valueOf(setAmount).length() == 1) {
				finalAmmount = "0.0" + String.valueOf(setAmount);
			}
			if (String.valueOf(setAmount).length() == 2) {
				finalAmmount = "0." + String.valueOf(setAmount);
			}
			if (String.valueOf(setAmount).length() > 2) {
				String setamount = String.valueOf(setAmount);
				final String intValue = setamount.substring(0,
						setamount.length() - 2);
				final String decimalValue = setamount.substring(
						setamount.length() - 2, setamount.length());
				finalAmmount = intValue + "." + decimalValue;
			}
		}
		return finalAmmount;
	}

	/**
	 * Builds the payment hand-off. It formats the amount for the card reader, reorders and
	 * re-totals the cart, fills in billing and shipping from the fields, and opens
	 * PaymentModeFragment on the back stack. The customer details carry mobilenumber, which comes
	 * from the constructor, restored state, or the mobile watcher's last uncached 10-digit number.
	 */
	private void finalPayAmount(String amount) {
		double payVal = Double.parseDouble(amount);
		String AmountToPay = CardReaderUtility.convertDoubleToString(payVal);
		totalProductList.setOrderProducts(toRearrangeCartList(productList));
		totalProductList.setFinalAmount(calculateTotalAmount(productList));
		
		//If OrderVO has not null values
		if (totalProductList.getShippingDetailVO() ==null) {
			// Missing shipping details are built from the current fields by customerInfo.
			totalProductList.setShippingDetailVO(customerInfo());
		} else {
			if (!UtilManager.chckStringNull(
					totalProductList.getShippingDetailVO().getName())
					.equals(edtCustomerName.getText().toString()))
				totalProductList.getShippingDetailVO().setName(
						edtCustomerName.getText().toString());
			
			if (!UtilManager.chckStringNull(
					totalProductList.getBillingDetailVO().getName())
					.equals(customerMobileNoET.getText().toString()))
				totalProductList.getBillingDetailVO().setMobile(
						customerMobileNoET.getText().toString());
		}

		// Missing billing details are built from the fields. Existing ones get the current name
		// and number, and the email from the last lookup when one exists.
		if (totalProductList.getBillingDetailVO() ==null) {
			totalProductList.setBillingDetailVO(customerInfo());
		} else {
			if (!UtilManager.chckStringNull(
					totalProductList.getBillingDetailVO().getName())
					.equals(edtCustomerName.getText().toString()))
				totalProductList.getBillingDetailVO().setName(
						edtCustomerName.getText().toString());
			if (!UtilManager.chckStringNull(
					totalProductList.getBillingDetailVO().getName())
					.equals(customerMobileNoET.getText().toString()))
				totalProductList.getBillingDetailVO().setMobile(
						customerMobileNoET.getText().toString());
			if(savedCustomerInfoVO != null)
			totalProductList.getBillingDetailVO().setEmail(savedCustomerInfoVO.getEmailId());
		}

		TransactionVO transactionVO = new TransactionVO();
		transactionVO.setOrderVO(totalProductList);
		CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
		customerDetailsVO.setMobile(mobilenumber);
		transactionVO.setCustomerDetails(customerDetailsVO);
		// Passes the formatted amount, two source tags, the transaction and the mode; true adds
		// the move to the back stack with push animations.
		moveTOFragment(new PaymentModeFragment(AmountToPay,
				"directPaymentActivity", "FROMEXPRESSPAY", transactionVO,
				isCashAtPos), true);
	}

	/**
	 * Validates in a fixed order and stops at the first failure, marking that field: mobile empty,
	 * mobile invalid, quantity empty, and then an amount that is empty or exactly "0.00".
	 */
	@SuppressLint("NewApi")
	private void initAddToCart() {
		customerMobileNoET.setError(null);
		amountEditText.setError(null);
		String productName = eddAddNote.getText().toString();
		String productQty = edtQnty.getText().toString();
		String productPrice = amountEditText.getText().toString();
		String customerMovileNo = customerMobileNoET.getText().toString();

		  if (customerMovileNo.isEmpty()) {
			customerMobileNoET.setError(getString(R.string.enter_mno));
            customerMobileNoET.requestFocus();

		} else if (!UtilManager.isValidMobileNo(customerMovileNo)) {

			customerMobileNoET
					.setError(getString(R.string.enter_valid_mobileno));
		} else if (productQty.isEmpty()) {
			edtQnty.setError(getString(R.string.empty_qnty));
		} else if (productPrice.isEmpty()
				|| productPrice.equalsIgnoreCase("0.00")) {
			amountEditText.setError(getString(R.string.enter_amount));

		} else {

			// Cleared before adding, so the field resets that follow do not rebuild firstProduct.
			isfirstItem = false;

			if (productName.isEmpty() || productName == null) {

				// An entry with no note is added as a generic item and is never merged with an
				// existing line.
				addToCart(getString(R.string.item), productQty, productPrice);
				resetItemView();

			} else {
				// A named entry is looked up case-insensitively. A result of 0 means no match, so
				// it is added as a new line; otherwise the user is asked whether to merge. The
				// fields are not reset on the merge path here.
				int qnty = isProductAvailable(productName);
				if (qnty == 0) {
					addToCart(productName, productQty, productPrice);
					resetItemView();
				} else {
					addToExistingProduct(productName, qnty, productQty,
							productPrice);
				}
			}

		}
	}

	private void addToCart(String productName, String productQty,
			String productPrice) {
		// Quantity and price are parsed from the field text, and the price is rounded before it
		// becomes the unit amount.
		int qty = Integer.parseInt(productQty);
		double price = Double.parseDouble(productPrice);
		ProductVO productVO = new ProductVO();
		productVO.setAmount(UtilManager.roundAmount(price));
		productVO.setProductName(productName);
		productVO.setQuantity(qty);
		addProductToSelectedList(productVO);
	}

	/**
	 * Saved-state values take the place of the constructor values. When an order is present, it
	 * becomes totalProductList and its products become the cart, isfirstItem is true only when
	 * that list is empty, and the billing mobile and name prefill the customer fields.
	 */
	private void getSavedInstanceData(Bundle bunlde) {
		if (bunlde != null) {
			vo = (TransactionVO) bunlde.getSerializable("vo");
			mobilenumber = bunlde.getString("mobilenumber");
			isCashAtPos = bunlde.getBoolean("isCashAtPos");
		}
		// A pattern of "0" formats whole numbers with no decimals; onResume uses it to write a
		// cash amount back into the field.
		decimalFormat = new DecimalFormat("0");
		if (vo != null) {
			totalProductList = vo.getOrderVO();
			// The order's product list must be an ArrayList for this cast to succeed.
			productList = (ArrayList<ProductVO>) totalProductList.getOrderProducts();

			if (totalProductList.getOrderProducts() != null)
				isfirstItem = totalProductList.getOrderProducts().size() < 1;
			if (vo.getOrderVO() != null
					&& vo.getOrderVO().getBillingDetailVO() != null) {
				mobilenumber = UtilManager.chckStringNull(vo.getOrderVO()
						.getBillingDetailVO().getMobile());
				if (vo.getOrderVO().getBillingDetailVO().getName() != null) {
					custmername = UtilManager.chckStringNull(vo.getOrderVO()
							.getBillingDetailVO().getName());
				}
			}
		}
	}

	/**
	 * Replaces the screen content and adds the move to the back stack under "ExpressPaySc" with
	 * default animations.
	 */
	private void moveTOFragment(Fragment cFragment) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.frame_container, cFragment);
		transaction.addToBackStack("ExpressPaySc");
		transaction.commit();
	}
	
	

	/**
	 * Without a back stack, only right-push enter and exit animations are set. With a back stack,
	 * left-push animations are used for entering and right-push for popping, and the entry is
	 * named "PaymentScreen".
	 */
	private void moveTOFragment(Fragment fragment, boolean addToBackStack) {
		FragmentManager manager = this.getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (!addToBackStack)
			transaction.setCustomAnimations(R.anim.push_right_in,
					R.anim.push_right_out);
		if (addToBackStack) {
			transaction.setCustomAnimations(R.anim.push_left_in,
					R.anim.push_left_out, R.anim.push_right_in,
					R.anim.push_right_out);
			transaction.addToBackStack("PaymentScreen");
		}
		transaction.replace(R.id.frame_container, fragment);
		transaction.commit();
	}

	/**
	 * Rejects text whose first character is '.' or '0'. Callers pass a double turned into text, so
	 * "25.0" passes while "0.5" fails, which rules out totals below one rupee.
	 */
	private boolean validateAmount(String amount) {
		return (amount.charAt(0) != '.') && (amount.charAt(0) != '0');
	}

 @SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
			// Branches on the id of the clicked view; ids not listed fall to default and do
			// nothing.
			switch (v.getId()) {

			case R.id.delete_tv:

				// Delete acts on the active field. In cash mode the amount loses its last digit;
				// otherwise deleteAmount shifts it right by one decimal place.
				if (amountFlag) {
					try {
						String currentAmountString = amountEditText.getText()
								.toString();
						if (currentAmountString != null
								&& !currentAmountString.isEmpty()) {
							
							String decimalAmount  ;
							
							if(isCashAtPos){
								decimalAmount  = removeLastCharacter(currentAmountString);
									
							}else{
								decimalAmount = deleteAmount(currentAmountString);
							}
								amountEditText.setText(decimalAmount);
								amountEditText.setSelection(amountEditText.length());

							
						}
					} catch (NullPointerException e) {
					}
				} else if (mobileNoFlag) {
					try {
						String mNoString = customerMobileNoET.getText()
								.toString();
						if (mNoString != null && !mNoString.isEmpty()) {
							// The mobile number loses its last character; an empty field stays
							// empty.
							mNoString = removeLastCharacter(mNoString);
							customerMobileNoET.setText(mNoString);
							customerMobileNoET.setSelection(customerMobileNoET
									.length());
						} else {
							customerMobileNoET.setText("");
						}
					} catch (NullPointerException e) {
						customerMobileNoET.setText("");
					}
				} else if (quantityFlag) {
					try {
						String mNoString = edtQnty.getText().toString();
						// Quantity loses its last digit, and an emptied field goes back to one
						// unit.
						if (mNoString != null && !mNoString.isEmpty()) {
							mNoString = removeLastCharacter(mNoString);
							if (mNoString != null && !mNoString.isEmpty()) {
								edtQnty.setText(mNoString);
							} else {
								edtQnty.setText("1");
							}
						} else {
							edtQnty.setText("1");
						}
					} catch (NullPointerException e) {
						edtQnty.setText("");
					}
				}
				break;

			case R.id.zero_but:
				appendNumber("0");
				break;
			case R.id.one_but:
				appendNumber("1");
				break;

			case R.id.two_but:
				appendNumber("2");
				break;

			case R.id.three_but:
				appendNumber("3");
				break;

			case R.id.four_but:
				appendNumber("4");
				break;

			case R.id.five_but:
				appendNumber("5");
				break;

			case R.id.six_but:
				appendNumber("6");
				break;

			case R.id.seven_but:
				appendNumber("7");
				break;

			case R.id.eight_but:
				appendNumber("8");
				break;

			case R.id.nine_but:
				appendNumber("9");
				break;

			case R.id.eqaul_but:
				// The equal button adds to the cart only outside cash mode.
				if (!isCashAtPos) {

					initAddToCart();
				}

				break;
			case R.id.qtydecrease:
				// Decreasing stops at one unit; for example "1" stays "1".
				int presentqty = Integer.parseInt(edtQnty.getText().toString());
				presentqty = presentqty - 1;
				if (presentqty < 1) {
					edtQnty.setText("1");
				} else {
					edtQnty.setText("" + presentqty);
				}
				break;

			case R.id.qtyincrease:
				// Increasing has no upper bound, unlike typed quantities, which stop at two
				// digits.
				int presentqty1 = Integer.parseInt(edtQnty.getText().toString());
				presentqty1 = presentqty1 + 1;
				edtQnty.setText("" + presentqty1);
				break;

			case R.id.pay_but:
				customerMobileNoET.setError(null);
				amountEditText.setError(null);
				String mno = customerMobileNoET.getText().toString();
				// A valid mobile number is required before any amount check.
				if (UtilManager.isValidMobileNo(mno)) {
					// Single entry with an empty cart. In cash mode the checks run in order: below
					// the minimum, not a multiple of 100, above the maximum. Then the general
					// minimum and validateAmount apply. On success firstProduct joins the cart and
					// the cart total is paid.
					if (isfirstItem) {
					
						if (isCashAtPos
								&& !(firstProduct.getTotalAmount() >= minCashAtPos)) {
							amountEditText.setError(getString(R.string.cpos_error));
						} 
						else if (isCashAtPos
								&& (firstProduct.getTotalAmount() % 100 != 0.0)) {
							amountEditText.setError(getString(R.string.cpos_formate_error));

						} 
						else if (isCashAtPos
								&& firstProduct.getTotalAmount() > maxCashAtPos) {
							amountEditText.setError(getString(R.string.cpos_max_error));
						} 
						else if (firstProduct.getTotalAmount() < minAmount) {
							// The minimum in rupees loses its last three characters and gets "/-"
							// appended.
							amountEditText.setError(getString(R.string.minimum_amount_to_pay) +" "+
									UtilManager.getRupeeAmount(minAmount)
									.substring(0,
											UtilManager.getRupeeAmount(minAmount)
													.length() - 3) + "/-");
						} 
						else if (validateAmount("" + firstProduct.getTotalAmount())) {
							isfirstItem = false;
							addProductToSelectedList(firstProduct);
							finalPayAmount("" + totalProductList.getFinalAmount());

						} else {
							amountEditText.setError(getString(R.string.please_enter_valid_amount));
						}
					} else {
						// With a cart, only the cart total is checked; whatever is still typed
						// into the entry fields is not added.
						if (totalProductList.getFinalAmount() < minAmount) {
							Toast.makeText(getActivity(), R.string.please_enter_valid_amount, Toast.LENGTH_SHORT).show();
						} else if (validateAmount(""
								+ totalProductList.getFinalAmount())) {
							finalPayAmount("" + totalProductList.getFinalAmount());
						} else {
							Toast.makeText(getActivity(), R.string.please_enter_valid_amount, Toast.LENGTH_SHORT).show();
						}
					}
				} else {

					customerMobileNoET.setError(getString(R.string.please_enter_valid_mobile_no));

				}

				break;
				
			case R.id.pastTXNS:
				// Opens the customer history with the result of the last lookup.
				moveTOFragment(MyCustomerHistoryTabFragment.newInstance(getString(R.string.order_history), savedCustomerInfoVO), true);
				
				break;

			default:
				break;
			}
	}

	// Remove the last character from the user input
	public String removeLastCharacter(String name) {
		// Callers check for a non-empty string first; on "" this substring call would throw.
		return name.substring(0, name.length() - 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restore comes first because setHeader and loadUiElements read isCashAtPos and the cart.
		// setVolleyProperties must precede loadUiElements, whose final request uses dialog, prefs
		// and the URL. Listeners are added last, once the views exist.
		View V = inflater.inflate(R.layout.express_pay, container, false);
		getSavedInstanceData(savedInstanceState);
		setVolleyProperties();
		setHeader();
		loadUiElements(V);
		addListners();
		return V;
	}

	public void setVolleyProperties() {
		// Creates the progress dialog and preferences, then loads host.properties and the base
		// URL. On IOException the error is printed and properties and baseUrl keep their earlier
		// values. doubleAlertDialogBox calls this method again before each request.
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);

		prefs = new SharedPreferenceDataUtil(getActivity());

		try {
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Set up the header
	private void setHeader() {

		// Locks the drawer closed and routes the header back button to goToBack. It also sets the
		// activity's static expressPay flag, which onDestroyView clears.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.headerbackbutton
				.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.expressPay = true;
		// The title depends on the mode.
		if (isCashAtPos) {
			MainscreenFragmentActivity.tvHeaderTitle
					.setText(R.string.cash_pos);
		} else {
			MainscreenFragmentActivity.tvHeaderTitle
					.setText(R.string.xpress_pay);
		}
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Prepares the untitled, transparent dialog that customToast later fills.
		dialogAlert = new Dialog(getActivity());
		dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogAlert.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

	}

	// go back from payment to main screen
	public View.OnClickListener backButtonFn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goToBack();
		}
	};

	public void goBack() {
		moveToHomeScreen();
	}
	
	/**
	 * Cash mode returns home directly. Otherwise a non-empty cart asks whether to save it, and an
	 * existing order id asks whether to cancel it. Answering no in either dialog also returns
	 * home.
	 */
	public void goToBack(){
		if (isCashAtPos) {

			goBack();
		} else if (productList.size() > 0) {
			doubleAlertDialogBox(
					getString(R.string.do_you_want_save_card_items),
					"saveorder.servicePath");
		} else if (totalProductList.getOrderId() != 0) {
			doubleAlertDialogBox(
					getString(R.string.do_you_want_cancle_order),
					"cancleorder");
		} else {
			goBack();
		}
	}

	private void moveToHomeScreen() {
		// Goes home by starting MainscreenFragmentActivity again with the right-push transition.
		Intent intent = new Intent(getActivity(),
				MainscreenFragmentActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only ACTION_MOVE events change the keypad target. Returning true for every event
		// consumes all touches, so the fields' own touch handling never runs.
		if (event.getAction() == MotionEvent.ACTION_MOVE)
			switch (v.getId()) {
			case R.id.amount_et:
				// Amount: the system keyboard is hidden and keypad digits go to the amount field.
				try {

					softKeypad.hideSoftInputFromWindow(
							amountEditText.getWindowToken(), 0);
				} catch (Exception e) {
				}
				amountFlag = true;
				mobileNoFlag = false;
				quantityFlag = false;
				customerMobileNoET.setSelection(customerMobileNoET.length());
				amountEditText.requestFocus();
				amountEditText.setFocusable(true);
				amountEditText.setFocusableInTouchMode(true);
				
				break;

			// Mobile: keypad digits go to the number field, and the note and amount fields stop
			// taking focus.
			case R.id.mobile_et:
				amountFlag = false;
				quantityFlag = false;
				mobileNoFlag = true;
				customerMobileNoET.requestFocus();
				customerMobileNoET.setFocusable(true);
				customerMobileNoET.setFocusableInTouchMode(true);
				eddAddNote.setFocusable(false);
				eddAddNote.setFocusableInTouchMode(false);
				amountEditText.setFocusable(false);
				amountEditText.setFocusableInTouchMode(false);

				try {

					softKeypad.hideSoftInputFromWindow(
							customerMobileNoET.getWindowToken(), 0);
				} catch (Exception e) {
				}

				break;

			// Quantity: all three flags are cleared here, so keypad digits reach no field while
			// quantity is focused.
			case R.id.quantity_et:
				amountFlag = false;
				mobileNoFlag = false;
				quantityFlag = false;
				edtQnty.requestFocus();

				try {

					softKeypad.hideSoftInputFromWindow(edtQnty.getWindowToken(),
							0);
				} catch (Exception e) {
				}

				break;
			// Name and note are typed on the system keyboard, so it is shown and keypad digits are
			// switched off. The amount field is made unfocusable.
			case R.id.cus_name:
				amountFlag = false;
				quantityFlag = false;
				mobileNoFlag = false;
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edtCustomerName,
						InputMethodManager.SHOW_IMPLICIT);
				edtCustomerName.requestFocus();
				edtCustomerName.setFocusable(true);
				edtCustomerName.setFocusableInTouchMode(true);
				if (edtCustomerName != null) {
					edtCustomerName.setSelection(edtCustomerName.length());
				}
				amountEditText.setFocusable(false);
				amountEditText.setFocusableInTouchMode(false);
				amountEditText.setFocusable(false);
				amountEditText.setFocusableInTouchMode(false);
				break;

			case R.id.edt_add_note:
				amountFlag = false;
				quantityFlag = false;
				mobileNoFlag = false;
				InputMethodManager inputForName = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputForName.showSoftInput(eddAddNote,
						InputMethodManager.SHOW_IMPLICIT);
				eddAddNote.requestFocus();
				eddAddNote.setFocusable(true);
				eddAddNote.setFocusableInTouchMode(true);
				amountEditText.setFocusable(false);
				amountEditText.setFocusableInTouchMode(false);
				amountEditText.setFocusable(false);
				amountEditText.setFocusableInTouchMode(false);
				break;

			default:
				break;
			}
		return true;

	}

	@Override
	public void onResume() {
		// Relocks the drawer each time the screen returns.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		super.onResume();
		// Cash mode empties the cart on every resume and writes firstProduct's amount back as a
		// whole number; for example 700.0 becomes "700". On a fresh screen it writes "0", which
		// the first keypad digit replaces. The text change makes generalTextWatcher rebuild
		// firstProduct and the label.
		if (isCashAtPos) {
			isfirstItem = true;
			productList = new ArrayList<ProductVO>();
			amountEditText.setText("" + decimalFormat.format(firstProduct.getAmount()));
		}
		try {
			softKeypad.hideSoftInputFromWindow(
					amountEditText.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the three values that getSavedInstanceData reads back.
		outState.putString("mobilenumber", mobilenumber);
		outState.putBoolean("isCashAtPos", isCashAtPos);
		outState.putSerializable("vo", vo);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		// Hides the shared cart badge, resets its count and clears the flag set in setHeader, so
		// other screens start clean.
		super.onDestroyView();
		MainscreenFragmentActivity.totalproductsll
				.setVisibility(LinearLayout.GONE);
		MainscreenFragmentActivity.totalproducts.setText("0");
		MainscreenFragmentActivity.expressPay = false;
	}

	// Named products first, then the generic items renumbered as Item1, Item2, ...
	public static ArrayList<ProductVO> toRearrangeCartList(
			ArrayList<ProductVO> productLists) {

		// Names containing "Item" anywhere, case-sensitively, are moved to the end and renamed
		// Item1, Item2 and so on in their order. Other names keep their order at the front. For
		// example [Item3, Tea, Item1] becomes [Tea, Item1, Item2]. The product objects passed in
		// are renamed in place, and every product must have a non-null name.
		ArrayList<ProductVO> itemProducts = new ArrayList<ProductVO>();
		ArrayList<ProductVO> otherProducts = new ArrayList<ProductVO>();
		ArrayList<ProductVO> finalizedProductLists = new ArrayList<ProductVO>();

		for (int i = 0; i < productLists.size(); i++) {
			if (productLists.get(i).getProductName().contains("Item")) {
				itemProducts.add(productLists.get(i));
			} else {
				otherProducts.add(productLists.get(i));
			}
		}

		for (int i = 0; i < otherProducts.size(); i++) {
			finalizedProductLists.add(otherProducts.get(i));
		}

		for (int i = 0; i < itemProducts.size(); i++) {
			itemProducts.get(i).setProductName("Item" + (i + 1));
			finalizedProductLists.add(itemProducts.get(i));
		}

		return finalizedProductLists;
	}

	/**
	 * Asks before merging a repeated name. The message shows the existing quantity and the merged
	 * total; for example 2 Tea plus an entered 3 reads 5 Tea. Yes merges the lines; No only closes
	 * the dialog and leaves the fields as typed.
	 */
	public void addToExistingProduct(final String productName,
			int productQantity, final String productQty,
			final String productPrice) {

		final Dialog addToExisitingProduct = new Dialog(getActivity());
		addToExisitingProduct.requestWindowFeature(Window.FEATURE_NO_TITLE);
		addToExisitingProduct
				.setContentView(R.layout.double_button_dialogbox);

		// Get the buttons and textviews
		TextView yesButton = (TextView) addToExisitingProduct
				.findViewById(R.id.yes);
		TextView noButton = (TextView) addToExisitingProduct
				.findViewById(R.id.no);
		TextView messageHeader = (TextView) addToExisitingProduct
				.findViewById(R.id.ttle);
		TextView message = (TextView) addToExisitingProduct
				.findViewById(R.id.message);

		messageHeader.setText(getActivity().getString(R.string.product_info)
				+ "");
		message.setText(productQantity
				+ " "
				+ productName
				+ " "
				+ getActivity().getString(
						R.string.product_exist_proceed_or_not)
				+ "\n"
				+ getActivity()
						.getString(R.string.do_you_want_add_to_exist)
				+ (productQantity + Integer.parseInt(productQty)) + " "
				+ productName);

		yesButton.setText(getActivity().getString(R.string.yes));
		noButton.setText(getActivity().getString(R.string.no));

		// call alert box
		addToExisitingProduct.show();

		noButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				addToExisitingProduct.dismiss();
			}
		});

		yesButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				addToExisitingProduct.dismiss();
				updateExistingProductList(productName, productQty, productPrice);
			}
		});

	}

	/**
	 * Returns the quantity of the first case-insensitive name match, or 0 when there is none.
	 */
	private int isProductAvailable(String name) {
		for (ProductVO productVO : productList) {

			if (productVO.getProductName().equalsIgnoreCase(name)) {
				return productVO.getQuantity();
			}
		}
		return 0;
	}

	/**
	 * Adds the entered quantity to the matched line, removes that line, re-totals, and re-adds it
	 * at the old unit price, so the newly entered price is ignored; for example Tea 2 at 10 plus 3
	 * at 12 becomes Tea 5 at 10. The break right after the removal ends the for-each loop before
	 * it can step over the changed list. The entry fields are cleared inside
	 * addProductToSelectedList.
	 */
	private void updateExistingProductList(String productName,
			String productQty, String productPrice) {

		int qty = 0;

		for (ProductVO productVO : productList) {

			if (productVO.getProductName().equalsIgnoreCase(productName)) {

				qty = Integer.parseInt(productQty) + productVO.getQuantity();
				productList.remove(productVO);
				double total = calculateTotalAmount(productList);
				totalProductList.setFinalAmount(total);

				addToCart(productName, Integer.toString(qty),
						Double.toString(productVO.getAmount()));
				break;
			}
		}

	}
	
	//Toast message
	public void customToast(String title){
		// Reuses the dialog prepared in setHeader. It shows only when not already showing and
		// closes itself after 4 seconds; the one-second ticks do nothing.
		dialogAlert.setContentView(R.layout.custom_toast_expresspay);
		TextView top5customerTxt = (TextView) dialogAlert.findViewById(R.id.top5customerTxt);
		top5customerTxt.setText(title);
		dialogAlert.setCancelable(true);
		dialogAlert.setCanceledOnTouchOutside(true);
		if (!dialogAlert.isShowing()) {
			dialogAlert.show();
			new CountDownTimer(4000, 1000) {
				public void onTick(long millisUntilFinished) {
				}
		
				public void onFinish() {
					if (dialogAlert != null && dialogAlert.isShowing()) {
						dialogAlert.dismiss();
					}
				}
			}.start();
		}
	}
	
	public void startTimer(){
	}
	
	/**
	 * The url argument is an action key, not an address. The dialog cannot be dismissed by
	 * touching outside or pressing back. No returns home. Yes reloads the service settings and
	 * checks the network. The save key then either shows the minimum-amount error on the amount
	 * field or sends CREATE_ORDERS, and the cancel key sends the cancel request.
	 */
	public void doubleAlertDialogBox(String message,final String url) {

		final Dialog doubleButtonDialog = new Dialog(getActivity());
		doubleButtonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		doubleButtonDialog.setContentView(R.layout.double_button_dialogbox);
		doubleButtonDialog.setCanceledOnTouchOutside(false);
		doubleButtonDialog.setCancelable(false);

		// Get the buttons and textviews
		Button yesButton = (Button) doubleButtonDialog.findViewById(R.id.yes);
		Button noButton = (Button) doubleButtonDialog.findViewById(R.id.no);
		noButton.setVisibility(View.VISIBLE);
		TextView messageProvide = (TextView) doubleButtonDialog
				.findViewById(R.id.message);
		messageProvide.setText(message);

		// call alert box
		doubleButtonDialog.show();

		noButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doubleButtonDialog.dismiss();
				moveToHomeScreen();
			}
		});

		yesButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doubleButtonDialog.dismiss();
				setVolleyProperties();
				if (!NetworkStatus
						.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(
							getString(R.string.net_connection_appear_offline),
							getString(R.string.ok), "networkenable");

				} else {
					if (url.equalsIgnoreCase("saveorder.servicePath")) {
						if (totalProductList.getFinalAmount() < minAmount) {
							amountEditText
							.setError(getString(R.string.minimum_amount_to_pay)+" "+
									UtilManager.getRupeeAmount(minAmount)
													.substring(
															0,
															UtilManager
																	.getRupeeAmount(
																			minAmount)
																	.length() - 3)
									+ "/-");
						} else {
							setUrlRequestBody(CREATE_ORDERS);
						}
					}
					if (url.equalsIgnoreCase("cancleorder")) {
						setUrlRequestBody(CANCLE_ORDER);
					}
				}

			}
		});

	}

	/**
	 * An empty or null reply shows the no-response alert. Create: "Success" in any letter case
	 * shows a toast and returns home; anything else shows the alert. Cancel: "success" returns
	 * home, "Failed" is shown as raw text, and any other reply shows the alert.
	 */
	public void getSuccessData(String response, String calledService) {
		if (response != null && !response.isEmpty()) {

			if (calledService.equalsIgnoreCase(CREATE_ORDERS)) {
				if (response.equalsIgnoreCase("Success")) {
					Toast.makeText(getActivity(),
							getString(R.string.update_successfully),
							Toast.LENGTH_SHORT).show();
					moveToHomeScreen();
					
				} else {
					singleAlertDialogBox(
							getString(R.string.no_response_from_server), "ok",
							"error");

				}
			} else if (calledService.equalsIgnoreCase(CANCLE_ORDER)) {

				if (response.equalsIgnoreCase("success")) {
					moveToHomeScreen();
				} else if (response.equalsIgnoreCase("Failed")) {
					Toast.makeText(getActivity(), response, Toast.LENGTH_LONG)
							.show();
				} else {
					singleAlertDialogBox(
							getString(R.string.no_response_from_server), "ok",
							"error");

				}
			}
			else if (calledService.equalsIgnoreCase(PAST_TXNS)) {
				// The fresh object tells the JSON converter which type to build; the parsed result
				// replaces it.
				savedCustomerInfoVO = new SavedCustomerInfoVO();
				try {
					savedCustomerInfoVO = (SavedCustomerInfoVO) ObjectMapperUtil
							.convertJSONToObject(response.getBytes(),
									savedCustomerInfoVO);
					if (savedCustomerInfoVO != null) {
						if (!isCashAtPos) {
							// The popup appears only while isShown is set and the customer is
							// flagged as a top customer. An id above zero picks the message for an
							// already-saved customer; otherwise the other message is shown.
							if(isShown && savedCustomerInfoVO.isTopCustomer()){
								if(savedCustomerInfoVO.getCustomerInfoId()>0){
									customToast(getString(R.string.one_of_top5));
								}else{
									customToast(getString(R.string.save_top5_customer));	
								}
								
							}
							// The past-transactions row is shown only when a last transaction date
							// exists. Cash mode always hides the row but still fills in the
							// customer name.
							if (savedCustomerInfoVO.getLastTransactionDate() == null)
								ll_pastTxns.setVisibility(LinearLayout.GONE);
							else
								ll_pastTxns
										.setVisibility(LinearLayout.VISIBLE);
							lastTxns.setText("\t \t \t \t \t \t"
									+ "\t\t\t\t\t"
									+ UtilManager
											.chckStringNull(UtilManager.convertDateToDateTimeString(savedCustomerInfoVO
													.getLastTransactionDate()))
									+ "\t\t\t \t \t \t \t \t");
							lastTxns.setEllipsize(TruncateAt.MARQUEE);
							edtCustomerName
									.setText(UtilManager
											.chckStringNull(savedCustomerInfoVO
													.getName()));
						} else {
							ll_pastTxns.setVisibility(LinearLayout.GONE);
							edtCustomerName.setText(UtilManager
									.chckStringNull(savedCustomerInfoVO.getName()));

						}

					} else {
						ll_pastTxns.setVisibility(LinearLayout.GONE);
					}
				} catch (ServiceCallException e) {
					// A reply that cannot be parsed is only printed; the screen keeps its earlier
					// values.
					e.printStackTrace();
				}

			}
		} else {
			singleAlertDialogBox(
					getString(R.string.no_response_from_server), "ok", "error");
		}
		
	}

	public void singleAlertDialogBox(String message, String btnText,
			final String action) {
		// A local dialog that hides the dialogAlert field, so customToast's dialog is left alone.
		// It can be closed only with its button.
		final Dialog dialogAlert = new Dialog(getActivity());
		dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogAlert.setContentView(R.layout.single_button_dailogbox);
		final Button close = (Button) dialogAlert.findViewById(R.id.close);
		TextView messageShow = (TextView) dialogAlert.findViewById(R.id.msg);
		messageShow.setText(message);
		close.setText(btnText);
		dialogAlert.setCanceledOnTouchOutside(false);
		dialogAlert.setCancelable(false);
		dialogAlert.show();
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogAlert.dismiss();
				// "networkenable" opens the system settings. CASH_AT_POS resets the withdraw label
				// to zero and clears the fields. Any other action, such as "error", only closes
				// the dialog.
				if (action.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				} else if (action.equalsIgnoreCase(CASH_AT_POS)) {
					String tAmount = UtilManager.getRupeeAmount(0.0);
					payButton.setText(getString(
							R.string.withdraw)
							+ " "
							+ tAmount.substring(
									0,
									tAmount.lastIndexOf('.')));
					resetItemView();
				}
			}
		});
	}

}
