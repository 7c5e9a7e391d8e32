/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of the merchant's
 * accounts and settings screens: the profile (business and contact information, the profile and
 * business images, GSTIN), bank accounts (partner bank, VPA check, new account), KYC documents,
 * e-mail report recipients, receipt settings, order reference settings, terminals and printers.
 * Each merchant's account is one tree, seeded from seed.json's "merchantAccount" (by merchant id)
 * and changed by what the app saves; each answer has the fields the app's VO parsing reads.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import server.Accounts.Merchant;
import server.Accounts.User;
import server.MerchantServer.Refusal;

public class MerchantAccount {

	/** The fields of the app's BaseVO envelope, which are not part of what a screen saves. */
	private static final List<String> ENVELOPE = Arrays.asList("userId", "token", "appId", "deviceId", "sessionID", "merchantId",
			"merchantName", "status", "appName", "appVersion", "serverTime", "txnSource");
	/** The report types a merchant's recipients get (EmailReportVO.emailReportType). */
	private static final List<String> REPORT_TYPES = Arrays.asList("TxnInfo", "settlement", "vas");

	private final Accounts accounts;
	private final JsonNode seed;
	private final Map<Long, ObjectNode> byMerchant = new HashMap<Long, ObjectNode>();

	private MerchantAccount(Accounts accounts) {
		this.accounts = accounts;
		this.seed = accounts.seed.path("merchantAccount");
	}

	public static void register(MerchantServer server) {
		MerchantAccount group = new MerchantAccount(server.accounts);
		server.on("businessinformation.servicePath", group::businessInformation);
		server.on("merchant.uploadImage", group::uploadImage);
		server.on("updateGst.servicePath", group::updateGst);
		server.on("contactinformation.servicePath", group::contactInformation);
		server.on("bankinformation.servicePath", group::bankInformation);
		server.on("bankPartnerBankDetails.servicePath", group::partnerBank);
		server.on("validateVPA.servicePath", group::validateVpa);
		server.on("bank.creation.request.servicePath_v1.2", group::createBank);
		server.on("documents.documentDetails.servicePath", group::documents);
		server.on("documents.documentUpload.servicePath", group::uploadDocument);
		server.on("mail.trigger.servicePath.v1.1", group::mailTrigger);
		server.on("emailreport.viewEmailDetails.servicePath", group::viewEmailReports);
		server.on("emailreport.createOrUpdateEmailDetails.servicePath", group::saveEmailReports);
		server.on("emailreport.deleteEmail.servicePath", group::deleteEmail);
		server.on("emailreport.unSubscribeEmailReports.servicePath", group::unsubscribe);
		server.on("emailreport.activeEmailStatus.servicePath", group::activeEmailStatus);
		server.on("merchant.viewReceiptConfig.ServicePath", group::viewReceiptConfig);
		server.on("merchant.createReceiptConfig.ServicePath", group::createReceiptConfig);
		server.on("merchant.orderRefNoConfig.servicePath", group::orderReferenceConfig);
		server.on("merchant.updateOrderReference.servicePath", group::updateOrderReference);
		server.on("terminalinformation.servicePath", group::terminals);
		server.on("printerinformation.servicePath", group::printers);
	}

	/** The merchant's account tree: the seed's, or an empty one for a merchant that signed up in this run. */
	ObjectNode account(Merchant merchant) {
		ObjectNode account = byMerchant.get(merchant.merchantId);
		if (account == null) {
			JsonNode seeded = seed.path(Long.toString(merchant.merchantId));
			account = seeded.isObject() ? (ObjectNode) seeded : MerchantServer.JSON.createObjectNode();
			byMerchant.put(merchant.merchantId, account);
		}
		return account;
	}

	/** BaseVO: the BusinessInfoVO (an empty one, which shows "no data", before the business is registered). */
	Object businessInformation(JsonNode body, HttpExchange exchange) throws Refusal {
		return object(account(merchant(body)), "business");
	}

	/** BusinessInfoVO with profileOrBusinessLogo; businessLogo tells the business logo from the profile image. */
	Object uploadImage(JsonNode body, HttpExchange exchange) throws Refusal {
		ObjectNode account = account(merchant(body));
		if (body.path("profileOrBusinessLogo").asText().isEmpty()) {
			throw new Refusal("400", "Please choose an image.");
		}
		if (body.path("businessLogo").asBoolean()) {
			object(account, "business").put("profileOrBusinessLogo", body.path("profileOrBusinessLogo"));
			return "Business logo updated successfully.";
		}
		account.put("profileImage", body.path("profileOrBusinessLogo"));
		return "Profile image updated successfully.";
	}

	/** MerchantInfoVO with gstNumber: the business's GSTIN. */
	Object updateGst(JsonNode body, HttpExchange exchange) throws Refusal {
		String gst = StartFlow.text(body, "gstNumber");
		if (gst == null || !gst.matches("[0-9]{2}[A-Z0-9]{13}")) {
			throw new Refusal("400", "Please enter a valid GSTIN.");
		}
		object(account(merchant(body)), "business").put("gstNumber", gst);
		return "GSTIN updated successfully.";
	}

	/** BaseVO: the ContactInfoVO list. */
	Object contactInformation(JsonNode body, HttpExchange exchange) throws Refusal {
		return array(account(merchant(body)), "contacts");
	}

	/** BaseVO: the BankVO list, newest last. */
	Object bankInformation(JsonNode body, HttpExchange exchange) throws Refusal {
		return array(account(merchant(body)), "banks");
	}

	/** BaseVO: the BankVO of the partner bank that brought the merchant in (its branch prefills the form), or an empty one. */
	Object partnerBank(JsonNode body, HttpExchange exchange) throws Refusal {
		return object(account(merchant(body)), "partnerBank");
	}

	/** BankVO with bankVPA: the name of the VPA's holder, or "failed" for a VPA the seed's directory does not know. */
	Object validateVpa(JsonNode body, HttpExchange exchange) throws Refusal {
		merchant(body);
		String vpa = StartFlow.text(body, "bankVPA");
		String holder = vpa == null ? null : StartFlow.text(seed.path("vpas"), vpa.toLowerCase());
		return holder == null ? "failed" : holder;
	}

	/** BankVO: a new settlement account, pending verification; in sign-up it completes the bank step. */
	Object createBank(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = merchant(body);
		String number = StartFlow.text(body, "accountNumber");
		if (number == null || number.isEmpty() || StartFlow.text(body, "bankIfscCode") == null
				|| StartFlow.text(body, "accountHolderName") == null) {
			throw new Refusal("400", "The account holder, account number and IFSC are required.");
		}
		ArrayNode banks = array(account(merchant), "banks");
		for (JsonNode bank : banks) {
			if (number.equals(bank.path("accountNumber").asText()) && body.path("bankIfscCode").asText().equals(bank.path("bankIfscCode").asText())) {
				throw new Refusal("409", "This bank account is already added.");
			}
		}
		ObjectNode bank = saved(body);
		bank.put("bankId", Long.parseLong(accounts.nextId("")));
		bank.put("accountStatus", "Pending");
		bank.remove("signUpRequest");
		banks.add(bank);
		if (body.path("signUpRequest").asBoolean()) {
			advance(merchant, "BankDetails");
		}
		return StartFlow.SUCCESS;
	}

	/**
	 * BaseVO: the KycDocumentVO list, one per document type of the merchant's filing type (seed
	 * "documentTypes"), with the status and specification of what was uploaded for it.
	 */
	Object documents(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = merchant(body);
		ObjectNode uploads = object(account(merchant), "documents");
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		for (JsonNode type : documentTypes(merchant)) {
			ObjectNode row = out.addObject();
			JsonNode upload = uploads.path(type.path("documentTypeId").asText());
			row.put("documentTypeVO", type);
			row.put("documentName", type.path("documentTypeName").asText());
			if (upload.isObject()) {
				row.put("documentId", upload.path("documentId").asLong());
				row.put("documentSpecificationName", upload.path("documentSpecificationName").asText());
				row.put("status", upload.path("status").asText());
			}
		}
		return out;
	}

	/** KycDocumentVO: the pages (documentStream) of one specification of a document type; the document is then pending approval. */
	Object uploadDocument(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = merchant(body);
		String typeId = body.path("documentTypeVO").path("documentTypeId").asText();
		JsonNode specification = body.path("documentTypeVO").path("docSpecificationVO").path(0);
		JsonNode type = null;
		for (JsonNode candidate : documentTypes(merchant)) {
			if (candidate.path("documentTypeId").asText().equals(typeId)) {
				type = candidate;
			}
		}
		if (type == null) {
			throw new Refusal("404", "No such document type.");
		}
		if (body.path("documentStream").size() == 0 || specification.isMissingNode()) {
			throw new Refusal("400", "Please attach the document.");
		}
		ObjectNode upload = object(account(merchant), "documents").putObject(typeId);
		upload.put("documentId", Long.parseLong(accounts.nextId("")));
		upload.put("documentSpecificationName", specification.path("documentSpecificationName").asText());
		upload.put("pages", body.path("documentStream").size());
		upload.put("status", "Pending");
		return type.path("documentTypeName").asText() + " uploaded successfully.";
	}

	/** KycDocumentVO with signUpRequest: tells the back office that the documents are in; in sign-up it completes the document step. */
	Object mailTrigger(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = merchant(body);
		account(merchant).put("documentsMailed", true);
		if (body.path("signUpRequest").asBoolean()) {
			advance(merchant, "Documents");
		}
		return "success";
	}

	/**
	 * BaseVO: the EmailReportVO list, one per report type with its recipients (EmailReportItemVO);
	 * empty until the user has turned e-mail reports on (the OTP of the offer), when the user's own
	 * e-mail is the primary recipient of each type.
	 */
	Object viewEmailReports(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		if (!"on".equals(user.emailReports)) {
			return out;
		}
		ObjectNode recipients = recipients(user);
		for (String type : REPORT_TYPES) {
			ObjectNode report = out.addObject();
			report.put("emailReportType", type);
			report.put("isChargeApplicable", recipients.path(type).size() >= freeRecipients());
			report.put("emailReportItemList", recipients.path(type));
		}
		return out;
	}

	/**
	 * EmailsReportVO with emailReportVoList: the recipients of each type. Recipients past the free
	 * ones of a type are charged: the answer then names how many, with the billing bundle to pay
	 * them through (seed "emailReportBundle"), and they wait for that payment.
	 */
	Object saveEmailReports(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		if (!"on".equals(user.emailReports)) {
			throw new Refusal("412", "Please turn e-mail reports on first.");
		}
		ObjectNode recipients = recipients(user);
		int charged = 0;
		for (JsonNode report : body.path("emailReportVoList")) {
			String type = report.path("emailReportType").asText();
			if (!REPORT_TYPES.contains(type)) {
				continue;
			}
			ArrayNode list = (ArrayNode) recipients.path(type);
			for (JsonNode item : report.path("emailReportItemList")) {
				String email = item.path("emailId").asText();
				if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) {
					throw new Refusal("400", "Invalid e-mail address: " + email);
				}
				if (find(list, email) == null) {
					boolean free = list.size() < freeRecipients();
					list.add(recipient(email, free ? 1 : 0, list.size() == 0));
					charged += free ? 0 : 1;
				}
			}
		}
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("emailsCount", charged);
		if (charged > 0) {
			out.put("billingBundleVO", seed.path("emailReportBundle"));
			out.put("orderRefNo", accounts.nextId("ER" + user.merchantId + "-"));
		}
		out.put("status", StartFlow.SUCCESS);
		return out;
	}

	/** EmailReportItemVO: removes that recipient (by its info id) from the user's reports. */
	Object deleteEmail(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		long id = body.path("merchantEmailReportInfoId").asLong();
		ObjectNode recipients = recipients(user);
		for (String type : REPORT_TYPES) {
			ArrayNode list = (ArrayNode) recipients.path(type);
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).path("merchantEmailReportInfoId").asLong() == id) {
					if (list.get(i).path("isPrimary").asInt() == 1) {
						throw new Refusal("400", "The primary e-mail address cannot be removed.");
					}
					list.remove(i);
					return StartFlow.SUCCESS;
				}
			}
		}
		throw new Refusal("404", "No such e-mail recipient.");
	}

	/** EmailsReportVO with the gateway's orderRefNo once the charged recipients are paid for: they get the reports from now on. */
	Object activeEmailStatus(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		if (StartFlow.text(body, "orderRefNo") == null) {
			throw new Refusal("400", "The payment reference is missing.");
		}
		int activated = 0;
		for (JsonNode list : recipients(user)) {
			for (JsonNode item : list) {
				if (item.path("subscrStatus").asInt() == 0) {
					((ObjectNode) item).put("subscrStatus", 1);
					activated++;
				}
			}
		}
		return activated + " e-mail recipients activated.";
	}

	/** BaseVO: turns the user's e-mail reports off and drops the recipients. */
	Object unsubscribe(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		user.emailReports = "skipped";
		object(account(accounts.merchantOf(user)), "emailReports").remove(Long.toString(user.userId));
		return StartFlow.SUCCESS;
	}

	/** BaseVO: the PartyReceiptConfigVO: the saved settings with the business's name, address (when it has one), GSTIN and primary contact. */
	Object viewReceiptConfig(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = merchant(body);
		ObjectNode account = account(merchant);
		ObjectNode business = object(account, "business");
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.putAll(object(account, "receiptConfig"));
		out.put("businessName", business.has("businessName") ? business.path("businessName").asText() : merchant.merchantName);
		out.put("gstin", business.path("gstNumber"));
		// The receipt's AddressVO names the first line "address" where the profile's ContactInfoVO says "address1".
		// A business with no address yet (a new merchant) has none in the answer.
		if (business.has("businessAddress")) {
			ObjectNode address = out.putObject("businessAddress");
			address.putAll(object(business, "businessAddress"));
			address.put("address", business.path("businessAddress").path("address1").asText());
		}
		out.put("primaryContact", array(account, "contacts").path(0));
		out.put("logo", business.path("profileOrBusinessLogo"));
		return out;
	}

	/** PartyReceiptConfigVO: the flags and texts of the receipt (the business address stays the profile's). */
	Object createReceiptConfig(JsonNode body, HttpExchange exchange) throws Refusal {
		ObjectNode config = saved(body);
		config.remove("businessAddress");
		account(merchant(body)).put("receiptConfig", config);
		return StartFlow.SUCCESS;
	}

	/**
	 * BaseVO: the OrderReferenceNumberListVO: the reference types in the screen's order (seed), each
	 * with the code last saved for it (null when none is) and status 1 for the merchant's type in force, and the tip option.
	 */
	Object orderReferenceConfig(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = merchant(body);
		ObjectNode codes = object(account(merchant), "orderCodes");
		String chosen = String.valueOf(merchant.appConfigs.get("orderConfigType"));
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("tipEnabled", Boolean.TRUE.equals(merchant.appConfigs.get("tipOption")) ? 1 : 0);
		ArrayNode list = out.putArray("orderReferenceNumberConfigList");
		for (JsonNode type : seed.path("orderReferenceTypes")) {
			ObjectNode row = list.addObject();
			row.putAll((ObjectNode) type);
			String name = type.path("orderReferenceNumberType").asText();
			row.put("orderReferenceNumberConfigstatus", name.equalsIgnoreCase(chosen) ? 1 : 0);
			row.put("orderReferenceNumberCode", codes.path(name).getTextValue());
		}
		return out;
	}

	/** OrderReferenceNumberListVO: each type's code, the type in force (status 1) and the tip option; the next login's app configs carry them. */
	Object updateOrderReference(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = merchant(body);
		ObjectNode codes = object(account(merchant), "orderCodes");
		for (JsonNode row : body.path("orderReferenceNumberConfigList")) {
			String name = row.path("orderReferenceNumberType").asText();
			String code = StartFlow.text(row, "orderReferenceNumberCode");
			codes.put(name, code == null ? "" : code);
			if (row.path("orderReferenceNumberConfigstatus").asInt() == 1) {
				merchant.appConfigs.put("orderConfigType", name);
				merchant.appConfigs.put("orderConfigCode", codes.path(name).asText());
			}
		}
		merchant.appConfigs.put("tipOption", body.path("tipEnabled").asInt() == 1);
		return StartFlow.SUCCESS;
	}

	/** BaseVO: the TerminalVO list. */
	Object terminals(JsonNode body, HttpExchange exchange) throws Refusal {
		return array(account(merchant(body)), "terminals");
	}

	/** BaseVO: the PrinterVO list. */
	Object printers(JsonNode body, HttpExchange exchange) throws Refusal {
		return array(account(merchant(body)), "printers");
	}

	/** Moves a merchant's sign-up on to the step given when it has not reached it yet. */
	private static void advance(Merchant merchant, String step) {
		if (!merchant.reached(step)) {
			merchant.signUpStatus = step;
		}
	}

	/** The document types of the merchant's filing type (seed "documentTypes", "Individual" or any other). */
	private JsonNode documentTypes(Merchant merchant) {
		return seed.path("documentTypes").path("Individual".equalsIgnoreCase(merchant.filingType) ? "Individual" : "Business");
	}

	/** The user's recipients by report type; the user's own e-mail is the first, primary one of each. */
	private ObjectNode recipients(User user) {
		ObjectNode byUser = object(account(accounts.merchantOf(user)), "emailReports");
		ObjectNode recipients = (ObjectNode) byUser.get(Long.toString(user.userId));
		if (recipients == null) {
			recipients = byUser.putObject(Long.toString(user.userId));
			for (String type : REPORT_TYPES) {
				recipients.putArray(type).add(recipient(user.email, 1, true));
			}
		}
		return recipients;
	}

	private ObjectNode recipient(String email, int subscribed, boolean primary) {
		ObjectNode item = MerchantServer.JSON.createObjectNode();
		item.put("merchantEmailReportInfoId", Long.parseLong(accounts.nextId("")));
		item.put("emailId", email);
		item.put("isPrimary", primary ? 1 : 0);
		item.put("subscrStatus", subscribed);
		return item;
	}

	private int freeRecipients() {
		return seed.path("freeEmailRecipients").asInt(2);
	}

	private static JsonNode find(ArrayNode list, String email) {
		for (JsonNode item : list) {
			if (item.path("emailId").asText().equalsIgnoreCase(email)) {
				return item;
			}
		}
		return null;
	}

	/** What a screen saves: the request without the BaseVO envelope. */
	private static ObjectNode saved(JsonNode body) {
		ObjectNode copy = MerchantServer.JSON.createObjectNode();
		for (Iterator<String> names = body.getFieldNames(); names.hasNext();) {
			String name = names.next();
			if (!ENVELOPE.contains(name) && !body.get(name).isNull()) {
				copy.put(name, body.get(name));
			}
		}
		return copy;
	}

	private static ObjectNode object(ObjectNode parent, String field) {
		return parent.get(field) instanceof ObjectNode ? (ObjectNode) parent.get(field) : parent.putObject(field);
	}

	private static ArrayNode array(ObjectNode parent, String field) {
		return parent.get(field) instanceof ArrayNode ? (ArrayNode) parent.get(field) : parent.putArray(field);
	}

	private Merchant merchant(JsonNode body) throws Refusal {
		return accounts.merchantOf(accounts.session(body));
	}

}
