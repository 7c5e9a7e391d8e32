/*
 * Builds the home screen: a shared header, a balance strip, an auto-advancing offers pager with
 * dot indicators, a grid of services, and a phone-number field that searches saved customers. Grid
 * taps check the number, store it in preferences and replace frame_container with the chosen
 * service screen. Every server call goes through setUrlRequestBody, which builds a JSON body for a
 * request-type string and hands it to callVollyService; getSuccessData then branches on that same
 * string. The progress dialog, properties and baseUrl come from setVolleyProperties, which
 * onCreateView runs before its wallet-balance request. An email-report opt-in runs an OTP dialog
 * whose widgets sit in static fields so displayOtpfromReceiver can fill in the code.
 */
package com.raltevan.uno.main.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.LoginResponseVO;
import com.raltevan.uno.accounts.Configuration;
import com.raltevan.uno.accounts.MerchantProfileMainScreenFragment;
import com.raltevan.uno.adapter.LandingScreenCustomAdapter;
import com.raltevan.uno.adapter.OffersAdapter;
import com.raltevan.uno.adapter.customermanagement.CustomerSearchAdapter;
import com.raltevan.uno.billpay.AllTypePostpaidRecharge;
import com.raltevan.uno.bus.BusTravelFragment;
import com.raltevan.uno.catalouge.SavedOrderListFragment;
import com.raltevan.uno.customermanagement.MyCustomerHistoryTabFragment;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.dmt.DMTCustomerMainFragment;
import com.raltevan.uno.dmt.DMTCustomerRegistration;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.insurance.RechargeInsuranceFragment;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.manage.TopupFragment;
import com.raltevan.uno.notifications.handlers.NotificationDatabaseHandler;
import com.raltevan.uno.notifications.interfaces.NotificationCallback;
import com.raltevan.uno.notifications.notification.NotificationCategoryFragment;
import com.raltevan.uno.notifications.receivers.CountBroadcastReceiver;
import com.raltevan.uno.recharge.AllTypePrepaidRecharge;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.transactionhistory.SpotTopupHistory;
import com.raltevan.uno.utilities.AllTypeUtilitiesRecharge;
import com.raltevan.uno.utils.ExpandableHeightGridView;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.AgentCustomerVO;
import com.raltevan.uno.vo.MerchantDMTCustomerVO;
import com.raltevan.uno.vo.ShortListVo;
import com.raltevan.uno.vo.UserOtpCredentialsVO;
import com.raltevan.uno.vo.customermanagement.SavedCustomerInfoVO;
import com.raltevan.uno.wallet.vo.WalletVO;
import com.raltevan.uno.xpress.pay.ExpressPayFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import com.google.android.gms.common.GoogleApiAvailability;
import com.android.volley.Response;

/**
 * Implements NotificationCallback so the CountBroadcastReceiver built with this fragment in
 * onCreateView can push a new count to getNotifications.
 */
public class LandingScreenFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants,
		NotificationCallback {
	public ViewPager viewPager;
	public static final String EMAILREPORTS_SKIP = "emailreportsskip";
	public static final String GET_TOTAL_CUSTOMERS = "getTotalCustomers";
	public static final String IS_USER_EXIST = "isUserExist";
	public static final String PROFILE_IMAGE = "profileImage";
	public static final String RESENDOTP = "resendOTP";
	public static final String VALIDATE_EMAIL_REPORTS_OTP = "VALIDATE_EMAIL_REPORTS_OTP";
	/**
	 * OTP text copied from edtOtp when Submit is pressed, then read by the
	 * VALIDATE_EMAIL_REPORTS_OTP request body.
	 */
	public String otpString;
	/**
	 * Page the auto-advance task shows next; onPageScrolled also overwrites it, so after a manual
	 * swipe the timer carries on from the user's page.
	 */
	public int currentPage = 0;
	/**
	 * Created in onResume only when null, then cancelled and set back to null in onPause, so each
	 * resumed period has at most one timer.
	 */
	public Timer swipeTimer;
	public LandingScreenCustomAdapter landingScreenCustomAdapter;
	/**
	 * Shown at the start of setUrlRequestBody and dismissed in both Volley listeners; it is
	 * created by setVolleyProperties.
	 */
	public TransparentProgressDialog dialog;
	/**
	 * A 30 000 ms countdown with 1 000 ms ticks gives about 30 ticks, which is why startTimer sets
	 * the progress maximum to 30.
	 */
	public final long startTime = 30 * 1000;
	public final long interval = 1 * 1000;
	public Dialog otpDialog;
	/**
	 * Static so the static displayOtpfromReceiver can reach it; openOTPDailog reassigns it, edtOtp
	 * and btnResend each time the OTP dialog opens.
	 */
	public static TextView txtTimer;
	/**
	 * Set true when the user confirms repeating a saved customer's transaction; onResume uses it
	 * to choose between clearing the field and restoring strMobile.
	 */
	public boolean flag;
	public TextView txtOTPNote;
	public static EditText edtOtp;
	public static Button btnResend;
	public ProgressBar progressBar;
	public AutoCompleteTextView edtPhno;
	public TextView textWalletBalance, textSubUserBalance;
	public static final String WALLET_BALANCE = "walletBalance";
	public ImageView imgProfile;
	public SharedPreferenceDataUtil prefs;
	/**
	 * True while the OTP countdown is ticking and false after it finishes; displayOtpfromReceiver
	 * reads it.
	 */
	public static boolean isTimerStarted;
	public String profileImagePath;
	public ExpandableHeightGridView gridView;
	public TypedArray offers;
	public TypedArray shortServiceList;
	public TypedArray fullServiceList;
	public String[] offersLinks;
	public OffersAdapter adapter;
	/**
	 * Full service list with per-item selection flags, loaded from preferences and seeded from
	 * resource arrays when the stored list is empty.
	 */
	public ArrayList<ShortListVo> arraylist;
	public LinearLayout dotLayout;
	/**
	 * Equal to the number of offer images, so there is one dot and one pager page per offer.
	 */
	public int mDotsCount;
	public ImageView[] image;
	/**
	 * Request code that onActivityResult checks before it reloads the wallet balance.
	 */
	public static int WALLET_BALANCE_CTIVITYFORRESULT = 1;
	public LinearLayout llProfile, llBalance, llAddMoney, llSubuserBalance;
	public WalletVO walletVO;
	/**
	 * Result of the latest saved-customer search; it backs the suggestion adapter on edtPhno.
	 */
	public ArrayList<SavedCustomerInfoVO> savedCustomerInfoVOs;

	public static String REGISTEREDCUSTREQ = "RegisteredCustomerReq";
	/**
	 * Grid contents: the selected services in stored order, plus a trailing "all services" tile
	 * when at least one service is unselected.
	 */
	public ArrayList<ShortListVo> tempList;
	/**
	 * Copied from the wallet-balance response; until that response arrives it stays false and the
	 * six-character customer search does not run.
	 */
	public boolean isSavedCustomerEnable;
	public CountBroadcastReceiver countBroadcastReceiver;

	/**
	 * Wires the whole screen. It must inflate the layout before any findViewById, and must call
	 * setVolleyProperties before the final wallet-balance request, because that request shows the
	 * progress dialog and reads baseUrl.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.landing_screen, container, false);
		setHeader();
		// Registered for "CountBroadcast" in onResume and unregistered in onPause, so it only
		// delivers counts while the screen is in the foreground.
		countBroadcastReceiver = new CountBroadcastReceiver(this);
		imgProfile = (ImageView) view.findViewById(R.id.imgProfile);
		textWalletBalance = (TextView) view.findViewById(R.id.textWalletBalance);
		textSubUserBalance = (TextView) view.findViewById(R.id.textSubUserBalance);
		edtPhno = (AutoCompleteTextView) view.findViewById(R.id.edtPhno);
		// Picking a suggestion opens a yes/no prompt; on yes, doubleAlertDialogBox sets flag and
		// strMobile, then opens that customer's history.
		edtPhno.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SavedCustomerInfoVO savedCustomerInfoVO = (SavedCustomerInfoVO) parent.getItemAtPosition(position);
				doubleAlertDialogBox(getString(R.string.do_you_want_repeat_transaction), "repeat", savedCustomerInfoVO);

			}

		});
		// Suggestions only show once six characters are typed, matching the exact-length-six
		// trigger in afterTextChanged.
		edtPhno.setThreshold(6);
		offers = getResources().obtainTypedArray(R.array.offers_images);
		offersLinks = getResources().getStringArray(R.array.offers_url);

		prefs = new SharedPreferenceDataUtil(getActivity());
		prefs.setSmsOtp("landing");
		prefs.commit();

		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		llProfile = (LinearLayout) view.findViewById(R.id.llProfile);
		llBalance = (LinearLayout) view.findViewById(R.id.llBalance);
		llAddMoney = (LinearLayout) view.findViewById(R.id.llAddMoney);
		llSubuserBalance = (LinearLayout) view.findViewById(R.id.llSubuserBalance);

		// Only admins see these prompts. The first login for a merchant shows the showcase, which
		// may then open the email-report dialog. Later logins open that dialog once, and the flag
		// is saved before it opens so it is not offered again.
		if (prefs.getIsAdminLogged()) {
			// The first-login key is the merchant id turned into text. For example, user id 42
			// reads the merchant id stored under "42merchantId", say 7, and checks the first-login
			// flag stored under "7".
			if (prefs.getIsFirstLogin(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId") + "")) {
				showcaseDialog();
				prefs.setIsFirstLogin(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId") + "", false);
				prefs.commit();
			} else {
				if (!prefs.isDailyEmailReports()) {
					prefs.setDailyEmailReports(true);
					prefs.commit();
					openEmailReportDailog();
				}
			}
		}

		// Layout weights add up to 1.0 either way: admins get profile .3, balance .4 and add-money
		// .3; sub-users get profile .2, balance .4 and sub-user balance .4 instead of add-money.
		if (prefs.getIsAdminLogged()) {
			llAddMoney.setVisibility(View.VISIBLE);
			llSubuserBalance.setVisibility(View.GONE);
			llProfile.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, .3f));
			llBalance.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, .4f));
			llAddMoney.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, .3f));

		} else {
			llAddMoney.setVisibility(View.GONE);
			llSubuserBalance.setVisibility(View.VISIBLE);
			llProfile.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, .2f));
			llBalance.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, .4f));
			llSubuserBalance.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, .4f));
		}

		gridView = (ExpandableHeightGridView) view.findViewById(R.id.gridView1);
		// The profile image path is stored under the user id followed by "profileImage", so each
		// login id on the device keeps its own picture.
		profileImagePath = prefs.getProfileImagePath(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + PROFILE_IMAGE);
		UtilManager.setMerchantProfilepic(getActivity().getApplication(), prefs, imgProfile, profileImagePath, R.drawable.default_user);
		arraylist = new ArrayList<ShortListVo>();
		arraylist = prefs.getFullListData();
		shortServiceList = getResources().obtainTypedArray(R.array.short_list);
		fullServiceList = getResources().obtainTypedArray(R.array.payment_option_list);

		// Seeds the list the first time. Each entry of the full list becomes an item: the first N
		// items, where N is the short list's length, take short-list names and are selected, and
		// the rest take full-list names and are unselected. For example, short 4 and full 10 gives
		// items 0–3 selected and 4–9 unselected. The result is saved so later launches reuse it.
		if (arraylist.size() <= 0) {
			for (int i = 0; i < fullServiceList.length(); i++) {
				ShortListVo shortListVo = new ShortListVo();
				if (i < shortServiceList.length()) {
					shortListVo.setName(shortServiceList.getString(i));
					shortListVo.setIsSelected(true);
				} else {
					shortListVo.setName(fullServiceList.getString(i));
					shortListVo.setIsSelected(false);
				}
				arraylist.add(shortListVo);
			}
			prefs.setFullListData(arraylist);
			prefs.commit();
		}
		// The two service arrays are no longer needed once read, so they are released here; offers
		// is kept because the pager adapter and the dot count still use it.
		shortServiceList.recycle();
		fullServiceList.recycle();
		adapter = new OffersAdapter(getChildFragmentManager(), offers, offersLinks);
		viewPager.setAdapter(adapter);
		dotLayout = (LinearLayout) view.findViewById(R.id.dotLayout);
		// Builds one dot per offer; all dots share one params object with 5 px side margins.
		mDotsCount = offers.length();
		image = new ImageView[mDotsCount];
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < mDotsCount; i++) {
			image[i] = new ImageView(getActivity());
			image[i].setBackgroundResource(R.drawable.dot_active);
			params.setMargins(5, 0, 5, 0);
			image[i].setLayoutParams(params);
			dotLayout.addView(image[i]);
		}
		// Only scrolling is handled: the dots and currentPage follow the page being scrolled.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Resets every dot to inactive, then marks arg0 active. arg0 is the page at the
				// left of the current scroll, so the active dot moves as soon as a swipe passes
				// the halfway point back.
				for (int i = 0; i < mDotsCount; i++) {
					image[i].setBackgroundResource(R.drawable.dot);
				}
				image[arg0].setBackgroundResource(
						R.drawable.dot_active);
				currentPage = arg0;

			}

			@Override
			public void onPageSelected(int arg0) {
			}
		});
		tempList = new ArrayList<ShortListVo>();
		// Counts the unselected items in j while copying the selected ones. For example, 10 items
		// with 4 selected gives 4 tiles plus "all services", which is 5. With every item selected,
		// no extra tile is added.
		if (arraylist != null && arraylist.size() > 0) {
			int j = 0;
			for (int i = 0; i < arraylist.size(); i++) {
				if (arraylist.get(i).getIsSelected()) {
					tempList.add(arraylist.get(i));
				} else {
					j++;
				}
			}
			if (j != 0) {
				ShortListVo datas = new ShortListVo();
				datas.setName(getString(R.string.all_services));
				datas.setIsSelected(true);
				tempList.add(datas);
			}

		}

		landingScreenCustomAdapter = new LandingScreenCustomAdapter(getActivity(), R.layout.custom_gridview_circle, tempList);
		gridView.setAdapter(landingScreenCustomAdapter);
		// Reads the unread count for this user, merchant and role. The badge is only shown for a
		// count above zero; two-digit counts get less horizontal padding so the number fits.
		NotificationDatabaseHandler db = new NotificationDatabaseHandler(getActivity(), "NotificationDB", N_DB_VERSION);
		final long merchantId = prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId");
		final long userId = prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId());
		final boolean isAdmin = prefs.getIsAdminLogged();
		int count = db.getNotificationCountbyMerchantId(userId, merchantId, isAdmin);
		if (count > 0) {
			MainscreenFragmentActivity.headerNotificationTV.setVisibility(View.VISIBLE);
			MainscreenFragmentActivity.headerNotificationTV.setText(String.valueOf(count));
			if (count > 9) {
				MainscreenFragmentActivity.headerNotificationTV.setPadding(5, 3, 5, 3);
			} else {
				MainscreenFragmentActivity.headerNotificationTV.setPadding(6, 2, 6, 2);
			}

		}


		// The badge and the notification icon both open the notification categories only when Play
		// services are available; startFragment leaves that screen off the back stack.
		MainscreenFragmentActivity.headerNotificationTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(checkPlayServices()) {
					LandingScreenFragment.this.startFragment(NotificationCategoryFragment.newInstance(R.id.frame_container, userId, merchantId, isAdmin, MainscreenFragmentActivity.headerCallback, "NotificationDB", N_DB_VERSION));
					MainscreenFragmentActivity.selectNavigationMenu(9);
				}
			}
		});

		MainscreenFragmentActivity.notification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(checkPlayServices()) {
					LandingScreenFragment.this.startFragment(NotificationCategoryFragment.newInstance(R.id.frame_container, userId, merchantId, isAdmin, MainscreenFragmentActivity.headerCallback, "NotificationDB", N_DB_VERSION));
					MainscreenFragmentActivity.selectNavigationMenu(9);
				}
			}
		});

		// Must precede the setUrlRequestBody calls below, since it creates the progress dialog and
		// loads properties and baseUrl.
		setVolleyProperties();
		edtPhno.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A search runs only when the text is exactly six characters, differs from the
				// last searched prefix (ignoring case), and saved customers are enabled. strTemp
				// changes only when a request is really sent. For example, "98765" sends nothing,
				// "987654" searches, a seventh digit sends nothing, and deleting back to "987654"
				// sends nothing because it equals strTemp.
				String strTarget = s.toString();
				if (strTarget.length() == 6) {
					if (!strTemp.equalsIgnoreCase(strTarget)) {
						if(isSavedCustomerEnable){
							if (!NetworkStatus.isInternetConnectionAvailable(LandingScreenFragment.this.getActivity())) {
								singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
							} else {
								strTemp = strTarget;
								setUrlRequestBody(GET_TOTAL_CUSTOMERS);
							}
						}

					}
				}
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The "all services" tile needs no number. A valid number is stored and handed to
				// the selection screen; otherwise the stored number is cleared so no earlier
				// customer leaks into the next screen.
				if (tempList.get(position).getName() != null && tempList.get(position).getName().equalsIgnoreCase(getString(R.string.all_services))) {
					PaymentOptionSelectionFragment fragment = null;
					if (UtilManager.isValidMobileNo(edtPhno.getText().toString())) {
						prefs.setCustMobile(edtPhno.getText().toString());
						prefs.commit();
						fragment = new PaymentOptionSelectionFragment(edtPhno.getText().toString());
					} else {
						fragment = new PaymentOptionSelectionFragment();
						prefs.setCustMobile("");
						prefs.commit();

					}
					MainscreenFragmentActivity.selectNavigationMenu(1);
					getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
							.addToBackStack(null)
							.commit();

				} else if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
					// Every other tile is checked in order: network first, then a non-empty
					// number, then a valid one; the first failure stops the tap.
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
				} else if (edtPhno.getText().toString().isEmpty()) {
					edtPhno.setError(getString(R.string.enter_10_mno));
				} else if (!UtilManager.isValidMobileNo(edtPhno.getText().toString())) {
					edtPhno.setError(getString(R.string.enter_validMobile));
				} else {
					// The number is stored before navigating so onResume can put it back when the
					// user returns.
					prefs.setCustMobile(edtPhno.getText().toString());
					prefs.commit();
					// Tiles are matched to screens by comparing their name with string resources,
					// ignoring case; a name that matches none of them does nothing.
					if (tempList.get(position).getName() != null) {
						if (tempList.get(position).getName().equalsIgnoreCase(getString(R.string.xpress_pay))) {
							ExpressPayFragment.isShown = true;
							startFragment(new ExpressPayFragment(edtPhno.getText().toString(), false));
						} else if (tempList.get(position).getName().equalsIgnoreCase(getString(R.string.save_orders))) {
							startFragment(new SavedOrderListFragment("" + edtPhno.getText().toString()));
						} else if (tempList.get(position).getName().equalsIgnoreCase(getString(R.string.recharge))) {
							// moveFragment hands the number over through arguments under
							// "stringdata", while the startFragment targets take it through their
							// constructors.
							moveFragment(new AllTypePrepaidRecharge());
						} else if (tempList.get(position).getName().equalsIgnoreCase(getString(R.string.bill_pay))) {
							moveFragment(new AllTypePostpaidRecharge());
						} else if (tempList.get(position).getName().equalsIgnoreCase(getString(R.string.cash_pos))) {
							ExpressPayFragment.isShown = true;
							startFragment(new ExpressPayFragment(edtPhno.getText().toString(), true));
						} else if (tempList.get(position).getName().equalsIgnoreCase(getString(R.string.travel))) {
							startFragment(new BusTravelFragment(edtPhno.getText().toString(), true));
						} else if (tempList.get(position).getName().equalsIgnoreCase(getString(R.string.utilities))) {
							moveFragment(new AllTypeUtilitiesRecharge());
						} else if (tempList.get(position).getName().equalsIgnoreCase(getString(R.string.insurance))) {
							startFragment(new RechargeInsuranceFragment(edtPhno.getText().toString()));
						} else if (tempList.get(position).getName().equalsIgnoreCase(getString(R.string.title_activity_dmt))) {
							if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
								singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
							} else {
								setUrlRequestBody(REGISTEREDCUSTREQ);
							}
						}
					}
				}
			}
		});
		llProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only admins can open the merchant profile; sub-users get a toast instead.
				if (prefs.getIsAdminLogged()) {
					startFragment(new MerchantProfileMainScreenFragment());
				} else {
					Toast.makeText(getActivity(), getString(R.string.account_subuser), Toast.LENGTH_LONG).show();
				}
			}
		});
		llBalance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startFragment(new SpotTopupHistory());
			}
		});

		llAddMoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startFragment(new TopupFragment());
			}
		});
		// The balance is reloaded every time the view is created; its response also turns
		// saved-customer search on or off.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		} else {
			setUrlRequestBody(WALLET_BALANCE);
		}
		prefs.setShowQRBack(false);
		prefs.commit();
		return view;
	}

	/**
	 * Any non-zero status shows the same alert, whether or not the error is user-resolvable, and
	 * returns false so callers do not open the notification screen.
	 */
	private boolean checkPlayServices() {
		GoogleApiAvailability googelApi = GoogleApiAvailability.getInstance();
		int googleServiceSatus = googelApi.isGooglePlayServicesAvailable(getActivity());
		// 0 means the services are available
		if (googleServiceSatus != 0) {
			if (googelApi.isUserResolvableError(googleServiceSatus)) {
				singleAlertDialogBox(getString(R.string.notification_not_work), getString(R.string.ok), "");
			} else {
				singleAlertDialogBox(getString(R.string.notification_not_work), getString(R.string.ok), "");
			}
			return false;
		}
		return true;
	}

	/**
	 * Sets the host activity's shared header for this screen: notification icon and drawer button
	 * visible, badge hidden until a count is loaded, back button and header balance hidden, drawer
	 * unlocked. onDestroyView undoes most of this.
	 */
	private void setHeader() {
		MainscreenFragmentActivity.notification.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerNotificationTV.setVisibility(View.GONE);
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);


		MainscreenFragmentActivity.tvHeaderTitle.setVisibility(View.VISIBLE);

		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.services);
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	/**
	 * Shows progress, then builds the request for the given type, matched ignoring case. Each
	 * branch adds the token stored under userId + "token", app and device ids, session id, user id
	 * and merchant id, turns the object into JSON, and appends a path from host.properties to
	 * baseUrl. A type matching no branch passes a null url and body on.
	 */
	private void setUrlRequestBody(final String requestType) {
		dialog.show();
		String url = null;
		String requestdata = null;
		final BaseVO baseVO;
		if (requestType.equalsIgnoreCase(WALLET_BALANCE)) {
			baseVO = new BaseVO();
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			requestdata = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			url = baseUrl + properties.getProperty("merchant.WalletBalance.ServicePath");
		} else if (requestType.equalsIgnoreCase(REGISTEREDCUSTREQ)) {
			// This branch reads from its own preferences instance and sends the number currently
			// in edtPhno.
			SharedPreferenceDataUtil preferences = new SharedPreferenceDataUtil(getActivity());
			AgentCustomerVO customerVO = new AgentCustomerVO();
			customerVO.setToken(preferences.getToken(preferences.getUserIdByEmailOrMobileNo(preferences.getCurrentUserLoginId()) + "token"));
			customerVO.setAppId(preferences.getAppID());
			customerVO.setDeviceId(preferences.getDeviceID());
			customerVO.setSessionID(preferences.getSessionID());
			customerVO.setUserId(preferences.getUserIdByEmailOrMobileNo(preferences.getCurrentUserLoginId()));
			customerVO.setMerchantId(preferences.getMerchantId(preferences.getUserIdByEmailOrMobileNo(preferences.getCurrentUserLoginId()) + "merchantId"));
			customerVO.setMobile(edtPhno.getText().toString());
			requestdata = ObjectMapperUtil.convertObjectToJSONString(customerVO);
			url = baseUrl + properties.getProperty("dmt.customerValidate.servicePath");
		} else if (requestType.equalsIgnoreCase(EMAILREPORTS_SKIP)) {
			baseVO = new BaseVO();
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			requestdata = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			url = baseUrl + properties.getProperty("emailreport.skipEmailReport.servicePath");
		} else if (requestType.equalsIgnoreCase(IS_USER_EXIST)) {
			// Sends the login id as the user name with the email-reports OTP category; on success
			// getSuccessData opens the OTP dialog.
			LoginResponseVO responseVO = new LoginResponseVO();
			responseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			responseVO.setAppId(prefs.getAppID());
			responseVO.setDeviceId(prefs.getDeviceID());
			responseVO.setSessionID(prefs.getSessionID());
			responseVO.setUserName(UtilManager.chckStringNull(prefs.getCurrentUserLoginId()));
			responseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			responseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			responseVO.setUserOTPcategory(getResources().getString(R.string.UserOTPcategory_Email_Reports));
			requestdata = ObjectMapperUtil.convertObjectToJSONString(responseVO);
			url = baseUrl + properties.getProperty("validate.IsUserExists.ServicePath");
		} else if (requestType.equalsIgnoreCase(RESENDOTP)) {
			LoginResponseVO responseVO = new LoginResponseVO();
			responseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			responseVO.setAppId(prefs.getAppID());
			responseVO.setDeviceId(prefs.getDeviceID());
			responseVO.setSessionID(prefs.getSessionID());
			responseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			responseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			responseVO.setUserOTPcategory(getResources().getString(R.string.UserOTPcategory_Email_Reports));
			requestdata = ObjectMapperUtil.convertObjectToJSONString(responseVO);
			url = baseUrl + properties.getProperty("agent.ResentOtp.ServicePath");
		} else if (requestType.equalsIgnoreCase(VALIDATE_EMAIL_REPORTS_OTP)) {
			UserOtpCredentialsVO credentialsVO = new UserOtpCredentialsVO();
			credentialsVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			credentialsVO.setAppId(prefs.getAppID());
			credentialsVO.setDeviceId(prefs.getDeviceID());
			credentialsVO.setSessionID(prefs.getSessionID());
			credentialsVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			credentialsVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			// otpString is filled by the Submit handler just before this request type is sent.
			credentialsVO.setOtp(otpString);
			requestdata = ObjectMapperUtil.convertObjectToJSONString(credentialsVO);
			url = baseUrl + properties.getProperty("emailreport.validateEmailReportsOtp.servicePath");
		} else if (requestType.equalsIgnoreCase(GET_TOTAL_CUSTOMERS)) {
			baseVO = new BaseVO();
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			// The search prefix strTemp travels in the merchant-name field of the base request.
			baseVO.setMerchantName(strTemp);
			baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			requestdata = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			url = baseUrl + properties.getProperty("viewSavedCustomersBySearch.servicePath");
		}
		// serviceType is handed on unchanged so getSuccessData can pick the branch that matches
		// this request.
		callVollyService(url, requestdata, requestType);
	}

	/**
	 * All navigation replaces frame_container with push animations; this variant also puts the
	 * current number into the arguments under "stringdata".
	 */
	private void moveFragment(Fragment fragment) {
		Bundle b = new Bundle();
		b.putString("stringdata", edtPhno.getText().toString());
		fragment.setArguments(b);
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
				.replace(R.id.frame_container, fragment)
				.addToBackStack(getString(R.string.services))
				.commit();
	}

	private void startFragment(Fragment fragment) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
				.replace(R.id.frame_container, fragment);
		// The notification screen is left off the back stack; every other screen is pushed under
		// the services title so Back returns here.
		if (!(fragment instanceof NotificationCategoryFragment)) {
			transaction.addToBackStack(getString(R.string.services));
		}
		transaction.commit();
	}

	/**
	 * Restarts the pager timer after a 500 ms delay with 3 000 ms between pages, restores the
	 * header and the stored number, registers the count receiver, prunes expired notifications and
	 * refreshes the badge.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (swipeTimer == null) {
			if (viewPager != null) {
				swipeTimer = new Timer();
				// A fresh wrapper task is scheduled each time because a TimerTask that has been
				// scheduled cannot be scheduled again; the wrapper just calls the shared timer
				// task's run.
				swipeTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						timer.run();
					}
				}, 500, 3000);
			}
		}
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.VISIBLE);
		if(prefs!=null) {
			String mobile = prefs.getCustMobile();
			edtPhno.setText(UtilManager.chckStringNull(mobile));
			edtPhno.setSelection(UtilManager.chckStringNull(mobile).length());
		}
		// Must be paired with the unregisterReceiver in onPause, which runs before the next
		// onResume registers it again.
		IntentFilter intentFilter = new IntentFilter("CountBroadcast");
		getActivity().registerReceiver(countBroadcastReceiver, intentFilter);
		long merchantId = prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId");
		long userId = prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId());
		NotificationDatabaseHandler db = new NotificationDatabaseHandler(this.getContext(), "NotificationDB", N_DB_VERSION);
		boolean isAdmin = prefs.getIsAdminLogged();
		// Expired notifications are deleted through a separate handler before the count is read,
		// so the badge leaves them out.
		NotificationDatabaseHandler db1 = new NotificationDatabaseHandler(this.getContext(), "NotificationDB", N_DB_VERSION);
		db1.deleteExpiredNotifications(merchantId);
		db1.close();
		int count = db.getNotificationCountbyMerchantId(userId, merchantId, isAdmin);		
		if (count > 0) {
			MainscreenFragmentActivity.headerNotificationTV.setVisibility(View.VISIBLE);
			MainscreenFragmentActivity.headerNotificationTV.setText(String.valueOf(count));
			if (count > 9) {
				MainscreenFragmentActivity.headerNotificationTV.setPadding(5, 3, 5, 3);
			} else {
				MainscreenFragmentActivity.headerNotificationTV.setPadding(6, 2, 6, 2);
			}

		}
		// Runs after the restore above and overrides it. Without a repeat in progress, the field
		// and strTemp are cleared so the next six characters search again. After a repeat, the
		// chosen customer's number is put back and searched right away.
		if (!flag) {
			strTemp="";
			edtPhno.setText("");
		}else if(strMobile != null && !strMobile.isEmpty()) {
			edtPhno.setText(strMobile);
			edtPhno.setSelection(strMobile.length());
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
			} else {
				setUrlRequestBody(GET_TOTAL_CUSTOMERS);
			}
		}
	}
	
	/**
	 * strTemp holds the last prefix sent to the search; strMobile holds the number of the customer
	 * picked for a repeat transaction.
	 */
	public String strTemp="", strMobile="";

	/**
	 * Hands the header back to other screens: drawer button and notification views hidden, back
	 * button shown, drawer locked closed.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.notification.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerNotificationTV.setVisibility(View.GONE);
	}

	/**
	 * Hides the keyboard, stops count broadcasts and cancels the pager timer; nulling it lets
	 * onResume create a new one.
	 */
	@Override
	public void onPause() {
		hideSoftKeypad();
		getActivity().unregisterReceiver(countBroadcastReceiver);
		if (swipeTimer != null) {
			swipeTimer.cancel();
			swipeTimer = null;
		}
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// advances the offers pager automatically
	public TimerTask timer = new TimerTask() {
		// Runs on the Timer's background thread, so the pager is only touched inside
		// runOnUiThread; if the fragment is detached or has no pager it does nothing.
		@Override
		public void run() {
			if (getActivity() == null || viewPager == null) {
				return;
			}
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					// The post-increment shows currentPage and then moves it on. With 3 offers the
					// pages go 0, 1, 2; when the last page is showing, currentPage resets to 0 and
					// the pager wraps to the first offer.
					if (viewPager.getCurrentItem() == mDotsCount - 1) {
						currentPage = 0;
					}
					viewPager.setCurrentItem(currentPage++, true);
				}
			});

		}
	};

	/**
	 * Creates the progress dialog and preferences, then loads host.properties and the host URL. If
	 * loading throws IOException, the trace is printed and properties and baseUrl keep their
	 * earlier values, null on the first call.
	 */
	public void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e1) {
			e1.printStackTrace();

		}
	}

	public Properties properties;
	public String baseUrl;

	/**
	 * This method is used to call the volly service request using web service.
	 * You need to pass the url and request data.
	 *
	 * @param url
	 * @param reqestData
	 */
	private void callVollyService(String url, String reqestData, final String serviceType) {

		// Both listeners dismiss the progress dialog first. Success goes to getSuccessData with
		// the request type. A failure shows the error message, or a generic no-response text when
		// the message is null, empty or the literal "(null)".
		GenericServiceRequest request = new GenericServiceRequest(url, reqestData, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dialog.dismiss();
				getSuccessData(response, serviceType);

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();

				if (error.getMessage() != null && !error.getMessage().isEmpty() && !error.getMessage().equalsIgnoreCase("(null)")) {
					singleAlertDialogBox(error.getMessage(), "ok", "error");
				} else {
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
				}

			}
		});
		VolleyRequest.newRequestQueue(getActivity()).add(request);

	}

	/**
	 * An empty or null body shows the generic no-response alert whatever the type. Types with no
	 * branch here, such as EMAILREPORTS_SKIP, need nothing beyond the dismissed progress dialog.
	 */
	public void getSuccessData(String response, String serviceType) {
		if (response != null && !response.isEmpty()) {
			if (serviceType.equalsIgnoreCase(WALLET_BALANCE)) {
				walletVO = new WalletVO();
				try {
					// If the wallet response fails to parse, an alert is shown and the method
					// returns, leaving the balances and the search switch unchanged.
					walletVO = (WalletVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), walletVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
					return;
				}
				if (walletVO != null) {
					textWalletBalance.setText(UtilManager.getRupeeAmount(walletVO.getWalletAmount()));
					textSubUserBalance.setText(UtilManager.getRupeeAmount(walletVO.getCustomField1()));
					isSavedCustomerEnable=walletVO.isSavedCustomerEnable();

				}

			} else if (serviceType.equalsIgnoreCase(REGISTEREDCUSTREQ)) {
				// A parse failure becomes null and shows the no-response alert. Registered and
				// OTP-verified opens the customer main screen, registered but unverified opens
				// registration, and anything else asks whether to register this number.
				MerchantDMTCustomerVO merchantDMTCustomerVO = new MerchantDMTCustomerVO();
				try {
					merchantDMTCustomerVO = (MerchantDMTCustomerVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), merchantDMTCustomerVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
					merchantDMTCustomerVO = null;
				}
				if (merchantDMTCustomerVO != null) {
					if (merchantDMTCustomerVO != null && merchantDMTCustomerVO.isRegistered() && merchantDMTCustomerVO.isOtpVerified()) {
						prefs.setShowDMTToast(false);
						prefs.commit();
						startFragment(new DMTCustomerMainFragment(merchantDMTCustomerVO,getString(R.string.favourites)));

					} else if (merchantDMTCustomerVO != null && merchantDMTCustomerVO.isRegistered() && !merchantDMTCustomerVO.isOtpVerified()) {
						startFragment(new DMTCustomerRegistration(merchantDMTCustomerVO,getString(R.string.favourites)));
					} else {
						doubleAlertDialogBox(getString(R.string.mobile_not_reg), "dmt", null);
					}

				} else {
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");

				}

			} else if (serviceType.equalsIgnoreCase(IS_USER_EXIST)) {
				// Any non-empty reply to the user-exists check counts as the OTP having been sent.
				Toast.makeText(getActivity(), R.string.otp_sent, Toast.LENGTH_LONG).show();
				openOTPDailog();
			} else if (serviceType.equalsIgnoreCase(RESENDOTP)) {
				// After a resend, the resend button and note are hidden again until the new 30 s
				// countdown finishes.
				btnResend.setVisibility(View.GONE);
				txtOTPNote.setVisibility(View.GONE);
				startTimer(txtTimer, progressBar, btnResend);
			} else if (serviceType.equalsIgnoreCase(VALIDATE_EMAIL_REPORTS_OTP)) {
				otpDialog.dismiss();
				Toast.makeText(getActivity(), R.string.otp_validation_success, Toast.LENGTH_LONG).show();
			} else if (serviceType.equalsIgnoreCase(GET_TOTAL_CUSTOMERS)) {
				try {
					// With results, the adapter is replaced and the same text is set again so the
					// field filters against the new list; afterTextChanged fires but sends nothing
					// because the text equals strTemp. With no results, an empty adapter clears
					// old suggestions and the keyboard is shown again. Parse errors are only
					// printed.
					savedCustomerInfoVOs = ObjectMapperUtil.convertJSONToSavedCustomerList(response.getBytes());

					if (savedCustomerInfoVOs != null && !savedCustomerInfoVOs.isEmpty()) {
						final CustomerSearchAdapter customerSearchAdapter = new CustomerSearchAdapter(getActivity(), R.layout.custom_spinner, savedCustomerInfoVOs);
						edtPhno.setAdapter(customerSearchAdapter);
						edtPhno.setThreshold(6);
						edtPhno.setText(edtPhno.getText().toString());
						edtPhno.setSelection(edtPhno.getText().toString().length());
						hideSoftKeypad();

					} else {
						savedCustomerInfoVOs=new ArrayList<>();
						final CustomerSearchAdapter customerSearchAdapter = new CustomerSearchAdapter(getActivity(),R.layout.custom_spinner, savedCustomerInfoVOs);
						edtPhno.setAdapter(customerSearchAdapter);
						edtPhno.setThreshold(6);
						showSoftKeypad();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} else {

			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		}
	}

	/**
	 * Asks the activity window to keep the soft keyboard visible, used after a search that finds
	 * nothing so the user can keep typing.
	 */
	public void showSoftKeypad() {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

	}

	/**
	 * Asks the window to hide the keyboard; called on pause and after a search returns
	 * suggestions.
	 */
	private void hideSoftKeypad() {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}


	/**
	 * Opens a yes/no prompt that cannot be dismissed outside its buttons. "dmt" opens registration
	 * for the typed number. "repeat" sets flag and strMobile before opening the customer's
	 * history, so onResume restores and searches that number on return. Other actions only close
	 * the prompt. The customer is only read for "repeat".
	 */
	public void doubleAlertDialogBox(String msg, final String action, final SavedCustomerInfoVO savedCustomerInfoVO) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		Button yesbutton = (Button) dialog.findViewById(R.id.yes);
		Button nobutton = (Button) dialog.findViewById(R.id.no);
		nobutton.setVisibility(View.VISIBLE);
		TextView ttletext = (TextView) dialog.findViewById(R.id.ttle);
		TextView messGE = (TextView) dialog.findViewById(R.id.message);
		ttletext.setText(R.string.alert);
		messGE.setText(msg);
		dialog.show();
		nobutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		yesbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if (action.equalsIgnoreCase("dmt")) {
					startFragment(new DMTCustomerRegistration(edtPhno.getText().toString(), getString(R.string.land)));
				}else if (action.equalsIgnoreCase("repeat")) {
					flag=true;
					strMobile=savedCustomerInfoVO.getMobileNumber();
					startFragment(MyCustomerHistoryTabFragment.newInstance(getString(R.string.order_history), savedCustomerInfoVO));
				}

			}
		});

	}

	/**
	 * One-button alert that only closes through its button. "networkenable" then opens system
	 * settings and "GPSEnable" opens location settings; any other action just closes it.
	 */
	public void singleAlertDialogBox(String msg, String button_action, final String action) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button close = (Button) dialog.findViewById(R.id.close);

		TextView msgtxt = (TextView) dialog.findViewById(R.id.msg);
		msgtxt.setText(msg);
		close.setText(button_action);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if (action.equalsIgnoreCase("networkenable")) {

					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}
				if (action.equalsIgnoreCase("GPSEnable")) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);
				}
				action.equalsIgnoreCase("error");

			}
		});

	}

	/**
	 * Non-cancelable, so the user has to choose. Sure asks the server to send an OTP and, on
	 * success, opens the OTP dialog. Skip reports the refusal to the server.
	 */
	public void openEmailReportDailog() {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_email_report);
		Button btnSure = (Button) dialog.findViewById(R.id.btnSure);
		TextView txtSkip = (TextView) dialog.findViewById(R.id.txtSkip);
		TextView txtFree = (TextView) dialog.findViewById(R.id.txtFree);
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
				} else {
					setUrlRequestBody(IS_USER_EXIST);
				}
			}
		});
		txtSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
				} else {
					setUrlRequestBody(EMAILREPORTS_SKIP);
				}
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Assigns the static OTP widgets, then starts the 30 s countdown with Resend hidden until it
	 * ends. Submit ignores an empty code and sends the code otherwise; Resend clears the field and
	 * asks for a new code. Exceptions in both handlers are swallowed.
	 */
	public void openOTPDailog() {
		otpDialog = new Dialog(getActivity());
		otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		otpDialog.setContentView(R.layout.dialog_otp);
		Button btnSubmit = (Button) otpDialog.findViewById(R.id.btnSubmit);
		TextView txtMobileNumber = (TextView) otpDialog.findViewById(R.id.txtMobileNumber);
		txtOTPNote = (TextView) otpDialog.findViewById(R.id.txtOTPNote);
		edtOtp = (EditText) otpDialog.findViewById(R.id.edtOtp);
		btnResend = (Button) otpDialog.findViewById(R.id.btnResend);
		txtTimer = (TextView) otpDialog.findViewById(R.id.txtTimer);
		progressBar = (ProgressBar) otpDialog.findViewById(R.id.progressBar);
		txtMobileNumber.setText(UtilManager.chckStringNull(prefs.getCurrentUserLoginId()));
		btnResend.setVisibility(View.GONE);
		startTimer(txtTimer, progressBar, btnResend);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (edtOtp.getText().toString().length() == 0) {
					Toast.makeText(getActivity(), getString(R.string.please_enter_OTP), Toast.LENGTH_SHORT).show();
				} else {
					try {
						if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
							singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
						} else {
							otpString = edtOtp.getText().toString();
							setUrlRequestBody(VALIDATE_EMAIL_REPORTS_OTP);
						}
					} catch (Exception e) {
					}
				}
			}
		});
		btnResend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
						singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
					} else {
						edtOtp.setText("");
						setUrlRequestBody(RESENDOTP);
					}
				} catch (Exception e) {
				}
			}
		});
		otpDialog.setCancelable(false);
		otpDialog.show();
	}

	/**
	 * Static so displayOtpfromReceiver can cancel the countdown from outside an instance.
	 */
	private static CountDownTimer otpCountDownTimer;

	/**
	 * Each tick shows whole seconds left; for example, 29 500 ms left shows 29. On finish the bar
	 * is set to 100, which is capped at the maximum of 30 so it shows full, the label resets to
	 * 30, and Resend and the note appear. The txtTimer parameter hides the static field of the
	 * same name.
	 */
	public void startTimer(TextView txtTimer, final ProgressBar progressBar, final Button btnResend) {
		progressBar.setMax(30);
		otpCountDownTimer = new CountDownTimer(startTime, interval) {
			@Override
			public void onTick(long millisUntilFinished) {
				isTimerStarted = true;
				int second = (int) (millisUntilFinished / 1000);
				txtTimer.setText(second + "");
				progressBar.setProgress(second);
			}

			@Override
			public void onFinish() {
				isTimerStarted = false;
				btnResend.setVisibility(View.VISIBLE);
				txtOTPNote.setVisibility(View.VISIBLE);
				txtTimer.setText(30 + "");
				progressBar.setProgress(100);
			}
		}.start();

	}

	/**
	 * Works only after openOTPDailog has assigned the static widgets. It stops the countdown that
	 * Configuration owns (ignoring any exception) and this screen's own countdown, hides Resend
	 * and the timer, and fills in the received code.
	 */
	public static void displayOtpfromReceiver(String otp) {
		if (isTimerStarted) {
			try {
				Configuration.countDownTimer.cancel();
			} catch (Exception e) {

			}
		}
		if (otpCountDownTimer != null) {
			otpCountDownTimer.cancel();
		}
		btnResend.setVisibility(View.GONE);
		txtTimer.setVisibility(View.GONE);
		edtOtp.setText(otp);
	}

	/**
	 * Full-screen transparent overlay. Tapping it closes it and, if not yet shown, opens the
	 * email-report dialog under the same flag as onCreateView. Closing it with Back skips that
	 * step.
	 */
	public void showcaseDialog() {
		final Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.showcase_layout);
		((LinearLayout) dialog.findViewById(R.id.showView)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (!prefs.isDailyEmailReports()) {
					prefs.setDailyEmailReports(true);
					prefs.commit();
					openEmailReportDailog();
				}
			}
		});
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Shows the badge for whatever count arrives, using the same rule as onResume: less horizontal
	 * padding above 9 so two digits fit.
	 */
	@Override
	public void getNotifications(int count) {        
			MainscreenFragmentActivity.headerNotificationTV.setVisibility(View.VISIBLE);
			MainscreenFragmentActivity.headerNotificationTV.setText(count+"");
			if (count> 9) {
				MainscreenFragmentActivity.headerNotificationTV.setPadding(5, 3, 5, 3);
			} else {
				MainscreenFragmentActivity.headerNotificationTV.setPadding(6, 2, 6, 2);
			}

		
	}

	/**
	 * Reloads the wallet balance when a screen started with request code 1 returns, whatever its
	 * result code, if the network is up.
	 */
	@Override
	public void onActivityResult(final int requestCode,final int resultCode,final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==WALLET_BALANCE_CTIVITYFORRESULT){	
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
			} else {
				setUrlRequestBody(WALLET_BALANCE);
			}
		}
		
	}

}
