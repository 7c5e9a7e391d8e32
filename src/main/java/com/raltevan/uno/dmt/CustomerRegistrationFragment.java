/*
 * Shows a customer registration form, fills it from a customer object passed in or restored from
 * saved state, and submits the entered details, a photo and two sets of proof documents as one
 * JSON request. When the view is created it requests the state list, and picking a state requests
 * that state's cities. Both replies feed autocomplete lists that validate() later checks the typed
 * values against. Choosing an ID or address proof opens ProofsUplaodFragment with this fragment as
 * target, and the paths, names and number read back in onActivityResult drive the check marks and
 * the request's document lists. Every server call goes through setUrlRequestBody, which shows the
 * progress dialog, then callVollyService, whose reply reaches getSuccessData together with the
 * action string that produced it.
 */
package com.raltevan.uno.dmt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.checkpermission.CameraPermissionListener;
import com.raltevan.checkpermission.DocumentUploadPermissions;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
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
import com.raltevan.uno.vo.CityVO;
import com.raltevan.uno.vo.MerchantDMTCustomerVO;
import com.raltevan.uno.vo.StatesAndCitiesVO;
import com.raltevan.uno.vo.UserDocumentVO;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import com.android.volley.Response;

/**
 * Collects the DMT customer's registration details and documents and submits them to the KYC service.
 */

public class CustomerRegistrationFragment extends Fragment implements OnClickListener, ServiceConstants, PaymentTransactionConstants, CameraPermissionListener {
	
	/**
	 * Holds the parsed reply to the registration request; getSuccessData only reads its KYC and
	 * registration status.
	 */
	public MerchantDMTCustomerVO meDmtCustomerVONew;
	/**
	 * The customer this form was opened for. Its customer id goes into the registration request,
	 * and its KYC status is updated from the reply before it is passed on to
	 * DMTCustomerMainFragment, so it must be non-null before submitting.
	 */
	public MerchantDMTCustomerVO meDmtCustomerVO;
	
	/**
	 * Loaded from host.properties in setVolleyProperties; supplies the service paths that
	 * setUrlRequestBody appends to baseUrl.
	 */
	public Properties properties;
	public DocumentUploadPermissions chechPermission;
	public String baseUrl;

	public View rootView;
	public EditText name, alternate_no, email_id, contact_no, pincode, address, fname;
	public TextView dob, terms;
	public ImageView attach_photo, chkAdrProof, chkIdProof;
	public CheckBox agree_terms;
	public Button submit;
	/**
	 * Snapshot of the form taken by getCustomerData just before submitting; phno is also written
	 * back into the contact field when the view is rebuilt while this instance is kept.
	 */
	public String phno,alt_no,cName,addressString,pincodeString,fatherName,state,city,email;
	/**
	 * strStateList and strCityList are built from server replies, and validate() accepts a state
	 * or city only if it equals one of these entries, ignoring case.
	 */
	public String[] id_proofs, adress_proofs, strStateList, strCityList;
	public Spinner spinner_id_proofs, spinner_adress_proofs;
	public RadioGroup gender;
	public String dateOfBirth;
	public SharedPreferenceDataUtil prefs;
	public ArrayList<CityVO> cityList;
	/**
	 * Filled from the proof upload screen's result; a path list and its name list are read at the
	 * same index when the document objects are built.
	 */
	public ArrayList<String> idFilePathList, adrFilePathList, idDocNameList, adrDocNameList;
	/**
	 * Set true only when the returned path list is non-empty; they decide whether the ID and
	 * address documents are added to the request at all.
	 */
	public boolean idFlag = false, adrFlag = false;
	/**
	 * Static, so the value belongs to the class rather than to one instance; it is set in
	 * openCamera and read when the camera result arrives.
	 */
	public static Uri imageUri;
	public String adrDocNo, idDocNo;
	public AutoCompleteTextView stateView, cityView;
	public ArrayList<StatesAndCitiesVO> stateList;
	public TransparentProgressDialog dialog;
	public String genderString;
	public ClickableSpan terms_con;
	
	/**
	 * Action key for the registration request; also the dialog action type that moves on to the
	 * customer main screen.
	 */
	public String CUSTREGISTER="CustRegRequest";
	public static final String STATES_LIST = "stateslist";
	public static final String SELECT_PICTURE = "selectpicture";
	/**
	 * Request codes for the gallery and camera activities, matched in onActivityResult.
	 */
	public static final int GALLERY_PICTURE_PROOF = 1;
	public static final int CAMERA_PICTURE_PROOF = 2;
	public static final String CITY_LIST = "citylist";
	/**
	 * Spinner positions that last opened the upload screen. They stop the same item from reopening
	 * it and index id_proofs and adress_proofs to name the proof type in the request; onResume
	 * sets them back to 0 when no files came back.
	 */
	public int adrPosition;
	public int idPosition;
	/**
	 * The state that strCityList currently belongs to; a city only passes validation while the
	 * state field still names this state.
	 */
	private String cityStateName;
	public Bitmap bpPhoto;
	/**
	 * Negative target-fragment request codes, kept apart from the gallery and camera codes 1 and 2
	 * in onActivityResult.
	 */
	public static final int ADDRESS_FRAGMENT_CODE = -111;
	public static final int IDPROOF_FRAGMENT_CODE = -222;
	public Date date;
	/**
	 * Last date picked, with month zero-based as DatePicker reports it; year 0 means nothing was
	 * picked yet, so the dialog opens on today.
	 */
	public int year=0;
	public int month=0;
	public int day=0;
	
	
	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them; in that
	 * case the customer comes back from the saved state instead.
	 */
	public CustomerRegistrationFragment() {
	}
	
	/**
	 * The framework does not keep constructor arguments across recreation, which is why
	 * onSaveInstanceState also stores this customer.
	 */
	public CustomerRegistrationFragment(MerchantDMTCustomerVO CutsomerDtls) {
		this.meDmtCustomerVO = CutsomerDtls;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("meDmtCustomerVO", meDmtCustomerVO);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.customer_register, container, false);
		// Must run before any request, because setUrlRequestBody relies on the progress dialog,
		// prefs, properties and baseUrl that it sets.
		setVolleyProperties();
		
		name 			= (EditText) 	rootView.findViewById(R.id.cust_name);
		email_id 		= (EditText) 	rootView.findViewById(R.id.email_id);
		dob 			= (TextView) 	rootView.findViewById(R.id.cust_dob);
		contact_no 		= (EditText) 	rootView.findViewById(R.id.contact_num);
		
		// The saved customer replaces the constructor value before the fields are prefilled, so
		// restored data wins.
		if(savedInstanceState!=null)
			meDmtCustomerVO = (MerchantDMTCustomerVO) savedInstanceState.getSerializable("meDmtCustomerVO");
		
		// The name is prefilled only when non-empty, while email, mobile and the formatted date of
		// birth are copied as given.
		if(meDmtCustomerVO != null){
			if(meDmtCustomerVO.getName()!=null)
				if(meDmtCustomerVO.getName().length()>0 )
					name.setText(meDmtCustomerVO.getName());
			email_id.setText(meDmtCustomerVO.getEmail());
			contact_no.setText(meDmtCustomerVO.getMobile());
			dob.setText(" " + UtilManager.convertDateToDayMonthAndYearFormat(meDmtCustomerVO.getDob()));
		}
		
		submit 			= (Button) 		rootView.findViewById(R.id.submit);
		address 		= (EditText) 	rootView.findViewById(R.id.adrs_line1);
		pincode 		= (EditText) 	rootView.findViewById(R.id.pincode);
		alternate_no 	= (EditText) 	rootView.findViewById(R.id.alternate_no);
		fname 			= (EditText) 	rootView.findViewById(R.id.f_m_name);
		gender 			= (RadioGroup) 	rootView.findViewById(R.id.radioGroup1);
		chkAdrProof 	= (ImageView)	rootView.findViewById(R.id.adrproofChk);
		chkIdProof 		= (ImageView)	rootView.findViewById(R.id.idproofChk);
		stateView 		= (AutoCompleteTextView) rootView.findViewById(R.id.state);
		stateView.setOnItemClickListener(stateClickListener);
		cityView 		= (AutoCompleteTextView) rootView.findViewById(R.id.city);
		terms 			= (TextView) 	rootView.findViewById(R.id.terms);
		
		dob.setOnClickListener(this);
		submit.setOnClickListener(this);
		attach_photo 	= (ImageView)	rootView.findViewById(R.id.attach_photo);
		attach_photo.setOnClickListener(this);
		
		spinner_adress_proofs 	= (Spinner) rootView.findViewById(R.id.adr_proof);
		spinner_id_proofs		= (Spinner) rootView.findViewById(R.id.id_proof);
		
		adress_proofs = getActivity().getResources().getStringArray(R.array.adress_proofs);
		final ArrayAdapter<String> adressAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinneritem,adress_proofs);
		spinner_adress_proofs.setAdapter(adressAdapter);
		
		id_proofs = getActivity().getResources().getStringArray(R.array.id_proofs);
		final ArrayAdapter<String> idAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinneritem,id_proofs);
		spinner_id_proofs.setAdapter(idAdapter);
		
		// The terms text must already be spannable for this cast, and at least 15 characters long;
		// the clickable region runs from character 15 to the end and opens the terms dialog when
		// tapped.
		Spannable teremsAndCon=(Spannable)terms.getText();
		terms_con = new ClickableSpan() {
		    @Override
		    public void onClick(View widget) {
		    	singleAlertDialogBox(getString(R.string.terms_text), getString(R.string.ok), getString(R.string.term_condition2));
		    }
		}; 
		teremsAndCon.setSpan(terms_con, 15, teremsAndCon.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		terms.setText(teremsAndCon, TextView.BufferType.SPANNABLE);
		// Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
		terms.setMovementMethod(LinkMovementMethod.getInstance());
		
		agree_terms 	= (CheckBox) 	rootView.findViewById(R.id.agree_terms);
		
		// Position 0 counts as no choice and hides the tick. Another position opens the upload
		// screen only if it differs from idPosition. For example, choosing item 2 opens it and
		// records 2, so reselecting item 2 does nothing until onResume resets idPosition to 0
		// after an empty result.
		spinner_id_proofs.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0,
					View arg1, int pos, long arg3) {
				if(pos!=0)
				{
					if(idPosition!=pos)
					{
						String proofName = idAdapter.getItem(pos);
						// The upload screen replaces this one in frame_container and is added to
						// the back stack, so Back returns here; the target fragment and code route
						// its result to onActivityResult.
						Fragment fm = new ProofsUplaodFragment(proofName);
						fm.setTargetFragment(CustomerRegistrationFragment.this, IDPROOF_FRAGMENT_CODE);
						FragmentManager fragmentManager = getFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(R.id.frame_container, fm);
						fragmentTransaction.addToBackStack("DMT");
						fragmentTransaction.commit();
						idPosition = pos;
					}
				}
				else
					chkIdProof.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		// Same flow as the ID proof spinner, using adrPosition and ADDRESS_FRAGMENT_CODE.
		spinner_adress_proofs.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				if(pos!=0)
				{
					if(adrPosition!=pos)
					{
						String proofName = adressAdapter.getItem(pos);
						Fragment fm = new ProofsUplaodFragment(proofName);
						fm.setTargetFragment(CustomerRegistrationFragment.this, ADDRESS_FRAGMENT_CODE);
						FragmentManager fragmentManager = getFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(R.id.frame_container, fm);
						fragmentTransaction.addToBackStack("DMT");
						fragmentTransaction.commit();
						adrPosition = pos;
					}
				}
				else
					chkAdrProof.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Adjusts the shared header of MainscreenFragmentActivity: hides the drawer icon, shows a
		// back button that pops the back stack, and sets the title.
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.sub_kyc);
		
		// Fields of this instance survive while it waits on the back stack, so the last captured
		// number and picked date are shown again when the view is rebuilt.
		if(phno!=null)
			contact_no.setText(phno);
		setTextWatcher();
		if(dateOfBirth!=null)
			dob.setText(dateOfBirth);
		
		// The state list is requested each time the view is created; when offline, the dialog's
		// button opens the system Settings screen instead.
		if(!NetworkStatus.isInternetConnectionAvailable(getActivity()))
		{
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		} else
			setUrlRequestBody(STATES_LIST, "");

		return rootView;
	}

	/**
	 * Expects a 1-based month and formats the date as MM-dd-yyyy with zero padding, then parses it
	 * back into date. For example, year 1990, month 3, day 2 gives "03-02-1990". A parse failure
	 * is only printed and leaves date as it was.
	 */
	public void populateSetDate(int year, int month, int day) {
		String s = (month <= 9) ? "0" + month : "" + month;
		String s1 = (day <= 9) ? "0" + day : "" + day;
		dateOfBirth=s+"-"+s1+"-"+year;
		dob.setText(dateOfBirth);
		try {
			date = UtilManager.convertStringToDate(dob.getText().toString());
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Not a Fragment, despite its name: a plain listener whose onCreateDialog is called directly
	 * by dateDialog. The dialog starts on the last pick or on today, cannot go past today, and
	 * blocks focus on the picker's children so their fields cannot be typed into.
	 */
	public class SelectDateFragment implements DatePickerDialog.OnDateSetListener {
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			if (year==0) {
				final Calendar c = Calendar.getInstance();
				year  = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day   = c.get(Calendar.DAY_OF_MONTH);
			}
			DatePickerDialog dpd = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_MinWidth, this,year, month, day);
			dpd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dpd.getDatePicker().setMaxDate(new java.util.Date().getTime());
			dpd.getDatePicker().setDescendantFocusability(
					DatePicker.FOCUS_BLOCK_DESCENDANTS);
			return dpd;
		}
		
		/**
		 * DatePicker months are zero-based, so one is added for display while the raw value is
		 * stored for reopening the dialog. Picking March gives month 2, shows "03" and stores 2.
		 */
		public void onDateSet(DatePicker view, int year,int month, int day) {
			populateSetDate(year, month+1, day);
			CustomerRegistrationFragment.this.year=year;
			CustomerRegistrationFragment.this.month=month;
			CustomerRegistrationFragment.this.day=day;
		}
	}
	
	public void dateDialog(){
		SelectDateFragment dialog = new SelectDateFragment();
		dialog.onCreateDialog(null).show();
	}
	
	/**
	 * Each watcher clears its field's error mark on the first edit, so an error set by validate()
	 * disappears as soon as the user corrects the field.
	 */
	private void setTextWatcher(){
		
		name.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start,int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable s) {
				name.setError(null);
			}
		});

		dob.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start,int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable s) {
				dob.setError(null);
			}
		});
		
		fname.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start,int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable s) {
				fname.setError(null);
			}
		});
		
		contact_no.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start,int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable s) {
				contact_no.setError(null);
			}
		});
		
		email_id.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start,int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable s) {
				email_id.setError(null);
			}
		});
	}
	
	/**
	 * Creates the progress dialog and prefs and loads the host properties; an IOException is only
	 * printed, leaving properties and baseUrl unset.
	 */
	public void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());

		try {
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, marking only that field: name,
	 * date of birth, parent name, mobile, email, state, city, address, pincode, photo, ID proof,
	 * then address proof. Terms acceptance is checked afterwards in onClick.
	 */
	public boolean validate() {
		
		if (name.getText().toString()==null || name.getText().toString().length()==0 ) 
		{
			name.setError(getString(R.string.enter_name_epay));
			return false;
		}
		
		if (dob.getText().toString() == null|| dob.getText().toString().length() == 0) 
		{
			Toast.makeText(getActivity(), getString(R.string.select_dob), Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if (fname.getText().toString()==null || fname.getText().toString().length()==0 ) 
		{
			fname.setError(getString(R.string.enter_valid_fname));
			return false;
		}
		if(!UtilManager.isValidMobileNo(contact_no.getText().toString()))
		{
			contact_no.setError(getString(R.string.enter_valid_mobileno));
			return false;
		}
		if(!UtilManager.isValidEmail(email_id.getText().toString())) 
		{
			email_id.setError(getString(R.string.enter_valid_email));
			return false;
		}
		// The ternary is just isEmpty(), so an empty state field fails here.
		if(!stateView.getText().toString().isEmpty()?false:true)
		{
			stateView.setError(getString(R.string.enter_valid_state));
			return false;
		}
		else
		{
			// The typed state must match a server-provided name, ignoring case; while strStateList
			// is not loaded, every state is rejected.
			boolean stateFlag =false;
				String enterdState = stateView.getText().toString();
				if(strStateList!=null&&strStateList.length>0)
				{
					for(String stateName:strStateList)
					{
						if(enterdState.equalsIgnoreCase(stateName))
						{
							stateFlag =true;
							break;
						}
					}
				}
				if(!stateFlag)
				{
					stateView.setError(getString(R.string.enter_valid_state));
					return false;	
				}
		}
		if(!cityView.getText().toString().isEmpty()?false:true)
		{
			cityView.setError(getString(R.string.enter_valid_city));
			return false;
		}
		else
		{
			// A city passes only if the loaded list belongs to the state now typed. For example,
			// if state A's cities are loaded and the user then types state B without picking it
			// from the list, cityStateName is still A, so every city fails until B is picked.
			boolean cityFlag =false;
			String enterdCity = cityView.getText().toString();
			if(strCityList!=null&&strCityList.length>0&&stateView.getText().toString().equalsIgnoreCase(cityStateName))
			{
				for(String cityname:strCityList)
				{
					if(cityname.equalsIgnoreCase(enterdCity))
					{
						cityFlag =true;
						break;
					}
				}
				
			}
			if(!cityFlag)
			{
				cityView.setError(getString(R.string.enter_valid_city));
				return false;	
			}
		}
		if(address.getText().toString()==null || address.getText().toString().length()==0 ) {
			address.setError(getString(R.string.please_enter_adr));
			return false;
		}
		// Only the length is checked here: the pincode must be exactly six characters.
		if(pincode.getText().length()!=6){
			pincode.setError(getString(R.string.enter_valid_pincode));
			return false;			
		}
		if(bpPhoto==null) {
			Toast.makeText(getActivity(), getString(R.string.choose_photo), Toast.LENGTH_LONG).show();
			return false;
		}
		// The upload screen must have returned a list with at least one entry.
		if(idFilePathList==null || idFilePathList.isEmpty()) {
			Toast.makeText(getActivity(), getString(R.string.choose_idproof), Toast.LENGTH_LONG).show();
			return false;
		}
		if(adrFilePathList==null || adrFilePathList.isEmpty()){
			Toast.makeText(getActivity(), getString(R.string.choose_addressproof), Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	
	/**
	 * Copies the form into the snapshot fields used by setUrlRequestBody. It expects one gender
	 * button to be checked, since the checked id is looked up and its label read. The date is
	 * parsed again from the displayed text; a parse failure is only printed.
	 */
	private void getCustomerData(){
		cName=name.getText().toString();
		fatherName=fname.getText().toString();
		phno=contact_no.getText().toString();
		alt_no=alternate_no.getText().toString();
		email = email_id.getText().toString();
		state=stateView.getText().toString();
		city=cityView.getText().toString();
		addressString=address.getText().toString();
		pincodeString=pincode.getText().toString();
		RadioButton radioButton = (RadioButton) rootView.findViewById(gender.getCheckedRadioButtonId());
		genderString=radioButton.getText().toString();
		try {
			date = UtilManager.convertStringToDate(dob.getText().toString());
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Wraps the call in a GenericServiceRequest. A success hands the body and serviceType to
	 * getSuccessData, which dismisses the progress dialog. An error dismisses it here and shows
	 * the Volley message, or a no-response text when the message is null.
	 */
	private void callVollyService(String servicePath, String requestBody,final String serviceType) {
		GenericServiceRequest tokenReq = new GenericServiceRequest(servicePath, requestBody,
				new Response.Listener<String>() {
					@Override
					public void onResponse(
							String dmtTokenResponse) {
						 getSuccessData(dmtTokenResponse,serviceType);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						dialog.dismiss();
						if(volleyError.getMessage()==null)
							singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
						else
							singleAlertDialogBox(volleyError.getMessage(), "ok", "error");
					}
				});
		VolleyRequest.newRequestQueue(getActivity())
				.add(tokenReq);

	}
	
	/**
	 * Runs only when a suggestion is picked from the dropdown, not when a state is typed. It
	 * records the state and clears strCityList, so cities from an earlier state cannot pass
	 * validation while the new list loads.
	 */
	public AdapterView.OnItemClickListener stateClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent,View view, int postion, long id) {
			String stateName = (String) parent.getItemAtPosition(postion);
			cityStateName = stateName;
			strCityList = null;
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
			}
			else
			{
				setUrlRequestBody(CITY_LIST, stateName);
			}
		}
	};
	
	/**
	 * Shows the progress dialog first; getSuccessData or the error listener dismisses it. The body
	 * and URL depend on the action, and the action string is handed on so the reply can be routed.
	 * All three callers pass one of the three action constants.
	 */
	private void setUrlRequestBody(String action,String stateName) {
		String requestBody = null;
		String url = null;
		dialog.show();
		if (action.equalsIgnoreCase(CUSTREGISTER)) {
			MerchantDMTCustomerVO meDmtCustomerRegistrationVO = new MerchantDMTCustomerVO();
            // The token and merchant id are stored under keys made of the user id plus a suffix.
            // For example, user id "u1" reads the keys "u1token" and "u1merchantId".
            meDmtCustomerRegistrationVO.setToken(prefs.getToken(prefs
                    .getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
                    + "token"));
            meDmtCustomerRegistrationVO.setAppId(prefs.getAppID());
            meDmtCustomerRegistrationVO.setDeviceId(prefs.getDeviceID());
            meDmtCustomerRegistrationVO.setSessionID(prefs.getSessionID());
            meDmtCustomerRegistrationVO.setUserId(prefs
                    .getUserIdByEmailOrMobileNo(
                            prefs.getCurrentUserLoginId()));
            meDmtCustomerRegistrationVO.setMerchantId(prefs.getMerchantId(prefs
                    .getUserIdByEmailOrMobileNo(
                            prefs.getCurrentUserLoginId())
                    + "merchantId"));
            meDmtCustomerRegistrationVO.setCustomerId(meDmtCustomerVO.getCustomerId());
			meDmtCustomerRegistrationVO.setName(cName);
			meDmtCustomerRegistrationVO.setEmail(email);
			meDmtCustomerRegistrationVO.setAddress(addressString);
			meDmtCustomerRegistrationVO.setDob(date);
			meDmtCustomerRegistrationVO.setMobile(phno);
			meDmtCustomerRegistrationVO.setAlternateMobile(alt_no);
			meDmtCustomerRegistrationVO.setState(state);
			meDmtCustomerRegistrationVO.setCity(city);
			meDmtCustomerRegistrationVO.setPincode(pincodeString);
			meDmtCustomerRegistrationVO.setParentName(fatherName);
			meDmtCustomerRegistrationVO.setGender(genderString);
			// The photo is sent as the bytes of the bitmap that was already scaled to 200 by 200.
			if(bpPhoto!=null){
				byte[] bpValues = UtilManager.convertBitmapToByteArray(bpPhoto);
				meDmtCustomerRegistrationVO.setCustomerImage(bpValues);
			}
			// Each path is decoded, scaled to 200 by 200 and paired with the name at the same
			// index; the loop stops at the first null path. idPosition picks the proof type label
			// from id_proofs.
			if(idFlag) {
				ArrayList<UserDocumentVO> idProofDocVo = new ArrayList<UserDocumentVO>();
				for (int i = 0; i < idFilePathList.size(); i++) {
					if (idFilePathList.get(i) == null)
						break;
					else {
						UserDocumentVO userDocVo = new UserDocumentVO();
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;
						Bitmap bpdoc = BitmapFactory.decodeFile(idFilePathList.get(i),options);
						// Both sides are forced to 200, so the document becomes square whatever
						// its original shape.
						bpdoc = getResizedBitmap(bpdoc, 200, 200);
						byte[] bpdocValues = UtilManager.convertBitmapToByteArray(bpdoc);
						userDocVo.setDocumentBytes(bpdocValues);
						userDocVo.setMerchantName(idDocNameList.get(i));
						idProofDocVo.add(userDocVo);
					}
				}
				meDmtCustomerRegistrationVO.setIdProof(idProofDocVo);
				meDmtCustomerRegistrationVO.setIdProofNumber(idDocNo);
				meDmtCustomerRegistrationVO.setIdProofType(id_proofs[idPosition]);
			}
			// Same construction as the ID documents, using the address lists, adrDocNo and
			// adress_proofs[adrPosition].
			if(adrFlag) {
				ArrayList<UserDocumentVO> addrProofDocVo = new ArrayList<UserDocumentVO>();
				for (int i = 0; i < adrFilePathList.size(); i++) {
					if (adrFilePathList.get(i) == null)
						break;
					else {
						UserDocumentVO userDocVo = new UserDocumentVO();
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;
						Bitmap bpdoc = BitmapFactory.decodeFile(adrFilePathList.get(i),options);
						bpdoc = getResizedBitmap(bpdoc, 200, 200);
						byte[] bpdocValues = UtilManager.convertBitmapToByteArray(bpdoc);
						userDocVo.setDocumentBytes(bpdocValues);
						userDocVo.setMerchantName(adrDocNameList.get(i));
						addrProofDocVo.add(userDocVo);
					}
				}
				meDmtCustomerRegistrationVO.setAddressProof(addrProofDocVo);
				meDmtCustomerRegistrationVO.setAddressProofNumber(adrDocNo);
				meDmtCustomerRegistrationVO.setAddressProofType(adress_proofs[adrPosition]);
			}
			requestBody = ObjectMapperUtil.convertObjectToJSONString(meDmtCustomerRegistrationVO);
			// The final URL is baseUrl plus the configured path for this action.
			url = baseUrl + properties.getProperty("dmt.kyc.servicePath");
		} else if (action.equalsIgnoreCase(STATES_LIST)) {
			StatesAndCitiesVO stateAndCityVo = new StatesAndCitiesVO();
			requestBody = ObjectMapperUtil.convertObjectToJSONString(stateAndCityVo);
			url = baseUrl + properties.getProperty("merchant.getStateList.servicePath");
		} else if (action.equalsIgnoreCase(CITY_LIST)) {
			StatesAndCitiesVO stateCityVo = new StatesAndCitiesVO();
			stateCityVo.setStateName(stateName);
			requestBody = ObjectMapperUtil.convertObjectToJSONString(stateCityVo);
			url = baseUrl + properties.getProperty("merchant.getCityListByState.servicePath");
		}
		
		callVollyService(url, requestBody, action);
		
	}
	
	/**
	 * A null or empty reply shows the no-response dialog whatever the action. Otherwise the action
	 * string decides how the body is parsed.
	 */
	public void getSuccessData(String sddResponse,String responseMedium){
		dialog.dismiss();
		if(sddResponse!=null && !sddResponse.isEmpty()){
			if(responseMedium.equalsIgnoreCase(CUSTREGISTER)){
				meDmtCustomerVONew =new MerchantDMTCustomerVO();
				try {
					// A parse failure shows the no-response dialog right away.
					meDmtCustomerVONew = (MerchantDMTCustomerVO) ObjectMapperUtil.convertJSONToObject(sddResponse.getBytes(), meDmtCustomerVONew);
				} catch (ServiceCallException e) {
					e.printStackTrace();
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
				}
				dialog.dismiss();
				// The reply's KYC status is copied into the customer handed to the main screen. A
				// non-empty registration status is shown with the CUSTREGISTER action, so pressing
				// OK leaves the form.
				if(meDmtCustomerVONew!=null && meDmtCustomerVONew.getRegistrationStatus()!=null) {
					meDmtCustomerVO.setCustomerKycStatus(meDmtCustomerVONew.getCustomerKycStatus());
		    		if(!UtilManager.chckStringNull(meDmtCustomerVONew.getRegistrationStatus()).isEmpty())
		    			singleAlertDialogBox(meDmtCustomerVONew.getRegistrationStatus(), getString(R.string.ok), responseMedium);
		    		else
		    			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
				}
			}
			// State names are copied in reply order; an empty or missing list leaves the earlier
			// strStateList and adapter unchanged.
			if (responseMedium.equalsIgnoreCase(STATES_LIST)) {
				stateList  =  new ArrayList<StatesAndCitiesVO>();
				stateList = ObjectMapperUtil.convertJSONToStateList(sddResponse.getBytes());
				if (stateList!=null && stateList.size()>0){
					strStateList = new String[stateList.size()];
					for (int i = 0; i < strStateList.length; i++) {
						strStateList[i] = stateList.get(i).getStateName();
					}
					statesList();
				}
			}else if (responseMedium.equalsIgnoreCase(CITY_LIST)) {
				// A parse failure is only printed, leaving an empty StatesAndCitiesVO to be
				// checked below.
				StatesAndCitiesVO stateVo = new StatesAndCitiesVO();
				try {
					stateVo = (StatesAndCitiesVO) ObjectMapperUtil.convertJSONToObject(sddResponse.getBytes(), stateVo);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (stateVo != null) {
					if (stateVo.getCityNames() != null) {
						// When present, the state named in the reply overrides cityStateName, so
						// validation compares against the state the server answered for.
						if (stateVo.getStateName() != null)
							cityStateName = stateVo.getStateName();
						cityList = new ArrayList<CityVO>();
						cityList = stateVo.getCityNames();
						// For a reply with zero cities, strCityList becomes an empty array, so
						// every city then fails validation; the adapter is replaced only when
						// there is at least one city.
						strCityList = new String[cityList.size()];
						if(cityList.size()>0){
							for (int j = 0; j < strCityList.length; j++) {
								strCityList[j] = cityList.get(j).getCityName();
							}
							cityList();
						}
					}
				}
			}
			
		}else
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
	}
	
	private void statesList() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, strStateList);
		// Threshold 1 shows suggestions after the first typed character.
		stateView.setThreshold(1);
		stateView.setAdapter(adapter);
	}
	
	private void cityList() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, strCityList);
		cityView.setThreshold(1);
		cityView.setAdapter(adapter);
	}
	
	/**
	 * The parameters are height then width, and each axis is scaled on its own, so the aspect
	 * ratio is not kept. For example, 400x300 to 200x200 scales width by 0.5 and height by about
	 * 0.667. A null bitmap returns null.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		
		if (bm != null) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		}
		return null;
	}
	
	/**
	 * Asks whether to take the photo with the camera or pick it from the gallery. Each button
	 * closes the dialog and asks the permission helper to check access; this fragment is given to
	 * the helper as its listener.
	 */
	public void openCameraDailog(){
		final Dialog idDialog = new Dialog(getActivity());
		idDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		idDialog.setContentView(R.layout.upload_customer_logo);
		Button camera_btn=(Button) idDialog.findViewById(R.id.cameraBtn);
		Button gallery_btn=(Button) idDialog.findViewById(R.id.galleryBtn);
		TextView txt=(TextView) idDialog.findViewById(R.id.textView1);
		txt.setText(getString(R.string.upload)+" "+getString(R.string.photo));
		idDialog.show();
		chechPermission = new DocumentUploadPermissions(getActivity(), this, this);
		camera_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				idDialog.dismiss();
				chechPermission.checkCameraPermission();
			}
		});
		gallery_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				idDialog.dismiss();
				chechPermission.checkReadPermission();
			}
		});
		
	}
	
	
	/**
	 * Forwards permission results to the helper created in openCameraDailog.
	 */
	public void onRequestPermissionsResult(int requestCode,String[ ] permissions, int[ ] grantResults) {
		chechPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	@Override
	public void onResume() {
		super.onResume();
		setRetainInstance(true);
		if(bpPhoto!=null){
			attach_photo.setImageBitmap(bpPhoto);
			attach_photo.setPadding(0, 0, 0, 0);
		}
		if(adrFilePathList!=null){
			if (adrFilePathList.size() != 0)
				chkAdrProof.setVisibility(View.VISIBLE);
			else {
				chkAdrProof.setVisibility(View.INVISIBLE);
				spinner_adress_proofs.setSelection(0);
				adrPosition = 0;
			}
		} else{
			chkAdrProof.setVisibility(View.INVISIBLE);
			spinner_adress_proofs.setSelection(0);
			adrPosition = 0;
		}
		if(idFilePathList!=null){
			if (idFilePathList.size() != 0)
				chkIdProof.setVisibility(View.VISIBLE);
			else{
				chkIdProof.setVisibility(View.INVISIBLE);
				spinner_id_proofs.setSelection(0);
				idPosition = 0;
			}
		} else{
			chkIdProof.setVisibility(View.INVISIBLE);
			spinner_id_proofs.setSelection(0);
			idPosition = 0;
		}
	}
	
	/**
	 * Hides the wallet balance in the shared header when this view goes away.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
	};
	
	
	/**
	 * Pops the back stack, returning to the screen shown before this form.
	 */
	public OnClickListener backButtonFn = new OnClickListener() {

		@Override
		public void onClick(View v) {
			getFragmentManager().popBackStack();
		}
	};
	
	/**
	 * The camera app writes to a FileProvider content Uri, whose authority is the package name
	 * plus ".fileprovider" and must match the provider the app declares. imageUri keeps the plain
	 * file Uri for reading the result and deleting the file. Any exception is only printed, and no
	 * camera opens.
	 */
	public void openCamera() {
		try {
			imageUri = null;
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Each capture writes to the same fixed file in the app's own external files folder,
			// overwriting the previous one.
			File f = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
					"directphoto.jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", f));
			imageUri = Uri.fromFile(f);
			startActivityForResult(intent, CAMERA_PICTURE_PROOF);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lets the user pick any image type through a system chooser titled with the SELECT_PICTURE
	 * text.
	 */
	public void openGallery(){
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent,SELECT_PICTURE),GALLERY_PICTURE_PROOF);
	}

	/**
	 * Handles four results. For the address and ID proofs, it stores the number, paths and names,
	 * and sets the flag true only for a non-empty path list; a null list leaves the flag as it
	 * was. For the gallery and the camera, it loads and scales the photo into bpPhoto. Other
	 * request codes and non-OK results are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == ADDRESS_FRAGMENT_CODE
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String finalData = data.getStringExtra("docNO");
				if (finalData != null) {
					finalData = "Data passed from Child fragment = "
							+ finalData;
				}
				
				adrDocNo = data.getStringExtra("docNO");
				adrFilePathList = data.getStringArrayListExtra("docFilePathList");
				adrDocNameList = data.getStringArrayListExtra("docFileNameList");
				if (adrFilePathList != null) {
					if (adrFilePathList.size() > 0)
						adrFlag = true;
					else
						adrFlag = false;
				}
			}
		} else if (requestCode == IDPROOF_FRAGMENT_CODE
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String finalData = data.getStringExtra("docNO");
				if (finalData != null) {
					finalData = "Data passed from Child fragment = "
							+ finalData;
				}
				idDocNo = data.getStringExtra("docNO");
				idFilePathList = data.getStringArrayListExtra("docFilePathList");
				idDocNameList = data.getStringArrayListExtra("docFileNameList");
				if (idFilePathList != null) {
					if (idFilePathList.size() > 0)
						idFlag = true;
					else
						idFlag = false;
				}
			}
		} else if (requestCode == GALLERY_PICTURE_PROOF && resultCode == Activity.RESULT_OK) {
			
			try {
				// The image is loaded straight from the Uri. The file path is looked up first
				// through the DATA column, then from the Uri path, then through
				// UtilManager.getPath.
				Uri uri = data.getData();
				Bitmap tempbp = MediaStore.Images.Media.getBitmap(getActivity()
						.getContentResolver(), uri);
				String picturePath = null;

				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor01 = getActivity().getContentResolver().query(uri,
						filePathColumn, null, null, null);
				if (cursor01 != null) {
					try {
						cursor01.moveToFirst();
						picturePath = cursor01.getString(cursor01
								.getColumnIndex(filePathColumn[0]));
					} finally {
						cursor01.close();
					}
				} else {
					picturePath = uri.getPath();
				}

				if (picturePath == null) {
					picturePath = UtilManager.getPath(getActivity(), uri);

				}
				// The path only decides whether the photo is accepted: a null path yields null and
				// the image-size toast. Any exception shows the same toast.
				Bitmap bp = setaccountsBackground(tempbp, picturePath);

				if (bp != null)
					bpPhoto = bp;
				else
					Toast.makeText(getActivity(),
							getString(R.string.img_size),
							Toast.LENGTH_LONG).show();

			} catch (final Exception e) {
				Toast.makeText(getActivity(), getString(R.string.img_size),
						Toast.LENGTH_LONG).show();

			} 
			

		} else if (requestCode == CAMERA_PICTURE_PROOF && resultCode == Activity.RESULT_OK) {
				try {
					// Reads the file the camera wrote, keeps a 200 by 200 copy, then deletes the
					// file.
					Uri uri = imageUri;
					if (uri.getPath() != null) {
						Bitmap tempbp = MediaStore.Images.Media
								.getBitmap(getActivity()
										.getContentResolver(), uri);
						Bitmap bp = getResizedBitmap(tempbp, 200, 200);
						bpPhoto = bp;
						new File(uri.getPath()).delete();
				}
					
				} catch (Exception e) {
					Toast.makeText(getActivity(), getString(R.string.img_size),
							Toast.LENGTH_LONG).show();

				}
		}
	}
	
	/**
	 * Returns the bitmap scaled to 200 by 200 when a file path was found, otherwise null, which
	 * the gallery branch treats as a rejected image.
	 */
	private Bitmap setaccountsBackground(Bitmap bp, String filePath) {
		if (filePath != null) {
			Bitmap bp1 = getResizedBitmap(bp, 200, 200);

			return bp1;
		}
		return null;
	}
	
	/**
	 * actionType chooses what the close button does. "networkenable" opens Settings, "GPSEnable"
	 * opens location settings, and CUSTREGISTER leaves for the customer main screen. The dialog
	 * cannot be cancelled, so the button is the only way out.
	 */
	public void singleAlertDialogBox(String infoMessage,String ok,final String actionType){
		// This local Dialog shadows the progress-dialog field, so the dismiss calls below close
		// only this alert.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button close=(Button) dialog.findViewById(R.id.close);
		TextView msg = (TextView)dialog.findViewById(com.raltevan.uno.login.R.id.msg);
		msg.setText(infoMessage);
		close.setText(ok);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(actionType.equalsIgnoreCase("networkenable"))
				{
					Intent internetIntent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(internetIntent);
				}
				if(actionType.equalsIgnoreCase("GPSEnable"))
				{
					Intent callGPSSettingIntent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(callGPSSettingIntent);
				}
				if(actionType.equalsIgnoreCase("error")){
				}
				
				// The committed preference change happens before navigation. The main screen gets
				// the customer with its updated KYC status, and the replace is not added to the
				// back stack.
				if(actionType.equalsIgnoreCase(CUSTREGISTER)){
					dialog.dismiss();
					prefs.setShowDMTToast(false);
					prefs.commit();
					DMTCustomerMainFragment customerDetailsFragment = new DMTCustomerMainFragment(meDmtCustomerVO,getString(R.string.land));
	    			FragmentManager fragmentManager = getFragmentManager();
	    			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    			fragmentTransaction.replace(R.id.frame_container,customerDetailsFragment);
	    			fragmentTransaction.commit(); 
				}
			}
		});
	}
	/**
	 * Clears only the name, email and date of birth fields.
	 */
	public void resetAll(){
		name.setText("");
		email_id.setText("");
		dob.setText("");
	}

	@Override
	public void onClick(View v) {
		// Submit runs validate(), then captures the form, then checks the terms box, then
		// connectivity; the form values are captured even when the terms are not accepted.
		switch (v.getId()) {
		case R.id.attach_photo:
			openCameraDailog();
			break;
		case R.id.cust_dob:
			dateDialog();
			break;
		case R.id.submit:
			if(validate())	{
			getCustomerData();
			if(agree_terms.isChecked()==true){
				if(!NetworkStatus.isInternetConnectionAvailable(getActivity()))
				{
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
				} else
					setUrlRequestBody(CUSTREGISTER, "");
			}
			else
			Toast.makeText(getContext(),getString(R.string.accept_terms),Toast.LENGTH_LONG).show();
		}
			break;
		}
	}
	
}
