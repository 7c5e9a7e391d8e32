/*
 * Loads the signed-in user's pending orders from a server over Volley and shows them in a
 * sticky-header list with a text filter, opening a details fragment for the chosen order. In
 * onCreateView, saved state is restored first, then loadUiElements wires the views and calls
 * setVolleyProperties. It then chooses between an offline alert, the cached list, or a fetch
 * through setUrlRequestBody, callVollyService, getSuccessData and dispalyListData. The fields
 * pendingOrders, the static isNeedToCallService and the progress dialog are shared along that
 * path. The header widgets are static fields on MainscreenFragmentActivity, so this fragment
 * reconfigures the activity's header each time its view is created.
 */
package com.raltevan.uno.catalouge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.OrderVO;
import com.raltevan.uno.SavedOrdersAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.LandingScreenFragment;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response;

/**
 * Shows the list of saved (pending) orders and opens the saved order details.
 */
@SuppressLint("CutPasteId")
public class SavedOrderListFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants,
		TextWatcher, StickyListHeadersListView.OnHeaderClickListener,
		StickyListHeadersListView.OnStickyHeaderChangedListener,
		StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {
	public Properties properties;
	public EditText orderSearch;
	public ImageView clear;

	public TransparentProgressDialog dialog;

	public SharedPreferenceDataUtil prefs;

	/**
	 * GET_PENDING_ORDERS is both the service-type tag carried through the Volley callbacks and the
	 * value getSuccessData matches case-insensitively. baseUrl stays unset until
	 * setVolleyProperties succeeds.
	 */
	public String baseUrl, GET_PENDING_ORDERS = "getpendingorders";

	public StickyListHeadersListView lvSavedOrder;

	public SavedOrdersAdapter savedOrdersAdapter;

	/**
	 * Replaced as a whole by each parsed response and saved across recreation by
	 * onSaveInstanceState; it becomes null if the conversion returns null.
	 */
	public ArrayList<OrderVO> pendingOrders = new ArrayList<OrderVO>();

	public RelativeLayout searchRelativelayout;

	public LinearLayout list_empty_ll;

	/**
	 * Static, so its value is shared by every instance of this fragment. The shown code only
	 * saves, restores and reads it; when it is false and pendingOrders is non-empty, no service
	 * call is made.
	 */
	public static boolean isNeedToCallService;

	/**
	 * When non-null, sent as the mobile number of the billing details in the request body.
	 */
	public String favPhonenumber;

	public boolean fadeHeader = true;

	public SavedOrderListFragment() {
		super();
	}

	/**
	 * Android re-creates fragments through the no-argument constructor, so after recreation this
	 * value comes back only through the saved-state bundle read in onCreateView.
	 */
	public SavedOrderListFragment(String favPhonenumber) {
		this.favPhonenumber = favPhonenumber;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.saved_order_list, container, false);
		// Must be restored before loadUiElements, because that method decides from pendingOrders
		// and isNeedToCallService whether to call the service.
		if (savedInstanceState != null) {
			pendingOrders = (ArrayList<OrderVO>) savedInstanceState.getSerializable("pendingOrders");
			isNeedToCallService = savedInstanceState.getBoolean("isNeedToCallService");
			favPhonenumber = savedInstanceState.getString("favPhonenumber");
		}
		loadUiElements(view);
		/* Lock the navigation drawer closed on this screen */
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		// The shared header back button is pointed at this fragment's handler, which replaces the
		// screen with the landing fragment instead of popping the back stack.
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.save_orders);
		return view;

	}

	/**
	 * This method is used to set up the list screen user interface elements
	 * 
	 * @param view
	 */
	private void loadUiElements(View view) {
		lvSavedOrder = (StickyListHeadersListView) view.findViewById(R.id.lvSavedOrder);
		lvSavedOrder.setOnHeaderClickListener(this);
		lvSavedOrder.setOnStickyHeaderChangedListener(this);
		lvSavedOrder.setOnStickyHeaderOffsetChangedListener(this);
		lvSavedOrder.setDrawingListUnderStickyHeader(true);
		lvSavedOrder.setAreHeadersSticky(true);
		lvSavedOrder.setStickyHeaderTopOffset(0);
		// Replaces any layout params from the XML; the margins are given in pixels, not
		// density-independent units.
		LinearLayout.LayoutParams list = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		list.setMargins(10, 10, 10, 10);
		lvSavedOrder.setLayoutParams(list);
		orderSearch = (EditText) view.findViewById(R.id.orderSearch);
		clear = (ImageView) view.findViewById(R.id.clear);
		list_empty_ll = (LinearLayout) view.findViewById(R.id.list_empty_ll);
		searchRelativelayout = (RelativeLayout) view.findViewById(R.id.searchRelativelayout);

		orderSearch.addTextChangedListener(this);
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderSearch.setText("");

			}
		});
		// Must run before the branch below, since setUrlRequestBody shows the progress dialog and
		// reads properties and baseUrl that this call sets.
		setVolleyProperties();
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		} else if (pendingOrders.size() > 0 && !isNeedToCallService) {
			/*
			 * Show the cached orders without a service call
			 */
			dispalyListData(pendingOrders);
		} else {
			setUrlRequestBody(GET_PENDING_ORDERS);
		}
	}

	/**
	 * This method is used to call the get pending orders service.
	 * 
	 * @param url
	 * @param requestBody
	 * @param serviceType
	 */
	private void callVollyService(String url, String requestBody, final String serviceType) {
		// On success the response is handled before the progress dialog is dismissed. On error the
		// dialog is dismissed first, and a generic message replaces a null VolleyError message.
		// Both alerts use the "error" type, so closing them returns to the landing screen.
		GenericServiceRequest jsonObjRequest = new GenericServiceRequest<String>(url, requestBody,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				getSuccessData(response, serviceType);
				dialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				if (error.getMessage() == null) {
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");

				} else {
					singleAlertDialogBox(error.getMessage(), "ok", "error");
				}
			}
		});
		// A request queue is obtained from VolleyRequest.newRequestQueue on every call rather than
		// kept in a field.
		VolleyRequest.newRequestQueue(getActivity()).add(jsonObjRequest);

	}

	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			backFunction();

		}
	};

	private void backFunction() {
		// isAdd false selects the push-right animations; the transaction is still added to the
		// back stack.
		moveTOFragment(new LandingScreenFragment(), false);

	}

	/**
	 * This method is used to send the saved orders list to Saved Orders Adapter
	 * and also set the data to the adapter. A single order opens its details
	 * directly.
	 * 
	 * @param listOfPendingOrders
	 */
	private void dispalyListData(final ArrayList<OrderVO> listOfPendingOrders) {
		// With exactly one order the list is skipped and its details open directly with the flag
		// true. An empty list takes the else branch, where a zero adapter count hides the search
		// bar and the list and shows the empty layout.
		if (listOfPendingOrders.size() == 1) {
			OrderVO vo = listOfPendingOrders.get(0);
			moveTOFragment(new SavedOrderDetailsFragment(vo, listOfPendingOrders, true), true);
		} else {
			savedOrdersAdapter = new SavedOrdersAdapter(getActivity(), listOfPendingOrders);
			if (savedOrdersAdapter.getCount() != 0) {
				// The item listener is attached only when the adapter has rows, so an empty result
				// leaves no click handling in place.
				lvSavedOrder.setAdapter(savedOrdersAdapter);
				lvSavedOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						OrderVO selecteditem = (OrderVO) parent.getItemAtPosition(position);
						// The full list is passed along with the selected order, and the flag
						// false marks a selection made from the list.
						moveTOFragment(new SavedOrderDetailsFragment(selecteditem, listOfPendingOrders, false), true);
					}
				});
			} else {
				searchRelativelayout.setVisibility(View.GONE);
				lvSavedOrder.setVisibility(View.GONE);
				list_empty_ll.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * This method is used to display the data returned by the service call
	 * 
	 * @param result
	 * @param serviceType
	 */
	public void getSuccessData(String result, String serviceType) {

		// Only the pending-orders type is handled; any other service type returns without changing
		// the screen.
		if (serviceType.equalsIgnoreCase(GET_PENDING_ORDERS)) {
			if (result != null && !result.isEmpty()) {
				try {
					// If conversion throws, an error alert is shown and the older list is not
					// displayed again.
					pendingOrders = ObjectMapperUtil.convertJSONTocatelogOrder(result.getBytes());
				} catch (ServiceCallException e) {
					e.printStackTrace();
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
					return;
				}
				// A null conversion result shows no alert and leaves the current screen as it was.
				if (pendingOrders != null) {
					dispalyListData(pendingOrders);
				}
			} else {
				singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
			}
		}
	}

	/**
	 * Every call replaces frame_container under the same tag and back-stack name. isAdd only picks
	 * the slide direction: true uses push-left (forward), and false uses push-right.
	 */
	private void moveTOFragment(Fragment fragmentObj, boolean isAdd) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragementTransaction = fragmentManager.beginTransaction();
		if (!isAdd) {
			fragementTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		} else if (isAdd) {
			fragementTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		}
		fragementTransaction.replace(R.id.frame_container, fragmentObj, "merchantdetails");
		fragementTransaction.addToBackStack("merchantdetails");
		fragementTransaction.commit();
	}

	/**
	 * This method is used to set the url and request body for the get pending
	 * orders service call.
	 * 
	 * @param orderType
	 */
	private void setUrlRequestBody(String orderType) {
		String REQUESTURL = null, requestBody = null;
		// The progress dialog is shown before the body is built and is dismissed only inside the
		// Volley callbacks.
		dialog.show();
		if (orderType.equalsIgnoreCase(GET_PENDING_ORDERS)) {
			prefs = new SharedPreferenceDataUtil(getActivity());
			CustomerDetailsVO mDetailVO = new CustomerDetailsVO();
			OrderVO catalogOrder = new OrderVO();
			// The user id is looked up from the current login id. The token and merchant id keys
			// are that id with a suffix appended; for example, an id of 42 reads the keys
			// "42token" and "42merchantId".
			catalogOrder.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			catalogOrder.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			catalogOrder.setAppId(prefs.getAppID());
			catalogOrder.setDeviceId(prefs.getDeviceID());
			catalogOrder.setSessionID(prefs.getSessionID());
			catalogOrder.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			catalogOrder.setOrderStatus("Pending");
			if (favPhonenumber != null) {
				mDetailVO.setMobile(favPhonenumber);
				catalogOrder.setBillingDetailVO(mDetailVO);
			}
			requestBody = ObjectMapperUtil.convertObjectToJSONString(catalogOrder);
			// The endpoint is baseUrl joined to the "Savedorders" entry loaded from
			// host.properties.
			REQUESTURL = baseUrl + properties.getProperty("Savedorders");
		}

		callVollyService(REQUESTURL, requestBody, orderType);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			// savedOrdersAdapter stays null until a list of two or more orders has been shown.
			// Typing before then raises a NullPointerException, which is caught and printed, so
			// the filter has no effect.
			savedOrdersAdapter.getFilter(s.toString());
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (ParseException parce) {
			parce.printStackTrace();
		}

	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
		// Restores full opacity whenever a new header becomes sticky, undoing any fade left by the
		// offset callback.
		header.setAlpha(1);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
		if (fadeHeader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Alpha is 1 minus offset divided by measured height. For example, a header 100 high
			// at an offset of 25 gets 1 − 0.25 = 0.75, and an offset equal to the height makes it
			// fully transparent.
			header.setAlpha(1 - (offset / (float) header.getMeasuredHeight()));
		}
	}

	@Override
	public void onResume() {
		// Re-applied on every resume, such as after returning from the Settings screen, so the
		// drawer stays locked on this screen.
		super.onResume();
		/* Lock the navigation drawer closed on this screen */
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match those read in onCreateView.
		outState.putSerializable("pendingOrders", pendingOrders);
		outState.putBoolean("isNeedToCallService", isNeedToCallService);
		outState.putString("favPhonenumber", favPhonenumber);
		super.onSaveInstanceState(outState);
	}

	/**
	 * This method is used to set prerequisites for service call
	 */
	public void setVolleyProperties() {
		// The progress dialog is created before the properties are loaded. On an IOException only
		// the stack trace is printed, and properties and baseUrl keep their previous values.
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);

		try {
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method is used to show an alert dialog box when a service call
	 * fails, and also to open the device settings when the network is offline.
	 * 
	 * @param showMsg
	 * @param btnText
	 * @param serviceType
	 */
	public void singleAlertDialogBox(String showMsg, String btnText, final String serviceType) {
		// This local dialog shadows the progress-dialog field. Because it cannot be cancelled,
		// only its button closes it: "networkenable" then opens the system Settings, "error" goes
		// back to the landing screen, and any other type just dismisses.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button close = (Button) dialog.findViewById(R.id.close);
		TextView msg = (TextView) dialog.findViewById(R.id.msg);
		msg.setText(showMsg);
		close.setText(btnText);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (serviceType.equalsIgnoreCase("networkenable")) {
					Intent goToSettings = new Intent(Settings.ACTION_SETTINGS);
					startActivity(goToSettings);
				} else if (serviceType.equalsIgnoreCase("error")) {
					backFunction();
				}
			}
		});
	}

}
