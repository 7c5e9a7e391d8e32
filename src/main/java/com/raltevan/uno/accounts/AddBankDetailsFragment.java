/*
 * Collects a user's bank account details in one of two modes: an IFSC code looked up on the
 * server, or a bank, state, city and branch chosen through cascading autocomplete lists. Both
 * modes also take an optional UPI VPA that is checked remotely and a required cheque image. Every
 * server exchange goes through setUrlRequestBody, which builds a JSON body and service path from a
 * request key, and callVollyService, which posts it and hands the reply, with the same key, to
 * getSuccessData for dispatch. On creation the fragment chains three loads: the bank list, then
 * the bank details already saved for the user, then the list of UPI handles used for VPA
 * suggestions. setVolleyProperties must run before any request, because every request reads the
 * progress dialog, properties, base URL and preferences it sets.
 */
package com.raltevan.uno.accounts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.checkpermission.CameraPermissionListener;
import com.raltevan.checkpermission.DocumentUploadPermissions;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.upi.UPIAdapter;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.BankVO;
import com.raltevan.uno.vo.DMTBankVO;
import com.raltevan.uno.vo.DMTBranchVO;
import com.raltevan.uno.vo.DMTCityVO;
import com.raltevan.uno.vo.DMTStateVO;
import com.raltevan.uno.vo.upi.UPIRequestVO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * The fragment is its own click listener for the two upload buttons and submit. It is also its own
 * CameraPermissionListener, so the permission helper can call back into openCamera and
 * openGallery. Nearly all state lives in public fields shared by the view listeners, the request
 * builder and the response handler, so the order in which listeners fire decides what a request
 * sends.
 */
public class AddBankDetailsFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants, View.OnClickListener, CameraPermissionListener {
    /**
     * Used both as a request key and as a dialog type; after the success dialog this type makes OK
     * pop back. All request keys are compared with equalsIgnoreCase in setUrlRequestBody and
     * getSuccessData, so a new key must differ from the others ignoring case.
     */
    public String CREATEBANKREQ = "CREATEBANKREQ";
    public Button submit, cheque_upload, bank_stmt_upload;
    /**
     * ifsc is the code typed in IFSC mode and watched for lookups; ifsc_code is the code filled
     * from the chosen branch in manual mode.
     */
    public EditText account_name, acc_no, ifsc_code, pincode, ifsc;
    public AutoCompleteTextView bankTv, branchTv, stateTv, cityTv;

    public TransparentProgressDialog dialog;
    public String ifscCode;
    public TextView bank_details, checkaboutupi, aboutupitext, vpa_acc_name, vpa_vrified;
    public LinearLayout ll_ifsc, auto_layout, bank_details_layout, ll_vpa_name;
    /**
     * Each array is built from a server list in the same order as that list, so a position found
     * by matching text here also indexes the matching VO list.
     */
    public String[] strBankList, strStateList, strCityList, strBranchList;
    public ArrayList<DMTCityVO> cityList;
    public ArrayList<DMTStateVO> stateList;
    public ArrayList<DMTBranchVO> branchList;
    /**
     * Cheque and statement previews, each scaled to 200 by 200. Only the cheque bitmap is required
     * to submit; both are encoded into the create request when present.
     */
    public Bitmap bitmapcheque, bitmapBankStmt;
    /**
     * The position fields are set by the validate methods to the matched index, or minus one when
     * nothing matches. They are read when building the city and branch requests and when filling
     * the branch IFSC.
     */
    public int messageCount = 2, statePosition = 0, cityPosition = 0, branchPosition = 0;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell the
     * two image sources apart.
     */
    public static final int GALLERY_PICTURE_PROOF = 1;
    public static final int CAMERA_PICTURE_PROOF = 2;
    /**
     * Content URI of the camera output file, set in openCamera and read back when the capture
     * result arrives.
     */
    public Uri imageUri = null;
    /**
     * Holds "Cheque" or "BankStmt", set by the upload button that was tapped, so onActivityResult
     * knows which bitmap and preview the picked image fills.
     */
    public String imgType;
    public RadioGroup radioGroup;
    public ImageView imgView_bank_stmt, imgView_cheque, ifsc_verified;
    public Properties properties;
    public ArrayList<DMTBankVO> bankList = null;
    public String baseUrl;
    public SharedPreferenceDataUtil prefs;
    public TextView btnSkip;
    /**
     * Result of the last IFSC lookup; in IFSC mode the create request takes the bank name, branch,
     * state and city from it.
     */
    public DMTBranchVO responseVO;
    public String bundleName, fillingType;
    public boolean isSignUp;
    public String stateName;
    /**
     * Holds the queue made by the latest callVollyService call; onDestroyView cancels its requests
     * by tag.
     */
    public RequestQueue mRequestQueue;
    public static final String CITYLISTREQ = "CityListReq";
    public static final String BRANCHLISTREQ = "BranchListReq";
    public static final String STATELISTREQ = "StateListReq";
    public static final String BANKLISTREQ = "BankListReq";
    public static final String GET_BANK_DETAILS = "getBankDetails";
    public static final String GET_BANK_PARTNER_BANK_DETAILS = "getBankPartnerBankDetails";
    public static final String SELECT_PICTURE = "selectpicture";
    public static final String SKIP = "skip";
    public static final String UPI_BANK_LIST_REQUEST = "banklistRequest";
    /**
     * Suggestion adapter of UPI handles. It stays null until the UPI bank list response arrives,
     * which is why the VPA watcher checks it before filtering.
     */
    public UPIAdapter adapter;
    /**
     * Created in openCameraDailog; onRequestPermissionsResult forwards to it, so it must exist
     * before any permission result comes back.
     */
    public DocumentUploadPermissions chechPermission;
    public AutoCompleteTextView vpa;
    public String VALIDATE_BANKVPA = "ValidateVPA";
    /**
     * Part of the VPA before the "@", saved on each edit and reused when a suggested handle is
     * picked.
     */
    public String firstSubString;
    /**
     * False while an edit touches the VPA at or before its "@", which stops handle suggestions
     * from being filtered; true otherwise.
     */
    public boolean deleteitem = true;
    /**
     * Becomes 1 only after the server accepts the current VPA. Any edit resets it to 0, and the
     * create request sends it as the VPA status.
     */
    public int isVpaVerified = 0;


    /**
     * The three values go through fragment arguments rather than fields, because Android restores
     * arguments when it recreates the fragment; onCreateView reads them back under the same keys.
     */
    public static AddBankDetailsFragment newInstance(boolean isSignUp, String bundleName, String fillingType) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSignUp", isSignUp);
        bundle.putString("bundleName", bundleName);
        bundle.putString("fillingType", fillingType);
        AddBankDetailsFragment fragment = new AddBankDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Inflates the form, reads the arguments, wires every listener and only then starts the bank
     * list request. All listeners are therefore in place before any response can change the
     * fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_bank_details, container, false);

        // Without arguments, isSignUp stays false, so the fragment shows the normal header and
        // hides skip.
        if (getArguments() != null) {
            isSignUp = getArguments().getBoolean("isSignUp");
            bundleName = getArguments().getString("bundleName");
            fillingType = getArguments().getString("fillingType");
        }

        if (!isSignUp) {
            setHeader();
        } else {
            setSignUPHeader();
        }

        account_name = (EditText) view.findViewById(R.id.account_name);
        acc_no = (EditText) view.findViewById(R.id.account_no);
        vpa = view.findViewById(R.id.vpa);
        vpa_vrified = view.findViewById(R.id.vpa_verified);
        ll_vpa_name = view.findViewById(R.id.ll_vpa_acc_name);
        vpa_acc_name = view.findViewById(R.id.vpa_acc_holdername);
        ifsc = (EditText) view.findViewById(R.id.bank_ifsc_code);
        ifsc_code = (EditText) view.findViewById(R.id.ifsc_code);
        ll_ifsc = (LinearLayout) view.findViewById(R.id.ll_ifsc);
        ifsc_verified = (ImageView) view.findViewById(R.id.ifsc_verified);
        auto_layout = (LinearLayout) view.findViewById(R.id.autolayout);
        bank_details = (TextView) view.findViewById(R.id.bank_details);
        bank_details_layout = (LinearLayout) view.findViewById(R.id.bank_details_layout);
        bankTv = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextView1);
        stateTv = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteState);
        cityTv = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteCity);
        branchTv = (AutoCompleteTextView) view.findViewById(R.id.autoCompletebranch);
        pincode = (EditText) view.findViewById(R.id.pincode);
        radioGroup = (RadioGroup) view.findViewById(R.id.ifsc_option);
        cheque_upload = (Button) view.findViewById(R.id.cheque_upload);
        bank_stmt_upload = (Button) view.findViewById(R.id.bank_stmt_upload);
        submit = (Button) view.findViewById(R.id.submit);
        aboutupitext = (TextView) view.findViewById(R.id.aboutupitext);
        checkaboutupi = (TextView) view.findViewById(R.id.checkaboutupi);
        checkaboutupi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the UPI help text between shown and gone.
                if (aboutupitext.getVisibility() == View.GONE) {
                    aboutupitext.setVisibility(View.VISIBLE);
                } else {
                    aboutupitext.setVisibility(View.GONE);
                }
            }

        });

        cheque_upload.setOnClickListener(this);
        bank_stmt_upload.setOnClickListener(this);
        submit.setOnClickListener(this);
        imgView_bank_stmt = (ImageView) view.findViewById(R.id.img_bank_stmt);
        imgView_cheque = (ImageView) view.findViewById(R.id.img_cheque);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The bank_details_btn option shows the manual bank, state, city and branch
                // fields. Any other option shows the IFSC field and empties it, which fires
                // textWatcher with length zero and hides the bank details layout.
                if (checkedId == R.id.bank_details_btn) {
                    ll_ifsc.setVisibility(View.GONE);
                    bank_details_layout.setVisibility(View.GONE);
                    auto_layout.setVisibility(View.VISIBLE);
                    ifsc_verified.setVisibility(View.GONE);
                } else {
                    ll_ifsc.setVisibility(View.VISIBLE);
                    auto_layout.setVisibility(View.GONE);
                    ifsc.setText("");
                }
            }
        });


        ifsc.addTextChangedListener(textWatcher);

        // The skip link is shown only during signup. Confirming it moves to the document list
        // without sending any bank details.
        btnSkip = (TextView) view.findViewById(R.id.skip);
        btnSkip.setText(Html.fromHtml(getString(R.string.skip)));
        btnSkip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doubleAlertDialogBox(getString(R.string.skip_bank_details));
            }
        });

        if (isSignUp) {
            btnSkip.setVisibility(View.VISIBLE);
            // During signup, submit reads as the next step, since a successful save leads on to
            // the document list.
            submit.setText(getString(R.string.nxt_digital));
        } else {
            btnSkip.setVisibility(View.GONE);
        }
        // Picking a bank loads that bank's states. The reply clears state, city, branch and both
        // IFSC fields, so no choice from an earlier bank remains.
        bankTv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                    singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                } else {
                    setUrlRequestBody(STATELISTREQ);
                }
            }
        });

        stateTv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Both checks must pass before the city request, because validateState sets
                // statePosition, which that request uses to pick the state object it sends.
                if (validateBank() && validateState()) {
                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                    } else {
                        setUrlRequestBody(CITYLISTREQ);
                    }
                }
            }
        });

        cityTv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // validateCity sets cityPosition, which the branch request reads together with
                // statePosition.
                if (validateBank() && validateState() && validateCity()) {
                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                    } else {
                        setUrlRequestBody(BRANCHLISTREQ);
                    }
                }
            }
        });

        branchTv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The branch list and the name array share order, so branchPosition, found by
                // name, gives that branch's IFSC. This fills ifsc_code without a server call.
                if (validateBank() && validateState() && validateCity() && validateBranch()) {
                    ifsc_code.setText(branchList.get(branchPosition).getIfscCode());
                }
            }


        });

        // Must run before the setUrlRequestBody call below, which shows the progress dialog and
        // reads baseUrl and properties set here.
        setVolleyProperties();
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
        } else {
            // Starts the load chain of bank list, then saved bank details, then UPI handles;
            // getSuccessData starts each step from the previous response.
            setUrlRequestBody(BANKLISTREQ);
        }

        // Suggests UPI handles after the "@" of the VPA while keeping the typed part before it.
        vpa.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // indexOf returns minus one when there is no "@", so the test is false and
                // filtering stays on. Example: in "abc@xy" the "@" is at 3, so an edit starting at
                // 2 turns filtering off and one starting at 5 turns it on.
                if (start <= s.toString().indexOf("@")) {
                    vpa.dismissDropDown();
                    deleteitem = false;
                } else {
                    deleteitem = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Drops composing text and switches to email input without suggestions, so the
                // keyboard does not insert its own predictions into the VPA.
                vpa.clearComposingText();
                vpa.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change voids an earlier verification: the icon, the holder name and
                // isVpaVerified are all reset, so only a fresh server check can mark the new text
                // as verified.
                vpa_vrified.setVisibility(View.GONE);
                ll_vpa_name.setVisibility(View.GONE);
                vpa_acc_name.setText("");
                isVpaVerified = 0;
                if (adapter != null) {
                    // With no "@", the whole text is the filter; when an "@" is present, the
                    // handle part is filtered again below.
                    adapter.getFilter().filter(s.toString());
                }
                if (s.toString().contains("@")) {
                    // Example: "abc@xy" gives firstSubString "abc" and remainingBank "xy", and the
                    // suggestions are filtered by "xy" in lower case. "abc@" leaves an empty
                    // remainder, so the dropdown closes.
                    firstSubString = s.toString().substring(0, s.toString().indexOf("@"));
                    String remainingBank = s.toString().substring((s.toString().indexOf("@")) + 1);
                    if ((remainingBank.length() >= 1) && deleteitem) {
                        if (adapter != null) {
                            adapter.getFilter().filter(remainingBank.toLowerCase());
                        }
                    } else {
                        vpa.dismissDropDown();
                    }
                } else {
                    vpa.dismissDropDown();
                }

            }
        });

        vpa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rebuilds the VPA from the saved local part, "@" and the picked handle, then
                // moves the cursor to the end. setText fires the watcher, which hides the verified
                // icon, so the check below passes and the new VPA is sent for validation.
                String secondSubString = adapter.getItem(position).toString();
                vpa.setText(firstSubString + "@" + secondSubString);
                vpa.setSelection(vpa.getText().toString().length());
                if ((vpa.getText().toString() != null) && (!vpa.getText().toString().isEmpty())
                        &&(vpa_vrified.getVisibility()==View.GONE)) {
                    if (UtilManager.isvalidVpaId(vpa.getText().toString())) {
                        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                        } else {
                            setUrlRequestBody(VALIDATE_BANKVPA);
                        }
                    } else {
                        vpa.setError(getString(R.string.enter_valid_vpa));
                    }
                }
            }
        });

        vpa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field validates a non-empty VPA whose result icon is hidden. If the
                // format check fails, a field error is shown and the server is not called.
                if (!hasFocus) {
                    if ((vpa.getText().toString() != null) && (!vpa.getText().toString().isEmpty())
                            &&(vpa_vrified.getVisibility()==View.GONE)) {
                        if (UtilManager.isvalidVpaId(vpa.getText().toString())) {
                            if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                                singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                            } else {
                                setUrlRequestBody(VALIDATE_BANKVPA);
                            }
                        } else {
                            vpa.setError(getString(R.string.enter_valid_vpa));
                        }
                    }
                }
            }
        });

        return view;
    }

    // set header
    private void setHeader() {

        // Locks the drawer closed and swaps the drawer icon for a back button, so backButtonFn is
        // the header's way out of this screen.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.bank_details);
    }

    // set signup header
    private void setSignUPHeader() {

        // The signup flow shows its own step header with no back button and sets the step progress
        // bar to 60.
        MainscreenFragmentActivity.signup_header.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.headerlogo.setVisibility(View.GONE);
        MainscreenFragmentActivity.signup_backbtn.setVisibility(View.GONE);
        MainscreenFragmentActivity.signup_header_txt.setText(getString(R.string.step5) + getString(R.string.bank_details));
        MainscreenFragmentActivity.steps_progess.setProgress(60);
    }

    // back button will move to previous fragment
    public View.OnClickListener backButtonFn = new View.OnClickListener() {

        // Returns to whatever the back stack holds; the null check covers a click that arrives
        // after the fragment is detached.
        @Override
        public void onClick(View v) {

            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }

        }
    };

    // on button click function
    @Override
    public void onClick(View v) {

        // The upload buttons record which image is wanted before the source dialog opens, because
        // onActivityResult reads imgType when the image comes back. Submit validates only the mode
        // whose radio is checked. Both modes send the same create key, and setUrlRequestBody reads
        // the radio again to pick the fields.
        switch (v.getId()) {
            case R.id.cheque_upload:
                imgType = "Cheque";
                openCameraDailog();
                break;

            case R.id.bank_stmt_upload:
                imgType = "BankStmt";
                openCameraDailog();
                break;

            case R.id.submit:
                if (radioGroup.getCheckedRadioButtonId() == R.id.bank_details_btn) {
                    if (validBankDetails()) {
                        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                        } else {
                            setUrlRequestBody(CREATEBANKREQ);
                        }
                    }

                } else {
                    if (validIfsc()) {
                        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                        } else {
                            setUrlRequestBody(CREATEBANKREQ);
                        }
                    }

                }
                break;

        }
    }

    // ifsc branch text change watcher
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The verified icon is hidden first, so any edit needs a new lookup, and OK in its
            // result dialog, before validIfsc accepts the code.
            ifsc_verified.setVisibility(View.GONE);
            // A lookup fires on every change while the text is longer than 10 characters, so
            // typing the 11th character starts the first request. Shorter text hides the bank
            // details layout.
            if (s.length() > 10) {
                ifscCode = s.toString();
                if (ifscCode != null && ifscCode.length() > 10) {
                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                    } else {
                        setUrlRequestBody(GET_BANK_DETAILS);
                    }

                } else {
                    ifsc.setError(getString(R.string.enter_valid_ifsc));
                }
            } else {
                bank_details_layout.setVisibility(View.GONE);

            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    // dialog
    public void singleAlertDialogBox(String alertMessage, String button_txt, final String type) {
        // One-button dialog whose type decides what OK does. "networkenable" and "GPSEnable" open
        // system settings, CREATEBANKREQ pops back, SKIP moves to the document list and "bankifsc"
        // shows the IFSC verified icon. "error" or any other type only closes the dialog.
        final Dialog dialog1 = new Dialog(getActivity());
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog1.setContentView(R.layout.single_button_dailogbox);

        Button close = (Button) dialog1.findViewById(R.id.close);
        TextView message = (TextView) dialog1.findViewById(R.id.msg);
        TextView ttle = (TextView) dialog1.findViewById(R.id.title);
        message.setText(alertMessage);
        close.setText(button_txt);
        // For "bankifsc", the default title is replaced with the bank details title.
        if (type.equalsIgnoreCase("bankifsc")) {
            ttle.setText(getString(R.string.bank_details));
        }
        // Back presses and outside touches cannot close the dialog, so it closes only through its
        // button and the type's action runs.
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        dialog1.show();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                if (type.equalsIgnoreCase("networkenable")) {
                    Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(dialogIntent);
                } else if (type.equalsIgnoreCase("GPSEnable")) {
                    Intent dialogIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(dialogIntent);
                } else if (type.equalsIgnoreCase("error")) {
                    // nothing further on error
                } else if (type.equalsIgnoreCase(CREATEBANKREQ)) {
                    finishFragment();
                } else if (type.equalsIgnoreCase(SKIP)) {

                    moveTOFragment(new DocumentListFragment(isSignUp, bundleName, fillingType), true);


                } else if (type.equalsIgnoreCase("bankifsc")) {
                    // validIfsc checks for this icon, so IFSC mode can submit only after the user
                    // has confirmed a lookup result here.
                    ifsc_verified.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    // finish fragment
    private void finishFragment() {
        // Pops only when the back stack has entries; with an empty stack the fragment stays shown.
        if (getFragmentManager().getBackStackEntryCount() > 0) {

            getFragmentManager().popBackStack();

        }
    }

    // skip button confirmation skip bank details for signup
    public void doubleAlertDialogBox(String alertMessage) {
        // Yes moves to the document list with the same signup values; no only closes the dialog.
        final Dialog dialog1 = new Dialog(getActivity());
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog1.setContentView(R.layout.double_button_dialogbox);
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);

        Button yes = (Button) dialog1.findViewById(R.id.yes);
        Button no = (Button) dialog1.findViewById(R.id.no);
        no.setVisibility(View.VISIBLE);
        TextView ttle = (TextView) dialog1.findViewById(R.id.ttle);
        TextView message = (TextView) dialog1.findViewById(R.id.message);
        ttle.setText(R.string.alert);
        message.setText(alertMessage);
        dialog1.show();
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                moveTOFragment(new DocumentListFragment(isSignUp, bundleName, fillingType), true);

            }
        });

    }

    // image upload dialog
    public void openCameraDailog() {

        // Offers camera or gallery. Each button closes the dialog and asks the permission helper,
        // which gets this fragment as its listener for openCamera and openGallery.
        final Dialog idDialog = new Dialog(getActivity());

        idDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        idDialog.setContentView(R.layout.upload_customer_logo);

        Button btnCamera = (Button) idDialog.findViewById(R.id.cameraBtn);
        Button btnGallery = (Button) idDialog.findViewById(R.id.galleryBtn);

        TextView textview = (TextView) idDialog.findViewById(R.id.textView1);
        textview.setText(getString(R.string.upload_photo));

        idDialog.show();
        // A new helper is built on every open, and the permission result handler forwards to this
        // latest instance.
        chechPermission = new DocumentUploadPermissions(getActivity(), this, this);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idDialog.dismiss();

                chechPermission.checkCameraPermission();
            }
        });

        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idDialog.dismiss();
                chechPermission.checkReadPermission();

            }
        });

    }

    // open camera
    @Override
    public void openCamera() {
        try {
            // imageUri is cleared first, so a failure before the new URI is made leaves it null
            // rather than pointing at an earlier file. Both image types write to the same
            // cheque.jpg file.
            imageUri = null;
            // use standard intent to capture an image
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStorageDirectory(), "cheque" + ".jpg");
            // FileProvider needs a provider declared with this exact authority, package name plus
            // ".fileprovider", or getUriForFile throws. The exception is only printed and the
            // camera is not opened.
            imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", f);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // we will handle the returned data in onActivityResult
            startActivityForResult(captureIntent, CAMERA_PICTURE_PROOF);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // open gallery
    @Override
    public void openGallery() {
        // Asks for any image type through ACTION_GET_CONTENT inside a chooser; the picked URI
        // comes back in the result data.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, SELECT_PICTURE), GALLERY_PICTURE_PROOF);
    }



    // forward permission results to the permission checker
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Relies on openCameraDailog having created chechPermission, since permission requests
        // start from that dialog's buttons.
        chechPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // on result of camera and gallery
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing happens unless the result is OK. The image type picks which bitmap and preview
        // to fill, and the request code picks the source: the camera path reads imageUri, the
        // gallery path reads the data URI.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            if (!imgType.isEmpty() && imgType.equalsIgnoreCase("Cheque")) {
                if (requestCode == CAMERA_PICTURE_PROOF) {

                    try {

                        if (imageUri.getPath() != null) {

                            bitmapcheque = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                            bitmapcheque = getResizedBitmap(bitmapcheque, 200, 200);
                            imgView_cheque.setVisibility(View.VISIBLE);
                            imgView_cheque.setImageBitmap(bitmapcheque);

                        }

                    } catch (Exception e) {
                        // A failure while loading or scaling shows the image size toast, and the
                        // earlier bitmap is kept.
                        Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();
                    }

                } else if (requestCode == GALLERY_PICTURE_PROOF) {

                    try {
                        Uri selectedImageUri = data.getData();
                        bitmapcheque = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImageUri);
                        imgView_cheque.setVisibility(View.VISIBLE);
                        bitmapcheque = getResizedBitmap(bitmapcheque, 200, 200);
                        imgView_cheque.setImageBitmap(bitmapcheque);

                    } catch (Exception ex) {
                        Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();
                    }

                }
            } else if (!imgType.isEmpty() && imgType.equalsIgnoreCase("BankStmt")) {

                if (requestCode == CAMERA_PICTURE_PROOF) {

                    try {

                        if (imageUri.getPath() != null) {

                            bitmapBankStmt = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                            bitmapBankStmt = getResizedBitmap(bitmapBankStmt, 200, 200);
                            imgView_bank_stmt.setVisibility(View.VISIBLE);
                            imgView_bank_stmt.setImageBitmap(bitmapBankStmt);

                        }

                    } catch (Exception e) {
                        Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();
                    }

                } else if (requestCode == GALLERY_PICTURE_PROOF) {

                    try {
                        Uri selectedImageUri = data.getData();
                        bitmapBankStmt = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImageUri);
                        imgView_bank_stmt.setVisibility(View.VISIBLE);
                        bitmapBankStmt = getResizedBitmap(bitmapBankStmt, 200, 200);
                        imgView_bank_stmt.setImageBitmap(bitmapBankStmt);

                    } catch (Exception ex) {
                        Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    // fragment replacement
    private void moveTOFragment(Fragment fragmentClass, boolean addToStack) {

        // Replaces the content of frame_container with slide animations and adds the transaction
        // to the back stack, so back returns to this form.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        ft.replace(R.id.frame_container, fragmentClass);
        ft.addToBackStack("MerchantProfile");
        ft.commit();
    }

    // resize image
    public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        // Scales each axis on its own, so the aspect ratio is not kept. Example: 1000 by 800 with
        // 200, 200 gives scales 0.2 and 0.25, and both sides end at 200. Note the parameter order
        // is height then width. A null bitmap returns null.
        Bitmap resizedBitmap = null;

        if (bm != null) {
            int width = bm.getWidth();
            int height = bm.getHeight();
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // CREATE A MATRIX FOR THE MANIPULATION
            Matrix matrix = new Matrix();
            // RESIZE THE BIT MAP
            matrix.postScale(scaleWidth, scaleHeight);

            // Passing false as the last argument skips bilinear filtering while scaling.
            resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
                    matrix, false);
        }

        return resizedBitmap;
    }

    // create bank or ifsc validation
    public boolean validIfsc() {
        // Checks run in order, and only the first failure is flagged, as a field error, the VPA
        // cancel icon or a toast; the method returns true only when all pass. An empty VPA is
        // accepted, and a VPA with a valid format passes even if unverified. The IFSC must have at
        // least 11 characters and be confirmed through the lookup dialog, and a cheque image is
        // required.
        if (account_name.getText().toString().isEmpty()) {
            account_name.setError(getString(R.string.enter_name_epay));
        } else if (acc_no.getText().toString().isEmpty()) {
            acc_no.setError(getString(R.string.enter_accountNo));
        } else if ((!vpa.getText().toString().isEmpty()) && (!UtilManager.isvalidVpaId(vpa.getText().toString()))) {
            ll_vpa_name.setVisibility(View.GONE);
            vpa_vrified.setVisibility(View.VISIBLE);
            vpa_vrified.setBackgroundResource(R.drawable.ic_cancel_fill);
            isVpaVerified = 0;
        } else if (ifsc.getText().toString().length() < 11) {
            ifsc.setError(getString(R.string.enter_valid_ifsc));
        } else if (ifsc_verified.getVisibility() == View.GONE) {
            ifsc.setError(getString(R.string.enter_valid_ifsc));
        } else if (bitmapcheque == null) {
            Toast.makeText(getContext(), getString(R.string.upload_chk_image), Toast.LENGTH_LONG).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Manual mode follows the same first-failure order: name, account number, optional VPA format,
     * the four autocomplete fields non-empty, branch IFSC of at least 11 characters, pincode of at
     * least 6 characters, and a cheque image. Only presence is checked here; the list match checks
     * run when items are picked.
     */
    public boolean validBankDetails() {
        if (account_name.getText().toString().isEmpty()) {
            account_name.setError(getString(R.string.please_enter_account_holder_name));
        } else if (acc_no.getText().toString().isEmpty()) {
            acc_no.setError(getString(R.string.please_enter_an_account_number));
        } else if ((!vpa.getText().toString().isEmpty()) && (!UtilManager.isvalidVpaId(vpa.getText().toString()))) {
            ll_vpa_name.setVisibility(View.GONE);
            vpa_vrified.setVisibility(View.VISIBLE);
            vpa_vrified.setBackgroundResource(R.drawable.ic_cancel_fill);
            isVpaVerified = 0;
        } else if (bankTv.getText().toString().isEmpty()) {
            bankTv.setError(getString(R.string.please_enter_bank));
        } else if (stateTv.getText().toString().isEmpty()) {
            stateTv.setError(getString(R.string.please_enter_state));
        } else if (cityTv.getText().toString().isEmpty()) {
            cityTv.setError(getString(R.string.please_enter_city));
        } else if (branchTv.getText().toString().isEmpty()) {
            branchTv.setError(getString(R.string.please_enter_branch));
        } else if (ifsc_code.getText().toString().isEmpty()) {
            ifsc_code.setError(getString(R.string.please_enter_IFSC));
        } else if (ifsc_code.getText().toString().length() < 11) {
            ifsc_code.setError(getString(R.string.please_enter_valid_ifsc));
        } else if (pincode.getText().toString().isEmpty()) {
            pincode.setError(getString(R.string.please_enter_Pincode));
        } else if (pincode.getText().toString().length() < 6) {
            pincode.setError(getString(R.string.please_enter_valid_Pincode));
        } else if (bitmapcheque == null) {
            Toast.makeText(getContext(), getString(R.string.please_upload_cheque_image), Toast.LENGTH_LONG).show();

        } else {
            return true;
        }

        return false;
    }

    // on destroy remove request from queue
    @Override
    public void onDestroyView() {
        // Cancels requests tagged "AddBankDetails" and closes the progress dialog, so neither
        // outlives the view.
        super.onDestroyView();
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll("AddBankDetails");
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // response event
    public void getSuccessData(String response, String url) {
        // Dispatches the reply on the request key it was sent with. A parse failure keeps the
        // newly made VO, or leaves the earlier list in place, so the matching branch then fills
        // nothing new.
        if (response != null && !response.isEmpty()) {
            if (url.equalsIgnoreCase(GET_BANK_DETAILS)) {
                responseVO = new DMTBranchVO();

                try {
                    // If parsing throws, responseVO keeps the blank instance made just above.
                    responseVO = (DMTBranchVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), responseVO);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }
                if (responseVO != null) {
                    String message = "";
                    // A field counts only when it is non-null, non-empty and not the text "null".
                    // Example: if the bank and city are set but branch and state are missing, the
                    // message is the bank label and name, a blank line, then the city label and
                    // name.
                    if (responseVO.getBankName() != null && !responseVO.getBankName().isEmpty() && !responseVO.getBankName().equalsIgnoreCase("null")) {
                        message = message + getString(R.string.bank_name_colon) + responseVO.getBankName() + "\n\n";
                    }
                    if (responseVO.getBranchName() != null && !responseVO.getBranchName().isEmpty() && !responseVO.getBranchName().equalsIgnoreCase("null")) {
                        message = message + getString(R.string.branch_name) + getString(R.string.colon) + responseVO.getBranchName() + "\n\n";
                    }
                    if (responseVO.getStateName() != null && !responseVO.getStateName().isEmpty() && !responseVO.getStateName().equalsIgnoreCase("null")) {
                        message = message + getString(R.string.state_colon) + getString(R.string.colon) + responseVO.getStateName() + "\n\n";
                    }
                    if (responseVO.getCityName() != null && !responseVO.getCityName().isEmpty() && !responseVO.getCityName().equalsIgnoreCase("null")) {
                        message = message + getString(R.string.city_colon) + responseVO.getCityName();
                    }
                    // A non-empty message goes into the "bankifsc" dialog, whose OK marks the code
                    // verified. An empty message uses GET_BANK_DETAILS as the type, which matches
                    // no OK action, so the verified icon stays hidden.
                    if (!message.isEmpty()) {
                        singleAlertDialogBox(message, getString(R.string.ok), "bankifsc");
                    } else {
                        bank_details.setText(getString(R.string.no_data_found));
                        bank_details_layout.setVisibility(View.GONE);
                        singleAlertDialogBox(getString(R.string.ifsc_not_available), getString(R.string.ok), GET_BANK_DETAILS);
                    }
                }
            } else if (url.equalsIgnoreCase(BANKLISTREQ)) {
                try {
                    bankList = ObjectMapperUtil.convertJSONToDMTBankInfo(response.getBytes());
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }

                // An empty or unparsed bank list leaves bankTv without new suggestions.
                if (bankList != null && bankList.size() > 0) {
                    strBankList = new String[bankList.size()];
                    for (int i = 0; i < strBankList.length; i++) {
                        strBankList[i] = bankList.get(i).getName();
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                            R.layout.spinneritem, strBankList);
                    // Threshold 1 opens the suggestions after one typed character.
                    bankTv.setThreshold(1);
                    bankTv.setAdapter(adapter);
                }
                // The saved bank details are requested even when the bank list was empty, so the
                // load chain keeps going.
                if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                    singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                } else {
                    setUrlRequestBody(GET_BANK_PARTNER_BANK_DETAILS);
                }

            } else if (url.equalsIgnoreCase(STATELISTREQ)) {
                DMTBankVO dmtBankVO = new DMTBankVO();
                try {
                    dmtBankVO = (DMTBankVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), dmtBankVO);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }

                // A new state list resets every field that depended on the earlier bank: state,
                // city, branch and both IFSC codes. An empty list leaves the old adapter and
                // fields as they were.
                if (dmtBankVO != null && dmtBankVO.getStates() != null) {
                    stateList = dmtBankVO.getStates();
                    if (stateList.size() > 0) {
                        strStateList = new String[stateList.size()];
                        for (int i = 0; i < strStateList.length; i++) {
                            strStateList[i] = stateList.get(i).getStateName();
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                                R.layout.spinneritem, strStateList);
                        stateTv.setThreshold(1);
                        stateTv.setAdapter(adapter);
                        stateTv.setText("");
                        cityTv.setText("");
                        branchTv.setText("");
                        // Clearing ifsc fires textWatcher with zero length, which hides the bank
                        // details layout.
                        ifsc.setText("");
                        ifsc_code.setText("");
                    }

                }

            } else if (url.equalsIgnoreCase(CITYLISTREQ)) {
                DMTBankVO dmtBankVO = new DMTBankVO();
                try {
                    dmtBankVO = (DMTBankVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), dmtBankVO);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }
                // New cities clear city, branch and both IFSC fields but keep the chosen state.
                if (dmtBankVO != null && dmtBankVO.getCities() != null) {
                    cityList = dmtBankVO.getCities();
                    if (cityList.size() > 0) {
                        strCityList = new String[cityList.size()];
                        for (int i = 0; i < strCityList.length; i++) {
                            strCityList[i] = cityList.get(i).getCityName();
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                                R.layout.spinneritem, strCityList);
                        cityTv.setThreshold(1);
                        cityTv.setAdapter(adapter);
                        cityTv.setText("");
                        branchTv.setText("");
                        ifsc.setText("");
                        ifsc_code.setText("");
                    }
                }
            } else if (url.equalsIgnoreCase(BRANCHLISTREQ)) {
                DMTBankVO dmtBankVO = new DMTBankVO();
                try {
                    dmtBankVO = (DMTBankVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), dmtBankVO);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }
                // New branches clear only the branch text and the branch IFSC.
                if (dmtBankVO != null && dmtBankVO.getBranches() != null) {
                    branchList = dmtBankVO.getBranches();
                    if (branchList.size() > 0) {
                        strBranchList = new String[branchList.size()];
                        for (int i = 0; i < strBranchList.length; i++) {
                            strBranchList[i] = branchList.get(i).getBranchName();
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                                R.layout.spinneritem, strBranchList);
                        branchTv.setThreshold(1);
                        branchTv.setAdapter(adapter);
                        branchTv.setText("");
                        ifsc_code.setText("");
                    }
                }
            } else if (url.equalsIgnoreCase(CREATEBANKREQ)) {
                // Only a reply equal to "Success", ignoring case, counts. During signup, OK uses
                // the "skip" type and moves to the document list; otherwise OK pops back.
                if (response != null && response.equalsIgnoreCase("Success")) {
                    if (isSignUp) {
                        singleAlertDialogBox(getString(R.string.bank_details_success), "ok", "skip");
                    } else {
                        if (!UtilManager.chckStringNull(response).isEmpty()) {
                            singleAlertDialogBox(getString(R.string.bank_details_success), "ok", CREATEBANKREQ);
                        }
                    }
                } else {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                }
            } else if (url.equalsIgnoreCase(GET_BANK_PARTNER_BANK_DETAILS)) {
                BankVO bankVO = new BankVO();
                try {
                    bankVO = (BankVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), bankVO);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }
                // Prefills the form from the saved details, then asks for UPI handles whether or
                // not parsing worked, which ends the load chain.
                if (bankVO != null) {
                    populateBankDetails(bankVO);
                }
                getUpibankList();
            } else if (url.equalsIgnoreCase(VALIDATE_BANKVPA)) {
                // Any non-empty reply other than "failed" is taken as the account holder name and
                // marks the VPA verified; the create request sends that state.
                if ((response != null) && (!response.isEmpty()) && (!response.equalsIgnoreCase("failed"))) {
                    vpa_vrified.setVisibility(View.VISIBLE);
                    vpa_vrified.setBackgroundResource(R.drawable.ic_success_fill);
                    ll_vpa_name.setVisibility(View.VISIBLE);
                    vpa_acc_name.setText(UtilManager.chckStringNull(response));
                    isVpaVerified = 1;
                } else {
                    ll_vpa_name.setVisibility(View.GONE);
                    vpa_vrified.setVisibility(View.VISIBLE);
                    vpa_vrified.setBackgroundResource(R.drawable.ic_cancel_fill);
                    isVpaVerified = 0;
                }
            } else if (url.equalsIgnoreCase(UPI_BANK_LIST_REQUEST)) {
                if (response != null) {
                    JSONArray jsonArray = null;
                    try {
                        // The reply is a JSON array of handle strings, and each becomes a
                        // suggestion. A parse error leaves the earlier adapter, which is null on
                        // the first load, so no suggestions show.
                        jsonArray = new JSONArray(response);
                        int size = jsonArray.length();
                        ArrayList<String> listdata = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            listdata.add(jsonArray.getString(i));
                        }
                        adapter = new UPIAdapter(getActivity(), listdata);
                        vpa.setAdapter(adapter);

                    } catch (JSONException e1) {
                        e1.printStackTrace();

                    }

                }
            }
        } else {
            // Reached only for an empty reply, since a null response fails the outer check too.
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
        }
    }

    // volley service call
    private void callVollyService(String baseUrl, String jsonString, final String url) {
        // Both callbacks first dismiss the progress dialog that setUrlRequestBody showed. An empty
        // reply, or a failure without a message, shows the generic no-response dialog; a failure
        // with a message shows that message.
        GenericServiceRequest request = new GenericServiceRequest(baseUrl, jsonString, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                if (response != null && !response.isEmpty()) {
                    getSuccessData(response, url);
                } else {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();
                if (error.getMessage() != null && !error.getMessage().isEmpty()) {

                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                } else {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                }

            }
        });
        // Each call makes a new queue and stores it in mRequestQueue; the tag below is what
        // onDestroyView cancels by.
        mRequestQueue = VolleyRequest.newRequestQueue(getActivity());

        request.setTag("AddBankDetails");
        mRequestQueue.add(request);
    }

    public void setVolleyProperties() {
        // The progress dialog is shown at the start of each request and closed in the callbacks.
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);

        prefs = new SharedPreferenceDataUtil(getActivity());

        // If reading host.properties throws, the error is only printed, and properties and baseUrl
        // stay null.
        try {
            PropertyManager propertyManager = new PropertyManager(getActivity());
            properties = propertyManager.getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // set volley request
    public void setUrlRequestBody(String url) {
        // Shows the progress dialog, then builds the JSON body and service path for the key. Every
        // body carries the token, app, device, session, user and merchant ids from preferences.
        // The token and merchant id are stored under the user id followed by "token" or
        // "merchantId".
        dialog.show();
        String jsonString = null;
        String baseUrl = null;
        // The two if chains below test distinct keys, so at most one branch sets the body and path
        // before callVollyService sends them with the key for dispatch.
        if (url.equalsIgnoreCase(BANKLISTREQ)) {
            SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(getActivity());
            BaseVO baseVO = new BaseVO();
            baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            baseVO.setAppId(prefs.getAppID());
            baseVO.setDeviceId(prefs.getDeviceID());
            baseVO.setSessionID(prefs.getSessionID());
            baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            jsonString = ObjectMapperUtil.convertObjectToJSONString(baseVO);
            baseUrl = this.baseUrl + properties.getProperty("dmt.banklist.servicepath");
        } else if (url.equalsIgnoreCase(STATELISTREQ)) {
            SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(getActivity());
            DMTBankVO dmtBankVO = new DMTBankVO();
            dmtBankVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            dmtBankVO.setAppId(prefs.getAppID());
            dmtBankVO.setDeviceId(prefs.getDeviceID());
            dmtBankVO.setSessionID(prefs.getSessionID());
            dmtBankVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            dmtBankVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            // The bank is named by bankTv's text, which is an entry of the loaded list once the
            // item click has passed.
            dmtBankVO.setName(bankTv.getText().toString());
            jsonString = ObjectMapperUtil.convertObjectToJSONString(dmtBankVO);
            baseUrl = this.baseUrl + properties.getProperty("dmt.bankStateList.servicePath");
        } else if (url.equalsIgnoreCase(CITYLISTREQ)) {
            SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(getActivity());
            DMTBankVO dmtBankVO = new DMTBankVO();
            ArrayList<DMTStateVO> states = new ArrayList<DMTStateVO>();
            // Sends only the state at statePosition, which validateState matched by name just
            // before this call.
            states.add(stateList.get(statePosition));
            dmtBankVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            dmtBankVO.setAppId(prefs.getAppID());
            dmtBankVO.setDeviceId(prefs.getDeviceID());
            dmtBankVO.setSessionID(prefs.getSessionID());
            dmtBankVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            dmtBankVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            dmtBankVO.setName(bankTv.getText().toString());
            dmtBankVO.setStates(states);
            jsonString = ObjectMapperUtil.convertObjectToJSONString(dmtBankVO);
            baseUrl = this.baseUrl + properties.getProperty("dmt.bankCityList.servicePath");
        } else if (url.equalsIgnoreCase(BRANCHLISTREQ)) {
            SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(getActivity());
            DMTBankVO dmtBankVO = new DMTBankVO();
            ArrayList<DMTStateVO> states = new ArrayList<DMTStateVO>();
            // Sends the one state and one city at the positions that validateState and
            // validateCity just set.
            states.add(stateList.get(statePosition));
            ArrayList<DMTCityVO> cities = new ArrayList<DMTCityVO>();
            cities.add(cityList.get(cityPosition));
            dmtBankVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            dmtBankVO.setAppId(prefs.getAppID());
            dmtBankVO.setDeviceId(prefs.getDeviceID());
            dmtBankVO.setSessionID(prefs.getSessionID());
            dmtBankVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            dmtBankVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            dmtBankVO.setName(bankTv.getText().toString());
            dmtBankVO.setStates(states);
            dmtBankVO.setCities(cities);
            jsonString = ObjectMapperUtil.convertObjectToJSONString(dmtBankVO);
            baseUrl = this.baseUrl + properties.getProperty("dmt.bankBranchList.servicePath");
        } else if (url.equalsIgnoreCase(GET_BANK_DETAILS)) {
            SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(getActivity());
            DMTBranchVO dmtBranchVO = new DMTBranchVO();
            dmtBranchVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            dmtBranchVO.setAppId(prefs.getAppID());
            dmtBranchVO.setDeviceId(prefs.getDeviceID());
            dmtBranchVO.setSessionID(prefs.getSessionID());
            dmtBranchVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            dmtBranchVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            // ifscCode holds the text that textWatcher captured when it fired this lookup.
            dmtBranchVO.setIfscCode(ifscCode);
            jsonString = ObjectMapperUtil.convertObjectToJSONString(dmtBranchVO);
            baseUrl = this.baseUrl + properties.getProperty("dmt.getBankDetailsByIFSC.servicePath");
        } else if (url.equalsIgnoreCase(CREATEBANKREQ)) {
            BankVO bankVO = new BankVO();
            // Uses the prefs field set in setVolleyProperties rather than a new instance, as do
            // the VPA and UPI branches.
            bankVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            bankVO.setAppId(prefs.getAppID());
            bankVO.setDeviceId(prefs.getDeviceID());
            bankVO.setSessionID(prefs.getSessionID());
            bankVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            bankVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            bankVO.setAccountHolderName(account_name.getText().toString());
            bankVO.setAccountNumber(acc_no.getText().toString());
            bankVO.setBankVPA(vpa.getText().toString());
            bankVO.setBankVPAStatus(isVpaVerified);
            bankVO.setSignUpRequest(isSignUp);
            // Manual mode sends the autocomplete texts, the pincode and the branch IFSC. IFSC mode
            // sends the typed code and takes the names from the last lookup, leaving them unset
            // when no lookup result exists.
            if (radioGroup.getCheckedRadioButtonId() == R.id.bank_details_btn) {
                bankVO.setBankName(bankTv.getText().toString());
                bankVO.setAccountNumber(acc_no.getText().toString());
                bankVO.setAccountHolderName(account_name.getText().toString());
                bankVO.setBankName(bankTv.getText().toString());
                bankVO.setBankBranch(branchTv.getText().toString());
                bankVO.setBankState(stateTv.getText().toString());
                bankVO.setBankCity(cityTv.getText().toString());
                bankVO.setBankPincode(pincode.getText().toString());
                bankVO.setBankIfscCode(ifsc_code.getText().toString());
            } else {
                bankVO.setBankIfscCode(ifsc.getText().toString());
                if (responseVO != null) {
                    bankVO.setBankName(responseVO.getBankName());
                    bankVO.setBankBranch(responseVO.getBranchName());
                    bankVO.setBankState(responseVO.getStateName());
                    bankVO.setBankCity(responseVO.getCityName());
                }
            }
            // Images are turned into byte arrays by UtilManager and carried inside the JSON body.
            if (bitmapcheque != null) {
                bankVO.setChequeImage(UtilManager
                        .convertBitmapToByteArray(bitmapcheque));
            }
            if (bitmapBankStmt != null) {
                bankVO.setBankStatementImage(UtilManager
                        .convertBitmapToByteArray(bitmapBankStmt));
            }
            jsonString = ObjectMapperUtil.convertObjectToJSONString(bankVO);
            baseUrl = this.baseUrl + properties.getProperty("bank.creation.request.servicePath_v1.2");
        }
        // A second chain for the saved details, VPA check and UPI handle keys; because the keys
        // are distinct, it never runs after a branch of the first chain.
        if (url.equalsIgnoreCase(GET_BANK_PARTNER_BANK_DETAILS)) {
            SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(getActivity());
            BaseVO baseVO = new BaseVO();
            baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            baseVO.setAppId(prefs.getAppID());
            baseVO.setDeviceId(prefs.getDeviceID());
            baseVO.setSessionID(prefs.getSessionID());
            baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));

            jsonString = ObjectMapperUtil.convertObjectToJSONString(baseVO);
            baseUrl = this.baseUrl + properties.getProperty("bankPartnerBankDetails.servicePath");
        } else if (url.equalsIgnoreCase(VALIDATE_BANKVPA)) {
            BankVO bankVO = new BankVO();
            bankVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            bankVO.setAppId(prefs.getAppID());
            bankVO.setDeviceId(prefs.getDeviceID());
            bankVO.setSessionID(prefs.getSessionID());
            bankVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            bankVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            bankVO.setBankVPA(vpa.getText().toString());
            jsonString = ObjectMapperUtil.convertObjectToJSONString(bankVO);
            baseUrl = this.baseUrl + properties.getProperty("validateVPA.servicePath");

        } else if (url.equalsIgnoreCase(UPI_BANK_LIST_REQUEST)) {
            UPIRequestVO upiRequestVO = new UPIRequestVO();
            upiRequestVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            upiRequestVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            upiRequestVO.setAppId(prefs.getAppID());
            upiRequestVO.setDeviceId(prefs.getDeviceID());
            upiRequestVO.setSessionID(prefs.getSessionID());
            upiRequestVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            jsonString = ObjectMapperUtil.convertObjectToJSONString(upiRequestVO);
            baseUrl = this.baseUrl + properties.getProperty("upi.banklist.request");
        }
        callVollyService(baseUrl, jsonString, url);

    }

    // bank detail populate
    private void populateBankDetails(BankVO bankVO) {
        // Fills the fields from the saved details through chckStringNull; the branch is not
        // filled. Setting ifsc fires textWatcher, so a saved code of 11 or more characters starts
        // an IFSC lookup at once. setText does not fire item clicks, so no state, city or branch
        // lists are loaded for the prefilled bank.
        bankTv.setText(UtilManager.chckStringNull(bankVO.getBankName()));
        stateTv.setText(UtilManager.chckStringNull(bankVO.getBankState()));
        cityTv.setText(UtilManager.chckStringNull(bankVO.getBankCity()));
        pincode.setText(UtilManager.chckStringNull(bankVO.getBankPincode()));
        ifsc_code.setText(UtilManager.chckStringNull(bankVO.getBankIfscCode()));
        ifsc.setText(UtilManager.chckStringNull(bankVO.getBankIfscCode()));
    }

    // check the entered bank against the auto complete list
    private boolean validateBank() {
        // Matches the typed bank against the loaded names, ignoring case. The check fails while
        // the list is not yet loaded. Unlike the other checks, it keeps the index local.
        int index = -1;
        String selected = bankTv.getText().toString();
        int i = 0;
        if (strBankList != null) {
            while (i < strBankList.length) {
                if (selected.equalsIgnoreCase(strBankList[i])) {
                    index = i;
                    break;
                }
                i++;
            }
        }

        if (index == -1) {
            bankTv.setError(getString(R.string.valid_bank));
            return false;
        }
        return true;
    }

    // check the entered state against the auto complete list
    private boolean validateState() {
        // Sets statePosition to the matched index, or leaves it at minus one and flags the field.
        // Example: names "A" and "B" with typed text "b" give 1.
        statePosition = -1;
        String selected = stateTv.getText().toString();
        int i = 0;
        if (strStateList != null) {
            while (i < strStateList.length) {
                if (selected.equalsIgnoreCase(strStateList[i])) {
                    statePosition = i;
                    break;
                }
                i++;
            }
        }

        if (statePosition == -1) {
            stateTv.setError(getString(R.string.etr_valid_state));
            return false;
        }
        return true;
    }

    // check the entered city against the auto complete list
    private boolean validateCity() {
        // Sets cityPosition the same way from strCityList, flagging the field when nothing
        // matches.
        cityPosition = -1;
        String selected = cityTv.getText().toString();
        int i = 0;
        if (strCityList != null) {
            while (i < strCityList.length) {
                if (selected.equalsIgnoreCase(strCityList[i])) {
                    cityPosition = i;
                    break;
                }
                i++;
            }
        }

        if (cityPosition == -1) {
            cityTv.setError(getString(R.string.etr_valid_city));
            return false;
        }
        return true;
    }

    // check the entered branch against the auto complete list
    private boolean validateBranch() {
        // Sets branchPosition the same way; a match lets the branch item click read the IFSC from
        // branchList.
        branchPosition = -1;
        String selected = branchTv.getText().toString();
        int i = 0;
        if (strBranchList != null) {
            while (i < strBranchList.length) {
                if (selected.equalsIgnoreCase(strBranchList[i])) {
                    branchPosition = i;
                    break;
                }
                i++;
            }
        }

        if (branchPosition == -1) {
            branchTv.setError(getString(R.string.valid_branch));
            return false;
        }
        return true;
    }

    // city list showing
    private void cityList() {
        // Rebinds the city suggestions from the current strCityList, opening them after one typed
        // character.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinneritem, strCityList);
        cityTv.setThreshold(1);
        cityTv.setAdapter(adapter);
    }

    // state list showing
    private void statesList() {
        // Rebinds the state suggestions from the current strStateList, opening them after one
        // typed character.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinneritem, strStateList);
        stateTv.setThreshold(1);
        stateTv.setAdapter(adapter);
    }

    private void  getUpibankList() {
        // Offline, the settings dialog is shown instead and the UPI handle list is not requested,
        // so the VPA gets no suggestions.
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
        } else {
            setUrlRequestBody(UPI_BANK_LIST_REQUEST);
        }
    }

}
