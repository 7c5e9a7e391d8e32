/*
 * Manages the user's email report subscriptions on one screen: it loads the configured report
 * list, saves edits, deletes single entries, unsubscribes, and signs a new user up through an OTP
 * check. Every server call goes through setUrlRequestBody, which builds the JSON body and URL for
 * a service-name key and passes them to callVollyService. The response is then routed by the same
 * key to getSuccessData, which often starts the next call: create/update leads to Pay, then
 * Request, then WebFragment, while delete and OTP validation both reload the list. State is shared
 * through fields: serviceName, prefs, the progress dialog and the value objects that carry payment
 * data from one step to the next. setVolleyProperties must run before any request, because it
 * creates the progress dialog, properties and baseUrl.
 */
package com.raltevan.uno.accounts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.pg.vo.ProposalPaymentVO;
import com.raltevan.pg.vo.RequestResponseVO;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.LoginResponseVO;
import com.raltevan.uno.adapter.accounts.EmailReportAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.pg.WebFragment;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.EmailReportItemVO;
import com.raltevan.uno.vo.EmailReportVO;
import com.raltevan.uno.vo.EmailsReportVO;
import com.raltevan.uno.vo.ProposalResponceVO;
import com.raltevan.uno.vo.UserOtpCredentialsVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response;

/**
 * Lives in the host activity's frame_container and drives that activity's static header widgets
 * (back button, title and subscribe toggle) while it is shown.
 */
public class EmailReportsFragment extends Fragment implements ServiceConstants,
		PaymentTransactionConstants {

	/**
	 * Service-name keys: each is passed to setUrlRequestBody to choose the request body and URL,
	 * then back to getSuccessData to choose how the response is handled; all comparisons ignore
	 * case.
	 */
	public static final String VIEW_EMAIL_DETAILS = "VIEW_EMAIL_DETAILS";
	public static final String UNSUBSCRIBE_EMAILREPORTS = "UNSUBSCRIBE_EMAILREPORTS";
	public static final String VALIDATE_EMAIL_REPORTS_OTP = "VALIDATE_EMAIL_REPORTS_OTP";
	public static final String DELETE_EMAIL = "DELETE_EMAIL";
	public static final String CREATEORUPDATE_EMAILDETAILS = "CREATEORUPDATE_EMAILDETAILS";
	/**
	 * Keys for the two payment steps that follow a create/update whose response carries a billing
	 * charge.
	 */
	public static final String PAY_SERVICE = "Pay";
	public static final String REQUEST_SERVICE = "Request";
	public static final String EMAILREPORTS_SKIP = "emailreportsskip";
	/**
	 * Key of the most recent request; singleAlertDialogBox reads it to decide whether dismissing
	 * an error also leaves the screen.
	 */
	public String serviceName;
	/**
	 * Host prefix from HostUtil, joined with the service paths read from host.properties; it stays
	 * null if loading the properties threw.
	 */
	public String baseUrl;
	public SharedPreferenceDataUtil prefs;
	public Properties properties;

	public ListView lv_email_configuration;

	/**
	 * emailReportList holds the last list parsed from the view response; sendemailReportList is
	 * the adapter's list, taken when submit is pressed and sent in the create/update body.
	 */
	public ArrayList<EmailReportVO> emailReportList;
	public ArrayList<EmailReportVO> sendemailReportList;

	public View rootView;

	/**
	 * Filled from edtOtp on submit and read when the validation request body is built, so it must
	 * be set before that call.
	 */
	public String otpString;
	public TextView txtOTPNote, txtNote;
	/**
	 * The OTP widgets are static so that the static displayOtpfromReceiver can reach them; they
	 * refer to the most recently opened OTP dialog.
	 */
	public static TextView txtTimer;
	public Button notification_submit, btnSubmit;
	public TextView txtMobileNumber;
	public static EditText edtOtp;

	public EmailReportItemVO emailReportItemVO;
	public EmailReportAdapter emailReportAdapter;
	public ArrayList<EmailReportVO> tempList;
	public TransparentProgressDialog dialog;
	/**
	 * The countdown runs 30 000 ms with one tick per 1 000 ms; startTimer's TIME of 30 is the same
	 * span in seconds.
	 */
	public final long startTime = 30 * 1000;
	public final long interval = 1 * 1000;
	public Dialog otpDialog;
	/**
	 * True from the first timer tick until onFinish; displayOtpfromReceiver checks it to decide
	 * whether the running timer must be cancelled.
	 */
	public static boolean isTimerStarted = false;
	private static CountDownTimer countDownTimer;
	public static Button btnResend;
	public ProgressBar progressBar;
	/**
	 * These objects carry data between the payment steps: emailsReportVO from create/update sets
	 * the Pay amount, proposalResponceVO is the Pay body and later feeds the amount check,
	 * proposalPaymentVO gives the payment link and body, and requestResponseVO holds the gateway
	 * reply.
	 */
	public EmailsReportVO emailsReportVO = new EmailsReportVO();
	public ProposalPaymentVO proposalPaymentVO = new ProposalPaymentVO();
	public ProposalResponceVO proposalResponceVO = new ProposalResponceVO();
	public RequestResponseVO requestResponseVO = new RequestResponseVO();

	/**
	 * Keys for sending a first OTP (the user-exists check) and for sending it again.
	 */
	public static final String RESENDOTP = "resendOTP";
	public static final String IS_USER_EXIST = "isUserExist";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		rootView = inflater.inflate(R.layout.notification_configuration,
				container, false);

		setHeader();
		// Must run before the first setUrlRequestBody call, because it creates the progress dialog
		// that the call shows and loads the properties used to build the URL.
		setVolleyProperties();
		loadUiElements();
		// When offline, the list is not requested; the alert's button opens system settings
		// instead.
		if (NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			setUrlRequestBody(VIEW_EMAIL_DETAILS);
		} else {
			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		}

		return rootView;
	}

	/**
	 * Replaces the shared container with the given fragment using slide animations and adds the
	 * change to the back stack, so that back returns to this screen.
	 */
	private void startFragment(Fragment fragment) {
		MainscreenFragmentActivity.tbSubscribe.setVisibility(View.GONE);
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.push_left_in,
				R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);
		fragmentTransaction.replace(R.id.frame_container, fragment);
		fragmentTransaction.addToBackStack(getString(R.string.email_reports));
		fragmentTransaction.commit();

	}

	/**
	 * Looks up the list and submit views and hides submit until the adapter reports an edit
	 * through handler messages 1 or 2; it also stores "emailReport" via setSmsOtp and commits it
	 * before any OTP is requested.
	 */
	private void loadUiElements() {
		lv_email_configuration = (ListView) rootView
				.findViewById(R.id.lv_email_configuration);
		txtNote = (TextView) rootView.findViewById(R.id.txtNote);
		notification_submit = (Button) rootView
				.findViewById(R.id.notification_submit);
		notification_submit.setText(getString(R.string.submit));
		notification_submit.setVisibility(View.GONE);
		txtNote.setVisibility(View.VISIBLE);
		prefs = new SharedPreferenceDataUtil(getActivity());
		prefs.setSmsOtp("emailReport");
		prefs.commit();

		notification_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The adapter exists here because submit only becomes visible through messages
				// from the adapter, and the adapter is created only after a non-empty list has
				// loaded.
				sendemailReportList = emailReportAdapter.getList();
				if (NetworkStatus.isInternetConnectionAvailable(getActivity())) {
					
						setUrlRequestBody(CREATEORUPDATE_EMAILDETAILS);

				} else {
					singleAlertDialogBox(
							getString(R.string.net_connection_appear_offline),
							getString(R.string.ok), "networkenable");
				}

			}
		});

	}

	/**
	 * Set on the header back button by setHeader.
	 */
	public OnClickListener backButtonFn = new OnClickListener() {

		@Override
		public void onClick(View v) {

			back();

		}
	};

	/**
	 * Hides the subscribe toggle, which belongs only to this screen, before popping back to the
	 * previous fragment.
	 */
	public void back() {
		MainscreenFragmentActivity.tbSubscribe.setVisibility(View.GONE);
		getFragmentManager().popBackStack();
	}

	/**
	 * *****************************************************************************
	 * Method Name: validateRequestAndResponseAmount Purpose:
	 * 
	 * 
	 * Parameters: Nothing Return: boolean
	 * *****************************************************************************
	 */
	private boolean validateRequestAndResponseAmount() {
		// Adds the proposal's total, top-up and convenience fee and compares the sum with the
		// gateway amount within 1e-6; for example, 100 + 0 + 2.5 = 102.5 against 102.5 passes, but
		// against 102.4 the difference is 0.1 and it fails.
		double validateDiff = Math.abs((proposalResponceVO.getTotalAmount()
				+ proposalResponceVO.getTopupAmount() + proposalResponceVO
					.getConvenienceFeeAmount()) - requestResponseVO.getAmount());

		return validateDiff <= 0.000001;
	}

	/**
	 * *****************************************************************************
	 * Method Name: getSuccessData Purpose:
	 * 
	 * 
	 * Parameters: responseString, serviceType Return: void
	 * *****************************************************************************
	 */
	public void getSuccessData(String responseString, String serviceType) {
		// A null or empty body of any kind ends in the generic "error" alert, which also leaves
		// the screen unless the last request was OTP validation.
		if (responseString != null && !responseString.isEmpty()) {
			if (serviceType.equalsIgnoreCase(VIEW_EMAIL_DETAILS)) {
				try {
					// A non-empty list marks the toggle as subscribed and binds an adapter that
					// reports edits and deletions through handler; an empty list instead offers
					// the subscribe dialog.
					emailReportList = ObjectMapperUtil
							.convertJSONToEmailReportList(responseString
									.getBytes());
					if (emailReportList != null && !emailReportList.isEmpty()) {
						notification_submit.setVisibility(View.GONE);
						MainscreenFragmentActivity.tbSubscribe.setChecked(true);
						// tempList refers to the same list object as emailReportList, not to a
						// separate list.
						tempList = emailReportList;
						emailReportAdapter = new EmailReportAdapter(
								getActivity(), R.layout.email_report,
								emailReportList, handler);

						lv_email_configuration.setAdapter(emailReportAdapter);
						lv_email_configuration.setDivider(null);
					} else {
						openEmailReportDailog();
					}
				} catch (ServiceCallException e) {
					e.printStackTrace();
					singleAlertDialogBox(getString(R.string.no_response_from_server),
							"ok", "error");
				}
			} else if (serviceType.equalsIgnoreCase(DELETE_EMAIL)) {
				// After a delete, the list is requested again so that the removed entry
				// disappears.
				Toast.makeText(getActivity(), R.string.update_successfully,
						Toast.LENGTH_LONG).show();
				setUrlRequestBody(VIEW_EMAIL_DETAILS);
			} else if (serviceType.equalsIgnoreCase(UNSUBSCRIBE_EMAILREPORTS)) {
				Toast.makeText(getActivity(), R.string.update_successfully,
						Toast.LENGTH_LONG).show();
				// A successful unsubscribe leaves the screen instead of reloading.
				back();
			} else if (serviceType.equalsIgnoreCase(CREATEORUPDATE_EMAILDETAILS)) {
				try {
					emailsReportVO = (EmailsReportVO) ObjectMapperUtil
							.convertJSONToObject(responseString.getBytes(),
									emailsReportVO);
					// A positive email count together with a billing bundle means the change must
					// be paid for, so the Pay step follows; otherwise the change is final and the
					// list is reloaded.
					if (emailsReportVO.getEmailsCount() > 0
							&& emailsReportVO.getBillingBundleVO() != null)
						setUrlRequestBody(PAY_SERVICE);
					else {
						Toast.makeText(getActivity(),
								R.string.update_successfully, Toast.LENGTH_LONG)
								.show();
						setUrlRequestBody(VIEW_EMAIL_DETAILS);
					}
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
			} else if (serviceType.equalsIgnoreCase(PAY_SERVICE)) {
				try {
					// The Pay response supplies the payment link and request object that the
					// Request step sends.
					proposalPaymentVO = (ProposalPaymentVO) ObjectMapperUtil
							.convertJSONToObject(responseString.getBytes(),
									proposalPaymentVO);
					if (!NetworkStatus
							.isInternetConnectionAvailable(getActivity())) {
						singleAlertDialogBox(
								getString(R.string.net_connection_appear_offline),
								getString(R.string.ok), "networkenable");
					} else {
						setUrlRequestBody(REQUEST_SERVICE);
					}
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
			} else if (serviceType.equalsIgnoreCase(REQUEST_SERVICE)) {
				// The progress dialog is dismissed before parsing, as the response listener has
				// already done.
				dialog.dismiss();
				try {
					requestResponseVO = (RequestResponseVO) ObjectMapperUtil
							.convertJSONToObject(responseString.getBytes(),
									requestResponseVO);

					// The web payment opens only when a redirect URL is present and the gateway
					// amount matches the proposal's amount; otherwise the gateway's code and
					// message are shown if both exist, or else the generic alert.
					if (requestResponseVO != null
							&& requestResponseVO.getRedirectURL() != null
							&& validateRequestAndResponseAmount()) {
						Fragment webFragment = new WebFragment(
								requestResponseVO, proposalResponceVO,
								proposalPaymentVO, false, true, null, null,
								emailsReportVO);
						startFragment(webFragment);
					} else if (requestResponseVO != null
							&& requestResponseVO.getResponseCode() != null
							&& requestResponseVO.getResponseMessage() != null)
						singleAlertDialogBox(
								requestResponseVO.getResponseCode() + ":"
										+ requestResponseVO.getResponseMessage(),
								"ok", "");
					else
						singleAlertDialogBox(
								getString(R.string.no_response_from_server),
								"ok", "error");
				}

				catch (Exception e) {
					e.printStackTrace();
					singleAlertDialogBox(getString(R.string.no_response_from_server),
							"ok", "error");
				}
			} else if (serviceType.equalsIgnoreCase(IS_USER_EXIST)) {
				// The user-exists check has sent an OTP, so the entry dialog opens next.
				Toast.makeText(getActivity(), R.string.otp_sent,
						Toast.LENGTH_LONG).show();
				openOTPDailog();
			} else if (serviceType.equalsIgnoreCase(RESENDOTP)) {
				// A resend restarts the countdown on the views already open, with resend and its
				// note hidden again until the timer finishes.
				btnResend.setVisibility(View.GONE);
				txtOTPNote.setVisibility(View.GONE);
				startTimer(txtTimer, progressBar, btnResend);
			} else if (serviceType.equalsIgnoreCase(VALIDATE_EMAIL_REPORTS_OTP)) {
				// On successful validation the OTP dialog closes and the list is requested again.
				otpDialog.dismiss();
				Toast.makeText(getActivity(), R.string.otp_validation_success,
						Toast.LENGTH_LONG).show();
				setUrlRequestBody(VIEW_EMAIL_DETAILS);
			}

		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server),
					"ok", "error");
		}
	}

	/**
	 * handles messages from the list adapter: 1 and 2 show the submit button,
	 * 3 deletes the email report item passed in the message
	 */
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			{
				// Codes 1 and 2 both mean the list was edited, so submit becomes visible; code 3
				// carries the entry to delete in msg.obj.
				switch (msg.what) {
				case 1:
					notification_submit.setVisibility(View.VISIBLE);
					break;
				case 2:
					notification_submit.setVisibility(View.VISIBLE);
					break;
				case 3:
					// The adapter's item object itself becomes the DELETE_EMAIL body;
					// setUrlRequestBody writes the session credentials into it.
					emailReportItemVO = (EmailReportItemVO) msg.obj;
					setUrlRequestBody(DELETE_EMAIL);
				default:
					break;
				}

			}
		}
	};

	/**
	 * *****************************************************************************
	 * Method Name: openEmailReportDailog Purpose:
	 * 
	 * 
	 * Parameters: Nothing Return: void
	 * *****************************************************************************
	 */
	public void openEmailReportDailog() {
		// Shown when the user has no reports: Sure starts the OTP sign-up through IS_USER_EXIST,
		// and Skip leaves the screen. Because the dialog cannot be cancelled, one of the two must
		// be chosen. The local dialog shadows the progress-dialog field.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_email_report);
		Button btnSure = (Button) dialog.findViewById(R.id.btnSure);
		TextView txtSkip = (TextView) dialog.findViewById(R.id.txtSkip);
		btnSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (!NetworkStatus
						.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(
							getString(R.string.net_connection_appear_offline),
							getString(R.string.ok), "networkenable");
				} else {
					setUrlRequestBody(IS_USER_EXIST);
				}

			}
		});

		txtSkip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				back();

			}
		});

		// now that the dialog is set up, it's time to show it
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * *****************************************************************************
	 * Method Name: openOTPDailog Purpose:
	 * 
	 * 
	 * Parameters: Nothing Return: void
	 * *****************************************************************************
	 */
	public void openOTPDailog() {
		// Points the static OTP fields at this dialog's views, shows the current login id, and
		// starts the countdown at once with resend hidden.
		otpDialog = new Dialog(getActivity());
		otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		otpDialog.setContentView(R.layout.dialog_otp);
		btnSubmit = (Button) otpDialog.findViewById(R.id.btnSubmit);
		txtMobileNumber = (TextView) otpDialog
				.findViewById(R.id.txtMobileNumber);
		txtOTPNote = (TextView) otpDialog.findViewById(R.id.txtOTPNote);
		edtOtp = (EditText) otpDialog.findViewById(R.id.edtOtp);
		btnResend = (Button) otpDialog.findViewById(R.id.btnResend);
		txtTimer = (TextView) otpDialog.findViewById(R.id.txtTimer);
		progressBar = (ProgressBar) otpDialog.findViewById(R.id.progressBar);
		txtMobileNumber.setText(UtilManager.chckStringNull(prefs
				.getCurrentUserLoginId()));
		btnResend.setVisibility(View.GONE);
		startTimer(txtTimer, progressBar, btnResend);

		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// An empty entry only shows a toast; no request is sent.
				if (edtOtp.getText().toString().length() == 0) {
					Toast.makeText(getActivity(),
							getString(R.string.please_enter_OTP),
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						if (!NetworkStatus
								.isInternetConnectionAvailable(getActivity())) {
							singleAlertDialogBox(
									getActivity()
											.getString(
													R.string.net_connection_appear_offline),
									getActivity().getString(R.string.ok),
									"networkenable");
						} else {
							// The entry is stored in the field before the request, because
							// setUrlRequestBody reads otpString, not the view.
							otpString = edtOtp.getText().toString();
							setUrlRequestBody(VALIDATE_EMAIL_REPORTS_OTP);

						}
					} catch (Exception ex) {
					}
				}
			}
		});
		btnResend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (!NetworkStatus
							.isInternetConnectionAvailable(getActivity())) {
						singleAlertDialogBox(
								getActivity()
										.getString(
												R.string.net_connection_appear_offline),
								getActivity().getString(R.string.ok),
								"networkenable");
					} else {
						// The old entry is cleared so that a stale code is not submitted after the
						// resend.
						edtOtp.setText("");
						setUrlRequestBody(RESENDOTP);
					}
				} catch (Exception e) {
				}
			}
		});
		// The dialog cannot be cancelled; in the shown code it closes only when validation
		// succeeds.
		otpDialog.setCancelable(false);
		otpDialog.show();

	}

	/**
	 * Called from outside with the received code: it stops a running countdown, hides resend and
	 * the timer, and puts the code into the entry. An OTP dialog must have been opened first,
	 * because the static views are assigned there.
	 */
	public static void displayOtpfromReceiver(String message) {
		if (isTimerStarted) {
			try {
				countDownTimer.cancel();
			} catch (Exception ex) {
				
			}
		}
		btnResend.setVisibility(View.GONE);
		txtTimer.setVisibility(View.GONE);
		edtOtp.setText(message);
	}

	/**
	 * *****************************************************************************
	 * Method Name: startTimer Purpose:
	 * 
	 * 
	 * Parameters: txtTimer,progressBar,btnResend Return: Void
	 * *****************************************************************************
	 */
	public void startTimer(final TextView txtTimer,
			final ProgressBar progressBar, final Button btnResend) {
		// TIME, 30, matches the 30 000 ms startTime, so the progress bar counts down from its
		// maximum in one-second steps.
		final int TIME = 30;

		progressBar.setMax(TIME);
		// Each tick shows the whole seconds left (29 400 ms gives 29) as text and progress.
		// onFinish shows resend and its note, resets the text to 30 and sets progress to 100,
		// which ProgressBar clamps to its maximum of 30.
		countDownTimer = new CountDownTimer(startTime, interval) {

			@Override
			public void onFinish() {
				isTimerStarted = false;
				btnResend.setVisibility(View.VISIBLE);
				txtOTPNote.setVisibility(View.VISIBLE);
				txtTimer.setText(TIME + "");
				progressBar.setProgress(TIME + 70);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				isTimerStarted = true;

				int seconds = (int) (millisUntilFinished / 1000);

				txtTimer.setText(seconds + "");

				progressBar.setProgress(seconds);
			}
		};
		countDownTimer.start();

	}

	/**
	 * *****************************************************************************
	 * Method Name: setUrlRequestBody Purpose:
	 * 
	 * 
	 * Parameters: serviceName Return: void
	 * *****************************************************************************
	 */
	private void setUrlRequestBody(String serviceName) {
		// Records the key and shows the progress dialog, which both listeners in callVollyService
		// dismiss. Most bodies carry the same credentials; the token and merchant id are looked up
		// by user id plus a suffix, so user id u1 reads the keys u1token and u1merchantId. A key
		// with no matching branch leaves url and data null and still calls the service.
		this.serviceName = serviceName;
		dialog.show();
		String data = null;
		String url = null;

		if (serviceName.equalsIgnoreCase(VIEW_EMAIL_DETAILS)) {
			BaseVO baseVO = new BaseVO();
			baseVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			baseVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));

			data = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			url = baseUrl
					+ properties
							.getProperty("emailreport.viewEmailDetails.servicePath");

		} else if (serviceName.equalsIgnoreCase(UNSUBSCRIBE_EMAILREPORTS)) {
			BaseVO baseVO = new BaseVO();
			baseVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			baseVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));

			data = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			url = baseUrl
					+ properties
							.getProperty("emailreport.unSubscribeEmailReports.servicePath");
		}

		else if (serviceName.equalsIgnoreCase(CREATEORUPDATE_EMAILDETAILS)) {
			EmailsReportVO emailsReportVO = new EmailsReportVO();
			emailsReportVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			emailsReportVO.setAppId(prefs.getAppID());
			emailsReportVO.setDeviceId(prefs.getDeviceID());
			emailsReportVO.setSessionID(prefs.getSessionID());
			emailsReportVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			emailsReportVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			// A fresh local EmailsReportVO, which shadows the field, carries the adapter's list;
			// the field is only set later, from the response.
			emailsReportVO.setEmailReportVoList(sendemailReportList);
			data = ObjectMapperUtil.convertObjectToJSONString(emailsReportVO);
			url = baseUrl
					+ properties
							.getProperty("emailreport.createOrUpdateEmailDetails.servicePath");
		}

		else if (serviceName.equalsIgnoreCase(DELETE_EMAIL)) {
			// Reuses the item received through handler message 3 as the body, so that message must
			// arrive first.
			emailReportItemVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			emailReportItemVO.setAppId(prefs.getAppID());
			emailReportItemVO.setDeviceId(prefs.getDeviceID());
			emailReportItemVO.setSessionID(prefs.getSessionID());
			emailReportItemVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			emailReportItemVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));

			data = ObjectMapperUtil.convertObjectToJSONString(emailReportItemVO);
			url = baseUrl
					+ properties
							.getProperty("emailreport.deleteEmail.servicePath");
		} else if (serviceName.equalsIgnoreCase(PAY_SERVICE)) {

			proposalResponceVO.setToken(prefs
					.getToken(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId()) + "token"));
			proposalResponceVO.setAppId(prefs.getAppID());
			proposalResponceVO.setDeviceId(prefs.getDeviceID());
			proposalResponceVO.setSessionID(prefs.getSessionID());
			proposalResponceVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			proposalResponceVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			// The total is the email count times the bundle's one-time cost, so 3 emails at 10.0
			// give 30.0. The order reference is a fixed prefix, the merchant id, "_" and the
			// current time in milliseconds, so repeated payments get different references. The
			// billing bundle is non-null here, because getSuccessData checks it before choosing
			// Pay.
			Long tsLong = System.currentTimeMillis();
			proposalResponceVO
					.setTotalAmount(emailsReportVO.getEmailsCount()
							* emailsReportVO.getBillingBundleVO()
									.getOneTimeCost());
			proposalResponceVO.setOrderRefNo("ACMEER_"
					+ prefs.getMerchantId(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId()) + "merchantId")
					+ "_" + Long.toString(tsLong));
			data = ObjectMapperUtil.convertObjectToJSONString(proposalResponceVO);
			url = baseUrl
					+ properties
							.getProperty("proposal.payment.submit.servicePath");

		} else if (serviceName.equalsIgnoreCase(REQUEST_SERVICE)) {
			// The body is the request object from the Pay response, and the URL is the full
			// payment link, not a path under baseUrl.
			data = ObjectMapperUtil.convertObjectToJSONString(proposalPaymentVO
					.getRequestVO());
			url = proposalPaymentVO.getPaymentLink();

		} 
		else if (serviceName.equalsIgnoreCase(IS_USER_EXIST)) {
		// Besides the credentials, it sends the login id as the user name and the email-reports
		// OTP category, so the server sends an OTP for this feature.
		LoginResponseVO loginResponseVO = new LoginResponseVO();
		loginResponseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
		loginResponseVO.setAppId(prefs.getAppID());
		loginResponseVO.setDeviceId(prefs.getDeviceID());
		loginResponseVO.setSessionID(prefs.getSessionID());
		loginResponseVO.setUserName(UtilManager.chckStringNull(prefs.getCurrentUserLoginId()));
		loginResponseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
		loginResponseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
		loginResponseVO.setUserOTPcategory(getResources().getString(R.string.UserOTPcategory_Email_Reports));
		data = ObjectMapperUtil.convertObjectToJSONString(loginResponseVO);
		url = baseUrl + properties.getProperty("validate.IsUserExists.ServicePath");

		}
		else if (serviceName.equalsIgnoreCase(RESENDOTP)) {
		// Same payload as the user-exists check except the user name, posted to the resend path.
		LoginResponseVO loginResponseVO = new LoginResponseVO();
		loginResponseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
		loginResponseVO.setAppId(prefs.getAppID());
		loginResponseVO.setDeviceId(prefs.getDeviceID());
		loginResponseVO.setSessionID(prefs.getSessionID());
		loginResponseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
		loginResponseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
		loginResponseVO.setUserOTPcategory(getResources().getString(R.string.UserOTPcategory_Email_Reports));
		data = ObjectMapperUtil.convertObjectToJSONString(loginResponseVO);
		url = baseUrl + properties.getProperty("agent.ResentOtp.ServicePath");

		}
			else if (serviceName.equalsIgnoreCase(VALIDATE_EMAIL_REPORTS_OTP)) {
		// The credentials plus the OTP captured in the submit handler.
		UserOtpCredentialsVO userOTPCredentialVO = new UserOtpCredentialsVO();

		userOTPCredentialVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
		userOTPCredentialVO.setAppId(prefs.getAppID());
		userOTPCredentialVO.setDeviceId(prefs.getDeviceID());
		userOTPCredentialVO.setSessionID(prefs.getSessionID());
		userOTPCredentialVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
		userOTPCredentialVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
		userOTPCredentialVO.setOtp(otpString);
		data = ObjectMapperUtil.convertObjectToJSONString(userOTPCredentialVO);
		url = baseUrl + properties.getProperty("emailreport.validateEmailReportsOtp.servicePath");

		}
		// Every branch ends here, so each request goes through the same listeners and lands in
		// getSuccessData with its key.
		callVollyService(url, data, serviceName);
	}
			
	

	/**
	 * *****************************************************************************
	 * Method Name: callVollyService Purpose:
	 * 
	 * 
	 * Parameters: url, requestString,serviceType Return: void
	 * *****************************************************************************
	 */
	private void callVollyService(String url, String requestString,
			final String serviceType) {

		// Both listeners dismiss the progress dialog first. An error shows the server's message
		// unless it is null, empty or the literal "(null)", in which case the generic alert
		// appears; both alerts use "error", so dismissing them leaves the screen outside OTP
		// validation.
		GenericServiceRequest<String> genericServiceRequest = new GenericServiceRequest<String>(
				url, requestString, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dialog.dismiss();
						getSuccessData(response, serviceType);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						if (error.getMessage() != null
								&& !error.getMessage().isEmpty()
								&& !error.getMessage().equalsIgnoreCase("(null)"))
							singleAlertDialogBox(error.getMessage(), "ok",
									"error");
						else
							singleAlertDialogBox(
									getString(R.string.no_response_from_server),
									"ok", "error");

					}
				});
		// Each call adds its request to a queue obtained from VolleyRequest.newRequestQueue for
		// this activity.
		VolleyRequest.newRequestQueue(getActivity()).add(genericServiceRequest);

	}

	/**
	 * *****************************************************************************
	 * Method Name: setVolleyProperties Purpose:
	 * 
	 * 
	 * Parameters: Nothing Return: void
	 * *****************************************************************************
	 */

	public void setVolleyProperties() {
		// Creates the progress dialog and prefs and loads host.properties and the base URL. An
		// IOException is only printed, which leaves properties and baseUrl null for later
		// requests.
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		PropertyManager pm;
		try {
			pm = new PropertyManager(getActivity());
			properties = pm.getProperties("host.properties");

			baseUrl = HostUtil.getHostURl(true, getActivity());

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * *****************************************************************************
	 * Method Name: openConfirmDailog Purpose:
	 * 
	 * 
	 * Parameters: Nothing Return: void
	 * *****************************************************************************
	 */
	private void openConfirmDailog() {
		// Asks before unsubscribing: Yes closes the dialog and sends UNSUBSCRIBE_EMAILREPORTS,
		// while No only closes it.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);

		Button noButton = (Button) dialog.findViewById(R.id.no);
		Button yesButton = (Button) dialog.findViewById(R.id.yes);
		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		TextView titleText = (TextView) dialog.findViewById(R.id.ttle);
		titleText.setText(getActivity().getString(R.string.alert));
		messageText
				.setText(getActivity().getString(R.string.do_you_want_to_unsubscribe));

		noButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		yesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setUrlRequestBody(UNSUBSCRIBE_EMAILREPORTS);
			}
		});

		// now that the dialog is set up, it's time to show it
		dialog.setCancelable(false);
		dialog.show();
	}


	/**
	 * *****************************************************************************
	 * Method Name: setHeader Purpose:
	 * 
	 * 
	 * Parameters: Nothing Return: void
	 * *****************************************************************************
	 */


	private void setHeader() {
		// Sets up the host activity's shared header for this screen. The toggle starts unchecked
		// and becomes checked only when the view call returns a non-empty list.
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tbSubscribe.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tbSubscribe.setOnClickListener(tbSubcribeListner);
		MainscreenFragmentActivity.tbSubscribe.setChecked(false);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle
				.setText(R.string.email_reports_settings);
	}
	public OnClickListener tbSubcribeListner = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tapping flips the toggle, so it is set back to checked; the subscription changes
			// only if the user confirms in the dialog.
			MainscreenFragmentActivity.tbSubscribe.setChecked(true);
			openConfirmDailog();
		}
	};

	/**
	 * *****************************************************************************
	 * Method Name: singleAlertDialogBox Purpose:
	 * 
	 * 
	 * Parameters: messageTitle, alertButtonName, actionType Return: void
	 * *****************************************************************************
	 */


	public void singleAlertDialogBox(String MessageTitle, String AlertButtonName, final String actionType) 
	{

		// "networkenable" opens system settings after dismissal; "error" goes back unless the last
		// request was OTP validation, which keeps the OTP dialog open for another try; any other
		// action type only dismisses.
		final Dialog dialog = new Dialog(getActivity());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);

		Button alertButton = (Button) dialog.findViewById(R.id.close);
		TextView messageTitle = (TextView) dialog.findViewById(R.id.msg);
		messageTitle.setText(MessageTitle);
		alertButton.setText(AlertButtonName);

		dialog.setCanceledOnTouchOutside(false);

		dialog.setCancelable(false);
		dialog.show();
		alertButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (actionType.equalsIgnoreCase("networkenable"))
				{
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				} 
				else if (actionType.equalsIgnoreCase("error")	&& !serviceName.equalsIgnoreCase(VALIDATE_EMAIL_REPORTS_OTP)&& !serviceName.equalsIgnoreCase(VALIDATE_EMAIL_REPORTS_OTP))
					back();
			}
		});
	}

}
