/*
 * Shows the merchant's customer list, fetched from the server, and lets the user filter it with a
 * search box. onCreateView locks the drawer and sets the shared header through static fields of
 * MainscreenFragmentActivity. It then binds the views, loads host settings and preferences, and
 * posts one request right away. The success handler parses the customers into
 * listOfCustomerDetailsVO and either builds the adapter and shows the list and search bar, or
 * shows the empty view. Errors open a one-button dialog whose button replaces this screen with
 * ManageMainScreenFragment.
 */
package com.raltevan.uno.manage;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.uno.adapter.manage.CustomersListAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.settings.ManageMainScreenFragment;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

public class CustomersListFragment extends Fragment implements
		ServiceConstants, PaymentTransactionConstants {

	public ListView lvCustomers;
	public ImageView  clear,searchicon;
	public EditText search;
	public RelativeLayout searchLinearLayout;
	public SharedPreferenceDataUtil prefs;
	public TransparentProgressDialog dialog;
	public Properties properties;
	public String baseUrl;
	/**
	 * Starts empty and is replaced whole by each parsed response. If parsing throws, it keeps its
	 * earlier value, so on a first failure the empty view is shown.
	 */
	public ArrayList<CustomerDetailsVO> listOfCustomerDetailsVO = new ArrayList<CustomerDetailsVO>();
	public LinearLayout linEmpty;
	/**
	 * Stays null until a non-empty list arrives. The search watcher catches the
	 * NullPointerException this causes, so typing before then has no effect.
	 */
	public CustomersListAdapter customersListAdapter;
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		final View view = inflater.inflate(R.layout.customers_list, container,false);
		setHeaderData();
		loadUiElements(view);
		return view;
	}
	
	
	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// isBackButtonPress is false, so the replacement uses the push_right animations even
			// though this is the header back button.
			startFrament(new ManageMainScreenFragment(), false);

		}

	};
	/** Set header name and visibility for header buttons */
	private void setHeaderData() {
		// The header widgets are static fields of the host activity, so this screen rewrites all
		// of them each time its view is created.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.customers);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
	}

	
	/**Load UI elements and added listener**/
	
	private void loadUiElements(final View view) {
		search = (EditText) view.findViewById(R.id.search);
		clear = (ImageView) view.findViewById(R.id.clear);
		searchicon = (ImageView) view.findViewById(R.id.search_icon);
		searchLinearLayout=(RelativeLayout)view.findViewById(R.id.searchLinearLayout);
		linEmpty=(LinearLayout)view.findViewById(R.id.linEmpty);
		lvCustomers = (ListView) view.findViewById(R.id.lvCustomers);
		lvCustomers.setClickable(false);
		// Emptying the text fires onTextChanged with "", which re-filters the adapter with an
		// empty query; the icons swap back to the search state.
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				clear.setVisibility(View.GONE);
				searchicon.setVisibility(View.VISIBLE);
				search.setText("");
			}
		});
			
		
		search.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(final CharSequence cs, final int start,
					final int before, final int count) {

				try {
					// Each change passes the whole current text to the adapter filter, not just
					// the typed characters.
					final String text = cs.toString();
					try {
						customersListAdapter.getFilter(text);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			public void beforeTextChanged(final CharSequence s, final int start,
					final int count, final int after) {

			}

			public void afterTextChanged(final Editable s) {

			}

		});
		// The order matters: setVolleyProperties creates dialog, prefs, properties and baseUrl,
		// and setUrlRequestBody uses them at once. The "" service type is only passed through to
		// the success handler.
		setVolleyProperties();
		setUrlRequestBody("");
		
	}
		
	
	
	
	

	/** set list adapter **/
	private void setListAdapter() {
		// A new adapter is built on every successful response over the current list, with
		// users_list_layout as the row layout.
		customersListAdapter = new CustomersListAdapter(getActivity(),
				R.layout.users_list_layout, listOfCustomerDetailsVO);

		lvCustomers.setAdapter(customersListAdapter);
	}
	/** showing single dialog box for error and successful message */

	public void singleAlertDialogBox(final String errorMessage,
			final String buttonName, final String fromPage) {
		// The dialog cannot be closed by the back key or an outside touch, so its button is the
		// only way out. fromPage "networkenable" opens system Settings, "error" goes to the manage
		// main screen, and any other value just closes it.
		final Dialog singleAlertDialog = new Dialog(getActivity());
		singleAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		singleAlertDialog.setContentView(R.layout.single_button_dailogbox);
		final Button singleAlertCloseButton = (Button) singleAlertDialog
				.findViewById(R.id.close);
		final TextView singleAlertMsg = (TextView) singleAlertDialog
				.findViewById(R.id.msg);
		singleAlertMsg.setText(errorMessage);
		singleAlertCloseButton.setText(buttonName);
		singleAlertDialog.setCanceledOnTouchOutside(false);
		singleAlertDialog.setCancelable(false);
		singleAlertDialog.show();

		singleAlertCloseButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						singleAlertDialog.dismiss();
						if (fromPage.equalsIgnoreCase("networkenable")) {
							final Intent intent = new Intent(
									Settings.ACTION_SETTINGS);
							startActivity(intent);
						} else if (fromPage.equalsIgnoreCase("error")) {
							startFrament(new ManageMainScreenFragment(), false);
						}
					}
				});

	}
	/** creating volley objects */

	public void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		/** It is used to load user preferences. */
		prefs = new SharedPreferenceDataUtil(getActivity());
		// If reading host.properties throws an IOException, the exception is only printed and both
		// properties and baseUrl stay unset.
		try {
			properties = new PropertyManager(getActivity())
					.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/** Set Url request body data */
	private void setUrlRequestBody(final String sericetype) {
		// The progress dialog is shown before the request is built. Both Volley callbacks dismiss
		// it.
		dialog.show();
		String body = null;
		String url = null;

		final BaseVO vo = new BaseVO();
		// The user id is looked up from the current login id (an email or mobile number) and is
		// then used as a key prefix. For example, id "42" reads the token under "42token" and the
		// merchant id under "42merchantId".
		vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
				.getCurrentUserLoginId()));
		vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs
				.getCurrentUserLoginId()) + "token"));
		vo.setAppId(prefs.getAppID());
		vo.setDeviceId(prefs.getDeviceID());
		vo.setSessionID(prefs.getSessionID());
		vo.setMerchantId(prefs.getMerchantId(prefs
				.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
				+ "merchantId"));
		body = ObjectMapperUtil.convertObjectToJSONString(vo);
		// The body is the BaseVO as JSON. The URL is baseUrl followed by the
		// customer.list.servicePath property.
		url = baseUrl + properties.getProperty("customer.list.servicePath");
		callVollyService(url, body, sericetype);

	}
	/** Volley service call */
	private void callVollyService(final String url, final String body,
			final String sericetype) {

		final Request customRequest = new GenericServiceRequest<String>(
				url, body, new Response.Listener<String>() {
					@Override
					public void onResponse(final String response) {
						// An answer that arrives after the screen is gone is dropped: getString and
						// the views need an attached fragment.
						if (isAdded()) {
							try {
								getSuccessData(response, sericetype);
							} catch (ServiceCallException e) {
								e.printStackTrace();
							}
						}
						// The dismissal sits outside the isAdded check, so the dialog closes even
						// when the response is dropped.
						dialog.dismiss();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(final VolleyError error) {
						dialog.dismiss();
						if (isAdded()) {
							// On error the list is hidden in favour of the empty view. The dialog
							// shows Volley's message when it is non-empty, otherwise the
							// no_response_from_server string.
							setNoDataVisibility();
							if (null != error.getMessage()
									&& !error.getMessage().isEmpty()) {
								singleAlertDialogBox(error.getMessage(),
										"ok", "error");
							} else {
								singleAlertDialogBox(
										getString(R.string.no_response_from_server),
										"ok", "error");
							}
						}
					}
				});
		// A new queue is made for every call and the request is untagged. Nothing here cancels it,
		// so callbacks can arrive after the view is gone, and both of them check isAdded.
		final RequestQueue mRequestQueue = VolleyRequest
				.newRequestQueue(getActivity());
		mRequestQueue.add(customRequest);
	}
	
	/** Parses the customer list from the response and shows it, or the empty view if there is none */

	public void getSuccessData(final String response, final String serviceType)
			throws ServiceCallException {
		// A null or empty response shows the error dialog but still falls through to the
		// visibility check below, which uses whatever list is held. A parse exception is printed
		// and leaves the list unchanged.
		if (response != null && !response.isEmpty()) {
			try {
				listOfCustomerDetailsVO = ObjectMapperUtil
						.convertJSONToCustomerDetailsList(response.getBytes());
			} catch(Exception e){
				e.printStackTrace();
			}
		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server),
					"ok", "error");

		}
		// A null or empty list shows the empty view. Otherwise the list and search bar become
		// visible and a fresh adapter is set.
		if (null != listOfCustomerDetailsVO && listOfCustomerDetailsVO.size()>0) {
			setListVisibility();
			setListAdapter();
		} else {
			setNoDataVisibility();
		}
	}
	/** set list visibility */
	private void setListVisibility() {
		lvCustomers.setVisibility(View.VISIBLE);
		searchLinearLayout.setVisibility(View.VISIBLE);
		linEmpty.setVisibility(View.GONE);
	}
	/** set no data visibility */
	private void setNoDataVisibility() {
		searchLinearLayout.setVisibility(View.GONE);
		lvCustomers.setVisibility(View.GONE);
		linEmpty.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onResume() {
		// Re-locks the drawer on every resume, not only when the view is created.
		MainscreenFragmentActivity.mDrawerLayout
		.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
		
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Restores the header state on teardown: the drawer icon is hidden and the back button is
		// shown.
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);

	
	}
	

	/**
	 * isBackButtonPress picks the push_left or push_right animation pair. The new fragment
	 * replaces the content of frame_container without being added to the back stack, so the system
	 * back key does not return to this screen.
	 */
	private void startFrament(Fragment newfragment,boolean isBackButtonPress) 
	{
	  FragmentManager fragmentManager = getFragmentManager();
	  FragmentTransaction transaction = fragmentManager.beginTransaction();
	  if (isBackButtonPress) {
			transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		}
	  transaction.replace(R.id.frame_container, newfragment);
	  transaction.commit();
	}
}
