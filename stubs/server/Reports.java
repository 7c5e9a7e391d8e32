/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of dashboards, reports and transaction history.
 * Each answers with the fields the app's VO parsing reads, computed from the seed, what the
 * stand-in stored since and the request.
 */
package server;

public class Reports {

	private final Accounts accounts;

	private Reports(Accounts accounts) {
		this.accounts = accounts;
	}

	public static void register(MerchantServer server) {
		Reports group = new Reports(server.accounts);
	}
}
