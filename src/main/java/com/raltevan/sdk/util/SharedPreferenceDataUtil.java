/*
 * Stores app settings and per-user values in one SharedPreferences file named by
 * APPLICATION_INFORMATION. Getters read from prefs with a fixed default. Setters only stage
 * changes on a single shared Editor, and nothing is saved until update() or commit() is called,
 * except by setTxnSource, which commits itself. Some keys are fixed constants, while others are
 * whatever login id, e-mail, mobile number or MID the caller passes, so all of those values share
 * one key space.
 */
package com.raltevan.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.uno.security.SHAH512Hash;

public class SharedPreferenceDataUtil {

	/**
	 * Created once in the constructor and reused, so staged puts and removes from every setter
	 * pile up until the next commit or apply.
	 */
	public SharedPreferences.Editor editor;
	/**
	 * Reads here see only saved values, not values staged on editor and not yet committed.
	 */
	public SharedPreferences prefs;

	public static final String ALGO_NOT_FOUND = "SHA512 Algorithm not found";
	public static final String APPLICATION_INFORMATION = "mpay";
	public static final String BLUETOOTH_ADDRESS = "bluetoothAddress";
	public static final String BLUETOOTH_PRINTER_ADDRESS = "bluetoothPrinterAddress";
	public static final String USER_LIST = "userList";
	public static final String ORDER_ID = "orderId";
	public static final String CUSTOMER_EMAIL_ID = "customerEmailId";
	public static final String CUSTOMER_MOBILE_NO = "customerMobileNo";
	public static final String PAYMENT_TYPE = "paymentType";
	public static final String CARD_READER_POSITION = "cardReaderPosition";
	public static final String PRINTER_POSITION = "printerPosition";
	public static final String ITEM_POSITION = "itemPosition";
	public static final String TIP_FLAG = "tipFlag";
	public static final String TERMINAL_ID = "terminalId";
	public static final String TRANSACTION_TYPE = "transactionType";
	public static final String TXN_SOURCE = "txnSource";
	public static final String SCREEN_LOCK_POSITION = "screenLockPosition";
	public static final String SCREEN_LOCK_TIME = "screenLockTime";
	public static final String IS_ADMIN = "isAdmin";
	public static final String PROFILE_IMAGE = "profileImage";
	public static final String PROFILE_BG_IMAGE = "profileBGImage";
	public static final String PIN_ID = "pinId";
	public static final String LANGUAGE = "language";
	public static final String COUNTRY = "country";
	public static final String CURRENT_USER_LOGIN_ID = "currentUserLoginId";
	public static final String TOKEN = "token";

	public SharedPreferenceDataUtil(Context ctx) {
		prefs = ctx.getSharedPreferences(APPLICATION_INFORMATION, Context.MODE_APPEND);
		editor = prefs.edit();
	}

	public String getCurrentUserLoginId(){
		return prefs.getString(CURRENT_USER_LOGIN_ID, null);
	}

	/**
	 * Returns true unconditionally; the id is not saved until update() or commit() is called.
	 */
	public boolean setCurrentUserLoginId(String loginId){
		editor.putString(CURRENT_USER_LOGIN_ID, loginId);
		return true;
	}

	public String getSelectedLanguage(){
		// Falls back to en and IN when no language or country has been saved; setSelectedLanguage
		// stages both together.
		return prefs.getString(LANGUAGE, "en");
	}

	public String getCountryName(){
		return prefs.getString(COUNTRY, "IN");
	}

	public void setSelectedLanguage(String language, String country){
		editor.putString(LANGUAGE, language);
		editor.putString(COUNTRY, country);
	}

	/**
	 * Uses the mobile number itself as the key, in the same key space as tokens, merchant names
	 * and user ids.
	 */
	public String getAppPin(String mobileNo){
		return prefs.getString(mobileNo, null);
	}

	/**
	 * Returns the hash stored under PIN_ID by setAppPin(pin), or null if none is saved, so
	 * checking a PIN means hashing it the same way first.
	 */
	public String getAppPin(){
		return prefs.getString(PIN_ID, null);
	}

	public void removeAppPin(String mobileNo){
		editor.remove(mobileNo);
	}
	
	public boolean setAppPin(String pin) throws DeviceException{

		String pinHashcode;

		// The hash helper may throw DeviceException; in that case nothing is staged and true is
		// not returned.
		pinHashcode = SHAH512Hash.getSHAEncryptedString(pin);

		editor.putString(PIN_ID, pinHashcode);

		return true;
	}
	
	public void setAppPin(String mobileNo,String pin) throws DeviceException {

		// Like setAppPin(String), only the SHA-512 hash is stored, so getAppPin(mobileNo) returns
		// the hash.
		editor.putString(mobileNo, SHAH512Hash.getSHAEncryptedString(pin));
	}

	public String getMerchantName(String userEmailId){
		return prefs.getString(userEmailId, null);
	}
	public void setMerchantName(String userEmailId, String MerchantName){
		editor.putString(userEmailId, MerchantName);
	}

	/**
	 * getMerchantId, getOutletId and getUserIdByEmailOrMobileNo all read a long under the caller's
	 * string with default 0. For one key, each returns whatever long was last saved by
	 * setMerchantId, setOutletId, setUserEmailId or setUserMobileNo.
	 */
	public long getMerchantId(String userEmailIdOrMobileNo){
		return prefs.getLong(userEmailIdOrMobileNo, 0);
	}
	public void setMerchantId(String userEmailId, long merchantId){
		editor.putLong(userEmailId, merchantId);
	}

	public long getOutletId(String userEmailId){
		return prefs.getLong(userEmailId, 0);
	}
	public void setOutletId(String userEmailId, long outletId){
		editor.putLong(userEmailId, outletId);
	}

	/**
	 * A key holds one value of one type, so a String token and an int attempt count saved under
	 * the same loginId replace each other, and reading the wrong type throws ClassCastException.
	 */
	public String getToken(String loginId){
		return prefs.getString(loginId, null);
	}
	
	public void setToken(String loginId, String token){
		editor.putString(loginId,token);
	}
	
	public void removeToken(String loginId){
		editor.remove(loginId);
	}

	public String getBluetoothAddress(){
		return prefs.getString(BLUETOOTH_ADDRESS, null);
	}
	public boolean setBluetoothAddress(String bluetoothAddress){
		editor.putString(BLUETOOTH_ADDRESS, bluetoothAddress);
		return true;
	}

	public String getBluetoothPrinterAddress(){
		return prefs.getString(BLUETOOTH_PRINTER_ADDRESS, null);
	}
	public boolean setBluetoothPrinterAddress(String bluetoothAddress){
		editor.putString(BLUETOOTH_PRINTER_ADDRESS, bluetoothAddress);
		return true;
	}

	public long getUserIdByEmailOrMobileNo(String emailIdOrMobileNo){
		return prefs.getLong(emailIdOrMobileNo, 0);
	}
	public void setUserEmailId(String emailId, long userId){
		editor.putLong(emailId, userId);
	}
	public void setUserMobileNo(String mobileNo, long userId){
		editor.putLong(mobileNo, userId);
	}
	public void removeUserId(String login){
		editor.remove(login);
	}

	/**
	 * Defaults to 0 for an unknown login, so a new user starts with no recorded attempts.
	 */
	public int getLoginAttemptCount(String loginId){
		return prefs.getInt(loginId, 0);
	}
	public void setLoginAttemptCount(String loginId, int loginAttemptCount){
		editor.putInt(loginId, loginAttemptCount);
	}
	public void removeLoginAttemptCount(String loginId){
		editor.remove(loginId);
	}

	/**
	 * Absent keys read as false, so an account counts as blocked only after
	 * setUserAccountBlock(id, true) has been saved.
	 */
	public boolean isAccountBlocked(String emailIdOrMobileNo){
		return prefs.getBoolean(emailIdOrMobileNo, false);
	}
	public void setUserAccountBlock(String emailIdOrMobileNo, boolean accountBlock){
		editor.putBoolean(emailIdOrMobileNo, accountBlock);
	}
	public void removeUserAccountBlock(String emailIdOrMobileNo){
		editor.remove(emailIdOrMobileNo);
	}

	public String getUserList(){
		return prefs.getString(USER_LIST, null);
	}
	public void setUserList(String userList){
		editor.putString(USER_LIST, userList);
	}

	/**
	 * Defaults to 0 when no order id has been saved; setOrderId only stages the new value, which
	 * needs a commit to persist.
	 */
	public long getOrderId(Context con){
		return prefs.getLong(ORDER_ID, 0L);
	}

	public void setOrderId(long index){
		editor.putLong(ORDER_ID, index);
	}

	public String getCustomerEmailId(){
		return prefs.getString(CUSTOMER_EMAIL_ID, null);
	}
	public void setCustomerEmailId(String customeEmailId){
		editor.putString(CUSTOMER_EMAIL_ID, customeEmailId);
	}

	public String getCustomerMobileNo(){
		return prefs.getString(CUSTOMER_MOBILE_NO, null);
	}
	public void setCustomerMobileNo(String mobileNumber){
		editor.putString(CUSTOMER_MOBILE_NO, mobileNumber);
	}

	public String getPaymentType() {
		return prefs.getString(PAYMENT_TYPE, null);
	}
	public void setPaymentType(String paymentType) {
		editor.putString(PAYMENT_TYPE, paymentType);
	}


	public String getTxnSource() {
		return prefs.getString(TXN_SOURCE, null);
	}
	public void setTxnSource(String txnSource) {
		editor.putString(TXN_SOURCE, txnSource);
		// Commits synchronously at once, which also saves every other change staged on the shared
		// editor so far.
		editor.commit();
	}

	public int getSelectedCardReaderPosition() {
		return prefs.getInt(CARD_READER_POSITION, 0);
	}
	public void setSelectedCardReaderPosition(int cardReaderPosition) {
		editor.putInt(CARD_READER_POSITION, cardReaderPosition);
	}

	public int getSelectedPrinterPosition() {
		return prefs.getInt(PRINTER_POSITION, 0);
	}
	public void setSelectedPrinterPosition(int printerPosition) {
		editor.putInt(PRINTER_POSITION, printerPosition);
	}

	public int getSelectedScreenLockPosition() {
		return prefs.getInt(SCREEN_LOCK_POSITION, 0);
	}
	public void setSelectedScreenLockPosition(int screenLockPosition) {
		editor.putInt(SCREEN_LOCK_POSITION, screenLockPosition);
	}

	public int getItemPosition() {
		return prefs.getInt(ITEM_POSITION, 0);
	}
	public void setSelectedItemPosition(int itemPosition) {
		editor.putInt(ITEM_POSITION, itemPosition);
	}

	public long getSelectedScreenLockTime() {
		// Defaults to 60000 when no lock time has been saved.
		return prefs.getLong(SCREEN_LOCK_TIME, 60000);
	}
	public void setSelectedScreenLockTime(long screenLockTime) {
		editor.putLong(SCREEN_LOCK_TIME, screenLockTime);
	}

	public boolean getTipFlag() {
		return prefs.getBoolean(TIP_FLAG, false);
	}
	public void setTipFlag(boolean isTip) {
		editor.putBoolean(TIP_FLAG, isTip);
	}	

	public String getTerminalId() {
		return prefs.getString(TERMINAL_ID, null);
	}
	public boolean setTerminalId(String terminalId) {
		editor.putString(TERMINAL_ID, terminalId);
		return true;
	}

	public String getTransactionType() {
		// Defaults to SALE when no transaction type has been saved.
		return prefs.getString(TRANSACTION_TYPE, "SALE");
	}
	public void setTransactionType(String transactionType) {
		editor.putString(TRANSACTION_TYPE, transactionType);
	}

	// ME30S key update flags
	public String getDeviceEmivKeyUpdate(String MID){
		// This getter and getloadRKIkeysME30SUpdate both read the raw MID key, so for one MID they
		// return the same stored flag, and either setter replaces it.
		return prefs.getString(MID, null);
	}

	public void setDeviceEmivKeyUpdate(String MID, String flag){
		editor.putString(MID, flag);
	}

	public String getloadRKIkeysME30SUpdate(String MID){
		return prefs.getString(MID, null);
	}

	public void setloadRKIkeysME30SUpdate(String MID, String flag){
		editor.putString(MID, flag);
	}

	public void update(){
		// apply writes the staged changes to memory and queues a disk write; the commit that
		// follows then writes synchronously, and its result is discarded.
		editor.apply();
		editor.commit();
	}
	
	public boolean commit() {
		// Saves staged changes synchronously and returns false if the write to disk failed.
		return editor.commit();
	}

	public String getProfileImagePath() {
		return prefs.getString(PROFILE_IMAGE, null);
	}
	public void setProfileImagePath(String profileImage) {
		editor.putString(PROFILE_IMAGE, profileImage);
	}

	public String getProfileBGImagePath() {
		return prefs.getString(PROFILE_BG_IMAGE, null);
	}
	public void setProfileBGImagePath(String profileBGImage) {
		editor.putString(PROFILE_BG_IMAGE, profileBGImage);
	}

}
