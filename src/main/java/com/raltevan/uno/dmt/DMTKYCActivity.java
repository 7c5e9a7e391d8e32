/*
 * Shows a KYC form in an AdvancedWebView, built from the HTML carried in the DmtKycVO that arrives
 * as an intent extra. The user can leave only through a confirmation dialog opened from the header
 * back image. onCreate reads the two serializable extras, binds the web view with this activity as
 * its listener, creates the preferences helper and sets its DMT toast flag. onSaveInstanceState
 * writes the same two objects under the same keys. The web view is passed activity results and is
 * destroyed when the user confirms closing and again in onDestroy.
 */
package com.raltevan.uno.dmt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.vo.DmtKycVO;
import com.raltevan.uno.vo.MerchantDMTCustomerVO;

import im.delight.android.webview.AdvancedWebView;

public class DMTKYCActivity extends Activity implements ServiceConstants,PaymentTransactionConstants,AdvancedWebView.Listener{
	public SharedPreferenceDataUtil prefs;
	public DmtKycVO dmtKycVO;
	public MerchantDMTCustomerVO meDmtCustomerVO;
	public AdvancedWebView advancedWebView;
	public ImageView imgBack;
	public TextView txtTitle;
	
	 /**
	  * Handler for the header back image; it asks for confirmation instead of closing at once.
	  */
	 public View.OnClickListener backButtonFn=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialogBox(getString(R.string.alert),getString(R.string.do_you_want_close_kyc),getString(R.string.yes),getString(R.string.no));
			}
		};
		
		/**
		 * Reads both objects back under the keys that onSaveInstanceState writes; a null bundle
		 * leaves the fields unchanged.
		 */
		private void storeSavedInstanceState(Bundle savedInstanceState){
			if(savedInstanceState!=null){
				
				dmtKycVO=(DmtKycVO)savedInstanceState.getSerializable("dmtKycVO");
				meDmtCustomerVO=(MerchantDMTCustomerVO)savedInstanceState.getSerializable("meDmtCustomerVO");
			}	
		}
		
		/**
		 * Builds a two-button dialog from the double_button_dialogbox layout. The no button only
		 * dismisses it, while yes dismisses it, destroys the web view and finishes the activity.
		 */
		public void alertDialogBox(String header, String message,String yesBtnString,String noBtnString) {
				
				final Dialog dialog = new Dialog(DMTKYCActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.double_button_dialogbox);
				
				TextView yes = (TextView) dialog.findViewById(R.id.yes);
				TextView no = (TextView) dialog.findViewById(R.id.no);
				TextView ttle = (TextView)dialog.findViewById(R.id.ttle);
				TextView msg = (TextView) dialog.findViewById(R.id.message);
				
				ttle.setText(header);
				msg.setText(message);
				yes.setText(yesBtnString);
				no.setText(noBtnString);
				
				dialog.show();
				dialog.setCancelable(true);
				
				no.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
		                dialog.dismiss();
					}
				});
				 yes.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							 dialog.dismiss();
							
							// The web view is released before finish(); onDestroy will still find
							// the field set and call onDestroy on it again.
							advancedWebView.onDestroy();
							finish();
						}
					});
		    }
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the web view can receive the results of activities it started itself.
		advancedWebView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_dmtkyc);
		
		if(getIntent()!=null)
		{
			dmtKycVO=(DmtKycVO)getIntent().getSerializableExtra("dmtKycVO");
			meDmtCustomerVO=(MerchantDMTCustomerVO)getIntent().getSerializableExtra("meDmtCustomerVO");
			
			advancedWebView = (AdvancedWebView) findViewById(R.id.advancedWebView);
			advancedWebView.setListener(this, this);
			// The page is rendered from an HTML string held in the KYC object, not fetched from a
			// URL.
			advancedWebView.loadHtml(dmtKycVO.getKycFormData());
			AdvancedWebView.isFileUploadAvailable();
		}
		imgBack=(ImageView) findViewById(R.id.imgBack);
		txtTitle=(TextView)findViewById(R.id.txtTitle);
		imgBack.setOnClickListener(backButtonFn);
		txtTitle.setText(R.string.sub_kyc);
		// ============================Volley Assigning Variables properties
		// =============================
		setVolleyProperties();
		prefs.setShowDMTToast(true);
		prefs.commit();
	}

	@Override
	public void onDestroy() {
		// The null check covers a launch with no intent, where the web view is never looked up or
		// bound.
		if(advancedWebView!=null){
			advancedWebView.onDestroy();
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		super.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the intent extras and the keys read in storeSavedInstanceState.
		outState.putSerializable("dmtKycVO", dmtKycVO);
		outState.putSerializable("meDmtCustomerVO", meDmtCustomerVO);
	}


	public void setVolleyProperties(){
		prefs= new SharedPreferenceDataUtil(DMTKYCActivity.this);
	}

	/**
	 * Listener callbacks required by AdvancedWebView.Listener; all five have empty bodies.
	 */
	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		
	}

	@Override
	public void onPageFinished(String url) {
		
	}

	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {
		
	}

	@Override
	public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
			String contentDisposition, String userAgent) {
		
	}

	@Override
	public void onExternalPageRequest(String url) {
		
	}

	/**
	 * The empty body without a super call makes the system back key do nothing, so leaving goes
	 * through the back image dialog.
	 */
	@Override
	public void onBackPressed() {
	}
}
