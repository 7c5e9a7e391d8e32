/*
 * Hosts the main screen: a drawer of twelve menu entries beside one frame container, into which
 * screens are swapped as fragments. onCreate binds the header and drawer views into static fields
 * and builds the menu. It then picks the first fragment from the launch intent: a sign-up step
 * chosen by the signUpStatus extra, a notification passed as the vo extra, or the landing screen
 * at index 0. Drawer taps go through SlideMenuClickListener to displayView, which replaces the
 * frame and highlights the tapped entry through selectNavigationMenu. Fragments change the shared
 * header through the static headerCallback. The drawer lock mode, title and sign-up fields survive
 * recreation through the saved-state bundle.
 */
package com.raltevan.uno.main.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.accounts.AccountMainScreenFragemnt;
import com.raltevan.uno.accounts.AddBankDetailsFragment;
import com.raltevan.uno.accounts.DocumentListFragment;
import com.raltevan.uno.adapter.ExpandableListAdapter;
import com.raltevan.uno.application.CustomApplication;
import com.raltevan.uno.customermanagement.MyCustomersTabFragment;
import com.raltevan.uno.dashboard.DashboardFragment;
import com.raltevan.uno.enums.SignUpStatusEnum;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.DigitalAgreementFragment;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.UserSignListActivity;
import com.raltevan.uno.model.NavDrawerItem;
import com.raltevan.uno.notifications.interfaces.HeaderCallback;
import com.raltevan.uno.notifications.notification.NotificationCategoryFragment;
import com.raltevan.uno.notifications.notification.NotificationFragment;
import com.raltevan.uno.notifications.vo.NotificationVo;
import com.raltevan.uno.reports.ReportsFragment;
import com.raltevan.uno.settings.ContolsMainFragment;
import com.raltevan.uno.settings.HelpMainScreenFragment;
import com.raltevan.uno.subscriptions.SubscriptionsFragment;
import com.raltevan.uno.transactionhistory.TransactionHistoryFragment;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;

import java.util.ArrayList;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * This Class implements Main Screen for Menu Slider and alert dialogs
 * 
 */
@SuppressLint("Recycle")
public class MainscreenFragmentActivity extends FragmentActivity implements
		PaymentTransactionConstants, DrawerLayout.DrawerListener {
	public static final String LOGOUT = "logout";
	public static final String PROFILE_IMAGE = "profileImage";
	/**
	 * These header and drawer views are static so other classes can reach them without a reference
	 * to the activity. Each onCreate reassigns them, so they point at the views of the most
	 * recently created instance and are null until the first onCreate runs.
	 */
	public static TextView txtUserName;
	public static TextView txtUserEmail;
	public static TextView txtRole;
	public static TextView loginuserid;
	public static TextView tvWalletBalance;
	/**
	 * Control disableBack flag to allow or discard the back press
	 */
	public static boolean disableBack;
	/** Holds the QR scan flag */
	public static boolean expressPay = false;
	/** Holds it's Insurance Product **/
	public static boolean isInsurance = false;
	/** Holds the signup header */
	public static LinearLayout signup_header;
	/** Holds the header text **/
	public static TextView signup_header_txt;
	/** Holds the header back button image */
	public static ImageView signup_backbtn;
	/** Holds the progressbar header circle **/
	public static ProgressBar steps_progess;

	/** Holds the order accept button */
	public static Button orderbutton;
	/** Holds the add button */
	public static Button add_items;
	/** Holds the header logo */
	public static RelativeLayout headerlogo;
	/** Holds the header Back button **/
	public static ImageView headerbackbutton;
	/** Holds the Merchant Slider Image **/
	public static ImageView imgSlider;
	/** Holds the add user */
	public static ImageView adduser;
	/**
	 * Holds the header title
	 */
	public static TextView tvHeaderTitle;
	/**
	 * Holds the header short list icon
	 */
	public static ImageView hintFavorite;
	/** Holds the Header notification icon */
	public static ImageView notification;
	/** Holds the Notification TextView */
	public static TextView headerNotificationTV;

	/**
	 * Drawer root shared with headerCallback, which locks and unlocks it. Its lock mode for
	 * linDrawer is saved under Lock_mode and reapplied after recreation.
	 */
	public static DrawerLayout mDrawerLayout;

	/**
	 * Drawer panel passed to openDrawer, closeDrawer and isDrawerOpen. Its lock mode is the one
	 * stored when saving state.
	 */
	public static LinearLayout linDrawer;

	/** Holds the Toggle button **/
	public static ToggleButton tbSubscribe;

	/** Header call back interface object */
	public static HeaderCallback headerCallback = new HeaderCallback() {
		// Every method here uses the static views, so it can only be called after onCreate has
		// assigned them. With a listener, the back arrow is shown and wired, and the method
		// returns at once, leaving the drawer icon and lock mode as they were. Without one, the
		// back arrow is hidden, and the drawer icon and an unlocked drawer come back.
		@Override
		public void setHeader(String title, View.OnClickListener onClickListener) {
			tvHeaderTitle.setText(UtilManager.chckStringNull(title));
			if (onClickListener != null) {
				headerbackbutton.setVisibility(View.VISIBLE);
				headerbackbutton.setOnClickListener(onClickListener);
				return;
			}
			headerbackbutton.setVisibility(View.GONE);
			drawerImage.setVisibility(View.VISIBLE);
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}

		// Locking keeps the drawer closed against swipes and hides its icon. Unlocking restores
		// both and also hides the back arrow, so after an unlock only the drawer icon is shown.
		@Override
		public void setDrawerLocked(Boolean isLocked) {
			if (isLocked) {
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				drawerImage.setVisibility(View.GONE);
				return;
			}
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			drawerImage.setVisibility(View.VISIBLE);
			headerbackbutton.setVisibility(View.GONE);
		}

		// Only locks the drawer closed; the drawer icon's visibility is left as it was.
		@Override
		public void setDestroy() {
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		}

	};

	/**
	 * FRONT Boolean
	 */
	public static final boolean FRONT = true;
	/**
	 * BACK Boolean
	 */
	public static final boolean BACK = false;

	public static TextView totalproducts;
	public static LinearLayout totalproductsll;
	/** Flag for phno is available or not */
	public static boolean isPhnoAvilable = false;

	/** Holds the drawer image **/
	public static ImageView drawerImage;

	/**
	 * Built once in onCreate over navDrawerItems, after setGroupData has filled that list.
	 */
	public ExpandableListAdapter expandableListAdapter;

	/**
	 * Shared Preference instance
	 */

	public SharedPreferenceDataUtil prefs;
	/**
	 * String array to store Slider Items
	 */
	public String[] menuItems;
	/**
	 * ListView for sliding Drawer
	 */
	public static ListView mDrawerList;
	/**
	 * Items of the sliding drawer menu
	 */

	public static ArrayList<NavDrawerItem> navDrawerItems;

	/**
	 * Menu Left Icons Active Array Type
	 */

	public static TypedArray navMenuIconsactive;

	/**
	 * Menu Left Icons Default Array Type
	 */

	public static TypedArray navMenuIcon;

	/**
	 * relative layout instance of Home Screen
	 */
	public RelativeLayout rlHeader;
	/**
	 * Sign-up fields are read from the launch intent extras in onCreate, written to the
	 * saved-state bundle, and read back from it on recreation. The sign-up step screens receive
	 * isSignUp, bundleName and fillingtype as arguments.
	 */
	public boolean isSignUp;
	public String fillingtype;
	public String signUpStatus;
	public String bundleName;
	/**
	 * Updated only by the drawer icon click, so opening or closing the drawer by swipe leaves it
	 * unchanged.
	 */
	public boolean isDrawerListOpened;
	/**
	 * Looked up under a key formed by the user id followed by profileImage; for example, user id
	 * 42 gives 42profileImage. It is refreshed each time the drawer icon opens the drawer.
	 */
	public String profileImagePath;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Sliding Drawer onCreate() lifecycle method
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, because those lookups return null
		// otherwise.
		setContentView(R.layout.menu_slider);
		headerlogo = (RelativeLayout) findViewById(R.id.include);
		signup_header = (LinearLayout) findViewById(R.id.signup_header);
		signup_header_txt = (TextView) findViewById(R.id.signup_header_txt);
		txtRole = (TextView) findViewById(R.id.txtRole);
		signup_backbtn = (ImageView) findViewById(R.id.signup_backbtn);
		steps_progess = (ProgressBar) findViewById(R.id.stepProgress);
		// The sign-up back arrow pops one back-stack entry directly, since onBackPressed only
		// shows a toast. Sign-up steps are pushed with moveTOFragment(..., true), so each pop
		// returns to the previous step.
		signup_backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getSupportFragmentManager().popBackStack();
			}
		});
		prefs = new SharedPreferenceDataUtil(this);
		drawerImage = (ImageView) findViewById(R.id.drawer_list_img);

		headerbackbutton = (ImageView) findViewById(R.id.header_back_button);
		orderbutton = (Button) findViewById(R.id.order);
		add_items = (Button) findViewById(R.id.add_items);
		adduser = (ImageView) findViewById(R.id.adduser);
		tvHeaderTitle = (TextView) findViewById(R.id.header_title);
		hintFavorite = (ImageView) findViewById(R.id.hintFavorite);
		notification = (ImageView) findViewById(R.id.notification);
		headerNotificationTV = (TextView) findViewById(R.id.header_notification_txt);
		imgSlider = (ImageView) findViewById(R.id.imgSlider);
		// prefs must already exist here. The same user-id-plus-suffix key pattern is used for the
		// merchant id below.
		profileImagePath = prefs.getProfileImagePath(prefs
				.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
				+ PROFILE_IMAGE);
		UtilManager.setMerchantProfilepic(getApplication(), prefs, imgSlider,
				profileImagePath, R.drawable.default_user);
		tvHeaderTitle.setText(R.string.services);
		// menuItems must be loaded before setGroupData, which indexes it from 0 to 11.
		menuItems = getResources().getStringArray(R.array.menu_items);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The activity is its own DrawerListener so that onDrawerOpened can hide the keyboard.
		mDrawerLayout.setDrawerListener(this);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		totalproductsll = (LinearLayout) findViewById(R.id.totalproductsll);
		totalproducts = (TextView) findViewById(R.id.totalproducts);

		rlHeader = (RelativeLayout) findViewById(R.id.rlheader);
		// The list and both icon arrays are created before setGroupData and the adapter, because
		// selectNavigationMenu reads all three through static fields. Recreating the list here
		// also keeps a second onCreate from duplicating menu entries.
		navDrawerItems = new ArrayList<NavDrawerItem>();
		navMenuIconsactive = getResources()
				.obtainTypedArray(R.array.nav_drawer_items_active);
		navMenuIcon = getResources().obtainTypedArray(
				R.array.nav_drawer_items_icons);
		mDrawerList = (ListView) findViewById(R.id.expand_list_slidermenu);
		mDrawerList.setVisibility(View.VISIBLE);
		txtUserName = (TextView) findViewById(R.id.txtUserName);
		txtUserEmail = (TextView) findViewById(R.id.txtUserEmail);
		loginuserid = (TextView) findViewById(R.id.loginuserid);
		linDrawer = (LinearLayout) findViewById(R.id.linDrawer);
		txtUserName.setText(UtilManager.chckStringNull(prefs.getUserName()));
		txtUserEmail.setText(UtilManager.chckStringNull(prefs.getCurrentUserLoginId()));
		// The merchant id key is the user id followed by merchantId. The notification check below
		// and displayView case 9 build the same key.
		loginuserid.setText(getString(R.string.id_)
				+ prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs
						.getCurrentUserLoginId())
						+ "merchantId"));
		txtRole.setText(getString(R.string.role_)
				+ UtilManager.chckStringNull(prefs.getRole()));
		txtRole.setVisibility(View.VISIBLE);
		// Must run after menuItems is loaded and before the adapter is built over navDrawerItems.
		setGroupData();
		expandableListAdapter = new ExpandableListAdapter(this, navDrawerItems);
		mDrawerList.setAdapter(expandableListAdapter);
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

		tbSubscribe = (ToggleButton) findViewById(R.id.tbSubscribe);
		tbSubscribe.setVisibility(View.GONE);

		// Toggles the drawer. On opening, the profile picture is reloaded first, so a picture
		// changed since onCreate appears. Any exception from that reload is swallowed so the
		// drawer still opens.
		drawerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mDrawerLayout.isDrawerOpen(linDrawer)) {
					isDrawerListOpened = false;
					mDrawerLayout.closeDrawer(linDrawer);
				} else {
					try {
						profileImagePath = prefs.getProfileImagePath(prefs
								.getUserIdByEmailOrMobileNo(prefs
										.getCurrentUserLoginId())
								+ PROFILE_IMAGE);
						UtilManager.setMerchantProfilepic(getApplication(), prefs,
								imgSlider, profileImagePath,
								R.drawable.default_user);
					} catch (Exception e) {
					}
					mDrawerLayout.openDrawer(linDrawer);
					isDrawerListOpened = true;
				}
			}
		});

		tvWalletBalance = (TextView) findViewById(R.id.walletbalance);
		tvWalletBalance.setVisibility(View.GONE);
		// isSignUp defaults to false when the extra is absent; the three strings stay null in that
		// case.
		if (getIntent() != null) {
			isSignUp = getIntent().getBooleanExtra("isSignUp", false);
			fillingtype = getIntent().getStringExtra("fillingType");
			bundleName = getIntent().getStringExtra("bundleName");
			signUpStatus = getIntent().getStringExtra("signUpStatus");
		}

		// In sign-up mode, the sign-up header replaces the logo header. The first screen is chosen
		// from signUpStatus, which must name a SignUpStatusEnum constant: Enum.valueOf throws
		// IllegalArgumentException for an unknown name and NullPointerException for null.
		if (isSignUp) {
			signup_header.setVisibility(View.VISIBLE);
			headerlogo.setVisibility(View.GONE);
			if (savedInstanceState != null) {
				// The restored fragment stays on screen.
			} else if (fillingtype != null
					&& fillingtype.equalsIgnoreCase(getString(R.string.fl_individual))) {
				// For individual filers: AddressRegistration opens subscriptions, Agreement opens
				// the landing screen, and Documents opens the digital agreement. BankDetails and
				// any other value commit nothing, so the frame keeps only what the layout defines.
				switch (SignUpStatusEnum.valueOf(signUpStatus)) {
				case AddressRegistration:
					subcriptionScreen();
					break;
				case Agreement:
					displayView(0);
					break;
				case Documents:
					digitalAgreement();
					break;
				case BankDetails:
				default:
					break;
				}
			} else {
				// For other filing types the mapping adds Subscription to bank details and
				// BankDetails to the document list. Any unlisted status falls back to the landing
				// screen.
				switch (SignUpStatusEnum.valueOf(signUpStatus)) {
				case AddressRegistration:
					subcriptionScreen();
					break;
				case Agreement:
					displayView(0);
					break;
				case Subscription:
					bankDetailsScreen();
					break;

				case BankDetails:
					digitalKYC();
					break;
				case Documents:
					digitalAgreement();
					break;

				default:
					displayView(0);
					break;
				}
			}
		} else if (savedInstanceState == null) {
			displayView(0);
		}

		// These saved values replace the ones just read from the intent. Header visibility and the
		// first-screen choice above were already decided from the intent extras.
		if (savedInstanceState != null) {
			mDrawerLayout
					.setDrawerLockMode(savedInstanceState.getInt("Lock_mode"));
			tvHeaderTitle.setText(savedInstanceState.getString("title"));
			fillingtype = savedInstanceState.getString("fillingType");
			isSignUp = savedInstanceState.getBoolean("isSignUp");
			signUpStatus = savedInstanceState.getString("signUpStatus");
			bundleName = savedInstanceState.getString("bundleName");

		}
		// Only on a fresh start, a NotificationVo in the vo extra opens NotificationFragment. Its
		// title must be non-empty and not the text null, and its merchant id must be nonzero and
		// equal to the stored one.
		Intent intent = getIntent();
		if (intent != null && savedInstanceState == null) {
			NotificationVo vo = (NotificationVo) intent
					.getSerializableExtra("vo");
			if (vo != null) {
				long merchnatId = prefs.getMerchantId(prefs
						.getUserIdByEmailOrMobileNo(prefs
								.getCurrentUserLoginId())
						+ "merchantId");
				long loginId = prefs.getUserIdByEmailOrMobileNo(prefs
						.getCurrentUserLoginId());
				boolean isAdminLogged = prefs.getIsAdminLogged();
				// General-category notifications open for any user of the matching merchant,
				// without the admin check used in the next branch.
				if (vo.getTitle() != null && !vo.getTitle().isEmpty()
						&& !vo.getTitle().equalsIgnoreCase("null")
						&& vo.getCategory().equalsIgnoreCase("general")
						&& vo.getMerchantID() != 0
						&& vo.getMerchantID() == merchnatId) {
					Fragment fragment = NotificationFragment.newInstance(vo,
							vo.getCategory(), R.id.frame_container, loginId,
							merchnatId, isAdminLogged, headerCallback,
							"NotificationDB", ServiceConstants.N_DB_VERSION);
					// Pushed with back-stack name Home. For a non-sign-up start, the landing
					// screen committed above sits under it.
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.frame_container, fragment)
							.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
							.addToBackStack("Home").commit();
				} else if (vo.getTitle() != null && !vo.getTitle().isEmpty()
						&& !vo.getTitle().equalsIgnoreCase("null")
						&& vo.getMerchantID() != 0
						&& vo.getMerchantID() == merchnatId) {
					// An admin-only notification opens only when an admin is logged in. For
					// example, isAdmin true with isAdminLogged false fails both tests and nothing
					// opens, while a notification with isAdmin false always passes.
					if (vo.isAdmin() == isAdminLogged || !vo.isAdmin()) {
						Fragment fragment = NotificationFragment.newInstance(
								vo, vo.getCategory(), R.id.frame_container,
								loginId, merchnatId, isAdminLogged,
								headerCallback, "NotificationDB", ServiceConstants.N_DB_VERSION);
						getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.frame_container, fragment)
								.setTransition(
										FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
								.addToBackStack("Home").commit();
					}
				}
			}
		}
		// Runs on every creation, including recreation, so the QR back flag is reset each time the
		// activity is built.
		prefs.setShowQRBack(false);
		prefs.commit();
	}

	/**
	 * Sliding Drawer onPause() life cycle method
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Back navigation is disabled; only a toast is shown.
	 */
	@Override
	public void onBackPressed() {
		// Because super is never called, within this class only the sign-up back arrow pops the
		// back stack.
		Toast.makeText(this, getString(R.string.back_disabled),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Displays a dialog with a single button
	 * 
	 * @param message
	 * @param buttonText
	 */
	public void singleAlertDialogBox(String message, String buttonText,
			String buttonText2) {
		// Back and outside touches are disabled below, so the close button is the only way to
		// dismiss this dialog.
		final Dialog dialog = new Dialog(MainscreenFragmentActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button btnClose = (Button) dialog.findViewById(R.id.close);
		TextView tvMessage = (TextView) dialog.findViewById(R.id.msg);
		tvMessage.setText(message);
		btnClose.setText(buttonText);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
	}

	/**
	 * Displays a yes/no dialog; yes logs the user out
	 * 
	 * @param ttle
	 * @param message
	 * @param yesText
	 * @param noText
	 */
	public void alertDialogBox(int ttle, String titleText, String message,
			String yesText, String noText) {
		// The dialog keeps Dialog's default cancelable setting, so back dismisses it the same way
		// as the no button.
		final Dialog dialog = new Dialog(MainscreenFragmentActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		TextView yes = (TextView) dialog
				.findViewById(R.id.yes);
		TextView no = (TextView) dialog.findViewById(R.id.no);
		TextView title = (TextView) dialog
				.findViewById(R.id.ttle);
		TextView msg = (TextView) dialog
				.findViewById(R.id.message);
		title.setText(titleText);
		msg.setText(message);
		yes.setText(yesText);
		no.setText(noText);
		dialog.show();

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the stored customer mobile, then starts UserSignListActivity with the
				// logout extra set to true. FLAG_ACTIVITY_CLEAR_TOP removes activities above an
				// existing instance of it, and finish closes this screen.
				dialog.dismiss();
				prefs.setCustMobile("");
				prefs.commit();
				Intent i = new Intent(MainscreenFragmentActivity.this,
						UserSignListActivity.class);
				i.putExtra(LOGOUT, true);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});

	}

	/**
	 * Replaces the frame without a back-stack entry, using the right-push animation that
	 * moveTOFragment applies for BACK. isPhnoAvilable chooses the landing screen over payment
	 * option selection.
	 */
	public void goBack() {

		if (isPhnoAvilable) {
			moveTOFragment(new LandingScreenFragment(), BACK);
		} else {
			moveTOFragment(new PaymentOptionSelectionFragment(), BACK);
		}

	}

	/**
	 * The private constructor is still reachable from the enclosing activity, which creates the
	 * listener in onCreate. Each tap is routed by list position to displayView.
	 */
	public class SlideMenuClickListener implements AdapterView.OnItemClickListener {
		private SlideMenuClickListener() {
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			displayView(position);
		}
	}

	/**
	 * Positions 0 to 11 follow the order in which setGroupData adds entries. Positions 3 to 6 need
	 * an admin login and otherwise show a toast; 9 needs Play services; 11 only opens the logout
	 * dialog. When no fragment results, the highlight still moves: a non-admin tapping 5 sees the
	 * toast and Dashboard highlighted, while the frame keeps its current screen.
	 */
	private void displayView(int position) {
		Fragment fragment = null;
		switch (position) {
		/** Quick Service */
		case 0:
			fragment = new LandingScreenFragment();

			break;
		/** We can do customer sales here */
		case 1:
			fragment = new PaymentOptionSelectionFragment();
			break;

		case 2:
			fragment = new ShortListFragment();
			break;

		case 3:
			if (prefs.getIsAdminLogged()) {
				fragment = new AccountMainScreenFragemnt();
			} else {
				Toast.makeText(MainscreenFragmentActivity.this,
						getString(R.string.account_subuser), Toast.LENGTH_LONG)
						.show();
			}
			break;
		case 4:
			if (prefs.getIsAdminLogged()) {
				fragment = new MyCustomersTabFragment();
			} else {
				Toast.makeText(MainscreenFragmentActivity.this,
						getString(R.string.account_subuser), Toast.LENGTH_LONG)
						.show();
			}

			break;
		case 5:
			if (prefs.getIsAdminLogged()) {
				fragment = new DashboardFragment();
			} else {
				Toast.makeText(MainscreenFragmentActivity.this,
						getString(R.string.account_subuser), Toast.LENGTH_LONG)
						.show();
			}
			break;
		case 6:
			if (prefs.getIsAdminLogged()) {
				fragment = new ReportsFragment();
			} else {
				Toast.makeText(MainscreenFragmentActivity.this,
						getString(R.string.account_subuser), Toast.LENGTH_LONG)
						.show();
			}
			break;
		case 7:
			fragment = new TransactionHistoryFragment();
			break;
		case 8:
			fragment = new ContolsMainFragment();
			break;

		case 9:
			if (checkPlayServices()) {
				// NotificationCategoryFragment gets the same user id, merchant id and admin flag
				// as the notification branch in onCreate, plus the static headerCallback.
				long merchantId = prefs.getMerchantId(prefs
						.getUserIdByEmailOrMobileNo(prefs
								.getCurrentUserLoginId())
						+ "merchantId");
				fragment = NotificationCategoryFragment.newInstance(
						R.id.frame_container,
						prefs.getUserIdByEmailOrMobileNo(prefs
								.getCurrentUserLoginId()), merchantId,
						prefs.getIsAdminLogged(), headerCallback,
						"NotificationDB", ServiceConstants.N_DB_VERSION);
			}
			break;
		case 10:
			fragment = new HelpMainScreenFragment();
			break;
		case 11:
			logout();
			break;

		default:
			break;
		}

		// Every destination except payment option selection clears the stored customer mobile
		// first. So the number is kept only when moving to payment option selection.
		if (fragment != null) {
			selectNavigationMenu(position);
			if (!(fragment instanceof PaymentOptionSelectionFragment)) {
				prefs.setCustMobile("");
				prefs.commit();
			}
			// Drawer navigation is pushed with a null back-stack name, one entry per tap that
			// yields a fragment.
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.frame_container, fragment)
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null).commit();
		} else {
			selectNavigationMenu(position);
		}

	}

	/**
	 * Needs onCreate to have set mDrawerList, navDrawerItems and both icon arrays. The selected
	 * index takes its icon from the active array and every other index from the default array; for
	 * example, position 2 gets navMenuIconsactive entry 2 while the rest get their navMenuIcon
	 * entries. getResourceId returns -1 for an index with no resource.
	 */
	public static void selectNavigationMenu(int position) {
		mDrawerList.setItemChecked(position, true);
		mDrawerList.setSelection(position);

		for (int i = 0; i < navDrawerItems.size(); i++) {
			if (i == position) {
				navDrawerItems.get(position).setIcon(
						navMenuIconsactive.getResourceId(position, -1));
			} else {
				navDrawerItems.get(i).setIcon(navMenuIcon.getResourceId(i, -1));
			}
		}

	}

	/**
	 * Sets the drawer list and its header to two thirds of the display width in pixels; for
	 * example, a 1080-pixel-wide display gives 1080 / 1.5 = 720.
	 */
	private void setMenuSliderWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		int width = (int) (display.getWidth() / 1.5);
		ViewGroup.LayoutParams layoutParams = mDrawerList.getLayoutParams();
		layoutParams.width = width;
		mDrawerList.setLayoutParams(layoutParams);
		mDrawerList.requestLayout();

		ViewGroup.LayoutParams headerParams = rlHeader.getLayoutParams();
		headerParams.width = width;
		rlHeader.setLayoutParams(headerParams);
		rlHeader.requestLayout();

	}

	@Override
	public void onDrawerClosed(View view) {
	}

	@Override
	public void onDrawerOpened(View view) {
		// Hides the soft keyboard whenever the drawer finishes opening, whether by swipe or by the
		// drawer icon.
		closeVirtualKeypad();
	}

	@Override
	public void onDrawerSlide(View view, float slideOffset) {
	}

	@Override
	public void onDrawerStateChanged(int number) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read in onCreate and onRestoreInstanceState. The lock
		// mode is read for linDrawer but reapplied with setDrawerLockMode(int), which sets it for
		// every drawer.
		outState.putInt("Lock_mode", mDrawerLayout.getDrawerLockMode(linDrawer));
		outState.putString("title", tvHeaderTitle.getText().toString());
		outState.putString("fillingType", fillingtype);
		outState.putBoolean("isSignUp", isSignUp);
		outState.putString("signUpStatus", signUpStatus);
		outState.putString("bundleName", bundleName);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate and onStart, so the lock mode and title from the same bundle are
		// applied a second time here.
		mDrawerLayout
				.setDrawerLockMode(savedInstanceState.getInt("Lock_mode"));
		tvHeaderTitle.setText(savedInstanceState.getString("title"));
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Called before dispatch of each key, touch or trackball event to the activity, so
		// CustomApplication.touch runs on every user interaction.
		CustomApplication.getInstance().touch();

	}
	/**
	 * Each sign-up step helper pushes its screen with moveTOFragment(..., true), so the sign-up
	 * back arrow can pop back to the previous step.
	 */
	private void bankDetailsScreen() {
		moveTOFragment(AddBankDetailsFragment.newInstance(isSignUp,
				bundleName, fillingtype), true);
	}

	private void subcriptionScreen() {
		moveTOFragment(new SubscriptionsFragment(isSignUp, fillingtype),
				true);
	}

	private void digitalAgreement() {
		moveTOFragment(
				DigitalAgreementFragment.newInstance(fillingtype,
						bundleName), true);
	}

	private void digitalKYC() {
		moveTOFragment(new DocumentListFragment(isSignUp, bundleName,
				fillingtype), true);
	}
	/**
	 * Only shows the confirmation dialog; logging out happens in its yes handler.
	 */
	private void logout() {
		alertDialogBox(R.id.ttle, getString(R.string.logout),
				getString(R.string.are_you_want_to_exit),
				getString(R.string.yes), getString(R.string.no));
	}

	/**
	 * With false, the right-push animation is used and no back-stack entry is recorded. With true,
	 * the left-push animation is used and the transaction is recorded, so popBackStack reverses
	 * it.
	 */
	private void moveTOFragment(Fragment fragment, boolean isAddToStack) {

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		if (!isAddToStack) {
			ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		} else if (isAddToStack) {
			ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
			ft.addToBackStack(null);
		}

		ft.replace(R.id.frame_container, fragment);
		ft.commit();
	}

	/**
	 * Adds twelve entries in the order displayView's cases expect, so menuItems needs at least
	 * twelve strings or indexing throws ArrayIndexOutOfBoundsException. selectNavigationMenu later
	 * overwrites these starting icons from the typed arrays.
	 */
	private void setGroupData() {
		navDrawerItems.add(new NavDrawerItem(menuItems[0],
				R.drawable.home_left_icon, true, null));
		navDrawerItems.add(new NavDrawerItem(menuItems[1],
				R.drawable.services_icon, true, null));
		navDrawerItems.add(new NavDrawerItem(menuItems[2],
				R.drawable.services_icon, true, null));
		navDrawerItems.add(new NavDrawerItem(menuItems[3],
				R.drawable.profile_left_icon, true, null));
		navDrawerItems.add(new NavDrawerItem(menuItems[4],
				R.drawable.my_customers_leftmenu, true, null));

		navDrawerItems.add(new NavDrawerItem(menuItems[5],
				R.drawable.dashboard_left_icon, true, null));

		navDrawerItems.add(new NavDrawerItem(menuItems[6],
				R.drawable.reports_leftmenu, true, null));

		navDrawerItems.add(new NavDrawerItem(menuItems[7],
				R.drawable.order_history_leftmenu, true, null));
		navDrawerItems.add(new NavDrawerItem(menuItems[8],
				R.drawable.controls_leftmenu, true, null));
		navDrawerItems.add(new NavDrawerItem(menuItems[9],
				R.drawable.notifications_icon_inactive, true, null));
		navDrawerItems.add(new NavDrawerItem(menuItems[10],
				R.drawable.help_leftmenu, true, null));
		navDrawerItems.add(new NavDrawerItem(menuItems[11],
				R.drawable.logout_icon_leftmenu, true, null));

	}

	/**
	 * Method used to close virtual key board.
	 */
	private void closeVirtualKeypad() {
		// getCurrentFocus returns null when no view has focus. The resulting exception is
		// swallowed, so nothing happens in that case.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}

	}

	/**
	 * Checking Google Play services availability
	 * 
	 * @return boolean
	 */
	private boolean checkPlayServices() {
		// A result code of 0 is ConnectionResult.SUCCESS. Any other code shows the notification
		// dialog and returns false, whether or not the error is user-resolvable, so displayView
		// case 9 opens no fragment.
		boolean isPlayServicesAvailable = true;
		GoogleApiAvailability playServicesChecker = GoogleApiAvailability
				.getInstance();
		int resultCode = playServicesChecker.isGooglePlayServicesAvailable(this);
		if (resultCode != 0) {
			if (playServicesChecker.isUserResolvableError(resultCode)) {
				singleAlertDialogBox(
						getString(R.string.notification_not_work),
						getString(R.string.ok), "");
				isPlayServicesAvailable = false;
			} else {
				singleAlertDialogBox(
						getString(R.string.notification_not_work),
						getString(R.string.ok), "");
				isPlayServicesAvailable = false;
			}
		}
		return (isPlayServicesAvailable);
	}

}
