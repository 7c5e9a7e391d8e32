/*
 * Shows a searchable list of card-reader terminals for the current user. On creation it locks the
 * drawer, points the shared header's back button at this screen, wires the search box, then either
 * warns that the device is offline or posts a terminal-info request. The request is built from
 * stored preferences, sent through Volley, and its JSON reply is parsed into the full list that
 * the search filter later narrows. Alerts raised on errors close this screen when their button is
 * pressed.
 */
package com.raltevan.uno.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.TerminalListAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.TerminalVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

import com.android.volley.Response;

public class TerminalListFragment extends Fragment implements ServiceConstants,
		PaymentTransactionConstants {
	/**
	 * Hides the keyboard before popping the back stack, because hideSoftKeypad reads the
	 * activity's focused view; does nothing once the fragment has no manager.
	 */
	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (getFragmentManager() != null) {
				hideSoftKeypad();
				getFragmentManager().popBackStack();
			}
		}
	};

	public Properties properties;
	public String baseUrl;

	public SharedPreferenceDataUtil prefs;
	public TransparentProgressDialog dialog;
	public ListView terminalinfolv;
	public EditText search;
	public RelativeLayout search_layout;
	public LinearLayout title_layout, list_empty_ll;
	public TextView no_data_text;
	public TerminalListAdapter terminalinfolistAdapter;
	/**
	 * Service-type key that setUrlRequestBody and getSuccessData compare (ignoring case) to choose
	 * the request and the parser.
	 */
	public String TERMINAL_INFO="TERMINAL_INFO";
	/**
	 * Full list from the last successful reply; the search filter always reads from this and never
	 * changes it.
	 */
	public ArrayList<TerminalVO> terminalinfolist = new ArrayList<TerminalVO>();
	/**
	 * Rebuilt on every keystroke and shown in place of the full list while searching.
	 */
	public ArrayList<TerminalVO> searchterminalinfolist = new ArrayList<TerminalVO>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.terminal_list, container, false);
		// The header and drawer belong to the host activity and are shared by screens, so this
		// screen reconfigures them each time its view is created.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton
				.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle
				.setText(R.string.cardreader);

		terminalinfolv = (ListView) v.findViewById(R.id.list_main);
		list_empty_ll = (LinearLayout) v.findViewById(R.id.list_empty_ll);
		search = (EditText) v.findViewById(R.id.search);
		search_layout = (RelativeLayout) v
				.findViewById(R.id.searchLinearLayout);
		title_layout = (LinearLayout) v.findViewById(R.id.title_layout);
		no_data_text = (TextView) v.findViewById(R.id.no_data_text);
		no_data_text.setText(getString(R.string.no_devices_connected));
		
		search.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
				try 
				{
					String filterText = s.toString();
					// Clearing first keeps results from earlier keystrokes from piling up.
					searchterminalinfolist.clear();

					/*******Updating Search Criteria *************/
					if (filterText.length() == 0)
					{
						searchterminalinfolist.addAll(terminalinfolist);
					} 
					else
					{
						// Each test is a case-insensitive prefix match in the default locale, so
						// typing "ab" matches an id "ABC123"; the date test compares the formatted
						// date without lowercasing.
						for (TerminalVO terminal : terminalinfolist) {
							if (terminal.getTerminalId() != null
									&& terminal
											.getTerminalId()
											.toLowerCase(Locale.getDefault())
											.startsWith(
													filterText
															.toLowerCase(Locale
																	.getDefault()))) {
								searchterminalinfolist.add(terminal);
							}
							if (terminal.getTerminalstatus() != null
									&& terminal
									.getTerminalstatus()
									.toLowerCase(Locale.getDefault())
									.startsWith(
											filterText
													.toLowerCase(Locale
															.getDefault()))) {
								searchterminalinfolist.add(terminal);
							}
							if (terminal.getTerminalstatus() != null
									&& UtilManager.convertDateToString(terminal.getAssignedDate()).startsWith(filterText)) {
								searchterminalinfolist.add(terminal);
							}
					}
					}

					/******** Update listView with filter contents ***********/
					terminalinfolistAdapter = new TerminalListAdapter(
							getActivity(), R.layout.profile_detrails,
							searchterminalinfolist);
					terminalinfolv.setAdapter(terminalinfolistAdapter);
				} catch (NullPointerException ne) {
					ne.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable charSequence) {
				}
			
		});

		// Must run before setUrlRequestBody, which shows the progress dialog and reads baseUrl and
		// properties set here.
		setVolleyProperties();

		// When offline no request is sent; the alert's "networkenable" action opens the system
		// settings screen.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		} else {
			setUrlRequestBody(TERMINAL_INFO);

		}

		return v;
	}

	/**
	 * An empty list hides the list, search bar and column titles and shows the empty-state layout
	 * instead, so the user cannot search an empty list.
	 */
	private void setTerminalListData(ArrayList<TerminalVO> terminalinfolist2) {

		terminalinfolistAdapter = new TerminalListAdapter(getActivity(),
				R.layout.profile_detrails, terminalinfolist2);
		if (terminalinfolistAdapter.getCount() != 0) {
			terminalinfolv.setAdapter(terminalinfolistAdapter);
		} else {
			terminalinfolv.setVisibility(View.GONE);
			search_layout.setVisibility(View.GONE);
			title_layout.setVisibility(View.GONE);
			list_empty_ll.setVisibility(View.VISIBLE);

		}
		
	}

	@Override
	public void onResume() {
		// Relocks the drawer on return, since another screen may have unlocked it.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	

	/**
	 * Shows the progress dialog before sending; only the Volley callbacks dismiss it.
	 */
	private void setUrlRequestBody(String ServiceType) {
		String rootUrl = null;
		String requestBody = null;
		dialog.show();
		if (ServiceType.equalsIgnoreCase(TERMINAL_INFO)) {
			// Preference keys are derived from the user id, so user id "42" reads its token under
			// "42token" and its merchant id under "42merchantId".
			prefs = new SharedPreferenceDataUtil(getActivity());
			BaseVO basvo = new BaseVO();
			basvo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			basvo.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			basvo.setAppId(prefs.getAppID());
			basvo.setDeviceId(prefs.getDeviceID());
			basvo.setSessionID(prefs.getSessionID());
			basvo.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			// The request body is the JSON form of the BaseVO, and the URL is baseUrl followed by
			// the configured service path.
			requestBody = ObjectMapperUtil
					.convertObjectToJSONString(basvo);
			rootUrl = baseUrl
					+ properties.getProperty("terminalinformation.servicePath");
		}

		callVollyService(rootUrl, requestBody, ServiceType);
	}

	/**
	 * On success the response is handled before the progress dialog is dismissed. On error the
	 * dialog is dismissed first, and the alert's button closes this screen. A reply that arrives
	 * after this screen is gone only dismisses the dialog.
	 */
	private void callVollyService(String url, String requestBody,String ServiceType) {
		GenericServiceRequest volleyRequest = new GenericServiceRequest<>(
				url, requestBody, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (isAdded()) {
							getSuccessData(response,ServiceType);
						}
						dialog.dismiss();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						if (isAdded()) {
							if (error.getMessage() == null) {
								singleAlertDialogBox(
										getString(R.string.no_response_from_server),
										"ok", "error");
							} else {
								singleAlertDialogBox(error.getMessage(), "ok",
										"error");
							}
						}

					}
				});
		// A new request queue is obtained from the activity for each call.
		VolleyRequest.newRequestQueue(getActivity()).add(volleyRequest);

	}

	public void getSuccessData(String result,String ServiceType) {
		// A null or empty reply raises an "error" alert whose button pops this screen.
		if (result != null && !result.isEmpty()) {

			if (ServiceType.equalsIgnoreCase(TERMINAL_INFO)) {
				try {
					// Replacing the field means later searches filter the freshly parsed
					// terminals; a null parse result leaves the screen unchanged.
					terminalinfolist = ObjectMapperUtil
							.convertJSONToTerminalInfo(result.getBytes());

					if (terminalinfolist != null) {
						setTerminalListData(terminalinfolist);

					}
				} catch (ServiceCallException e) {
					// A parse failure is only logged, leaving the list as it was.
					e.printStackTrace();
				}
			}

		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server),
					"ok", "error");
		}
	}

	/**
	 * Creates the progress dialog, preferences helper and host properties; if the properties file
	 * cannot be read, properties and baseUrl stay null.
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

	/**
	 * Builds a non-cancelable one-button alert, so the button is the only way out; this local
	 * dialog is separate from the progress dialog field.
	 */
	public void singleAlertDialogBox(String message, String buttontext,
			final String action) {

		Button close;
		TextView msg;
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		close = (Button) dialog.findViewById(R.id.close);
		msg = (TextView) dialog.findViewById(R.id.msg);
		msg.setText(message);
		close.setText(buttontext);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				// Action strings choose what the button does: "networkenable" opens settings,
				// "error" pops this screen, and any other value only closes the alert.
				if (action.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				} else if (action.equalsIgnoreCase("error")) {
					getFragmentManager().popBackStack();
				}

			}
		});
		
	}

	/**
	 * Replaces the main container's fragment with a slide animation, tagging it "merchantdetails".
	 */
	private void startFrament(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.push_right_in,
				R.anim.push_right_out);
		fragmentTransaction.replace(R.id.frame_container, fragment,
				"merchantdetails");
		fragmentTransaction.commit();
	}

	/**
	 * Any failure, such as there being no focused view or no activity, is swallowed, so hiding the
	 * keyboard never stops navigation.
	 */
	private void hideSoftKeypad() {
		try {
			InputMethodManager inputManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getActivity()
					.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}
	}
}
