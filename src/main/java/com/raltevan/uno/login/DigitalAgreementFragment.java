/*
 * Runs the last sign-up step. The user reads a licence agreement and a privacy policy, ticks
 * agreement, and confirms with a one-time password before reaching the main screen. onCreateView
 * first loads host settings and preferences, then binds views (which may at once fetch plan
 * details), then wires listeners and the header. Every network call is built by setUrlRequestBody
 * and sent by callVollyService, and each response is routed by service name into getSuccessData.
 * Several views, the countdown timer and intFrom are static, so displayOtpfromReceiver can fill in
 * an OTP without an instance, and these fields are shared by every instance of the fragment.
 */
package com.raltevan.uno.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.LoginResponseVO;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.ProposalResponceVO;
import com.raltevan.uno.vo.UserOtpCredentialsVO;

import java.io.IOException;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * Fragment to display Digital Agreement.
 * 
 */
public class DigitalAgreementFragment extends Fragment implements View.OnClickListener, ServiceConstants, PaymentTransactionConstants {

    /**
     * Service names passed to setUrlRequestBody and carried through callVollyService;
     * getSuccessData compares them, ignoring case, to choose how a response is handled.
     */
    public static final String GETBUNDLEINFO = "getbundleinfo";
    public static final String RESEND = "resend";
    public static final String SEND_OTP = "send_otp";
    public static final String VALIDATE_OTP = "validate_otp";
    /**
     * Set true on each countdown tick and false when the countdown finishes;
     * displayOtpfromReceiver reads it to decide whether to cancel the running timer.
     */
    public static boolean isTimerStarted = false;
    /**
     * Static so displayOtpfromReceiver can cancel it; startTimer cancels any earlier timer before
     * replacing it, so two timers never update the views at once.
     */
    public static CountDownTimer countDownTimer;
    /**
     * The countdown lasts 30,000 ms and ticks every 1,000 ms, which matches the progress bar
     * maximum of 30 set in startTimer.
     */
    public final long startTime = 30 * 1000;
    public final long interval = 1 * 1000;
    public ProgressBar progressBar;
    public TextView timerdisplay;
    public TextView timeTV;
    public TextView txtLicence;
    public TextView txtPrivacy;
    /**
     * resendbutton, edtOTP and otp_info are static and assigned in loadUiElements, so
     * displayOtpfromReceiver may only be called after this fragment has created its view.
     */
    public static Button resendbutton;
    public LinearLayout ll_otp;
    public Button submit_otp;
    public TextView agreeTxt, mobile;
    public CheckBox agreeChk;
    public String fillingType;
    public static EditText edtOTP;
    /**
     * Read in onResume, where 1 marks the licence as viewed and 2 the privacy policy, matching the
     * From codes sent by onClick. It is reset to 0 after an OTP send succeeds, so later resumes do
     * not send again.
     */
    public static int intFrom;
    public String planName;
    /**
     * Overwritten with the parsed GETBUNDLEINFO response in getSuccessData.
     */
    public ProposalResponceVO proposalResponceVO = new ProposalResponceVO();
    /**
     * Also used as the Volley request tag, so onDestroyView can cancel every request this fragment
     * queued, and as the starting value of strService.
     */
    public String INDIVIDUAL = "Individual";
    public TransparentProgressDialog dialog;
    public RequestQueue mRequestQueue;
    public Properties properties;
    public String baseUrl;
    /**
     * Created in setVolleyProperties and created again after each successful OTP send, just before
     * the OTP marker is written.
     */
    public SharedPreferenceDataUtil prefs;
    /**
     * True only while the last request was GETBUNDLEINFO; in that case, closing an error alert
     * makes the agree checkbox unclickable.
     */
    public boolean flag = false;
    /**
     * Name of the most recently requested service; the alert's button handler unticks the checkbox
     * when this is SEND_OTP.
     */
    public String strService = INDIVIDUAL;
    /**
     * Opened through AgreementActivity with From code 1 when the licence text is tapped; the
     * privacy policy URL below uses code 2.
     */
    public String agreementURL = "http://payments.example/merchant-agreement.html";
    public String privacypolicyURL = "http://payments.example/privacy-policy.html";
    public static TextView otp_info;
    public ImageView imgLicence;
    public ImageView imgPrivacy;

    public Button btnAgree;

    /**
     * Create new instance of DigitalAgreementFragment.
     * 
     * @param fillingType
     * @param planName
     * @return
     */
    public static DigitalAgreementFragment newInstance(String fillingType, String planName) {
        // loadUiElements reads these arguments back under the same keys. fillingType must be
        // present, because loadUiElements and setHeader both call equalsIgnoreCase on it.
        DigitalAgreementFragment digitalAgreementFragment = new DigitalAgreementFragment();
        Bundle args = new Bundle();
        args.putString("fillingType", fillingType);
        args.putString("planName", planName);
        digitalAgreementFragment.setArguments(args);
        return digitalAgreementFragment;
    }

    /**
     * Attached to the header back button in setHeader and pops the back stack, although setHeader
     * also hides that button.
     */
    public final View.OnClickListener backButtonFn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getFragmentManager().popBackStack();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.digital_agreement, container, false);
        // Order matters. setVolleyProperties creates dialog, prefs, properties and baseUrl, which
        // loadUiElements needs when it fires the GETBUNDLEINFO request. loadUiElements sets
        // fillingType, which setHeader then reads.
        setVolleyProperties();
        loadUiElements(view);
        addListners();
        setHeader();

        return view;
    }

    /**
     * Add all listeners which are used in the fragment.
     */
    private void addListners() {
        // The fragment handles all five clicks itself and dispatches them by view id in onClick.
        txtLicence.setOnClickListener(this);
        txtPrivacy.setOnClickListener(this);
        submit_otp.setOnClickListener(this);
        resendbutton.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
    }

    private void callTermAndConditionAndPrivacyPolicy(String url, int from) {
        // AgreementActivity receives the document URL and the From code (1 for licence, 2 for
        // privacy).
        Intent intent = new Intent(getContext(), AgreementActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("From", from);
        startActivity(intent);
    }

    /**
     * Call Volley Service to call Web Service
     * 
     * @param url_
     */
    private void callVollyService(String url_, String request_, final String serviceType) {
        // On success, the response is handled before the progress dialog is dismissed. On error,
        // the dialog is dismissed first, then an alert tagged "error" is shown, which takes the
        // non-settings branch in singleAlertDialogBox.
        Request request = new GenericServiceRequest<>(url_, request_, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                getSuccessData(response, serviceType);
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // A VolleyError may carry no message, so a fixed no-response string is shown
                // instead.
                if (error.getMessage() == null) {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                } else {
                    singleAlertDialogBox( error.getMessage(), "ok", "error" );
                }
            }
        });
        // The queue is created on first use and reused for later calls. onDestroy stops it and
        // sets it to null, so a call after that builds a new queue.
        if (mRequestQueue == null) {
            mRequestQueue = VolleyRequest.newRequestQueue( getContext());
        }
        request.setTag( INDIVIDUAL );
        mRequestQueue.add( request );
    }

    /**
     * Takes the received OTP text, stops the countdown if it is running, hides the resend controls
     * and puts the text into the OTP field; the user still has to press submit.
     */
    public static void displayOtpfromReceiver(String Message) {
        if (isTimerStarted) {
            countDownTimer.cancel();
        }
        resendbutton.setVisibility( View.GONE );
        otp_info.setVisibility( View.GONE );
        edtOTP.setText(Message);
    }

    /**
     * Displaying success data on screen which is received from Web Service.
     * 
     * @param response
     * @param serviceName
     */
    private void getSuccessData(String response, String serviceName) {
        // After an OTP is sent or resent: intFrom goes back to 0, the 30-second countdown
        // restarts, the OTP entry area appears, and the mobile number stored under the user id
        // plus "mobile_number" is shown.
        if (serviceName.equalsIgnoreCase(SEND_OTP) || serviceName.equalsIgnoreCase(RESEND)) {
            intFrom = 0;
            startTimer();
            mobile.setText(prefs.getUsersMobileNo(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "mobile_number"));
            ll_otp.setVisibility( View.VISIBLE);
            resendbutton.setVisibility( View.GONE );
            try {
                // prefs is replaced by a fresh instance before the "digitalAgreement" marker is
                // stored. Any exception here is only printed, so the OTP form stays in place.
                prefs = new SharedPreferenceDataUtil( getActivity() );
                prefs.setSmsOtp( "digitalAgreement" );
                prefs.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (serviceName.equalsIgnoreCase(VALIDATE_OTP)) {
            // Only a body equal to "Success", ignoring case, moves on: the hosting activity is
            // finished and the main screen activity is started. Any other body leaves the user on
            // the OTP form with no message.
            if (response.equalsIgnoreCase("Success")) {
                Intent intent = new Intent(getActivity(), MainscreenFragmentActivity.class);
                getActivity().finish();
                startActivity(intent);
            }
        } else if (serviceName.equalsIgnoreCase(GETBUNDLEINFO)) {
            try {
                // A parse failure raises ServiceCallException, which is printed, and agreeTxt is
                // left unchanged.
                proposalResponceVO = (ProposalResponceVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(),
                        proposalResponceVO);
                if (proposalResponceVO != null) {
                    planName = proposalResponceVO.getBusinessName();
                    // There are three greeting variants. Mode "cheque" uses the cheque licence
                    // text with the business name. "Basic Plan" uses the free-plan text with no
                    // plan name. Any other mode, including null, uses the standard licence text
                    // with the business name. For example, "CHEQUE" also matches the first case
                    // because the check ignores case.
                    if (proposalResponceVO.getTransactionMode() != null
                            && proposalResponceVO.getTransactionMode().equalsIgnoreCase("cheque")) {
                        String text = getString(R.string.hi) + " "
                                + UtilManager.chckStringNull(prefs.getUserName()) + ", " + getString(R.string.your_subscribed) + " "
                                + planName + getString(R.string.licence_agreement_checqe);
                        agreeTxt.setText( text );
                    } else {
                        if (proposalResponceVO.getTransactionMode() != null
                                && proposalResponceVO.getTransactionMode().equalsIgnoreCase("Basic Plan")) {
                            String text = getString( R.string.hi ) + " "
                                    + UtilManager.chckStringNull(prefs.getUserName()) + ", " + getString(R.string.agree_free_plan);
                            agreeTxt.setText( text );
                        } else {
                            String text = getString( R.string.hi ) + " "
                                    + UtilManager.chckStringNull(prefs.getUserName()) + ", " + getString(R.string.your_subscribed) + " "
                                    + planName + getString(R.string.licence_agreement);
                            agreeTxt.setText( text );
                        }
                    }
                }
            } catch (ServiceCallException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Load all the UI elements used in the fragment.
     */
    private void loadUiElements(View view) {
        agreeTxt = (TextView) view.findViewById(R.id.agrementtxt);
        txtLicence = (TextView) view.findViewById( R.id.txtLicence );
        txtPrivacy = (TextView) view.findViewById( R.id.txtPrivacy );

        imgLicence = (ImageView) view.findViewById( R.id.imgLicence );
        imgPrivacy = (ImageView) view.findViewById( R.id.imgPrivacy );

        // Both tick images start hidden; onResume shows each one after its document has been
        // viewed.
        imgLicence.setVisibility( View.GONE );
        imgPrivacy.setVisibility( View.GONE );

        agreeChk = (CheckBox) view.findViewById( R.id.chk_terms );
        ll_otp = (LinearLayout) view.findViewById( R.id.otp_ll );
        btnAgree = (Button) view.findViewById( R.id.btnAgree );

        progressBar = (ProgressBar) view.findViewById( R.id.progressBar );
        timerdisplay = (TextView) view.findViewById(R.id.timerdisplay);
        timeTV = (TextView) view.findViewById( R.id.time );
        resendbutton = (Button) view.findViewById( R.id.resend_otp_tv );
        submit_otp = (Button) view.findViewById( R.id.submit_dialog_but );
        mobile = (TextView) view.findViewById( R.id.mobile );
        edtOTP = (EditText) view.findViewById( R.id.enterotp_et );
        // Resend and the OTP hint stay hidden until the countdown finishes.
        resendbutton.setVisibility( View.GONE );

        otp_info = (TextView) view.findViewById( R.id.otp_info );
        otp_info.setVisibility( View.GONE );

        if (getArguments() != null) {
            fillingType = getArguments().getString("fillingType");
            planName = getArguments().getString("planName");
        }

        // For the individual filling type, the free-plan greeting is built locally. Any other type
        // fetches plan details first, or shows the offline alert that leads to system settings.
        if (fillingType.equalsIgnoreCase(getString(R.string.fl_individual))) {
            String text = getString(R.string.hi) + " "
                    + UtilManager.chckStringNull(prefs.getUserName()) + ", " + getString(R.string.agree_free_plan);
            agreeTxt.setText( text );
        } else {
            if (!NetworkStatus.isInternetConnectionAvailable(getContext())) {
                singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
                        "networkenable");
            } else {
                setUrlRequestBody(GETBUNDLEINFO);
            }
        }
        
        // Stored every time the view is created, whatever the filling type.
        prefs.setDailyEmailReports( true );
        prefs.commit();

    }

    /**
     * Move to another fragment with customised animation.
     * 
     * @param fragment
     * @param flag
     */
    private void moveTOFragment(Fragment fragment, boolean flag) {
        // If flag is false, the new fragment slides in from the right with no back stack entry. If
        // true, it slides in from the left and the transaction is added to the back stack under
        // the next-agreement name, so back returns here.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (!flag) {
            ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        } else if (flag) {
            ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
            ft.addToBackStack(getString(R.string.nxt_agreement));
        }
        ft.replace(R.id.frame_container, fragment);
        ft.commit();
    }

    /**
     * Set the header to the main activity screen.
     */
    private void setHeader() {
        // Works on static views of MainscreenFragmentActivity, so the fragment must be hosted
        // where those are already set up. It locks the drawer closed and swaps the normal header
        // for the sign-up header.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerlogo.setVisibility(View.GONE);
        MainscreenFragmentActivity.signup_header.setVisibility(View.VISIBLE);

        // The header step text depends on the flow: the individual flow shows the step 4 agreement
        // label, and every other flow shows step 7.
        if (fillingType.equalsIgnoreCase(getString(R.string.fl_individual))) {
            MainscreenFragmentActivity.signup_header_txt.setText( R.string.step4agrrement );
        } else {
            MainscreenFragmentActivity.signup_header_txt.setText( R.string.step7 );
            
        }
        MainscreenFragmentActivity.signup_backbtn.setVisibility(View.GONE);
        MainscreenFragmentActivity.signup_backbtn.setOnClickListener(backButtonFn);
        // Fills the step progress, marking this as the final sign-up step.
        MainscreenFragmentActivity.steps_progess.setProgress(100);
    }

    /**
     * the method is to collect the basic request parameters for sending request
     * 
     * @param serviceName
     */
    private void setUrlRequestBody(String serviceName) {
        // The progress dialog is shown before each request, and callVollyService's listeners
        // dismiss it.
        dialog.show();
        strService = serviceName;
        String request = null;
        String path = null;
        // Reset here so that only a GETBUNDLEINFO request leaves flag true for the error alert.
        flag = false;
        // SEND_OTP identifies the user by login id and RESEND by the resolved user id. Both set
        // the OTP category "Digital_Agreement" but use different service paths from
        // host.properties.
        if (serviceName.equalsIgnoreCase(SEND_OTP)) {
            LoginResponseVO loginResponseVO = new LoginResponseVO();
            loginResponseVO.setUserName(UtilManager.chckStringNull(prefs.getCurrentUserLoginId()));
            loginResponseVO.setUserOTPcategory( "Digital_Agreement" );
            request = ObjectMapperUtil.convertObjectToJSONString(loginResponseVO);
            path = baseUrl + properties.getProperty("validate.IsUserExists.ServicePath");
        } else if (serviceName.equalsIgnoreCase(VALIDATE_OTP)) {
            UserOtpCredentialsVO userOtpCredentialsVO = new UserOtpCredentialsVO();
            userOtpCredentialsVO.setOtp(edtOTP.getText().toString());
            userOtpCredentialsVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            // The token and merchant id are stored per user, under the user id followed by "token"
            // or "merchantId".
            userOtpCredentialsVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            userOtpCredentialsVO.setAppId(prefs.getAppID());
            userOtpCredentialsVO.setDeviceId(prefs.getDeviceID());
            userOtpCredentialsVO.setSessionID(prefs.getSessionID());
            userOtpCredentialsVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) +
                    "merchantId"));
            request = ObjectMapperUtil.convertObjectToJSONString(userOtpCredentialsVO);
            path = baseUrl + properties.getProperty("digital_agreement_otp.servicePath");
        } else if (serviceName.equalsIgnoreCase(RESEND)) {
            LoginResponseVO loginResponseVO = new LoginResponseVO();
            loginResponseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            loginResponseVO.setUserOTPcategory( "Digital_Agreement" );
            request = ObjectMapperUtil.convertObjectToJSONString(loginResponseVO);
            path = baseUrl + properties.getProperty("resendotp.servicePath");
        } else if (serviceName.equalsIgnoreCase(GETBUNDLEINFO)) {
            flag = true;
            // Reads session values through its own preferences instance rather than the prefs
            // field.
            SharedPreferenceDataUtil prefss = new SharedPreferenceDataUtil( getActivity() );
            BaseVO vo = new BaseVO();
            vo.setToken(prefss.getToken(prefss.getUserIdByEmailOrMobileNo(prefss.getCurrentUserLoginId()) + "token"));
            vo.setAppId(prefss.getAppID());
            vo.setDeviceId(prefss.getDeviceID());
            vo.setSessionID(prefss.getSessionID());
            vo.setUserId(prefss.getUserIdByEmailOrMobileNo(prefss.getCurrentUserLoginId()));
            vo.setMerchantId(prefss.getMerchantId(prefss.getUserIdByEmailOrMobileNo(prefss.getCurrentUserLoginId()) +
                    "merchantId"));
            request = ObjectMapperUtil.convertObjectToJSONString(vo);

            path = baseUrl + properties.getProperty("getBundleInfo.servicepath");
        }
        callVollyService(path, request, serviceName);
    }

    /**
     * set properties to send the request to Web Service.
     */
    private void setVolleyProperties() {
        // Creates the progress dialog and prefs before anything else uses them. host.properties
        // supplies the service paths; an IOException while loading it or the host URL is only
        // printed.
        dialog = new TransparentProgressDialog( getContext(), R.drawable.ic_progressing );
        prefs = new SharedPreferenceDataUtil( getActivity() );
        try {
            properties = new PropertyManager( getContext() ).getProperties( "host.properties" );
            baseUrl = HostUtil.getHostURl( true, getContext() );
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer and the tagged pending requests are stopped along with the view, because their
        // callbacks update its widgets. The queue itself lives on until onDestroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(INDIVIDUAL);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * It Shows a single button alert dialog box with some description and single
     * button with some text( For e.g. - OK/CANCEL).
     * 
     * @param text_
     * @param buttonUpperText_
     * @param previousScreen
     */
    private void singleAlertDialogBox(String text_, String buttonUpperText_, final String previousScreen) {
        // This local dialog hides the progress dialog field of the same name within this method.
        final Dialog dialog = new Dialog( getContext() );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( R.layout.single_button_dailogbox );
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom( window.getAttributes() );
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes( lp );
        Button close = (Button) dialog.findViewById( R.id.close );
        TextView statusLabel = (TextView) dialog.findViewById( R.id.msg );
        statusLabel.setText( text_ );
        close.setText( buttonUpperText_ );
        // Neither an outside touch nor back closes the alert, so it always closes through the
        // button handler below.
        dialog.setCanceledOnTouchOutside( false );
        dialog.setCancelable( false );
        dialog.show();
        close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The "networkenable" tag opens system settings. Any other tag, when the failed
                // request was GETBUNDLEINFO, makes the agree checkbox unclickable so its state can
                // no longer change.
                if (previousScreen.equalsIgnoreCase("networkenable")) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } else {
                    if (flag) {
                        agreeChk.setClickable(false);
                    }
                }

                // Whenever the last requested service was SEND_OTP, closing any alert unticks the
                // checkbox, so the user must tick it again before sending.
                if (strService.equals(SEND_OTP)) {
                    agreeChk.setChecked( false );
                }
            }
        } );
    }

    /**
     * Start the 30 secs timer when an OTP send to mobile.
     */
    private void startTimer() {

        // Maximum of 30 so each one-second tick moves the bar by one step.
        progressBar.setMax(30);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(startTime, interval) {

            @Override
            public void onTick(long millisUntilFinished) {

                // isAdded guards getString and the view updates when the timer keeps running after
                // the fragment has detached.
                if (isAdded()) {
                    timerdisplay.setText( getString( R.string.waiting_otp ) );
                    isTimerStarted = true;

                    // Whole seconds left, truncated: for example, 12,400 ms shows 12.
                    int seconds = (int) (millisUntilFinished / 1000);
                    timeTV.setText(seconds + "");
                    progressBar.setProgress(seconds);
                }
            }

            @Override
            public void onFinish() {
                if (isAdded()) {
                    resendbutton.setVisibility( View.VISIBLE );
                    otp_info.setVisibility( View.VISIBLE );
                    timerdisplay.setText( getString( R.string.please_enter_otp ) );
                    timeTV.setText( 30 + "" );
                    // 100 is above the maximum of 30; ProgressBar clamps it to 30, so the bar
                    // shows full.
                    progressBar.setProgress(100);
                    isTimerStarted = false;
                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtLicence:
                callTermAndConditionAndPrivacyPolicy(agreementURL, 1);
                break;

            case R.id.txtPrivacy:
                callTermAndConditionAndPrivacyPolicy(privacypolicyURL, 2);
                break;

            case R.id.btnAgree:
                // Agree requires the checkbox to be ticked and a network connection before the OTP
                // request is sent; otherwise a toast or the offline alert appears.
                if (agreeChk.isChecked()) {
                    if (!NetworkStatus.isInternetConnectionAvailable(getContext())) {
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
                                "networkenable");
                    } else {
                        setUrlRequestBody(SEND_OTP);
                    }

                } else {
                    Toast.makeText(getActivity(), getString(R.string.please_agree_licence_agreement), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.submit_dialog_but:
                // An empty OTP is flagged on the field and no request is made.
                if (edtOTP.getText().toString().isEmpty()) {
                    edtOTP.setError(getString(R.string.please_enter_OTP));
                } else {
                    if (!NetworkStatus.isInternetConnectionAvailable(getContext())) {
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
                                "networkenable");
                    } else {
                        setUrlRequestBody(VALIDATE_OTP);
                    }
                }
                break;

            case R.id.resend_otp_tv:
                // Clears the old OTP before asking for a new one, so a stale code cannot be
                // submitted.
                edtOTP.setText("");
                if (!NetworkStatus.isInternetConnectionAvailable(getContext())) {
                    singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
                            "networkenable");
                } else {
                    setUrlRequestBody(RESEND);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mRequestQueue != null) {
            // Stopped and set to null so that callVollyService builds a new queue if it is called
            // again.
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When intFrom is 1, the licence tick is shown. The OTP is sent automatically only when
        // the privacy tick is also visible, and the links are then disabled. For example, with the
        // licence viewed first only its tick appears; once the privacy policy has been viewed and
        // intFrom is 2, both ticks are visible and SEND_OTP fires.
        if (intFrom == 1) {
            imgLicence.setVisibility( View.VISIBLE );
            if (imgPrivacy.getVisibility() == View.VISIBLE) {
                txtLicence.setEnabled( false );
                txtPrivacy.setEnabled( false );
                if (!NetworkStatus.isInternetConnectionAvailable(getContext())) {
                    agreeChk.setChecked(false);
                    singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
                            "networkenable");
                } else {
                    setUrlRequestBody(SEND_OTP);
                }
            }
        } else if (intFrom == 2) {
            // Mirror of the branch above for the privacy policy: its tick is shown, and the OTP is
            // sent only if the licence tick is already visible.
            imgPrivacy.setVisibility( View.VISIBLE );
            if (imgLicence.getVisibility() == View.VISIBLE) {
                txtLicence.setEnabled( false );
                txtPrivacy.setEnabled( false );
                if (!NetworkStatus.isInternetConnectionAvailable(getContext())) {
                    agreeChk.setChecked(false);
                    singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
                            "networkenable");
                } else {
                    setUrlRequestBody(SEND_OTP);
                }
            }
        }

    }

}
