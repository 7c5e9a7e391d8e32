/*
 * Shows the subscriber's current plan (name, description, activation date, one-time and recurring
 * cost, last and next invoice dates) and, on request, its service categories and add-on bundles.
 * onCreateView binds the views and runs setVolleyProperties, which creates the progress dialog,
 * preferences, properties and base URL that every request needs. It then renders the bundle passed
 * through newInstance, or fetches active package details when none was passed. Tapping the
 * show/hide row fetches active subscriptions. getSuccessData parses each response and hands it to
 * setActiveDataToView or displayList. Taps on a list row open ActivePackagesMainFragment through
 * moveTOFragment, which swaps the fragment shown in the main frame container.
 */
package com.raltevan.uno.subscriptions;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.CurrentPackagesListAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.AppPinEntryActivity;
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
import com.raltevan.uno.vo.BillingBundleVO;
import com.raltevan.uno.vo.ServicesVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

/**
 * 
 * Current plan fragment get the all currently active packages related information and display the information
 */
public class CurrentPlanFragment extends Fragment implements OnClickListener, ServiceConstants, PaymentTransactionConstants {
	/**
	 * Direction flags for moveTOFragment: BACK uses the right-push animations and is not added to
	 * the back stack.
	 */
	public static final boolean BACK = false;
	/**
	 * FRONT uses the left-push animations and adds the transaction to the back stack, so pressing
	 * back returns to this screen.
	 */
	public static final boolean FRONT = true;
	public TextView  txtPlanName, txtPlanNameDesc, txtPlanActivatedDate, txtOneTimeCost, txtAmcLevel, amc,
			txtLastSubscribedDate, txtNextBillDate,txtShowHideServiceList;
	public BillingBundleVO billingBundleVO;
	public SharedPreferenceDataUtil prefs;
	public TransparentProgressDialog dialog;
	public Properties properties;
	public String baseUrl;
	/**
	 * Category map of the bundle whose type is "Package", set in displayList. listviewListener
	 * looks categories up in it by name.
	 */
	public Map<String, List<ServicesVO>> serviceList;
	public Button upgrade, addon;
	public LinearLayout llServiceList, llAddonlist, llsList, txtAddonLevel, txtServiceLevel;
	public ListView servicesList, addonList;
	public RelativeLayout rl_showandhideitem;
	/**
	 * Names of the categories actually shown in servicesList, so a row position indexes straight
	 * into this list.
	 */
	public ArrayList<String> serviceListData;
	/**
	 * Filled by getSuccessData from the active subscriptions response. addonListviewListener
	 * indexes it with the tapped row position.
	 */
	public ArrayList<BillingBundleVO> billingBundleVOList;
	/**
	 * Action keys passed through setUrlRequestBody and callVollyService and compared
	 * case-insensitively in getSuccessData to pick the parser.
	 */
	public String ACTIVEPACKAGES = "activePackages";
	public String ACTIVEPACKAGEDETAILS = "activepackagedetails";
	
	/**
	 * Display information to servicelist
	 */
	private void displayList() {
		// Each bundle of type "Package" rebuilds the service category list. If several exist, the
		// last one wins. Every other bundle rebuilds the add-on adapter from the same full list,
		// so the result is the same however many add-ons there are.
		for (BillingBundleVO vo : billingBundleVOList) {
			if (vo.getBundleType().equalsIgnoreCase("Package")) {
				serviceList = vo.getServiceCategoryMap();
				serviceListData = new ArrayList<String>();
				for (Map.Entry<String, List<ServicesVO>> entry : serviceList.entrySet()) {
					// Skips categories with a null name or no services. For example, {TV:[a],
					// Net:[]} shows only "TV".
					if (entry.getKey() != null&&entry.getValue().size()!=0) {
						serviceListData.add(entry.getKey());
					}

				}
				ArrayAdapter<String> serviceAdapter = new ArrayAdapter<String>(getActivity(), R.layout.service_list_row,
						serviceListData);
				servicesList.setAdapter(serviceAdapter);
				UtilManager.setListViewHeightBasedOnChildren(servicesList, serviceAdapter);
				servicesList.setOnItemClickListener(listviewListener);
				llsList.setVisibility(View.VISIBLE);
				txtServiceLevel.setVisibility(View.VISIBLE);
			}

			else {
				// The adapter gets the whole bundle list, including the Package bundle, so row
				// positions match indices in billingBundleVOList as addonListviewListener expects.
				CurrentPackagesListAdapter adapter = new CurrentPackagesListAdapter(getActivity(),
						R.layout.current_plan_adapter_row, billingBundleVOList);
				addonList.setAdapter(adapter);
				UtilManager.setListViewHeightBasedOnChildren(addonList, adapter);
				addonList.setOnItemClickListener(addonListviewListener);
				llsList.setVisibility(View.VISIBLE);
				llAddonlist.setVisibility(View.VISIBLE);
				txtAddonLevel.setVisibility(View.VISIBLE);
				txtServiceLevel.setVisibility(View.VISIBLE);

			}

		}

	}
	
	/**
	 * ListView ItemClick Listener initialization
	 */
	public OnItemClickListener addonListviewListener=new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Flattens every category of the tapped bundle into one list, in the map's iteration
			// order. For example, {TV:[a,b], Net:[c]} gives [a,b,c]. A null or empty map still
			// opens the detail screen, with an empty list.
			String packageName=billingBundleVOList.get(position).getBundleName();
			List<ServicesVO> serviceVoList = new ArrayList<ServicesVO>();
			Map<String, List<ServicesVO>> serviceCategoryMap = billingBundleVOList.get(position).getServiceCategoryMap();
			if (serviceCategoryMap != null) {
				Set<Entry<String, List<ServicesVO>>> entrySet = serviceCategoryMap.entrySet();
				if (entrySet.size() > 0) {
					Iterator<Entry<String, List<ServicesVO>>> itr = entrySet.iterator();
					while (itr.hasNext()) {
						Entry<String, List<ServicesVO>> voList = itr.next();
						List<ServicesVO> categoryVos = voList.getValue();
						for (ServicesVO servicesVO : categoryVos) {
							serviceVoList.add(servicesVO);
						}
					}
					moveTOFragment(new ActivePackagesMainFragment(serviceVoList,packageName), FRONT);
				} else {
					moveTOFragment(new ActivePackagesMainFragment(serviceVoList,packageName), FRONT);
				}

			} else {
				moveTOFragment(new ActivePackagesMainFragment(serviceVoList,packageName), FRONT);
			}

		}
	};

	
	/**
	 * ListView ItemClick Listener initialization
	 */
	public OnItemClickListener listviewListener=new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// The position comes from servicesList, whose adapter was built from serviceListData,
			// so it gives the category name.
			String serviceName = serviceListData.get(position);
			// The shown list skips empty categories, so look the services up by category name
			List<ServicesVO> categoryVos = serviceList.get(serviceName);
			List<ServicesVO> serviceVoList = new ArrayList<ServicesVO>();
			// A missing or empty category passes a fresh empty list rather than null to the detail
			// fragment.
			if (categoryVos != null && categoryVos.size() > 0) {
				serviceVoList = categoryVos;
			}
			moveTOFragment(new ActivePackagesMainFragment(serviceVoList,serviceName), FRONT);
		}
	};
	
	/**
	 * Fragments in to Back Stack
	 * @param fragment fragment to move
	 * @param addStack need to add the fragment in the backStack
	 */
	private void moveTOFragment(Fragment fragment, boolean addStack) {
		// Animations must be set before replace for them to apply to this transaction.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (addStack == BACK){
			transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		}else if (addStack == FRONT) {
			transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
			// Tagged with the current plan name so the entry can be popped back to this screen.
			transaction.addToBackStack(getString(R.string.current_plan));
		}

		transaction.replace(R.id.frame_container, fragment);
		transaction.commit();
	}

	/**
	 * Get the instance of CurrentPlanFragment
	 * 
	 * @param billingBundleVO active packge and its service details
	 * @return CurrentPlanFragment
	 */
	public static CurrentPlanFragment newInstance(BillingBundleVO billingBundleVO) {
		// The bundle is stored under the key "billingBundleVO", which onCreateView reads back;
		// both keys must match.
		CurrentPlanFragment currentPlanFragment = new CurrentPlanFragment();
		Bundle args = new Bundle();
		args.putSerializable("billingBundleVO", billingBundleVO);
		currentPlanFragment.setArguments(args);
		return currentPlanFragment;

	}
	
	/**
	 * Rendering Packge information to their respective views
	 */
	private void setActiveDataToView() {

		// Needs the views bound in onCreateView and a non-null billingBundleVO. Missing dates show
		// "NA" instead of calling the date formatter.
		txtPlanName.setText(UtilManager.chckStringNull(billingBundleVO.getBundleName()));
		txtPlanNameDesc.setText(UtilManager.chckStringNull(billingBundleVO.getBundleDesc()));
		if (billingBundleVO.getSubscrStartDate() != null) {
			txtPlanActivatedDate.setText(getString(R.string.plan_activated_date) + " : "
					+ UtilManager.convertDateToDayMonthAndYearFormat(billingBundleVO.getSubscrStartDate()));
		} else {
			txtPlanActivatedDate.setText(getString(R.string.plan_activated_date) + " : NA ");
		}
		txtOneTimeCost.setText(UtilManager.getRupeeAmount(billingBundleVO.getOneTimeCost()));
		txtAmcLevel.setText(UtilManager.chckStringNull(billingBundleVO.getEventType()));
		amc.setText(UtilManager.getRupeeAmount(billingBundleVO.getRecurringCost()));
		if (billingBundleVO.getLastInvoiceDt() != null) {
			txtLastSubscribedDate.setText(UtilManager.convertDateToDayMonthAndYearFormat(billingBundleVO.getLastInvoiceDt()));
		} else {
			txtLastSubscribedDate.setText("NA");
		}
		if (billingBundleVO.getNextInvoiceDt() != null) {
			txtNextBillDate.setText(UtilManager.convertDateToDayMonthAndYearFormat(billingBundleVO.getNextInvoiceDt()));
		} else {
			txtNextBillDate.setText("NA");
		}
	}
	
	/**
	 * Show the back arrow in the header and set TextView message to header 
	 */
	private void setHeader() {
		// Works on static views of the hosting activity: locks the drawer closed and swaps the
		// drawer icon for a back button that pops this fragment.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.current_plan);

	}

	/**
	 * BackButton Click listener initialization
	 */
	public OnClickListener backButtonFn = new OnClickListener() {

		@Override
		public void onClick(View v) {
			CurrentPlanFragment.this.getFragmentManager().popBackStack();

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.plan_layout, container, false);
		// Without arguments, billingBundleVO stays null, which later triggers a network fetch of
		// the plan details.
		if (getArguments() != null) {
			billingBundleVO = (BillingBundleVO) getArguments().getSerializable("billingBundleVO");
		}
		setHeader();

		txtPlanName = (TextView) view.findViewById(R.id.txtPlanName);
		txtPlanNameDesc = (TextView) view.findViewById(R.id.txtPlanNameDesc);
		txtPlanActivatedDate = (TextView) view.findViewById(R.id.txtPlanActivatedDate);
		
		txtOneTimeCost = (TextView) view.findViewById(R.id.txtOneTimeCost);
		txtAmcLevel = (TextView) view.findViewById(R.id.txtAmcLevel);
		amc = (TextView) view.findViewById(R.id.amc);
		// Zero amounts act as placeholders until plan data is rendered.
		txtOneTimeCost.setText(UtilManager.getRupeeAmount(0.0));
		amc.setText(UtilManager.getRupeeAmount(0.0));
		txtLastSubscribedDate = (TextView) view.findViewById(R.id.txtLastSubscribedDate);
		txtAddonLevel = (LinearLayout) view.findViewById(R.id.txtAddonLevel);
		txtServiceLevel = (LinearLayout) view.findViewById(R.id.txtServiceLevel);
		txtNextBillDate = (TextView) view.findViewById(R.id.txtNextBillDate);
		rl_showandhideitem = (RelativeLayout) view.findViewById(R.id.rl_showandhideitem);
		txtShowHideServiceList=(TextView)view.findViewById(R.id.txtServiceList);
		txtShowHideServiceList.setText(getString(R.string.showServiceList));
		llsList = (LinearLayout) view.findViewById(R.id.llsList);
		llAddonlist = (LinearLayout) view.findViewById(R.id.llAddonlist);
		servicesList = (ListView) view.findViewById(R.id.servicesList);
		addonList = (ListView) view.findViewById(R.id.addonlist);
		upgrade = (Button) view.findViewById(R.id.upgrade);
		addon = (Button) view.findViewById(R.id.add_addon);
		upgrade.setOnClickListener(this);
		addon.setOnClickListener(this);
		rl_showandhideitem.setOnClickListener(this);
		llServiceList = (LinearLayout) view.findViewById(R.id.llServiceList);
		// Must run before any setUrlRequestBody call, which uses dialog, prefs, properties and
		// baseUrl.
		setVolleyProperties();
		// When offline nothing is loaded; the dialog's button opens the system settings screen.
		if(!NetworkStatus.isInternetConnectionAvailable(getActivity())){
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		}else{
		if (billingBundleVO == null) {
			setUrlRequestBody(ACTIVEPACKAGEDETAILS);
		} else {
			setActiveDataToView();
		}
		}
		return view;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_addon:
			moveTOFragment(new PlansAddons(), FRONT);
			break;
		case R.id.upgrade:
	
				
			// The filling type is stored under the user id plus "fillingType". Individual users
			// get a confirmation dialog; every other type goes to SubscriptionsFragment with that
			// filling type.
			if (prefs.getFillingType(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "fillingType").equalsIgnoreCase(getString(R.string.fl_individual))) {
				doubleAlertDialogBox(getString(R.string.upgradeplan_dialog));
			} else {

				moveTOFragment(
						new SubscriptionsFragment(false, prefs.getFillingType(prefs
								.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "fillingType")),
						FRONT);

			}
			break;

		case R.id.rl_showandhideitem:

			// Toggles the service section. Hiding collapses the container and the add-on list.
			// Showing hides the labels and lists and refetches each time; displayList makes them
			// visible again once results arrive.
			if (llServiceList.getVisibility() == View.VISIBLE) {
				llServiceList.setVisibility(View.GONE);
				txtShowHideServiceList.setText(getString(R.string.showServiceList));
				llAddonlist.setVisibility(View.GONE);
				txtAddonLevel.setVisibility(View.GONE);
				

			} else {

				llServiceList.setVisibility(View.VISIBLE);
				txtShowHideServiceList.setText(getString(R.string.hideServiceList));
				if(!NetworkStatus.isInternetConnectionAvailable(getActivity())){
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
				}else{
				txtAddonLevel.setVisibility(View.GONE);
				txtServiceLevel.setVisibility(View.GONE);
				llsList.setVisibility(View.GONE);
				llAddonlist.setVisibility(View.GONE);
				setUrlRequestBody(ACTIVEPACKAGES);
				}
			}

			break;

		}

	}
	
	/**
	 * setting token,userId,merchantId and actionType
	 * 
	 * @param actionType to call the respective url and set respective requestBody
	 */
	private void setUrlRequestBody(String actionType) {
		// The progress dialog shown here is dismissed by either callback in callVollyService.
		dialog.show();
		String requestBody = null;
		String url = null;
		// Both branches build the same session body from preferences (token, app, device, session,
		// user and merchant ids). They differ only in the property key used for the service path.
		if (actionType.equalsIgnoreCase(ACTIVEPACKAGEDETAILS)) {
			BaseVO baseVO = new BaseVO();
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVO.setMerchantId(
					prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			url = baseUrl + properties.getProperty("active.package.servicePath");

		} else if (actionType.equalsIgnoreCase(ACTIVEPACKAGES)) {
			BaseVO baseVO = new BaseVO();
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVO.setMerchantId(
					prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			url = baseUrl + properties.getProperty("activeSubscriptions.servicePath");
		}

		callVollyService(url, requestBody, actionType);
	}

	/**
	 * Doing Request call to the server and getting the response
	 * 
	 * @param url server url
	 * @param requestBody request information
	 * @param actionType for which call we are
	 */
	private void callVollyService(String url, String requestBody, final String actionType) {
		// On success the response is parsed before the progress dialog closes. On error the dialog
		// closes first, then the server message is shown, or a fallback text if the message is
		// null or empty.
		GenericServiceRequest<String> stringRequest = new GenericServiceRequest<String>(url, requestBody,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {

						getSuccessData(response, actionType);
						dialog.dismiss();
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						if (error.getMessage() != null && !error.getMessage().isEmpty()) {
							// The "error" action makes the alert's button pop this fragment off
							// the back stack.
							singleAlertDialogBox(error.getMessage(), "ok", "error");
						} else {
							singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
						}

					}
				});
		VolleyRequest.newRequestQueue(getActivity()).add(stringRequest);

	}
	
	/**
	 * Handle Success callback
	 * 
	 * @param response response information from server
	 * @param actionType for which call we are
	 */
	public void getSuccessData(String response, String actionType) {

		// An empty or null response, for either action, is treated as having no plan and opens
		// UpgradeSubscriptions instead.
		if (response != null && !response.isEmpty()) {
			if (actionType.equalsIgnoreCase(ACTIVEPACKAGEDETAILS)) {
				billingBundleVO = new BillingBundleVO();
				try {
					// If parsing throws, the assignment never happens and billingBundleVO stays
					// the fresh empty instance. It is non-null, so the view is still filled, with
					// empty values and "NA" dates.
					billingBundleVO = (BillingBundleVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(),
							billingBundleVO);
				} catch (ServiceCallException exception) {
					exception.printStackTrace();
				}
				if (billingBundleVO != null) {
					setActiveDataToView();
				}

			} else if (actionType.equalsIgnoreCase(ACTIVEPACKAGES)) {
				billingBundleVOList = new ArrayList<BillingBundleVO>();
				try {
					// If parsing throws, the list stays empty, displayList is skipped and the
					// lists stay hidden.
					billingBundleVOList = ObjectMapperUtil.convertJSONToActiveSubscription(response.getBytes());

				} catch (ServiceCallException exception) {
					exception.printStackTrace();
				}
				if (billingBundleVOList != null && billingBundleVOList.size() > 0) {
					displayList();
				}

			}
		} else {
			moveTOFragment(new UpgradeSubscriptions(false), FRONT);
		}

	}

	/**
	 * Single Button Dialog Box
	 * 
	 * @param msg Message which u want to display to customer
	 * @param btnText Button Text
	 * @param action action which u want to perform on button click
	 */
	public void singleAlertDialogBox(String msg, String btnText, final String action) {
		// This local dialog shadows the progress dialog field. It cannot be cancelled, so only its
		// button closes it.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button b = (Button) dialog.findViewById(R.id.close);
		TextView tv = (TextView) dialog.findViewById(R.id.msg);
		tv.setText(msg);
		b.setText(btnText);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// "networkenable" opens the system settings and "error" pops the back stack. Any
				// other action only dismisses the dialog.
				if (action.equalsIgnoreCase("networkenable")) {
					Intent i = new Intent(Settings.ACTION_SETTINGS);
					CurrentPlanFragment.this.startActivity(i);
				} else if (action.equalsIgnoreCase("error")) {
					getFragmentManager().popBackStack();
				}

			}
		});
	}
	/**
	 * Initializes the progress dialog, preferences, host properties and base url
	 */
	public void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());

		try {
			// host.properties supplies the service paths that setUrlRequestBody appends to
			// baseUrl. An IOException is only printed, leaving both fields as they were.
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());

		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * Two button dialog box for UpgradePlan functionality
	 * 
	 * @param msg Message to display to customer
	 */
	public void doubleAlertDialogBox(final String msg) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Button yes = (Button) dialog.findViewById(R.id.yes);
		Button no = (Button) dialog.findViewById(R.id.no);
		// The "No" button is made visible explicitly and only closes the dialog.
		no.setVisibility(View.VISIBLE);
		TextView ttle = (TextView) dialog.findViewById(R.id.ttle);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		ttle.setText(R.string.alert);
		message.setText(msg);
		dialog.show();
		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// Acts only when the message is the upgrade prompt. It then opens PIN entry with
				// the individual filling type and finishes the hosting activity.
				if (msg.equalsIgnoreCase(getString(R.string.upgradeplan_dialog))) {
					Intent intent = new Intent(getActivity(), AppPinEntryActivity.class);
					intent.putExtra("fillingType", getString(R.string.fl_individual));
					startActivity(intent);
					getActivity().finish();
				}

			}
		});
	}

}
