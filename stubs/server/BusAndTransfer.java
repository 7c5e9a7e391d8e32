/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of bus tickets and domestic money transfer.
 * Each answers with the fields the app's VO parsing reads, computed from the seed, what the
 * stand-in stored since and the request.
 */
package server;

public class BusAndTransfer {

	private final Accounts accounts;

	private BusAndTransfer(Accounts accounts) {
		this.accounts = accounts;
	}

	public static void register(MerchantServer server) {
		BusAndTransfer group = new BusAndTransfer(server.accounts);
	}
}
