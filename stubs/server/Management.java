/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of subscriptions
 * (plans, proposals and their payment), wallet top-up, sub-users and customers (saved customers,
 * their addresses and their history, read from the merchant's sales and services).
 * Each answers with the fields the app's VO parsing reads, computed from the seed, what the
 * stand-in stored since and the request; userId + token in the body are checked on every call.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Accounts.Merchant;
import server.Accounts.User;
import server.MerchantServer.Refusal;

public class Management {

	private static final String SUCCESS = StartFlow.SUCCESS;

	private final Accounts accounts;
	private long lastCustomerId = 100, lastAddressId = 100;

	private Management(Accounts accounts) {
		this.accounts = accounts;
	}

	public static void register(MerchantServer server) {
		Management group = new Management(server.accounts);
		server.on("totalCustomersByVisits.servicePath", (body, ex) -> group.customers(body, false, true));
		server.on("totalCustomersByVolume.servicePath", (body, ex) -> group.customers(body, false, false));
		server.on("savedCustomersByVisits.servicePath", (body, ex) -> group.customers(body, true, true));
		server.on("savedCustomersByVolume.servicePath", (body, ex) -> group.customers(body, true, false));
		server.on("customerProfile.servicePath", group::customerProfile);
		server.on("saveCustomerDetails.servicePath", group::saveCustomer);
		server.on("updateCustomerEmail.servicePath", group::updateCustomerEmail);
		server.on("saveAddress.servicePath", group::saveAddress);
		server.on("deleteAddress.servicePath", group::deleteAddress);
		server.on("customer.recentTransactions.servicePath", group::customerSales);
		server.on("customer.transactionHistory.servicePath", group::customerServices);
		server.on("proposal.bundles.servicePath", (body, ex) -> group.bundles(body, false));
		server.on("proposal.bundles.servicePathIndividual", (body, ex) -> group.bundles(body, true));
		server.on("active.package.servicePath", group::activePackage);
		server.on("activeSubscriptions.servicePath", group::activeSubscriptions);
		server.on("subscribeActivePackage.servicePath", group::subscribeBasic);
		server.on("proposal.saveProposal.servicePath", group::saveProposal);
		server.on("proposal.payment.submit.servicePath", group::paymentSubmit);
		server.onPath("pg/request", group::gatewayRequest);
		server.on("proposal.payment.update.servicePath", group::paymentUpdate);
		server.on("proposal.subscriptionmailstomerchant.servicePath", group::subscriptionMail);
		server.on("getLocalPartnerDetails.servicePath", group::localPartner);
		server.on("chequeOrCashPayment.servicePath", group::chequeOrCashPayment);
	}

	// ---- subscriptions -----------------------------------------------------------------------

	/**
	 * BillingBundleVO with bundleType: the packages for the merchant's filing type (Individual
	 * through the individual path), or with "Add On" and a bundleId the add-ons of that package.
	 */
	Object bundles(JsonNode body, boolean individual) throws Refusal {
		Merchant merchant = accounts.merchantOf(session(body));
		String filing = individual ? "Individual" : merchant.filingType;
		boolean addOns = "Add On".equalsIgnoreCase(text(body, "bundleType"));
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		for (JsonNode bundle : accounts.seed.path("subscriptions").path("bundles")) {
			boolean fits = addOns ? bundle.path("bundleType").asText().equals("Add On") && contains(bundle.path("forBundles"), body.path("bundleId").asText())
					: bundle.path("bundleType").asText().equals("Package") && contains(bundle.path("filingTypes"), filing);
			if (fits) {
				out.add(bundle(bundle));
			}
		}
		return out;
	}

	/** BaseVO: the merchant's package (BillingBundleVO), or an empty answer when it has none. */
	Object activePackage(JsonNode body, HttpExchange exchange) throws Refusal {
		List<ObjectNode> plan = plan(accounts.merchantOf(session(body)));
		return plan.isEmpty() ? "" : plan.get(0);
	}

	/** BaseVO: the package and the add-ons the merchant subscribes to. */
	Object activeSubscriptions(JsonNode body, HttpExchange exchange) throws Refusal {
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		out.addAll(new ArrayList<JsonNode>(plan(accounts.merchantOf(session(body)))));
		return out;
	}

	/** UserVO: an individual signing up takes the free basic package at once (BillingBundleVO). */
	Object subscribeBasic(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(session(body));
		JsonNode basic = null;
		for (JsonNode bundle : accounts.seed.path("subscriptions").path("bundles")) {
			if (basic == null && bundle.path("bundleType").asText().equals("Package") && charges(bundle) == 0) {
				basic = bundle;
			}
		}
		subscribe(merchant, List.of(basic), true);
		return plan(merchant).get(0);
	}

	/**
	 * NewMerchantProposalVO: bundles (the plan, then the checked add-ons, each with quantity):
	 * a quote (ProposalResponceVO) with its amounts, kept until it is paid.
	 */
	Object saveProposal(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(session(body));
		JsonNode seed = accounts.seed.path("subscriptions");
		ArrayNode chosen = MerchantServer.JSON.createArrayNode();
		double amount = 0;
		for (JsonNode sent : body.path("bundles")) {
			JsonNode bundle = seedBundle(sent.path("bundleId").asLong());
			if (bundle != null && (sent.path("checked").asBoolean() || sent.path("isChecked").asBoolean() || chosen.size() == 0)) {
				chosen.add(bundle);
				amount += charges(bundle) * Math.max(1, sent.path("quantity").asInt());
			}
		}
		if (chosen.size() == 0) {
			throw new Refusal("400", "Choose a plan to subscribe to.");
		}
		double tax = Math.round(amount * seed.path("taxPercent").asDouble()) / 100.0;
		ObjectNode quote = MerchantServer.JSON.createObjectNode();
		quote.put("subQuoteId", Long.parseLong(accounts.nextId("")));
		quote.put("subscriptionId", chosen.get(0).path("bundleId").asLong());
		quote.put("transactionRefNo", accounts.nextId("SUB"));
		quote.put("businessName", merchant.merchantName);
		quote.put("merchantName", merchant.merchantName);
		quote.put("subscriptionAmount", amount);
		quote.put("taxValue", seed.path("taxPercent").asDouble());
		quote.put("taxAmount", tax);
		quote.put("totalAmount", amount + tax);
		quote.put("transactionAmount", amount + tax);
		quote.put("convenienceFee", seed.path("convenienceFeePercent").asDouble());
		quote.put("balance", accounts.balance(merchant));
		quotes.put(quote.path("subQuoteId").asLong(), new Quote(merchant, chosen, quote));
		return quote;
	}

	/**
	 * ProposalResponceVO of a quote: starts a gateway payment. ProposalPaymentVO with the gateway's
	 * request link and the page it returns to when paid.
	 */
	Object paymentSubmit(JsonNode body, HttpExchange exchange) throws Refusal {
		Quote quote = quote(body);
		String origin = "https://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort() + "/uno/pg/";
		quote.payment = accounts.nextId("PG");
		quote.amount = body.path("totalAmount").asDouble() + body.path("topupAmount").asDouble() + body.path("convenienceFeeAmount").asDouble();
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("status", "Initiated");
		out.put("merchantId", quote.merchant.merchantId);
		out.put("merchantName", quote.merchant.merchantName);
		out.put("transactionId", Long.parseLong(quote.payment.substring(2)));
		out.put("paymentLink", origin + "request");
		out.putObject("requestVO").put("successURL", origin + "success/" + quote.payment);
		return out;
	}

	/** The gateway's request (RequestVO: successURL): RequestResponseVO with the amount and its payment page. */
	Object gatewayRequest(JsonNode body, HttpExchange exchange) throws Refusal {
		for (Quote quote : quotes.values()) {
			if (quote.payment != null && text(body, "successURL") != null && text(body, "successURL").endsWith("/" + quote.payment)) {
				ObjectNode out = MerchantServer.JSON.createObjectNode();
				out.put("amount", quote.amount);
				out.put("referenceNo", quote.payment);
				out.put("redirectURL", text(body, "successURL").replace("/success/", "/pay/"));
				out.put("responseCode", "00");
				out.put("responseMessage", "Initiated");
				return out;
			}
		}
		throw new Refusal("404", "No such payment.");
	}

	/**
	 * ProposalResponceVO of a paid quote (subQuoteId, orderRefNo, topupAmount, planUpgrade,
	 * signUpRequest): the plan takes effect and a top-up paid with it goes to the wallet.
	 */
	Object paymentUpdate(JsonNode body, HttpExchange exchange) throws Refusal {
		Quote quote = quote(body);
		if (!quote.paid) {
			quote.paid = true;
			subscribe(quote.merchant, quote.bundles, body.path("signUpRequest").asBoolean());
			if (body.path("topupAmount").asDouble() > 0) {
				accounts.post(quote.merchant, body.path("topupAmount").asDouble(), "Wallet top-up with subscription " + quote.answer.path("transactionRefNo").asText());
			}
		}
		return SUCCESS;
	}

	/** ProposalResponceVO: mails the subscription's invoice to the merchant (one line on stdout, the mail stand-in). */
	Object subscriptionMail(JsonNode body, HttpExchange exchange) throws Refusal {
		Quote quote = quote(body);
		System.out.println("MAIL " + quote.merchant.merchantId + " subscription " + quote.answer.path("transactionRefNo").asText()
				+ (quote.paid ? " paid" : " awaiting payment"));
		return SUCCESS;
	}

	/** BaseVO: the local partner who collects cash and cheques in the merchant's area (RefereeInfoVO). */
	Object localPartner(JsonNode body, HttpExchange exchange) throws Refusal {
		session(body);
		return accounts.seed.path("subscriptions").path("localPartners").get(0);
	}

	/** ProposalResponceVO with transactionMode Cash or Cheque (chequeBytes): paid to the local partner; the plan takes effect. */
	Object chequeOrCashPayment(JsonNode body, HttpExchange exchange) throws Refusal {
		Quote quote = quote(body);
		String mode = text(body, "transactionMode");
		if ("Cheque".equals(mode) && text(body, "chequeBytes") == null) {
			throw new Refusal("400", "Attach the photo of the cheque.");
		}
		quote.mode = mode;
		return paymentUpdate(body, exchange);
	}

	/** A quote of the merchant: its bundles and the ProposalResponceVO answered. */
	private static class Quote {
		final Merchant merchant;
		final ArrayNode bundles;
		final ObjectNode answer;
		String payment, mode;
		double amount;
		boolean paid;

		Quote(Merchant merchant, ArrayNode bundles, ObjectNode answer) {
			this.merchant = merchant;
			this.bundles = bundles;
			this.answer = answer;
		}
	}

	private final Map<Long, Quote> quotes = new LinkedHashMap<Long, Quote>();
	/** Each merchant's package (first) and add-ons, as BillingBundleVO; a merchant not here has the package of its bundleName. */
	private final Map<Long, List<ObjectNode>> plans = new LinkedHashMap<Long, List<ObjectNode>>();

	private Quote quote(JsonNode body) throws Refusal {
		Merchant merchant = accounts.merchantOf(session(body));
		Quote quote = quotes.get(body.path("subQuoteId").asLong());
		if (quote == null || quote.merchant != merchant) {
			throw new Refusal("404", "No such subscription quote.");
		}
		return quote;
	}

	private List<ObjectNode> plan(Merchant merchant) {
		return plans.computeIfAbsent(merchant.merchantId, id -> {
			List<ObjectNode> plan = new ArrayList<ObjectNode>();
			for (JsonNode bundle : accounts.seed.path("subscriptions").path("bundles")) {
				if (bundle.path("bundleName").asText().equals(merchant.bundleName)) {
					plan.add(active(bundle));
				}
			}
			return plan;
		});
	}

	/** A package replaces the plan (its add-ons go); add-ons are added to it. A sign-up moves on past its subscription step. */
	private void subscribe(Merchant merchant, Iterable<JsonNode> bundles, boolean signUp) {
		List<ObjectNode> plan = plan(merchant);
		for (JsonNode bundle : bundles) {
			if (bundle.path("bundleType").asText().equals("Package")) {
				plan.clear();
				plan.add(active(bundle));
				merchant.bundleName = bundle.path("bundleName").asText();
			} else {
				plan.removeIf(held -> held.path("bundleId").asLong() == bundle.path("bundleId").asLong());
				plan.add(active(bundle));
			}
		}
		if (signUp && !merchant.reached("Subscription")) {
			merchant.signUpStatus = "Subscription";
		}
	}

	private ObjectNode active(JsonNode bundle) {
		ObjectNode row = bundle(bundle);
		row.put("isActive", 1);
		row.put("subscrStartDate", System.currentTimeMillis());
		row.put("nextInvoiceDt", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
		return row;
	}

	/** A seed bundle as the app's BillingBundleVO: with its one-time and monthly cost. */
	private static ObjectNode bundle(JsonNode seed) {
		ObjectNode row = MerchantServer.JSON.createObjectNode();
		row.putAll((ObjectNode) seed);
		row.remove("filingTypes");
		row.remove("forBundles");
		row.put("oneTimeCost", sum(seed.path("oneTimeChargeOfferChargeVO")));
		row.put("recurringCost", sum(seed.path("recurringChargeOfferChargeVO")));
		row.put("quantity", 1);
		row.put("maxQty", 1);
		return row;
	}

	private JsonNode seedBundle(long id) {
		for (JsonNode bundle : accounts.seed.path("subscriptions").path("bundles")) {
			if (bundle.path("bundleId").asLong() == id) {
				return bundle;
			}
		}
		return null;
	}

	/** What a bundle costs on subscribing: its one-time charges and the first month. */
	private static double charges(JsonNode bundle) {
		return sum(bundle.path("oneTimeChargeOfferChargeVO")) + sum(bundle.path("recurringChargeOfferChargeVO"));
	}

	private static double sum(JsonNode charges) {
		double sum = 0;
		for (JsonNode charge : charges) {
			sum += charge.path("chargeFee").asDouble();
		}
		return sum;
	}

	private static boolean contains(JsonNode list, String value) {
		for (JsonNode item : list) {
			if (item.asText().equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}

	// ---- customers -------------------------------------------------------------------------

	/**
	 * BaseVO: SavedCustomerInfoVO rows, most visits or most value first: the saved customers, or
	 * every customer (saved or met in a sale); the last row carries both counts.
	 */
	Object customers(JsonNode body, boolean savedOnly, boolean byVisits) throws Refusal {
		Merchant merchant = accounts.merchantOf(session(body));
		List<String> mobiles = new ArrayList<String>();
		for (Map<String, Object> customer : merchant.customers) {
			mobiles.add(String.valueOf(customer.get("mobileNumber")));
		}
		int saved = mobiles.size();
		for (Map<String, Object> sale : merchant.sales) {
			String mobile = saleMobile(sale);
			if (mobile != null && !mobiles.contains(mobile)) {
				mobiles.add(mobile);
			}
		}
		List<JsonNode> rows = new ArrayList<JsonNode>();
		for (String mobile : savedOnly ? mobiles.subList(0, saved) : mobiles) {
			rows.add(customerInfo(merchant, mobile));
		}
		rows.sort(Comparator.comparingDouble((JsonNode row) -> byVisits ? row.path("visitsCount").asDouble()
				: row.path("totalSaleAmount").asDouble()).reversed());
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		out.addAll(rows);
		if (out.size() > 0) {
			((ObjectNode) out.get(out.size() - 1)).put("totalCustomersCount", mobiles.size());
			((ObjectNode) out.get(out.size() - 1)).put("savedCustomersCount", saved);
		}
		return out;
	}

	/** SavedCustomerInfoVO with customerInfoId or mobileNumber: the customer with its addresses, visits and sales. */
	Object customerProfile(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(session(body));
		Map<String, Object> customer = customer(merchant, body.path("customerInfoId").asLong(), text(body, "mobileNumber"));
		String mobile = customer != null ? String.valueOf(customer.get("mobileNumber")) : text(body, "mobileNumber");
		if (mobile == null) {
			throw new Refusal("404", "No such customer.");
		}
		return customerInfo(merchant, mobile);
	}

	/** SavedCustomerInfoVO (name, mobileNumber, emailId, one address): saves a customer, or adds to the saved one. */
	Object saveCustomer(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(session(body));
		String mobile = text(body, "mobileNumber");
		if (mobile == null || !mobile.matches("[6-9][0-9]{9}")) {
			throw new Refusal("422", "Invalid mobile number.");
		}
		Map<String, Object> customer = customer(merchant, 0, mobile);
		if (customer == null) {
			customer = new LinkedHashMap<String, Object>();
			customer.put("customerInfoId", ++lastCustomerId);
			customer.put("mobileNumber", mobile);
			customer.put("visitsCount", 0);
			customer.put("totalSaleAmount", 0.0);
			customer.put("crtdDate", System.currentTimeMillis());
			merchant.customers.add(customer);
		}
		customer.put("name", text(body, "name"));
		customer.put("emailId", text(body, "emailId"));
		for (JsonNode address : body.path("customerAddressList")) {
			addresses(customer).add(address(customer, address, ++lastAddressId));
		}
		return SUCCESS;
	}

	/** SavedCustomerInfoVO with customerInfoId and emailId. */
	Object updateCustomerEmail(JsonNode body, HttpExchange exchange) throws Refusal {
		Map<String, Object> customer = savedCustomer(body);
		customer.put("emailId", text(body, "emailId"));
		return SUCCESS;
	}

	/** CustomerAddressInfoVO with customerInfoId, and addressInfoId when an address is changed. */
	Object saveAddress(JsonNode body, HttpExchange exchange) throws Refusal {
		Map<String, Object> customer = savedCustomer(body);
		List<Map<String, Object>> addresses = addresses(customer);
		long id = body.path("addressInfoId").asLong();
		for (int i = 0; i < addresses.size(); i++) {
			if (id != 0 && ((Number) addresses.get(i).get("addressInfoId")).longValue() == id) {
				addresses.set(i, address(customer, body, id));
				return SUCCESS;
			}
		}
		if (id != 0) {
			throw new Refusal("404", "No such address.");
		}
		addresses.add(address(customer, body, ++lastAddressId));
		return SUCCESS;
	}

	/** CustomerAddressInfoVO of the address to delete (customerInfoId, addressInfoId). */
	Object deleteAddress(JsonNode body, HttpExchange exchange) throws Refusal {
		Map<String, Object> customer = savedCustomer(body);
		long id = body.path("addressInfoId").asLong();
		if (!addresses(customer).removeIf(address -> ((Number) address.get("addressInfoId")).longValue() == id)) {
			throw new Refusal("404", "No such address.");
		}
		return SUCCESS;
	}

	/**
	 * TransactionDetailsVO with customerDetails.mobile (and, filtered, paymentType, paymentStatus,
	 * orderVO.orderRefNo): that customer's sales, newest first.
	 */
	Object customerSales(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(session(body));
		String mobile = body.path("customerDetails").path("mobile").asText();
		String mode = text(body, "paymentType"), status = text(body, "paymentStatus");
		String order = body.path("orderVO").path("orderRefNo").getTextValue() == null ? "" : body.path("orderVO").path("orderRefNo").getTextValue();
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		for (int i = merchant.sales.size() - 1; i >= 0; i--) {
			JsonNode sale = MerchantServer.JSON.valueToTree(merchant.sales.get(i));
			if (mobile.equals(saleMobile(merchant.sales.get(i))) && matches(sale.path("paymentType").asText(), mode)
					&& matches(sale.path("paymentStatus").asText(), status)
					&& (order.isEmpty() || order.equals(sale.path("orderVO").path("orderRefNo").asText()))) {
				out.add(sale);
			}
		}
		return out;
	}

	/**
	 * ServicesTransactionVO with mobileNumber (and transactionStatus, serviceId when chosen):
	 * SpotTransactionSummaryVO of the services sold for that customer, newest first.
	 */
	Object customerServices(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(session(body));
		String mobile = text(body, "mobileNumber"), status = text(body, "transactionStatus");
		long serviceId = body.path("serviceId").asLong();
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		ArrayNode list = out.putArray("list");
		int success = 0, failed = 0, pending = 0;
		double amount = 0;
		for (int i = merchant.services.size() - 1; i >= 0; i--) {
			JsonNode service = MerchantServer.JSON.valueToTree(merchant.services.get(i));
			if ((service.path("customerMobile").asText().equals(mobile) || service.path("mobileNumber").asText().equals(mobile))
					&& matches(service.path("transactionStatus").asText(), status)
					&& (serviceId == 0 || service.path("serviceId").asLong() == serviceId)) {
				list.add(service);
				String state = service.path("transactionStatus").asText().toLowerCase();
				success += state.startsWith("success") ? 1 : 0;
				failed += state.startsWith("fail") ? 1 : 0;
				pending += state.startsWith("pending") ? 1 : 0;
				amount += state.startsWith("success") ? service.path("amount").asDouble() : 0;
			}
		}
		out.put("totalTxnCount", list.size());
		out.put("successCount", String.valueOf(success));
		out.put("failedCount", String.valueOf(failed));
		out.put("pendingCount", String.valueOf(pending));
		out.put("amountUtilized", amount);
		return out;
	}

	/** The SavedCustomerInfoVO of a customer: saved fields, visits and value of the sales, last visit, addresses. */
	private ObjectNode customerInfo(Merchant merchant, String mobile) {
		Map<String, Object> saved = customer(merchant, 0, mobile);
		ObjectNode row = saved == null ? MerchantServer.JSON.createObjectNode() : (ObjectNode) MerchantServer.JSON.valueToTree(saved);
		row.put("mobileNumber", mobile);
		long visits = row.path("visitsCount").asLong();
		double value = row.path("totalSaleAmount").asDouble();
		for (Map<String, Object> sale : merchant.sales) {
			JsonNode node = MerchantServer.JSON.valueToTree(sale);
			if (mobile.equals(saleMobile(sale)) && !node.path("paymentStatus").asText().toLowerCase().startsWith("fail")) {
				visits++;
				value += node.path("tenderAmount").asDouble();
				if (node.has("transactionDate")) {
					row.put("lastTransactionDate", node.path("transactionDate"));
				}
				if (!row.has("name") && node.path("customerDetails").has("name")) {
					row.put("name", node.path("customerDetails").path("name").asText());
				}
			}
		}
		row.put("visitsCount", visits);
		row.put("totalSaleAmount", Math.round(value * 100) / 100.0);
		return row;
	}

	/** The saved customer of this id, else of this mobile number, or null. */
	private static Map<String, Object> customer(Merchant merchant, long id, String mobile) {
		for (Map<String, Object> customer : merchant.customers) {
			if (id != 0 ? ((Number) customer.get("customerInfoId")).longValue() == id : String.valueOf(customer.get("mobileNumber")).equals(mobile)) {
				return customer;
			}
		}
		return null;
	}

	private Map<String, Object> savedCustomer(JsonNode body) throws Refusal {
		Map<String, Object> customer = customer(accounts.merchantOf(session(body)), body.path("customerInfoId").asLong(), text(body, "mobileNumber"));
		if (customer == null) {
			throw new Refusal("404", "No such customer.");
		}
		return customer;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> addresses(Map<String, Object> customer) {
		return (List<Map<String, Object>>) customer.computeIfAbsent("customerAddressList", key -> new ArrayList<Map<String, Object>>());
	}

	/** A CustomerAddressInfoVO as stored: the address fields that were sent, under this id. */
	private static Map<String, Object> address(Map<String, Object> customer, JsonNode sent, long id) {
		Map<String, Object> address = new LinkedHashMap<String, Object>();
		address.put("addressInfoId", id);
		address.put("customerInfoId", customer.get("customerInfoId"));
		for (String field : new String[] {"addressType", "addr1", "addr2", "landmark", "city", "state", "zipCode"}) {
			address.put(field, text(sent, field));
		}
		address.put("country", "India");
		return address;
	}

	/** The customer's mobile number of a sale (TransactionDetailsVO customerDetails.mobile), or null. */
	@SuppressWarnings("unchecked")
	private static String saleMobile(Map<String, Object> sale) {
		Object details = sale.get("customerDetails");
		Object mobile = details instanceof Map ? ((Map<String, Object>) details).get("mobile") : null;
		return mobile == null || String.valueOf(mobile).isEmpty() ? null : String.valueOf(mobile);
	}

	/** True when no filter was chosen (none sent, empty or "All") or the value is the one chosen. */
	private static boolean matches(String value, String chosen) {
		return chosen == null || chosen.isEmpty() || chosen.equalsIgnoreCase("All") || chosen.equalsIgnoreCase(value);
	}

	// ---- shared helpers ---------------------------------------------------------------------

	/** The user whose userId and token the body carries. */
	private User session(JsonNode body) throws Refusal {
		User user = accounts.session(body.path("userId").asLong(), text(body, "token"));
		if (user == null) {
			throw new Refusal("403", "Your session has expired. Please log in again.");
		}
		return user;
	}

	private static String text(JsonNode body, String field) {
		return StartFlow.text(body, field);
	}
}
