/*
 * Plain constants with no fields, constructor or methods. Each carries only its name and an
 * ordinal, and reordering the declarations changes the ordinals.
 */
package com.raltevan.sdk.enums;

/**
 * @category Enum 
 * allows providing multiple constant Transaction values 
 */
public enum TransactionTypeEnum {

	PENDING_ORDER_ACTIVITY, ORDER_FRAGMENT, TRANSACTION_MODES, RKI_ACTIVITY,
	ORDER_PAYMENT_ACTIVITY, VOID, REFUND, SALE_COMPLETION, TODAY, YESTERDAY,
	CURRENT_WEEK, LAST_WEEK, CURRENT_MONTH, LAST_MONTH,
	LANGUAGES_PREFERENCES_LIST_ACTIVITY,
	DEVICE_TYPE, CARD_READER, PRINTER, TAXLISTACTIVITY, TAXDETAILSACTIVITY, SCREEN_LOCK
	;
 
}
