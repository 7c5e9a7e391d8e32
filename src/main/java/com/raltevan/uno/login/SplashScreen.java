/*
 * Acts as the launch screen: it prepares stored identifiers, builds a notification object from the
 * launch intent, and decides where the app goes next. onCreate first clears the stored customer
 * mobile number, then stores app and device IDs if they are absent, subscribes to the "Android"
 * messaging topic and fills vo. Next it copies each saved user's email and mobile into per-user
 * preference keys. If saved users exist, it either delivers the notification into a running main
 * screen or opens UserSignListActivity, finishing in every branch. With no saved users, it shows
 * the notification text in a dialog. The rest of onCreate then still sets up a six-slide pager
 * with indicator dots, auto-advanced by a timer.
 */
package com.raltevan.uno.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.raltevan.notifications.application.Foreground;
import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.SplashPagerAdapter;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.notifications.interfaces.NotificationConstants;
import com.raltevan.uno.notifications.notification.NotificationFragment;
import com.raltevan.uno.notifications.vo.NotificationVo;
import com.raltevan.uno.utils.ApplicationUniqueId;
import com.raltevan.uno.utils.DeviceInformation;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

public class SplashScreen extends Activity implements ServiceConstants, PaymentTransactionConstants,
		View.OnClickListener, NotificationConstants {

	public ViewPager viewpager;
	public SplashPagerAdapter adapter;
	/**
	 * The dot indicators, one per pager page. They are indexed by page position in onPageScrolled
	 * and are held in a static field, so the array is shared across instances.
	 */
	public static ImageView[] image;
	public LinearLayout dotLayout;
	public int mDotsCount;
	/**
	 * The page index used by AutoSwipeTask. onPageScrolled and the task both write it, the task
	 * through a call posted to the UI thread.
	 */
	public int currentPage = 0;
	public Button btn_login;
	public Button btn_signup;
	public Timer swipeTimer;
	public Boolean exit=false;
	public SharedPreferenceDataUtil prefs;
	public FirebaseAnalytics mFirebaseAnalytics;
	public NotificationVo vo;
	public int orientation;
	public ArrayList<String> userListData;
	/**
	 * Created together with the activity and scheduled once in onCreate. A TimerTask cannot be
	 * scheduled a second time.
	 */
	public TimerTask timer = new AutoSwipeTask();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		prefs = new SharedPreferenceDataUtil(this);
		// The customer mobile number is cleared on every launch, before anything else reads the
		// preferences.
		prefs.setCustMobile("");
		prefs.commit();
		getIDs();
		// Obtain the FirebaseAnalytics instance.

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		FirebaseMessaging.getInstance().subscribeToTopic("Android");

		vo = new NotificationVo();
		if(getIntent().getExtras() != null){

			String strNotification = getIntent().getStringExtra("Notification");

			// A notification raised inside the app arrives as a serialized vo, marked by the
			// "Notification" extra. Any other extras are read as individual push-message keys
			// below.
			if (strNotification != null && strNotification.equalsIgnoreCase("Notification")) {

				vo = (NotificationVo) getIntent().getSerializableExtra("vo");

			}else {




				if (getIntent().getExtras().get("n_id") != null) {

					// Long.parseLong throws NumberFormatException on a non-numeric n_id, as it
					// does for merchant_id and user_id below.
					vo.setId(Long.parseLong(getIntent().getExtras().get("n_id")
							.toString()));
				}

				// Without a non-empty category the notification is filed as "General" with id
				// "G1". When a category is present, category_id is read without a null check.
				if (getIntent().getExtras().get("category") != null && !UtilManager.chckStringNull(String.valueOf(getIntent().getExtras().get("category"))).isEmpty()) {
					vo.setCategory(UtilManager.chckStringNull(String.valueOf(getIntent().getExtras().get("category"))));
					vo.setCategory_id(getIntent().getExtras().get("category_id").toString());
				}else {
					// General notification
					vo.setCategory("General");
					vo.setCategory_id("G1");
				}
				 // The received time, not the send time, is stored as epoch milliseconds in string
				 // form.
				 vo.setDate(Calendar.getInstance().getTimeInMillis() + "");
				if (getIntent().getExtras().get("title") != null) {

					vo.setTitle(String.valueOf(getIntent().getExtras().get("title")));
				}

				if (getIntent().getExtras().get("desc") != null) {

					vo.setDesc(String.valueOf(getIntent().getExtras().get("desc")));

				}

				if (getIntent().getExtras().get("exp_time") != null) {

					vo.setExp_time(String.valueOf(getIntent().getExtras().get(
							"exp_time")));
				} else {
					vo.setExp_time("");
				}
				if (getIntent().getExtras().get("exp_date") != null) {

					vo.setExp_date(String.valueOf(getIntent().getExtras().get(
							"exp_date")));
				} else {
					vo.setExp_date("");
				}


				// "UR" is the status every push-built notification starts with.
				vo.setStatus("UR");
				if (getIntent().getExtras().get("merchant_id") != null) {

					vo.setMerchantID(Long.parseLong(getIntent().getExtras()
							.getString("merchant_id")));
				}else {
					// A merchant id of 0 means no merchant restriction. The routing check below
					// skips the merchant comparison for 0.
					vo.setMerchantID(0l);
				}
				if (getIntent().getExtras().get("user_id") != null) {

					vo.setUserID(Long.parseLong(getIntent().getExtras()
							.getString("user_id")));
				}else {
					vo.setUserID(0l);
				}
				if (getIntent().getExtras().get("is_admin") != null) {

					vo.setAdmin(Boolean.parseBoolean(String.valueOf(getIntent().getExtras().get("is_admin"))));
				}
			}
		}

		// Each entry in the stored list is a login name, either an email or a mobile number.
		ArrayList<String> userList=getUserList();

		Iterator<String> iterator=userList.iterator();



		while (iterator.hasNext()){

			String userName=iterator.next();

			// Per-user keys are the numeric user id followed by a suffix. For example, user id 42
			// gives "42email_id" and "42mobile_number". A user is migrated only while that email
			// key is still unset.
			if (prefs.getUsersEmailId(prefs.getUserIdByEmailOrMobileNo(userName)+"email_id")==null) {

				String[] emailAndMobile = prefs.getUserEmailAndMobileNo(userName + "D").split(",");

				if (UtilManager.isValidEmail(emailAndMobile[0])) {

					prefs.setUsersEmailId(prefs.getUserIdByEmailOrMobileNo(userName) + "email_id", emailAndMobile[0]);

					prefs.setUsersMobileNo(prefs.getUserIdByEmailOrMobileNo(userName) + "mobile_number", emailAndMobile[1]);

				}else {

					prefs.setUsersEmailId(prefs.getUserIdByEmailOrMobileNo(userName) + "email_id", emailAndMobile[1]);

					prefs.setUsersMobileNo(prefs.getUserIdByEmailOrMobileNo(userName) + "mobile_number", emailAndMobile[0]);

				}
			}


		}

		// A single commit covers every migrated user.
		prefs.commit();

		if (getUserList().size() > 0) {

			if (vo != null && !UtilManager.chckStringNull(vo.getTitle()).isEmpty()) {

				// The main screen is already running, so the notification is delivered into it
				// instead of starting a new flow.
				if (Foreground.get().getActivity() instanceof MainscreenFragmentActivity) {

					long merchant_id = prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId");

					long user_id = prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId());

					boolean is_admin = prefs.getIsAdminLogged();

					// While the sign-up header is visible, the notification is shown only as a
					// dialog on the main screen.
					if (MainscreenFragmentActivity.signup_header.getVisibility() == View.VISIBLE) {

						if (vo != null && vo.getDesc() != null && !vo.getDesc().isEmpty()) {

							((MainscreenFragmentActivity) Foreground.get().getActivity()).singleAlertDialogBox(vo
									.getDesc(), "OK", "");

						}

						finish();

					}else if ((vo.getMerchantID() != 0l && merchant_id != vo.getMerchantID()) || (vo.isAdmin() != is_admin && vo.isAdmin())) {

						finish();

					} else {

						startFragment(NotificationFragment.newInstance(vo, vo.getCategory(), R.id.frame_container, user_id, merchant_id, is_admin, MainscreenFragmentActivity.headerCallback, "NotificationDB", N_DB_VERSION));

						finish();
					}

				} else {

					// Without a running main screen, the vo is passed on to the user list screen
					// to handle after login.
					Intent intent = new Intent(this, UserSignListActivity.class);
					intent.putExtra("vo", vo);
					startActivity(intent);
					finish();

				}

			}else {

				Intent intent = new Intent(this, UserSignListActivity.class);
				intent.putExtra("vo", vo);
				startActivity(intent);
				finish();
			}


		}else {

			// With no saved users, there is nowhere to route the notification, so its description
			// is shown on top of the splash.
			if (vo != null&& vo.getDesc() != null && !vo.getDesc().isEmpty()) {

				singleAlertDialogBox(vo.getDesc(),
						"OK",
						"");

			}
		}


		// finish() does not end onCreate, so these views and the pager are set up even when one of
		// the branches above has already finished the activity.
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_signup = (Button) findViewById(R.id.btn_signup);
		btn_login.setOnClickListener(this);
		btn_signup.setOnClickListener(this);

		viewpager = (ViewPager) findViewById(R.id.pager);
		// Six slides. SplashPagerAdapter is expected to pair each image with the description at
		// the same index.
		int spl_img[] = new int[]{
				R.drawable.slide_1,
				R.drawable.slide_2,
				R.drawable.slide_3,
				R.drawable.slide_4,
				R.drawable.slide_5,
				R.drawable.slide_6

		};
		String descriptions[] = getResources().getStringArray(R.array.splash_desc);


		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		adapter = new SplashPagerAdapter(SplashScreen.this, spl_img, descriptions);
		viewpager.setAdapter(adapter);
		mDotsCount = adapter.getCount();
		// One dot per adapter page. They all start with the active drawable until the first scroll
		// callback marks the current page.
		image = new ImageView[mDotsCount];
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < mDotsCount; i++) {
			image[i] = new ImageView(this);
			image[i].setBackgroundResource(R.drawable.dot_active);
			// The single LayoutParams object is shared by every dot, so all dots get the same
			// 5-pixel side margins.
			layoutParams.setMargins(5, 0, 5, 0);
			image[i].setLayoutParams(layoutParams);

			dotLayout.addView(image[i]);
		}
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

				// Each scroll callback resets all dots and then marks position i, the page at the
				// left edge of the scroll. currentPage follows that page so the timer continues
				// from wherever the user swiped.
				for (int j = 0; j < mDotsCount; j++) {
					image[j].setBackgroundResource(R.drawable.dot);
				}
				image[i].setBackgroundResource(R.drawable.dot_active);
				currentPage = i;
			}

			@Override
			public void onPageSelected(int i) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		swipeTimer = new Timer();
		// The first auto-swipe runs after 500 ms, then every 3000 ms, until onDestroy cancels the
		// timer.
		swipeTimer.schedule(timer, 500, 3000);


	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {


			case R.id.btn_login:


				// With saved users the login button leads to the user list and marks the default
				// language as chosen. Without saved users it goes to LoginActivity.
				if (getUserList().size() > 0) {

					prefs.setDefaultLangSelection(true);
					prefs.commit();

					Intent intent = new Intent(SplashScreen.this, UserSignListActivity.class);
					startActivity(intent);
					finish();
				} else {



					startActivity(new Intent(SplashScreen.this,
							LoginActivity.class));
					finish();
				}

				break;

			case R.id.btn_signup:
				startActivity(new Intent(SplashScreen.this,
						SignUpRestrictionActivity.class));
				finish();
				break;
		}
	}

	@Override
	public void onDestroy() {
		// Cancelling stops AutoSwipeTask from posting page changes to a destroyed activity.
		swipeTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void getIDs() {

		// Each ID is generated only once and kept in preferences. A null uuid or a DeviceException
		// leaves the value unset, so it is tried again on the next launch.
		if (prefs.getAppID() == null) {
			try {
				String uuid = ApplicationUniqueId.id(getApplicationContext());

				if (uuid != null) {
					prefs.setAppID(uuid);
				}
			} catch (DeviceException e) {

				e.printStackTrace();
			}
		}

		// device ID

		if (prefs.getDeviceID() == null) {
			DeviceInformation deviceInformation = new DeviceInformation(this);

			try {
				prefs.setDeviceID(deviceInformation.getAndroidId());

			} catch (DeviceException e) {

				e.printStackTrace();
			}
		}
	}


	/**
	 * Shows a single-button dialog; on close, the action type decides which
	 * settings screen is opened.
	 *
	 * @param msg
	 * @param btnNegative
	 * @param actionFailure
	 */
	public void singleAlertDialogBox(String msg,
									 String btnNegative, final String actionFailure) {
		// The dialog cannot be closed by touching outside or by back, so its single button is the
		// only way out.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button btnSingle = (Button) dialog.findViewById(R.id.close);
		TextView txtMsg = (TextView) dialog.findViewById(R.id.msg);
		txtMsg.setText(msg);
		btnSingle.setText(btnNegative);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		// if button is clicked, close the custom dialog
		btnSingle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only "networkenable" and "GPSEnable" open a settings screen. Any other value,
				// such as the empty string passed from onCreate, just closes the dialog.
				// actionFailure must not be null.
				if (actionFailure
						.equalsIgnoreCase("networkenable")) {
					Intent networkIntent = new Intent(
							Settings.ACTION_SETTINGS);

					startActivity(networkIntent);
				} else if (actionFailure
						.equalsIgnoreCase("GPSEnable")) {
					Intent networkIntent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);

					startActivity(networkIntent);
				}
			}
		});
	}


	// Advances the slide pager, wrapping back to the first page after the last one.
	class AutoSwipeTask extends TimerTask {

		@Override
		public void run() {
			// The timer thread may not touch views, so the page change is posted to the UI thread.
			if (viewpager != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// From the last page, currentPage returns to 0 so the pager wraps to the
						// first slide.
						if (viewpager.getCurrentItem() == mDotsCount - 1) {
							currentPage = 0;
						}

						// If currentPage matches the shown page, it is pre-incremented and the
						// pager moves one page on, for example from page 2 to page 3. Otherwise
						// the pager moves to currentPage and the value is incremented afterwards.
						// After a wrap from page 5, for example, it shows page 0 and currentPage
						// becomes 1.
						viewpager
								.setCurrentItem(currentPage == viewpager.getCurrentItem() ? ++currentPage : currentPage++, true);
					}
				});
			}
		}

	}



	private ArrayList<String> getUserList() {

		try {

			// The list is rebuilt on every call, so repeated calls do not accumulate entries.
			userListData = new ArrayList<String>();

			SharedPreferenceDataUtil sharedPreferenceDataUtil = new SharedPreferenceDataUtil(
					SplashScreen.this);

			String strList = sharedPreferenceDataUtil.getUserList();

			// The stored value is a comma-separated list. StringTokenizer skips empty tokens, so
			// "a,,b" yields two names. A null string throws a NullPointerException in the
			// constructor, which is caught, leaving an empty list.
			StringTokenizer st = new StringTokenizer(strList, ",");

			while (st.hasMoreElements()) {

				userListData.add((String) st
						.nextElement());
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return userListData;
	}

	private void startFragment(Fragment fragment) {

		// The caller must have checked that the foreground activity is a
		// MainscreenFragmentActivity, since the cast depends on it.
		FragmentTransaction fragmentTransaction = ((MainscreenFragmentActivity) Foreground.get()
				.getActivity()).getSupportFragmentManager().beginTransaction();

		fragmentTransaction.addToBackStack("Notification");

		fragmentTransaction.replace(
				R.id.frame_container, fragment);

		// commitAllowingStateLoss lets the transaction go ahead even if the host activity has
		// already saved its state, where commit would throw.
		fragmentTransaction.commitAllowingStateLoss();
	}

}
