/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of subscriptions, wallet top-up, sub-users and customers.
 * Each answers with the fields the app's VO parsing reads, computed from the seed, what the
 * stand-in stored since and the request.
 */
package server;

public class Management {

	private final Accounts accounts;

	private Management(Accounts accounts) {
		this.accounts = accounts;
	}

	public static void register(MerchantServer server) {
		Management group = new Management(server.accounts);
	}
}
