/*
 * Collects the details for an electricity bill payment and hands a built transaction to the
 * payment-mode screen. When the view is created it asks the server for the provider list. Picking
 * a provider in the spinner sets operatorId and reshapes the form: hint, input type, length limit,
 * note text, and extra city, billing unit or processing cycle rows. The pay button, or GO on the
 * amount field, runs goNext, which validates the input for that operatorId and then requests bill
 * details; a payable reply replaces this fragment with PaymentModeVAS. Every request goes through
 * setUrlRequestBody and callVollyService, and getSuccessData routes each reply by its call-service
 * tag, while fields such as operatorId, cnNumber, phNumber, billingCityString and cycleNoString
 * carry state between these steps.
 */
package com.raltevan.uno.utilities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.CustomerContactDetailsAdapter;
import com.raltevan.uno.adapter.utilities.ElectricityProviderAdapter;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * The fragment is itself the pay button's click listener, the item-selected listener for all
 * spinners, and the editor-action listener and text watcher for the amount field, so each callback
 * below dispatches on the view it receives.
 */
public class RechargeElectricityFragment extends Fragment implements View.OnClickListener,ServiceConstants,AdapterView.OnItemSelectedListener, PaymentTransactionConstants,TextView.OnEditorActionListener, TextWatcher{


	public RequestQueue     mRequestQueue;
	public ImageView contactsElec;
	public Spinner elecSpinnerSelectProvider;
	public ElectricityProviderAdapter providerAdapter;
	public EditText elecEtAcc,elecEtPh;
	public EditText elecEtAmount;
	public EditText elecCycleNo;
	public Button elecBtnOk;
	public View rootView;
	public String cnNumber;
	public String phNumberfromVo;
	public String phNumber;
	public String phno;
	/**
	 * Sent as the service id in every request body and in the transaction handed to the payment
	 * screen.
	 */
	public long serviceId=6;
	public Spinner city, processingCycle;
	public AutoCompleteTextView billingUnit;
	public String billingCityString,cycleNoString;
	/**
	 * goNext treats an operatorId of 0 as no provider chosen; the two positions hold the selected
	 * spinner index, where 0 is the prompt row.
	 */
	public long operatorId,billingCityPosition,cycleNoPosition;
	public TextView serviceChargeElecTv,totalAmountTv;
	/**
	 * Stays 0 until a SERVICE_CHARGE reply sets it; onTextChanged adds it to the typed amount only
	 * when it is above zero.
	 */
	public double serviceChargesElecDouble;
	public static String ELECTRICITY="electricity";
	public static String SERVICE_CHARGE="serviceCharge";
	public RelativeLayout city_rl,billing_rl,processing_rl,rlOperatorHint;
	public String baseUrl;
	public TransparentProgressDialog dialog;
	public Properties properties;
	public ImageView acc_policy;
	/**
	 * Put under the TRASACTION_SCREEN key in the bundle so the payment screen can tell which kind
	 * of transaction it received.
	 */
	public String TRASACTION_ELECTRICITY="eletricity";
	public SharedPreferenceDataUtil prefs;
	public BillDetailsVO billDetailsvo;
	public ArrayAdapter<String> processingCycleAdapter;
	/**
	 * Index 0 of each array is a prompt row, so a selected position of 0 means nothing has been
	 * chosen yet.
	 */
	public String[] cityList = {"Select City","Ahmedabad","Agra","Bhiwandi","Surat"};
	/**
	 * The default billing units; for operator 61 this array is replaced by the server's
	 * comma-separated list, and goNext checks the typed billing unit against whichever array is
	 * current.
	 */
	public String[] billingList = {"Select a Billing Unit","0019","0027", "0035", "0043", "0233","0235", "0240","4641"};
	public String[] processingListReliance = {"Select processing cycle","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31","32","33"};
	public String[] processingListMSEDC = {"Select processing cycle","01","02","03","04","05","06","07","08"};
	public TextView tvNotes,tvCycleNumber;
	/**
	 * Call-service tag for the bill details request; getSuccessData matches it case-insensitively.
	 */
	public String RETRIEVEDETAILS="retrievedetails";
	public String ACC_POLICY = "acc_policy";
	public TextView emptycontactTextView;
	public ListView customerContactListView;
	public OperatorVO operatorVO;
	public static final String SERVICE_TRANSACTION_VO="TransactionVo";
	public static final String BILLDETAILS_VO="billdetailsvo";	
	public ArrayList<CustomerInfoVO> custInfoVO;	
	public Dialog dialogOtp;
	/**
	 * Reset to false before every billing unit check in goNext so that a match from an earlier
	 * attempt cannot carry over.
	 */
	public  Boolean validBilling = false;
	public TextView txtBottomHint;
	public CustomerContactDetailsAdapter customerContactDetailsAdapter;
	public static String CUSTOMER_CONTACT_LIST="customerContactList";
	public static String TRASACTION_SCREEN="trasactionscreen";
	/**
	 * Request code given to the payment screen as its target request code and checked again in
	 * onActivityResult.
	 */
	public static int START_ACTIVITY_FOR_RESULT_ELECTRICITY=7;
	public static final String WALLET_BALANCE="walletbalance";
	/**
	 * Set when the form is handed off to the payment screen; onResume clears the form and lowers
	 * the flag.
	 */
	public	boolean isUINeedToReset=false;

	/**
	 * The framework recreates fragments with this empty constructor, so the phone and balances
	 * then come only from the saved instance state.
	 */
	public RechargeElectricityFragment()
	{
		
	}
	/**
	 * phno prefills the phone field; all three values are saved across recreation.
	 */
	public RechargeElectricityFragment(String phno,double walletBalance,double subuserBalance) {
		
		this.phno = phno;
		this.walletBalance = walletBalance;
		this.subuserAvaBal = subuserBalance;
		
	}
	public double walletBalance,subuserAvaBal;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.recharge_electricity, container, false);
		// Saved values take over here because a recreated fragment did not get them through the
		// three-argument constructor.
		if (savedInstanceState != null) {
			phno = savedInstanceState.getString("phno");
			walletBalance=savedInstanceState.getDouble("walletBalance");
			subuserAvaBal=savedInstanceState.getDouble("subuserAvaBal");
		}

		elecEtAcc = (EditText) rootView.findViewById(R.id.elec_no);
		elecEtPh = (EditText) rootView.findViewById(R.id.mobile_no_elec);
		
		// Prefills the phone field and moves the cursor to the end of the text so the user can
		// keep typing.
		if(phno!=null && !phno.isEmpty()){
			elecEtPh.setText(UtilManager.chckStringNull(phno));
			elecEtPh.setSelection(elecEtPh.getText().length());
		}
		
	
		elecEtAmount = (EditText) rootView.findViewById(R.id.elec_enter_amount);
		elecCycleNo = (EditText) rootView.findViewById(R.id.elec_cycle_no);
		serviceChargeElecTv = (TextView) rootView.findViewById(R.id.serviceChargeElecTv);
		totalAmountTv= (TextView) rootView.findViewById(R.id.toatalElecTv);
		serviceChargeElecLo= (LinearLayout) rootView.findViewById(R.id.serviceChargeElecLo);
		acc_policy = (ImageView)rootView.findViewById(R.id.password_policy);
		totalAmountLo = (LinearLayout) rootView.findViewById(R.id.toatalElecLo);
		// Registering as text watcher makes onTextChanged recompute the total on every keystroke
		// in the amount field.
		elecEtAmount.setOnEditorActionListener(this);
		elecEtAmount.addTextChangedListener(this);
		contactsElec = (ImageView)rootView.findViewById(R.id.contacts_elec);

		contactsElec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The contact dialog is filled from the server, so tapping the icon starts a
				// network request.
				customerListDialog();
			}
		});
		
		acc_policy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				singleAlertDialogBox(getString(R.string.password_policy),getString(R.string.close),ACC_POLICY);
				
			}
		});

		city_rl = (RelativeLayout) rootView.findViewById(R.id.city_rl);
		billing_rl = (RelativeLayout) rootView.findViewById(R.id.billing_unit_rl);
		processing_rl = (RelativeLayout) rootView.findViewById(R.id.processing_cycle_rl);
		txtBottomHint=(TextView) rootView.findViewById(R.id.txtOpratorHint);
		rlOperatorHint=(RelativeLayout) rootView.findViewById(R.id.rlOperatorHint);
		elecSpinnerSelectProvider = (Spinner) rootView.findViewById(R.id.elec_provider);
		city = (Spinner) rootView.findViewById(R.id.city);

		billingUnit =(AutoCompleteTextView) rootView.findViewById(R.id.billing_unit);
		
		processingCycle = (Spinner) rootView.findViewById(R.id.processing_cycle);

		// The city list never changes; the billing adapter set here is swapped for a
		// server-supplied list when operator 61 is chosen.
		ArrayAdapter<String> cityAdapter =  new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, cityList);
		ArrayAdapter<String> billingAdapter =  new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, billingList);
		
		billingUnit.setAdapter(billingAdapter);
		
		// The 8-entry cycle list is the default; operator 39 swaps in the 33-entry list and
		// operator 61 switches back.
		processingCycleAdapter =  new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, processingListMSEDC);
		city.setAdapter(cityAdapter);
		processingCycle.setAdapter(processingCycleAdapter);

		// All four widgets share onItemSelected, which tells them apart by view id.
		elecSpinnerSelectProvider.setOnItemSelectedListener(this);
		processingCycle.setOnItemSelectedListener(this);
		city.setOnItemSelectedListener(this);
		billingUnit.setOnItemSelectedListener(this);

		elecBtnOk = (Button) rootView.findViewById(R.id.elec_pay);
		elecBtnOk.setOnClickListener(this);

		
		// Must run before setUrlRequestBody, which uses the progress dialog, prefs, properties and
		// baseUrl created there.
		setVolleyProperties();
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox( getString(R.string.net_connection_appear_offline),getString(R.string.ok), "networkenable");
		} else {
			// The reply arrives in getSuccessData's ELECTRICITY branch, which fills the provider
			// spinner.
			setUrlRequestBody(ELECTRICITY);
		}
		
		
		tvNotes=(TextView)rootView.findViewById(R.id.elec_notes);
		tvCycleNumber = (TextView)rootView.findViewById(R.id.relaince_energy_notes);
		
		return rootView;
	}
	

	@Override
	public void onClick(View arg0) {
		goNext();
	}

	/**
	 * Checks run in a fixed order (phone present, phone valid, provider chosen, account number
	 * present, per-operator account rules, the extra rows, billing unit membership, network), and
	 * the first failing check shows its message and stops. For example, operatorId 62 with the
	 * 11-digit account "12345678901" fails the length-12 rule and shows the K number error.
	 */
	private void goNext(){
		cnNumber = elecEtAcc.getText().toString();
		phNumber = elecEtPh.getText().toString();
		if (phNumber != null && !phNumber.isEmpty() ) {
			if(!UtilManager.isValidMobileNo(phNumber)){
				elecEtPh.setError(getString(R.string.enter_valid_mobileno));
			}else if(operatorId == 0) {
				Toast.makeText(getActivity(), R.string.select_provider,Toast.LENGTH_LONG).show() ;
			}else if(cnNumber != null && !cnNumber.isEmpty() ){

			// The || short-circuits, so Long.parseLong only runs once the account is at least 6
			// characters; "000000" passes the length test but parses to 0 and is rejected.
			if(operatorId == 77 && (cnNumber.length()<6 || ((Long.parseLong(cnNumber))==0)) )	{
				elecEtAcc.setError(getString(R.string.enter_business_valid));
				}
				else if(operatorId == 76 && (cnNumber.length()<5) ){
					// Operator 76 only needs 5 or more characters; its field takes text, so no
					// numeric parse is applied to it here.
					elecEtAcc.setError(getString(R.string.valid_con_no));
				}
			else if((operatorId == 63 || operatorId == 59) && (cnNumber.length()<9 ||
				((Long.parseLong(cnNumber))==0)) ){
				// Operators 63 and 59 need at least 9 digits that are not all zeros; for example
				// "000000000" has the length but parses to 0.
				elecEtAcc.setError(getString(R.string.enter_valid_service_number));
			}
			else if(operatorId == 60 && (cnNumber.length()<9) ){

				// Operator 60 only needs 9 or more digits at this step; a 9-digit number later
				// gets a trailing comma appended before it is sent.
				elecEtAcc.setError(getString(R.string.enter_valid_consumer_number));
			}	else if(operatorId == 62 && ((cnNumber.length()!= 12)|| (Long.parseLong(cnNumber)==0) || !UtilManager.isValidKNumber(cnNumber))){
				// Operator 62 needs exactly 12 digits, not all zeros, that also pass
				// UtilManager.isValidKNumber.
				elecEtAcc.setError(getString(R.string.enter_valid_knumber));
			}
			else if(!((operatorId == 76) || (operatorId == 74)) && ((Long.parseLong(cnNumber))==0)) {

					// A general zero check for every operator except 76 and 74, whose fields
					// accept text; for example operator 64 with "0000" ends here.
					elecEtAcc.setError(getString(R.string.enter_valid_consumer_number));

			}
				
				else if(city_rl.getVisibility() == View.VISIBLE && billingCityPosition == 0){
					// The extra rows are only checked while visible, which onItemSelected allows
					// only for operators 65 (city), 61 (billing unit and cycle) and 39 (cycle).
					Toast.makeText(getActivity(),R.string.select_city,Toast.LENGTH_LONG).show() ;
				}else if(billing_rl.getVisibility() == View.VISIBLE && billingUnit.getText().toString().isEmpty()){
					billingUnit.setError(getString(R.string.enter_billing_unit));
				}else if(processing_rl.getVisibility() == View.VISIBLE && cycleNoPosition == 0){
					Toast.makeText(getActivity(),R.string.select_processing_cycle,Toast.LENGTH_LONG).show() ;
				}else {
					if(billing_rl.getVisibility() == View.VISIBLE){
						// The typed billing unit must equal an entry of billingList exactly; with
						// the default list, "0019" is accepted and "19" is rejected.
						billingCityString = billingUnit.getText().toString();
						validBilling = false;
						for (String s : billingList) {
							if(s.equals(billingCityString)){
								validBilling = true;
								break;
							}
						}
					}
					if(billing_rl.getVisibility() == View.VISIBLE && !validBilling){
						billingUnit.setError(getString(R.string.enter_valid_billing_unit));
					}	
					else {
						if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
							singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
						} else {
							// The reply arrives in getSuccessData's RETRIEVEDETAILS branch, which
							// either opens the payment screen or shows the server's reason.
							setUrlRequestBody(RETRIEVEDETAILS);
						}

					}
				}

			} else if(operatorId == 64 || operatorId ==68 || operatorId ==61 || operatorId ==67 || operatorId ==39 || operatorId ==66 || operatorId ==60||operatorId ==75  ) {
				// The account number is empty, so the message names the field the chosen operator
				// uses; an operator not listed in these branches gets no message at all.
				elecEtAcc.setError(getString(R.string.enter_consumer_number));
			}else if(operatorId == 65) {
				elecEtAcc.setError(getString(R.string.enter_service_number));
				
			}else if(operatorId == 63) {
				elecEtAcc.setError(getString(R.string.enter_service_number));
				
			}
			else if(operatorId == 54) {				
				elecEtAcc.setError(getString(R.string.enter_canumbe));

			}
			else if(operatorId == 69 || operatorId == 74 || operatorId == 75) {
				elecEtAcc.setError(getString(R.string.enter_consumerId));

			}
			else if(operatorId == 70 || operatorId == 77) {
					elecEtAcc.setError(getString(R.string.enter_business));
			}
			else if(operatorId == 62) {
				elecEtAcc.setError(getString(R.string.enter_knumber));
			}
			else if(operatorId == 59) {
				elecEtAcc.setError(getString(R.string.enter_uservice_number));
			}
			else if(operatorId == 76) {
				elecEtAcc.setError(getString(R.string.con_no));
			}

		} else {
			// No phone number was typed, so nothing else is checked.
			elecEtPh.setError(getString(R.string.enter_mno));
		}
	}
	
	/**
	 * Builds one POST request for url and postBody and queues it; callService is captured so that
	 * the reply can be routed back to the matching branch of getSuccessData. The progress dialog
	 * was already shown by setUrlRequestBody and is dismissed on both success and error.
	 */
	private void callVollyService(final String url,final String postBody,final String callService )
	{

		GenericServiceRequest<String> serviceBillDetailRequest = new GenericServiceRequest<String>(url,	postBody, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The reply is handled before the progress dialog is dismissed, so any alert
				// raised while handling it opens with the spinner still on screen.
				getSuccessData(response, callService);
				dialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				// Uses the error's own message when it has one and falls back to the generic
				// no-response text otherwise.
				if(error.getMessage() != null && !error.getMessage().isEmpty()){
					singleAlertDialogBox(error.getMessage(),"ok","error");
				}else{
					singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
				}
			}
		});
		
		// mRequestQueue is created once and reused for every call until onDestroyView cancels
		// and stops it.
		if (mRequestQueue == null) {
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		}
		// This tag is what onDestroyView passes to cancelAll, so every pending request of this
		// screen is dropped together.
		serviceBillDetailRequest.setTag("ELECTRICITY");
		mRequestQueue.add(serviceBillDetailRequest);	
		
	
	}
	
	/**
	 * Dispatches on callService compared case-insensitively; a null or empty reply shows the
	 * no-response alert for every tag.
	 */
	public void getSuccessData(String response,String callService)
	{
		
		if(response != null && !response.isEmpty()){
			if(callService.equalsIgnoreCase(ELECTRICITY)){
				ServiceProviderVO  serviceProviderVO = new ServiceProviderVO();				
				try {
					// A parse failure is only logged, which leaves the fresh, unfilled
					// ServiceProviderVO in place for the checks below.
					serviceProviderVO = (ServiceProviderVO)ObjectMapperUtil.convertJSONToObject(response.getBytes(), serviceProviderVO);

				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if(serviceProviderVO != null && serviceProviderVO.getOperators() != null){
					// A prompt row is put in front of the operators, so the count in the hint is
					// size minus one; 12 operators give a 13-row list and a hint that says 12.
					ArrayList<OperatorVO> arrayList = setDefaultText(serviceProviderVO.getOperators());
					rlOperatorHint.setVisibility(View.VISIBLE);
					txtBottomHint.setText(getString(R.string.electricity1)+" "+(arrayList.size()-1)+" "+getString(R.string.electricity2));
					providerAdapter = new ElectricityProviderAdapter(getActivity(), R.layout.custom_spinner, arrayList,ELECTRICITY);
					elecSpinnerSelectProvider.setAdapter(providerAdapter);
				}else{
					rlOperatorHint.setVisibility(View.GONE);
				}				
				
			}else if(callService.equalsIgnoreCase(SERVICE_CHARGE)){
				operatorVO= new OperatorVO();
				try {
					
					// On a parse failure the empty OperatorVO built just above stays in
					// operatorVO.
					operatorVO = (OperatorVO)ObjectMapperUtil.convertJSONToObject(response.getBytes(),operatorVO);
					
				} catch (ServiceCallException e) {
					
					e.printStackTrace();
				}				
				if(operatorVO != null){
					serviceChargesElecDouble =operatorVO.getServiceCharge(); 
					
				// The charge text is filled only when the charge is positive, and the charge row
				// is hidden in both cases.
				if(serviceChargesElecDouble >0){
					serviceChargeElecLo.setVisibility(View.GONE);
					serviceChargeElecTv.setText(UtilManager.getRupeeAmount(serviceChargesElecDouble)+"/-");
				}else{
					serviceChargeElecLo.setVisibility(View.GONE);
				}

			}
			}else if(callService.equalsIgnoreCase(CUSTOMER_CONTACT_LIST)){
				custInfoVO =new ArrayList<CustomerInfoVO>();
				// The dialog built by customerListDialog is first shown here, once the reply has
				// arrived; a null list leaves only the empty view.
				custInfoVO=ObjectMapperUtil.convertJSONToCustomerList(response.getBytes());
                   
				dialogOtp.show();
				if(custInfoVO==null){
					emptyCustomerList();
					
				} else {
						customerList();
					
				}

			}
			else if(callService.equalsIgnoreCase(RETRIEVEDETAILS)){

				billDetailsvo= new BillDetailsVO();
				try {
					// Unlike the other branches, a parse failure here shows the no-response alert
					// and stops, so no transaction is built.
					billDetailsvo = (BillDetailsVO)ObjectMapperUtil.convertJSONToObject(response.getBytes(),billDetailsvo);
				} catch (ServiceCallException e) {

					e.printStackTrace();
					singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
					return;
				}



				if(billDetailsvo != null){
					// The server decides whether payment may go ahead; when it may not, its reason
					// text is shown instead.
					if(billDetailsvo.isPaymentAllowed()){

						if(operatorId == 60 && cnNumber.length()==9)
						{
							// Mirrors the request body built in setUrlRequestBody: operator 60
							// with a 9-digit number, such as "123456789", becomes "123456789," in
							// the transaction too.
							cnNumber=cnNumber+",";
						}
						
						double d = billDetailsvo.getBillAmount();
				
						// The total is the server's service charge plus the bill amount, for
						// example 10 + 500 = 510; serviceChargesElecDouble is not used here.
						payConnect(((billDetailsvo.getServiceCharge()) + d), billDetailsvo.getServiceCharge(), 
								billDetailsvo.getBillAmount(),cycleNoString, cnNumber, phNumber,operatorId,serviceId);
						} else{
							singleAlertDialogBox(billDetailsvo.getReason(),getString(R.string.ok),"error");
						}
				}
			}
		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
		}
	}
	
	/**
	 * Returns a new list holding a prompt row whose only set field is its display name, followed
	 * by all server operators, so spinner position 0 is always the prompt.
	 */
	private ArrayList<OperatorVO> setDefaultText(ArrayList<OperatorVO> operators){

		ArrayList<OperatorVO> defaultArrylist= new ArrayList<OperatorVO>();
		if(defaultArrylist.isEmpty()){

			OperatorVO operatorVO = new OperatorVO();
			operatorVO.setOperatorName(getString(R.string.provider_validate));
			defaultArrylist.add(operatorVO);
			defaultArrylist.addAll(operators);
		}
		return defaultArrylist;
	}
	
	/**
	 * Shows the progress dialog, then builds the body and URL for the given tag and passes them to
	 * callVollyService. Every body carries the user id resolved from the current login id, along
	 * with the token and merchant id stored under that user id with the suffixes "token" and
	 * "merchantId", plus the app, device and session ids. Each URL is baseUrl followed by a path
	 * read from host.properties.
	 */
	private void setUrlRequestBody(String callService)
	{
		dialog.show();
		OperatorVO prepareprovidersVo = new OperatorVO();
		prepareprovidersVo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
		prepareprovidersVo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "token"));
		prepareprovidersVo.setAppId(prefs.getAppID());
		prepareprovidersVo.setDeviceId(prefs.getDeviceID());
		prepareprovidersVo.setSessionID(prefs.getSessionID());
		prepareprovidersVo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "merchantId"));
		prepareprovidersVo.setServiceId(serviceId);
		String bodyContent = null;
		String url = null;	
		
		if(callService.equalsIgnoreCase(ELECTRICITY))
		{
			bodyContent = ObjectMapperUtil.convertObjectToJSONString(prepareprovidersVo);
			url=baseUrl+properties.getProperty("list.services.providers");
		}	
		
		if(callService.equalsIgnoreCase(RETRIEVEDETAILS)){
			ServicesTransactionVO serTranVO=new ServicesTransactionVO();

			serTranVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			serTranVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())	+ "token"));
			serTranVO.setAppId(prefs.getAppID());
			serTranVO.setDeviceId(prefs.getDeviceID());
			serTranVO.setSessionID(prefs.getSessionID());
			serTranVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			serTranVO.setOperatorId(operatorId);
			// Operator 60 with a 9-digit account number gets a trailing comma, matching what
			// getSuccessData later puts in the transaction.
			if(operatorId == 60 && cnNumber.length()==9)
			{
				serTranVO.setAccountNumber(cnNumber+",");
			}else{
			serTranVO.setAccountNumber(cnNumber);
			}
			serTranVO.setServiceId(serviceId);
			
			// The extra fields are placed per operator: 61 sends the cycle as transaction type and
			// the billing unit as landline, 39 sends the cycle as landline, and 65 sends the city
			// as landline; setTransactionData repeats the same mapping.
			if(operatorId == 61){
				serTranVO.setTransactionType(cycleNoString);
				serTranVO.setLandline(billingCityString);
			}else if(operatorId == 39){
				serTranVO.setLandline(cycleNoString);
			}
			else if(operatorId == 65)
			{
				serTranVO.setLandline(billingCityString);
			}
			
			bodyContent = ObjectMapperUtil.convertObjectToJSONString(serTranVO);
			url = baseUrl + properties.getProperty("recharge.retrieveBillDetails.servicePath");
		}
		
		if(callService.equalsIgnoreCase(SERVICE_CHARGE))
		{
			
			// The service charge request reuses the provider-list body with only the operator id
			// added.
			prepareprovidersVo.setOperatorId(operatorId);
			
			bodyContent = ObjectMapperUtil.convertObjectToJSONString(prepareprovidersVo);
			url=baseUrl+properties.getProperty("merchant.GetServiceCharge.ServicePath");
		}	
		if(callService.equalsIgnoreCase(CUSTOMER_CONTACT_LIST)){
			BaseVO baseVo=new BaseVO();
			baseVo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())	+ "token"));
			baseVo.setAppId(prefs.getAppID());
			baseVo.setDeviceId(prefs.getDeviceID());
			baseVo.setSessionID(prefs.getSessionID());
			baseVo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			bodyContent = ObjectMapperUtil.convertObjectToJSONString(baseVo);
			url = baseUrl + properties.getProperty("favourites.customerslist.servicePath");
		}
		callVollyService(url,bodyContent,callService);
	}
	
	
		
	
	/**
	 * Dispatches on the id of the widget whose selection changed; each case copies the selection
	 * into the fields that goNext and the request builders read later.
	 */
	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int position,long id) {
		switch (spinner.getId()) {
		
		case R.id.elec_provider:			
			
		// operatorVO is kept for setTransactionData's operator name and for operator 61's billing
		// unit list.
		operatorVO= (OperatorVO) spinner.getItemAtPosition(position);
		operatorId = operatorVO.getOperatorId();
			// Every change of provider clears the account error and the typed billing unit so that
			// no stale input is carried to the new provider.
			elecEtAcc.setError(null);
			billingUnit.setText("");
			
			// Position 0 is the prompt row from setDefaultText, so every provider-specific field
			// and row is hidden.
			if(position == 0){
				elecEtAcc.setVisibility(View.GONE);
				tvNotes.setVisibility(View.GONE);
				tvCycleNumber.setVisibility(View.GONE);
				serviceChargeElecLo.setVisibility(View.GONE);
				elecCycleNo.setVisibility(View.GONE);
				billing_rl.setVisibility(View.GONE);
				processing_rl.setVisibility(View.GONE);
				city_rl.setVisibility(View.GONE);
				acc_policy.setVisibility(View.GONE);
			} else{			
			elecEtAcc.setVisibility(View.VISIBLE);
			// The account text is cleared so a number typed for one provider is not checked
			// against another provider's rules.
			elecEtAcc.setText("");
			
			// Each branch sets the extra rows' visibility, the account input type, hint, note text
			// and maximum length for one operator; only 61, 39 and 65 show an extra row.
			if(operatorId ==63)
			{
				city_rl.setVisibility(View.GONE);
				billing_rl.setVisibility(View.GONE);
				processing_rl.setVisibility(View.GONE);
				
				elecEtAcc.setInputType(InputType.TYPE_CLASS_NUMBER);
				elecEtAcc.setHint(getString(R.string.enter_service_number));
				elecCycleNo.setVisibility(View.GONE);
				tvNotes.setVisibility(View.VISIBLE);
				tvCycleNumber.setVisibility(View.GONE);
				tvNotes.setText(getString(R.string.operator_63_note));
				// setFilters replaces the whole filter array, so the previous provider's length
				// limit does not remain.
				elecEtAcc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(13)});

			}else if(operatorId ==64)
			{
				city_rl.setVisibility(View.GONE);
				billing_rl.setVisibility(View.GONE);
				processing_rl.setVisibility(View.GONE);
				
				elecEtAcc.setInputType(InputType.TYPE_CLASS_NUMBER);
				elecEtAcc.setHint(getString(R.string.enter_consumer_number));
				elecCycleNo.setVisibility(View.GONE);
				tvNotes.setVisibility(View.VISIBLE);
				tvCycleNumber.setVisibility(View.GONE);
				tvNotes.setText(getString(R.string.operator_64_note));					
				elecEtAcc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});

			}else if(operatorId ==60)
			{
				city_rl.setVisibility(View.GONE);
				billing_rl.setVisibility(View.GONE);
				processing_rl.setVisibility(View.GONE);
				
				
				elecEtAcc.setInputType(InputType.TYPE_CLASS_NUMBER);
				elecEtAcc.setHint(getString(R.string.enter_consumer_number));
				elecCycleNo.setVisibility(View.GONE);
				tvNotes.setVisibility(View.VISIBLE);
				tvCycleNumber.setVisibility(View.GONE);
				tvNotes.setText(getString(R.string.operator_60_note));	
				elecEtAcc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});

			}

			else if(operatorId ==54)
			{
				city_rl.setVisibility(View.GONE);
				billing_rl.setVisibility(View.GONE);
				processing_rl.setVisibility(View.GONE);
				
				elecEtAcc.setInputType(InputType.TYPE_CLASS_NUMBER);
				elecEtAcc.setHint(getString(R.string.enter_canumbe));
				elecCycleNo.setVisibility(View.GONE);
				tvNotes.setVisibility(View.VISIBLE);
				tvCycleNumber.setVisibility(View.GONE);
				tvNotes.setText(getString(R.string.operator_54_note));		
				elecEtAcc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(9)});
			}

			else if(operatorId ==69)
			{
				city_rl.setVisibility(View.GONE);
				billing_rl.setVisibility(View.GONE);
				processing_rl.setVisibility(View.GONE);

				elecEtAcc.setInputType(InputType.TYPE_CLASS_NUMBER);
				elecEtAcc.setHint(getString(R.string.enter_consumerId));
				elecCycleNo.setVisibility(View.GONE);
				tvNotes.setVisibility(View.VISIBLE);
				tvCycleNumber.setVisibility(View.GONE);
				tvNotes.setText(getString(R.string.operator_69_note));
				elecEtAcc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
			}
			else if(operatorId ==70)
			{
				city_rl.setVisibility(View.GONE);
				billing_rl.setVisibility(View.GONE);
				processing_rl.setVisibility(View.GONE);


				elecEtAcc.setInputType(InputType.TYPE_CLASS_NUMBER);
				elecEtAcc.setHint(getString(R.string.enter_business));
				elecCycleNo.setVisibility(View.GONE);
				tvNotes.setVisibility(View.VISIBLE);
				tvCycleNumber.setVisibility(View.GONE);
				tvNotes.setText(getString(R.string.operator_70_note));
				elecEtAcc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});

			}

			else if(operatorId ==76)
			{
				city_rl.setVisibility(View.GONE);
				billing_rl.setVisibility(View.GONE);
				processing_rl.setVisibility(View.GONE);


				// Operator 76 accepts text, which is why goNext never parses its account number as
				// a long.
				elecEtAcc.setInputType(InputType.TYPE_CLASS_TEXT);
				elecEtAcc.setHint(getString(R.string.enter_consumer_number));
				elecCycleNo.setVisibility(View.GONE);
				tvNotes.setVisibility(View.VISIBLE);
				tvCycleNumber.setVisibility(View.GONE);
				tvNotes.setText(getString(R.string.operator_76_note));
				elecEtAcc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(13)});

			}
			else if(operatorId ==74)
			{
				city_rl.setVisibility(View.GONE);
				billing_rl.setVisibility(View.GONE);
				processing_rl.setVisibility(View.GONE);

				// Operator 74 also accepts text and, like 76, is left out of the zero check in
				// goNext.
				elecEtAcc.setInputType(InputType.TYPE_CLASS_TEXT);
				elecEtAcc.setHint(getString(R.string.enter_consumerId));
				elecCycleNo.setVisibility(View.GONE);
				tvNotes.setVisibility(View.VISIBLE);
				tvCycleNumber.setVisibility(View.GONE);
				tvNotes.setText(getString(R.string.operator_74_note));
				elecEtAcc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});
			} else if(operatorId ==75)
			{
				city_rl.setVisibility(View.GONE);
				billing_rl.setVisibility(View.GONE);
				processing_rl.setVisibility(View.GONE);

				elecEtAcc.setInputType(InputType.TYPE_CLASS_NUMBER);
				elecEtAcc.setHint(getString(R.string.enter_consumerId));
				elecCycleNo.setVisibility(View.GONE);
				tvNotes.setVisibility(View.VISIBLE);
				tvCycleNumber.setVisibility(View.GONE);
				tvNotes.setText(getString(R.string.operator_74_note));
				elecEtAcc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});

			}

			else if(operatorId ==77)
			{
    			city_rl.setVisibility(View.GONE);
				billing_rl.setVisibility(View.GONE);
				processing_rl.setVisibility(View.GONE);


				elecEtAcc.setInputType(InputType.TYPE_CLASS_NUMBER);
				elecEtAcc.setHint(getString(R.string.enter_business));
				elecCycleNo.setVisibility(View.GONE);
				tvNotes.setVisibility(View.VISIBLE);
				tvCycleNumber.setVisibility(View.GONE);
				tvNotes.setText(getString(R.string.operator_77_note));
				elecEtAcc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
          
			}
			else if(operatorId ==68)
			{
				city_rl.setVisibility(View.GONE);
				billing_rl.setVisibility(View.GONE);
				processing_rl.setVisibility(View.GONE);				
				elecEtAcc.setInputType(InputType.TYPE_CLASS_NUMBER);
				elecEtAcc.setHint(getString(R.string.enter_consumer_number));
				elecCycleNo.setVisibility(View.GONE);
				tvNotes.setVisibility(View.VISIBLE);
				tvCycleNumber.setVisibility(View.GONE);
				tvNotes.setText(getString(R.string.operator_68_note));				
				elecEtAcc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});

			}else if(operatorId ==61)
			{
				city_rl.setVisibility(View.GONE);
				billing_rl.setVisibility(View.VISIBLE);
				processing_rl.setVisibility(View.VISIBLE);
				
				// Operator 61's billing units come from its service name split on commas, so
				// "0019,0027" gives two entries and no prompt row; this array becomes the list
				// goNext validates against.
				billingList = operatorVO.getServiceName().split(",");
				ArrayAdapter<String> billingAdapter =  new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, billingList);
				billingUnit.setAdapter(billingAdapter);
				// With a threshold of 1, suggestions appear after the first typed character.
				billingUnit.setThreshold(1);
				
				// Restores the 8-entry cycle list in case operator 39 had switched to the 33-entry
				// one.
				processingCycleAdapter =  new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, processingListMSEDC);
				processingCycle.setAdapter(processingCycleAdapter);
				
				elecEtAcc.setInputType(InputType.TYPE_CLASS_NUMBER);
				elecEtAcc.setHint(getString(R.string.enter_consumer_number));
				elecCycleNo.setVisibility(View.GONE);
				tvNotes.setVisibility(View.VISIBLE);
				tvCycleNumber.setVisibility(View.GONE);
				tvNotes.setText(getString(R.string.operator_61_note));
				elecEtAcc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});

			}
			else if(operatorId ==67)
			{
				city_rl.setVisibility(View.GONE);
				billing_rl.setVisibility(View.GONE);
				processing_rl.setVisibility(View.GONE);
				
				elecEtAcc.setInputType(InputType.TYPE_CLASS_NUMBER);
				elecEtAcc.setHint(getString(R.string.enter_consumer_number));
				elecCycleNo.setVisibility(View.GONE);
				tvNotes.setVisibility(View.VISIBLE);
				tvCycleNumber.setVisibility(View.GONE);
				tvNotes.setText(getString(R.string.operator_67_note));
				elecEtAcc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});

			}
			else if(operatorId ==62)
			{
				city_rl.setVisibility(View.GONE);
				billing_rl.setVisibility(View.GONE);
				processing_rl.setVisibility(View.GONE);
				
				elecEtAcc.setInputType(InputType.TYPE_CLASS_NUMBER);
				elecEtAcc.setHint(getString(R.string.enter_knumber));
				elecCycleNo.setVisibility(View.GONE);
				tvNotes.setVisibility(View.VISIBLE);
				tvCycleNumber.setVisibility(View.GONE);
				tvNotes.setText(getString(R.string.operator_62_note));	
				elecEtAcc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});

			}else if(operatorId ==39)
			{
				city_rl.setVisibility(View.GONE);
				billing_rl.setVisibility(View.GONE);
				processing_rl.setVisibility(View.VISIBLE);
				
				// Operator 39 uses the 33-entry cycle list; its chosen cycle is sent as the
				// landline field.
				processingCycleAdapter =  new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, processingListReliance);
				processingCycle.setAdapter(processingCycleAdapter);
								
				elecEtAcc.setInputType(InputType.TYPE_CLASS_NUMBER);
				elecEtAcc.setHint(getString(R.string.enter_consumer_number));
				elecCycleNo.setVisibility(View.GONE);
				tvNotes.setVisibility(View.VISIBLE);
				tvCycleNumber.setVisibility(View.GONE);
				tvNotes.setText(getString(R.string.operator_39_note));
				elecEtAcc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
			}else if(operatorId ==65)
			{				
				billing_rl.setVisibility(View.GONE);
				processing_rl.setVisibility(View.GONE);
				// Operator 65 is the only one that shows the city row; goNext rejects a city
				// position of 0.
				city_rl.setVisibility(View.VISIBLE);

				
				elecEtAcc.setInputType(InputType.TYPE_CLASS_NUMBER);
				elecEtAcc.setHint(getString(R.string.enter_service_number));
				elecCycleNo.setVisibility(View.GONE);
				tvNotes.setVisibility(View.VISIBLE);
				tvCycleNumber.setVisibility(View.GONE);
				tvNotes.setText(getString(R.string.operator_65_note));
				elecEtAcc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});

			}
			else if(operatorId ==66)
			{
				city_rl.setVisibility(View.GONE);
				billing_rl.setVisibility(View.GONE);
				processing_rl.setVisibility(View.GONE);
				
				
				elecEtAcc.setInputType(InputType.TYPE_CLASS_NUMBER);
				elecEtAcc.setHint(getString(R.string.enter_consumer_number));
				elecCycleNo.setVisibility(View.GONE);
				tvNotes.setVisibility(View.VISIBLE);
				tvCycleNumber.setVisibility(View.GONE);
				tvNotes.setText(getString(R.string.operator_66_note));
				elecEtAcc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});

			}
			else if(operatorId ==59)
			{
				city_rl.setVisibility(View.GONE);
				billing_rl.setVisibility(View.GONE);
				processing_rl.setVisibility(View.GONE);
				 
				elecEtAcc.setInputType(InputType.TYPE_CLASS_NUMBER);
				elecEtAcc.setHint(getString(R.string.enter_uservice_number));
				elecCycleNo.setVisibility(View.GONE);
				tvNotes.setVisibility(View.VISIBLE);
				tvCycleNumber.setVisibility(View.GONE);
				tvNotes.setText(getString(R.string.operator_59_note));
				elecEtAcc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(13)});

			}
			else{
				// other operators only get the default length limit
				elecEtAcc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});

			}
		}
		
			break;
				
			case R.id.city:
				// Position 0 is the "Select City" prompt, which goNext treats as no city chosen.
				billingCityPosition = position;
					billingCityString = spinner.getSelectedItem().toString();
					
				break;
			case R.id.billing_unit:
				// The billing unit shares billingCityPosition and billingCityString with the city
				// spinner; goNext reads billingCityString again from the typed text before it
				// validates.
				billingCityPosition = position;
					billingCityString = spinner.getSelectedItem().toString();
					
				break;
			case R.id.processing_cycle:
				// Position 0 is the prompt row, which goNext rejects while the cycle row is
				// visible.
				cycleNoPosition = position;
					cycleNoString = spinner.getSelectedItem().toString();
					
				break;
		}
				}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Raises isUINeedToReset so onResume clears the form when the user comes back. It then passes
	 * the screen tag, the built transaction and the bill details to PaymentModeVAS, with this
	 * fragment as target under the request code, and replaces the frame container. The transaction
	 * is added to the back stack, so Back returns to this form.
	 */
	private void payConnect(double totalAmount,double serviceCharge,double billingAmount,String cycleNo,String accountNo,String mobileNo,long opId,long serId)
	throws NumberFormatException 
	{	
		isUINeedToReset=true;
		
		Bundle bundle = new Bundle();		
		bundle.putString(TRASACTION_SCREEN, TRASACTION_ELECTRICITY);
		bundle.putSerializable(SERVICE_TRANSACTION_VO, setTransactionData(totalAmount, serviceCharge, billingAmount,accountNo,cycleNo,mobileNo,opId,serId));
		bundle.putSerializable(BILLDETAILS_VO, billDetailsvo);
		Fragment fragment = new PaymentModeVAS();
		fragment.setArguments(bundle);
		fragment.setTargetFragment(RechargeElectricityFragment.this, START_ACTIVITY_FOR_RESULT_ELECTRICITY);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.frame_container, fragment).addToBackStack("").commit();
		
	}
	/**
	 * Builds the transaction handed to the payment screen from the amounts and ids given, reading
	 * the extra fields from cycleNoString and billingCityString. operatorVO must already hold the
	 * selected provider, since its name is copied in.
	 */
	private ServicesTransactionVO setTransactionData( double totalAmount, double serviceCharge,double billingAmount,String accountNo,String cycleNo,String mobileNo,long opId,long serId) throws NumberFormatException {
		ServicesTransactionVO servicesTransactionVO = new ServicesTransactionVO();
		
		if(opId == 61){
			servicesTransactionVO.setTransactionType(cycleNoString);
			servicesTransactionVO.setLandline(billingCityString);
		}else if(opId == 39){
			servicesTransactionVO.setLandline(cycleNoString);
		}
		else if(opId == 65)
		{
			servicesTransactionVO.setLandline(billingCityString);
		}
		servicesTransactionVO.setAccountNumber(accountNo);		
		servicesTransactionVO.setMobileNumber(mobileNo);		 
			
		servicesTransactionVO.setAmount(totalAmount);			
		servicesTransactionVO.setServiceCharge(serviceCharge);			
		servicesTransactionVO.setBillingAmount(billingAmount);
		servicesTransactionVO.setOperatorId(opId);
		servicesTransactionVO.setOperatorName(operatorVO.getOperatorName());
		servicesTransactionVO.setServiceId(serId);
		return servicesTransactionVO;
	}
	
	

	/**
	 * GO on the amount keyboard runs the same validation as the pay button; returning false leaves
	 * the default editor handling in place.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (v.getId()) {
		case R.id.elec_enter_amount:
			if (actionId == EditorInfo.IME_ACTION_GO){
				goNext();
			}
			break;
		}
		return false;
	}
	
	public LinearLayout serviceChargeElecLo;
	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

	}

	public LinearLayout totalAmountLo;
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		
		// Recomputes the total on every edit: with text present and a positive service charge it
		// shows amount plus charge, so "100" with a charge of 10 shows 110; empty text hides the
		// total row.
		Integer textlength=elecEtAmount.getText().length();
		String inputAmount = elecEtAmount.getText().toString();
		double inputAmountDouble = 0;		
		try {
			// A parse failure leaves the amount at 0, so "abc" with a charge of 10 shows a total
			// of 10.
			inputAmountDouble = Double.parseDouble(inputAmount);
		} catch (Exception e) {
			// non-numeric input counts as zero
		}
		
		if(textlength >= 1)
		{			

			if(serviceChargesElecDouble >0){
				totalAmountLo.setVisibility(View.VISIBLE);
				
				double totalAmountCalc = inputAmountDouble+serviceChargesElecDouble;
				totalAmountTv.setText(UtilManager.getRupeeAmount(totalAmountCalc)+"/-");
			}
			
		}
		else
		{
			totalAmountLo.setVisibility(View.GONE);
			
		}
	
		
	}
	
	/**
	 * Builds the contact dialog without showing it; getSuccessData shows it once the contact list
	 * reply has arrived, so when offline only the network alert appears.
	 */
	private void customerListDialog(){
		dialogOtp = new Dialog(getActivity());
		
		dialogOtp.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialogOtp.setContentView(R.layout.customer_contact_book);

	
		

		emptycontactTextView = (TextView) dialogOtp.findViewById(R.id.emptycontact);
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok), "networkenable");
		} else { 

			setUrlRequestBody(CUSTOMER_CONTACT_LIST);

		}

		customerContactListView = (ListView)dialogOtp.findViewById(R.id.customer_contact_list);
            			
	}
	
	public void customerList(){

		// Fills the dialog's list from custInfoVO; tapping a contact puts its unmasked mobile
		// number into the phone field and closes the dialog.
		customerContactDetailsAdapter = new CustomerContactDetailsAdapter(getActivity(), custInfoVO);

		customerContactListView.setAdapter(customerContactDetailsAdapter);
		customerContactListView.setEmptyView(emptycontactTextView);
		customerContactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				CustomerInfoVO item=(CustomerInfoVO)arg0.getItemAtPosition(arg2);
				phNumberfromVo = item.getUnMaskedMobile();
				elecEtPh.setText(phNumberfromVo);
				dialogOtp.dismiss();
			}
		});
	}

	public void  emptyCustomerList(){
		// Shows the empty-contact text in place of the list when the server returns no contacts.
		customerContactListView.setEmptyView(emptycontactTextView);
	}

	/* Sets up the progress dialog, preferences and host properties */
	public void setVolleyProperties() {

		dialog=new TransparentProgressDialog(getActivity(),R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			// If reading the properties throws, baseUrl is also left unset, because its assignment
			// comes after it inside the same try.
			this.properties = new PropertyManager(getActivity()).getProperties("host.properties");
			this.baseUrl=HostUtil.getHostURl(true,getActivity());
		} catch (IOException e) {

			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroyView() {
		// Pending requests tagged "ELECTRICITY" are cancelled and the queue is stopped and set to
		// null, so the next request builds a new queue; the progress dialog is also closed so it
		// does not outlive the view.
		super.onDestroyView();
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll("ELECTRICITY");
			mRequestQueue.stop();
			mRequestQueue = null;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}
	
		/*Single Alert dialog*/
		public void singleAlertDialogBox(String alertMessage,String buttonText,final String onClickprocess)
		{		
			// Builds a dialog that only its button can close; the "networkenable" action opens the
			// system settings after closing, and "termcondition" adds a title and start-aligned
			// text.
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.single_button_dailogbox);
			Button close = (Button) dialog.findViewById(R.id.close);
			TextView msg = (TextView) dialog.findViewById(R.id.msg);
			msg.setText(alertMessage);
			close.setText(buttonText);		
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

			TextView title = (TextView) dialog.findViewById(R.id.title);

			if(onClickprocess.equalsIgnoreCase("termcondition"))
			{
				title.setText("T&C");
			}	

			if(onClickprocess.equalsIgnoreCase("termcondition"))
			{
				dialog.setCanceledOnTouchOutside(false);
				msg.setGravity(Gravity.START);
				dialog.setCancelable(false);
			}	

			dialog.show();
			close.setOnClickListener(new Button.OnClickListener() {				
			    @Override
			    public void onClick(View v) {
				dialog.dismiss();
				if(onClickprocess.equalsIgnoreCase("networkenable"))
				{
					//start activity for wire less settings 
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					// Opens the general system settings screen so the user can turn on a network
					// connection.
					startActivity(intent);
				}
			    }
			});
		}
		
		@Override
		public void onSaveInstanceState(Bundle state) {
			// These keys must match the ones read back in onCreateView.
			state.putString("phno", phno);
			state.putDouble("walletBalance", walletBalance);
			state.putDouble("subuserAvaBal", subuserAvaBal);

			super.onSaveInstanceState(state);
		}
		
		@Override
		public void onResume() {
			super.onResume();
			// Runs once after returning from the payment screen; selecting position 0 fires
			// onItemSelected for the prompt row, which hides the provider-specific fields.
			if(isUINeedToReset){
				isUINeedToReset=false;
				
				elecEtAmount.setText("");
				elecEtAcc.setText("");
				elecSpinnerSelectProvider.setSelection(0);
				city.setSelection(0);
				city_rl.setVisibility(View.GONE);
				billingUnit.setText("");
				billing_rl.setVisibility(View.GONE);
				processingCycle.setSelection(0);
				processing_rl.setVisibility(View.GONE);
				
			}
		}	
		
		@Override
		public void onStart() {
			super.onStart();
			// Repeats the network check each time the fragment starts, including when the user
			// comes back to it.
			if(!NetworkStatus.isInternetConnectionAvailable(getActivity())){
				singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
			}
		}
	
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {		
			super.onActivityResult(requestCode, resultCode, data);
			
			// The payment screen answers through the target request code; only a positive balance
			// updates the main screen's shared wallet text and flags the form for reset, and a
			// missing extra reads as 0 and changes nothing.
			if(data != null && requestCode == START_ACTIVITY_FOR_RESULT_ELECTRICITY){
				double walletBalance=data.getDoubleExtra(WALLET_BALANCE,0);
				if(walletBalance>0){
				MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager.getRupeeAmount(walletBalance));
					isUINeedToReset=true;
				}
			}
		}
}
