/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): the calls of the main shell, settings, help and notifications:
 * the settings screen's password change (changepassword.servicePath) and Help's call-back request
 * (merchant.requestCallBack.servicePath), which it keeps in callbacks.
 * Each answers with the fields the app's VO parsing reads, computed from the seed, what the
 * stand-in stored since and the request.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.codehaus.jackson.JsonNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import server.Accounts.User;
import server.MerchantServer.Refusal;

public class MainShell {

	private final Accounts accounts;

	/** The call-back requests merchants sent from Help, oldest first. */
	public final List<Map<String, Object>> callbacks = new ArrayList<Map<String, Object>>();

	private static final Map<MerchantServer, MainShell> GROUPS = new WeakHashMap<MerchantServer, MainShell>();

	/** This group's handlers and state on the server (for tests). */
	public static MainShell of(MerchantServer server) {
		return GROUPS.get(server);
	}

	private MainShell(Accounts accounts) {
		this.accounts = accounts;
	}

	public static void register(MerchantServer server) {
		MainShell group = new MainShell(server.accounts);
		GROUPS.put(server, group);
		server.on("changepassword.servicePath", group::changePassword);
		server.on("merchant.requestCallBack.servicePath", group::requestCallBack);
	}

	/** UserOtpCredentialsVO with oldPassword and newPassword: "Success", or "Failed" when the new one is the old one. */
	Object changePassword(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		String newPassword = StartFlow.text(body, "newPassword");
		if (!user.password.equals(StartFlow.text(body, "oldPassword"))) {
			throw new Refusal("401", "The current password is incorrect.");
		}
		if (newPassword == null || newPassword.isEmpty() || newPassword.equals(user.password)) {
			return "Failed";
		}
		user.password = newPassword;
		return StartFlow.SUCCESS;
	}

	/** RequestCallbackVO (message, preferredCallBackTime): stores the request under a new callbackId, or "Failed" for a blank message. */
	Object requestCallBack(JsonNode body, HttpExchange exchange) throws Refusal {
		User user = accounts.session(body);
		String message = StartFlow.text(body, "message");
		if (message == null || message.trim().isEmpty()) {
			return "Failed";
		}
		Map<String, Object> callback = new LinkedHashMap<String, Object>();
		callback.put("callbackId", accounts.nextId(""));
		callback.put("userId", user.userId);
		callback.put("merchantId", user.merchantId);
		callback.put("mobile", user.mobile);
		callback.put("message", message);
		callback.put("preferredCallBackTime", StartFlow.text(body, "preferredCallBackTime"));
		callback.put("time", System.currentTimeMillis());
		callbacks.add(callback);
		return StartFlow.SUCCESS;
	}

}
