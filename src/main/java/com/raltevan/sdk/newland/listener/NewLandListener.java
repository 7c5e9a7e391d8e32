/*
 * Runs one card-reader payment over Bluetooth and reports every outcome to the caller as Handler
 * messages. A constructor starts a worker thread that connects (initProcess), sets the reader
 * clock from the host (onRequestTime) and then checks the reader in onPosInfoResultAndPosIdResult.
 * If a DUKPT key is loaded and the battery is above 5, that check opens the reader. Otherwise it
 * loads AIDs, CA keys and a DUKPT key in a chain of threads that ends by running the same check
 * again. A swiped card goes through a host PIN decision to doPinInput or straight to
 * sendOnlineRequest, while a chip card runs the EMV controller, whose callbacks go online, apply
 * the host's second-issuance data and report the final chip result. The steps share hostRequest,
 * hostResponse, terminalId and baseService on this object and the static deviceManager, and many
 * run on their own threads, so each step may start only after the step that fills the fields it
 * reads.
 */
package com.raltevan.sdk.newland.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.newland.me.ConnUtils;
import com.newland.me.DeviceManager;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.conn.DeviceConnType;
import com.newland.mtype.event.AbstractProcessDeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.CardResultType;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mtype.module.common.emv.PBOCEncryConfig;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.LoadDukptResultCode;
import com.newland.mtype.module.common.pin.LoadPKType;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.PublicKey;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;
import com.newland.mtypex.tlv.SimpleTLVPackage;
import com.raltevan.sdk.enums.ResponseCodeEnum;
import com.raltevan.sdk.exception.MiuraException;
import com.raltevan.sdk.exception.ServiceCallException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.emv.tlv.ISOUtil;
import com.raltevan.sdk.miura.request.HostRequest;
import com.raltevan.sdk.newland.interfaces.NewlandPaymentConst;
import com.raltevan.sdk.newland.keysinjection.AidKeyFile;
import com.raltevan.sdk.newland.keysinjection.TestCapKeyfiles;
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
import com.raltevan.sdk.vo.RKI_Checkvo;
import com.raltevan.sdk.vo.SwipePinAndSchemeVO;
import com.raltevan.sdk.vo.TransactionVO;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Listener for the Newland POS card reader.
 */
@SuppressLint("SimpleDateFormat")
public class NewLandListener implements PaymentTransactionConstants {

	/**
	 * Decimal text for the charge. onPosInfoResultAndPosIdResult and reDoSwipeCard parse it with
	 * new BigDecimal. For "CASH @ POS", sendOnlineRequest also passes it to formAmount as the
	 * cashback value.
	 */
	public String amount;
	public Context context;
	public String bluetoothMACAddress;
	public String terminalId;
	/**
	 * Compared without regard to case against "Pre Auth", "EMI", "CASH @ POS" and "Sale with cash
	 * back". Any other value, null included, takes the plain sale path: the online-sale endpoint
	 * in sendOnlineRequest and the last startEmv branch in onDoTradeResult.
	 */
	public String transactionType;
	public String paymentType;
	/**
	 * Holds the Bluetooth address in the four transaction constructors. isConnected synchronizes
	 * on this string. The key-type constructor never assigns it.
	 */
	public String DRIVER_NAME;
	public String merchantRefNo;
	/**
	 * Added to the amount shown on the reader only for "Sale with cash back", and only when it is
	 * not null, empty or the literal text "null". For example, amount "100" and cashback "20" show
	 * "INR 120.00", while amount "100" alone is still the amount charged.
	 */
	public String cashBackAmount;
	public String txnSource;
	public CustomerDetailsVO customerDetails;
	/**
	 * The only way results leave this class. Every path ends by posting a Message with a constant
	 * from PaymentTransactionConstants, for example ERROR_MESSAGE, SOCKET_CONNECTED, TXN_COMPLETED
	 * or one of the APPROVED codes.
	 */
	public Handler qHandler;
	/**
	 * Replaced by each successful sendOnlineRequest. The approval branches and
	 * sendTerminalUpdatedICCData read its payment id, transaction id and response code, so they
	 * run only after an online request has finished.
	 */
	public HostResponse hostResponse;
	/**
	 * A single request object per listener that builds up card data, PIN block, KSN, terminal id
	 * and flags across the steps. It is sent online and then reused, with updated ICC data, in the
	 * chip-response report.
	 */
	public HostRequest hostRequest = new HostRequest();
	public DeviceConnParams connParams;
	public BaseService baseService;
	/**
	 * Assigned in doGetPK and used by doLoadDukptKey, so the DUKPT key can load only after doGetPK
	 * has run.
	 */
	public PinInput pinInputKeys;
	public AcquirerEmiDetailsVO emiDetailsVO;
	public OrderVO orderVO;
	public SharedPreferenceDataUtil prefs;
	public String loadRKIkeys;
	public int loadkeytype = 0;
	/**
	 * Set by onEmvFinished from formIccdata just before sendTerminalUpdatedICCData. When it is not
	 * null, it replaces the ICC data that hostRequest carried online.
	 */
	public String updatedIccData;
	public String deviceKeysupdate;
	/**
	 * These service paths are appended to UtilManager.getHostURL(). RKI_PROCESS is a path from the
	 * origin that uno.server gives when the call is made.
	 */
	public static final String PRE_AUTH_SERVICEPATH = "v1.1/payment/preAuth";
	public static final String RKI_PROCESS = "/digienveloperki";
	public static final String CHIPRESPONSE_SERVICEPATH = "v1.1/payment/chipResponse";
	public static final String SERVER_TIME_SERVICE_PATH = "v1.0/payment/serverTime";
	public static final String EMI_SALE_SERVICEPATH = "v1.1/payment/emiSale";
	public static final String ONLINESALE_SERVICEPATH = "v1.1/payment/onlineSale";
	public static final String ISPINPROMPTNEEDED_SERVICEPATH = "v1.0/payment/isPinPromptNeeded";
	public String ICCdata;
	/**
	 * Set to true once the host returns ICC data and second issuance starts. onEmvFinished treats
	 * execute result 0x02 as a plain denial only while this is still false.
	 */
	public boolean isSecondIssuance;
	/**
	 * Milliseconds since the epoch, as taken by new Date in onRequestTime. It stays 0 until
	 * serverTimeRequest parses a reply, and onRequestTime treats 0 as a failure.
	 */
	public long serverTime;
	/**
	 * Copied from the host response in sendOnlineRequest and written back into hostRequest before
	 * an approved TransactionVO is posted.
	 */
	public boolean isPinVerified;
	public SwipePinAndSchemeVO schemeVO;
	/**
	 * Static, so every listener in the process shares one manager and one device. disConnect on
	 * any instance closes the connection that all of them use.
	 */
	public static DeviceManager deviceManager = ConnUtils.getDeviceManager();
	public static final String ME3X_DRIVER_NAME = "com.newland.me.ME3xDriver";
	/**
	 * The order of this list is the order in which formIccdata writes these tags into its hex
	 * output. Tags the card did not supply are skipped.
	 */
	public static List<Integer> L_55TAGS = new ArrayList<Integer>();
	static {
		L_55TAGS.add(0x5F20);
		L_55TAGS.add(0x4F);
		L_55TAGS.add(0x5F24);
		L_55TAGS.add(0x9F16);
		L_55TAGS.add(0x9F21);
		L_55TAGS.add(0x9A);
		L_55TAGS.add(0x9F02);
		L_55TAGS.add(0x9F03);
		L_55TAGS.add(0x9F34);
		L_55TAGS.add(0x9F12);
		L_55TAGS.add(0x9F06);
		L_55TAGS.add(0x5F30);
		L_55TAGS.add(0x9F4E);

	}
	/**
	 * Masking bounds used in formIccdata: the digits kept at the start and at the end of the card
	 * number.
	 */
	public int FIRST_SIX_CHARACTER = 6;
	public int LAST_FOUR_CHARACTER = 4;

	/**
	 * Every constructor stores its arguments, then connects on a new thread. Fields that thread
	 * reads must be assigned before thread.start(). A connection failure posts ERROR_MESSAGE and disconnects.
	 */
	public NewLandListener(Context context, final String blueToothAddress, Handler qHandler, final String amount, final String TranxnType, final String paymentType,
			CustomerDetailsVO customerDetailsVO, String merchantRefNumber, String cashBackAmt, AcquirerEmiDetailsVO emiDetailsVO) {

		this.context = context;
		this.bluetoothMACAddress = blueToothAddress;
		this.qHandler = qHandler;
		this.amount = amount;
		transactionType = TranxnType;
		this.paymentType = paymentType;
		customerDetails = customerDetailsVO;
		// From here on, the address doubles as the lock object for isConnected.
		DRIVER_NAME = blueToothAddress;
		merchantRefNo = merchantRefNumber;
		cashBackAmount = cashBackAmt;
		this.emiDetailsVO = emiDetailsVO;
		// Read by the user id, token and merchant id lookups, and written with the SUCCESS or FAIL
		// status of key loading.
		prefs = new SharedPreferenceDataUtil(context);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					// initProcess calls deviceManager.init outside its own try block, so a failing
					// init ends up in this catch. The rest of the flow continues on threads that
					// initProcess starts.
					initProcess(context, ME3X_DRIVER_NAME, new BlueToothV100ConnParams(blueToothAddress), new DeviceCloseListener(qHandler));
				} catch (Exception e) {

					NewLandListener.this.qHandler.sendMessage(Message.obtain(NewLandListener.this.qHandler, ERROR_MESSAGE,
							"Card reader is not in range or switched off."));
					disConnect();
				}
			}
		});
		thread.start();

	}

	/**
	 * Same as the constructor above, except that emiDetailsVO and orderVO stay null, so any EMI or
	 * order data passed to the service calls is null.
	 */
	public NewLandListener(Context context, final String blueToothAddress, Handler qHandler, final String amount, final String TranxnType, final String paymentType,
			CustomerDetailsVO customerDetailsVO, String merchantRefNumber, String cashBackAmt) {

		this.context = context;
		this.bluetoothMACAddress = blueToothAddress;
		this.qHandler = qHandler;
		this.amount = amount;
		DRIVER_NAME = blueToothAddress;
		transactionType = TranxnType;
		this.paymentType = paymentType;
		customerDetails = customerDetailsVO;
		merchantRefNo = merchantRefNumber;
		cashBackAmount = cashBackAmt;
		prefs = new SharedPreferenceDataUtil(context);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					initProcess(context, ME3X_DRIVER_NAME, new BlueToothV100ConnParams(blueToothAddress), new DeviceCloseListener(qHandler));
				} catch (Exception e) {

					NewLandListener.this.qHandler.sendMessage(Message.obtain(NewLandListener.this.qHandler, ERROR_MESSAGE,
							"Card reader is not in range or switched off."));
					disConnect();
				}
			}
		});
		thread.start();

	}

	/**
	 * Also stores orderVO, which sendOnlineRequest passes to every service call.
	 */
	public NewLandListener(Context context, final String blueToothAddress, Handler qHandler, final String amount, final String TranxnType, final String paymentType,
			CustomerDetailsVO customerDetailsVO, String merchantRefNumber, String cashBackAmt, AcquirerEmiDetailsVO emiDetailsVO, OrderVO orderVO) {

		this.context = context;
		this.bluetoothMACAddress = blueToothAddress;
		this.qHandler = qHandler;
		this.amount = amount;
		DRIVER_NAME = blueToothAddress;
		transactionType = TranxnType;
		this.paymentType = paymentType;
		customerDetails = customerDetailsVO;
		merchantRefNo = merchantRefNumber;
		cashBackAmount = cashBackAmt;
		this.emiDetailsVO = emiDetailsVO;
		this.orderVO = orderVO;
		prefs = new SharedPreferenceDataUtil(context);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					initProcess(context, ME3X_DRIVER_NAME, new BlueToothV100ConnParams(blueToothAddress), new DeviceCloseListener(qHandler));
				} catch (Exception e) {

					NewLandListener.this.qHandler.sendMessage(Message.obtain(NewLandListener.this.qHandler, ERROR_MESSAGE,
							"Card reader is not in range or switched off."));
					disConnect();
				}
			}
		});
		thread.start();

	}

	/**
	 * Also stores txnSource. Within this class the value is only assigned.
	 */
	public NewLandListener(Context context, final String blueToothAddress, Handler qHandler, final String amount, final String TranxnType, final String paymentType,
			CustomerDetailsVO customerDetailsVO, String merchantRefNumber, String cashBackAmt, AcquirerEmiDetailsVO emiDetailsVO, OrderVO orderVO, String txnSource) {

		this.context = context;
		this.bluetoothMACAddress = blueToothAddress;
		this.qHandler = qHandler;
		this.amount = amount;
		DRIVER_NAME = blueToothAddress;
		transactionType = TranxnType;
		this.paymentType = paymentType;
		customerDetails = customerDetailsVO;
		merchantRefNo = merchantRefNumber;
		cashBackAmount = cashBackAmt;
		this.emiDetailsVO = emiDetailsVO;
		this.orderVO = orderVO;
		this.txnSource = txnSource;
		prefs = new SharedPreferenceDataUtil(context);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					initProcess(context, ME3X_DRIVER_NAME, new BlueToothV100ConnParams(blueToothAddress), new DeviceCloseListener(qHandler));

				} catch (Exception e) {
					NewLandListener.this.qHandler.sendMessage(Message.obtain(NewLandListener.this.qHandler, ERROR_MESSAGE,
							"Card reader is not in range or switched off."));
					disConnect();
				}
			}
		});
		thread.start();

	}

	/**
	 * Sets only the context, address, handler and prefs before the thread starts. amount,
	 * transactionType and DRIVER_NAME stay null. The connection flow is the same: time sync, then
	 * the reader check, which loads keys when the DUKPT key is missing.
	 */
	public NewLandListener(Context context, String blueToothAddress, Handler qHandler, int keytype) {

		this.context = context;
		this.bluetoothMACAddress = blueToothAddress;
		prefs = new SharedPreferenceDataUtil(context);
		this.qHandler = qHandler;

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					initProcess(context, ME3X_DRIVER_NAME, new BlueToothV100ConnParams(bluetoothMACAddress), new DeviceCloseListener(qHandler));
				} catch (Exception e) {

					NewLandListener.this.qHandler.sendMessage(Message.obtain(NewLandListener.this.qHandler, ERROR_MESSAGE,
							"Card reader is not in range or switched off."));
					disConnect();
				}
			}
		});
		thread.start();
		loadkeytype = keytype;
	}


	private void CardreaderCanceled() {

		// Disconnects before posting, so by the time the handler sees the cancel message the
		// reader is already closed.
		disConnect();
		qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Transaction cancelled by Merchant/Customer."));

	}

	/**
	 * Writes the AID table to the reader, then chains to CA key loading. The first failed addAID
	 * stops the rest; the failure is recorded as FAIL under terminalId and posted as ERROR_MESSAGE. Some AIDs
	 * are added twice, the second time with the contactless DF19, DF20 and DF21 values.
	 */
	private void doAddAid() {

		try {

			// Each call passes its values by position, in the parameter order of startAddAid. The
			// next-to-last int is the EC capability slot, and the last int is the core config
			// type, shared by each group of calls. The master calls add risk-management data
			// through the 19-argument overload.
			startAddAid(AidKeyFile.visa9f061, 0, AidKeyFile.visa9f091, AidKeyFile.visaDF111, AidKeyFile.visaDF121, AidKeyFile.visaDF131, AidKeyFile.visa9f1b1, AidKeyFile.visaDF151, 0, 0,
					AidKeyFile.visaDF141, 1, AidKeyFile.visa9F7B1, AidKeyFile.visaDF191, AidKeyFile.visaDF201, AidKeyFile.visaDF211, 1, 0x04);
		

			startAddAid(AidKeyFile.visa9f062, 0, AidKeyFile.visa9f092, AidKeyFile.visaDF112, AidKeyFile.visaDF122, AidKeyFile.visaDF132, AidKeyFile.visa9f1b2, AidKeyFile.visaDF152, 0, 0,
					AidKeyFile.visaDF142, 1, AidKeyFile.visa9F7B2, AidKeyFile.visaDF192, AidKeyFile.visaDF202, AidKeyFile.visaDF212, 1, 0x04);

			
			startAddAid(AidKeyFile.visa9f063, 0, AidKeyFile.visa9f093, AidKeyFile.visaDF113, AidKeyFile.visaDF123, AidKeyFile.visaDF133, AidKeyFile.visa9f1b3, AidKeyFile.visaDF153, 0, 0,
					AidKeyFile.visaDF143, 1, AidKeyFile.visa9F7B3, AidKeyFile.visaDF193, AidKeyFile.visaDF203, AidKeyFile.visaDF213, 1, 0x04);

			//amex(0x20)
			
			startAddAid(AidKeyFile.amex9f061, 0, AidKeyFile.amex9f091, AidKeyFile.amexDF111, AidKeyFile.amexDF121, AidKeyFile.amexDF131, AidKeyFile.amex9f1b1, AidKeyFile.amexDF151, 0, 0,
					AidKeyFile.amexDF141, 1, AidKeyFile.amex9F7B1, AidKeyFile.amexDF191, AidKeyFile.amexDF201, AidKeyFile.amexDF211, 1, 0x20);

			startAddAid(AidKeyFile.amex9f062, 0, AidKeyFile.amex9f092, AidKeyFile.amexDF112, AidKeyFile.amexDF122, AidKeyFile.amexDF132, AidKeyFile.amex9f1b2, AidKeyFile.amexDF152, 0, 0,
					AidKeyFile.amexDF142, 1, AidKeyFile.amex9F7B2, AidKeyFile.amexDF192, AidKeyFile.amexDF202, AidKeyFile.amexDF212, 1, 0x20);

			startAddAid(AidKeyFile.amex9f063, 0, AidKeyFile.amex9f093, AidKeyFile.amexDF113, AidKeyFile.amexDF123, AidKeyFile.amexDF133, AidKeyFile.amex9f1b3, AidKeyFile.amexDF153, 0, 0,
					AidKeyFile.amexDF143, 1, AidKeyFile.amex9F7B3, AidKeyFile.amexDF193, AidKeyFile.amexDF203, AidKeyFile.amexDF213, 1, 0x20);

			startAddAid(AidKeyFile.amex9f064, 0, AidKeyFile.amex9f094, AidKeyFile.amexDF114, AidKeyFile.amexDF124, AidKeyFile.amexDF134, AidKeyFile.amex9f1b4, AidKeyFile.amexDF154, 0, 0,
					AidKeyFile.amexDF144, 1, AidKeyFile.amex9F7B4, AidKeyFile.amexDF194, AidKeyFile.amexDF204, AidKeyFile.amexDF214, 1, 0x20);

			startAddAid(AidKeyFile.amex9f065, 0, AidKeyFile.amex9f095, AidKeyFile.amexDF115, AidKeyFile.amexDF125, AidKeyFile.amexDF135, AidKeyFile.amex9f1b5, AidKeyFile.amexDF155, 0, 0,
					AidKeyFile.amexDF145, 1, AidKeyFile.amex9F7B5, AidKeyFile.amexDF195, AidKeyFile.amexDF205, AidKeyFile.amexDF215, 1, 0x20);

			startAddAid(AidKeyFile.amex9f066, 0, AidKeyFile.amex9f096, AidKeyFile.amexDF116, AidKeyFile.amexDF126, AidKeyFile.amexDF136, AidKeyFile.amex9f1b6, AidKeyFile.amexDF156, 0, 0,
					AidKeyFile.amexDF146, 1, AidKeyFile.amex9F7B6, AidKeyFile.amexDF196, AidKeyFile.amexDF206, AidKeyFile.amexDF216, 1, 0x20);

			startAddAid(AidKeyFile.amex9f067, 0, AidKeyFile.amex9f097, AidKeyFile.amexDF117, AidKeyFile.amexDF127, AidKeyFile.amexDF137, AidKeyFile.amex9f1b7, AidKeyFile.amexDF157, 0, 0,
					AidKeyFile.amexDF147, 1, AidKeyFile.amex9F7B7, AidKeyFile.amexDF197, AidKeyFile.amexDF207, AidKeyFile.amexDF217, 1, 0x20);

			startAddAid(AidKeyFile.amex9f061, 0, AidKeyFile.amex9f091, AidKeyFile.amexDF111, AidKeyFile.amexDF121, AidKeyFile.amexDF131, AidKeyFile.amex9f1b1, AidKeyFile.amexDF151, 0, 0,
					AidKeyFile.amexDF141, 1, AidKeyFile.amex9F7B1, AidKeyFile.amex_contlessDF191, AidKeyFile.amex_contlessDF201, AidKeyFile.amex_contlessDF211, 1, 0x20);

			startAddAid(AidKeyFile.amex9f062, 0, AidKeyFile.amex9f092, AidKeyFile.amexDF112, AidKeyFile.amexDF122, AidKeyFile.amexDF132, AidKeyFile.amex9f1b2, AidKeyFile.amexDF152, 0, 0,
					AidKeyFile.amexDF142, 1, AidKeyFile.amex9F7B2, AidKeyFile.amex_contlessDF192, AidKeyFile.amex_contlessDF202, AidKeyFile.amex_contlessDF212, 1, 0x20);

			startAddAid(AidKeyFile.amex9f063, 0, AidKeyFile.amex9f093, AidKeyFile.amexDF113, AidKeyFile.amexDF123, AidKeyFile.amexDF133, AidKeyFile.amex9f1b3, AidKeyFile.amexDF153, 0, 0,
					AidKeyFile.amexDF143, 1, AidKeyFile.amex9F7B3, AidKeyFile.amex_contlessDF193, AidKeyFile.amex_contlessDF203, AidKeyFile.amex_contlessDF213, 1, 0x20);

			startAddAid(AidKeyFile.amex9f064, 0, AidKeyFile.amex9f094, AidKeyFile.amexDF114, AidKeyFile.amexDF124, AidKeyFile.amexDF134, AidKeyFile.amex9f1b4, AidKeyFile.amexDF154, 0, 0,
					AidKeyFile.amexDF144, 1, AidKeyFile.amex9F7B4, AidKeyFile.amex_contlessDF194, AidKeyFile.amex_contlessDF204, AidKeyFile.amex_contlessDF214, 1, 0x20);

			startAddAid(AidKeyFile.amex9f065, 0, AidKeyFile.amex9f095, AidKeyFile.amexDF115, AidKeyFile.amexDF125, AidKeyFile.amexDF135, AidKeyFile.amex9f1b5, AidKeyFile.amexDF155, 0, 0,
					AidKeyFile.amexDF145, 1, AidKeyFile.amex9F7B5, AidKeyFile.amex_contlessDF195, AidKeyFile.amex_contlessDF205, AidKeyFile.amex_contlessDF215, 1, 0x20);

			startAddAid(AidKeyFile.amex9f066, 0, AidKeyFile.amex9f096, AidKeyFile.amexDF116, AidKeyFile.amexDF126, AidKeyFile.amexDF136, AidKeyFile.amex9f1b6, AidKeyFile.amexDF156, 0, 0,
					AidKeyFile.amexDF146, 1, AidKeyFile.amex9F7B6, AidKeyFile.amex_contlessDF196, AidKeyFile.amex_contlessDF206, AidKeyFile.amex_contlessDF216, 1, 0x20);

			startAddAid(AidKeyFile.amex9f067, 0, AidKeyFile.amex9f097, AidKeyFile.amexDF117, AidKeyFile.amexDF127, AidKeyFile.amexDF137, AidKeyFile.amex9f1b7, AidKeyFile.amexDF157, 0, 0,
					AidKeyFile.amexDF147, 1, AidKeyFile.amex9F7B7, AidKeyFile.amex_contlessDF197, AidKeyFile.amex_contlessDF207, AidKeyFile.amex_contlessDF217, 1, 0x20);

			//for Rupay
			
			startAddAid(AidKeyFile.rupay9f061, 0, AidKeyFile.rupay9f091, AidKeyFile.rupayDF111, AidKeyFile.rupayDF121, AidKeyFile.rupayDF131, AidKeyFile.rupay9f1b1, AidKeyFile.rupayDF151, 0, 0,
					AidKeyFile.rupayDF141, 1, AidKeyFile.rupay9F7B1, AidKeyFile.rupayDF191, AidKeyFile.rupayDF201, AidKeyFile.rupayDF211, 1, 0x88);

			startAddAid(AidKeyFile.rupay9f062, 0, AidKeyFile.rupay9f092, AidKeyFile.rupayDF112, AidKeyFile.rupayDF122, AidKeyFile.rupayDF132, AidKeyFile.rupay9f1b2, AidKeyFile.rupayDF152, 0, 0,
					AidKeyFile.rupayDF142, 1, AidKeyFile.rupay9F7B2, AidKeyFile.rupayDF192, AidKeyFile.rupayDF202, AidKeyFile.rupayDF212, 1, 0x88);

			startAddAid(AidKeyFile.rupay9f063, 0, AidKeyFile.rupay9f093, AidKeyFile.rupayDF113, AidKeyFile.rupayDF123, AidKeyFile.rupayDF133, AidKeyFile.rupay9f1b3, AidKeyFile.rupayDF153, 0, 0,
					AidKeyFile.rupayDF143, 1, AidKeyFile.rupay9F7B3, AidKeyFile.rupayDF193, AidKeyFile.rupayDF203, AidKeyFile.rupayDF213, 1, 0x88);

			startAddAid(AidKeyFile.rupay9f064, 0, AidKeyFile.rupay9f094, AidKeyFile.rupayDF114, AidKeyFile.rupayDF124, AidKeyFile.rupayDF134, AidKeyFile.rupay9f1b4, AidKeyFile.rupayDF154, 0, 0,
					AidKeyFile.rupayDF144, 1, AidKeyFile.rupay9F7B4, AidKeyFile.rupayDF194, AidKeyFile.rupayDF204, AidKeyFile.rupayDF214, 1, 0x88);

			startAddAid(AidKeyFile.rupay9f065, 0, AidKeyFile.rupay9f095, AidKeyFile.rupayDF115, AidKeyFile.rupayDF125, AidKeyFile.rupayDF135, AidKeyFile.rupay9f1b5, AidKeyFile.rupayDF155, 0, 0,
					AidKeyFile.rupayDF145, 1, AidKeyFile.rupay9F7B5, AidKeyFile.rupayDF195, AidKeyFile.rupayDF205, AidKeyFile.rupayDF215, 1, 0x88);

			startAddAid(AidKeyFile.rupay9f066, 0, AidKeyFile.rupay9f096, AidKeyFile.rupayDF116, AidKeyFile.rupayDF126, AidKeyFile.rupayDF136, AidKeyFile.rupay9f1b6, AidKeyFile.rupayDF156, 0, 0,
					AidKeyFile.rupayDF146, 1, AidKeyFile.rupay9F7B6, AidKeyFile.rupayDF196, AidKeyFile.rupayDF206, AidKeyFile.rupayDF216, 1, 0x88);
			//Mastercard (0x08)
			startAddAid(AidKeyFile.master9f061, 0, AidKeyFile.master9f091, AidKeyFile.masterDF111, AidKeyFile.masterDF121, AidKeyFile.masterDF131, AidKeyFile.master9f1b1, AidKeyFile.masterDF151, 0, 0,
					AidKeyFile.masterDF141, 1, AidKeyFile.master9F7B1, AidKeyFile.Contact_less_masterDF191, AidKeyFile.masterDF201, AidKeyFile.masterDF211, 1,
					0x08, AidKeyFile.master9f1d_1);
			// Both master entries use the overload that also sets risk-management data, from
			// master9f1d_1 and master9f1d_2.
			startAddAid(AidKeyFile.master9f062, 0, AidKeyFile.master9f092, AidKeyFile.masterDF112, AidKeyFile.masterDF122, AidKeyFile.masterDF132, AidKeyFile.master9f1b2, AidKeyFile.masterDF152, 0, 0,
					AidKeyFile.masterDF142, 1, AidKeyFile.master9F7B2, AidKeyFile.Contact_less_masterDF192, AidKeyFile.masterDF202, AidKeyFile.masterDF212, 1,
					0x08, AidKeyFile.master9f1d_2);

			// Reached only if every addAID call succeeded. doLoadCAPkey returns at once because it
			// works on its own thread, so this catch never sees CA key failures; that thread marks
			// FAIL itself.
			doLoadCAPkey();

		} catch (Exception e) {
			disConnect();
			// terminalId was set to the reader serial by onPosInfoResultAndPosIdResult before
			// doAddAid ran, so the FAIL mark is stored under that serial.
			prefs.setloadRKIkeysME30SUpdate(terminalId, "FAIL");
			prefs.commit();
			qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));

		}

	}

	private void doGetPK() {

		// Re-reads the serial and fetches the reader's public key, index 1 with NOKEY_TYPE. Its
		// exponent and modulus go to updateRKIKeys as hex. A missing key or a dead device marks
		// FAIL, disconnects and posts ERROR_MESSAGE.
		if (deviceManager.getDevice().isAlive()) {

			terminalId = deviceManager.getDevice().getDeviceInfo().getSN();
			pinInputKeys = (PinInput) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
			PublicKey pk = pinInputKeys.getPublicKey(LoadPKType.NOKEY_TYPE, 1);

			if (pk != null) {
				updateRKIKeys(pk.getPkIndex(), ISOUtil.hexString(pk.getPkExponent()), ISOUtil.hexString(pk.getPkModule()));
			} else {

				disConnect();
				prefs.setloadRKIkeysME30SUpdate(terminalId, "FAIL");
				prefs.commit();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Software update failed. please contact support team."));

			}

		} else {
			disConnect();
			prefs.setloadRKIkeysME30SUpdate(terminalId, "FAIL");
			prefs.commit();
			qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Card reader is not in range or switched off."));
		}

	}

	/**
	 * Loads the DUKPT key from the envelope on a new thread, after converting the hex string to
	 * BCD bytes. Success records SUCCESS under terminalId, posts QPOS_SOFTWARE_SUCCESS and restarts the trade. Any
	 * failure records FAIL, disconnects and posts ERROR_MESSAGE.
	 */
	private void doLoadDukptKey(final String degitalEnvelop) {

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					// Packs the envelope's hex text into bytes, two digits per byte, before it is
					// handed to the PIN module.
					byte[] source = ISOUtils.str2bcd(degitalEnvelop, true);
					LoadDukptResultCode ret = pinInputKeys.loadDukptKey((byte) 1, (byte) 2, (byte) 3, source);
					if (ret == LoadDukptResultCode.SUCCESS) {

						prefs.setloadRKIkeysME30SUpdate(terminalId, "SUCCESS");
						prefs.commit();
						qHandler.sendMessage(Message.obtain(qHandler, QPOS_SOFTWARE_SUCCESS, "Software update successfully done."));
						// Starts the check again on this thread. The reader now reports a loaded
						// DUKPT key, so the check goes on to the battery test and the card read
						// instead of loading keys again.
						onPosInfoResultAndPosIdResult();

					} else {
						disConnect();
						prefs.setloadRKIkeysME30SUpdate(terminalId, "FAIL");
						prefs.commit();
						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE,
								"Software update failed. please contact support team."));
					}

				} catch (Exception e) {

					disConnect();
					prefs.setloadRKIkeysME30SUpdate(terminalId, "FAIL");
					prefs.commit();
					qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));
				}
			}
		});
		thread.start();

	}

	/**
	 * Builds the hex string sent as ICC data by packing each TLV and joining the hex in the order
	 * appended. The fixed tags come first, followed by the masked card number (C4), the script
	 * result (DF31), the KSN parts (C0, C1), the online PIN (C7) and the chip data block (C2),
	 * each only when present.
	 */
	private String formIccdata(EmvTransInfo emvTrackInfo, List<Integer> _55tags) {

		TLVPackage tlvPackFor55 = emvTrackInfo.getExternalPackage();
		StringBuffer buffer = new StringBuffer();

		if (tlvPackFor55 != null) {

			for (int i = 0; i < _55tags.size(); i++) {

				// Appends each tag again with the value the package already holds. Only tags whose
				// value is not null are packed into the output, so an absent tag adds nothing.
				tlvPackFor55.append(_55tags.get(i), tlvPackFor55.getValue(_55tags.get(i)));

				if (tlvPackFor55.getValue(_55tags.get(i)) != null) {
					String str = ISOUtils.hexString(tlvPackFor55.find(_55tags.get(i)).pack());
					buffer.append(str);
				}
			}
		}
		String cardNumber = emvTrackInfo.getCardNo();
		// Without a card number, takes the track-2 equivalent data up to the first "D" separator.
		// For example, hex "1234567890123456D2512" gives index 16 and the number
		// "1234567890123456".
		if (cardNumber == null) {
			int index = ISOUtils.hexString(emvTrackInfo.getTrack_2_eqv_data()).indexOf("D");
			cardNumber = ISOUtils.hexString(emvTrackInfo.getTrack_2_eqv_data()).substring(0, index);
		}

		// Pads an odd-length number with "F" so that it packs into whole bytes. For example, a
		// 15-digit number becomes 16 characters.
		if (cardNumber.length() % 2 == 1) {
			cardNumber = new StringBuffer(cardNumber).append("F").toString();
		}

		try {
			// The masking bounds are 6 and the length minus 4. For a 16-character number that is 6
			// and 12. Any exception is swallowed, so the C4 tag is then simply left out.
			tlvPackFor55.append(0x00C4, UtilManager.getMaskedPAN(cardNumber, FIRST_SIX_CHARACTER, cardNumber.length() - LAST_FOUR_CHARACTER, 'F'));
			buffer.append(ISOUtils.hexString(tlvPackFor55.find(0x00C4).pack()));

		} catch (Exception e) {
		}

		if (emvTrackInfo.getScriptExecuteRslt() != null) {
			tlvPackFor55.append(0xDF31, emvTrackInfo.getScriptExecuteRslt());
			buffer.append(ISOUtils.hexString(tlvPackFor55.find(0xDF31).pack()));
		}

		if (emvTrackInfo.getKsn() != null) {

			// A KSN longer than 10 bytes is split: bytes 0–9 go under C0 and bytes 10–19 under C1,
			// and only then is the online PIN block added under C7. A KSN of 10 bytes or fewer
			// goes whole under C0.
			if (emvTrackInfo.getKsn().length > 10) {

				tlvPackFor55.append(0x00C0, ISOUtils.hex2byte(ISOUtils.hexString(emvTrackInfo.getKsn(), 0, 10)));
				buffer.append(ISOUtils.hexString(tlvPackFor55.find(0x0C0).pack()));

				tlvPackFor55.append(0x00C1, ISOUtils.hex2byte(ISOUtils.hexString(emvTrackInfo.getKsn(), 10, 10)));
				buffer.append(ISOUtils.hexString(tlvPackFor55.find(0x0C1).pack()));

				if (emvTrackInfo.getOnLinePin() != null) {
					tlvPackFor55.append(0x00C7, emvTrackInfo.getOnLinePin());
					buffer.append(ISOUtils.hexString(tlvPackFor55.find(0x0C7).pack()));
				}

			} else {
				tlvPackFor55.append(0x00C0, emvTrackInfo.getKsn());
				buffer.append(ISOUtils.hexString(tlvPackFor55.find(0x0C0).pack()));
			}

		}

		if (emvTrackInfo.getPboc_55_DATA() != null) {
			tlvPackFor55.append(0x00C2, emvTrackInfo.getPboc_55_DATA());
			buffer.append(ISOUtils.hexString(tlvPackFor55.find(0x0C2).pack()));
		}

		return buffer.toString();

	}

	private DeviceConnParams getDeviceConnParams() {

		// Returns the bundle that initProcess stored after connecting. The result is null when
		// there is no device, and doPinInput then returns without doing anything.
		Device device = deviceManager.getDevice();

		if (device == null) {
			return null;
		}
		return (DeviceConnParams) device.getBundle();

	}

	private void initProcess(Context activity, String driverClassName, BlueToothV100ConnParams connParams, DeviceEventListener<ConnectionCloseEvent> deviceEventListener) {

		// Runs outside the try, so init failures reach the constructor's catch, which posts the
		// range message.
		deviceManager.init(activity, driverClassName, connParams, deviceEventListener);
		this.connParams = connParams;

		try {
			if (deviceManager != null) {
				deviceManager.connect();
				// The params are stored on the device before the flow goes on, because doPinInput
				// later reads them back through getDeviceConnParams.
				deviceManager.getDevice().setBundle(this.connParams);
				qHandler.sendMessage(Message.obtain(qHandler, SOCKET_CONNECTED, "Bluetooth Connected."));
				// Starts the time-sync thread, which leads into onPosInfoResultAndPosIdResult.
				onRequestTime();

			} else {
				disConnect();
				qHandler.sendMessage(Message.obtain(qHandler, SOCKET_NOT_CONNECTED, "Card reader is not in range or switched off."));

			}

		} catch (Exception e) {
			disConnect();
			// An out-of-range device gets message SOCKET_NOT_CONNECTED. Every other failure posts ERROR_MESSAGE with the
			// exception text.
			if (e instanceof DeviceOutofLineException) {
				qHandler.sendMessage(Message.obtain(qHandler, SOCKET_NOT_CONNECTED, "Card reader is not in range or switched off."));
			} else {
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));
			}
		}
	}

	private PinInputEvent inputPinData(String accountHashId, BigDecimal amounts, SwipResult swipResult, DeviceEventListener<PinInputEvent> pinInputListener) throws Exception {

		// Has two modes. Without a listener, it blocks and returns the PIN event. With a listener,
		// it returns null at once and the result arrives in the listener. Both require the account
		// hash, use working key 3 and allow up to 6 digits within 30 seconds.
		PinInputEvent retEvent = null;

		if (pinInputListener == null) {

			if (accountHashId == null) {
				throw new DeviceRTException(GET_PININPUT_FAILED, "Please use correct PIN format");
			}


			PinInput pinInput = (PinInput) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);

			retEvent = pinInput.startStandardPinInput(new WorkingKey(3), NewlandPaymentConst.NewlandAlgorithums.PIN_MANAGE_TYPE, AccountInputType.USE_ACCT_HASH, accountHashId, 6,
					new byte[] { (byte) 0x46, (byte) 0x46, (byte) 0x46,
					(byte) 0x46, (byte) 0x46, (byte) 0x46, (byte) 0x46, (byte) 0x46, (byte) 0x46, (byte) 0x46 }, true,
					"Please enter the PIN", 30, TimeUnit.SECONDS);

		} else {

			if (accountHashId == null) {
				throw new DeviceRTException(GET_PININPUT_FAILED, "Please use correct PIN format");
			}

			PinInput pinInput = (PinInput) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);

			pinInput.startStandardPinInput(new WorkingKey(3), NewlandPaymentConst.NewlandAlgorithums.PIN_MANAGE_TYPE, AccountInputType.USE_ACCT_HASH, accountHashId, 6,
					new byte[] { (byte) 0x46, (byte) 0x46, (byte) 0x46, (byte) 0x46,
					(byte) 0x46, (byte) 0x46, (byte) 0x46, (byte) 0x46, (byte) 0x46, (byte) 0x46 }, true, "Please enter the PIN", 30, TimeUnit.SECONDS, pinInputListener);

		}

		return retEvent;

	}

	/**
	 * Returns the event on success and null on a user cancel. Any other failure throws: the
	 * event's own RuntimeException as it is, a checked exception wrapped with code GET_TRACKTEXT_FAILED, or code
	 * -100 with code appended to the message when there is no exception.
	 */
	private <T extends AbstractProcessDeviceEvent> T preEvent(T event, int code) {

		if (!event.isSuccess()) {

			if (event.isUserCanceled()) {
				return null;
			} else {
				if (event.getException() == null) {
					throw new DeviceRTException(-100, "Technical error. Please contact support team" + code);
				}
				if (event.getException() instanceof RuntimeException) {
					throw (RuntimeException) event.getException();
				} else {
					throw new DeviceRTException(GET_TRACKTEXT_FAILED, "Technical error. Please contact support team", event.getException());
				}
			}
		}
		return event;
	}

	private void sendOnlineRequest(HostRequest hostRequest) throws ServiceCallException {

		// The endpoint depends on transactionType. "Pre Auth" and "EMI" have their own paths, and
		// everything else goes to online sale. The EMI call is the only one that passes
		// emiDetailsVO.
		if ("Pre Auth".equalsIgnoreCase(transactionType)) {

			baseService = ServiceInitiation.getOnlineAuthorizationResponse(context, hostRequest, UtilManager.getHostURL() + PRE_AUTH_SERVICEPATH, transactionType,
					customerDetails, merchantRefNo, orderVO);

		} else if ("EMI".equalsIgnoreCase(transactionType)) {

			baseService = ServiceInitiation.getEMIOnlineAuthorizationResponse(context, hostRequest, UtilManager.getHostURL() + EMI_SALE_SERVICEPATH, transactionType,
					customerDetails, merchantRefNo, emiDetailsVO, orderVO);

		} else {

			if ("CASH @ POS".equalsIgnoreCase(transactionType)) {
				// For "CASH @ POS" the cashback field is filled from the amount field itself,
				// formatted by formAmount.
				hostRequest.setCashbackAmount(CardReaderUtility.formAmount(amount));
			}
			baseService = ServiceInitiation.getOnlineAuthorizationResponse(context, hostRequest, UtilManager.getHostURL() + ONLINESALE_SERVICEPATH, transactionType,
					customerDetails, merchantRefNo, orderVO);

		}

		byte[] response = baseService.getResponse();
		// Only HTTP status 200 is checked here. The host's own response code stays in hostResponse
		// for the caller to test against R00. Any other status throws with the error text that
		// UtilManager extracts from the body.
		if (baseService.getResponseCode() == 200) {

			hostResponse = new HostResponse();

			hostResponse = (HostResponse) ObjectMapperUtil.convertJSONToObject(response, hostResponse);
			isPinVerified = hostResponse.isPinVerifiedFlag();
			if (isPinVerified) {
				qHandler.sendMessage(Message.obtain(qHandler, PIN_ENTERED, "PIN Received"));
			}


		} else {
			throw new ServiceCallException(UtilManager.errorMessage(response));
		}
	}

	/**
	 * Reports the final chip result to the host on a worker thread. An approval posts TXN_COMPLETED and
	 * then CHIP_TRANSACTION_APPROVED with the TransactionVO. Every failure posts ERROR_MESSAGE and disconnects.
	 */
	private void sendTerminalUpdatedICCData() {


		try {

			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {

					try {
						SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(context);
						TransactionVO transactionVO = new TransactionVO();
						// Uses the ICC data from onEmvFinished. When it is null, the data sent
						// online stays in place.
						if (updatedIccData != null) {
							hostRequest.setIccData(ISOUtil.hex2byte(updatedIccData));
						}

						transactionVO.setHostRequest(hostRequest);
						// The ids come from the earlier online response. For chip cards that
						// response was set in onRequestOnline before second issuance, so this runs
						// after it.
						transactionVO.setPaymentId(hostResponse.getPaymentId());
						transactionVO.setTransactionId(hostResponse.getTransactionId());
						transactionVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
						transactionVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
						transactionVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));

						baseService = ServiceInitiation.sendTerminalTransactionStatus(context, transactionVO, UtilManager.getHostURL() + CHIPRESPONSE_SERVICEPATH);

						byte responseArray[] = baseService.getResponse();

						if (baseService != null && responseArray != null && baseService.getResponseCode() == 200) {

							// The approval decision follows the terminal's EMV result, which
							// onEmvFinished set, and not the host code alone.
							if (hostRequest.isTransactionApproved()) {

								TransactionVO transactionVO1 = new TransactionVO();
								transactionVO1.setPaymentId(hostResponse.getPaymentId());
								transactionVO1.setTransactionId(hostResponse.getTransactionId());
								hostRequest.setPinVerifiedFlag(isPinVerified);
								transactionVO1.setHostRequest(hostRequest);
								transactionVO1.setApproved(true);
								transactionVO1.setPaymentType(paymentType);
								qHandler.sendMessage(Message.obtain(qHandler, TXN_COMPLETED));
								qHandler.sendMessage(Message.obtain(qHandler, CHIP_TRANSACTION_APPROVED, transactionVO1));
								disConnect();

							} else {


								if (baseService != null && responseArray != null) {

									if (hostResponse.getResponseCode() != null && !hostResponse.getResponseCode().isEmpty() && !hostResponse.getResponseCode().equals("null")) {

										// The enum name is "R" plus the host code, so "05" looks
										// up R05. An unknown code makes valueOf throw
										// IllegalArgumentException, which the generic catch below
										// turns into "Technical error. Please try again."
										ResponseCodeEnum rce = ResponseCodeEnum.valueOf("R" + hostResponse.getResponseCode());

										// A host code of "00" here means the host approved but the
										// EMV result did not, hence the terminal-decline text.
										if (ResponseCodeEnum.R00.getCode().equals(hostResponse.getResponseCode())) {

											qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Transaction declined by terminal"));


										} else {

											qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, rce.toString()));
										}

									} else {

										qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE,
												"Oops! Something went wrong. Please try again."));
									}

									// The LCD text is shown after the ERROR_MESSAGE message. A display
									// failure disconnects but posts nothing more.
									if ("54".equalsIgnoreCase(hostResponse.getResponseCode())) {

										displayMessageOnPos("EXPIRED CARD");
									} else if ("55".equalsIgnoreCase(hostResponse.getResponseCode())) {

										displayMessageOnPos("INCORRECT PIN");
									}
								}
								disConnect();

							}
						} else {

							// When the status is not 200 and the body is null, nothing is posted
							// and the reader stays connected.
							if (baseService != null && responseArray != null) {

								qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, UtilManager.errorMessage(responseArray)));
								disConnect();
							}
						}

					} catch (ServiceCallException e) {
						disConnect();
						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));

					} catch (Exception e) {

						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Technical error. Please try again."));
						disConnect();
					}
				}
			});
			thread.start();

		} catch (Exception e) {
			disConnect();
			qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));

		}

	}

	private void serverTimeRequest() throws ServiceCallException {

		BaseVO baseVO = new BaseVO();
		// The user id is looked up from the current login id, and the token key is that user id
		// with "token" appended.
		baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
		baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));

		baseService = ServiceInitiation.getServerTime(context, UtilManager.getHostURL() + SERVER_TIME_SERVICE_PATH, baseVO);

		byte[] response = baseService.getResponse();

		if (baseService.getResponseCode() == 200) {

			// A 200 reply with a null body leaves serverTime unchanged, so on a fresh listener it
			// stays 0, which onRequestTime reports as a technical error.
			if (response != null) {
				
				BaseVO baseVO1 = (BaseVO) ObjectMapperUtil.convertJSONToObject(response, new BaseVO());
				serverTime = baseVO1.getServerTime();
			}

		} else {

			throw new ServiceCallException(UtilManager.errorMessage(response));
		}

	}

	private void startAddAid(byte[] aid, int appSelectIndicator, byte[] appVersionNumberTerminal, byte[] tACDefault, byte[] tACOnLine, byte[] tACDenial, byte[] terminalFloorLimit,
			byte[] ThresholdValueForBiasedRandomSelection, int MaxTargetPercentageForBiasedRandomSelection, int TargetPercentageForRandomSelection, byte[] defaultDDOL,
			int OnLinePinCapability, byte[] ecTransLimit, byte[] nciccOffLineFloorLimit, byte[] nciccTransLimit, byte[] nciccCVMLimit, int ecCapability, int coreConfigType,
			byte[] riskManagmentData) throws Exception {

		// Fills one AIDConfig from positional values. Most of them are byte arrays, so a swapped
		// argument in doAddAid still compiles. The order of the calling arguments must match this
		// parameter list exactly.
		EmvModule emv = (EmvModule) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_EMV);
		AIDConfig aidConfig = new AIDConfig();
		aidConfig.setAid(aid);
		aidConfig.setAppSelectIndicator(appSelectIndicator);
		aidConfig.setAppVersionNumberTerminal(appVersionNumberTerminal);
		aidConfig.setTacDefault(tACDefault);
		aidConfig.setTacOnLine(tACOnLine);
		aidConfig.setTacDenial(tACDenial);
		aidConfig.setDefaultDDOL(defaultDDOL);
		aidConfig.setTerminalFloorLimit(terminalFloorLimit);
		aidConfig.setThresholdValueForBiasedRandomSelection(ThresholdValueForBiasedRandomSelection);
		aidConfig.setMaxTargetPercentageForBiasedRandomSelection(MaxTargetPercentageForBiasedRandomSelection);
		aidConfig.setTargetPercentageForRandomSelection(TargetPercentageForRandomSelection);
		aidConfig.setDefaultDDOL(defaultDDOL);
		aidConfig.setOnLinePinCapability(OnLinePinCapability);
		aidConfig.setEcTransLimit(ecTransLimit);
		aidConfig.setNciccOffLineFloorLimit(nciccOffLineFloorLimit);
		aidConfig.setNciccTransLimit(nciccTransLimit);
		aidConfig.setNciccCVMLimit(nciccCVMLimit);
		aidConfig.setEcCapability(1);
		aidConfig.setCoreConfigType(coreConfigType);
		aidConfig.setRiskManagmentData(riskManagmentData);

		// A false from the reader becomes an exception, which stops the doAddAid sequence at this
		// AID.
		if (!emv.addAID(aidConfig)) {
			throw new Exception("Software update failed. please contact support team.\nMPAY-100144");
		}

	}

	private void startAddAid(byte[] aid, int appSelectIndicator, byte[] appVersionNumberTerminal, byte[] tACDefault, byte[] tACOnLine, byte[] tACDenial, byte[] terminalFloorLimit,
			byte[] ThresholdValueForBiasedRandomSelection, int MaxTargetPercentageForBiasedRandomSelection, int TargetPercentageForRandomSelection, byte[] defaultDDOL,
			int OnLinePinCapability, byte[] ecTransLimit, byte[] nciccOffLineFloorLimit, byte[] nciccTransLimit, byte[] nciccCVMLimit, int ecCapability, int coreConfigType)
			throws Exception {

		// The same as the overload above, without the risk-management data.
		EmvModule emv = (EmvModule) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_EMV);
		AIDConfig aidConfig = new AIDConfig();
		aidConfig.setAid(aid);
		aidConfig.setAppSelectIndicator(appSelectIndicator);
		aidConfig.setAppVersionNumberTerminal(appVersionNumberTerminal);
		aidConfig.setTacDefault(tACDefault);
		aidConfig.setTacOnLine(tACOnLine);
		aidConfig.setTacDenial(tACDenial);
		aidConfig.setDefaultDDOL(defaultDDOL);
		aidConfig.setTerminalFloorLimit(terminalFloorLimit);
		aidConfig.setThresholdValueForBiasedRandomSelection(ThresholdValueForBiasedRandomSelection);
		aidConfig.setMaxTargetPercentageForBiasedRandomSelection(MaxTargetPercentageForBiasedRandomSelection);
		aidConfig.setTargetPercentageForRandomSelection(TargetPercentageForRandomSelection);
		aidConfig.setDefaultDDOL(defaultDDOL);
		aidConfig.setOnLinePinCapability(OnLinePinCapability);
		aidConfig.setEcTransLimit(ecTransLimit);
		aidConfig.setNciccOffLineFloorLimit(nciccOffLineFloorLimit);
		aidConfig.setNciccTransLimit(nciccTransLimit);
		aidConfig.setNciccCVMLimit(nciccCVMLimit);
		aidConfig.setEcCapability(1);
		aidConfig.setCoreConfigType(coreConfigType);

		if (!emv.addAID(aidConfig)) {
			throw new Exception("Software update failed. please contact support team.\nMPAY-100144");
		}

	}

	private void swipePinOptionAndScheme(SwipePinAndSchemeVO swipePinAndSchemeVO, SwipResult swipRslt, BigDecimal amounts) throws ServiceCallException, IOException, MiuraException {

		// Runs on the worker thread from onSwipMagneticCardData. The host decides from the masked
		// card number, service code and terminal id whether this swipe needs a PIN.
		swipePinAndSchemeVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
		swipePinAndSchemeVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));

		baseService = ServiceInitiation.getPinOptionAndScheme(context, swipePinAndSchemeVO, UtilManager.getHostURL() + ISPINPROMPTNEEDED_SERVICEPATH);

		byte[] response = baseService.getResponse();
		if (baseService != null && response != null && baseService.getResponseCode() == 200) {

			schemeVO = new SwipePinAndSchemeVO();
			schemeVO = (SwipePinAndSchemeVO) ObjectMapperUtil.convertJSONToObject(response, schemeVO);

			// If a PIN is needed, doPinInput starts the listener-based PIN entry, and the online
			// request happens inside that listener. Otherwise the request is sent at once without
			// a PIN block.
			if (schemeVO.isPinFlag()) {

				try {

					doPinInput(swipRslt, amounts);

				} catch (Exception exception) {

					if (exception instanceof ProcessTimeoutException) {

						disConnect();
						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, exception.getMessage()));

					} else if (exception instanceof DeviceRTException) {

						disConnect();
						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, exception.getMessage()));

					} else {
						disConnect();
						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, exception.getMessage()));
					}

				}

			} else {

				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {

						try {

							// Runs off the caller's thread. An approval posts TXN_COMPLETED and then SWIP_TRANSACTION_APPROVED
							// with the TransactionVO.
							sendOnlineRequest(hostRequest);

							if (hostResponse != null && ResponseCodeEnum.R00.getCode().equals(hostResponse.getResponseCode())) {

								qHandler.sendMessage(Message.obtain(qHandler, TXN_COMPLETED, "Transaction Completed."));
								TransactionVO transactionVO = new TransactionVO();
								transactionVO.setPaymentId(hostResponse.getPaymentId());
								transactionVO.setTransactionId(hostResponse.getTransactionId());
								hostRequest.setPinVerifiedFlag(isPinVerified);
								transactionVO.setHostRequest(hostRequest);
								transactionVO.setApproved(true);
								transactionVO.setPaymentType(paymentType);
								qHandler.sendMessage(Message.obtain(qHandler, SWIP_TRANSACTION_APPROVED, transactionVO));

								disConnect();

							} else {

								if (hostResponse != null) {

									if (hostResponse.getResponseCode() != null && !hostResponse.getResponseCode().isEmpty() && !hostResponse.getResponseCode().equals("null")) {

										// An unknown response code makes valueOf throw, which
										// lands in the generic catch with the technical-error
										// text.
										ResponseCodeEnum rce = ResponseCodeEnum.valueOf("R" + hostResponse.getResponseCode());

										qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, rce.toString()));

									} else {

										qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE,
												"Oops! Something went wrong. Please try again."));
									}

									// The LCD message comes after the ERROR_MESSAGE post. A
									// display failure disconnects inside displayMessageOnPos and
									// posts nothing more.
									if ("54".equalsIgnoreCase(hostResponse.getResponseCode())) {

										displayMessageOnPos("EXPIRED CARD");
									} else if ("55".equalsIgnoreCase(hostResponse.getResponseCode())) {

										displayMessageOnPos("INCORRECT PIN");
									}

									disConnect();

								}
							}

						} catch (ServiceCallException e) {

							qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));
							disConnect();
						} catch (Exception e) {

							qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Technical error. Please try again."));
							disConnect();
						}

					}
				});
				thread.start();

			}

		} else {

			// A non-200 status with a null body throws nothing and posts nothing.
			if (baseService != null && response != null) {
				throw new ServiceCallException(UtilManager.errorMessage(response));

			}
		}
	}

	private void updateRKIKeys(int pkIndex, String pkExponent, String rsaPublicKey) {

		try {

			// The request carries the reader's modulus hex, the reader serial, the token and the
			// user id. The server address comes from the uno.server system property, or its
			// default, with RKI_PROCESS appended.
			RKI_Checkvo rki_CheckVO = new RKI_Checkvo();
			rki_CheckVO.setRsaPublicKey(rsaPublicKey);
			rki_CheckVO.setTerminalID(terminalId);
			rki_CheckVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			rki_CheckVO.setUserID(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));

			baseService = ServiceInitiation.getDigitalKeyFromServer(context, System.getProperty("uno.server", "https://keyservice.example") + RKI_PROCESS, rki_CheckVO);

			byte[] response = baseService.getResponse();

			if (baseService.getResponseCode() == 200) {

				if (response != null) {

					rki_CheckVO = (RKI_Checkvo) ObjectMapperUtil.convertJSONToObject(response, new RKI_Checkvo());

					// Only response code "000" (case ignored) continues. It also needs an envelope
					// that is not null, not empty and not the text "null" before doLoadDukptKey
					// runs on its own thread.
					if (rki_CheckVO.getResponseCode() != null && !rki_CheckVO.getResponseCode().isEmpty() && rki_CheckVO.getResponseCode().equalsIgnoreCase("000")) {

						if (rki_CheckVO.getDigitalEnvelope() != null && !rki_CheckVO.getDigitalEnvelope().isEmpty() && !rki_CheckVO.getDigitalEnvelope().equals("null")) {

							doLoadDukptKey(rki_CheckVO.getDigitalEnvelope());

						} else {

							disConnect();
							qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Software update failed. please contact support team.\nMPAY-100143"));

						}

					} else {

						// The failures in this method disconnect and post ERROR_MESSAGE but do not
						// store a FAIL status, unlike those in doGetPK and doLoadDukptKey.
						disConnect();
						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Temporarily service not avaliable"));

					}

				}

			} else {

				// A 200 reply with a null body skips every branch above, so nothing is posted.
				disConnect();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, UtilManager.errorMessage(response)));
			}

		} catch (ServiceCallException e) {
			disConnect();
			qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));

		} catch (Exception e) {
			disConnect();
			qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));
		}

	}

	public void clearScreen() {

		// Any LCD error disconnects without posting, so callers learn of it only when the next
		// reader call fails.
		try {
			LCD lcd = (LCD) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_LCD);
			if (lcd != null) {
				lcd.clearScreen();
			}
		} catch (Exception e) {

			disConnect();
		}
	}

	public void disConnect() {

		// deviceManager is static, so this closes the connection shared by every listener
		// instance.
		if (deviceManager != null) {
			deviceManager.disconnect();
		}
	}

	public void displayMessageOnPos(String message) {

		try {

			// Clears the screen, then shows the text with a limit of 5 from drawWithinTime. Errors
			// disconnect here instead of reaching the caller, so the catch blocks around the calls
			// in the EMV listener rarely run.
			LCD lcd = (LCD) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_LCD);
			if (lcd != null) {
				lcd.clearScreen();
				lcd.drawWithinTime(message, 5);
			}

		} catch (Exception e) {

			disConnect();
		}

	}

	public void doLoadCAPkey() {

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					// Runs on its own thread, started from doAddAid. Keys are added one by one
					// into the EMV module, and the first false from addCAPublicKey throws. That
					// stops the rest, marks FAIL and posts the message.
					EmvModule emv = (EmvModule) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_EMV);
				
					
					startCapkeysLoading(emv, 7, TestCapKeyfiles.produ_visaPkModule1, TestCapKeyfiles.produ_visaPkExponent1, TestCapKeyfiles.produ_visaCheckSum1,
							TestCapKeyfiles.produ_visaExpdate1, TestCapKeyfiles.produ_visaRid1);
					startCapkeysLoading(emv, 8, TestCapKeyfiles.produ_visaPkModule2, TestCapKeyfiles.produ_visaPkExponent2, TestCapKeyfiles.produ_visaCheckSum2,
							TestCapKeyfiles.produ_visaExpdate2, TestCapKeyfiles.produ_visaRid2);
					startCapkeysLoading(emv, 9, TestCapKeyfiles.produ_visaPkModule3, TestCapKeyfiles.produ_visaPkExponent3, TestCapKeyfiles.produ_visaCheckSum3,
							TestCapKeyfiles.produ_visaExpdate3, TestCapKeyfiles.produ_visaRid3);
					// 01 is an octal literal equal to index 1.
					startCapkeysLoading(emv, 01, TestCapKeyfiles.produ_visaPkModule4, TestCapKeyfiles.produ_visaPkExponent4, TestCapKeyfiles.produ_visaCheckSum4,
							TestCapKeyfiles.produ_visaExpdate4, TestCapKeyfiles.produ_visaRid4);
					

					startCapkeysLoading(emv, 0x04, TestCapKeyfiles.produ_MasterPkModule1, TestCapKeyfiles.produ_MasterPkExponent1, TestCapKeyfiles.produ_MasterCheckSum1,
							TestCapKeyfiles.produ_MasterExpdate1, TestCapKeyfiles.produ_MasterRid1);
					startCapkeysLoading(emv, 0x05, TestCapKeyfiles.produ_MasterPkModule2, TestCapKeyfiles.produ_MasterPkExponent2, TestCapKeyfiles.produ_MasterCheckSum2,
							TestCapKeyfiles.produ_MasterExpdate2, TestCapKeyfiles.produ_MasterRid2);
					startCapkeysLoading(emv, 0x06, TestCapKeyfiles.produ_MasterPkModule3, TestCapKeyfiles.produ_MasterPkExponent3, TestCapKeyfiles.produ_MasterCheckSum3,
							TestCapKeyfiles.produ_MasterExpdate3, TestCapKeyfiles.produ_MasterRid3);
					

					
					startCapkeysLoading(emv, 0x03, TestCapKeyfiles.produ_amexPkModule1, TestCapKeyfiles.produ_amexPkExponent1, TestCapKeyfiles.produ_amexCheckSum1,
							TestCapKeyfiles.produ_amexExpdate1, TestCapKeyfiles.produ_amexRid1);
					startCapkeysLoading(emv, 0x0E, TestCapKeyfiles.produ_amexPkModule2, TestCapKeyfiles.produ_amexPkExponent2, TestCapKeyfiles.produ_amexCheckSum2,
							TestCapKeyfiles.produ_amexExpdate2, TestCapKeyfiles.produ_amexRid2);
					startCapkeysLoading(emv, 0x0F, TestCapKeyfiles.produ_amexPkModule3, TestCapKeyfiles.produ_amexPkExponent3, TestCapKeyfiles.produ_amexCheckSum3,
							TestCapKeyfiles.produ_amexExpdate3, TestCapKeyfiles.produ_amexRid3);
					startCapkeysLoading(emv, 0x10, TestCapKeyfiles.produ_amexPkModule4, TestCapKeyfiles.produ_amexPkExponent4, TestCapKeyfiles.produ_amexCheckSum4,
							TestCapKeyfiles.produ_amexExpdate4, TestCapKeyfiles.produ_amexRid4);
				
					
					
					
					
					startCapkeysLoading(emv, 0x5A, TestCapKeyfiles.produ_RupayPkModule1, TestCapKeyfiles.produ_RupayPkExponent1, TestCapKeyfiles.produ_RupayCheckSum1,
							TestCapKeyfiles.produ_RupayExpdate1, TestCapKeyfiles.produ_RupayRid1);
					startCapkeysLoading(emv, 0x5B, TestCapKeyfiles.produ_RupayPkModule2, TestCapKeyfiles.produ_RupayPkExponent2, TestCapKeyfiles.produ_RupayCheckSum2,
							TestCapKeyfiles.produ_RupayExpdate2, TestCapKeyfiles.produ_RupayRid2);
					startCapkeysLoading(emv, 0x5C, TestCapKeyfiles.produ_RupayPkModule3, TestCapKeyfiles.produ_RupayPkExponent3, TestCapKeyfiles.produ_RupayCheckSum3,
							TestCapKeyfiles.produ_RupayExpdate3, TestCapKeyfiles.produ_RupayRid3);
					startCapkeysLoading(emv, 0x5D, TestCapKeyfiles.produ_RupayPkModule4, TestCapKeyfiles.produ_RupayPkExponent4, TestCapKeyfiles.produ_RupayCheckSum4,
							TestCapKeyfiles.produ_RupayExpdate4, TestCapKeyfiles.produ_RupayRid4);
				
					// Reached only after every CA key loaded. It goes on to fetch the reader's
					// public key and request the DUKPT envelope.
					doGetPK();

				} catch (Exception e) {
					disConnect();
					prefs.setloadRKIkeysME30SUpdate(terminalId, "FAIL");
					prefs.commit();
					qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));

				}
			}
		});
		thread.start();

	}

	public void doPinInput(SwipResult swipRslt, BigDecimal amounts) throws Exception {

		try {

			DeviceConnParams connParams1 = getDeviceConnParams();
			// With no stored connection params, or with the IM81CONNECTOR_V100 connection type, or
			// with null amounts, the method returns without starting PIN entry or posting
			// anything.
			if (connParams1 == null) {
				return;
			}
			if (DeviceConnType.IM81CONNECTOR_V100 != connParams1.getConnectType()) {
				if (amounts != null) {

					// Uses the listener mode of inputPinData, so this call returns at once. The
					// rest of the swipe flow continues in onEvent when the reader reports the PIN
					// result.
					inputPinData(swipRslt.getAccount().getAcctHashId(), amounts, swipRslt, new DeviceEventListener<PinInputEvent>() {

						@Override
						public void onEvent(PinInputEvent event, Handler handler) {

							if (event.isUserCanceled()) {

								disConnect();
								qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Transaction cancelled by Merchant/Customer."));

							} else if (event.isSuccess()) {

								// The encrypted PIN block and its KSN go into hostRequest as hex
								// before the online request, and each becomes null if the reader
								// returned none.
								hostRequest.setPinData((event.getEncrypPin() == null) ? null : ISOUtils.hexString(event.getEncrypPin()));

								hostRequest.setPinKsn((event.getKsn() == null) ? null : ISOUtils.hexString(event.getKsn()));

								try {

									sendOnlineRequest(hostRequest);

									// An approval posts TXN_COMPLETED and then SWIP_TRANSACTION_APPROVED with the TransactionVO,
									// then disconnects.
									if (hostResponse != null && ResponseCodeEnum.R00.getCode().equals(hostResponse.getResponseCode())) {

										qHandler.sendMessage(Message.obtain(qHandler, TXN_COMPLETED, "Transaction Completed."));
										TransactionVO transactionVO = new TransactionVO();
										transactionVO.setPaymentId(hostResponse.getPaymentId());
										transactionVO.setTransactionId(hostResponse.getTransactionId());
										hostRequest.setPinVerifiedFlag(isPinVerified);
										transactionVO.setHostRequest(hostRequest);
										transactionVO.setApproved(true);
										transactionVO.setPaymentType(paymentType);
										qHandler.sendMessage(Message.obtain(qHandler, SWIP_TRANSACTION_APPROVED, transactionVO));

										disConnect();

									} else {

										if (hostResponse != null) {

											if (hostResponse.getResponseCode() != null && !hostResponse.getResponseCode().isEmpty() && !hostResponse.getResponseCode().equals("null")) {

												ResponseCodeEnum rce = ResponseCodeEnum.valueOf("R" + hostResponse.getResponseCode());

												qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, rce.toString()));

											} else {

												qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE,
														"Oops! Something went wrong. Please try again."));
											}

											if ("54".equalsIgnoreCase(hostResponse.getResponseCode())) {

												displayMessageOnPos("EXPIRED CARD");
											} else if ("55".equalsIgnoreCase(hostResponse.getResponseCode())) {

												displayMessageOnPos("INCORRECT PIN");
											}

											disConnect();

										}
									}

								} catch (ServiceCallException e) {
									disConnect();

									qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));
								} catch (Exception e) {
									disConnect();

									qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Technical error. Please try again."));
								}

							} else if (event.getException().toString().contains("timeout")) {

								disConnect();
								qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Transaction time out!"));

							} else {
								disConnect();
								qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "The PIN input failed!"));
							}
						}

						@Override
						public Handler getUIHandler() {
							return null;
						}
					});
				}
			}

		} catch (Exception e) {

			disConnect();
			qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));
		}

	}

	public SwipResult getTrackAndIccdataFromCard(int key) throws InterruptedException {

		Swiper swiper = (Swiper) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_SWIPER);
		isConnected();
		SwipResult retResult = null;
		// Key 0 reads all three magnetic tracks with working key 1. Any other value reads the IC
		// second track with working key 2, the same key index that onDoTradeResult sets for the
		// chip data.
		if (key == 0) {
			retResult = swiper.readEncryptResult(new SwiperReadModel[] { SwiperReadModel.READ_FIRST_TRACK, SwiperReadModel.READ_SECOND_TRACK, SwiperReadModel.READ_THIRD_TRACK },
					new WorkingKey(1), "BY_MCP_MODEL");
		} else {
			retResult = swiper.readEncryptResult(new SwiperReadModel[] { SwiperReadModel.READ_IC_SECOND_TRACK }, new WorkingKey(2), "BY_MCP_MODEL");

		}

		 // Any result type other than SUCCESS throws, so callers receive only successful reads.
		 if (retResult.getRsltType() != SwipResultType.SUCCESS) {
			throw new DeviceRTException(GET_TRACKTEXT_FAILED, "No data received from card, Please try again.");

		}

		return retResult;
	}

	public void isConnected() {

		// Throws DeviceOutofLineException when there is no manager or no device, and the callers
		// turn that into an ERROR_MESSAGE post. The lock is the address string in DRIVER_NAME.
		synchronized (DRIVER_NAME) {
			if (deviceManager == null || deviceManager.getDevice() == null) {
				throw new DeviceOutofLineException("Device will not support.");
			}
		}

	}

	/**
	 * Opens the reader for the given card types and blocks until a card event arrives or the wait
	 * is interrupted. It posts a cancel and returns when the user cancels or no reader opened. It
	 * throws DeviceRTException for more than one opened reader, a failed swipe or a device error,
	 * and callers turn these into ERROR_MESSAGE messages.
	 */
	public void onDoTradeResult(Context applicationContext, OpenCardType[] openCardType, String promptInfo, BigDecimal amount, final long timeout, TimeUnit unitOfTimeout,
			CardRule cardRule) throws Exception {

		isConnected();
		CardReader cardReader = (CardReader) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_CARDREADER);
		if (cardReader == null) {

			throw new DeviceRTException(GET_TRACKTEXT_FAILED, "Card not supported. Please try with another card.");
		}
		// openCardReader reports through this holder asynchronously. startWait blocks this thread
		// until the holder has received the reader's event.
		EventHolder<OpenCardReaderEvent> cardReaderEventHolder = new EventHolder<OpenCardReaderEvent>();

		cardReader.openCardReader(openCardType, timeout, unitOfTimeout, promptInfo, cardRule, cardReaderEventHolder);

		try {
			cardReaderEventHolder.startWait();
		} catch (InterruptedException e) {
			cardReader.cancelCardRead();
			CardreaderCanceled();
		} finally {
			// The prompt is cleared whether the wait ended normally or was interrupted.
			clearScreen();
		}

		// preEvent returns null only for a user cancel. Other failures throw out of this method to
		// the caller's catch, for example a timeout, which the caller checks by its text.
		OpenCardReaderEvent cardReaderEvent = preEvent(cardReaderEventHolder.event, GET_TRACKTEXT_FAILED);
		if (cardReaderEvent == null) {
			CardreaderCanceled();
			return;
		}

		ModuleType[] tradeType = cardReaderEvent.getOpenedCardReaders();
		if (tradeType == null || tradeType.length <= 0) {
			CardreaderCanceled();
			return;
		}

		if (tradeType.length > 1) {
			throw new DeviceRTException(GET_TRACKTEXT_FAILED, "Technical error. Please contact support team" + (tradeType.length));

		}

		if (tradeType[0].equals(ModuleType.COMMON_SWIPER)) {

			if (cardReaderEvent.getCardResultType() == CardResultType.SWIPE_CARD_FAILED) {

				throw new DeviceRTException(GET_TRACKTEXT_FAILED, "Please Swipe the card again.");
			}

			// A swipe event is followed by an explicit encrypted track read with key 0, and the
			// result goes to onSwipMagneticCardData, which continues on its own thread.
			SwipResult retResult = getTrackAndIccdataFromCard(0);

			if (retResult.getRsltType() != SwipResultType.SUCCESS) {
				throw new DeviceRTException(GET_TRACKTEXT_FAILED, "Please Swipe the card again." + retResult.getRsltType());
			}
			onSwipMagneticCardData(retResult, amount, 0);

		} else if (tradeType[0].equals(ModuleType.COMMON_ICCARD)) {

			final EmvModule emv = (EmvModule) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_EMV);
			// Online PIN settings for chip cards: working key 3 under DUKPT, up to 6 digits and a
			// timeout of 30, the same values that inputPinData uses for swiped cards.
			OnlinePinConfig pinConfig = new OnlinePinConfig();
			pinConfig.setWorkingKey(new WorkingKey(3));
			pinConfig.setPinManageType(PinManageType.DUKPT);
			pinConfig.setPinPadding(new byte[] { (byte) 0x46, (byte) 0x46, (byte) 0x46, (byte) 0x46, (byte) 0x46, (byte) 0x46, (byte) 0x46, (byte) 0x46, (byte) 0x46, (byte) 0x46 });
			pinConfig.setDisplayContent("Please enter the PIN");
			pinConfig.setTimeout(30);
			pinConfig.setInputMaxLen(6);
			pinConfig.setEnterEnabled(true);
			emv.setOnlinePinConfig(pinConfig);
			PBOCEncryConfig pboConfig = new PBOCEncryConfig();
			// These tag lists pick which chip data the reader encrypts and which it leaves plain,
			// using key index 2 under the same algorithm name used for track reads.
			pboConfig.setCipherTag("5F204f5F249F169F219A9F029F039F349F129F065F309F4E5A579F10828E5F259F079F0D9F0E9F0F9F269F279F369C9F339F379F399F40959B845F2A5F349F099F1A9F1E9F355F28509F088A9F4CDF31DF75DF76DF36");
			pboConfig.setPlainTag("5F204f5F249F169F219A9F029F039F349F129F065F309F4E575A");
			pboConfig.setEncryptAlgorithm("BY_MCP_MODEL");
			pboConfig.setKeyIndex(2);
			emv.setPBOCEncryConfig(pboConfig);
			// The controller reports back through EmvControllerListenerclass. startEmv only starts
			// the flow, and the results arrive in those callbacks.
			EmvTransController transController = emv.getEmvTransController(new EmvControllerListenerclass());

			if ("Sale with cash back".equalsIgnoreCase(transactionType)) {

				// This branch parses cashBackAmount with new BigDecimal, so here it must hold
				// decimal text.
				transController.startEmv(0, 0x04, amount, new BigDecimal(cashBackAmount), false);

			} else if ("CASH @ POS".equalsIgnoreCase(transactionType)) {

				transController.startEmv(1, 0x03, amount, false);

			} else if ("Pre Auth".equalsIgnoreCase(transactionType)) {

				transController.startEmv(0, 0x0C, amount, false);

			} else {
				transController.startEmv(0, 0x01, amount, false);

			}

		}

	}

	public void onPosInfoResultAndPosIdResult() {

		if (deviceManager.getDevice().isAlive()) {

			// This runs after time sync and again after a successful DUKPT key load. A null serial
			// ends the flow with a support message.
			DeviceInfo deviceInfo = deviceManager.getDevice().getDeviceInfo();
			terminalId = deviceInfo.getSN();
			if (terminalId != null) {
				DecimalFormat dFormat = new DecimalFormat("#.00");
				// amounts is what gets charged and passed on, while amount1 is used only for the
				// prompt. Both are null when amount is null, as with the key-type constructor.
				BigDecimal amounts = (amount == null) ? null : new BigDecimal(amount);
				BigDecimal amount1 = (amount == null) ? null : new BigDecimal(amount);

				if ("Sale with cash back".equalsIgnoreCase(transactionType)) {
					if (cashBackAmount != null && !cashBackAmount.isEmpty() && !cashBackAmount.equals("null")) {
						amount1 = amount1.add(new BigDecimal(cashBackAmount));
					}

				}

				// Without a DUKPT key, the card read is skipped and the key-loading chain starts
				// with doAddAid. That chain ends by calling this method again.
				if (deviceInfo.isDUKPTkeyLoaded()) {

					// The battery level text is parsed as a BigInteger and must exceed 5, so "5"
					// is rejected and "6" proceeds. Text that does not parse throws out of this
					// method into the catch in onRequestTime.
					if (deviceManager.getDevice().getBatteryInfo() != null && new BigInteger(deviceManager.getDevice().getBatteryInfo().getElectricBattery()).intValue() > 5) {

						qHandler.sendMessage(Message.obtain(qHandler, TRANSACTION_INITIATED, "Transaction Initiated"));

						try {

							onDoTradeResult(context, new OpenCardType[] { OpenCardType.SWIPER, OpenCardType.ICCARD }, "INR " + dFormat.format(amount1)
									+ "\n\nPlease Insert/Swipe", amounts, 60, TimeUnit.SECONDS, CardRule.UN_ALLOW_LOWER);
						} catch (Exception e) {
							if (e instanceof ProcessTimeoutException) {
								disConnect();
								qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "No Card is Swiped / Inserted. Please try again."));

							} else if (e instanceof DeviceRTException) {

								// A device error whose text contains "timeout" gets the same
								// no-card text as a ProcessTimeoutException. Other device errors
								// pass their own message through.
								if (e.getMessage().contains("timeout")) {
									disConnect();
									qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "No Card is Swiped / Inserted. Please try again."));

								} else {
									disConnect();
									qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));

								}
							} else if (e instanceof DeviceOutofLineException) {

								disConnect();
								qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));
							} else {
								disConnect();
								qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));
							}

						}

					} else {

						disConnect();
						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Warning! Card reader battery is low."));
					}

				} else {
					doAddAid();
				}

			} else {

				disConnect();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Card reader not detectable. Please contact support team."));
			}
		} else {

			disConnect();
			qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Card reader is not in range or switched off."));
		}

	}

	public void onRequestTime() throws Exception {

		Thread requestThread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					serverTimeRequest();
					if (serverTime != 0) {

						// Formatting and then parsing with the same pattern drops the
						// milliseconds. For example, 12:00:00.750 becomes 12:00:00.000 in the
						// default time zone before it is set on the reader.
						Date date = new Date(serverTime);
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String formattedDate = sdf.format(date);
						Date deviceUtcTime = sdf.parse(formattedDate);
						deviceManager.getDevice().setDeviceDate(deviceUtcTime);
						// Card processing starts only after the reader clock has been set.
						onPosInfoResultAndPosIdResult();

					} else {
						disConnect();
						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Technical error. Please try again."));
					}

				} catch (ServiceCallException e) {

					disConnect();
					qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));

				} catch (Exception e) {

					disConnect();
					qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));
				}
			}

		});
		requestThread.start();

	}

	/**
	 * Fills hostRequest from the swipe, then asks the host for the PIN decision away from the
	 * calling thread. A null result disconnects and posts ERROR_MESSAGE.
	 */
	public void onSwipMagneticCardData(final SwipResult swipRslt, final BigDecimal amounts, int key) {

		if (swipRslt != null) {

			byte[] retTrackData1 = swipRslt.getFirstTrackData();

			byte[] retTrackData2 = swipRslt.getSecondTrackData();

			// amounts must not be null here, because toString is called on it. The KSN and the
			// tracks are stored as hex, and a missing track is stored as null.
			hostRequest.setAmount(CardReaderUtility.formAmount(amounts.toString()));
			hostRequest.setKsn(ISOUtils.hexString(swipRslt.getKsn()));
			hostRequest.setTrack1((retTrackData1 == null) ? null : ISOUtils.hexString(retTrackData1));
			hostRequest.setTrack2((retTrackData2 == null) ? null : ISOUtils.hexString(retTrackData2));
			hostRequest.setEMVTransaction(false);
			hostRequest.setTerminalId(terminalId);
			hostRequest.setServiceCode(swipRslt.getServiceCode());
			hostRequest.setCardExpireDate(swipRslt.getValidDate());
			if ("Sale with cash back".equalsIgnoreCase(transactionType)) {

				hostRequest.setCashbackAmount(CardReaderUtility.formAmount(cashBackAmount));
			}
			hostRequest.setMaskedPan(swipRslt.getAccount().getAcctNo());

			// The PIN decision is a network call, so it runs off the thread that read the card.
			// All of its failures disconnect and post the exception text.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {

					try {
						SwipePinAndSchemeVO swipePinAndSchemeVO = new SwipePinAndSchemeVO();
						swipePinAndSchemeVO.setMaskedPan(swipRslt.getAccount().getAcctNo());
						swipePinAndSchemeVO.setServiceCode(swipRslt.getServiceCode());
						swipePinAndSchemeVO.setTerminalId(terminalId);
						swipePinOptionAndScheme(swipePinAndSchemeVO, swipRslt, amounts);

					} catch (ServiceCallException e) {

						disConnect();
						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));

					} catch (IOException e) {

						disConnect();
						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));
					} catch (MiuraException e) {

						disConnect();
						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));

					} catch (Exception e) {

						disConnect();
						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));
					}
				}
			});
			thread.start();

		} else {

			qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "No data received from card, Please try again."));
			disConnect();
		}
	}

	public void reDoSwipeCard() {
		DecimalFormat dFormat = new DecimalFormat("#.00");
		// Unlike onPosInfoResultAndPosIdResult, this parses amount without a null check, and it
		// opens only the swiper.
		BigDecimal amounts = new BigDecimal(amount);
		BigDecimal amount1 = new BigDecimal(amount);
		if ("Sale with cash back".equalsIgnoreCase(transactionType)) {
			if (cashBackAmount != null && !cashBackAmount.isEmpty() && !cashBackAmount.equals("null")) {
				amount1 = amount1.add(new BigDecimal(cashBackAmount));
			}

		}

		try {
			onDoTradeResult(context, new OpenCardType[] { OpenCardType.SWIPER }, "INR " + dFormat.format(amount1) + "\n\nPlease Swipe the card", amounts, 60,
					TimeUnit.SECONDS, CardRule.UN_ALLOW_LOWER);
		} catch (Exception e) {
			if (e instanceof ProcessTimeoutException) {
				disConnect();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "No Card is Swiped / Inserted. Please try again."));

			} else if (e instanceof DeviceRTException) {
				// Device errors pass their message through as it is, without the "timeout" text
				// mapping used in onPosInfoResultAndPosIdResult.
				disConnect();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));

			} else if (e instanceof DeviceOutofLineException) {

				disConnect();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));
			} else {
				disConnect();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));
			}

		}
	}

	public void startCapkeysLoading(EmvModule emv, int index, byte[] pkModules, byte[] exponent, byte[] checkSum, String expireDate, byte[] rid) throws Exception {

		// The two ints after the index are fixed at 1 for every key. The index and the RID choose
		// where the key is stored.
		CAPublicKey capk = new CAPublicKey(index, 1, 1, pkModules, exponent, checkSum, expireDate);
		if (!emv.addCAPublicKey(rid, capk)) {
			throw new Exception("Software update failed. please contact support team.\nMPAY-100145");
		}

	}

	/**
	 * Receives the EMV controller's callbacks for a chip card. onRequestOnline goes to the host
	 * and applies the second-issuance data, and onEmvFinished then reports the final result.
	 * onFallback switches to a swipe, and onError ends the transaction.
	 */
	public class EmvControllerListenerclass implements EmvControllerListener {

		@Override
		public void onEmvFinished(boolean isSuccess, EmvTransInfo emvTransInfo) throws Exception {

			// Execute result 0xFC is reported as a cancellation before the success flag is looked
			// at.
			if (emvTransInfo.getExecuteRslt().intValue() == 0xFC) {

				disConnect();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Transaction cancelled by Merchant/Customer."));

			} else if (isSuccess) {

				// The transaction is marked approved before the chip result is sent, because
				// sendTerminalUpdatedICCData picks the message it posts from this flag.
				hostRequest.setTransactionApproved(true);
				updatedIccData = formIccdata(emvTransInfo, L_55TAGS);
				sendTerminalUpdatedICCData();
			} else {
				
				// Reads the first four error-code bytes as an int. A null code gives 0, which
				// matches none of the special values below, so the result goes to the not-approved
				// report unless the execute result is 0x02.
				int errorcode = (emvTransInfo.getErrorcode() == null) ? 0 : ISOUtils.bytesToInt(emvTransInfo.getErrorcode(), 0, 4, false);
				if (errorcode == 0xFFFFFFFB) {

					try {

						displayMessageOnPos("Application Blocked");
						disConnect();
						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Application Blocked"));

					} catch (Exception e) {

						disConnect();
						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));

					}
				} else if (errorcode == 0xFFFFFFEE) {

					try {

						displayMessageOnPos("Card Blocked");
						disConnect();
						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Card Blocked"));

					} catch (Exception e) {

						disConnect();

						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));

					}
				} else if (emvTransInfo.getExecuteRslt().intValue() == 0x02 && isSecondIssuance == false) {
					try {


						displayMessageOnPos("The transaction is denial.");
						disConnect();
						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "The transaction is denial."));

					} catch (Exception e) {
						disConnect();

						qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));

					}

				} else {

					hostRequest.setTransactionApproved(false);
					updatedIccData = formIccdata(emvTransInfo, L_55TAGS);
					sendTerminalUpdatedICCData();
				}

			}
		}

		@Override
		public void onError(EmvTransController controller, Exception exception) {

			// A timeout is recognized only by "timeout" in the exception message. Anything else
			// posts the exception's toString.
			if (exception.getMessage().contains("timeout")) {

				disConnect();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Transaction time out!"));

			} else {
				disConnect();
				qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, exception.toString()));
			}

		}

		@Override
		public void onFallback(EmvTransInfo emvTransInfo) throws Exception {

			// The fallback flag is the text "true". reDoSwipeCard then blocks this callback thread
			// while it waits for a swipe.
			hostRequest.setIsFallbackTransaction("true");
			reDoSwipeCard();
		}

		@Override
		public void onRequestOnline(final EmvTransController controller, final EmvTransInfo emvTrackInfo) throws Exception {

			// A card that reports the blocked error code is stopped before any host call.
			if ((emvTrackInfo.getErrorcode() != null && (ISOUtils.bytesToInt(emvTrackInfo.getErrorcode(), 0, 4, false) == 0xFFFFFFEE))) {

				try {

					displayMessageOnPos("Card Blocked");
					disConnect();
					qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "Card Blocked"));

				} catch (Exception e) {

					disConnect();

					qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));

				}

			} else {

				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {

						try {

							// setICCdata
							hostRequest.setIccData(ISOUtil.hex2byte(formIccdata(emvTrackInfo, L_55TAGS)));
							hostRequest.setTerminalId(terminalId);
							hostRequest.setEMVTransaction(true);
							sendOnlineRequest(hostRequest);

							if (hostResponse != null) {

								if (hostResponse.getICCData() != null) {

									// The host's ICC data is unpacked as TLV, and the values under
									// 0x89, 0x91 and 0x8A fill the second-issuance request. 0x8A
									// must be present, because a missing value makes new String
									// throw, which the generic catch reports.
									String hexICCdata = ISOUtil.hexString(hostResponse.getICCData());
									// The flag is set before secondIssuance, so a denial that
									// onEmvFinished reports afterwards goes to the host as a
									// not-approved result.
									isSecondIssuance = true;
									SimpleTLVPackage tlvPack = new SimpleTLVPackage();
									tlvPack.unpack(ISOUtils.str2bcd(hexICCdata, true));
									SecondIssuanceRequest secondIssuanceRequest = new SecondIssuanceRequest();
									secondIssuanceRequest.setAuthorisationCode(tlvPack.getValue(0x89));
									secondIssuanceRequest.setIssuerAuthenticationData(tlvPack.getValue(0x91));
									secondIssuanceRequest.setAuthorisationResponseCode(new String(tlvPack.getValue(0x8A)));
									// The two script templates are optional and are added only
									// when the host sent them.
									if (tlvPack.getValue(0x71) != null) {
										secondIssuanceRequest.setIssuerScriptTemplate1(tlvPack.getValue(0x71));
									}
									if (tlvPack.getValue(0x72) != null) {
										secondIssuanceRequest.setIssuerScriptTemplate2(tlvPack.getValue(0x72));
									}
									// Hands the host's answer back to the controller, which later
									// calls onEmvFinished with the final result.
									controller.secondIssuance(secondIssuanceRequest);
								} else {
									// With no ICC data in the host response, the transaction ends
									// as a denial here and secondIssuance is never called.
									clearScreen();
									qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, "The transaction is denial."));
									disConnect();
								}
							}

						} catch (ServiceCallException e) {
							clearScreen();
							qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));
							disConnect();

						}

						catch (Exception e) {

							clearScreen();
							disConnect();

							qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE, e.getMessage()));
						}

					}

				});
				thread.start();
			}
		}

		/**
		 * These three callbacks take no action. For chip cards, PIN handling relies on the
		 * OnlinePinConfig set in onDoTradeResult before startEmv.
		 */
		@Override
		public void onRequestPinEntry(EmvTransController controller, EmvTransInfo emvTransInfo) throws Exception {

		}

		@Override
		public void onRequestSelectApplication(EmvTransController controller, EmvTransInfo emvTransInfo) throws Exception {
		}

		@Override
		public void onRequestTransferConfirm(EmvTransController controller, EmvTransInfo emvTransInfo) throws Exception {

		}

	}

}
