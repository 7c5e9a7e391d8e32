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
import org.codehaus.jackson.node.ObjectNode;

import java.util.LinkedHashSet;
import java.util.Set;

import server.Accounts.User;
import server.MerchantServer.Refusal;

public class BusAndTransfer {

	private final Accounts accounts;
	private final JsonNode seed;

	private BusAndTransfer(Accounts accounts) {
		this.accounts = accounts;
		this.seed = accounts.seed.path("busAndTransfer");
	}

	public static void register(MerchantServer server) {
		BusAndTransfer group = new BusAndTransfer(server.accounts);
		server.on("dmt.banklist.servicepath", group::bankList);
		server.on("dmt.bankStateList.servicePath", group::bankStates);
		server.on("dmt.bankCityList.servicePath", group::bankCities);
		server.on("dmt.bankBranchList.servicePath", group::bankBranches);
		server.on("dmt.getBankDetailsByIFSC.servicePath", group::bankByIfsc);
	}

	/** BaseVO: every bank (DMTBankVO name). */
	Object bankList(JsonNode body, HttpExchange exchange) throws Refusal {
		session(body);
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
		session(body);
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
		session(body);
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

	/** The user whose userId and token the body carries. */
	private User session(JsonNode body) throws Refusal {
		User user = accounts.session(body.path("userId").asLong(), StartFlow.text(body, "token"));
		if (user == null) {
			throw new Refusal("403", "Your session has expired. Please log in again.");
		}
		return user;
	}
}
