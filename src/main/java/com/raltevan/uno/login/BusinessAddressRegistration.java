/*
 * Collects the address and proof documents for merchant signup in one of two modes, chosen by the
 * filing type passed in: "individual" (ID proof, address proof and optional PAN) or business
 * (business address proof, store photo and an optional installation address). On creation it
 * fetches the state list, then the document types for the filing type, while a geocoded fix
 * pre-fills the address and may fetch that state's cities. Spinner selections and the upload
 * buttons set imgType and open a camera-or-gallery chooser, and onActivityResult stores a 200x200
 * copy of the picked image in the bitmap for that slot. "Next" validates the form for the current
 * mode and, if it passes, posts everything to the save endpoint and then opens the main screen.
 * All server calls go through setUrlRequestBody, callVollyService and getSuccessData, which share
 * one progress dialog and one request queue.
 */
package com.raltevan.uno.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.checkpermission.CameraPermissionListener;
import com.raltevan.checkpermission.DocumentUploadPermissions;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.gpstracking.GPSTrackingService;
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
import com.raltevan.uno.vo.AddressVO;
import com.raltevan.uno.vo.CityVO;
import com.raltevan.uno.vo.DocumentVO;
import com.raltevan.uno.vo.FilingTypeVO;
import com.raltevan.uno.vo.MerchantDocumentTypeVO;
import com.raltevan.uno.vo.MerchantInfoVO;
import com.raltevan.uno.vo.SignupMerchantVO;
import com.raltevan.uno.vo.StatesAndCitiesVO;
import com.raltevan.uno.vo.UserVO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * Acts as its own click, spinner-selection and camera-permission listener, so onClick,
 * onItemSelected, openCamera and openGallery are all entry points driven by the views and by the
 * permission helper it creates.
 */
public class BusinessAddressRegistration extends Fragment implements CameraPermissionListener,
		View.OnClickListener, ServiceConstants, PaymentTransactionConstants,AdapterView.OnItemSelectedListener {

	public Button next_btn;
	public DocumentUploadPermissions checkPermission;
	public ImageView  imgView_business_adr_proof,imgView_store_photo,backbtn,img_indidual_adr_proof,img_store_indvl,img_pan;
	public AutoCompleteTextView state, dist, city,instl_state,instl_city,instl_dist;
	public Button upload_store_btn,individual_upload,upload_pan;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells a gallery pick from a
	 * camera shot only by these two values.
	 */
	public static final int GALLERY_PICTURE_PROOF = 1;
	public static final int CAMERA_PICTURE_PROOF = 2;
	/**
	 * Title of the gallery chooser shown by openGallery.
	 */
	public static final String SELECT_PICTURE = "selectpicture";
	/**
	 * Alert type passed to singleAlertDialogBox; any type other than "networkenable" only closes
	 * the dialog, so the user stays on this screen.
	 */
	public static final String SAMESCREEN = "samescreen";
	/**
	 * listType values for setUrlRequestBody and getSuccessData: this one saves the business-mode
	 * form, SAVEADDRESS saves the individual-mode form.
	 */
	public static final String SAVEBUSINESSADDRESS = "SaveBusinessAddress";
	public static final String SAVEADDRESS="SaveaDDRESS";
	/**
	 * Images sent with the save request. After a successful pick each holds the resized 200x200
	 * copy, not the full image; null means nothing has been chosen for that slot, and the
	 * validators check for it.
	 */
	public Bitmap bitmapaddressProof,bitmapPan,bitmapStore,bitmapIndividualAddressProof;
	/**
	 * Which upload slot the next camera or gallery result fills: "AddressProof",
	 * "IndividualAddressProof", "store", "storeIndvl" or "pan". It doubles as the name of the
	 * camera output file. baseUrl is the host prefix for every service path.
	 */
	public String imgType = "", baseUrl;
	/**
	 * Created lazily by callVollyService and torn down in onDestroyView.
	 */
	public RequestQueue mRequestQueue;
	public Properties properties;
	public SharedPreferenceDataUtil prefs;
	/**
	 * Single progress dialog shared by all requests; each request shows it and each response or
	 * error dismisses it.
	 */
	public TransparentProgressDialog dialog;
	/**
	 * listType values for the document-type, state and city requests; getSuccessData dispatches on
	 * the same strings.
	 */
	public static final String MERCHANT_DOCUMENT_LIST = "merchantdocumentlist";
	public static final String STATES_LIST = "stateslist";
	public static final String CITY_LIST = "citylist";
	/**
	 * State names from the last state response. isEnteredValidState checks typed states against
	 * it, so until it is loaded no state passes validation.
	 */
	public String[] strStateList;
	public EditText adress_proof_no, adr_l1, adr_l2, landmark,
			pincode,desc, business_name,instl_adr_l1, instl_adr_l2,
			instl_landmark, instl_pincode,individual_adr_proof_no,pan_no;
	public CheckBox chk_add_instl_adr;
	public LinearLayout ll_install_adr, ll_individual,ll_store_business, ll_individual_adress, ll_pan;
	public TextView header,proofTv;
	public Spinner  address_proof_types,spinner_individual_adr_proof;
	/**
	 * Content URI of the file handed to the camera. The captured image is read back from this
	 * file, because the camera is told to write there through EXTRA_OUTPUT.
	 */
	public Uri imageUri;
	/**
	 * Parsed state and city responses; the String arrays beside them are what the adapters
	 * display.
	 */
	public ArrayList<StatesAndCitiesVO> stateList;
	public ArrayList<CityVO> cityList;
	public String[]  strCityList;
	/**
	 * Spinner labels built from the document-type response, each with a prompt at index 0 and the
	 * server entries from index 1, so spinner position p maps to server list index p - 1.
	 */
	public String[] id_proof_list,address_proof_list;
	/**
	 * Document-type response. Both save requests read document type and specification ids from it,
	 * so saving depends on it having loaded.
	 */
	public MerchantDocumentTypeVO responsemerchanVO;
	/**
	 * Filing type label from the arguments or saved state. Compared against the fl_individual
	 * string it switches the whole screen between individual and business mode.
	 */
	public String strFillingtype;
	public LinearLayout adrl2_lbl;
	public String[] defaulidProofType = new String[1];
	/**
	 * Single-item placeholder for the proof spinner until the document types arrive.
	 */
	public String[] defaultAddressProof = new String[1];
    /**
     * Store photo for individual mode, filled through imgType "storeIndvl"; sent only when set.
     */
    public Bitmap bitmapStoreIndvl;


    /**
     * Inflates the form, wires the listeners, starts the first request and then adapts the layout
     * to the filing type. setVolleyProperties must run before the first setUrlRequestBody, because
     * that call uses the dialog, prefs, properties and baseUrl it creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.business_address_registration, container, false);

        // Lets the layout shrink above the soft keyboard while this screen is up; onDestroyView
        // switches the activity back to pan mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Saved state is read first and the arguments second, so when both exist the value
            // from newInstance wins; both use the key "strFillingType".
            if(savedInstanceState!=null)
            {  strFillingtype=(String) savedInstanceState.get("strFillingType");}
            Bundle b=this.getArguments();
            if(b!=null)
                strFillingtype=(String) b.get("strFillingType");

            // individual address
        ll_individual_adress = (LinearLayout) rootView.findViewById(R.id.ll_individual_adress);
        spinner_individual_adr_proof = (Spinner) rootView.findViewById(R.id.spinner_individual_adr_proof);
        img_indidual_adr_proof = (ImageView) rootView.findViewById(R.id.img_indidual_adr_proof);
        individual_adr_proof_no = (EditText) rootView.findViewById(R.id.individual_adr_proof_no);

        //business adress
            adr_l1 = (EditText) rootView.findViewById(R.id.address_l1);
            adr_l2 = (EditText) rootView.findViewById(R.id.address_l2);
            landmark = (EditText) rootView.findViewById(R.id.landmark);
            pincode = (EditText) rootView.findViewById(R.id.pincode);
            instl_adr_l1 = (EditText) rootView.findViewById(R.id.install_address_l1);
            instl_adr_l2 = (EditText) rootView.findViewById(R.id.install_address_l2);
            adrl2_lbl=(LinearLayout) rootView.findViewById(R.id.adrl2_lbl);
            instl_landmark = (EditText) rootView.findViewById(R.id.install_landmark);
            instl_pincode = (EditText) rootView.findViewById(R.id.install_pincode);
            adress_proof_no = (EditText) rootView.findViewById(R.id.business_adr_proof_no);
            state = (AutoCompleteTextView) rootView.findViewById(R.id.auttxtState);
            // Picking a state loads its cities into the main city field; the installation state
            // uses its own listener so the cities go to the installation city field.
            state.setOnItemClickListener(stateClickListener);
            dist = (AutoCompleteTextView) rootView.findViewById(R.id.district);
            city = (AutoCompleteTextView) rootView.findViewById(R.id.auttxtCity);
            instl_state = (AutoCompleteTextView) rootView.findViewById(R.id.install_auttxtState);
            instl_state.setOnItemClickListener(stateClickListener1);
            instl_dist = (AutoCompleteTextView) rootView.findViewById(R.id.install_district);
            instl_city = (AutoCompleteTextView) rootView.findViewById(R.id.install_auttxtCity);
            chk_add_instl_adr = (CheckBox) rootView.findViewById(R.id.chk_install_adr);
            address_proof_types = (Spinner) rootView.findViewById(R.id.spinner_business_adr_proof);
            upload_store_btn = (Button) rootView.findViewById(R.id.upload);
            next_btn = (Button) rootView.findViewById(R.id.next);
            backbtn = (ImageView) rootView.findViewById(R.id.backbtn);
            imgView_business_adr_proof = (ImageView) rootView.findViewById(R.id.img_business_adr_proof);
            imgView_store_photo = (ImageView) rootView.findViewById(R.id.img_store);
            backbtn = (ImageView) rootView.findViewById(R.id.backbtn);
            header = (TextView) rootView.findViewById(R.id.txtbusiness);
            ll_install_adr = (LinearLayout) rootView.findViewById(R.id.ll_installadr);
            // The installation address block is shown only while the box is checked.
            // validateBusinessAdress and the business save also read the box, so hidden
            // installation fields are neither checked nor sent.
            chk_add_instl_adr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked)
                        ll_install_adr.setVisibility(View.VISIBLE);
                    else {
                        ll_install_adr.setVisibility(View.GONE);
                    }
                }
            });

            upload_store_btn.setOnClickListener(this);
            next_btn.setOnClickListener(this);
            backbtn.setOnClickListener(this);
            // The proof spinner gets a lone prompt item first, so it is never empty while the
            // state and document-type requests are in flight.
            setDefaultAddressProofAdapter();
            setVolleyProperties();
            // The state list is the first request of a chain: its response handler requests the
            // document types, so when offline neither list loads and the user is sent toward
            // system settings.
            if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
            } else {
                setUrlRequestBody(STATES_LIST, "", "");
            }
            address_proof_types.setOnItemSelectedListener(this);
            spinner_individual_adr_proof.setOnItemSelectedListener(this);
            ll_individual = (LinearLayout) rootView.findViewById(R.id.individual);
            ll_pan = (LinearLayout) rootView.findViewById(R.id.ll_pan);
            ll_store_business = (LinearLayout) rootView.findViewById(R.id.ll_store_business);
            proofTv = (TextView) rootView.findViewById(R.id.proof_txt);
            business_name = (EditText) rootView.findViewById(R.id.business_name);
            desc = (EditText) rootView.findViewById(R.id.describe_business);
            individual_upload = (Button) rootView.findViewById(R.id.individual_upload);
            img_store_indvl = (ImageView) rootView.findViewById(R.id.img_store_in);
            pan_no = (EditText) rootView.findViewById(R.id.pan_no);
            img_pan = (ImageView) rootView.findViewById(R.id.imageview_pan);
            upload_pan = (Button) rootView.findViewById(R.id.upload_pan);
            upload_pan.setOnClickListener(this);
            img_pan.setOnClickListener(this);
            img_store_indvl.setOnClickListener(this);
            individual_upload.setOnClickListener(this);
            imgView_business_adr_proof.setOnClickListener(this);
            imgView_store_photo.setOnClickListener(this);

            if (strFillingtype.equalsIgnoreCase(getString(R.string.fl_individual))) {
            header.setText(getString(R.string.address_reg_individual));
            ll_individual.setVisibility(View.VISIBLE);
            ll_pan.setVisibility(View.VISIBLE);
            chk_add_instl_adr.setVisibility(View.GONE);
            ll_store_business.setVisibility(View.GONE);
            proofTv.setText(getString(R.string.id_proof_));
                adress_proof_no.setHint(getString(R.string.enter_idproof_no));
                adr_l2.setVisibility(View.GONE);
                adrl2_lbl.setVisibility(View.GONE);
                ll_individual_adress.setVisibility(View.VISIBLE);
        } else {
            header.setText(getString(R.string.business_address_reg));
            ll_individual.setVisibility(View.GONE);
            ll_pan.setVisibility(View.GONE);
            chk_add_instl_adr.setVisibility(View.VISIBLE);
            ll_store_business.setVisibility(View.VISIBLE);
            proofTv.setText(getString(R.string.business_adr_proof));
            adress_proof_no.setHint(getString(R.string.enter_bus_adr_no));
            ll_individual_adress.setVisibility(View.GONE);
            }

            // Runs last, so the pre-filled address follows the visibility already chosen for the
            // filing type.
            getCurrentLocation();
            return rootView;
    }

	/**
	 * Fetches cities for the chosen state and clears the city text, since a city typed for the
	 * previous state no longer applies.
	 */
	public AdapterView.OnItemClickListener stateClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String selection = (String) parent.getItemAtPosition(position);
            if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
            } else {
                setUrlRequestBody(CITY_LIST, selection, "");
            }
			city.setText("");
		}
	};

	/**
	 * Same as stateClickListener, but passes "installAddress" so cityList fills instl_city instead
	 * of city.
	 */
	public AdapterView.OnItemClickListener stateClickListener1 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String selection = (String) parent.getItemAtPosition(position);
            if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
            } else {
                // Marker that getSuccessData forwards to cityList to pick the installation city
                // field.
                String currentDataCalled="installAddress";
                setUrlRequestBody(CITY_LIST, selection,currentDataCalled);
            }
			instl_city.setText("");
		}
	};
	/**
	 * One-item adapter with only the address-proof prompt; displayIdProof or displayAddressProof
	 * replaces it when the document types arrive.
	 */
	private void setDefaultAddressProofAdapter()
	{   defaultAddressProof[0] = getString(R.string.select_address_proof);
		ArrayAdapter<String> sdefauladr = new ArrayAdapter<String>(getActivity(),R.layout.spinneritem, defaultAddressProof);
		sdefauladr.setDropDownViewResource(R.layout.spinneritem);
		address_proof_types.setAdapter(sdefauladr);
		address_proof_types.setSelection(0);
	}

	/**
	 * Builds the JSON body and endpoint for listType and hands them to callVollyService. selection
	 * is the state name for CITY_LIST and is ignored otherwise; currentDataCalled is passed
	 * through untouched to route the city response. The progress dialog is shown before the body
	 * is built.
	 */
	private void setUrlRequestBody(String listType, String selection,String currentDataCalled)
	{
		String url = null;
		dialog.show();
		String jsonString = null;
        if (listType.equalsIgnoreCase(MERCHANT_DOCUMENT_LIST)) // for calling service
		{
            FilingTypeVO filingTypeVO = new FilingTypeVO();
            // getStrFillingtype turns the display label into the server code, for example the
            // fl_individual label into "Individual".
            filingTypeVO.setFilingType(getStrFillingtype(strFillingtype));
            filingTypeVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            // Token and merchant id are stored under keys made of the user id plus a suffix, for
            // example "<userId>token", so they are read for the currently logged-in user.
            filingTypeVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            filingTypeVO.setAppId(prefs.getAppID());
            filingTypeVO.setDeviceId(prefs.getDeviceID());
            filingTypeVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            filingTypeVO.setAppId(prefs.getAppID());
            filingTypeVO.setDeviceId(prefs.getDeviceID());
            filingTypeVO.setSessionID(prefs.getSessionID());
            jsonString = ObjectMapperUtil.convertObjectToJSONString(filingTypeVO);
			url = baseUrl
					+ properties
							.getProperty("merchant.merchantDocumentTypeList.servicePath");
        } else if (listType.equalsIgnoreCase(STATES_LIST))// for calling states
		{
            StatesAndCitiesVO stateVo = new StatesAndCitiesVO();
            stateVo.setAppId(prefs.getAppID());
            stateVo.setDeviceId(prefs.getDeviceID());
            stateVo.setSessionID(prefs.getSessionID());
            jsonString = ObjectMapperUtil.convertObjectToJSONString(stateVo);
			url = baseUrl + properties.getProperty("merchant.getStateList.servicePath");
        } else if (listType.equalsIgnoreCase(CITY_LIST)) // for city list
		{
            StatesAndCitiesVO request_city_List = new StatesAndCitiesVO();
            request_city_List.setAppId(prefs.getAppID());
            request_city_List.setDeviceId(prefs.getDeviceID());
            request_city_List.setSessionID(prefs.getSessionID());
            // The city lookup is keyed by state name, the same text shown in the state field.
            request_city_List.setStateName(selection);
            jsonString = ObjectMapperUtil.convertObjectToJSONString(request_city_List);
            url = baseUrl + properties.getProperty("merchant.getCityListByState.servicePath");
            } else if (listType.equalsIgnoreCase(SAVEBUSINESSADDRESS)) // for Savescreen
            {
                MerchantInfoVO merchantInfoVO = new MerchantInfoVO();
                merchantInfoVO.setFilingType(getStrFillingtype(strFillingtype));
                // Business-mode store photo; validateBusinessAdress blocks the save while
                // bitmapStore is null.
                merchantInfoVO.setStoreImage(UtilManager.convertBitmapToByteArray(bitmapStore));
                DocumentVO addressProof = new DocumentVO();
                // The selected item id is the adapter position here, and the spinner's list starts
                // with a prompt, so subtracting 1 gives the server index: with labels [prompt, A,
                // B], picking B gives id 2 and index 1. In business mode the main spinner shows
                // address proofs, so the index is looked up in getAddressProofs.
                int address_pos = (int) address_proof_types.getSelectedItemId()-1;
                addressProof.setDocumentBytes(UtilManager.convertBitmapToByteArray(bitmapaddressProof));
                addressProof.setDocumentTypeId(responsemerchanVO.getAddressProofs().get(address_pos).getDocumentTypeId());
                addressProof.setDocumentSpecification("" + responsemerchanVO.getAddressProofs().get(address_pos).getDocumentSpecification());
                addressProof.setDocumentSpecificationId(responsemerchanVO.getAddressProofs().get(address_pos).getDocumentSpecificationId());
                addressProof.setDocumentNumber(adress_proof_no.getText().toString());
                AddressVO addressVO = new AddressVO();
                addressVO.setAddress(adr_l1.getText().toString()+ (UtilManager.chckStringNull(adr_l2.getText().toString()).isEmpty() ? "" : ", " + adr_l2.getText().toString()));
                addressVO.setLandmark(landmark.getText().toString());
                addressVO.setCity(city.getText().toString());
                addressVO.setDistrict(dist.getText().toString());
                addressVO.setRegion(state.getText().toString());
                addressVO.setZipCode(pincode.getText().toString());
                // When checked, the installation address is sent as the merchant's business
                // address, while the main form goes out as the address info.
                if (chk_add_instl_adr.isChecked()) {
                    AddressVO InstallAddressvo = new AddressVO();
                    InstallAddressvo.setAddress(instl_adr_l1.getText().toString()+ (UtilManager.chckStringNull(instl_adr_l2.getText().toString()).isEmpty() ? "" : ", " + instl_adr_l2.getText().toString()));
                    InstallAddressvo.setCity(instl_city.getText().toString());
                    InstallAddressvo.setLandmark(instl_landmark.getText().toString());
                    InstallAddressvo.setDistrict(instl_dist.getText().toString());
                    InstallAddressvo.setRegion(instl_state.getText().toString());
                    InstallAddressvo.setZipCode(instl_pincode.getText().toString());
                    merchantInfoVO.setBusinessAddress(InstallAddressvo);
                }
                SignupMerchantVO signupMerchantVO = new SignupMerchantVO();
                signupMerchantVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
                signupMerchantVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
                signupMerchantVO.setAppId(prefs.getAppID());
                signupMerchantVO.setDeviceId(prefs.getDeviceID());
                signupMerchantVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
                signupMerchantVO.setMerchantInfo(merchantInfoVO);
                signupMerchantVO.setAddressInfo(addressVO);
                signupMerchantVO.setAddressProof(addressProof);
                jsonString = ObjectMapperUtil.convertObjectToJSONString(signupMerchantVO);
                // Both saves use this same service path; they differ only in the body built.
                url = baseUrl + properties.getProperty("v1_2_merchant.saveMerchantInfo.servicePath");
            }
        else if(listType.equalsIgnoreCase(SAVEADDRESS))
        {
            // Individual-mode save. Business name, description and PAN number are sent as typed;
            // the individual store photo and the PAN image go only if one was picked.
            MerchantInfoVO merchantInfoVO1 = new MerchantInfoVO();
            merchantInfoVO1.setBusinessName(business_name.getText().toString());
            merchantInfoVO1.setBusinessDescription(desc.getText().toString());
            merchantInfoVO1.setFilingType(getStrFillingtype(strFillingtype));
			if (bitmapStoreIndvl != null) {
                merchantInfoVO1.setStoreImage(UtilManager.convertBitmapToByteArray(bitmapStoreIndvl));
			}
			if (bitmapPan != null) {
                merchantInfoVO1.setPANCardImage(UtilManager.convertBitmapToByteArray(bitmapPan));
			}
            merchantInfoVO1.setPANCardNumber(pan_no.getText().toString());
            DocumentVO idProof = new DocumentVO();
            // In individual mode the main spinner holds id_proof_list, so its position minus 1
            // indexes getIdProofs, not getAddressProofs.
            int pos_id = (int) address_proof_types.getSelectedItemId() -1;
            idProof.setDocumentBytes(UtilManager.convertBitmapToByteArray(bitmapaddressProof));
            idProof.setDocumentTypeId(responsemerchanVO.getIdProofs().get(pos_id).getDocumentTypeId());
            idProof.setDocumentSpecification("" + responsemerchanVO.getIdProofs().get(pos_id).getDocumentSpecification());
            idProof.setDocumentSpecificationId(responsemerchanVO.getIdProofs().get(pos_id).getDocumentSpecificationId());
            idProof.setDocumentNumber(adress_proof_no.getText().toString());

            DocumentVO addressProof = new DocumentVO();
            // The individual address-proof spinner indexes getAddressProofs the same way, with the
            // prompt at position 0.
            int pos = (int) spinner_individual_adr_proof.getSelectedItemId() -1;
            addressProof.setDocumentBytes(UtilManager.convertBitmapToByteArray(bitmapIndividualAddressProof));
            addressProof.setDocumentTypeId(responsemerchanVO.getAddressProofs().get(pos).getDocumentTypeId());
            addressProof.setDocumentSpecification("" + responsemerchanVO.getAddressProofs().get(pos).getDocumentSpecification());
            addressProof.setDocumentSpecificationId(responsemerchanVO.getAddressProofs().get(pos).getDocumentSpecificationId());
            addressProof.setDocumentNumber(individual_adr_proof_no.getText().toString());

            AddressVO addressVO = new AddressVO();
            addressVO.setAddress(adr_l1.getText().toString()+ UtilManager.chckStringNull(adr_l2.getText().toString()));
            addressVO.setLandmark(landmark.getText().toString());
            addressVO.setCity(city.getText().toString());
            addressVO.setDistrict(dist.getText().toString());
            addressVO.setRegion(state.getText().toString());
            addressVO.setZipCode(pincode.getText().toString());
            // merchant_signup vo
            SignupMerchantVO signupMerchantVO = new SignupMerchantVO();
            signupMerchantVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            signupMerchantVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            signupMerchantVO.setAppId(prefs.getAppID());
            signupMerchantVO.setDeviceId(prefs.getDeviceID());
            signupMerchantVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            signupMerchantVO.setMerchantInfo(merchantInfoVO1);
            signupMerchantVO.setAddressInfo(addressVO);
            // In individual mode the main spinner carries the ID proof and the individual spinner
            // carries the address proof.
            signupMerchantVO.setIdProof(idProof);
            signupMerchantVO.setAddressProof(addressProof);
            jsonString = ObjectMapperUtil.convertObjectToJSONString(signupMerchantVO);
            url = baseUrl + properties.getProperty("v1_2_merchant.saveMerchantInfo.servicePath");

        }
		// Every branch ends here. A listType matching none of them reaches the call with a null
		// url and body.
		callVollyService(url, jsonString, listType,currentDataCalled);
	}
	/**
	 * Queues a POST-style request; on success the response goes to getSuccessData with the same
	 * listType and currentDataCalled, so the caller's routing survives the asynchronous round
	 * trip. On failure the Volley message, or a generic no-response text when it has none, is
	 * shown in an alert.
	 */
	private void callVollyService(String url,String jsonString,final String currentUrlType,final String currentDataCalled)
	{
		GenericServiceRequest<String> reqObj = new GenericServiceRequest<String>(
				url,
				jsonString,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Dismissed before handling, because getSuccessData may start the
						// next request in the chain and show the dialog again.
						dialog.dismiss();
						getSuccessData(response ,currentUrlType,currentDataCalled);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						if (error.getMessage() == null) {
                            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                        } else
                            singleAlertDialogBox(error.getMessage(), "ok", "error");
					}
				});
		// One queue is created on first use and reused for every call. The
		// tag lets onDestroyView cancel requests on that queue.
		if (mRequestQueue == null) {
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		}
		// Set the tag on the request.
		reqObj.setTag("BusinessAddress");
		mRequestQueue.add(reqObj);
		}
	/**
	 * Dispatches a response by the type it was requested with. A null or empty body shows the
	 * no-response alert. Parse failures of the lists are only printed and leave the blank object,
	 * which the null checks then treat as missing data; those of the saves show the no-response alert.
	 */
	private void getSuccessData(String response, String currentUrlType,String currentDataCalled)
	{
        // The response type decides the branch, so two requests in flight at once (for example the
        // city list from the geocoder and the state list) are handled independently, though they
        // share one dialog.
        if (response != null && !response.isEmpty()) {
            if (currentUrlType.equalsIgnoreCase(MERCHANT_DOCUMENT_LIST)) {
                responsemerchanVO = new MerchantDocumentTypeVO();
                try {
                    responsemerchanVO = (MerchantDocumentTypeVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), responsemerchanVO);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }

                if (responsemerchanVO != null && responsemerchanVO.getAddressProofs() != null && responsemerchanVO.getIdProofs() != null) {
                    if (responsemerchanVO.getAddressProofs().size() > 0 && responsemerchanVO.getIdProofs().size() > 0) {
                        // Arrays are one longer than the server lists to hold the prompt at index
                        // 0: three ID proofs give a length-4 array with the prompt at 0 and the
                        // server specifications at 1 to 3.
                        id_proof_list = new String[responsemerchanVO.getIdProofs().size() + 1];
                        for (int i = 0; i < responsemerchanVO.getIdProofs().size(); i++) {
                            if (i == 0) {
                                id_proof_list[i] = getString(R.string.select_id_proof);
                            }
                            id_proof_list[i + 1] = responsemerchanVO.getIdProofs().get(i).getDocumentSpecification();
                        }
                        address_proof_list = new String[responsemerchanVO.getAddressProofs().size() + 1];
                        for (int i = 0; i < responsemerchanVO.getAddressProofs().size(); i++) {
                            if (i == 0) {
                                address_proof_list[i] = getString(R.string.select_address_proof);
                            }
                            address_proof_list[i + 1] = responsemerchanVO.getAddressProofs().get(i).getDocumentSpecification();

                        }
                        // Individual mode puts ID proofs on the main spinner and address proofs on
                        // the individual spinner; business mode puts address proofs on the main
                        // spinner only.
                        if (strFillingtype.equalsIgnoreCase(getString(R.string.fl_individual))) {
                            displayIdProof();
                            displayAddressProofIndividual();
                        }
                        else
                        {displayAddressProof();}
                        }
                    else {
                        // Reached when either list comes back empty; the user stays on the screen
                        // with just the prompt in the spinner.
                        singleAlertDialogBox(getString(R.string.no_id_and_address_proof), getString(R.string.ok),SAMESCREEN);
                    }
                }
				else {
                    singleAlertDialogBox(getString(R.string.no_id_and_address_proof), getString(R.string.ok),SAMESCREEN);
				}
            }
            else if (currentUrlType.equalsIgnoreCase(STATES_LIST)) {
                stateList = new ArrayList<StatesAndCitiesVO>();
                stateList = ObjectMapperUtil.convertJSONToStateList(response
                        .getBytes());
                if (stateList != null && stateList.size() > 0) {
                    strStateList = new String[stateList.size()];
                    for (int i = 0; i < strStateList.length; i++) {
                        strStateList[i] = stateList.get(i).getStateName();
                    }
                    statesList();
                }
                // Chains the document-type request after the states, whether or not any states
                // came back.
                if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                    singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                } else {
                    setUrlRequestBody(MERCHANT_DOCUMENT_LIST, strFillingtype, "");
                }
            } else if (currentUrlType.equalsIgnoreCase(CITY_LIST)) {
                StatesAndCitiesVO stateCityList = new StatesAndCitiesVO();
                try {
                    stateCityList = (StatesAndCitiesVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), stateCityList);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }
                // A missing or unparsed city list leaves the previous city adapter in place; an
                // empty list sets strCityList to length 0 but builds no adapter.
                if (stateCityList != null && stateCityList.getCityNames() != null) {
                    cityList = new ArrayList<CityVO>();
                    cityList = stateCityList.getCityNames();
                    strCityList = new String[cityList.size()];
                    if (cityList.size() > 0) {
                        for (int i = 0; i < strCityList.length; i++) {
                            strCityList[i] = cityList.get(i).getCityName();
                        }
                        cityList(currentDataCalled);
                    }
                }

			}
            else if (currentUrlType.equalsIgnoreCase(SAVEBUSINESSADDRESS)) {
                // Both save branches go to the main screen as soon as the body parses as a UserVO;
                // the parsed fields are not examined here.
                UserVO userVO = new UserVO();
				try {
                    userVO = (UserVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), userVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
					return;
				}
				landingScreen(true);

			}
            else if (currentUrlType.equalsIgnoreCase(SAVEADDRESS)) {
                UserVO userVO = new UserVO();
				try {
                    userVO = (UserVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), userVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
					return;
				}
				landingScreen(true);
            }
        } else {
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
        }
	}
	/**
	 * Installing a new adapter on the main spinner and selecting the prompt goes through
	 * onItemSelected with position 0, which clears any proof image and number already entered.
	 */
	private void displayIdProof() {
		ArrayAdapter<String> sIDproof = new ArrayAdapter<String>(getActivity(),R.layout.spinneritem, id_proof_list);
		sIDproof.setDropDownViewResource(R.layout.spinneritem);
		address_proof_types.setAdapter(sIDproof);
		address_proof_types.setSelection(0);

	}

	private void displayAddressProof() {
		ArrayAdapter<String> sannProof = new ArrayAdapter<String>(getActivity(),R.layout.spinneritem, address_proof_list);
		sannProof.setDropDownViewResource(R.layout.spinneritem);
		address_proof_types.setAdapter(sannProof);
		address_proof_types.setSelection(0);
	}
	private void displayAddressProofIndividual() {
		ArrayAdapter<String> sannProofIndividual = new ArrayAdapter<String>(getActivity(),R.layout.spinneritem, address_proof_list);
		sannProofIndividual.setDropDownViewResource(R.layout.spinneritem);
		spinner_individual_adr_proof.setAdapter(sannProofIndividual);
		spinner_individual_adr_proof.setSelection(0);
	}

	/**
	 * One adapter serves both state fields; a threshold of 1 shows suggestions after the first
	 * typed character.
	 */
	private void statesList() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.spinneritem, strStateList);
		state.setThreshold(1);
		state.setAdapter(adapter);
		instl_state.setThreshold(1);
		instl_state.setAdapter(adapter);
	}
	/**
	 * strCityList is shared, so loading cities for one state field replaces the array behind the
	 * other field's earlier adapter too.
	 */
	private void cityList(String currentDataCalled) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, strCityList);
        if (currentDataCalled.equalsIgnoreCase("installAddress")) {
            instl_city.setThreshold(1);
			instl_city.setAdapter(adapter);
		} else {
			city.setThreshold(1);
			city.setAdapter(adapter);
		}
	}
	// landing screen mainscreenfragment
	private void landingScreen(boolean successMsg) {
		Intent intent = new Intent(getActivity(), MainscreenFragmentActivity.class);
		intent.putExtra("isSignUp", successMsg);
		intent.putExtra("fillingType", strFillingtype);
        intent.putExtra("signUpStatus", "AddressRegistration");
		getActivity().finish();
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	/**
	 * Pre-fills the address from a reverse geocode of the tracked position, asking for at most one
	 * result. If the geocoder throws or finds nothing, addresses stays null and the fields are
	 * left as they are.
	 */
	private void getCurrentLocation() {
		List<Address> addresses = null;
		GPSTrackingService trackingService = new GPSTrackingService(getActivity());
		double lat = trackingService.getLatitude();
		double lon = trackingService.getLongitude();

		Geocoder gcd = new Geocoder(getContext(), Locale.ENGLISH);
		try {
			addresses = gcd.getFromLocation(lat, lon, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (addresses != null && addresses.size() > 0) {
			if (addresses.get(0).getMaxAddressLineIndex() > 0) {
				if(strFillingtype.equalsIgnoreCase(getString(R.string.fl_individual))){
					adr_l1.setText(UtilManager.chckStringNull(addresses.get(0).getAddressLine(0))+","+UtilManager.chckStringNull(addresses.get(0).getAddressLine(1)));
					adr_l2.setVisibility(View.GONE);
					adrl2_lbl.setVisibility(View.GONE);
				}
				else
				{
					adr_l1.setText(UtilManager.chckStringNull(addresses.get(0).getAddressLine(0))+","+ UtilManager.chckStringNull(addresses.get(0).getAddressLine(1)));
																						
				}

			}
			state.setText(UtilManager.chckStringNull(addresses.get(0).getAdminArea()));
				// A non-empty geocoded state starts a city request for it, so the city field can
				// offer suggestions without the user picking the state.
				if (!UtilManager.chckStringNull(addresses.get(0).getAdminArea()).isEmpty()) {
                if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                    singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                } else {
                    setUrlRequestBody(CITY_LIST,UtilManager.chckStringNull(addresses.get(0).getAdminArea()), "");
                }
			}
			city.setText(UtilManager.chckStringNull(addresses.get(0).getLocality()));
			dist.setText(UtilManager.chckStringNull(addresses.get(0).getSubAdminArea()));
			pincode.setText(UtilManager.chckStringNull(addresses.get(0).getPostalCode()));
		}

    }
	/**
	 * Shows the camera-or-gallery chooser for the slot named by imgType, which the caller must set
	 * first. A new permission helper is created each time with this fragment as its listener;
	 * openCamera and openGallery are the listener methods, and onRequestPermissionsResult forwards
	 * to the helper.
	 */
	private void openCameraDailog()
	{
		final Dialog uploadImageDialog = new Dialog(getActivity());
		uploadImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		uploadImageDialog.setContentView(R.layout.upload_customer_logo);
		Button camera = (Button) uploadImageDialog.findViewById(R.id.cameraBtn);
		Button galery = (Button) uploadImageDialog.findViewById(R.id.galleryBtn);
		TextView phototext = (TextView) uploadImageDialog.findViewById(R.id.textView1);
		phototext.setText(getString(R.string.upload_photo));
		uploadImageDialog.show();
		checkPermission = new DocumentUploadPermissions(getActivity(), this,this);
		// For the main proof slot the old image is cleared before the new choice, so a cancelled
		// pick leaves no stale proof and validation asks for one again.
		if (imgType.equalsIgnoreCase("AddressProof")) {
			imgView_business_adr_proof.setVisibility(View.GONE);
			imgView_business_adr_proof.setImageBitmap(null);
			bitmapaddressProof=null;
		}
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadImageDialog.dismiss();
				checkPermission.checkCameraPermission();
			}
		});
		galery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadImageDialog.dismiss();
				checkPermission.checkReadPermission();
			}
		});
	}

	/**
	 * Camera output goes to a file named after imgType in the app's own external files directory, for example "pan.jpg".
	 * Each document type reuses and overwrites its own file.
	 */
	@Override
	public void openCamera() {
		try {
			// Cleared first so a failure while building the file URI leaves no URI from an earlier
			// shot.
			imageUri = null;
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File f = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
					imgType + ".jpg");
			// The content URI comes from the app's FileProvider with authority
			// "<package>.fileprovider"; that provider must be declared for this directory, or
			// getUriForFile throws and the exception is only printed.
			imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", f);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, CAMERA_PICTURE_PROOF);
		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void openGallery() {
		// ACTION_GET_CONTENT for any image type, wrapped in a chooser so the user picks the source
		// app; the chosen URI comes back in data.getData().
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, SELECT_PICTURE),
				GALLERY_PICTURE_PROOF);
	}
	/**
	 * Ignores anything but RESULT_OK, so a cancelled camera or gallery keeps the current bitmaps.
	 * imgType selects the slot; a camera result is read from imageUri and a gallery result from
	 * the returned data, then scaled to 200x200 and shown. Any failure while loading shows the
	 * image-size toast and leaves the slot as it was before the load.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

			if (!imgType.isEmpty()
					&& imgType.equalsIgnoreCase("IndividualAddressProof")) {
				if (requestCode == CAMERA_PICTURE_PROOF) {
					try {
						if (imageUri.getPath() != null) {
							Uri image = imageUri;
							// The camera was told to write to imageUri, so the image is read from
							// that file, not from the result intent.
							bitmapIndividualAddressProof = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), image);
							Bitmap resizedBitmap = getResizedBitmap(bitmapIndividualAddressProof, 200, 200);
							img_indidual_adr_proof.setVisibility(View.VISIBLE);
							img_indidual_adr_proof.setImageBitmap(resizedBitmap);
							// The full-size image is replaced by the 200x200 copy, which is what
							// the save request uploads.
							bitmapIndividualAddressProof = resizedBitmap;
						}
					} catch (Exception e) {
						Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();
					}

				} else if (requestCode == GALLERY_PICTURE_PROOF) {
					try {
						Uri image = data.getData();
						bitmapIndividualAddressProof = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), image);
						img_indidual_adr_proof.setVisibility(View.VISIBLE);
						Bitmap resizedBitmap = getResizedBitmap(bitmapIndividualAddressProof, 200, 200);
						img_indidual_adr_proof.setImageBitmap(resizedBitmap);
						bitmapIndividualAddressProof = resizedBitmap;
					} catch (Exception e) {
						Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();
					}
				}

			} // for Address proof individual
			else if (!imgType.isEmpty()
					&& imgType.equalsIgnoreCase("AddressProof")) {
				if (requestCode == CAMERA_PICTURE_PROOF) {
					try {
						if (imageUri.getPath() != null) {
							Uri image = imageUri;
							bitmapaddressProof = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), image);
							Bitmap resizedBitmap = getResizedBitmap(bitmapaddressProof, 200, 200);
							imgView_business_adr_proof.setVisibility(View.VISIBLE);
							imgView_business_adr_proof.setImageBitmap(resizedBitmap);
							bitmapaddressProof = resizedBitmap;

						}
					} catch (Exception e) {
						Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();
					}
				} else if (requestCode == GALLERY_PICTURE_PROOF) {
					try {
						Uri image = data.getData();
						bitmapaddressProof = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), image);
						imgView_business_adr_proof.setVisibility(View.VISIBLE);
						Bitmap resizedBitmap = getResizedBitmap(bitmapaddressProof, 200, 200);
						imgView_business_adr_proof.setImageBitmap(resizedBitmap);
						bitmapaddressProof = resizedBitmap;
					} catch (Exception e) {
						Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();
					}
				}

			} // for Address proof

			else if (!imgType.isEmpty() && imgType.equalsIgnoreCase("store")) {
				if (requestCode == CAMERA_PICTURE_PROOF) {
					try {
						if (imageUri.getPath() != null) {
							Uri image = imageUri;
							bitmapStore = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), image);
							Bitmap resizedBitmap = getResizedBitmap(bitmapStore, 200, 200);
							imgView_store_photo.setVisibility(View.VISIBLE);
							imgView_store_photo.setImageBitmap(resizedBitmap);
							bitmapStore = resizedBitmap;
						}
					} catch (Exception e) {
						Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();
					}
				} else if (requestCode == GALLERY_PICTURE_PROOF) {
					try {
						Uri image = data.getData();
						bitmapStore = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), image);
						imgView_store_photo.setVisibility(View.VISIBLE);
						Bitmap resizedBitmap = getResizedBitmap(bitmapStore, 200, 200);
						imgView_store_photo.setImageBitmap(resizedBitmap);
						bitmapStore = resizedBitmap;
					} catch (Exception e) {
						Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();
					}
				}
			} // for store
			else if (!imgType.isEmpty() && imgType.equalsIgnoreCase("storeIndvl")) {
				if (requestCode == CAMERA_PICTURE_PROOF) {
					try {
						if (imageUri.getPath() != null) {
							Uri image = imageUri;
							bitmapStoreIndvl = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), image);
							Bitmap resizedBitmap = getResizedBitmap(bitmapStoreIndvl, 200, 200);
							img_store_indvl.setVisibility(View.VISIBLE);
							img_store_indvl.setImageBitmap(resizedBitmap);
							bitmapStoreIndvl = resizedBitmap;
						}
					} catch (Exception e) {
						Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();
					}
                } else if (requestCode == GALLERY_PICTURE_PROOF) {
					try {
						Uri image = data.getData();
						bitmapStoreIndvl = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), image);
						img_store_indvl.setVisibility(View.VISIBLE);
						Bitmap resizedBitmap = getResizedBitmap(bitmapStoreIndvl, 200, 200);
						img_store_indvl.setImageBitmap(resizedBitmap);
						bitmapStoreIndvl = resizedBitmap;
					} catch (Exception e) {
						Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();
					}
				}
			} // for individual store
			else if (!imgType.isEmpty() && imgType.equalsIgnoreCase("pan")) {
				if (requestCode == CAMERA_PICTURE_PROOF) {
					try {
						if (imageUri.getPath() != null) {
							Uri image = imageUri;
							bitmapPan = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), image);
							Bitmap resizedBitmap = getResizedBitmap(bitmapPan, 200, 200);
							img_pan.setVisibility(View.VISIBLE);
							img_pan.setImageBitmap(resizedBitmap);
							bitmapPan = resizedBitmap;
						}
					} catch (Exception e) {
						Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();
					}
				} else if (requestCode == GALLERY_PICTURE_PROOF) {
					try {
						Uri image = data.getData();
						bitmapPan = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), image);
						img_pan.setVisibility(View.VISIBLE);
						Bitmap resizedBitmap = getResizedBitmap(bitmapPan, 200, 200);
						img_pan.setImageBitmap(resizedBitmap);
						bitmapPan = resizedBitmap;
					} catch (Exception e) {
						Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();
					}
				}
			} // for pan
		} // if(resultcode)

	}
	/**
	 * Each upload button or image view sets imgType before opening the chooser, because
	 * onActivityResult and openCamera both depend on it. "Next" runs the validator for the current
	 * mode, which sends the save only if every check passes.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_business_adr_proof:
			imgType = "AddressProof";
			openCameraDailog();

			break;
		case R.id.upload_pan:
			imgType = "pan";
			openCameraDailog();
			break;
		// The store button and the store image share one slot, so tapping the shown image replaces
		// the photo.
		case R.id.upload:
		case R.id.img_store:
			imgType = "store";
			openCameraDailog();
			break;
		case R.id.individual_upload:
		case R.id.img_store_in:
			imgType = "storeIndvl";
			openCameraDailog();
			break;
		case R.id.backbtn:
			// Returns to the previous fragment without saving anything from this form.
			getFragmentManager().popBackStack();
			break;
		case R.id.next:
			if (strFillingtype.equalsIgnoreCase(getString(R.string.fl_individual))) {
				validAddressIndividual();
			} else {
				validateBusinessAdress();
			}

			break;
		default:
			break;
		}
	}
	/**
	 * Checks individual-mode fields in screen order and stops at the first failure, marking that
	 * field and focusing it. The state must match a loaded state name, the city needs at least 3
	 * characters, and both proof spinners need a non-prompt choice, an image and a number. PAN is
	 * optional, but a non-empty PAN must pass isValidPanNo.
	 */
	private void validAddressIndividual() {
		if (adr_l1.getText().toString().isEmpty()) {
			adr_l1.setError(getString(R.string.please_enter_your_address));
			adr_l1.requestFocus();
		} else if (!isEnteredValidState(state.getText().toString())) {
			state.setError(getString(R.string.please_enter_state));
			state.requestFocus();
		}

		else if (UtilManager.chckStringNull(dist.getText().toString()).isEmpty()) {
			dist.setError(getString(R.string.please_enter_district));
			dist.requestFocus();
		} else if (city.getText().toString().isEmpty()|| city.getText().toString().length()<3) {
			city.setError(getString(R.string.please_enter_city));
			city.requestFocus();
		} else if (UtilManager.chckStringNull(pincode.getText().toString()).isEmpty()) {
			pincode.setError(getString(R.string.please_enter_Pincode));
			pincode.requestFocus();
		}
		else if (address_proof_types.getSelectedItemPosition() == 0) {
			address_proof_types.requestFocus();
			Toast.makeText(getContext(),getString(R.string.please_select_ID_proof_type), Toast.LENGTH_LONG).show();
		} else if (bitmapaddressProof == null) {
			address_proof_types.requestFocus();
            Toast.makeText(getContext(), getString(R.string.choose_idproof), Toast.LENGTH_LONG).show();
		} else if (UtilManager.chckStringNull(adress_proof_no.getText().toString()).isEmpty()) {
			if (address_proof_types.getSelectedItemPosition() != 0) {
                // The error names the chosen ID proof, for example "<please_enter> Passport
                // <no_>", using the same position-to-label mapping as the spinner.
                adress_proof_no.setError(getString(R.string.please_enter) + " " + id_proof_list[address_proof_types.getSelectedItemPosition()] + " " + getString(R.string.no_));
			} else {
				adress_proof_no.setError(getString(R.string.enter_idproof_no));
			}
			adress_proof_no.requestFocus();
		}
		else if  (spinner_individual_adr_proof.getSelectedItemPosition() == 0) {
            spinner_individual_adr_proof.requestFocus();
            Toast.makeText(getContext(), getString(R.string.please_select_address_proof), Toast.LENGTH_LONG).show();
		} else if (bitmapIndividualAddressProof == null) {
            spinner_individual_adr_proof.requestFocus();
            Toast.makeText(getContext(), getString(R.string.choose_addressproof), Toast.LENGTH_LONG).show();
        } else if (UtilManager.chckStringNull(individual_adr_proof_no.getText().toString()).isEmpty()) {
			if (spinner_individual_adr_proof.getSelectedItemPosition() != 0) {
                individual_adr_proof_no.setError(getString(R.string.please_enter) + " " + address_proof_list[spinner_individual_adr_proof.getSelectedItemPosition()] + " " + getString(R.string.no_));
			} else {
                individual_adr_proof_no.setError(getString(R.string.please_enter_Address_Proof_No));
			}
            spinner_individual_adr_proof.requestFocus();
		}
		else if (!UtilManager.chckStringNull(pan_no.getText().toString()).isEmpty() && !UtilManager.isValidPanNo(pan_no.getText().toString())) {
			pan_no.setError(getString(R.string.please_enter_valid_PAN));
			pan_no.requestFocus();
		}else {
            if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
            } else {
                // Only a fully valid form with a connection reaches the save request.
                setUrlRequestBody(SAVEADDRESS, "","");
            }
        }
	}

	/**
	 * Business-mode counterpart: address, state, district, city and pincode first, then the
	 * installation address when the box is checked, then the proof type, image and number, and
	 * finally the store photo. The proof and store checks are repeated in both branches, so they
	 * apply whether or not the installation address is used.
	 */
	private void validateBusinessAdress() {
		if (UtilManager.chckStringNull(adr_l1.getText().toString()).isEmpty()) {
			adr_l1.setError(getString(R.string.please_enter_your_business_address));
			adr_l1.requestFocus();
		} else if (!isEnteredValidState(state.getText().toString())) {
			state.setError(getString(R.string.please_enter_state));
			state.requestFocus();
		}

		else if (UtilManager.chckStringNull(dist.getText().toString()).isEmpty()) {
			dist.setError(getString(R.string.please_enter_district));
			dist.requestFocus();
		} else if (city.getText().toString().isEmpty()|| city.getText().toString().length()<3) {
			city.setError(getString(R.string.please_enter_city));
		} else if (UtilManager.chckStringNull(pincode.getText().toString()).isEmpty()) {
			pincode.setError(getString(R.string.please_enter_Pincode));
			pincode.requestFocus();
		} else if (chk_add_instl_adr.isChecked()) {
			// validateInstalationAdr marks its own failing field; a false result ends validation
			// here without checking the proofs.
			if (validateInstalationAdr()) {
				if (address_proof_types.getSelectedItemPosition() == 0) {
					Toast.makeText(getContext(), getString(R.string.please_select_business_address_proof), Toast.LENGTH_LONG).show();
					address_proof_types.requestFocus();
				}
				else if (bitmapaddressProof == null) {
					address_proof_types.requestFocus();

                    Toast.makeText(getContext(), getString(R.string.choose_addressproof), Toast.LENGTH_LONG).show();
				}  else if (UtilManager.chckStringNull(adress_proof_no
						.getText().toString()).isEmpty()) {
					if (address_proof_types.getSelectedItemPosition() != 0) {
                        adress_proof_no.setError(getString(R.string.please_enter) + " " + address_proof_list[address_proof_types.getSelectedItemPosition()] + " No.");
					} else {
						adress_proof_no
								.setError(getString(R.string.enter_adr_proof_no));
					}
					adress_proof_no.requestFocus();
				}

				else if (bitmapStore == null) {
					Toast.makeText(getContext(),
							getString(R.string.please_upload_storefront_image),
							Toast.LENGTH_LONG).show();
					upload_store_btn.requestFocus();
				} else {
                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                    } else {
                        setUrlRequestBody(SAVEBUSINESSADDRESS, "","");
                    }
                }
			}
		} else {
			if (address_proof_types.getSelectedItemPosition() == 0) {
                Toast.makeText(getContext(), getString(R.string.please_select_business_address_proof), Toast.LENGTH_LONG).show();
				address_proof_types.requestFocus();
			}

			else if (bitmapaddressProof == null) {
				address_proof_types.requestFocus();
                Toast.makeText(getContext(), getString(R.string.choose_addressproof), Toast.LENGTH_LONG).show();
			}
			else if (UtilManager.chckStringNull(adress_proof_no.getText().toString()).isEmpty()) {
				if (address_proof_types.getSelectedItemPosition() != 0) {
                    adress_proof_no.setError(getString(R.string.please_enter) + " " + address_proof_list[address_proof_types.getSelectedItemPosition()] + " No.");
				} else {
					adress_proof_no.setError(getString(R.string.enter_adr_proof_no));
				}
				adress_proof_no.requestFocus();
			} else if (bitmapStore == null) {
                Toast.makeText(getContext(), getString(R.string.please_upload_storefront_image), Toast.LENGTH_LONG).show();
				upload_store_btn.requestFocus();
			} else {
				// building vollyrequest
                if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                    singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                } else {
                    setUrlRequestBody(SAVEBUSINESSADDRESS, "","");
                }
            }
		}

	}
	private boolean validateInstalationAdr() {
		if (UtilManager.chckStringNull(instl_adr_l1.getText().toString()).isEmpty()) {
			instl_adr_l1.setError(getString(R.string.enter_address));
			instl_adr_l1.requestFocus();
		} else if (!isEnteredValidState(instl_state.getText().toString())) {
			instl_state.setError(getString(R.string.enter_state));
			instl_state.requestFocus();
		} else if (UtilManager.chckStringNull(instl_dist.getText().toString()).isEmpty()) {
			instl_dist.setError(getString(R.string.enter_district));
			instl_dist.requestFocus();
		} else if (instl_city.getText().toString().isEmpty()|| instl_city.getText().toString().length()<3) {
			instl_city.setError(getString(R.string.enter_city));
			instl_city.requestFocus();
		} else if (UtilManager.chckStringNull(instl_pincode.getText().toString()).isEmpty()) {
			instl_pincode.setError(getString(R.string.enter_pincode));
			instl_pincode.requestFocus();
		}

		else
			return true;
		return false;
	}
	/**
	 * Case-insensitive exact match against the loaded state names, so "karnataka" matches
	 * "Karnataka" but a partial name does not. Returns false while strStateList is null or empty.
	 */
	private boolean isEnteredValidState(String state)

	{
		boolean flag = false;
		if (strStateList != null && strStateList.length > 0) {

			for (String str : strStateList)

			{
				if (state.equalsIgnoreCase(str))

				{
					flag = true;
					break;
				}

			}
		}
		return flag;
	}
	/**
	 * Same case-insensitive exact match, against the city names from the last city response.
	 */
	private boolean isEnteredValidCity(String city)

	{
		boolean flag = false;
		if (strCityList != null && strCityList.length > 0) {

			for (String str : strCityList)

			{
				if (city.equalsIgnoreCase(str))

				{
					flag = true;
					break;
				}

			}
		}
		return flag;
	}

	/**
	 * Called for both proof spinners. Choosing a real document type updates the number hint and
	 * opens the image chooser at once; going back to the prompt clears the related image. The
	 * number field is cleared on every selection, so a number typed for one document type is not
	 * kept for another.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
							   long id) {
		switch (parent.getId()) {
        case R.id.spinner_business_adr_proof:
            if (position != 0) {
                // Set before the chooser opens so the result lands in the main proof slot.
                imgType = "AddressProof";
                if (!strFillingtype.equalsIgnoreCase(getString(R.string.fl_individual))) {
                    adress_proof_no.setHint(getString(R.string.enter) + " " + address_proof_list[position] + " " + getString(R.string.no_for_verification));
                } else {
                    adress_proof_no.setHint(getString(R.string.enter) + " " + id_proof_list[position] + " " + getString(R.string.no_for_identity));
                    // An ID proof whose specification is "Pan Card" (any case) makes the separate
                    // PAN section redundant, so its number and image are dropped and it is hidden;
                    // any other ID proof shows the section again.
                    if (id_proof_list[position].equalsIgnoreCase("Pan Card")) {
                        pan_no.setText("");
                        bitmapPan = null;
                        img_pan.setVisibility(View.GONE);
                        ll_pan.setVisibility(View.GONE);
                    } else
                        ll_pan.setVisibility(View.VISIBLE);
                }
                openCameraDailog();
            } else {

                if (strFillingtype.equalsIgnoreCase(getString(R.string.fl_individual))) {
                    adress_proof_no.setHint(getString(R.string.enter_idproof_no));
                } else {
                    adress_proof_no.setHint(getString(R.string.enter_bus_adr_no));
                }
				// Back on the prompt, the main proof image and the PAN fields are cleared, since
				// the chosen document type no longer applies.
				imgView_business_adr_proof.setVisibility(View.GONE);
				imgView_business_adr_proof.setImageBitmap(null);
				bitmapaddressProof = null;
				// for pan individual
				pan_no.setText("");
				bitmapPan = null;
				img_pan.setVisibility(View.GONE);
			}
                adress_proof_no.setText("");
                break;
            case R.id.spinner_individual_adr_proof:
                if (position != 0) {
                    individual_adr_proof_no.setHint(getString(R.string.enter) + " " + address_proof_list[position] + " " + getString(R.string.no_for_verification));
                    imgType = "IndividualAddressProof";
                    openCameraDailog();
                } else {
                    individual_adr_proof_no.setHint(getString(R.string.adress_proof_no));
                }
                    // The previous individual address-proof image is cleared on any selection,
                    // including a new type, so the picture must be taken again for the new
                    // document.
                    img_indidual_adr_proof.setVisibility(View.GONE);
                    bitmapIndividualAddressProof = null;
                individual_adr_proof_no.setText("");
                    break;
            }
		}


	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Shows a full-width, non-cancelable one-button alert. For type "networkenable" the button
	 * also opens the system settings screen after closing; other types only close it.
	 */
	private void singleAlertDialogBox(String message, String button,final String type) {
		final Dialog errorDialog = new Dialog(getActivity());
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		errorDialog.setContentView(R.layout.single_button_dailogbox);
		WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
		Window window = errorDialog.getWindow();
		if (window != null) {
			lWindowParams.copyFrom(window.getAttributes());
		}
		// Full width, height to fit the message; the other window attributes are copied first so
		// only these two change.
		lWindowParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
		lWindowParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lWindowParams);

		Button close = (Button) errorDialog.findViewById(R.id.close);
		TextView msg = (TextView) errorDialog.findViewById(R.id.msg);
		msg.setText(message);
		close.setText(button);
		errorDialog.setCanceledOnTouchOutside(false);
		errorDialog.setCancelable(false);
		errorDialog.show();

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialog.dismiss();
				if (type.equalsIgnoreCase("networkenable")) {
					Intent callGPSSettingIntent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(callGPSSettingIntent);
				}
			}
		});
	}

	/**
	 * Creates the progress dialog and the preferences helper and loads the host properties and
	 * base URL. An IOException is only printed, which leaves properties or baseUrl unset for later
	 * requests.
	 */
	private void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(),R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored under the same key that onCreateView and newInstance use, so the mode survives
		// recreation.
		outState.putString("strFillingType", strFillingtype);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Maps either the localized filing-type label or the server code itself to the server code,
	 * for example the sole_proprietorshi label or "sole" to "Sole". A value matching neither gives
	 * "".
	 */
	private String getStrFillingtype(String strfilling) {
		String strType = "";
		if (strfilling.equalsIgnoreCase(getString(R.string.fl_individual))||strfilling.equalsIgnoreCase("Individual")) {
			strType = "Individual";
        } else if (strfilling.equalsIgnoreCase(getString(R.string.sole_proprietorshi))||strfilling.equalsIgnoreCase("Sole")) {
			strType = "Sole";
        } else if (strfilling.equalsIgnoreCase(getString(R.string.partnership))||strfilling.equalsIgnoreCase("Partnership")) {
			strType = "Partnership";
        } else if (strfilling.equalsIgnoreCase(getString(R.string.llp))||strfilling.equalsIgnoreCase("LLP")) {
			strType = "LLP";
        } else if (strfilling.equalsIgnoreCase(getString(R.string.private_Limited))||strfilling.equalsIgnoreCase("Private")) {
			strType = "Private";
        } else if (strfilling.equalsIgnoreCase(getString(R.string.trust))||strfilling.equalsIgnoreCase("Trust")) {
			strType = "Trust";
        } else if (strfilling.equalsIgnoreCase(getString(R.string.society))||strfilling.equalsIgnoreCase("Society")) {
			strType = "Society";
        }
		return strType;
	}

	/**
	 * The filing type is passed as an argument so that onCreateView reads it again when the
	 * fragment is recreated.
	 */
	public static BusinessAddressRegistration newInstance(String strFillingtype){
		BusinessAddressRegistration bsInstance=new BusinessAddressRegistration();
		Bundle args=new Bundle();
		args.putString("strFillingType", strFillingtype);
		bsInstance.setArguments(args);
		return bsInstance;

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// Forwards to the helper created in openCameraDailog, which decides whether to continue to
		// the camera or the gallery.
		checkPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	/**
	 * Scales each axis separately to fit exactly newWidth by newHeight, without keeping the aspect
	 * ratio: 4000x3000 scales by 0.05 and about 0.0667 and becomes 200x200. A null input gives
	 * null.
	 */
	private Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
		Bitmap resizedBitmap=null;
		if(bitmap!=null)
		{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		 resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,height, matrix, false);
		}
		return resizedBitmap;
	}
	/**
	 * Cancels requests tagged "BusinessAddress" and stops the queue so no response reaches this
	 * fragment's views after they are gone; nulling the queue makes callVollyService create a
	 * fresh one if the view is rebuilt.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll("BusinessAddress");
			mRequestQueue.stop();
			mRequestQueue = null;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Restores pan mode for the host activity, undoing the resize mode set in onCreateView.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

	}
}
