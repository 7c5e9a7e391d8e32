/*
 * Shows a restriction screen with two states that the continue button's own text tells apart. In
 * the first state, continue switches to the second: the button text becomes start_now, the time
 * image shows, the description appears and the call button hides. In the second state, continue
 * opens the store link and back restores the first state. In the first state, back opens
 * LoginActivity and closes this screen. The call button dials only after the CALL_PHONE permission
 * check, either at once or later from the permission-result callback.
 */
package com.raltevan.uno.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class SignUpRestrictionActivity extends Activity implements
		View.OnClickListener {

	public Button btnContinue, btnCall;
	public ImageView imgBack, imgInfo;
	public TextView txtDesc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up_restriction);
		loadUiElements();
		addListners();
	}

	private void addListners() {
		btnContinue.setOnClickListener(this);
		btnCall.setOnClickListener(this);
		imgBack.setOnClickListener(this);
	}

	private void loadUiElements() {
		btnContinue = (Button) findViewById(R.id.btnContinue);
		btnCall = (Button) findViewById(R.id.btnCall);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgInfo = (ImageView) findViewById(R.id.imgInfo);
		txtDesc = (TextView) findViewById(R.id.txtDesc);
		// The description starts hidden because it belongs only to the second state, which the
		// continue button reveals.
		txtDesc.setVisibility(View.GONE);
	}

	/**
	 * The system back key is swallowed, so the screen is left only through imgBack or by following
	 * a link or call.
	 */
	@Override
	public void onBackPressed() {
		// do nothing.

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCall:

			// When permission is missing, isPermissionGranted has already started the request and
			// returns false, so the call is placed later in onRequestPermissionsResult rather than
			// here.
			if (isPermissionGranted()) {
				callAction();
			}
			break;
		case R.id.imgBack:
			// The button text is the only record of which state the screen is in. The start_now
			// text means the second state, so back restores the first state instead of leaving the
			// screen.
			if (btnContinue.getText().toString().equalsIgnoreCase(getString(R.string.start_now))) {
				btnContinue.setText(getString(R.string.continue_on_payswiffset));
				imgInfo.setBackgroundResource(R.drawable.payswiff_one_img);
				txtDesc.setVisibility(View.GONE);
				btnCall.setVisibility(View.VISIBLE);
			} else {
				startActivity(new Intent(SignUpRestrictionActivity.this,
						LoginActivity.class));
				finish();
			}

			break;
		case R.id.btnContinue:

		    // Same text test as for back. In the second state the tap opens the store URL, and in
		    // the first it moves to the second state.
		    if(btnContinue.getText().toString().equalsIgnoreCase(getString(R.string.start_now))){

				// Any failure to start the viewer, such as no app handling the URL, is swallowed,
				// so the tap then has no visible effect.
				try{

					Intent intent=new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(getString(R.string.set_app_store_url)));
					startActivity(intent);

				}catch (Exception e){
				}

			}else {
				btnContinue.setText(getString(R.string.start_now));
				imgInfo.setBackgroundResource(R.drawable.time);
				txtDesc.setVisibility(View.VISIBLE);
				btnCall.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	public boolean isPermissionGranted() {
		// Runtime permissions exist only from API 23 (M). Below that the permission is granted at
		// install, so true is returned without asking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.CALL_PHONE)
					== PackageManager.PERMISSION_GRANTED) {
				return true;
			} else {

				// Request code 1 must match the case handled in onRequestPermissionsResult, or the
				// granted call would never be placed.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
				return false;
			}
		} else { //permission is automatically granted on sdk<23 upon installation
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {

			case 1:

				// An empty grantResults array is treated like a denial and only shows the toast.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					//resume tasks needing this permission
					callAction();

				}else{

					Toast.makeText(getApplicationContext(),"Permission denied",Toast.LENGTH_SHORT).show();

				}
				break;
		}
	}

	public void callAction(){

		try {
			// ACTION_CALL dials without a confirmation screen and needs CALL_PHONE. A
			// SecurityException, for example after the permission is revoked, is swallowed, so
			// nothing happens.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:18005550100"));
			startActivity(callIntent);
		}catch (SecurityException e){
		}

	}

}
