package com.raltevan.sdk.util;

import com.raltevan.sdk.enums.ErrorCodeEnum;
import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.exception.MiuraException;
import com.raltevan.sdk.miura.errorHandling.Errors;
import com.raltevan.sdk.miura.logging.Log;

import java.security.SecureRandom;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

/**
 * Card reader helper utilities
 */
public class CardReaderUtility {
	public static final String TAG = CardReaderUtility.class.getName();
	public List<Log> logs;
	public List<Errors> errorsList;

	/**
	 * Builds a description of each recorded error
	 */

	public void getError() {
		for (Errors record : errorsList) {
			String logData = "Cause:" + record.getCause() + "Class:" + record.getClass() + "Message:" + record.getError().getMessage();
		}
	}

	/**
	 * Get errorsData
	 * 
	 * @return
	 */
	public List<Errors> getErrorsList() {
		return errorsList;
	}

	/**
	 * Get logs
	 * 
	 * @return logs
	 */
	public List<Log> getLogs() {
		return logs;
	}

	/**
	 * @param errorsList
	 */
	public void setErrorsList(List<Errors> errorsList) {
		this.errorsList = errorsList;
	}

	/**
	 * Set logs
	 * 
	 * @param logs
	 */
	public void setLogs(List<Log> logs) {
		this.logs = logs;
	}

	/**
	 * Convert given amount(double) from double format to string format
	 * <P>
	 * THis method convert double amount to string format
	 * 
	 * </P>
	 * 
	 * @param amount
	 * @return String
	 */
	public static String convertDoubleToString(double amount){
		String format = "0.0";
		try {
			// Gives two decimals in the default locale, so 12.5 becomes "12.50", or "12,50" where
			// a comma is the separator. On a formatting failure the fallback "0.0" is returned.
			format = String.format(Locale.getDefault(), "%.02f", amount);
		}catch(NullPointerException e){
			e.printStackTrace();
		}catch(IllegalFormatException e){
			e.printStackTrace();
		}
		return format;
	}

	/**
	 * Form authorization amount
	 * <P>
	 * This method Adds zero(0) upto amount String to make size of string is
	 * twelve digits
	 * </P>
	 * 
	 * @param amount
	 * @return String
	 */
	public static String formAmount(String amount){
		try{
			int amountLength = 12;
			String amountStr = amount;
			// Removing every non-alphanumeric character turns "12.50" or "12,50" into "1250",
			// which is then left-padded to "000000001250". Input longer than 12 characters gets no
			// padding and stays longer. A null amount yields null.
			amountStr = amountStr.replaceAll("[^a-zA-Z0-9]", "");
			int remaingLength = amountLength - amountStr.length();
			String formedAmountStr = formZeroString(remaingLength) + amountStr;
			return formedAmountStr;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Zero or a negative length gives an empty string.
	 */
	public static String formZeroString(int length){
		String zeros = "";
		for(int i = 0; i < length; i++){
			zeros = zeros + "0";
		}
		return zeros;
	}

	/**
	 * Format transaction amount
	 * <P>
	 * This method insert dot(.) before last two characters of the given amount
	 * string
	 * <P>
	 * 
	 * @param amount
	 * @return double
	 * @throws DeviceException
	 */
	public static double formatAmount(String amount) throws DeviceException{
		double formattedAmount;
		String formattedAmountStr = amount;
		try{
			// Puts the last two characters after a dot, so "000000001250" becomes "0000000012.50",
			// which parses as 12.5. Input shorter than two characters, or null, throws out of this
			// method unconverted.
			formattedAmountStr = formattedAmountStr.substring(0, formattedAmountStr.length() - 2) + "." + formattedAmountStr.substring(formattedAmountStr.length() - 2);
			formattedAmount = Double.parseDouble(formattedAmountStr);
		}catch(NumberFormatException e){
			e.printStackTrace();
			throw new DeviceException("Amount invalid" + formattedAmountStr);
		}
		return formattedAmount;
	}

	/**
	 * Generating random 6 digit session id
	 * 
	 * @return sessionId(int)
	 */
	public static int generateSessionId(){
		SecureRandom rand = new SecureRandom();
		// nextInt(900000) yields 0..899999, and adding 100000 gives 100000..999999, so the result
		// always has six digits.
		int sessionId = rand.nextInt(900000) + 100000;
		return sessionId;
	}

	/**
	 * tip calculation
	 * 
	 * @param amount
	 * @param tipAmount
	 * @return Total Amount
	 * @throws MiuraException 
	 */
	public static String tipCalculation(String amount, String tipAmount) throws MiuraException{
		String total = null;
		try{
			// The sum is taken as a double, formatted with two decimals, and passed to formAmount
			// for stripping and padding.
			total = formAmount(String.format(Locale.US, "%.2f", Double.parseDouble(amount) + Double.parseDouble(tipAmount)));
		}catch(NumberFormatException e){
			throw new MiuraException(TAG,"tipCalculation",ErrorCodeEnum.TIP_CALCULATION_NUMBER_FORMAT_EXCEPTION.toString());
		}catch(NullPointerException e){
			throw new MiuraException(TAG,"tipCalculation",ErrorCodeEnum.TIP_CALCULATION_NULL_POINTER_EXCEPTION.toString());
		}
		return total;
	}

	/**
	 * Calculating total amount(CashBack,Amount)
	 * 
	 * @param amount
	 * @param cashBackAmount
	 * @return
	 */
	public static String totalAmountWithCashBack(String amount, String cashBackAmount){

		String total = null;
		try{
			// Unparseable input returns null, while a null argument throws.
			total = convertDoubleToString(Double.parseDouble(amount) + Double.parseDouble(cashBackAmount));
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return total;
	}

}
