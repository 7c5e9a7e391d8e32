/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of subscriptions
 * (plans, quotes and their payment: through the gateway, whose request and success pages it also
 * answers under /uno/pg/, by UPI collect, or in cash or cheque to a local partner), wallet top-up
 * (deposit requests and UPI collects that the back office reviews), sub-users (their wallets are
 * filled from the merchant's) and customers (saved customers, their addresses, and their history
 * read from the merchant's sales and services). Each answers with the fields the app's VO parsing
 * reads, computed from the seed, what the stand-in stored since and the request; userId + token
 * in the body are checked on every call. Mails, partner collections and a new user's password
 * are "sent" as lines on stdout. The back office's and the partner's sides are the public
 * reviewTopUp and partnerCollects.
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
import java.util.WeakHashMap;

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

	/** The group of each running stand-in, for the back office's and the partner's sides. */
	private static final Map<Accounts, Management> GROUPS = new WeakHashMap<Accounts, Management>();

	public static Management of(Accounts accounts) {
		synchronized (GROUPS) {
			return GROUPS.get(accounts);
		}
	}

	public static void register(MerchantServer server) {
		Management group = new Management(server.accounts);
		synchronized (GROUPS) {
			GROUPS.put(server.accounts, group);
		}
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
		server.onPath("pg/success", group::gatewaySuccess);
		server.on("proposal.payment.update.servicePath", group::paymentUpdate);
		server.on("proposal.subscriptionmailstomerchant.servicePath", group::subscriptionMail);
		server.on("getLocalPartnerDetails.servicePath", group::localPartner);
		server.on("chequeOrCashPayment.servicePath", group::chequeOrCashPayment);
		server.on("merchant.getWalletDepositModes.ServicePath", (body, ex) -> group.management(body, "depositModes"));
		server.on("merchent.MasterBanksList.ServicePath", (body, ex) -> group.management(body, "depositBanks"));
		server.on("getvpa.servicepath", (body, ex) -> group.management(body, "topUpVpas"));
		server.on("wallet.createMerchantPayment.ServicePath", group::createTopUp);
		server.on("merchantWalletPayments.servicePath", group::topUps);
		server.on("signup.upi.collection.request", group::upiCollect);
		server.on("updateUPIWalletPayment.servicePath", (body, ex) -> group.upiTopUpResult(body));
		server.on("getUPITopUpRefreshStatusRefresh.servicePath", (body, ex) -> group.upiTopUpResult(body));
		server.on("wallet.topup.upi.updateWalletTopUpRequest", group::upiTopUpFailed);
		server.on("list.subuser.servicePath", group::subUsers);
		server.on("getroleslist.servicePath", group::roles);
		server.on("subsuer.edit.profile.get.servicepath", group::roles);
		server.on("subUserCreation.servicePath", group::createSubUser);
		server.on("subsuer.view.profile.servicepath", group::subUserProfile);
		server.on("subsuer.edit.profile.update.servicepath", group::updateSubUser);
		server.on("subsuer.money.transfer.update.servicepath", group::subUserTransfer);
	}

	// ---- wallet top-up -----------------------------------------------------------------------

	/** Top-up requests (AgentPaymentVO fields) of every merchant, with merchantId; newest last. */
	private final List<ObjectNode> topUps = new ArrayList<ObjectNode>();
	private final Map<Long, Merchant> topUpMerchants = new LinkedHashMap<Long, Merchant>();

	/** BaseVO: a list of the seed's "management" data (deposit modes, the banks to deposit into, the VPAs to pay to). */
	Object management(JsonNode body, String list) throws Refusal {
		accounts.session(body);
		return accounts.seed.path("management").path(list);
	}

	/**
	 * AgentPaymentVO (paymentAmount, paymentMode, targetBankId, paymentRefNo, cashReciept for a
	 * cheque, paymentDate, remarks; agentPaymentId when a rejected request is sent again): a
	 * pending request that the back office reviews.
	 */
	Object createTopUp(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		String mode = text(body, "paymentMode");
		if (body.path("paymentAmount").asDouble() <= 0) {
			throw new Refusal("400", "Enter a valid amount.");
		}
		if (!contains(MerchantServer.JSON.valueToTree(accounts.seed.path("management").path("depositModes").findValues("paymentMode")), mode)) {
			throw new Refusal("400", "Select the mode of the deposit.");
		}
		if ("Cheque".equalsIgnoreCase(mode) && (text(body, "cashReciept") == null || text(body, "paymentRefNo") == null)) {
			throw new Refusal("400", "A cheque deposit needs the cheque number and the photo of the deposit slip.");
		}
		topUps.removeIf(old -> old.path("agentPaymentId").asLong() == body.path("agentPaymentId").asLong()
				&& old.path("merchantId").asLong() == merchant.merchantId && "Rejected".equals(old.path("paymentStatus").asText()));
		ObjectNode request = topUp(merchant, body.path("paymentAmount").asDouble(), mode);
		for (String field : new String[] {"paymentRefNo", "remarks", "vpa"}) {
			request.put(field, text(body, field));
		}
		request.put("targetBankId", body.path("targetBankId").asLong());
		request.put("hasSlip", text(body, "cashReciept") != null);
		return request;
	}

	/** BaseVO: the merchant's wallet top-up requests (not a subscription's UPI collect), newest first, with their status. */
	Object topUps(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		for (int i = topUps.size() - 1; i >= 0; i--) {
			if (topUps.get(i).path("merchantId").asLong() == merchant.merchantId && topUps.get(i).path("subQuoteId").asLong() == 0) {
				out.add(topUps.get(i));
			}
		}
		return out;
	}

	/**
	 * ProposalResponceVO with custVPA: a UPI collect request to the merchant's own VPA, for a wallet
	 * top-up (topupAmount) or for a subscription quote (subQuoteId, totalAmount). Answers
	 * ProposalPaymentVO (upiErrorCode "0", the VPA to pay, the timer and the ids).
	 */
	Object upiCollect(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		String vpa = text(body, "custVPA");
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("custVPA", vpa);
		double amount = body.path("subQuoteId").asLong() != 0 ? quote(body).answer.path("totalAmount").asDouble() : body.path("topupAmount").asDouble();
		if (amount <= 0) {
			out.put("upiErrorCode", "U30");
			out.put("upiErrorMessage", "The amount is not valid.");
			return out;
		}
		ObjectNode request = topUp(merchant, amount, "UPI");
		request.put("vpa", vpa);
		request.put("upiStatus", true);
		request.put("remarks", text(body, "transactionRemarks"));
		request.put("subQuoteId", body.path("subQuoteId").asLong());
		out.put("paymentId", request.path("paymentId").asLong());
		out.put("transactionId", request.path("paymentId").asLong());
		out.put("transactionRemarks", text(body, "transactionRemarks"));
		ObjectNode order = out.putObject("orderVO");
		order.put("orderRefNo", text(body, "orderRefNo"));
		order.put("finalAmount", amount);
		// The UPI banks are the ones the app offers (upi.banklist.request, the seed's payments.upiHandles).
		String handle = vpa == null || vpa.indexOf('@') < 0 ? "" : vpa.substring(vpa.indexOf('@') + 1);
		if (!contains(accounts.seed.path("payments").path("upiHandles"), handle)) {
			request.put("paymentStatus", "Rejected");
			out.put("upiErrorCode", "U17");
			out.put("upiErrorMessage", "The VPA " + vpa + " is not known to any UPI bank.");
			return out;
		}
		out.put("upiErrorCode", "0");
		out.put("upiErrorMessage", "Collect request sent to " + vpa + ".");
		out.put("merchantVPA", accounts.seed.path("management").path("topUpVpas").get(0).asText());
		out.put("upiTimer", accounts.seed.path("management").path("upiTimer").asLong());
		return out;
	}

	/** UPIPaymentResponseVO with paymentId: the UPI top-up's result as UPIPaymentResponseVO (a paid one has credited the wallet). */
	Object upiTopUpResult(JsonNode body) throws Refusal {
		ObjectNode request = topUpOf(body);
		String status = request.path("paymentStatus").asText();
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("paymentId", request.path("paymentId").asLong());
		out.put("amount", request.path("paymentAmount").asDouble());
		out.put("custVPA", request.path("vpa").asText());
		out.put("status", "Approved".equals(status) ? "success" : "Rejected".equals(status) ? "failed" : "pending");
		out.put("upiErrorCode", "Rejected".equals(status) ? "U30" : "0");
		out.put("upiErrorMessage", "Approved".equals(status) ? "Your wallet is topped up." : "Rejected".equals(status) ? "The collect request was declined." : "Waiting for the payment.");
		if ("Approved".equals(status)) {
			// The status screen shows the balance before the credit (refundAmount) and after it (upiAmount).
			out.put("transactionId", request.path("paymentId").asLong());
			out.put("refundAmount", request.path("balance").asDouble() - request.path("paymentAmount").asDouble());
			out.put("upiAmount", request.path("balance").asDouble());
			out.put("upiTxnId", "UPI" + request.path("paymentId").asLong());
			out.put("upiTxnDate", request.path("reviewedAt").asLong());
			out.put("txnDesc", text(body, "txnDesc"));
		}
		return out;
	}

	/** UPIPaymentResponseVO with paymentId of a collect request that was not accepted: the request fails (ProposalPaymentVO). */
	Object upiTopUpFailed(JsonNode body, HttpExchange exchange) throws Refusal {
		ObjectNode request = topUpOf(body);
		if ("Pending".equals(request.path("paymentStatus").asText())) {
			request.put("paymentStatus", "Rejected");
		}
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("paymentId", request.path("paymentId").asLong());
		out.put("status", "failed");
		return out;
	}

	/**
	 * The back office's side: approves (crediting the merchant's wallet) or rejects a pending
	 * top-up request; a paid UPI collect for a subscription quote pays the quote.
	 */
	public ObjectNode reviewTopUp(long paymentId, boolean approve) {
		synchronized (accounts) {
			for (ObjectNode request : topUps) {
				if (request.path("paymentId").asLong() == paymentId && "Pending".equals(request.path("paymentStatus").asText())) {
					request.put("paymentStatus", approve ? "Approved" : "Rejected");
					Quote quote = quotes.get(request.path("subQuoteId").asLong());
					if (approve && quote != null) {
						quote.paid = true;
						subscribe(quote.merchant, quote.bundles);
					} else if (approve) {
						Merchant merchant = topUpMerchants.get(paymentId);
						accounts.post(merchant, request.path("paymentAmount").asDouble(), "Wallet top-up " + request.path("paymentMode").asText() + " " + paymentId);
						request.put("balance", accounts.balance(merchant));
					}
					request.put("reviewedAt", System.currentTimeMillis());
					return request;
				}
			}
			throw new IllegalStateException("no pending top-up " + paymentId);
		}
	}

	/** The merchant's top-up requests as the stand-in holds them, oldest first. */
	public List<ObjectNode> topUpRequests(Merchant merchant) {
		synchronized (accounts) {
			List<ObjectNode> of = new ArrayList<ObjectNode>();
			for (ObjectNode request : topUps) {
				if (request.path("merchantId").asLong() == merchant.merchantId) {
					of.add(request);
				}
			}
			return of;
		}
	}

	private ObjectNode topUp(Merchant merchant, double amount, String mode) {
		ObjectNode request = MerchantServer.JSON.createObjectNode();
		long id = Long.parseLong(accounts.nextId(""));
		request.put("merchantId", merchant.merchantId);
		request.put("agentPaymentId", id);
		request.put("paymentId", id);
		request.put("paymentAmount", amount);
		request.put("paymentMode", mode);
		request.put("paymentStatus", "Pending");
		request.put("paymentDate", System.currentTimeMillis());
		request.put("upiStatus", false);
		request.put("balance", accounts.balance(merchant));
		topUps.add(request);
		topUpMerchants.put(id, merchant);
		return request;
	}

	private ObjectNode topUpOf(JsonNode body) throws Refusal {
		// The update after a collect sends back the status answer: the payment id without the session.
		Long merchantId = text(body, "token") == null ? null : accounts.merchantOf(accounts.session(body)).merchantId;
		for (ObjectNode request : topUps) {
			if (request.path("paymentId").asLong() == body.path("paymentId").asLong()
					&& (merchantId == null || request.path("merchantId").asLong() == merchantId)) {
				return request;
			}
		}
		throw new Refusal("404", "No such top-up request.");
	}

	// ---- sub-users ---------------------------------------------------------------------------

	/** Each sub-user's own wallet balance, moved to it from the merchant's wallet; 0 until a transfer. */
	private final Map<Long, Double> subUserBalances = new LinkedHashMap<Long, Double>();
	private final Map<Long, Long> createdAt = new LinkedHashMap<Long, Long>();
	private final Map<Long, Boolean> inactive = new LinkedHashMap<Long, Boolean>();

	/** BaseVO of an admin: the merchant's users (SubUserVO), the admin among them. */
	Object subUsers(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(admin(body));
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		for (User user : accounts.usersOf(merchant)) {
			out.add(subUser(user));
		}
		return out;
	}

	/** BaseVO: the roles a sub-user can be given (RoleVO with permissions). */
	Object roles(JsonNode body, HttpExchange exchange) throws Refusal {
		admin(body);
		return accounts.seed.path("management").path("subUserRoles");
	}

	/**
	 * UserVO (name, userName = e-mail, mobileNumber, role.roleId, walletUsageLimit): a new user of
	 * the merchant; its password is "sent" to it (one line on stdout) and it can log in.
	 */
	Object createSubUser(JsonNode body, HttpExchange exchange) throws Refusal {
		User admin = admin(body);
		String email = text(body, "userName"), mobile = text(body, "mobileNumber");
		if (accounts.find(email) != null || accounts.find(mobile) != null) {
			throw new Refusal("409", "A user with this e-mail or mobile number already exists.");
		}
		User user = new User();
		user.userId = Long.parseLong(accounts.nextId(""));
		user.merchantId = admin.merchantId;
		user.email = email;
		user.mobile = mobile;
		user.name = text(body, "name");
		user.walletUsageLimit = body.path("walletUsageLimit").asDouble();
		user.role = role(body.path("role").path("roleId").asLong());
		user.password = "Uno@" + String.format("%04d", user.userId % 10000);
		accounts.add(user);
		createdAt.put(user.userId, System.currentTimeMillis());
		System.out.println("PASSWORD " + user.userId + " " + user.email + ": " + user.password);
		return SUCCESS;
	}

	/** SubUserVO with subUserId: that user's profile with its wallet limit and balance. */
	Object subUserProfile(JsonNode body, HttpExchange exchange) throws Refusal {
		return subUser(subUserOf(body, body.path("subUserId").asLong()));
	}

	/** SubUserVO (subUserId, name, userName, mobileNumber, walletUsageLimit, role, isActive). */
	Object updateSubUser(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = subUserOf(body, body.path("subUserId").asLong());
		user.name = text(body, "name");
		user.email = text(body, "userName");
		user.mobile = text(body, "mobileNumber");
		user.walletUsageLimit = body.path("walletUsageLimit").asDouble();
		if (!user.admin) {
			user.role = role(body.path("role").path("roleId").asLong());
		}
		inactive.put(user.userId, "Inactive".equalsIgnoreCase(text(body, "isActive")));
		return SUCCESS;
	}

	/** SubUserWalletVO (subUserId, amount): moves the amount from the merchant's wallet to the sub-user's. */
	Object subUserTransfer(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = subUserOf(body, body.path("subUserId").asLong());
		Merchant merchant = accounts.merchantOf(user);
		double amount = body.path("amount").asDouble();
		if (amount <= 0) {
			throw new Refusal("400", "The sub-user's balance is already at its limit.");
		}
		if (amount > accounts.balance(merchant)) {
			throw new Refusal("402", "Insufficient wallet balance.");
		}
		accounts.post(merchant, -amount, "Transfer to sub-user " + user.name);
		subUserBalances.merge(user.userId, amount, Double::sum);
		return SUCCESS;
	}

	private ObjectNode subUser(User user) throws Refusal {
		ObjectNode row = MerchantServer.JSON.createObjectNode();
		row.put("subUserId", user.userId);
		row.put("name", user.name);
		row.put("userName", user.email);
		row.put("mobileNumber", user.mobile);
		row.put("isAdmin", user.admin);
		row.put("role", MerchantServer.JSON.valueToTree(user.admin ? user.role : role(((Number) user.role.get("roleId")).longValue())));
		row.put("roleId", ((Number) user.role.get("roleId")).longValue());
		row.put("isActive", inactive.getOrDefault(user.userId, false) ? "Inactive" : "Active");
		row.put("walletUsageLimit", user.walletUsageLimit);
		row.put("walletBalance", subUserBalances.getOrDefault(user.userId, 0.0));
		if (createdAt.containsKey(user.userId)) {
			row.put("createdDate", createdAt.get(user.userId));
		}
		return row;
	}

	/** The seed role of this id, with its permissions. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> role(long roleId) throws Refusal {
		for (JsonNode role : accounts.seed.path("management").path("subUserRoles")) {
			if (role.path("roleId").asLong() == roleId) {
				return MerchantServer.JSON.convertValue(role, Map.class);
			}
		}
		throw new Refusal("400", "Choose a role for the user.");
	}

	/** The admin whose session the body carries; a sub-user is refused. */
	private User admin(JsonNode body) throws Refusal {
		User user = accounts.session(body);
		if (!user.admin) {
			throw new Refusal("403", "Only the admin can manage users.");
		}
		return user;
	}

	/** A user of the admin's merchant. */
	private User subUserOf(JsonNode body, long userId) throws Refusal {
		User admin = admin(body);
		User user = accounts.find(userId);
		if (user == null || user.merchantId != admin.merchantId) {
			throw new Refusal("404", "No such user.");
		}
		return user;
	}

	// ---- subscriptions -----------------------------------------------------------------------

	/**
	 * BillingBundleVO with bundleType: the packages for the merchant's filing type (Individual
	 * through the individual path), or with "Add On" the add-ons of the package of bundleId.
	 */
	Object bundles(JsonNode body, boolean individual) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		String filing = individual ? "Individual" : merchant.filingType;
		boolean addOns = "Add On".equalsIgnoreCase(text(body, "bundleType"));
		// Without a bundleId, the add-ons of the merchant's own package that it does not hold yet.
		List<ObjectNode> plan = plan(merchant);
		long forBundle = body.path("bundleId").asLong() != 0 || plan.isEmpty() ? body.path("bundleId").asLong() : plan.get(0).path("bundleId").asLong();
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		for (JsonNode bundle : accounts.seed.path("subscriptions").path("bundles")) {
			boolean held = body.path("bundleId").asLong() == 0 && plan.stream().anyMatch(row -> row.path("bundleId").asLong() == bundle.path("bundleId").asLong());
			boolean fits = addOns ? bundle.path("bundleType").asText().equals("Add On") && contains(bundle.path("forBundles"), String.valueOf(forBundle)) && !held
					: bundle.path("bundleType").asText().equals("Package") && contains(bundle.path("filingTypes"), filing);
			if (fits) {
				out.add(bundle(bundle));
			}
		}
		return out;
	}

	/** BaseVO: the merchant's package (BillingBundleVO), or an empty answer when it has none. */
	Object activePackage(JsonNode body, HttpExchange exchange) throws Refusal {
		List<ObjectNode> plan = plan(accounts.merchantOf(accounts.session(body)));
		return plan.isEmpty() ? "" : plan.get(0);
	}

	/** BaseVO: the package and the add-ons the merchant subscribes to. */
	Object activeSubscriptions(JsonNode body, HttpExchange exchange) throws Refusal {
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		out.addAll(new ArrayList<JsonNode>(plan(accounts.merchantOf(accounts.session(body)))));
		return out;
	}

	/** UserVO: an individual signing up takes the free basic package at once (BillingBundleVO). */
	Object subscribeBasic(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		JsonNode basic = null;
		for (JsonNode bundle : accounts.seed.path("subscriptions").path("bundles")) {
			if (basic == null && bundle.path("bundleType").asText().equals("Package") && charges(bundle) == 0) {
				basic = bundle;
			}
		}
		subscribe(merchant, List.of(basic));
		return plan(merchant).get(0);
	}

	/**
	 * NewMerchantProposalVO: bundles (checked: the plan and the add-ons chosen, each with quantity):
	 * a quote (ProposalResponceVO) with its amounts, kept until it is paid.
	 */
	Object saveProposal(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		JsonNode seed = accounts.seed.path("subscriptions");
		ArrayNode chosen = MerchantServer.JSON.createArrayNode();
		double amount = 0;
		for (JsonNode sent : body.path("bundles")) {
			JsonNode bundle = seedBundle(sent.path("bundleId").asLong());
			if (bundle != null && sent.path("checked").asBoolean()) {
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
		Quote quote = body.path("subQuoteId").asLong() == 0 ? charge(body) : quote(body);
		String origin = "https://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort() + "/uno/pg/";
		quote.payment = accounts.nextId("PG");
		quote.amount = body.path("totalAmount").asDouble() + body.path("topupAmount").asDouble() + body.path("convenienceFeeAmount").asDouble();
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("status", "Initiated");
		out.put("merchantId", quote.merchant.merchantId);
		out.put("merchantName", quote.merchant.merchantName);
		out.put("transactionId", Long.parseLong(quote.payment.substring(2)));
		out.put("paymentLink", origin + "request");
		out.putObject("requestVO").put("successURL", origin + "success?ref=" + quote.payment);
		return out;
	}

	/**
	 * The gateway's request (RequestVO: successURL): RequestResponseVO with the amount and the page
	 * to open. The gateway is not rebuilt: its page takes the payment at once and is the success page.
	 */
	Object gatewayRequest(JsonNode body, HttpExchange exchange) throws Refusal {
		Quote quote = gatewayQuote(text(body, "successURL"));
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("amount", quote.amount);
		out.put("referenceNo", quote.payment);
		out.put("redirectURL", text(body, "successURL"));
		out.put("responseCode", "00");
		out.put("responseMessage", "Initiated");
		return out;
	}

	/** The gateway's success page (ref in the query): the payment is taken. */
	Object gatewaySuccess(JsonNode body, HttpExchange exchange) throws Refusal {
		gatewayQuote(String.valueOf(exchange.getRequestURI()));
		return "Success";
	}

	private Quote gatewayQuote(String url) throws Refusal {
		for (Quote quote : quotes.values()) {
			if (quote.payment != null && url != null && url.endsWith("ref=" + quote.payment)) {
				return quote;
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
			subscribe(quote.merchant, quote.bundles);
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
		accounts.session(body);
		return accounts.seed.path("subscriptions").path("localPartners").get(0);
	}

	/**
	 * ProposalResponceVO with transactionMode Cash or Cheque (chequeBytes): to be paid to the local
	 * partner; the plan takes effect when the partner has collected it (proposal.payment.update).
	 */
	Object chequeOrCashPayment(JsonNode body, HttpExchange exchange) throws Refusal {
		Quote quote = quote(body);
		String mode = text(body, "transactionMode");
		if ("Cheque".equals(mode) && text(body, "chequeBytes") == null) {
			throw new Refusal("400", "Attach the photo of the cheque.");
		}
		quote.mode = mode;
		System.out.println("PARTNER " + accounts.seed.path("subscriptions").path("localPartners").get(0).path("partnerPartyId").asText()
				+ " collects " + mode + " " + quote.answer.path("totalAmount").asDouble() + " for " + quote.answer.path("transactionRefNo").asText());
		return SUCCESS;
	}

	/**
	 * The local partner's side: it has collected the cash or cheque of the merchant's latest quote
	 * left with it, so the quote is paid and its plan or add-ons take effect. Gives the quote's
	 * reference.
	 */
	public String partnerCollects(Merchant merchant) {
		synchronized (accounts) {
			Quote last = null;
			for (Quote quote : quotes.values()) {
				if (quote.merchant == merchant && quote.mode != null && !quote.paid) {
					last = quote;
				}
			}
			if (last == null) {
				throw new IllegalStateException("no payment left with the partner");
			}
			last.paid = true;
			subscribe(merchant, last.bundles);
			return last.answer.path("transactionRefNo").asText();
		}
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

	/** A payment with no proposal (charged e-mail report recipients): a quote of its own for the order reference sent. */
	private Quote charge(JsonNode body) throws Refusal {
		ObjectNode answer = MerchantServer.JSON.createObjectNode();
		answer.put("transactionRefNo", text(body, "orderRefNo"));
		Quote quote = new Quote(accounts.merchantOf(accounts.session(body)), MerchantServer.JSON.createArrayNode(), answer);
		quotes.put(-Long.parseLong(accounts.nextId("")), quote);
		return quote;
	}

	private Quote quote(JsonNode body) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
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

	/** A package replaces the plan (its add-ons go); add-ons are added to it. A merchant short of its sign-up's subscription step moves on to it. */
	private void subscribe(Merchant merchant, Iterable<JsonNode> bundles) {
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
		if (!merchant.reached("Subscription")) {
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
		ArrayNode services = row.putArray("services");
		for (JsonNode category : seed.path("serviceCategoryMap")) {
			services.addAll((ArrayNode) category);
		}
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
		Merchant merchant = accounts.merchantOf(accounts.session(body));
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
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		Map<String, Object> customer = customer(merchant, body.path("customerInfoId").asLong(), text(body, "mobileNumber"));
		String mobile = customer != null ? String.valueOf(customer.get("mobileNumber")) : text(body, "mobileNumber");
		if (mobile == null) {
			throw new Refusal("404", "No such customer.");
		}
		return customerInfo(merchant, mobile);
	}

	/** SavedCustomerInfoVO (name, mobileNumber, emailId, one address): saves a customer, or adds to the saved one. */
	Object saveCustomer(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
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
	 * TransactionDetailsVO with customerDetails.mobile (and, filtered, transactionFromDate/ToDate, paymentType,
	 * paymentStatus, orderVO.orderRefNo): that customer's sales, newest first.
	 */
	Object customerSales(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		String mobile = body.path("customerDetails").path("mobile").asText();
		String mode = text(body, "paymentType"), status = text(body, "paymentStatus");
		String order = body.path("orderVO").path("orderRefNo").getTextValue() == null ? "" : body.path("orderVO").path("orderRefNo").getTextValue();
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		for (int i = merchant.sales.size() - 1; i >= 0; i--) {
			JsonNode sale = Reports.answer(merchant.sales.get(i));
			if (mobile.equals(saleMobile(merchant.sales.get(i))) && matches(sale.path("paymentType").asText(), mode)
					&& matches(sale.path("paymentStatus").asText(), status)
					&& (order.isEmpty() || order.equals(sale.path("orderVO").path("orderRefNo").asText()))
					&& Reports.within(body, "transactionFromDate", "transactionToDate", Reports.saleTime(merchant.sales.get(i)))) {
				out.add(sale);
			}
		}
		return out;
	}

	/**
	 * ServicesTransactionVO with mobileNumber (and authorizationDate = from day, gatewayResponseDate = to day,
	 * transactionStatus, serviceId when chosen):
	 * SpotTransactionSummaryVO of the services sold for that customer, newest first.
	 */
	Object customerServices(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		String mobile = text(body, "mobileNumber"), status = text(body, "transactionStatus");
		long serviceId = body.path("serviceId").asLong();
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		ArrayNode list = out.putArray("list");
		int success = 0, failed = 0, pending = 0;
		double amount = 0;
		for (int i = merchant.services.size() - 1; i >= 0; i--) {
			JsonNode service = MerchantServer.JSON.valueToTree(Reports.serviceRow(merchant.services.get(i)));
			if ((service.path("customerMobile").asText().equals(mobile) || service.path("mobileNumber").asText().equals(mobile))
					&& matches(service.path("transactionStatus").asText(), status)
					&& (serviceId == 0 || service.path("serviceId").asLong() == serviceId)
					&& Reports.within(body, "authorizationDate", "gatewayResponseDate", Reports.serviceTime(merchant.services.get(i)))) {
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

	/** The SavedCustomerInfoVO of a customer: saved fields and addresses; visits, value and last visit from its sales. */
	private ObjectNode customerInfo(Merchant merchant, String mobile) {
		Map<String, Object> saved = customer(merchant, 0, mobile);
		ObjectNode row = saved == null ? MerchantServer.JSON.createObjectNode() : (ObjectNode) MerchantServer.JSON.valueToTree(saved);
		row.put("mobileNumber", mobile);
		long visits = 0, last = 0;
		double value = 0;
		for (Map<String, Object> sale : merchant.sales) {
			JsonNode node = MerchantServer.JSON.valueToTree(sale);
			String status = node.path("paymentStatus").asText().toLowerCase();
			if (mobile.equals(saleMobile(sale)) && !status.startsWith("fail") && !status.startsWith("pending") && !status.startsWith("void")) {
				visits++;
				value += node.path("tenderAmount").asDouble();
				last = Math.max(last, saleTime(node.path("hostResponse")));
				if (!row.has("name") && node.path("customerDetails").has("name")) {
					row.put("name", node.path("customerDetails").path("name").asText());
				}
			}
		}
		row.put("visitsCount", visits);
		row.put("totalSaleAmount", Math.round(value * 100) / 100.0);
		if (last > 0) {
			row.put("lastTransactionDate", last);
		}
		return row;
	}

	/** When a sale was made: its host response's date and time (as groups write them: yyyy-MM-dd or dd/MM/yyyy), or 0. */
	private static long saleTime(JsonNode host) {
		String date = host.path("date").asText();
		String when = date.length() > 10 ? date : date + " " + (host.has("time") ? host.path("time").asText() : "00:00:00");
		for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss"}) {
			try {
				return new java.text.SimpleDateFormat(pattern).parse(when).getTime();
			} catch (java.text.ParseException e) {
				// the other pattern
			}
		}
		return 0;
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
		Map<String, Object> customer = customer(accounts.merchantOf(accounts.session(body)), body.path("customerInfoId").asLong(), text(body, "mobileNumber"));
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
	private static String saleMobile(Map<String, Object> sale) {
		String mobile = StartFlow.text(MerchantServer.JSON.valueToTree(sale).path("customerDetails"), "mobile");
		return mobile == null || mobile.isEmpty() ? null : mobile;
	}

	/** True when no filter was chosen (none sent, empty or "All") or the value is the one chosen. */
	private static boolean matches(String value, String chosen) {
		return chosen == null || chosen.isEmpty() || chosen.equalsIgnoreCase("All") || chosen.equalsIgnoreCase(value);
	}

	// ---- shared helpers ---------------------------------------------------------------------

	private static String text(JsonNode body, String field) {
		return StartFlow.text(body, field);
	}
}
