/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of dashboards, reports and transaction history.
 * Each answers with the fields the app's VO parsing reads, computed from the seed, what the
 * stand-in stored since and the request: the merchant's sales (order payments, in the fields of
 * TransactionDetailsVO), its services sold from the wallet (ServicesTransactionVO) and its wallet
 * ledger. Answers wallet usage history (transactionHistory, list.services, getTransactionStatus,
 * favourites.saveCustomer) and wallet top-up history (walletHistory).
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.Accounts.LedgerEntry;
import server.Accounts.Merchant;
import server.Accounts.User;
import server.MerchantServer.Refusal;

public class Reports {

	private static final long DAY = 24L * 60 * 60 * 1000;

	private final Accounts accounts;
	/** The service types a merchant sells from the wallet (seed "reports"."serviceTypes"). */
	private final JsonNode serviceTypes;

	private Reports(Accounts accounts) {
		this.accounts = accounts;
		this.serviceTypes = accounts.seed.path("reports").path("serviceTypes");
	}

	public static void register(MerchantServer server) {
		Reports group = new Reports(server.accounts);
		server.on("transactionHistory.servicePath", group::transactionHistory);
		server.on("list.services.servicePath", group::listServices);
		server.on("getTransactionStatus.servicePath", group::transactionStatus);
		server.on("favourites.saveCustomer.servicePath", group::saveFavourite);
		server.on("walletHistory.servicePath", group::walletHistory);
	}

	/**
	 * ServicesTransactionVO with optional filters (authorizationDate = from day, gatewayResponseDate
	 * = to day, customerName, mobileNumber, transactionStatus, serviceId): SpotTransactionSummaryVO
	 * whose list holds the matching services, newest first.
	 */
	Object transactionHistory(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(session(body));
		long from = body.path("authorizationDate").asLong(0);
		long to = body.path("gatewayResponseDate").asLong(0);
		String name = lower(StartFlow.text(body, "customerName"));
		String mobile = lower(StartFlow.text(body, "mobileNumber"));
		String status = lower(StartFlow.text(body, "transactionStatus"));
		long serviceId = body.path("serviceId").asLong(0);
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> service : merchant.services) {
			long time = time(service.get("gatewayResponseDate"));
			if ((from == 0 || time >= from) && (to == 0 || time < to + DAY)
					&& lower(service.get("customerName")).contains(name) && lower(service.get("mobileNumber")).contains(mobile)
					&& (status.isEmpty() || lower(service.get("transactionStatus")).equals(status))
					&& (serviceId == 0 || serviceId == number(service.get("serviceId")))) {
				found.add(service);
			}
		}
		found.sort(Comparator.comparingLong((Map<String, Object> s) -> time(s.get("gatewayResponseDate"))).reversed());
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("merchantId", merchant.merchantId);
		out.put("list", MerchantServer.JSON.valueToTree(found));
		return out;
	}

	/** BaseVO: the service types (MerchantServicesVO: serviceId, serviceName) the history can be filtered by. */
	Object listServices(JsonNode body, HttpExchange exchange) throws Refusal {
		session(body);
		return serviceTypes;
	}

	/** ServicesTransactionVO with transactionId: the stored service with its current status. */
	Object transactionStatus(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(session(body));
		String id = StartFlow.text(body, "transactionId");
		for (Map<String, Object> service : merchant.services) {
			if (String.valueOf(service.get("transactionId")).equals(id)) {
				return MerchantServer.JSON.valueToTree(service);
			}
		}
		throw new Refusal("404", "No transaction " + id + " was found.");
	}

	/** CustomerInfoVO (name, mobile, email, address, customerId, isFavourite Y/N): saves the customer as a favourite. */
	Object saveFavourite(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(session(body));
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
		Merchant merchant = accounts.merchantOf(session(body));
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

	private static long number(Object value) {
		return value instanceof Number ? ((Number) value).longValue() : value == null ? 0 : Long.parseLong(value.toString());
	}

	private static String lower(Object value) {
		return value == null ? "" : value.toString().toLowerCase(Locale.ENGLISH);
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
