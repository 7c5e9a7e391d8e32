/*
 * Keeps app settings and per-user values in one Android SharedPreferences file named by
 * APPLICATION_INFORMATION, through typed getters and setters. Getters read prefs directly and
 * return a fixed default when a key is absent. Setters only stage changes on the single editor
 * created in the constructor, and readers see those changes only after commit(), update() or
 * clear(); setDefaultLangSelection also commits. Some keys are fixed constants, some are built by
 * appending a constant to a caller's id, and some are plain caller strings. List values are stored
 * as the String that ObjectSerializer produces.
 */
package com.raltevan.uno.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;

import com.raltevan.uno.vo.ShortListVo;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Each instance opens its own editor, so changes staged through one instance are not written by
 * commit() on another instance; stage and commit through the same object.
 */
public class SharedPreferenceDataUtil {

    /**
     * Shared by every setter and remover in this class, so a commit from any method writes all
     * changes staged so far. It stays null when the constructor gets a null context, and every
     * setter then throws NullPointerException.
     */
    public android.content.SharedPreferences.Editor editor;
    /**
     * Source for all getters; like editor, it stays null when the context was null, so getters
     * then throw NullPointerException.
     */
    public SharedPreferences prefs;

    /**
     * These constants are preference keys. SCREEN_LOCK_POSITION, SCREEN_LOCK_TIME, FINGER_PRINT,
     * ORDER_REF_NO and ORDER_REF_SEQUENCE are used as suffixes appended to an id rather than as
     * whole keys.
     */
    public static final  String USER_NAME                      = "username";
    public static final  String MERCHANT_ID                    = "merchantId";
    public static final  String WALLET_BALANCE                 = "walletBalance";
    public static final  String TERMINAL_ID                    = "terminalId";
    public static final  String ROLE                           = "role";
    public static final  String AGENT_ID						= "agentId";
    public static final  String TRANSACTION_TYPE               = "transactionType";
    public static final  String CUST_MOBILE               		= "customerMobile";
    public static final  String MERCHANT_NAME					= "merchantName";
    public static final  String AGENT_NAME						= "agentName";
    public static final  String TOKEN							= "token";
    public static final  String PAYMENT_TYPE					= "paymentType";
    public static final  String DATE_VERSION_CHECK				= "versioncheck";
    public static final  String COMMISSION_WEEK				= "commissionWeek";
    public static final  String TRANSACTIONS_WEEK				= "transactionsWeek";
    public static final  String CURRENT_USER_LOGIN_ID			= "currentUserLoginId";
    public static final  String UserNameWelcomeMessage		= "usernamewelcomemessage";
    public static final  String CUSTOMER_MOBILE_NO				= "customerMobileNo";
    public static final  String CUSTOMER_EMAIL_ID				= "customerEmailId";
    /**
     * This value names the preferences file opened in the constructor, not a key inside it.
     */
    public static final  String APPLICATION_INFORMATION		= "mpay";
    public static final  String APP_ID							= "appid";
    public static final  String IS_ADMIN						= "isAdmin";
    public static final  String ORDER_ID						= "orderId";
    public static final  String DEVICE_ID						= "deviceid";
    public static final  String SESSION_ID						= "sessionid";
    public static final  String USER_LIST						= "userList";
    public static final  String LANGUAGE						= "language";
    public static final  String DEFAULT_LANGUAGE_SELECTION		= "deflanguageselection";
    public static final  String COUNTRY						= "country";
    public static final  String TIP_FLAG						= "tipFlag";
    public static final  String SMS_OTP						= "smsOtp";
    public static final  String IsPINSet                       = "ispinset";
    public static final  String PIN_ID                         = "pinId";
    public static final  String FINGER_PRINT                   = "fingerprint";
    public static final  String IS_ENTER_SIGNUP_DAILOG   		= "isentersignupdailog";
    public static final  String isFinisedOTPScreen     		= "isfinisedotpscreen";
    public static final  String isOneorder                 	= "isoneorder";
    public static final  String ISNEWSYNC						= "isnewSync";
    public static final  String ITEM_POSITION					= "itemPosition";
    public static final  String SHORTLISTDATA					= "shortlistdata";
    public static final  String FULLLISTDATA					= "fulllistdata";
    public static final  String RECENTCITIES					= "recentCities";
    public static final String ORDER_REF_NO_TITLE			    = "orderrefnotitle";
    public static final String ORDER_REF_NO			            = "orderrefno";
    public static final String ORDER_REF_SEQUENCE			        = "orderrefsequence";
    public static final String FB_TOKEN			                = "firebase_token";
    public static final  String Latitude                       = "latitude";
    public static final  String Longitude                      = "longitude";
    public static final  String REPORT_SUBSCRIPTION            = "report_subscription";
    public static final  String isUserCreated            		= "isusercreated";
    public static final  String isRepeatTrasactionSuccess      = "isrepeatTrasactionsuccess";
    public static final  String IsAppliedVoidTrasaction        = "isappliedVoidtrasaction";
    public static final  String isAdminLogged            		= "isadminlogged";

    /*----Printer Connection-----*/
    public static final  String BLUETOOTH_DEVICE_TYPE			= "bluetoothDeviceType";
    public static final  String BLUETOOTH_ADDRESS				= "bluetoothAddress";
    public static final  String BLUETOOTH_PRINTER_ADDRESS      = "bluetoothPrinterAddress";
    /**
     * Used only as a suffix after a mobile number, so each number gets its own lock time.
     */
    public static final  String SCREEN_LOCK_TIME				= "screenLockTime";
    public static final  String SCREEN_LOCK_POSITION			= "screenLockPosition";
    public static final  String PRINTER_POSITION			    = "printerPosition";
    public static final  String CARD_READER_POSITION			= "cardReaderPosition";
    public static final  String PROFILE_IMAGE            		= "profileImage";
    public static final  String PROFILE_BG_IMAGE            	= "profileBGImage";
    public static final  String FILLING_TYPE            		= "filling_type";
    
    /**
     * A message text, not a preference key.
     */
    public static final String ALGO_NOT_FOUND = "SHA512 Algorithm not found";

    /**
     * A null context is accepted without error, but it leaves both fields unset.
     */
    public SharedPreferenceDataUtil(Context context) {

        if(context != null){
            // Every instance opened with the same name reads and writes the same underlying file.
            prefs = context.getSharedPreferences(APPLICATION_INFORMATION, Context.MODE_APPEND);
            // The editor is created once here and reused, so staged changes build up until
            // something commits them.
            editor = prefs.edit();
        }
    }

    /*
     * Get the App ID if it was previously set, otherwise return null.
     */
    public String getAppID() {
        return prefs.getString(APP_ID, null);
    }

    /**
     * The value is staged under SESSION_ID as a long, and getSessionID returns 0 until it has been
     * committed.
     */
    public void setSessionID(long orderId) {
        editor.putLong(SESSION_ID, orderId);
    }

    public long getSessionID() {
        return prefs.getLong(SESSION_ID, 0l);
    }

    /*-----------------------Bluetooth Connection--------------------------*/

    public boolean setBluetoothDeviceName(String name) {
        // Returns true in every case; it means the change was staged, not that it reached storage.
        editor.putString(BLUETOOTH_DEVICE_TYPE, name);
        return true;
    }

    public String getBluetoothDeviceName() {
        return prefs.getString(BLUETOOTH_DEVICE_TYPE, null);
    }

    public boolean setBluetoothAddress(String address) {
        editor.putString(BLUETOOTH_ADDRESS, address);
        return true;
    }

    public String getBluetoothAddress() {
        return prefs.getString(BLUETOOTH_ADDRESS, null);
    }

    public boolean setBluetoothPrinterAddress(String address) {
        editor.putString(BLUETOOTH_PRINTER_ADDRESS, address);
        return true;
    }

    public String getBluetoothPrinterAddress() {
        return prefs.getString(BLUETOOTH_PRINTER_ADDRESS, null);
    }

    public String getSelectedLanguage(){
        // Before anything is stored, language is "en" and country is "IN".
        return prefs.getString(LANGUAGE, "en");
    }

    public String getCountryName(){
        return prefs.getString(COUNTRY, "IN");
    }
    /**
     * Stages both keys together so that one later commit writes language and country as a pair.
     */
    public void setSelectedLanguage(String selectedLanguage, String countryName){
        editor.putString(LANGUAGE, selectedLanguage);
        editor.putString(COUNTRY, countryName);
    }

    public int getSelectedScreenLockPosition(Long mobNo) {
        // The key is the number followed by the suffix. For example, 9876 gives
        // "9876screenLockPosition", and a null Long gives "nullscreenLockPosition". 0 is returned
        // when nothing is stored.
        return prefs.getInt(mobNo+SCREEN_LOCK_POSITION, 0);
    }

    public void setSelectedScreenLockPosition(Long mobNo, int position) {
        // Must be given the same mobNo as the getter so that the composite key matches.
        editor.putInt(mobNo+SCREEN_LOCK_POSITION, position);
    }

    public long getSelectedScreenLockTime(Long mobNo) {
        return prefs.getLong(mobNo+SCREEN_LOCK_TIME, 0);
    }

    public void setSelectedScreenLockTime(Long mobNo, long time) {
        // Uses the key mobNo plus "screenLockTime"; the getter returns 0 when nothing is stored.
        editor.putLong(mobNo+SCREEN_LOCK_TIME, time);
    }

    public int getSelectedPrinterPosition() {
        return prefs.getInt(PRINTER_POSITION, 0);
    }

    public void setSelectedPrinterPosition(int printerPositionId) {
        editor.putInt(PRINTER_POSITION, printerPositionId);
    }

    public int getSelectedCardReaderPosition() {
        return prefs.getInt(CARD_READER_POSITION, 0);
    }

    public void setSelectedCardReaderPosition(int cardReaderPosition) {
        editor.putInt(CARD_READER_POSITION, cardReaderPosition);
    }

    public void setProfileImagePath(String pnrNo, String imagePath) {
        // The caller's string is the whole key, with no suffix. The same key passed here and to
        // setProfileBGImagePath points at one entry, so the later write replaces the earlier one.
        editor.putString(pnrNo, imagePath);
    }

    public String getProfileImagePath(String pnrNo) {
        return prefs.getString(pnrNo, null);
    }

    public void setProfileBGImagePath(String pnrNo, String imagePath) {
        // Shares its key scheme with setProfileImagePath; both getters read whichever path was
        // written last under that key.
        editor.putString(pnrNo, imagePath);
    }

    public String getProfileBGImagePath(String pnrNo) {
        return prefs.getString(pnrNo, null);
    }

    public String getDeviceID() {
        return prefs.getString(DEVICE_ID, null);
    }

    public void setDeviceID(String deviceID) {
        editor.putString(DEVICE_ID, deviceID);
    }
    public String getFirebaseToken() {
        // An empty string, not null, means no token is stored.
        return prefs.getString(FB_TOKEN, "");
    }

    public void setFirebaseToken(String token) {
        editor.putString(FB_TOKEN, token);
    }
    public void setOrderRefNoTitle(String orderrefno){
        editor.putString(ORDER_REF_NO_TITLE, orderrefno);
    }
    public String getOrderRefNoTitle(){

        // Returns an empty string when no title is stored.
        return prefs.getString(ORDER_REF_NO_TITLE, "");
    }
    /*---------Entar mobile login details--------*/
    public void setIsEnteredSignupDailog(boolean isEntaredSignupDailog) {
        editor.putBoolean(IS_ENTER_SIGNUP_DAILOG, isEntaredSignupDailog);
    }

    public boolean getIsEnteredSignupDailog() {
        // Returns false until a true value has been committed.
        return prefs.getBoolean(IS_ENTER_SIGNUP_DAILOG, false);
    }

    public void setIsFinisedOTPScreen(boolean isFinised) {
        editor.putBoolean(isFinisedOTPScreen, isFinised);
    }

    public boolean getIsFinisedOTPScreen() {
        return prefs.getBoolean(isFinisedOTPScreen, false);
    }

    public void setisOneorder(boolean myorderfirstendvalue) {
        editor.putBoolean(isOneorder, myorderfirstendvalue);
    }
    public boolean getisOneorder() {
        return prefs.getBoolean(isOneorder, false);
    }
    //isnewSync
    public void setisnewSync(boolean isnewSyncvalue) {
        editor.putBoolean(ISNEWSYNC, isnewSyncvalue);
    }
    public boolean getisnewSync() {
        return prefs.getBoolean(ISNEWSYNC, false);
    }

    /**
     * The caller's id is used as the key as is, so it must not collide with a key that another
     * method writes with a different type.
     */
    public String getDeviceEmivKeyUpdate(String mercId) {
        return prefs.getString(mercId, null);
    }

    public void setDeviceEmivKeyUpdate(String mercId, String updateKey) {
        editor.putString(mercId, updateKey);
    }

    public String getUserList() {
        return prefs.getString(USER_LIST, null);
    }

    public void setUserList(String usersData) {
        editor.putString(USER_LIST, usersData);
    }

    public void removeUserList() {
        // Staged only; getUserList keeps returning the old value until a commit.
        editor.remove(USER_LIST);
    }

    public void setUserListName(String name, String Val) {
        // Stores the value under the caller's name as a String, and getUserListName reads it back
        // with the same key.
        editor.putString(name, Val);
    }

    public String getUserListName(String name) {
        return prefs.getString(name, null);
    }

    public void setDefaultLangSelection(boolean val) {
        editor.putBoolean(DEFAULT_LANGUAGE_SELECTION, val);
        // Commits immediately, which also writes every other change staged on this editor, even
        // ones made by unrelated setters.
        editor.commit();
    }

    public boolean getDefaultLangSelection() {
        return prefs.getBoolean(DEFAULT_LANGUAGE_SELECTION, false);
    }

    public long getOrderId(Context activity) {
        // The result depends only on ORDER_ID, and 0 means no id is stored.
        return prefs.getLong(ORDER_ID, 0);
    }

    public void setOrderId(long orderId) {
        editor.putLong(ORDER_ID, orderId);
    }


    /**
     * Store the App ID.
     */
    public void setAppID(String appID) {
        editor.putString(APP_ID, appID);
    }

    public boolean getIsAdminLogged() {
        return prefs.getBoolean(isAdminLogged, false);
    }
    public void setIsAdminLogged(boolean val) {
        editor.putBoolean(isAdminLogged, val);
    }

    public boolean getIsUserCreated() {
        return prefs.getBoolean(isUserCreated, false);
    }
    public void setIsUserCreated(boolean isUserCreate) {
        editor.putBoolean(isUserCreated, isUserCreate);
    }

    public boolean getIsRepeatTrasactionSuccess() {
        return prefs.getBoolean(isRepeatTrasactionSuccess, false);
    }
    public void setIsRepeatTrasactionSuccess(boolean isRepeatTrasactionscuess) {
        editor.putBoolean(isRepeatTrasactionSuccess, isRepeatTrasactionscuess);
    }

    public boolean getIsAppliedVoidTrasaction() {
        return prefs.getBoolean(IsAppliedVoidTrasaction, false);
    }
    public void setIsAppliedVoidTrasaction(boolean isAppliedvoidTrasaction) {
        editor.putBoolean(IsAppliedVoidTrasaction, isAppliedvoidTrasaction);
    }
    /*
     * Get the user name if previously set, otherwise return null.
     */
    public String getUserName() {
        return prefs.getString(USER_NAME, null);
    }

    /*
     * Store the user name
     */
    public void setUserName(String userName) {
        editor.putString(USER_NAME, userName);
    }

    /*
     * Store the MerchantId under the given key.
     */
    public void setMerchantId(String pnrNo, long merchantId) {
        // Stores a long under the caller's key. Reading the same key through a String getter such
        // as getMerchantName then throws ClassCastException, so a caller must keep distinct keys
        // for the id and the name.
        editor.putLong(pnrNo, merchantId);
    }

    /*
     * Get the MerchantId if previously set, otherwise return 0.
     */
    public long getMerchantId(String pnrNo) {
        return prefs.getLong(pnrNo, 0);
    }

    public void setMerchantName(String pnrNo, String merchantName) {
        editor.putString(pnrNo, merchantName);
    }

    /*
     * Get the MerchantName if previously set, otherwise return null.
     */
    public String getMerchantName(String pnrNo) {
        return prefs.getString(pnrNo, null);
    }
    /*
     * Get the first-login flag if previously set, otherwise return true.
     */

    public boolean getIsFirstLogin(String pnrNo) {
        return prefs.getBoolean(pnrNo, true);
    }

    /*
     * Store the first-login flag
     */
    public void setIsFirstLogin(String pnrNo, boolean isLoggedBefore) {
        // getIsFirstLogin returns true until a value has been committed for this key.
        editor.putBoolean(pnrNo, isLoggedBefore);
    }

    /*
     * Get the PIN-set flag if previously set, otherwise return false.
     */
    public Boolean isPINSet(long pnrNo) {
        // The number alone is the key, for example 42 gives "42". It returns false when nothing is
        // stored.
        return prefs.getBoolean(pnrNo + "", false);
    }

    /*
     * Store the PIN-set flag
     */
    public void setIsPINSet(long pnrNo, Boolean isPINSet) {

        editor.putBoolean(pnrNo + "", isPINSet);
    }

    /*
     * Get the FingerPrint flag if previously set, otherwise return false.
     */
    public Boolean isFingerprintEnabled(long pnrNo) {
        // The key is the number followed by "fingerprint", for example 42 gives "42fingerprint";
        // it stays separate from the PIN flag stored under "42".
        return prefs.getBoolean(pnrNo + FINGER_PRINT, false);
    }

    /*
     * Store the FingerPrint flag
     */
    public void setFingerprintEnable(long pnrNo, Boolean isEnable) {

        editor.putBoolean(pnrNo + FINGER_PRINT, isEnable);
    }

    public long getUserIdByEmailOrMobileNo(String pnrNo) {
        // Reads a long under the caller's key, the same kind of entry that setUserEmailId and
        // setUserMobileNo write. 0 means none is stored.
        return prefs.getLong(pnrNo, 0);
    }

    public void setUserEmailId(String pnrNo, long UserId) {
        editor.putLong(pnrNo, UserId);
    }

    public long getUserMobileNo(String pnrNo) {
        // Same lookup as getUserIdByEmailOrMobileNo: the same key returns the same stored long.
        return prefs.getLong(pnrNo, 0);
    }

    public void setUserMobileNo(String pnrNo, long MobileNo) {
        editor.putLong(pnrNo, MobileNo);
    }


    public String getUserEmailAndMobileNo(String pnrNo) {
        // Reads a String under the caller's key. If that key holds a long written by
        // setUserMobileNo, this throws ClassCastException.
        return prefs.getString(pnrNo, null);
    }

    public void setUserEmailAndMobileNo(String pnrNo, String MobileNoEmail) {
        editor.putString(pnrNo, MobileNoEmail);
    }


    public void removeUserId(String pnrNo) {
        // Removes whatever is stored under the key, of any type, once committed.
        editor.remove(pnrNo);
    }

    public void removeUserIdByEmailOrMobileNo(String pnrNoOrEmailId) {
        editor.remove(pnrNoOrEmailId);
    }


    /*
     * Get the WalletBalance if previously set, otherwise return null.
     */
    public String getWalletBalance() {
        return prefs.getString(WALLET_BALANCE, null);
    }

    /*
     * Store the WalletBalance
     */
    public void setWalletBalance(String walletBalance) {
        editor.putString(WALLET_BALANCE, walletBalance);
    }

    /*
     * Get the TerminalId if previously set, otherwise return null.
     */
    public String getTerminalId() {
        return prefs.getString(TERMINAL_ID, null);
    }

    /*
     * Store the TerminalId
     */
    public boolean setTerminalId(String terminalId) {
        editor.putString(TERMINAL_ID, terminalId);
        // Always returns true after staging; the commit result tells whether the value was
        // written.
        return true;
    }

    /*
     * Commit the changes to the disk
     */
    public boolean commit() {
        // Writes all staged changes synchronously and returns false if the write failed. Values
        // from setters become visible to getters only after this or another commit path.
        return editor.commit();
    }

    public String getUserNameWelcomeMessage() {
        return prefs.getString(UserNameWelcomeMessage, null);
    }

    public void setUserNameWelcomeMessage(String userNameWelcomeMessage) {
        editor.putString(UserNameWelcomeMessage, userNameWelcomeMessage);
    }

    public String getCurrentUserLoginId() {
        return prefs.getString(CURRENT_USER_LOGIN_ID, null);
    }

    public boolean setCurrentUserLoginId(String currentUserLoginId) {
        editor.putString(CURRENT_USER_LOGIN_ID, currentUserLoginId);
        // Returns true unconditionally once the id is staged.
        return true;
    }

    public String getCustomerMobileNo() {
        return prefs.getString(CUSTOMER_MOBILE_NO, null);
    }

    public void setCustomerMobileNo(String customerMobileNo) {
        editor.putString(CUSTOMER_MOBILE_NO, customerMobileNo);
    }
    public void removeCustomerMobileNo() {
        editor.remove(CUSTOMER_MOBILE_NO);
    }
    public String getCustomerEmailId() {
        return prefs.getString(CUSTOMER_EMAIL_ID, null);
    }

    public void setCustomerEmailId(String customerEmailId) {
        editor.putString(CUSTOMER_EMAIL_ID, customerEmailId);
    }

    public String getPaymentType() {
        return prefs.getString(PAYMENT_TYPE, null);
    }

    public void setPaymentType(String paymentType) {
        editor.putString(PAYMENT_TYPE, paymentType);
    }

    public String getToken(String sharedPreferenceToken) {
        // The key is the caller's argument, not the TOKEN constant, so callers choose the key and
        // must pass the same one to setToken and removeToken.
        return prefs.getString(sharedPreferenceToken, null);
    }

    public void setToken(String sharedPreferenceToken, String token) {
        editor.putString(sharedPreferenceToken, token);
    }

    public void removeToken(String token) {
        editor.remove(token);
    }


    public String getCustMobile() {
        return prefs.getString(CUST_MOBILE, "");
    }

    public void setCustMobile(String mob) {
        editor.putString(CUST_MOBILE, mob);
    }

    public String getTransactionType() {
        // Returns "SALE" when no type has been stored.
        return prefs.getString(TRANSACTION_TYPE, "SALE");
    }

    /*
     * Store the TransactionType
     */
    public void setTransactionType(String transactionType) {
        editor.putString(TRANSACTION_TYPE, transactionType);
    }

    public int getLoginAttemptCount(String mobileNumber) {
        // Uses the mobile number itself as the key, the same key as isAccountBlocked. An int
        // stored here makes isAccountBlocked throw ClassCastException for that number, and the
        // reverse also holds.
        return prefs.getInt(mobileNumber, 0);
    }

    public void setLoginAttemptCount(String mobileNumber, int attemptCount) {
        editor.putInt(mobileNumber, attemptCount);
    }

    public void removeLoginAttemptCount(String mobileNumber) {
        editor.remove(mobileNumber);
    }

    public boolean isAccountBlocked(String mobileNumber) {
        // Returns false when nothing is stored under the number.
        return prefs.getBoolean(mobileNumber, false);
    }

    public void setUserAccountBlock(String mobileNumber, boolean isAccountBlock) {
        editor.putBoolean(mobileNumber, isAccountBlock);
    }

    public void removeUserAccountBlock(String mobileNumber) {
        // Clears the same key that removeLoginAttemptCount clears, since both use the mobile
        // number as is.
        editor.remove(mobileNumber);
    }

    public String getOrderRefNo(long userId) {
        // The key is the user id followed by "orderrefno", for example 7 gives "7orderrefno". An
        // id with nothing stored yields "RALTEVAN".
        return prefs.getString(userId + ORDER_REF_NO, "RALTEVAN");
    }

    public void setOrderRefNo(long userId, String OrderRefNo) {
        // Writes under the user id followed by "orderrefno", for example 7 gives "7orderrefno",
        // which matches getOrderRefNo.
        editor.putString(userId + ORDER_REF_NO, OrderRefNo);
    }

    public void removeAppPin(String pnrNo) {
        // Removes the entry under the caller's key once committed, whatever type it holds.
        editor.remove(pnrNo);
    }

    public String getUsersEmailId(String pnrNo) {
        return prefs.getString(pnrNo, null);
    }

    public void setUsersEmailId(String pnrNo, String emailId) {
        editor.putString(pnrNo, emailId);
    }

    public String getUsersMobileNo(String pnrNo) {
        return prefs.getString(pnrNo, null);
    }

    public void setUsersMobileNo(String pnrNo, String mobileNo) {
        editor.putString(pnrNo, mobileNo);
    }

    public void setShowBTDailog(boolean val) {
        // Uses a literal key with no constant, so the getter below must keep the same spelling.
        editor.putBoolean("isShowDailog", val);
    }

    public boolean isShowBTDailog() {
        return prefs.getBoolean("isShowDailog", false);
    }

    public void setDateVersionCheck(String currentDate) {
        editor.putString(DATE_VERSION_CHECK, currentDate);
    }

    public String getDateVersionCheck() {
        return prefs.getString(DATE_VERSION_CHECK, null);
    }

    public void setCommissionWeek(String commissionWeek) {
        editor.putString(COMMISSION_WEEK, commissionWeek);
    }

    public String getCommissionWeek() {
        return prefs.getString(COMMISSION_WEEK, null);

    }

    public void setTransactionWeek(String transactionWeek) {
        editor.putString(TRANSACTIONS_WEEK, transactionWeek);
    }

    public String getTransactionWeek() {
        return prefs.getString(TRANSACTIONS_WEEK, null);

    }

    public void setSelectedItemPosition(int pos) {
        editor.putInt(ITEM_POSITION, pos);
    }

    public int getItemPosition() {
        return prefs.getInt(ITEM_POSITION, 0);
    }

    public void setOrderRefSequenceFlag(String pnrNo, boolean value) {
        // The key is the caller's string followed by "orderrefsequence", for example "55" gives
        // "55orderrefsequence"; the getter returns false when nothing is stored.
        editor.putBoolean(pnrNo + ORDER_REF_SEQUENCE, value);
    }

    public boolean getOrderRefSequenceFlag(String pnrNo) {
        return prefs.getBoolean(pnrNo + ORDER_REF_SEQUENCE, false);
    }

    public boolean clear(){
    	// Removes every key in the preferences file and commits at once. Android applies the clear
    	// before any puts staged on this editor, so staged puts still get written.
    	return editor.clear().commit();
    }

    public void setShortListData(ArrayList<String> alistData) {
        try {
            // Stores the serialized list as a String. If serialization throws IOException, the
            // stack trace is printed and nothing is staged.
            editor.putString(SHORTLISTDATA, ObjectSerializer.serialize(alistData));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getShortListData() {
        try {
            // When the key is missing, the serialized form of an empty list is passed to
            // deserialize instead. An IOException makes the method return null, so callers must
            // handle null as well as a list.
            return (ArrayList<String>) ObjectSerializer.deserialize(prefs.getString(SHORTLISTDATA, ObjectSerializer.serialize(new ArrayList<String>())));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    public void setRecentCitiesListData(ArrayList<String> alistData) {
        try {
            editor.putString(RECENTCITIES, ObjectSerializer.serialize(alistData));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getRecentCitiesListData() {
        try {
            // Follows the same pattern as getShortListData: a missing key goes through the
            // serialized empty list, and an IOException yields null.
            return (ArrayList<String>) ObjectSerializer.deserialize(prefs.getString(RECENTCITIES, ObjectSerializer.serialize(new ArrayList<String>())));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    public void setFullListData(ArrayList<ShortListVo> alistData) {
        try {
            editor.putString(FULLLISTDATA, ObjectSerializer.serialize(alistData));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<ShortListVo> getFullListData() {
        try {
            // Stored ShortListVo objects must serialize through ObjectSerializer in
            // setFullListData. As with the other list getters, an IOException yields null.
            return (ArrayList<ShortListVo>) ObjectSerializer.deserialize(prefs.getString(FULLLISTDATA, ObjectSerializer.serialize(new ArrayList<ShortListVo>())));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    public String getSmsOtp() {
        return prefs.getString(SMS_OTP, null);
    }

    public void setSmsOtp(String smsOtp) {
        editor.putString(SMS_OTP, smsOtp);
    }


    public String getRole() {
        // An empty string, not null, means no role is stored.
        return prefs.getString(ROLE, "");
    }

    public void setRole(String role) {
        editor.putString(ROLE, role);
    }

    /**
     * The annotation marks apply(), which Android added in API level 9, as targeting that level.
     */
    @TargetApi(9)
    public void update() {
        // apply updates the in-memory values right away, so getters see them, and schedules the
        // disk write in the background.
        editor.apply();
        // commit then writes to storage synchronously. Its boolean result is dropped, so a caller
        // that needs to know whether the write succeeded must use commit().
        editor.commit();
    }

    public void remove(String key) {
        // Removes any key given by the caller, whatever type it holds, after the next commit.
        editor.remove(key);
    }

    public String getLatitude() {
        return prefs.getString(Latitude, null);
    }

    public void setLatitude(String latitude) {
        editor.putString(Latitude, latitude);
    }

    public String getLongitude() {
        return prefs.getString(Longitude, null);
    }

    public void setLongitude(String longitude) {
        editor.putString(Longitude, longitude);
    }

    public boolean isDailyEmailReports() {
        // Returns false until a subscription value has been committed.
        return prefs.getBoolean(REPORT_SUBSCRIPTION, false);
    }

    public void setDailyEmailReports(boolean val) {
        editor.putBoolean(REPORT_SUBSCRIPTION, val);
    }
    public void setFillingType(String key,String val) {
        // The caller supplies the key, so each filling type can be stored under its own entry. The
        // getter returns an empty string when the key is missing.
        editor.putString(key, val);
    }
    public String getFillingType(String key) {
        return prefs.getString(key, "");
    }
    public boolean isShowDMTToast() {
        // The literal key "dmtToast" is shared with the setter below. It returns false until true
        // has been committed.
        return prefs.getBoolean("dmtToast",false);
    }
    public void setShowDMTToast(boolean val) {
        editor.putBoolean("dmtToast", val);
    }

    public boolean isShowQRBack() {
        // The literal key "showQRBack" must match the setter, and the default is false.
        return prefs.getBoolean("showQRBack",false);
    }
    public void setShowQRBack(boolean val) {
        editor.putBoolean("showQRBack", val);
    }
}
