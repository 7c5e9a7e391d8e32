/*
 * Lets a signed-in agent ask for money to be added to a wallet by a deposit mode such as cheque,
 * NEFT, cash collector, credit request, UPI collect or UPI transfer, each with its own inputs.
 * onCreateView runs setVolleyproperties before loadUiElements, because loadUiElements already
 * fetches the deposit modes and that needs prefs, baseUrl, properties and the progress dialog.
 * Each server call goes from setUrlRequestBody, which builds the body and URL for a service-type
 * key, to callVollyService and then to getSuccessData, which branches on the same key. UPI collect
 * polls payment status under a countdown, then records the payment and opens a status screen.
 */
package com.raltevan.uno.manage;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.raltevan.checkpermission.CameraPermissionListener;
import com.raltevan.checkpermission.DocumentUploadPermissions;
import com.raltevan.pg.vo.ProposalPaymentVO;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.wallet.AcquirerBankAdapter;
import com.raltevan.uno.adapter.wallet.TransactionDepositTypeAdapter;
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
import com.raltevan.uno.vo.ProposalResponceVO;
import com.raltevan.uno.vo.upi.UPIPaymentResponseVO;
import com.raltevan.uno.vo.upi.UPIRequestVO;
import com.raltevan.uno.wallet.vo.AgentPaymentVO;
import com.raltevan.uno.wallet.vo.TopupPaymentModeVO;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * Taps on the camera button, the acquirer bank label, the date button and the send button all
 * reach onClick through the shared OnClickListener. openCamera and openGallery are the
 * CameraPermissionListener methods that start the capture and picker intents.
 */
public class AddFundsFragment extends Fragment implements
        ServiceConstants, PaymentTransactionConstants,
        OnClickListener, CameraPermissionListener,
        FragmentLifecycle {

    /**
     * TAKE_PICTURE and GALLERY_PICTURE_PROOF are the request codes passed to
     * startActivityForResult, and onActivityResult uses them to tell a camera photo from a gallery
     * pick.
     */
    public static final int TAKE_PICTURE = 0;
    /**
     * Name of the file in the external storage root that openCamera asks the camera app to write
     * the photo into.
     */
    public static final String CASH_RECEIPT_IMAGE = "cashReceiptImage";
    /**
     * These views are static so that the static setDepositData and the static nested
     * SelectDateFragment can write into them. They hold whatever the most recent loadUiElements
     * found, so both helpers need a view to have been created first.
     */
    public static EditText trackAmount, trackDate, trackNetBanking,
            uploadRemarks;
    public static Spinner depositType;
    public static final int GALLERY_PICTURE_PROOF = 1;
    /**
     * Service-type keys. setUrlRequestBody and getSuccessData compare them with equalsIgnoreCase
     * to pick how a request is built and how its response is handled, so each key must stay
     * distinct ignoring case.
     */
    public static final String SELECT_DEPOSIT_TYPE = "selectdeposittype";
    public static final String BANK_LIST_REQUEST = "banklistRequest";
    public static final String TOPUP_UPLOAD = "TopupUpload";
    /* Acquirer bank master list service */
    public static final String MASTER_BANKSLIST = "MasterBankList";

    public static final String SEND_UPI_COLLECTION_REQUEST = "upicollectionRequest";
    public static final String SEND_UPI_COLLECTION_REQUEST_STATUS = "upicollectionRequeststatus";
    public static final String UPDATE_PAYMENT_DETAILS = "updatepaymentdetails";
    public static final String WALLET_TOPUP_UPI_UPDATEWALLETTOPUPREQUEST = "wallettopupupiupdatewallettopuprequest";

    public Uri mUri;
    public ImageButton datetrackBtn;
    public ImageView captureImage;
    public TopupPaymentModeVO transactionModeVo;
    /**
     * Static, and replaced by each TOPUP_UPLOAD request that setUrlRequestBody builds.
     */
    public static AgentPaymentVO agentPaymentVO;
    public UPIAdapter adapter;
    /**
     * Set once when the fragment object is built. It fills the date field at start and again after
     * a successful upload.
     */
    public final Date today = new Date();
    public TransparentProgressDialog dialog;
    public SharedPreferenceDataUtil prefs;
    public String baseUrl;
    public Properties properties;
    public Bitmap mPhoto;
    /**
     * Snapshots of the form fields, taken when send is tapped, so that validation and the
     * TOPUP_UPLOAD body use the same values. depositTypeString is set instead by the spinner
     * listener.
     */
    public String depositTypeString, trackAmountString, trackDateString,
            uploadRemarksString, trackNet;
    public RequestQueue mRequestQueue;
    public Button sendTrack;
    public ImageButton camera;
    /**
     * Spinner position of the chosen deposit mode. Position 0 is the placeholder row, and onClick
     * rejects it.
     */
    public int postionTrack;
    public static final String GET_VPA = "getVPA";
    /**
     * Set by the UPI text watcher's beforeTextChanged. It is false when an edit starts at or
     * before the '@', and then the suffix suggestions are not filtered.
     */
    public boolean deleteitem = true;
    /**
     * The part of the typed UPI id before '@'. The suggestion click handler joins it with the
     * chosen suffix.
     */
    public String firstSubString;
    public DocumentUploadPermissions chechPermission;
    public TransactionDepositTypeAdapter dptAdapter;
    /**
     * Both are copied from the collect-request response. merchantVPA is shown in the waiting
     * dialog, and failTxnErrorMessagel is shown when the top-up update that follows a rejected
     * collect request comes back.
     */
    public String merchantVPA, failTxnErrorMessagel;
    public EditText edtUpiRefNumber;
    public LinearLayout upiLayout, linVpaDesc, linUpiRef;
    public LinearLayout trackloadImgLL;
    public AutoCompleteTextView merchant_upi;
    /**
     * runnableCode is the status poll that the handler re-posts every ten seconds. Any path that
     * ends the UPI wait must remove it from the handler, or the polling goes on.
     */
    public Runnable runnableCode;
    public Handler handler;
    public CountDownTimer countDownTimer;
    public TextView checkaboutupi, aboutupitext, waitupi, ref_no_note;
    public ProgressBar statusprograce;
    public Button close;
    public TextView selectAcqBankTv;
    /**
     * Payment id from the collect-request response. UPDATE_PAYMENT_DETAILS and
     * WALLET_TOPUP_UPI_UPDATEWALLETTOPUPREQUEST send it back.
     */
    public long paymentId;
    /**
     * Set by setDepositData. TOPUP_UPLOAD sends it as the agent payment id only when rejected is
     * true, and sends 0 otherwise.
     */
    public static long agentRejectedPaymentId;
    public ListView acquirerBankList;
    public ArrayList<BankVO> bankVoList;
    public AcquirerBankAdapter acqAdapter;
    /**
     * Id of the acquirer bank picked in the bank dialog. It is sent as targetBankId with every
     * TOPUP_UPLOAD.
     */
    public long bankId;
    /**
     * A single dialog, built in loadUiElements and reused. singleAlertDialogBoxwithprograce gives
     * it its layout each time the UPI wait starts.
     */
    public Dialog dialogupi;
    public static Spinner spnUpiTransferBanks;
    public String txnRemarks;
    /**
     * Chooses between agentRejectedPaymentId and 0 for the agent payment id in TOPUP_UPLOAD.
     */
    public boolean rejected;
    /**
     * One instance is kept for the fragment's life and filled again for each UPI collect request.
     * A topup amount set by an earlier request stays in it when the amount field is empty.
     */
    public ProposalResponceVO proposalResponceVO = new ProposalResponceVO();

    /**
     * Shows bankVoList in a dialog without a title. Picking a row stores its bank id in bankId and
     * writes its name over the label. The label no longer reads select_bank_acqire after that, so
     * the cheque and NEFT checks in onClick pass.
     */
    private void acqBankListDialog() {
        final Dialog dialogAcqBank = new Dialog(getActivity());
        dialogAcqBank.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAcqBank.setContentView(R.layout.acquirerbankdialoglist);
        TextView noBankText = (TextView) dialogAcqBank.findViewById(R.id.no_bank_text);
        acquirerBankList = (ListView) dialogAcqBank.findViewById(R.id.acquirerBanksList);
        // An empty list shows the no-bank text in place of the list, so the dialog still opens and
        // tells the user there is nothing to pick.
        if (bankVoList.size() == 0) {
            noBankText.setVisibility(View.VISIBLE);
            acquirerBankList.setVisibility(View.GONE);
        } else {
            acquirerBankList.setAdapter(acqAdapter);
            noBankText.setVisibility(View.GONE);
            acquirerBankList.setVisibility(View.VISIBLE);
        }
        dialogAcqBank.show();
        acquirerBankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                BankVO acqBankVo = (BankVO) parent
                        .getItemAtPosition(position);
                bankId = acqBankVo.getBankId();
                selectAcqBankTv.setText(acqBankVo.getBankName());
                dialogAcqBank.dismiss();
            }
        });
    }

    /**
     * Runs once a status poll reports success or failure. It acts only while dialogupi is still
     * showing, so a result that arrives after the user closed the dialog or after the timeout does
     * nothing. It stops the countdown and sends UPDATE_PAYMENT_DETAILS, whose response opens the
     * status screen. The success flag is not read here.
     */
    private void callSuccessVisibulity(boolean success, UPIPaymentResponseVO upiPaymentResponseVO) {
        if (dialogupi.isShowing()) {
            countDownTimer.cancel();
            statusprograce.setVisibility(View.GONE);
            waitupi.setVisibility(View.VISIBLE);
            String errorMsg = upiPaymentResponseVO.getUpiErrorMessage();
            waitupi.setText(errorMsg);
            close.setVisibility(View.VISIBLE);
            dialogupi.dismiss();
            // The progress dialog is shown before the network check, and setUrlRequestBody shows
            // it again when it sends the request.
            dialog.show();
            if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                singleAlertDialogBox(
                        getString(R.string.net_connection_appear_offline),
                        getString(R.string.ok), "networkenable");
            } else {
                // The status response is passed along as it is. setUrlRequestBody adds the payment
                // id and remarks to it before sending.
                setUrlRequestBody(UPDATE_PAYMENT_DETAILS, null, upiPaymentResponseVO);
            }
        }
    }

    /**
     * The RequestQueue is built on the first call and reused. Requests are tagged "ADDFUNDS" so
     * onDestroyView can cancel them through mRequestQueue.
     */
    private void callVollyService(String urlValue, String requestBody, final String serviceType) {
        // GenericServiceRequest carries the already-serialised JSON body. On success the raw
        // string goes to getSuccessData together with serviceType, and that key alone decides how
        // the response is read.
        Request jsonObjReq = new GenericServiceRequest<String>(urlValue, requestBody,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseBody) {
                        getSuccessData(responseBody, serviceType);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request of any type closes the progress dialog, the UPI countdown and
                // the UPI wait dialog, so the screen does not stay in a waiting state.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (dialogupi.isShowing()) {
                    dialogupi.dismiss();
                }
                // Only a failed status poll stops the polling runnable. The try block lets this
                // step go on even if removeCallbacks throws.
                if (serviceType.equalsIgnoreCase(SEND_UPI_COLLECTION_REQUEST_STATUS)) {
                    try {
                        handler.removeCallbacks(runnableCode);
                    } catch (Exception e) {
                    }
                }
                // Volley's own error message is shown when it has one, and otherwise a generic
                // no-response text. The "error" key makes the alert's button enable send again.
                if (error.getMessage() != null && !error.getMessage().isEmpty()) {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                } else {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                }
            }
        });
        if (mRequestQueue == null) {
            mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
        }
        jsonObjReq.setTag("ADDFUNDS");
        mRequestQueue.add(jsonObjReq);
    }

    /**
     * Checks the UPI id typed in merchant_upi before sending the collect request. An empty or
     * invalid id sets an error on the field and enables send again. When the request is sent, send
     * stays disabled until the wait ends.
     */
    private void collectRequestData() {
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(
                    getString(R.string.net_connection_appear_offline),
                    getString(R.string.ok), "networkenable");
        } else {
            // getText().toString() does not return null, so in practice only the isEmpty test
            // decides this branch.
            if (merchant_upi.getText().toString() == null || merchant_upi.getText().toString().isEmpty()) {
                merchant_upi.setError(getString(R.string.signup_enter_upi));
                sendTrack.setEnabled(true);
            } else {
                // UtilManager.isvalidVpaId decides the format. Connectivity is checked a second
                // time just before the request is sent.
                if (UtilManager.isvalidVpaId(merchant_upi.getText().toString())) {
                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                        singleAlertDialogBox(
                                getString(R.string.net_connection_appear_offline),
                                getString(R.string.ok), "networkenable");
                    } else {
                        setUrlRequestBody(SEND_UPI_COLLECTION_REQUEST, null, null);
                    }
                } else {
                    merchant_upi.setError(getString(R.string.enter_valid_vpa));
                    sendTrack.setEnabled(true);
                }
            }
        }
    }

    /**
     * The picked date is written into the static trackDate by SelectDateFragment.populateSetDate.
     */
    private void dateDialog() {
        DialogFragment newFragment = new SelectDateFragment();
        newFragment.show(getFragmentManager(), "DatePicker");
    }

    /**
     * Handles a successful response for the given service-type key. Every branch dismisses the
     * progress dialog that setUrlRequestBody showed. A branch whose body is null does nothing
     * else, except where it shows a no-response alert.
     */
    @SuppressWarnings("unchecked")
    private void getSuccessData(String responseBody, String serviceType) {
        if (serviceType.equalsIgnoreCase(SELECT_DEPOSIT_TYPE)) {
            // The mode list is rebuilt from scratch with the select_req_mode placeholder at index
            // 0, so spinner position 0 always means nothing is chosen.
            walletTransactionModeVOList = new ArrayList<TopupPaymentModeVO>();
            ArrayList<TopupPaymentModeVO> topupPaymentModeVOList = new ArrayList<TopupPaymentModeVO>();
            TopupPaymentModeVO topupPaymentModeVO = new TopupPaymentModeVO();
            topupPaymentModeVO
                    .setPaymentMode(getString(R.string.select_req_mode));
            if (walletTransactionModeVOList.isEmpty()) {
                walletTransactionModeVOList.add(topupPaymentModeVO);
            }
            if (responseBody != null && !responseBody.isEmpty()) {
                try {
                    // If parsing throws, topupPaymentModeVOList stays the empty list made above.
                    // The spinner then shows only the placeholder, and send cannot pass the
                    // position check.
                    topupPaymentModeVOList = ObjectMapperUtil
                            .convertJSONToTransactionModeList(responseBody.getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
            }
            // If the parser returns null, the adapter is not replaced and the spinner keeps its
            // earlier list.
            if (topupPaymentModeVOList != null) {
                walletTransactionModeVOList.addAll(topupPaymentModeVOList);
                dptAdapter = new TransactionDepositTypeAdapter(getActivity(),
                        R.layout.custom_spinner, walletTransactionModeVOList);
                depositType.setAdapter(dptAdapter);
            }
            dialog.dismiss();
        } else if (serviceType.equalsIgnoreCase(MASTER_BANKSLIST)) {
            // The list is emptied before parsing, so after a failed parse its size is 0, and the
            // next tap on the bank label fetches it again instead of opening an empty dialog.
            bankVoList = new ArrayList<BankVO>();
            if (responseBody != null && !responseBody.isEmpty()) {
                try {
                    bankVoList = ObjectMapperUtil.convertJSONToBankList(responseBody.getBytes());
                    // The dialog opens straight from the response, so the first tap on the bank
                    // label fetches and shows in one step, and later taps reuse the cached list.
                    if (bankVoList != null) {
                        acqAdapter = new AcquirerBankAdapter(getActivity(), bankVoList);
                        acqBankListDialog();
                    }
                } catch (Exception e) {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                }
            } else {
                singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
            }
            dialog.dismiss();
        } else if (serviceType.equalsIgnoreCase(TOPUP_UPLOAD)) {
            sendTrack.setEnabled(true);
            // This compares against the literal "Cash to Cash Collector", while onClick compares
            // mode names with localized resource strings. That text must match the mode name the
            // server sends for the cash-collector toast to be shown.
            if (depositTypeString.equalsIgnoreCase("Cash to Cash Collector")) {
                Toast.makeText(getActivity(), R.string.request_topup_cc,
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), R.string.request_topup,
                        Toast.LENGTH_LONG).show();
            }
            // The form is reset after a successful upload. The date goes back to the fragment's
            // creation date, the spinner back to the placeholder and the stored photo is dropped,
            // so the next request starts empty.
            trackAmount.setText("");
            trackDate.setText(toddMMyy(today));
            trackNetBanking.setText("");
            uploadRemarks.setText("");
            selectAcqBankTv.setText(R.string.select_bank_acqire);
            selectAcqBankTv.setVisibility(View.GONE);
            depositType.setSelection(0);
            captureImage.setImageBitmap(null);
            // Flag on TopupFragment, set so that it can tell a new top-up request was created.
            TopupFragment.isRefreshRequired = true;
            mPhoto = null;
            dialog.dismiss();
        } else if (serviceType.equalsIgnoreCase(BANK_LIST_REQUEST)) {
            dialog.dismiss();
            if (responseBody != null) {
                try {
                    // The body must be a JSON array of strings, the UPI handle suffixes. They feed
                    // the UPIAdapter behind merchant_upi's suggestions, so "abc@x" filters the
                    // suffixes by "x".
                    JSONArray jArray = new JSONArray(responseBody);

                    List<String> listdata = new ArrayList<String>();
                    if (jArray != null) {
                        int len = jArray.length();
                        listdata = new ArrayList<String>(len);
                        for (int i = 0; i < len; i++) {
                            listdata.add(jArray.getString(i));
                        }
                    }
                    // A JSONException leaves the earlier adapter, if any, in place.
                    adapter = new UPIAdapter(getActivity(), (ArrayList<String>) listdata);
                    merchant_upi.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (serviceType.equalsIgnoreCase(SEND_UPI_COLLECTION_REQUEST)) {
            dialog.dismiss();
            if (responseBody != null) {
                try {
                    ProposalPaymentVO responseVO = new ProposalPaymentVO();
                    // The payment id, remarks and error message are saved in fields because the
                    // status, update and failure requests later in this flow read them from there.
                    ProposalPaymentVO finalUpiResponseVO = (ProposalPaymentVO) ObjectMapperUtil
                            .convertJSONToObject(responseBody.getBytes(), responseVO);
                    merchantVPA = finalUpiResponseVO.getMerchantVPA();
                    final String custVPA = finalUpiResponseVO.getCustVPA();
                    paymentId = finalUpiResponseVO.getPaymentId();
                    txnRemarks = finalUpiResponseVO.getTransactionRemarks();
                    failTxnErrorMessagel = finalUpiResponseVO.getUpiErrorMessage();
                    // Error code "0" means the collect request was accepted: the waiting dialog
                    // opens, the countdown starts and polling begins. Any other code goes straight
                    // to the wallet top-up update, and its reply shows failTxnErrorMessagel.
                    if ("0".equals(finalUpiResponseVO.getUpiErrorCode())) {
                        singleAlertDialogBoxwithprograce(custVPA, "OK");
                        // The server's timer is in seconds. Multiplying by 1000L does the sum in
                        // long: 180 becomes 180000 ms, with one empty tick per second. When it
                        // ends, MyCountDownTimer.onFinish stops polling and shows the timeout
                        // alert.
                        countDownTimer = new MyCountDownTimer(finalUpiResponseVO.getUpiTimer() * 1000L, 1000);
                        countDownTimer.start();
                        // The runnable checks status and then always posts itself again in 10000
                        // ms, even after an offline alert. Only removeCallbacks ends the loop.
                        // Over a 180-second timer it runs at 0, 10, 20 and so on, about nineteen
                        // status calls.
                        runnableCode = new Runnable() {
                            @Override
                            public void run() {
                                if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                                    singleAlertDialogBox(
                                            getString(R.string.net_connection_appear_offline),
                                            getString(R.string.ok), "networkenable");
                                } else {
                                    setUrlRequestBody(SEND_UPI_COLLECTION_REQUEST_STATUS, finalUpiResponseVO, null);
                                }
                                handler.postDelayed(runnableCode, 10000);
                            }
                        };
                        // post runs the first status check at once, and later checks follow every
                        // ten seconds. finalUpiResponseVO is captured, so every poll sends the
                        // same order and payment details.
                        handler.post(runnableCode);
                    } else {
                        setUrlRequestBody(WALLET_TOPUP_UPI_UPDATEWALLETTOPUPREQUEST, finalUpiResponseVO, null);
                    }
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }
            }
        } else if (serviceType.equalsIgnoreCase(WALLET_TOPUP_UPI_UPDATEWALLETTOPUPREQUEST)) {
            dialog.dismiss();
            if (responseBody != null) {
                try {
                    ProposalPaymentVO proposalPaymentVO = new ProposalPaymentVO();
                    ProposalPaymentVO finalUpiResponseVO = (ProposalPaymentVO) ObjectMapperUtil
                            .convertJSONToObject(responseBody.getBytes(), proposalPaymentVO);
                    // The response body is parsed but not used. The alert shows the error message
                    // kept from the collect response, or a generic no-response text if there is
                    // none.
                    if (failTxnErrorMessagel != null && !failTxnErrorMessagel.isEmpty()) {
                        singleAlertDialogBox(failTxnErrorMessagel, "OK", "error");
                    } else {
                        singleAlertDialogBox(getString(R.string.no_response_from_server), "OK", "error");
                    }
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }
            }
        } else if (serviceType.equalsIgnoreCase(SEND_UPI_COLLECTION_REQUEST_STATUS)) {
            if (responseBody != null) {
                try {
                    UPIPaymentResponseVO upiPaymentResponseVO = new UPIPaymentResponseVO();
                    UPIPaymentResponseVO finalUpiResponseVO = (UPIPaymentResponseVO) ObjectMapperUtil
                            .convertJSONToObject(responseBody.getBytes(), upiPaymentResponseVO);
                    // Only error code "0" together with status "success" counts as paid. Status
                    // "failed" also ends the wait. Any other status, such as a pending one, leaves
                    // the runnable scheduled, so polling goes on.
                    if ("0".equals(finalUpiResponseVO.getUpiErrorCode()) && finalUpiResponseVO.getStatus().equalsIgnoreCase("success")) {
                        callSuccessVisibulity(true, finalUpiResponseVO);
                        handler.removeCallbacks(runnableCode);
                    } else if (finalUpiResponseVO.getStatus().equalsIgnoreCase("failed")) {
                        handler.removeCallbacks(runnableCode);
                        callSuccessVisibulity(false, finalUpiResponseVO);
                    }
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }
            }
            dialog.dismiss();

        } else if (serviceType.equalsIgnoreCase(UPDATE_PAYMENT_DETAILS)) {
            // If parsing fails, the empty UPIPaymentResponseVO made above is still passed on, so
            // the status screen opens in every case.
            UPIPaymentResponseVO upiPaymentResponseVO = new UPIPaymentResponseVO();
            try {
                upiPaymentResponseVO = (UPIPaymentResponseVO) ObjectMapperUtil
                        .convertJSONToObject(responseBody.getBytes(), upiPaymentResponseVO);
            } catch (ServiceCallException e1) {
                e1.printStackTrace();
            }
            TopupFragment.isRefreshRequired = true;
            // The status screen replaces this one in frame_container and is added to the back
            // stack, so back returns here.
            startFragment(UPIWalletTopUpStatusFragment.newInstance(upiPaymentResponseVO));
            dialog.dismiss();
        } else if (serviceType.equalsIgnoreCase(GET_VPA)) {
            // The placeholder is put first so that spinner position 0 means no VPA chosen, which
            // onClick rejects for UPI transfers.
            vpas = ObjectMapperUtil.convertJSONToArrayListString(responseBody.getBytes());
            vpas = setDefaultUpiTransfers(vpas, getString(R.string.select_vpa_));
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, vpas);
            spnUpiTransferBanks.setAdapter(arrayAdapter);
            dialog.dismiss();
        }
    }

    /**
     * Fetches the UPI handle suffixes for the merchant_upi suggestions. The UPI collect branch of
     * the spinner listener calls it.
     */
    private void getUpibankList() {
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(
                    getString(R.string.net_connection_appear_offline),
                    getString(R.string.ok), "networkenable");
        } else {
            setUrlRequestBody(BANK_LIST_REQUEST, null, null);
        }
    }

    /**
     * Fetches the VPA list for the UPI transfer spinner. The UPI transfers branch of the spinner
     * listener calls it.
     */
    private void getVpas() {
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(
                    getString(R.string.net_connection_appear_offline),
                    getString(R.string.ok), "networkenable");
        } else {
            setUrlRequestBody(GET_VPA, null, null);
        }
    }

    /**
     * Finds the views, gives the static form fields their current instances and sets the click
     * listeners. It puts placeholders in both spinner lists, builds the reusable UPI dialog and
     * handler, wires the UPI id autocomplete, and asks the server for the deposit modes. It needs
     * setVolleyproperties to have run first.
     */
    private void loadUiElements(View view) {
        String currentDate = toddMMyy(today);
        trackAmount = (EditText) view.findViewById(R.id.trackAmount);
        depositType = (Spinner) view.findViewById(R.id.depositType);
        spnUpiTransferBanks = (Spinner) view.findViewById(R.id.spnUpiTransferBanks);
        trackDate = (EditText) view.findViewById(R.id.trackDate);
        ref_no_note = (TextView) view.findViewById(R.id.ref_no_note);
        trackDate.setText(currentDate);
        uploadRemarks = (EditText) view.findViewById(R.id.uploadRemarks);
        selectAcqBankTv = (TextView) view.findViewById(R.id.selectAcqBankTv);
        selectAcqBankTv.setOnClickListener(this);
        trackNetBanking = (EditText) view.findViewById(R.id.trackNetBanking);
        trackloadImgLL = (LinearLayout) view.findViewById(R.id.trackloadImgLL);
        linVpaDesc = (LinearLayout) view.findViewById(R.id.linVpaDesc);
        linUpiRef = (LinearLayout) view.findViewById(R.id.linUpiRef);
        datetrackBtn = (ImageButton) view.findViewById(R.id.datetrack_btn);
        captureImage = (ImageView) view.findViewById(R.id.captureImage);
        datetrackBtn.setOnClickListener(this);
        sendTrack = (Button) view.findViewById(R.id.sendTrack);
        sendTrack.setOnClickListener(this);
        camera = (ImageButton) view.findViewById(R.id.camera);
        camera.setOnClickListener(this);
        // Until the server's modes arrive, the spinner holds only the select_req_mode placeholder,
        // so the form cannot be sent.
        walletTransactionModeVOList = setDefaultwalletTransactionModeVOListValues(
                walletTransactionModeVOList, getResources().getString(R.string.select_req_mode));
        dptAdapter = new TransactionDepositTypeAdapter(getActivity(),
                R.layout.custom_spinner, walletTransactionModeVOList);
        depositType.setAdapter(dptAdapter);
        // vpas gets its placeholder here. The GET_VPA response replaces the list and adds a
        // placeholder again.
        vpas = setDefaultUpiTransfers(vpas, getResources().getString(R.string.select_vpa_));

        edtUpiRefNumber = (EditText) view.findViewById(R.id.edtUpiRefNumber);
        upiLayout = (LinearLayout) view.findViewById(R.id.upipaymentlayout);
        merchant_upi = (AutoCompleteTextView) view.findViewById(R.id.merchant_upi);
        checkaboutupi = (TextView) view.findViewById(R.id.checkaboutupi);
        aboutupitext = (TextView) view.findViewById(R.id.aboutupitext);
        // The no-title feature has to be requested before any content view is set, and
        // singleAlertDialogBoxwithprograce sets the content later, so it is requested here once
        // for the reused dialog.
        dialogupi = new Dialog(getActivity());
        if (dialogupi != null && dialogupi.getWindow() != null) {
            dialogupi.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        handler = new Handler();

        checkaboutupi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aboutupitext.getVisibility() == View.VISIBLE) {
                    aboutupitext.setVisibility(View.GONE);
                } else {
                    aboutupitext.setVisibility(View.VISIBLE);
                }
            }
        });

        // Autocomplete for UPI ids of the form handle@suffix. Suggestions are filtered only on the
        // part after '@', and picking one keeps the typed handle.
        merchant_upi.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The input type is set again on every change: email-address style with
                // suggestions off, so the keyboard offers no words of its own.
                merchant_upi.clearComposingText();
                merchant_upi.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                        | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // indexOf gives -1 when there is no '@', and start is never negative, so text
                // without '@' sets deleteitem to true. An edit at or before the '@' hides the
                // dropdown instead.
                if (start <= s.toString().indexOf("@")) {
                    merchant_upi.dismissDropDown();
                    deleteitem = false;
                } else {
                    deleteitem = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
                // For "abc@xy", firstSubString becomes "abc" and the suffix "xy" is filtered in
                // lower case. An empty suffix, as in "abc@", or an edit before the '@' hides the
                // dropdown instead.
                if (s.toString().contains("@")) {
                    firstSubString = s.toString()
                            .substring(0, s.toString().indexOf("@"));
                    String secondSubString = s.toString().substring(s.toString().indexOf("@") + 1);
                    if (secondSubString.length() >= 1 && deleteitem) {
                        if (adapter != null) {
                            adapter.getFilter().filter(secondSubString.toLowerCase());
                        }
                    } else {
                        merchant_upi.dismissDropDown();
                    }
                } else {
                    merchant_upi.dismissDropDown();
                }
            }
        });

        // Picking a suggestion rebuilds the field as firstSubString, '@' and the chosen suffix,
        // then moves the cursor to the end. With "abc@x" and the pick "xyz", the text becomes
        // "abc@xyz".
        merchant_upi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String vpa = "";
                if (adapter != null) {
                    vpa = adapter.getItem(position).toString();
                }
                merchant_upi.setText(firstSubString + "@" + vpa);
                merchant_upi.setSelection(merchant_upi.getText().toString().length());
            }
        });

        // Asks for the deposit modes as soon as the view is built. The SELECT_DEPOSIT_TYPE
        // response replaces the placeholder-only spinner list.
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(
                    getString(R.string.net_connection_appear_offline),
                    getString(R.string.ok), "networkenable");
        } else {
            setUrlRequestBody(SELECT_DEPOSIT_TYPE, null, null);
        }
    }

    /**
     * Shows a small dialog offering camera or gallery for the cheque photo. Each button closes the
     * dialog and goes through chechPermission, which is built here and is also the object
     * onRequestPermissionsResult forwards to.
     */
    private void openCameraDailog(Activity activity) {
        final Dialog idDialog = new Dialog(activity);
        idDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        idDialog.setContentView(R.layout.upload_customer_logo);
        Button btnCamera = (Button) idDialog.findViewById(R.id.cameraBtn);
        Button btnGallery = (Button) idDialog.findViewById(R.id.galleryBtn);
        TextView title = (TextView) idDialog.findViewById(R.id.textView1);
        title.setText(getString(R.string.upload_photo));
        idDialog.show();

        // Check permission
        chechPermission = new DocumentUploadPermissions(getActivity(), AddFundsFragment.this, this);

        // Camera goes through checkCameraPermission, and gallery through checkReadPermission.
        btnCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                idDialog.dismiss();
                chechPermission.checkCameraPermission();
            }
        });
        btnGallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                idDialog.dismiss();
                chechPermission.checkReadPermission();
            }
        });
    }

    /**
     * Items for the UPI transfer spinner. Index 0 is the select_vpa_ placeholder.
     */
    public ArrayList<String> vpas = new ArrayList<>();

    /**
     * Puts title at index 0 of the given list, or of a new list when it is null, and returns that
     * list. Nothing is removed first, so each call adds one more title row.
     */
    private ArrayList<String> setDefaultUpiTransfers(ArrayList<String> vpas, String title) {
        if (vpas == null) {
            vpas = new ArrayList<>();
        }
        vpas.add(0, title);
        return vpas;
    }

    /**
     * Items for the deposit-mode spinner. Index 0 is always the select_req_mode placeholder.
     */
    public ArrayList<TopupPaymentModeVO> walletTransactionModeVOList;

    /**
     * Clears the list, or makes one when it is null, and leaves only a placeholder whose payment
     * mode is Value. The spinner therefore starts with exactly one row.
     */
    private ArrayList<TopupPaymentModeVO> setDefaultwalletTransactionModeVOListValues(
            ArrayList<TopupPaymentModeVO> walletTransactionModeVOList,
            String Value) {
        if (walletTransactionModeVOList == null) {
            walletTransactionModeVOList = new ArrayList<TopupPaymentModeVO>();
        }
        TopupPaymentModeVO topupObj = new TopupPaymentModeVO();
        topupObj.setPaymentMode(Value);
        walletTransactionModeVOList.clear();
        walletTransactionModeVOList.add(0, topupObj);
        return walletTransactionModeVOList;
    }

    /**
     * Fills the form from an earlier payment and keeps its id for a resubmit. It writes to the
     * static views, so a view must already exist. Its position mapping expects the mode list from
     * the server to list Cheque, NEFT and Cash to Cash Collector at positions 1, 2 and 3, after
     * the placeholder.
     */
    public static void setDepositData(AgentPaymentVO topupPaymentVO) {
        // The cast to int drops the fraction, so an amount of 150.75 is shown as "150".
        int amount = (int) topupPaymentVO.getPaymentAmount();
        trackAmount.setText(String.valueOf(amount));
        trackDate.setText(toddMMyy(topupPaymentVO.getPaymentDate()));

        // Mode names are matched ignoring case. Any other mode selects position 0, the
        // placeholder.
        if (topupPaymentVO.getPaymentMode().equalsIgnoreCase("Cheque")) {
            depositType.setSelection(1);
        } else if (topupPaymentVO.getPaymentMode().equalsIgnoreCase("NEFT")) {
            depositType.setSelection(2);
        } else if (topupPaymentVO.getPaymentMode().equalsIgnoreCase("Cash to Cash Collector")) {
            depositType.setSelection(3);
        } else {
            depositType.setSelection(0);
        }
        trackNetBanking.setText(topupPaymentVO.getPaymentRefNo());
        uploadRemarks.setText(topupPaymentVO.getRemarks());
        agentRejectedPaymentId = topupPaymentVO.getAgentPaymentId();
    }

    /**
     * Builds the request body and URL for serviceType, then sends them. Most branches fill a value
     * object with the session fields kept in prefs: user id, token, app id, device id, session id
     * and merchant id. The URL is baseUrl plus a path read from host.properties.
     * finalUpiResponseVO is needed only by the status and top-up update branches, and
     * upiPaymentResponseVO only by UPDATE_PAYMENT_DETAILS.
     */
    private void setUrlRequestBody(String serviceType, ProposalPaymentVO finalUpiResponseVO, UPIPaymentResponseVO upiPaymentResponseVO) {
        String requestString = null;
        String urlString = null;
        // The progress dialog appears for every request. Each branch of getSuccessData, and the
        // error listener, dismisses it.
        dialog.show();
        if (serviceType.equalsIgnoreCase(SELECT_DEPOSIT_TYPE)) {
            AgentPaymentVO agentPaymentVO = new AgentPaymentVO();
            // The user id is looked up from the current login id, and it is also the prefix of the
            // prefs keys for the token and the merchant id, followed by "token" or "merchantId".
            agentPaymentVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
                    .getCurrentUserLoginId()));
            agentPaymentVO
                    .setToken(prefs.getToken(prefs
                            .getUserIdByEmailOrMobileNo(prefs
                                    .getCurrentUserLoginId()) + "token"));
            agentPaymentVO.setAppId(prefs.getAppID());
            agentPaymentVO.setDeviceId(prefs.getDeviceID());
            agentPaymentVO.setSessionID(prefs.getSessionID());
            agentPaymentVO.setVersion(true);
            agentPaymentVO.setMerchantId(prefs.getMerchantId(prefs
                    .getUserIdByEmailOrMobileNo(prefs
                            .getCurrentUserLoginId()) + "merchantId"));
            requestString = ObjectMapperUtil
                    .convertObjectToJSONString(agentPaymentVO);
            // The request fails in setUrlRequestBody's caller chain if properties never loaded.
            // setVolleyproperties only logs an IOException, which leaves properties null.
            urlString = baseUrl
                    + properties
                    .getProperty("merchant.getWalletDepositModes.ServicePath");
        } else if (serviceType.equalsIgnoreCase(MASTER_BANKSLIST)) {
            BaseVO baseVO = new BaseVO();
            baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
                    .getCurrentUserLoginId()));
            baseVO.setToken(prefs.getToken(prefs
                    .getUserIdByEmailOrMobileNo(prefs
                            .getCurrentUserLoginId()) + "token"));
            baseVO.setAppId(prefs.getAppID());
            baseVO.setDeviceId(prefs.getDeviceID());
            baseVO.setSessionID(prefs.getSessionID());
            baseVO.setMerchantId(prefs
                    .getMerchantId(prefs
                            .getUserIdByEmailOrMobileNo(prefs
                                    .getCurrentUserLoginId()) + "merchantId"));
            requestString = ObjectMapperUtil.convertObjectToJSONString(baseVO);
            urlString = baseUrl + properties.getProperty("merchent.MasterBanksList.ServicePath");
        } else if (serviceType.equalsIgnoreCase(TOPUP_UPLOAD)) {
            // This assigns the static agentPaymentVO field, not a local, so the last upload
            // request stays readable from the class.
            agentPaymentVO = new AgentPaymentVO();
            agentPaymentVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
                    .getCurrentUserLoginId()));
            agentPaymentVO
                    .setToken(prefs.getToken(prefs
                            .getUserIdByEmailOrMobileNo(prefs
                                    .getCurrentUserLoginId()) + "token"));
            agentPaymentVO.setAppId(prefs.getAppID());
            agentPaymentVO.setDeviceId(prefs.getDeviceID());
            agentPaymentVO.setSessionID(prefs.getSessionID());
            agentPaymentVO.setMerchantId(prefs.getMerchantId(prefs
                    .getUserIdByEmailOrMobileNo(prefs
                            .getCurrentUserLoginId()) + "merchantId"));
            // onClick has already parsed this text with Double.parseDouble and rejected 0, so it
            // is a non-zero number here.
            agentPaymentVO.setPaymentAmount(Double
                    .parseDouble(trackAmountString));
            agentPaymentVO.setPaymentMode(depositTypeString);
            agentPaymentVO.setTargetBankId(bankId);
            try {
                // A resubmit of an earlier payment sends the id stored by setDepositData. A new
                // request sends 0.
                if (rejected) {
                    agentPaymentVO.setAgentPaymentId(agentRejectedPaymentId);
                } else {
                    agentPaymentVO.setAgentPaymentId(0);
                }
            } catch (Exception e) {
            }

            try {
                // Only the cheque mode sends the photo as bytes, along with the cheque number
                // typed in the same field that NEFT uses for its reference.
                if (depositTypeString
                        .equalsIgnoreCase(getString(R.string.cheque))) {
                    agentPaymentVO.setCashReciept(UtilManager
                            .convertBitmapToByteArray(mPhoto));
                    agentPaymentVO.setPaymentRefNo(trackNet);
                }
            } catch (Exception e) {
            }

            // NEFT sends the reference typed into trackNetBanking. UPI transfer sends its own
            // reference field and the VPA text selected in the spinner.
            if (depositTypeString.equalsIgnoreCase(getString(R.string.neft))) {
                agentPaymentVO.setPaymentRefNo(trackNet);
            } else if (depositTypeString.equalsIgnoreCase(getString(R.string.upi_transfers))) {
                agentPaymentVO.setPaymentRefNo(edtUpiRefNumber.getText().toString());
                agentPaymentVO.setVpa(spnUpiTransferBanks.getSelectedItem().toString());
            }
            agentPaymentVO.setRemarks(uploadRemarksString);
            try {
                // If the date text cannot be parsed, the exception is only logged, and the request
                // goes out without a payment date.
                agentPaymentVO.setPaymentDate(UtilManager
                        .convertStringToDate(trackDateString));
            } catch (NullPointerException | ParseException e) {
                e.printStackTrace();
            }

            requestString = ObjectMapperUtil
                    .convertObjectToJSONString(agentPaymentVO);
            urlString = baseUrl + properties.getProperty("wallet.createMerchantPayment.ServicePath");
        } else if (serviceType.equalsIgnoreCase(BANK_LIST_REQUEST)) {
            UPIRequestVO upiRequestVO = new UPIRequestVO();
            upiRequestVO.setMerchantId(prefs.getMerchantId(prefs
                    .getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            upiRequestVO.setToken(prefs.getToken(prefs
                    .getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            upiRequestVO.setAppId(prefs.getAppID());
            upiRequestVO.setDeviceId(prefs.getDeviceID());
            upiRequestVO.setSessionID(prefs.getSessionID());
            upiRequestVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
                    .getCurrentUserLoginId()));
            requestString = ObjectMapperUtil
                    .convertObjectToJSONString(upiRequestVO);
            urlString = baseUrl + properties.getProperty("upi.banklist.request");
        } else if (serviceType.equalsIgnoreCase(SEND_UPI_COLLECTION_REQUEST)) {
            // The order reference is "ACME_", the merchant id, "_" and the current time in
            // milliseconds. For merchant id 42 at 123456 ms it is "ACME_42_123456", which changes
            // with each request.
            proposalResponceVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs
                    .getCurrentUserLoginId()) + "merchantId"));
            proposalResponceVO.setToken(prefs.getToken(prefs
                    .getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            proposalResponceVO.setAppId(prefs.getAppID());
            proposalResponceVO.setDeviceId(prefs.getDeviceID());
            proposalResponceVO.setSessionID(prefs.getSessionID());
            proposalResponceVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
                    .getCurrentUserLoginId()));
            Long tsLong = System.currentTimeMillis();
            String ts = "ACME_"+ prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId") +"_"+ tsLong.toString();
            proposalResponceVO.setOrderRefNo(ts);

            // An empty amount leaves topupAmount as it was, either unset or the value from an
            // earlier request on this reused object. Text that is not a number throws
            // NumberFormatException here.
            if (!trackAmount.getText().toString().isEmpty()) {
                proposalResponceVO.setTopupAmount(Double.parseDouble(trackAmount.getText().toString()));
            }
            proposalResponceVO.setCustVPA(merchant_upi.getText().toString());
            proposalResponceVO.setTransactionRemarks(uploadRemarks.getText().toString());
            requestString = ObjectMapperUtil.convertObjectToJSONString(proposalResponceVO);
            urlString = baseUrl + properties.getProperty("signup.upi.collection.request");
        } else if (serviceType.equalsIgnoreCase(SEND_UPI_COLLECTION_REQUEST_STATUS)) {
            UPIPaymentResponseVO upiReponseVO = new UPIPaymentResponseVO();
            upiReponseVO.setMerchantId(prefs.getMerchantId(prefs
                    .getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            upiReponseVO.setToken(prefs.getToken(prefs
                    .getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            upiReponseVO.setAppId(prefs.getAppID());
            upiReponseVO.setDeviceId(prefs.getDeviceID());
            upiReponseVO.setSessionID(prefs.getSessionID());
            upiReponseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            // Copies the order, amount, customer, payment, transaction and gateway ids from the
            // accepted collect response. Every poll in one wait therefore asks about the same
            // payment.
            upiReponseVO.setOrderVO(finalUpiResponseVO.getOrderVO());
            upiReponseVO.setAmount(finalUpiResponseVO.getOrderVO().getFinalAmount());
            upiReponseVO.setCustomerDetails(finalUpiResponseVO.getCustomerDetails());
            upiReponseVO.setPaymentId(finalUpiResponseVO.getPaymentId());
            upiReponseVO.setTransactionId(finalUpiResponseVO.getTransactionId());
            upiReponseVO.setUpiGatewayId(finalUpiResponseVO.getUpiGatewayId());
            upiReponseVO.setCustVPA(finalUpiResponseVO.getCustVPA());
            requestString = ObjectMapperUtil
                    .convertObjectToJSONString(upiReponseVO);
            urlString = baseUrl + properties.getProperty("upi.collection.request.status");
        } else if (serviceType.equalsIgnoreCase(UPDATE_PAYMENT_DETAILS)) {
            // The remarks typed in the form are replaced by txnRemarks from the collect response,
            // so txnRemarks is the description sent.
            upiPaymentResponseVO.setTxnDesc(uploadRemarks.getText().toString());
            upiPaymentResponseVO.setPaymentId(paymentId);
            upiPaymentResponseVO.setTxnDesc(txnRemarks);
            requestString = ObjectMapperUtil.convertObjectToJSONString(upiPaymentResponseVO);
            urlString = baseUrl + properties.getProperty("updateUPIWalletPayment.servicePath");
        } else if (serviceType.equalsIgnoreCase(WALLET_TOPUP_UPI_UPDATEWALLETTOPUPREQUEST)) {
            UPIPaymentResponseVO upiResponseObj = new UPIPaymentResponseVO();
            upiResponseObj.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            upiResponseObj.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            upiResponseObj.setAppId(prefs.getAppID());
            upiResponseObj.setDeviceId(prefs.getDeviceID());
            upiResponseObj.setSessionID(prefs.getSessionID());
            upiResponseObj.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            upiResponseObj.setCustVPA(finalUpiResponseVO.getCustVPA());
            // The amount and the UPI RRN, taken from the order's reference number, are sent only
            // when the collect response has an order.
            if (finalUpiResponseVO.getOrderVO() != null) {
                upiResponseObj.setAmount(finalUpiResponseVO.getOrderVO().getFinalAmount());
                upiResponseObj.setUpiRRN(finalUpiResponseVO.getOrderVO().getOrderRefNo());
            }
            upiResponseObj.setTxnDesc(txnRemarks);
            upiResponseObj.setPaymentId(paymentId);
            requestString = ObjectMapperUtil.convertObjectToJSONString(upiResponseObj);
            urlString = baseUrl + properties.getProperty("wallet.topup.upi.updateWalletTopUpRequest");
        } else if (serviceType.equalsIgnoreCase(GET_VPA)) {
            BaseVO baseVO = new BaseVO();
            baseVO.setMerchantId(prefs.getMerchantId(prefs
                    .getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            baseVO.setToken(prefs.getToken(prefs
                    .getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            baseVO.setAppId(prefs.getAppID());
            baseVO.setDeviceId(prefs.getDeviceID());
            baseVO.setSessionID(prefs.getSessionID());
            baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            requestString = ObjectMapperUtil
                    .convertObjectToJSONString(baseVO);
            urlString = baseUrl + properties.getProperty("getvpa.servicepath");
        }
        // urlString stays null if serviceType matches no branch. All callers here pass one of the
        // keys handled above.
        callVollyService(urlString, requestString, serviceType);
    }

    /**
     * Sets up the progress dialog, the prefs helper, host.properties and the base URL. An
     * IOException is only logged, and properties and baseUrl can then stay null.
     */
    private void setVolleyproperties() {
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            properties = new PropertyManager(getActivity())
                    .getProperties("host.properties");
            // HostUtil.getHostURl gives the server root. Every request URL is this plus a path
            // taken from properties.
            baseUrl = HostUtil.getHostURl(true,getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a one-button alert that cannot be dismissed by a tap outside or by back, so the button
     * is the only way out. The local dialog hides the progress dialog field of the same name.
     * fromMethod picks the action after it closes.
     */
    private void singleAlertDialogBox(String message, String bnText, final String fromMethod) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button close = (Button) dialog.findViewById(R.id.close);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        msg.setText(message);
        close.setText(bnText);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // "networkenable" opens the system settings screen so the user can turn on a
                // connection. "error" enables send again. Any other value only closes the alert.
                if (fromMethod.equalsIgnoreCase("networkenable")) {
                    Intent callGPSSettingIntent = new Intent(
                            Settings.ACTION_SETTINGS);
                    startActivity(callGPSSettingIntent);
                } else if (fromMethod.equalsIgnoreCase("error")) {
                    sendTrack.setEnabled(true);
                }
            }
        });
    }

    /**
     * Gives the reused dialogupi the waiting layout and points statusprograce, close and waitupi
     * at its views. callSuccessVisibulity later uses those same fields. The dialog cannot be
     * cancelled, so its button is the only manual way to end the wait.
     */
    private void singleAlertDialogBoxwithprograce(String message, String bnText) {

        dialogupi.setContentView(R.layout.single_button_dailogbox_prpgrace);
        statusprograce = (ProgressBar) dialogupi.findViewById(R.id.prograce);
        close = (Button) dialogupi.findViewById(R.id.closeupi);
        waitupi = (TextView) dialogupi.findViewById(R.id.waitupi);
        // With a merchant VPA, the text is HTML that bolds the merchant VPA and the customer's UPI
        // id. Without one, it uses the plain waiting_upi_null text.
        if (merchantVPA != null && !merchantVPA.isEmpty()) {
            waitupi.setText(Html.fromHtml(getString(R.string.signup_waiting_upi) + " <b>" + merchantVPA + "</b> " + getString(R.string.to_your_vpa) + "<b>" + merchant_upi.getText().toString() + "</b>." + getString(R.string.signup_merchant_vpa)));
        } else {
            waitupi.setText(getString(R.string.waiting_upi_null));
        }
        close.setText(bnText);
        dialogupi.setCanceledOnTouchOutside(false);
        dialogupi.setCancelable(false);
        // Widens the dialog to the full screen width, and lets its height follow the content.
        if (dialogupi != null && dialogupi.getWindow() != null) {
            dialogupi.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        dialogupi.show();
        // Closing by hand stops the countdown and the polling and enables send, so no timeout
        // alert or later status result follows.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogupi.dismiss();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                handler.removeCallbacks(runnableCode);
                sendTrack.setEnabled(true);
            }
        });
    }

    /**
     * Replaces the content of frame_container and records the change on the back stack, under the
     * customise_receipt string as its name.
     */
    private void startFragment(Fragment fragment) {

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frame_container, fragment);
        ft.addToBackStack(this.getString(R.string.customise_receipt));
        ft.commit();

    }

    /**
     * Formats as month, day and four-digit year joined by hyphens, the same layout populateSetDate
     * writes. Date text from either path therefore has one form when it is parsed back for the
     * upload.
     */
    public static String toddMMyy(Date date) {
        String format = "MM-dd-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Enables send again when offline, because in that case the request that would end the
     * disabled state is never made.
     */
    private void topupRequest(String serviceRequestType) {
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            sendTrack.setEnabled(true);
            singleAlertDialogBox(
                    getString(R.string.net_connection_appear_offline),
                    getString(R.string.ok), "networkenable");
        } else {
            setUrlRequestBody(serviceRequestType, null, null);

        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled capture or pick leaves the earlier photo in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TAKE_PICTURE) {
                // The camera app wrote straight to mUri's file, so the photo is read back from
                // that path instead of from the returned intent.
                getActivity().getContentResolver().notifyChange(mUri, null);
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // BitmapFactory rounds inSampleSize down to a power of two, so 7 acts as 4. A
                    // 4000 by 3000 photo decodes to about 1000 by 750, which keeps the cheque
                    // bitmap small.
                    options.inSampleSize = 7;
                    mPhoto = BitmapFactory.decodeFile(mUri.getPath(), options);
                } catch (Exception e) {
                    Toast.makeText(getActivity(),
                            getString(R.string.img_size), Toast.LENGTH_LONG).show();
                }
                captureImage.setImageBitmap(mPhoto);
            } else if (requestCode == GALLERY_PICTURE_PROOF) {
                try {
                    // A gallery image is loaded at full size. Failures are only logged, and mPhoto
                    // keeps its earlier value.
                    Uri selectedImageUri = data.getData();
                    mPhoto = MediaStore.Images.Media.getBitmap(getActivity()
                            .getContentResolver(), selectedImageUri);
                    captureImage.setImageBitmap(mPhoto);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The ids handled here are the four views given this fragment as click listener in
        // loadUiElements.
        switch (v.getId()) {
            case R.id.camera:
                openCameraDailog(getActivity());
                break;
            case R.id.selectAcqBankTv:
                // A bank list that is already loaded and not empty opens at once. Otherwise
                // MASTER_BANKSLIST is fetched, and its response opens the dialog.
                if (bankVoList != null && bankVoList.size() > 0) {
                    acqBankListDialog();
                } else {
                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                        singleAlertDialogBox(
                                getString(R.string.net_connection_appear_offline),
                                getString(R.string.ok), "networkenable");
                    } else {
                        setUrlRequestBody(MASTER_BANKSLIST, null, null);
                    }
                }
                break;
            case R.id.datetrack_btn:
                dateDialog();
                break;
            case R.id.sendTrack:
                // Send is disabled first so that a second tap cannot send twice. Each validation
                // failure below enables it again. A request that is sent leaves it disabled until
                // success, an error alert or, for UPI, the end of the wait.
                sendTrack.setEnabled(false);
                trackAmountString = trackAmount.getText().toString();
                trackDateString = trackDate.getText().toString();
                uploadRemarksString = uploadRemarks.getText().toString();
                trackNet = trackNetBanking.getText().toString();
                String acqBankName = selectAcqBankTv.getText().toString();
                if (trackAmountString != null && !trackAmountString.isEmpty()) {
                    // The amount is read as a double, so "10.5" or a large value is accepted.
                    // Text that is not a number, such as ".", is treated as 0 and rejected below.
                    double amount;
                    try {
                        amount = Double.parseDouble(trackAmountString);
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                    if (amount == 0) {
                        sendTrack.setEnabled(true);
                        trackAmount.setError(getString(R.string.valid_amount));
                    } else {
                        if (trackDateString != null && !trackDateString.isEmpty()) {
                            // Position 0 is the placeholder row, so no real mode has been chosen
                            // yet.
                            if (postionTrack == 0) {
                                sendTrack.setEnabled(true);
                                Toast.makeText(getActivity(),
                                        R.string.select_req_mode,
                                        Toast.LENGTH_LONG).show();
                            } else {
                                // Cheque needs a chosen acquirer bank, a cheque number and a
                                // photo, checked in that order, with the first missing item
                                // reported.
                                if (depositTypeString
                                        .equalsIgnoreCase(getString(R.string.cheque))) {
                                    if (acqBankName.equalsIgnoreCase(getString(R.string.select_bank_acqire))) {
                                        sendTrack.setEnabled(true);
                                        Toast.makeText(
                                                getActivity(),
                                                R.string.select_bank,
                                                Toast.LENGTH_LONG).show();
                                    } else {
                                        if (trackNetBanking.getText().toString() != null
                                                && !trackNetBanking.getText().toString().isEmpty()) {
                                            // mPhoto is set by onActivityResult, and the spinner
                                            // listener clears only the preview image, so a photo
                                            // taken for an earlier cheque entry still counts.
                                            if (mPhoto == null) {
                                                sendTrack.setEnabled(true);
                                                Toast.makeText(
                                                        getActivity(),
                                                        R.string.upload_image,
                                                        Toast.LENGTH_LONG).show();
                                            } else {
                                                topupRequest(TOPUP_UPLOAD);
                                            }
                                        } else {
                                            sendTrack.setEnabled(true);
                                            trackNetBanking.setError(getString(R.string.enter_cheque_no));
                                        }
                                    }
                                } else if (depositTypeString
                                        .equalsIgnoreCase(getString(R.string.neft))) {
                                    if (acqBankName.equalsIgnoreCase(getString(R.string.select_bank_acqire))) {
                                        sendTrack.setEnabled(true);
                                        Toast.makeText(
                                                getActivity(),
                                                R.string.select_bank,
                                                Toast.LENGTH_LONG).show();
                                    } else {
                                        if (trackNet != null
                                                && !trackNet.isEmpty()) {
                                            topupRequest(TOPUP_UPLOAD);
                                        } else {
                                            sendTrack.setEnabled(true);
                                            trackNetBanking.setError(getString(R.string.enter_ref_no));
                                        }
                                    }
                                } else if (depositTypeString
                                        .equalsIgnoreCase(getString(R.string.cash_collector))) {
                                    // Cash collector and credit request need nothing beyond the
                                    // amount and date checked above.
                                    topupRequest(TOPUP_UPLOAD);
                                } else if (depositTypeString
                                        .equalsIgnoreCase(getString(R.string.credit_request))) {
                                    topupRequest(TOPUP_UPLOAD);
                                } else if (depositTypeString
                                        .equalsIgnoreCase(getString(R.string.upi))) {
                                    // UPI collect does not upload directly. It checks the UPI id
                                    // and starts the collect request and polling flow.
                                    collectRequestData();
                                } else if (depositTypeString.equalsIgnoreCase(getString(R.string.upi_transfers))) {
                                    // This branch enables send before it checks anything. Position
                                    // 0 of the VPA spinner is the placeholder, and both the VPA
                                    // and the reference number are required.
                                    sendTrack.setEnabled(true);
                                    if (spnUpiTransferBanks.getSelectedItemPosition() == 0) {
                                        Toast.makeText(getActivity(), R.string.selece_vpa,
                                                Toast.LENGTH_LONG).show();
                                    } else if (edtUpiRefNumber.getText().toString().isEmpty()) {
                                        edtUpiRefNumber.setError(getString(R.string.enter_upi_ref_number));
                                        edtUpiRefNumber.requestFocus();
                                    } else {
                                        topupRequest(TOPUP_UPLOAD);
                                    }
                                }
                            }
                        } else {
                            sendTrack.setEnabled(true);
                            trackDate.setError(getString(R.string.enter_date));
                        }
                    }
                } else {
                    sendTrack.setEnabled(true);
                    trackAmount.setError(getString(R.string.enter_amount));
                }
                break;
        }
    }

    /**
     * setVolleyproperties must run before loadUiElements, which sends the first request. The
     * spinner listener is set after loadUiElements, because loadUiElements is what assigns
     * depositType.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.addfunds, container, false);
        setVolleyproperties();
        loadUiElements(rootView);
        // Choosing a mode stores its position and name, resets the bank label and clears the
        // entries that depend on the mode. It shows only that mode's inputs, and for UPI modes
        // fetches their lists. The checks are separate ifs, so at most one mode block and the
        // placeholder block can both run.
        depositType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                postionTrack = position;
                transactionModeVo = (TopupPaymentModeVO) parent.getItemAtPosition(position);
                depositTypeString = transactionModeVo.getPaymentMode();
                selectAcqBankTv.setText(R.string.select_bank_acqire);
                ref_no_note.setVisibility(View.GONE);

                // The placeholder and credit request hide every input that depends on the mode.
                // Credit request needs nothing beyond amount, date and remarks.
                if (position == 0 || depositTypeString
                        .equalsIgnoreCase(getString(R.string.credit_request))) {
                    trackNetBanking.setVisibility(View.GONE);
                    trackloadImgLL.setVisibility(View.GONE);
                    selectAcqBankTv.setVisibility(View.GONE);
                    upiLayout.setVisibility(View.GONE);
                    linVpaDesc.setVisibility(View.GONE);
                    linUpiRef.setVisibility(View.GONE);
                    uploadRemarks.setText("");
                    edtUpiRefNumber.setText("");
                    merchant_upi.setText("");
                    captureImage.setImageBitmap(null);
                }
                // A cheque number is digits only and at most 10 characters. The bank label and the
                // photo area are shown because onClick requires both.
                if (depositTypeString.equalsIgnoreCase(getString(R.string.cheque))) {
                    trackNetBanking.setVisibility(View.VISIBLE);
                    trackNetBanking.setHint(getString(R.string.enter_cheque_no));
                    trackNetBanking.setText("");
                    trackloadImgLL.setVisibility(View.VISIBLE);
                    selectAcqBankTv.setVisibility(View.VISIBLE);
                    trackNetBanking.setInputType(InputType.TYPE_CLASS_NUMBER);
                    trackNetBanking.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(10)});
                    ref_no_note.setVisibility(View.GONE);
                    upiLayout.setVisibility(View.GONE);
                    linVpaDesc.setVisibility(View.GONE);
                    linUpiRef.setVisibility(View.GONE);
                    uploadRemarks.setText("");
                    edtUpiRefNumber.setText("");
                    merchant_upi.setText("");
                    captureImage.setImageBitmap(null);
                }
                // An NEFT reference is free text of at most 16 characters, with ref_no_note shown.
                // No photo area is needed.
                if (depositTypeString.equalsIgnoreCase(getString(R.string.neft))) {
                    trackloadImgLL.setVisibility(View.GONE);
                    trackNetBanking.setVisibility(View.VISIBLE);
                    trackNetBanking.setHint(getString(R.string.enter_ref_no));
                    trackNetBanking.setText("");
                    selectAcqBankTv.setVisibility(View.VISIBLE);
                    trackNetBanking
                            .setInputType(InputType.TYPE_CLASS_TEXT);
                    trackNetBanking.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(16)});
                    ref_no_note.setVisibility(View.VISIBLE);
                    upiLayout.setVisibility(View.GONE);
                    linVpaDesc.setVisibility(View.GONE);
                    linUpiRef.setVisibility(View.GONE);
                    uploadRemarks.setText("");
                    edtUpiRefNumber.setText("");
                    merchant_upi.setText("");
                    captureImage.setImageBitmap(null);
                }
                if (depositTypeString.equalsIgnoreCase(getString(R.string.cash_collector))) {
                    trackloadImgLL.setVisibility(View.GONE);
                    trackNetBanking.setVisibility(View.GONE);
                    selectAcqBankTv.setVisibility(View.GONE);
                    upiLayout.setVisibility(View.GONE);
                    linVpaDesc.setVisibility(View.GONE);
                    linUpiRef.setVisibility(View.GONE);
                    uploadRemarks.setText("");
                    edtUpiRefNumber.setText("");
                    merchant_upi.setText("");
                    captureImage.setImageBitmap(null);
                }
                // UPI collect shows the UPI id entry and fetches the handle suffixes for its
                // autocomplete.
                if (depositTypeString.equalsIgnoreCase(getString(R.string.upi))) {
                    upiLayout.setVisibility(View.VISIBLE);
                    trackNetBanking.setVisibility(View.GONE);
                    trackloadImgLL.setVisibility(View.GONE);
                    selectAcqBankTv.setVisibility(View.GONE);
                    linVpaDesc.setVisibility(View.VISIBLE);
                    linUpiRef.setVisibility(View.GONE);
                    uploadRemarks.setText("");
                    edtUpiRefNumber.setText("");
                    merchant_upi.setText("");
                    getUpibankList();
                    captureImage.setImageBitmap(null);
                }
                // UPI transfer shows the reference entry and fetches the VPA list for its spinner.
                if (depositTypeString.equalsIgnoreCase(getString(R.string.upi_transfers))) {
                    upiLayout.setVisibility(View.GONE);
                    trackNetBanking.setVisibility(View.GONE);
                    trackloadImgLL.setVisibility(View.GONE);
                    selectAcqBankTv.setVisibility(View.GONE);
                    linVpaDesc.setVisibility(View.GONE);
                    linUpiRef.setVisibility(View.VISIBLE);
                    uploadRemarks.setText("");
                    edtUpiRefNumber.setText("");
                    merchant_upi.setText("");
                    getVpas();
                    captureImage.setImageBitmap(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return rootView;
    }

    /**
     * Date picker dialog. It is static so the framework can recreate it without this fragment, and
     * it writes the chosen date into the static trackDate.
     */
    public static class SelectDateFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this,
                    year, month, day);
            // The maximum is now, so a future deposit date cannot be picked. Blocking focus on the
            // picker's children stops the keyboard from editing its fields.
            dialog.getDatePicker().setMaxDate(new Date().getTime());
            dialog.getDatePicker().setDescendantFocusability(
                    DatePicker.FOCUS_BLOCK_DESCENDANTS);
            return dialog;
        }

        public SelectDateFragment() {
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months run from 0, so 1 is added to get calendar months from 1 to 12.
            populateSetDate(year, month + 1, day);
        }

        public void populateSetDate(int year, int month, int day) {
            String monthDate = "", dayDate = "";
            // Month and day are padded to two digits: month 3 and day 7 give "03-07-" followed by
            // the year, the same form toddMMyy produces.
            if (month <= 9) {
                monthDate = "0" + month;
            } else {
                monthDate = "" + month;
            }
            if (day <= 9) {
                dayDate = "0" + day;
            } else {
                dayDate = "" + day;
            }
            trackDate.setText(monthDate + "-" + dayDate + "-" + year);
        }
    }

    /**
     * Ends everything tied to this view: the UPI countdown, every request tagged "ADDFUNDS", the
     * progress dialog, the polling runnable and the UPI dialog. No late callback then runs against
     * views that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The queue is stopped and set to null, so callVollyService builds a fresh one if a new
        // view sends requests.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll("ADDFUNDS");
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Any exception from removing the polling callback is ignored, so the UPI dialog below is
        // still dismissed.
        try {
            handler.removeCallbacks(runnableCode);
        } catch (Exception e) {
        }
        if (dialogupi != null && dialogupi.isShowing()) {
            dialogupi.dismiss();
        }
    }

    /**
     * chechPermission is assigned only in openCameraDailog, and permission results are forwarded
     * to the instance built there.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        chechPermission.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    /**
     * Locks the main activity's static navigation drawer closed while this screen is showing.
     */
    @Override
    public void onResume() {
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        super.onResume();
    }

    /**
     * Asks a camera app to save a full-size photo into cashReceiptImage in the external storage
     * root. mUri keeps the file path for onActivityResult.
     */
    @Override
    public void openCamera() {
        Intent iCaptureint = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        mUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                CASH_RECEIPT_IMAGE));
        // The camera app gets a content URI from FileProvider instead of the file URI.
        // getUriForFile throws IllegalArgumentException unless a provider with this authority
        // covers that file.
        iCaptureint.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(mUri.getPath())));
        startActivityForResult(iCaptureint, TAKE_PICTURE);

    }

    /**
     * Opens a chooser for any app that can return an image. The result arrives under
     * GALLERY_PICTURE_PROOF.
     */
    @Override
    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(
                Intent.createChooser(intent, getString(R.string.select_picture)),
                GALLERY_PICTURE_PROOF);
    }

    /**
     * Non-static so it can reach the fragment's handler, runnableCode and dialogupi. Its total
     * time, in milliseconds, is the UPI timer from the collect response.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        /**
         * Timeout ends the wait: it stops polling, closes the waiting dialog and shows the timeout
         * alert. The alert's "error" key enables send again.
         */
        @Override
        public void onFinish() {
            handler.removeCallbacks(runnableCode);
            if (dialogupi.isShowing()) {
                dialogupi.dismiss();
            }
            singleAlertDialogBox(getString(R.string.time_out_upi), getString(R.string.ok), "error");
        }

        /**
         * Ticks need no action, and only onFinish matters.
         */
        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * This FragmentLifecycle callback and onResumeFragment have empty bodies, so this screen does
     * nothing when they are called.
     */
    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onResumeFragment(boolean resumed) {
    }
}
