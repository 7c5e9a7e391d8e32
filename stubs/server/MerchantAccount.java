/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of the merchant's accounts and settings screens.
 * Each answers with the fields the app's VO parsing reads, computed from the seed, what the
 * stand-in stored since and the request.
 */
package server;

public class MerchantAccount {

	private final Accounts accounts;

	private MerchantAccount(Accounts accounts) {
		this.accounts = accounts;
	}

	public static void register(MerchantServer server) {
		MerchantAccount group = new MerchantAccount(server.accounts);
	}
}
