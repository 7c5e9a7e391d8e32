package com.raltevan.uno.utils;

import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.exception.MiuraException;
import com.raltevan.sdk.miura.errorHandling.Errors;
import com.raltevan.sdk.miura.logging.Log;

import java.security.SecureRandom;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers that move amounts between decimal strings, doubles and 12-digit padded strings.
 */
public class CardReaderUtility {

	public static final String TAG = CardReaderUtility.class.getName();
	public List<Log> logs;
	public List<Errors> errorsList;

	public void getError() {

		Errors errors;

		for (Errors aErrorsList : this.errorsList) {
			errors = aErrorsList;
			String message = "Cause:" + errors.getCause() + "Class:" + errors.getClass() + "Message:" + errors.getError().getMessage();
		}
	}

	/**
	 * Convert the double value to String using the String format.
	 */
	public static String convertDoubleToString(double amount) {

		try {
			String result;
			// Uses two decimals with the device locale, so 12.5 gives "12.50", or "12,50" where
			// the comma is the decimal separator.
			result = String.format(Locale.getDefault(), "%.02f", amount);
			return result;
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IllegalFormatException e) {
			e.printStackTrace();
		}
		return "0.0";

	}

	/**
	 * Form the String amount to start from the String Length till Max length.
	 */
	public static String formAmount(String amount) {

		try {
			// Every non-alphanumeric character, including the decimal point, is removed before
			// left-padding to 12, e.g. "12.50" becomes "1250" and then "000000001250". A null
			// amount is caught and gives null.
			String regexAmount = amount.replaceAll("[^a-zA-Z0-9]", "");
			String temp = formZeroString(12 - regexAmount.length()) + regexAmount;
			return temp;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * form the zero based on the string length.
	 */
	public static String formZeroString(int length) {

		StringBuilder e = new StringBuilder();
		// A zero or negative length yields an empty string, so input longer than 12 characters is
		// not padded or cut.
		for (int i = 0; i < length; ++i) {
			e.append("0");
		}
		return e.toString();
	}

	/**
	 * form the amount by adding a dot between the amount string.
	 */
	public static double formatAmount(String amount) throws DeviceException {

		try {
			// The last two characters become the fraction, e.g. "000000001250" becomes
			// "0000000012.50", which is 12.5. Input shorter than two characters throws
			// StringIndexOutOfBoundsException, which is not caught here.
			amount = amount.substring(0, amount.length() - 2) + "." + amount.substring(amount.length() - 2);
			double amountDouble = Double.parseDouble(amount);
			return amountDouble;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			throw new DeviceException("Amount invaid" + amount);
		}

	}

	public List<Errors> getErrorsList() {

		return this.errorsList;
	}

	public List<Log> getLogs() {

		return this.logs;
	}

	public void setErrorsList(List<Errors> errorsList) {

		this.errorsList = errorsList;
	}

	public void setLogs(List<Log> logs) {

		this.logs = logs;
	}

	/**
	 * generate the value between 100000 and 999999
	 */
	public static int generateSessionId() {

		// nextInt(900000) gives 0..899999, so the result is always six digits from 100000 to
		// 999999.
		return new SecureRandom().nextInt(900000) + 100000;
	}

	/**
	 * this method is used for calculating the tip amount
	 */
	public static String tipCalculation(String amount, String Tipamount) throws MiuraException {

		double totalamount = 0;
		try {
			// The sum is formatted with two decimals and then passed to formAmount. A null argument is
			// reported as the tip not being received.
			totalamount = Double.parseDouble(amount) + Double.parseDouble(Tipamount);
			String amountstring = formAmount(String.format(Locale.US, "%.2f", totalamount));
			return amountstring;
		} catch (NumberFormatException e) {
			throw new MiuraException(TAG, "tipCalculation", "unable to convert amount format");
		} catch (NullPointerException e) {
			throw new MiuraException(TAG, "tipCalculation", "Tip Amount not received from PED");
		}

	}

	/**
	 * This method is used for Purchase with CashBack
	 */
	public static String totalAmountWithCashBack(String amount, String cashbackAmount) {

		try {
			double totalAmount = 0;
			// The result uses convertDoubleToString's two-decimal locale format. Unparseable input
			// returns null; a null argument is not caught here.
			totalAmount = Double.parseDouble(amount) + Double.parseDouble(cashbackAmount);
			String amountstring = convertDoubleToString(totalAmount);
			return amountstring;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		}
	}

}
