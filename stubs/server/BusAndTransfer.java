/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of bus tickets and
 * domestic money transfer (bus.* and dmt.*, among them the bank, state, city, branch and IFSC
 * look-ups that the merchant's own bank screen also uses). Each answers with the fields the app's
 * VO parsing reads, computed from the seed's "busAndTransfer", what the stand-in stored since and
 * the request.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.type.TypeReference;
import org.codehaus.jackson.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.Accounts.Merchant;
import server.Accounts.User;
import server.MerchantServer.Refusal;

public class BusAndTransfer {

	/** The operator id under which the app's usage history opens a bus ticket. */
	static final long BUS_OPERATOR = 72;

	private final Accounts accounts;
	private final JsonNode seed;
	/** Bus bookings: each a BookingResponseVO answer (bookingDetails, cancellations) plus transactionId, merchantId, serviceKey, day. */
	private final List<ObjectNode> bookings = new ArrayList<ObjectNode>();
	/** DMT beneficiaries, in the fields of MerchantDMTCustBenficiaryVO plus merchantId. */
	private final List<Map<String, Object>> beneficiaries = new ArrayList<Map<String, Object>>();
	/** Transfers submitted and waiting for their OTP, by transactionId (MerchantDMTTransactionVO fields). */
	private final Map<String, JsonNode> pendingTransfers = new HashMap<String, JsonNode>();
	/** The seats taken on a bus and day ("serviceKey|yyyy-MM-dd"). */
	private final Map<String, Set<String>> taken = new HashMap<String, Set<String>>();

	private BusAndTransfer(Accounts accounts) {
		this.accounts = accounts;
		this.seed = accounts.seed.path("busAndTransfer");
		for (JsonNode beneficiary : seed.path("beneficiaries")) {
			beneficiaries.add(MerchantServer.JSON.<Map<String, Object>>convertValue(beneficiary, new TypeReference<Map<String, Object>>() {}));
		}
	}

	public static void register(MerchantServer server) {
		BusAndTransfer group = new BusAndTransfer(server.accounts);
		server.on("bus.origins.servicepath", group::busStations);
		server.on("bus.busSearch.servicepath", group::busSearch);
		server.on("bus.seatLayout.servicepath", group::seatLayout);
		server.on("bus.bookSeats.servicepath", group::bookSeats);
		server.on("bus.getBookingDetails.servicepath", group::bookingDetails);
		server.on("bus.getCancellationInfo.servicepath", group::cancellationInfo);
		server.on("bus.cancelTickets.servicepath", group::cancelTickets);
		server.on("dmt.customerRegister.servicePath", group::dmtRegister);
		server.on("dmt.verifyOtp.servicepath", group::dmtVerifyOtp);
		server.on("dmt.resendOtp.servicepath", group::dmtResendOtp);
		server.on("dmt.getKycStatus.servicepath", group::dmtKycStatus);
		server.on("dmt.initiateKYC.servicepath", group::dmtInitiateKyc);
		server.on("dmt.kyc.servicePath", group::dmtKyc);
		server.on("dmt.beneficiaryList.servicePath", group::beneficiaryList);
		server.on("dmt.addBeneficiary.servicePath", group::addBeneficiary);
		server.on("dmt.deleteBenefiacary.servicePath", group::deleteBeneficiary);
		server.on("dmt.getServiceCharges.servicePath", group::dmtCharges);
		server.on("dmt.submitTransactionDetails.servicePath", group::submitTransfer);
		server.on("dmt.resendTransactionOTP.servicePath", group::resendTransferOtp);
		server.on("dmt.confirmTransactionDetails.servicePath", group::confirmTransfer);
		server.on("dmt.banklist.servicepath", group::bankList);
		server.on("dmt.bankStateList.servicePath", group::bankStates);
		server.on("dmt.bankCityList.servicePath", group::bankCities);
		server.on("dmt.bankBranchList.servicePath", group::bankBranches);
		server.on("dmt.getBankDetailsByIFSC.servicePath", group::bankByIfsc);
	}

	/** BusCitiesVO: every bus station (stationId, station). */
	Object busStations(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("stations", seed.path("busStations"));
		out.put("status", StartFlow.SUCCESS);
		return out;
	}

	/** SearchBusesVO (sourceId, destId, travelDate): the buses of that route, each with the seats still free that day. */
	Object busSearch(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		String day = day(body.path("travelDate").asLong());
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		ArrayNode list = out.putArray("busDetailsList");
		for (JsonNode bus : seed.path("buses")) {
			if (bus.path("sourceId").asLong() == body.path("sourceId").asLong() && bus.path("destinationId").asLong() == body.path("destId").asLong()) {
				ObjectNode row = list.addObject();
				for (String field : new String[] {"serviceKey", "serviceNo", "transportId", "transportName", "busType", "layoutId", "sourceId",
						"destinationId", "departureTime", "arrivalTime", "duration", "fare", "boardings", "droppings"}) {
					row.put(field, bus.path(field));
				}
				row.put("travelDate", day);
				row.put("jDate", day);
				row.put("availSeatCount", String.valueOf(bus.path("rows").asInt() * bus.path("cols").asInt() - taken(bus, day).size()));
				row.put("cancellationPolicy", policy(bus));
			}
		}
		out.put("status", StartFlow.SUCCESS);
		return out;
	}

	/** SeatMapVO (serviceKey, travelDate): the lower deck, seat "rowNo,colNo" by seat column; seats booked that day are not available ("N"). */
	Object seatLayout(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		JsonNode bus = bus(StartFlow.text(body, "serviceKey"));
		Set<String> booked = taken(bus, day(body.path("travelDate").asLong()));
		int rows = bus.path("rows").asInt();
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		for (String field : new String[] {"serviceKey", "layoutId", "transportId", "sourceId", "isAcSeat"}) {
			out.put(field, bus.path(field));
		}
		out.put("destId", bus.path("destinationId"));
		out.put("travelDate", body.path("travelDate"));
		out.put("fare", bus.path("fare").asText());
		out.put("uniqueId", accounts.nextId("S"));
		out.put("ltr", rows);
		out.put("ldr", rows);
		out.put("ltc", bus.path("cols").asInt());
		out.put("maxSeats", rows * bus.path("cols").asInt());
		out.put("idProofsMap", seed.path("idProofs"));
		ArrayNode cols = out.putObject("loSeatLayout").putArray("seatCols");
		for (int col = 1; col <= bus.path("cols").asInt(); col++) {
			ObjectNode seats = cols.addObject().putObject("seatsMap");
			for (int row = 1; row <= rows; row++) {
				String seatNo = String.valueOf((col - 1) * rows + row);
				ObjectNode seat = seats.putObject(row + "," + col);
				seat.put("seatNo", seatNo);
				seat.put("rowNo", String.valueOf(row));
				seat.put("colNo", String.valueOf(col));
				seat.put("avail", booked.contains(seatNo) ? "N" : "Y");
				seat.put("gender", "M");
				seat.put("seatType", bus.path("seatType").asText());
				seat.put("fare", bus.path("fare").asDouble());
				seat.put("tax", bus.path("tax").asDouble());
			}
		}
		out.put("status", StartFlow.SUCCESS);
		return out;
	}

	/**
	 * BookingRequestVO: books the passengers' seats when all are free, debits the fares and taxes
	 * from the wallet and keeps the booking; answers BookingResponseVO.
	 */
	Object bookSeats(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		Merchant merchant = accounts.merchantOf(user);
		JsonNode bus = bus(StartFlow.text(body, "serviceKey"));
		long travel = body.path("travelDate").asLong();
		String day = day(travel);
		Set<String> booked = taken(bus, day);
		JsonNode passengers = body.path("passengers");
		if (passengers.size() == 0) {
			throw new Refusal("400", "Select at least one seat.");
		}
		double total = 0;
		int seats = bus.path("rows").asInt() * bus.path("cols").asInt();
		for (JsonNode passenger : passengers) {
			String seatNo = passenger.path("seatNo").asText();
			if (booked.contains(seatNo) || !seatNo.matches("\\d+") || Integer.parseInt(seatNo) < 1 || Integer.parseInt(seatNo) > seats) {
				throw new Refusal("409", "Seat " + seatNo + " is not available.");
			}
			total += bus.path("fare").asDouble() + bus.path("tax").asDouble();
		}
		total = Math.round(total * 100) / 100.0;
		if (accounts.balance(merchant) < total) {
			throw new Refusal("402", "Insufficient wallet balance.");
		}
		String transactionId = accounts.nextId("");
		String pnr = accounts.nextId("PNR");
		accounts.post(merchant, -total, "Bus ticket " + pnr);
		ObjectNode details = MerchantServer.JSON.createObjectNode();
		for (String field : new String[] {"busType", "departureTime", "arrivalTime", "transportName", "serviceNo"}) {
			details.put(field, bus.path(field));
		}
		details.put("serviceName", bus.path("transportName").asText() + " " + bus.path("busType").asText());
		details.put("reportingTime", bus.path("reportingTime"));
		details.put("source", station(bus.path("sourceId").asLong()));
		details.put("destination", station(bus.path("destinationId").asLong()));
		details.put("boarding", point(bus.path("boardings"), "boardingId", StartFlow.text(body, "boardingId")));
		details.put("dropping", point(bus.path("droppings"), "droppingId", StartFlow.text(body, "droppingId")));
		details.put("bookedBy", user.name);
		details.put("bookingDate", System.currentTimeMillis());
		details.put("bookingRefNo", transactionId);
		details.put("operatorPNR", pnr);
		details.put("travelDate", travel);
		details.put("totalFare", total);
		details.put("totalTickets", passengers.size());
		ObjectNode customer = details.putObject("customerDetails");
		JsonNode sent = body.path("customerDetails");
		customer.put("name", sent.path("name"));
		customer.put("email", sent.path("email"));
		customer.put("phone", sent.path("phone"));
		customer.put("mobile", sent.path("phone"));
		customer.put("city", sent.path("city"));
		ArrayNode booking = details.putArray("passengers");
		for (JsonNode passenger : passengers) {
			ObjectNode row = booking.addObject();
			for (String field : new String[] {"seatNo", "seatType", "name", "gender", "age"}) {
				row.put(field, passenger.path(field));
			}
			row.put("fare", bus.path("fare").asDouble());
			row.put("serviceCharges", bus.path("tax").asDouble());
			row.put("status", true);
			booked.add(passenger.path("seatNo").asText());
		}
		ObjectNode kept = MerchantServer.JSON.createObjectNode();
		kept.put("transactionId", transactionId);
		kept.put("merchantId", merchant.merchantId);
		kept.put("serviceKey", bus.path("serviceKey").asText());
		kept.put("day", day);
		kept.put("bookingDetails", details);
		kept.putArray("cancellations");
		bookings.add(kept);

		Map<String, Object> service = new LinkedHashMap<String, Object>();
		service.put("transactionId", transactionId);
		service.put("userId", user.userId);
		service.put("merchantId", merchant.merchantId);
		service.put("serviceId", seed.path("busServiceId").asLong());
		service.put("serviceName", "Bus Booking");
		service.put("operatorId", BUS_OPERATOR);
		service.put("operatorName", bus.path("transportName").asText());
		service.put("accountNumber", pnr);
		service.put("amount", total);
		service.put("billingAmount", total);
		service.put("serviceCharge", 0.0);
		service.put("paymentMode", "Wallet");
		service.put("transactionType", "Debit");
		service.put("transactionStatus", StartFlow.SUCCESS);
		service.put("customerName", sent.path("name").asText());
		service.put("customerEmail", sent.path("email").asText());
		service.put("customerMobile", StartFlow.text(body, "mobileNumber"));
		service.put("mobileNumber", StartFlow.text(body, "mobileNumber"));
		service.put("balance", accounts.balance(merchant));
		service.put("authorizationDate", System.currentTimeMillis());
		service.put("gatewayResponseDate", service.get("authorizationDate"));
		merchant.services.add(service);

		ObjectNode out = answer(kept, "Ticket booked.");
		out.put("walletBal", accounts.balance(merchant));
		return out;
	}

	/** ServicesTransactionVO with transactionId: the booking (BookingResponseVO with its cancellations). */
	Object bookingDetails(JsonNode body, HttpExchange exchange) throws Refusal {
		ObjectNode booking = booking(accounts.session(body), StartFlow.text(body, "transactionId"));
		int booked = 0;
		for (JsonNode passenger : booking.path("bookingDetails").path("passengers")) {
			booked += passenger.path("status").asBoolean() ? 1 : 0;
		}
		return answer(booking, booking.path("cancellations").size() == 0 ? "Booked" : booked == 0 ? "Cancelled" : "Partially cancelled");
	}

	/**
	 * CancellationDetailsVO with spotTransactionId: for each seat still booked, what cancelling it
	 * costs now (cancellationNo = seat, pipeCharges = the policy's share of the fare, pnCharges =
	 * the service charge).
	 */
	Object cancellationInfo(JsonNode body, HttpExchange exchange) throws Refusal {
		ObjectNode booking = booking(accounts.session(body), body.path("spotTransactionId").asText());
		JsonNode bus = bus(booking.path("serviceKey").asText());
		double percent = chargePercent(bus, booking.path("bookingDetails").path("travelDate").asLong());
		ObjectNode out = answer(booking, "No seat of this ticket can be cancelled.");
		ArrayNode charges = out.putArray("cancellations");
		for (JsonNode passenger : booking.path("bookingDetails").path("passengers")) {
			if (passenger.path("status").asBoolean()) {
				ObjectNode row = charges.addObject();
				row.put("cancellationNo", passenger.path("seatNo").asText());
				row.put("pipeCharges", Math.round(passenger.path("fare").asDouble() * percent) / 100.0);
				row.put("pnCharges", seed.path("cancellationServiceCharge").asDouble());
			}
		}
		return out;
	}

	/**
	 * CancellationDetailsVO (spotTransactionId, cancelSeats "1,2", otp from the transaction-PIN
	 * check): frees the seats and refunds their fares less the charges of cancellationInfo.
	 */
	Object cancelTickets(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		Merchant merchant = accounts.merchantOf(user);
		ObjectNode booking = booking(user, body.path("spotTransactionId").asText());
		if (!accounts.useOtp(user, StartFlow.text(body, "otp"))) {
			throw new Refusal("407", "Invalid OTP. Please check the OTP and try again.");
		}
		JsonNode bus = bus(booking.path("serviceKey").asText());
		ObjectNode details = (ObjectNode) booking.path("bookingDetails");
		double percent = chargePercent(bus, details.path("travelDate").asLong());
		List<ObjectNode> cancel = new ArrayList<ObjectNode>();
		for (String seatNo : String.valueOf(StartFlow.text(body, "cancelSeats")).split(",")) {
			ObjectNode found = null;
			for (JsonNode passenger : details.path("passengers")) {
				if (passenger.path("seatNo").asText().equals(seatNo.trim()) && passenger.path("status").asBoolean()) {
					found = (ObjectNode) passenger;
				}
			}
			if (found == null) {
				throw new Refusal("409", "Seat " + seatNo + " is not booked on this ticket.");
			}
			cancel.add(found);
		}
		double fares = 0, charges = 0, service = 0;
		for (ObjectNode passenger : cancel) {
			passenger.put("status", false);
			taken(bus, booking.path("day").asText()).remove(passenger.path("seatNo").asText());
			fares += passenger.path("fare").asDouble();
			charges += Math.round(passenger.path("fare").asDouble() * percent) / 100.0;
			service += seed.path("cancellationServiceCharge").asDouble();
		}
		double refund = Math.round((fares - charges - service) * 100) / 100.0;
		accounts.post(merchant, refund, "Bus ticket cancelled " + details.path("operatorPNR").asText());
		ObjectNode info = ((ArrayNode) booking.path("cancellations")).addObject();
		info.put("cancellationNo", accounts.nextId("C"));
		info.put("cancelledBy", user.name);
		info.put("cancelledDate", System.currentTimeMillis());
		info.put("cancelledSeats", StartFlow.text(body, "cancelSeats"));
		info.put("pipeCharges", charges);
		info.put("pnCharges", service);
		info.put("refundAmount", refund);
		info.put("totalCancellationAmount", fares);
		info.put("totalTicketsToCancel", cancel.size());
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("status", StartFlow.SUCCESS);
		out.put("refundAmount", refund);
		out.put("pipeCharges", charges);
		out.put("pnCharges", service);
		out.put("remarks", "Ticket cancelled. " + String.format("%.2f", refund) + " refunded to the wallet.");
		return out;
	}

	/** The BookingResponseVO of a kept booking. */
	private static ObjectNode answer(ObjectNode booking, String remarks) {
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("bookingDetails", booking.path("bookingDetails"));
		out.put("cancellations", booking.path("cancellations"));
		out.put("status", StartFlow.SUCCESS);
		out.put("transactionStatus", StartFlow.SUCCESS);
		out.put("remarks", remarks);
		return out;
	}

	private ObjectNode booking(User user, String transactionId) throws Refusal {
		for (ObjectNode booking : bookings) {
			if (booking.path("transactionId").asText().equals(transactionId) && booking.path("merchantId").asLong() == user.merchantId) {
				return booking;
			}
		}
		throw new Refusal("404", "No bus ticket with this transaction id.");
	}

	private JsonNode bus(String serviceKey) throws Refusal {
		for (JsonNode bus : seed.path("buses")) {
			if (bus.path("serviceKey").asText().equals(serviceKey)) {
				return bus;
			}
		}
		throw new Refusal("404", "This bus service is not available.");
	}

	private Set<String> taken(JsonNode bus, String day) {
		String key = bus.path("serviceKey").asText() + "|" + day;
		if (!taken.containsKey(key)) {
			taken.put(key, new HashSet<String>());
		}
		return taken.get(key);
	}

	private String station(long stationId) {
		for (JsonNode station : seed.path("busStations")) {
			if (station.path("stationId").asLong() == stationId) {
				return station.path("station").asText();
			}
		}
		return null;
	}

	/** The boarding or dropping point with this id, or the first. */
	private static JsonNode point(JsonNode points, String idField, String id) {
		for (JsonNode point : points) {
			if (point.path(idField).asText().equals(id)) {
				return point;
			}
		}
		return points.path(0);
	}

	/** The bus's policy as the app shows it: hours before departure to the share refunded. */
	private static ObjectNode policy(JsonNode bus) {
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		int before = 0;
		for (JsonNode step : bus.path("cancellationCharges")) {
			int hours = step.path("hoursBefore").asInt();
			out.put(hours > 0 ? "More than " + hours + " hours" : "Less than " + before + " hours", (100 - step.path("percent").asInt()) + "%");
			before = hours;
		}
		return out;
	}

	/** The charge in percent of the fare when cancelling now a journey that departs at travel (epoch ms). */
	private static double chargePercent(JsonNode bus, long travel) {
		double hoursLeft = (travel - System.currentTimeMillis()) / 3600000.0;
		for (JsonNode step : bus.path("cancellationCharges")) {
			if (hoursLeft >= step.path("hoursBefore").asInt()) {
				return step.path("percent").asDouble();
			}
		}
		return 100;
	}

	private static String day(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** MerchantDMTCustomerVO (name, email, mobile, dob): registers the customer and sends the OTP that verifies them. */
	Object dmtRegister(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		Merchant merchant = accounts.merchantOf(user);
		String mobile = StartFlow.text(body, "mobile");
		if (mobile == null || !mobile.matches("[6-9]\\d{9}")) {
			throw new Refusal("400", "Enter a valid mobile number.");
		}
		Map<String, Object> customer = dmtCustomer(merchant, mobile);
		if (customer != null && Boolean.TRUE.equals(customer.get("otpVerified"))) {
			throw new Refusal("409", "This mobile number is already registered.");
		}
		if (customer == null) {
			customer = new LinkedHashMap<String, Object>();
			customer.put("customerId", Long.parseLong(accounts.nextId("")));
			customer.put("mobile", mobile);
			customer.put("availableLimit", seed.path("dmtNewCustomerLimit").asDouble());
			customer.put("fullKYC", false);
			customer.put("customerKycStatus", "Minimum KYC");
			merchant.dmtCustomers.add(customer);
		}
		customer.put("name", StartFlow.text(body, "name"));
		customer.put("email", StartFlow.text(body, "email"));
		customer.put("dob", body.path("dob").isNumber() ? body.path("dob").asLong() : null);
		customer.put("registered", true);
		customer.put("otpVerified", false);
		accounts.sendOtp(user, "DMT_Register");
		return MerchantServer.JSON.valueToTree(customer);
	}

	/** MerchantDMTCustomerVO with customerId and otp (a number): marks the customer verified. */
	Object dmtVerifyOtp(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		Map<String, Object> customer = dmtCustomer(user, body);
		otp(user, body);
		customer.put("otpVerified", true);
		return MerchantServer.JSON.valueToTree(customer);
	}

	/** MerchantDMTCustomerVO with customerId: sends a new registration OTP. */
	Object dmtResendOtp(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		Map<String, Object> customer = dmtCustomer(user, body);
		accounts.sendOtp(user, "DMT_Register");
		return MerchantServer.JSON.valueToTree(customer);
	}

	/** MerchantDMTCustomerVO with customerId: its KYC status, message and transfer limit. */
	Object dmtKycStatus(JsonNode body, HttpExchange exchange) throws Refusal {
		return MerchantServer.JSON.valueToTree(dmtCustomer(accounts.session(body), body));
	}

	/** DmtKycVO with customerId: the gateway's e-KYC form for the customer (kycFormData, HTML); the customer's KYC is then in progress. */
	Object dmtInitiateKyc(JsonNode body, HttpExchange exchange) throws Refusal {
		Map<String, Object> customer = dmtCustomer(accounts.session(body), body);
		customer.put("customerKycStatus", "e-KYC in progress");
		customer.put("kycVerificationMsg", "The e-KYC of " + customer.get("name") + " is being verified. The transfer limit rises once it is verified.");
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("customerId", ((Number) customer.get("customerId")).longValue());
		out.put("kycFormData", "<html><body><h3>e-KYC</h3><form method=\"post\" action=\"ekyc\">"
				+ "<input type=\"hidden\" name=\"customerId\" value=\"" + customer.get("customerId") + "\"/>"
				+ "<p>" + customer.get("name") + " (" + customer.get("mobile") + ")</p>"
				+ "<input name=\"aadhaar\" placeholder=\"Aadhaar number\"/><input type=\"submit\" value=\"Verify\"/></form></body></html>");
		return out;
	}

	/**
	 * MerchantDMTCustomerVO with the KYC form (address, state, city, pincode, parentName, gender,
	 * photo, ID and address proofs): keeps the details and puts the KYC under verification.
	 */
	Object dmtKyc(JsonNode body, HttpExchange exchange) throws Refusal {
		Map<String, Object> customer = dmtCustomer(accounts.session(body), body);
		if (body.path("idProof").size() == 0 || body.path("addressProof").size() == 0) {
			throw new Refusal("400", "Upload an ID proof and an address proof.");
		}
		for (String field : new String[] {"name", "email", "alternateMobile", "address", "state", "city", "pincode", "parentName", "gender",
				"idProofType", "idProofNumber", "addressProofType", "addressProofNumber"}) {
			customer.put(field, StartFlow.text(body, field));
		}
		customer.put("customerKycStatus", "KYC submitted");
		customer.put("kycVerificationMsg", "KYC documents are under verification.");
		Map<String, Object> out = new LinkedHashMap<String, Object>(customer);
		out.put("registrationStatus", "KYC details of " + customer.get("name") + " are submitted for verification.");
		return MerchantServer.JSON.valueToTree(out);
	}

	/** MerchantDMTCustBenficiaryVO with customerId: the customer's beneficiaries. */
	Object beneficiaryList(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		return beneficiariesOf(user, ((Number) dmtCustomer(user, body).get("customerId")).longValue());
	}

	/** MerchantDMTCustBenficiaryVO (customerId, name, mobile, accountNo, ifscCode): adds the beneficiary; a wrong IFSC is refused. */
	Object addBeneficiary(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		long customerId = ((Number) dmtCustomer(user, body).get("customerId")).longValue();
		ObjectNode branch = branch(StartFlow.text(body, "ifscCode"));
		if (branch == null) {
			throw new Refusal("400", "Invalid IFSC code.");
		}
		String accountNo = StartFlow.text(body, "accountNo");
		if (accountNo == null || !accountNo.matches("\\d{9,18}")) {
			throw new Refusal("400", "Enter a valid account number.");
		}
		for (JsonNode existing : beneficiariesOf(user, customerId)) {
			if (existing.path("accountNo").asText().equals(accountNo) && existing.path("ifscCode").asText().equals(branch.path("ifscCode").asText())) {
				throw new Refusal("409", "This account is already a receiver of the customer.");
			}
		}
		Map<String, Object> beneficiary = new LinkedHashMap<String, Object>();
		beneficiary.put("merchantId", user.merchantId);
		beneficiary.put("customerId", customerId);
		beneficiary.put("beneficiaryId", Long.parseLong(accounts.nextId("")));
		beneficiary.put("name", StartFlow.text(body, "name"));
		beneficiary.put("mobile", StartFlow.text(body, "mobile"));
		beneficiary.put("accountNo", accountNo);
		for (String field : new String[] {"ifscCode", "bankName", "branchName", "cityName", "stateName"}) {
			beneficiary.put(field, branch.path(field).asText());
		}
		beneficiary.put("registered", true);
		beneficiary.put("verified", true);
		beneficiaries.add(beneficiary);
		return "Receiver " + beneficiary.get("name") + " is added.";
	}

	/** MerchantDMTCustBenficiaryVO (beneficiaryId, customerId): removes it; answers the customer's remaining beneficiaries. */
	Object deleteBeneficiary(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		long customerId = ((Number) dmtCustomer(user, body).get("customerId")).longValue();
		if (!beneficiaries.remove(beneficiary(user, customerId, body.path("beneficiaryId").asLong()))) {
			throw new Refusal("404", "No such receiver.");
		}
		return beneficiariesOf(user, customerId);
	}

	/** BaseVO: OperatorVO with the transfer charge slabs (opCharges: minAmount, maxAmount, serviceCharge). */
	Object dmtCharges(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		ObjectNode out = MerchantServer.JSON.createObjectNode();
		out.put("serviceName", "Money Transfer");
		out.put("opCharges", seed.path("dmtCharges"));
		return out;
	}

	/**
	 * MerchantDMTTransactionVO (customerId, beneficiaryId, billingAmount, transactionRemarks):
	 * checks the customer's limit and the wallet, keeps the transfer and sends its OTP.
	 */
	Object submitTransfer(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		Map<String, Object> customer = dmtCustomer(user, body);
		Map<String, Object> beneficiary = beneficiary(user, ((Number) customer.get("customerId")).longValue(), body.path("beneficiaryId").asLong());
		if (beneficiary == null) {
			throw new Refusal("404", "No such receiver.");
		}
		double amount = body.path("billingAmount").asDouble();
		double limit = ((Number) customer.get("availableLimit")).doubleValue();
		if (amount <= 0) {
			throw new Refusal("400", "Enter the amount to transfer.");
		}
		if (amount > limit) {
			throw new Refusal("409", "Maximum transfer amount for this customer is " + String.format("%.2f", limit) + ".");
		}
		double charge = -1;
		for (JsonNode slab : seed.path("dmtCharges")) {
			if (amount >= slab.path("minAmount").asDouble() && amount <= slab.path("maxAmount").asDouble()) {
				charge = slab.path("serviceCharge").asDouble();
			}
		}
		if (charge < 0) {
			throw new Refusal("400", "No transfer charge is set for this amount.");
		}
		if (accounts.balance(accounts.merchantOf(user)) < amount + charge) {
			throw new Refusal("402", "Insufficient wallet balance.");
		}
		String transactionId = accounts.nextId("");
		ObjectNode transfer = MerchantServer.JSON.createObjectNode();
		transfer.put("transactionId", transactionId);
		transfer.put("customerId", ((Number) customer.get("customerId")).longValue());
		transfer.put("beneficiaryId", body.path("beneficiaryId").asLong());
		transfer.put("billingAmount", amount);
		transfer.put("serviceCharge", charge);
		transfer.put("amount", amount + charge);
		transfer.put("transactionRemarks", StartFlow.text(body, "transactionRemarks"));
		transfer.put("postStatus", true);
		pendingTransfers.put(transactionId, transfer);
		accounts.sendOtp(user, "DMT_Transfer");
		return transfer;
	}

	/** MerchantDMTTransactionVO with transactionId: sends the transfer's OTP again. */
	Object resendTransferOtp(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		pending(body);
		accounts.sendOtp(user, "DMT_Transfer");
		return "OTP sent again.";
	}

	/**
	 * MerchantDMTTransactionVO (transactionId, otp): makes the transfer: debits the amount and
	 * charge from the wallet, lowers the customer's limit and records the service.
	 */
	Object confirmTransfer(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		Merchant merchant = accounts.merchantOf(user);
		JsonNode transfer = pending(body);
		otp(user, body);
		pendingTransfers.remove(transfer.path("transactionId").asText());
		Map<String, Object> customer = dmtCustomer(user, transfer);
		Map<String, Object> beneficiary = beneficiary(user, transfer.path("customerId").asLong(), transfer.path("beneficiaryId").asLong());
		double amount = transfer.path("billingAmount").asDouble();
		accounts.post(merchant, -transfer.path("amount").asDouble(), "Money transfer " + transfer.path("transactionId").asText());
		customer.put("availableLimit", ((Number) customer.get("availableLimit")).doubleValue() - amount);

		Map<String, Object> service = new LinkedHashMap<String, Object>();
		service.put("transactionId", transfer.path("transactionId").asText());
		service.put("userId", user.userId);
		service.put("merchantId", merchant.merchantId);
		service.put("serviceId", seed.path("dmtServiceId").asLong());
		service.put("serviceName", "Money Transfer");
		service.put("operatorName", beneficiary.get("bankName"));
		service.put("accountNumber", beneficiary.get("accountNo"));
		service.put("amount", transfer.path("amount").asDouble());
		service.put("billingAmount", amount);
		service.put("serviceCharge", transfer.path("serviceCharge").asDouble());
		service.put("paymentMode", "Wallet");
		service.put("transactionType", "Debit");
		service.put("transactionStatus", StartFlow.SUCCESS);
		service.put("customerId", customer.get("customerId"));
		service.put("customerName", customer.get("name"));
		service.put("customerEmail", customer.get("email"));
		service.put("customerMobile", customer.get("mobile"));
		service.put("mobileNumber", customer.get("mobile"));
		service.put("custBeneficiaryVO", beneficiary);
		service.put("balance", accounts.balance(merchant));
		service.put("authorizationDate", System.currentTimeMillis());
		service.put("gatewayResponseDate", service.get("authorizationDate"));
		merchant.services.add(service);
		return "Transferred " + String.format("%.2f", amount) + " to " + beneficiary.get("name") + " (transaction " + transfer.path("transactionId").asText() + ").";
	}

	private JsonNode pending(JsonNode body) throws Refusal {
		JsonNode transfer = pendingTransfers.get(StartFlow.text(body, "transactionId"));
		if (transfer == null) {
			throw new Refusal("404", "No transfer waits for this OTP.");
		}
		return transfer;
	}

	/** Uses the OTP that the body carries as a number (the app drops its leading zeros). */
	private void otp(User user, JsonNode body) throws Refusal {
		if (!accounts.useOtp(user, String.format("%06d", body.path("otp").asLong()))) {
			throw new Refusal("407", "Invalid OTP. Please check the OTP and try again.");
		}
	}

	private static Map<String, Object> dmtCustomer(Merchant merchant, String mobile) {
		for (Map<String, Object> customer : merchant.dmtCustomers) {
			if (String.valueOf(customer.get("mobile")).equals(mobile)) {
				return customer;
			}
		}
		return null;
	}

	/** The merchant's DMT customer of the body's customerId. */
	private Map<String, Object> dmtCustomer(User user, JsonNode body) throws Refusal {
		for (Map<String, Object> customer : accounts.merchantOf(user).dmtCustomers) {
			if (((Number) customer.get("customerId")).longValue() == body.path("customerId").asLong()) {
				return customer;
			}
		}
		throw new Refusal("404", "No such DMT customer.");
	}

	private ArrayNode beneficiariesOf(User user, long customerId) {
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		for (Map<String, Object> beneficiary : beneficiaries) {
			if (((Number) beneficiary.get("merchantId")).longValue() == user.merchantId && ((Number) beneficiary.get("customerId")).longValue() == customerId) {
				out.add(MerchantServer.JSON.valueToTree(beneficiary));
			}
		}
		return out;
	}

	private Map<String, Object> beneficiary(User user, long customerId, long beneficiaryId) {
		for (Map<String, Object> beneficiary : beneficiaries) {
			if (((Number) beneficiary.get("merchantId")).longValue() == user.merchantId && ((Number) beneficiary.get("customerId")).longValue() == customerId
					&& ((Number) beneficiary.get("beneficiaryId")).longValue() == beneficiaryId) {
				return beneficiary;
			}
		}
		return null;
	}

	/** BaseVO: every bank (DMTBankVO name). */
	Object bankList(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		for (JsonNode bank : seed.path("banks")) {
			out.addObject().put("name", bank.path("name").asText());
		}
		return out;
	}

	/** DMTBankVO with the bank's name: the states where it has branches. */
	Object bankStates(JsonNode body, HttpExchange exchange) throws Refusal {
		return branchesOf(body, "states", "stateName");
	}

	/** DMTBankVO with name and states[0]: the cities of that state where the bank has branches. */
	Object bankCities(JsonNode body, HttpExchange exchange) throws Refusal {
		return branchesOf(body, "cities", "cityName");
	}

	/** DMTBankVO with name, states[0] and cities[0]: the bank's branches there (branchName, ifscCode). */
	Object bankBranches(JsonNode body, HttpExchange exchange) throws Refusal {
		return branchesOf(body, "branches", null);
	}

	/** DMTBranchVO with ifscCode: that branch (bankName, branchName, cityName, stateName), or only the code when none has it. */
	Object bankByIfsc(JsonNode body, HttpExchange exchange) throws Refusal {
		accounts.session(body);
		String ifsc = StartFlow.text(body, "ifscCode");
		ObjectNode branch = branch(ifsc);
		if (branch == null) {
			branch = MerchantServer.JSON.createObjectNode();
			branch.put("ifscCode", ifsc);
		}
		return branch;
	}

	/** The branch with this IFSC (any case), with its bank's name, or null. */
	private ObjectNode branch(String ifsc) {
		for (JsonNode bank : seed.path("banks")) {
			for (JsonNode branch : bank.path("branches")) {
				if (branch.path("ifscCode").asText().equalsIgnoreCase(ifsc)) {
					ObjectNode out = MerchantServer.JSON.createObjectNode();
					out.putAll((ObjectNode) branch);
					out.put("bankName", bank.path("name").asText());
					return out;
				}
			}
		}
		return null;
	}

	/**
	 * The DMTBankVO answer of the bank named in the body: under "list" the distinct values of field
	 * (states, cities) or the branches themselves (field null), of the branches in the state and
	 * city the body names, where it names them.
	 */
	private ObjectNode branchesOf(JsonNode body, String list, String field) throws Refusal {
		accounts.session(body);
		String name = StartFlow.text(body, "name");
		String state = StartFlow.text(body.path("states").path(0), "stateName");
		String city = StartFlow.text(body.path("cities").path(0), "cityName");
		for (JsonNode bank : seed.path("banks")) {
			if (!bank.path("name").asText().equalsIgnoreCase(name)) {
				continue;
			}
			ObjectNode out = MerchantServer.JSON.createObjectNode();
			out.put("name", bank.path("name").asText());
			ArrayNode rows = out.putArray(list);
			Set<String> seen = new LinkedHashSet<String>();
			for (JsonNode branch : bank.path("branches")) {
				if ((state == null || branch.path("stateName").asText().equalsIgnoreCase(state))
						&& (city == null || branch.path("cityName").asText().equalsIgnoreCase(city))) {
					if (field == null) {
						ObjectNode row = rows.addObject();
						row.put("branchName", branch.path("branchName").asText());
						row.put("ifscCode", branch.path("ifscCode").asText());
					} else if (seen.add(branch.path(field).asText())) {
						rows.addObject().put(field, branch.path(field).asText());
					}
				}
			}
			return out;
		}
		throw new Refusal("404", "No such bank: " + name);
	}

}
