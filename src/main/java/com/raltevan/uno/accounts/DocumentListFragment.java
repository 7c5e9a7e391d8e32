/*
 * Loads the signed-in user's KYC documents from the server and shows them in two grids, one for
 * documents already uploaded and one for documents still to upload. During sign-up it also offers
 * skip and next actions, which lead to the digital agreement screen. onCreateView sets the header
 * and views, prepares the network state, then requests the document list. Every request goes
 * through setUrlRequestBody and callVollyService, and getSuccessData sends the reply to the right
 * handler by its tag. The fragment shares the progress dialog and the request queue across calls,
 * and it edits static header views owned by MainscreenFragmentActivity.
 */
package com.raltevan.uno.accounts;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.DocumentGridAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.DigitalAgreementFragment;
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
import com.raltevan.uno.vo.KycDocumentVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

@SuppressLint("NewApi")
/*
 *  Document List Screen  
 */
public class DocumentListFragment extends Fragment implements ServiceConstants,
											PaymentTransactionConstants,OnClickListener{

	/**
	 * Set by the three-argument constructor or restored from saved state. It switches the header
	 * to the sign-up step style, shows skip and next, and turns on the all-documents status check.
	 */
	public boolean isSignUp;
	public GridView lvDocumentNotUploaded, lvDocumentUploded; 
	public LinearLayout ll_uploaded, ll_notuloaded,llHide,linEmpty;
	public TextView btn_skip;
	public DocumentGridAdapter gridAdapterUploaded, gridAdapterNotUploaded; 
	/**
	 * Status values are compared case-insensitively. The last three constants serve both as
	 * service names in setUrlRequestBody and as reply tags in getSuccessData.
	 */
	public static final String UPLOADED = "Uploaded",APPROVED = "Approved",
			REJECTED = "Not Approved",PENDING = "Pending", KYC_DOCUMENT_DETAILS = "kycdocumentdetails" ,SKIP_MAIL_TRIGGER = "mailtrigger", ALL_DOC_MAIL_TRIGGER = "allDocMailtrigger";
	/**
	 * Both lists are rebuilt by getFilteredDocs and handed to the grid adapters.
	 */
	public ArrayList<KycDocumentVO> uploadedList = new ArrayList<KycDocumentVO>();
	public ArrayList<KycDocumentVO> notUplodedList = new ArrayList<KycDocumentVO>();
	/**
	 * Parsed server reply. It stays null until the first document-list reply arrives.
	 */
	public ArrayList<KycDocumentVO> kycDocumentList;
	public String bundleName, fillingType;
	public Button next;
	public RequestQueue mRequestQueue;
	public Properties properties;
	public TransparentProgressDialog dialog;
	public SharedPreferenceDataUtil prefs;
	public String baseUrl;
	
	/*
	 * get Filtered List of Uploaded and Not Uploaded Document from response
	 */
	public void getFilteredDocs(){
		// Both lists are cleared first so that a repeated call does not duplicate entries.
		notUplodedList.clear();
		uploadedList.clear();
		for(KycDocumentVO vo : kycDocumentList){
			
			String statusMsg = UtilManager.chckStringNull(vo.getStatus());
			// A document counts as uploaded when its status is non-empty and not REJECTED. For
			// example, statuses "Pending", "" and "not approved" give one uploaded entry and two
			// not-uploaded entries.
			if(!statusMsg.equalsIgnoreCase("") && !statusMsg.equalsIgnoreCase(REJECTED)){
				uploadedList.add(vo);
			}else{
				notUplodedList.add(vo);
			}
		}
		
	}
   /**
    * Applies the same rule as getFilteredDocs to every document. It stops at the first document
    * with an empty or rejected status, and it sends ALL_DOC_MAIL_TRIGGER only if no document
    * fails.
    */
   private void checkAllstatus(ArrayList<KycDocumentVO> kycDocumentList){
	   boolean isSucess = true;
	   for(int i = 0 ; i< kycDocumentList.size();i++){
		   String status = UtilManager.chckStringNull(kycDocumentList.get(i).getStatus());
		   if(status.equalsIgnoreCase("") || status.equalsIgnoreCase(REJECTED)){
			   isSucess = false;
			   break;
		   }
	   }
	  
	   if(isSucess){
		   // A "success" reply to this request moves the user on to the digital agreement screen.
		   setUrlRequestBody(ALL_DOC_MAIL_TRIGGER);
	   }
	   
   }
	/*
	 * Move to Next Document Details Fragment
	 */
	private void displayDetails(Fragment fragment) {
		// Replaces the content frame without animation and adds a back stack entry, so back
		// returns to this list.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.frame_container, fragment);
		fragmentTransaction.addToBackStack("DocumentMainListFragment");
		fragmentTransaction.commit();
	}
	
	/*
	 * Method to add data to grid Item
	 */
	private void displayList(){
		// Must run before the adapters are built, because they wrap the lists it fills.
		getFilteredDocs();
		gridAdapterUploaded = new DocumentGridAdapter(getActivity(), R.layout.doc_grid_row, uploadedList);
		gridAdapterNotUploaded = new DocumentGridAdapter(getActivity(), R.layout.doc_grid_row, notUplodedList);
		lvDocumentNotUploaded.setAdapter(gridAdapterNotUploaded);
		lvDocumentUploded.setAdapter(gridAdapterUploaded);
		// The not-uploaded block gets a fixed height only above two items, while the uploaded
		// block gets one for any item. Both heights are screen width / 1.7, for example 1080 px
		// wide gives 635 px.
		if(notUplodedList.size() > 2){
			AdjustLayoutHeight(ll_notuloaded, (float) 1.7);
			
		}
		if(uploadedList.size() > 0){
			AdjustLayoutHeight(ll_uploaded, (float) 1.7);
		}
		// These checks run after AdjustLayoutHeight, so hiding an empty group and setting the
		// other group to wrap content overrides any fixed height set above.
		if(gridAdapterNotUploaded.getCount() <= 0){
			lvDocumentNotUploaded.setVisibility(View.GONE);
			ll_notuloaded.setVisibility(View.GONE);
			ll_uploaded.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		}
		if(gridAdapterUploaded.getCount() <=0){
			lvDocumentUploded.setVisibility(View.GONE);	
			ll_uploaded.setVisibility(View.GONE);
			ll_notuloaded.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		}
		
	}
	
	
	/*
	 * Load all components on screen
	 */
	private void loadUiElements(View view) {
		// isSignUp must already be set, since it decides below whether skip and next are shown.
		lvDocumentNotUploaded=(GridView)view.findViewById(R.id.lv_notuploaded_document);
		lvDocumentUploded = (GridView)view.findViewById(R.id.lv_document_uploaded);
		llHide = (LinearLayout) view.findViewById(R.id.ll_lv); 
		linEmpty =(LinearLayout) view.findViewById(R.id.linEmpty);
		llHide.setVisibility(View.VISIBLE);
		btn_skip=(TextView)view.findViewById(R.id.btn_skip);
		// The skip label is built from an HTML string resource.
		btn_skip.setText(Html.fromHtml(getString(R.string.skip)));
		next = (Button)view.findViewById(R.id.next);
		
		next.setOnClickListener(this);
		
		if (isSignUp) {
			btn_skip.setVisibility(View.VISIBLE);
			next.setVisibility(View.VISIBLE);
		} else {
			btn_skip.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
		}
		btn_skip.setOnClickListener(this);
		/*
		 * List Item On Click to navigate next screen
		 */

		lvDocumentNotUploaded.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only the not-uploaded grid gets a click listener. Tapping an item opens
						// the upload screen for that document with the current sign-up flag.
						KycDocumentVO vo = (KycDocumentVO) parent.getItemAtPosition(position);
						displayDetails(DocumentUploadFragment.newInstance(isSignUp,vo));
					}
				});
		// displayList depends on these two containers being found here.
		ll_notuloaded = (LinearLayout)view.findViewById(R.id.ll_notuploaded);
		ll_uploaded =   (LinearLayout)view.findViewById(R.id.ll_uploaded);
		
	}

	/*
	 * Move to Digital Signature Screen
	 */
	private void moveTOFragment(Fragment fragment, boolean flag) {
		// Replaces the content frame with slide animations for both entering and popping, under
		// the back stack name "DocumentListFragment".
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		fragmentTransaction.setCustomAnimations(R.anim.push_left_in,
				R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);

		fragmentTransaction.replace(R.id.frame_container, fragment);

		fragmentTransaction.addToBackStack("DocumentListFragment");

		fragmentTransaction.commit();

	}
	
	
	/**
	 * Pops one back stack entry. setHeader attaches it to the header's back buttons.
	 */
	public OnClickListener backButtonFn = new OnClickListener() {

		@Override
		public void onClick(View v) {

			getFragmentManager().popBackStack();
		}
	};
	
			/*
			 * 
			 * (non-Javadoc)
			 * 
			 * @see
			 * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater
			 * , android.view.ViewGroup, android.os.Bundle)
			 * 
			 * Method to initialize layout variables
			 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.document_main_list, container, false);
		
		// Get Parameter from Bundle
		if (savedInstanceState != null) {
			// Values restored after the fragment is recreated take the place of those from the
			// constructor. The no-argument constructor leaves them at their defaults.
			isSignUp = savedInstanceState.getBoolean("isSignUp");
			bundleName = savedInstanceState.getString("bundleName");
			fillingType = savedInstanceState.getString("fillingType");
		}
		
		setHeader();
		loadUiElements(view);
		// Must come before any request, because setUrlRequestBody uses the dialog, prefs,
		// properties and baseUrl created there.
		setVolleyProperties();
		
		// Show Dialog offline network conditions is there
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			// When offline the list is never requested. The OK button opens the system settings.
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		} else {
			
			setUrlRequestBody(KYC_DOCUMENT_DETAILS);
		}
		return view;
								
}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Hides the shared header back button, since setHeader may have shown it.
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
		if(mRequestQueue != null){
			// Cancels by the same tag that callVollyService sets, so pending replies do not reach
			// this fragment after its view is gone. The queue is nulled so that a later request
			// builds a new one.
			mRequestQueue.cancelAll("DocumentList");
			mRequestQueue.stop();
			mRequestQueue = null;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
				
}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		// The drawer is locked closed again each time the fragment resumes.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// These keys must match those read in onCreateView.
		savedInstanceState.putBoolean("isSignUp", isSignUp);
		// Put Parameters to Bundle
		savedInstanceState.putString("bundleName", bundleName);
		savedInstanceState.putString("fillingType", fillingType);
		super.onSaveInstanceState(savedInstanceState);	
}
	/*
	 * Set header Titles
	 */
	public void setHeader(){
		// Sets up the static header views of MainscreenFragmentActivity. In sign-up it shows the
		// step header at progress 80, otherwise the plain back button.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		if (isSignUp) {
			MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
			MainscreenFragmentActivity.signup_header.setVisibility(View.VISIBLE);
			MainscreenFragmentActivity.headerlogo.setVisibility(View.GONE);
			MainscreenFragmentActivity.signup_header_txt.setText(getString(R.string.step6_document));
			MainscreenFragmentActivity.steps_progess.setProgress(80);
			MainscreenFragmentActivity.signup_backbtn.setVisibility(View.GONE);
			MainscreenFragmentActivity.signup_backbtn
					.setOnClickListener(backButtonFn);
		} else {
			MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		}
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.documents);
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Skip asks for confirmation first and sends SKIP_MAIL_TRIGGER only on yes. Next checks
		// the connection and then sends the same request directly.
		case R.id.btn_skip:
			// Show alert Skip to move the Digital Agreement screen
			doubleAlertDialogBox(getString(R.string.upload_doc_later));
			break;
		case R.id.next:
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(
						getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			} else {
				setUrlRequestBody(SKIP_MAIL_TRIGGER);
			}
			break;
		}
	}
	
	// // Getting Data from Response and Display on Screen

	public void getSuccessData(String result, String tag_json_obj) {
		// An empty or missing reply shows an error whose button pops the screen only under the
		// conditions in singleAlertDialogBox.
		if (result == null || result.isEmpty()) {
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		} else {
			if (tag_json_obj.equalsIgnoreCase(KYC_DOCUMENT_DETAILS)) {
				kycDocumentList = new ArrayList<KycDocumentVO>();
	
				try {
					// If parsing throws, this assignment does not happen and the empty list
					// created above remains. The code then falls through to the empty-state view.
					kycDocumentList = ObjectMapperUtil.convertJSONToNotificationKycDocumentList(result.getBytes());
				} catch (ServiceCallException e) {
	
					e.printStackTrace();
				}
	
				if (kycDocumentList != null && kycDocumentList.size() > 0) {
					// check status of all doc for sign up
					if(isSignUp){
						// In sign-up this may start the mail-trigger request before the grids are
						// drawn.
						checkAllstatus(kycDocumentList);
					}
	
					displayList();
				} else {
					// Swaps the grids for the empty-state layout.
					llHide.setVisibility(View.GONE);
					linEmpty.setVisibility(View.VISIBLE);
				}
			} else if(tag_json_obj.equalsIgnoreCase(SKIP_MAIL_TRIGGER)) {
				// Navigation happens only on a literal "success" reply, in any letter case. Any
				// other reply leaves the user on this screen.
				if (result.equalsIgnoreCase("success")) {
					moveTOFragment(DigitalAgreementFragment.newInstance(fillingType,bundleName),true);
				} 
			}else if(tag_json_obj.equalsIgnoreCase(ALL_DOC_MAIL_TRIGGER)) {
				if (result.equalsIgnoreCase("success")) {
					moveTOFragment(DigitalAgreementFragment.newInstance(fillingType,bundleName),true);
					
				} 
			}
	
		}
	
	}

	

	/*
	 * Dilaog Button to show alert message for both Yes and No Option
	 */
	public void doubleAlertDialogBox(String message) {

		// The dialog cannot be dismissed by back or an outside touch, so the user must choose yes
		// or no.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		final Button yes = (Button) dialog.findViewById(R.id.yes);
		final Button no = (Button) dialog.findViewById(R.id.no);
		no.setVisibility(View.VISIBLE);
		TextView ttle = (TextView) dialog.findViewById(R.id.ttle);
		TextView msg = (TextView) dialog.findViewById(R.id.message);
		ttle.setText(R.string.alert);
		msg.setText(message);
		dialog.show();
		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Confirming skip sends the same request as the next button, without the
				// connection check.
				setUrlRequestBody(SKIP_MAIL_TRIGGER);
			}
		});
	}

	public void singleAlertDialogBox(final String message, String buttonTittle, final String action) {

		// A local dialog, separate from the progress dialog field.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		final Button close = (Button) dialog.findViewById(R.id.close);
		TextView messageMsg = (TextView) dialog.findViewById(R.id.msg);
		if(message!=null){
		messageMsg.setText(message);
		}
		close.setText(buttonTittle);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// "networkenable" opens system settings. "error" pops the back stack only when the
				// message is null, contains "null" or contains the no-access text, and otherwise
				// the user stays here.
				if (action.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(
							android.provider.Settings.ACTION_SETTINGS);
					startActivity(intent);
				} else if(action.equalsIgnoreCase("error")){
					if(message==null||message.contains("null")||message.contains(getString(R.string.no_access))){
						getFragmentManager().popBackStack();
					}
				
				}
			}
		});
	}
	/*
	 * method for Resize the grid UUploded Document
	 */
	public void AdjustLayoutHeight(final LinearLayout layoutView,float factor) {

		// Height comes from the screen width in pixels divided by factor. Point-based sizing is
		// used from HONEYCOMB_MR2 on, and the older width call is used before that.
		@SuppressWarnings("deprecation")
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int width;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
		} else {
			width = display.getWidth(); // deprecated
		}
		layoutView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (width / factor)));
	}
	/*
	 * Set Server URL and Call Volley Method To call Server
	 */

	private void setUrlRequestBody(String serviceName) {
		// Shown for each request. It is dismissed in either listener in callVollyService.
		dialog.show();
		String requestBody = null;
		String urlRequest = null;

		if (serviceName.equalsIgnoreCase(KYC_DOCUMENT_DETAILS)) {
			BaseVO baseVO = new BaseVO();
			// The user id is looked up from the current login id, and the token and merchant id
			// are stored under that id plus a "token" or "merchantId" suffix.
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			// Pick urlString from Properties file
			urlRequest = baseUrl + properties.getProperty("documents.documentDetails.servicePath");
			

		} else if (serviceName.equalsIgnoreCase(SKIP_MAIL_TRIGGER) || serviceName.equalsIgnoreCase(ALL_DOC_MAIL_TRIGGER)) {
			
			// Both mail triggers share one body and service path. The body adds the sign-up flag
			// on top of the identity fields that the document-list body carries.
			KycDocumentVO vo = new KycDocumentVO();
			
			vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			vo.setAppId(prefs.getAppID());
			vo.setDeviceId(prefs.getDeviceID());
			vo.setSessionID(prefs.getSessionID());
			vo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			vo.setSignUpRequest(isSignUp);
			requestBody = ObjectMapperUtil.convertObjectToJSONString(vo);
			// Pick urlString from Properties file
			urlRequest = baseUrl + properties.getProperty("mail.trigger.servicePath.v1.1");
			
		}
		// A service name that matches no branch sends a null URL and body.
		callVollyService(urlRequest, requestBody, serviceName);
	}

	/*
	 * Set Request and Send to Server
	 */
	private void callVollyService(String urlRequest, String requestBody, final String serviceName) {
	
		// The reply is passed to getSuccessData together with the service name, and the service
		// name selects the handler.
		Request<String> request = new GenericServiceRequest<String>(
				urlRequest, requestBody,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The dialog is dismissed before the response is handled.
						dialog.dismiss();
						getSuccessData(response, serviceName);
	
					}
				}, new Response.ErrorListener() {
	
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						// A VolleyError without a message falls back to the generic no-response
						// text.
						if (error.getMessage() == null) {
							singleAlertDialogBox(
									getString(R.string.no_response_from_server), "ok",
									"error");
						} else {
							singleAlertDialogBox(error.getMessage(), "ok", "error");
						}
	
					}
	
				});
		// mRequestQueue holds the queue shared by all calls. The tag set here is what onDestroyView
		// cancels by.
		if (mRequestQueue == null) {
			// The queue is created on first use and reused until onDestroyView clears it.
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		}
		request.setTag("DocumentList");
		mRequestQueue.add(request);
	}
	
	/**
	 * No-argument form used when the framework recreates the fragment. Its state then comes from
	 * onSaveInstanceState.
	 */
	public DocumentListFragment(){
		
	}
	/*
	 * object create and Add parameter to bundle
	 */
	public DocumentListFragment(boolean isSignUP, String bundleNameString,
			String fillingTypeString) {
		// Values used by setHeader, loadUiElements and the digital agreement screen.
		this.isSignUp = isSignUP;
		this.bundleName = bundleNameString;
		this.fillingType = fillingTypeString;
	}
	/*
	 * intiallizing Volley Proeryties
	 */
	public void setVolleyProperties(){

		// Creates the shared progress dialog, preferences helper, service paths and base URL. If
		// loading properties throws, properties and baseUrl stay null.
		dialog = new TransparentProgressDialog(getActivity(),R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
