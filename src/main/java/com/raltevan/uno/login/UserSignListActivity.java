/*
 * Lists the stored user emails and lets the person pick one to go on to PIN entry, add a new user
 * through LoginActivity, or long-press an entry to delete it. onStart reloads the comma-separated
 * list from shared preferences and onResume binds it to the ListView. A delete goes long press,
 * confirmation dialog, deleteUser, then either saveToSharedPreference or clearData. It ends by
 * starting a fresh instance of this activity and finishing this one. userListData, userNewListData
 * and prefs are shared across these steps.
 */
package com.raltevan.uno.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.UserDetailsAdapter;
import com.raltevan.uno.application.CustomApplication;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.notifications.vo.NotificationVo;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Displays User Choose activity for user to select user
 *
 */
public class UserSignListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ServiceConstants, PaymentTransactionConstants {

	public Button newUser;
	/** User List existing users */
	public ArrayList<String> userListData;
	/** Modified user List */
	public ArrayList<String> userNewListData = new ArrayList<String>();
	public ImageView logoImageView;
	public LinearLayout bg;
	/** Sharedpreferences */
	public SharedPreferenceDataUtil prefs;
	/**
	 * Taken from the "vo" extra in onCreate and passed on to AppPinEntryActivity when a user is
	 * picked.
	 */
	public NotificationVo notificationVo;
	public Boolean exit = false;
	public ListView userList;
	/**
	 * Set to 1 by orientationProcess on screens whose diagonal is 7 inches or more, otherwise left
	 * at 0.
	 */
	public int orientation;
	/**
	 * Set when onStart has sent the user to LoginActivity because no users are stored; the next
	 * onStart then finishes this activity.
	 */
	public boolean checkFlag;

	public static final String PN_TAG = UserSignListActivity.class.getName();

	public static final String EMAIL_ID = "eMailId";
	public static final String LOCKED = "locked";
	public static final String LOGOUT = "logout";

	/**
	 * on Back Pressed override method, opens the home screen
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// After the default back handling, the home screen is launched so leaving this screen
		// lands on the launcher.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

	}

	/**
	 * on Click override method
	 */
	@Override
	public void onClick(View v) {

		// Only the add button registers this listener, so any click here opens the login screen
		// for a new user.
		Intent i = new Intent(this, LoginActivity.class);
		startActivity(i);

	}

	/**
	 * on Create Method 
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orientationProcess();
		setContentView(R.layout.chooseaccount);

		prefs = new SharedPreferenceDataUtil(this);
		// Blanks the stored customer mobile each time this screen is created.
		prefs.setCustMobile("");
		prefs.commit();

		logoImageView = (ImageView) findViewById(R.id.user_sign_logo);

		if (getIntent() != null)
			notificationVo = (NotificationVo) getIntent().getSerializableExtra(
					"vo");

		logoImageView.setImageResource(R.drawable.paynear_logo_new);
		bg = (LinearLayout) findViewById(R.id.bg);
		newUser = (Button) findViewById(R.id.add);

		newUser.setOnClickListener(this);

		userListData = getUserList();

	}

	/**
	 * on Destroy Method
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		finish();
	}

	/**
	 * List onItemClick
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		String email = (String) parent.getItemAtPosition(pos);
		Intent selectedUserActivityIntent = new Intent(this,
				AppPinEntryActivity.class);
		// The picked email goes to the PIN screen marked as not locked, with any notification
		// passed along.
		selectedUserActivityIntent.putExtra(EMAIL_ID, email);
		selectedUserActivityIntent.putExtra(LOCKED, false);
		if (notificationVo != null)
			selectedUserActivityIntent.putExtra("vo", notificationVo);

		startActivity(selectedUserActivityIntent);

	}

	/**
	 * on Pause Method
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * on Resume Method
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.i(PN_TAG, "onResume()");
		// onStart has already reloaded userListData when this runs, so the adapter shows the
		// currently stored users.
		userList = (ListView) findViewById(R.id.userList);
		UserDetailsAdapter userDetailsAdapter = new UserDetailsAdapter(
				this, userListData);
		userList.setAdapter(userDetailsAdapter);

		userList.setTextFilterEnabled(true);
		userList.setFastScrollEnabled(true);
		userList.setOnItemClickListener(this);
		userList.setOnItemLongClickListener(itemLongPressed);

	}

	@Override
	public void onStart() {

		super.onStart();
		CustomApplication.getInstance().setStop(true);
		// The list is reloaded on every start. With no stored users, the first start opens
		// LoginActivity and sets checkFlag, so the next start finishes this activity instead of
		// showing an empty list.
		userListData = getUserList();
		if (!checkFlag) {
			if (userListData.isEmpty()) {
				checkFlag = true;
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);
			}
		} else {
			finish();
		}

	}

	/**
	 * Reads the stored comma separated user list
	 * 
	 * @return {@link ArrayList<String>} emailIds
	 */
	private ArrayList<String> getUserList() {

		try {
			userListData = new ArrayList<String>();
			SharedPreferenceDataUtil pref = new SharedPreferenceDataUtil(this);
			String userData = pref.getUserList();
			StringTokenizer tokenizer = new StringTokenizer(userData, ",");
			while (tokenizer.hasMoreElements()) {
				userListData.add((String) tokenizer.nextElement());
			}
		} catch (NullPointerException e) {
			// A null stored value makes the tokenizer throw, which lands here and leaves
			// userListData empty.
			e.printStackTrace();
		}
		return userListData;
	}

	/**
	 * Sets orientation to 1 when the screen diagonal is 7 inches or more
	 * 
	 * @return void
	 */
	private void orientationProcess() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Pixels divided by dots per inch give inches: 960 by 1280 pixels at 160 dpi is 6 by 8
		// inches, a 10 inch diagonal, so orientation becomes 1.
		float wi = width / dm.xdpi;
		float hi = height / dm.ydpi;
		float x = (wi * wi);
		float y = (hi * hi);
		if (Math.sqrt(x + y) >= 7)
			orientation = 1;
	}

	/**
	 * deleting user details based on email Id
	 * 
	 * @param emailId
	 * @return void
	 */
	private void deleteUser(String emailId) {
		for (int i = 0; i < userListData.size(); i++) {
			// Keeps each entry that does not match the email, ignoring case.
			if (!userListData.get(i).equalsIgnoreCase(emailId)) {
				userNewListData.add(userListData.get(i));
			}
		}
		// With users left the list is rewritten, otherwise only this user's data is cleared; both
		// paths reopen the screen as a new instance and finish this one.
		if (userNewListData.size() > 0) {
			saveToSharedPreference(emailId);
		} else {
			clearData(emailId);
			startActivity(new Intent(this, UserSignListActivity.class));
			finish();
		}

	}

	/**
	 * save the remaining user list to shared preferences
	 * 
	 * @param emailId
	 * @return void
	 */
	private void saveToSharedPreference(String emailId) {
		// Builds the kept users as "a,b," with a trailing comma, the form getUserList reads back.
		StringBuffer nList = new StringBuffer();
		Iterator<String> it = userNewListData.iterator();
		while (it.hasNext()) {
			String user = it.next();
			nList.append(user);
			nList.append(",");
		}

		// clearData removes the whole stored list along with the user's keys, so the new list must
		// be written after it.
		clearData(emailId);
		prefs.setUserList(nList.toString());
		prefs.commit();
		userListData.clear();
		userListData = userNewListData;
		userListData.clear();
		startActivity(new Intent(this, UserSignListActivity.class));
		finish();
	}

	public void clearData(String emailId) {

		// Per-user entries are keyed by the user id looked up from the email plus a suffix; an id
		// of 42 gives "42token".
		prefs.removeUserList();
		prefs.removeToken(prefs.getUserIdByEmailOrMobileNo(emailId)
				+ "" + "token");
		prefs.removeUserAccountBlock(prefs
				.getUserIdByEmailOrMobileNo(emailId) + ""
				+ "accountBlocked");
		prefs.removeAppPin(prefs.getUserIdByEmailOrMobileNo(emailId)
				+ "" + "appPin");
		prefs.removeLoginAttemptCount(prefs
				.getUserIdByEmailOrMobileNo(emailId)
				+ ""
				+ "loginAttemptCount");

		prefs.setSelectedScreenLockPosition(prefs
				.getUserIdByEmailOrMobileNo(emailId),
				0);
		prefs.setSelectedScreenLockTime(prefs
				.getUserIdByEmailOrMobileNo(emailId),
				0L);

		// Every key below is still built from the email-to-id lookup, which stays in place until
		// the removeUserIdByEmailOrMobileNo calls near the end.
		prefs.removeUserId(emailId);

		if (prefs.getUsersEmailId(prefs
				.getUserIdByEmailOrMobileNo(emailId)
				+ "" + "profileImage") != null) {
			prefs.remove(prefs
					.getUserIdByEmailOrMobileNo(emailId)
					+ "" + "profileImage");
		}

		if (prefs.getUsersEmailId(prefs
				.getUserIdByEmailOrMobileNo(emailId) + ""
				+ "email_id") != null) {
			prefs.remove(prefs.getUsersEmailId(prefs
					.getUserIdByEmailOrMobileNo(emailId)
					+ "" + "email_id"));
		}

		if (prefs.getUsersEmailId(prefs
				.getUserIdByEmailOrMobileNo(emailId) + ""
				+ "mobile_number") != null) {
			prefs.remove(prefs.getUsersMobileNo(prefs
					.getUserIdByEmailOrMobileNo(emailId)
					+ ""
					+ "mobile_number"));
		}

		if (prefs.getUsersEmailId(prefs
				.getUserIdByEmailOrMobileNo(emailId) + ""
				+ "user_name") != null) {
			prefs.remove(prefs.getUserListName(prefs
					.getUserIdByEmailOrMobileNo(emailId)
					+ "" + "user_name"));
		}

		if (prefs.getProfileBGImagePath(prefs
				.getUserIdByEmailOrMobileNo(emailId)
				+ "" + "profileBgImage") != null) {
			prefs.remove(prefs.getUserListName(prefs
					.getUserIdByEmailOrMobileNo(emailId)
					+ "" + "profileBgImage"));
		}

		if (prefs.isFingerprintEnabled(prefs
				.getUserIdByEmailOrMobileNo(emailId)) != null) {
			prefs.remove(prefs
					.getUserIdByEmailOrMobileNo(emailId)
					+ "" + "fingerprint");
		}

		// The value under emailId + "D" must hold at least two comma-separated parts, email and
		// mobile. Both are unmapped.
		String userEmailAndMobiles = prefs.getUserEmailAndMobileNo(emailId
				+ "D");
		if (userEmailAndMobiles != null) {
			String[] em_mob_arr = userEmailAndMobiles.split(",");
			prefs.removeUserIdByEmailOrMobileNo(em_mob_arr[0]);
			prefs.removeUserIdByEmailOrMobileNo(em_mob_arr[1]);

		}

		// Marks first login for the merchant of the currently logged-in user, found through
		// getCurrentUserLoginId rather than the deleted email.
		prefs.setIsFirstLogin("" + prefs.getMerchantId(prefs
				.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
				+ "merchantId"), true);

		prefs.commit();

	}

	/**
	 * A long press asks to delete the pressed user; returning true consumes the press so
	 * onItemClick does not also open the PIN screen.
	 */
	public AdapterView.OnItemLongClickListener itemLongPressed = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			String key = (String) parent.getItemAtPosition(position);

			for (int i = 0; i < userListData.size(); i++) {
				if (userListData.get(i).equalsIgnoreCase(key)) {
					doubleAlertDialogBox(
							getString(R.string.delete_user_from_list), key);
				}
			}
			return true;
		}
	};

	/** Method to display cancel AlertDialog box for two Buttons *********/
	public void doubleAlertDialogBox(final String text, final String key) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		dialog.setCanceledOnTouchOutside(false);
		// The dialog cannot be closed by back or an outside touch, so only Yes or No closes it.
		dialog.setCancelable(false);

		final Button yes = (Button) dialog.findViewById(R.id.yes);
		final Button no = (Button) dialog.findViewById(R.id.no);
		no.setVisibility(View.VISIBLE);

		TextView ttle = (TextView) dialog.findViewById(R.id.ttle);
		TextView message = (TextView) dialog.findViewById(R.id.message);

		ttle.setText(R.string.alert);
		message.setText(text + "\n");

		dialog.show();

		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed before deleteUser runs, because deleteUser finishes this
				// activity.
				dialog.dismiss();
				deleteUser(key);
			}
		});

	}
}
