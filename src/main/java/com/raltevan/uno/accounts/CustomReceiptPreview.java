/*
 * Shows a preview of a merchant's receipt layout by fetching the merchant's receipt settings from
 * a server and showing or filling a fixed set of views to match them. onCreateView inflates the
 * layout, takes over the host activity's shared header and drawer, binds the views and calls
 * getData. getData loads the host settings, then either shows an offline dialog or posts the
 * request through Volley. A successful response is parsed into partyReceiptConfigVO by
 * getSuccessData, and setPreviewData turns its flags and text into visible sections. The edit
 * button opens CustomReceipt with that config, and onDestroyView hands the header and drawer back.
 */
package com.raltevan.uno.accounts;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.ProductVO;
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
import com.raltevan.uno.vo.AddressVO;
import com.raltevan.uno.vo.ContactInfoVO;
import com.raltevan.uno.vo.PartyReceiptConfigVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response;

/**
 * This fragment java class returns the custom receipt data in Fragment
 * onCreateView
 * 
 */
public class CustomReceiptPreview extends Fragment implements ServiceConstants, PaymentTransactionConstants {

	/**
	 * Service type key used both to build the request in setUrlRequestBody and to route the reply
	 * in getSuccessData; both compare it with equalsIgnoreCase.
	 */
	public static final String CUSTOM_RECEIPT_VIEW_RECEIPT_CONFIG = "customreceiptviewreceiptconfig";
	public Properties properties;
	public String baseUrl;
	public TransparentProgressDialog dialog;
	public SharedPreferenceDataUtil prefs;

	public String email, organisation, landmark, address, city, phone, pincode;
	public Bitmap logo = null;
	public LinearLayout subuser, productdetails, mybg, customer_details, location_on_map;
	public TextView companyText, returnPolicytitle;
	public TextView fb_tv, twitter_tv, termsncond, addressText, cityText, email_mer, phone_mer, merchantcontact;
	public TextView sub_total, tax, total, tin_layout, cin_tv, vat_layout, gstin;
	public Button edit;
	public ImageView profileLogo;

	/**
	 * Flags are copied from the parsed config in setPreviewData. setData is read only by the
	 * three-argument dialog's button, which opens the account main screen when it is true.
	 */
	public Boolean itemInfo = false, contact_details, business_logo, phoneInfo, emailInfo, gstInfo, twitterInfo,
			facebookInfo, cininfo, tinInfo = false, vatInfo = false, tncinfo, subinfo, setData = false;

	/**
	 * Stays null until a reply is parsed; the edit listener set in onCreateView checks it for that
	 * reason.
	 */
	public PartyReceiptConfigVO partyReceiptConfigVO;
	/**
	 * Filled with two sample items by productsList.
	 */
	public ArrayList<ProductVO> products = new ArrayList<ProductVO>();
	public boolean policinfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.custom_receipt_preview, container, false);
		prefs = new SharedPreferenceDataUtil(getActivity());

		// The header views are static fields of the host activity shared by every fragment, so the
		// changes made here persist until onDestroyView reverses them.
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.receipt_preview);
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);

		mybg = (LinearLayout) view.findViewById(R.id.mybg);
		subuser = (LinearLayout) view.findViewById(R.id.subuserlayout);
		companyText = (TextView) view.findViewById(R.id.companyName);
		profileLogo = (ImageView) view.findViewById(R.id.profileLogo);
		addressText = (TextView) view.findViewById(R.id.address);
		cityText = (TextView) view.findViewById(R.id.city);
		productdetails = (LinearLayout) view.findViewById(R.id.productdetails);
		customer_details = (LinearLayout) view.findViewById(R.id.customer_details);
		fb_tv = (TextView) view.findViewById(R.id.fb_tv);
		twitter_tv = (TextView) view.findViewById(R.id.twitter_tv);
		phone_mer = (TextView) view.findViewById(R.id.phone_mer);
		email_mer = (TextView) view.findViewById(R.id.email_mer);
		merchantcontact = (TextView) view.findViewById(R.id.merchantcontact);
		returnPolicytitle = (TextView) view.findViewById(R.id.returnPolicytitle);
		termsncond = (TextView) view.findViewById(R.id.termsncond);
		sub_total = (TextView) view.findViewById(R.id.subtotal);
		tax = (TextView) view.findViewById(R.id.tax);
		total = (TextView) view.findViewById(R.id.total_amount);
		edit = (Button) view.findViewById(R.id.edit);
		location_on_map = (LinearLayout) view.findViewById(R.id.location_on_map);
		tin_layout = (TextView) view.findViewById(R.id.tin);
		cin_tv = (TextView) view.findViewById(R.id.cin);
		vat_layout = (TextView) view.findViewById(R.id.vat);
		gstin = (TextView) view.findViewById(R.id.gstin);

		// Appends the two sample products; the list is not cleared first.
		productsList();

		// Covers taps made before any reply arrives. setPreviewData later replaces this listener
		// with one that skips the null check.
		edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (partyReceiptConfigVO != null) {
					startFrament(new CustomReceipt(partyReceiptConfigVO));
				} else {
					singleAlertDialogBox(getString(R.string.no_response_from_server), getString(R.string.ok));
				}
			}
		});

		// Runs after every view is bound, because the reply handler writes straight into those
		// views.
		getData();

		return view;
	}

	/**
	 * Item totals are quantity times unit amount: 2 × 1000.00 = 2000.00 and 2 × 1500.00 = 3000.00.
	 */
	private void productsList() {
		ProductVO productVO = new ProductVO();
		productVO.setProductName("T Shirt");
		productVO.setQuantity(2);
		productVO.setAmount(1000.00);
		productVO.setTotalAmount(2000.00);
		products.add(productVO);
		ProductVO productVO1 = new ProductVO();
		productVO1.setProductName("Suit");
		productVO1.setQuantity(2);
		productVO1.setAmount(1500.00);
		productVO1.setTotalAmount(3000.00);
		products.add(productVO1);
	}

	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Popping the back stack destroys this view, and onDestroyView then restores the
			// shared header.
			getFragmentManager().popBackStack();
		}
	};

	/**
	 * setVolleyProperties must run first because it creates the progress dialog and loads
	 * properties and baseUrl, which setUrlRequestBody uses. When offline, the "networkenable"
	 * action makes the dialog button open the system settings.
	 */
	public void getData() {
		setVolleyProperties();
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
					"networkenable");

		} else {
			setUrlRequestBody(CUSTOM_RECEIPT_VIEW_RECEIPT_CONFIG);

		}

	}

	private void setUrlRequestBody(String serviceType) {

		// Shown before the request is queued; both Volley listeners dismiss it.
		dialog.show();
		String url = null;
		final String servicetype = serviceType;
		String requestBody = null;
		// Only this service type builds a body and URL; any other leaves both null when passed on.
		if (serviceType.equalsIgnoreCase(CUSTOM_RECEIPT_VIEW_RECEIPT_CONFIG)) {
			PartyReceiptConfigVO partyReceiptConfigVO = new PartyReceiptConfigVO();
			// The user id is looked up from the current login id. The token and merchant id
			// preference keys are that id followed by "token" or "merchantId".
			partyReceiptConfigVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			partyReceiptConfigVO
					.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			partyReceiptConfigVO.setAppId(prefs.getAppID());
			partyReceiptConfigVO.setDeviceId(prefs.getDeviceID());
			partyReceiptConfigVO.setSessionID(prefs.getSessionID());
			partyReceiptConfigVO.setMerchantId(
					prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			partyReceiptConfigVO.setForPrint(false);
			requestBody = ObjectMapperUtil.convertObjectToJSONString(partyReceiptConfigVO);
			// The service path is read from host.properties and appended to the host URL.
			url = baseUrl + properties.getProperty("merchant.viewReceiptConfig.ServicePath");
		}

		callVollyService(url, requestBody, servicetype);
	}

	private void callVollyService(String url, String requestBody, String servicetype) {
		final String serviceType = servicetype;

		GenericServiceRequest changeStringRequest = new GenericServiceRequest<>(url, requestBody,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// isAdded skips UI work if the fragment was detached while the request was
						// pending. The progress dialog is dismissed either way.
						if (isAdded()) {
							getSuccessData(response, serviceType);
						}
						dialog.dismiss();
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						if (isAdded()) {
							// Volley errors can lack a message, so a generic one is shown instead.
							// With action "error", the button only dismisses the dialog, except
							// that a message containing the no_access string also pops this
							// fragment.
							if (error.getMessage() == null) {
								singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
							} else {
								singleAlertDialogBox(error.getMessage(), "ok", "error");
							}
						}
					}
				});
		VolleyRequest.newRequestQueue(getActivity()).add(changeStringRequest);
	}

	public void getSuccessData(String response, String servicetype) {
		// A null or empty reply shows the no-response dialog and leaves the preview unfilled.
		if (response != null && !response.isEmpty()) {
			if (servicetype.equalsIgnoreCase(CUSTOM_RECEIPT_VIEW_RECEIPT_CONFIG)) {
				// If parsing throws, this empty object stays in the field. The field is then
				// non-null, so the edit button will open the editor with it, while the preview
				// stays unfilled.
				partyReceiptConfigVO = new PartyReceiptConfigVO();
				try {
					partyReceiptConfigVO = (PartyReceiptConfigVO) ObjectMapperUtil
							.convertJSONToObject(response.getBytes(), partyReceiptConfigVO);
					if (partyReceiptConfigVO != null) {
						setPreviewData();
					}

				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
			}
		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		}
	}

	@SuppressLint("NewApi")
	public void setPreviewData() {
		// A merchant with no business address yet gets an empty one, so the address lines stay
		// hidden here and the editor opened from this preview finds no coordinates.
		if (partyReceiptConfigVO.getBusinessAddress() == null) {
			partyReceiptConfigVO.setBusinessAddress(new AddressVO());
		}
		AddressVO businessAddress = partyReceiptConfigVO.getBusinessAddress();
		ContactInfoVO contactInfoVO = partyReceiptConfigVO.getPrimaryContact();
		// The amounts are masked as the rupee symbol followed by asterisks; the preview shows the
		// layout, not real totals.
		sub_total.setText(getString(R.string.rupee_symbol) + "****.**");
		tax.setText(getString(R.string.rupee_symbol) + "***.**");
		total.setText(getString(R.string.rupee_symbol) + "****.**");

		// fetching all information from server
		itemInfo = partyReceiptConfigVO.isOrderItemRequired();
		vatInfo = partyReceiptConfigVO.isVatRequired();
		tinInfo = partyReceiptConfigVO.isTinRequired();
		business_logo = partyReceiptConfigVO.isLogoRequired();
		contact_details = partyReceiptConfigVO.isContactDetailsRequired();
		phoneInfo = partyReceiptConfigVO.isPhoneRequired();
		emailInfo = partyReceiptConfigVO.isEmailRequired();
		twitterInfo = partyReceiptConfigVO.isTwitterRequired();
		facebookInfo = partyReceiptConfigVO.isFacebookRequired();
		cininfo = partyReceiptConfigVO.isCinRequired();
		tinInfo = partyReceiptConfigVO.isTinRequired();
		policinfo = partyReceiptConfigVO.isReturnPolicyRequired();
		tncinfo = partyReceiptConfigVO.isTncRequired();
		subinfo = partyReceiptConfigVO.isSubUserDetailsRequired();
		gstInfo = partyReceiptConfigVO.isGstRequired();

		// if true merchant needs these fields to be visible
		if (subinfo)
			subuser.setVisibility(View.VISIBLE);
		// Views are only ever switched to VISIBLE here and never hidden, so a false flag leaves
		// each view at whatever visibility the layout gives it.
		if (facebookInfo)
			fb_tv.setVisibility(View.VISIBLE);
		if (policinfo)
			returnPolicytitle.setVisibility(View.VISIBLE);
		if (twitterInfo)
			twitter_tv.setVisibility(View.VISIBLE);
		if (tncinfo)
			termsncond.setVisibility(View.VISIBLE);
		// Color.parseColor accepts forms like "#RRGGBB" and throws IllegalArgumentException for
		// anything it cannot read. That exception is swallowed, so the background keeps the
		// layout's colour.
		if (partyReceiptConfigVO.getBgColor() != null) {
			try {
				mybg.setBackgroundColor(Color.parseColor(partyReceiptConfigVO.getBgColor()));
			} catch (IllegalArgumentException e) {
			}
		}
		if (partyReceiptConfigVO.isBusinessLocationRequired())
			location_on_map.setVisibility(View.VISIBLE);
		// The logo is used only when the flag is set and bytes exist. A decoded bitmap is resized
		// to 200×200. If decoding returns null, the bundled drawable is resized and shown instead.
		if (business_logo && partyReceiptConfigVO.getLogo() != null) {
			logo = UtilManager.convertByteArrayToBitMap(partyReceiptConfigVO.getLogo());
			if (logo != null) {
				Bitmap logoPng = UtilManager.getResizedBitmap(logo, 200, 200);
				profileLogo.setImageBitmap(logoPng);
			} else {
				Bitmap logoPng = BitmapFactory.decodeResource(getActivity().getApplication().getResources(),
						R.drawable.paynear_logo);
				profileLogo.setImageBitmap(UtilManager.getResizedBitmap(logoPng, 200, 200));
			}
		}
		// Missing text fields become "" so that the isEmpty checks below alone decide what is
		// shown.
		if (partyReceiptConfigVO.getBusinessName() != null) {
			organisation = partyReceiptConfigVO.getBusinessName();
		} else {
			organisation = "";
		}

		if (businessAddress.getLandmark() != null) {
			landmark = businessAddress.getLandmark();
		} else {
			landmark = "";
		}

		if (businessAddress.getAddress() != null) {
			address = businessAddress.getAddress();
		} else {
			address = "";
		}

		if (businessAddress.getCity() != null) {
			city = businessAddress.getCity();
		} else {
			city = "";
		}

		if (businessAddress.getZipCode() != null) {
			pincode = businessAddress.getZipCode();
		} else {
			pincode = "";
		}

		// Phone and email are also blanked when their flags are off, which keeps their views
		// hidden.
		if (phoneInfo && contactInfoVO.getMobilephone() != null) {
			phone = contactInfoVO.getMobilephone();
		} else {
			phone = "";
		}

		if (emailInfo && contactInfoVO.getEmail() != null) {
			email = contactInfoVO.getEmail();
		} else {
			email = "";
		}

		if (!organisation.isEmpty()) {
			companyText.setVisibility(View.VISIBLE);
			// The name is shown uppercased, for example "Acme Traders" becomes "ACME TRADERS".
			companyText.setText("" + partyReceiptConfigVO.getBusinessName().toUpperCase());
		}

		if (!phone.isEmpty()) {
			phone_mer.setVisibility(View.VISIBLE);
			// The trailing comma separates the phone from the email on the contact line.
			// merchantcontact is shown if either the phone or the email is present.
			phone_mer.setText(phone + ",");
			merchantcontact.setVisibility(View.VISIBLE);
		}

		if (!email.isEmpty()) {
			email_mer.setVisibility(View.VISIBLE);
			merchantcontact.setVisibility(View.VISIBLE);
			email_mer.setText("" + email);
		}

		// Shown when either part exists. With address "12 Main St" and landmark "Near Park" the
		// text is "12 Main St, Near Park"; with only one part, that part appears alone.
		if (!(landmark.isEmpty() && address.isEmpty())) {
			addressText.setVisibility(View.VISIBLE);
			if (landmark.isEmpty()) {
				addressText.setText("" + address);
			} else if (address.isEmpty()) {
				addressText.setText("" + landmark);

			} else {
				addressText.setText("" + address + ", " + landmark);

			}
		}

		// With city "Springfield" and pincode "123456" the text is "Springfield - 123456". With
		// only a pincode it is the pincode label followed by "-123456"; with only a city, the city
		// alone.
		if (!(city.isEmpty() && pincode.isEmpty())) {
			cityText.setVisibility(View.VISIBLE);
			if (pincode.isEmpty()) {
				cityText.setText("" + city);
			} else if (city.isEmpty()) {
				cityText.setText("" + getString(R.string.pincode) + "-" + pincode);
			} else {
				cityText.setText("" + city + " - " + pincode);
			}
		}

		// if true merchant needs these fields to be visible

		if (contact_details)
			customer_details.setVisibility(View.VISIBLE);
		if (itemInfo)
			productdetails.setVisibility(View.VISIBLE);
		if (tinInfo)
			tin_layout.setVisibility(View.VISIBLE);

		if (vatInfo)
			vat_layout.setVisibility(View.VISIBLE);

		if (cininfo)
			cin_tv.setVisibility(View.VISIBLE);

		if (gstInfo)
			gstin.setVisibility(View.VISIBLE);

		// Replaces the listener from onCreateView; by this point the config has been parsed, so
		// there is no null check.
		edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startFrament(new CustomReceipt(partyReceiptConfigVO));
			}
		});

	}

	/*
	 * This method starts the Fragments
	 */
	private void startFrament(final Fragment fragment) {
		// Replaces whatever is in frame_container and records the change on the back stack under
		// "AccountMainScreen", so back returns here. The four animations cover enter, exit, pop
		// enter and pop exit.
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);
		fragmentTransaction.replace(R.id.frame_container, fragment);
		fragmentTransaction.addToBackStack("AccountMainScreen");
		fragmentTransaction.commit();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Reverses the header and drawer changes made in onCreateView.
		MainscreenFragmentActivity.drawerImage.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	@Override
	public void onResume() {
		// Locks the drawer closed again each time the fragment resumes, so it stays closed while
		// the preview is shown even if it was unlocked meanwhile.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	public void setVolleyProperties() {
		// A new progress dialog is made on every call. If the properties cannot be read, the
		// IOException is only logged and properties and baseUrl keep their earlier values, which
		// are null on the first call.
		this.dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		try {
			this.properties = new PropertyManager(getActivity()).getProperties("host.properties");
			this.baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*
	 * This method displays the Single button Dialog box with the given messages
	 */
	public void singleAlertDialogBox(String msg, String buttonName) {

		// This variant stays cancelable and its button only dismisses the dialog.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		final Button button = (Button) dialog.findViewById(R.id.close);

		TextView message = (TextView) dialog.findViewById(R.id.msg);
		message.setText(msg);
		button.setText(buttonName);
		dialog.show();

		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

	}

	/*
	 * This method displays the Single button Dialog box with the given messages
	 */
	public void singleAlertDialogBox(final String msg, String buttonName, final String actionType) {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);

		// Copies the window's attributes and widens them to full width with wrapped height.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		params.copyFrom(window.getAttributes());
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);

		final Button button = (Button) dialog.findViewById(R.id.close);

		TextView message = (TextView) dialog.findViewById(R.id.msg);
		message.setText(msg);
		button.setText(buttonName);
		// Back and outside taps are disabled, so the button is the only way out and its actions
		// always run.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only "networkenable" opens the system settings screen.
				if (actionType.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}
				// Reset after opening the account main screen, so the jump happens once per true
				// value.
				if (setData) {
					startFrament(new AccountMainScreenFragemnt());
					setData = false;
				}
				if (msg.contains(getString(R.string.no_access))) {
					getFragmentManager().popBackStack();

				}
			}
		});

	}

}
