/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of the main shell, settings, help and notifications.
 * Each answers with the fields the app's VO parsing reads, computed from the seed, what the
 * stand-in stored since and the request.
 */
package server;

public class MainShell {

	private final Accounts accounts;

	private MainShell(Accounts accounts) {
		this.accounts = accounts;
	}

	public static void register(MerchantServer server) {
		MainShell group = new MainShell(server.accounts);
	}
}
