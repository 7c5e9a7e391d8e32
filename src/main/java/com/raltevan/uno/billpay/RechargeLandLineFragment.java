/*
 * Runs a landline bill payment screen: it loads a state list, then the provider list, then the
 * service charge for each chosen provider, and checks the user's inputs before handing a
 * ServicesTransactionVO to PaymentModeVAS. Every server call is built in setUrlRequestBody, sent
 * by callVollyService and answered in getSuccessData, which picks its branch from an action-type
 * string. Spinner listeners and server responses write shared fields such as operatorId,
 * stateCircleId and serviceChargesLandDouble, and validatePostpaid reads them later. Calls run in
 * a fixed order: the state response binds the state spinner and only then asks for providers. For
 * operator 50 the pay button first fetches bill details and pays from the response; for other
 * operators it goes straight to the amount and balance check.
 */
package com.raltevan.uno.billpay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.CustomerContactDetailsAdapter;
import com.raltevan.uno.adapter.SpinnerProviderAdapter;
import com.raltevan.uno.adapter.StateListAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.spot.trasaction.activities.PaymentModeVAS;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.BillDetailsVO;
import com.raltevan.uno.vo.CustomerInfoVO;
import com.raltevan.uno.vo.OperatorVO;
import com.raltevan.uno.vo.ServiceProviderVO;
import com.raltevan.uno.vo.ServicesTransactionVO;
import com.raltevan.uno.vo.StatesAndCitiesVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response;
import com.android.volley.RequestQueue;

/**
 * The RechargeLandLineFragment is used for holding landline method information and payment.
 *
 */
public class RechargeLandLineFragment extends Fragment implements
        View.OnClickListener, PaymentTransactionConstants, TextView.OnEditorActionListener, ServiceConstants, TextWatcher {

    /**
     * Bundle key under which payConnect stores the screen tag, either TRASACTION_LANDLINE or
     * TRASACTION_BSNL_LANDLINE, that the payment fragment receives.
     */
    public static String  TRASACTION_SCREEN = "trasactionscreen";
    /**
     * Intent extra that onActivityResult reads to get the wallet balance after a payment; a
     * missing extra reads as 0.
     */
    public static final String WALLET_BALANCE ="walletbalance";
    /**
     * Bundle key for the ServicesTransactionVO built by setTransactionData.
     */
    public static final String SERVICE_TRANSACTION_VO = "TransactionVo";
    /**
     * Bundle key for the bill details, which payConnect adds only for operator 50.
     */
    public static final String BILLDETAILS_VO = "billdetailsvo";
    /**
     * Also used as the action type for the bill-retrieval request, in both setUrlRequestBody and
     * getSuccessData.
     */
    public static final String RETRIEVEDETAILS = "retrievedetails";

    public EditText landEtmobile, landEtlanNo, landEtAmount,bsnlLandNumber,landAccountno,bsnlStdCode;
    public Spinner serviceTypeSpinner,landSpinnerSelectProvider, stateSelectorBsnl;
    public ImageView landContacts;
    public Button landBtnOk;
    public TextView serviceChargeLandTv,totalAmountLandTv, txtBottomHint,bsnl_notes,emptycontactTextView;
    public RelativeLayout rlOperatorHint;
    public LinearLayout serviceChargeLandLo,totalAmountLandLo,bsnlLL;
    /**
     * validatePostpaid fills these from the edit texts, and LandPaymentService and the
     * RETRIEVEDETAILS response reuse them, so they hold the values of the last validation.
     */
    public String lLandNum,lPhNum,amountTotal;
    public TransparentProgressDialog dialog;
    /**
     * Set from the SERVICE_CHARGE response and added to the typed amount in LandPaymentService and
     * onTextChanged; it keeps its old value until a new response arrives.
     */
    public double serviceChargesLandDouble;
    public String billingAmount;
    public SharedPreferenceDataUtil prefs;
    public String baseUrl;
    public Properties properties;
    public OperatorVO operatorVO;
    /**
     * The state spinner listener sets this; 0 means the placeholder is selected, and
     * validatePostpaid rejects that for operator 50.
     */
    public long stateCircleId;
    /**
     * Id of the selected provider; it decides which fields are shown and which validation and
     * payment branch runs.
     */
    public long operatorId;
    /**
     * Spinner position of the provider; 0 is the placeholder row added by setDefaultText.
     */
    public long providerPosition;
    public ListView customerContactListView;
    public View rootView;
    /**
     * Contact dialog built in customerListDialog and shown only once the contact list response
     * arrives; a list click closes it.
     */
    public Dialog dialogOtp;
    public String phNumber,phno;
    /** used to decide the request type. */
    public static String LANDLINE =  "landline";//providers
    /** used to decide the request type. */
    public static String GET_STATE_LIST = "stateList";
    /** used to set service charge */
    public static String SERVICE_CHARGE = "serviceCharge";
    /**
     * used to for result code.
     */
    public static int START_ACTIVITY_FOR_RESULT_LANDLINE = 6;

    /** instance of {@link ArrayList<StatesAndCitiesVO>} used to hold states  information */
    public ArrayList<StatesAndCitiesVO> stateList;

    /** Variable used in Service Transaction */
    public long serviceId = Long.valueOf("9");

    /**
     * Action type for the favourites customer list request.
     */
    public static String CUSTOMER_CONTACT_LIST = "customerContactList";
    public ArrayList<CustomerInfoVO> custInfoVO;
    public CustomerContactDetailsAdapter customerContactDetailsAdapter;
    //================Landline services(Vo and Strings)==================
    public BillDetailsVO billDetailsvo;
    /**
     * Screen tag sent for every operator except 50.
     */
    public String TRASACTION_LANDLINE="landline";
    /**
     * Screen tag sent for operator 50, together with the retrieved bill details.
     */
    public String TRASACTION_BSNL_LANDLINE="landline_bsnl";
    public String bsnlStdCodeString,bsnlLandNumberString;
    /**
     * The state list with a placeholder at index 0, so spinner position n matches stateList index
     * n-1.
     */
    public ArrayList<StatesAndCitiesVO> tStateList;
    public RequestQueue mRequestQueue;
    /**
     * Index 0 is a prompt, so serviceTypePositon 0 means no service type has been chosen.
     */
    public String[] serviceTypeList={"Select Service Type","LLI","LLC"};
    public String serviceTypeString,accountNo;
    public int serviceTypePositon=0;
    /**
     * payConnect sets this before leaving for the payment screen, and onActivityResult sets it on
     * a positive balance; onResume then clears the form once and resets the flag.
     */
    public boolean isUINeedToReset;
    public SpinnerProviderAdapter providerAdapter;
    /**
     * Given by the constructor or restored from saved state; LandPaymentService compares the total
     * against them.
     */
    public double walletBalance,subuserAvaBal;

    /**
     * Needed so the framework can recreate the fragment; onCreateView then restores phno and both
     * balances from the saved state.
     */
    public RechargeLandLineFragment() {
    }

    /**
     * Stores the phone number that onCreateView puts into the mobile field, plus the two balances
     * used for the funds check.
     */
    public RechargeLandLineFragment(String phno, double walletBalance, double subuserAvaBal) {
        super();
        this.phno=phno;
        this.walletBalance=walletBalance;
        this.subuserAvaBal = subuserAvaBal;
    }


    // ============ postpaid validating ==========
    private void validatePostpaid() {

        // checking landline number
        lLandNum = landEtlanNo.getText().toString();
        // The checks run in this order: mobile number, account number (skipped for operator 42),
        // provider choice, then either the operator 50 branch or the landline-number branch. The
        // first failing check sets its error and stops, so only one error shows at a time.
        lPhNum = landEtmobile.getText().toString();
        billingAmount = landEtAmount.getText().toString();
        accountNo=landAccountno.getText().toString();

        if (lPhNum == null || lPhNum.isEmpty()) {
            landEtmobile.setError(getString(R.string.enter_mno));
        } else {
            if (!UtilManager.isValidMobileNo(lPhNum)) {
                landEtmobile.setError(getString(R.string.enter_valid_mobileno));
            } else {

                // For operator 42 the provider listener hides the account field, so all account
                // checks skip that operator.
                if(operatorId != 42){
                    if (accountNo == null || accountNo.isEmpty()) {
                        landAccountno.setError(getString(R.string.enter_accountNo));
                        return;
                    }
                }
                // The account number must be 9 to 15 characters inclusive; for example, an 8-digit
                // entry is rejected here.
                if (operatorId != 42  && (accountNo.length() < 9 || accountNo.length() > 15)) {
                    landAccountno.setError(getString(R.string.valid_cus_ac_no));
                } else {

                    // An all-zero account such as "000000000" parses to 0 and is rejected.
                    if (operatorId != 42  && Long.parseLong(accountNo) == 0) {
                        landAccountno.setError(getString(R.string.valid_cus_ac_no));
                    } else {

                        // Position 0 is the placeholder, so no real provider has been chosen yet.
                        if (providerPosition == 0) {
                            Toast.makeText( getActivity(), R.string.operator_validate, Toast.LENGTH_LONG).show();
                        } else {

                            // Operator 50 takes no amount from the user: the bill is fetched by
                            // verifyLandlineBill, and payment starts in the RETRIEVEDETAILS branch
                            // of getSuccessData.
                            if (operatorId == 50) {
                                // Code to validate BSNL string and number
                                if (serviceTypePositon == 0) {
                                    Toast.makeText( getActivity(),  getString(R.string.select_service_type), Toast.LENGTH_SHORT).show();

                                } else {
                                    bsnlStdCodeString = bsnlStdCode.getText().toString();
                                    bsnlLandNumberString = bsnlLandNumber.getText().toString();

                                    // The STD code needs at least 3 characters; "11" fails and
                                    // "011" passes.
                                    if (bsnlStdCodeString.isEmpty() || bsnlStdCodeString == null || bsnlStdCodeString.length() <= 2) {
                                        bsnlStdCode.setError( getString(R.string.enter_std_code));

                                    } else {

                                        // The number needs at least 6 characters; this branch sets
                                        // no upper limit.
                                        if (bsnlLandNumberString.isEmpty() || bsnlLandNumberString==null || bsnlLandNumberString.length() <6) {
                                            bsnlLandNumber.setError(getString(R.string.enter_tel_no));
                                        } else {

                                            if (stateCircleId==0) {
                                                Toast.makeText(getActivity(), R.string.state_validate, Toast.LENGTH_LONG).show();
                                            } else {
                                                verifyLandlineBill();
                                            }

                                        }
                                    }
                                }
                            } else {
                                // For other operators the landline number must be 6 to 15
                                // characters and not all zeros; LandPaymentService then checks the
                                // amount and the balance.
                                if (lLandNum == null || lLandNum.isEmpty() ) {
                                    landEtlanNo.setError(getString(R.string.teleno));
                                } else {

                                    if (lLandNum.length() < 6 || lLandNum.length() > 15) {
                                        landEtlanNo.setError(getString(R.string.valid_teleno));
                                    } else {

                                        if (Long.parseLong(lLandNum) == 0) {
                                            landEtlanNo.setError(getString(R.string.valid_teleno));
                                        } else {
                                            LandPaymentService();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    // ========= postpaid pay connect =========
    private void payConnect(String amountTotal, double serviceCharge,
                            String billingAmount, String mobileNo, String landLineNo, long operatorId,
                            long serviceId,String accountNo,String bAccountNo,String bLandLineNo,long bStateId)
            throws NumberFormatException {
        // Set first so that, when the user comes back, onResume clears the form that was just
        // submitted.
        isUINeedToReset = true;
            Bundle bundl = new Bundle();
            // Only operator 50 also passes billDetailsvo, which the RETRIEVEDETAILS response
            // filled just before this call.
            if(operatorId == 50){
                bundl.putSerializable(TRASACTION_SCREEN, TRASACTION_BSNL_LANDLINE);
                bundl.putSerializable(BILLDETAILS_VO, billDetailsvo);
            } else{
                bundl.putSerializable(TRASACTION_SCREEN, TRASACTION_LANDLINE);
            }

            bundl.putSerializable(SERVICE_TRANSACTION_VO,
                    setTransactionData(amountTotal, serviceCharge, billingAmount, mobileNo, landLineNo, operatorId, serviceId,accountNo,bAccountNo,bLandLineNo,bStateId));

            PaymentModeVAS paymentFragment = new PaymentModeVAS();
            paymentFragment.setArguments(bundl);
            // Registers this fragment as target with START_ACTIVITY_FOR_RESULT_LANDLINE, the
            // request code that onActivityResult checks.
            paymentFragment.setTargetFragment(RechargeLandLineFragment.this, START_ACTIVITY_FOR_RESULT_LANDLINE);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.replace(R.id.frame_container, paymentFragment);
            // Adding to the back stack makes the back key return to this form instead of leaving
            // it.
            fragmentTransaction.addToBackStack("");
            fragmentTransaction.commit();
    }

	/**
	 * Validating landline service charges using operator id
	 */
    private void LandPaymentService() {
        // The amount must be non-empty and non-zero; the total is the service charge plus the
        // amount, and that total must fit the available balance before payConnect runs.
        if (billingAmount == null || billingAmount.isEmpty()) {

            landEtAmount.setError(getString(R.string.enter_amount));
        } else {
            try {
                // "0.00" parses to 0 and is rejected; text that cannot be parsed throws
                // NumberFormatException, which the catch below shows as an invalid amount.
                if(Double.parseDouble(billingAmount)==0){
                    landEtAmount.setError(getString(R.string.valid_amount));
                }else{
                	boolean isAdminLogged = prefs.getIsAdminLogged();
               		if(isAdminLogged){
               			//log in using admin
               			if (this.walletBalance >=(serviceChargesLandDouble+Double.parseDouble(billingAmount))) {
	    	            	// The total goes through string concatenation of a double: a charge of
	    	            	// 10 and an amount of "500" give "510.0", and setTransactionData
	    	            	// parses it back.
	    	            	amountTotal =""+(serviceChargesLandDouble+Double.parseDouble(billingAmount));
	    	            	payConnect(amountTotal, serviceChargesLandDouble, billingAmount,lPhNum,
	    	            				lLandNum,operatorId,serviceId,accountNo,bsnlStdCodeString,bsnlLandNumberString,stateCircleId);	
	    	            }else{
	    	            	Toast.makeText( getActivity(),  getString(R.string.insufficient_balance), Toast.LENGTH_LONG).show();
	    	            }
                	}else{
                		//log in using subuser
                		if(subuserAvaBal >=(serviceChargesLandDouble+Double.parseDouble(billingAmount)) && walletBalance >=(serviceChargesLandDouble+Double.parseDouble(billingAmount))){
	    	            	amountTotal =""+(serviceChargesLandDouble+Double.parseDouble(billingAmount));
	    	            	payConnect(amountTotal, serviceChargesLandDouble, billingAmount,lPhNum,
	    	            				lLandNum,operatorId,serviceId,accountNo,bsnlStdCodeString,bsnlLandNumberString,stateCircleId);
	    	            }else{
	    	            	Toast.makeText( getActivity(),  getString(R.string.insufficient_balance), Toast.LENGTH_LONG).show();
	    	            }
                	}
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText( getActivity(),  getString(R.string.invalid_amount), Toast.LENGTH_LONG).show();
            }
        }
    }

    // ======== volley calling service ==========
    /*Volley calling service */
    private void callVollyService(String volleyurl,String url,final String actionType){
        // Set request object
        GenericServiceRequest mGenericServiceRequest = new GenericServiceRequest<>(
                url, volleyurl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The progress dialog is dismissed before the response is handled, so any
                // follow-up request started from it shows the same dialog again.
                dialog.dismiss();
                // Passes the body and the action-type tag of this request to getSuccessData, which
                // chooses how to parse it.
                getSuccessData(response,actionType);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();
                // Shows the VolleyError message when it has one, otherwise a generic no-response
                // text; the "error" action only closes the dialog.
                if(error.getMessage() != null && !error.getMessage().isEmpty()){
                    singleAlertDialogBox(error.getMessage(), "ok","error");
                } else {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
                }
            }

        });

        // Get a RequestQueue
        if (mRequestQueue == null) {
            // Created on first use and reused for later calls; onDestroy stops it and sets it to
            // null, so a later call would build a new queue.
            mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
        }
        // The shared tag lets onDestroyView cancel every pending request from this screen in one
        // call.
        mGenericServiceRequest.setTag("LANDLINE");
        mRequestQueue.add(mGenericServiceRequest);

    }

    /**
     * Parses amountTotal and billingAmount back into doubles, so a bad string throws
     * NumberFormatException to the caller. For operator 50 it also records the STD code (passed as
     * bAccountNo), the state id as a decimal string, the operator name and the service type.
     */
    private ServicesTransactionVO setTransactionData(String amountTotal, double serviceCharge,
                                                     String billingAmount,String mobileNo, String landLineNo, long operatorId,
                                                     long serviceId,String accountNo,String bAccountNo,String bLandLineNo,long bStateId)
            throws NumberFormatException{
        ServicesTransactionVO transactionVO = new ServicesTransactionVO();
        transactionVO.setMobileNumber(mobileNo);
        transactionVO.setAmount(Double.parseDouble(amountTotal));
        transactionVO.setServiceCharge(serviceCharge);
        transactionVO.setBillingAmount(Double.parseDouble(billingAmount));
        transactionVO.setOperatorId(operatorId);
        transactionVO.setServiceId(serviceId);
        transactionVO.setAccountNumber(accountNo);
        // Operator 50 needs the extra fields from its separate entry fields; other operators only
        // send the landline number typed into land_no.
        if(operatorId == 50){
            transactionVO.setLandline(bLandLineNo);
            transactionVO.setCircle(""+bStateId);
            transactionVO.setStdCode(bAccountNo);
            transactionVO.setOperatorName(operatorVO.getOperatorName());
            transactionVO.setTransactionType(serviceTypeString);
        }else{
            transactionVO.setLandline(landLineNo);
        }
        return transactionVO;
    }

    //=========== url request body ==========
    private void setUrlRequestBody(String actionType) {
        // Shows the progress dialog before building the request; both listeners in
        // callVollyService dismiss it. An action type that matches no branch leaves the body and
        // URL null.
        dialog.show();
        String volleyRequestObjectURL=null;
        String url =null;
        if(actionType.equalsIgnoreCase(GET_STATE_LIST)){

            BaseVO baseVO = new BaseVO();
            // The user id comes from the current login id, and the token and merchant id are read
            // under keys made from that user id plus "token" or "merchantId".
            baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
            baseVO.setAppId(prefs.getAppID());
            baseVO.setDeviceId(prefs.getDeviceID());
            baseVO.setSessionID(prefs.getSessionID());
            baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
            volleyRequestObjectURL = ObjectMapperUtil.convertObjectToJSONString(baseVO);
            url = baseUrl + properties.getProperty("operator.getCirclesListForOffers.servicePath");
        } else if(actionType.equalsIgnoreCase(LANDLINE)) {
            OperatorVO oVO = new OperatorVO();
            oVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            oVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
            oVO.setAppId(prefs.getAppID());
            oVO.setDeviceId(prefs.getDeviceID());
            oVO.setSessionID(prefs.getSessionID());
            oVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
            // The service id limits the provider list to this service.
            oVO.setServiceId(serviceId);
            volleyRequestObjectURL = ObjectMapperUtil.convertObjectToJSONString(oVO);
            url = baseUrl + properties.getProperty("list.services.providers");

        } else if(actionType.equalsIgnoreCase(SERVICE_CHARGE)) {
            OperatorVO oVO = new OperatorVO();
            oVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            oVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
            oVO.setAppId(prefs.getAppID());
            oVO.setDeviceId(prefs.getDeviceID());
            oVO.setSessionID(prefs.getSessionID());
            oVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
            oVO.setServiceId(serviceId);
            // Uses the operatorId just set by the provider spinner listener, so the charge
            // returned is for that provider.
            oVO.setOperatorId(operatorId);
            volleyRequestObjectURL  = ObjectMapperUtil.convertObjectToJSONString(oVO);
            url = baseUrl + properties.getProperty("merchant.GetServiceCharge.ServicePath");

        } else if(actionType.equalsIgnoreCase(CUSTOMER_CONTACT_LIST)) {
            BaseVO baseVO = new BaseVO();
            baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
            baseVO.setAppId(prefs.getAppID());
            baseVO.setDeviceId(prefs.getDeviceID());
            baseVO.setSessionID(prefs.getSessionID());
            baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
            volleyRequestObjectURL = ObjectMapperUtil.convertObjectToJSONString(baseVO);
            url = baseUrl + properties.getProperty("favourites.customerslist.servicePath");
        } else if(actionType.equalsIgnoreCase(RETRIEVEDETAILS)){
	        // Sends the operator 50 fields that validatePostpaid just collected, so the server can
	        // return the bill to pay.
	        ServicesTransactionVO tVO = new ServicesTransactionVO();
	        tVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
	        tVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
	        tVO.setAppId(prefs.getAppID());
	        tVO.setDeviceId(prefs.getDeviceID());
	        tVO.setSessionID(prefs.getSessionID());
	        tVO.setOperatorId(operatorId);
	        tVO.setServiceId(serviceId);
	        tVO.setTransactionType(serviceTypeString);
	        tVO.setAccountNumber(accountNo);
	        tVO.setStdCode(bsnlStdCodeString);
	        tVO.setLandline(bsnlLandNumberString);
	        tVO.setCircle(Long.toString(stateCircleId));
	        tVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
	        volleyRequestObjectURL = ObjectMapperUtil.convertObjectToJSONString(tVO);
	        url = baseUrl + properties.getProperty("recharge.retrieveBillDetails.servicePath");
	    	}
       callVollyService(volleyRequestObjectURL, url,actionType);
    }

    private void verifyLandlineBill(){
    	// When offline, it shows a dialog whose button opens the system Settings screen instead of
    	// sending the request.
    	if (!NetworkStatus.isInternetConnectionAvailable((getActivity()))) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
                    getString(R.string.ok), "networkenable");

        } else {
            setUrlRequestBody(RETRIEVEDETAILS);
        }
    }

    /* Set the Default Text in Spinner */
    private ArrayList<StatesAndCitiesVO> setDefaultStateText(ArrayList<StatesAndCitiesVO> stateList) {
        // Builds a new list with a "Select State" placeholder at index 0, followed by all input
        // states, and leaves the input unchanged; 3 states give 4 entries.
        ArrayList<StatesAndCitiesVO> stateListResposne = new ArrayList<StatesAndCitiesVO>();

        if(stateListResposne.isEmpty()) {
            StatesAndCitiesVO stateObject = new StatesAndCitiesVO();
            stateObject.setStateName(getString(R.string.select_state));//Select State
            stateListResposne.add(stateObject);
            stateListResposne.addAll(stateList);
        }
        return stateListResposne;
    }

    /* Set the Default Text in Spinner */
    private ArrayList<OperatorVO> setDefaultText(ArrayList<OperatorVO> operatorVOList) {
        // Same as setDefaultStateText but for operators; the placeholder row is why the hint count
        // in getSuccessData subtracts one.
        ArrayList<OperatorVO> operatorListResposne = new ArrayList<OperatorVO>();

        if(operatorListResposne.isEmpty()) {
            OperatorVO operatorObject = new OperatorVO();
            operatorObject.setOperatorName(getString(R.string.operator_validate));//Select Operator
            operatorListResposne.add(operatorObject);
            operatorListResposne.addAll(operatorVOList);
        }
        return operatorListResposne;
    }

    //set default data for Landline
    private void setDefaultPostpaidOperatortData() {
        // Until providers arrive, the spinner holds only the placeholder row and the operator hint
        // is hidden.
        rlOperatorHint.setVisibility(View.GONE);
        ArrayList<OperatorVO> operatorVOList = new ArrayList<OperatorVO>();
        OperatorVO operObj = new OperatorVO();
        operObj.setOperatorName(getString(R.string.operator_validate));
        operatorVOList.add(operObj);
        SpinnerProviderAdapter provideradapter = new SpinnerProviderAdapter(getActivity(),R.layout.custom_spinner, operatorVOList);
        landSpinnerSelectProvider.setAdapter(provideradapter);
    }

    private void DisplayStatelist(){
        // Runs only after a non-null state list is parsed, and ends by requesting providers, so
        // providers load only after states.
        tStateList = setDefaultStateText(stateList);
        StateListAdapter stateListAdapters = new StateListAdapter(getActivity(), R.layout.custom_spinner, tStateList);
        stateSelectorBsnl.setAdapter(stateListAdapters);
        stateSelectorBsnl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView,
                                       View view, int position, long id) {


                // Position 0 is the "Select State" placeholder and sets stateCircleId to 0;
                // validatePostpaid treats 0 as no state chosen.
                if(position != 0 ){
                    StatesAndCitiesVO tempStatesAndCitiesVO = (StatesAndCitiesVO)adapterView.getSelectedItem();
                    // The state id arrives as a string and is parsed to a long; it is later sent
                    // as the circle.
                    stateCircleId = Long.parseLong(tempStatesAndCitiesVO.getStateId());
                } else {
                    stateCircleId = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        if (!NetworkStatus
                .isInternetConnectionAvailable((getActivity()))) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
                    getString(R.string.ok), "networkenable");

        } else {
            setUrlRequestBody(LANDLINE);
        }
    }

    public void emptyCustomerList(){
        // The empty view appears when the list has no adapter or an empty one.
        customerContactListView.setEmptyView(emptycontactTextView);
    }

    //Contact list
    public void customerList() {
        // Binds the parsed contacts; a click copies the unmasked mobile number into the mobile
        // field and closes the contact dialog.
        customerContactDetailsAdapter = new CustomerContactDetailsAdapter(getActivity(), custInfoVO);
        customerContactListView.setAdapter(customerContactDetailsAdapter);
        customerContactListView.setEmptyView(emptycontactTextView);
        customerContactListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l)
            {
                CustomerInfoVO customerInfo = (CustomerInfoVO) adapterView.getItemAtPosition(i);
                phNumber = customerInfo.getUnMaskedMobile();
                landEtmobile.setText(phNumber);
                dialogOtp.dismiss();
            }
        });

    }

    //alert dialog
    /*
   * Handling Single alertDialog
   */
    public void singleAlertDialogBox(String msg,String buttonText,final String actionType) {
        // This local dialog hides the progress dialog field of the same name. It cannot be
        // cancelled, so only its button closes it.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button btnClose = (Button) dialog.findViewById(R.id.close);
        ((TextView) dialog.findViewById(R.id.msg)).setText(msg);
        btnClose.setText(buttonText);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // "networkenable" opens the system Settings screen; "error" does nothing beyond
                // closing the dialog.
                if(actionType.equalsIgnoreCase("networkenable")){
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } else if (actionType.equalsIgnoreCase("error")) {
                }
            }
        });
    }

    // handles the response of each request type
    public void getSuccessData(String responseBody,String actionType) {
        // An empty or null body shows the no-response dialog. The rest compares the action type
        // without regard to case: states, providers and bill retrieval form one else-if chain,
        // while service charge and contacts are tested separately.
        if(responseBody != null && !responseBody.isEmpty()) {
            if(actionType.equalsIgnoreCase(GET_STATE_LIST)) {
                stateList = new ArrayList<StatesAndCitiesVO>();
                // If parsing returns null, the state spinner stays unbound and providers are never
                // requested.
                stateList = ObjectMapperUtil.convertJSONToStateList(responseBody.getBytes());
                if (stateList != null) {
                    DisplayStatelist();
                }
            } else if (actionType.equalsIgnoreCase(LANDLINE)){
                ServiceProviderVO operatorResp = new ServiceProviderVO();
                try {
                    // On ServiceCallException the assignment is skipped and operatorResp remains
                    // the freshly built object.
                    operatorResp = (ServiceProviderVO) ObjectMapperUtil.convertJSONToObject(
                            responseBody.getBytes(), operatorResp);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }

                if (operatorResp != null && operatorResp.getOperators() != null) {

                    final ArrayList<OperatorVO> operatorVOList = setDefaultText(operatorResp.getOperators());

                    rlOperatorHint.setVisibility(View.VISIBLE);
                    // The count leaves out the placeholder; 4 operators from the server make a
                    // list of 5, and the hint shows 4.
                    String message = getString(R.string.landline1) +" "+(operatorVOList.size() - 1) +" "+ getString(R.string.landline2);
                    txtBottomHint.setText(message);
                    providerAdapter = new SpinnerProviderAdapter(
                            getActivity(), R.layout.custom_spinner,
                            operatorVOList);

                    landSpinnerSelectProvider.setAdapter(providerAdapter);

                    landSpinnerSelectProvider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            // Records the selection into the shared fields that validatePostpaid,
                            // setUrlRequestBody and setTransactionData read later.
                            providerPosition = position;
                            operatorVO = (OperatorVO) adapterView.getItemAtPosition(position);
                            operatorId = operatorVO.getOperatorId();
                            landBtnOk.setText(getString(R.string.paybill));
                            // Errors are cleared on every selection, including the placeholder.
                            landEtmobile.setError(null);
                            landEtlanNo.setError(null);
                            landAccountno.setError(null);
                            bsnlStdCode.setError(null);
                            bsnlLandNumber.setError(null);
                            landEtAmount.setError(null);

                            // For a real provider, it clears the inputs and the two spinners, asks
                            // for the service charge, and chooses the visible fields by operator
                            // id.
                            if(position != 0){
                                landBtnOk.setText(getString(R.string.paybill));
                                landEtAmount.setText("");
                                landAccountno.setText("");
                                landEtlanNo.setText("");
                                bsnlStdCode.setText("");
                                bsnlLandNumber.setText("");
                                serviceTypeSpinner.setSelection(0);
                                stateSelectorBsnl.setSelection(0);
                                if (operatorId != 50) {
                                    // Operator 50 gets its service charge from the retrieved bill
                                    // details, so no charge request is sent.
                                    setUrlRequestBody(SERVICE_CHARGE);
                                }
                                if(operatorId ==41 ){
                                    landAccountno.setVisibility(View.VISIBLE);
                                    landEtlanNo.setVisibility(View.VISIBLE);
                                    bsnlLL.setVisibility(View.GONE);
                                    bsnl_notes.setVisibility(View.GONE);
                                    landEtAmount.setVisibility(View.VISIBLE);
                                } else if(operatorId ==42) {
                                    landAccountno.setVisibility(View.GONE);
                                    landEtlanNo.setVisibility(View.VISIBLE);
                                    bsnlLL.setVisibility(View.GONE);
                                    bsnl_notes.setVisibility(View.GONE);
                                    landEtAmount.setVisibility(View.VISIBLE);
                                } else if(operatorId ==50) {
                                    landAccountno.setVisibility(View.VISIBLE);
                                    landEtlanNo.setVisibility(View.GONE);
                                    bsnlLL.setVisibility(View.VISIBLE);
                                    landEtAmount.setVisibility(View.GONE);
                                    serviceChargeLandLo.setVisibility(View.GONE);
                                    totalAmountLandLo.setVisibility(View.GONE);
                                    bsnl_notes.setVisibility(View.VISIBLE);
                                    bsnl_notes.setText(getString(R.string.operator_50_note));
                                    landBtnOk.setText(getString(R.string.verify_text));
                                } else if(operatorId ==53) {
                                    landAccountno.setVisibility(View.VISIBLE);
                                    landEtAmount.setVisibility(View.VISIBLE);
                                    landEtlanNo.setVisibility(View.VISIBLE);
                                    bsnlLL.setVisibility(View.GONE);
                                    bsnl_notes.setVisibility(View.GONE);
                                }
                                else{
                                    landAccountno.setVisibility(View.VISIBLE);
                                    landEtlanNo.setVisibility(View.VISIBLE);
                                    bsnlLL.setVisibility(View.GONE);
                                    bsnl_notes.setVisibility(View.GONE);
                                    landEtAmount.setVisibility(View.VISIBLE);
                                }
                            }else{
                                //for Operator name select validation
                                serviceChargeLandLo.setVisibility(View.GONE);
                                // With the placeholder selected, it shows the default landline
                                // field again.
                                landEtlanNo.setVisibility(View.VISIBLE);
                                bsnlLL.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                } else {
                    rlOperatorHint.setVisibility(View.GONE);
                }
            }else if(actionType.equalsIgnoreCase(RETRIEVEDETAILS)){
                 billDetailsvo = new BillDetailsVO();
                try {
                    // On ServiceCallException the assignment is skipped and billDetailsvo remains
                    // the freshly built object.
                    billDetailsvo = (BillDetailsVO) ObjectMapperUtil.convertJSONToObject(
                            responseBody.getBytes(), billDetailsvo);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }
                if(billDetailsvo != null){

                    if(billDetailsvo.isPaymentAllowed()){
                        // The total is the bill plus the charge; for example, 450.0 and 5.0 give
                        // "455.0". The number from bsnlLandNumber is passed as the landline.
                        String billTotal=Double.toString(billDetailsvo.getBillAmount()+billDetailsvo.getServiceCharge());
                        payConnect(billTotal, billDetailsvo.getServiceCharge(), Double.toString(billDetailsvo.getBillAmount()),
                                lPhNum, bsnlLandNumberString, operatorId,
                                serviceId,accountNo,bsnlStdCodeString,bsnlLandNumberString,stateCircleId);
                    }else{
                        // When the server does not allow payment, its reason text is shown and no
                        // payment screen opens.
                        singleAlertDialogBox(billDetailsvo.getReason(), getString(R.string.ok),"error");
                    }

                }
            }

            // A separate if, not part of the chain above; only one branch can match a given action
            // type.
            if(actionType.equalsIgnoreCase(SERVICE_CHARGE)){
                operatorVO = new OperatorVO();
                try {
                    operatorVO = (OperatorVO) ObjectMapperUtil.convertJSONToObject(responseBody.getBytes(), operatorVO);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }
                if(operatorVO != null){
                    // Replaces the previous charge; a value of 0 or less hides the charge row, and
                    // onTextChanged then skips the total.
                    serviceChargesLandDouble=operatorVO.getServiceCharge();
                    if(serviceChargesLandDouble>0){
                        //Showing provider service charges
                        serviceChargeLandLo.setVisibility(View.VISIBLE);
                        serviceChargeLandTv.setText( UtilManager.getRupeeAmount(serviceChargesLandDouble)+"/-");
                    }else{
                        serviceChargeLandLo.setVisibility(View.GONE);
                    }
                }
            }

            if(actionType.equalsIgnoreCase(CUSTOMER_CONTACT_LIST)) {
                //progressed data from response
                custInfoVO = new ArrayList<CustomerInfoVO>();
                // A null list shows the empty view; the dialog is shown first, so it opens even
                // with no contacts.
                custInfoVO = ObjectMapperUtil.convertJSONToCustomerList(responseBody.getBytes());

                dialogOtp.show();

                if( custInfoVO == null){
                    emptyCustomerList();
                }else{
                    customerList();
                }

            }

        } else {
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
        }
    }

    // =================life cycle methods of activity =============
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on its own request code and a positive balance; a missing extra reads as 0 and
        // is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == START_ACTIVITY_FOR_RESULT_LANDLINE) {
                // get balance from activity
                double balance = data.getDoubleExtra(WALLET_BALANCE, 0d);
                if (balance > 0d) {
                    // Writes the new balance straight into the static balance view of the main
                    // activity.
                    MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager.getRupeeAmount(balance));
                    isUINeedToReset=true;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The contacts icon opens the contact dialog, and the pay button runs validation.
        switch (view.getId()) {
            case R.id.contacts_land:
                customerListDialog();
                break;

            case R.id.land_pay:
                validatePostpaid();
                break;
            default:
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recharge_landline, container,
                false);
        // phno and both balances are restored on recreation.
        if(savedInstanceState != null){
            // Restores the values that onSaveInstanceState wrote, under the same keys.
            this.phno = savedInstanceState.getString("phno");
            walletBalance = savedInstanceState.getDouble("walletBalance");
            subuserAvaBal = savedInstanceState.getDouble("subuserAvaBal");
        }
        landEtmobile = (EditText) rootView
                .findViewById(R.id.mobile_no_land);
        landEtlanNo = (EditText) rootView.findViewById(R.id.land_no);
        landAccountno = (EditText) rootView.findViewById(R.id.landAccountNumber);
        landEtAmount = (EditText) rootView.findViewById(R.id.land_enter_amount);
        serviceChargeLandTv = (TextView) rootView
                .findViewById(R.id.serviceChargeLandTv);
        totalAmountLandTv = (TextView) rootView
                .findViewById(R.id.totalAmountLandTv);
        serviceChargeLandLo = (LinearLayout) rootView
                .findViewById(R.id.serviceChargeLandLo);
        totalAmountLandLo = (LinearLayout) rootView
                .findViewById(R.id.totalAmountLandLo);
        landEtAmount.addTextChangedListener(this);
        landEtAmount.setOnEditorActionListener(this);
        landContacts = (ImageView) rootView
                .findViewById(R.id.contacts_land);
        bsnlLL = (LinearLayout) rootView.findViewById(R.id.landlineLL_bsnl);
        bsnlStdCode = (EditText) rootView.findViewById(R.id.bsnl_code);
        serviceTypeSpinner = (Spinner) rootView.findViewById(R.id.service_type);
        // The adapter shows serviceTypeList, so spinner positions match its indexes.
        ArrayAdapter<String> serviceList=new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, serviceTypeList);
        serviceTypeSpinner.setAdapter(serviceList);
        serviceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // Position 0 leaves serviceTypeString at its previous value; validatePostpaid
                // relies on serviceTypePositon instead.
                serviceTypePositon = pos;
                if (pos != 0) {
                    serviceTypeString = adapterView.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        bsnlLandNumber = (EditText) rootView.findViewById(R.id.bsnl_land_number);
        txtBottomHint = (TextView) rootView.findViewById(R.id.txtOpratorHint);
        rlOperatorHint = (RelativeLayout)rootView.findViewById(R.id.rlOperatorHint);
        landSpinnerSelectProvider = (Spinner) rootView.findViewById(R.id.land_provider);
        landBtnOk = (Button) rootView.findViewById(R.id.land_pay);
        stateSelectorBsnl = (Spinner) rootView.findViewById(R.id.state_select_bsnl);
        bsnl_notes =(TextView) rootView.findViewById(R.id.bsnl_notes);
        // Prefills the phone number from the constructor or saved state and moves the cursor to
        // its end.
        if(phno != null && !phno.isEmpty()) {
            landEtmobile.setText(phno);
            landEtmobile.setSelection(landEtmobile.getText().length());
        }

        //contact on click
        landContacts.setOnClickListener( this);
        landBtnOk.setOnClickListener( this);
        setDefaultPostpaidOperatortData();
        // Must run before any setUrlRequestBody call, because it creates the progress dialog, the
        // preferences, the properties and baseUrl that the request uses.
        setVolleyProperties();

        if (!NetworkStatus
                .isInternetConnectionAvailable((getActivity()))) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
                    getString(R.string.ok), "networkenable");

        } else {
            // Starts the chain of loads: the states response binds the state spinner and then
            // requests providers.
            setUrlRequestBody(GET_STATE_LIST);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            // Stops the queue and clears the reference, so callVollyService would build a new
            // queue if called again.
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
        if (mRequestQueue != null) {
            // Cancels requests tagged "LANDLINE" so their responses are not delivered to listeners
            // of the destroyed view, and closes any open progress dialog.
            mRequestQueue.cancelAll("LANDLINE");
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /*
    * Handling edit text go button
    */
    @Override
    public boolean onEditorAction(TextView view, int actionid, KeyEvent key) {
        // Pressing the keyboard GO action in the amount field validates like the pay button;
        // returning false lets the default handling continue.
        if (view.getId() == R.id.land_enter_amount && actionid == EditorInfo.IME_ACTION_GO) {
            validatePostpaid();
        }
        return false;
    }

    public void onResume()
    {
        super.onResume();
        // Keeps this fragment instance across configuration changes, so its fields survive them.
        setRetainInstance(true);
        // Runs once after a payment: it clears every input, resets all three spinners to their
        // placeholders and restores the default field layout.
        if(isUINeedToReset){
            isUINeedToReset=false;
            landEtAmount.setText("");
            landAccountno.setText("");
            landEtlanNo.setText("");
            bsnlStdCode.setText("");
            bsnlLandNumber.setText("");
            landSpinnerSelectProvider.setSelection(0);
            serviceTypeSpinner.setSelection(0);
            stateSelectorBsnl.setSelection(0);
            //Landline
            bsnlLL.setVisibility(View.GONE);
            landEtlanNo.setVisibility(View.VISIBLE);
            landAccountno.setVisibility(View.VISIBLE);
            landEtAmount.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
        // Saves the keys that onCreateView reads back on recreation.
        outState.putString("phno", this.phno);
        outState.putDouble("walletBalance", this.walletBalance);
        outState.putDouble("subuserAvaBal", this.subuserAvaBal);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Repeats the offline check each time the fragment becomes visible.
        if (!NetworkStatus
                .isInternetConnectionAvailable((getActivity()))) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
                    getString(R.string.ok), "networkenable");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the total row current: unparseable text counts as 0, and the total shows only when
        // the field is non-empty and the charge is above 0. For example, "500" with a charge of 10
        // shows 510; clearing the field hides the row.
        Integer amountLength = landEtAmount.getText().length();
        String amount = landEtAmount.getText().toString();
        double finalTotalBillAmountDouble=0;
        double amountDouble = 0;
        try {
            amountDouble = Double.parseDouble(amount);
        } catch (Exception e) {
            amountDouble = 0;
        }
        if (amountLength.intValue() >= 1) {
            if (serviceChargesLandDouble>0) {
                totalAmountLandLo.setVisibility(View.VISIBLE);
                finalTotalBillAmountDouble = serviceChargesLandDouble + amountDouble;
                totalAmountLandTv.setText(UtilManager.getRupeeAmount(finalTotalBillAmountDouble)+"/-");
            }
        } else {
            totalAmountLandLo.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setVolleyProperties(){
        // Creates the shared helpers used by every request; on IOException, properties and baseUrl
        // stay unset.
        dialog = new TransparentProgressDialog(getActivity(),
                R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            properties = new PropertyManager(getActivity())
                    .getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true,getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void customerListDialog() {
        // Builds the contact dialog without showing it and sends the request; the list view is
        // looked up after the call, before the response arrives and customerList uses it.
        dialogOtp = new Dialog(getActivity());
        dialogOtp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogOtp.setContentView(R.layout.customer_contact_book);
        emptycontactTextView = (TextView)dialogOtp.findViewById(R.id.emptycontact);
        if (!NetworkStatus
                .isInternetConnectionAvailable((getActivity()))) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
                    getString(R.string.ok), "networkenable");

        } else {
            setUrlRequestBody(CUSTOMER_CONTACT_LIST);
        }
        customerContactListView = (ListView)dialogOtp.findViewById(R.id.customer_contact_list);
    }

}
