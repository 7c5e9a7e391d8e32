/*
 * Shows a payment QR code drawn from the QRVO passed in, then asks the server for the payment
 * status until it is approved, declined or the polling window runs out. A status or cancel request
 * goes through setUrlRequestBody, then callVolleyService, then getSuccessData. A pending reply
 * makes callPoling post a delayed repeat on mHandler. Every request carries the INDIVIDUAL tag on
 * one shared queue, so the back, cancel, error and onDestroyView paths can drop queued requests
 * and pending polls together. onCreateView must restore state and load host.properties before any
 * request is built. Older helpers share the same QR bitmap to other apps or print it on a paired
 * Bluetooth printer through an AsyncTask.
 */
package com.raltevan.uno.bharatqr;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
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
import com.evolute.textimage.TextGenerator;
import com.raltevan.sdk.enums.ErrorCodeEnum;
import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.transaction.CashReceiptFragment;
import com.raltevan.uno.epay.EInvoiceCashReceipt;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import android.support.v4.content.ContextCompat;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

/**
 * Description
 * 
 * This is the UI for  when user is selected Dynamic QR option.
 *  selection button will call on button click.
 */
public class BharatQRDynamicFragment extends Fragment implements OnClickListener,PaymentTransactionConstants, ServiceConstants {
	/**print service variables**/
	public BluetoothAdapter mBtAdapter;
	/**
	 * Printer library setup object, created in activatePrinterLicence and handed to Printer_GEN in
	 * connect.
	 */
	public Setup set;
	public Printer_GEN ptrGen;
	public BluetoothSocket socket;
	/**
	 * Print result written by LogPrint.doInBackground and read back in onPostExecute, where 0
	 * opens the e-invoice receipt.
	 */
	public int iRetVal;
	/**
	 * QR bitmap made by generateQrCode and reused for sharing and printing; it stays null when
	 * qRVO has no QR string.
	 */
	public Bitmap bmp;
	public static final int REQUEST = 112;
	/**
	 * Value set when printing throws, kept apart from the printer library codes that onPostExecute
	 * checks.
	 */
	public static final int DEVICE_NOTCONNECTED = -100;
	/**
	 * Printer Bluetooth address read from preferences in isPrinterAvailable, then used by connect.
	 */
	public String address;

	/**volly service**/
	public String baseUrl;
	/**
	 * Set by setUrlRequestBody just before each call.
	 */
	public String url;
	public String requestBody;
	public SharedPreferenceDataUtil prefs;

	public GenericServiceRequest jsonObjReq;
	public String TAG = "QRCode";
	@SuppressWarnings("unused")
	public int brightness;
	/**
	 * Seconds of polling used so far: each callPoling adds the poll frequency, and polling stops
	 * once the total passes the QR timer.
	 */
	public int serviceCount = 0;
	public RequestQueue mRequestQueue;
	/**json converstion response*/
	public QRVO qRVOResponse = new QRVO();
	/**
	 * Service-type keys, compared case-insensitively in setUrlRequestBody and getSuccessData.
	 */
	public  String QR_STATUS = "QRSTATUS";
	public  String CANCEL_TXN ="CANCELTXN";
	/**
	 * Tag set on every request so that cancelAll drops only this fragment's requests.
	 */
	public String INDIVIDUAL = BharatQRDynamicFragment.class.getSimpleName();



	/**
	 * Input from the constructor or the restored bundle; it supplies the QR string and the timer
	 * values, and is sent as the JSON body of both status and cancel calls.
	 */
	public QRVO qRVO;
	public View rootview;
	public Properties properties;
	public ImageView imgQR;
	/**variable declaration**/
	public Button btnCancel,btnCustomerPayed;
	public String amount;
	public TransactionVO transactionVO;
	public TextView txtAmount, txtMerchantName, txtStatus;
	public ProgressBar pbr;
	public Uri imgUri;
	public MyCountDownTimer myCountDownTimer;

	public long customerInfoId ;
	public Handler mHandler;
	/**
	 * Kept as a field so that the close listener dismisses the dialog created last.
	 */
	public Dialog polingDailog;

	/**
	 * No-argument form used when the framework recreates the fragment; the fields are then filled
	 * by storeSavedInstanceState.
	 */
	public BharatQRDynamicFragment() {
	}

	public BharatQRDynamicFragment(String amount, TransactionVO qrScannerTransactionVO, long customerInfoId,QRVO qRVO) {
		this.transactionVO = qrScannerTransactionVO;
		this.amount = amount;
		this.customerInfoId = customerInfoId;
		this.qRVO = qRVO;
	}



	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.fragment_bharat_qrstatic,
				container, false);
		// Restoring must come before loadUiElements, which parses amount and draws the QR from
		// qRVO.
		storeSavedInstanceState(savedInstanceState);
		// Also fetches the default Bluetooth adapter that isPrinterAvailable reads later.
		activatePrinterLicence();
		setHeader();
		// Sets baseUrl and properties, which every later setUrlRequestBody call needs.
		setVolleyProperties();
		loadUiElements();
		addListners();
		// The brightness is read here, before onResume forces it to 255, so onPause can put the
		// user's value back.
		brightness = getScreenBrightness();
		return rootview;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Pushes brightness to 255, the top of the range setScreenBrightness accepts, while the QR
		// is on screen.
		setScreenBrightness(255);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Puts back the value saved in onCreateView.
		setScreenBrightness(brightness);
	}

	@Deprecated
	@SuppressLint("InlinedApi")
	public void checkPermissions() {
		// Runtime permission checks apply only from Android M; older versions grant the permission
		// at install, so sharing starts directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
			if (!hasPermissions(getActivity(), permissions)) {
				// The answer arrives in onRequestPermissionsResult with request code REQUEST
				// (112).
				requestPermissions(permissions, REQUEST);
			} else {
				callShareIntent();
			}
		} else{
			callShareIntent();
		}
	}

	@Deprecated
	@SuppressLint("InlinedApi")
	private boolean hasPermissions(Context context, String... permissions) {
		// Returns true below M or when context or permissions is null, so the caller goes straight
		// on to share.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					// Permission is not granted
					return false;
				}
			}
		}
		return true;
	}

	@Deprecated
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case REQUEST:
			// Only the first result is checked, because a single permission is requested.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED)

				callShareIntent();
			else
				Toast.makeText(getActivity(),
						"The app was not allowed to write in your storage",
						Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * setting the header name and image
	 */
	private void setHeader() {
		/** getting the activity instancs*/
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// Changes static views of the main activity, and rewires the header back arrow to
		// backButtonFn so that leaving asks for confirmation first.
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);

		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.dynamic_qr);
	}

	/**
	 * Load properties file value
	 */
	private void setVolleyProperties() {
		try {
			// properties supplies the service paths looked up in setUrlRequestBody; baseUrl is the
			// prefix they are appended to.
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl=HostUtil.getHostURl(true,getActivity());

		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Function load  UI elements 
	 */
	private void loadUiElements() {
		/**getting UI instances finding id's*/
		imgQR = (ImageView) rootview.findViewById(R.id.imgQR);
		btnCustomerPayed = (Button) rootview.findViewById(R.id.btnCustomerPayed);
		btnCancel  = (Button) rootview.findViewById(R.id.btnCancel);
		txtAmount = (TextView) rootview.findViewById(R.id.txtAmount);
		pbr = (ProgressBar)rootview.findViewById(R.id.pbr);
		txtStatus = (TextView) rootview.findViewById(R.id.txtStatus);
		txtMerchantName = (TextView) rootview.findViewById(R.id.txtMerchantName);
		prefs = new SharedPreferenceDataUtil(getActivity());
		/**set the data*/
		txtAmount.setText(getString(R.string.trans_amt_is)+" " + UtilManager.getRupeeAmount(Double.parseDouble(amount)));
		txtMerchantName.setText(UtilManager.chckStringNull("Merchant Name: " + prefs.getUserName()));
		// Made in onCreateView on the main thread, so the delayed polls posted by callPoling run
		// on the UI thread.
		mHandler = new Handler();
		// Runs after imgQR is found, because the bitmap is set on it at once.
		generateQrCode();
	}


	/**
	 * Add Listener to click  events
	 */
	private void addListners () {
		btnCustomerPayed.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}


	/**
	 * We share the bitmap image
	 */
	@Deprecated
	private void callShareIntent() {
		// When no URI comes back from getImageUri, nothing is shared.
		imgUri = getImageUri(getActivity(), bmp);
		if (null != imgUri) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_STREAM, imgUri);
			// Request code 1 reaches onActivityResult, which only calls super.
			startActivityForResult(Intent.createChooser(intent, "Share"), 1);
		}
	}


	/**
	 * Calling Volley Service
	 * @param requestPath
	 * @param serviceType
	 */
	private void callVolleyService(String requestPath, String requestBodyString, final String serviceType) {
		// Success replies go to getSuccessData with the serviceType they were sent for; any Volley
		// error shows a dialog whose OK button cancels everything and goes home.
		jsonObjReq = new GenericServiceRequest<String>(requestPath, requestBodyString,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				getSuccessData(response, serviceType);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				singleAlertDialogBox(error.getMessage(), "OK", "");
			}
		}, timeOut15Sec);
		try {
			// One retry with the same timeout and a backoff multiplier of 1.0, so a call can take
			// up to two timeouts before the error listener fires.
			jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(timeOut15Sec, 1, 1.0f));
			// The queue is made once and reused, so cancelAll reaches every request on it.
			if (mRequestQueue == null) {
				mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
			}
			// Tagged so that backDialogBox, singleAlertDialogBox and onDestroyView can cancel it.
			jsonObjReq.setTag(INDIVIDUAL);
			mRequestQueue.add(jsonObjReq);
		} catch (Exception e) {
		}
	}


	/**
	 * check service type and get the success call 
	 * @param response
	 * @param serviceType
	 */

	private void getSuccessData(String response, String serviceType) { //Service in sucess is called
		// A null or empty reply is ignored, and the progress bar stays visible.
		if (response != null && !response.isEmpty()) {
			// Any service type other than QR_STATUS is handled as the reply to a cancel.
			if (serviceType.equalsIgnoreCase(QR_STATUS) ) {
				//QR_STATUS service call is sucess
				try{
					/**fetch the responses*/
					qRVOResponse = (QRVO)ObjectMapperUtil.convertJSONToObject(response.getBytes(), qRVOResponse);
					if(qRVOResponse!=null){
						// The status is matched against the localized approved, declined and
						// pending strings; any other text is shown to the user as it is.
						if(qRVOResponse.getStatus().equalsIgnoreCase(getString(R.string.approved))){
							// transactionVO gets the payment type and the server ids before it is
							// passed to the receipt fragment.
							transactionVO.setPaymentType("QR"); //Payment type is QR
							HostResponse hostResponse = new HostResponse();
							hostResponse.setTransactionId(qRVOResponse.getTransactionId());
							transactionVO.setTransactionId(qRVOResponse.getTransactionId());
							transactionVO.setPaymentId(qRVOResponse.getPaymentId());
							if(amount!=null)
								hostResponse.setAmount(Double.parseDouble(amount));
							moveTOFragment(new CashReceiptFragment(transactionVO, transactionVO.getPaymentType(), amount, hostResponse)); //Move to cash receipt screen
						}else if(qRVOResponse.getStatus().equalsIgnoreCase(getString(R.string.declined))){
							polingDialogBox(getString(R.string.transaction_failed),getString(R.string.ok));
						}else if(qRVOResponse.getStatus().equalsIgnoreCase(getString(R.string.pending))){
							// Pending starts another delayed poll; the server message is shown
							// only if the polling window is used up.
							callPoling(qRVOResponse.getResponseStatusMessage());
						}else{
							polingDialogBox(qRVOResponse.getStatus(),getString(R.string.ok));
						}
					}

				}catch (ServiceCallException e) {
					e.printStackTrace();
					// A reply that can't be parsed is treated like pending, so polling goes on.
					callPoling(getString(R.string.transaction_not_completed));
				}
			} else{// QR_CANCEL service call it success
				try{
					qRVOResponse = (QRVO)ObjectMapperUtil.convertJSONToObject(response.getBytes(), qRVOResponse);
					if(qRVOResponse!=null){
						// The cancel reply's status is shown briefly, then the home screen is
						// rebuilt.
						Toast.makeText(getActivity(), qRVOResponse.getStatus(), Toast.LENGTH_SHORT).show();
						moveToHomeScreen(); //move to home screen
					}
				}catch (ServiceCallException e) {
					e.printStackTrace();
				}
			}
		} 
	}

	/**
	 * Move To Home screen
	 */
	private void moveToHomeScreen() {
		Intent inent = new Intent(getActivity(),MainscreenFragmentActivity.class);
		// The current activity is finished before the main activity starts again, so this screen
		// is not left on the back stack.
		getActivity().finish();
		startActivity(inent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/* generate QR Code bar code */
	public void generateQrCode(){
		// With no QR string the image stays empty and bmp keeps its earlier value.
		if(qRVO !=null  && qRVO.getQRString() !=null){
			try {
				/* Function call to generate QR Code */
				bmp = QRCodeGenerator.bmpDrawQRCode(qRVO.getQRString());
				imgQR.setImageBitmap(bmp);

			} catch (WriterException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Deprecated
	@Override
	public void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Deprecated
	private void connect() {
		try {
			PaymentInitialization paymentDeviceCommunicator = new PaymentInitialization(getActivity());
			// Uses the address found by isPrinterAvailable; print calls connect only after that
			// check succeeds.
			socket = paymentDeviceCommunicator.connectEvolutePridePrinter(address, false);
			if(socket !=null){
				// The printer object wraps the socket streams; LogPrint then prints off the UI
				// thread and closes the socket.
				ptrGen = new Printer_GEN(set,socket.getOutputStream(), socket.getInputStream());
				new LogPrint().execute();
			}
		} catch (DeviceException e) {
			//Device Exception call check the condition
			displaymsg(null);
			e.printStackTrace();
			Toast.makeText(getActivity(), "Printer Bluetooth connection Failed.", Toast.LENGTH_SHORT).show();
			try {
				throw new DeviceException(ErrorCodeEnum.PRINTER_NOT_CONNECTED_EXCEPTION.toString());
			} catch (DeviceException e1) {
				e1.printStackTrace();
			}
		} catch (IOException e) {
			//IO exception class the IO Exception condition
			displaymsg(null);
			e.printStackTrace();
			Toast.makeText(getActivity(), "Printer Bluetooth connection Failed.", Toast.LENGTH_SHORT).show();
			try {
				throw new DeviceException(ErrorCodeEnum.PRINTER_NOT_CONNECTED_EXCEPTION.toString());
			} catch (DeviceException e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Deprecated
	public class LogPrint extends AsyncTask<Integer, Integer, Integer> {


		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Integer doInBackground(Integer... arg0) {
			try {

				// The QR bitmap is turned into bitmap-file bytes and streamed to the printer.
				byte[] buffimg = TextGenerator.bGetBmpFileData(bmp);
				ByteArrayInputStream bais = new ByteArrayInputStream(buffimg);
				iRetVal = ptrGen.iBmpPrint(bais);

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// Any exception other than IllegalArgumentException is reported as
				// DEVICE_NOTCONNECTED; an IllegalArgumentException leaves iRetVal as it was.
				iRetVal = BharatQRDynamicFragment.DEVICE_NOTCONNECTED;
				/**
				 * catch the Exception class exception for Default case
				 */
				e.printStackTrace();
			}
			// onPostExecute branches on the iRetVal field, not on this return value.
			return iRetVal;
		}

		@Override
		public void onPostExecute(Integer result) {
			try {
				// The socket is closed before the result is handled, whatever the outcome.
				if (socket != null)
					socket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			/**
			 * check the condition if sucess case
			 */
			if (iRetVal == 0) {
				// Success opens the e-invoice receipt in "print" mode for the same amount,
				// transaction and customer.
				moveTOFragment(new EInvoiceCashReceipt(amount, transactionVO, customerInfoId, "print"));
			}
			/**
			 * check the condition if device is not connected 
			 */

			else if(iRetVal == BharatQRDynamicFragment.DEVICE_NOTCONNECTED){
				Toast.makeText(getActivity(), "Device not connected", Toast.LENGTH_LONG).show();
			}
			else if (iRetVal == -3) {
				/**
				 * check the condition iPrinty is open 
				 */
				Toast.makeText(getActivity(), "Platen open", Toast.LENGTH_LONG).show();
			} else if (iRetVal == -2) {
				/**
				 * check the condition iprinty is data send paper out 
				 */
				Toast.makeText(getActivity(), "Paper out", Toast.LENGTH_LONG).show();
			} else if (iRetVal == -7) {
				/**
				 * check the condition Printer at improper voltage
				 */
				Toast.makeText(getActivity(), "Printer at improper voltage", Toast.LENGTH_LONG).show();
			} else if (iRetVal == -1) {
				/**
				 * check the condition Printing failed
				 */
				Toast.makeText(getActivity(), "Printing failed", Toast.LENGTH_LONG).show();
			} else if (iRetVal == -10) {
				/**
				 * check the condition parameter error
				 */
				Toast.makeText(getActivity(), "Parameter error", Toast.LENGTH_LONG).show();
			} else if (iRetVal == -11) {
				/**
				 * check the condition no response from device
				 */
				Toast.makeText(getActivity(), "No response from Legend device", Toast.LENGTH_LONG).show();
			} else if (iRetVal == -51) {
				/**
				 * check the condition if library is in demo version
				 */
				Toast.makeText(getActivity(), "Library in demo version", Toast.LENGTH_LONG).show();
			} else if (iRetVal == -53) {
				/**
				 * check the condition if connected device is not authenticated
				 */
				Toast.makeText(getActivity(), "Connected  device is not authenticated." , Toast.LENGTH_LONG).show();
			}  else if (iRetVal == -50) {
				/**
				 * check the condition if library is not activated
				 */
				Toast.makeText(getActivity(), "Library not activated", Toast.LENGTH_LONG).show();
			} else if (iRetVal == -52) {
				/**
				 * check the condition Not Supported
				 */
				Toast.makeText(getActivity(), "Not Supported", Toast.LENGTH_LONG).show();
			} else {
				/**
				 * unknown response from the device
				 */
				Toast.makeText(getActivity(), "Unknown Response from Device", Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);

		}

	}

	/**
	 * Send the data to double button dialogBox
	 * @param data
	 * @param fromButton
	 */
	public void backDialogBox(String data, String fromButton) {
		// Confirmation for both the header back arrow ("back") and the cancel button ("cancel");
		// "No" only closes the dialog.
		final Dialog backDailog = new Dialog(getActivity());
		backDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		backDailog.setContentView(R.layout.double_button_dialogbox);
		backDailog.setCanceledOnTouchOutside(false);
		backDailog.setCancelable(false);
		Button yesButton = (Button) backDailog.findViewById(R.id.yes);
		Button noButton = (Button) backDailog.findViewById(R.id.no);
		noButton.setVisibility(View.VISIBLE);
		TextView textView = (TextView) backDailog.findViewById(R.id.message);
		textView.setText(data);

		backDailog.show();
		noButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backDailog.dismiss();
			}
		});
		yesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backDailog.dismiss();
				if (mRequestQueue != null) {
					// Queued requests and pending polls are dropped first, so that a late status
					// reply can't move the screen after the user has confirmed.
					mRequestQueue.cancelAll(INDIVIDUAL);
				}
				mHandler.removeCallbacksAndMessages(null);

				// "back" leaves without telling the server; anything else sends the cancel request
				// and shows progress until its reply arrives.
				if (fromButton.equalsIgnoreCase("back")) {
					moveToHomeScreen();
				}else{
					pbr.setVisibility(View.VISIBLE);
					txtStatus.setVisibility(View.VISIBLE);
					setUrlRequestBody(CANCEL_TXN); //Set url to cancel Transaction
				}
			}
		});
	}

	/**
	 * Set request body to call transaction.
	 */
	private void setUrlRequestBody(String serviceType){
		// Both service types send the same qRVO JSON and differ only in the service path; for any
		// other type, the url and body of the previous call are reused.
		if(serviceType.equalsIgnoreCase(QR_STATUS) || serviceType.equalsIgnoreCase(CANCEL_TXN) ){
			requestBody = ObjectMapperUtil.convertObjectToJSONString(qRVO);
			if(serviceType.equalsIgnoreCase(CANCEL_TXN))
			url = baseUrl + properties.getProperty("cancelTxn.servicepath");
			else
				url = baseUrl + properties.getProperty("qrStatus.servicepath");
		}
		// The serviceType passed here decides which branch of getSuccessData handles the reply.
		callVolleyService(url,requestBody,serviceType); //Service call to cancel QR and for QR STATUS
	}

	@Deprecated
	public class MyCountDownTimer extends CountDownTimer {


		/**
		 * Both times are in milliseconds, as CountDownTimer expects.
		 */
		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			// onTick does nothing, so only the end of the countdown acts: it offers network
			// settings when offline, or else requests the QR status.
			txtStatus.setText("Waiting for response");
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			}else{
				setUrlRequestBody(QR_STATUS); //Set url body to call status of qr.
			}
		}

		@Override
		public void onTick(long millisUntilFinished) { 
		}
	}


	/**
	 * Double Alert dailog box.
	 * @param data
	 */

	@Deprecated
	public void doubleAlertDialogBox(String data) {
		// Confirms printing; "Yes" runs print, and "No" only closes the dialog.
		final Dialog backDailog = new Dialog(getActivity());
		backDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		backDailog.setContentView(R.layout.double_button_dialogbox);
		backDailog.setCanceledOnTouchOutside(false);
		backDailog.setCancelable(false);
		Button yesButton = (Button) backDailog.findViewById(R.id.yes);
		Button noButton = (Button) backDailog.findViewById(R.id.no);
		noButton.setVisibility(View.VISIBLE);
		TextView textView = (TextView) backDailog.findViewById(R.id.message);
		textView.setText(data);

		backDailog.show();
		noButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backDailog.dismiss();
			}
		});
		yesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backDailog.dismiss();
				print(); //print the QR code

			}
		});
	}

	@Deprecated
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		Uri uri = null;
		String path = null;
		try {
			// First tries the media store, which returns a content URI string, or null on failure.
			path = MediaStore.Images.Media.insertImage(
					inContext.getContentResolver(), inImage, "Title", null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (path != null) {
			uri = Uri.parse(path);
		} else {
			try {
				File rootPath = Environment.getExternalStorageDirectory();
				// Fallback: writes a JPEG with a random "qrcode" name under a hidden .temp folder
				// on external storage and returns a file URI; mkdir has no effect if the folder
				// already exists.
				File cachPath =  new File(rootPath.getAbsolutePath() + "/.temp/");
				cachPath.mkdir();
				File f= File.createTempFile("qrcode",".jpg", cachPath);
				ByteArrayOutputStream bytes1 = new ByteArrayOutputStream();
				inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes1);
				byte[] bitMapData = bytes1.toByteArray();
				FileOutputStream fileOutputStream;
				fileOutputStream = new FileOutputStream(f);

				fileOutputStream.write(bitMapData);
				fileOutputStream.flush();
				fileOutputStream.close();
				uri = Uri.fromFile(f);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Null when both routes fail; callShareIntent then shares nothing.
		return uri;

	}

	/**
	 *Function for single alert for which user has to click ok.
	 * @param msg 
	 * @param label
	 * @param actionType
	 */
	private void singleAlertDialogBox(String msg, String label, String actionType) {
		// With action type "networkenable", OK opens the system settings and this screen stays;
		// any other action type cancels requests and polls and goes home. The error listener
		// passes "", so network errors go home.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button btnClose = (Button) dialog.findViewById(R.id.close);
		TextView tv = (TextView) dialog.findViewById(R.id.msg);
		tv.setText(msg);
		btnClose.setText(label);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if(actionType.equalsIgnoreCase("networkenable")){
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}else{
					if (mRequestQueue != null) {
						mRequestQueue.cancelAll(INDIVIDUAL);
					}
					mHandler.removeCallbacksAndMessages(null);
					//back to main
					moveToHomeScreen();
				}
			}
		});
	}

	/* set the system screen brightness (manual mode) */
	public void setScreenBrightness(int brightness){
		// Values outside 0–255 are ignored.
		if(brightness< 0 || brightness> 255){
		} else {
			try {
				ContentResolver cResolver = getActivity().getContentResolver();
				Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS,brightness);
				// Switches the brightness mode to manual so that the level takes effect, and
				// writes the level again after the switch. Any exception, such as missing
				// permission to write system settings, is swallowed.
				Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
			} catch (Exception e) {
			}
		}
	}


	public int getScreenBrightness() {
		// Returns 0 when the setting is absent.
		int screenBrightnessValue = android.provider.Settings.System.getInt(
				getActivity().getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS, 0);
		return screenBrightnessValue;
	}


	/**
	 * Function to activate the printer libray [need to activate for printer
	 * function. ]
	 */
	private void activatePrinterLicence() {
		try {
			// Activates the printer library with the licence in raw resources before any print.
			set = new Setup();

			String rStr = "Activation Status: "
					+ set.blActivateLibrary(getActivity(),
							R.raw.licence_nodlg_prdgen);
			// getDefaultAdapter returns null on devices without Bluetooth.
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
			String rstr = " bt adaptor" + mBtAdapter;
			if (mBtAdapter == null) {
				/* Device does not support Bluetooth */
				Toast.makeText(getActivity(), "Bluetooth is not available",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * print the QR code on the paired Bluetooth printer
	 */
	@Deprecated
	private void print() {
		// Prints only if the saved printer is among the paired devices.
		if (isPrinterAvailable()) {
			connect();
		} else {
			Toast.makeText(getActivity(), "Printer is not available",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * check the blue printer status 
	 * @return
	 */
	@Deprecated
	private boolean isPrinterAvailable() {
		boolean isPrinterAvilable = false;
		prefs = new SharedPreferenceDataUtil(getActivity());
		// The printer counts as available only if the saved address matches, ignoring case, the
		// address of some bonded device.
		address = prefs.getBluetoothPrinterAddress();
		if (address != null) {
			Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
			if (pairedDevices != null) {
				if (pairedDevices.size() > 0) {

					for (BluetoothDevice device : pairedDevices) {
						if (address.equalsIgnoreCase(device.getAddress())) {
							isPrinterAvilable = true;
						}
					}
				}
			}
		}
		return isPrinterAvilable;
	}


	/**
	 * fragment transaction page
	 * @param fragment
	 */
	private void moveTOFragment(Fragment fragment) {
		// Replaces the content of frame_container and adds the change to the back stack, so Back
		// returns to this QR screen.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
				R.anim.push_right_in, R.anim.push_right_out);
		ft.replace(R.id.frame_container, fragment);
		ft.addToBackStack("BharathQR");
		ft.commit();
	}

	@Deprecated
	private void displaymsg(String msg) {
		if (msg != null)
			Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
	}


	public  void polingDialogBox(String msg,String label) {
		// Closing it leads to the home screen in every case.
		polingDailog = new Dialog(getActivity());
		polingDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		polingDailog.setContentView(R.layout.single_button_dailogbox);
		Button btnClose = (Button) polingDailog.findViewById(R.id.close);
		TextView tv = (TextView) polingDailog.findViewById(R.id.msg);
		tv.setText(msg);
		btnClose.setText(label);
		polingDailog.setCanceledOnTouchOutside(false);
		polingDailog.setCancelable(false);
		polingDailog.show();
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				polingDailog.dismiss();
				moveToHomeScreen(); //move to home screen
			}
		});
	}

	/**
	 * call Poling status after the constrain time
	 */
	public  void callPoling(String message){
		// Example: frequency 5 and timer 30 give totals 5, 10, up to 30, so six delayed polls are
		// posted; the next pending reply reaches 35 and shows the message instead.
		serviceCount = serviceCount + qRVO.getQRTimerFrequence();
		if(serviceCount <= qRVO.getQRTimer()){
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					setUrlRequestBody(QR_STATUS); //Set the request body
				}
			}, TimeUnit.SECONDS.toMillis(qRVO.getQRTimerFrequence()));
		}else{
			polingDialogBox(message,getString(R.string.ok)); //show the dialog box
		}
	}

	/**Get the required parameter from Bundle object*/
	private void storeSavedInstanceState(Bundle savedInstanceState) {
		// The bundle is null on first creation, so the values given to the constructor are kept.
		if(null != savedInstanceState){
			amount = savedInstanceState.getString("amount");
			customerInfoId = savedInstanceState.getLong("customerInfoId");
			transactionVO = (TransactionVO)savedInstanceState.getSerializable("transactionVO");
			qRVO = (QRVO)savedInstanceState.getSerializable("qRVO");
		}
	}

	/**Set  the required parameter from saved instance state*/
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the same four keys that storeSavedInstanceState reads back.
		outState.putString("amount",amount );
		outState.putLong("customerInfoId", customerInfoId);
		outState.putSerializable("transactionVO", transactionVO);
		outState.putSerializable("qRVO", qRVO);
	}



	/**
	 * Set on the header back arrow by setHeader; it asks for confirmation instead of leaving at
	 * once.
	 */
	public OnClickListener backButtonFn = new OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				backDialogBox(getString(R.string.transaction_is_in_process),"back");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**onclick listeners*/
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnCustomerPayed:
			/**check network connection*/
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			}else{
				// Progress stays visible until a reply moves the screen on or a dialog appears.
				pbr.setVisibility(View.VISIBLE); //Show the progress bar
				txtStatus.setVisibility(View.VISIBLE);//Show the text view
				setUrlRequestBody(QR_STATUS);//Set Url for QR STATUS
			}
			break;
		case R.id.btnCancel:
			try {
				// Asks for confirmation before sending the cancel request.
				backDialogBox(getString(R.string.do_you_want_cancel_the_transaction),"cancel");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue and clears it so that a later callVolleyService builds a new one, and
		// removes pending polls so that none fires after the view is gone.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(INDIVIDUAL);
			mRequestQueue.stop();
			mRequestQueue = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}
}
