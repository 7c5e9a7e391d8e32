/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of sign-up and registration.
 * Each answers with the fields the app's VO parsing reads, computed from the seed, what the
 * stand-in stored since and the request.
 */
package server;

public class SignUp {

	private final Accounts accounts;

	private SignUp(Accounts accounts) {
		this.accounts = accounts;
	}

	public static void register(MerchantServer server) {
		SignUp group = new SignUp(server.accounts);
	}
}
