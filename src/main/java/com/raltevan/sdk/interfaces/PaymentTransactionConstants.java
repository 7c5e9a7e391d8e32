package com.raltevan.sdk.interfaces;

/**
 * Every field here is a compile-time constant that javac inlines into the calling classes, so a
 * changed value reaches callers only after they are recompiled. The return codes are not unique:
 * GET_TRACKTEXT_FAILED shares 1003 with SWIP_TRANSACTION_APPROVED, and GET_PININPUT_FAILED shares
 * 1004 with SWIP_TRANSACTION_DECLINED. One switch therefore cannot list both names of a pair as
 * case labels, and a received 1003 or 1004 has to be read from context. Most codes fall between
 * 1001 and 1031 and the QPOS codes lie in the 2000s, while ERROR_MESSAGE and DISPLAY_STATUS are
 * negative. REQUEST_ENABLE_BT is 1, outside both ranges. The boolean flags QPOS and isPaytm are
 * the constant true, so any if that tests them is settled at compile time. QPOS_CURRENCE_CODE is
 * held as a String of digits rather than an int.
 */
public interface PaymentTransactionConstants
{

	/** The user id. */
	public static final String USER_ID = "userId";

	/** The user login id. */
	public static final String USER_LOGIN_ID = "userLoginId";

	/** The customer vo. */
	public static final String CUSTOMER_VO = "customerVo";

	/** The transaction type. */
	public static final String TRANSACTION_TYPE = "transactionType";

	/** The amount. */
	public static final String AMOUNT = "amount";

	/** The cash back amount. */
	public static final String CASH_BACK_AMOUNT = "cashBackAmount";

	/** The sale with cash back. */
	public static final String SALE_WITH_CASH_BACK = "Sale with cash back";

	/** The sale. */
	public static final String SALE = "Sale";

	/** The account blocked. */
	public static final String ACCOUNT_BLOCKED = "accountBlocked";

	/** The app pin. */
	public static final String APP_PIN = "appPin";

	/** The e invoice. */
	public static final String E_INVOICE = "E-INVOICE";

	/** The UPI. */
	public static final String UPI = "UPI";

	/** The wallet. */
	public static final String WALLET = "WALLET";

	/** The emi. */
	public static final String EMI = "EMI";

	/** The pre auth. */
	public static final String PRE_AUTH = "Pre Auth";

	/** The cash. */
	public static final String CASH = "Cash";

	/** The debit card. */
	public static final String DEBIT = "DEBIT CARD";

	/** The credit card. */
	public static final String CREDIT = "CREDIT CARD";

	/** The cheque. */
	public static final String CHEQUE = "Cheque";

	/** The cash at POS. */
	public static final String CASH_AT_POS = "CASH @ POS";

	/** The login attempt count. */
	public static final String LOGIN_ATTEMPT_COUNT = "loginAttemptCount";

	/** The token. */
	public static final String TOKEN = "token";

	/** The merchant id. */
	public static final String MERCHANT_ID = "merchantId";
	
	/** The outlet id. */
	public static final String OUTLET_ID = "outletId";

	/** The merchant reference number. */
	public static final String MERCHANT_REF_NO = "merchantRefNo";

	/** The direct payment activity. */
	public static final String DIRECT_PAYMENT_ACTIVITY = "directPaymentActivity";
	
	/** The image path. */
	public static final String IMAGE_PATH = "imagePath";

	/** The merchant name. */
	public static final String MERCHANT_NAME = "merchantName";

	/** The order payment activity. */
	public static final String ORDER_PAYMENT_ACTIVITY = "orderPaymentActivity";
	/** The status vo. */
	public static final String STATUS_VO = "statusVO";

	/** The txn source. */
	public static final String TXN_SOURCE = "txnSource";

	/** The payment type. */
	public static final String PAYMENT_TYPE = "paymentType";

	/** The activity type. */
	public static final String ACTIVITY_TYPE = "activityType";

	/** The QPOS flag. */
	public static final boolean QPOS = true;

	/** The is paytm. */
	public static final boolean isPaytm = true;

	/** Constant for decline by terminal */
	public static final String TXN_DECLINED_BY_TERMINAL = "Transaction declined by terminal";

	/**
	 * Return code for no card in slot.
	 */
	public static final int NO_CARD_IN_SLOT = 1010;

	/** The SWIP transaction approved. */
	public static final int SWIP_TRANSACTION_APPROVED = 1003;

	/** The SWIP transaction declined. */
	public static final int SWIP_TRANSACTION_DECLINED = 1004;

	/** The chip transaction approved. */
	public static final int CHIP_TRANSACTION_APPROVED = 1001;

	/** The chip transaction declined. */
	public static final int CHIP_TRANSACTION_DECLINED = 1002;

	/** The transaction not started. */
	public static final int TRANSACTION_NOT_STARTED = 1005;

	/** The success. */
	public static final int SUCCESS = 1018;

	/**
	 * Return code for transaction initiated.
	 */
	public static final int TRANSACTION_INITIATED = 1012;

	/** The track text failed. */
	public static final int GET_TRACKTEXT_FAILED = 1003;

	/** The PIN input failed. */
	public static final int GET_PININPUT_FAILED = 1004;

	/** The tip. */
	public static final int TIP = 1006;

	/** The transaction aborted. */
	public static final int TRANSACTION_ABORTED = 1007;

	/** The socket not connected. */
	public static final int SOCKET_NOT_CONNECTED = 1008;

	/** The socket connected. */
	public static final int SOCKET_CONNECTED = 1009;

	/** The txn processing. */
	public static final int TXN_PROCESSING = 1022;

	/** The txn completed. */
	public static final int TXN_COMPLETED = 1023;

	/** The QPOS processing. */
	public static final int QPOS_PROCESSING = 2008;

	/**
	 * Return code for p2pe status initialised.
	 */
	public static final int P2PE_STATUS_INITIALISED = 1013;

	/** Return code for cashback. */
	public static final int CASHBACK = 1011;

	/** The error message. */
	public static final int ERROR_MESSAGE = -1;

	/** The display status. */
	public static final int DISPLAY_STATUS = -2;

	/** Return code for PED status. */
	public static final int PED_STATUS = 1014;

	/** Return code for file reading error. */
	public static final int FILE_READING_ERROR = 1015;

	/** Return code for file sending error. */
	public static final int FILE_SENDING_ERROR = 1016;

	/** Return code for no updates. */
	public static final int NO_UPDATES = 1027;

	/** Return code for PIN entered. */
	public static final int PIN_ENTERED = 1021;

	/** Return code for file status. */
	public static final int FILE_STATUS = 1017;

	/** Return code for progress update. */
	public static final int PROGRESS_UPDATE = 1024;

	/** Return code for install. */
	public static final int INSTALL = 1025;

	/** Return code for network error. */
	public static final int NETWORK_ERROR = 1020;

	/** Return code for fail. */
	public static final int FAIL = 1019;

	/** Return code for download started. */
	public static final int DOWNLOAD_STARTED = 1028;

	/** Return code for install completed. */
	public static final int INSTALL_COMPLETED = 1030;

	/** Return code for download completed. */
	public static final int DOWNLOAD_COMPLETED = 1026;

	/** Return code for upload. */
	public static final int UPLOAD = 1031;

	/** Return code for device reboot. */
	public static final int DEVICE_REBOOT = 1029;

	/*
	 * QPOS DEVICE CONSTANT
	 */

	/** The Constant QPOS_SOFTWARE_UPDATE. */
	public static final int QPOS_SOFTWARE_UPDATE = 2049;

	/** The Constant QPOS_SOFTWARE_SUCCESS. */
	public static final int QPOS_SOFTWARE_SUCCESS = 2050;

	/** The Constant QPOS_SOFTWARE_FAILED. */
	public static final int QPOS_SOFTWARE_FAILED = 2051;

	/** The Constant QPOS_PLEASE_WAIT. */
	public static final int QPOS_PLEASE_WAIT = 2005;

	/** The Constant QPOS_REMOVE_CARD. */
	public static final int QPOS_REMOVE_CARD = 2006;

	/** The Constant QPOS_INPUT_PIN_ING. */
	public static final int QPOS_INPUT_PIN_ING = 2009;

	/** The Constant QPOS_MAG_TO_ICC_TRADE. */
	public static final int QPOS_MAG_TO_ICC_TRADE = 2010;

	/** The Constant SERVICE_NOT_AVALIABLE. */
	public static final String SERVICE_NOT_AVALIABLE = "Temporarily service not avaliable";

	/** The Constant PIN_RECEIVED. */
	public static final String PIN_RECEIVED = "PIN Received";

	/** The Constant PROCESSING_TEXT. */
	public static final String PROCESSING_TEXT = "Processing...";

	/** The Constant TRANSACTION_INITIATED_MSG. */
	public static final String TRANSACTION_INITIATED_MSG = "Transaction Initiated";

	/** The Constant PLEASE_WAIT_TEXT. */
	public static final String PLEASE_WAIT_TEXT = "Please wait";

	/** The Constant PLEASE_REMOVE_CARD_TEXT. */
	public static final String PLEASE_REMOVE_CARD_TEXT = "Please Remove Card.";

	/** The Constant TRANSACTION_COMPLETED. */
	public static final String TRANSACTION_COMPLETED = "Transaction Completed.";

	/** The Constant QPOS_UNKNOWN_ERROR. */
	public static final String QPOS_UNKNOWN_ERROR = "Technical error. Please try again.";

	/** The Constant ME30S_DEVICE_ERROR. */
	public static final String ME30S_DEVICE_ERROR = "Technical error. Please contact support team";

	/** The Constant ME30S_DEVICE_NOT_SUPPOT_ERROR. */
	public static final String ME30S_DEVICE_NOT_SUPPOT_ERROR = "Device will not support.";

	/** The Constant ME30S_PIN_FORMAT_ERROR. */
	public static final String ME30S_PIN_FORMAT_ERROR = "Please use correct PIN format";

	/** The Constant QPOS_TIME_OUT. */
	public static final String QPOS_TIME_OUT = "No Card is Swiped / Inserted. Please try again.";

	/** The Constant QPOS_DEVICE_NO_RESPONSE. */
	public static final String QPOS_DEVICE_NO_RESPONSE = "Device no response";

	/** The Constant QPOS_DE_NULL. */
	public static final String QPOS_DE_NULL = "MPAY-100143";

	/** The Constant QPOS_AID_FAILED. */
	public static final String QPOS_AID_FAILED = "MPAY-100144";

	/** The Constant QPOS_CAPKEY_FAILED. */
	public static final String QPOS_CAPKEY_FAILED = "MPAY-100145";

	/** The Constant QPOS_CMD_NOT_AVAILABLE. */
	public static final String QPOS_CMD_NOT_AVAILABLE = "Command not available";

	/** The Constant QPOS_BAD_SWIPE. */
	public static final String QPOS_BAD_SWIPE = "Please Swipe the card again.";

	/** The Constant QPOS_UNBOUNDED. */
	public static final String QPOS_UNBOUNDED = "Card Reader is unpaired. Please pair the Card Reader with the mobile and try again.";

	/** The Constant QPOS_NO_CARD_DETECTED. */
	public static final String QPOS_NO_CARD_DETECTED = "No card detected.";

	/** The Constant QPOS_NOT_DETECTED. */
	public static final String QPOS_NOT_DETECTED = "Card reader is not in range or switched off.";

	/** The Constant QPOS_BLUETOOTH_FAILED. */
	public static final String QPOS_BLUETOOTH_FAILED = "Bluetooth initProcess";

	/** The Constant QPOS_TERMINAL_NOT_FOUND. */
	public static final String QPOS_TERMINAL_NOT_FOUND = "Card reader not detectable. Please contact support team.";

	/** The Constant QPOS_BATTERY_LOW. */
	public static final String QPOS_BATTERY_LOW = "Warning! Card reader battery is low.";

	/** The Constant QPOS_KEY_INJECTION_FAILED. */
	public static final String QPOS_KEY_INJECTION_FAILED = "Key Injection failed. Please contact support team.";

	/**
	 * The Constant QPOS_EMV_TRANSACTION_MISSING_MANDATORY_DATA.
	 */
	public static final String QPOS_EMV_TRANSACTION_MISSING_MANDATORY_DATA = "Invalid data. Please contact support team.";

	/**
	 * The Constant QPOS_EMV_TRANSACTION_CAPK_FAIL.
	 */
	public static final String QPOS_EMV_TRANSACTION_CAPK_FAIL = "Capkeys not detectable. Please contact support team.";

	/**
	 * The Constant QPOS_EMV_TRANSACTION_DEVICE_ERROR.
	 */
	public static final String QPOS_EMV_TRANSACTION_DEVICE_ERROR = "Device technical error!";

	/**
	 * The Constant QPOS_TIMEOUT.
	 */
	public static final String QPOS_TIMEOUT = "Transaction time out!";

	/**
	 * The Constant QPOS_EMV_TRANSACTION_NOT_ICC.
	 */
	public static final String QPOS_EMV_TRANSACTION_NOT_ICC = "Card is not a valid Chip card.";

	/**
	 * The Constant QPOS_EMV_TRANSACTION_CARD_BLOCKED_OR_NO_EMV_APPS.
	 */
	public static final String QPOS_EMV_TRANSACTION_CARD_BLOCKED_OR_NO_EMV_APPS = "Card Application Blocked";

	/**
	 * The Constant QPOS_COMM_ERROR.
	 */
	public static final String QPOS_COMM_ERROR = "Communication Error. Please contact support team.";

	/**
	 * The Constant QPOS_INPUT_PIN_FAILED.
	 */
	public static final String QPOS_INPUT_PIN_FAILED = "The PIN input failed!";

	/**
	 * The Constant QPOS_CRC_ERROR.
	 */
	public static final String QPOS_CRC_ERROR = "CRC Error. Please contact support team.";

	/**
	 * The Constant QPOS_MAC_ERROR.
	 */
	public static final String QPOS_MAC_ERROR = "MAC ERROR. Please contact support team.";

	/**
	 * The Constant QPOS_INPUT_INVALID_FORMAT.
	 */
	public static final String QPOS_INPUT_INVALID_FORMAT = "Invalid amount format.";

	/**
	 * The Constant QPOS_INPUT_ZERO_VALUES.
	 */
	public static final String QPOS_INPUT_ZERO_VALUES = "Amount cannot be zero.";

	/**
	 * The Constant QPOS_CASHBACK_NOT_SUPPORTED.
	 */
	public static final String QPOS_CASHBACK_NOT_SUPPORTED = "Cashback not supported.";

	/**
	 * The Constant QPOS_DEVICE_BUSY.
	 */
	public static final String QPOS_DEVICE_BUSY = "Device Busy";

	/**
	 * The Constant QPOS_DEVICE_NOT_READY.
	 */
	public static final String QPOS_DEVICE_NOT_READY = "Card reader is not ready. Please restart the card reader and try again.";

	/**
	 * The Constant QPOS_INPUT_OUT_OF_RANGE.
	 */
	public static final String QPOS_INPUT_OUT_OF_RANGE = "Card reader is not in range.";

	/**
	 * The Constant QPOS_INPUT_INVALID.
	 */
	public static final String QPOS_INPUT_INVALID = "Invalid amount.";

	/**
	 * The Constant QPOS_CARD_NO_RESPONSE.
	 */
	public static final String QPOS_CARD_NO_RESPONSE = "No data received from card, Please try again.";

	/**
	 * The Constant QPOS_NULLPOINTER_EXCEPTION.
	 */
	public static final String QPOS_NULLPOINTER_EXCEPTION = "No data received from card. ";

	/** The Constant QPOS_EMV_TRANSACTION_CANCEL. */
	public static final String QPOS_EMV_TRANSACTION_CANCEL = "Transaction cancelled by Merchant/Customer.";

	/** The Constant QPOS_EMV_TRANSACTION_CARD_NOT_SUPPORTED. */
	public static final String QPOS_EMV_TRANSACTION_CARD_NOT_SUPPORTED = "Card not supported. Please try with another card.";

	/** The Constant QPOS_EMV_TRANSACTION_INVALID_ICC_DATA. */
	public static final String QPOS_EMV_TRANSACTION_INVALID_ICC_DATA = "Invalid ICC data.";

	/** The Constant QPOS_EMV_TRANSACTION_TERMINATED. */
	public static final String QPOS_EMV_TRANSACTION_TERMINATED = "Transaction declined by Customer bank.";

	/** The Constant QPOS_CURRENCE_CODE. */
	public static final String QPOS_CURRENCE_CODE = "356";

	/** The Constant QPOS_EMV_MULITPLE_APPLICATION. */
	public static final int QPOS_EMV_MULITPLE_APPLICATION = 2048;

	/** The Constant QPOS_DEVICE_EMV_KEYS_UPDATE. */
	public static final String QPOS_DEVICE_EMV_KEYS_UPDATE = "Please wait software updating..";

	/** The Constant QPOS_DEVICE_EMV_KEYS_UPDATE_SUCCESS. */
	public static final String QPOS_DEVICE_EMV_KEYS_UPDATE_SUCCESS = "Software update successfully done.";

	/** The Constant QPOS_DEVICE_EMV_KEYS_UPDATE_FAILED. */
	public static final String QPOS_DEVICE_EMV_KEYS_UPDATE_FAILED = "Software update failed. please contact support team.";

	/** The Constant QPOS_DEVICE_RESET. */
	public static final String QPOS_DEVICE_RESET = "Device reset";

	/** The Constant BLUETOOTH_CONNECTED. */
	public static final String BLUETOOTH_CONNECTED = "Bluetooth Connected.";

	/** The Constant QPOS_MAG_TO_ICC_TRADE_TEXT. */
	public static final String QPOS_MAG_TO_ICC_TRADE_TEXT = "Please insert the card";

	/** The Constant PLEASE_INPUT_PIN_ON_POS. */
	public static final String PLEASE_INPUT_PIN_ON_POS = "Please input pin on pos";

	/** The Constant CASHBACK_TRANSACTION_NOT_ALLOWED. */
	public static final String CASHBACK_TRANSACTION_NOT_ALLOWED = "Cashback transaction is not allowed";

	/** The Constant INSERT_OR_SWIPE_CARD. */
	public static final String INSERT_OR_SWIPE_CARD = "Please Insert / Swipe Card";

	/** The Constant REQUEST_ENABLE_BT. */
	public final static int REQUEST_ENABLE_BT = 1;

	/** The Constant AMOUNT_INVALID. */
	public static final String AMOUNT_INVALID = "Amount is mandatory.";

	/**
	 * The Constant SOMETHING_WENT_WRONG.
	 */
	public static final String SOMETHING_WENT_WRONG = "Oops! Something went wrong. Please try again.";

}
