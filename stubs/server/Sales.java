/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of orders and the cash, cheque, wallet and EMI sales.
 * Each answers with the fields the app's VO parsing reads, computed from the seed, what the
 * stand-in stored since and the request.
 */
package server;

public class Sales {

	private final Accounts accounts;

	private Sales(Accounts accounts) {
		this.accounts = accounts;
	}

	public static void register(MerchantServer server) {
		Sales group = new Sales(server.accounts);
	}
}
