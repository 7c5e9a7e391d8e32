/*
 * Names the sign-up statuses, declared from Registered through Agreement.
 */
package com.raltevan.uno.enums;

public enum SignUpStatusEnum {

	Registered, BusinessRegistration, AddressRegistration, Subscription, BankDetails, Documents, Agreement;

}
