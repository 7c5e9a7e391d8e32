/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of sign-up and registration:
 * the referral look-up, the sign-up with its OTP, the industries and MCC groups, the document types, the
 * business and address registration (v1_2_merchant.saveMerchantInfo), the bundle the merchant subscribed to
 * (free or paid by the seed's "subscriptions")
 * and the digital agreement's OTP. Each answers with the fields the app's VO parsing reads, computed from
 * the seed's "signup" key (referral codes, industries, document types, merchants part-way through sign-up),
 * what the stand-in stored since and the request. A new merchant and its user go into Accounts; the
 * registered business is also kept where the account screens read it (the seed's "merchantAccount").
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import server.Accounts.Merchant;
import server.Accounts.User;
import server.MerchantServer.Refusal;

public class SignUp {

	private final Accounts accounts;
	private final JsonNode seed;
	/** What each merchant sent on the registration steps (merchantInfo, addressInfo, proofs; images as their size). */
	public final Map<Long, ObjectNode> registrations = new HashMap<Long, ObjectNode>();

	private SignUp(Accounts accounts) {
		this.accounts = accounts;
		this.seed = accounts.seed.path("signup");
	}

	public static void register(MerchantServer server) {
		SignUp group = new SignUp(server.accounts);
		try {
			for (JsonNode merchant : group.seed.path("merchants")) {
				server.accounts.add(MerchantServer.JSON.readValue(merchant, Merchant.class));
			}
			for (JsonNode user : group.seed.path("users")) {
				server.accounts.add(MerchantServer.JSON.readValue(user, User.class));
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException("seed signup: " + e, e);
		}
		server.on("validateReferralCode.servicePath", group::validateReferralCode);
		server.on("signup.servicePath", group::signUp);
		server.on("resendotp.servicePath", group::resendOtp);
		server.on("agent.userOtpVerfication.ServicePath", group::verifyOtp);
		server.on("merchant.industryList.servicePath", group::industryList);
		server.on("merchant.getMccCodes.servicePath", group::mccCodes);
		server.on("merchant.merchantDocumentTypeList.servicePath", group::documentTypes);
		server.on("v1_2_merchant.saveMerchantInfo.servicePath", group::saveMerchantInfo);
		server.on("getBundleInfo.servicepath", group::bundleInfo);
		server.on("digital_agreement_otp.servicePath", group::agreementOtp);
	}

	/** SignUpUserVO with referrelCode: the referring merchant (RefereeInfoVO). */
	Object validateReferralCode(JsonNode body, HttpExchange exchange) throws Refusal {
		JsonNode referral = referral(StartFlow.text(body, "referrelCode"));
		User referrer = accounts.find(referral.path("userId").asLong());
		Merchant merchant = accounts.merchantOf(referrer);
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("partnerPartyId", merchant.merchantId);
		out.put("businessName", merchant.merchantName);
		out.put("phone", referrer.mobile);
		out.put("city", referral.path("city").asText());
		out.put("district", referral.path("district").asText());
		return out;
	}

	/**
	 * SignUpUserVO: a new merchant and its admin user with status Registered, and an OTP of category
	 * Sign_Up to the mobile. Answers UserOtpCredentialsVO with the userId.
	 */
	Object signUp(JsonNode body, HttpExchange exchange) throws Refusal {
		String email = StartFlow.required(body, "email"), mobile = StartFlow.required(body, "mobile");
		if (accounts.find(email) != null) {
			throw new Refusal("409", "This Email ID is already registered. Please log in.");
		}
		if (accounts.find(mobile) != null) {
			throw new Refusal("409", "This mobile number is already registered. Please log in.");
		}
		String code = StartFlow.text(body, "referrelCode");
		JsonNode referral = code == null || code.isEmpty() ? null : referral(code);
		Merchant merchant = new Merchant();
		merchant.merchantId = Long.parseLong(accounts.nextId(""));
		merchant.merchantName = StartFlow.required(body, "name");
		merchant.filingType = StartFlow.required(body, "filingType");
		merchant.signUpStatus = Accounts.SIGN_UP_STEPS.get(0);
		merchant.appConfigs = new HashMap<String, Object>();
		merchant.appConfigs.put("orderConfigType", "Default");
		User user = new User();
		user.userId = Long.parseLong(accounts.nextId(""));
		user.merchantId = merchant.merchantId;
		user.admin = true;
		user.email = email;
		user.mobile = mobile;
		user.name = merchant.merchantName;
		user.password = StartFlow.required(body, "password");
		user.role = new HashMap<String, Object>();
		user.role.put("roleId", 1);
		user.role.put("roleName", "Merchant Admin");
		accounts.add(merchant);
		accounts.add(user);
		ObjectNode registration = registration(merchant);
		registration.put("mobileVerified", false);
		if (referral != null) {
			registration.put("referredBy", accounts.find(referral.path("userId").asLong()).merchantId);
		}
		accounts.sendOtp(user, "Sign_Up");
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("userId", user.userId);
		out.put("merchantId", merchant.merchantId);
		out.put("status", StartFlow.SUCCESS);
		return out;
	}

	/** LoginResponseVO with userId and userOTPcategory (Sign_Up, Digital_Agreement): sends a new OTP. */
	Object resendOtp(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.sendOtp(user(body), StartFlow.text(body, "userOTPcategory"));
		return StartFlow.SUCCESS;
	}

	/** UserOtpCredentialsVO with userId and the sign-up OTP: the mobile number is verified. */
	Object verifyOtp(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = user(body);
		otp(user, body);
		registration(accounts.merchantOf(user)).put("mobileVerified", true);
		return StartFlow.SUCCESS;
	}

	/** IndustryVO: every industry of the seed (industryId, industryName). */
	Object industryList(JsonNode body, HttpExchange exchange) {
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		for (JsonNode industry : seed.path("industries")) {
			ObjectNode row = out.addObject();
			row.put("industryId", industry.path("industryId").asLong());
			row.put("industryName", industry.path("industryName").asText());
		}
		return out;
	}

	/** IndustryVO with industryId: that industry's MCC groups (mccGroupId, mccGroupName). */
	Object mccCodes(JsonNode body, HttpExchange exchange) throws Refusal {
		long id = body.path("industryId").asLong();
		for (JsonNode industry : seed.path("industries")) {
			if (industry.path("industryId").asLong() == id) {
				ArrayNode out = MerchantServer.JSON.createArrayNode();
				for (JsonNode group : industry.path("mccGroups")) {
					ObjectNode row = out.addObject();
					row.put("industryId", id);
					row.put("mccGroupId", group.path("mccGroupId").asText());
					row.put("mccGroupName", group.path("mccGroupName").asText());
				}
				return out;
			}
		}
		throw new Refusal("404", "No such industry.");
	}

	/** FilingTypeVO with filingType: the ID and address proofs (MerchantDocumentTypeVO) accepted for it. */
	Object documentTypes(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		String filingType = StartFlow.text(body, "filingType");
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		for (String list : new String[] {"idProofs", "addressProofs"}) {
			ArrayNode proofs = out.putArray(list);
			for (JsonNode proof : seed.path("documentTypes").path(list)) {
				if (!proof.has("filingTypes") || proof.path("filingTypes").toString().contains('"' + filingType + '"')) {
					ObjectNode row = proofs.addObject();
					row.put("documentTypeId", proof.path("documentTypeId").asLong());
					row.put("documentSpecificationId", proof.path("documentSpecificationId").asLong());
					row.put("documentSpecification", proof.path("documentSpecification").asText());
				}
			}
		}
		return out;
	}

	/**
	 * SignupMerchantVO: with merchantInfo alone the business registration (name, filing type, industry,
	 * MCC group, PAN, GST); with addressInfo too the address registration and its proofs. Stores what
	 * was sent, moves the merchant's sign-up status on and answers the UserVO.
	 */
	Object saveMerchantInfo(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		Merchant merchant = accounts.merchantOf(user);
		JsonNode info = body.path("merchantInfo");
		boolean address = present(body, "addressInfo");
		ObjectNode registration = registration(merchant);
		if (info.isObject()) {
			registration.with("merchantInfo").putAll(withoutBytes(info));
			if (StartFlow.text(info, "businessName") != null && !info.path("businessName").asText().isEmpty()) {
				merchant.merchantName = info.path("businessName").asText();
			}
			if (StartFlow.text(info, "filingType") != null && !info.path("filingType").asText().isEmpty()) {
				merchant.filingType = info.path("filingType").asText();
			}
		}
		if (address) {
			if (body.path("addressInfo").path("address").asText().isEmpty() || !present(body, "addressProof")) {
				throw new Refusal("400", "Please enter the address and its proof.");
			}
			for (String field : new String[] {"addressInfo", "addressProof", "idProof"}) {
				if (present(body, field)) {
					registration.put(field, withoutBytes(body.path(field)));
				}
			}
		} else if (info.path("industry").asLong() == 0 || StartFlow.text(info, "PANCardNumber") == null) {
			throw new Refusal("400", "Please enter the business details.");
		}
		showBusiness(merchant, registration);
		advance(merchant, address ? "AddressRegistration" : "BusinessRegistration");
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("userId", user.userId);
		out.put("merchantId", merchant.merchantId);
		out.put("merchantName", merchant.merchantName);
		out.put("filingType", merchant.filingType);
		out.put("signUpStatus", merchant.signUpStatus);
		out.put("status", StartFlow.SUCCESS);
		return out;
	}

	/** BaseVO: the merchant's bundle as a ProposalResponceVO (businessName; transactionMode "Basic Plan" when it costs nothing). */
	Object bundleInfo(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		if (merchant.bundleName == null) {
			throw new Refusal("404", "No subscription found. Please subscribe to a plan.");
		}
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("merchantId", merchant.merchantId);
		out.put("businessName", merchant.bundleName);
		for (JsonNode bundle : accounts.seed.path("subscriptions").path("bundles")) {
			if (bundle.path("bundleName").asText().equals(merchant.bundleName) && charges(bundle) > 0) {
				return out;
			}
		}
		out.put("transactionMode", "Basic Plan");
		return out;
	}

	/** UserOtpCredentialsVO with the Digital_Agreement OTP: the agreement is signed, sign-up is complete. */
	Object agreementOtp(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		otp(user, body);
		Merchant merchant = accounts.merchantOf(user);
		advance(merchant, "Agreement");
		registration(merchant).put("agreementSignedAt", System.currentTimeMillis());
		return StartFlow.SUCCESS;
	}

	/**
	 * The registered business as the account screens show it: the BusinessInfoVO that the
	 * businessinformation call answers, kept under the seed's "merchantAccount" by merchant id.
	 */
	private void showBusiness(Merchant merchant, ObjectNode registration) {
		if (!accounts.seed.path("merchantAccount").isObject()) {
			return;
		}
		ObjectNode business = ((ObjectNode) accounts.seed.path("merchantAccount")).with(Long.toString(merchant.merchantId)).with("business");
		JsonNode info = registration.path("merchantInfo");
		business.put("businessName", merchant.merchantName);
		business.put("filingType", merchant.filingType);
		for (String field : new String[] {"businessDescription", "gstNumber"}) {
			if (info.has(field)) {
				business.put(field, info.get(field));
			}
		}
		for (JsonNode industry : seed.path("industries")) {
			if (industry.path("industryId").asLong() == info.path("industry").asLong()) {
				business.put("industry", industry.path("industryName").asText());
			}
		}
		JsonNode sent = registration.path("addressInfo");
		if (sent.isObject()) {
			ObjectNode address = business.with("businessAddress");
			address.put("address1", sent.path("address").asText());
			for (String field : new String[] {"landmark", "city", "district", "region", "zipCode"}) {
				address.put(field, sent.path(field).asText());
			}
			address.put("country", "India");
		}
	}

	/** What a bundle of the seed's subscriptions costs: its one-time and recurring charges. */
	private static double charges(JsonNode bundle) {
		double sum = 0;
		for (String list : new String[] {"oneTimeChargeOfferChargeVO", "recurringChargeOfferChargeVO"}) {
			for (JsonNode charge : bundle.path(list)) {
				sum += charge.path("chargeFee").asDouble();
			}
		}
		return sum;
	}

	/** Moves the merchant's sign-up status on to the step, never back. */
	private static void advance(Merchant merchant, String step) {
		if (!merchant.reached(step)) {
			merchant.signUpStatus = step;
		}
	}

	private ObjectNode registration(Merchant merchant) {
		ObjectNode registration = registrations.get(merchant.merchantId);
		if (registration == null) {
			registration = MerchantServer.JSON.createObjectNode();
			registrations.put(merchant.merchantId, registration);
		}
		return registration;
	}

	/** A copy of the node without its null fields, with each image (base64 text) replaced by its size in bytes. */
	private static ObjectNode withoutBytes(JsonNode node) {
		ObjectNode copy = MerchantServer.JSON.createObjectNode();
		List<String> images = List.of("PANCardImage", "storeImage", "documentBytes");
		for (Iterator<String> names = node.getFieldNames(); names.hasNext();) {
			String name = names.next();
			if (images.contains(name) && node.get(name).isTextual()) {
				copy.put(name, Base64.getDecoder().decode(node.get(name).asText()).length);
			} else if (!node.get(name).isNull()) {
				copy.put(name, node.get(name));
			}
		}
		return copy;
	}

	private static boolean present(JsonNode body, String field) {
		return StartFlow.text(body, field) != null;
	}

	private JsonNode referral(String code) throws Refusal {
		for (JsonNode referral : seed.path("referrals")) {
			if (referral.path("code").asText().equalsIgnoreCase(code)) {
				return referral;
			}
		}
		throw new Refusal("404", "Invalid referral code.");
	}

	private User user(JsonNode body) throws Refusal {
		User user = accounts.find(body.path("userId").asLong());
		if (user == null) {
			throw new Refusal("404", "No account exists for this e-mail or mobile number.");
		}
		return user;
	}

	private void otp(User user, JsonNode body) throws Refusal {
		if (!accounts.useOtp(user, StartFlow.text(body, "otp"))) {
			throw new Refusal("407", "Invalid OTP. Please check the OTP and try again.");
		}
	}
}
