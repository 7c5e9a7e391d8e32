/*
 * Decides the first screen to show. If preferences hold a comma-separated user list, it goes to
 * UserSignListActivity. If the OTP step has been finished, it goes to SplashScreen. Otherwise it
 * shows a language spinner whose Next button opens SplashScreen. Each of these paths calls finish,
 * so this screen leaves the back stack. onStart shows a blocking alert when there is no internet
 * connection.
 */
package com.raltevan.uno.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.gpstracking.GPSTrackingService;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * The LanguageSelectionActivity class provides the language selection screen.
 */
public class LanguageSelectionActivity extends Activity implements ServiceConstants {

	/** Instance of Spinner variable. */
	public Spinner languaugeSpinner;

	/** Instance variable for configuration. */
	public Configuration config;
	public int languagePosition;

	/** Instance variable for gps tracking service. */
	public GPSTrackingService gpsTrackingService;

	/** Instance variable for latitude. */
	public double latitude = 0.0;

	/** Instance variable for longitude. */
	public double longitude = 0.0;

	public SharedPreferenceDataUtil prefs;

	public Boolean exit = false;

	/**
	 * Action string for singleAlertDialogBox that opens the location settings screen.
	 */
	public static final String ENABLEGPS = "enablegps";
	/**
	 * Request code used when the location settings screen is opened from the alert.
	 */
	public static final int ENABLE_GPS = 1;
	/** Instance variable for arrayList. */
	public ArrayList<String> userListData;

	public Button btnNext;

	/** Instance variable for dialog. */
	public TransparentProgressDialog dialog;

	/** The initialization of the OnItemSelectedListener class variable. */

	public AdapterView.OnItemSelectedListener languageSelection = new AdapterView.OnItemSelectedListener() {

		// Selection changes have no effect; Next proceeds whatever item is chosen.
		@Override
		public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	};

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.language_selection);
		prefs = new SharedPreferenceDataUtil(this);

		// A stored user list takes priority over the OTP-finished flag; e.g. prefs holding "a,b"
		// give two entries and go straight to the user sign-in list.
		if (getUserList().size() > 0) {
			startActivity(new Intent(this, UserSignListActivity.class));
			finish();
		} else {

			// With no stored users, a finished OTP step sends the user to the splash screen
			// instead of asking for a language.
			if (prefs.getIsFinisedOTPScreen()) {
				startActivity(new Intent(this, SplashScreen.class));
				finish();
			} else {

				// config and dialog are created only on the path that shows this screen's views.
				config = new Configuration();
				dialog = new TransparentProgressDialog(this, R.drawable.ic_progressing);

				initView();
			}
		}


	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * The function handles view interaction.
	 */
	@TargetApi(16)
	private void initView() {

		// Only English is offered, so the adapter has a single row.
		String[] values = new String[]{"English"};

		languaugeSpinner = (Spinner) findViewById(R.id.spinner);
		btnNext = (Button) findViewById(R.id.btn_next);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(LanguageSelectionActivity.this, R.layout.spinner_active_item, values);
		adapter.setDropDownViewResource(R.layout.spinneritem);
		languaugeSpinner.setAdapter(adapter);
		languaugeSpinner.setOnItemSelectedListener(languageSelection);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Next does not store the selection; it only moves on and finishes this screen.
				Intent intent = new Intent(LanguageSelectionActivity.this, SplashScreen.class);
				startActivity(intent);
				finish();
			}
		});

	}

	private void updateLocalization() {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();

		// Checked on every start, so coming back from settings while still offline shows the alert
		// again.
		if (!NetworkStatus.isInternetConnectionAvailable(this)) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private ArrayList<String> getUserList() {

		try {
			// The list is rebuilt on each call and also kept in userListData.
			userListData = new ArrayList<>();

			SharedPreferenceDataUtil sharpref = new SharedPreferenceDataUtil(this);
			String userlistString = sharpref.getUserList();

			// StringTokenizer drops empty pieces between commas, so "a,,b" yields two entries.
			StringTokenizer token = new StringTokenizer(userlistString, ",");

			while (token.hasMoreElements()) {
				String nextToken = (String) token.nextElement();
				userListData.add(nextToken);

			}

		} catch (NullPointerException e) {

			// If the stored string is null, StringTokenizer throws NullPointerException; it is
			// logged and the empty list is returned, so onCreate falls through to the other
			// checks.
			e.printStackTrace();
		}

		return userListData;

	}

	public void singleAlertDialogBox(String message, String btnText, final String action) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button close = (Button) dialog.findViewById(R.id.close);
		TextView msg_textView = (TextView) dialog.findViewById(R.id.msg);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		msg_textView.setText(message);
		close.setText(btnText);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// "networkenable" opens general settings and "enablegps" opens location settings
				// with request code ENABLE_GPS; any other action only closes the alert.
				if (action.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					LanguageSelectionActivity.this.startActivity(intent);
				} else if (action.equalsIgnoreCase("enablegps")) {
					Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(gpsOptionsIntent, ENABLE_GPS);
				}

			}
		});
	}

}
