/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of recharge, bill pay, utilities and insurance.
 * Each answers with the fields the app's VO parsing reads, computed from the seed, what the
 * stand-in stored since and the request: the providers of a service, the operator and circle of a
 * number series, the circles, plan types and plans, the service charge, the favourite customers,
 * the payment modes, the bill that is due on an account (recharge.retrieveBillDetails), and the
 * recharge or bill payment itself (mobile.pre.recharge), which debits the wallet ledger and is
 * kept in the merchant's services in the field names of the app's ServicesTransactionVO.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.LinkedHashMap;
import java.util.Map;

import server.Accounts.Merchant;
import server.Accounts.User;
import server.MerchantServer.Refusal;

public class Recharges {

	private final Accounts accounts;
	private final JsonNode seed;

	private Recharges(Accounts accounts) {
		this.accounts = accounts;
		this.seed = accounts.seed.path("recharge");
	}

	public static void register(MerchantServer server) {
		Recharges group = new Recharges(server.accounts);
		server.on("recharge.retrieveBillDetails.servicePath", group::billDetails);
		server.on("list.services.providers", group::providers);
		server.on("merchant.GetOperatorCircleByNumber.ServicePath", group::operatorByNumber);
		server.on("operator.getCirclesListForOffers.servicePath", group::circles);
		server.on("operator.getPlanTypesByOperator.ServicePath", group::planTypes);
		server.on("merchent.GetPlanTypesByOperator.ServicePath", group::planTypes);
		server.on("merchent.GetPlanTypesByOperator.ServicePath.v1.0", group::plans);
		server.on("merchant.GetServiceCharge.ServicePath", group::serviceCharge);
		server.on("favourites.customerslist.servicePath", group::favourites);
		server.on("servicepaymentModes.servicePath", group::paymentModes);
		server.on("mobile.pre.recharge.servicePath", group::recharge);
	}

	/**
	 * ServicesTransactionVO with serviceId, operatorId and accountNumber: the bill due on that
	 * account (BillDetailsVO), or paymentAllowed=false with the reason when none is due.
	 */
	Object billDetails(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		long serviceId = body.path("serviceId").asLong();
		long operatorId = body.path("operatorId").asLong();
		String account = account(body);
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		for (JsonNode bill : seed.path("bills")) {
			if (bill.path("serviceId").asLong() == serviceId && bill.path("operatorId").asLong() == operatorId
					&& bill.path("accountNumber").asText().equals(account)) {
				if (paid(merchant, bill)) {
					out.put("paymentAllowed", false);
					out.put("reason", "This bill is already paid.");
					return out;
				}
				out.put("paymentAllowed", true);
				out.put("billNumber", bill.path("billNumber").asText());
				out.put("billAmount", bill.path("billAmount").asDouble());
				out.put("serviceCharge", operator(operatorId).path("serviceCharge").asDouble());
				out.put("partialBillAllowed", bill.path("partialBillAllowed").asBoolean());
				out.put("billDate", bill.path("billDate").asLong());
				out.put("billDueDate", bill.path("billDueDate").asLong());
				out.put("termsAndConditions", seed.path("termsAndConditions").asText());
				return out;
			}
		}
		out.put("paymentAllowed", false);
		out.put("reason", "No bill is due on account " + account + ".");
		return out;
	}

	/** OperatorVO with serviceId: the service's operators and their plan types (ServiceProviderVO). */
	Object providers(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		long serviceId = body.path("serviceId").asLong();
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		ArrayNode operators = out.putArray("operators");
		ArrayNode plans = out.putArray("plans");
		for (JsonNode operator : seed.path("operators")) {
			if (operator.path("serviceId").asLong() == serviceId) {
				ObjectNode row = operators.addObject();
				row.put("serviceId", serviceId);
				row.put("operatorId", operator.path("operatorId").asLong());
				row.put("operatorName", operator.path("operatorName").asText());
				plans.addAll(planTypesOf(operator.path("operatorId").asLong()));
			}
		}
		return out;
	}

	/** OperatorVO whose serviceName carries the first four digits: the operator and circle of that series. */
	Object operatorByNumber(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		String prefix = StartFlow.text(body, "serviceName");
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		for (JsonNode series : seed.path("numberSeries")) {
			if (series.path("prefix").asText().equals(prefix)) {
				out.put("operatorName", series.path("operatorName").asText());
				out.put("serviceName", series.path("circle").asText());
			}
		}
		return out;
	}

	/** BaseVO: the telecom circles (StatesAndCitiesVO list). */
	Object circles(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		return seed.path("circles");
	}

	/** OperatorVO with operatorId: the operator's plan types (PlanTypeVO list). */
	Object planTypes(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		return planTypesOf(body.path("operatorId").asLong());
	}

	/**
	 * PlanVO with serviceId, operatorId and circleId (PlanTypeGroupVO): the plan types that have
	 * plans there and, when price carries a plan type (a plan browser's tab), that type's plans.
	 */
	Object plans(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		long serviceId = body.path("serviceId").asLong();
		long operatorId = body.path("operatorId").asLong();
		long circleId = body.path("circleId").asLong();
		long planTypeId = body.path("price").asLong();
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		ArrayNode types = out.putArray("planTypes");
		ArrayNode plans = out.putArray("plans");
		for (JsonNode type : planTypesOf(operatorId)) {
			boolean listed = false;
			for (JsonNode plan : seed.path("plans")) {
				if (plan.path("serviceId").asLong() == serviceId && plan.path("operatorId").asLong() == operatorId
						&& plan.path("planTypeId").asLong() == type.path("planTypeId").asLong()
						&& (circleId == 0 || plan.path("circleId").asLong() == 0 || plan.path("circleId").asLong() == circleId)) {
					if (!listed) {
						types.add(type);
						listed = true;
					}
					if (planTypeId == type.path("planTypeId").asLong()) {
						plans.add(plan);
					}
				}
			}
		}
		return out;
	}

	/** OperatorVO with operatorId: the charge on each payment to that operator. */
	Object serviceCharge(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		long operatorId = body.path("operatorId").asLong();
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("operatorId", operatorId);
		out.put("serviceCharge", operator(operatorId).path("serviceCharge").asDouble());
		return out;
	}

	/** BaseVO: the merchant's favourite customers (CustomerInfoVO list, the mobile shown with its middle digits masked). */
	Object favourites(JsonNode body, HttpExchange exchange) throws Refusal {
		Merchant merchant = accounts.merchantOf(accounts.session(body));
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		for (Map<String, Object> customer : merchant.favourites) {
			if ("N".equals(customer.get("isFavourite"))) {
				continue;
			}
			String mobile = String.valueOf(customer.get("mobile"));
			ObjectNode row = out.addObject();
			if (customer.get("customerId") instanceof Number) {
				row.put("customerId", ((Number) customer.get("customerId")).longValue());
			}
			row.put("name", String.valueOf(customer.get("name")));
			row.put("mobile", mobile.length() == 10 ? mobile.substring(0, 4) + "XXX" + mobile.substring(7) : mobile);
			row.put("unMaskedMobile", mobile);
		}
		return out;
	}

	/** ServicesTransactionVO with serviceId and circle: the payment modes (PaymentModeVO) and the names to show. */
	Object paymentModes(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("paymentModes", seed.path("paymentModes"));
		out.put("serviceName", serviceName(body.path("serviceId").asLong()));
		String circle = StartFlow.text(body, "circle");
		for (JsonNode row : seed.path("circles")) {
			if (row.path("stateId").asText().equals(circle)) {
				out.put("circle", row.path("stateName").asText());
			}
		}
		return out;
	}

	/**
	 * ServicesTransactionVO of a recharge or bill paid from the wallet: debits the amount (bill
	 * plus service charge) from the ledger, keeps the service and answers its status and the new
	 * balance. An amount above the balance is refused.
	 */
	Object recharge(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		Merchant merchant = accounts.merchantOf(user);
		long serviceId = body.path("serviceId").asLong();
		long operatorId = body.path("operatorId").asLong();
		JsonNode operator = operator(operatorId);
		if (serviceId == 0) { // a repeat from history names no service: the operator's
			serviceId = operator.path("serviceId").asLong();
		}
		double amount = body.path("amount").asDouble();
		if (operator.path("serviceId").asLong() != serviceId) {
			throw new Refusal("404", "This operator does not offer the service.");
		}
		if (amount <= 0) {
			throw new Refusal("400", "The amount must be greater than zero.");
		}
		if (amount > accounts.balance(merchant)) {
			throw new Refusal("402", "Insufficient balance in your wallet.");
		}
		String serviceName = serviceName(serviceId);
		String operatorName = operator.path("operatorName").asText();
		String customer = StartFlow.text(body, "accountNumber") != null ? account(body) : StartFlow.text(body, "mobileNumber");
		Accounts.LedgerEntry debit = accounts.post(merchant, -amount, serviceName + " " + operatorName + " " + customer);
		Map<String, Object> service = new LinkedHashMap<String, Object>();
		service.put("transactionId", debit.txnId);
		service.put("userId", user.userId);
		service.put("merchantId", merchant.merchantId);
		service.put("serviceId", serviceId);
		service.put("serviceName", serviceName);
		service.put("operatorId", operatorId);
		service.put("operatorName", operatorName);
		service.put("operatorInfo", operatorName);
		service.put("mobileNumber", StartFlow.text(body, "mobileNumber"));
		for (Map<String, Object> saved : merchant.customers) {
			if (String.valueOf(saved.get("mobileNumber")).equals(StartFlow.text(body, "mobileNumber"))) {
				service.put("customerId", saved.get("customerInfoId"));
				service.put("customerName", saved.get("name"));
			}
		}
		service.put("accountNumber", StartFlow.text(body, "accountNumber") == null ? null : account(body));
		service.put("landline", StartFlow.text(body, "landline"));
		service.put("stdCode", StartFlow.text(body, "stdCode"));
		service.put("circle", StartFlow.text(body, "circle"));
		service.put("dateOfbirth", StartFlow.text(body, "dateOfbirth"));
		service.put("planTypeId", body.path("planTypeId").asLong());
		service.put("transactionType", StartFlow.text(body, "transactionType"));
		service.put("amount", amount);
		service.put("billingAmount", body.path("billingAmount").asDouble());
		service.put("serviceCharge", body.path("serviceCharge").asDouble());
		service.put("paymentMode", StartFlow.text(body, "paymentMode"));
		service.put("transactionStatus", StartFlow.SUCCESS);
		service.put("authorizationDate", debit.time);
		service.put("gatewayResponseDate", debit.time);
		service.put("balance", accounts.balance(merchant));
		merchant.services.add(service);
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("transactionId", debit.txnId);
		out.put("transactionStatus", StartFlow.SUCCESS);
		out.put("serviceName", serviceName);
		out.put("operatorInfo", operatorName);
		out.put("amount", amount);
		out.put("balance", accounts.balance(merchant));
		return out;
	}

	/** True when the merchant paid this account's bill since the bill was raised. */
	private static boolean paid(Merchant merchant, JsonNode bill) {
		for (Map<String, Object> service : merchant.services) {
			Object date = service.get("authorizationDate");
			if (bill.path("accountNumber").asText().equals(service.get("accountNumber"))
					&& bill.path("operatorId").asText().equals(String.valueOf(service.get("operatorId")))
					&& StartFlow.SUCCESS.equals(service.get("transactionStatus"))
					&& date instanceof Number && ((Number) date).longValue() >= bill.path("billDate").asLong()) {
				return true;
			}
		}
		return false;
	}

	/** The account number as typed: BEST's nine-digit numbers come with a trailing comma. */
	private static String account(JsonNode body) {
		String account = StartFlow.text(body, "accountNumber");
		return account == null ? "" : account.replaceAll(",+$", "");
	}

	private JsonNode operator(long operatorId) throws Refusal {
		for (JsonNode operator : seed.path("operators")) {
			if (operator.path("operatorId").asLong() == operatorId) {
				return operator;
			}
		}
		throw new Refusal("404", "No such operator.");
	}

	private ArrayNode planTypesOf(long operatorId) {
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		for (JsonNode type : seed.path("planTypes")) {
			if (type.path("operatorId").asLong() == operatorId) {
				out.add(type);
			}
		}
		return out;
	}

	private String serviceName(long serviceId) {
		for (JsonNode service : seed.path("services")) {
			if (service.path("serviceId").asLong() == serviceId) {
				return service.path("serviceName").asText();
			}
		}
		return null;
	}

}
