/*
 * Shows the receipt screen that follows a completed payment and lets the user send the receipt by
 * SMS or email, print it on a paired Bluetooth printer, save the buyer as a customer, or start a
 * new sale. onCreateView reads the payment held in vo, hostResponse or upipaymentresponsevo and
 * fills the amount message and mobile field. Printing runs print() or the QR branch of onClick,
 * then setUrlRequestBody, connect(), callVollyService and getSuccessData, and ends in
 * setPreviewData or setPhonepePreviewData, which write lines through ptrGen and close the socket.
 * setVolleyProperties must run first because it creates dialog, prefs, properties and baseUrl,
 * which all later requests use.
 */
package com.raltevan.transaction;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.raltevan.sdk.enums.ErrorCodeEnum;
import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.emv.tlv.ISOUtil;
import com.raltevan.sdk.miura.request.HostRequest;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.uno.customermanagement.AddCustomer;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.CardReaderUtility;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.AddressVO;
import com.raltevan.uno.vo.ContactInfoVO;
import com.raltevan.uno.vo.PartyReceiptConfigVO;
import com.raltevan.uno.vo.QRVO;
import com.raltevan.uno.vo.TransactionAlertVO;
import com.raltevan.uno.vo.customermanagement.CustomerAddressInfoVO;
import com.raltevan.uno.vo.customermanagement.SavedCustomerInfoVO;
import com.raltevan.uno.vo.upi.UPIPaymentResponseVO;
import com.valleria.api.Printer_GEN;
import com.valleria.api.Setup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Set;

import android.support.v4.content.ContextCompat;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * The handler and listeners are anonymous inner classes that hold this fragment, which is why the
 * handler lint warning is suppressed here.
 */
@SuppressLint("HandlerLeak")
public class CashReceiptFragment extends Fragment implements OnClickListener, PaymentTransactionConstants, ServiceConstants
{

	/**
	 * Holds the paired printer's Bluetooth address, set by isPrinterAvailable and read by connect;
	 * setPreviewData later overwrites it with the business address text, so isPrinterAvailable has
	 * to run again before each connect.
	 */
	public String address;
	public String amount;
	public TextView information, tenderamountmessage;
	public Button newsale,addCustomer;
	/**
	 * Progress dialog shared by every request; it is created in setVolleyProperties, replaced on
	 * each submit click, and dismissed by the handler, the Volley callbacks and connect failures.
	 */
	public TransparentProgressDialog dialog;
	/**
	 * Only the queue from the latest callVollyService call is kept, and onDestroyView cancels the
	 * tagged requests on that queue.
	 */
	public RequestQueue mRequestQueue;
	public BluetoothAdapter mBtAdapter;
	/**
	 * Socket opened by connect; both receipt builders close it in their finally blocks, so each
	 * print opens a new connection.
	 */
	public BluetoothSocket socket;
	public Printer_GEN ptrGen;
	public LinearLayout submit;
	public LinearLayout print;
	public EditText sms, emailid;
	/**
	 * Request-kind keys: setUrlRequestBody uses them to pick the body and URL, and getSuccessData
	 * uses the same value to pick the response parser.
	 */
	public static final String CUSTOMER_PROFILE = "getPastTransactions";
	public static final String CUSTOM_RECEIPT_VIEW_RECEIPT_CONFIG = "customreceiptviewreceiptconfig";

	public String tenderAmount;

	/**
	 * Special code that printerErrorMsg checks before any Printer_GEN code.
	 */
	public static final int DEVICE_NOTCONNECTED = -100;
	public String PHONEPERES = "phoneperes";
	
	/**
	 * Character widths passed as printSize to printstringdividing when centering small-font and
	 * large-bold lines; 42 also equals the 21 + 21 width that printTwoColumns produces.
	 */
	public static int SMALLFONTSIZE = 42;
	public static int BIGFONTSIZE = 24;

	public Properties properties;
	public String baseUrl;
	public Setup setup;
	public SharedPreferenceDataUtil prefs;
	public SavedCustomerInfoVO savedCustomerInfoVO;
	/**
	 * Line-style selectors, cast to byte and passed as the first argument of Printer_GEN.iAddData.
	 */
	public static int PR_SMALL_FONT = 3;
	public static int PR_FONT_SMALL_BOLD = 4;
	public static int PR_FONTLARGEBOLD = 2;


	/**
	 * Turns a Printer_GEN result code into text for dispalymsg. On success with feedBill true it
	 * also feeds paper, so ptrGen must be non-null on that path; codes with no branch give the
	 * generic unknown-response text.
	 */
	private String printerErrorMsg(int errCode, boolean feedBill)
	{
		String errDesc = "";
		if (errCode == DEVICE_NOTCONNECTED)
			return "Device not connected";
		if (errCode == Printer_GEN.SUCCESS)
		{
			if (feedBill)
			{
				errDesc = "Printing Successful";
				ptrGen.iPaperFeed();
			}
			else
			{
				errDesc = "Printing Successful";
			}
		}
		else if (errCode == Printer_GEN.PLATEN_OPEN)
			errDesc = "Platen open";
		else if (errCode == Printer_GEN.PAPER_OUT)
			errDesc = "Paper out";
		else if (errCode == Printer_GEN.IMPROPER_VOLTAGE)
			errDesc = "Printer at improper voltage";
		else if (errCode == Printer_GEN.FAILURE)
			errDesc = "Printing failed";
		else if (errCode == Printer_GEN.PARAM_ERROR)
			errDesc = "Parameter error";
		else if (errCode == Printer_GEN.NO_RESPONSE)
			errDesc = "No response from Pride device";
		else if (errCode == Printer_GEN.DEMO_VERSION)
			errDesc = "Library in demo version";
		else if (errCode == Printer_GEN.INVALID_DEVICE_ID)
			errDesc = "Connected  device is not authenticated.";
		else if (errCode == Printer_GEN.NOT_ACTIVATED)
			errDesc = "Library not activated";
		else if (errCode == Printer_GEN.NOT_SUPPORTED)
			errDesc = "Not Supported";
		else
			errDesc = "Unknown Response from Device";


		return errDesc;
	}

	/**
	 * Tag put on every Volley request so that onDestroyView can cancel them together.
	 */
	public String INDIVIDUAL = "CashReceiptFragment";


	public String cardHolderName;

	/**
	 * baseAmount, totalAmount, cashBackAmt and tipAmt are filled by cardReceipt and printed by
	 * setPreviewData; cashBackAmt and tipAmt stay 0.0 unless the host request carries values.
	 */
	public double baseAmount;

	public double totalAmount;
	public double cashBackAmt = 0.0;
	public double tipAmt = 0.0;

	/**
	 * Receipt-section flags, copied from the receipt configuration in setPreviewData before any
	 * line is printed.
	 */
	public Boolean itemInfo = false;
	public Boolean contact_details;
	public Boolean phoneInfo;
	public Boolean emailInfo;
	public Boolean gstInfo;
	public Boolean cinInfo;
	public Boolean tinInfo = false;
	public Boolean vatInfo = false;
	public Boolean business_name = true;
	public Boolean business_location;
	public String divider39 = "----------------------------------------";
	public String divider19 = "-------------------";
	/**
	 * JSON body of the last request built by setUrlRequestBody.
	 */
	public String requestBody = null;
	public String phone;
	public String email;
	public String cin;
	public String gstin;
	public String tin;
	public String city;
	public String pincode;
	/**
	 * Parsed response of the PHONEPERES request, read by setPhonepePreviewData.
	 */
	public TransactionAlertVO transactionAlertVO;
	public String landmark;
	public String organisation;
	public String returnPolicy;
	/**
	 * Parsed receipt configuration of the CUSTOM_RECEIPT_VIEW_RECEIPT_CONFIG request, read by
	 * setPreviewData.
	 */
	public PartyReceiptConfigVO partyReceiptConfigVO;
	public TransactionVO vo;
	public HostResponse hostResponse;
	public String transType;
	public UPIPaymentResponseVO upipaymentresponsevo;

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them; after
	 * that, vo, hostResponse and the amounts come back only through the saved-state bundle read in
	 * onCreateView.
	 */
	public CashReceiptFragment()
	{

	}


	/**
	 * Saves the values the constructors supplied so onCreateView can restore them when the
	 * fragment is recreated; vo and hostResponse go in as Serializable objects.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		savedInstanceState.putString("amount", amount);
		savedInstanceState.putString("transType", transType);
		savedInstanceState.putString("tenderAmount", tenderAmount);
		savedInstanceState.putSerializable("vo", vo);
		savedInstanceState.putSerializable("hostResponse", hostResponse);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Card and cash path: amount is kept as text and later parsed by setAmount1 for wallet
	 * payments.
	 */
	public CashReceiptFragment(TransactionVO vo, String transType, String amount, HostResponse hostResponse)
	{
		this.vo = vo;
		this.transType = transType;
		this.amount = amount;
		this.hostResponse = hostResponse;
	}

	/**
	 * UPI path: the amount is turned to text, for example 250.5 becomes "250.5", and the mobile
	 * number and amount are read from upipaymentresponsevo rather than hostResponse.
	 */
	public CashReceiptFragment(TransactionVO vo, String transType, double amount, UPIPaymentResponseVO upipaymentresponsevo)
	{
		this.vo = vo;
		this.transType = transType;
		this.amount = String.valueOf(amount);
		this.upipaymentresponsevo = upipaymentresponsevo;
	}

	/**
	 * Leaves transType and amount null; a null transType means setPreviewData prints no
	 * transaction-type line.
	 */
	public CashReceiptFragment(TransactionVO vo, HostResponse hostResponse)
	{
		this.vo = vo;
		this.hostResponse = hostResponse;
	}

	public CashReceiptFragment(TransactionVO vo, String transType, String amount) {
		this.vo = vo;
		this.transType = transType;
		this.amount = amount;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// Each view lookup below must come before the code that uses it; printerStatus and
		// addCustomer are needed by the response callbacks.
		View myView = inflater.inflate(R.layout.cashreceipt, container, false);
		print = (LinearLayout) myView.findViewById(R.id.printer);
		printerStatus = (RelativeLayout) myView.findViewById(R.id.printer_status);
		addCustomer = (Button) myView.findViewById(R.id.addCustomer);
		addCustomer.setOnClickListener(this);
		emailid = (EditText) myView.findViewById(R.id.emailid);
		// Must run before the lookups below because it creates prefs and dialog, which
		// prefs.isShowQRBack and setUrlRequestBody then use.
		setVolleyProperties();
		// A customer record that already exists decides the add-customer button right away: id 0
		// means not yet saved, so the button shows; any other id hides it and fills the email.
		// Otherwise, when the order has billing details and the network is up, the profile is
		// fetched and getSuccessData applies the same rule.
		if (savedCustomerInfoVO != null) {
			if (savedCustomerInfoVO.getCustomerInfoId() == 0) {
				addCustomer.setVisibility(View.VISIBLE);
			} else {
				addCustomer.setVisibility(View.GONE);
				emailid.setText(UtilManager.chckStringNull(savedCustomerInfoVO.getEmailId()));
			}
		} else if (vo.getOrderVO() != null && vo.getOrderVO().getBillingDetailVO() != null) {
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
			} else {
				setUrlRequestBody(CUSTOMER_PROFILE);
			}
		}

		// Restores the values that onSaveInstanceState wrote when the fragment is being recreated.
		if (savedInstanceState != null)
		{
			amount = savedInstanceState.getString("amount");
			transType = savedInstanceState.getString("transType");
			tenderAmount = savedInstanceState.getString("tenderAmount");
			vo = (TransactionVO) savedInstanceState.getSerializable("vo");
			hostResponse = (HostResponse) savedInstanceState.getSerializable("hostResponse");
		}

		tenderamountmessage = (TextView) myView.findViewById(R.id.tenderamountmessage);
		information = (TextView) myView.findViewById(R.id.information);
		submit = (LinearLayout) myView.findViewById(R.id.submit);
		newsale = (Button) myView.findViewById(R.id.newsale);
		sms = (EditText) myView.findViewById(R.id.sms);
		notifimg = (ImageView) myView.findViewById(R.id.notifimg);
		submit.setOnClickListener(this);
		// Locks the navigation drawer closed and sets the shared header, which the activity
		// exposes as static fields, for the receipt preview.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(getString(R.string.receipt_preview));
		if (prefs.isShowQRBack())
		{
			MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		} else
		{
			MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
		}
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		print.setOnClickListener(this);
		newsale.setOnClickListener(this);
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		// prefs is created again here, and the stored customer mobile is cleared and committed.
		prefs = new SharedPreferenceDataUtil(getActivity());
		prefs.setCustMobile("");
		prefs.commit();
		try
		{
			setup = new Setup();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// Activates the printer library with a bundled raw resource; connect later builds
		// Printer_GEN with this Setup object.
		setup.blActivateLibrary(getActivity(), com.raltevan.uno.login.R.raw.licence_nodlg_prdgen);
		try
		{
			// Chooses the amount message by payment type, matched without regard to case: cash
			// shows change, e-invoice shows nothing, wallet shows the parsed amount, and all other
			// types show the host response amount. Any exception, such as missing order details,
			// is caught and the message is left unset.
			if (vo.getPaymentType().equalsIgnoreCase("Cash"))
			{
				setAmount();
			} else if (vo.getPaymentType().equalsIgnoreCase("E-INVOICE"))
			{
				// no amount message for e-invoice payments
			} else if (vo.getPaymentType().equalsIgnoreCase("WALLET"))
			{
				setAmount1();
			} else if (vo.getPaymentType().equalsIgnoreCase("CASH @ POS"))
			{
				tenderamountmessage.setText(getString(R.string.withdraw_amt) + " : "
						+ UtilManager.getRupeeAmount(hostResponse.getAmount()));
				sms.setText(UtilManager.chckStringNull(vo.getOrderVO().getBillingDetailVO().getMobile()));
			} else
			{
				tenderamountmessage.setText(getString(R.string.custom_tender_amount) + " : "
						+ UtilManager.getRupeeAmount(hostResponse.getAmount()));
				sms.setText(UtilManager.chckStringNull(vo.getOrderVO().getBillingDetailVO().getMobile()));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// UPI receipts take their amount from the UPI response; every other type goes through
		// cardReceipt, which works out the totals that setPreviewData prints.
		if (vo.getPaymentType().equalsIgnoreCase("UPI")) {
			setAmountupi();
		} else {
			cardReceipt(vo.getHostRequest());
		}
		closeVirtualKeypad();
		return myView;
	}

	/**
	 * The header back button pops the fragment back stack only when it has entries, so nothing
	 * happens on an empty stack.
	 */
	public OnClickListener backButtonFn = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
			{
				getActivity().getSupportFragmentManager().popBackStack();
			}
		}
	};
	public ImageView notifimg;
	public RelativeLayout printerStatus;

	/**
	 * Works out change as tendered minus paid; for example, a tender of 500 and a host amount of
	 * 320 shows change of 180 out of 500.
	 */
	private void setAmount()
	{
		double changeAmount = vo.getTenderAmount() - hostResponse.getAmount();
		tenderamountmessage.setVisibility(View.VISIBLE);
		tenderamountmessage.setText(UtilManager.getRupeeAmount(changeAmount) + " " + getString(R.string.change_outof)
				+ " " + UtilManager.getRupeeAmount(vo.getTenderAmount()));
		sms.setText("" + vo.getOrderVO().getBillingDetailVO().getMobile());
	}

	/**
	 * amount comes from a constructor or saved state and must be numeric text, because
	 * Double.parseDouble throws on null or other text.
	 */
	private void setAmount1()
	{
		sms.setText(UtilManager.chckStringNull(vo.getOrderVO().getBillingDetailVO().getMobile()));
		tenderamountmessage.setText(getString(R.string.trans_amt_is) + " "
				+ UtilManager.getRupeeAmount(Double.parseDouble(amount)));
	}

	/**
	 * The UPI amount is held as text in the response's host request and is parsed before
	 * formatting.
	 */
	private void setAmountupi()
	{
		sms.setText("" + upipaymentresponsevo.getOrderVO().getBillingDetailVO().getMobile());
		tenderamountmessage.setText(getString(R.string.trans_amt_is) + " "
				+ UtilManager.getRupeeAmount(Double.parseDouble(upipaymentresponsevo.getHostRequest().getAmount())));
	}

	/**
	 * Computes the printed totals. For example, a final amount of 1000, cash back of 200 and a tip
	 * of 50 give 1250 for "Sale with cash back" and 1050 for other types, where cash back is left
	 * out. Any exception is ignored, and totals keep whatever was assigned before it.
	 */
	private void cardReceipt(HostRequest hostRequest)
	{
		try
		{
			if (hostResponse.getCardHolderName() != null)
			{
				this.cardHolderName = hostResponse.getCardHolderName();
			}

			baseAmount = vo.getOrderVO().getFinalAmount();
			if (vo.getPaymentType().equalsIgnoreCase("Sale with cash back")
					&& (hostRequest != null && hostRequest.getCashbackAmount() != null))
			{
				// Cash back is counted only for the cash-back sale type and only when the host
				// request has a value, parsed through CardReaderUtility.formatAmount.
				cashBackAmt = CardReaderUtility.formatAmount(hostRequest.getCashbackAmount());
			}
			if (hostRequest != null && hostRequest.getTipAmount() != null)
			{
				tipAmt = UtilManager.convertStringToDouble(hostRequest.getTipAmount());

			}
			if (vo.getPaymentType().equalsIgnoreCase("Sale with cash back"))
			{
				totalAmount = baseAmount + cashBackAmt + tipAmt;

			} else
			{
				totalAmount = baseAmount + tipAmt;

			}
		} catch (Exception e)
		{

		}

	}

	@Override
	public void onResume()
	{
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		// Cancelling the tagged requests stops Volley from delivering responses into views that no
		// longer exist.
		if (mRequestQueue != null)
		{
			mRequestQueue.cancelAll(INDIVIDUAL);
		}
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}

	}

	/**
	 * Hides the soft keyboard using the window token of the new-sale button; any failure, such as
	 * a missing activity, is ignored.
	 */
	private void closeVirtualKeypad()
	{
		try
		{
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(MainscreenFragmentActivity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(newsale.getWindowToken(), 0);
		} catch (Exception e)
		{

		}

	}

	/**
	 * Receives messages from PaymentInitialization.sendSMSEmail. SUCCESS clears both inputs.
	 * FAIL reports the failure, with the text in msg.obj. Both close the
	 * progress dialog opened by the submit click.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Both branches call dialog.dismiss, so a dialog must already exist when sendEmailSMS
			// starts the request.
			if (msg.what == SUCCESS)
			{
				emailid.setText("");
				sms.setText("");
				information.setVisibility(View.VISIBLE);
				information.setText(getString(R.string.chargeslip_sucess));
				information.setTextColor(ContextCompat.getColor(getContext(), R.color.green_bg));
				dialog.dismiss();
			}
			if (msg.what == FAIL)
			{
				Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				information.setText(getString(R.string.chargeslip_failure));
				information.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
				information.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
		}
	};

	@Override
	public void onClick(View v)
	{


		switch (v.getId())
		{
			case R.id.printer:
				// QR payments print a receipt built from the PHONEPERES service response; every
				// other payment type goes through print() and the receipt-configuration request.
				if (vo.getPaymentType().contains("QR")) {
					if (isPrinterAvailable()) {
						if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
							singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
						} else {
							print.setClickable(false);
							printerStatus.setVisibility(View.VISIBLE);
							setUrlRequestBody(PHONEPERES);
						}
					} else {
						Toast.makeText(getActivity(), R.string.printer_not_configure_unpaired, Toast.LENGTH_SHORT).show();
					}
				} else {
				print();
				// The icon changes as soon as printing has been started, before the request
				// finishes.
				notifimg.setImageResource(R.drawable.success_icon);
				}
				break;

			case R.id.submit:

				String emailId = emailid.getText().toString();

				String sms2 = sms.getText().toString();

				// Sending needs at least one valid address, email or mobile; when neither is
				// valid, the error is shown on the email field.
				if (!UtilManager.isValidEmail(emailId) && !UtilManager.isValidMobileNo(sms2))
				{
					if (!UtilManager.isValidEmail(emailId))
					{
						emailid.setError(getString(R.string.email_valid));
					} else
					{
						sms.setError(getString(R.string.enter_validMobile));
					}
				} else
				{
					// A fresh progress dialog replaces the shared one, and the handler dismisses
					// it when the result arrives.
					dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
					dialog.show();

					sendEmailSMS(emailId, sms2);
					notifimg.setImageResource(R.drawable.success_icon);

				}
				break;

			case R.id.newsale:
				moveToHomeScreen();

				break;
			// Fills savedCustomerInfoVO from the order's billing and shipping details and the
			// email field, then opens AddCustomer. This relies on savedCustomerInfoVO already
			// existing, either from before the view was created or from the customer-profile
			// response.
			case R.id.addCustomer:
				if (vo != null && vo.getOrderVO() != null && vo.getOrderVO().getBillingDetailVO() != null) {
					savedCustomerInfoVO.setMobileNumber(vo.getOrderVO().getBillingDetailVO().getMobile());
					savedCustomerInfoVO.setName(vo.getOrderVO().getBillingDetailVO().getName());
				}
				savedCustomerInfoVO.setEmailId(emailid.getText().toString());

				// The address list always holds exactly one entry, and its fields stay unset when
				// the order has no shipping details.
				CustomerAddressInfoVO address = new CustomerAddressInfoVO();
				if (vo != null && vo.getOrderVO() != null && vo.getOrderVO().getShippingDetailVO() != null) {
					address.setAddressType(vo.getOrderVO().getShippingDetailVO().getAddressType());
					address.setAddr1(vo.getOrderVO().getShippingDetailVO().getAddress());
					address.setCity(vo.getOrderVO().getShippingDetailVO().getCity());
					address.setState(vo.getOrderVO().getShippingDetailVO().getState());
					address.setCountry(vo.getOrderVO().getShippingDetailVO().getCountry());
					address.setZipCode(vo.getOrderVO().getShippingDetailVO().getPincode());
				}
				ArrayList<CustomerAddressInfoVO> customerAddressList = new ArrayList<>();
				customerAddressList.add(address);
				savedCustomerInfoVO.setCustomerAddressList(customerAddressList);
				if (vo != null && vo.getOrderVO() != null && vo.getOrderVO() != null) {
					savedCustomerInfoVO.setTotalSaleAmount(vo.getOrderVO().getFinalAmount());
				}
				CashReceiptFragment.this.moveTOFragment(AddCustomer.newInstance(savedCustomerInfoVO, "cashreceipt"));
				break;
		}


	}

	/**
	 * Replaces the main container and adds the change to the back stack, so the back button and
	 * backButtonFn return to this receipt.
	 */
	private void moveTOFragment(Fragment fragment) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.frame_container, fragment);
		fragmentTransaction.addToBackStack("ExpressPaySc");
		fragmentTransaction.commit();
	}

	/**
	 * UPI payments send the UPI response's transaction id and payment type; all others use
	 * hostResponse's id and vo's payment type. The outcome arrives later through handler, and a
	 * RuntimeException thrown while starting closes the progress dialog here.
	 */
	private void sendEmailSMS(String emailId, String sms2)
	{
		try
		{
			if (vo.getPaymentType().equalsIgnoreCase("UPI"))
			{
				PaymentInitialization init = new PaymentInitialization(getActivity());
				init.sendSMSEmail(handler, upipaymentresponsevo.getTransactionId(), sms2, emailId, upipaymentresponsevo.getPaymentType());
			} else
			{
				PaymentInitialization init = new PaymentInitialization(getActivity());
				init.sendSMSEmail(handler, hostResponse.getTransactionId(), sms2, emailId, vo.getPaymentType());
			}
		} catch (RuntimeException e)
		{
			e.printStackTrace();

			dialog.dismiss();
		}
	}

	/**
	 * Returns true only when the saved printer address matches, ignoring case, one of the
	 * adapter's bonded devices; a null address or an empty bonded set gives false. The address is
	 * stored in the field for connect to use.
	 */
	private boolean isPrinterAvailable()
	{
		boolean isAvailable = false;
		address = prefs.getBluetoothPrinterAddress();
		if (address != null)
		{
			Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
			if (pairedDevices != null && pairedDevices.size() > 0)
			{
				for (BluetoothDevice device : pairedDevices)
				{
					if (address.equalsIgnoreCase(device.getAddress()))
					{
						isAvailable = true;
						return isAvailable;
					}

				}
			}
		}

		return isAvailable;

	}

	/**
	 * Restores the print button and hides the printer status after a print attempt; a null message
	 * skips the toast, which connect uses to reset the UI silently.
	 */
	private void dispalymsg(String msg)
	{
		print.setClickable(true);
		printerStatus.setVisibility(View.GONE);
		if (msg != null)
		{
			Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Finishes the current activity and starts a new main activity with a slide animation, so the
	 * next sale begins from a new screen.
	 */
	private void moveToHomeScreen()
	{
		Intent i = new Intent(getActivity(), MainscreenFragmentActivity.class);
		getActivity().finish();
		startActivity(i);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Checks the printer pairing first, then the network, and only then disables the print button
	 * and requests the receipt configuration, so only one print request can run at a time.
	 */
	private void print() {
		if (isPrinterAvailable()) {

			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

				singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
			} else {
				print.setClickable(false);
				printerStatus.setVisibility(View.VISIBLE);
				setUrlRequestBody(CUSTOM_RECEIPT_VIEW_RECEIPT_CONFIG);
			}

		} else {
			Toast.makeText(getActivity(), R.string.printer_not_configure_unpaired, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The loop runs while i <= length, so it gives length + 1 spaces: 3 gives 4 spaces, 0 gives 1,
	 * and any negative length gives none.
	 */
	public String generateSpace(int length) {
		StringBuilder space = new StringBuilder();
		for (int i = 0; i <= length; i++) {
			space.append(" ");
		}
		return space.toString();
	}

	/**
	 * Returns the PIN text when the flag is set or the host request has PIN data; the
	 * non-short-circuit | always calls vo.getHostRequest(), so it must not be null.
	 */
	private String pinVerified(boolean isPinVerified)
	{
		String pinVerified = "";
		boolean contains = isPinVerified | (vo.getHostRequest().getPinData() != null);
		if (contains)
		{
			pinVerified = "PIN VERIFIED OK";
		}
		return pinVerified;
	}

	/**
	 * Builds the JSON body and URL for one request kind and sends it through callVollyService.
	 * Every body carries the user id, the token stored under the user id plus "token", and the
	 * merchant id stored under the user id plus "merchantId". URLs are baseUrl plus a
	 * host.properties path, and an unknown kind gives a null URL.
	 */
	private void setUrlRequestBody(String urlIntent)
	{
		// Shows the shared progress dialog; setVolleyProperties must have created it, or this call
		// throws.
		dialog.show();
		if (!dialog.isShowing())
		{
			dialog.show();
		}
		String url;
		if (urlIntent.equalsIgnoreCase(CUSTOM_RECEIPT_VIEW_RECEIPT_CONFIG))
		{
			try {
				// Opens the printer connection before the request so that ptrGen exists when the
				// response arrives; a connection failure is shown but the request below is still
				// sent.
				connect();
			} catch (DeviceException e) {
				e.printStackTrace();
				dispalymsg(e.getMessage());
			}

			PartyReceiptConfigVO config = new PartyReceiptConfigVO();
			config.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			config.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			config.setAppId(prefs.getAppID());
			config.setDeviceId(prefs.getDeviceID());
			config.setSessionID(prefs.getSessionID());
			config.setMerchantId(
					prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			config.setForPrint(true);
			requestBody = ObjectMapperUtil.convertObjectToJSONString(config);

			url = baseUrl + properties.getProperty("merchant.viewReceiptConfig.ServicePath");
		} else if (urlIntent.equalsIgnoreCase(CUSTOMER_PROFILE)) {
			SavedCustomerInfoVO savedCustomerInfoVO = new SavedCustomerInfoVO();
			savedCustomerInfoVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			savedCustomerInfoVO
					.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			savedCustomerInfoVO.setAppId(prefs.getAppID());
			savedCustomerInfoVO.setDeviceId(prefs.getDeviceID());
			savedCustomerInfoVO.setSessionID(prefs.getSessionID());
			savedCustomerInfoVO.setMerchantId(
					prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			// The lookup key is the billing mobile number, so the order must have billing details;
			// onCreateView checks this before making this request.
			savedCustomerInfoVO.setMobileNumber(vo.getOrderVO().getBillingDetailVO().getMobile());

			requestBody = ObjectMapperUtil.convertObjectToJSONString(savedCustomerInfoVO);

			url = baseUrl + properties.getProperty("customerProfile.servicePath");
		} else if (urlIntent.equalsIgnoreCase(PHONEPERES)) {
			try {
				connect();
			} catch (DeviceException e) {
				e.printStackTrace();
				dispalymsg(e.getMessage());
			}
			QRVO qrvo = new QRVO();
			qrvo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			qrvo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			qrvo.setAppId(prefs.getAppID());
			qrvo.setDeviceId(prefs.getDeviceID());
			qrvo.setSessionID(prefs.getSessionID());
			qrvo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			qrvo.setPaymentId(vo.getPaymentId());
			qrvo.setTransactionId(vo.getTransactionId());

			requestBody = ObjectMapperUtil.convertObjectToJSONString(qrvo);
			url = baseUrl + properties.getProperty("phonepe.phonePeRes.servicepath");
		} else {
			url = null;
		}

		callVollyService(url, requestBody, urlIntent);

	}

	/**
	 * Queues a request whose success path passes the body to getSuccessData and then closes the
	 * dialog. The error path closes the dialog, hides the printer status and shows an alert of
	 * type "error", which returns to the home screen on OK; a message from Volley is shown if
	 * present, otherwise the generic no-response text.
	 */
	private void callVollyService(String url, final String body, final String intentType)
	{

		Request<?> request = new GenericServiceRequest(url, body, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{

				getSuccessData(response, intentType);
				dialog.dismiss();
			}
		}, new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{

				dialog.dismiss();
				printerStatus.setVisibility(View.GONE);
				if (error.getMessage() != null && !error.getMessage().isEmpty())
				{
					singleAlertDialogBox(error.getMessage(), "ok", "error");
				} else
				{
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
				}

			}
		});
		// A new queue is created on each call and kept in mRequestQueue; the INDIVIDUAL tag lets
		// onDestroyView cancel the request.
		mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		request.setTag(INDIVIDUAL);
		mRequestQueue.add(request);

	}

	/**
	 * @description Handles the service response according to the request type
	 * @param serviceDataReponse response body
	 * @param urlResponse        request type
	 */
	public void getSuccessData(String serviceDataReponse, String urlResponse)
	{

		// Parses the response into the VO that matches the request kind and continues with
		// printing or the customer-button rule; a null or empty body shows the no-response alert
		// instead. A parse failure is only logged.
		if (serviceDataReponse != null && !serviceDataReponse.isEmpty())
		{
			if (urlResponse.equalsIgnoreCase(CUSTOM_RECEIPT_VIEW_RECEIPT_CONFIG))
			{
				partyReceiptConfigVO = new PartyReceiptConfigVO();

				try
				{
					partyReceiptConfigVO = (PartyReceiptConfigVO) ObjectMapperUtil.convertJSONToObject(serviceDataReponse.getBytes(),
							partyReceiptConfigVO);

					if (partyReceiptConfigVO != null)
						setPreviewData();
				} catch (ServiceCallException e)
				{
					e.printStackTrace();
				}
			} else if (urlResponse.equalsIgnoreCase(CUSTOMER_PROFILE)) {
				savedCustomerInfoVO = new SavedCustomerInfoVO();
				try {
					savedCustomerInfoVO = (SavedCustomerInfoVO) ObjectMapperUtil.convertJSONToObject(serviceDataReponse.getBytes(),
							savedCustomerInfoVO);
					// Same rule as in onCreateView: customer id 0 shows the add-customer button,
					// and any other id hides it and fills the saved email.
					if (savedCustomerInfoVO != null) {
						if (savedCustomerInfoVO.getCustomerInfoId() == 0) {
							addCustomer.setVisibility(View.VISIBLE);
						} else {
							addCustomer.setVisibility(View.GONE);
							emailid.setText(UtilManager.chckStringNull(savedCustomerInfoVO.getEmailId()));
						}
					}
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
			} else if (urlResponse.equalsIgnoreCase(PHONEPERES)) {
				try {
					transactionAlertVO = new TransactionAlertVO();
					transactionAlertVO = (TransactionAlertVO) ObjectMapperUtil.convertJSONToObject(serviceDataReponse.getBytes(),
							transactionAlertVO);
					if (transactionAlertVO != null)
						setPhonepePreviewData();

				}
				catch (ServiceCallException e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		}
	}

	/**
	 * Prepares the shared request state: the progress dialog, prefs, the host.properties values
	 * and the base URL. If reading the properties fails, the exception is logged and properties
	 * stays null.
	 */
	public void setVolleyProperties()
	{
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try
		{
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @description Show the alert message if any issue
	 * @param msg    message text
	 * @param button button label
	 * @param types  action taken when the button is pressed
	 */

	public void singleAlertDialogBox(String msg, String button, final String types)
	{
		final Dialog alertdialog = new Dialog(getActivity());
		alertdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialog.setContentView(R.layout.single_button_dailogbox);
		Button buttonok = (Button) alertdialog.findViewById(R.id.close);
		TextView messgae = (TextView) alertdialog.findViewById(R.id.msg);
		messgae.setText(msg);
		buttonok.setText(button);
		alertdialog.setCanceledOnTouchOutside(false);
		alertdialog.setCancelable(false);
		alertdialog.show();
		buttonok.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				alertdialog.dismiss();
				if (types.equalsIgnoreCase("networkenable"))
				{
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);

				}
				if (types.equalsIgnoreCase("error"))
				{
					moveToHomeScreen();
				}
			}
		});

	}

	/**
	 * Opens a socket to the printer at address and wraps its streams in a Printer_GEN tied to
	 * setup. A null socket returns early and leaves ptrGen as it was. Any connection exception
	 * closes the dialog, resets the print UI and is rethrown as a printer-not-connected
	 * DeviceException; a failure building Printer_GEN is only logged.
	 */
	public void connect() throws DeviceException
	{

		try
		{
			socket = new PaymentInitialization(getActivity()).connectEvolutePridePrinter(address, false);
			if (socket == null)
			{
				return;
			}
		} catch (DeviceException e)
		{
			dialog.dismiss();
			dispalymsg(null);
			e.printStackTrace();
			throw new DeviceException(ErrorCodeEnum.PRINTER_NOT_CONNECTED_EXCEPTION.toString());
		} catch (Exception e)
		{
			dialog.dismiss();
			dispalymsg(null);
			e.printStackTrace();
			throw new DeviceException(ErrorCodeEnum.PRINTER_NOT_CONNECTED_EXCEPTION.toString());
		}

		try
		{
			ptrGen = new Printer_GEN(setup, socket.getOutputStream(), socket.getInputStream());
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Pads text on the right to 21 characters: "MID:123" has 7 characters, so generateSpace(13)
	 * adds 14 spaces; text of 21 or more characters gets no padding.
	 */
	public String printSingleColumns(String text, String brankspace)
	{

		String textSpace = text + generateSpace(20 - text.length());
		return textSpace;
	}

	/**
	 * Puts text1 left-aligned and text2 right-aligned in two 21-character halves, 42 in all:
	 * ("RRN:", "12345") gives "RRN:" plus 17 spaces, then 16 spaces plus "12345". A part longer
	 * than 20 characters gets no padding, which widens the line.
	 */
	public String printTwoColumns(String text1, String text2)
	{
		String text1Space = "";
		String text2Space = "";
		text1Space = text1 + generateSpace(20 - text1.length());
		text2Space = generateSpace(20 - text2.length()) + text2;
		return text1Space + text2Space;
	}

	/**
	 * Builds an item row. The name is cut to 12 characters, but its padding is counted from up to
	 * 13, so "Tea" gets 13 spaces and a 16-character column, while a name of 13 or more characters
	 * gets 3 spaces and a 15-character column. Quantity, price and total are padded to 6, 11 and
	 * 13 characters when short enough.
	 */
	private String printProductdetails(String text1, String text2, String text3, String text4)
	{

		String itemDetails = "";
		String item1Space = "";
		String item2Space = "";
		String item3Space = "";
		String item4Space = "";

		item1Space = generateSpace(15 - (text1.substring(0, Math.min(text1.length(), 13))).length());
		item2Space = generateSpace(5 - text2.length());
		item3Space = generateSpace(10 - text3.length());
		item4Space = generateSpace(12 - text4.length());

		itemDetails = text1.substring(0, Math.min(text1.length(), 12)) + item1Space + text2 + item2Space + text3
				+ item3Space + text4 + item4Space;
		return itemDetails;
	}

	/**
	 * Centres data by putting the same number of spaces on each side: with width 42, "Thank You"
	 * (9) leaves 32, so 16 spaces go on each side; "RRNs" (4) leaves 37, which is odd and is cut
	 * to 36, so 18 go on each side. Empty data gives 40 spaces, and text longer than 41 characters
	 * is returned as it is.
	 */
	public String printstringdividing(int printSize, String data)
	{

		int dividingsize = printSize - data.length() - 1;

		StringBuilder printnewLine = new StringBuilder();
		String finalsize;
		int dividing = 0;
		if (dividingsize % 2 != 0)
		{
			dividingsize = dividingsize - 1;
			dividing = dividingsize / 2;
		} else
		{
			dividing = dividingsize / 2;
		}

		for (int j = 0; j < dividing; j++)
		{
			printnewLine.append(" ");
		}

		finalsize = printnewLine + data + printnewLine;
		return finalsize;

	}

	/**
	 * Prints the merchant copy of a QR payment from transactionAlertVO: logo, merchant header,
	 * date and time, ids, payment fields and footer. Null optional fields skip their lines. ptrGen
	 * must come from a successful connect. Any exception is shown through dispalymsg, and the
	 * socket is closed in every case.
	 */
	public void setPhonepePreviewData() {
		try {
			int iBmpPrint = ptrGen.iBmpPrint(getActivity(), R.drawable.paynearbmp);
			// The logo result goes through printerErrorMsg without paper feed, and its text is not
			// shown.
			printerErrorMsg(iBmpPrint, false);

			ptrGen.iFlushBuf();
			
			if (transactionAlertVO.getMerchantName()!=null)  {
				ptrGen.iAddData((byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE,transactionAlertVO.getMerchantName()));


			}
			if (transactionAlertVO.getMerchantAddress()!= null) {
				ptrGen.iAddData((byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE,transactionAlertVO.getMerchantAddress()));

			}
			ptrGen.iAddData((byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE,""));
			ptrGen.iAddData((byte)PR_SMALL_FONT, printTwoColumns(getString(R.string.txn_date).toUpperCase() + ":" +transactionAlertVO.getDate(),
					getString(R.string.time).toUpperCase() + ":" +transactionAlertVO.getTime()));

			if (transactionAlertVO.getAcqmerchantId()!=null) {
				ptrGen.iAddData((byte)PR_SMALL_FONT, printSingleColumns("MID:"+transactionAlertVO.getAcqmerchantId(), ""));

			}
			if (transactionAlertVO.getAcqTerminalId()!=null) {
				ptrGen.iAddData((byte)PR_SMALL_FONT, printTwoColumns("TID:"+transactionAlertVO.getAcqTerminalId(), ""));

			}
			if (transactionAlertVO.getMerchantRefInvoiceNo() !=null) {
				ptrGen.iAddData((byte)PR_SMALL_FONT, printTwoColumns(getString(R.string.invoice_no) + ":" + transactionAlertVO.getMerchantRefInvoiceNo(),
						""));

			}

			if (transactionAlertVO.getTransactionType()!=null) {
				ptrGen.iAddData((byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE,transactionAlertVO.getTransactionType()));

			}
			ptrGen.iAddData((byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, ""));
			if (transactionAlertVO.getPaymentMode()!=null) {
				ptrGen.iAddData((byte)PR_SMALL_FONT, printTwoColumns("PAYMENT MODE:", transactionAlertVO.getPaymentMode()));

			}
			if (transactionAlertVO.getPaymentType()!=null) {
				ptrGen.iAddData((byte)PR_SMALL_FONT, printTwoColumns("PAYMENT METHOD:", transactionAlertVO.getPaymentType()));

			}
			if (transactionAlertVO.getCustomerMobileNumber()!=null) {
				ptrGen.iAddData((byte)PR_SMALL_FONT, printTwoColumns("MOBILE NUMBER:", transactionAlertVO.getCustomerMobileNumber()));

			}
			if (transactionAlertVO.getRrn()!=null) {
				ptrGen.iAddData((byte)PR_SMALL_FONT, printTwoColumns("RRN:", transactionAlertVO.getRrn()));

			}
			ptrGen.iAddData((byte)PR_SMALL_FONT, printTwoColumns("BASE AMT:","INR "+transactionAlertVO.getAmount()));

			ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE,"-----------------------------"));
			ptrGen.iAddData( (byte)PR_SMALL_FONT, printTwoColumns(getString(R.string.total_amount_) + ":","INR "+transactionAlertVO.getAmount()));
			ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE,""));
			ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE,"SIGNATURE NOT REQUIRED"));

			if (transactionAlertVO.getCustomerName()!=null) {

				ptrGen.iAddData((byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE, transactionAlertVO.getCustomerName()));
				ptrGen.iAddData((byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE,""));
			}
			ptrGen.iAddData((byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE,"I agree to sale transactions as per"));
			ptrGen.iAddData( (byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE,"Terms & Conditions"));
			ptrGen.iAddData( (byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE,""));
			ptrGen.iAddData( (byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE,"Thank You"));
			ptrGen.iAddData( (byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE,"Please Visit Again"));
			ptrGen.iAddData((byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE,""));
			ptrGen.iAddData((byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE,"***** MERCHANT COPY *****"));
			ptrGen.iAddData((byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE,getString(R.string.version) + UtilManager.appVersionName(getActivity())));
			ptrGen.iAddData( (byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE,getString(R.string.powerd_by)));

			// The final status from iStartPrinting is shown as text, and on success
			// printerErrorMsg also feeds paper.
			iBmpPrint = ptrGen.iStartPrinting(1);

			dispalymsg(printerErrorMsg(iBmpPrint, true));

		} catch (Exception e) {
			e.printStackTrace();
			dispalymsg(e.getMessage());
		} finally {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the receipt configuration into the section flags and text fields, using empty text
	 * when a field is hidden or null, and then prints the customer receipt section by section. The
	 * sections are header, contact details, items, payment details, EMI, total, return policy and
	 * footer. The socket is closed in the finally block whether or not printing succeeds.
	 */
	public void setPreviewData()
	{
		// A merchant with no business address yet gets an empty one, so the address lines print
		// empty.
		if (partyReceiptConfigVO.getBusinessAddress() == null)
		{
			partyReceiptConfigVO.setBusinessAddress(new AddressVO());
		}
		AddressVO addressVO = partyReceiptConfigVO.getBusinessAddress();
		ContactInfoVO contactInfoVO = partyReceiptConfigVO.getPrimaryContact();

		itemInfo = partyReceiptConfigVO.isOrderItemRequired();
		vatInfo = partyReceiptConfigVO.isVatRequired();
		tinInfo = partyReceiptConfigVO.isTinRequired();
		business_name = partyReceiptConfigVO.isBusinessNameRequired();
		business_location = partyReceiptConfigVO.isBusinessLocationRequired();
		contact_details = partyReceiptConfigVO.isContactDetailsRequired();
		phoneInfo = partyReceiptConfigVO.isPhoneRequired();
		emailInfo = partyReceiptConfigVO.isEmailRequired();
		gstInfo = partyReceiptConfigVO.isGstRequired();
		cinInfo = partyReceiptConfigVO.isCinRequired();
		if (business_name && partyReceiptConfigVO.getBusinessName() != null)
		{
			organisation = partyReceiptConfigVO.getBusinessName();
		} else
		{
			organisation = "";
		}
		// The landmark, address and city come from the business address, but the pincode comes
		// from the primary contact, so business location lines also need a primary contact.
		if (business_location && addressVO.getLandmark() != null)
		{
			landmark = addressVO.getLandmark();
		} else
		{
			landmark = "";
		}
		if (business_location && addressVO.getAddress() != null)
		{
			address = addressVO.getAddress();
		} else
		{
			address = "";
		}
		if (business_location && addressVO.getCity() != null)
		{
			city = addressVO.getCity();
		} else
		{
			city = "";
		}
		if (business_location && contactInfoVO.getZipCode() != null)
		{
			pincode = contactInfoVO.getZipCode();
		} else
		{
			pincode = "";
		}
		if (phoneInfo && contactInfoVO.getTelephone() != null)
		{
			phone = contactInfoVO.getTelephone();
		} else
		{
			phone = "";
		}
		if (emailInfo && contactInfoVO.getEmail() != null)
		{
			email = contactInfoVO.getEmail();
		} else
		{
			email = "";
		}
		// CIN, GSTIN, TIN and return policy are read whatever the flags say; cinInfo, gstInfo and
		// tinInfo decide later whether they print.
		if (partyReceiptConfigVO.getCin() != null)
		{
			cin = partyReceiptConfigVO.getCin();
		} else
		{
			cin = "";

		}
		if (partyReceiptConfigVO.getGstin() != null)
		{
			gstin = partyReceiptConfigVO.getGstin();
		} else
		{
			gstin = "";

		}
		if (partyReceiptConfigVO.getTin() != null)
		{
			tin = partyReceiptConfigVO.getTin();
		} else
		{
			tin = "";

		}
		if (partyReceiptConfigVO.getReturnPolicy() != null)
		{
			returnPolicy = partyReceiptConfigVO.getReturnPolicy();
		} else
		{
			returnPolicy = "";

		}

		try
		{
			int iBmpPrint = ptrGen.iBmpPrint(getActivity(), R.drawable.paynearbmp);
			printerErrorMsg(iBmpPrint, false);

			ptrGen.iFlushBuf();
			String data;
			// A non-empty organisation means the name flag was on and the business name was not
			// null, so getBusinessName below cannot return null.
			if (!organisation.isEmpty())
			{

				data = partyReceiptConfigVO.getBusinessName().toUpperCase();
				ptrGen.iAddData( (byte)PR_FONTLARGEBOLD, printstringdividing(BIGFONTSIZE,data));
			}


			if (!(landmark.isEmpty()) || !(address.isEmpty()))
			{


				ptrGen.iAddData( (byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE, (UtilManager.checkStringisEmpty(address)+" "+UtilManager.checkStringisEmpty(landmark))));
			}
			if (!(city.isEmpty()) || !(pincode.isEmpty()))
			{

				ptrGen.iAddData( (byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE,(UtilManager.checkStringisEmpty(city)+" "+UtilManager.checkStringisEmpty(pincode))));
			}
			if (!phone.isEmpty())
			{

				ptrGen.iAddData( (byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE, (UtilManager.checkStringisEmpty(phone))));
			}
			if (!email.isEmpty())
			{

				ptrGen.iAddData( (byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE,(UtilManager.checkStringisEmpty(email))));
			}

			if (tinInfo)
			{
				if (!tin.isEmpty())
				{

					ptrGen.iAddData( (byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE, (UtilManager.checkStringisEmpty(tin))));
				}
			}


			if (cinInfo)
			{
				if (!cin.isEmpty())
				{

					ptrGen.iAddData( (byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE, (UtilManager.checkStringisEmpty(cin))));
				}
			}
			if (gstInfo)
			{
				if (!gstin.isEmpty())
				{

					ptrGen.iAddData( (byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE, (UtilManager.checkStringisEmpty(gstin))));
				}
			}
			if (vatInfo)
			{

			}
			// The contact block prints the buyer's name, mobile and email from the order's billing
			// details, skipping any that are null or empty; it needs vo to have order and billing
			// details.
			if (contact_details)
			{
				ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, divider39));
				ptrGen.iAddData( (byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE, getString(R.string.contact_details)));
				ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, divider39));
				if (vo.getOrderVO().getBillingDetailVO().getName() != null
						&& vo.getOrderVO().getBillingDetailVO().getName().length() != 0)
				{
					ptrGen.iAddData( (byte)PR_SMALL_FONT,(getString(R.string.name)
							+ getString(R.string.colon) + vo.getOrderVO().getBillingDetailVO().getName()));
				}
				if (vo.getOrderVO().getBillingDetailVO().getMobile() != null
						&& vo.getOrderVO().getBillingDetailVO().getMobile().length() != 0)
				{
					ptrGen.iAddData( (byte)PR_SMALL_FONT,(getString(R.string.mobile_no_with_colon)
							+ vo.getOrderVO().getBillingDetailVO().getMobile()));
				}
				if (vo.getOrderVO().getBillingDetailVO().getEmail() != null
						&& vo.getOrderVO().getBillingDetailVO().getEmail().length() != 0)
				{
					ptrGen.iAddData( (byte)PR_SMALL_FONT,(getString(R.string.email_id)
							+ vo.getOrderVO().getBillingDetailVO().getEmail()));
				}
			}

			// Item lines are left out for "CASH @ POS" even when the configuration asks for them.
			if (!vo.getPaymentType().equalsIgnoreCase("CASH @ POS"))
			{
				if (itemInfo)
				{
					ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, divider39));
					ptrGen.iAddData( (byte)PR_SMALL_FONT, printProductdetails(getString(R.string.description_),
							getString(R.string.qty_label),
							getString(R.string.price), getString(R.string.total)));
					if (vo.getOrderVO().getOrderProducts() != null)
					{
						// Each product row shows its name, quantity, unit amount and total through
						// printProductdetails, under a header row built the same way.
						for (int i = 0; i < vo.getOrderVO().getOrderProducts().size(); i++)
						{

							ptrGen.iAddData( (byte)PR_SMALL_FONT,
									printProductdetails(vo.getOrderVO().getOrderProducts().get(i).getProductName(),
											Integer.toString(vo.getOrderVO().getOrderProducts().get(i).getQuantity()),
											String.valueOf(vo.getOrderVO().getOrderProducts().get(i).getAmount()),
											String.valueOf(vo.getOrderVO().getOrderProducts().get(i).getTotalAmount())));
						}
					}
					ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, divider39));
					ptrGen.iAddData( (byte)PR_SMALL_FONT, printTwoColumns("", divider19));
					// The items total row uses the order's final amount, not totalAmount, so tip
					// and cash back are not included.
					ptrGen.iAddData( (byte)PR_SMALL_FONT, printProductdetails("", "", getString(R.string.total),
							String.valueOf((vo.getOrderVO().getFinalAmount()))));
					ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE,""));
					ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, divider39));
				}
			}


			/**
			 * Payment Details
			 */

			if (vo.getPaymentType().equalsIgnoreCase("Cash"))
			{
				ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, getString(R.string.payment_details)));
				ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, divider39));
				if (vo.getPaymentType() != null && vo.getPaymentType().length() != 0)
				{
					ptrGen.iAddData( (byte)PR_SMALL_FONT,(getString(R.string.payment_type) + ": [" + vo.getPaymentType().toUpperCase() + "]"));
				}
				if (vo.getTransactionId() != 0)
				{
					ptrGen.iAddData( (byte)PR_SMALL_FONT,(getString(R.string.txn_id) + ": " + vo.getTransactionId()));
				}
				ptrGen.iAddData( (byte)PR_SMALL_FONT,(getString(R.string.tender_amount) + ": " + vo.getTenderAmount()));
				ptrGen.iAddData( (byte)PR_SMALL_FONT,
						("(-)" + getString(R.string.edit_businesslogo) + ": " + (((vo.getTenderAmount()) - hostResponse.getAmount()))));
				ptrGen.iAddData( (byte)PR_SMALL_FONT,(getString(R.string.paid_amount) + ": " + hostResponse.getAmount()));
			}

			// Card and other non-cash receipts take the date, ids, batch, invoice, card and EMV
			// fields from hostResponse; each line prints only when its values are present.
			if (!vo.getPaymentType().equalsIgnoreCase("Cash"))
			{
				ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, getString(R.string.payment_details)));
				ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, divider39));
				if (hostResponse.getDate() != null && hostResponse.getTime() != null)
				{
					ptrGen.iAddData( (byte)PR_SMALL_FONT, printTwoColumns(getString(R.string.txn_date).toUpperCase() + ":"
							+ hostResponse.getDate(), getString(R.string.time).toUpperCase() + ":" + hostResponse.getTime()));
				}


				if (hostResponse.getBankMerchantId() != null && hostResponse.getBankTerminalId() != null)
				{
					ptrGen.iAddData( (byte)PR_SMALL_FONT,
							printTwoColumns("MID:" + hostResponse.getBankMerchantId(), "TID:" + hostResponse.getBankTerminalId()));
				}
				if (hostResponse.getBatchNo() != null && hostResponse.getInvoiceNo() != null)
				{

					ptrGen.iAddData( (byte)PR_SMALL_FONT, printTwoColumns(getString(R.string.batch_no) + ":" + hostResponse.getBatchNo(),
							getString(R.string.invoice_no) + ":" + hostResponse.getInvoiceNo()));
				}
				if (transType != null)
				{
					ptrGen.iAddData( (byte)PR_FONT_SMALL_BOLD, printstringdividing(SMALLFONTSIZE, transType));
				}

				if (hostResponse.getCardNumber() != null)
				{
					// The value from formAsterix for the PAN length is put before the stored card
					// number, and isChipTransaction adds CHIP or SWIPE from the host request's EMV
					// flag.
					String maskedCardNo = UtilManager.formAsterix(hostResponse.getPanLength())
							+ hostResponse.getCardNumber();
					ptrGen.iAddData( (byte)PR_SMALL_FONT, getString(R.string.card) + ":" + maskedCardNo + "["
							+ isChipTransaction(vo.getHostRequest().isEMVTransaction()) + "]");
				}
				if (hostResponse.getCardType() != null && hostResponse.getAuthCode() != null)
				{
					ptrGen.iAddData( (byte)PR_SMALL_FONT, printTwoColumns(getString(R.string.card_type) + ":" + hostResponse.getCardType(),
							getString(R.string.auth_code) + ":" + hostResponse.getAuthCode()));
				}

				// RRN and AID share a line when both exist. In that case the AID comes from the
				// host request, while the AID-only line uses the host response's AID.
				if (hostResponse.getRRN() != null && vo.getHostRequest().getAID() != null)
				{
					ptrGen.iAddData( (byte)PR_SMALL_FONT, printTwoColumns("RRN:" + hostResponse.getRRN(),
							"AID:" + vo.getHostRequest().getAID()));
				}
				else if (hostResponse.getRRN() != null)
				{
					ptrGen.iAddData( (byte)PR_SMALL_FONT, printTwoColumns("RRN:" + hostResponse.getRRN(), ""));
				} else if (hostResponse.getAID() != null)
				{
					ptrGen.iAddData( (byte)PR_SMALL_FONT, printTwoColumns("AID:" + hostResponse.getAID(), ""));
				}
				if (!(vo.getPaymentType().equalsIgnoreCase("CASH @ POS")))
				{
					if (hostResponse.getAIDName() != null && hostResponse.getTVR() != null)
					{
						// The AID name arrives as hex text and is converted to bytes with
						// ISOUtil.hex2byte before being printed as a string.
						ptrGen.iAddData( (byte)PR_SMALL_FONT, printTwoColumns(
								"AID Name:" + new String(ISOUtil.hex2byte(hostResponse.getAIDName())), "TVR:" + hostResponse.getTVR()));
					} else if (hostResponse.getAIDName() != null)
					{
						ptrGen.iAddData( (byte)PR_SMALL_FONT,
								printTwoColumns("AID Name:" + new String(ISOUtil.hex2byte(hostResponse.getAIDName())), ""));
					} else if (hostResponse.getTVR() != null)
					{
						ptrGen.iAddData( (byte)PR_SMALL_FONT, printTwoColumns("TVR:" + hostResponse.getTVR(), ""));
					}

					if (hostResponse.getTSI() != null && hostResponse.getTC() != null)
					{
						ptrGen.iAddData( (byte)PR_SMALL_FONT,
								printTwoColumns("TSI:" + hostResponse.getTSI(), "TC:" + hostResponse.getTC()));
					}
					if (vo.getHostRequest().isPinVerifiedFlag())
					{
						ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE,
								pinVerified(vo.getHostRequest().isPinVerifiedFlag())));
					}

					// The breakdown lines show only when cash back or tip is non-zero; with an
					// order of 1000, cash back of 200 and a tip of 50, three amount lines and a
					// rule are printed above the total.
					if (vo.getHostRequest() != null)
					{
						if (cashBackAmt != 0.0 || tipAmt != 0.0)
						{
							ptrGen.iAddData( (byte)PR_SMALL_FONT,
									printTwoColumns("Order Amount     :",
											"INR " + CardReaderUtility.convertDoubleToString(baseAmount)));
						}

						if (cashBackAmt != 0.0)
						{
							ptrGen.iAddData( (byte)PR_SMALL_FONT, printTwoColumns("CashBack Amount  :",
									"INR " + CardReaderUtility.convertDoubleToString(cashBackAmt)));

						}
						if (tipAmt != 0.0)
						{
							ptrGen.iAddData( (byte)PR_SMALL_FONT, printTwoColumns("Tip Amount       :",
									"INR " + CardReaderUtility.convertDoubleToString(tipAmt)));
						}
						if (cashBackAmt != 0.0 || tipAmt != 0.0)
						{
							ptrGen.iAddData( (byte)PR_SMALL_FONT,
									printstringdividing(SMALLFONTSIZE,"-----------------------------"));
						}
					}
				}
			}

			// The EMI section skips a zero tenure, rate or amount and an empty acquirer name.
			if (vo.getPaymentType().equalsIgnoreCase("EMI"))
			{

				ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, divider39));
				ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, getString(R.string.emi_details)));
				ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, divider39));
				if (hostResponse.getEmiAcquirerName() != null && !hostResponse.getEmiAcquirerName().isEmpty())
				{
					ptrGen.iAddData( (byte)PR_SMALL_FONT, printTwoColumns(getString(R.string.bank_name_colon),
							hostResponse.getEmiAcquirerName()));
				}
				if (hostResponse.getEmiTenure() != 0)
				{
					ptrGen.iAddData( (byte)PR_SMALL_FONT,
							printTwoColumns(getString(R.string.emi_tenure), "" + hostResponse.getEmiTenure()));
				}

				if (hostResponse.getEmiPercentage() != 0.0)
				{
					ptrGen.iAddData( (byte)PR_SMALL_FONT,
							printTwoColumns(getString(R.string.int_rate), ("" + hostResponse.getEmiPercentage() + "%")));
				}
				if (hostResponse.getEmiAmount() != 0.0)
				{
					ptrGen.iAddData( (byte)PR_SMALL_FONT, printTwoColumns(getString(R.string.emi_amount) + ":",
							("" + hostResponse.getEmiAmount() + "%")));
				}

			}
			// Non-cash receipts print totalAmount as cardReceipt computed it, for example 1250 for
			// a cash-back sale of 1000 with 200 cash back and a 50 tip.
			if (!vo.getPaymentType().equalsIgnoreCase("Cash"))
			{
				ptrGen.iAddData( (byte)PR_SMALL_FONT,
						printTwoColumns(getString(R.string.total_amount) + "     :", "INR " + totalAmount));
			}

			ptrGen.iAddData( (byte)PR_SMALL_FONT, (getString(R.string.return_policy_recceipt) + " \n"
					+ UtilManager.checkStringisEmpty(returnPolicy)));

			if (this.cardHolderName != null)
			{
				ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, this.cardHolderName));
			}
			// Only non-cash receipts get the agreement text and the customer-copy line.
			if (!(vo.getPaymentType().equalsIgnoreCase("Cash")))
			{
				ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, divider39));
				ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, getString(R.string.agree_to_pay)));
				ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, divider39));
				ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, getString(R.string.customer_copy_text)));
			}
			ptrGen.iAddData( (byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE, getString(R.string.version) + UtilManager.appVersionName(getActivity())));
			ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, getString(R.string.for_query_contact)));
			ptrGen.iAddData( (byte)PR_SMALL_FONT,printstringdividing(SMALLFONTSIZE, ""));
			ptrGen.iAddData( (byte)PR_SMALL_FONT, printstringdividing(SMALLFONTSIZE, getString(R.string.thanq_visit_again)));
			ptrGen.iAddData( (byte)PR_SMALL_FONT, printTwoColumns("", getString(R.string.powerd_by)));

			// The final status from iStartPrinting is shown as text, and on success
			// printerErrorMsg also feeds paper.
			iBmpPrint = ptrGen.iStartPrinting(1);

			dispalymsg(printerErrorMsg(iBmpPrint, true));

		} catch (Exception e)
		{
			e.printStackTrace();
			dispalymsg(e.getMessage());
		} finally
		{
			try
			{
				if (socket != null)
				{
					socket.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Gives "CHIP" for an EMV transaction and "SWIPE" otherwise, for the card line of the receipt.
	 */
	private String isChipTransaction(boolean isEmv)
	{
		String transactionType = "SWIPE";
		if (isEmv)
		{
			transactionType = "CHIP";
		}
		return transactionType;
	}
}
