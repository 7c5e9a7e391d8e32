/*
 * Runs one payment session with a Bluetooth card reader through QPOSService. Building the listener
 * starts the connection. Each reader callback then moves the flow on, either by sending the next
 * reader command or by calling the payment host over HTTP on a worker thread. The main chain is:
 * connected, reset check, info query, battery and track checks, terminal id, doTrade, amount, card
 * read. A chip read goes online with its ICC data and reports the reader's verdict to the host; a
 * swipe asks the host whether a PIN is needed. hostRequest and hostResponse are shared across
 * callbacks and threads and build up card and host data step by step, and outcomes reach the
 * caller as qHandler messages.
 */
package com.raltevan.sdk.qpos.listener;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dspread.xpos.QPOSService;
import com.dspread.xpos.QPOSService.CardTradeMode;
import com.dspread.xpos.QPOSService.CommunicationMode;
import com.dspread.xpos.QPOSService.Display;
import com.dspread.xpos.QPOSService.DoTradeResult;
import com.dspread.xpos.QPOSService.EmvOption;
import com.dspread.xpos.QPOSService.TransactionResult;
import com.dspread.xpos.QPOSService.TransactionType;
import com.dspread.xpos.QPOSService.UpdateInformationResult;
import com.raltevan.sdk.enums.ResponseCodeEnum;
import com.raltevan.sdk.exception.MiuraException;
import com.raltevan.sdk.exception.ServiceCallException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.emv.EmvTags;
import com.raltevan.sdk.miura.emv.tlv.BerTlv;
import com.raltevan.sdk.miura.emv.tlv.ISOUtil;
import com.raltevan.sdk.miura.emv.tlv.PrimitiveBerTlv;
import com.raltevan.sdk.miura.emv.tlv.Tag;
import com.raltevan.sdk.miura.errorHandling.NoTlvsFoundException;
import com.raltevan.sdk.miura.request.HostRequest;
import com.raltevan.sdk.service.BaseService;
import com.raltevan.sdk.service.ServiceInitiation;
import com.raltevan.sdk.util.CardReaderUtility;
import com.raltevan.sdk.util.ObjectMapperUtil;
import com.raltevan.sdk.util.SharedPreferenceDataUtil;
import com.raltevan.sdk.util.UtilManager;
import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.sdk.vo.OrderVO;
import com.raltevan.sdk.vo.SwipePinAndSchemeVO;
import com.raltevan.sdk.vo.TransactionVO;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Runs one card-reader session over Bluetooth: it connects on construction, reacts to reader
 * callbacks, and posts progress and results to qHandler as Message.what codes. A what of ERROR_MESSAGE always
 * carries an error text in obj.
 */
public class QPOSListener implements QPOSService.QPOSServiceListener, PaymentTransactionConstants {

	/**
	 * Reader service from initProcess, reassigned on every call to initProcess. It stays null only
	 * if getInstance returned null, and then no connection is started.
	 */
	public QPOSService pos;
	public Context context;
	public String bluetoothMACAddress;
	/**
	 * Receives every progress, prompt and result message; the what codes come from
	 * PaymentTransactionConstants.
	 */
	public Handler qHandler;
	public String TAG = QPOSListener.class.getSimpleName();
	/**
	 * transactionType is compared, ignoring case, with "Sale", "Pre Auth", "Sale with cash back",
	 * "CASH @ POS" and "EMI". updatedIccData holds reader TLV hex from onEmvICCExceptionData,
	 * onReturnReversalData or onRequestBatchData, and is cleared when cashback is refused.
	 * terminalId is the reader's posId.
	 */
	public String transactionType, paymentType, merchantRefNo, updatedIccData, maskedPAN, cashBackAmount,
			terminalId;
	/**
	 * One request object per listener: the card-read callbacks, PIN entry and the online steps all
	 * write into it, and it is sent to the host and later embedded in the approved TransactionVO.
	 */
	public HostRequest hostRequest = new HostRequest();
	/**
	 * Host answer to the PIN-option query for swiped cards.
	 */
	public SwipePinAndSchemeVO schemeVO;
	/**
	 * Parsed answer of the latest sendOnlineRequest; sendTerminalUpdatedICCData and the swipe
	 * result handlers read its ids and response code.
	 */
	public HostResponse hostResponse;
	public CustomerDetailsVO customerDetails;
	/**
	 * improperCardInsertedOrSwiped counts fallback-to-swipe retries and is shared by the
	 * SELECT_APP_FAIL and FALLBACK cases. reInitiateTrxn counts DEVICE_BUSY errors, and a value of
	 * exactly 1 makes onRequestQposDisconnected reconnect.
	 */
	public int improperCardInsertedOrSwiped, reInitiateTrxn;

	public BaseService baseService;
	public long serverTime;
	/**
	 * isemvAppAndCapkCfg is set only by the configuration constructor, cashBackNotAllowed only by
	 * onEmvICCExceptionData, and isPinVerified from the host's PIN flag in sendOnlineRequest.
	 */
	public boolean bluetoothConnectFlag, isemvAppAndCapkCfg, cashBackNotAllowed, isPinVerified;
	public String amount;
	public String responseStatus, emvAppCfg, emvCapkCfg;
	/**
	 * emvcancelflag is set by cancelEMVApplication and turns a later TERMINATED result into the
	 * cancelled message instead of the bank-decline message.
	 */
	public boolean isPinCanceled = false, emvcancelflag;
	/**
	 * Gates every Log.i trace call in the callbacks.
	 */
	public boolean DEBUG = true;
	public AcquirerEmiDetailsVO emiDetailsVO;
	/**
	 * Created only by the transaction constructors. The configuration constructor leaves it null,
	 * so serverTimeRequest and swipePinOptionAndScheme need a transaction-constructed listener.
	 */
	public SharedPreferenceDataUtil prefs;
	/**
	 * Each service path is appended to UtilManager.getHostURL() to form the request URL.
	 */
	public static final String SERVER_TIME_SERVICE_PATH = "v1.0/payment/serverTime";
	public static final String PRE_AUTH_SERVICEPATH = "v1.1/payment/preAuth";
	public static final String CHIPRESPONSE_SERVICEPATH = "v1.1/payment/chipResponse";
	public static final String ONLINESALE_SERVICEPATH = "v1.1/payment/onlineSale";
	public static final String ISPINPROMPTNEEDED_SERVICEPATH = "v1.0/payment/isPinPromptNeeded";
	public static final String EMI_SALE_SERVICEPATH = "v1.1/payment/emiSale";
	public OrderVO orderVO;
	public String txnSource;

	/**
	 * Configuration-only session: with isemvAppAndCapkCfg true, onQposInfoResult sends the two EMV
	 * configuration strings to the reader instead of reading the terminal id and starting a trade.
	 * No amount or transaction type is stored.
	 */
	public QPOSListener(Context context, String bluetoothMACAddress, Handler qHandler, String emvAppCfg,
			String emvCapkCfg) {
		this.context = context;
		this.bluetoothMACAddress = bluetoothMACAddress;
		this.qHandler = qHandler;
		this.emvAppCfg = emvAppCfg;
		this.emvCapkCfg = emvCapkCfg;
		isemvAppAndCapkCfg = true;
		// Must come after all field assignments, because it starts the connection and the
		// callbacks that read these fields.
		initProcess();
	}

	/**
	 * Transaction session. The amount may contain a decimal point, which initTransaction strips;
	 * cashBackAmount may be null or empty when there is no cashback.
	 */
	public QPOSListener(Context context, String bluetoothMACAddress, Handler qHandler, String amount,
			String transactionType, String paymentType, CustomerDetailsVO customerDetails, String merchantRefNo,
			String cashBackAmount) {
		this.context = context;
		this.bluetoothMACAddress = bluetoothMACAddress;
		this.qHandler = qHandler;
		this.amount = amount;
		this.transactionType = transactionType;
		this.paymentType = paymentType;
		this.customerDetails = customerDetails;
		this.merchantRefNo = merchantRefNo;
		this.cashBackAmount = cashBackAmount;
		prefs = new SharedPreferenceDataUtil(context);
		initProcess();

	}

	/**
	 * Same as the previous constructor, plus the EMI details that sendOnlineRequest sends to the
	 * EMI sale endpoint.
	 */
	public QPOSListener(Context context, String bluetoothMACAddress, Handler qHandler, String amount,
			String transactionType, String paymentType, CustomerDetailsVO customerDetails, String merchantRefNo,
			String cashBackAmount, AcquirerEmiDetailsVO emiDetailsVO) {
		this.context = context;
		this.bluetoothMACAddress = bluetoothMACAddress;
		this.qHandler = qHandler;
		this.amount = amount;
		this.transactionType = transactionType;
		this.paymentType = paymentType;
		this.customerDetails = customerDetails;
		this.merchantRefNo = merchantRefNo;
		this.cashBackAmount = cashBackAmount;
		this.emiDetailsVO = emiDetailsVO;
		prefs = new SharedPreferenceDataUtil(context);
		initProcess();

	}

	/**
	 * Adds the order data passed to each online authorization call.
	 */
	public QPOSListener(Context context, String bluetoothMACAddress, Handler qHandler, String amount,
			String transactionType, String paymentType, CustomerDetailsVO customerDetails, String merchantRefNo,
			String cashBackAmount, AcquirerEmiDetailsVO emiDetailsVO,OrderVO orderVO) {
		this.context = context;
		this.bluetoothMACAddress = bluetoothMACAddress;
		this.qHandler = qHandler;
		this.amount = amount;
		this.transactionType = transactionType;
		this.paymentType = paymentType;
		this.customerDetails = customerDetails;
		this.merchantRefNo = merchantRefNo;
		this.cashBackAmount = cashBackAmount;
		this.emiDetailsVO = emiDetailsVO;
		this.orderVO = orderVO;
		prefs = new SharedPreferenceDataUtil(context);
		initProcess();

	}
	/**
	 * Adds txnSource to the fields stored; the connection starts the same way.
	 */
	public QPOSListener(Context context, String bluetoothMACAddress, Handler qHandler, String amount,
			String transactionType, String paymentType, CustomerDetailsVO customerDetails, String merchantRefNo,
			String cashBackAmount, AcquirerEmiDetailsVO emiDetailsVO,OrderVO orderVO,String txnSource) {
		this.context = context;
		this.bluetoothMACAddress = bluetoothMACAddress;
		this.qHandler = qHandler;
		this.amount = amount;
		this.transactionType = transactionType;
		this.paymentType = paymentType;
		this.customerDetails = customerDetails;
		this.merchantRefNo = merchantRefNo;
		this.cashBackAmount = cashBackAmount;
		this.emiDetailsVO = emiDetailsVO;
		this.orderVO = orderVO;
		this.txnSource = txnSource;
		prefs = new SharedPreferenceDataUtil(context);
		initProcess();

	}
	/**
	 * Connects on a new thread so the caller is not blocked. The outcome comes back through the
	 * listener callbacks registered in initProcess. The catch covers only creating and starting
	 * the thread; an exception inside run is not caught here.
	 */
	private void bluetoothInit() {
		try {
			new Thread(new Runnable() {
				public void run() {
					pos.clearBluetoothBuffer();
					pos.connectBluetoothDevice(true, 25, 3, bluetoothMACAddress);
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Tolerates a null pos and swallows exceptions, so error paths can call it without handling of
	 * their own.
	 */
	private void disconnectDevice() {
		try {
			if (pos != null) {
				pos.disconnectBT();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the Bluetooth service instance, binds it to the context and registers this listener.
	 * Callbacks are delivered through a Handler on the calling thread's Looper, so a constructor
	 * or the delayed reconnect must run on a thread that has one.
	 */
	private void initProcess() {
		pos = QPOSService.getInstance(CommunicationMode.BLUETOOTH);

		if (pos == null) {
			Log.i(TAG, "CommunicationMode unknown");
			return;
		} else {
			pos.setConext(context);
			Handler handler = new Handler(Looper.myLooper());
			pos.initListener(handler, this);
			bluetoothInit();
		}
	}

	/**
	 * Called from onRequestSetAmount. Removes every dot before handing the amounts to the reader,
	 * so "150.00" becomes "15000" and "150.5" becomes "1505". A null or empty amount ends the
	 * session with an error and sets nothing on the reader.
	 */
	private void initTransaction(TransactionType transactionType) {
		if (amount != null && !amount.isEmpty()) {
			amount = amount.replaceAll("\\.", "");
		} else {
			disconnectDevice();
			qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Amount is mandatory."));
			return;
		}
		if (cashBackAmount != null && !cashBackAmount.isEmpty()) {
			cashBackAmount = cashBackAmount.replaceAll("\\.", "");
		} else {
			// With no cashback the reader still receives a non-null empty string.
			cashBackAmount = "";
		}
		// The icon and currency code are fixed here, whatever the transaction type.
		pos.setAmountIcon("INR");

		pos.setAmount(amount, cashBackAmount, QPOS_CURRENCE_CODE, transactionType);
	}

	/**
	 * Blocking HTTP call, so callers run it on worker threads. The endpoint follows
	 * transactionType: "Pre Auth" uses preAuth, "EMI" uses emiSale with emiDetailsVO, and any
	 * other type uses onlineSale.
	 */
	private void sendOnlineRequest(HostRequest hostRequest)
			throws ServiceCallException {

		if ("Pre Auth".equalsIgnoreCase(transactionType)) {
			baseService = ServiceInitiation.getOnlineAuthorizationResponse(
					context,
					hostRequest,
					UtilManager.getHostURL() + PRE_AUTH_SERVICEPATH,
					transactionType, customerDetails, merchantRefNo, orderVO);
		} else if ("EMI".equalsIgnoreCase(transactionType)) {
			baseService = ServiceInitiation.getEMIOnlineAuthorizationResponse(
					context, hostRequest, UtilManager.getHostURL()
							+ EMI_SALE_SERVICEPATH, transactionType,
					customerDetails, merchantRefNo, emiDetailsVO, orderVO);
		} else {
			baseService = ServiceInitiation.getOnlineAuthorizationResponse(
					context,
					hostRequest,
					UtilManager.getHostURL() + ONLINESALE_SERVICEPATH,
					transactionType, customerDetails, merchantRefNo, orderVO);
		}

		byte response[] = baseService.getResponse();

		// On any status other than 200, the server's error text travels up as
		// ServiceCallException, and each caller turns it into an ERROR_MESSAGE message.
		if (baseService.getResponseCode() != HttpURLConnection.HTTP_OK) {
			// Resets the reader before throwing so it does not stay waiting on the interrupted
			// step.
			pos.resetQPOS();
			throw new ServiceCallException(UtilManager.errorMessage(response));
		}
		hostResponse = new HostResponse();
		// Replaces the shared hostResponse, so later steps see only the latest online answer.
		hostResponse = (HostResponse) ObjectMapperUtil
				.convertJSONToObject(response, hostResponse);

		// The host's PIN flag is kept for the approved result. When it is true, PIN_ENTERED is posted.
		isPinVerified = hostResponse.isPinVerifiedFlag();

		if (isPinVerified) {
			qHandler.sendMessage(Message.obtain(qHandler,
					PIN_ENTERED, "PIN Received"));
		}

	}

	/**
	 * Second host leg for chip cards, run once the reader gives its verdict. It sends the reader's
	 * final ICC data together with the payment and transaction ids from the earlier online answer.
	 * If no online answer exists yet, hostResponse is null, the getPaymentId call throws, and the
	 * generic catch posts the technical-error text.
	 */
	private void sendTerminalUpdatedICCData() {
		new Thread(new Runnable() {
			public void run() {
				try {
					SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
							context);
					TransactionVO transactionVO = new TransactionVO();
					// With updatedIccData null (no reader TLV, or cashback refused) the ICC bytes
					// from the online request stay in hostRequest.
					if (updatedIccData != null) {
						hostRequest.setIccData(ISOUtil.hex2byte(updatedIccData));
					}
					transactionVO.setHostRequest(hostRequest);
					transactionVO.setPaymentId(hostResponse.getPaymentId());
					transactionVO.setTransactionId(hostResponse
							.getTransactionId());
					// User id, token and merchant id come from the current login; the token and
					// merchant id are looked up under that user id plus the suffix "token" or
					// "merchantId".
					transactionVO.setUserId(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId()));
					transactionVO.setToken(prefs.getToken(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId()) + "token"));
					transactionVO.setMerchantId(prefs.getMerchantId(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId()) + "merchantId"));

					baseService = ServiceInitiation
							.sendTerminalTransactionStatus(
									context,
									transactionVO,
									UtilManager.getHostURL()
											+ CHIPRESPONSE_SERVICEPATH);
					byte[] response = baseService.getResponse();
					if (baseService != null
							&& response != null
							&& baseService.getResponseCode() == HttpURLConnection.HTTP_OK) {

						// This is the reader's verdict, set in onRequestTransactionResult, not the
						// host's. TXN_COMPLETED is posted before disconnecting and the final CHIP_TRANSACTION_APPROVED result.
						if (hostRequest.isTransactionApproved()) {
							TransactionVO transactionVO2 = new TransactionVO();

							transactionVO2.setPaymentId(hostResponse
									.getPaymentId());
							transactionVO2.setTransactionId(hostResponse
									.getTransactionId());

							hostRequest.setPinVerifiedFlag(isPinVerified);
							transactionVO2.setHostRequest(hostRequest);
							transactionVO2.setApproved(true);

							transactionVO2.setPaymentType(paymentType);
							qHandler.sendMessage(Message.obtain(qHandler,
									TXN_COMPLETED));
							disconnectDevice();
							qHandler.sendMessage(Message.obtain(qHandler,
									CHIP_TRANSACTION_APPROVED,
									transactionVO2));

						} else if (baseService != null && response != null) {
							if (hostResponse.getResponseCode() != null && !hostResponse.getResponseCode().isEmpty()
									&& !hostResponse.getResponseCode().equals("null")) {
								ResponseCodeEnum responseCodeEnum = ResponseCodeEnum.valueOf("R"+hostResponse.getResponseCode());
								if(ResponseCodeEnum.R00.getCode().equals(hostResponse.getResponseCode())){
									disconnectDevice();
									qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Transaction declined by terminal"));
								}else{
									disconnectDevice();
									qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE,responseCodeEnum.toString()));
								}
							} else {
								disconnectDevice();
								qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Oops! Something went wrong. Please try again."));
							}
						}
					} else if (baseService != null && response != null) {
						disconnectDevice();
						qHandler.sendMessage(Message.obtain(qHandler,ERROR_MESSAGE,UtilManager.errorMessage(response)));
					}
				} catch (ServiceCallException e) {
					disconnectDevice();
					qHandler.sendMessage(Message.obtain(qHandler,ERROR_MESSAGE, e.getMessage()));
				} catch (Exception e) {
					e.printStackTrace();
					disconnectDevice();
					qHandler.sendMessage(Message.obtain(qHandler,ERROR_MESSAGE,"Technical error. Please try again."));
				}
			}
		}).start();

	}

	/**
	 * Blocking call that fills serverTime, in epoch milliseconds as passed to new Date in
	 * onRequestTime. A non-200 status disconnects and throws the server text. A null body leaves
	 * serverTime unchanged, which is 0 unless set before, and onRequestTime treats 0 as an error.
	 */
	private void serverTimeRequest() throws ServiceCallException {

		BaseVO serverTimeRequestVO = new BaseVO();
		serverTimeRequestVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
				.getCurrentUserLoginId()));
		serverTimeRequestVO.setToken(prefs.getToken(prefs
				.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
				+ "token"));
		baseService = ServiceInitiation.getServerTime(context,
				UtilManager.getHostURL() + SERVER_TIME_SERVICE_PATH,
				serverTimeRequestVO);

		byte response[] = baseService.getResponse();
		if (baseService.getResponseCode() != HttpURLConnection.HTTP_OK) {
			disconnectDevice();
			throw new ServiceCallException(UtilManager.errorMessage(response));
		}

		if (response != null) {
			BaseVO hostResponseServerTime = (BaseVO) ObjectMapperUtil
					.convertJSONToObject(response, new BaseVO());
			serverTime = hostResponseServerTime.getServerTime();
		}

	}

	/**
	 * Asks the host whether the swiped card needs a PIN. With a PIN, the reader prompts and the
	 * flow continues in onReturnGetPinResult. Without one, the authorization is sent at once on a
	 * new thread. paymentType must be non-null here.
	 */
	private void swipePinOptionAndScheme(SwipePinAndSchemeVO swipePinAndSchemeVO) throws ServiceCallException,
			IOException, MiuraException {

		swipePinAndSchemeVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
				.getCurrentUserLoginId()));
		swipePinAndSchemeVO.setToken(prefs.getToken(prefs
				.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
				+ "token"));
		swipePinAndSchemeVO.setMerchantId(prefs.getMerchantId(prefs
				.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
				+ "merchantId"));
		swipePinAndSchemeVO.setTerminalId(terminalId);
		baseService = ServiceInitiation
				.getPinOptionAndScheme(context, swipePinAndSchemeVO,
						UtilManager.getHostURL()
								+ ISPINPROMPTNEEDED_SERVICEPATH);
		byte response[] = baseService.getResponse();

		if (baseService != null && response != null
				&& baseService.getResponseCode() == HttpURLConnection.HTTP_OK) {

			// Overwritten straight away by the parsed response; only the instance passed to the
			// mapper matters.
			schemeVO = new SwipePinAndSchemeVO();
			schemeVO = (SwipePinAndSchemeVO) ObjectMapperUtil
					.convertJSONToObject(response, schemeVO);

			// A debit card needs a PIN even when the host says none is needed.
			if (paymentType.equalsIgnoreCase("DEBIT CARD") && !schemeVO.isPinFlag()) {
				schemeVO.setPinFlag(true);
			}

			if (schemeVO.isPinFlag()) {
				int keyIndex = 1;

				// Uses the masked PAN from the swipe, so this runs only after onDoTradeResult
				// stored it.
				pos.getPin(keyIndex, 0, 6, "Pls Input Pin", maskedPAN, "", 30);

			}
			else {
				new Thread(new Runnable() {
					public void run() {
						try {
							sendOnlineRequest(hostRequest);

							// Only host code "00" counts as success. It posts TXN_COMPLETED, disconnects,
							// then posts SWIP_TRANSACTION_APPROVED with the result.
							if (hostResponse != null
									&& ResponseCodeEnum.R00
											.getCode()
											.equals(hostResponse
													.getResponseCode())) {

								qHandler.sendMessage(Message.obtain(qHandler,
										TXN_COMPLETED,
										"Transaction Completed."));

								disconnectDevice();

								TransactionVO transactionVO = new TransactionVO();

								transactionVO.setPaymentId(hostResponse
										.getPaymentId());
								transactionVO.setTransactionId(hostResponse
										.getTransactionId());

								hostRequest
										.setPinVerifiedFlag(isPinVerified);

								transactionVO.setHostRequest(hostRequest);
								transactionVO.setApproved(true);
								transactionVO.setPaymentType(paymentType);

								qHandler.sendMessage(Message
										.obtain(qHandler,
												SWIP_TRANSACTION_APPROVED,
												transactionVO));

							} else if (hostResponse != null) {
								disconnectDevice();
								if (hostResponse.getResponseCode() != null && !hostResponse.getResponseCode().isEmpty()
										&& !hostResponse.getResponseCode().equals("null")) {
									ResponseCodeEnum responseCodeEnum = ResponseCodeEnum.valueOf("R" + hostResponse.getResponseCode());
									qHandler.sendMessage(Message
											.obtain(qHandler,
													ERROR_MESSAGE,
													responseCodeEnum.toString()));
								} else {
									qHandler.sendMessage(Message.obtain(qHandler,ERROR_MESSAGE, "Oops! Something went wrong. Please try again."));
								}
							}
						} catch (ServiceCallException e) {
							disconnectDevice();

							qHandler.sendMessage(Message.obtain(qHandler,
									ERROR_MESSAGE,
									e.getMessage()));
						} catch (Exception e) {
							e.printStackTrace();
							disconnectDevice();
							qHandler.sendMessage(Message.obtain(qHandler,
									ERROR_MESSAGE,
									"Technical error. Please try again."));
						}
					}

				}).start();

			}
		} else if (baseService != null && response != null) {
			throw new ServiceCallException(UtilManager.errorMessage(response));
		}
	}

	@Override
	public void onRequestWaitingUser() {

		try {
			if (DEBUG) {
				Log.i(TAG, "onRequestWaitingUser");
			}
			qHandler.sendMessage(Message.obtain(qHandler,
					DISPLAY_STATUS, "Please Insert / Swipe Card"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on how the card was read. A chip read continues on the reader; stripe data is
	 * copied into hostRequest and checked with the server. Each failure disconnects with an ERROR_MESSAGE
	 * message.
	 */
	@Override
	public void onDoTradeResult(DoTradeResult result,
			Hashtable<String, String> decodeData) {
		if (DEBUG) {
			Log.i(TAG, "onDoTradeResult");

		}
		// The order of the checks does not matter, since each DoTradeResult value is tested once.
		// Values not listed here post nothing and leave the reader connected.
		if (result == DoTradeResult.NONE) {
			disconnectDevice();
			qHandler.sendMessage(Message.obtain(qHandler,
					ERROR_MESSAGE, "No card detected."));

		} else if (result == DoTradeResult.ICC) {
			// The chip flow continues on the reader; no host call is made at this point.
			pos.doEmvApp(EmvOption.START);

		} else if (result == DoTradeResult.NOT_ICC) {
			// Marks the transaction as fallback and restarts the trade in swipe-only mode. The
			// swipe then comes back through this method.
			hostRequest.setIsFallbackTransaction("true");
			pos.setCardTradeMode(CardTradeMode.ONLY_SWIPE_CARD);
			pos.doTrade();

		} else if (result == DoTradeResult.BAD_SWIPE) {

			disconnectDevice();
			qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Please Swipe the card again."));

		} else if (result == DoTradeResult.MCR) {
			// Copies the encrypted tracks, KSN and card details from decodeData. amount was
			// already stripped of dots by initTransaction before formAmount formats it.
			maskedPAN = decodeData.get("maskedPAN");
			hostRequest.setAmount(CardReaderUtility.formAmount(amount));
			hostRequest.setKsn(decodeData.get("trackksn"));
			hostRequest.setTrack1(decodeData.get("encTrack1"));
			hostRequest.setTrack2(decodeData.get("encTrack2"));
			hostRequest.setCardHolderName(decodeData.get("cardholderName"));
			hostRequest.setEMVTransaction(false);
			hostRequest.setTerminalId(terminalId);
			hostRequest.setServiceCode(decodeData.get("serviceCode"));
			hostRequest.setCardExpireDate(decodeData.get("expiryDate"));
			// Cashback is recorded only for the cash-back sale type; for "CASH @ POS" it was
			// already set in onRequestSetAmount.
			if ("Sale with cash back".equalsIgnoreCase(transactionType)) {
				hostRequest.setCashbackAmount(CardReaderUtility.formAmount(cashBackAmount));
			}
			hostRequest.setMaskedPan(maskedPAN);

			// The host query is a blocking network call, so it runs off the reader callback
			// thread. Every exception type ends the same way: disconnect, then ERROR_MESSAGE with
			// the exception's message.
			new Thread(new Runnable() {
				public void run() {
					try {
						final SwipePinAndSchemeVO swipePinAndSchemeVO = new SwipePinAndSchemeVO();
						swipePinAndSchemeVO.setMaskedPan(maskedPAN);
						swipePinAndSchemeVO.setServiceCode(decodeData.get("serviceCode"));
						swipePinOptionAndScheme(swipePinAndSchemeVO);
					} catch (ServiceCallException e) {
						e.printStackTrace();
						disconnectDevice();
						qHandler.sendMessage(Message.obtain(qHandler,
								ERROR_MESSAGE,
								e.getMessage()));
					} catch (IOException e) {
						e.printStackTrace();
						disconnectDevice();
						qHandler.sendMessage(Message.obtain(qHandler,
								ERROR_MESSAGE,
								e.getMessage()));
					} catch (MiuraException e) {
						e.printStackTrace();
						disconnectDevice();
						qHandler.sendMessage(Message.obtain(qHandler,
								ERROR_MESSAGE,
								e.getMessage()));
					} catch (Exception e) {
						e.printStackTrace();
						disconnectDevice();
						qHandler.sendMessage(Message.obtain(qHandler,
								ERROR_MESSAGE,
								e.getMessage()));
					}
				}
			}).start();

		} else if (result == DoTradeResult.NO_RESPONSE) {
			disconnectDevice();
			qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "No data received from card, Please try again."));

		}
	}

	/**
	 * Scans the list in order and returns the hex string of the first value whose tag equals tag,
	 * or null when none matches. Any exception during the scan, such as an element that is not a
	 * PrimitiveBerTlv, is rethrown as NoTlvsFoundException.
	 */
	public static String firstMatch(List<BerTlv> list, Tag tag)
			throws NoTlvsFoundException {
		try {
			for (BerTlv berTlv : list) {
				PrimitiveBerTlv primitiveTlv = (PrimitiveBerTlv) berTlv;
				if (primitiveTlv.getTag().equals(tag)) {
					return ISOUtil.hexString(primitiveTlv.getValue());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new NoTlvsFoundException();
		}
		return null;
	}

	/**
	 * The flag is read later by onRequestTransactionResult, so a cancel that ends in TERMINATED is
	 * reported as cancelled by merchant or customer.
	 */
	public void cancelEMVApplication() {
		pos.cancelSelectEmvApp();
		emvcancelflag = true;

	}

	/**
	 * index refers to the position in the application list posted with
	 * QPOS_EMV_MULITPLE_APPLICATION.
	 */
	public void executeSelectedEMVApplication(int index) {
		pos.selectEmvApp(index);

	}

	/**
	 * Hands the card's application list to the UI, which answers through
	 * executeSelectedEMVApplication or cancelEMVApplication. An empty list posts nothing.
	 */
	@Override
	public void onRequestSelectEmvApp(ArrayList<String> appList) {

		try {
			if (DEBUG) {
				Log.i(TAG, "onRequestSelectEmvApp" + appList.toArray());
			}

			if (!appList.isEmpty()) {
				qHandler.sendMessage(Message.obtain(qHandler,
						QPOS_EMV_MULITPLE_APPLICATION,
						appList));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps transactionType to the reader's TransactionType. "EMI" goes to the reader as a SALE.
	 * The checks are separate ifs, but the strings differ, so at most one matches. An unrecognized
	 * type sets no amount.
	 */
	@Override
	public void onRequestSetAmount() {
		try {
			if (DEBUG) {
				Log.i(TAG, "onRequestSetAmount");
			}

			if ("Sale".equalsIgnoreCase(transactionType)) {
				initTransaction(TransactionType.SALE);
			}
			if ("Pre Auth".equalsIgnoreCase(transactionType)) {
				initTransaction(TransactionType.PREAUTH);
			}
			if ("Sale with cash back".equalsIgnoreCase(transactionType)) {
				initTransaction(TransactionType.CASHBACK);
			}
			if ("CASH @ POS".equalsIgnoreCase(transactionType)) {
				initTransaction(TransactionType.CASH);
				// For "CASH @ POS" the whole amount is also recorded as the cashback amount of the
				// host request.
				hostRequest
						.setCashbackAmount(CardReaderUtility.formAmount(amount));
			}
			if("EMI".equalsIgnoreCase(transactionType)){
				initTransaction(TransactionType.SALE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always reports the server as connected; no connectivity check is made.
	 */
	public void onRequestIsServerConnected() {

		try {
			if (DEBUG) {
				Log.i(TAG, "onRequestIsServerConnected");
			}
			pos.isServerConnected(true);

		} catch (Exception e) {
			e.printStackTrace();
			qHandler.sendMessage(Message.obtain(qHandler,
					ERROR_MESSAGE,
					"No data received from card. onRequestIsServerConnected"));
			disconnectDevice();
		}

	}

	public void onRequestFinalConfirm() {
		try {
			if (DEBUG) {
				Log.i(TAG, "onRequestFinalConfirm");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Chip authorization: the reader's ICC hex is sent to the host as bytes, and the host's ICC
	 * answer goes back to the reader as hex. If the host returns no ICC data, the reader is not
	 * answered here. Only ServiceCallException is caught in this thread.
	 */
	@Override
	public void onRequestOnlineProcess(final String iccData) {
		if (DEBUG) {
			Log.i(TAG, "onRequestOnlineProcess");
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					hostRequest.setIccData(ISOUtil.hex2byte(iccData));
					hostRequest.setTerminalId(terminalId);
					hostRequest.setEMVTransaction(true);
					sendOnlineRequest(hostRequest);
					if (hostResponse != null
							&& hostResponse.getICCData() != null) {
						pos.sendOnlineProcessResult(ISOUtil.hexString(hostResponse
								.getICCData()));
					}
				} catch (ServiceCallException e) {

					disconnectDevice();
					qHandler.sendMessage(Message.obtain(qHandler,
							ERROR_MESSAGE,
							e.getMessage()));
				}
			}

		}).start();

	}

	/**
	 * Fetches the server time off the callback thread and sends it to the reader as a 14-digit
	 * yyyyMMddHHmmss string. SimpleDateFormat uses the device's default time zone. A serverTime of
	 * 0 posts an error but does not disconnect.
	 */
	@Override
	public void onRequestTime() {

		if (DEBUG) {
			Log.i(TAG, "onRequestTime");
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					serverTimeRequest();
					if (serverTime != 0) {
						String terminalTime = "";
						Date date = new Date(serverTime);
						SimpleDateFormat formatter = new SimpleDateFormat();
						formatter.applyPattern("yyyyMMddHHmmss");
						terminalTime = formatter.format(date);
						pos.sendTime(terminalTime);
					} else {
						qHandler.sendMessage(Message.obtain(qHandler,
								ERROR_MESSAGE,
								"Technical error. Please try again."));
					}
				} catch (ServiceCallException e) {
					e.printStackTrace();

					disconnectDevice();
					qHandler.sendMessage(Message.obtain(qHandler,
							ERROR_MESSAGE,
							e.getMessage()));
				} catch (Exception e) {
					e.printStackTrace();
					disconnectDevice();
					qHandler.sendMessage(Message.obtain(qHandler,
							ERROR_MESSAGE,
							e.getMessage()));
				}
			}
		}).start();

	}

	/**
	 * Reader's final verdict. APPROVED records approval and starts the host confirmation in
	 * sendTerminalUpdatedICCData. DECLINED reports to the host only when updatedIccData is
	 * present; otherwise it posts nothing unless cashback was refused. Results not listed here are
	 * ignored.
	 */
	@Override
	public void onRequestTransactionResult(TransactionResult transactionResult) {

		try {
			if (DEBUG) {
				Log.i(TAG, "onRequestTransactionResult");
			}
			// Kept as the text form of the reader's result.
			responseStatus = transactionResult.toString();
			if (transactionResult == QPOSService.TransactionResult.APPROVED) {

				hostRequest.setTransactionApproved(true);
				sendTerminalUpdatedICCData();

			} else if (transactionResult == QPOSService.TransactionResult.TERMINATED) {
				disconnectDevice();
				if (emvcancelflag) {
					qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Transaction cancelled by Merchant/Customer."));
				} else {
					qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Transaction declined by Customer bank."));
				}

			} else if (transactionResult == QPOSService.TransactionResult.DECLINED) {

				// cashBackNotAllowed comes from the check in onEmvICCExceptionData, which also
				// cleared updatedIccData.
				if (transactionType.equalsIgnoreCase("Sale with cash back") && cashBackNotAllowed) {
					disconnectDevice();
					qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Cashback transaction is not allowed"));
				} else {
					if (updatedIccData != null) {
						hostRequest.setTransactionApproved(false);
						sendTerminalUpdatedICCData();
					}
				}

			} else if (transactionResult == QPOSService.TransactionResult.CANCEL) {
				disconnectDevice();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Transaction cancelled by Merchant/Customer."));

			} else if (transactionResult == QPOSService.TransactionResult.CAPK_FAIL) {

				disconnectDevice();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Capkeys not detectable. Please contact support team."));

			} else if (transactionResult == QPOSService.TransactionResult.NOT_ICC) {

				disconnectDevice();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Card is not a valid Chip card."));

			} else if (transactionResult == QPOSService.TransactionResult.SELECT_APP_FAIL) {
				// Retries are allowed while the counter is 0 to 3, so up to four swipe fallbacks
				// are tried and the fifth failure ends the session. The counter is shared with the
				// FALLBACK branch.
				if (improperCardInsertedOrSwiped <= 3) {
					hostRequest.setIsFallbackTransaction("true");
					improperCardInsertedOrSwiped++;
					pos.setCardTradeMode(CardTradeMode.ONLY_SWIPE_CARD);
					pos.doTrade();
				} else {
					disconnectDevice();
					qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Transaction declined by Customer bank."));
				}

			} else if (transactionResult == QPOSService.TransactionResult.DEVICE_ERROR) {
				disconnectDevice();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Device technical error!"));

			} else if (transactionResult == QPOSService.TransactionResult.CARD_NOT_SUPPORTED) {
				disconnectDevice();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Card not supported. Please try with another card."));

			} else if (transactionResult == QPOSService.TransactionResult.MISSING_MANDATORY_DATA) {
				disconnectDevice();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Invalid data. Please contact support team."));
			} else if (transactionResult == QPOSService.TransactionResult.CARD_BLOCKED_OR_NO_EMV_APPS) {
				disconnectDevice();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Card Application Blocked"));
			} else if (transactionResult == QPOSService.TransactionResult.INVALID_ICC_DATA) {
				disconnectDevice();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Invalid ICC data."));
			} else if (transactionResult == QPOSService.TransactionResult.FALLBACK) {
				// Same retry rule and shared counter as SELECT_APP_FAIL, so the two failure kinds
				// together get at most four fallbacks.
				if (improperCardInsertedOrSwiped <= 3) {
					improperCardInsertedOrSwiped++;
					hostRequest.setIsFallbackTransaction("true");
					pos.setCardTradeMode(CardTradeMode.ONLY_SWIPE_CARD);
					pos.doTrade();
				} else {
					disconnectDevice();
					qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Transaction declined by Customer bank."));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onRequestSetPin() {

		try {
			if (DEBUG) {
				Log.i(TAG, "onRequestSetPin");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The reader's posId becomes terminalId, which is sent with every host request. A missing
	 * posId ends the session before any trade starts.
	 */
	@Override
	public void onQposIdResult(Hashtable<String, String> posIdTable) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onQposIdResult");
			}
			terminalId = posIdTable.get("posId");

			if (terminalId != null) {

				qHandler.sendMessage(Message.obtain(qHandler,
						TRANSACTION_INITIATED,
						"Transaction Initiated"));
				// The trade starts only once the terminal id is known, so card-read handlers can
				// copy it into hostRequest.
				pos.setCardTradeMode(QPOSService.CardTradeMode.UNALLOWED_LOW_TRADE);
				pos.doTrade();

			} else {
				disconnectDevice();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Card reader not detectable. Please contact support team."));
			}
		} catch (Exception e) {
			e.printStackTrace();
			disconnectDevice();
			qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE,"No data received from card. onQposIdResult"));
		}

	}

	/**
	 * Gate before trading. For example "85%" splits to "85", and 85 is above 5, so the flow
	 * continues. A level of exactly 5 is rejected as low. A missing battery field becomes "", and
	 * parseInt then throws NumberFormatException, which ends the session.
	 */
	@Override
	public void onQposInfoResult(Hashtable<String, String> posInfoData) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onQposInfoResult");
			}
			String isSupportedTrack1 = (posInfoData.get("isSupportedTrack1") == null ? "" : posInfoData.get("isSupportedTrack1"));
			String isSupportedTrack2 = (posInfoData.get("isSupportedTrack2") == null ? "" : posInfoData.get("isSupportedTrack2"));
			String isSupportedTrack3 = (posInfoData.get("isSupportedTrack3") == null ? "" : posInfoData.get("isSupportedTrack3"));
			String batteryPercentage = posInfoData
					.get("batteryPercentage") == null ? ""
					: posInfoData.get("batteryPercentage");

			String[] bat = batteryPercentage.split("%");
			int batteryLevel = Integer.parseInt(bat[0]);

			if (batteryLevel > 5) {
				// Configuration mode skips the track checks and the terminal id and only pushes
				// the EMV configuration.
				if (isemvAppAndCapkCfg) {
					updateEmvConfig(emvAppCfg, emvCapkCfg);
				} else {
					// All three track flags must read "true", ignoring case, before the terminal
					// id is requested.
					if (isSupportedTrack1.equalsIgnoreCase("true")
							&& isSupportedTrack2.equalsIgnoreCase("true")
							&& isSupportedTrack3.equalsIgnoreCase("true")) {
						pos.getQposId();
					} else {
						disconnectDevice();
						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Key Injection failed. Please contact support team."));
					}
				}
			} else {
				disconnectDevice();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Warning! Card reader battery is low."));
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
			disconnectDevice();
			qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "No data received from card. onQposIdResult"));
		} catch (Exception e) {
			e.printStackTrace();
			disconnectDevice();
			qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "No data received from card. onQposIdResult"));
		}
	}

	@Override
	public void onPinKey_TDES_Result(String arg0) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onPinKey_TDES_Result");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the PIN block and its KSN from the reader, then completes the swipe the same way as
	 * the no-PIN path in swipePinOptionAndScheme: "00" is success, and other codes are mapped
	 * through ResponseCodeEnum.
	 */
	@Override
	public void onReturnGetPinResult(final Hashtable<String, String> pinResult) {
		if (DEBUG) {
			Log.i(TAG, "onReturnGetPinResult");
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					hostRequest.setPinData(pinResult.get("pinBlock"));
					hostRequest.setPinKsn(pinResult.get("pinKsn"));
					sendOnlineRequest(hostRequest);
					if (hostResponse != null
							&& ResponseCodeEnum.R00.getCode().equals(
									hostResponse.getResponseCode())) {
						qHandler.sendMessage(Message.obtain(qHandler,
								TXN_COMPLETED,
								"Transaction Completed."));

						disconnectDevice();

						TransactionVO transactionVO = new TransactionVO();

						transactionVO.setPaymentId(hostResponse.getPaymentId());
						transactionVO.setTransactionId(hostResponse
								.getTransactionId());

						hostRequest.setPinVerifiedFlag(isPinVerified);

						transactionVO.setHostRequest(hostRequest);
						transactionVO.setApproved(true);
						transactionVO.setPaymentType(paymentType);

						qHandler.sendMessage(Message.obtain(qHandler,
								SWIP_TRANSACTION_APPROVED,
								transactionVO));

					} else if (hostResponse != null) {
						disconnectDevice();
						if (hostResponse.getResponseCode() != null && !hostResponse.getResponseCode().isEmpty()
								&& !hostResponse.getResponseCode().equals("null")) {
							ResponseCodeEnum responseCodeEnum = ResponseCodeEnum.valueOf("R" + hostResponse.getResponseCode());
							qHandler.sendMessage(Message
									.obtain(qHandler,
											ERROR_MESSAGE,
											responseCodeEnum.toString()));
						} else {
							qHandler.sendMessage(Message.obtain(qHandler,ERROR_MESSAGE, "Oops! Something went wrong. Please try again."));
						}
					}
				} catch (ServiceCallException e) {
					disconnectDevice();
					qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));
				} catch (Exception e) {
					// Unlike the ServiceCallException path, an unexpected failure also resets the
					// reader before disconnecting.
					pos.resetQPOS();
					disconnectDevice();
					qHandler.sendMessage(Message
							.obtain(qHandler,
									ERROR_MESSAGE,
									e.getMessage()));
				}
			}
		}).start();

	}

	/**
	 * Keeps the reader's TLV for the final host report. For cashback, usage-control data ending in
	 * "C0" allows it. Data ending in "80" allows it only when the terminal and issuer country
	 * codes match. Any other ending refuses it, clears updatedIccData and sets cashBackNotAllowed.
	 * A missing tag makes firstMatch return null, and the null dereference lands in the catch.
	 */
	@Override
	public void onEmvICCExceptionData(String emv_ic_result) {

		try {
			if (DEBUG) {
				Log.i(TAG, "onEmvICCExceptionData");
			}
			updatedIccData = emv_ic_result;
			if (transactionType.equalsIgnoreCase("Sale with cash back")) {
				List<BerTlv> list = BerTlv.parseList(ISOUtil.hex2byte(emv_ic_result), true);
				String terminalCountryCode = firstMatch(list, EmvTags.TERMINAL_COUNTRY_CODE);
				String issuerCountryCode = firstMatch(list, EmvTags.ISSUER_COUNTRY_CODE);
				String applicationUsageControl = firstMatch(list, EmvTags.APPLICATION_USAGE_CONTROL);
				if (!applicationUsageControl.endsWith("C0")) {
					if (applicationUsageControl.endsWith("80")) {
						// matches treats issuerCountryCode as a regular expression; a hex string
						// has no special characters, so this acts as an equality test.
						if (!terminalCountryCode.matches(issuerCountryCode)) {
							updatedIccData = null;
							cashBackNotAllowed = true;
						}
					} else {
						updatedIccData = null;
						cashBackNotAllowed = true;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			disconnectDevice();
			qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "No data received from card. onEmvICCExceptionData"));
		}

	}

	/**
	 * Translates reader errors into user texts. The finally block disconnects for every error,
	 * even DEVICE_RESET and DEVICE_BUSY, which post nothing.
	 */
	@Override
	public void onError(QPOSService.Error errorState) {
		try {
			if (errorState == QPOSService.Error.CMD_NOT_AVAILABLE) {
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Command not available"));
			} else if (errorState == QPOSService.Error.TIMEOUT) {
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Device no response"));
			} else if (errorState == QPOSService.Error.DEVICE_RESET) {

			} else if (errorState == QPOSService.Error.UNKNOWN) {
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Technical error. Please try again."));
			} else if (errorState == QPOSService.Error.DEVICE_BUSY) {
				// The first busy error takes the counter from 0 to 1, so the disconnect callback
				// reconnects once and sets it to -1. A second busy error then reaches only 0 and
				// does not reconnect.
				reInitiateTrxn++;
			} else if (errorState == QPOSService.Error.INPUT_OUT_OF_RANGE) {
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Card reader is not in range."));
			} else if (errorState == QPOSService.Error.INPUT_INVALID_FORMAT) {
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Invalid amount format."));
			} else if (errorState == QPOSService.Error.INPUT_ZERO_VALUES) {
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Amount cannot be zero."));
			} else if (errorState == QPOSService.Error.INPUT_INVALID) {
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Invalid amount."));
			} else if (errorState == QPOSService.Error.CASHBACK_NOT_SUPPORTED) {
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Cashback not supported."));
			} else if (errorState == QPOSService.Error.CRC_ERROR) {
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "CRC Error. Please contact support team."));
			} else if (errorState == QPOSService.Error.COMM_ERROR) {
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Communication Error. Please contact support team."));
			} else if (errorState == QPOSService.Error.MAC_ERROR) {
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "MAC ERROR. Please contact support team."));
			} else if (errorState == QPOSService.Error.CMD_TIMEOUT) {
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "No Card is Swiped / Inserted. Please try again."));
			}
		} catch (Exception e) {
			e.printStackTrace();
			qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "No data received from card. onError"));
		} finally {
			disconnectDevice();
		}
	}

	@Override
	public void onQposDoSetRsaPublicKey(boolean arg0) {

	}

	@Override
	public void onQposGenerateSessionKeysResult(Hashtable<String, String> arg0) {

	}

	@Override
	public void onQposIsCardExist(boolean arg0) {

	}

	@Override
	public void onRequestCalculateMac(String arg0) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onRequestCalculateMac");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards wait, remove-card, processing and insert-card prompts. CLEAR_DISPLAY_MSG,
	 * TRY_ANOTHER_INTERFACE and INPUT_PIN_ING are ignored.
	 */
	@Override
	public void onRequestDisplay(Display displayMsg) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onRequestDisplay");
			}
			if (displayMsg == QPOSService.Display.CLEAR_DISPLAY_MSG) {

			} else if (displayMsg == QPOSService.Display.PLEASE_WAIT) {
				qHandler.sendMessage(Message.obtain(qHandler,
						QPOS_PLEASE_WAIT, "Please wait"));
			} else if (displayMsg == QPOSService.Display.REMOVE_CARD) {
				qHandler.sendMessage(Message.obtain(qHandler,
						QPOS_REMOVE_CARD, "Please Remove Card."));
			} else if (displayMsg == QPOSService.Display.TRY_ANOTHER_INTERFACE) {

			} else if (displayMsg == QPOSService.Display.PROCESSING) {
				qHandler.sendMessage(Message.obtain(qHandler,
						QPOS_PROCESSING, "Processing..."));

			} else if (displayMsg == QPOSService.Display.INPUT_PIN_ING) {

			} else if (displayMsg == QPOSService.Display.MAG_TO_ICC_TRADE) {
				qHandler.sendMessage(Message.obtain(qHandler,
						QPOS_MAG_TO_ICC_TRADE, "Please insert the card"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestSignatureResult(byte[] arg0) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onRequestSignatureResult");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestUpdateWorkKeyResult(
			UpdateInformationResult updateInformationResult) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onRequestUpdateWorkKeyResult");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onReturnGetQuickEmvResult(boolean arg0) {

	}

	@Override
	public void onReturnGetEMVListResult(String arg0) {

	}

	@Override
	public void onReturnApduResult(boolean arg0, String arg1, int arg2) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onReturnApduResult");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReturnPowerOffIccResult(boolean arg0) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onReturnPowerOffIccResult");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReturnPowerOnIccResult(boolean arg0, String arg1,
			String arg2, int arg3) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onReturnPowerOnIccResult");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onGetCardNoResult(String cardNo) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onGetCardNoResult");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onGetInputAmountResult(boolean arg0, String arg1) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onGetInputAmountResult");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReturnUpdateEMVResult(boolean arg0) {

	}

	@Override
	public void onReturnUpdateEMVRIDResult(boolean arg0) {

	}

	@Override
	public void onUpdateMasterKeyResult(boolean arg0,
			Hashtable<String, String> arg1) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onUpdateMasterKeyResult");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReturnCustomConfigResult(boolean arg0, String arg1) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onReturnCustomConfigResult");
			}
			// Both outcomes end the session after reporting: SUCCESS on success, FAIL on failure.
			if (arg0) {
				qHandler.sendMessage(Message.obtain(qHandler,
						SUCCESS,
						"Software update successfully done."));
				disconnectDevice();

			} else {
				qHandler.sendMessage(Message.obtain(qHandler,
						FAIL,
						"Software update failed. please contact support team."));
				disconnectDevice();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSetParamsResult(boolean arg0, Hashtable<String, Object> arg1) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onSetParamsResult");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpdatePosFirmwareResult(
			UpdateInformationResult updateInformationResult) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onUpdatePosFirmwareResult");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestDeviceScanFinished() {

	}

	@Override
	public void onReadBusinessCardResult(boolean arg0, String arg1) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onReadBusinessCardResult");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWriteBusinessCardResult(boolean arg0) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onWriteBusinessCardResult");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDeviceFound(BluetoothDevice arg0) {

	}

	public void onSetManagementKey(boolean arg0) {

	}

	@Override
	public void onGetPosComm(int arg0, String arg1, String arg2) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onGetPosComm");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfirmAmountResult(boolean arg0) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onConfirmAmountResult");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCbcMacResult(String arg0) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onCbcMacResult");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLcdShowCustomDisplay(boolean arg0) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onLcdShowCustomDisplay");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReturnRSAResult(String arg0) {

	}

	@Override
	public void onSearchMifareCardResult(
			Hashtable<String, String> arg0) {

	}

	@Override
	public void onOperateMifareCardResult(Hashtable<String, String> arg0) {

	}

	public void onBluetoothBoardStateResult(boolean arg0) {

	}

	@Override
	public void getMifareReadData(Hashtable<String, String> arg0) {

	}

	@Override
	public void onReadMifareCardResult(Hashtable<String, String> arg0) {

	}

	@Override
	public void onWriteMifareCardResult(boolean arg0) {

	}

	@Override
	public void onVerifyMifareCardResult(boolean arg0) {

	}

	@Override
	public void getMifareFastReadData(Hashtable<String, String> arg0) {

	}

	@Override
	public void getMifareCardVersion(Hashtable<String, String> arg0) {

	}

	@Override
	public void verifyMifareULData(Hashtable<String, String> arg0) {

	}

	@Override
	public void writeMifareULData(String arg0) {

	}

	public void onQposDoTradeLog(boolean arg0) {

	}

	public void onQposDoGetTradeLog(String arg0, String arg1) {

	}

	public void onQposDoGetTradeLogNum(String arg0) {}
	
	/**
	 * Replaces updatedIccData, so a later sendTerminalUpdatedICCData sends this TLV instead of the
	 * earlier one.
	 */
	@Override
	public void onReturnReversalData(String tlv) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onReturnReversalData");
			}
			updatedIccData = tlv;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestBatchData(String tlv) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onRequestBatchData");
			}
			// Same overwrite as the reversal data; the latest TLV received from the reader is the
			// one sent to the host.
			updatedIccData = tlv;
		} catch (Exception e) {
			e.printStackTrace();
			disconnectDevice();
			qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "No data received from card. onRequestBatchData"));
		}
	}
	
	public void onQposKsnResult(Hashtable<String, String> arg0) {

	}

	/**
	 * Swaps the service instance without registering this listener on it; initProcess does that
	 * registration.
	 */
	public void setPos(QPOSService pos) {
		this.pos = pos;
	}

	public QPOSService getPos() {
		return this.pos;
	}

	@Override
	public void onBluetoothBonded() {
		try {
			if (DEBUG) {
				Log.i(TAG, "onBluetoothBonded");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBluetoothBonding() {
		try {
			if (DEBUG) {
				Log.i(TAG, "onBluetoothBonding");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBluetoothBondFailed() {
		try {
			if (DEBUG) {
				Log.i(TAG, "onBluetoothBondFailed");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBluetoothBondTimeout() {
		try {
			if (DEBUG) {
				Log.i(TAG, "onBluetoothBondTimeout");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestQposConnected() {
		try {
			if (DEBUG) {
				Log.i(TAG, "onRequestQposConnected");
			}
			qHandler.sendMessage(Message.obtain(qHandler, SOCKET_CONNECTED, "Bluetooth Connected."));
			// SOCKET_CONNECTED is posted before the readiness check, so a failed check follows the connected
			// message with an ERROR_MESSAGE error.
			if (pos.resetPosStatus()) {
				// The info query continues the chain in onQposInfoResult.
				pos.getQposInfo();
			} else {
				disconnectDevice();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE,"Card reader is not ready. Please restart the card reader and try again."));

			}

		} catch (Exception e) {
			e.printStackTrace();
			disconnectDevice();
			qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE,"No data received from card. onRequestQposConnected"));
		}
	}

	@Override
	public void onRequestQposDisconnected() {

		try {
			if (DEBUG) {
				Log.i(TAG, "onRequestQposDisconnected");
			}
			// Reconnect once after the reader reported it was busy.
			if (reInitiateTrxn == 1) {

				// Waits 5000 ms on qHandler's thread and sets the counter to -1 before
				// reconnecting through initProcess with the same MAC address and listener state.
				qHandler.postDelayed(new Runnable() {
					public void run() {
						reInitiateTrxn = -1;
						initProcess();
					}
				}, 5000);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reported as SOCKET_NOT_CONNECTED rather than ERROR_MESSAGE, so the UI can tell connection
	 * failures apart from transaction errors.
	 */
	@Override
	public void onRequestNoQposDetected() {
		try {
			if (DEBUG) {
				Log.i(TAG, "onRequestNoQposDetected");
			}
			disconnectDevice();
			qHandler.sendMessage(Message.obtain(qHandler, SOCKET_NOT_CONNECTED, "Card reader is not in range or switched off."));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Unlike the not-detected case, this does not call disconnectDevice before posting.
	 */
	@Override
	public void onRequestNoQposDetectedUnbond() {
		try {
			qHandler.sendMessage(Message.obtain(qHandler, SOCKET_NOT_CONNECTED,
					"Card Reader is unpaired. Please pair the Card Reader with the mobile and try again."));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onRequestTransactionLog(String arg0) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onRequestTransactionLog");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onRequestUpdateKey(String arg0) {

	}

	@Override
	public void onReturniccCashBack(Hashtable<String, String> arg0) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onReturniccCashBack");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReturnNFCApduResult(boolean arg0, String arg1, int arg2) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onReturnNFCApduResult");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReturnPowerOffNFCResult(boolean arg0) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onReturnPowerOffNFCResult");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReturnPowerOnNFCResult(boolean arg0, String arg1, String arg2,
			int arg3) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onReturnPowerOnNFCResult");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReturnSetMasterKeyResult(boolean arg0) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onReturnSetMasterKeyResult");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReturnSetSleepTimeResult(boolean arg0) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onReturnSetSleepTimeResult");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onReturnUpdateIPEKResult(boolean arg0) {

	}

	public void onGetShutDownTime(String arg0) {

	}

	public void onSetSleepModeTime(boolean arg0) {

	}

	public void onSetBuzzerResult(boolean arg0) {

	}

	public void onWaitingforData(String arg0) {

	}

	@Override
	public void transferMifareData(String arg0) {

	}

	@Override
	public void onReturnDownloadRsaPublicKey(HashMap<String, String> arg0) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onReturnDownloadRsaPublicKey");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends both configuration strings to the reader unchanged; onQposInfoResult calls it in
	 * configuration mode after the battery check passes.
	 */
	public void updateEmvConfig(String emvAppCfg, String emvCapkCfg) {
		pos.updateEmvConfig(emvAppCfg, emvCapkCfg);

	}

	@Override
	public void onReturnBatchSendAPDUResult(
			LinkedHashMap<Integer, String> responseAPDUHashtable) {
		try {
			if (DEBUG) {
				Log.i(TAG, "onReturnBatchSendAPDUResult");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onAddKey(boolean arg0) {

	}

	@Override
	public void onFinishMifareCardResult(boolean arg0) {

	}

	public void onGetSleepModeTime(String arg0) {

	}

	@Override
	public void onEncryptData(String arg0) {

	}
}
