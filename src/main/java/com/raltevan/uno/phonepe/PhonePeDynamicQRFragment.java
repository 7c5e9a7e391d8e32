/*
 * Shows a PhonePe dynamic QR for a payment amount, checks the payment status with the server when
 * the merchant taps the paid button, and keeps polling while the status is pending. onCreateView
 * builds the screen: it restores saved state, sets up the printer library and Bluetooth, locks the
 * main drawer, loads the host URLs, draws the QR from the passed qRVO and records the screen
 * brightness. Status and cancel calls both post the serialized qRVO through one Volley queue
 * tagged INDIVIDUAL. getSuccessData then routes each reply to a receipt fragment, a delayed
 * re-poll, a message dialog or the home screen. The queue and mHandler are shared state, cleared
 * on cancel, on back and when the view is destroyed. onResume raises the brightness for scanning
 * and onPause restores it.
 */
package com.raltevan.uno.phonepe;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evolute.qrimage.QRCodeGenerator;
import com.evolute.qrimage.supp.WriterException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.transaction.CashReceiptFragment;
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
import com.raltevan.uno.vo.QRVO;
import com.valleria.api.Printer_GEN;
import com.valleria.api.Setup;

import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

public class PhonePeDynamicQRFragment extends Fragment implements View.OnClickListener,
        PaymentTransactionConstants, ServiceConstants {

    public ImageView imgQR;
    public Button btnCustomerPayed;
    public Button btnCancel;
    public View rootview;
    public String amount;
    public TextView txtAmount;
    public TextView txtStatus;
    public TextView txtRef;
    public TextView txtQrTitle;
    public String PHONEPE_QR_STATUS = "PHONEPEQRSTATUS";
    public String CANCEL_TXN = "CANCELTXN";
    public SharedPreferenceDataUtil prefs;
    public String TAG = "QRCode";
    public static final String INDIVIDUAL = PhonePeDynamicQRFragment.class.getSimpleName();
    public Properties properties;
    public String requestBody = null;
    public RequestQueue mRequestQueue;
    public GenericServiceRequest jsonObjReq;
    public String baseUrl;
    /**
     * Seconds of polling used so far, added to by callPoling. It is never reset, so repeated taps
     * on the paid button share one budget.
     */
    public int serviceCount = 0;
    public long customerInfoId;
    public Bitmap bmp;
    /**
     * Reused as the target object each time a server reply is turned into a QRVO.
     */
    public QRVO qRVOResponse = new QRVO();
    public String url = null;
    public Handler mHandler;
    public Dialog polingDailog;
    public  TransactionVO transactionVO;
    public ProgressBar pbr;
    public QRVO qRVO;
    public Printer_GEN ptrGen;
    public static final int REQUEST = 112;
    public static final int DEVICE_NOTCONNECTED = -100;
    public Setup set;
    public BluetoothAdapter mBtAdapter;
    public BluetoothSocket socket;
    public String address;
    public Uri imgUri;
    public int brightness;
    public int iRetVal;
    /**
     * Starts as manual mode, but onCreateView overwrites it with the device's real mode so onPause
     * can put that mode back.
     */
    private int brightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;

    public PhonePeDynamicQRFragment() {
    }

    /**
     * When the system recreates this fragment it uses the empty constructor, so these values then
     * come back through the bundle written by onSaveInstanceState.
     */
    public PhonePeDynamicQRFragment(String amount, TransactionVO transactionVO,
                                    long customerInfoId, QRVO qRVO) {
        this.transactionVO = transactionVO;
        this.amount = amount;
        this.customerInfoId = customerInfoId;
        this.qRVO=qRVO;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_phonepay_qr, container, false);
        storeSavedInstanceState(savedInstanceState);
        activatePrinterLicence();
        setHeader();
        setVolleyProperties();
        loadUiElements();
        addListners();
        // This is read here, before onResume sets brightness to 100, so the user's level and mode
        // are kept.
        brightness = getScreenBrightness();
        brightnessMode = Settings.System.getInt(getActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        return rootview;
    }

    /**
     * Reads the same keys that onSaveInstanceState writes. It runs before loadUiElements, which
     * needs amount and qRVO to be set.
     */
    private void storeSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            amount = savedInstanceState.getString("amount");
            customerInfoId = savedInstanceState.getLong("customerInfoId");
            transactionVO = (TransactionVO) savedInstanceState.getSerializable("transactionVO");
            qRVO = (QRVO) savedInstanceState.getSerializable("qRVO");

        }
    }

    private void loadUiElements() {
        imgQR = (ImageView) rootview.findViewById(R.id.imgQR);
        btnCustomerPayed = (Button) rootview.findViewById(R.id.btnCustomerPayed);
        btnCancel = (Button) rootview.findViewById(R.id.btnCancel);
        txtAmount = (TextView) rootview.findViewById(R.id.txtAmount);
        txtStatus = (TextView) rootview.findViewById(R.id.txtStatus);
        txtRef = (TextView) rootview.findViewById(R.id.txtRef);
        txtQrTitle = (TextView) rootview.findViewById(R.id.txtQrTitle);
        prefs = new SharedPreferenceDataUtil(getActivity());
        pbr = (ProgressBar) rootview.findViewById(R.id.pbr);
        // amount must be a numeric string here: Double.parseDouble throws on null or non-numeric
        // text, and that would abort onCreateView.
        txtAmount.setText(getString(R.string.amount_to_pay) + " " +
                UtilManager.getRupeeAmount(
                        Double.parseDouble(amount)));
        // The merchant id is looked up under a key made of the current user's id followed by
        // "merchantId", and that id then selects the order reference shown.
        String merchantId = prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId";
        txtRef.setText(getString(R.string.order_ref_no) + " " + prefs.getOrderRefNo(prefs.getMerchantId(merchantId)));
        txtQrTitle.setText(getString(R.string.scan_QR_code_through_Phonepe));
        // Created here on the main thread, so the polls posted later by callPoling run on the UI
        // thread and can touch views.
        mHandler = new Handler();
        generateQrCode();
    }

    private void activatePrinterLicence() {

        try {
            set = new Setup();
            // The activation result and the log strings stay local. Only a missing Bluetooth
            // adapter is reported, as a toast, and any exception is printed so the screen still
            // opens.
            boolean iRetVal = set.blActivateLibrary(getActivity(), R.raw.licence_nodlg_prdgen);
            String LogValue = "Activation Status: " + iRetVal;

            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
            String LogValue1 = " bt adaptor" + mBtAdapter;
            if (mBtAdapter == null) {
                Toast.makeText(getActivity(), "Bluetooth is not available", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addListners() {
        btnCustomerPayed.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    public void generateQrCode() {

        // No QR is drawn if qRVO or its QR string is null, or if encoding throws; the image view
        // is then left empty.
        if (qRVO != null) {

            try {
                if (qRVO.getQRString() != null) {

                    bmp = QRCodeGenerator.bmpDrawQRCode(qRVO.getQRString());
                    imgQR.setImageBitmap(bmp);

                }
            } catch (WriterException e) {
                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }

    /**
     * Used by setHeader for the shared header back button, so leaving the screen always asks for
     * confirmation first.
     */
    public View.OnClickListener backButtonFn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                backDialogBox(getString(R.string.transaction_is_in_process), "back");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    // locks the drawer and sets the header title and back button
    private void setHeader() {
        // These are static views on MainscreenFragmentActivity, so this fragment must run inside
        // that activity with its header already built.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.tvHeaderTitle
                .setText(R.string.scan_qr);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                try {
                    backDialogBox(getString(R.string.do_you_want_cancel_the_transaction), "cancel");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btnCustomerPayed:
                // Without a connection the dialog's "networkenable" action opens the system
                // settings. Otherwise the spinner and status text appear and one status request is
                // sent.
                if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                    singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
                            getString(R.string.ok), "networkenable");
                } else {
                    pbr.setVisibility(View.VISIBLE);
                    txtStatus.setVisibility(View.VISIBLE);
                    setUrlRequestBody(PHONEPE_QR_STATUS);
                }

                break;

        }
    }

    /**
     * from picks the action taken after the user confirms: "back" goes home, and any other value
     * sends the cancel request.
     */
    public void backDialogBox(String message, final String from) {

        final Dialog dialog = new Dialog(this.getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.double_button_dialogbox);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Button okButton = (Button) dialog.findViewById(R.id.yes);
        Button cancel = (Button) dialog.findViewById(R.id.no);
        cancel.setVisibility(View.VISIBLE);
        TextView acceptanceText = (TextView) dialog.findViewById(R.id.message);
        acceptanceText.setText(message);
        dialog.show();
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Pending requests and scheduled polls are dropped first, so a late status reply
                // or timer cannot navigate after the user has chosen to leave or cancel.
                if (mRequestQueue != null) {
                    mRequestQueue.cancelAll(INDIVIDUAL);
                }
                mHandler.removeCallbacksAndMessages(null);
                if (from.equalsIgnoreCase("back")) {
                    moveToHomeScreen();
                } else{
                    pbr.setVisibility(View.VISIBLE);
                    txtStatus.setVisibility(View.VISIBLE);
                    setUrlRequestBody(CANCEL_TXN);
                }
            }
        });

    }

    /**
     * Finishes the hosting activity and starts a new MainscreenFragmentActivity instead of popping
     * fragments, so this screen cannot be returned to with back.
     */
    private void moveToHomeScreen() {
        Intent i = new Intent(getActivity(), MainscreenFragmentActivity.class);
        getActivity().finish();
        startActivity(i);
        getActivity().
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Both service types send the same serialized qRVO and differ only in the path read from
     * host.properties. Any other type would reuse the previous url and requestBody.
     */
    private void setUrlRequestBody(String serviceType) {

        if (serviceType.equalsIgnoreCase(PHONEPE_QR_STATUS) || serviceType.equalsIgnoreCase(CANCEL_TXN)) {
            requestBody = ObjectMapperUtil.convertObjectToJSONString(qRVO);

            if (serviceType.equalsIgnoreCase(CANCEL_TXN)) {
                url = baseUrl + properties.getProperty("cancelTxn.servicepath");
            } else {
                url = baseUrl + properties.getProperty("qrStatus.servicepath");
            }
        }

        callVolleyService(url, requestBody, serviceType);
    }

    private void callVolleyService(String url, String requestBody, final String serviceType) {

        jsonObjReq = new GenericServiceRequest(url,
                requestBody, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                getSuccessData(response, serviceType);

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server error shows its message, and the OK button then goes to
                // the home screen, because the action passed is empty.
                singleAlertDialogBox(error.getMessage(), "OK", "");
            }

        }, timeOut15Sec);

        try {
            int socketTimeout = timeOut15Sec;
            // The request is retried at most once. Volley grows the timeout by the current value
            // times the 1f multiplier, so the retry waits twice as long.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            jsonObjReq.setRetryPolicy(policy);
            // The queue is built once and reused, so cancelAll(INDIVIDUAL) reaches every
            // pending request.
            if (mRequestQueue == null) {
                mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
            }
            jsonObjReq.setTag(INDIVIDUAL);
            mRequestQueue.add(jsonObjReq);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void getSuccessData(String response, String serviceType) {

        // Empty or null replies are ignored, which leaves the spinner showing.
        if (response != null && !response.isEmpty()) {

            if (serviceType.equalsIgnoreCase(PHONEPE_QR_STATUS)) {
                try {

                    qRVOResponse = (QRVO) ObjectMapperUtil.
                            convertJSONToObject(response.getBytes(), qRVOResponse);
                    if (qRVOResponse != null) {
                        // An approved or completed status ends the flow: the payment type,
                        // transaction id and payment id from the reply go into transactionVO, and
                        // the receipt fragment replaces this one.
                        if (qRVOResponse.getStatus().equalsIgnoreCase(getString(R.string.approved))
                                || qRVOResponse.getStatus().equalsIgnoreCase(getString(R.string.completed_caps))) {
                        transactionVO.setPaymentType("QR");
                        HostResponse hostResponse = new HostResponse();
                        hostResponse.setTransactionId(qRVOResponse.getTransactionId());
                        transactionVO.setTransactionId(qRVOResponse.getTransactionId());
                        transactionVO.setPaymentId(qRVOResponse.getPaymentId());
                        if(amount!=null)
                            hostResponse.setAmount(Double.parseDouble(amount));
                        CashReceiptFragment fragment = new CashReceiptFragment(transactionVO,
                                transactionVO.getPaymentType(), amount, hostResponse);
                        moveTOFragment(fragment);

                        } else if (qRVOResponse.getStatus().equalsIgnoreCase(getString(R.string.declined))) {
                            polingDialogBox(getString(R.string.transaction_failed), getString(R.string.ok));
                        } else if (qRVOResponse.getStatus().equalsIgnoreCase(getString(R.string.pending))) {
                            callPoling(qRVOResponse.getResponseStatusMessage());
                        } else {
                            polingDialogBox(qRVOResponse.getStatus(), getString(R.string.ok));
                        }
                    }
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed counts as a pending one, so polling continues
                    // until the time budget runs out.
                    callPoling(getString(R.string.transaction_not_completed));
                }
            } else {
                try {

                    // Cancel reply: its status is shown as a toast and the user returns home
                    // whatever that status says.
                    qRVOResponse = (QRVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), qRVOResponse);
                    if (qRVOResponse != null) {
                        Toast.makeText(getActivity(), qRVOResponse.getStatus(), Toast.LENGTH_SHORT).show();

                        moveToHomeScreen();
                    }
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * fromWhareOperation selects the OK action: "networkenable" opens system settings, and
     * anything else goes to the home screen.
     */
    private void singleAlertDialogBox(String message, String buttonName, final String fromWhareOperation) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button button = (Button) dialog.findViewById(R.id.close);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        msg.setText(message);
        button.setText(buttonName);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

                if (fromWhareOperation.equalsIgnoreCase("networkenable")) {
                    Intent intentbluetooth = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intentbluetooth);
                } else {
                    moveToHomeScreen();
                }

            }
        });
    }

    private void setVolleyProperties() {
        try {
            properties = new PropertyManager(getActivity()).getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("amount", amount);
        outState.putLong("customerInfoId", customerInfoId);
        outState.putSerializable("transactionVO", transactionVO);
        outState.putSerializable("qRVO", qRVO);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The queue is stopped and set to null, so any later call to callVolleyService builds a
        // fresh one.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(INDIVIDUAL);
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        // Removes pending poll runnables, so setUrlRequestBody does not run after the views are
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    //show the dialog box poling
    public void polingDialogBox(String message, String buttonName) {

        // Kept in a field so the click listener can dismiss this dialog; OK always leads to the
        // home screen.
        polingDailog = new Dialog(getActivity());
        polingDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        polingDailog.setContentView(R.layout.single_button_dailogbox);
        Button button = (Button) polingDailog.findViewById(R.id.close);
        TextView msg = (TextView) polingDailog.findViewById(R.id.msg);
        msg.setText(message);
        button.setText(buttonName);
        polingDailog.setCanceledOnTouchOutside(false);
        polingDailog.setCancelable(false);
        polingDailog.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                polingDailog.dismiss();
                moveToHomeScreen();
            }
        });

    }

    //service calling after the  recall poling
    public void callPoling(String message) {

        // Each pending reply adds one interval to serviceCount and polls again while the total
        // stays within getQRTimer(). Example: interval 5 and timer 30 give re-polls at totals 5
        // through 30, and the seventh pending reply (total 35) shows the message instead.
        serviceCount = serviceCount + qRVO.getQRTimerFrequence();
        if (serviceCount <= qRVO.getQRTimer()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setUrlRequestBody(PHONEPE_QR_STATUS);
                }
            }, TimeUnit.SECONDS.toMillis(qRVO.getQRTimerFrequence()));
        } else {

            polingDialogBox(message, getString(R.string.ok));
        }
    }


    private void moveTOFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        fragmentTransaction.replace(R.id.frame_container, fragment);
        // Added to the back stack, so back from the receipt returns here with the reverse push
        // animations.
        fragmentTransaction.addToBackStack("BharathQR");
        fragmentTransaction.commit();
    }

    /*
* This method is used to return current screen
* brightness
*/
    public int getScreenBrightness() {
        // Falls back to 0 when the setting cannot be read.
        return android.provider.Settings.System.getInt(getActivity().getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 0);

    }

    /*
     * This method is used to set screen brightness
     * 0 <= brightness level <= 255
     */
    public void setScreenBrightness(int brightness) {
        // Levels outside 0..255 are ignored without writing anything.
        if (brightness >= 0 && brightness <= 255) {
            try {

                // The level is written before and after the mode is forced to manual, so the value
                // is set both ways. Any exception, such as lacking permission to write system
                // settings, is swallowed and brightness stays as it was.
                Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);

                Settings.System.putInt(getActivity().getContentResolver(), Settings.System.
                        SCREEN_BRIGHTNESS_MODE, Settings.
                        System.SCREEN_BRIGHTNESS_MODE_MANUAL);

                Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);

            } catch (Exception e) {

            }

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Puts back the level and mode read in onCreateView. That read happens before onResume
        // forces 100, so it holds the user's own level and mode.
        setScreenBrightness(brightness);
        try {
            // setScreenBrightness always leaves manual mode on, so the saved mode is written after
            // it to bring back automatic brightness if the user had it.
            Settings.System.putInt(getActivity().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Raises the level to 100 of 255 while the QR is on screen; onPause puts the saved level
        // back.
        setScreenBrightness(100);
    }

}
