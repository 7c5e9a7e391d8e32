/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the look-ups that several
 * groups of screens call before login or after it: the states and the cities of a state, from the
 * seed's "states".
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import server.MerchantServer.Refusal;

public class Lookups {

	private final JsonNode states;

	private Lookups(Accounts accounts) {
		this.states = accounts.seed.path("states");
	}

	public static void register(MerchantServer server) {
		Lookups lookups = new Lookups(server.accounts);
		server.on("merchant.getStateList.servicePath", lookups::stateList);
		server.on("merchant.getCityListByState.servicePath", lookups::cityList);
	}

	/** StatesAndCitiesVO envelope: every state (stateId, stateName). */
	Object stateList(JsonNode body, HttpExchange exchange) {
		ArrayNode out = MerchantServer.JSON.createArrayNode();
		for (JsonNode state : states) {
			ObjectNode row = out.addObject();
			row.put("stateId", state.path("stateId").asText());
			row.put("stateName", state.path("stateName").asText());
		}
		return out;
	}

	/** StatesAndCitiesVO with stateName: that state with its cityNames. */
	Object cityList(JsonNode body, HttpExchange exchange) throws Refusal {
		String name = StartFlow.text(body, "stateName");
		for (JsonNode state : states) {
			if (state.path("stateName").asText().equalsIgnoreCase(name)) {
				ObjectNode out = MerchantServer.JSON.createObjectNode();
				out.put("stateId", state.path("stateId").asText());
				out.put("stateName", state.path("stateName").asText());
				ArrayNode cities = out.putArray("cityNames");
				for (JsonNode city : state.path("cities")) {
					cities.addObject().put("cityName", city.asText());
				}
				return out;
			}
		}
		throw new Refusal("404", "No such state: " + name);
	}
}
