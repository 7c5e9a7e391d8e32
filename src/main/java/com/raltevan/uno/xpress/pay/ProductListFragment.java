/*
 * Shows the products of the current order in a list and lets the user pay for them, edit them, go
 * back to add more, or save the order to the server. Every instance shares the one static
 * transactionVO, which constructors replace and saved state restores. headerView wires the
 * activity's static header buttons to backButtonFn and saveOrders, and onDestroyView unwires them.
 * Saving goes through a confirm dialog, then setVolleyProperties, then setUrlRequestBody, then
 * callVollyService, then getSuccessData. That order matters because the progress dialog, prefs,
 * properties and baseUrl are only assigned in setVolleyProperties.
 */
package com.raltevan.uno.xpress.pay;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.OrderVO;
import com.raltevan.sdk.vo.ProductVO;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.uno.adapter.CartProductListAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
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

import java.io.IOException;
import java.util.List;
import java.util.Properties;

import com.android.volley.Response;

/**
 * UI class for showing selected products list
 *
 */

public class ProductListFragment extends Fragment implements View.OnClickListener,
		ServiceConstants, PaymentTransactionConstants {

	/**
	 * Service type carried through setUrlRequestBody and callVollyService into getSuccessData,
	 * which compares it case-insensitively against the same literal text.
	 */
	public static final String CREATE_ORDERS = "create_orders";

	/**
	 * Static, so each constructor that takes a transaction replaces it for every instance of this
	 * fragment.
	 */
	public static TransactionVO transactionVO = new TransactionVO();

	public ListView itemListView;
	public Button save_order_pay_but, editorder;
	public TransparentProgressDialog dialog;

	public CartProductListAdapter CartProductadapter;
	/**
	 * Dialog type tag; singleAlertDialogBox tests it with endsWith, so any type ending in this
	 * text sends the user back to ExpressPayFragment.
	 */
	public String NO_ITEMS = "noitems";

	/**
	 * Orders whose final amount is below this are refused both for payment and for saving.
	 */
	public double minAmount = 1;
	/**
	 * Null until setVolleyProperties runs; setUrlRequestBody and getSuccessData read it.
	 */
	public SharedPreferenceDataUtil prefs;

	public LinearLayout ll;
	/**
	 * Set in onCreateView; a value of zero makes onConfigurationChanged return without touching
	 * the background.
	 */
	public int orientation;

	public Properties properties;
	public String baseUrl;

	/**
	 * A value of "Reorder" makes the header add button set ExpressPayFragment.isShown to true;
	 * anything else, including the default empty string, sets it false.
	 */
	public String fromString = "";

	/**
	 * Leaves the static transaction untouched, so a recreated fragment relies on onCreateView to
	 * restore it from saved state.
	 */
	public ProductListFragment() {
		// Empty constructor
	}

	public ProductListFragment(TransactionVO transactionVO) {
		ProductListFragment.transactionVO = transactionVO;
	}

	/**
	 * constructor for the product List
	 *
	 * @param transactionVO
	 *            TransactionVO
	 * @param from
	 *            from
	 */
	public ProductListFragment(TransactionVO transactionVO, String from) {

		ProductListFragment.transactionVO = transactionVO;

		this.fromString = from;

	}

	/**
	 * Saves the static transaction so onCreateView can restore it after the fragment is recreated.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("transactionVO", transactionVO);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Restoring must happen before the adapter is built, because the adapter reads the order's
		// product list.
		if (savedInstanceState != null) {
			transactionVO = (TransactionVO) savedInstanceState
					.getSerializable("transactionVO");
		}

		View layout = inflater.inflate(R.layout.items, container, false);

		headerView();
		orientation = UtilManager.orientationProcess(getActivity());

		ll = (LinearLayout) layout.findViewById(R.id.ll_item_cart);

		save_order_pay_but = (Button) layout
				.findViewById(R.id.save_order_pay_but);

		editorder = (Button) layout.findViewById(R.id.editorder);
		itemListView = (ListView) layout
				.findViewById(R.id.selected_items_listview);

		// The adapter is given the order's own product list, so getOrderVO must not be null here.
		CartProductadapter = new CartProductListAdapter(getActivity(),
				R.layout.selectedproductlist, transactionVO.getOrderVO()
				.getOrderProducts());

		itemListView.setAdapter(CartProductadapter);
		save_order_pay_but.setOnClickListener(this);
		editorder.setOnClickListener(this);

		return layout;
	}

	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// fromString must be non-null here, since equalsIgnoreCase is called on it.
			if (fromString.equalsIgnoreCase("Reorder")) {
				ExpressPayFragment.isShown = true;
			} else {

				ExpressPayFragment.isShown = false;

			}

			// Goes back to the product picker without a back-stack entry, using the reverse slide
			// animations.
			moveTOFragment(new ExpressPayFragment(transactionVO), false);
		}
	};

	public View.OnClickListener saveOrders = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			saveOrder();
		}
	};

	/**
	 * Locks the drawer closed and repurposes the activity's static header: the add button returns
	 * to the picker and the order button saves. onDestroyView undoes this.
	 */
	private void headerView() {
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
		MainscreenFragmentActivity.tvHeaderTitle
				.setText(R.string.item_list);
		MainscreenFragmentActivity.orderbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.orderbutton.setText(R.string.save);

		MainscreenFragmentActivity.add_items.setText(R.string.add);
		MainscreenFragmentActivity.add_items.setVisibility(View.VISIBLE);

		MainscreenFragmentActivity.add_items.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.orderbutton.setOnClickListener(saveOrders);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.save_order_pay_but:
				finalPayAmount();
				break;

			case R.id.editorder:

				// Editing opens only when the cart has at least one product; with an empty cart
				// the tap does nothing.
				if (transactionVO.getOrderVO()
						.getOrderProducts().size() >= 1) {
					moveTOFragment(new ModifyProductList(transactionVO), true);
				}

				break;
		}

	}

	/**
	 * Calculating the amount
	 *
	 */
	private double calculateTotalAmount(List<ProductVO> orderProducts) {

		// To calculate the total transaction amount
		double sum = 0;
		// Also writes the total into the order as both final amount and subtotal; an empty list
		// stores and returns 0.
		double total = 0d;

		// Example: 2.50 x 3 gives 7.5, then 1.25 x 2 adds 2.5 for a total of 10.0.
		for (int i = 0; i < orderProducts.size(); i++) {
			sum = orderProducts.get(i).getAmount()
					* (double) orderProducts.get(i).getQuantity();
			total = total + sum;

			// Rounding is applied to the running total after each line, not once at the end.
			total = UtilManager.roundAmount(total);
		}

		transactionVO.getOrderVO().setFinalAmount(total);
		transactionVO.getOrderVO().setSubTotal(total);

		return total;

	}

	private void finalPayAmount() {

		String payAmount;
		// Recomputes the total and stores it on the order before the minimum check below reads it.
		double purchaseAmount = calculateTotalAmount(transactionVO
				.getOrderVO().getOrderProducts());

		payAmount = purchaseAmount + "";

		// The total goes through a string round trip and is formatted by CardReaderUtility for the
		// payment screen.
		payAmount = CardReaderUtility.convertDoubleToString(Double
				.parseDouble(payAmount));

		// Example: a total of 0.5 is below minAmount 1, so a toast is shown instead of opening
		// payment.
		if (transactionVO.getOrderVO().getFinalAmount() >= minAmount) {

			moveTOFragment(
					new PaymentModeFragment(payAmount,
							"directPaymentActivity", "FROMPRODUCTLIST",
							transactionVO, false),true);

		} else {
			Toast.makeText(getActivity(), R.string.minimum_amount,
					Toast.LENGTH_LONG).show();
		}
	}

	private void moveTOFragment(Fragment moveToFragment, boolean isAdd) {

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();

		// false replaces this screen with no back-stack entry; true adds an entry named
		// "ProductList", so Back returns here.
		if (!isAdd) {

			transaction.setCustomAnimations(R.anim.push_right_in,
					R.anim.push_right_out, R.anim.push_left_in,
					R.anim.push_left_out);
		} else if (isAdd) {

			transaction.setCustomAnimations(R.anim.push_left_in,
					R.anim.push_left_out);

			transaction.addToBackStack("ProductList");
		}
		transaction.replace(R.id.frame_container, moveToFragment);
		transaction.commit();

	}

	@Override
	public void onStart() {
		super.onStart();

		// Every branch sets the same background colour, so the outcome is the same in any
		// orientation.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {

				ll.setBackgroundResource(R.color.bg_main);
			} else {

				ll.setBackgroundResource(R.color.bg_main);
			}
		} else {
			ll.setBackgroundResource(R.color.bg_main);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

		// Zero means no orientation was recorded in onCreateView.
		if (this.orientation == 0) {

			return;
		}

		// Only reapplies the background when the recorded orientation was portrait.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {

				ll.setBackgroundResource(R.color.bg_main);
			}
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {

			if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {

				ll.setBackgroundResource(R.color.bg_main);
			}
		}
	}

	@Override
	public void onResume() {
		// Re-locks the drawer on return, since another screen may have unlocked it.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		super.onResume();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Restores the shared header so the next screen does not inherit this fragment's buttons
		// or listeners.
		MainscreenFragmentActivity.orderbutton.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.orderbutton
				.setText(getString(R.string.save_order));

		MainscreenFragmentActivity.add_items.setVisibility(View.GONE);
		MainscreenFragmentActivity.add_items.setOnClickListener(null);
		MainscreenFragmentActivity.orderbutton.setOnClickListener(null);
	}

	/*
	 * To call the Volley service
	 */
	private void callVollyService(String requestUrl, String requestBody,
								  final String serviceType) {

		// Initialize a new GenericServiceRequest that will be fed into the
		// request queue using a custom request.
		GenericServiceRequest<String> request = new GenericServiceRequest<String>(
				requestUrl, requestBody,
				new Response.Listener<String>() {
					// getSuccessData runs first, then the progress dialog from setVolleyProperties
					// is dismissed.
					@Override
					public void onResponse(String serviceResponse) {
						getSuccessData(serviceResponse, serviceType);
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						dialog.dismiss();

						// A Volley error without a message falls back to a generic no-response
						// alert.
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

		// Use the custom request just created to add it to the request queue.
		VolleyRequest.newRequestQueue(getActivity()).add(request);

	}

	/**
	 * Only the create_orders type is handled; a response other than "Success" (any case), or an
	 * empty or null one, shows the no-response alert.
	 */
	public void getSuccessData(String serviceResponse, String serviceType) {

		if (serviceType.equalsIgnoreCase("create_orders")) {
			if (serviceResponse != null && !serviceResponse.isEmpty()) {

				if (serviceResponse.equalsIgnoreCase("Success")) {

					Toast.makeText(getActivity(),
							getString(R.string.update_successfully),
							Toast.LENGTH_SHORT).show();
					// Clears the stored customer mobile once the order is saved.
					prefs.setCustMobile("");
					prefs.commit();
					moveToHomeScreen();

				} else {
					singleAlertDialogBox(
							getString(R.string.no_response_from_server), "ok",
							"error");
				}

			} else {

				singleAlertDialogBox(
						getString(R.string.no_response_from_server), "ok",
						"error");

			}
		}

	}

	/* Move to home Screen */
	private void moveToHomeScreen() {

		// Starts a fresh MainscreenFragmentActivity as the home screen.
		Intent login = new Intent(getActivity(),
				MainscreenFragmentActivity.class);
		startActivity(login);
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);

	}

	public void saveOrder() {

		// An empty cart shows an alert tagged NO_ITEMS, and closing it returns to the picker.
		if (transactionVO.getOrderVO().getOrderProducts().size() > 0) {

			saveOrderConfirm(getString(R.string.saveorderconfirm),
					getString(R.string.are_you_want_save_order),
					getString(R.string.yes), getString(R.string.no));

		} else {
			singleAlertDialogBox(getString(R.string.no_items_in_cart),
					getString(R.string.ok), NO_ITEMS);
		}

	}

	/**
	 * alert dialog for save order or delete order
	 *
	 * @param ttle    title
	 * @param message message
	 * @param btok    yes button
	 * @param btcancel no button*/
	public void saveOrderConfirm(String ttle, String message, String btok,
								 String btcancel) {

		// This local dialog shadows the progress-dialog field of the same name.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);

		TextView bt_yes = (TextView) dialog.findViewById(R.id.yes);
		TextView bt_no = (TextView) dialog.findViewById(R.id.no);

		TextView ttl = (TextView) dialog.findViewById(R.id.ttle);
		TextView msg = (TextView) dialog.findViewById(R.id.message);

		ttl.setText(ttle);
		msg.setText(message);
		bt_yes.setText(btok);
		bt_no.setText(btcancel);

		dialog.show();

		bt_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				// Declining the save goes back to the picker with isShown false.
				ExpressPayFragment.isShown = false;
				moveTOFragment(new ExpressPayFragment(transactionVO),
						false);
			}
		});

		bt_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// Must run before setUrlRequestBody, which shows the progress dialog and reads
				// prefs, properties and baseUrl.
				setVolleyProperties();

				// When offline, the alert is tagged "networkenable", and closing it restarts the
				// main activity.
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

					singleAlertDialogBox(
							getString(R.string.net_connection_appear_offline),
							getString(R.string.ok), "networkenable");

				} else if (transactionVO.getOrderVO()
						.getFinalAmount() < minAmount) {

					Toast.makeText(getActivity(), R.string.minimum_amount,
							Toast.LENGTH_LONG).show();
				} else {
					// Send order request to Service
					setUrlRequestBody(CREATE_ORDERS);

				}

			}

		});

	}

	/**
	 * Creates a new progress dialog and prefs each time; if reading host.properties throws, the
	 * stack trace is printed and properties and baseUrl keep their earlier values.
	 */
	public void setVolleyProperties() {

		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);

		prefs = new SharedPreferenceDataUtil(getActivity());

		try {
			properties = new PropertyManager(getActivity())
					.getProperties("host.properties");

			baseUrl = HostUtil.getHostURl(true, getActivity());

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void setUrlRequestBody(String service) {

		String request_body = null;
		String request_url = null;

		// Shown before the request is built; the response and error callbacks dismiss it.
		dialog.show();

		if (service.equalsIgnoreCase(CREATE_ORDERS)) {

			OrderVO orderVO = new OrderVO();

			// The token and merchant id are read under keys formed by appending "token" and
			// "merchantId" to the current user's id.
			orderVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			orderVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs
							.getCurrentUserLoginId())
					+ "token"));
			orderVO.setAppId(prefs.getAppID());
			orderVO.setDeviceId(prefs.getDeviceID());
			orderVO.setSessionID(prefs.getSessionID());

			orderVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));

			// With no OrderVO on the transaction, the request carries only the identity fields set
			// above.
			if (transactionVO.getOrderVO() != null) {

				orderVO.setOrderId(transactionVO.getOrderVO().getOrderId());
				orderVO.setOrderProducts(transactionVO.getOrderVO()
						.getOrderProducts());
				// Subtotal is taken from the final amount; calculateTotalAmount stores the same
				// value in both.
				orderVO.setSubTotal(transactionVO.getOrderVO().getFinalAmount());
				orderVO.setFinalAmount(transactionVO.getOrderVO()
						.getFinalAmount());

				orderVO.setBillingDetailVO(transactionVO.getOrderVO()
						.getBillingDetailVO());

				// Shipping details fall back to billing details when none are set.
				if (transactionVO.getOrderVO().getShippingDetailVO() == null) {
					orderVO.setShippingDetailVO(transactionVO.getOrderVO()
							.getBillingDetailVO());

				} else {
					orderVO.setShippingDetailVO(transactionVO.getOrderVO()
							.getShippingDetailVO());
				}
			}

			// Convert VO to jsonString value
			request_body = ObjectMapperUtil
					.convertObjectToJSONString(orderVO);

			// The URL is the host base URL plus the createorder.servicePath entry from
			// host.properties.
			request_url = baseUrl
					+ properties
					.getProperty("createorder.servicePath");

		}

		// For any service other than CREATE_ORDERS, the URL and body stay null.
		callVollyService(request_url, request_body, service);
	}

	public void singleAlertDialogBox(String message, String btnOkTxt,
									 final String type) {

		// A separate local dialog, distinct from the progress-dialog field.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		// This makes the dialog take up the full width
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		Button bt_close = (Button) dialog.findViewById(R.id.close);
		TextView tv = (TextView) dialog.findViewById(R.id.msg);

		tv.setText(message);
		bt_close.setText(btnOkTxt);
		// Not cancelable, so only the button closes it and its type-specific action always runs.
		dialog.setCanceledOnTouchOutside(false);

		dialog.setCancelable(false);
		dialog.show();

		bt_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// "networkenable" restarts the main activity, a type ending in NO_ITEMS returns to
				// the picker, and any other type just closes the dialog.
				if (type.equalsIgnoreCase("networkenable")) {

					Intent login = new Intent(getActivity(),
							MainscreenFragmentActivity.class);

					startActivity(login);

				} else if (type.endsWith(NO_ITEMS)) {

					ExpressPayFragment.isShown = false;
					moveTOFragment(new ExpressPayFragment(transactionVO),
							false);

				}
			}
		});

	}

}
