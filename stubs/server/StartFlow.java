/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of the app's
 * start flow (login, device update, PIN create/validate/change, forgot password and its OTPs)
 * and of the landing screen (wallet balance, saved-customer search, daily e-mail report offer,
 * DMT customer check). Each answers with the fields the app's VO parsing reads, from what
 * Accounts holds and what the app sent; userId + token in the body are checked on every call
 * made after login.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import server.Accounts.Merchant;
import server.Accounts.User;
import server.MerchantServer.Refusal;

public class StartFlow {

	static final String SUCCESS = "Success";

	private final Accounts accounts;

	private StartFlow(Accounts accounts) {
		this.accounts = accounts;
	}

	public static void register(MerchantServer server) {
		StartFlow flow = new StartFlow(server.accounts);
		server.on("login.servicePath", flow::login);
		server.on("updateMobileDeviceIdAndModelNumber.ServiceList", flow::updateDevice);
		server.on("merchent.CreatePin.ServicePath", flow::createPin);
		server.on("V1_1_ValidatePinnew.ServicePath", flow::validatePin);
		server.on("ValidatePinnew.ServicePath", flow::validatePin);
		server.on("V1_1_ValidateTransactionPin.ServicePath", flow::validatePin);
		server.on("merchant.WalletBalance.ServicePath", flow::walletBalance);
		server.on("validate.IsUserExists.ServicePath", flow::isUserExists);
		server.on("agent.ResentOtp.ServicePath", flow::resendOtp);
		server.on("changePassword.ServicePath", flow::changePassword);
		server.on("changepin.servicePath", flow::changePin);
		server.on("viewSavedCustomersBySearch.servicePath", flow::searchSavedCustomers);
		server.on("emailreport.validateEmailReportsOtp.servicePath", flow::validateEmailReportsOtp);
		server.on("emailreport.skipEmailReport.servicePath", flow::skipEmailReport);
		server.on("dmt.customerValidate.servicePath", flow::dmtCustomerValidate);
	}

	/** Basic auth with e-mail or mobile and password; the body is a LoginRequestVO. Answers LoginResponseVO. */
	Object login(JsonNode body, HttpExchange exchange) throws Refusal {
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		String credentials = "";
		if (header != null && header.startsWith("Basic ")) {
			try {
				credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				credentials = "";
			}
		}
		int colon = credentials.indexOf(':');
		User user = colon < 0 ? null : accounts.find(credentials.substring(0, colon));
		if (user == null || !credentials.substring(colon + 1).equals(user.password)) {
			throw new Refusal("401", "Invalid e-mail/mobile number or password.");
		}
		boolean otherDevice = otherDevice(user, text(body, "deviceId"));
		if (user.deviceId == null) {
			user.deviceId = text(body, "deviceId");
			user.modelName = text(body, "modelName");
		}
		Merchant merchant = accounts.merchantOf(user);
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("userId", user.userId);
		out.put("token", accounts.issueToken(user));
		out.put("merchantId", merchant.merchantId);
		out.put("merchantName", merchant.merchantName);
		out.put("userName", user.name);
		out.put("eMailId", user.email);
		out.put("mobileNo", user.mobile);
		out.put("mobileIdIsExist", otherDevice);
		if (otherDevice) {
			out.put("mobileIdExistmessage", "This account is registered on another device.");
		}
		out.put("appConfigs", MerchantServer.JSON.valueToTree(merchant.appConfigs));
		out.put("status", SUCCESS);
		out.put("serverTime", System.currentTimeMillis());
		return out;
	}

	/** The user moves the account to this device (LoginRequestVO: deviceId, modelName). */
	Object updateDevice(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		user.deviceId = text(body, "deviceId");
		user.modelName = text(body, "modelName");
		return SUCCESS;
	}

	/** UserVO with appPin (SHA-512 hex of the PIN): stores the hash, answers the UserVO. */
	Object createPin(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		String pin = required(body, "appPin");
		user.pinHash = pin.toUpperCase();
		user.notificationToken = text(body, "notificationToken");
		return userAnswer(user, body);
	}

	/** UserVO with appPin (or fingerprintAuthentication=true, checked on the device): compares the hash. */
	Object validatePin(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		boolean fingerprint = body.path("fingerprintAuthentication").asBoolean() || body.path("isFingerprintAuthentication").asBoolean();
		String pin = text(body, "appPin");
		if (!fingerprint && (user.pinHash == null || pin == null || !user.pinHash.equalsIgnoreCase(pin))) {
			throw new Refusal("406", "PIN entered is incorrect. Please try again.");
		}
		if (body.path("bownPartyId").asLong() != 0) { // cancelling a bus ticket: an OTP confirms it
			accounts.sendOtp(user, "Bus_Cancel");
		}
		if (text(body, "notificationToken") != null) {
			user.notificationToken = text(body, "notificationToken");
		}
		return userAnswer(user, body);
	}

	/** BaseVO: answers WalletVO with the balance of the merchant's wallet ledger. */
	Object walletBalance(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		Merchant merchant = accounts.merchantOf(user);
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("userId", user.userId);
		out.put("merchantId", merchant.merchantId);
		out.put("walletAmount", accounts.balance(merchant));
		// The landing screen shows customField1 as a sub-user's own balance: its usage limit.
		out.put("customField1", user.admin ? 0 : user.walletUsageLimit);
		out.put("savedCustomerEnable", merchant.savedCustomerEnable);
		out.put("status", SUCCESS);
		return out;
	}

	/** LoginResponseVO with userName (e-mail or mobile) and userOTPcategory: sends an OTP. */
	Object isUserExists(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.find(text(body, "userName"));
		if (user == null) {
			throw new Refusal("404", "No account exists for this e-mail or mobile number.");
		}
		String category = text(body, "userOTPcategory");
		accounts.sendOtp(user, category);
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("userId", user.userId);
		out.put("userName", user.name);
		out.put("eMailId", user.email);
		out.put("mobileNo", user.mobile);
		out.put("userOTPcategory", category);
		out.put("status", SUCCESS);
		return out;
	}

	/** LoginResponseVO with userId and userOTPcategory: sends a new OTP. */
	Object resendOtp(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = user(body);
		accounts.sendOtp(user, text(body, "userOTPcategory"));
		return SUCCESS;
	}

	/** UserOtpCredentialsVO (userId, otp, newPassword): sets the new password. */
	Object changePassword(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = user(body);
		String password = required(body, "newPassword");
		otp(user, body);
		user.password = password;
		return SUCCESS;
	}

	/**
	 * UserOtpCredentialsVO with newPin (SHA-512 hex): after forgot PIN it carries the OTP, from
	 * the settings screen the token and oldPin instead.
	 */
	Object changePin(JsonNode body, HttpExchange exchange) throws Refusal {
		User user;
		String pin = required(body, "newPin");
		if (text(body, "otp") != null) {
			user = user(body);
			otp(user, body);
		} else {
			user = accounts.session(body);
			String oldPin = text(body, "oldPin");
			if (user.pinHash == null || oldPin == null || !user.pinHash.equalsIgnoreCase(oldPin)) {
				throw new Refusal("406", "Incorrect PIN. Please try again.");
			}
		}
		user.pinHash = pin.toUpperCase();
		return SUCCESS;
	}

	/** BaseVO whose merchantName carries the typed digits: the merchant's saved customers that match. */
	Object searchSavedCustomers(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		String search = text(body, "merchantName") == null ? "" : text(body, "merchantName").toLowerCase();
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		for (Map<String, Object> customer : merchant.customers) {
			if (String.valueOf(customer.get("mobileNumber")).contains(search)
					|| String.valueOf(customer.get("name")).toLowerCase().contains(search)) {
				out.add(MerchantServer.JSON.valueToTree(customer));
			}
		}
		return out;
	}

	/** UserOtpCredentialsVO with the OTP sent for the report offer: turns daily e-mail reports on. */
	Object validateEmailReportsOtp(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		otp(user, body);
		user.emailReports = "on";
		return SUCCESS;
	}

	Object skipEmailReport(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		if (user.emailReports == null) {
			user.emailReports = "skipped";
		}
		return SUCCESS;
	}

	/** AgentCustomerVO with mobile: the merchant's DMT customer (MerchantDMTCustomerVO), or an unregistered one. */
	Object dmtCustomerValidate(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		String mobile = text(body, "mobile");
		for (Map<String, Object> customer : merchant.dmtCustomers) {
			if (String.valueOf(customer.get("mobile")).equals(mobile)) {
				return MerchantServer.JSON.valueToTree(customer);
			}
		}
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("mobile", mobile);
		out.put("registered", false);
		out.put("otpVerified", false);
		return out;
	}

	/** The UserVO the PIN screens parse. */
	private ObjectNode userAnswer(User user, JsonNode body) {
		Merchant merchant = accounts.merchantOf(user);
		boolean otherDevice = otherDevice(user, text(body, "deviceId"));
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("userId", user.userId);
		out.put("merchantId", merchant.merchantId);
		out.put("merchantName", merchant.merchantName);
		out.put("userName", user.email);
		out.put("name", user.name);
		out.put("mobileNumber", user.mobile);
		out.put("message", "Welcome, " + user.name);
		out.put("admin", user.admin);
		out.put("role", MerchantServer.JSON.valueToTree(user.role));
		out.put("walletUsageLimit", user.walletUsageLimit);
		out.put("hasDailyEmailReports", user.emailReports != null);
		out.put("filingType", merchant.filingType);
		out.put("bundleName", merchant.bundleName);
		out.put("signUpStatus", merchant.signUpStatus);
		out.put("hasBusinessInfo", merchant.reached("BusinessRegistration"));
		out.put("hasMerchantInfo", merchant.reached("AddressRegistration"));
		out.put("hasSubscription", merchant.reached("Subscription"));
		out.put("digitalAgreementIsVerified", merchant.reached("Agreement"));
		out.put("appConfigsVO", MerchantServer.JSON.valueToTree(merchant.appConfigs));
		out.put("mobileIdIsExist", otherDevice);
		if (otherDevice) {
			out.put("mobileIdExistmessage", "This account is registered on another device.");
		}
		out.put("status", SUCCESS);
		out.put("serverTime", System.currentTimeMillis());
		return out;
	}

	private static boolean otherDevice(User user, String deviceId) {
		return user.deviceId != null && deviceId != null && !user.deviceId.equals(deviceId);
	}

	/** The user of the body's userId, for the calls made before login. */
	private User user(JsonNode body) throws Refusal {
		User user = accounts.find(body.path("userId").asLong());
		if (user == null) {
			throw new Refusal("404", "No account exists for this e-mail or mobile number.");
		}
		return user;
	}

	private void otp(User user, JsonNode body) throws Refusal {
		if (!accounts.useOtp(user, text(body, "otp"))) {
			throw new Refusal("407", "Invalid OTP. Please check the OTP and try again.");
		}
	}

	static String required(JsonNode body, String field) throws Refusal {
		String value = text(body, field);
		if (value == null || value.isEmpty()) {
			throw new Refusal("400", "The request is incomplete.");
		}
		return value;
	}

	/** The field's text, or null when it is missing or null. */
	static String text(JsonNode body, String field) {
		JsonNode node = body.get(field);
		return node == null || node.isNull() ? null : node.asText();
	}
}
