/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of recharge, bill pay, utilities and insurance.
 * Each answers with the fields the app's VO parsing reads, computed from the seed, what the
 * stand-in stored since and the request.
 */
package server;

public class Recharges {

	private final Accounts accounts;

	private Recharges(Accounts accounts) {
		this.accounts = accounts;
	}

	public static void register(MerchantServer server) {
		Recharges group = new Recharges(server.accounts);
	}
}
