/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of orders and the
 * cash, cheque, wallet and EMI sales: orders saved, listed and cancelled (createorder, Savedorders,
 * cancleorder), a customer's standing (inTop5Customers), the payment modes (mpaypaymentmode), the
 * cash and cheque sales, the wallets (walletlist: list, account details, OTP and sale of each wallet
 * kind, with the wallet's own OTP logged as the SMS stand-in), the EMI banks and plans
 * (acquirerBanks, acquirerEmiDetails) and the receipt by SMS and e-mail (the SDK's
 * v1.0/notification/smsAndEmail). Each sale goes into the merchant's sales, in the fields of
 * TransactionDetailsVO, with the order it pays.
 * Each answers with the fields the app's VO parsing reads, computed from the seed (key "tenders"),
 * what the stand-in stored since and the request; userId + token in the body are checked.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import server.Accounts.Merchant;
import server.Accounts.User;
import server.MerchantServer.Refusal;

public class Sales {

	/** Each server's group, by its accounts: tests read a group's state through of(server.accounts). */
	private static final Map<Accounts, Sales> GROUPS = new WeakHashMap<Accounts, Sales>();
	/** How the host's dates read (HostResponse.date). */
	private static final String DATE = "yyyy-MM-dd HH:mm:ss";

	private final Accounts accounts;
	/** The OTP last sent for a wallet account ("WALLET/mobile") and not used yet. */
	public final Map<String, String> walletOtps = new HashMap<String, String>();
	/** Wallet accounts' balances after the sales taken from them ("WALLET/mobile"; the seed gives the opening ones). */
	public final Map<String, Double> walletBalances = new HashMap<String, Double>();
	/** Receipts sent by SMS or e-mail (NotificationVO fields). */
	public final List<JsonNode> notifications = new ArrayList<JsonNode>();
	private final SecureRandom random = new SecureRandom();
	/**
	 * Every order taken (OrderVO fields): "Pending" while saved unpaid, "Processing" while its
	 * payment is open (a cheque to clear, a wallet's OTP step), "Completed" when paid, or "Cancelled".
	 */
	public final List<ObjectNode> orders = new ArrayList<ObjectNode>();

	private Sales(Accounts accounts) {
		this.accounts = accounts;
	}

	public static void register(MerchantServer server) {
		Sales group = new Sales(server.accounts);
		GROUPS.put(server.accounts, group);
		server.on("createorder.servicePath", group::createOrder);
		server.on("cancleorder", group::cancelOrder);
		server.on("Savedorders", group::savedOrders);
		server.on("inTop5Customers.servicePath", group::topCustomer);
		server.on("mpaypaymentmode.servicepath", group::paymentModes);
		server.on("cash.servicepath", group::cash);
		server.on("cheque.servicePath", group::cheque);
		server.on("walletlist.servicePath", group::wallets);
		server.on("walletlist.accountDetails", group::walletAccount);
		server.on("walletlist.generateotp", group::walletOtp);
		server.on("walletlist.generateotp.freecharge", group::walletOtp);
		server.on("walletlist.generateotp.mrupee", group::walletOtp);
		server.on("walletlist.walletsale", group::walletSale);
		server.on("walletlist.walletsale.freecharge", group::walletSale);
		server.on("walletlist.walletsale.mrupee", group::walletSale);
		server.on("acquirerBanks.servicePath", group::emiBanks);
		server.on("acquirerEmiDetails.servicePath", group::emiPlans);
		server.onPath("v1.0/notification/smsAndEmail", group::smsAndEmail);
	}

	public static Sales of(Accounts accounts) {
		return GROUPS.get(accounts);
	}

	/** OrderVO: saves the order unpaid ("Pending"), a new one or the saved one of its orderId. */
	Object createOrder(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		if (body.path("finalAmount").asDouble() <= 0) {
			throw new Refusal("400", "The order has no amount.");
		}
		order(user, body, "Pending");
		return StartFlow.SUCCESS;
	}

	/** OrderVO with orderId: a saved order is cancelled ("success"); any other answers "Failed". */
	Object cancelOrder(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		ObjectNode order = find(user.merchantId, body.path("orderId").asLong());
		if (order == null || !"Pending".equals(order.path("orderStatus").asText())) {
			return "Failed";
		}
		order.put("orderStatus", "Cancelled");
		return "success";
	}

	/** OrderVO with orderStatus and, when a customer was typed, billingDetailVO.mobile: that customer's orders, newest first. */
	Object savedOrders(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		String status = StartFlow.text(body, "orderStatus");
		String mobile = StartFlow.text(body.path("billingDetailVO"), "mobile");
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		for (int i = orders.size() - 1; i >= 0; i--) {
			ObjectNode order = orders.get(i);
			if (order.path("merchantId").asLong() == user.merchantId
					&& (status == null || status.equalsIgnoreCase(order.path("orderStatus").asText()))
					&& (mobile == null || mobile.isEmpty() || mobile.equals(order.path("billingDetailVO").path("mobile").asText()))) {
				out.add(order);
			}
		}
		return out;
	}

	/**
	 * SavedCustomerInfoVO with mobileNumber: the saved customer's name and id, the last sale's date,
	 * and whether the mobile is among the five that paid the merchant most.
	 */
	Object topCustomer(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		String mobile = StartFlow.text(body, "mobileNumber");
		Map<String, Double> paid = new HashMap<String, Double>();
		String last = null;
		for (Map<String, Object> sale : merchant.sales) {
			String customer = String.valueOf(mapOf(sale.get("customerDetails")).get("mobile"));
			Object amount = mapOf(sale.get("hostResponse")).get("amount");
			paid.merge(customer, amount instanceof Number ? ((Number) amount).doubleValue() : 0, Double::sum);
			Object date = mapOf(sale.get("hostResponse")).get("date");
			if (customer.equals(mobile) && date != null && (last == null || last.compareTo(date.toString()) < 0)) {
				last = date.toString();
			}
		}
		int richer = 0;
		for (double amount : paid.values()) {
			if (amount > paid.getOrDefault(mobile, 0.0)) {
				richer++;
			}
		}
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("mobileNumber", mobile);
		out.put("topCustomer", paid.containsKey(mobile) && richer < 5);
		if (last != null) {
			try {
				out.put("lastTransactionDate", new SimpleDateFormat(DATE).parse(last).getTime());
			} catch (ParseException e) {
				throw new Refusal("500", "A sale of this customer has an unreadable date.");
			}
		}
		for (Map<String, Object> customer : merchant.customers) {
			if (String.valueOf(customer.get("mobileNumber")).equals(mobile)) {
				out.put("customerInfoId", ((Number) customer.get("customerInfoId")).longValue());
				out.put("name", String.valueOf(customer.get("name")));
			}
		}
		return out;
	}

	/** PaymentModeVO with cashAtPOSEnabled: the merchant's modes (seed tenders), or those of cash at POS. */
	Object paymentModes(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		JsonNode tenders = accounts.seed.path("tenders");
		boolean cashAtPos = body.path("cashAtPOSEnabled").asBoolean();
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("paymentModes", tenders.path(cashAtPos ? "cashAtPosModes" : "paymentModes"));
		out.put("creditCardTransactionTypes", tenders.path("creditCardTransactionTypes"));
		out.put("debitCardTransactionTypes", tenders.path("debitCardTransactionTypes"));
		out.put("cashAtPOSEnabled", cashAtPos);
		return out;
	}

	/** TransactionVO with hostRequest.amount, tenderAmount and orderVO: a cash sale. Answers HostResponse with status "00". */
	Object cash(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		double amount = amount(body);
		if (body.path("tenderAmount").asDouble() < amount) {
			throw new Refusal("400", "The cash tendered is less than the amount.");
		}
		return sale(user, body, "Cash", amount, "Approved", null);
	}

	/** TransactionVO with chequeDetailsVO: a cheque taken, pending until it clears. */
	Object cheque(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		JsonNode cheque = body.path("chequeDetailsVO");
		if (StartFlow.text(cheque, "chequeNo") == null || StartFlow.text(cheque, "chequeNo").isEmpty()) {
			throw new Refusal("400", "Enter the cheque number.");
		}
		return sale(user, body, "Cheque", cheque.path("chequeAmount").asDouble(), "Pending", null);
	}

	/** BaseVO: the wallets the merchant accepts (POSWalletVO: walletName, walletGatewayId). */
	Object wallets(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		return seedList("wallets", "walletName", "walletGatewayId");
	}

	/** POSWalletVO with walletName and customerDetails.mobile: the account's holder and e-mail; Vodafone mPesa also sends its OTP. */
	Object walletAccount(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		JsonNode account = walletAccount(body);
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("emiAcquirerName", account.path("name").asText());
		out.put("email", account.path("email").asText());
		out.put("balanceAmount", walletBalances.getOrDefault(walletKey(body), account.path("balance").asDouble()));
		if ("Vodafone mPesa".equalsIgnoreCase(StartFlow.text(body, "walletName"))) {
			out.put("otpRefNumber", sendWalletOtp(body));
		}
		out.put("status", StartFlow.SUCCESS);
		return out;
	}

	/**
	 * POSWalletVO: sends the wallet's OTP to the account holder. MRUPEE first checks the MPIN
	 * (mpinHash, Base64); FreeCharge and MRUPEE open the payment here and answer its order, payment
	 * and transaction ids, which their sale sends back.
	 */
	Object walletOtp(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		String wallet = StartFlow.text(body, "walletName");
		JsonNode account = walletAccount(body);
		if ("MRUPEE".equalsIgnoreCase(wallet)) {
			String mpin = StartFlow.text(body, "mpinHash");
			String sent = mpin == null ? "" : new String(Base64.getMimeDecoder().decode(mpin), StandardCharsets.UTF_8);
			if (!sent.equals(account.path("mpin").asText())) {
				throw new Refusal("406", "Incorrect MPIN.");
			}
		}
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("otpRefNumber", sendWalletOtp(body));
		if ("FREECHARGE".equalsIgnoreCase(wallet) || "MRUPEE".equalsIgnoreCase(wallet)) {
			ObjectNode order = order(user, body.path("orderVO"), "Processing");
			out.put("orderId", order.path("orderId").asLong());
			out.put("paymentId", Long.parseLong(accounts.nextId("")));
			out.put("transactionId", Long.parseLong(accounts.nextId("")));
		}
		out.put("status", StartFlow.SUCCESS);
		return out;
	}

	/** POSWalletVO with the OTP and hostRequest.amount: checks the OTP and the wallet's balance, debits it and records the sale. */
	Object walletSale(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		JsonNode account = walletAccount(body);
		String key = walletKey(body);
		String otp = StartFlow.text(body, "otp");
		if (otp == null || !otp.equals(walletOtps.get(key))) {
			throw new Refusal("407", "Invalid OTP. Please check the OTP and try again.");
		}
		double amount = amount(body);
		double balance = walletBalances.getOrDefault(key, account.path("balance").asDouble());
		if (balance < amount) {
			throw new Refusal("402", "The wallet balance is too low for this payment.");
		}
		walletOtps.remove(key);
		walletBalances.put(key, Math.round((balance - amount) * 100) / 100.0);
		return sale(user, body, "WALLET", amount, "Approved", StartFlow.text(body, "walletName"));
	}

	/** BaseVO: the banks that offer EMI (AcquirerEmiDetailsVO: acquirerId, acquirerName, minBankAmount). */
	Object emiBanks(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		return seedList("emiBanks", "acquirerId", "acquirerName", "minBankAmount");
	}

	/** AcquirerEmiDetailsVO with acquirerId and transactionAmount: the bank's plans, each tenure's monthly amount at its rate. */
	Object emiPlans(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		double amount = body.path("transactionAmount").asDouble();
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		for (JsonNode bank : accounts.seed.path("tenders").path("emiBanks")) {
			if (bank.path("acquirerId").asLong() != body.path("acquirerId").asLong()) {
				continue;
			}
			if (amount < bank.path("minBankAmount").asDouble()) {
				throw new Refusal("400", "The amount is below the bank's EMI minimum.");
			}
			for (JsonNode plan : bank.path("plans")) {
				long months = plan.path("emiTenure").asLong();
				double rate = plan.path("emiPercentage").asDouble();
				ObjectNode item = out.addObject();
				item.put("acquirerId", bank.path("acquirerId").asLong());
				item.put("acquirerName", bank.path("acquirerName").asText());
				item.put("acquirerEmiMappingId", plan.path("acquirerEmiMappingId").asLong());
				item.put("emiTenure", months);
				item.put("emiPercentage", rate);
				item.put("emiAmount", Math.round(amount * (1 + rate / 100) / months * 100) / 100.0);
				item.put("transactionAmount", amount);
				item.put("minBankAmount", bank.path("minBankAmount").asDouble());
			}
		}
		return out;
	}

	/** NotificationVO with transactionId, mobileNumber and/or emailId: sends the charge slip of one of the merchant's sales. */
	Object smsAndEmail(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		long transactionId = body.path("transactionId").asLong();
		for (Map<String, Object> sale : merchant.sales) {
			if (sale.get("transactionId") instanceof Number && ((Number) sale.get("transactionId")).longValue() == transactionId) {
				notifications.add(body);
				System.out.println("RECEIPT " + transactionId + " to " + StartFlow.text(body, "mobileNumber") + " " + StartFlow.text(body, "emailId"));
				return StartFlow.SUCCESS;
			}
		}
		throw new Refusal("404", "No such transaction.");
	}

	/**
	 * Records the payment of the order the body carries (TransactionVO) in the merchant's sales, in
	 * TransactionDetailsVO's fields with the payment's line (orderTransactionDetails), completes the
	 * order and answers the HostResponse.
	 */
	private ObjectNode sale(User user, JsonNode body, String paymentType, double amount, String status, String wallet) {
		Merchant merchant = accounts.merchantOf(user);
		ObjectNode order = order(user, body.path("orderVO"), "Approved".equals(status) ? "Completed" : "Processing");
		long now = System.currentTimeMillis();
		String[] when = new SimpleDateFormat(DATE).format(new Date(now)).split(" ");
		ObjectNode host = MerchantServer.JSON.createObjectNode();
		host.put("transactionId", body.path("transactionId").asLong() > 0 ? body.path("transactionId").asLong() : Long.parseLong(accounts.nextId("")));
		host.put("paymentId", body.path("paymentId").asLong() > 0 ? body.path("paymentId").asLong() : Long.parseLong(accounts.nextId("")));
		host.put("amount", amount);
		host.put("invoiceNo", StartFlow.text(body, "merchantRefInvoiceNo"));
		host.put("RRN", accounts.nextId(""));
		host.put("date", when[0] + " " + when[1]);
		host.put("time", when[1]);
		host.put("status", "00");
		host.put("responseCode", "00");
		if (wallet != null) {
			host.put("cardType", wallet);
		}
		ObjectNode sale = MerchantServer.JSON.createObjectNode();
		sale.put("transactionId", host.path("transactionId").asLong());
		sale.put("paymentId", host.path("paymentId").asLong());
		sale.put("merchantRefInvoiceNo", StartFlow.text(body, "merchantRefInvoiceNo"));
		sale.put("paymentType", paymentType);
		sale.put("transactionType", "Sale");
		sale.put("paymentStatus", status);
		sale.put("status", status);
		if (body.path("tenderAmount").asDouble() > 0) {
			sale.put("tenderAmount", body.path("tenderAmount").asDouble());
		}
		JsonNode customer = body.path("customerDetails").isObject() ? body.path("customerDetails") : order.path("billingDetailVO");
		sale.put("customerDetails", customer.isObject() ? customer : MerchantServer.JSON.createObjectNode());
		if (body.path("chequeDetailsVO").isObject()) {
			sale.put("chequeDetailsVO", body.path("chequeDetailsVO"));
		}
		sale.put("orderVO", order);
		sale.put("hostResponse", host);
		ObjectNode line = sale.putArray("orderTransactionDetails").addObject();
		line.put("transactionId", host.path("transactionId").asLong());
		line.put("paymentId", host.path("paymentId").asLong());
		line.put("txnAmount", amount);
		line.put("status", status);
		line.put("transactionDate", host.path("date").asText());
		sale.put("userId", user.userId);
		ObjectNode taker = sale.putObject("userVO");
		taker.put("userId", user.userId);
		taker.put("name", user.name);
		taker.put("userName", user.email);
		taker.put("mobileNumber", user.mobile);
		sale.put("merchantId", merchant.merchantId);
		sale.put("merchantName", merchant.merchantName);
		sale.put("txnSource", StartFlow.text(body, "txnSource"));
		sale.put("serverTime", now);
		merchant.sales.add(MerchantServer.JSON.convertValue(sale, Map.class));
		return host;
	}

	/** The items of a list under the seed's "tenders", with these fields only. */
	private ArrayNode seedList(String list, String... fields) {
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		for (JsonNode item : accounts.seed.path("tenders").path(list)) {
			ObjectNode copy = out.addObject();
			for (String field : fields) {
				copy.put(field, item.path(field));
			}
		}
		return out;
	}

	/** The amount the body's hostRequest carries (a string of rupees). */
	private static double amount(JsonNode body) {
		return body.path("hostRequest").path("amount").asDouble();
	}

	/** The seed account of the body's walletName and customerDetails.mobile. */
	private JsonNode walletAccount(JsonNode body) throws Refusal {
		String wallet = StartFlow.text(body, "walletName");
		String mobile = StartFlow.text(body.path("customerDetails"), "mobile");
		for (JsonNode account : accounts.seed.path("tenders").path("walletAccounts")) {
			if (account.path("walletName").asText().equalsIgnoreCase(wallet) && account.path("mobile").asText().equals(mobile)) {
				return account;
			}
		}
		throw new Refusal("404", "No " + wallet + " account is registered with this mobile number.");
	}

	private static String walletKey(JsonNode body) {
		return String.valueOf(StartFlow.text(body, "walletName")).toUpperCase() + "/" + StartFlow.text(body.path("customerDetails"), "mobile");
	}

	/** Makes the wallet's OTP (4 digits for Vodafone mPesa, else 6) and "sends" it: one line on stdout. Gives a reference number. */
	private String sendWalletOtp(JsonNode body) {
		boolean vodafone = "Vodafone mPesa".equalsIgnoreCase(StartFlow.text(body, "walletName"));
		String otp = vodafone ? String.format("%04d", random.nextInt(10000)) : String.format("%06d", random.nextInt(1000000));
		walletOtps.put(walletKey(body), otp);
		System.out.println("OTP " + walletKey(body) + ": " + otp);
		return accounts.nextId("REF");
	}

	/** Stores the order sent (OrderVO) with this status: the saved one of its orderId, or a new one. */
	ObjectNode order(User user, JsonNode sent, String status) {
		ObjectNode order = find(user.merchantId, sent.path("orderId").asLong());
		if (order == null) {
			order = MerchantServer.JSON.createObjectNode();
			order.put("orderId", Long.parseLong(accounts.nextId("")));
			order.put("orderDate", System.currentTimeMillis());
			orders.add(order);
		}
		for (String field : new String[] {"orderProducts", "billingDetailVO", "shippingDetailVO", "deliveryMode", "description"}) {
			if (sent.has(field) && !sent.get(field).isNull()) {
				order.put(field, sent.get(field));
			}
		}
		for (String field : new String[] {"finalAmount", "subTotal"}) {
			if (sent.path(field).asDouble() > 0) {
				order.put(field, sent.path(field).asDouble());
			}
		}
		order.put("merchantId", user.merchantId);
		order.put("merchantName", accounts.merchantOf(user).merchantName);
		order.put("userId", user.userId);
		order.put("orderStatus", status);
		return order;
	}

	private ObjectNode find(long merchantId, long orderId) {
		for (ObjectNode order : orders) {
			if (orderId > 0 && order.path("orderId").asLong() == orderId && order.path("merchantId").asLong() == merchantId) {
				return order;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> mapOf(Object value) {
		return value instanceof Map ? (Map<String, Object>) value : new HashMap<String, Object>();
	}

}
