/*
 * Runs an Android sign-up screen: it collects name, mobile, email, password, referral code and a
 * purpose choice, checks them locally, and posts JSON to service paths read from host properties
 * through Volley. Both requests, referral lookup and sign-up, take one path: setUrlRequestBody
 * builds the body and URL for an action key, callVollyService sends it, and the reply is routed by
 * that same key into getSuccessData. A successful sign-up sets OTP flags in shared preferences and
 * opens the OTP screen. A successful lookup shows the referee's details and a verified mark, which
 * any later edit to the code hides again. setVolleyProperties, called from onCreate, has to set up
 * the progress dialog, properties and base URL before any request can be built.
 */
package com.raltevan.uno.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.RefereeInfoVO;
import com.raltevan.uno.vo.SignUpUserVO;
import com.raltevan.uno.vo.UserOtpCredentialsVO;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import com.android.volley.Response;

/**
 * Sign up screen.
 */
@SuppressLint("DefaultLocale") public class SignUpActivity extends Activity
        implements View.OnClickListener, ServiceConstants {

    public static final long serialVersionUID = 2634408607652235960L;
    /**
     * Snapshot of the form taken by getDetails; setUrlRequestBody copies it into the sign-up
     * request, and the alert's OK handler reuses email and mobile to prefill the login screen.
     */
    public String             email, password, confirmpassword, name, mobile;

    /**
     * Action key for hintDialogBox that selects the username policy title; in this screen only
     * PASS_POLICY is ever passed.
     */
    public String             USER_POLICY            = "user_policy";
    public String             PASS_POLICY            = "pass_policy";
    /**
     * Action key for the sign-up request, compared case-insensitively in setUrlRequestBody, the
     * error listener and getSuccessData; its value only has to differ from LOOKUP_VIEW.
     */
    public static final String SIGN_UP               = "sing_up";
    public static final String LOOKUP_VIEW           = "lookupview";
    /**
     * Intent extra key; together with SIGNUP as its value it tells OtpEmailActivity that it was
     * opened from sign-up.
     */
    public static final String ACTION                = "action";
    /**
     * Stored in preferences as the SMS OTP mode and sent as the ACTION extra, so both places get
     * the same text.
     */
    public static final String SIGNUP                = "signup";

    public EditText           nameView, mobileView, emailView, confirmpasswordET, edtRefrralCode;
    public EditText           passwordtv;
    public TextView           header, showpwd;
    public TransparentProgressDialog    dialog;
    public CheckBox           show_password, chk_terms;
    public Button             submit, btnLookUp;
    /**
     * Parsed sign-up reply; it is passed on as the "responseVo" extra.
     */
    public UserOtpCredentialsVO        responseVO;
    /**
     * The sign-up request as sent, kept so it can go on to the OTP screen as "signUpVO".
     */
    public SignUpUserVO   requestVO;
    /**
     * Password rule indicators updated on every keystroke, and the mark shown once a referral code
     * has been looked up.
     */
    public ImageView          num_check, char_check, case_check, spl_check, ref_verified;
    public RadioGroup         purpose;
    public SharedPreferenceDataUtil    prefs;
    public String             refCodeString;
    public RefereeInfoVO      refereeInfoVO;
    public static TextView    terms;
    public ClickableSpan      terms_con, privacy_policy;
    public static boolean      acceptTerms;
    public Properties         properties;
    public String             baseUrl;
    /**
     * Message of the most recent single alert, read later by that alert's OK handler to decide
     * whether to go to login.
     */
    public String             error;
    public RadioButton       radiobtnTermcondition;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override public void onCreate(final Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or every view lookup returns
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);

        this.header = (TextView) findViewById(R.id.steps_tv);

        this.edtRefrralCode = (EditText) findViewById(R.id.edtRefrralCode);
        this.nameView = (EditText) findViewById(R.id.name);
        this.mobileView = (EditText) findViewById(R.id.mobile);
        this.emailView = (EditText) findViewById(R.id.email);
        this.passwordtv = (EditText) findViewById(R.id.password);
        this.confirmpasswordET = (EditText) findViewById(R.id.confirm_password);
        // A password input type can switch the font to monospace, so both password fields are set
        // back to sans-serif to match the other inputs.
        confirmpasswordET.setTypeface(Typeface.SANS_SERIF);
        passwordtv.setTypeface(Typeface.SANS_SERIF);

        this.btnLookUp = (Button) findViewById(R.id.btnLookUp);
        this.char_check = (ImageView) findViewById(R.id.char_check);
        this.case_check = (ImageView) findViewById(R.id.case_check);
        this.num_check = (ImageView) findViewById(R.id.num_check);
        this.spl_check = (ImageView) findViewById(R.id.spl_check);
        this.show_password = (CheckBox) findViewById(R.id.show_password);
        this.purpose = (RadioGroup) findViewById(R.id.purpose);
        this.ref_verified = (ImageView) findViewById(R.id.ref_verified);
        this.showpwd = (TextView) findViewById(R.id.showpwd);

        showpwd.setText(Html.fromHtml(getString(R.string.show)));

        showpwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle label is its own state: if its text contains "Show", the password is
                // hidden now, so the label flips to the hide text and showPassword gets true;
                // otherwise it flips back and gets false.
                boolean hideSelected = showpwd.getText().toString().contains("Show");

                // With an empty password the tap does nothing at all, so the label and the field
                // can't get out of step.
                if (!passwordtv.getText().toString().isEmpty()) {
                    if (hideSelected) {
                        showpwd.setText(Html.fromHtml(getString(R.string.hidepwd)));

                    } else {
                        showpwd.setText(Html.fromHtml(getString(R.string.show)));
                    }

                    UtilManager.showPassword(hideSelected, passwordtv);
                }
            }
        });

        passwordtv.addTextChangedListener(new TextWatcher() {

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

                // ON TEXT CHANGE, VALIDATE THE PASSWORD
                UtilManager.validatePassword(s, char_check, case_check, num_check, spl_check);
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int before,
                    int after) {
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });

        this.submit = (Button) findViewById(R.id.submit);
        // The activity is the listener for both buttons; onClick dispatches on the view id.
        submit.setOnClickListener(this);
        btnLookUp.setOnClickListener(this);
        // show password check listener
        show_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox is a second way to show the password, separate from the text toggle
                // above; it doesn't update that toggle's label.
                UtilManager.showPassword(isChecked, passwordtv);
            }
        });
        // Must run before anything that can send a request, because setUrlRequestBody needs the
        // dialog, properties and baseUrl that it sets.
        setVolleyProperties();
        // Prefills the email with the first Google account on the device; getUsername returns null
        // when there is none.
        emailView.setText("" + UtilManager.chckStringNull(getUsername()));

        // Text spannable to retrieve the clickable event
        terms = (TextView) findViewById(R.id.terms);
        chk_terms = (CheckBox) findViewById(R.id.chk_terms);

        // The cast only works if the layout's terms text is already spannable; the spans are then
        // added to that same text object.
        Spannable spans = (Spannable) terms.getText();
        terms_con = new ClickableSpan() {

            @Override public void onClick(View widget) {
                callTermAndConditionAndPrivacyPolicy(getResources().getString(R.string.terms_));
            }
        };
        privacy_policy = new ClickableSpan() {

            @Override public void onClick(View widget) {
                callTermAndConditionAndPrivacyPolicy(getResources().getString(R.string.privacy_));
            }
        };
        // Fixed character offsets into the terms text: characters 15 up to 33 open the terms page,
        // and 38 to the end open the privacy policy. Changing that text moves the clickable areas
        // unless these numbers change with it.
        spans.setSpan(terms_con, 15, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spans.setSpan(privacy_policy, 38, spans.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        terms.setText(spans, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the ClickableSpans would be drawn but taps on them would not
        // reach onClick.
        terms.setMovementMethod(LinkMovementMethod.getInstance());

        // Editing the referral code hides the verified mark

        edtRefrralCode.addTextChangedListener(new TextWatcher() {

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override public void afterTextChanged(Editable s) {
                // Hides the mark on any edit, so a code that was changed after lookup is never
                // shown as verified.
                ref_verified.setVisibility(View.GONE);
            }
        });

        /* SELECT purpose */

        purpose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Only the business option gets the step1 header; every other option, and clearing
                // the selection, gets step1_4.
                if (group.getCheckedRadioButtonId() == R.id.business) {

                    header.setText(getString(R.string.step1));

                } else {
                    header.setText(getString(R.string.step1_4));
                }
            }
        });
    }

    private void callTermAndConditionAndPrivacyPolicy(String action) {
        Intent termsAndCondition = new Intent(getApplicationContext(),TermsAndConditionsActivity.class);
        // The extra's key is the app_name string value, and its value is the terms or privacy
        // string, so the receiving activity has to read that same key.
        termsAndCondition.putExtra(getResources().getString(R.string.app_name), action);
        startActivity(termsAndCondition);

    }

    /**
     * Onclick listener.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
        case R.id.submit:
            getDetails();
            break;
        // Reached only if some view with the password_policy id has this activity set as its click
        // listener.
        case R.id.password_policy:
            hintDialogBox(getString(R.string.password_policy), getString(R.string.close),
                    PASS_POLICY);
            break;
        case R.id.btnLookUp:
            btnLookUpClickListener();
            break;
        default:
            break;
        }
    }

    /** Look Up click listener */

    private void btnLookUpClickListener() {
        String referralCode = edtRefrralCode.getText().toString();
        // Clears the error from an earlier attempt before checking again, so a stale message
        // doesn't stay next to a code that is now filled in.
        edtRefrralCode.setError(null);
        if (referralCode != null && !referralCode.isEmpty()) {
            // Checks connectivity before showing the progress dialog, so going offline gives the
            // settings alert and not a request that fails.
            if (NetworkStatus.isInternetConnectionAvailable(SignUpActivity.this)) {
                setUrlRequestBody(LOOKUP_VIEW);
            } else {
                // The "networkenable" key makes the alert's OK button open the system settings.
                singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
                        getString(R.string.ok), "networkenable");
            }
        } else {
            edtRefrralCode.setError(getString(R.string.please_enter_referral_code));
        }
    }

    /**
     * Returns the username.
     * @return String object is returned
     */
    public String getUsername() {
        AccountManager manager = AccountManager.get(this);
        // Reads only accounts of type "com.google"; any order or count works, since only the first
        // name is used.
        Account[] accounts = manager.getAccountsByType("com.google");
        List<String> possibleEmails = new LinkedList<String>();

        for (Account account : accounts) {
            possibleEmails.add(account.name);
        }

        // Returns the first account name, or null when the device has none; the null goes to
        // chckStringNull in onCreate.
        if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null) {
            String email = possibleEmails.get(0);
            return email;
        } else
            return null;
    }

    /**
     * Reads and validates the entered details, then starts the sign up.
     */
    private void getDetails() {

        this.name = nameView.getText().toString();
        this.mobile = mobileView.getText().toString();
        // The email is lowercased before validation and before it is sent, so the server gets one
        // case; using the default locale is why the class suppresses DefaultLocale.
        this.email = emailView.getText().toString().toLowerCase();
        this.password = passwordtv.getText().toString();
        this.confirmpassword = confirmpasswordET.getText().toString();
        this.refCodeString = edtRefrralCode.getText().toString();
        nameView.setError(null);

        // -1 means no radio button is checked. The checks run in order: purpose, name, mobile,
        // email, password, confirm password, terms. Only the first failure is reported, and the
        // request goes out only when all of them pass.
        if (purpose.getCheckedRadioButtonId() == -1) {
            Toast.makeText(SignUpActivity.this, "Please select Purpose", Toast.LENGTH_LONG).show();
        } else if (name != null && !name.isEmpty()) {
            if (mobile != null && !mobile.isEmpty()) {
                // Format checks run only after a field is known to be non-empty, so an empty field
                // gets the "please enter" message and not the format one.
                if (!UtilManager.isValidMobileNo(mobile)) {
                    mobileView.setError(getString(R.string.enter_a_valid_mobile_number));
                } else if (email != null && !email.isEmpty()) {
                    if (!UtilManager.isValidEmail(email)) {
                        emailView.setError(getString(R.string.please_enter_a_valid_email_address));
                    } else {
                        if (password != null && !password.isEmpty()) {
                            if (!UtilManager.isValidPassword(password)) {
                                passwordtv.setError(getString(R.string.please_enter_a_valid_password));
                            } else if (!password.equals(confirmpassword)) {
                                confirmpasswordET.setError(getString(R.string.pwd_match));
                            } else if (!chk_terms.isChecked()) {
                                Toast.makeText(SignUpActivity.this, R.string.accept_terms, Toast.LENGTH_LONG).show();
                            } else {
                                signupService();
                            }

                        } else {
                            passwordtv.setError(getString(R.string.please_enter_a_password));
                        }
                    }
                } else {
                    emailView.setError(getString(R.string.please_enter_an_email_address));
                }
            } else {
                mobileView.setError(getString(R.string.enter_a_10_digit_mobile_number));
            }
        } else {
            nameView.setError(getString(R.string.please_enter_name));
        }

    }

    /**
     * Sets the volley properties.
     */
    public void setVolleyProperties() {

        // The dialog is created before the try so it exists even if loading the properties throws.
        this.dialog = new TransparentProgressDialog(this, R.drawable.ic_progressing);

        try {
            // Service paths are looked up by key in host.properties when each request is built;
            // baseUrl is put in front of them.
            properties = new PropertyManager(this).getProperties("host.properties");
            this.baseUrl = HostUtil.getHostURl(true, this);// returns base url
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Service call to server.
     */
    private void signupService() {

        if (NetworkStatus.isInternetConnectionAvailable(this)) {
            setUrlRequestBody(SIGN_UP); // service call
        } else {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
                    getString(R.string.ok), "networkenable");
        }
    }

    private void setUrlRequestBody(final String action) {
        // Shown for both actions; each listener in callVollyService dismisses it, so each request
        // that is sent must end in one of them.
        dialog.show();
        String body = null;
        String urlPath = null;

        // Only LOOKUP_VIEW and SIGN_UP are handled; the callers in this class pass only those two.
        if (action.equalsIgnoreCase(LOOKUP_VIEW)) {
            SignUpUserVO signUpVO = new SignUpUserVO();
            // The lookup sends a SignUpUserVO that has only the referral code set, re-read from
            // the field at send time.
            signUpVO.setReferrelCode(edtRefrralCode.getText().toString());
            body = ObjectMapperUtil.convertObjectToJSONString(signUpVO);
            urlPath = baseUrl + properties.getProperty("validateReferralCode.servicePath");
        } else if (action.equalsIgnoreCase(SIGN_UP)) {
            this.requestVO = new SignUpUserVO();

            requestVO.setName(this.name);
            requestVO.setMobile(this.mobile);
            requestVO.setEmail(this.email);
            requestVO.setPassword(this.password);
            requestVO.setReferrelCode(this.refCodeString);
            // getDetails reaches this only after a purpose has been checked, so the id here refers
            // to a real radio button; its visible label is sent as the filing type.
            RadioButton radio_purpose = (RadioButton) findViewById(purpose.getCheckedRadioButtonId());
            String filingType = radio_purpose.getText().toString();
            requestVO.setFilingType(filingType);
            body = ObjectMapperUtil.convertObjectToJSONString(requestVO);
            urlPath = baseUrl + properties.getProperty("signup.servicePath");
        }

        callVollyService(urlPath, body, action);
    }

    private void callVollyService(String urlPath, String body, final String action) {
        // action is captured here, so one listener pair serves both requests and getSuccessData
        // can tell them apart.
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override public void onResponse(String response) {
                getSuccessData(response, action);
                // The reply is handled before the dialog is dismissed, so any alert or next screen
                // opens while the progress dialog is still up.
                dialog.dismiss();
            }
        };

        // Application error response for both signUp and LookUp
        Response.ErrorListener errorResponseListener = new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // Volley errors can have no message; in that case the generic no-response text is
                // shown.
                if (error.getMessage() == null) {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok",
                            "error");
                } else {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                }
                // A failed lookup clears the verified mark, so a code that was verified earlier
                // does not stay marked after a failed check.
                if (action.equalsIgnoreCase(LOOKUP_VIEW)) {
                    ref_verified.setVisibility(View.GONE);
                }
            }
        };

        GenericServiceRequest stringRequest = new GenericServiceRequest(urlPath, body,
                responseListener, errorResponseListener);
        // Sending is asynchronous; the result comes back through the listeners above and not
        // through this method.
        VolleyRequest.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Gets the data from server.
     * @param responseData
     *            String object is passed.
     * @param action
     */
    public void getSuccessData(String responseData, String action) {

        // A null or empty body is treated as no response for both actions.
        if (null != responseData && !responseData.isEmpty()) {

            if (action.equalsIgnoreCase(SIGN_UP)) {
                this.responseVO = new UserOtpCredentialsVO();
                try {
                    // If parsing throws, the no-response alert is shown and the flow stops
                    // here.
                    responseVO = (UserOtpCredentialsVO) ObjectMapperUtil.convertJSONToObject(
                            responseData.getBytes(), responseVO);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                    return;
                }
                // Only a non-null parsed reply moves the flow to the OTP screen; otherwise nothing
                // further happens.
                if (responseVO != null) {
                    try {
                        // The preferences object is created fresh here; setIsFinisedOTPScreen
                        // below uses that same object.
                        prefs = new SharedPreferenceDataUtil(SignUpActivity.this);
                        prefs.setSmsOtp(SIGNUP);
                        prefs.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The form is cleared before the next screen starts. Clearing the referral
                    // field also fires its watcher, which hides the verified mark, and the
                    // password watcher checks the now empty text.
                    clearScreen();
                    prefs.setIsFinisedOTPScreen(true);
                    prefs.commit();

                    Intent it = new Intent(SignUpActivity.this, OtpEmailActivity.class);
                    it.putExtra(ACTION, SIGNUP);
                    // The parsed reply and the request that was sent both go to the OTP screen, so
                    // it has the entered details even though the form has been cleared.
                    it.putExtra("responseVo", this.responseVO);
                    it.putExtra("signUpVO", this.requestVO);
                    startActivity(it);
                }
            } else if (action.equalsIgnoreCase(LOOKUP_VIEW)) {
                refereeInfoVO = new RefereeInfoVO();
                try {
                    // As with sign-up, a parse failure shows the no-response alert and the
                    // dialog does not open.
                    refereeInfoVO = (RefereeInfoVO) ObjectMapperUtil.convertJSONToObject(
                            responseData.getBytes(), refereeInfoVO);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                    ref_verified.setVisibility(View.GONE);
                    return;
                }

                if (refereeInfoVO != null) {
                    // The dialog sets the verified mark, so the mark appears only after a reply
                    // that parsed.
                    ReferenceCodeDialog(refereeInfoVO);
                }
            }
        } else {
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
        }
    }

    /**
     * Hint dialog box when click on password policy button.
     */
    @SuppressLint("RtlHardcoded") public void hintDialogBox(String message1, String buttonText,
            final String action) {
        // The name hides the progress dialog field; this local is a separate, one-off dialog.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // The current window attributes are copied first so that only width and height change; the
        // dialog then spans the screen width and is as tall as its content.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        final Button btnOk = (Button) dialog.findViewById(R.id.close);
        TextView message = (TextView) dialog.findViewById(R.id.msg);
        // A title is set only for the two policy keys; any other action leaves the layout's
        // default title.
        if (action.equalsIgnoreCase(USER_POLICY)) {
            title.setText(getString(R.string.username_policy_title));
            message.setGravity(Gravity.LEFT);
        } else if (action.equalsIgnoreCase(PASS_POLICY)) {
            title.setText(getString(R.string.password_policy_title));
            message.setGravity(Gravity.LEFT);
        }
        message.setText(message1);
        btnOk.setText(buttonText);

        dialog.setCanceledOnTouchOutside(false);
        // With both cancel options off, the button is the only way to close the dialog, so its
        // action always runs.
        dialog.setCancelable(false);
        dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                dialog.dismiss();
                // Shares the "networkenable" behaviour with singleAlertDialogBox, though in the
                // shown code hintDialogBox is only called with PASS_POLICY.
                if (action.equalsIgnoreCase("networkenable")) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Single-button alert used for offline and error messages; the action key decides what OK does
     * after the dialog closes.
     */
    public void singleAlertDialogBox(String message1, String buttonText, final String action) {
        // Stored in a field because the OK handler runs later and checks the message text.
        error = message1;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        final Button btnOk = (Button) dialog.findViewById(R.id.close);
        TextView message = (TextView) dialog.findViewById(R.id.msg);
        message.setText(message1);
        btnOk.setText(buttonText);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                dialog.dismiss();
                if (action.equalsIgnoreCase("networkenable")) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } else if (action.equalsIgnoreCase("error")) {
                    // An error message containing "registered" sends the user to login. For
                    // example, "Email already registered" prefills the stored email, and any other
                    // message with "registered" prefills the mobile number; the check is
                    // case-sensitive.
                    if (error.contains("registered")) {
                        if (error.contains("Email")) {
                            callLoginActivity(email);
                        } else {
                            callLoginActivity(mobile);
                        }
                        // callLoginActivity has already finished the activity; this call changes
                        // nothing more.
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Reference Code dialog.
     * @param refereeInfoVO
     *            RefereeInfoVO object is passed
     */
    private void ReferenceCodeDialog(final RefereeInfoVO refereeInfoVO) {

        // Shown only after a lookup reply parses; it sets the referee fields and turns on the
        // verified mark.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.business_info_referral_details);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        TextView txtBusinessName = (TextView) dialog.findViewById(R.id.txtBusinessName);
        TextView txtMobileNo = (TextView) dialog.findViewById(R.id.txtMobileNo);
        TextView txtEmailId = (TextView) dialog.findViewById(R.id.txtEmailId);
        TextView txtDistrict = (TextView) dialog.findViewById(R.id.txtDistrict);
        LinearLayout llReferralDetails = (LinearLayout) dialog.findViewById(R.id.llReferralDetails);
        LinearLayout llReferralNoMsg = (LinearLayout) dialog.findViewById(R.id.llReferralNoMsg);

        LinearLayout llMobile = (LinearLayout) dialog.findViewById(R.id.ll_mobile);
        // The no-message section is hidden and the details section shown, since this dialog opens
        // only with referee data.
        llReferralNoMsg.setVisibility(View.GONE);
        llReferralDetails.setVisibility(View.VISIBLE);
        txtBusinessName
                .setText(UtilManager.chckStringNull(refereeInfoVO.getBusinessName()));
        // The mobile row is shown only when the phone value is non-empty after chckStringNull, so
        // no empty row appears.
        if (!UtilManager.chckStringNull(refereeInfoVO.getPhone()).isEmpty()) {
            llMobile.setVisibility(View.VISIBLE);
            txtMobileNo.setText(UtilManager.chckStringNull(refereeInfoVO.getPhone()));
        } else {
            llMobile.setVisibility(View.GONE);
        }
        txtDistrict.setText(UtilManager.chckStringNull(refereeInfoVO.getDistrict()));
        
        // The mark stays until the referral text changes, a later lookup fails, or the form is
        // cleared.
        ref_verified.setVisibility(View.VISIBLE);

        Button btnOk = (Button) dialog.findViewById(R.id.btnReferralOk);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                dialog.dismiss();

            }
        });

        // Shown after its button listener is attached, so the first tap already closes it.
        dialog.show();

    }

    @Override public void onBackPressed() {
        // Back goes to the splash screen and finishes this one, not just to the previous screen.
        Intent i = new Intent(SignUpActivity.this, SplashScreen.class);
        startActivity(i);
        finish();
    }

    private void callLoginActivity(String email) {
        Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
        // The extra key is "username"; callers pass either the email or the mobile number.
        intent.putExtra("username", email);
        startActivity(intent);
        finish();
    }

    /**
     * Only the views are reset; the fields taken from them, such as name, email and password, keep
     * their values.
     */
    private void clearScreen() {
        nameView.setText("");
        mobileView.setText("");
        emailView.setText("");
        passwordtv.setText("");
        confirmpasswordET.setText("");
        chk_terms.setChecked(false);
        edtRefrralCode.setText("");
    }

}
