/*
 * Runs one card payment on a background thread against a Bluetooth card reader and a payment host,
 * reporting progress and results to the caller's Handler as android.os.Message codes. run opens
 * the socket, fetches server time, builds a ResponseManager chosen by transaction type, checks the
 * reader's power, battery and key status, and syncs its clock before starting the card
 * transaction. Chip cards are sent to the host, the returned ICC data is fed back to the reader,
 * and the reader's final state is posted to the chip-response path. Swiped cards first get a PIN
 * flag and scheme from the host. Steps share state through the fields manager, hostRequest,
 * hostResponse, schemeVO and serverTime, so the private methods depend on the order run calls them
 * in.
 */
package com.raltevan.sdk.payment;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.raltevan.sdk.bluetooth.BluetoothConnection;
import com.raltevan.sdk.enums.ErrorCodeEnum;
import com.raltevan.sdk.enums.ResponseCodeEnum;
import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.exception.MiuraException;
import com.raltevan.sdk.exception.ServiceCallException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.emv.EmvTags;
import com.raltevan.sdk.miura.emv.tlv.BerTlv;
import com.raltevan.sdk.miura.emv.tlv.ISOUtil;
import com.raltevan.sdk.miura.messages.Message;
import com.raltevan.sdk.miura.request.HostRequest;
import com.raltevan.sdk.miura.response.ResponseManager;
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
import java.util.ArrayList;
import java.util.Date;

/**
 * Class for the execution logic for card transaction.
 * 
 */
public class PaymentProcessThread implements Runnable,
		PaymentTransactionConstants {

	/**
	 * Service paths are appended to UtilManager.getHostURL() to form each request URL.
	 */
	public static final String CHIPRESPONSE_SERVICEPATH = "v1.1/payment/chipResponse";
	public static final String EMI_SALE_SERVICEPATH = "v1.1/payment/emiSale";
	public static final String ISPINPROMPTNEEDED_SERVICEPATH = "v1.0/payment/isPinPromptNeeded";
	public static final String ONLINESALE_SERVICEPATH = "v1.1/payment/onlineSale";
	public static final String PRE_AUTH_SERVICEPATH = "v1.1/payment/preAuth";
	public static final String SERVER_TIME_SERVICE_PATH = "v1.0/payment/serverTime";
	/**
	 * Log tag, also passed as the source name into every MiuraException thrown here.
	 */
	public static final String PN_LOG = PaymentProcessThread.class.getName();

	/**
	 * Receives every status and result message; run reports failures through it instead of
	 * throwing.
	 */
	public final Handler handler;
	public final Context context;
	/**
	 * Set in run by transaction type and possibly replaced by transactionInit on a chip fallback,
	 * so methods must read this field rather than keep an earlier copy.
	 */
	public ResponseManager manager;
	public HostRequest hostRequest;
	public HostResponse hostResponse;
	/**
	 * Filled only on approval and sent as the object of the approval message.
	 */
	public TransactionVO transactionVO = new TransactionVO();
	/**
	 * Filled by swipePinOptionAndScheme from the host reply and read by the swipe branch of run.
	 */
	public SwipePinAndSchemeVO schemeVO;
	/**
	 * Set by bluetoothInit; run proceeds only when it is non-null and closes it in its finally
	 * block.
	 */
	public BluetoothSocket socket;
	public SharedPreferenceDataUtil prefs;
	public BaseService baseService;
	/**
	 * Stays zero unless serverTimeRequest parses a time; run treats zero as not obtained and
	 * reports SERVICE_UNKNOWN_EXCEPTION.
	 */
	public long serverTime;
	public String address;
	/**
	 * For transaction types outside the named ones, run overwrites this with the total including
	 * cashback, and later managers are built from that total.
	 */
	public String amount;
	public String transactionType;
	public String paymentType;
	public String cashBackAmount;
	public String merchantRefNo;
	public CustomerDetailsVO customerDetails;
	public AcquirerEmiDetailsVO emiDetailsVO;
	public OrderVO orderVo;
	/**
	 * Read from shared preferences at construction and passed only to the Sale manager.
	 */
	public boolean tipFlag;
	public String txnSource;

	/**
	 * Parameterized Constructor
	 * 
	 */
	public PaymentProcessThread(Context context, Handler handler,
			String address, String amount) {
		// Every other constructor chains down to this one, so handler, context, prefs and tipFlag
		// are set on each path.
		Log.i(PN_LOG, "PaymentProcessThread Constructor is executed....");
		this.handler = handler;
		this.context = context;
		this.address = address;
		this.amount = amount;
		prefs = new SharedPreferenceDataUtil(context);
		this.tipFlag = prefs.getTipFlag();
	}

	/**
	 * Parameterized Constructor
	 * 
	 */
	public PaymentProcessThread(Context context, Handler handler,
			String address, String amount, String transactionType,
			String paymentType, CustomerDetailsVO customerDetails,
			String merchantRefNo) {
		this(context, handler, address, amount);
		this.transactionType = transactionType;
		this.paymentType = paymentType;
		this.customerDetails = customerDetails;
		this.merchantRefNo = merchantRefNo;
	}

	/**
	 * Parameterized Constructor
	 * 
	 */
	public PaymentProcessThread(Context context, Handler handler,
			String address, String amount, String transactionType,
			String paymentType, CustomerDetailsVO customerDetails,
			String merchantRefNo, String cashBackAmount) {
		this(context, handler, address, amount, transactionType, paymentType,
				customerDetails, merchantRefNo);
		this.cashBackAmount = cashBackAmount;
	}

	/**
	 * Parameterized Constructor
	 * 
	 */
	public PaymentProcessThread(Context context, Handler handler,
			String address, String amount, String transactionType,
			String paymentType, CustomerDetailsVO customerDetails,
			String merchantRefNo, String cashBackAmount,
			AcquirerEmiDetailsVO emiDetailsVO) {
		this(context, handler, address, amount, transactionType, paymentType,
				customerDetails, merchantRefNo, cashBackAmount);
		this.emiDetailsVO = emiDetailsVO;
	}

	/**
	 * Parameterized Constructor
	 * @param context
	 * @param handler
	 * @param address
	 * @param amount
	 * @param transactionType
	 * @param paymentType
	 * @param customerDetails
	 * @param merchantRefNo
	 * @param cashBackAmount
	 * @param emiDetailsVO
	 * @param orderVo
	 */
	public PaymentProcessThread(Context context, Handler handler,
			String address, String amount, String transactionType,
			String paymentType, CustomerDetailsVO customerDetails,
			String merchantRefNo, String cashBackAmount,
			AcquirerEmiDetailsVO emiDetailsVO, OrderVO orderVo) {
		this(context, handler, address, amount, transactionType, paymentType,
				customerDetails, merchantRefNo, cashBackAmount, emiDetailsVO);
		this.orderVo = orderVo;
	}
	
	/**
	 * Parameterized Constructor
	 * @param context
	 * @param handler
	 * @param address
	 * @param amount
	 * @param transactionType
	 * @param paymentType
	 * @param customerDetails
	 * @param merchantRefNo
	 * @param cashBackAmount
	 * @param emiDetailsVO
	 * @param orderVo
	 * @param txnSource
	 */
	public PaymentProcessThread(Context context, Handler handler,
			String address, String amount, String transactionType,
			String paymentType, CustomerDetailsVO customerDetails,
			String merchantRefNo, String cashBackAmount,
			AcquirerEmiDetailsVO emiDetailsVO, OrderVO orderVo, String txnSource) {
		// Chains to the ten-argument constructor rather than the eleven-argument one, so orderVo
		// is assigned here directly.
		this(context, handler, address, amount, transactionType, paymentType,
				customerDetails, merchantRefNo, cashBackAmount, emiDetailsVO);
		this.orderVo = orderVo;
		this.txnSource = txnSource;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		Log.i(PN_LOG, "run() is executed....");
		try {
			// A DeviceException from the connection is caught below and reported as
			// SOCKET_NOT_CONNECTED.
			bluetoothInit();
			// When connect returns null, run ends with no Handler message.
			if (null != socket) {
				handler.sendMessage(android.os.Message.obtain(handler,
						SOCKET_CONNECTED));
				// A non-200 reply throws ServiceCallException, reported as NETWORK_ERROR; a 200
				// reply with no body leaves serverTime at zero.
				serverTimeRequest();
				if (0 != serverTime) {
					String transactionFlow = "Sale";
					// Type matching is case-insensitive; any other value, null included, falls
					// through to the cashback branch.
					if (transactionFlow.equalsIgnoreCase(transactionType)) {
						manager = new ResponseManager(
								socket.getInputStream(),
								socket.getOutputStream(),
								CardReaderUtility.formAmount(amount), false, tipFlag);
					} else if ("EMI".equalsIgnoreCase(transactionType)) {
						manager = new ResponseManager(
								socket.getInputStream(),
								socket.getOutputStream(),
								CardReaderUtility.formAmount(amount), false);
					} else if ("CASH @ POS".equalsIgnoreCase(transactionType)) {
						manager = new ResponseManager(
								socket.getInputStream(),
								socket.getOutputStream(),
								CardReaderUtility.formAmount(amount), false,
								false, true);
					} else if ("Pre Auth".equalsIgnoreCase(transactionType)) {
						manager = new ResponseManager(
								socket.getInputStream(),
								socket.getOutputStream(),
								CardReaderUtility.formAmount(amount), false);
					} else {
						// Amount becomes the total with cashback, while the cashback is also
						// passed separately to the manager.
						amount = CardReaderUtility.totalAmountWithCashBack(
								amount, cashBackAmount);
						manager = new ResponseManager(
								socket.getInputStream(),
								socket.getOutputStream(),
								CardReaderUtility.formAmount(amount), false,
								CardReaderUtility.formAmount(cashBackAmount));
					}
					// Each reader step is followed by a check of manager.getMessage(), which holds
					// the reply to the last command.
					manager.C_readPowerON();
					if (isErrorMessage(manager.getMessage())) {
						throw new MiuraException(
								PN_LOG,
								"run",
								ErrorCodeEnum.CARD_READER_STATE_BOND_BONDING_EXCEPTION
										.toString(), null, manager.getLogs());
					}
					if (!manager.C_batteryStatus()) {
						throw new MiuraException(PN_LOG,
								"run",
								ErrorCodeEnum.CARD_READER_BATTERY_STATUS_EXCEPTION
										.toString(), null, manager.getLogs());
					}
					// A status below 2 stops the run with CARD_READER_RKI_EXCEPTION before any
					// transaction starts.
					if (manager.C_getp2peStatus() < 2) {
						throw new MiuraException(PN_LOG, "run",
								ErrorCodeEnum.CARD_READER_RKI_EXCEPTION
										.toString(), null, manager.getLogs());
					}
					// Needs the nonzero serverTime checked above to compare against the reader's
					// clock.
					setTimeInTerminal();
					if (isErrorMessage(manager.getMessage())) {
						throw new MiuraException(
								PN_LOG,
								"run",
								ErrorCodeEnum.CARD_READER_DATE_AND_TIME_SETTINGS_FAILED_EXCEPTION
										.toString(), null, manager.getLogs());
					}
					handler.sendMessage(android.os.Message.obtain(handler,
							TRANSACTION_INITIATED));
					// May replace manager with a fallback instance, so getHostRequest below reads
					// from the final manager.
					transactionInit();

					if (null == manager.getHostRequest()) {
						throw new MiuraException(PN_LOG, "run", manager
								.getMessage().getMessage(), null,
								manager.getLogs());
					} else {
						hostRequest = manager.getHostRequest();
					}

					// The reader's continue step overwrites hostRequest with the reader's updated
					// request.
					if (manager.isCashbackContinueFlag()) {
						cashBackTransactionInit();
					}

					String cashAtPOS = "CASH @ POS";
					if (cashAtPOS.equalsIgnoreCase(transactionType)) {
						// The host request is re-read because the reader updates it after this
						// continue step.
						manager.cashAtPOSContinueTransaction();
						hostRequest = manager.getHostRequest();

						if (isErrorMessage(manager.getMessage())) {
							manager.abortTransaction();
							throw new MiuraException(PN_LOG, "run", manager
									.getMessage().getMessage(), null,
									manager.getLogs());
						}
					}

					// Checked after every reader continue step so that a decline is caught before
					// any data goes to the host.
					if (hostRequest.isTerminalDeclined()) {
						throw new MiuraException(
								PN_LOG,
								"run",
								ErrorCodeEnum.TRANSACTION_DECLINED_BY_TERMINAL_EXCEPTION
										.toString(), null, manager.getLogs());

					}

					hostRequest.setTerminalId(manager.getTerminalInfo()
							.getTerminalId());
					// Unlike the check above, this comparison is case-sensitive; when it matches,
					// the whole amount is recorded as the cashback amount.
					if ("CASH @ POS".equals(transactionType)) {
						hostRequest.setCashbackAmount(CardReaderUtility.formAmount(amount));
					}
					
					// Chip path: the host authorizes, its ICC data goes back to the reader, then
					// the reader's final state is reported to the host.
					if (hostRequest.isEMVTransaction()) {
						if (null != hostRequest.getPinData()) {
							handler.sendMessage(android.os.Message.obtain(handler,
									PIN_ENTERED));
						}
						// Sets hostResponse, or throws ServiceCallException on a non-200 reply.
						sendCardData();

						// When the host returned no ICC data the continue step is skipped and the
						// reader's existing request is reported as is.
						if (null != hostResponse.getICCData()) {
							manager.C_ChipTransaction_Continue(hostResponse
									.getICCData());
						}

						if (isErrorMessage(manager.getMessage())) {
							throw new MiuraException(PN_LOG, "run", manager
									.getMessage().getMessage(), null,
									manager.getLogs());
						}
						hostRequest = manager.getHostRequest();

						sendTerminalUpdatedICCData();

					} else if (hostRequest.isSwipeTransaction()) {
						// Sets schemeVO; a 200 reply with no body leaves it null.
						swipePinOptionAndScheme();
						// Debit cards always prompt for PIN, whatever the server returned. A null
						// paymentType or schemeVO throws NullPointerException here, reported as
						// TRANSACTION_NOT_STARTED.
						if (paymentType.equalsIgnoreCase("DEBIT CARD")) {
							if (!schemeVO.isPinFlag()) {
								schemeVO.setPinFlag(true);
							}
						}
						// The reader reads PIN entry and scheme from schemeVO, so the PIN override
						// above must come first.
						manager.C_SwipeTransaction(schemeVO.isPinFlag(),
								schemeVO.getSchemeName());
						if (isErrorMessage(manager.getMessage())) {
							throw new MiuraException(PN_LOG, "run", manager
									.getMessage().getMessage(), null,
									manager.getLogs());
						}

						if (null != hostRequest.getPinData()) {
							handler.sendMessage(android.os.Message.obtain(handler,
									PIN_ENTERED));
						}

						// The host request sent here carries the PIN data read from the reader by
						// the swipe step.
						sendCardData();

						// When the host gives no response code, no outcome message is sent and run
						// just closes the socket.
						if (null != hostResponse
								&& null != hostResponse.getResponseCode()) {
							// Only R00 counts as approval on the swipe path; the reader is told
							// before the app is notified.
							if (ResponseCodeEnum.R00.getCode().equals(
									hostResponse.getResponseCode())) {
								manager.transactionApproved();
								handler.sendMessage(android.os.Message.obtain(handler,
										TXN_COMPLETED));
								transactionVO.setPaymentId(hostResponse
										.getPaymentId());
								transactionVO
								.setTransactionId(hostResponse
										.getTransactionId());
								transactionVO.setHostRequest(hostRequest);
								transactionVO.setApproved(true);
								transactionVO.setPaymentType(paymentType);
								handler.sendMessage(android.os.Message.obtain(handler,
										SWIP_TRANSACTION_APPROVED,
										transactionVO));
							} else {
								// A code with no matching R constant throws
								// IllegalArgumentException, caught below and sent as TRANSACTION_NOT_STARTED.
								ResponseCodeEnum rce = ResponseCodeEnum.valueOf("R"
										+ hostResponse.getResponseCode());
								// The decline reason is shown on the reader and sent as the
								// message object.
								manager.showText(rce.toString());
								handler.sendMessage(android.os.Message.obtain(handler,
										SWIP_TRANSACTION_DECLINED, rce.toString()));
							}
						}
					}
				} else {
					handler.sendMessage(android.os.Message.obtain(
							handler,
							TRANSACTION_NOT_STARTED,
							ErrorCodeEnum.SERVICE_UNKNOWN_EXCEPTION
									.toString()));
				}
			}
		} catch (NullPointerException e) {
			e.getMessage();
			// Only DeviceException and ServiceCallException get their own codes; every other
			// failure, including the MiuraException from reader checks, is sent as
			// TRANSACTION_NOT_STARTED with the exception's message, which may be null.
			handler.sendMessage(android.os.Message.obtain(handler,
					TRANSACTION_NOT_STARTED, e.getMessage()));
		} catch (DeviceException e) {
			e.getMessage();
			handler.sendMessage(android.os.Message.obtain(handler,
					SOCKET_NOT_CONNECTED, e.getMessage()));
		} catch (IOException e) {
			e.getMessage();
			handler.sendMessage(android.os.Message.obtain(handler,
					TRANSACTION_NOT_STARTED, e.getMessage()));
		} catch (MiuraException e) {
			e.getMessage();
			handler.sendMessage(android.os.Message.obtain(handler,
					TRANSACTION_NOT_STARTED, e.getMessage()));
		} catch (ServiceCallException e) {
			e.getMessage();
			handler.sendMessage(android.os.Message.obtain(handler,
					NETWORK_ERROR, e.getMessage()));
		} catch (Exception ex) {
			ex.getMessage();
			handler.sendMessage(android.os.Message.obtain(handler,
					TRANSACTION_NOT_STARTED, ex.getMessage()));
		} finally {
			// The socket is closed on every path, success or failure; a close failure is reported
			// as TRANSACTION_NOT_STARTED.
			try {
				// The socket may be null if connect failed, hence the guard.
				if (null != socket) {
					socket.close();
				}
			} catch (IOException e) {
				handler.sendMessage(android.os.Message.obtain(
						handler,
						TRANSACTION_NOT_STARTED,
						ErrorCodeEnum.valueOf(
								"BLUETOOTH_SOCKET_CONNECTION_EXCEPTION")
								.toString()));
			}
		}
	}


	/**
	 * Method for the execution logic to do bluetooth socket connection.
	 * 
	 * @throws DeviceException
	 */
	private void bluetoothInit() throws DeviceException {
		// The reader address comes from the constructor; connect's result is stored for run's null
		// test.
		BluetoothConnection connection = new BluetoothConnection(context,
				address, true);
		socket = connection.connect();
	}

	/**
	 * Method for the execution logic of cash back transaction.
	 * 
	 * @throws MiuraException
	 */
	private void cashBackTransactionInit() throws MiuraException {
		// Builds one COMMAND_DATA TLV holding the transaction type byte and the cashback amount,
		// then passes its binary form to the reader's continue step.
		ArrayList<BerTlv> list = new ArrayList<BerTlv>();
		list.add(BerTlv.newInstance(EmvTags.TRANSACTION_TYPE,
				new byte[] { 0x09 }));
		// Converts the amount digit string pairwise into bytes, so "000000000500" becomes the six
		// bytes 00 00 00 00 05 00.
		list.add(BerTlv.newInstance(EmvTags.AMOUNT_OTHER_NUMERIC,
				ISOUtil.hex2byte(hostRequest.getCashbackAmount())));
		BerTlv tlv = BerTlv.newInstance(EmvTags.COMMAND_DATA, list);
		manager.C_ChipTransaction_Continue(tlv.toBinary());
		// Re-read because the continue step leaves the reader's updated request in the manager.
		hostRequest = this.manager.getHostRequest();
		if (isErrorMessage(this.manager.getMessage())) {
			// The reader's transaction is aborted before throwing so the reader is not left
			// mid-transaction.
			manager.abortTransaction();
			throw new MiuraException(PN_LOG, "run", manager.getMessage()
					.getMessage(), null, manager.getLogs());
		}
	}

	/**
	 * Method to check the error message for transaction.
	 * 
	 * @param message
	 * @return
	 */
	private boolean isErrorMessage(Message message) {
		// A null message counts as no error; message type "11", compared case-insensitively, marks
		// an error. A message with a null type throws NullPointerException, which run reports as
		// TRANSACTION_NOT_STARTED.
		if (message != null) {
			String messageType = null;
			messageType = message.getMessageType();
			if (messageType.equalsIgnoreCase("11"))
				return true;
		}
		return false;
	}

	/**
	 * Method for the execution logic to transaction.
	 * 
	 * @throws IOException
	 * @throws MiuraException
	 */
	private void transactionInit() throws IOException, MiuraException {
		// Counts startTransaction attempts. Trace: attempt 1 and attempt 2 each rebuild manager
		// when fallback is allowed; on attempt 3, 3 < 3 fails and the loop breaks, so at most
		// three starts and two rebuilt managers.
		int cardSwipeRetry = 0;
		do {
			cardSwipeRetry++;
			manager.startTransaction();
			if (manager.isChipTransactionUnsupportedFallbackAllowed()
					&& cardSwipeRetry < 3) {
				// The rebuilt manager uses the fallback flag true and the cashback form of the
				// constructor whatever the transaction type, and it does not receive tipFlag.
				manager = new ResponseManager(socket.getInputStream(),
						socket.getOutputStream(),
						CardReaderUtility.formAmount(amount), true,
						CardReaderUtility.formAmount(cashBackAmount));
			} else {
				break;
			}

		} while (true);

		// Still allowing fallback after the third attempt means the card never completed, so the
		// reader is aborted and the run stops.
		if (manager.isChipTransactionUnsupportedFallbackAllowed()) {
			manager.abortTransaction();
			throw new MiuraException(PN_LOG, "run",
					ErrorCodeEnum.CARD_READER_TRANSACTION_ABORTED.toString(),
					null, manager.getLogs());
		}

		if (isErrorMessage(manager.getMessage())) {
			throw new MiuraException(PN_LOG, "run", manager.getMessage()
					.getMessage(), null, manager.getLogs());
		}
	}

	/**
	 * Method for the execution logic of host request and retrieving response
	 * from host.
	 * 
	 * @throws ServiceCallException
	 * 
	 */
	private void sendCardData() throws ServiceCallException {
		// Tells the app that host processing has begun before the network call blocks.
		handler.sendMessage(android.os.Message.obtain(handler,
				TXN_PROCESSING));
		// Pre Auth and EMI use their own paths; EMI also sends emiDetailsVO, and every other type
		// goes to the online sale path.
		if ("Pre Auth".equalsIgnoreCase(transactionType)) {
			baseService = ServiceInitiation.getOnlineAuthorizationResponse(
					context, hostRequest, UtilManager.getHostURL()
							+ PRE_AUTH_SERVICEPATH, transactionType,
					customerDetails, merchantRefNo, orderVo);
		} else if ("EMI".equalsIgnoreCase(transactionType)) {
			baseService = ServiceInitiation.getEMIOnlineAuthorizationResponse(
					context, hostRequest, UtilManager.getHostURL()
							+ EMI_SALE_SERVICEPATH, transactionType,
					customerDetails, merchantRefNo, emiDetailsVO, orderVo);
		} else {
			baseService = ServiceInitiation.getOnlineAuthorizationResponse(
					context, hostRequest, UtilManager.getHostURL()
							+ ONLINESALE_SERVICEPATH, transactionType,
					customerDetails, merchantRefNo, orderVo);
		}
		// Read before the status check so the body can supply the error text on failure.
		byte[] hostResponseForSale = baseService.getResponse();
		// Only HTTP 200 is parsed; any other status becomes a ServiceCallException, which run
		// reports as NETWORK_ERROR.
		if (baseService.getResponseCode() == 200) {
			hostResponse = new HostResponse();
			// convertJSONToObject is given an empty HostResponse as its target and its result is
			// cast back.
			hostResponse = (HostResponse) ObjectMapperUtil.convertJSONToObject(
					hostResponseForSale, hostResponse);
		} else {
			throw new ServiceCallException(
					UtilManager.errorMessage(hostResponseForSale));
		}
	}

	/**
	 * Method for the execution logic of host request and retrieving response
	 * from host.
	 * 
	 * @throws MiuraException
	 * @throws ServiceCallException
	 * 
	 */
	private void sendTerminalUpdatedICCData() throws ServiceCallException,
			MiuraException {
		// This local object shadows the field; the field is filled only on approval and sent with
		// CHIP_TRANSACTION_APPROVED.
		TransactionVO transactionVO = new TransactionVO();
		// Carries the reader's post-continue request plus the host's payment and transaction IDs,
		// so hostResponse must already be set by sendCardData.
		transactionVO.setHostRequest(hostRequest);
		transactionVO.setPaymentId(hostResponse.getPaymentId());
		transactionVO.setTransactionId(hostResponse.getTransactionId());
		// User ID is looked up from the current login; preference keys are that user ID plus
		// "token" and plus "merchantId".
		transactionVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
				.getCurrentUserLoginId()));
		transactionVO.setToken(prefs.getToken(prefs
				.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
				+ "token"));
		transactionVO.setMerchantId(prefs.getMerchantId(prefs
				.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
				+ "merchantId"));
		baseService = ServiceInitiation
				.sendTerminalTransactionStatus(context, transactionVO,
						UtilManager.getHostURL() + CHIPRESPONSE_SERVICEPATH);
		byte[] chipResponse = baseService.getResponse();
		if (baseService.getResponseCode() == 200) {
			// Approval here is judged by the reader's final request, not by the host's response
			// code.
			if (hostRequest.isTransactionApproved()) {
				manager.transactionApproved();

				this.transactionVO.setPaymentId(hostResponse.getPaymentId());
				this.transactionVO.setTransactionId(hostResponse.getTransactionId());
				this.transactionVO.setHostRequest(hostRequest);
				this.transactionVO.setApproved(true);
				this.transactionVO.setPaymentType(paymentType);
				handler.sendMessage(android.os.Message.obtain(handler,
						TXN_COMPLETED));
				handler.sendMessage(android.os.Message.obtain(handler,
						CHIP_TRANSACTION_APPROVED, this.transactionVO));
			} else {
				// valueOf runs before the R00 check, so a host code with no matching R constant
				// throws IllegalArgumentException even when the terminal declined; run reports it
				// with TRANSACTION_NOT_STARTED.
				ResponseCodeEnum rce = ResponseCodeEnum.valueOf("R"
						+ hostResponse.getResponseCode());
				// The host approved with R00 but the reader did not, so the decline is attributed
				// to the terminal.
				if (ResponseCodeEnum.R00.getCode().equals(
						hostResponse.getResponseCode())) {
					manager.showText("Transaction declined by terminal");
					handler.sendMessage(android.os.Message.obtain(handler,
							CHIP_TRANSACTION_DECLINED,
							"Transaction declined by terminal"));
				} else {
					manager.showText(rce.toString());
					handler.sendMessage(android.os.Message.obtain(handler,
							CHIP_TRANSACTION_DECLINED, rce.toString()));
				}
			}
		} else {
			// Any non-200 chip response tells the reader to decline and reports the server's error
			// text with CHIP_TRANSACTION_DECLINED.
			manager.transactionDeclined();
			handler.sendMessage(android.os.Message.obtain(
					handler,
					CHIP_TRANSACTION_DECLINED,
					UtilManager
							.errorMessage(chipResponse)));
		}
	}

	/**
	 * Method for execution logic to get the server time.
	 * 
	 * @throws ServiceCallException
	 * 
	 */
	private void serverTimeRequest() throws ServiceCallException {
		// Uses the same user ID and token lookup as the other host requests.
		BaseVO baseVO = new BaseVO();
		baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
				.getCurrentUserLoginId()));
		baseVO.setToken(prefs.getToken(prefs
				.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
				+ "token"));
		baseService = ServiceInitiation.getServerTime(context, UtilManager
				.getHostURL()
				+ SERVER_TIME_SERVICE_PATH, baseVO);
		byte[] serverTimeResponse = baseService.getResponse();
		if (baseService.getResponseCode() == 200) {
			if (serverTimeResponse != null) {
				BaseVO baseVo = (BaseVO) ObjectMapperUtil.convertJSONToObject(
						serverTimeResponse, new BaseVO());
				// serverTime is read from the parsed reply; a missing field leaves run treating
				// the time as not obtained only if it parses to zero.
				serverTime = baseVo.getServerTime();
			}
		} else {
			throw new ServiceCallException(UtilManager.errorMessage(serverTimeResponse));
		}
	}

	/**
	 * Method for setting date and time in terminal.
	 * 
	 */
	private void setTimeInTerminal() {
		// The reader's date is fetched first; the comparison uses the DateTime held in the
		// terminal info.
		manager.getDate();
		long epochMilliPmTime = manager.getTerminalInfo().getDateTime().getTime();
		// Both values are epoch milliseconds, so diff is the clock offset in milliseconds.
		long diff = epochMilliPmTime - serverTime;
		// Only a terminal clock differing from server time by more than 30 seconds is reset. With
		// terminal 1,000,040,000 ms and server 1,000,000,000 ms, diff is 40,000 and the date is
		// replaced; a clock behind the server by as much is replaced too.
		if (Math.abs(diff) > 30000) {
			manager.getTerminalInfo().setDateTime(new Date(serverTime));
		} 
	}

	/**
	 * Method for the execution logic of host request and retrieving response
	 * from host.
	 * 
	 * @throws MiuraException
	 * @throws IOException
	 * @throws ServiceCallException
	 * 
	 */
	private void swipePinOptionAndScheme() throws ServiceCallException,
			IOException, MiuraException {
		// The request carries the terminal ID and masked track taken from the reader's host
		// request, so it must run after the swipe data is read.
		SwipePinAndSchemeVO pinAndSchemeVO = new SwipePinAndSchemeVO();
		pinAndSchemeVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
				.getCurrentUserLoginId()));
		pinAndSchemeVO.setToken(prefs.getToken(prefs
				.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
				+ "token"));
		pinAndSchemeVO.setTerminalId(hostRequest.getTerminalId());
		pinAndSchemeVO.setMaskedTrack(hostRequest.getMaskedTrack());
		baseService = ServiceInitiation.getPinOptionAndScheme(context,
				pinAndSchemeVO, UtilManager.getHostURL()
						+ ISPINPROMPTNEEDED_SERVICEPATH);
		byte[] swipePinOptionResponse = baseService.getResponse();
		if (baseService.getResponseCode() == 200) {
			// A 200 reply with no body leaves schemeVO as it was, null on a first call.
			if (null != swipePinOptionResponse) {
				schemeVO = new SwipePinAndSchemeVO();
				schemeVO = (SwipePinAndSchemeVO) ObjectMapperUtil
						.convertJSONToObject(swipePinOptionResponse, schemeVO);
			}
		} else {
			// Non-200 replies become ServiceCallException, which run reports as NETWORK_ERROR.
			throw new ServiceCallException(
					UtilManager.errorMessage(swipePinOptionResponse));
		}
	}
	
	/**
	 * Method for the execution logic to start tip transaction.
	 * 
	 * @throws MiuraException
	 */
	private void tipTransactionInit() throws MiuraException {
		// Asks the reader for a tip; on an error reply it throws, otherwise it refreshes
		// hostRequest from the manager.
		manager.tipTransaction();
		if (isErrorMessage(manager.getMessage())) {
			throw new MiuraException(PN_LOG, "run", manager.getMessage()
					.getMessage(), null, manager.getLogs());
		} else {
			hostRequest = manager.getHostRequest();
			// The tip amount is sent with TIP only when the reader supplied one.
			if (hostRequest.getTipAmount() != null) {
				handler.sendMessage(android.os.Message.obtain(handler,
						TIP, hostRequest.getTipAmount()));
			}
		}
	}

}
