/*
 * Lists the SDK's error cases as constants, each holding a title, a numeric code and a user-facing
 * message. Codes run in two unbroken ranges: 300001 to 300014 for URL, service and JSON failures,
 * and 310001 to 310048 for device, Bluetooth, key-loading, card reader and phone checks. Because
 * toString returns the message, code that builds a DeviceException from constant.toString(), as
 * BluetoothConnection does, passes readable text rather than the constant's name. getCode and
 * getTitle expose the other two fields.
 */
package com.raltevan.sdk.enums;

public enum ErrorCodeEnum {

	/**
	 * Arguments are in the order title, code, message, matching the constructor; every constant
	 * here passes "PNONE" as the title.
	 */
	URL_IS_INVALID("PNONE",300001, "Invalid URL"),
	/**
	 * The two string parts join into the same text that the following entries use.
	 */
	SERVER_CONNECTION_TIMEOUT_EXCEPTION("PNONE",300002, "Oops! Something went wrong."
			+ " Please try again."),
	CLIENT_PROTOCOL_EXCEPTION("PNONE",300003, "Oops! Something went wrong. Please try again."),
	INTERRUPTED_IO_EXCEPTION("PNONE",300004, "Oops! Something went wrong. Please try again."),
	SERVICE_IO_EXCEPTION("PNONE",300005, "No Internet connection."),
	SERVICE_UNKNOWN_EXCEPTION("PNONE",300006, "Oops! Something went wrong. Please try again."),
	JSON_GENERATION_EXCEPTION("PNONE",300007, "Oops! Something went wrong. Please try again."),
	JSON_MAPPING_EXCEPTION("PNONE",300008, "Oops! Something went wrong. Please try again."),
	JSON_IO_EXCEPTION("PNONE",300009, "Oops! Something went wrong. Please try again."),
	JSON_NULL_POINTER_EXCEPTION("PNONE",300010, "Oops! Something went wrong. Please try again."),
	JSON_UNKNOWN_EXCEPTION("PNONE",300011, "Oops! Something went wrong. Please try again."),
	JSON_PARSE_EXCEPTION("PNONE",300012, "Oops! Something went wrong. Please try again."),
	SDK_RUN_TIME_EXCEPTION("PNONE",300013, "Oops! Something went wrong. Please try again."),
	HOST_RUNTIME_EXCEPTION("PNONE",300014, "Oops! Something went wrong. Please try again."),
	
	/**
	 * The 310000 range starts here and runs without gaps to INCORRECT_SIGNATURE, so the next free
	 * number in it is 310049.
	 */
	APPLICATION_UNIQUE_ID_FILE_NOT_FOUND_EXCEPTION("PNONE",310001, "Oops! Something went wrong. Please try again."),
	APPLICATION_UNIQUE_ID_IO_EXCEPTION("PNONE",310002, "Oops! Something went wrong. Please try again."),
	APPLICATION_UNIQUE_ID_NULL_POINTER_EXCEPTION("PNONE",310003, "Oops! Something went wrong. Please try again."),
	
	TIP_CALCULATION_NUMBER_FORMAT_EXCEPTION("PNONE",310004,"Invalid Tip Amount"),
	TIP_CALCULATION_NULL_POINTER_EXCEPTION("PNONE",310005, "Tip Amount not received from PED"),
	
	/**
	 * These seven codes, 310006 to 310012, are the ones BluetoothConnection throws: the invalid
	 * address and missing adapter from its constructor, and the bond-state, I/O, interrupted-wait
	 * and illegal-state failures from connect and disConnect.
	 */
	BLUETOOTH_MAC_ADDRESS_INVALID_EXCEPTION("PNONE",310006, "Invalid Bluetooth MAC address."),
	BLUETOOTH_DOES_NOT_SUPPORT_EXCEPTION("PNONE",310007,"Android device does n't have bluetooth feature"),
	CARD_READER_STATE_BOND_BONDING_EXCEPTION("PNONE",310008, "Card Reader was paired with another Mobile. Please Unpair and Pair with Current Mobile."),
	CARD_READER_STATE_BOND_NONE_EXCEPTION("PNONE",310009, "Card Reader pairing was removed."),
	/**
	 * The message contains line breaks, so the two numbered steps show on separate lines wherever
	 * the text view honours them.
	 */
	BLUETOOTH_IO_EXCEPTION("PNONE",310010,"1. Please check if the Card Reader is Powered ON? If not Power ON the Card Reader and wait for 10 seconds and try Again\n \n 2. Please verify if the Card Reader is Available. If not try with an Available Card Reader. Go --> Settings"),
	BLUETOOTH_IO_EXCEPTION_AFTER_APPLICATION_SLEEP_INTERRUPTED_EXCEPTION("PNONE",310011,"Bluetooth is not connected. Please try again"),
	BLUETOOTH_ILLEGAL_STATE_EXCEPTION("PNONE",310012,"Bluetooth connection failed. Please try again."),
	
	P2PE_STATUS_INITIALISED("PNONE",310013, "Card Reader is Registered."),
	KEY_INJECT_FAILED("PNONE",310014,"Card Reader Registration failed. Please try again."),
	/**
	 * Codes 310015 to 310025 all share one message, so only the code tells which step failed.
	 */
	KBPK_0001_RSA_SIG_FILE_SENDING_EXCEPTION("PNONE",310015,"Process Failed. Please connect to the Internet and try again."),
	KBPK_0001_RSA_FILE_SENDING_EXCEPTION("PNONE",310016,"Process Failed. Please connect to the Internet and try again."),
	HSM_CRT_FILE_SENDING_EXCEPTION("PNONE",310017,"Process Failed. Please connect to the Internet and try again."),
	DUKPT_SRED_IKSN_0001_TXT_EXCEPTION("PNONE",310018,"Process Failed. Please connect to the Internet and try again."),
	DUKPT_SRED_0001_TR31_EXCEPTION("PNONE",310019,"Process Failed. Please connect to the Internet and try again."),
	DUKPT_PIN_IKSN_0001_TXT_EXCEPTION("PNONE",310020,"Process Failed. Please connect to the Internet and try again."),
	DUKPT_PIN_0001_TR31_EXCEPTION("PNONE",310021,"Process Failed. Please connect to the Internet and try again."),
	TERMINAL_CRT_EXCEPTION("PNONE",310022,"Process Failed. Please connect to the Internet and try again."),
	TEMP_KEYLOAD_CRT_EXCEPTION("PNONE",310023,"Process Failed. Please connect to the Internet and try again."),
	SUGGESTED_IKSN_TXT_EXCEPTION("PNONE",310024,"Process Failed. Please connect to the Internet and try again."),
	PROD_SIGN_CRT_EXCEPTION("PNONE",310025,"Process Failed. Please connect to the Internet and try again."),

	CARD_READER_RESET_DEVICE_COMMAND_EXCEPTION("PNONE",310026, "Card Reader is not Ready! Please Restart the Card Reader and try again"),
	CARD_READER_BATTERY_STATUS_EXCEPTION("PNONE",310027,"Card Reader Battery Low! Please charge your Card Reader"),
	PRINTER_NOT_CONNECTED_EXCEPTION("PNONE",310028,"Printer Bluetooth connection Failed."),
	TRANSACTION_DECLINED_BY_TERMINAL_EXCEPTION("PNONE",310029,"Transaction Declined by Terminal"),
	CARD_READER_DATE_AND_TIME_SETTINGS_FAILED_EXCEPTION("PNONE",310030,"Oops! Something went wrong. Please try again."),
	CARD_READER_RKI_EXCEPTION("PNONE",310031,"Card Reader is not configured. please complete the key update process."),
	BLUETOOTH_SOCKET_CONNECTION_EXCEPTION("PNONE",310032, "Bluetooth connection failed."),
	CARD_READER_TRANSACTION_ABORTED("PNONE",310033,"Sorry Transaction was Aborted!"),
	
	SHAH_512_HASH_NULL_POINTER_EXCEPTION("PNONE",310034,"No data found."),
	SHAH_512_HASH_NO_SUCH_ALGORITHM_EXCEPTION("PNONE",310035,"No data found"),
	
	ANDROID_DEVICE_IMEI_NO_NOT_FOUND("PNONE", 310036, "IMEI Number is not available" ),
	ANDROID_DEVICE_SIM_NO_NOT_FOUND("PNONE", 310037, "SIM Serial Number is not available" ),
	
	ANDROID_DEVICE_SIM_STATE_ABSENT("PNONE", 310038, "SIM card is not available" ),
	ANDROID_DEVICE_SIM_STATE_NETWORK_LOCKED("PNONE", 310039, "Requires a Network PIN to unlock" ),
	ANDROID_DEVICE_SIM_STATE_PIN_REQUIRED("PNONE", 310040, "Requires the User's SIM PIN to unlock" ),
	ANDROID_DEVICE_SIM_STATE_PUK_REQUIRED("PNONE", 310041, "Requires the User's SIM PUK to unlock" ),
	ANDROID_DEVICE_SIM_STATE_UNKNOWN("PNONE", 310042, "SIM is in transition" ),
	
	ANDROID_DEVICE_ID_NOT_FOUND("PNONE", 310043, "Android ID is not available" ),
	
	ANDROID_DEVICE_OS_VERSION_NOT_FOUND("PNONE", 310044, "Android OS Version Number is not available" ),
	ANDROID_DEVICE_OS_NAME_NOT_FOUND("PNONE", 310045, "Android OS Version Name is not available" ),
	
	ANDROID_DEVICE_TIME_STAMP_EXCEPTION("PNONE", 310046, "Android device date and time not configured." ),
	ANDROID_DEVICE_MOBILE_NO_NOT_FOUND("PNONE",310047,"Android device network Number is not available"),

	INCORRECT_SIGNATURE ("PNONE",310048,"Invalid Signature format");
	
	/**
	 * Public finals set once by the constructor; they can be read directly or through getCode,
	 * getMessage and getTitle.
	 */
	public final int PNONEErrorcode;
	public final String message;
	public final String appName;
	
	/**
	 * Enum constructors are private by the language rules, so the explicit modifier changes
	 * nothing.
	 */
	private ErrorCodeEnum(String appName,int PNONEErrorcode, String message) {
		this.PNONEErrorcode=PNONEErrorcode;
		this.message=message;
		this.appName=appName;
	}
	
	public int getCode() {
		return PNONEErrorcode;
	}

	public String getMessage() {
		return message;
	}
	
	/**
	 * The title comes from the appName argument, which is "PNONE" for every constant.
	 */
	public String getTitle() {
		return appName;
	}

	@Override
	public String toString() {
		return message;
	}
	
	
}
