/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of dashboards, reports and transaction history.
 * Each answers with the fields the app's VO parsing reads, computed from the seed, what the
 * stand-in stored since and the request: the merchant's sales (order payments, in the fields of
 * TransactionDetailsVO), its services sold from the wallet (ServicesTransactionVO) and its wallet
 * ledger. Answers the dashboards ({allchannel,instore,online,wallet,subusers} sales report and
 * line chart), the reports (spotTransactionSummary, merchant.mpaysalesummery,
 * merchant.settlementsummary, merchant.cashatpos.Frgment), order history (recentTransactions,
 * transactionsBySearch), wallet usage history (transactionHistory, list.services,
 * getTransactionStatus, favourites.saveCustomer) and wallet top-up history (walletHistory).
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.Accounts.LedgerEntry;
import server.Accounts.Merchant;
import server.Accounts.User;
import server.MerchantServer.Refusal;

public class Reports {

	private static final long DAY = 24L * 60 * 60 * 1000;
	/** How many of the latest entries a history shows before the user searches ("last ten"). */
	private static final int RECENT = 10;
	/** The dashboards' channels: in-store, online (payment gateway), wallet services. */
	private static final String[] CHANNELS = {"POS", "PG", "Wallet"};
	/** A day's payments are settled to the bank at 11:00 the next day. */
	private static final long SETTLED_AT = 11L * 60 * 60 * 1000;
	/** The wallet dashboard's next top-up is reckoned from the daily usage of this many days. */
	private static final int USAGE_DAYS = 30;

	private final Accounts accounts;
	/** The service types a merchant sells from the wallet: the recharge group's services, bus tickets and money transfers. */
	private final ArrayNode serviceTypes = MerchantServer.JSON.createArrayNode();
	/** What the merchant earns for each Cash@POS payment (seed "reports"."cashAtPosIncentive"). */
	private final double cashAtPosIncentive;

	private Reports(Accounts accounts) {
		this.accounts = accounts;
		for (JsonNode service : accounts.seed.path("recharge").path("services")) {
			serviceType(service.path("serviceId").asLong(), service.path("serviceName").asText());
		}
		serviceType(accounts.seed.path("busAndTransfer").path("busServiceId").asLong(), "Bus Booking");
		serviceType(accounts.seed.path("busAndTransfer").path("dmtServiceId").asLong(), "Money Transfer");
		this.cashAtPosIncentive = accounts.seed.path("reports").path("cashAtPosIncentive").asDouble();
	}

	private void serviceType(long serviceId, String serviceName) {
		ObjectNode type = serviceTypes.addObject();
		type.put("serviceId", serviceId);
		type.put("serviceName", serviceName);
	}

	public static void register(MerchantServer server) {
		Reports group = new Reports(server.accounts);
		for (String channel : new String[] {"allchannel", "instore", "online", "wallet", "subusers"}) {
			server.on(channel + ".sales.report.servicepath", (body, exchange) -> group.salesReport(channel, body));
		}
		server.on("allchannel.linechart.sales.report.servicepath", (body, exchange) -> group.lineChart("allchannel", body));
		for (String channel : new String[] {"instore", "online", "wallet", "subusers"}) {
			server.on(channel + ".sales.linechart.report.servicepath", (body, exchange) -> group.lineChart(channel, body));
		}
		server.on("spotTransactionSummary.servicePath", group::spotTransactionSummary);
		server.on("merchant.mpaysalesummery.servicePath", group::saleSummary);
		server.on("merchant.settlementsummary.servicePath", (body, exchange) -> group.settlementSummary(body, false));
		server.on("merchant.cashatpos.Frgment.ServicePath", (body, exchange) -> group.settlementSummary(body, true));
		server.on("recentTransactions.servicePath", group::recentTransactions);
		server.on("transactionsBySearch.servicePath", group::transactionsBySearch);
		server.on("transactionHistory.servicePath", group::transactionHistory);
		server.on("list.services.servicePath", group::listServices);
		server.on("getTransactionStatus.servicePath", group::transactionStatus);
		server.on("favourites.saveCustomer.servicePath", group::saveFavourite);
		server.on("walletHistory.servicePath", group::walletHistory);
	}

	/** TransactionDetailsVO: the merchant's last ten order payments (TransactionDetailsVO list), newest first. */
	Object recentTransactions(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		List<Map<String, Object>> sales = newestFirst(merchant.sales);
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		for (Map<String, Object> sale : sales.subList(0, Math.min(RECENT, sales.size()))) {
			out.add(answer(sale));
		}
		return out;
	}

	/**
	 * TransactionDetailsVO with transactionFromDate/ToDate (days), customerDetails (name, mobile,
	 * email), orderVO.orderRefNo, paymentType, transactionType and paymentStatus (empty = any):
	 * the matching order payments, newest first.
	 */
	Object transactionsBySearch(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		JsonNode customer = body.path("customerDetails");
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		for (Map<String, Object> sale : newestFirst(merchant.sales)) {
			JsonNode row = answer(sale);
			if (within(body, "transactionFromDate", "transactionToDate", saleTime(sale))
					&& lower(row.path("customerDetails").path("name").asText()).contains(lower(StartFlow.text(customer, "name")))
					&& row.path("customerDetails").path("mobile").asText().contains(customer.path("mobile").asText())
					&& lower(row.path("customerDetails").path("email").asText()).contains(lower(StartFlow.text(customer, "email")))
					&& lower(row.path("orderVO").path("orderRefNo").asText()).contains(lower(body.path("orderVO").path("orderRefNo").asText()))
					&& same(mode(row.path("paymentType").asText()), mode(body.path("paymentType").asText()))
					&& same(lower(row.path("transactionType").asText()), lower(StartFlow.text(body, "transactionType")))
					&& same(lower(row.path("paymentStatus").asText()), lower(StartFlow.text(body, "paymentStatus")))) {
				out.add(row);
			}
		}
		return out;
	}

	/**
	 * ServicesTransactionVO with optional filters (authorizationDate = from day, gatewayResponseDate
	 * = to day, customerName, mobileNumber, transactionStatus, serviceId): SpotTransactionSummaryVO
	 * whose list holds the matching services, newest first; without dates, the last ten.
	 */
	Object transactionHistory(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		long from = body.path("authorizationDate").asLong(0);
		String name = lower(StartFlow.text(body, "customerName"));
		String mobile = lower(StartFlow.text(body, "mobileNumber"));
		String status = lower(StartFlow.text(body, "transactionStatus"));
		long serviceId = body.path("serviceId").asLong(0);
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> service : merchant.services) {
			if (within(body, "authorizationDate", "gatewayResponseDate", serviceTime(service))
					&& lower(service.get("customerName")).contains(name) && lower(service.get("mobileNumber")).contains(mobile)
					&& (status.isEmpty() || lower(service.get("transactionStatus")).equals(status))
					&& (serviceId == 0 || serviceId == number(service.get("serviceId")))) {
				found.add(serviceRow(service));
			}
		}
		found.sort(Comparator.comparingLong((Map<String, Object> s) -> serviceTime(s)).reversed());
		if (from == 0 && found.size() > RECENT) {
			found = found.subList(0, RECENT);
		}
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("merchantId", merchant.merchantId);
		out.put("list", MerchantServer.JSON.valueToTree(found));
		return out;
	}

	/** BaseVO: the service types (MerchantServicesVO: serviceId, serviceName) the history can be filtered by. */
	Object listServices(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		return serviceTypes;
	}

	/** ServicesTransactionVO with transactionId: the stored service with its current status. */
	Object transactionStatus(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		String id = StartFlow.text(body, "transactionId");
		for (Map<String, Object> service : merchant.services) {
			if (String.valueOf(service.get("transactionId")).equals(id)) {
				return MerchantServer.JSON.valueToTree(service);
			}
		}
		throw new Refusal("404", "No transaction " + id + " was found.");
	}

	/**
	 * CustomerInfoVO (name, mobile, email, address, customerId, isFavourite Y/N): saves the customer
	 * as a favourite, in place of an earlier one with the same mobile and customer id.
	 */
	Object saveFavourite(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		String name = StartFlow.text(body, "name");
		if (name == null || name.trim().isEmpty()) {
			throw new Refusal("400", "Please enter the customer's name.");
		}
		Map<String, Object> favourite = new HashMap<String, Object>();
		for (String field : new String[] {"name", "mobile", "email", "address", "isFavourite"}) {
			favourite.put(field, StartFlow.text(body, field));
		}
		favourite.put("customerId", body.path("customerId").asLong(0));
		merchant.favourites.removeIf(f -> String.valueOf(f.get("mobile")).equals(favourite.get("mobile"))
				&& String.valueOf(f.get("customerId")).equals(String.valueOf(favourite.get("customerId"))));
		merchant.favourites.add(favourite);
		return StartFlow.SUCCESS;
	}

	/** BaseVO: WalletVO whose walletHistory lists the ledger (credits and debits, with the balance after each), newest first. */
	Object walletHistory(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		ArrayNode history = MerchantServer.JSON.createArrayNode();
		double balance = 0;
		for (LedgerEntry entry : merchant.wallet) {
			balance = Math.round((balance + entry.amount) * 100) / 100.0;
			ObjectNode row = history.insertObject(0);
			row.put("transactionId", Long.parseLong(entry.txnId.replaceAll(".*\\D", "")));
			row.put("transactionType", entry.amount < 0 ? "Debit" : "Credit");
			row.put("transactionAmount", Math.abs(entry.amount));
			row.put("transactionDate", entry.time);
			row.put("transactionRemarks", entry.remarks);
			row.put("balanceAmount", balance);
		}
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("merchantId", merchant.merchantId);
		out.put("walletAmount", accounts.balance(merchant));
		out.put("walletHistory", history);
		return out;
	}

	/**
	 * Dashboard figures of a channel (allchannel, instore, online, wallet, subusers) for the period
	 * in customField1 (1 today, 2 yesterday, 3 this week, 4 this month, 5 till date): SaleVO with
	 * the period's total, orders, voids, refunds, Cash@POS, the last settled amount, and one
	 * paymentTypeVO row per channel, payment mode, service or user.
	 */
	Object salesReport(String channel, JsonNode body) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		long[] period = period(StartFlow.text(body, "customField1"));
		Map<String, ObjectNode> rows = new LinkedHashMap<String, ObjectNode>();
		if (channel.equals("allchannel")) {
			for (String each : CHANNELS) {
				row(rows, each);
			}
		}
		double total = 0, cashAtPosAmount = 0;
		int orders = 0, voided = 0, refunded = 0, cashAtPos = 0;
		ArrayNode userIds = MerchantServer.JSON.createArrayNode();
		for (Txn txn : txns(merchant, channel)) {
			if (txn.time < period[0] || txn.time >= period[1]) {
				continue;
			}
			voided += txn.status.equals("voided") ? 1 : 0;
			refunded += txn.status.equals("refunded") ? 1 : 0;
			if (!txn.ok) {
				continue;
			}
			ObjectNode row = row(rows, key(channel, txn));
			row.put("totalAmount", round(row.path("totalAmount").asDouble() + txn.amount));
			row.put("orderCount", row.path("orderCount").asInt() + 1);
			if (channel.equals("subusers") && !row.has("merchantName")) {
				row.put("userId", txn.userId);
				row.put("merchantName", name(txn.userId));
				userIds.add(txn.userId);
			}
			if (channel.equals("subusers")) {
				String field = txn.channel.equals("POS") ? "instoreAmount" : txn.channel.equals("PG") ? "onlineAmount" : "walletAmount";
				row.put(field, round(row.path(field).asDouble() + txn.amount));
			}
			total += txn.amount;
			orders += txn.channel.equals("Wallet") ? 0 : 1;
			if (mode(txn.key).equals("cashatpos")) {
				cashAtPos++;
				cashAtPosAmount += txn.amount;
			}
		}
		if (channel.equals("wallet")) {
			return walletReport(merchant, period, rows.values());
		}
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("todaySaleAmount", round(total));
		out.put("totalOrders", orders);
		out.put("voidedPayments", voided);
		out.put("refundedPayments", refunded);
		out.put("cashAtPOSCount", cashAtPos);
		out.put("cashAtPOSAmount", round(cashAtPosAmount));
		out.put("lastSettledAmount", settlement(merchant, false, Long.MIN_VALUE, today()).path("saleAmount").asDouble());
		out.putArray("paymentTypeVO").addAll(new ArrayList<JsonNode>(rows.values()));
		if (channel.equals("subusers")) {
			out.put("userIds", userIds);
			out.put("activeUsers", rows.size());
			ObjectNode top = null;
			for (ObjectNode row : rows.values()) {
				top = top == null || row.path("totalAmount").asDouble() > top.path("totalAmount").asDouble() ? row : top;
			}
			out.put("merchantName", top == null ? "" : top.path("merchantName").asText());
		}
		return out;
	}

	/**
	 * The wallet dashboard's SpotTransactionSummaryVO: the services sold in the period (list:
	 * serviceName, amount, transactionCount), their amount and commission, the balance and the
	 * days it lasts at the daily usage of the last 30 days (customField1; empty without usage).
	 */
	private ObjectNode walletReport(Merchant merchant, long[] period, Collection<ObjectNode> services) {
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		ArrayNode list = out.putArray("list");
		double utilized = 0, commission = 0;
		double recent = 0;
		for (ObjectNode row : services) {
			ObjectNode item = list.addObject();
			item.put("serviceName", row.path("paymentType").asText());
			item.put("amount", row.path("totalAmount").asDouble());
			item.put("transactionCount", row.path("orderCount").asLong());
			utilized += row.path("totalAmount").asDouble();
		}
		for (Map<String, Object> service : merchant.services) {
			long time = serviceTime(service);
			if (time >= period[0] && time < period[1] && lower(service.get("transactionStatus")).equals("success")) {
				commission += amount(service.get("commissionAmount"));
			}
			if (time >= today() - (USAGE_DAYS - 1) * DAY && lower(service.get("transactionStatus")).equals("success")) {
				recent += amount(service.get("amount"));
			}
		}
		out.put("amountUtilized", round(utilized));
		out.put("commissionAmount", round(commission));
		out.put("walletAmount", accounts.balance(merchant));
		out.put("customField1", recent > 0 ? String.valueOf((long) (accounts.balance(merchant) / (recent / USAGE_DAYS))) : "");
		return out;
	}

	/**
	 * SaleVO with comparisonValue (1 days, 2 weeks, 3 months) and duration (points): one series
	 * per channel, payment mode, service or user (subusers: of the userIds sent), each with the
	 * amounts of the last periods, the current one last.
	 */
	Object lineChart(String channel, JsonNode body) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		int unit = new int[] {Calendar.DATE, Calendar.DATE, Calendar.WEEK_OF_YEAR, Calendar.MONTH}[Math.max(0, Math.min(3, body.path("comparisonValue").asInt(1)))];
		int points = Math.max(1, body.path("duration").asInt(5));
		long[] starts = new long[points + 1];
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(today());
		if (unit == Calendar.WEEK_OF_YEAR) {
			start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
		} else if (unit == Calendar.MONTH) {
			start.set(Calendar.DAY_OF_MONTH, 1);
		}
		start.add(unit, 1 - points);
		SimpleDateFormat label = new SimpleDateFormat(unit == Calendar.MONTH ? "MMM yyyy" : "dd MMM", Locale.ENGLISH);
		String[] labels = new String[points];
		for (int i = 0; i <= points; i++) {
			starts[i] = start.getTimeInMillis();
			if (i < points) {
				labels[i] = label.format(start.getTime());
			}
			start.add(unit, 1);
		}
		List<Long> users = new ArrayList<Long>();
		for (JsonNode id : body.path("userIds")) {
			users.add(id.asLong());
		}
		Map<String, double[]> series = new LinkedHashMap<String, double[]>();
		if (channel.equals("allchannel")) {
			for (String each : CHANNELS) {
				series.put(each, new double[points]);
			}
		}
		for (Txn txn : txns(merchant, channel)) {
			if (!txn.ok || txn.time < starts[0] || txn.time >= starts[points] || (!users.isEmpty() && !users.contains(txn.userId))) {
				continue;
			}
			double[] amounts = series.computeIfAbsent(channel.equals("subusers") ? name(txn.userId) : key(channel, txn), k -> new double[points]);
			for (int i = 0; i < points; i++) {
				if (txn.time >= starts[i] && txn.time < starts[i + 1]) {
					amounts[i] = round(amounts[i] + txn.amount);
				}
			}
		}
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		ArrayNode lines = out.putArray("dashBoardLineChartVO");
		for (Map.Entry<String, double[]> line : series.entrySet()) {
			ArrayNode values = lines.addArray();
			for (int i = 0; i < points; i++) {
				ObjectNode point = values.addObject();
				point.put("id", i);
				point.put(channel.equals("subusers") ? "merchantName" : "serviceName", line.getKey());
				point.put("dateStr", labels[i]);
				point.put("amount", line.getValue()[i]);
			}
		}
		return out;
	}

	/**
	 * SpotTransactionSummaryVO with fromDate/toDate (today when absent) and an optional serviceId:
	 * the wallet services sold in the range (count, amount, commission), one list row per service,
	 * or per operator of the service asked for; the wallet's opening and closing balance
	 * (customField1/2), its credits (creditsList) and its credits and debits by kind (walletSnapShot).
	 */
	Object spotTransactionSummary(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		long[] range = range(body, "fromDate", "toDate");
		long serviceId = body.path("serviceId").asLong(0);
		Map<String, ObjectNode> rows = new LinkedHashMap<String, ObjectNode>();
		Map<String, ObjectNode> debits = new LinkedHashMap<String, ObjectNode>();
		int count = 0;
		double utilized = 0, commission = 0;
		for (Map<String, Object> service : merchant.services) {
			long time = serviceTime(service);
			if (time < range[0] || time >= range[1] || !lower(service.get("transactionStatus")).equals("success")
					|| (serviceId != 0 && serviceId != number(service.get("serviceId")))) {
				continue;
			}
			String name = String.valueOf(service.get("serviceName"));
			ObjectNode row = rows.computeIfAbsent(serviceId == 0 ? name : String.valueOf(service.get("operatorName")), k -> MerchantServer.JSON.createObjectNode());
			row.put("serviceId", number(service.get("serviceId")));
			row.put("serviceName", name);
			if (serviceId != 0) {
				row.put("operatorName", String.valueOf(service.get("operatorName")));
			}
			double billed = amount(service.containsKey("billingAmount") ? service.get("billingAmount") : service.get("amount"));
			row.put("transactionCount", row.path("transactionCount").asLong() + 1);
			row.put("billingAmount", round(row.path("billingAmount").asDouble() + billed));
			row.put("commissionAmount", round(row.path("commissionAmount").asDouble() + amount(service.get("commissionAmount"))));
			kind(debits, "Debit", name, amount(service.get("amount")));
			count++;
			utilized += amount(service.get("amount"));
			commission += amount(service.get("commissionAmount"));
		}
		Map<String, ObjectNode> credits = new LinkedHashMap<String, ObjectNode>();
		double opening = 0, closing = 0;
		for (LedgerEntry entry : merchant.wallet) {
			opening += entry.time < range[0] ? entry.amount : 0;
			closing += entry.time < range[1] ? entry.amount : 0;
			if (entry.amount > 0 && entry.time >= range[0] && entry.time < range[1]) {
				kind(credits, "Credit", entry.remarks, entry.amount);
			}
		}
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("serviceId", serviceId);
		out.put("totalTxnCount", count);
		out.put("amountUtilized", round(utilized));
		out.put("commissionAmount", round(commission));
		out.put("walletAmount", accounts.balance(merchant));
		out.put("customField1", String.format(Locale.ENGLISH, "%.2f", opening));
		out.put("customField2", String.format(Locale.ENGLISH, "%.2f", closing));
		out.putArray("list").addAll(new ArrayList<JsonNode>(rows.values()));
		out.putArray("creditsList").addAll(new ArrayList<JsonNode>(credits.values()));
		ArrayNode snapshot = out.putArray("walletSnapShot");
		snapshot.addAll(new ArrayList<JsonNode>(credits.values()));
		snapshot.addAll(new ArrayList<JsonNode>(debits.values()));
		return out;
	}

	/**
	 * OrderSummaryVO with fromDate/toDate (today when absent): the order payments of the range,
	 * gross (before tax), voids, refunds, discounts, net, tax and grand total, the number of
	 * approved payments and their amount per payment mode (orderDetailsVOs).
	 */
	@SuppressWarnings("unchecked")
	Object saleSummary(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		long[] range = range(body, "fromDate", "toDate");
		double gross = 0, voided = 0, refunded = 0, discount = 0, tax = 0;
		int approved = 0;
		Map<String, ObjectNode> modes = new LinkedHashMap<String, ObjectNode>();
		for (Txn txn : txns(merchant, "instore-and-online")) {
			String status = txn.status;
			if (txn.time < range[0] || txn.time >= range[1] || !(txn.ok || status.equals("voided") || status.equals("refunded"))) {
				continue;
			}
			Map<String, Object> order = txn.sale.get("orderVO") instanceof Map ? (Map<String, Object>) txn.sale.get("orderVO") : new HashMap<String, Object>();
			tax += amount(order.get("taxAmount"));
			discount += amount(order.get("discountAmount"));
			gross += txn.amount - amount(order.get("taxAmount"));
			voided += status.equals("voided") ? txn.amount : 0;
			refunded += status.equals("refunded") ? txn.amount : 0;
			if (txn.ok) {
				approved++;
				ObjectNode mode = modes.computeIfAbsent(txn.key, k -> MerchantServer.JSON.createObjectNode());
				mode.put("paymentMode", txn.key);
				mode.put("paymentAmount", round(mode.path("paymentAmount").asDouble() + txn.amount));
			}
		}
		double net = gross - voided - refunded - discount;
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("noOfTransactions", approved);
		out.put("grossAmount", round(gross));
		out.put("voidAmount", round(voided));
		out.put("refund", round(refunded));
		out.put("discount", round(discount));
		out.put("netAmount", round(net));
		out.put("tax", round(tax));
		out.put("tip", 0.0);
		out.put("grandTotal", round(net + tax));
		out.putArray("orderDetailsVOs").addAll(new ArrayList<JsonNode>(modes.values()));
		return out;
	}

	/**
	 * SettlementSummaryVO with settlementFromDate/ToDate (either order; today when absent): the
	 * card, UPI, QR, EMI, e-invoice and Cash@POS payments of the range, settled the next day
	 * (transactionCount, netSaleAmount, settlementDate), and the last settlement before the range
	 * (lastSettlementInfo: orderId = count, saleAmount, settlementDate). For Cash@POS only those
	 * payments, with the incentive per payment (seed reports.cashAtPosIncentive).
	 */
	Object settlementSummary(JsonNode body, boolean cashAtPos) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		long[] range = range(body, "settlementFromDate", "settlementToDate");
		ObjectNode current = settlement(merchant, cashAtPos, range[0], range[1]);
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("transactionCount", current.path("orderId").asLong());
		out.put("netSaleAmount", current.path("saleAmount").asDouble());
		out.put("settlementDate", range[1] + SETTLED_AT);
		out.put("incentiveAmount", cashAtPos ? cashAtPosIncentive : 0);
		out.put("lastSettlementInfo", settlement(merchant, cashAtPos, Long.MIN_VALUE, range[0]));
		return out;
	}

	/**
	 * SettlementVO of the last day before end (not before start) with payments that settle: their
	 * count (orderId), amount (saleAmount), the settlement the next morning (settlementDate) and
	 * the Cash@POS incentive; when start is a day, the payments of [start, end) instead.
	 */
	private ObjectNode settlement(Merchant merchant, boolean cashAtPos, long start, long end) {
		long from = start;
		if (start == Long.MIN_VALUE) {
			for (Txn txn : txns(merchant, "instore-and-online")) {
				if (settles(txn, cashAtPos) && txn.time < end) {
					from = Math.max(from, dayOf(txn.time));
				}
			}
			end = from == Long.MIN_VALUE ? end : from + DAY;
		}
		int count = 0;
		double amount = 0;
		for (Txn txn : txns(merchant, "instore-and-online")) {
			if (settles(txn, cashAtPos) && txn.time >= from && txn.time < end) {
				count++;
				amount += txn.amount;
			}
		}
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("orderId", count);
		out.put("saleAmount", round(amount));
		out.put("cashAtPosIncentive", cashAtPos ? cashAtPosIncentive : 0);
		if (from != Long.MIN_VALUE) {
			out.put("settlementDate", end + SETTLED_AT);
		}
		return out;
	}

	/** True for an approved payment that the gateway settles to the bank (not cash, cheque or wallet); for Cash@POS, only those. */
	private static boolean settles(Txn txn, boolean cashAtPos) {
		String mode = mode(txn.key);
		return txn.ok && !txn.channel.equals("Wallet")
				&& (cashAtPos ? mode.equals("cashatpos") : !(mode.equals("cash") || mode.equals("cheque") || mode.equals("wallet")));
	}

	/** Adds an amount to the row of its kind (WalletTransactionVO: transactionType, customField1 name, customField2 count). */
	private static void kind(Map<String, ObjectNode> rows, String type, String name, double amount) {
		ObjectNode row = rows.computeIfAbsent(name, k -> MerchantServer.JSON.createObjectNode());
		row.put("transactionType", type);
		row.put("customField1", name);
		row.put("customField2", String.valueOf(row.path("customField2").asInt(0) + 1));
		row.put("transactionAmount", round(row.path("transactionAmount").asDouble() + amount));
	}

	/** One order payment or wallet service as dashboards and reports count it. */
	private static class Txn {
		Map<String, Object> sale;
		long time, userId;
		String channel, key, status;
		double amount;
		boolean ok;
	}

	/**
	 * The merchant's order payments (channel POS, or PG for an e-invoice) and wallet services
	 * (Wallet) that a dashboard of the channel counts: allchannel and subusers all, instore POS,
	 * online PG, wallet Wallet, instore-and-online POS and PG.
	 */
	@SuppressWarnings("unchecked")
	private List<Txn> txns(Merchant merchant, String channel) {
		List<Txn> out = new ArrayList<Txn>();
		for (Map<String, Object> sale : merchant.sales) {
			Txn txn = new Txn();
			txn.sale = sale;
			txn.time = saleTime(sale);
			txn.key = String.valueOf(sale.get("paymentType"));
			txn.channel = mode(txn.key).contains("invoice") ? "PG" : "POS";
			Map<String, Object> host = sale.get("hostResponse") instanceof Map ? (Map<String, Object>) sale.get("hostResponse") : new HashMap<String, Object>();
			txn.amount = amount(host.containsKey("amount") ? host.get("amount") : sale.get("tenderAmount"));
			txn.status = lower(sale.get("paymentStatus"));
			txn.ok = txn.status.equals("approved") || txn.status.equals("success");
			Object user = sale.get("userVO") instanceof Map ? ((Map<String, Object>) sale.get("userVO")).get("userId") : null;
			txn.userId = number(sale.containsKey("userId") ? sale.get("userId") : user);
			out.add(txn);
		}
		for (Map<String, Object> service : merchant.services) {
			Txn txn = new Txn();
			txn.time = serviceTime(service);
			txn.channel = "Wallet";
			txn.key = String.valueOf(service.get("serviceName"));
			txn.amount = amount(service.get("amount"));
			txn.status = lower(service.get("transactionStatus"));
			txn.ok = txn.status.equals("success");
			txn.userId = number(service.get("userId"));
			out.add(txn);
		}
		out.removeIf(txn -> !(channel.equals("allchannel") || channel.equals("subusers")
				|| (channel.equals("instore") && txn.channel.equals("POS")) || (channel.equals("online") && txn.channel.equals("PG"))
				|| (channel.equals("wallet") && txn.channel.equals("Wallet")) || (channel.equals("instore-and-online") && !txn.channel.equals("Wallet"))));
		return out;
	}

	/** The name of the user who took a payment. */
	private String name(long userId) {
		User user = accounts.find(userId);
		return user == null ? String.valueOf(userId) : user.name;
	}

	/** What a dashboard row of the channel groups by: the channel, the payment mode or service, or the user. */
	private static String key(String channel, Txn txn) {
		return channel.equals("allchannel") ? txn.channel : channel.equals("subusers") ? String.valueOf(txn.userId) : txn.key;
	}

	private static ObjectNode row(Map<String, ObjectNode> rows, String paymentType) {
		ObjectNode row = rows.computeIfAbsent(paymentType, k -> MerchantServer.JSON.createObjectNode());
		row.put("paymentType", paymentType);
		row.put("totalAmount", row.path("totalAmount").asDouble());
		row.put("orderCount", row.path("orderCount").asInt());
		return row;
	}

	/** [start, end) of a dashboard period: 1 today, 2 yesterday, 3 this week, 4 this month, 5 (or anything else) till date. */
	private static long[] period(String weekDay) {
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(today());
		switch (weekDay == null ? "" : weekDay) {
		case "1":
			return new long[] {start.getTimeInMillis(), start.getTimeInMillis() + DAY};
		case "2":
			return new long[] {start.getTimeInMillis() - DAY, start.getTimeInMillis()};
		case "3":
			start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
			return new long[] {start.getTimeInMillis(), today() + DAY};
		case "4":
			start.set(Calendar.DAY_OF_MONTH, 1);
			return new long[] {start.getTimeInMillis(), today() + DAY};
		default:
			return new long[] {Long.MIN_VALUE, Long.MAX_VALUE};
		}
	}

	/** [first day, day after the last day) of a report's dates (either order), or today when the app sends none. */
	private static long[] range(JsonNode body, String fromField, String toField) {
		long from = body.path(fromField).asLong(0), to = body.path(toField).asLong(0);
		if (from == 0 || to == 0) {
			return new long[] {today(), today() + DAY};
		}
		return new long[] {dayOf(Math.min(from, to)), dayOf(Math.max(from, to)) + DAY};
	}

	/** True when time falls in the days sent as fromField and toField (midnights); a date not sent leaves that end open. */
	static boolean within(JsonNode body, String fromField, String toField, long time) {
		long from = body.path(fromField).asLong(0), to = body.path(toField).asLong(0);
		return (from == 0 || time >= from) && (to == 0 || time < to + DAY);
	}

	/** Midnight of today. */
	private static long today() {
		return dayOf(System.currentTimeMillis());
	}

	private static long dayOf(long time) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(time);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}

	private static double round(double amount) {
		return Math.round(amount * 100) / 100.0;
	}

	/** A sale as order history shows it: with its hostRequest (the terminal's part), empty for a payment without a terminal. */
	static ObjectNode answer(Map<String, Object> sale) {
		ObjectNode row = MerchantServer.JSON.valueToTree(sale);
		if (!row.path("hostRequest").isObject()) {
			row.putObject("hostRequest");
		}
		return row;
	}

	/** A service as the history shows it: with its date, and the commission earned as pipeBalance (text), which the details screen shows. */
	static Map<String, Object> serviceRow(Map<String, Object> service) {
		Map<String, Object> row = new HashMap<String, Object>(service);
		row.putIfAbsent("gatewayResponseDate", serviceTime(service));
		row.putIfAbsent("pipeBalance", String.format(Locale.ENGLISH, "%.2f", amount(service.get("commissionAmount"))));
		return row;
	}

	/** The sales, newest first by their host response date. */
	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> sales) {
		List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(sales);
		sorted.sort(Comparator.comparingLong(Reports::saleTime).reversed());
		return sorted;
	}

	/** When a sale was paid: its hostResponse.date. */
	@SuppressWarnings("unchecked")
	static long saleTime(Map<String, Object> sale) {
		Object host = sale.get("hostResponse");
		return host instanceof Map ? time(((Map<String, Object>) host).get("date")) : 0;
	}

	/** When a service was sold: its gatewayResponseDate, or its authorizationDate when the gateway has not answered. */
	static long serviceTime(Map<String, Object> service) {
		return time(service.get(service.get("gatewayResponseDate") != null ? "gatewayResponseDate" : "authorizationDate"));
	}

	/** A payment mode as the filter and the sales name it: "Cash @ POS", "CashAtPOS" and "Cash@POS" are one. */
	private static String mode(String paymentType) {
		return lower(paymentType).replace("@", "at").replaceAll("[^a-z0-9]", "");
	}

	/** True when the filter is empty or equals the value. */
	private static boolean same(String value, String filter) {
		return filter.isEmpty() || value.equals(filter);
	}

	/** Milliseconds of a stored date: a number, or text as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd". */
	static long time(Object date) {
		if (date instanceof Number) {
			return ((Number) date).longValue();
		}
		String text = date == null ? "" : date.toString().trim();
		for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
			try {
				return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text).getTime();
			} catch (ParseException e) {
				// the next pattern
			}
		}
		return text.matches("\\d+") ? Long.parseLong(text) : 0;
	}

	private static double amount(Object value) {
		return value instanceof Number ? ((Number) value).doubleValue() : value == null ? 0 : Double.parseDouble(value.toString());
	}

	private static long number(Object value) {
		return value instanceof Number ? ((Number) value).longValue() : value == null ? 0 : Long.parseLong(value.toString());
	}

	private static String lower(Object value) {
		return value == null ? "" : value.toString().toLowerCase(Locale.ENGLISH);
	}

}
