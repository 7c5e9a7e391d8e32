/*
 * Shows a merchant's order reference number settings and a tip switch, loads them from a backend
 * service and posts changes back. onCreateView binds the views, builds the request helpers in
 * setVolleyProperties and, when online, fetches the config. getSuccessData parses the reply into
 * orderList, whose first three entries drive three option rows through displayOrderList. After any
 * click, each checkbox listener leaves at most one of those entries at status 1 and swaps
 * read-only text views for edit fields, while text watchers refresh the example previews. The
 * update button checks the chosen entry and posts the whole list with the tip flag; on success it
 * saves the resulting reference prefix to shared preferences, then goes back once its alert is
 * closed.
 */
package com.raltevan.uno.accounts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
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
import com.raltevan.uno.vo.OrderReferenceNumberConfigVO;
import com.raltevan.uno.vo.OrderReferenceNumberListVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;

import com.android.volley.Response;

/**
 *Responsible for Getting data from Backend and Displaying 
 */
public class OrderSettings extends Fragment implements ServiceConstants,PaymentTransactionConstants{
	
	/**
	 * Built in setVolleyProperties; supplies the user id, token, app, device, session and merchant
	 * ids for both request types.
	 */
	public SharedPreferenceDataUtil prefs;
	/**
	 * Progress spinner shown in setUrlRequestBody and dismissed by both Volley callbacks and by
	 * previousScreen.
	 */
	public TransparentProgressDialog dialog;
	/**
	 * Service-type keys pass through setUrlRequestBody, callVollyService and getSuccessData, and
	 * are compared ignoring case to choose the request body, the service path and how the reply is
	 * handled.
	 */
	public static final String UPDATE_ORDER_REFERENCE="updateorderref";
	public static final String ORDER_REF_CONFIG="orderrefconfig";
	/**
	 * Rows One, Two and Four mirror orderList entries 0, 1 and 2; row Three has no entry of its
	 * own and only clears the other three.
	 */
	public CheckedTextView checkedTextViewOne,checkedTextViewTwo,checkedTextViewThree,checkedTextViewFour;
	public TextView txt_descriptionone,txtViewOne,txtViewTwo,txtDescTwo,txtDescFour,txtViewFour,txtViewFourOne,txtFourPreviewTwo,example_one,example_two,
			example_four,gratuity_text;
	/**
	 * strPreviewOne is set by listener Four and shown in txtFourPreviewTwo.
	 */
	public String baseUrl,strPreviewOne;
	public Properties properties;
	public OrderReferenceNumberListVO responseVO;
	/**
	 * Entries 0, 1 and 2 are read by fixed position everywhere, so the handlers require a size of
	 * at least 3 before touching it. Restored from saved state and replaced by each config fetch.
	 */
	public ArrayList<OrderReferenceNumberConfigVO> orderList;
	public EditText edtTwo,edtFour,edtFourOne;
	public Button order_update;
	public ToggleButton gratuity_toggle;
	/**
	 * Mirrors the toggle; sent as tipEnabled 1 or 0 on update.
	 */
	public Boolean gratuity=false;
	/**
	 * Captured once when the fragment object is built, so every example timestamp on this screen
	 * shows that same instant.
	 */
	public Calendar c=Calendar.getInstance();
	/*on create view*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.order_settings, container,false);
		// Restores the list kept by onSaveInstanceState so the handlers have data before a new
		// fetch returns; an online fetch replaces it.
		if(savedInstanceState!=null){
			orderList = (ArrayList<OrderReferenceNumberConfigVO>) savedInstanceState.getSerializable("order_list");
		}
		/*Fetching the components views Ids found in layout*/
		checkedTextViewOne = (CheckedTextView) rootView.findViewById(R.id.chkTextViewone);
		txt_descriptionone = (TextView) rootView.findViewById(R.id.txt_descriptionone);
		txtViewOne = (TextView) rootView.findViewById(R.id.txtViewOne);
		checkedTextViewTwo = (CheckedTextView) rootView.findViewById(R.id.chkTextViewTwo);
		txtDescTwo = (TextView) rootView.findViewById(R.id.txtDescTwo);
		txtViewTwo = (TextView) rootView.findViewById(R.id.txtViewTwo);
		edtTwo = (EditText) rootView.findViewById(R.id.edtTwo);
		checkedTextViewThree = (CheckedTextView) rootView.findViewById(R.id.chkTextViewThree);
		checkedTextViewFour = (CheckedTextView) rootView.findViewById(R.id.chkTextViewFour);
		txtDescFour = (TextView) rootView.findViewById(R.id.txtDescFour);
		txtViewFour = (TextView) rootView.findViewById(R.id.txtViewFour);
		edtFour = (EditText) rootView.findViewById(R.id.edtFour);
		txtViewFourOne = (TextView) rootView.findViewById(R.id.txtViewFourOne);
		edtFourOne = (EditText) rootView.findViewById(R.id.edtFourOne);
		txtFourPreviewTwo = (TextView) rootView.findViewById(R.id.txtFourPreviewTwo);
		example_one=(TextView) rootView.findViewById(R.id.txt_example_one);
		example_two=(TextView) rootView.findViewById(R.id.txt_example_two);
		example_four = (TextView) rootView.findViewById(R.id.txt_example_four);
		// The checkbox listeners are wired here, but each one does nothing until orderList has at
		// least three entries.
		eventListener();
		order_update=(Button) rootView.findViewById(R.id.order_update);
		gratuity_text=(TextView) rootView.findViewById(R.id.gratuity_text);
		gratuity_toggle=(ToggleButton) rootView.findViewById(R.id.gratuity_toggle);
		// On first creation gratuity is still false, so the label reads disabled until the config
		// reply sets the toggle.
		if(gratuity){
			gratuity_text.setText(getString(R.string.enabled));
		}else{
			gratuity_text.setText(getString(R.string.disabled));
		}
		
		/*calling the methods when the view is constructing*/
		setHeader();
		// Must run before any setUrlRequestBody call, which uses the progress dialog, prefs,
		// properties and baseUrl created here.
		setVolleyProperties();
		// When offline no fetch is made; the alert's button opens the system settings screen.
		if(!NetworkStatus.isInternetConnectionAvailable(getActivity())){
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		}else{
			setUrlRequestBody(ORDER_REF_CONFIG);
		}
		/*on click listener on update button to update 
		 the order reference number configuration status*/
		order_update.setOnClickListener(new View.OnClickListener() {
			/*Onclick*/
			@Override
			public void onClick(View v) {
				if(!NetworkStatus.isInternetConnectionAvailable(getActivity())){
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
				}else if(orderList==null || orderList.size()<3){
					// The config fetch failed or gave no list, so there is nothing to update; closing
					// this alert goes back.
					singleAlertDialogBox(getString(R.string.no_data_found),"ok","error");
				}else{
					String strMerchantCode=edtTwo.getText().toString();
					String strOnePartNo=edtFour.getText().toString();
					String strTwoPartNo=edtFourOne.getText().toString(); 
					// The first entry with status 1, checked in the order 0, 1, 2, decides what is
					// validated; if none is 1, as after tapping row Three, no request is sent and
					// no message is shown.
					if(orderList.get(0).getOrderReferenceNumberConfigstatus() == 1){
						// The default option needs no input, so the list is sent as it stands.
						setUrlRequestBody(UPDATE_ORDER_REFERENCE);
					}else if(orderList.get(1).getOrderReferenceNumberConfigstatus() == 1){
						// The typed code is written into entry 1 before sending, so both the
						// posted list and the prefix saved after success carry it. An empty field
						// shows an error and sends nothing.
						if(strMerchantCode!=null && !strMerchantCode.isEmpty()){
							orderList.get(1).setOrderReferenceNumberCode(strMerchantCode);
							setUrlRequestBody(UPDATE_ORDER_REFERENCE);
						}else{
							edtTwo.setError(getString(R.string.enter_merchant_code));
						}
					
					}else if(orderList.get(2).getOrderReferenceNumberConfigstatus() == 1){
						// A code already stored for entry 2 is sent unchanged; listener Four keeps
						// the edit fields hidden in that case.
						if(orderList.get(2).getOrderReferenceNumberCode()!=null && !orderList.get(2).getOrderReferenceNumberCode().isEmpty()){
							setUrlRequestBody(UPDATE_ORDER_REFERENCE);
						}else if(strOnePartNo!=null && !strOnePartNo.isEmpty() && strTwoPartNo!=null && !strTwoPartNo.isEmpty()){
							// The two parts are joined with an underscore, e.g. "AB" and "7" give
							// "AB_7"; displayOrderList splits on the same character.
							String strSecondPartNo=strOnePartNo+"_"+strTwoPartNo;
							orderList.get(2).setOrderReferenceNumberCode(strSecondPartNo);
							setUrlRequestBody(UPDATE_ORDER_REFERENCE);
						}else if(strOnePartNo!=null && !strOnePartNo.isEmpty()){
							edtFourOne.setError(getString(R.string.enter_sequence_number));
						}else{
							edtFour.setError(getString(R.string.enter_merchant_code));
						}
					}
				}
				
			}
		});
		gratuity_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Also fires when getSuccessData calls setChecked with a changed value, which
				// keeps gratuity and the label in step with the server.
				if(isChecked){
					gratuity_text.setText(getString(R.string.enabled));
				}else{
					gratuity_text.setText(getString(R.string.disabled));
				}
				gratuity=isChecked;
			
				
			}
		});
			return rootView;
	}
	/*reset the listener references number at the InitialState*/
	public void resetReferenceNumbers(){
		/*resetting merchant code and sequence number*/
		setMerchantCode(txtViewTwo.getText());
		// Previews are rebuilt from the stored text views, so unsaved typing in the edit fields
		// stops showing in the examples.
		setSequenceNumber(txtViewFour.getText(),txtViewFourOne.getText());
	}
	/*get the success data from the response and checking the conditions throughout the data
		and displaying and executing the logical operations according to the data*/
	public void getSuccessData(String resultString, String serviceType) throws ServiceCallException {
		// A null or empty reply of either type shows the no-response alert and changes nothing.
		if(resultString!=null && !resultString.isEmpty()){
			if (serviceType.equalsIgnoreCase(ORDER_REF_CONFIG)) {
				// Cleared before parsing, so a null parse result leaves an empty list, and the
				// update button then answers with the no-data alert.
				orderList=new ArrayList<OrderReferenceNumberConfigVO>();
				responseVO = new OrderReferenceNumberListVO();
				// The fresh instance is passed as the second argument and the returned object
				// replaces it; the declared ServiceCallException is caught in callVollyService,
				// which shows the no-data alert.
				responseVO = (OrderReferenceNumberListVO) ObjectMapperUtil.convertJSONToObject(resultString.getBytes(),responseVO );
				if(responseVO!=null){
					/*gratuity customers has yes or no*/
					if(responseVO.getTipEnabled()==1){
						gratuity=true;
					}else{
						gratuity=false;
					}
					gratuity_toggle.setChecked(gratuity);
					orderList=(ArrayList<OrderReferenceNumberConfigVO>) responseVO.getOrderReferenceNumberConfigList();
					// displayOrderList reads entries 0, 1 and 2 by position.
					if(orderList!=null && orderList.size()>0){
						displayOrderList();
					}
				}
		}
		// The update reply body is not parsed: any non-empty reply counts as success, and what
		// gets saved is the local orderList, which already holds the typed codes.
		if (serviceType.equalsIgnoreCase(UPDATE_ORDER_REFERENCE)) {
			saveOrderRefNoInSharedPref(orderList);
			// singleAlertDialogBox compares its message with this same success string to decide on
			// going back.
			singleAlertDialogBox(getString(R.string.succ_order_ref_no),"ok",getString(R.string.alert));
			
		}
		}else{
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		}
	}
	/*setting the orderRefNo in shared preference*/
	private void saveOrderRefNoInSharedPref(
			ArrayList<OrderReferenceNumberConfigVO> orderList2) {
		SharedPreferenceDataUtil pref=new SharedPreferenceDataUtil(getActivity());
		// Only entries with status 1 and a non-empty type write anything. Each one writes under
		// the same merchant key, so if several qualify, the last one wins.
		for(OrderReferenceNumberConfigVO orderReferenceNumberConfigVO:orderList2){
			if(orderReferenceNumberConfigVO.getOrderReferenceNumberConfigstatus()==1){
				if(orderReferenceNumberConfigVO.getOrderReferenceNumberType()!=null && !orderReferenceNumberConfigVO.getOrderReferenceNumberType().isEmpty()){
					// Type names are matched ignoring case against the type strings from the
					// config reply; an unmatched type writes nothing, but the commit still runs.
					if(orderReferenceNumberConfigVO.getOrderReferenceNumberType().equalsIgnoreCase("Default")){
						String orderRefNo="ACME";
						// The key is the merchant id stored under the current user's id plus
						// "merchantId"; for the default type the value is the fixed prefix alone,
						// and the sequence flag is false.
						pref.setOrderRefNo(pref.getMerchantId(pref.getUserIdByEmailOrMobileNo(pref.getCurrentUserLoginId()) + "merchantId"),orderRefNo);
						pref.setOrderRefSequenceFlag(""+pref.getMerchantId(pref.getUserIdByEmailOrMobileNo(pref.getCurrentUserLoginId()) + "merchantId"), false);
						
					}else if(orderReferenceNumberConfigVO.getOrderReferenceNumberType().equalsIgnoreCase("Partial Order Reference Number")){
						String codeInstead=orderReferenceNumberConfigVO.getOrderReferenceNumberCode();
						// e.g. code "M01" gives the fixed prefix + "_M01".
						String orderRefNo="ACME"+"_"+codeInstead;
						pref.setOrderRefNo(pref.getMerchantId(pref.getUserIdByEmailOrMobileNo(pref.getCurrentUserLoginId()) + "merchantId"),orderRefNo);
						pref.setOrderRefSequenceFlag(""+pref.getMerchantId(pref.getUserIdByEmailOrMobileNo(pref.getCurrentUserLoginId()) + "merchantId"), false);
						
					}else if(orderReferenceNumberConfigVO.getOrderReferenceNumberType().equalsIgnoreCase("Full Order Reference Number")){
						// The full type stores the entry's code alone, with no prefix.
						String orderRefNo=orderReferenceNumberConfigVO.getOrderReferenceNumberCode();
						pref.setOrderRefNo(pref.getMerchantId(pref.getUserIdByEmailOrMobileNo(pref.getCurrentUserLoginId()) + "merchantId"),orderRefNo);
						pref.setOrderRefSequenceFlag(""+pref.getMerchantId(pref.getUserIdByEmailOrMobileNo(pref.getCurrentUserLoginId()) + "merchantId"), false);
					}else if(orderReferenceNumberConfigVO.getOrderReferenceNumberType().equalsIgnoreCase("Preferred Order Sequence Number")){
						String orderRefNo="ACME"+"_"+orderReferenceNumberConfigVO.getOrderReferenceNumberCode();
						pref.setOrderRefNo(pref.getMerchantId(pref.getUserIdByEmailOrMobileNo(pref.getCurrentUserLoginId()) + "merchantId"),orderRefNo);
						// Only this type sets the sequence flag to true.
						pref.setOrderRefSequenceFlag(""+pref.getMerchantId(pref.getUserIdByEmailOrMobileNo(pref.getCurrentUserLoginId()) + "merchantId"), true);
					}
					
					// Commit runs once for each qualifying entry.
					pref.commit();
				}
			}
		}
		
	}
	/*after the successful response from the backend displaying corresponding orderNumber in particular respective fields*/
	private void displayOrderList() {
		
	/*checking the status of the field for ordreReferenceNumberConfigStatus*/
		
	if(orderList.get(0).getOrderReferenceNumberConfigstatus() ==0){
		// Entry 0 drives row One, and any status other than 0 checks it.
		checkedTextViewOne.setChecked(false);
	}else{
		checkedTextViewOne.setChecked(true);
	}
			txt_descriptionone.setText(UtilManager.chckStringNull(orderList.get(0).getOrderReferenceNumberTypeDesc()));
			txtViewOne.setText(getString(R.string.ref_ID));
			checkedTextViewOne.setText(UtilManager.chckStringNull(orderList.get(0).getOrderReferenceNumberType()));
			// Example is the raltevan string, "_", then the millis captured in c.
			example_one.setText(getString(R.string.raltevan)+"_"+c.getTimeInMillis());
		
	
	//array second value displaying
				if(orderList.get(1).getOrderReferenceNumberConfigstatus() ==0){
					checkedTextViewTwo.setChecked(false);
				}else{
					checkedTextViewTwo.setChecked(true);
				}
				// txtViewTwo holds the stored merchant code; resetReferenceNumbers and listener
				// Two both read it back from here.
				txtViewTwo.setText(UtilManager.chckStringNull(orderList.get(1).getOrderReferenceNumberCode()));
				txtDescTwo.setText(UtilManager.chckStringNull(orderList.get(1).getOrderReferenceNumberTypeDesc()));
				checkedTextViewTwo.setText(UtilManager.chckStringNull(orderList.get(1).getOrderReferenceNumberType()));
				setMerchantCode(txtViewTwo.getText());

				//array list displaying the value in the field of reference
					if(orderList.get(2).getOrderReferenceNumberConfigstatus() ==0){
						checkedTextViewFour.setChecked(false);
					}else{
						checkedTextViewFour.setChecked(true);
					}
					// e.g. "AB_7" splits into "AB" and "7". A code that splits into any other
					// number of pieces, such as "AB", leaves both text views as they were.
					String[] split = UtilManager.chckStringNull(orderList.get(2).getOrderReferenceNumberCode()).split("_");
					if(split.length==2){
						txtViewFour.setText(split[0]);
						txtViewFourOne.setText(split[1]);
					}
					txtDescFour.setText(UtilManager.chckStringNull(orderList.get(2).getOrderReferenceNumberTypeDesc()));
					checkedTextViewFour.setText(UtilManager.chckStringNull(orderList.get(2).getOrderReferenceNumberType()));
					// Seeds the row Four preview from whatever the text views now hold.
					setSequenceNumber(txtViewFour.getText(),txtViewFourOne.getText());
	}
	
	/*on click listener*/
	public View.OnClickListener chkClickListenerOne = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every checkbox listener indexes entries 0 to 2, so with no list or a short list
				// the click is ignored.
				if(orderList==null || orderList.size()<3){
					return;
				}
				// Previews are reset first; then rows Four and Two are cleared before entry 0 is
				// marked, leaving One as the only active option.
				resetReferenceNumbers();
				updateCheckBoxStatusFourth();
				updateCheckBoxStatusTwo();
				orderList.get(0).setOrderReferenceNumberConfigstatus(1);
				checkedTextViewOne.setChecked(true);
				
			}

			// Clears entry 1 and returns row Two to its read-only text view with the edit field
			// hidden.
			private void updateCheckBoxStatusTwo() {
				orderList.get(1).setOrderReferenceNumberConfigstatus(0);
				checkedTextViewTwo.setChecked(false);
				txtViewTwo.setVisibility(View.VISIBLE);
				edtTwo.setVisibility(View.GONE);
				edtTwo.setFocusable(false);
				edtTwo.setFocusableInTouchMode(false);
				
			}

			// Clears entry 2 and shows the stored parts again in place of the two edit fields.
			private void updateCheckBoxStatusFourth() {
				orderList.get(2).setOrderReferenceNumberConfigstatus(0);
				checkedTextViewFour.setChecked(false);
				txtViewFour.setVisibility(View.VISIBLE);
				txtViewFourOne.setVisibility(View.VISIBLE);
				edtFour.setVisibility(View.GONE);
				edtFourOne.setVisibility(View.GONE);
				edtFour.setFocusable(false);
				edtFour.setFocusableInTouchMode(false);
				
			}
		};/*on click listener*/
		public View.OnClickListener chkClickListenerTwo = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(orderList==null || orderList.size()<3){
					return;
				}
				resetReferenceNumbers();
				updateCheckBoxStatusFourth();
				// Rows Four and One are cleared before entry 1 is marked, so Two ends up as the
				// only active option.
				updateCheckBoxStatusOne();
				orderList.get(1).setOrderReferenceNumberConfigstatus(1);
				checkedTextViewTwo.setChecked(true);
				txtViewTwo.setVisibility(View.GONE); 
				// Prefills the edit field with the stored code so the user edits it rather than
				// retyping it.
				edtTwo.setText(txtViewTwo.getText());
				edtTwo.setVisibility(View.VISIBLE);
				edtTwo.requestFocus();
				edtTwo.setFocusable(true);
				edtTwo.setFocusableInTouchMode(true);
				// Clears any earlier error and refreshes the row Two example as each character is
				// typed.
				edtTwo.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						edtTwo.setError(null);
						String value=s.toString();
						setMerchantCode(value);
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});
				
			}

			private void updateCheckBoxStatusOne() {
				orderList.get(0).setOrderReferenceNumberConfigstatus(0);
				checkedTextViewOne.setChecked(false);
			}
			private void updateCheckBoxStatusFourth() {
				orderList.get(2).setOrderReferenceNumberConfigstatus(0);
				checkedTextViewFour.setChecked(false);
				txtViewFour.setVisibility(View.VISIBLE);
				txtViewFourOne.setVisibility(View.VISIBLE);
				edtFour.setVisibility(View.GONE);
				edtFourOne.setVisibility(View.GONE);
				edtFour.setFocusable(false);
				edtFour.setFocusableInTouchMode(false);
				
			}
		};/*on click listener*/
		public View.OnClickListener chkClickListenerThree = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(orderList==null || orderList.size()<3){
					return;
				}
				resetReferenceNumbers();
				// All three entries end at status 0, so a later update tap finds no active option
				// and sends nothing.
				updateCheckBoxStatusFourth();
				updateCheckBoxStatusOne();
				updateCheckBoxStatusTwo();
				
			}

			private void updateCheckBoxStatusTwo() {
				orderList.get(1).setOrderReferenceNumberConfigstatus(0);
				checkedTextViewTwo.setChecked(false);
				txtViewTwo.setVisibility(View.VISIBLE);
				edtTwo.setVisibility(View.GONE);
				edtTwo.setFocusable(false);
				edtTwo.setFocusableInTouchMode(false);
			}

			private void updateCheckBoxStatusOne() {
				orderList.get(0).setOrderReferenceNumberConfigstatus(0);
				checkedTextViewOne.setChecked(false);
				
			}

			private void updateCheckBoxStatusFourth() {
				orderList.get(2).setOrderReferenceNumberConfigstatus(0);
				checkedTextViewFour.setChecked(false);
				txtViewFour.setVisibility(View.VISIBLE);
				txtViewFourOne.setVisibility(View.VISIBLE);
				edtFour.setVisibility(View.GONE);
				edtFourOne.setVisibility(View.GONE);
				edtFour.setFocusable(false);
				edtFour.setFocusableInTouchMode(false);
				
			}
		};
		public View.OnClickListener chkClickListenerFour = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(orderList==null || orderList.size()<3){
					return;
				}
				resetReferenceNumbers();
				//setting check box status and focus
				orderList.get(2).setOrderReferenceNumberConfigstatus(1);
				checkedTextViewFour.setChecked(true);
				// The edit fields open only when entry 2 has no stored code; with a stored code
				// the row stays read-only.
				if(orderList.get(2).getOrderReferenceNumberCode()==null || orderList.get(2).getOrderReferenceNumberCode()
						.isEmpty()){
					txtViewFour.setVisibility(View.GONE);
					txtViewFourOne.setVisibility(View.GONE);
					edtFour.setVisibility(View.VISIBLE);
					edtFourOne.setVisibility(View.VISIBLE);
					edtFour.setText(txtViewFour.getText());
					edtFourOne.setText(txtViewFourOne.getText());
					edtFour.requestFocus();
					edtFour.setFocusable(true);
					edtFour.setFocusableInTouchMode(true);
				}
				// Rows One and Two are cleared after entry 2 is marked, so Four ends up as the
				// only active option.
				updateCheckBoxStatusOne();
				updateCheckBoxStatusTwo();
				strPreviewOne="";
				// The preview shows a fixed prefix followed by an underscore.
				strPreviewOne="RALTEVAN"+"_";
				txtFourPreviewTwo.setText(strPreviewOne);
				// Both part fields share textWatcherFour, which reads both fields, so a change to
				// either one rebuilds the full example.
				edtFour.addTextChangedListener(textWatcherFour);
				edtFourOne.addTextChangedListener(textWatcherFour);
			}
			
			
			private void updateCheckBoxStatusTwo() {
				orderList.get(1).setOrderReferenceNumberConfigstatus(0);
				checkedTextViewTwo.setChecked(false);
				txtViewTwo.setVisibility(View.VISIBLE);
				edtTwo.setVisibility(View.GONE);
				edtTwo.setFocusable(false);
				edtTwo.setFocusableInTouchMode(false);
			}
			private void updateCheckBoxStatusOne() {
				orderList.get(0).setOrderReferenceNumberConfigstatus(0);
				checkedTextViewOne.setChecked(false);
				
			}
		};
	/*text watch*/
		public TextWatcher textWatcherFour=new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				edtFour.setError(null);
				edtFourOne.setError(null);
				// Clearing the errors on both fields lets a new attempt start without the earlier
				// messages.
				setSequenceNumber(edtFour.getText(),edtFourOne.getText());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		};
	
	/*attaching the click listeners to the check boxes*/
	private void eventListener(){
		// Row Three gets a listener even though it has no orderList entry of its own.
		checkedTextViewOne.setOnClickListener(chkClickListenerOne);
		checkedTextViewTwo.setOnClickListener(chkClickListenerTwo);
		checkedTextViewThree.setOnClickListener(chkClickListenerThree);
		checkedTextViewFour.setOnClickListener(chkClickListenerFour);
	}
	
	/*setSequence*/
	private void setSequenceNumber(CharSequence firstNo,CharSequence secondNo) {
		// Each empty part is replaced by its placeholder string. For example, a first part "AB"
		// and an empty second part give the raltevan text + "_AB_" + the sequence_number text.
		if (firstNo.length()>0) {
			if(secondNo.length()>0){
				example_four.setText(getString(R.string.raltevan)+"_"+firstNo+"_"+secondNo);
			}else{
				example_four.setText(getString(R.string.raltevan)+"_"+firstNo+"_"+getString(R.string.sequence_number));
			}
			
		}else{
			if (secondNo.length()>0) {
				example_four.setText(getString(R.string.raltevan)+"_"+getString(R.string.merchant_code)+"_"+secondNo);
			}
			else{
				example_four.setText(getString(R.string.raltevan)+"_"+getString(R.string.merchant_code)+"_"+getString(R.string.sequence_number));
			}
			
		}
		
	}
	/*setMerchantCode*/
	private void setMerchantCode(CharSequence charSequence) {
		// e.g. "M01" gives "M01_" + the fixed timestamp from c; an empty value uses the
		// merchant_code string in its place.
		if (charSequence.length()>0) {
			example_two.setText(charSequence.toString()+"_"+c.getTimeInMillis());
		}else{
			example_two.setText(getString(R.string.merchant_code)+"_"+c.getTimeInMillis());
		}
		
	}
	
	/*Called when the fragment is resumed.*/
	@Override
	public void onResume() {
		/*drawer lock mode*/
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// Keeps the shared drawer locked closed, through the activity's static layout, while this
		// screen is shown.
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Lets onCreateView restore the list after the fragment is recreated.
		outState.putSerializable("order_list", orderList);
		super.onSaveInstanceState(outState);
	}
	
	public View.OnClickListener backButtonFn=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			
			// Wired to the header back button in setHeader.
			getFragmentManager().popBackStack();
		}
	};
	/*Executing web-service communication using Volley*/
	private void callVollyService(String url, String json,final String serviceType) {
		// Both callbacks run on the main thread, which is why they can touch views and dialogs
		// directly.
		GenericServiceRequest requestObj = new GenericServiceRequest(url, json,  new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// getString and the alert need an attached activity, so the reply is handled only
				// while the fragment is added; the spinner is dismissed either way.
				if (isAdded()) {
					try {
						getSuccessData(response, serviceType);
					} catch (ServiceCallException e) {
						e.printStackTrace();
						// The no-data alert returns to the previous screen when closed.
						singleAlertDialogBox(getString(R.string.no_data_found),"ok","error");
					}
				}
				dialog.dismiss();
			}
		},/* ERROR RESPONSE HANDLER */new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				if (isAdded()) {
					// Uses Volley's error message when present, or else the generic no-response
					// text.
					if (error.getMessage() == null) {
						singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
					} else {
							singleAlertDialogBox(error.getMessage(),"ok","error");
					}
				}
			}
		});
		/* Adding request the request queue */
		VolleyRequest.newRequestQueue(getActivity()).add(requestObj);
	}
	/*setUrl and request body*/
	private void setUrlRequestBody(String serviceType) {
		// The spinner is shown before the body is built and is dismissed by whichever callback
		// runs.
		dialog.show();
		String dataToServer = null, url = null;
		// Only these two types set a body and URL; any other string leaves both null.
		if (serviceType.equalsIgnoreCase(ORDER_REF_CONFIG)) {
			BaseVO baseVO =new BaseVO();
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			// The merchant id is read under the current user's id plus "merchantId", the same key
			// saveOrderRefNoInSharedPref writes under.
			baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			dataToServer = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			// The URL is baseUrl plus the service path read from host.properties.
			url = baseUrl +properties.getProperty("merchant.orderRefNoConfig.servicePath");
		}else if(serviceType.equalsIgnoreCase(UPDATE_ORDER_REFERENCE)){
			OrderReferenceNumberListVO referenceNumberListVO=new OrderReferenceNumberListVO();
			if(gratuity){
				referenceNumberListVO.setTipEnabled(1);
			}else{
				referenceNumberListVO.setTipEnabled(0);
			}
			// The whole list is posted, with every entry's status as the checkbox listeners left
			// it.
			referenceNumberListVO.setOrderReferenceNumberConfigList(orderList);
			referenceNumberListVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			referenceNumberListVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			referenceNumberListVO.setAppId(prefs.getAppID());
			referenceNumberListVO.setDeviceId(prefs.getDeviceID());
			referenceNumberListVO.setSessionID(prefs.getSessionID());
			referenceNumberListVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			dataToServer = ObjectMapperUtil.convertObjectToJSONString(referenceNumberListVO);
			url = baseUrl +properties.getProperty("merchant.updateOrderReference.servicePath");
			
		}
		callVollyService(url, dataToServer, serviceType);
	}
	/*set header */
	private void setHeader() {
		// Switches the activity's static header to a back button for this screen.
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.order_setting);
		
	}
	/*single button*/
	public void singleAlertDialogBox(String msg, String btnText, final String type) {
		// This local dialog shadows the progress-dialog field; the click handler below dismisses
		// this one.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		final Button close = (Button) dialog.findViewById(R.id.close);
		TextView message = (TextView) dialog.findViewById(R.id.msg);
		message.setText(msg);
		close.setText(btnText);
		// Neither outside touches nor the back key close it, so the button decides what happens
		// next.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The network alert sends the user to the system settings screen.
				if (type.equalsIgnoreCase("networkenable")) {					
					Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
					startActivity(i);
				}
			else if(msg.equalsIgnoreCase(getString(R.string.succ_order_ref_no)) || msg.equalsIgnoreCase(getString(R.string.no_data_found)) || msg.contains(getString(R.string.no_access))){
				// Going back depends on the message text: the success message, the no-data
				// message, or one containing the no_access string.
				previousScreen();
				}
				
			}
		});
	}
	/*after the successful creation of the order Refence no navigate to previous screen*/
	private void previousScreen() {
		// The field here is the progress spinner, not the alert, which the click handler has
		// already dismissed.
		dialog.dismiss();
		getFragmentManager().popBackStack();		
	}
	public void setVolleyProperties() {
		// Creates the spinner, preferences helper, properties and base URL that setUrlRequestBody
		// depends on.
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		 prefs = new SharedPreferenceDataUtil( getActivity());
		 try {
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			// On an IOException only the stack trace is printed, and properties and baseUrl stay
			// unset.
			e.printStackTrace();
		}
	}
}
