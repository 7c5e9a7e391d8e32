/*
 * Constant Tag objects, each built once at class load from hex text through Tag(String) and
 * ISOUtil.hex2byte. A tag that BerTlv parses from a reader reply matches one of these through
 * Tag.equals, which compares bytes. A character that is not a hex digit throws
 * NumberFormatException while the class initialises, so none of the constants would load.
 */
package com.raltevan.sdk.miura.emv;

import com.raltevan.sdk.miura.emv.tlv.Tag;

/**
 * The tags the Miura reader protocol uses. EMV data elements carry their EMV tag numbers. The
 * reader's own templates are private-class constructed tags (E0-E7): every reply's data is a
 * RESPONSE_DATA template, every command's data a COMMAND_DATA template, and the transaction
 * outcomes arrive as their own templates. The reader's own data elements are private-class
 * primitive tags (DF01-DF16).
 */
public final class EmvTags {

	// EMV data elements
	public static final Tag APPLICATION_LABEL = new Tag("50");
	/**
	 * 0x6F has bit 0x20 set, so Tag.isConstructed is true and BerTlv.parseList with parseTemplates
	 * turns this data object into a ConstructedBerTlv of its parsed children.
	 */
	public static final Tag FCI_TEMPLATE = new Tag("6F");
	/**
	 * The low 5 bits of 0x50, 0x80, 0x82, 0x95 and 0x9A-0x9C are not all set, and bit 0x20 is
	 * clear, so each is a one-byte primitive tag.
	 */
	public static final Tag RESPONSE_MESSAGE_TEMPLATE_FORMAT_1 = new Tag("80");
	public static final Tag APPLICATION_INTERCHANGE_PROFILE = new Tag("82");
	public static final Tag TERMINAL_VERIFICATION_RESULTS = new Tag("95");
	public static final Tag TRANSACTION_DATE = new Tag("9A");
	public static final Tag TRANSACTION_STATUS_INFORMATION = new Tag("9B");
	public static final Tag TRANSACTION_TYPE = new Tag("9C");
	/**
	 * 0x5F and 0x9F have their low 5 bits all set, so BerTlv.read takes one more byte into the
	 * tag. That byte's bit 0x80 is clear in each of these, so the tag stops at two bytes.
	 */
	public static final Tag CARD_HOLDER_NAME = new Tag("5F20");
	public static final Tag ISSUER_COUNTRY_CODE = new Tag("5F28");
	public static final Tag TRANSACTION_CURRENCY_CODE = new Tag("5F2A");
	public static final Tag APPLICATION_PRIMARY_ACCOUNT_NUMBER_SEQUENCE_NUMBER = new Tag("5F34");
	public static final Tag TRANSACTION_CURRENCY_EXPONENT = new Tag("5F36");
	public static final Tag AMOUNT_AUTHORISED_NUMERIC = new Tag("9F02");
	public static final Tag AMOUNT_OTHER_NUMERIC = new Tag("9F03");
	public static final Tag APPLICATION_IDENTIFIER_TERMINAL = new Tag("9F06");
	public static final Tag APPLICATION_USAGE_CONTROL = new Tag("9F07");
	public static final Tag ISSUER_APPLICATION_DATA = new Tag("9F10");
	public static final Tag TERMINAL_COUNTRY_CODE = new Tag("9F1A");
	public static final Tag INTERFACE_DEVICE_SERIAL_NUMBER = new Tag("9F1E");
	public static final Tag TRANSACTION_TIME = new Tag("9F21");
	public static final Tag APPLICATION_CRYPTOGRAM = new Tag("9F26");
	public static final Tag CRYPTOGRAM_INFORMATION_DATA = new Tag("9F27");
	public static final Tag TERMINAL_CAPABILITIES = new Tag("9F33");
	public static final Tag CARDHOLDER_VERIFICATION_METHOD_RESULTS = new Tag("9F34");
	public static final Tag APPLICATION_TRANSACTION_COUNTER = new Tag("9F36");
	public static final Tag UNPREDICTABLE_NUMBER = new Tag("9F37");
	public static final Tag ISSUER_SCRIPT_RESULTS = new Tag("9F5B");

	// Reader templates
	public static final Tag COMMAND_DATA = new Tag("E0");
	/**
	 * 0xE0-0xE7 have bit 0x20 set, so findTlv searches inside them depth-first; BATTERY_STATUS
	 * nested in RESPONSE_DATA is found without walking the template by hand.
	 */
	public static final Tag RESPONSE_DATA = new Tag("E1");
	public static final Tag ONLINE_AUTHORISATION_REQUIRED = new Tag("E2");
	public static final Tag DECISION_REQUIRED = new Tag("E3");
	public static final Tag TRANSACTION_APPROVED = new Tag("E4");
	public static final Tag TRANSACTION_DECLINED = new Tag("E5");
	public static final Tag TERMINAL_STATUS_CHANGED = new Tag("E6");
	public static final Tag SOFTWARE_INFORMATION = new Tag("E7");

	// Reader data elements
	public static final Tag BATTERY_STATUS = new Tag("DF01");
	/**
	 * 0xDF has its low 5 bits set and bit 0x20 clear, so DF01-DF16 are two-byte primitive tags
	 * whose values stay plain bytes.
	 */
	public static final Tag CARD_STATUS = new Tag("DF02");
	public static final Tag CONFIGURE_APPLICATION_SELECTION = new Tag("DF03");
	public static final Tag CONFIGURE_TRM_STAGE = new Tag("DF04");
	public static final Tag FILE_MD5SUM = new Tag("DF05");
	public static final Tag ICC_MASKED_TRACK_2 = new Tag("DF06");
	public static final Tag IDENTIFIER = new Tag("DF07");
	public static final Tag KEYBOARD_DATA = new Tag("DF08");
	public static final Tag MASKED_TRACK_2 = new Tag("DF09");
	public static final Tag NUMBER_FORMAT = new Tag("DF0A");
	public static final Tag NUMERIC_DATA = new Tag("DF0B");
	public static final Tag ONLINE_PIN_DATA = new Tag("DF0C");
	public static final Tag ONLINE_PIN_KSN = new Tag("DF0D");
	public static final Tag P2PE_STATUS = new Tag("DF0E");
	public static final Tag PIN_ENTRY_STATUS = new Tag("DF0F");
	public static final Tag SECURE_PROMPT = new Tag("DF10");
	public static final Tag SRED_DATA = new Tag("DF11");
	public static final Tag SRED_KSN = new Tag("DF12");
	public static final Tag STREAM_OFFSET = new Tag("DF13");
	public static final Tag STREAM_SIZE = new Tag("DF14");
	public static final Tag STREAM_TIMEOUT = new Tag("DF15");
	public static final Tag VERSION = new Tag("DF16");

	/**
	 * No instances; the class only holds constants.
	 */
	private EmvTags() {
	}
}
