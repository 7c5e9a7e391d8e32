/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of orders and the
 * cash, cheque, wallet and EMI sales: orders saved, listed and cancelled (createorder, Savedorders,
 * cancleorder), a customer's standing (inTop5Customers), the payment modes (mpaypaymentmode).
 * Each answers with the fields the app's VO parsing reads, computed from the seed (key "tenders"),
 * what the stand-in stored since and the request; userId + token in the body are checked.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Accounts.Merchant;
import server.Accounts.User;
import server.MerchantServer.Refusal;

public class Sales {

	/** Each server's group, by its accounts: tests read a group's state through of(server.accounts). */
	private static final Map<Accounts, Sales> GROUPS = new java.util.WeakHashMap<Accounts, Sales>();

	private final Accounts accounts;
	/** Every order taken (OrderVO fields): "Pending" while saved unpaid, then "Completed" or "Cancelled". */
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
	}

	public static Sales of(Accounts accounts) {
		return GROUPS.get(accounts);
	}

	/** OrderVO: saves the order unpaid ("Pending"), a new one or the saved one of its orderId. */
	Object createOrder(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = session(body);
		if (body.path("finalAmount").asDouble() <= 0) {
			throw new Refusal("400", "The order has no amount.");
		}
		order(user, body, "Pending");
		return StartFlow.SUCCESS;
	}

	/** OrderVO with orderId: a saved order is cancelled ("success"); any other answers "Failed". */
	Object cancelOrder(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = session(body);
		ObjectNode order = find(user.merchantId, body.path("orderId").asLong());
		if (order == null || !"Pending".equals(order.path("orderStatus").asText())) {
			return "Failed";
		}
		order.put("orderStatus", "Cancelled");
		return "success";
	}

	/** OrderVO with orderStatus and, when a customer was typed, billingDetailVO.mobile: that customer's orders, newest first. */
	Object savedOrders(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = session(body);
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
		Merchant merchant = accounts.merchantOf(session(body));
		String mobile = StartFlow.text(body, "mobileNumber");
		Map<String, Double> paid = new HashMap<String, Double>();
		long last = 0;
		for (Map<String, Object> sale : merchant.sales) {
			String customer = String.valueOf(mapOf(sale.get("customerDetails")).get("mobile"));
			Object amount = mapOf(sale.get("hostResponse")).get("amount");
			paid.merge(customer, amount instanceof Number ? ((Number) amount).doubleValue() : 0, Double::sum);
			Object time = mapOf(sale.get("orderVO")).get("orderDate");
			if (customer.equals(mobile) && time instanceof Number) {
				last = Math.max(last, ((Number) time).longValue());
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
		if (last > 0) {
			out.put("lastTransactionDate", last);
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
		session(body);
		JsonNode tenders = accounts.seed.path("tenders");
		boolean cashAtPos = body.path("cashAtPOSEnabled").asBoolean();
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("paymentModes", tenders.path(cashAtPos ? "cashAtPosModes" : "paymentModes"));
		out.put("creditCardTransactionTypes", tenders.path("creditCardTransactionTypes"));
		out.put("debitCardTransactionTypes", tenders.path("debitCardTransactionTypes"));
		out.put("cashAtPOSEnabled", cashAtPos);
		return out;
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

	/** The user whose userId and token the body carries. */
	private User session(JsonNode body) throws Refusal {
		User user = accounts.session(body.path("userId").asLong(), StartFlow.text(body, "token"));
		if (user == null) {
			throw new Refusal("403", "Your session has expired. Please log in again.");
		}
		return user;
	}
}
