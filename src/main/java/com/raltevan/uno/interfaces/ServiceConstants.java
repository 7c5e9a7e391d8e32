/*
 * Gathers the app's shared constants in one interface, so any class can read them directly or by
 * implementing it. These include screen-orientation and permission request codes, notification
 * database settings, network timeouts, wallet and status labels, and a long series of dotted
 * string keys for service calls. Every field is implicitly public, static and final, and each is
 * set from a literal, so all are compile-time constants that the compiler copies into the classes
 * that use them. Nothing here holds state or runs code; what matters is the exact values and that
 * values meant to be told apart stay distinct.
 */
package com.raltevan.uno.interfaces;

/**
 * Constants regarding to the Services
 */
public interface ServiceConstants {

	/**
	 * The three orientation codes are 2, 0 and 1, all distinct, so one int can say which case
	 * applies. Because they are compile-time constants, a switch on that int can use these names
	 * as case labels; renumbering one to equal another would merge two cases.
	 */
	public static final int ON_START_LANDSCAPE=2;
	public static final int ON_CONFIG_CHANGED_POTRATE=0;
	public static final int ON_CONFIG_CHANGED_LANDSCAPE =1;
	
	/**
	 * Name and version of the notification database; if these are passed to Android's
	 * SQLiteOpenHelper, raising the version from 2 to 3 makes the helper call onUpgrade on devices
	 * already holding version 2, while lowering it fails on open by default.
	 */
	public static final String NOTIFICATION_DB = "NotificationDB";
	public static final int N_DB_VERSION = 2;
	
	/**
	 * Request codes 105, 106, 107 and 109, together with the address codes 100 and 101, are all
	 * different, so a result callback can tell which request it answers by comparing the code it
	 * receives; a new code must avoid every value already used here.
	 */
	public static final int LOCATION_PERMISSION_REQUEST = 106;
	public static final int PHONE_STATE_PERMISSION_REQUEST = 105;
    public static final int READ_SMS_PERMISSION_REQUEST = 107;
	public static final int ADDRESS_LOCATION = 100;
	public static final int ADDRESS_LOCATION_ERROR = 101;
	public static final int COARSE_LOCATION_PERMISSION_REQUEST = 109;
	/**
	 * FRONT and BACK are plain true and false under readable names, so any true passed where a
	 * side is expected means the same as FRONT.
	 */
	boolean FRONT=true;
	boolean BACK=false;
	/**
	 * Most strings from here on are dotted keys matched character for character by String.equals,
	 * so case matters: changepassword.servicePath and changePassword.ServicePath just below differ
	 * only in the letters p and S and count as two different keys.
	 */
	String IN_TOP_5_CUSTOMERS = "inTop5Customers.servicePath";
	String PLANTYPE_ID="plantypeid";
	String CIRCLE_ID="circleid";
	String OPERATOR_ID="operatorid";
	String QRSTATUS_SERVICEPATH="qrStatus.servicepath";
	/**
	 * Wallet and QR labels mix casing, such as FREECHARGE in capitals and PhonePe in mixed case;
	 * when matched with equals, each must be compared against text cased exactly as here.
	 */
	String QRPHONEPE="QR-Phonepe";
	String BHARAT_QR="Bharat QR";
	String VODAFONE="Vodafone mPesa";
	String FREECHARGE="FREECHARGE";
	String PHONEPE="PhonePe";
	String CHANGE_PASSWORD_SERVICE = "changepassword.servicePath";
	String USEROTPVERFICATION_CHANGEDPASSWORD_SERVICEPATH = "changePassword.ServicePath";
	String PAYMENT_MODE = "mpaypaymentmode.servicepath";
	// Web service method list

	String AGENT_USEROTPVERFICATION_SERVICEPATH = "agent.userOtpVerfication.ServicePath";
	String VALIDATE_ISUSEREXISTS_SERVICEPATH = "validate.IsUserExists.ServicePath";
	String AGENT_RESENTOTP_SERVICEPATH="agent.ResentOtp.ServicePath";
	String SERVICECHARGE_SERVICEPATH = "merchant.GetServiceCharge.ServicePath";
	String DELETE_ADDRESS_PATH="deleteAddress.servicePath";
	String SAVE_ADDRESS_PATH="saveAddress.servicePath";
	String MERCHANT_WALLETBALANCE_SERVICEPATH = "merchant.WalletBalance.ServicePath";
	String MERCHENT_CREATEPIN_SERVICEPATH = "merchent.CreatePin.ServicePath";
	String MERCHANT_GETPAYMENTMODEDEPOSITMODES_SERVICELIST = "merchant.getWalletDepositModes.ServicePath";
	String ACQUIREREMIDETAILS_SERVICEPATH = "acquirerEmiDetails.servicePath";
	String MERCHANT_GETOPERATORCIRCLEBYNUMBER_SERVICEPATH="merchant.GetOperatorCircleByNumber.ServicePath";
	String OPERATOR_GETOPERATORCIRCLEBYNUMBER_SERVICEPATH="operator.getPlanTypesByOperator.ServicePath";
	String MERCHENT_GETPLANTYPESBYOPERATOR_SERVICEPATH="merchent.GetPlanTypesByOperator.ServicePath";
	String MERCHENT_GETPLANTYPESBYOPERATOR_SERVICEPATH_V1="merchent.GetPlanTypesByOperator.ServicePath.v1.0";
	String MOBILE_PRE_RECHARGE_SERVICEPATH="mobile.pre.recharge.servicePath";
	String RETRIEVEBILLDETAILS="recharge.retrieveBillDetails.servicePath";
	String LOOKUP_VIEW_SERVICEPATH="validateReferralCode.servicePath";
	String TRANSACTIONSBYSEARCH="transactionsBySearch.servicePath";
	String RECENTTRANSACTION="recentTransactions.servicePath";
	String CUSTOMERRECENTTRANSACTION="customer.recentTransactions.servicePath";
	/**
	 * The wallet sale and OTP keys each come in three forms: a base key, and the same key with
	 * .freecharge or .mrupee appended.
	 */
	String WALLET_WALLETSALE_SERVICEPATH=  "walletlist.walletsale";
	String WALLET_WALLETSALE_SERVICEPATH_FREECHARGE=  "walletlist.walletsale.freecharge";
	String WALLET_WALLETSALE_SERVICEPATH_MRUPEE=  "walletlist.walletsale.mrupee";
	String WALLET_GENERATEOTP_SERVICEPATH=  "walletlist.generateotp";
	String WALLET_GENERATEOTP_SERVICEPATH_FREECHARGE=  "walletlist.generateotp.freecharge";
	String WALLET_GENERATEOTP_SERVICEPATH_MRUPEE=  "walletlist.generateotp.mrupee";
	String WALLET_CREATEMERCHANTPAYMENT_SERVICEPATH="wallet.createMerchantPayment.ServicePath";
	/**
	 * WALLET_ACCOUNTDETAILS_SERVICEPATH and VODAFONEWALLET_ACCOUNTDETAILS_SERVICEPATH hold the
	 * same string, walletlist.accountDetails, so every lookup or comparison gives identical
	 * results for both; changing one alone would make them part ways.
	 */
	String WALLET_ACCOUNTDETAILS_SERVICEPATH = "walletlist.accountDetails";
	String VODAFONEWALLET_ACCOUNTDETAILS_SERVICEPATH="walletlist.accountDetails";
	String WALLETLIST_SERVICEPATH = "walletlist.servicePath";
	String STATE_LIST_SERVICEPATH = "operator.getCirclesListForOffers.servicePath";

	String MERCHANT_DOCUMENT_TYPE_LIST_SERVICEPATH = "merchant.merchantDocumentTypeList.servicePath";
	String KYC_DOCUMENT_DETAILS_SERVICEPATH = "documents.documentDetails.servicePath";
	String KYC_DOCUMENT_UPLOAD_SERVICEPATH = "documents.documentUpload.servicePath";
	String CATEGORY_LIST_SERVICEPATH = "merchant.getMccCodes.servicePath";
	String CITY_LIST_SERVICEPATH = "merchant.getCityListByState.servicePath";
	String STATES_LIST_SERVICEPATH = "merchant.getStateList.servicePath";
	String CUSTOMER_PROFILE_PATH="customerProfile.servicePath";
	String CUSTOMER_LIST_SERVICEPATH="customer.list.servicePath";
	String UPLOADPROFILORLOGO = "merchant.uploadImage";
	String ERROR = "error";
	String MOBIKWIK = "MOBIKWIK";
	String oxigen = "Oxigen wallet";
	String SIGNUP = "SignUp";
	/**
	 * Unlike its neighbours this field spells out public static, but every interface field is
	 * already public, static and final, so it is still a constant and cannot be reassigned.
	 */
	public static String mRUPEE = "MRUPEE";
	String PROPERTY_FILE = "host.properties";
	String SIGN_UP_SERVICEPATH = "signup.servicePath";
	String LOGIN_SERVICEPATH = "login.servicePath";
	String BUSINESS_INFORMATION = "businessinformation.servicePath";
	String DIGITAL_AGREEMENT = "digitalAgreement";
	String DIGITAL_AGREEMENT_OTP_VALIDATE = "digital_agreement_otp.servicePath";
	String CONTACT_INFORMATION = "contactinformation.servicePath";
	String OK = "ok";
	String FAIELD = "Failed";
	String USER_NAME = "user_name";
	String MOBILE_NUMBER="mobile_number";
	String EMAIL_ID="email_id";
	String TERM_CONDITION = "termcondition";
	String LANDING = "landing";
	String RESET = "reset";
	String GPSENABLE = "GPSEnable";
	String NETWORKENABLE = "networkenable";
	String PRICE = "price";
	/**
	 * Request code 10 for a screen that returns a result; it is distinct from the permission and
	 * address codes above, which run from 100 to 109.
	 */
	int BROWSEPLANS_CTIVITYFORRESULT = 10;
	String SERVICEPAYMENTMODES_SERVICEPATH = "servicepaymentModes.servicePath";
	String SIGNATURECAPTURE_SERVICEPATH = "signatureCapture.servicePath";
	String ACQUIRERBANKS_SERVICEPATH = "acquirerBanks.servicePath";
	/**
	 * TYPE_OF_APP and MPAY both hold test, so any comparison gives the same answer for either one.
	 */
	String TYPE_OF_APP = "test";
	/**
	 * The timeouts match their names when read as milliseconds: 15000 is 15 seconds, 20000 is 20
	 * seconds, the default 60000 is one minute, and 180000 is 60000 times 3, three minutes.
	 */
	int timeOutDefault = 60000;
	int timeOut15Sec = 15000;
	int timeOut20Sec = 20000;
	int timeOut3mints=180000;
	String MPAY = "test";
	String TERMINAL_INFORMATION="terminalinformation.servicePath";
	String PRINTER_INFORMATION="printerinformation.servicePath";
	String EMAILREPORT="emailReport";
	String CREATEORUPDATEEMAILDETAILS="emailreport.createOrUpdateEmailDetails.servicePath";
	String DELETEEMAIL="emailreport.deleteEmail.servicePath";
	String ACTIVEEMAILSTATUS="emailreport.activeEmailStatus.servicePath";
	String VIEWEMAILDETAILS="emailreport.viewEmailDetails.servicePath";
	String SKIP="emailreport.skipEmailReport.servicePath";
	String UNSUBSCRIBEEMAILREPORTS="emailreport.unSubscribeEmailReports.servicePath";
	String VALIDATEEMAILREPORTSOTP="emailreport.validateEmailReportsOtp.servicePath";
	String MAIL_TRIGGER_SERVICEPATH="mail.trigger.servicePath";
	/**
	 * Versioned keys append or prepend a version mark to a base key, so the base and versioned
	 * forms are separate constants that can both be used at once. The style varies (.v1.0, .v1.1,
	 * _v1.2, and v1_1_ or V1_1_ in front), so each key must be copied exactly rather than built
	 * from a pattern.
	 */
	String MAIL_TRIGGER_SERVICEPATH_V1_1="mail.trigger.servicePath.v1.1";
	String CUSTOM_RECEIPT_CREATE_RECEIPT_SERVICEPARH="merchant.createReceiptConfig.ServicePath";
	String CUSTOM_RECEIPT_VIEW_RECEIPT_CONFIG_SERVICEPARH="merchant.viewReceiptConfig.ServicePath";
	String MPAY_SALE_SUMMERY_SERVICEPARH="merchant.mpaysalesummery.servicePath";
	String SETTLEMENT_SUMMERY="merchant.settlementsummary.servicePath";
	String CASHAT_POS_SETTLEMENT_SUMMERY="merchant.cashatpos.Frgment.ServicePath";
	String FILLING_TYPE="fillingType";
	String VIEW_CUSTOMERS_BY_SEARCH="viewCustomersBySearch.servicePath";
	String CONFIRM_TRANSACTION_DETAILS_SERVICEPATH =	"dmt.confirmTransactionDetails.servicePath";
	String RESEND_OTP="resendotp.servicePath";
	String VIEW_SAVED_CUSTOMERS_BY_SEARCH="viewSavedCustomersBySearch.servicePath";
	String UPDATE_GST_SERVICEPATH="updateGst.servicePath";
	String SUBMIT_TRANSACTION_DETAILS_SERVICEPATH=	"dmt.submitTransactionDetails.servicePath";
	String CUSTOMERTRANSACTIONHISTORY="customer.transactionHistory.servicePath";
	String CUSTOMERVALIDATE_REQUEST="dmt.customerValidate.servicePath";
	String CUSTOMER_REGISTER_DMT="dmt.customerRegister.servicePath";
	String BENF_LIST_REQ="dmt.beneficiaryList.servicePath";
	String DELETE_BENF="dmt.deleteBenefiacary.servicePath";
	String ADD_BENF_REQUEST="dmt.addBeneficiary.servicePath";
	String DMT_VERIFYOTP_SERVICEPATH="dmt.verifyOtp.servicepath";
	String DMT_RESENDOTP_SERVICEPATH ="dmt.resendOtp.servicepath";
	String BANKLIST_REQUEST="dmt.banklist.servicepath";
	String BANKSTATELIST_REQUEST="dmt.bankStateList.servicePath";
	String BANKBRANCHLIST_REQUEST="dmt.bankBranchList.servicePath";
	String BANKCITYLIST_REQUEST="dmt.bankCityList.servicePath";
	String ACTIVE_PACKAGE_SERVICEPATH="active.package.servicePath";
	String COMMISSION_DETAILS_SERVICEPARH = "package.servicePath";
	String EPAY_REQUEST="ePay.servicePath";
	String WALLET_TOPUP_UPI_UPDATEWALLETTOPUPREQUEST_SERVICEPATH="wallet.topup.upi.updateWalletTopUpRequest";
	String UPDATEWALLET_UPI_TOPUP_PAYMENT="updateUPIWalletPayment.servicePath";
	String DMT_INITIATEKYC_SERVICEPATH="dmt.initiateKYC.servicepath";
	String DMT_GETKYCSTATUS_SERVICEPATH="dmt.getKycStatus.servicepath";
	String FAVOURITES_SAVECUSTOMER_SERVICEPATH="favourites.saveCustomer.servicePath";
	String CUSTOMERS_LIST_SERVICEPATH="favourites.customerslist.servicePath";
	String BANKLIST_INFORMATION="bankinformation.servicePath";
    String CASH_SERVICEPATH="cash.servicepath";
    String CHEQUE_SERVICEPATH="cheque.servicePath";
	String RESEND_TRANSACTION_OTP_SERVICEPATH = "dmt.resendTransactionOTP.servicePath";
	String LIST_SERVICES_SERVICEPATH="list.services.servicePath";
	String SUBUSER_LIST_SERVICEPATH="list.subuser.servicePath";
	String LIST_SERVICES_PROVIDERS="list.services.providers";
	String CREATE_OREDER_SERVICEPATH = "createorder.servicePath";
	String SAVE_ORDER = "saveorder.servicePath";
	String TONE_TAG_REQUEST="request.tonetag.servicePath";
	String CANCELTXN_SERVICEPATH = "cancelTxn.servicepath";
	String APPROVED="Approved";
	String FORGOT="Forgot";
	String CANCLEOREDER="cancleorder";
	String SAVEDORDERS="Savedorders";
	String STRINGDATA="stringdata";
	String ORDER_REF_CONFIG_SERVICEPATH="merchant.orderRefNoConfig.servicePath";
	String SAVE_MERCHANT_INFO_SERVICEPATH_V1_1="v1_1_merchant.saveMerchantInfo.servicePath";
	String SAVE_MERCHANT_INFO_SERVICEPATH_V1_2="v1_2_merchant.saveMerchantInfo.servicePath";
	/**
	 * The four order-reference option labels are whole phrases with spaces and capitals; a
	 * comparison against them needs the same words and spacing, and the four must stay distinct to
	 * be told apart.
	 */
	String ref_defalut="Default";
	String ref_full="Full Order Reference Number";
	String ref_option_four="Preferred Order Sequence Number";
	String ref_partial="Partial Order Reference Number";
	String UPDATE_ORDER_REFERENCE_SERVICEPATH="merchant.updateOrderReference.servicePath";
    String MERCHANTWALLETPAYMENTS="merchantWalletPayments.servicePath";
	String TRANSACTIONHISTORY="transactionHistory.servicePath";
	String VALIDATEPIN_NEW_SERVICEPATH="ValidatePinnew.ServicePath";
	String UPI_COLLECTION_SERVICEPATH_STATUS="upi.collection.request.status";
	String VALIDATE_VPA="validateVPA.servicePath";
	String UPI_BANKLIST_SERVICEPATH="upi.banklist.request";
	String PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT_SERVICEPATH="proposal.subscriptionmailstomerchant.servicePath";
	String CREATE_BANK_REQUEST_SERVICEPATH="bank.creation.request.servicePath";
	String CREATE_BANK_REQUEST_SERVICEPATH_V1_2="bank.creation.request.servicePath_v1.2";
	/**
	 * These sub-user keys begin with subsuer, unlike SUBUSER_LIST_SERVICEPATH above, which uses
	 * subuser; only the key text counts, so it must be kept exactly as written whatever the
	 * constant names say.
	 */
	String SUBUSER_VIEW_PROFILE_SERVICEPATH = "subsuer.view.profile.servicepath";
	String SUBUSER_EDIT_PROFILE_GET_SERVICEPATH = "subsuer.edit.profile.get.servicepath";
	String SUBUSER_EDIT_PROFILE_UPDATE_SERVICEPATH = "subsuer.edit.profile.update.servicepath";
	String SUBUSER_MONEY_TRANSFER_GET_SERVICEPATH = "subsuer.money.transfer.get.servicepath";
	String SUBUSER_MONEY_TRANSFER_UPDATE_SERVICEPATH = "subsuer.money.transfer.update.servicepath";
	String TONE_TAG="tone_tag";
	String VALIDATEPIN_NEW_SERVICEPATH_V1_1="V1_1_ValidatePinnew.ServicePath";
	String VALIDATEPIN_TRANSACTION_SERVICEPATH_V1_1="V1_1_ValidateTransactionPin.ServicePath";
	String PROPOSAL_PAYMENT_UPDATE_SERVICEPATH="proposal.payment.update.servicePath";
	String PROPOSAL_PAYMENT_SUBMIT_SERVICEPATH="proposal.payment.submit.servicePath";
	/**
	 * The sales report keys form a grid of five channels (online, instore, subusers, wallet and
	 * allchannel), each with a plain and a linechart form. Where linechart sits in the key varies,
	 * as in wallet.sales.linechart versus allchannel.linechart.sales, so the keys cannot be
	 * composed from parts.
	 */
	String ONLINE_SALES_REPORT_SERVICEPATH="online.sales.report.servicepath";
	String INSTORE_SALES_REPORT_SERVICEPATH="instore.sales.report.servicepath";
	String SUBUSER_SALES_REPORT_SERVICEPATH="subusers.sales.report.servicepath";
	String WALLET_SALES_REPORT_SERVICEPATH="wallet.sales.report.servicepath";
	String ALLCHANNEL_SALES_REPORT_SERVICEPATH="allchannel.sales.report.servicepath";
	String ONLINE_LINECHART_SALES_REPORT_SERVICEPATH="online.sales.linechart.report.servicepath";
	String INSTORE_LINECHART_SALES_REPORT_SERVICEPATH="instore.sales.linechart.report.servicepath";
	String SUBUSER_LINECHART_SALES_REPORT_SERVICEPATH="subusers.sales.linechart.report.servicepath";
	String WALLET_SALES_LINECHART_REPORT_SERVICEPATH="wallet.sales.linechart.report.servicepath";
	String ALLCHANNEL_LINECHART_SALES_REPORT_SERVICEPATH="allchannel.linechart.sales.report.servicepath";
	String UPDATE_DEVICEID_MODEL_NO="updateMobileDeviceIdAndModelNumber.ServiceList";
	String CANCEL_BUS_TICKET_SERVICEPATH="bus.cancelTickets.servicepath";

	String GENERATEQR_SERVICEPATH="generateQR.servicepath";
	String PHONEPE_PHONEPERES_SERVICEPATH="phonepe.phonePeRes.servicepath";
	String TOTAL_CUSTOMER_PATH_HOME="totalCustomers.servicePath.home";
	String SAVED_CUSTOMERS_PATH="savedCustomers.servicePath";
	String SAVED_CUSTOMER_SEARCH_PATH="savedCustomers.search.servicePath";
	String TOTAL_CUSTOMERS_BY_VISITS_PATH="totalCustomersByVisits.servicePath";
	String SAVED_CUSTOMER_BY_VISITS_Path="savedCustomersByVisits.servicePath";
	String TOTAL_CUSTOMER_BY_VOLUME="totalCustomersByVolume.servicePath";
	String SAVED_CUSTOMER_BY_VOLUME_Path="savedCustomersByVolume.servicePath";
	String MERCHANT_MASTERBANKSLSIT_SERVICEPATH="merchent.MasterBanksList.ServicePath";
	String UPI_COLLECTION_SERVICEPATH="upi.collection.request";
	String SUBSCRIPTION_ACTIVE="activeSubscriptions.servicePath";
	String SUBSCRIPTION_PLAN_TYPES_SERVICEPATH="proposal.bundles.servicePath";
	String SUBSCRIPTION_PLAN_TYPES_INDIVIDUAL_SERVICEPATH="proposal.bundles.servicePathIndividual";
	String BANK_PARTNER_BANK_DETAILS_REQUEST="bankPartnerBankDetails.servicePath";
	/**
	 * WHITE_LABEL is the int 0 and a compile-time constant, so an if that tests it can have its
	 * branch fixed when the using class is compiled; a new value reaches only classes that are
	 * recompiled.
	 */
	int WHITE_LABEL=0;
	String SAVE_CUSTOMERDETAILS="saveCustomerDetails.servicePath";
	String CHEQUE_OR_CASHPAYMENT="chequeOrCashPayment.servicePath";
	String CHANGE_PIN_SERVICE="changepin.servicePath";
	String GET_ROLES_LIST="getroleslist.servicePath";
	String SIGNUP_UPI_COLLECTION_SERVICEPATH="signup.upi.collection.request";
	String DMT="dmt";
	String GET_CANCELLATION_INFO="bus.getCancellationInfo.servicepath";
	String GET_BUNDLE_INFO="getBundleInfo.servicepath";
	String GET_VPA_SERVICEPATH="getvpa.servicepath";
	String GET_TRANSACTION_STATUS="getTransactionStatus.servicePath";
	String GET_LOCAL_PARTNER_DETAILS="getLocalPartnerDetails.servicePath";
	String WALLET_HISTORY="walletHistory.servicePath";
	String SUBSCRIPTION_SAVE_PROPOSAL_SERVICEPATH="proposal.saveProposal.servicePath";
	String REQUEST_CALLBACK_SERVICEPATH="merchant.requestCallBack.servicePath";
	String GET_UPI_REFRESH_STATUS="getUPITopUpRefreshStatusRefresh.servicePath";

	String SPOT_TRANSACTION_SUMMARY = "spotTransactionSummary.servicePath";
	String UPDATE_CUSTOMER_EMAIL = "updateCustomerEmail.servicePath";
	String SUB_USER_CREATION_SERVICEPATH = "subUserCreation.servicePath";

	String GET_SERVICE_CHARGES_SERVICEPATH = "dmt.getServiceCharges.servicePath";
	/**
	 * Status words such as Pending, Approved and Failed are capitalised, while ok and error are
	 * lower case; string matches against them depend on that casing.
	 */
	String PENDING="Pending";
    String GET_BANK_DETAILS_BY_IFSC_SERVICEPATH="dmt.getBankDetailsByIFSC.servicePath";
	String BOOK_SEATS= "bus.bookSeats.servicepath";

	String BASIC_PLAN="basicPlan";
	String UPDATE_CUSTOMER_KYC = "dmt.kyc.servicePath";

	String GET_SEATLAYOUT = "bus.seatLayout.servicepath";
	String GET_ORIGINS= "bus.origins.servicepath";
	String GET_DESTINATION = "bus.destination.servicepath";
	String ACTIVATE_BASIC_PLAN = "subscribeActivePackage.servicePath";
	String GET_BOOKING_DETAILS ="bus.getBookingDetails.servicepath";
	String SEARCH_BUS ="bus.busSearch.servicepath";
	/**
	 * The keys are not sorted or strictly grouped, so search the whole interface for a string
	 * before adding it; two constants with equal values, like the account-details pair, cannot be
	 * told apart at run time.
	 */
	String INDUSTRY_LIST_SERVICEPATH = "merchant.industryList.servicePath";
}
