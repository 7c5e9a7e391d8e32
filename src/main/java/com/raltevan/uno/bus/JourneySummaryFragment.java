/*
 * Shows a bus journey summary, checks the wallet user by a 4-digit pin or a fingerprint, and then
 * books the selected seats. The booking data comes in through the constructor or is restored from
 * the saved bundle in onCreateView, which also binds the views and loads the service settings.
 * Both the send button and a fingerprint success call setUrlRequestBody with WALLET_PIN.
 * callVollyService posts the JSON, and getSuccessData receives the reply. If the pin reply is
 * accepted, getSuccessData calls setUrlRequestBody again with BOOKtICKETS, and a "Success" booking
 * reply opens BookingConfirmFragment. The fields isFingerprintVerified, pinData, send and the
 * progress dialog carry state between these asynchronous steps.
 */
package com.raltevan.uno.bus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.fingerprintauth.FingerprintAuthentication;
import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.LandingScreenFragment;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.security.SHAH512Hash;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.UserVO;
import com.raltevan.uno.vo.bus.BoardingDetailsVO;
import com.raltevan.uno.vo.bus.BookingRequestVO;
import com.raltevan.uno.vo.bus.BookingResponseVO;
import com.raltevan.uno.vo.bus.BusDetailsVO;
import com.raltevan.uno.vo.bus.DroppingDetailsVO;
import com.raltevan.uno.vo.bus.SeatVO;
import com.raltevan.uno.vo.bus.StationVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import android.support.v4.os.CancellationSignal;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.content.ContextCompat;
import com.android.volley.Response;

/**
 * This Fragment shows the journey summary and validates the wallet pin before booking the tickets.
 */
public class JourneySummaryFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants,
        TextWatcher, OnClickListener {

    /**
     * pin holds the typed digits. The four pinCol views only mirror how many digits it holds, as
     * empty or dotted circles, through onTextChanged.
     */
    public EditText pin;
    public TextView pinCol1TV, pinCol2TV, pinCol3TV, pinCol4TV;
    public Button send;
    /**
     * Service-type tag for the booking call. setUrlRequestBody and getSuccessData compare it
     * case-insensitively to choose the request body and the reply handling.
     */
    public static String BOOKtICKETS = "BOOKTICKETS";
    /**
     * Set by sendPin just before the pin request. setUrlRequestBody hashes it only when the
     * fingerprint path was not used.
     */
    public String pinData;

    /**
     * These booking inputs are set by the constructor and written to and read from the saved-state
     * bundle under matching keys.
     */
    public String userTrackId;
    public BusDetailsVO busDetailsVO;
    public ArrayList<SeatVO> selectedSeats;
    public BookingRequestVO bookingRequestVO;

    public TextView fromto;
    public TextView datetxt;
    public TextView travels;
    public TextView boardingpoint;
    public TextView no_of_passengers;
    public TextView email;
    public TextView contact_no;
    public TextView amount;
    public TextView totalamount;
    public TextView term_condition;
    public Date traveldate;
    public StationVO stationVO;
    public StationVO destinationVO;
    public String phno;
    public BoardingDetailsVO boardingVo;
    public DroppingDetailsVO dropingVo;
    public ArrayList<String> filterBusType;

    public Button btnPinReset;
    public TextView enterPINText;
    /**
     * The progress dialog, baseUrl, properties and prefs are created in setVolleyProperties. It
     * must run before any service call, because setUrlRequestBody shows the dialog and builds the
     * URL from baseUrl plus a property path. onResume replaces prefs with a new instance.
     */
    public TransparentProgressDialog dialog;
    public String baseUrl;
    public Properties properties;
    public SharedPreferenceDataUtil prefs;
    /**
     * Installed on the activity header back button by setHeaders. It hides the keypad before
     * popping this fragment off the back stack.
     */
    public OnClickListener backButtonFn = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hideSoftKeypad();
            getFragmentManager().popBackStack();
        }
    };
    /**
     * Stores the given references without checks. The summary in onCreateView and the header title
     * in setHeaders dereference stationVO, destinationVO, busDetailsVO and traveldate.
     */
    public JourneySummaryFragment(BookingRequestVO bookingRequestVO, ArrayList<SeatVO> selectedSeats,
                                     BusDetailsVO busDetailsVO, Date traveldate, String userTrackId, StationVO stationVO,
                                     StationVO destinationVO,String phno,BoardingDetailsVO boardingVo,DroppingDetailsVO dropingVo, ArrayList<String> filterBusType){

        this.bookingRequestVO=bookingRequestVO;
        this.selectedSeats=selectedSeats;
        this.busDetailsVO=busDetailsVO;
        this.traveldate=traveldate;
        this.userTrackId=userTrackId;
        this.stationVO=stationVO;
        this.destinationVO=destinationVO;  this.phno=phno;
        this.boardingVo=boardingVo;
        this.dropingVo=dropingVo;
        this.filterBusType=filterBusType;
    }
    /**
     * The framework uses this empty constructor when it recreates the fragment. In that case every
     * booking field comes only from savedInstanceState in onCreateView.
     */
    public JourneySummaryFragment(){

    }

    /**
     * Service-type tag for the pin or fingerprint check, used the same way as BOOKtICKETS.
     */
    public static final String WALLET_PIN = "WalletPin";

    /**
     * Cancelled in onPause and in disableFingerprint. A cancelled signal stays cancelled, so
     * onResume creates a new one before each startAuthentication.
     */
    public CancellationSignal cancellationSignal = new CancellationSignal();
    public FingerprintAuthentication fingerprintAuthentication;
    /**
     * Counts failed fingerprint matches for the life of this fragment instance. Nothing in this
     * class resets it, and fingerprint is turned off once it reaches 5.
     */
    public int fingerprintAuthCount = 0;
    /**
     * Selects what setUrlRequestBody sends: the hashed pin when false, or the fingerprint flag
     * when true. onResume also skips restarting the scan while it is true.
     */
    public Boolean isFingerprintVerified = false;

    @SuppressLint("NewApi")
    public FingerprintManagerCompat.AuthenticationCallback fCallback = new FingerprintManagerCompat.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errMsgId,
                                          CharSequence errString) {
            // An error clears the verified flag only. The pin path stays available.
            isFingerprintVerified = false;

        }

        @Override
        public void onAuthenticationHelp(int helpMsgId,
                                         CharSequence helpString) {
            // Shows the system hint text, such as a request to hold the finger still, and keeps
            // the fragment unverified.
            Toast.makeText(getContext(), helpString,
                    Toast.LENGTH_SHORT).show();
            isFingerprintVerified = false;

        }

        @Override
        public void onAuthenticationFailed() {
            isFingerprintVerified = false;
            // Example: the first failure raises the count to 1 and the toast reads 5 - 1 = 4 more
            // attempts. The fifth failure reads 0 and disables fingerprint below.
            fingerprintAuthCount++;
            Toast.makeText(getContext(),
                    getString(R.string.touchId_mismatch) + " "+getString(R.string.you_have)+" "
                            + (5 - fingerprintAuthCount)+" "+getString(R.string.more_attempts) ,
                    Toast.LENGTH_SHORT).show();

            if(fingerprintAuthCount >= 5){
                disableFingerprint();
            }
        }

        @Override
        public void onAuthenticationSucceeded(
                FingerprintManagerCompat.AuthenticationResult result) {
            Toast.makeText(getContext(), getString(R.string.auth_success),
                    Toast.LENGTH_SHORT).show();
            // The flag is set before the checks so that setUrlRequestBody sends the fingerprint
            // flag instead of a pin hash. Each failed check below sets it back to false, so a
            // later manual pin entry is sent as a pin.
            isFingerprintVerified = true;
            if (!NetworkStatus.isInternetConnectionAvailable(getContext())) {
                isFingerprintVerified =false;
                singleAlertDialogBox(
                        getString(R.string.net_connection_appear_offline),
                        getString(R.string.ok),"networkenable");
            }else {
                // The billing amount must be above zero before the wallet check starts. A zero or
                // negative amount shows an error dialog, which re-enables send and clears the pin.
                if (bookingRequestVO.getBillingAmount() > 0.0) {
                    // Disabled the same way as in sendPin, so a second tap cannot start a parallel
                    // request while this one is in flight.
                    send.setEnabled(false);
                    setUrlRequestBody(WALLET_PIN);
                }else{
                    isFingerprintVerified =false;
                    singleAlertDialogBox(getString(R.string.amount_greater_zero), "ok","error");
                }
            }
        }


    };

    /**
     * Saves fingerprint as disabled for the current user through prefs, shows the red notice in
     * place of the prompt, and stops the running scan. It relies on prefs already being set by
     * onResume or setVolleyProperties.
     */
    public void disableFingerprint(){
        saveFingerprintActivation(false);
        enterPINText.setText(getString(R.string.fingerprint_auth_disabled));
        enterPINText.setTextColor(ContextCompat.getColor(getContext(),R.color.red));
        cancellationSignal.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_dialog_wallet_new, container,false);
        // Resize mode keeps the pin row visible above the soft keypad while this view is shown.
        // onDestroyView switches back to pan mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The keys match onSaveInstanceState one for one. traveldate comes back from the epoch
        // milliseconds stored by putLong.
        if(savedInstanceState!=null) {
            bookingRequestVO = (BookingRequestVO) savedInstanceState.getSerializable("bookingRequestVO");
            selectedSeats = savedInstanceState.getParcelableArrayList("selectedSeats");
            busDetailsVO = (BusDetailsVO) savedInstanceState.getSerializable("busDetailsVO");
            traveldate = new Date(savedInstanceState.getLong("traveldate"));
            userTrackId = savedInstanceState.getString("userTrackId");
            stationVO = (StationVO) savedInstanceState.getSerializable("stationVO");
            destinationVO = (StationVO) savedInstanceState.getSerializable("destinationVO");
            phno = savedInstanceState.getString("phno");
            boardingVo = (BoardingDetailsVO) savedInstanceState.getSerializable("boardingVo");
            dropingVo = (DroppingDetailsVO) savedInstanceState.getSerializable("dropingVo");
            filterBusType = savedInstanceState.getStringArrayList("filterBusType");
        }

        fromto =(TextView)view.findViewById(R.id.fromto);
        datetxt=(TextView)view.findViewById(R.id.date);
        travels=(TextView)view.findViewById(R.id.travels);
        boardingpoint=(TextView)view.findViewById(R.id.boardingpoint);
        no_of_passengers=(TextView)view.findViewById(R.id.noofpassengers);
        contact_no=(TextView)view.findViewById(R.id.contactnumtxt);
        email=(TextView)view.findViewById(R.id.emailtxt);
        amount=(TextView)view.findViewById(R.id.amounttxt);
        enterPINText=(TextView)view.findViewById(R.id.textView1);
        totalamount=(TextView)view.findViewById(R.id.totalamount);
        term_condition=(TextView)view.findViewById(R.id.term_condition);
        // Passes an empty action, which matches none of the branches in singleAlertDialogBox, so
        // the button only closes the dialog.
        term_condition.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                singleAlertDialogBox("Terms and Conditions","OK","");
            }

        });

        send = (Button) view.findViewById(R.id.pin_yes);

        btnPinReset = (Button) view.findViewById(R.id.pin_reset);

        // Clears the typed digits and all four circles, then opens the keypad for a fresh entry.
        btnPinReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
                showSoftKeypad();
            }
        });


        pin = (EditText) view.findViewById(R.id.pin);
        // This fragment is the TextWatcher, so each edit to pin reaches onTextChanged and updates
        // the circles.
        pin.addTextChangedListener(this);

        pinCol1TV = (TextView) view.findViewById(R.id.pin_1_tv);
        pinCol2TV = (TextView) view.findViewById(R.id.pin_2_tv);
        pinCol3TV = (TextView) view.findViewById(R.id.pin_3_tv);
        pinCol4TV = (TextView) view.findViewById(R.id.pin_4_tv);

        //Show softKeypad click Listener
        pinCol1TV.setOnClickListener(this);
        // All four circles share onClick in this class, which only opens the keypad.
        pinCol2TV.setOnClickListener(this);
        pinCol3TV.setOnClickListener(this);
        pinCol4TV.setOnClickListener(this);

        // The summary is filled only when booking data exists. Inside this block, stationVO,
        // destinationVO, traveldate, busDetailsVO and the customer details are read without null
        // checks, so they must be present whenever bookingRequestVO is.
        if (bookingRequestVO != null) {
            fromto.setText(stationVO.getStation()+" - "+destinationVO.getStation());
            datetxt.setText(UtilManager.convertDateToWeekDayMonthAndYearFormat(traveldate));
            travels.setText(UtilManager.chckStringNull(busDetailsVO.getTransportName()));
            if(boardingVo!=null) {
                boardingpoint.setText(UtilManager.chckStringNull(boardingVo.getPlace()));
            }
            // The passenger count is the size of the passenger list. If the list is null, the
            // field keeps its layout text.
            if(bookingRequestVO.getPassengers()!=null)
                no_of_passengers.setText(bookingRequestVO.getPassengers().size()+"");
            contact_no.setText(UtilManager.chckStringNull(bookingRequestVO.getMobileNumber()));
            email.setText(UtilManager.chckStringNull(bookingRequestVO.getCustomerDetails().getEmail()));
            amount.setText(UtilManager.getRupeeAmount(bookingRequestVO.getAmount()));
            // amount shows the base amount, while totalamount shows the billing amount. The
            // billing amount is the value the fingerprint path requires to be above zero.
            totalamount.setText(UtilManager.getRupeeAmount(bookingRequestVO.getBillingAmount()));
        }
        // setVolleyProperties comes first so that prefs, the dialog and the URL settings exist
        // before any tap can send a request. setHeaders reads stationVO and destinationVO for the
        // title.
        setVolleyProperties();
        setHeaders();

        // Each new view starts with send enabled, even if an earlier view was left with it
        // disabled.
        send.setEnabled(true);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPin();
            }
        });

        return view; 
    }

    @Override
    public void onDestroyView() {
        // Undoes the resize mode set in onCreateView, so other screens of the activity go back to
        // pan behaviour.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Stops the fingerprint scan whenever the fragment leaves the foreground. onResume starts
        // a new one with a fresh signal.
        cancellationSignal.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        prefs =new SharedPreferenceDataUtil(getContext());
        // Fingerprint is offered only when it is enabled for the user id resolved from the current
        // login id.
        if(prefs.isFingerprintEnabled(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()))) {
            if (fingerprintAuthentication == null) {
                fingerprintAuthentication = new FingerprintAuthentication(
                        getContext(), fCallback);
            }
            // A non-null compatibility result drops the helper, so only the pin path remains and
            // the next onResume builds the helper again. A null result goes on to prompt for a
            // fingerprint and start the scan.
            if (fingerprintAuthentication.getCompatibility() != null) {
                fingerprintAuthentication = null;
            } else {
                enterPINText.setText(getString(R.string.use_fingerprint_to_login));
                // With no connection, the user is sent to the offline dialog instead of scanning,
                // because a match could not reach the server anyway.
                if (!NetworkStatus.isInternetConnectionAvailable(getContext())) {
                    singleAlertDialogBox(
                            getString(R.string.net_connection_appear_offline),
                            getString(R.string.ok), "networkenable");
                } else {
                    // Once a match has succeeded, returning to the screen does not start another
                    // scan.
                    if (!isFingerprintVerified) {
                        cancellationSignal = new CancellationSignal();
                        fingerprintAuthentication.startAuthentication(cancellationSignal);
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every field read back in onCreateView is written here under the same key. traveldate
        // must be non-null because getTime is called on it.
        outState.putSerializable("bookingRequestVO",bookingRequestVO);
        outState.putParcelableArrayList("selectedSeats",selectedSeats);
        outState.putSerializable("busDetailsVO",busDetailsVO);
        outState.putLong("traveldate",traveldate.getTime());
        outState.putString("userTrackId",userTrackId);
        outState.putSerializable("stationVO",stationVO);
        outState.putSerializable("destinationVO",destinationVO);
        outState.putString("phno",phno);
        outState.putSerializable("boardingVo",boardingVo);
        outState.putSerializable("dropingVo",dropingVo);
        outState.putStringArrayList("filterBusType",filterBusType);

    }
    /**
     * Accepts only exactly four characters. Example: "12" shows the enter_pin toast, while "1234"
     * with a working connection sends the pin check.
     */
    private void sendPin() {
        pinData = pin.getText().toString();
        if (!pinData.isEmpty() && pinData.length() == 4) {
            if (!NetworkStatus.isInternetConnectionAvailable(getContext())) {
                singleAlertDialogBox(
                        getString(R.string.net_connection_appear_offline),
                        getString(R.string.ok),"networkenable");
            }else {
                // Blocks repeated taps while the request runs. The "error" and "BookingFailed"
                // dialog actions turn send back on.
                send.setEnabled(false);
                setUrlRequestBody(WALLET_PIN);
            }
        } else {
            Toast.makeText(getContext(), R.string.enter_pin,
                    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Builds the JSON body and full URL for the given service tag, then hands both to
     * callVollyService together with the same tag so the reply can be routed.
     */
    private void setUrlRequestBody(String urlName) {
        String jsonStringRequest = null;
        String url = null;
        // The progress dialog is shown for every call. It is dismissed in getSuccessData or in the
        // error listener of callVollyService.
        dialog.show();
        // Any tag other than the two known ones leaves url and jsonStringRequest as null, and they
        // are passed on as they are.
        if (urlName.equalsIgnoreCase(BOOKtICKETS)) {
            jsonStringRequest = ObjectMapperUtil.convertObjectToJSONString(bookingRequestVO);
            url = baseUrl + properties.getProperty("bus.bookSeats.servicepath");
        }else if (urlName.equalsIgnoreCase(WALLET_PIN)) {
            UserVO userVO = new UserVO();
            // Identity values come from prefs under the current user id. The token is read with
            // the key userId + "token" and the merchant id with userId + "merchantId".
            userVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            userVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            userVO.setAppId(prefs.getAppID());
            userVO.setDeviceId(prefs.getDeviceID());
            userVO.setSessionID(prefs.getSessionID());
            userVO.setMerchantId(prefs.getMerchantId((prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId")));
            // Without a fingerprint match, the pin is sent only as the output of SHAH512Hash. If
            // hashing throws DeviceException, appPin stays unset and the request is still sent.
            if (!isFingerprintVerified) {
                try {
                    userVO.setAppPin(SHAH512Hash.getSHAEncryptedString(pinData));
                } catch (DeviceException e) {
                    e.printStackTrace();
                }
            }else{
                userVO.setFingerprintAuthentication(true);
            }
            jsonStringRequest = ObjectMapperUtil.convertObjectToJSONString(userVO);
            url = baseUrl + properties.getProperty("ValidatePinnew.ServicePath");
        }

        callVollyService(url, jsonStringRequest, urlName);

    }
    private void callVollyService(String service_url, String requestJson, final String serviceType) {

        // The reply callback passes serviceType through unchanged, so getSuccessData knows whether
        // it is reading a pin reply or a booking reply.
        GenericServiceRequest<String> request = new GenericServiceRequest<String>(service_url, requestJson,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getSuccessData(response, serviceType);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, the dialog is closed and the error action is used.
                // That action re-enables send and clears the pin, and it falls back to a generic
                // message when Volley gives none.
                dialog.dismiss();
                if(error.getMessage()==null)
                    singleAlertDialogBox(getString(R.string.no_response_from_server),"ok", "error");
                else
                singleAlertDialogBox(error.getMessage(), "ok", "error");
            }
        });
        // A request queue is obtained from VolleyRequest for each call with the current activity.
        VolleyRequest.newRequestQueue(getActivity()).add(request);
    }

    /**
     * Handling the response of the service and displaying the data.
     *
     * @param response
     * @param serviceType
     */
    public void getSuccessData(String response, String serviceType) {
        // A null or empty body counts as no response for either service type.
        if (response!=null && !response.isEmpty()) {
            if (serviceType.equalsIgnoreCase(BOOKtICKETS)) {
                BookingResponseVO bookingResponseVO = new BookingResponseVO();
                try {
                    // If parsing throws, bookingResponseVO keeps the blank instance created above
                    // instead of becoming null, so it still goes through the status check below.
                    bookingResponseVO = (BookingResponseVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(),
                            bookingResponseVO);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }
                if (bookingResponseVO!=null) {
                    // The literal is on the left, so a null status reaches the failure branch
                    // without a NullPointerException.
                    if ("Success".equalsIgnoreCase(bookingResponseVO.getTransactionStatus())) {
                        // On success the confirmation screen replaces this one with the forward
                        // animation, and the stored customer mobile number is then cleared.
                        startFragment(new BookingConfirmFragment(bookingResponseVO,bookingRequestVO),true);
                        prefs.setCustMobile("");
                        prefs.commit();

                    }else{
                        // Server remarks are shown when present, and the BookingFailed action
                        // re-enables send. Otherwise the generic error is shown.
                        if(!UtilManager.chckStringNull(bookingResponseVO.getRemarks()).isEmpty()){
                            singleAlertDialogBox(bookingResponseVO.getRemarks(),"Ok","BookingFailed");
                        }else{
                            singleAlertDialogBox(getString(R.string.no_response_from_server),"ok", "error");
                        }
                    }

                }
                else {
                    singleAlertDialogBox(getString(R.string.no_response_from_server),"ok", "error");
                }
                // The progress dialog is dismissed after the booking reply has been handled,
                // whatever the branch.
                dialog.dismiss();

            } else if (serviceType.equalsIgnoreCase(WALLET_PIN)) {
                UserVO uservo = new UserVO();
                try {
                    uservo = (UserVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), uservo);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                    // Unlike the booking branch, a parse failure here sets the reply to null,
                    // which leads to the generic error below.
                    uservo = null;
                }
                if(uservo != null) {
                    // A false isMobileIdIsExist continues to the booking call. A true value only
                    // dismisses the progress dialog.
                    if (!uservo.isMobileIdIsExist())
                    {
                        dialog.dismiss();
                        if (!NetworkStatus.isInternetConnectionAvailable(getContext())) {
                            singleAlertDialogBox(
                                    getString(R.string.net_connection_appear_offline),
                                    getString(R.string.ok), "networkenable");
                        } else {
                            // The booking request follows the accepted pin check.
                            // setUrlRequestBody shows the progress dialog again for this second
                            // call.
                            setUrlRequestBody(BOOKtICKETS);
                        }
                    }else {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                    singleAlertDialogBox(getString(R.string.no_response_from_server),"ok", "error");
                }
            }
        }else {
            dialog.dismiss();
            singleAlertDialogBox(getString(R.string.no_response_from_server),"ok", "error");
        }
    }

    @Override
    public void onClick(View v) {
        /*
         * ShowSoftKeypad
		 */
        showSoftKeypad();
    }

    /**
     * Empties pin and restores all four circles to the empty style. Setting the text to "" also
     * fires onTextChanged.
     */
    private void resetView() {
        pinCol1TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle));
        pinCol2TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle));
        pinCol3TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle));
        pinCol4TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle));
        pin.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
		/*
		* backSpace Start
		*/
        if (count < before) {
            switch (s.length()) {
                case 0:
                    pinCol1TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle));
                    break;
                case 1:
                    pinCol2TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle));
                    break;
                case 2:
                    pinCol3TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle));
                    break;
                case 3:
                    pinCol4TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle));
                    break;
            }


        }

        /*
         * backSpace End
         */
        else {
            switch (s.length()) {
                case 1:
                    pinCol1TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle_dot));
                    break;
                case 2:
                    pinCol2TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle_dot));
                    break;
                case 3:
                    pinCol3TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle_dot));
                    break;
                case 4:
                    pinCol4TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle_dot));
                    hideSoftKeypad();
                    break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Replaces whatever is in frame_container and does not add the transaction to the back stack.
     * isNext picks the push-left pair plus pop animations, and otherwise only the push-right pair
     * is set.
     */
    private void startFragment(Fragment fragment, Boolean isNext) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        if (isNext)
            ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                    R.anim.push_right_in, R.anim.push_right_out);
        else {
            ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        }

        ft.replace(R.id.frame_container, fragment);

        ft.commit();
    }
    /**
     * Stores the fingerprint setting for the current user and commits it. Any exception is caught
     * and ignored.
     */
    private void saveFingerprintActivation(Boolean bool){
        try {
            prefs.setFingerprintEnable(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()), bool);
            prefs.commit();
        }catch(Exception ex){

        }
    }

    /**
     * hiding SoftKeypad.
     */
    private void hideSoftKeypad() {
        // Uses pin's window token. Exceptions are swallowed, for example when getContext returns
        // null after detach.
        try {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(pin.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * showSoftKeypad.
     */
    private void showSoftKeypad() {
        // Toggles the keypad with SHOW_FORCED, so it opens even though the pin field may not have
        // taken focus from a tap.
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);

    }
    public void setHeaders(){
        // Uses static views of MainscreenFragmentActivity: it locks the drawer closed, hides its
        // icon, points the header back button at backButtonFn and sets the title as "from -> to".
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.tvHeaderTitle.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.tvHeaderTitle.setText(stationVO.getStation()+ " -> "+destinationVO.getStation());

    }
    public void setVolleyProperties() {
        // Creates the dialog and prefs before reading host.properties. On IOException, properties
        // and baseUrl stay null and the stack trace is printed.
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs=new SharedPreferenceDataUtil(getActivity());
        try {
            properties = new PropertyManager(getActivity()).getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows a modal one-button message, then runs the follow-up named by action when the button is
     * pressed: "networkenable" opens system settings, "GPSEnable" opens location settings, and
     * "error" or "BookingFailed" re-enable send and clear the pin.
     */
    public void singleAlertDialogBox(String msg, String ok, final String action) {
        // This local Dialog hides the progress dialog field inside this method, so dismiss in the
        // click handler closes only the message box.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        final Button button = (Button) dialog.findViewById(R.id.close);
        TextView tv = (TextView) dialog.findViewById(R.id.msg);
        tv.setText(msg);
        button.setText(ok);
        // Neither a touch outside nor the back key closes it, so the user must press the button
        // and the follow-up action always runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        button.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if(action.equalsIgnoreCase("networkenable")){
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
                if(action.equalsIgnoreCase("GPSEnable")){
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
                if(action.equalsIgnoreCase("error")){
                    send.setEnabled(true);
                    resetView();
                    // On an "error" message containing "PNONE_052", the user is sent to
                    // LandingScreenFragment with the backward animation instead of staying on this
                    // screen.
                    if(msg.contains("PNONE_052")){
                        startFragment(new LandingScreenFragment(), false);
                    }

                }
                if(action.equalsIgnoreCase("BookingFailed")){
                    send.setEnabled(true);
                    resetView();
                }
            }
        });

    }
}
