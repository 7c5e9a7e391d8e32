/*
 * Runs the payment-mode selection screen for an order amount carried in a shared transactionVO.
 * When the screen starts, it checks network and location providers and fetches the merchant's
 * payment modes. It then asks for location permissions, stamps coordinates on the billing details,
 * and fetches the customer's saved addresses. A swipeable delivery-type switcher decides whether a
 * saved or typed address is needed. Tapping a mode fills shipping and billing details, sets the
 * merchant reference number, and either replaces this fragment with a mode-specific screen or
 * requests a QR code. Each server call goes setUrlRequestBody, then callVolleyService, then
 * getSuccessData, keyed by one service-type string.
 */
package com.raltevan.uno.xpress.pay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.android.volley.VolleyError;
import com.raltevan.checkpermission.PermissionManager;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.request.HostRequest;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.transaction.ChequeTransactionFragment;
import com.raltevan.transaction.EMITransactionActivity;
import com.raltevan.transaction.TransactionModeFragment;
import com.raltevan.transaction.WalletTransactionFragment;
import com.raltevan.uno.MpayPaymentModeAdapter;
import com.raltevan.uno.adapter.StringArrayAdapter;
import com.raltevan.uno.adapter.customermanagement.CustomerAddressAdapter;
import com.raltevan.uno.bharatqr.BharatQRDynamicFragment;
import com.raltevan.uno.customermanagement.AddAddress;
import com.raltevan.uno.dialogbox.SingleButtonDialogBox;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.epay.EInvoiceFragment;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.gpstracking.GPSTrackingService;
import com.raltevan.uno.interfaces.NumberTextInputFilter;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.mpay.vo.PaymentModeVO;
import com.raltevan.uno.phonepe.PhonePeDynamicQRFragment;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.upi.UPIB2BPaymentFragment;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.NonScrollListView;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.CityVO;
import com.raltevan.uno.vo.QRVO;
import com.raltevan.uno.vo.StatesAndCitiesVO;
import com.raltevan.uno.vo.customermanagement.CustomerAddressInfoVO;
import com.raltevan.uno.vo.customermanagement.SavedCustomerInfoVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import android.support.v4.content.ContextCompat;
import com.android.volley.Response;

/**
 * Constants such as LOCATION_PERMISSION_REQUEST and COARSE_LOCATION_PERMISSION_REQUEST are used
 * unqualified and are not declared here, so they are inherited from a supertype. The fragment is
 * also the click listener for the two address buttons wired in setUIElements.
 */
public class PaymentModeFragment extends Fragment implements
		PaymentTransactionConstants,ServiceConstants,View.OnClickListener {

	/**
	 * Pointer X positions at touch-down and touch-up on the delivery switcher; comparing them
	 * after ACTION_UP decides the swipe direction.
	 */
	public float x1, x2;
	/**
	 * Service-type keys: setUrlRequestBody uses them to pick the request, and getSuccessData uses
	 * the same value to pick the response handler, so both sides must use these exact constants.
	 */
	public static final String CITY_LIST = "citylist";
	public static final String STATES_LIST = "stateslist";
	/**
	 * Set only when the "CASH @ POS" mode is chosen; when the user comes back to this screen with
	 * cash-at-POS on, onStart pops it instead of showing the modes again.
	 */
	public boolean isFragmentBack;
	public RadioGroup adrType;
	public final String GET_PAYMENT_MODES="getpaymentmodes";
	public static final String GET_CUSTOMER_DETAILS="getCustomerDetails";
	public final String GENERATE_QR="generateqr";
	public final String GENERATE_PHONEPE_QR="generatephonepeqr";
	/**
	 * Passed as the transaction-mode list to TransactionModeFragment; the pre-auth list is used
	 * when the credit card type is not "Sale".
	 */
	public final String[] transactionModes = new String[]{"Sale"};
	public final String[] transactionModesPreAuth = new String[]{"Pre Auth"};
	public EditText order_ref_number;
	public AutoCompleteTextView city,state;
	public EditText adr_l1,adr_l2,landmark,pincode;
	public ArrayList<CityVO> cityList;
	/**
	 * toScreen starts as "" so it is never null when the no-argument constructor is used and
	 * nothing is restored from a saved state.
	 */
	public String requestBody = null,paymentType,toScreen="",baseUrl;
	public LinearLayout llOderRefNo;
	/**
	 * count is the length of the delivery array and index is the current position in it; the
	 * next/previous helpers wrap index within 0..count-1.
	 */
	public int count,index;
	/**
	 * Forces the order reference to upper case. setText inside afterTextChanged fires the watcher
	 * again, but the second pass finds the text already upper case and stops. The cursor is moved
	 * to the end because setText resets it. Example: typing "ab1" becomes "AB1".
	 */
	@SuppressLint("DefaultLocale")
	public final TextWatcher OnTextChange = new TextWatcher() {

		public void afterTextChanged(Editable editable) {
			// Acts only when the edited Editable hashes the same as the field's current text, so
			// the watcher reacts to its own field's content.
			if (order_ref_number.getText().hashCode() == editable.hashCode()) {
				String text = editable.toString();
				if (!text.equals(text.toUpperCase())) {

					String newText = text.toUpperCase();
					order_ref_number.setText(newText);
					order_ref_number.setSelection(order_ref_number.getText()
							.length());
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};
	/**
	 * Cached state list from the STATES_LIST response; while it is non-empty,
	 * setAddressLayoutByCustomerType reuses it and sends no request.
	 */
	public ArrayList<StatesAndCitiesVO> stateList;
	public TransactionVO transactionVO;
	/**
	 * isFinished lets backButtonpress pop the back stack only once per instance; isBatteryLow,
	 * once set, blocks every card or cash transaction in executePaymentTransactionActivity.
	 */
	public boolean isFinished=true,isBatteryLow=false;
	public InputMethodManager softKeypad;
	public ImageView transaction_back;
	public PaymentModeVO paymentModeVO;
	public TextSwitcher deliveryType;
	public MpayPaymentModeAdapter paymentModeAdapter;
	public GridView gvPayMode;
	public SingleButtonDialogBox dialogBox;
	public TextView mobileNumber;
	public TextView txtOrderRefNo;
	/**
	 * in/out slide from the left and are used for "previous"; fin/fout push left and are used for
	 * "next".
	 */
	public Animation in, out, fin, fout;
	/**
	 * Replaced by the customer's saved address list once the customer-details response arrives;
	 * until then it is empty, so the manual address form is shown.
	 */
	public ArrayList<CustomerAddressInfoVO> addressVOs = new ArrayList<>();
	public Button btnAddNewAddress;
	public TextView btnViewAddress;
	public String[] paymentModes;
	public NonScrollListView customerAddressList;
	public CustomerAddressAdapter customerAddressAdapter;
	public TransparentProgressDialog dialog;
	public String[] delivery;
	public LinearLayout customerNotHaveAddress,customerHaveAddress;
	/**
	 * isCreditCardPressed is true while the grid shows credit card sub-types, so the header back
	 * button restores the mode grid instead of leaving. serviceFlag marks that the payment modes
	 * were already fetched.
	 */
	public boolean isCreditCardPressed,serviceFlag;
	/**
	 * Set when a location permission is denied; the next onStart then pops this screen.
	 */
	public boolean isLocationPermissionDenied;
	public Properties properties;
	public QRVO qRVO;
	public String[] strCityList,strStateList;

	public boolean isCashAtPOS;
	public SharedPreferenceDataUtil prefs;
	public SavedCustomerInfoVO savedCustomerInfoVO;
	public PermissionManager permissionManager;
	public String amount;
	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so this runs right after registration with the
	 * current state as well as on later changes. With a "level" extra of 4 the alert shows once;
	 * with 5 or more nothing happens. The alert's "error" action pops the screen.
	 */
	public final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra("level", 0);
			if (level < 5 && dialogBox == null && !isBatteryLow){
				isBatteryLow = true;
				singleAlertDialogBox(
						getString(R.string.mobile_baterry_low_trasc_willnot_intiate),
						getString(R.string.close), "error");
			}
		}
	};

	/**
	 * The isFinished guard makes repeated triggers, such as several error dialogs closing, pop the
	 * back stack only once.
	 */
	private void backButtonpress() {
		if (isFinished) {
			isFinished = false;
			getFragmentManager().popBackStack();
		}
	}
	public boolean internetAndGPSEnable;
	/**
	 * Header back button. While credit card sub-types are shown, it rebuilds the grid from
	 * paymentModes and stays on this screen; otherwise it pops back. In both cases it clears the
	 * static ExpressPayFragment.isShown flag.
	 */
	public final View.OnClickListener backButtonFn = new View.OnClickListener() {
        public void onClick(View v) {
            ExpressPayFragment.isShown = false;
            if (isCreditCardPressed) {
                isCreditCardPressed = false;
                displayPaymentMode();
            } else {
                getFragmentManager().popBackStack();
            }
        }
    };

	/**
	 * The framework re-creates fragments through the no-argument constructor; the fields are then
	 * refilled from the saved state in onCreateView.
	 */
	public PaymentModeFragment() {
	}

	public PaymentModeFragment(String amount, String paymentType, String toScreen, TransactionVO transactionVO, boolean isCashAtPOS) {
		this.amount = amount;
		this.paymentType = paymentType;
		this.toScreen = toScreen;
		this.transactionVO = transactionVO;
		this.isCashAtPOS = isCashAtPOS;
	}

	/**
	 * Inflates the layout and restores saved fields before anything reads amount or transactionVO.
	 * It then locks the activity's drawer and switches the header to back mode. It registers the
	 * battery receiver, which is unregistered in onDestroy. setVolleyProperties creates the
	 * progress dialog and base URL that every request later uses.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mpay_payment_mode, container,
				false);

		softKeypad = ((InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE));
		// Restores what onSaveInstanceState stored; without this, setUIElements would fail on a
		// null amount or transactionVO after re-creation.
		if(savedInstanceState != null)
        {
            amount = savedInstanceState.getString("amount");
            paymentType = savedInstanceState.getString("paymentType");
            toScreen = savedInstanceState.getString("toScreen");
            transactionVO = (TransactionVO) savedInstanceState.getSerializable("transactionVO");
			isCashAtPOS = savedInstanceState.getBoolean("isCashAtPOS");
		}
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle
				.setText(getString(R.string.paymentmode_title));
		MainscreenFragmentActivity.headerbackbutton
				.setOnClickListener(backButtonFn);
        getActivity().registerReceiver(this.mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED)); 
		delivery = getResources().getStringArray(R.array.delivery_type);
		// The delivery array comes from resources; its length bounds the wrap-around of index.
		count=delivery.length;
		setUIElements(view);
		gvPayMode = (GridView)view.findViewById(R.id.gvPayMode);
		setVolleyProperties();
		// The transaction source is the organisation name string, "_" and the app version name; it
		// is set again on each grid tap.
		String txnSource = getString(R.string.org_name) + "_" + UtilManager.appVersionName(getActivity());
		transactionVO.setTxnSource(txnSource);
		return view;
	}

	/**
	 * Only home delivery or courier needs an address. With saved addresses, the address list is
	 * shown, collapsed to "view more" again. Without them, the manual form is shown and the state
	 * autocomplete is filled, from the cached list or by fetching it. Offline, the user gets a
	 * dialog that opens device settings. Any other delivery type hides both address layouts.
	 */
	private void setAddressLayoutByCustomerType() {
		if ((delivery[index]).equalsIgnoreCase(getString(R.string.home_delivery))
				|| (delivery[index]).equalsIgnoreCase(getString(R.string.courier))) {
			if (addressVOs != null && !addressVOs.isEmpty()) {
				btnViewAddress.setText(getString(R.string.view_more_address));
				customerHaveAddress.setVisibility(View.VISIBLE);
				customerNotHaveAddress.setVisibility(View.GONE);
				setAddressLayout(addressVOs);
			} else {
					customerNotHaveAddress.setVisibility(View.VISIBLE);
					customerHaveAddress.setVisibility(View.GONE);
					if(stateList!=null && stateList.size()>0){
						strStateList = new String[stateList.size()];
						for(int i=0;i<strStateList.length;i++){
							strStateList[i] = stateList.get(i).getStateName();
						}
						statesList();
					}else{
			            if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			    			singleAlertDialogBox(
			     					getString(R.string.net_connection_appear_offline),
			     					getString(R.string.ok), "networkenable");
			            }else{
			            	setUrlRequestBody(STATES_LIST,"");
			            }
					}
			}
		} else {
			customerHaveAddress.setVisibility(View.GONE);
			customerNotHaveAddress.setVisibility(View.GONE);
		}
	}

	/**
	 * A null customer record still shows the manual address form, whatever the delivery type; a
	 * non-null one takes its address list and lets the delivery type decide.
	 */
	private void setCustomerDetailsLayout(SavedCustomerInfoVO savedCustomerInfoVO) {
		if (savedCustomerInfoVO != null) {
			this.addressVOs = (ArrayList<CustomerAddressInfoVO>) savedCustomerInfoVO
					.getCustomerAddressList();
			setAddressLayoutByCustomerType();
		} else {
			customerNotHaveAddress.setVisibility(View.VISIBLE);
			customerHaveAddress.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds and wires every view. It also fills the customer's name and mobile from the order's
	 * billing details and sets up the delivery-type switcher with its swipe, arrow buttons and
	 * animations.
	 */
	private void setUIElements(View view) {

		btnAddNewAddress = (Button) view.findViewById(R.id.btnaddnewaddress);
		btnViewAddress = (TextView) view.findViewById(R.id.btnviewaddress);
		customerAddressList = (NonScrollListView) view
				.findViewById(R.id.customeraddresslist);
		customerHaveAddress = (LinearLayout) view
				.findViewById(R.id.customerhaveaddress);
		btnViewAddress.setOnClickListener(this);
		btnAddNewAddress.setOnClickListener(this);
		customerNotHaveAddress = (LinearLayout) view
				.findViewById(R.id.customernothaveaddress);
		adrType = (RadioGroup) view.findViewById(R.id.addressType);
		adr_l1 = (EditText) view.findViewById(R.id.adr_l1);
		// Clears the "please enter address" error on the first line as soon as the user edits it
		// again.
		TextWatcher mTextEditorWatcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			} public void onTextChanged(CharSequence s, int start, int before, int count) {
			} public void afterTextChanged(Editable s) {
				adr_l1.setError(null);
			}
		};
		adr_l1.addTextChangedListener(mTextEditorWatcher);
		adr_l2 = (EditText) view.findViewById(R.id.adr_l2);
		landmark = (EditText) view.findViewById(R.id.landmark);
		state = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteState);
		city = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteCity);
		city.setOnItemClickListener(cityClickListener);
		pincode = (EditText) view.findViewById(R.id.pincode);
		state.setOnItemClickListener(stateClickListener);
		llOderRefNo = (LinearLayout) view.findViewById(R.id.llOderRefNo);
		txtOrderRefNo = (TextView) view.findViewById(R.id.txtOrderRefNo);
		order_ref_number = (EditText) view.findViewById(R.id.order_ref_number);
		mobileNumber = (TextView) view.findViewById(R.id.mobile_number);
		TextView name = (TextView) view.findViewById(R.id.name);
		Button pay_but = (Button) view.findViewById(R.id.pay_but);
		RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
		LinearLayout name_layout = (LinearLayout) view.findViewById(R.id.name_layout);
		ratingBar.setRating(3.5f);
		// Both the order and its billing details must be present to fill the customer fields; an
		// empty name hides the name row.
		if (transactionVO.getOrderVO() != null && transactionVO.getOrderVO().getBillingDetailVO() != null) {
			if(transactionVO.getOrderVO().getBillingDetailVO().getMobile() != null && !transactionVO.getOrderVO().getBillingDetailVO().getMobile().isEmpty()) {
				mobileNumber.setText(UtilManager.chckStringNull(transactionVO.getOrderVO().getBillingDetailVO().getMobile()));
			}
			if(transactionVO.getOrderVO().getBillingDetailVO().getName() != null && !transactionVO.getOrderVO().getBillingDetailVO().getName().isEmpty()) {
				name.setText(transactionVO.getOrderVO().getBillingDetailVO()
						.getName());
				;
			} else {
				name_layout.setVisibility(View.GONE);
				name.setText("");
			}
		}
		// Must run before the isEnabled check below: when the merchant uses a stored reference
		// sequence it disables the field, so the upper-case watcher and input filters are not
		// attached.
		getOrderReferenceNumber();

		// amount must parse as a double; the button shows it through the rupee formatter, for
		// example "choose mode" text followed by the formatted 250.0.
		pay_but.setText(getString(R.string.choose_mode_pay)+" "+ UtilManager.getRupeeAmount(Double.parseDouble(amount)));

		if (order_ref_number.isEnabled()) {
			order_ref_number.addTextChangedListener(OnTextChange);
			// Limits the reference to 44 characters and applies NumberTextInputFilter to what may
			// be typed.
			order_ref_number.setFilters(new InputFilter[] {
					new NumberTextInputFilter(), new InputFilter.LengthFilter(44) });
		}

		transaction_back = (ImageView) view.findViewById(R.id.transaction_back);
		deliveryType = (TextSwitcher) view.findViewById(R.id.delivery_type);
		RelativeLayout rlDeliveryType = (RelativeLayout)view.findViewById(R.id.rlDeliveryType);
		LinearLayout llDeliveryType = (LinearLayout)view.findViewById(R.id.llDeliveryType);
		// Cash at POS uses "In-Store" delivery in paymentMethodCalling, so the delivery-type row
		// is hidden.
		if (isCashAtPOS) {
			rlDeliveryType.setVisibility(View.GONE);
			llDeliveryType.setVisibility(View.GONE);
		} else {
			rlDeliveryType.setVisibility(View.VISIBLE);
			llDeliveryType.setVisibility(View.VISIBLE);
		}
		// The TextSwitcher needs a factory for the two TextViews it swaps; each one is centred
		// 12sp white text.
		deliveryType.setFactory(new ViewSwitcher.ViewFactory() {

			public View makeView() {

				TextView myText = new TextView(getActivity());
				myText.setGravity(Gravity.CENTER);
				myText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				myText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
				return myText;
			}
		});


		// Detects a horizontal swipe from the down and up X positions. Left-to-right goes to the
		// previous type and right-to-left to the next; equal positions change nothing. Returning
		// true consumes every touch event.
		deliveryType.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent touchevent) {
				switch (touchevent.getActionMasked()) {
				// when user first touches the screen we get x and y
				// coordinate
				case MotionEvent.ACTION_DOWN: {
					x1 = touchevent.getX();
					break;
				}
				case MotionEvent.ACTION_UP: {
					x2 = touchevent.getX();

					// if left to right sweep event on screen
					if (x1 < x2) {
						setPreviousDeliveryType();
					}
					// if right to left sweep event on screen
					if (x2 < x1) {
						setNextDeliveryType();
					}
					break;
				}
				}
				return true;
			}
		});

		in = AnimationUtils.loadAnimation(getActivity(),
				android.R.anim.slide_in_left);
		out = AnimationUtils.loadAnimation(getActivity(),
				android.R.anim.slide_out_right);
		fin = AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_left_in);
		fout = AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_left_out);
		// Shows the starting delivery type, index 0 on a new instance.
		deliveryType.setText(delivery[index]);

		ImageView back = (ImageView) view.findViewById(R.id.back);
		ImageView next = (ImageView) view.findViewById(R.id.next);

		back.setOnClickListener(new View.OnClickListener() {

			// Called if the user clicks the back button
			public void onClick(View v) {
				setPreviousDeliveryType();
			}
		});

		next.setOnClickListener(new View.OnClickListener() {

			// Called if the user clicks the next button
			public void onClick(View v) {
				setNextDeliveryType();
			}
		});
		// Shows the payment grid again and hides this back arrow.
		transaction_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				gvPayMode.setVisibility(View.VISIBLE);
				transaction_back.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Advances with wrap-around. Example with three delivery types: index 2 becomes 3, equals
	 * count, and resets to 0. The address layout is then refreshed for the new type.
	 */
	private void setNextDeliveryType() {
		deliveryType.setInAnimation(fin);
		deliveryType.setOutAnimation(fout);

		index++;
		if (index == count) {
			index = 0;
		}
		deliveryType.setText(delivery[index]);
		setAddressLayoutByCustomerType();
	}

	/**
	 * Moves back with wrap-around. Example with three types: index 0 becomes -1 and is set to
	 * count - 1 = 2.
	 */
	private void setPreviousDeliveryType() {
		deliveryType.setInAnimation(in);
		deliveryType.setOutAnimation(out);
		index--;
		if (index == -1) {
			index = count - 1;
		}
		deliveryType.setText(delivery[index]);
		setAddressLayoutByCustomerType();
	}

	/**
	 * Also creates the prefs object that later request builders and setMerchantRefNo use. The
	 * merchant id is looked up by the user id plus "merchantId". When that merchant's sequence
	 * flag is on, the stored reference is shown in brackets after the hint and typed entry is
	 * disabled.
	 */
	private void getOrderReferenceNumber() {
		prefs = new SharedPreferenceDataUtil(getActivity());
        if (prefs.getOrderRefSequenceFlag(""+prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"))) {
			llOderRefNo.setVisibility(View.GONE);
			txtOrderRefNo.setVisibility(View.VISIBLE);
			txtOrderRefNo.setText(getString(R.string.payment_mode_order_ref_hint)+"["+prefs.getOrderRefNo(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"))+"]");
			order_ref_number.setEnabled(false);
		}else{
			llOderRefNo.setVisibility(View.VISIBLE);
			txtOrderRefNo.setVisibility(View.GONE);
		}
	}
	public int totalItemsHeight;
	/**
	 * Sums the height of the first item in each grid row, where num is the column count. Example:
	 * 7 items with num 3 measures items 0, 3 and 6, so three rows. measure(0, 0) measures with
	 * unspecified size limits.
	 */
	private void getGridViewHeight(int num){
		int count=gvPayMode.getCount();
		totalItemsHeight=0;
		for(int i=0;i<count;i+=num){
			View listItem = paymentModeAdapter.getView(i,null, gvPayMode);
			listItem.measure(0, 0);
			totalItemsHeight += listItem.getMeasuredHeight();
		}

	}

	/**
	 * Called only when the activity handles configuration changes itself; landscape fixes the grid
	 * height to its rows, portrait goes back to wrap_content.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			setLandscape();
		} else{
			setPotrait();
		}
	}

	/**
	 * Gives the grid an explicit height equal to three-column rows; paymentModeAdapter must
	 * already exist because getGridViewHeight asks it for item views.
	 */
	private void setLandscape() {
		getGridViewHeight(3);
		ViewGroup.LayoutParams params = gvPayMode.getLayoutParams();
		params.height = totalItemsHeight;
		gvPayMode.setLayoutParams(params);
		gvPayMode.requestLayout();
	}

	private void setPotrait() {
		ViewGroup.LayoutParams params = gvPayMode.getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		gvPayMode.setLayoutParams(params);
		gvPayMode.requestLayout();	}

	/**
	 * Rebuilds the grid from the filtered paymentModes array. It is used both after the modes are
	 * loaded and when leaving the credit card sub-type menu.
	 */
	private void displayPaymentMode() {

		ArrayList<String> paymentList = new ArrayList<String>();
		for (int i = 0; i < paymentModes.length; i++) {
			paymentList.add(paymentModes[i]);
		}

		paymentModeAdapter=new MpayPaymentModeAdapter(getActivity(),R.layout.custom_payment_mode,paymentList);
		gvPayMode.setAdapter(paymentModeAdapter);
		UtilManager.setGridViewHight(gvPayMode,3);

	}

	/**
	 * The list must not be empty, because the first entry is marked selected; every other entry is
	 * unselected, so the adapter starts with exactly one selected address.
	 */
	private void setAddressAdapter(ArrayList<CustomerAddressInfoVO> addressVOs) {

			addressVOs.get(0).setSelected(true);

		for (int i = 1; i < addressVOs.size(); i++) {
			addressVOs.get(i).setSelected(false);
		}

		customerAddressAdapter = new CustomerAddressAdapter(getActivity(),addressVOs);
		customerAddressList.setAdapter(customerAddressAdapter);
	}

	/**
	 * With more than two addresses, the "view more" button appears and, while it still says "view
	 * more", only the first two are shown. Tapping it clears that text, so the next call shows all
	 * of them. Example: 3 addresses show 2, then 3 after the tap. Exactly 4 addresses hide the add
	 * button.
	 */
	private void setAddressLayout(ArrayList<CustomerAddressInfoVO> addressVOs) {
		if (addressVOs.size() > 2) {
			btnViewAddress.setVisibility(View.VISIBLE);
			if (btnViewAddress.getText().toString().equalsIgnoreCase(getString(R.string.view_more_address))) {
				setAddressAdapter(
						new ArrayList<CustomerAddressInfoVO>(addressVOs.subList(0, 2)));
			} else {
				setAddressAdapter(addressVOs);
			}
		} else if (addressVOs.size() <= 2) {
			btnViewAddress.setVisibility(View.GONE);
			setAddressAdapter(addressVOs);
		}
		if (addressVOs.size() == 4) {
			btnAddNewAddress.setVisibility(View.GONE);
		} else {
			btnAddNewAddress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows a non-cancelable single-button dialog. The button dismisses it and acts on actionType,
	 * ignoring case. "networkenable" opens device settings, "GPSEnable" opens location settings,
	 * and "error" or "Error" pops this screen. "Error2" only closes. The no-payment-modes message
	 * also pops.
	 */
	private void singleAlertDialogBox(String msg, String btnMsg,final String actionType) {
		final Dialog dailogBox = new Dialog(getActivity());

		dailogBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dailogBox.setContentView(R.layout.single_button_dailogbox);
		Button dialogButton = (Button) dailogBox.findViewById(R.id.close);
		TextView message = (TextView) dailogBox.findViewById(R.id.msg);
		message.setText(msg);
		dialogButton.setText(btnMsg);
		dailogBox.setCanceledOnTouchOutside(false);
		dailogBox.setCancelable(false);
		dailogBox.show();
		dialogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dailogBox.dismiss();
				if (actionType.equalsIgnoreCase("networkenable")) {
				  Intent settingsIntent = new Intent(
				     android.provider.Settings.ACTION_SETTINGS);
				  startActivity(settingsIntent);
				}
				if(actionType.equalsIgnoreCase("GPSEnable")){
				     Intent settingsIntent1 = new Intent(
				       Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				     startActivity(settingsIntent1);
				    }
				if (actionType.equalsIgnoreCase("error")) {
					backButtonpress();
				}
				if(msg.equalsIgnoreCase(getActivity().getString(R.string.no_payment_modes))){
					backButtonpress();
				}
			}
		});

	}

	/**
	 * Releases the battery receiver registered in onCreateView and dismisses any dialog held in
	 * dialogBox.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.mBatInfoReceiver != null)
            getActivity().unregisterReceiver(this.mBatInfoReceiver);
		if(dialogBox!=null){
			dialogBox.dismiss();
			dialogBox=null;
		}
	}

	/**
	 * Selecting a city only hides the soft keyboard; failures there are ignored.
	 */
	public AdapterView.OnItemClickListener cityClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try{
				softKeypad.hideSoftInputFromWindow(city.getWindowToken(), 0);
			}catch(Exception e){
				
			}
		}
	};
	/**
	 * A chosen state triggers a city-list request for that state name. The city text is cleared
	 * because a city typed for another state no longer matches.
	 */
	public AdapterView.OnItemClickListener stateClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view,
				final int position, final long id) {

			final String item = (String) parent.getItemAtPosition(position);
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(
						getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			}else{
		    	setUrlRequestBody(CITY_LIST, item);
			}
			city.setText("");
		}
	};

	/**
	 * Threshold 1 makes the city suggestions appear after one typed character.
	 */
	private void cityList() {

		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),R.layout.spinneritem, strCityList);
		city.setThreshold(1);
		city.setAdapter(adapter);
	}

	private void statesList() {
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),R.layout.spinneritem, strStateList);
		state.setThreshold(1);
		state.setAdapter(adapter);
	}
	/**
	 * Add address prefills the first saved address as a template. Its type becomes "work" when
	 * there are exactly two home addresses, otherwise "home", and AddAddress opens. View address
	 * clears the "view more" text, so setAddressLayout then lists every address.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btnaddnewaddress:
			if (savedCustomerInfoVO != null) {
				if (getHomeAddressCount() == 2) {
					savedCustomerInfoVO.getCustomerAddressList().get(0).setAddressType(getString(R.string.work));
				} else {
					savedCustomerInfoVO.getCustomerAddressList().get(0).setAddressType(getString(R.string.home));
				}

				moveTOFragment(AddAddress.newInstance(savedCustomerInfoVO.getCustomerAddressList().get(0), "ADD Address"));
			}
			break;
		case R.id.btnviewaddress:


			if (btnViewAddress.getText().toString()
					.equalsIgnoreCase(getString(R.string.view_more_address))) {
				btnViewAddress.setText("");
			}
			setAddressLayout(addressVOs);

			break;
		default:
			break;
		}
	}

	 /**
	  * Counts entries of addressVOs whose type equals the home string, ignoring case; every entry
	  * needs a non-null type.
	  */
	 public int getHomeAddressCount(){
		 int homeCount=0;
		 for(CustomerAddressInfoVO addressVO:addressVOs){
			 if(addressVO.getAddressType().equalsIgnoreCase(getString(R.string.home))){
				 homeCount++;
			 }
		 }
		 return homeCount;
	 }
	/**
	 * Replaces this fragment in frame_container and adds it to the back stack. Popping back
	 * re-creates this fragment's view and runs onStart again on the same instance, which is why
	 * onStart reuses the loaded paymentModeVO.
	 */
	private void moveTOFragment(Fragment fragment) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in,
				R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);
		ft.replace(R.id.frame_container, fragment);
		ft.addToBackStack("PaymentMethod");
		ft.commit();
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Runs each time the screen becomes visible. Offline, cash-at-POS leaves and the other flows
	 * show a settings dialog. With neither GPS nor network location enabled, it asks to turn
	 * location on. Otherwise it either reuses modes loaded earlier or fetches them.
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			if(isCashAtPOS){
				backButtonpress();
			}else {
				singleAlertDialogBox(
						getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			}
		}else {
	          // Either the GPS or the network location provider is enough to continue.
	          LocationManager service = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
	          boolean enabledGPS = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
	          boolean enabledWiFi = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	          if(!enabledGPS && !enabledWiFi){
	    			singleAlertDialogBox(
	    		     					getString(R.string.app_need_GPS),
	    		     					getString(R.string.turn_on), "GPSEnable");
	          }else {
	        	  internetAndGPSEnable=true;
	            if (isLocationPermissionDenied) {
					backButtonpress();
				}else{
					MainscreenFragmentActivity.mDrawerLayout
							.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					if(internetAndGPSEnable){

						try {
							// Modes already loaded means the user came back from a later screen:
							// the grid is rebuilt and customer details are fetched again instead
							// of repeating the mode request.
							if(paymentModeVO!=null && serviceFlag){
								if(isCashAtPOS && isFragmentBack){
									backButtonpress();
								}else{
									setPaymentOptions(paymentModeVO);
									if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
										singleAlertDialogBox(
												getString(R.string.net_connection_appear_offline),
												getString(R.string.ok), "networkenable");
									}else{
										setUrlRequestBody(GET_CUSTOMER_DETAILS,"");
									}}
							}
							else{
								setVolleyProperties();
					        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
								singleAlertDialogBox(
										getString(R.string.net_connection_appear_offline),
										getString(R.string.ok), "networkenable");
					        }else{
					        	setUrlRequestBody(GET_PAYMENT_MODES, "");
					        }
							}
						}
						catch(Exception ex){
							ex.printStackTrace();
							backButtonpress();
						}
					}
				}
				}
		}
	}

	/**
	 * In cash-at-POS with exactly one server mode, the grid is skipped and that mode is started at
	 * once. Otherwise a plain adapter is set first and then replaced by the filtered mode grid in
	 * setPaymentOptions.
	 */
	private void setPaymentModeData() {

		if(isCashAtPOS && isSingleTransactionModeOption(paymentModeVO.getPaymentModes())) {
			paymentMethodCalling(paymentModeVO.getPaymentModes()[0]);
		} else {
			gvPayMode.setAdapter(new StringArrayAdapter(getActivity(),
					R.layout.textview, paymentModeVO.getPaymentModes()));
			setPaymentOptions(paymentModeVO);
		}
	}

	/**
	 * True only for an array of length 1; an empty array gives false.
	 */
	private boolean isSingleTransactionModeOption(String[] paymentModes) {

		if(paymentModes.length == 1)
		 return true;
		else return false;
	}

	private void setPaymentOptions(PaymentModeVO paymentModeVO) {
		// This fixed list sets the display order. retainAll keeps only the entries the server
		// returned, and matches them exactly with case. A server list [UPI, CASH, CREDIT CARD] is
		// shown as CREDIT CARD, UPI, CASH. Modes missing from this list are never shown.
		ArrayList<String> mPaymentChoice = new ArrayList<String>(7);
		mPaymentChoice.add("CREDIT CARD");
		mPaymentChoice.add("DEBIT CARD");
		mPaymentChoice.add("UPI");
		mPaymentChoice.add("WALLET");
		mPaymentChoice.add("EMI");
		mPaymentChoice.add("E-INVOICE");
		mPaymentChoice.add("CASH");
		mPaymentChoice.add("Cheque");
		mPaymentChoice.add("Bharat QR");
		mPaymentChoice.add("PhonePe");
		mPaymentChoice.retainAll(Arrays.asList(paymentModeVO.getPaymentModes()));
		Object[] mResultPaymentChoice = mPaymentChoice.toArray();
		// Copies the filtered Object[] into a String[] so displayPaymentMode can iterate it as
		// mode names.
		paymentModes = Arrays.copyOf(mResultPaymentChoice,
				mResultPaymentChoice.length, String[].class);
		displayPaymentMode();
			// Applies the fixed grid height at once when the screen is already in landscape, since
			// onConfigurationChanged fires only on a change.
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				setLandscape();
			}


		// Each tap stamps the transaction source on transactionVO and in the SDK's preferences
		// before dispatching the mode. Any exception during dispatch is caught and the tap does
		// nothing further.
		gvPayMode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {

				final String item = (String) parent.getItemAtPosition(position);
				try {
					String txnSource = getString(R.string.org_name) + "_" + UtilManager.appVersionName(getActivity());
					transactionVO.setTxnSource(txnSource);
					com.raltevan.sdk.util.SharedPreferenceDataUtil txnSourcePrefs = new com.raltevan.sdk.util.SharedPreferenceDataUtil(getActivity());
					txnSourcePrefs.setTxnSource(txnSource);
					paymentMethodCalling(item);
				} catch (Exception ex) {

				}
			}
		});

	}

	/**
	 * Sets the delivery mode, "In-Store" for cash at POS, and builds the customer details for the
	 * chosen mode. Home delivery and courier use the selected saved address or the validated
	 * manual form, with one details object as both shipping and billing. Other types copy name,
	 * mobile and email into separate shipping and billing objects.
	 */
	private void paymentMethodCalling(final String item) {
		if(isCashAtPOS){
			transactionVO.getOrderVO().setDeliveryMode("In-Store");
		} else {
			transactionVO.getOrderVO().setDeliveryMode(delivery[index]);
		}
       if ((delivery[index]).equalsIgnoreCase(getString(R.string.home_delivery))
				|| (delivery[index]).equalsIgnoreCase(getString(R.string.courier))) {

		   if(savedCustomerInfoVO!=null && savedCustomerInfoVO.getCustomerAddressList()!=null){
			   CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
			   if(transactionVO.getOrderVO() != null && transactionVO.getOrderVO().getBillingDetailVO() != null) {
				   customerDetailsVO.setName(transactionVO.getOrderVO().getBillingDetailVO().getName());
				   customerDetailsVO.setEmail(transactionVO.getOrderVO().getBillingDetailVO().getEmail());
				   customerDetailsVO.setMobile(transactionVO.getOrderVO().getBillingDetailVO().getMobile());
			   }
			   // The adapter must exist and hold a selected address; setAddressAdapter creates it
			   // with the first entry selected.
			   CustomerAddressInfoVO customerAddressInfoVO = customerAddressAdapter.getSelectedAddress();
			   customerDetailsVO.setAddress(customerAddressInfoVO.getAddr1() + ","+ UtilManager.chckStringNull(customerAddressInfoVO.getAddr2()));
			   customerDetailsVO.setLocality(UtilManager.chckStringNull(customerAddressInfoVO.getLandmark()));
			   customerDetailsVO.setCity(customerAddressInfoVO.getCity());
			   customerDetailsVO.setState(customerAddressInfoVO.getState());
			   customerDetailsVO.setCountry(customerAddressInfoVO.getCountry());
			   customerDetailsVO.setPincode(customerAddressInfoVO.getZipCode());
			   customerDetailsVO.setAddressType("shipping");
			   transactionVO.getOrderVO().setShippingDetailVO(customerDetailsVO);
			   transactionVO.getOrderVO().setBillingDetailVO(customerDetailsVO);
			   callPayment(item, customerAddressAdapter.getSelectedAddress());
		   } else {

			   // Checks run in order and stop at the first failure, which is shown as a field
			   // error or toast. Example: pincode "56001" passes the empty check but fails the
			   // exact six-character check.
			   if(adrType.getCheckedRadioButtonId()==-1)
			   {
				   Toast.makeText(getActivity(), getString(R.string.please_select_adr_type), Toast.LENGTH_LONG).show();
			   }
			   else if (adr_l1.getText().toString().isEmpty()) {
				   adr_l1.setError(getString(R.string.please_enter_address));
			   } else if(state.getText().toString().isEmpty()) {
				   state.setError(getString(R.string.valid_state));

			   } else if(!isEnteredValidState(state.getText().toString())) {
				   state.setError(getString(R.string.enter_valid_state));

			   }else if (city.getText().toString().isEmpty()) {
				   city.setError(getString(R.string.enter_city));
			   }else if (pincode.getText().toString().isEmpty()) {
				   pincode.setError(getString(R.string.enter_pincode));

			   }else if(pincode.getText().toString().length()!=6){
				   pincode.setError(getString(R.string.enter_valid_pincode));

			   }else {
				   CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
				   if(transactionVO.getOrderVO() != null && transactionVO.getOrderVO().getBillingDetailVO() != null) {
					   customerDetailsVO.setName(transactionVO.getOrderVO().getBillingDetailVO().getName());
					   customerDetailsVO.setEmail(transactionVO.getOrderVO().getBillingDetailVO().getEmail());
					   customerDetailsVO.setMobile(transactionVO.getOrderVO().getBillingDetailVO().getMobile());
				   }
				   // The second line is joined with a comma only when it is non-empty and not the
				   // literal text "null".
				   if(adr_l2.getText().toString()!=null && !adr_l2.getText().toString().isEmpty() && !adr_l2.getText().toString().equals("null")) {
					   customerDetailsVO.setAddress(adr_l1.getText().toString()+","+ UtilManager.chckStringNull(adr_l2.getText().toString()));
				   }else{
					   customerDetailsVO.setAddress(adr_l1.getText().toString());
				   }
				   customerDetailsVO.setCity(city.getText().toString());
				   customerDetailsVO.setState(state.getText().toString());
				   customerDetailsVO.setPincode(pincode.getText().toString());
				   customerDetailsVO.setAddressType("shipping");
				   customerDetailsVO.setLocality(landmark.getText().toString());

				   transactionVO.getOrderVO().setShippingDetailVO(customerDetailsVO);
				   transactionVO.getOrderVO().setBillingDetailVO(customerDetailsVO);

					CustomerAddressInfoVO customerAddressInfoVO = new CustomerAddressInfoVO();
					customerAddressInfoVO.setAddr1(adr_l1.getText().toString());
					customerAddressInfoVO.setAddr2(UtilManager.chckStringNull(adr_l2.getText().toString()));
					customerAddressInfoVO.setCity(city.getText().toString());
					customerAddressInfoVO.setState(state.getText().toString());
					customerAddressInfoVO.setLandmark(landmark.getText().toString());
					customerAddressInfoVO.setZipCode(pincode.getText().toString());
					customerAddressInfoVO.setAddressType("shipping");
					callPayment(item, customerAddressInfoVO);
			   }
		   }

		}else {
			// This branch needs the order's billing details to be present, because it reads them
			// without a null check.
			CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
			customerDetailsVO.setName(transactionVO.getOrderVO().getBillingDetailVO().getName());
			customerDetailsVO.setMobile(transactionVO.getOrderVO().getBillingDetailVO().getMobile());
			customerDetailsVO.setEmail(transactionVO.getOrderVO().getBillingDetailVO().getEmail());
			customerDetailsVO.setAddressType("shipping");
			transactionVO.getOrderVO().setShippingDetailVO(customerDetailsVO);

			CustomerDetailsVO billingDetailVO = new CustomerDetailsVO();
			billingDetailVO.setName(transactionVO.getOrderVO().getBillingDetailVO().getName());
			billingDetailVO.setMobile(transactionVO.getOrderVO().getBillingDetailVO().getMobile());
			billingDetailVO.setEmail(transactionVO.getOrderVO().getBillingDetailVO().getEmail());
			transactionVO.getOrderVO().setBillingDetailVO(billingDetailVO);

			callPayment(item, null);
		}
	}


	/**
	 * Linear case-insensitive match against the fetched state names; a null or empty list gives
	 * false.
	 */
	private boolean isEnteredValidState(String entered_state){
		if(strStateList!=null && strStateList.length>0) {
			for (String state : strStateList) {
				if (entered_state.equalsIgnoreCase(state)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Matches the mode name ignoring case, so the list's "CASH" matches "Cash". The first if-chain
	 * covers credit card and Sale and the second covers the rest, and no name matches both. Card
	 * and cash modes go through executePaymentTransactionActivity. UPI, cheque, EMI, wallet and
	 * e-invoice open their own fragment. The two QR modes send a request.
	 */
	public void callPayment(final String item,CustomerAddressInfoVO customerAddressInfoVO){
		if("CREDIT CARD".equalsIgnoreCase(item)){
			executePaymentTransactionActivity("CREDIT CARD",
					transactionModes);
		}else if("Sale".equalsIgnoreCase(item)){
			executePaymentTransactionActivity("Sale",
					transactionModes);
		}
		if("Pre Auth".equalsIgnoreCase(item)){
			executePaymentTransactionActivity("Pre Auth",
					transactionModesPreAuth);
		}else if("DEBIT CARD".equalsIgnoreCase(item)){

			executePaymentTransactionActivity("DEBIT CARD",
					transactionModes);
		}else if("Cash".equalsIgnoreCase(item)){
			// Cash offers denomination tender values from getTenderValues instead of transaction
			// modes.
			executePaymentTransactionActivity("Cash",
					getTenderValues(Double.parseDouble(amount)));
		}else if("UPI".equalsIgnoreCase(item)){
			transactionVO.setPaymentType("UPI");
			setMerchantRefNo();
			// UPI opens only when UtilManager.checkUpiAmount accepts the amount; otherwise the
			// "Error2" dialog just closes.
			if(UtilManager.checkUpiAmount(Double.parseDouble(amount))){
				moveTOFragment(new UPIB2BPaymentFragment(amount, "UPI",
						transactionVO, toScreen));
			}else{
		        	singleAlertDialogBox(getString(R.string.upi_emount_valid),
		     					getString(R.string.ok), "Error2");	
			}
		}else if("Cheque".equalsIgnoreCase(item)){
			transactionVO.setPaymentType("Cheque");
			transactionVO.setApproved(true);
			setMerchantRefNo();
			// Cheque is marked approved up front, and the amount is placed in a HostRequest for
			// the cheque screen.
			transactionVO.setHostRequest(setAmountInHostRequest());
			moveTOFragment(new ChequeTransactionFragment(amount,
					"Cheque", transactionVO, toScreen));
		}else if("EMI".equalsIgnoreCase(item)){
			transactionVO.setPaymentType("EMI");
			setMerchantRefNo();
			moveTOFragment(new EMITransactionActivity(amount,
					"EMI", transactionVO, toScreen));
		}else if("WALLET".equalsIgnoreCase(item)){
			transactionVO.setPaymentType("WALLET");
			setMerchantRefNo();
			moveTOFragment(new WalletTransactionFragment(amount,
					"WALLET", transactionVO, toScreen));
		}else if("E-INVOICE".equalsIgnoreCase(item)){
			transactionVO.setPaymentType("E-INVOICE");
			setMerchantRefNo();
			try {
				// Needs savedCustomerInfoVO for the customer id. When it is null, the exception is
				// caught and no screen opens.
				moveTOFragment(new EInvoiceFragment(amount, mobileNumber
						.getText().toString(), "E-INVOICE",
						delivery[index], transactionVO, toScreen,
						customerAddressInfoVO, savedCustomerInfoVO.getCustomerInfoId()));
			} catch (Exception e) {

			}
		}else if("CASH @ POS".equalsIgnoreCase(item)){
			// Marks the cash-at-POS flow so onStart leaves this screen on return. The server's
			// mode list is passed as the transaction modes of a debit card transaction.
			isFragmentBack = true;
			executePaymentTransactionActivity("DEBIT CARD",
					paymentModeVO.getPaymentModes());

		}else if(item.equalsIgnoreCase("Bharat QR")){
			// The reference number is set first because the QR request copies it from
			// transactionVO.
			setMerchantRefNo();
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(
						getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			}else{
		    	setUrlRequestBody(GENERATE_QR, "");
			}
		}else if(item.equalsIgnoreCase("PhonePe")){
			setMerchantRefNo();
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(
						getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			}else{
		    	setUrlRequestBody(GENERATE_PHONEPE_QR, "");
			}
		}
	}

	/**
	 * Turns the denominations into display strings and always appends "Custom". Example: amount 7
	 * gives "10.0", "20.0", "50.0", "100.0", "500.0", "1000.0" and "Custom"; amount 1500 gives
	 * only "Custom".
	 */
	private String[] getTenderValues(double amount) {
		int i = 0;

		double[] dynamicValues = setTenderValues(amount);
		String[] showTenderValues;

		if(dynamicValues != null && dynamicValues.length>0) {
			showTenderValues = new String[dynamicValues.length + 1];
		for (double tenderValue : dynamicValues) {
			showTenderValues[i] = Double.toString(tenderValue);
			i++;
		}
			showTenderValues[dynamicValues.length] = "Custom";
		} else {
			showTenderValues = new String[1];
			showTenderValues[i] = "Custom";
		}
		return showTenderValues;
	}

	/**
	 * Returns the first denomination at or above the amount and every larger one. Example: amount
	 * 7 starts at 10. An amount of 0 returns all nine, and any amount over 1000 returns null.
	 */
	private double[] setTenderValues(double amount) {
		double[] staticValues = {1, 2, 5, 10, 20, 50, 100, 500, 1000};
		int index = 0;
		for(double staticValue : staticValues) {
			if(staticValue >= amount) {
				return Arrays.copyOfRange(staticValues, index, staticValues.length);
			}
			index++;
		}

		return null;
	}


	private HostRequest setAmountInHostRequest() {
		HostRequest hostRequest = new HostRequest();
		hostRequest.setAmount(amount);
		return hostRequest;
	}

	/**
	 * Creates the progress dialog and loads the service paths and base URL. On an IOException,
	 * properties stays null and later request building cannot read paths.
	 */
	private void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		try {
			properties = new PropertyManager(getActivity())
					.getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With the merchant's sequence flag on, the stored reference is used as is. Otherwise the
	 * stored reference is joined by "_" to the typed text, or to the current time in milliseconds
	 * when nothing was typed. Example: stored "R12" and typed "AB1" give "R12_AB1".
	 */
	private void setMerchantRefNo(){
        if (prefs.getOrderRefSequenceFlag(""+prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"))) {
			transactionVO.setMerchantRefInvoiceNo(prefs.getOrderRefNo(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId")));
		}else{
			if(order_ref_number.getText().toString().isEmpty()){
				Long tsLong = System.currentTimeMillis();
				transactionVO.setMerchantRefInvoiceNo(prefs.getOrderRefNo(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"))+"_"+Long.toString(tsLong));
			}else{
				transactionVO.setMerchantRefInvoiceNo(prefs.getOrderRefNo(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"))+"_"+order_ref_number.getText().toString());
			}
		}
	}

	/**
	 * Shows the progress dialog, then builds a JSON body and URL for the key from preference
	 * values and a path in host.properties. An unmatched key leaves host and body null. Both QR
	 * keys use the same path and differ only in the service name.
	 */
	private void setUrlRequestBody(String key, String item) {
		dialog.show();
		String host = null;
		requestBody = null;
		if (key.equalsIgnoreCase(GET_CUSTOMER_DETAILS)) {

			SavedCustomerInfoVO customerInfoVO = new SavedCustomerInfoVO();
			customerInfoVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			customerInfoVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			customerInfoVO.setAppId(prefs.getAppID());
			customerInfoVO.setDeviceId(prefs.getDeviceID());
			customerInfoVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			customerInfoVO.setAppId(prefs.getAppID());
			customerInfoVO.setDeviceId(prefs.getDeviceID());
			customerInfoVO.setSessionID(prefs.getSessionID());
			if (transactionVO != null && transactionVO.getOrderVO() != null && transactionVO.getOrderVO().getBillingDetailVO() != null) {
				customerInfoVO.setMobileNumber(transactionVO.getOrderVO().getBillingDetailVO().getMobile());
			}


			requestBody = ObjectMapperUtil.convertObjectToJSONString(customerInfoVO);
			host = baseUrl
					+ properties.getProperty("customerProfile.servicePath");
		} else if (key.equalsIgnoreCase(STATES_LIST)) {

			BaseVO baseVO = new StatesAndCitiesVO();
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());

			requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			host = baseUrl
					+ properties.getProperty("merchant.getStateList.servicePath");
		} else if (key.equalsIgnoreCase(CITY_LIST)) {

			StatesAndCitiesVO baseVO = new StatesAndCitiesVO();
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			baseVO.setStateName(item);

			requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			host = baseUrl
					+ properties.getProperty("merchant.getCityListByState.servicePath");
		} else if (key.equalsIgnoreCase(GET_PAYMENT_MODES)) {
			// This local prefs hides the field of the same name, so the payment-mode request works
			// even before getOrderReferenceNumber has created the field.
			SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
					getActivity());
			PaymentModeVO paymentModeVO = new PaymentModeVO();
			paymentModeVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			paymentModeVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			paymentModeVO.setAppId(prefs.getAppID());
			paymentModeVO.setDeviceId(prefs.getDeviceID());
			paymentModeVO.setSessionID(prefs.getSessionID());
            paymentModeVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			paymentModeVO.setCashAtPOSEnabled(isCashAtPOS);
			paymentModeVO.setUPIEnabled(true);

			requestBody = ObjectMapperUtil.convertObjectToJSONString(paymentModeVO);
			host = baseUrl
					+ properties.getProperty("mpaypaymentmode.servicepath");
		}else if (key.equalsIgnoreCase(GENERATE_QR)) {

			QRVO qrvo = new QRVO();
			qrvo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			qrvo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			qrvo.setAppId(prefs.getAppID());
			qrvo.setPaymentType("Sale");
			qrvo.setDeviceId(prefs.getDeviceID());
			qrvo.setSessionID(prefs.getSessionID());
			qrvo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
			customerDetailsVO.setMobile(transactionVO.getOrderVO().getBillingDetailVO().getMobile());
			qrvo.setCustomerDetails(customerDetailsVO);

			HostRequest hostRequest = new HostRequest();
			hostRequest.setAmount(amount);
			qrvo.setHostRequest(hostRequest);
			qrvo.setServiceName("Bharat QR");
			qrvo.setMerchantRefInvoiceNo(transactionVO.getMerchantRefInvoiceNo());
			// Overwrites the shared order's description before attaching the order to the QR
			// request, so the later screens see it too.
			transactionVO.getOrderVO().setDescription("Examplepay transaction");
			qrvo.setOrderVO(transactionVO.getOrderVO());
			qrvo.setDynamicQR(true);
			qrvo.setTxnSource(transactionVO.getTxnSource());

			requestBody = ObjectMapperUtil.convertObjectToJSONString(qrvo);
			host = baseUrl
					+ properties.getProperty("generateQR.servicepath");
		}else if (key.equalsIgnoreCase(GENERATE_PHONEPE_QR)) {

			QRVO qrvo = new QRVO();
			qrvo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			qrvo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			qrvo.setAppId(prefs.getAppID());
			qrvo.setPaymentType("Sale");
			qrvo.setDeviceId(prefs.getDeviceID());
			qrvo.setSessionID(prefs.getSessionID());
			qrvo.setServiceName("PhonePe");
			qrvo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
			customerDetailsVO.setMobile(transactionVO.getOrderVO().getBillingDetailVO().getMobile());
			qrvo.setCustomerDetails(customerDetailsVO);

			HostRequest hostRequest = new HostRequest();
			hostRequest.setAmount(amount);
			qrvo.setHostRequest(hostRequest);
			qrvo.setMerchantRefInvoiceNo(transactionVO.getMerchantRefInvoiceNo());
			transactionVO.getOrderVO().setDescription("Examplepay transaction");
			qrvo.setOrderVO(transactionVO.getOrderVO());
			qrvo.setTxnSource(transactionVO.getTxnSource());
			qrvo.setDynamicQR(true);

			requestBody = ObjectMapperUtil.convertObjectToJSONString(qrvo);
			host = baseUrl
					+ properties.getProperty("generateQR.servicepath");
		}
		callVolleyService(host, requestBody, key);
	}

	/**
	 * Sends the request on a Volley queue. Success dismisses the dialog before handling, since
	 * handling may start the next request and show it again. Failure shows the error text, or a
	 * no-response message, with the "error" action, which pops this screen.
	 */
	private void callVolleyService(String host,String requestBody,final String serviceType)
	{
		GenericServiceRequest request = new GenericServiceRequest<>(host,
				requestBody, new Response.Listener<String>() {
					@Override
					public void onResponse(String responseBody) {
							// The dialog is dismissed before the response is handled, because that
							// handling may start the next request and show it again.
							dialog.dismiss();
							getSuccessData(responseBody, serviceType);
					}

				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				if(error.getMessage()!=null && !error.getMessage().isEmpty()){
					singleAlertDialogBox(error.getMessage(),"ok","error");
				}
				else
					singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
			}
		});
		VolleyRequest.newRequestQueue(getActivity()).add(request);
	}

	/**
	 * Sets the reference number first, then refuses to continue on low battery. A credit card with
	 * exactly two server types, such as "Sale" and "Pre Auth", shows them as a sub-menu whose taps
	 * come back through callPayment. Any other count uses the first type: "Sale" gets the sale
	 * modes, anything else the pre-auth modes.
	 */
	private void executePaymentTransactionActivity(String transactionType,String[] transctionMode) {
        setMerchantRefNo();
		if(!isBatteryLow) {
			if(transactionType.equalsIgnoreCase("CREDIT CARD")
					&& paymentModeVO.getCreditCardTransactionTypes()!=null
					&& paymentModeVO.getCreditCardTransactionTypes().length>0) {
				int countt = paymentModeVO.getCreditCardTransactionTypes().length;
				if (countt == 2) {
					isCreditCardPressed = true;
			ArrayList<String> creditCardTypes = new ArrayList<>();
					for (int i = 0; i < paymentModeVO.getCreditCardTransactionTypes().length; i++) {
						creditCardTypes.add(paymentModeVO.getCreditCardTransactionTypes()[i]);
					}
					paymentModeAdapter = new MpayPaymentModeAdapter(getActivity(), R.layout.custom_payment_mode, creditCardTypes);
					gvPayMode.setAdapter(paymentModeAdapter);
					customerHaveAddress.setVisibility(View.GONE);
					customerNotHaveAddress.setVisibility(View.GONE);
				} else {

					if (paymentModeVO.getCreditCardTransactionTypes()[0].equalsIgnoreCase("Sale")) {
						transactionVO.setPaymentType(paymentModeVO.getCreditCardTransactionTypes()[0]);
						moveTOFragment(new TransactionModeFragment(amount,
								transactionVO, transactionType, transctionMode,
								"directPaymentActivity", toScreen));
					} else {
						transactionVO.setPaymentType(paymentModeVO.getCreditCardTransactionTypes()[0]);
						moveTOFragment(new TransactionModeFragment(amount,
								transactionVO, transactionType, transactionModesPreAuth,
								"directPaymentActivity", toScreen));
					}
				}
			} else{
				transactionVO.setPaymentType(transactionType);
				moveTOFragment(new TransactionModeFragment(amount,
						transactionVO, transactionType, transctionMode,
						"directPaymentActivity", toScreen));
			}
		} else {
			singleAlertDialogBox(
					getString(R.string.mobile_baterry_low_trasc_willnot_intiate),
					getString(R.string.close), "error");
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is checked. The coarse location answer leads to the fine
		// location request. Location is read only after fine location is granted.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			switch(requestCode) {
				case LOCATION_PERMISSION_REQUEST:
					setGpsValues();
					break;
				case COARSE_LOCATION_PERMISSION_REQUEST:
					if (permissionManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_PERMISSION_REQUEST)) {
						setGpsValues();
					}
					break;
			}
		} else {
			try {
				// The next onStart sees this flag and leaves the screen.
				isLocationPermissionDenied = true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Coordinates are written only when the order has billing details; the mode grid is built
	 * afterwards whether or not they were written.
	 */
	private void setGpsValues() {
		GPSTrackingService trackingService=new GPSTrackingService(getActivity());
        if(transactionVO.getOrderVO() != null && transactionVO.getOrderVO().getBillingDetailVO() != null) {
            transactionVO.getOrderVO().getBillingDetailVO().setLatitude(trackingService.getLatitude());
            transactionVO.getOrderVO().getBillingDetailVO().setLongitude(trackingService.getLongitude());
        }
		setPaymentModeData();
	}

	/**
	 * When both location checks pass, the coordinates are stamped and the modes shown at once;
	 * otherwise the flow continues only through onRequestPermissionsResult.
	 */
	private void checkPermissions() {
		permissionManager = new PermissionManager(getActivity(), this);
		if(permissionManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, COARSE_LOCATION_PERMISSION_REQUEST)) {
			if (permissionManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_PERMISSION_REQUEST)) {
				setGpsValues();
			}
		}
	}

	/**
	 * An empty or null body is ignored; the dialog is already dismissed. For payment modes, the
	 * customer-details request is sent whether or not parsing succeeded, and an empty mode list
	 * shows a dialog that pops the screen. The QR responses open their screens and need
	 * savedCustomerInfoVO for the customer id.
	 */
	private void getSuccessData(String responseBody, String serviceType) {
		if(responseBody != null && !responseBody.isEmpty()){
			if(serviceType.equalsIgnoreCase(GET_CUSTOMER_DETAILS)) {
				try {
					savedCustomerInfoVO = (SavedCustomerInfoVO) ObjectMapperUtil.convertJSONToObject(responseBody.getBytes(), new SavedCustomerInfoVO());
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if(savedCustomerInfoVO != null)
					setCustomerDetailsLayout(savedCustomerInfoVO);
			}else if(serviceType.equalsIgnoreCase(GET_PAYMENT_MODES)){
					try {
						paymentModeVO = (PaymentModeVO) ObjectMapperUtil
								.convertJSONToObject(responseBody.getBytes(),
										new PaymentModeVO());
						serviceFlag=true;
						if(paymentModeVO!=null ){
							if(paymentModeVO.getPaymentModes().length!=0){
								checkPermissions();
							}else{
								singleAlertDialogBox(getString(R.string.no_plans_available),
										getString(R.string.ok), "Error");
							}
						}
					} catch (ServiceCallException e) {
						e.printStackTrace();
					}
					if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
						singleAlertDialogBox(
								getString(R.string.net_connection_appear_offline),
								getString(R.string.ok), "networkenable");
					}else{
				    	setUrlRequestBody(GET_CUSTOMER_DETAILS,"");
					}
			}else if(serviceType.equalsIgnoreCase(STATES_LIST)){
				stateList = new ArrayList<StatesAndCitiesVO>();
				// Stores the parsed list so later switches to a delivery type that needs an
				// address reuse it instead of fetching again.
				stateList = ObjectMapperUtil.convertJSONToStateList(responseBody.getBytes());
				if(stateList!=null && stateList.size()>0){
					strStateList = new String[stateList.size()];
					for(int i=0;i<strStateList.length;i++){
						strStateList[i] = stateList.get(i).getStateName();
					}
					statesList();
				}
			}else if(serviceType.equalsIgnoreCase(CITY_LIST)){
				StatesAndCitiesVO baseVO = new StatesAndCitiesVO();
				try {
					baseVO = (StatesAndCitiesVO) ObjectMapperUtil
							.convertJSONToObject(responseBody.getBytes(),
									baseVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if(baseVO!=null && baseVO.getCityNames()!=null){
					cityList = new ArrayList<CityVO>();
					cityList = baseVO.getCityNames();
					// An empty city list leaves the previous suggestions in place, since the
					// adapter is replaced only when names exist.
					strCityList = new String[cityList.size()];
					if(cityList.size() > 0){
						for(int i=0;i<strCityList.length;i++){
							strCityList[i] = cityList.get(i).getCityName();
						}
						cityList();
					}
				}
			}else if(serviceType.equalsIgnoreCase(GENERATE_QR)){
				try {
					qRVO = (QRVO) ObjectMapperUtil
							.convertJSONToObject(responseBody.getBytes(),
									new QRVO());
					if(qRVO!=null)
						moveTOFragment(new BharatQRDynamicFragment(amount, transactionVO, savedCustomerInfoVO.getCustomerInfoId(), qRVO));
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
			}else if(serviceType.equalsIgnoreCase(GENERATE_PHONEPE_QR)){
				try {
					qRVO = (QRVO) ObjectMapperUtil
							.convertJSONToObject(responseBody.getBytes(),
									new QRVO());
					if(qRVO!=null)
						moveTOFragment(new PhonePeDynamicQRFragment(amount, transactionVO, savedCustomerInfoVO.getCustomerInfoId(), qRVO));
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
			}else{
				singleAlertDialogBox(getString(R.string.no_response_from_server),
						getString(R.string.ok), "error");
			}
		}

	}

	/**
	 * Stores what the no-argument constructor cannot supply; transactionVO must be Serializable
	 * for putSerializable. onCreateView reads these keys back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    outState.putString("amount", amount);
	    outState.putString("paymentType", paymentType);
        outState.putString("toScreen", toScreen);
        outState.putSerializable("transactionVO", transactionVO);
        outState.putBoolean("isCashAtPOS", isCashAtPOS);
	    super.onSaveInstanceState(outState);
	}
}
