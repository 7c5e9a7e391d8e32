/*
 * Loads a payment page into a WebView by posting to the redirect URL held in requestResponseVO,
 * and watches each page load until the WebView reaches the success URL held in proposalPaymentVO.
 * At that point it fills either the email report object or the proposal object with session data
 * from shared preferences, turns it into JSON and sends it through a Volley queue whose requests
 * share one tag. For merchant payments the calls chain: the payment update comes first, then, on a
 * "Success" body, the subscription-mails call, then a replace to the confirmation fragment; the
 * email flow makes one call and then goes to confirmation. The header is set on static views of
 * MainscreenFragmentActivity, and the back button walks WebView history before asking to leave.
 */
package com.raltevan.uno.pg;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.pg.vo.ProposalPaymentVO;
import com.raltevan.pg.vo.RequestResponseVO;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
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
import com.raltevan.uno.vo.EmailsReportVO;
import com.raltevan.uno.vo.ProposalResponceVO;

import java.io.IOException;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;

/**
 * The WebFragment  Class is used to enter details for payment.
 */

public class WebFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants {

	/**
	 * Its redirect URL is the page posted into the WebView, and its reference number becomes the
	 * order reference of the email report.
	 */
	public RequestResponseVO requestResponseVO;
	/**
	 * Body of the proposal service calls; its session fields are overwritten just before each
	 * send.
	 */
	public ProposalResponceVO proposalResponceVO;
	/**
	 * Supplies the success URL that every finished page is compared against, ignoring case.
	 */
	public ProposalPaymentVO proposalPaymentVO;
	/**
	 * Picks the signup header over the main header, and is sent in the proposal body and passed on
	 * to confirmation.
	 */
	public boolean isSignUp;
	public boolean isPlansAddons;
	/**
	 * Passed through to the confirmation fragment; the email flow passes the email reports
	 * settings string in place of fillingtype.
	 */
	public String fillingtype, bundleName;
	public SharedPreferenceDataUtil prefs;
	/**
	 * Tag put on every Volley request, so onDestroyView can cancel all of them in one call.
	 */
	public final String WEBFRAGMENT = "webfragment";
	public WebView webView;
	public Properties properties;
	/**
	 * Progress dialog shown when each page starts and dismissed when it finishes or fails.
	 */
	public TransparentProgressDialog dialog;
	public static final String ACTIVE_EMAILSTATUS = "ACTIVE_EMAILSTATUS";
	/**
	 * When non-null it selects the email flow everywhere: the back message, the ACTIVE_EMAILSTATUS
	 * call and the email confirmation.
	 */
	public EmailsReportVO emailsReportVO;
	/**
	 * Created lazily on the first call and reused; stopped and cleared when the view is destroyed.
	 */
	public RequestQueue mRequestQueue;
	/**
	 * Prefix of every service URL; the path parts come from keys in host.properties.
	 */
	public String baseUrl;
	/**
	 * Used both as the requestType of setUrlRequestBody and as the serviceId that routes
	 * responses.
	 */
	public static final String PROPOSAL_PAYMENT_UPDATE = "proposalpaymentupdate";
	public static final String PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT = "proposalsubscriptionmailstomerchant";

	/**
	 * Fragments are recreated by the system through this no-argument constructor; the fields are
	 * then filled from the saved bundle in onCreateView.
	 */
	public WebFragment() {
		super();
	}

	/**
	 * @param requestResponseVO
	 *            the request response vo
	 */
	public WebFragment(RequestResponseVO requestResponseVO, ProposalResponceVO proposalResponceVO,
			ProposalPaymentVO proposalPaymentVO, boolean isSignUp, boolean isPlansAddons, String fillingtype,
			String bundleName) {
		// Leaves emailsReportVO null, so this instance follows the merchant proposal flow.
		super();
		this.requestResponseVO = requestResponseVO;
		this.proposalResponceVO = proposalResponceVO;
		this.proposalPaymentVO = proposalPaymentVO;
		this.isSignUp = isSignUp;
		this.isPlansAddons = isPlansAddons;
		this.fillingtype = fillingtype;
		this.bundleName = bundleName;
	}

	/**
	 * this constructor is for email subscription report
	 * 
	 * @param requestResponseVO
	 * @param proposalResponceVO
	 * @param proposalPaymentVO
	 * @param isSignUp
	 * @param isPlansAddons
	 * @param fillingtype
	 * @param bundleName
	 * @param emailsReportVO
	 */
	public WebFragment(RequestResponseVO requestResponseVO, ProposalResponceVO proposalResponceVO,
			ProposalPaymentVO proposalPaymentVO, boolean isSignUp, boolean isPlansAddons, String fillingtype,
			String bundleName, EmailsReportVO emailsReportVO) {
		// A non-null emailsReportVO here switches success handling to the ACTIVE_EMAILSTATUS call.
		super();
		this.requestResponseVO = requestResponseVO;
		this.proposalResponceVO = proposalResponceVO;
		this.proposalPaymentVO = proposalPaymentVO;
		this.isSignUp = isSignUp;
		this.isPlansAddons = isPlansAddons;
		this.fillingtype = fillingtype;
		this.bundleName = bundleName;
		this.emailsReportVO = emailsReportVO;
	}

	/**
	 * set up header view for this fragment.
	 */
	private void setHeader() {
		// Locks the drawer closed and swaps the drawer icon for the back button, so back presses
		// in the header go through backListener.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backListener);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.payment_details);
	}

	/**
	 * set up header view for signup screen instance of header for login
	 * running.
	 */
	private void setSignUPHeader() {
		// Only sets the signup back button and title; the drawer is not touched here.
		MainscreenFragmentActivity.signup_backbtn.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.signup_backbtn.setOnClickListener(backListener);
		MainscreenFragmentActivity.signup_header_txt.setText(getString(R.string.payment_details));
	}

	/**
	 * event generated from back button view.
	 */
	public OnClickListener backListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Back first steps through the payment pages; only when the WebView has no history
			// left does it ask before leaving, with the message chosen by flow.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				if (emailsReportVO != null) {
					/** for email service requests */
					doubleAlertDialogBox(getString(R.string.email_payment_goback));
				} else {
					/** for merchant requests */
					doubleAlertDialogBox(getString(R.string.payment_goback_message));
				}

			}
		}
	};

	@Override
	public void onResume() {
		// Locked on every resume, not only in setHeader, so the signup path, whose header does not
		// lock it, also keeps the drawer closed.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	/**
	 * dialog for back button of fragment.
	 * 
	 * @param message
	 */
	public void doubleAlertDialogBox(String message) {
		// Local dialog shadowing the progress dialog field; it cannot be cancelled, so only yes or
		// no close it, and yes pops the back stack, leaving the payment screen.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Button yes = (Button) dialog.findViewById(R.id.yes);
		Button no = (Button) dialog.findViewById(R.id.no);
		no.setVisibility(View.VISIBLE);
		TextView alertMessage = (TextView) dialog.findViewById(R.id.message);
		alertMessage.setText(message);
		dialog.show();
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				getFragmentManager().popBackStack();
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restores values saved by onSaveInstanceState under the same keys; without a bundle the
		// constructor values are kept.
		View view = inflater.inflate(R.layout.webpage, container, false);
		if (savedInstanceState != null) {
			requestResponseVO = (RequestResponseVO) savedInstanceState.getSerializable("requestResponseVO");
			proposalResponceVO = (ProposalResponceVO) savedInstanceState.getSerializable("proposalResponceVO");
			proposalPaymentVO = (ProposalPaymentVO) savedInstanceState.getSerializable("proposalPaymentVO");
			emailsReportVO = (EmailsReportVO) savedInstanceState.getSerializable("emailsReportVO");
			isSignUp = savedInstanceState.getBoolean("isSignUp");
			isPlansAddons = savedInstanceState.getBoolean("isPlansAddons");
			fillingtype = savedInstanceState.getString("fillingtype");
			bundleName = savedInstanceState.getString("bundleName");
		}
		// Created before the WebViewClient is set, because onPageStarted shows it.
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		webView = (WebView) view.findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Exposed to page scripts as HTMLOUT; processHTML checks the passed HTML in the order
		// Failure, Success, Aborted, so a page containing both "Failure" and "Success" maps to
		// "Transaction Failed!".
		class MyJavaScriptInterface {
			@SuppressWarnings("unused")
			@JavascriptInterface
			public void processHTML(String html) {
				// process the html as needed by the app
				String status = null;
				if (html.indexOf("Failure") != -1) {
					status = "Transaction Failed!";
				} else if (html.indexOf("Success") != -1) {

					status = "Transaction Successful!";
				} else if (html.indexOf("Aborted") != -1) {
					status = "Transaction Canceled!";
				}
			}

		}
		webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
		// No cache, so each load of the payment pages goes to the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Must run before any page can finish, because success handling reads prefs, properties
		// and baseUrl, which are set here.
		setVolleyProperties();

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
				// Only the success URL starts the server update; other pages just dismiss the
				// progress dialog. When offline, a dialog offers system settings and nothing is
				// sent.
				if (proposalPaymentVO.getRequestVO().getSuccessURL().equalsIgnoreCase(url)) {
					if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
						singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
								getString(R.string.ok), "networkenable");
					} else if (emailsReportVO != null) {
						setUrlRequestBody(ACTIVE_EMAILSTATUS);
					} else {
						setUrlRequestBody(PROPOSAL_PAYMENT_UPDATE);
					}
				}

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Shows progress for every navigation step, including redirects inside the payment
				// flow.
				dialog.show();
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Old overload that reports an error code; it only dismisses progress and shows
				// the description in a toast.
				super.onReceivedError(view, errorCode, description, failingUrl);
				dialog.dismiss();
				Toast.makeText(getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
			}
		});
		try {

			// Any exception here, such as a missing requestResponseVO, is only reported by a
			// toast, and the method still sets the header and returns the view.
			webView.postUrl(requestResponseVO.getRedirectURL(), null);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "Exception occured while opening payment screen.", Toast.LENGTH_LONG).show();
		}
		// The header is chosen after loading has begun; isSignUp may come from the restored
		// bundle.
		if (isSignUp) {
			setSignUPHeader();
		} else {
			setHeader();
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		// Cancelling by tag keeps pending responses from reaching a fragment whose view is gone;
		// the queue is nulled so callVollyService builds a new one if needed.
		super.onDestroyView();
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(WEBFRAGMENT);
			mRequestQueue.stop();
			mRequestQueue = null;
		}
		// Dismisses progress left open by a page that was still loading.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	/**
	 * The action "networkenable" opens system settings; any other value, such as "", pops the back
	 * stack when the button is pressed.
	 */
	public void singleAlertDialogBox(final String message, final String Buttontype, final String action) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button dialogButton = (Button) dialog.findViewById(R.id.close);
		TextView tvMessage = (TextView) dialog.findViewById(R.id.msg);
		tvMessage.setText(message);
		dialogButton.setText(Buttontype);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (action.equalsIgnoreCase("networkenable")) {
					Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(dialogIntent);
				} else {
					getFragmentManager().popBackStack();
				}
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Keys must match those read back in onCreateView.
		outState.putSerializable("requestResponseVO", requestResponseVO);
		outState.putSerializable("proposalResponceVO", proposalResponceVO);
		outState.putSerializable("proposalPaymentVO", proposalPaymentVO);
		outState.putSerializable("emailsReportVO", emailsReportVO);
		outState.putBoolean("isSignUp", isSignUp);
		outState.putBoolean("isPlansAddons", isPlansAddons);
		outState.putString("fillingtype", fillingtype);
		outState.putString("bundleName", bundleName);
		super.onSaveInstanceState(outState);
	}

	/**
	 * assign values of this fragment
	 */
	public void setVolleyProperties() {
		// prefs supplies the token and ids for request bodies; an IOException is only logged, so
		// properties and baseUrl can stay unset for later calls.
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			PropertyManager propertyManager = new PropertyManager(getActivity());
			properties = propertyManager.getProperties("host.properties");
			/**
			 * fetch base url for uno services.
			 */
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * setup request body for respective services.
	 * 
	 * @param requestType
	 */
	private void setUrlRequestBody(String requestType) {
		// Token and merchant id are read under keys built from the user id plus a suffix, so user
		// id 42 gives "42token" and "42merchantId".
		if (requestType.equals(ACTIVE_EMAILSTATUS)) {
			/** set token */
			emailsReportVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			/** set application id */
			emailsReportVO.setAppId(prefs.getAppID());
			/** set device id */
			emailsReportVO.setDeviceId(prefs.getDeviceID());
			/** seting session id */
			emailsReportVO.setSessionID(prefs.getSessionID());
			/** setting user id */
			emailsReportVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			/** set merchant id */
			emailsReportVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			/** mail order reference number */
			emailsReportVO.setOrderRefNo(requestResponseVO.getReferenceNo());

			// Sent with timeOut20Sec; the response opens email confirmation.
			String requestBody = ObjectMapperUtil.convertObjectToJSONString(emailsReportVO);
			/**
			 * call volley service
			 * */
			callVollyService(baseUrl + properties.getProperty("emailreport.activeEmailStatus.servicePath"),
					requestBody, requestType, timeOut20Sec);

		} else {
			/** set token */
			proposalResponceVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			/** set application id */
			proposalResponceVO.setAppId(prefs.getAppID());
			/** set device id */
			proposalResponceVO.setDeviceId(prefs.getDeviceID());
			/** seting session id */
			proposalResponceVO.setSessionID(prefs.getSessionID());
			/** setting user id */
			proposalResponceVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			/** set merchant id */
			proposalResponceVO
					.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			// Tells the server whether this payment was a plan upgrade or a signup.
			proposalResponceVO.setPlanUpgrade(isPlansAddons);
			proposalResponceVO.setSignUpRequest(isSignUp);
			String requestBody = ObjectMapperUtil.convertObjectToJSONString(proposalResponceVO);
			/**
			 * call volley service
			 */
			if (requestType.equalsIgnoreCase(PROPOSAL_PAYMENT_UPDATE)) {
				callVollyService(baseUrl + properties.getProperty("proposal.payment.update.servicePath"), requestBody,
						requestType, timeOut3mints);
			} else if (requestType.equalsIgnoreCase(PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT)) {
				callVollyService(
						baseUrl + properties.getProperty("proposal.subscriptionmailstomerchant.servicePath"),
						requestBody, requestType, timeOut20Sec);
			}

		}

	}

	/**
	 * call volly service based on requested type
	 * 
	 * @param appUrl
	 * @param requestBody
	 * @param serviceId
	 * @param socketTimeout
	 */
	private void callVollyService(String appUrl, String requestBody, final String serviceId, int socketTimeout) {
		// A failed subscription-mails call is sent to getSuccessData just like a success, so
		// confirmation opens either way; other errors show their message, or the no-response text
		// when it is null, and closing that dialog pops the back stack.
		GenericServiceRequest serviceRequest = new GenericServiceRequest<String>(appUrl, requestBody,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						getSuccessData(response, serviceId);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (serviceId.equalsIgnoreCase(PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT)) {
							getSuccessData(error.getMessage(), serviceId);
						} else {
							if (error.getMessage() == null) {
								singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "");
							} else {
								singleAlertDialogBox(error.getMessage(), "ok", "");
							}
						}
					}
				}, socketTimeout);
		/*
		 * setting time out and number of retry times
		 */
		serviceRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
		/** create request queue */
		if (mRequestQueue == null) {
			// The retry policy set above allows one retry with backoff 1.0, so a socketTimeout of
			// T gives a first attempt of T and a retry of 2T.
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		}
		// The tag is required for cancelAll in onDestroyView.
		serviceRequest.setTag(WEBFRAGMENT);
		mRequestQueue.add(serviceRequest);

	}

	/**
	 * HANDLE THE RESPONSES VIA TAG
	 * 
	 * @param responseData
	 * @param serviceId
	 */
	public void getSuccessData(String responseData, String serviceId) {
		// Only a body equal to "Success", ignoring case, starts the second call; any other body is
		// shown, and dismissing it leaves the screen.
		if (serviceId.equalsIgnoreCase(PROPOSAL_PAYMENT_UPDATE)) {
			if (responseData.equalsIgnoreCase("Success")) {
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
							"networkenable");
				} else {
					setUrlRequestBody(PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT);
				}

			} else {
				singleAlertDialogBox(responseData, getString(R.string.ok), "");
			}
		} else if (serviceId.equalsIgnoreCase(PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT)) {
			// Merchant flow ends here, passing the original fillingtype to the confirmation
			// screen.
			PGPaymentConfirmationFragment confirmationFragment = new PGPaymentConfirmationFragment(isSignUp, false,
					isPlansAddons, fillingtype, bundleName, "PGPayment");
			startFragment(confirmationFragment);
		} else if (serviceId.equals(ACTIVE_EMAILSTATUS)) {
			/** goto email service settings for transaction record. */
			PGPaymentConfirmationFragment confirmationFragment = new PGPaymentConfirmationFragment(isSignUp, false,
					isPlansAddons, getString(R.string.email_reports_settings), bundleName, "PGPayment");
			startFragment(confirmationFragment);
		}
	}

	/**
	 * start fragment.
	 *
	 * @param fragment
	 *            the fragment
	 */
	private void startFragment(Fragment fragment) {
		// Replaces the content of frame_container and records the step on the back stack under the
		// account_subscription name, so popping it reverses the replace with the push_right
		// animations.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);
		fragmentTransaction.replace(R.id.frame_container, fragment);
		fragmentTransaction.addToBackStack(getString(R.string.account_subscription));
		fragmentTransaction.commit();
	}
}
