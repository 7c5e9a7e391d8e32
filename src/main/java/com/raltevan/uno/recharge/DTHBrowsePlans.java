/*
 * Shows a screen of DTH plan types for one operator, one tab per type, with tabs and swipeable
 * pages kept in step. onCreate sets up the shared request state in setVolleyProperties, then
 * either asks the user to go online or posts a plan-type request. When the reply arrives,
 * getSuccessData fills PlanTypesList, which then drives both the tab strip and the pager adapter.
 * The hardware back key is disabled, so the header back button is the only way out, and it returns
 * BROWSEPLANS_CTIVITYFORRESULT to the caller.
 */
package com.raltevan.uno.recharge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.recharge.DTHTabsPagerAdapter;
import com.raltevan.uno.application.CustomApplication;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.MyTabFactory;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.vo.PlanTypeGroupVO;
import com.raltevan.uno.vo.PlanTypeVO;
import com.raltevan.uno.vo.PlanVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response;

public class DTHBrowsePlans extends FragmentActivity implements ServiceConstants,
		PaymentTransactionConstants,
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	public SharedPreferenceDataUtil prefs;
	public TransparentProgressDialog dialog;
	public Properties properties;
	public String baseUrl;
	public ImageView drawerListImage, headerBackButton;

	public static String OPERATOR_PLANS = "operatorplan";

	/**
	 * Operator whose plans are fetched; it is read from the "operatorid" extra and is 0 when the
	 * extra is missing.
	 */
	public long operatorId;

	public LinearLayout list_empty_ll;

	/**
	 * Filled once from the server reply and shared by the tabs and the adapter, so tab index i and
	 * page i refer to the same plan type.
	 */
	public ArrayList<PlanTypeVO> PlanTypesList = new ArrayList<PlanTypeVO>();

	public TabHost mTabHost;
	public ViewPager mViewPager;

	public DTHTabsPagerAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_recharge_plan_tabhost);

		drawerListImage = (ImageView) findViewById(R.id.drawer_list_img);
		drawerListImage.setVisibility(View.GONE);
		headerBackButton = (ImageView) findViewById(R.id.header_back_button);
		TextView title = (TextView) findViewById(R.id.header_title);
		title.setText(getString(R.string.dth_plans));
		headerBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The check and pop use the framework fragment manager; with nothing on that back
				// stack the activity closes with a result and an empty intent.
				if (getFragmentManager().getBackStackEntryCount() == 0) {

					Intent returnIntent = new Intent();

					setResult(BROWSEPLANS_CTIVITYFORRESULT, returnIntent);

					finish();

				} else {
					getFragmentManager().popBackStack();
				}
			}
		});
		operatorId = getIntent().getLongExtra("operatorid", 0);
		list_empty_ll = (LinearLayout) findViewById(R.id.list_empty_ll);
		// This must run before any request, because it creates the dialog, prefs, properties and
		// baseUrl that setUrlRequestBody reads.
		setVolleyProperties();

		if (!NetworkStatus.isInternetConnectionAvailable(this)) {
			this.singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
					"networkenable");

		} else {

			setUrlRequestBody(OPERATOR_PLANS);
		}
	}

	private void initPageViewer() {

		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found with findViewById needs setup() before any tab is added.
		mTabHost.setup();

		// Tabs are added before the adapter is attached, so the tab widget already holds a child
		// for each page that onPageScrolled looks up.
		initialiseTabHost();

		mAdapter = new DTHTabsPagerAdapter(getSupportFragmentManager(),
				PlanTypesList, operatorId);

		mViewPager.setAdapter(mAdapter);

		mViewPager.addOnPageChangeListener(this);

	}

	private void initialiseTabHost() {

		for (int iTabSpec = 0; iTabSpec < PlanTypesList.size(); iTabSpec++) {
			AddTab(this, mTabHost,
					mTabHost.newTabSpec(PlanTypesList.get(iTabSpec).getPlanType())
							.setIndicator(
									getTabIndicator(this, PlanTypesList.get(iTabSpec).getPlanType())));
		}
		mTabHost.setOnTabChangedListener(this);
	}

	/**
	 * Gives each tab spec its content from a MyTabFactory before adding it, since TabHost needs
	 * content for every spec.
	 */
	public static void AddTab(DTHBrowsePlans activity, TabHost tabHost,
			TabHost.TabSpec tabSpec) {

		tabSpec.setContent(new MyTabFactory(activity));
		tabHost.addTab(tabSpec);
	}

	private View getTabIndicator(Context context, String title) {
		View view = LayoutInflater.from(context).inflate(R.layout.tab_layout,
				null);
		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		imageView.setVisibility(View.GONE);
		TextView tv = (TextView) view.findViewById(R.id.title);
		tv.setText(title);

		return view;
	}

	/**
	 * Tab to page: selecting tab n shows page n, relying on tabs and pages sharing PlanTypesList
	 * order.
	 */
	public void onTabChanged(String tabId) {
		int pos = mTabHost.getCurrentTab();
		mViewPager.setCurrentItem(pos);

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// Page to tab: on every scroll callback the tab is moved to the pager's current item, the
		// reverse of onTabChanged.
		int selectedItem = mViewPager.getCurrentItem();
		mTabHost.setCurrentTab(selectedItem);
		View tabWidget = mTabHost.getTabWidget().getChildAt(position);
		View mHorizontalScroll = findViewById(R.id.mHorizontalScroll);

		if (tabWidget != null) {
			// This lines the tab's right edge up with the strip's right edge; for a tab at left
			// 600 and width 200 in a 480-wide strip, scrollPos is 600 - (480 - 200) = 320, showing
			// 320 to 800.
			int scrollPos = tabWidget.getLeft() - (mHorizontalScroll.getWidth() - tabWidget.getWidth());
			mHorizontalScroll.scrollTo(scrollPos, 0);

		} else {
			// With no tab at this position, the strip is instead nudged by the page's pixel
			// offset.
			mHorizontalScroll.scrollBy(positionOffsetPixels, 0);
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	private void setUrlRequestBody(final String servicetype) {

		String url = null;
		String mobRequestData = null;

		// The progress dialog stays up until a success or error callback from callVollyService
		// dismisses it.
		dialog.show();

		// Only OPERATOR_PLANS builds a body; any other type leaves url and body null.
		if (servicetype.equalsIgnoreCase(OPERATOR_PLANS)) {
			PlanVO rechargeVO = new PlanVO();
			rechargeVO.setUserId(prefs.getUserIdByEmailOrMobileNo((prefs
					.getCurrentUserLoginId())));
			// The token and merchant id are stored per user under that user's id followed by
			// "token" or "merchantId".
			rechargeVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			rechargeVO.setAppId(prefs.getAppID());
			rechargeVO.setDeviceId(prefs.getDeviceID());
			rechargeVO.setSessionID(prefs.getSessionID());
			rechargeVO
					.setMerchantId(prefs.getMerchantId(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId())
							+ "merchantId"));
			rechargeVO.setOperatorId(operatorId);
			rechargeVO.setServiceId(5L);
			mobRequestData = ObjectMapperUtil
					.convertObjectToJSONString(rechargeVO);
			url = baseUrl
					+ properties
					.getProperty("merchent.GetPlanTypesByOperator.ServicePath.v1.0");
		}
		callVollyService(url, mobRequestData, servicetype);

	}

	private void callVollyService(final String url, final String requestData, final String serviceType) {

		GenericServiceRequest req = new GenericServiceRequest<String>(url,
				requestData,

				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The reply is handled before the dialog is dismissed, so the tabs are
						// built while the spinner is still showing.
						getSuccessData(response, serviceType);
						dialog.dismiss();

					}

				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				if (error.getMessage() != null) {

					// The server's error text is shown when present; otherwise a generic
					// no-response message is shown.
					singleAlertDialogBox(error.getMessage(), "ok", "error");

				} else {

					singleAlertDialogBox(getString(R.string.no_response_from_server),"ok", "error");
				}
			}
		});
		// Each call builds a new request queue from this activity and adds the request to it.
		VolleyRequest.newRequestQueue(this).add(req);
	}
	public void getSuccessData(String response, String servicetype) {
		PlanTypeGroupVO planTypeGroupVO;
		if (response != null && !response.isEmpty()) {

			if (servicetype.equalsIgnoreCase(OPERATOR_PLANS)) {

				planTypeGroupVO = new PlanTypeGroupVO();
				try {
					// On a parse exception the trace is printed and planTypeGroupVO keeps the
					// empty object made above.
					planTypeGroupVO = (PlanTypeGroupVO) ObjectMapperUtil
							.convertJSONToObject(response.getBytes(), planTypeGroupVO);

				} catch (ServiceCallException e) {
					e.printStackTrace();

				}

				if (planTypeGroupVO != null && planTypeGroupVO.getPlanTypes() != null) {

					// Entries are appended, not replaced, so the list holds whatever earlier calls
					// added plus this reply.
					PlanTypesList.addAll(planTypeGroupVO.getPlanTypes());
				}

				if (PlanTypesList.size() > 0) {// setting the initial data

					list_empty_ll.setVisibility(View.GONE);

					// Tabs and pager are built only once there is at least one plan type; with
					// none, only the empty-state layout is shown.
					initPageViewer();
				} else {
					list_empty_ll.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// A null or empty body counts as no response.
			singleAlertDialogBox(getString(R.string.no_response_from_server),
					"ok", "error");
		}

	}

	public void singleAlertDialogBox(String body, String firstButton, String serviceType) {
		// custom dialog
		final String actionType = serviceType;
		final Dialog alertDailogBoxdialog = new Dialog(DTHBrowsePlans.this);
		alertDailogBoxdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDailogBoxdialog.setContentView(R.layout.single_button_dailogbox);
		Button dialogButton = (Button) alertDailogBoxdialog.findViewById(R.id.close);
		TextView header = (TextView) alertDailogBoxdialog.findViewById(R.id.msg);
		header.setText(body);
		dialogButton.setText(firstButton);
		// For "networkenable" the dialog cannot be cancelled by touch or back, so its button is
		// the only way to close it.
		if (actionType.equalsIgnoreCase("networkenable")) {
			alertDailogBoxdialog.setCanceledOnTouchOutside(false);
			alertDailogBoxdialog.setCancelable(false);

		}
		alertDailogBoxdialog.show();

		dialogButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDailogBoxdialog.dismiss();

				// That button then opens the system settings screen so the user can turn the
				// network on; other action types only close the dialog.
				if (actionType.equalsIgnoreCase("networkenable")) {
					Intent callNetSettingIntent = new Intent(
							Settings.ACTION_SETTINGS);
					startActivity(callNetSettingIntent);

				}
			}

		});

	}

	public void setVolleyProperties() {
		dialog = new TransparentProgressDialog(this,
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(this);

		try {
			PropertyManager propertyManager = new PropertyManager(this);
			properties = propertyManager.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true,this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {

		// Back is swallowed with a toast, leaving the header back button as the only exit.
		Toast.makeText(this, getString(R.string.back_disabled),
				Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onUserInteraction() {

		super.onUserInteraction();
		// Every touch or key interaction on this screen is reported to the application instance.
		CustomApplication.getInstance().touch();
	}

	@Override
	public void onPause() {

		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
