/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): an HTTPS server on
 * 127.0.0.1 that answers the app's POSTs under /uno plus the paths of host.properties. Each
 * answer is computed from the seed (seed.json), what the server stored since and the request.
 * A refusal is HTTP 500 with {"errorCode","developerMessage"}, which the app shows as
 * "message (code)"; a path with no handler yet is HTTP 501, an unknown path 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MerchantServer {

	/** Answers one call: a JsonNode is sent as JSON, anything else as plain text. */
	public interface Handler {
		Object answer(JsonNode body, HttpExchange exchange) throws Refusal;
	}

	/** A refused call, answered as HTTP 500 {"errorCode":code,"developerMessage":message}. */
	public static class Refusal extends Exception {
		public static final long serialVersionUID = 1L;
		public final String code;

		public Refusal(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	public static final ObjectMapper JSON = new ObjectMapper();

	public final Accounts accounts;
	private final Map<String, String> keyByPath = new HashMap<String, String>();
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private HttpsServer http;

	/**
	 * Defaults (paths relative to the project root): seed stubs/server/seed.json, paths
	 * src/main/assets/host.properties, key store from uno.server.keystore, else the trust store
	 * the build passes (javax.net.ssl.trustStore), else target/server.jks; password changeit.
	 */
	public static MerchantServer start(int port) throws IOException {
		String store = System.getProperty("uno.server.keystore", System.getProperty("javax.net.ssl.trustStore", "target/server.jks"));
		String pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
		return start(port, new File(System.getProperty("uno.server.seed", "stubs/server/seed.json")),
				new File(System.getProperty("uno.server.paths", "src/main/assets/host.properties")), new File(store), pass.toCharArray());
	}

	public static MerchantServer start(int port, File seed, File hostProperties, File keyStore, char[] password) throws IOException {
		MerchantServer server = new MerchantServer(Accounts.load(seed), hostProperties);
		StartFlow.register(server);
		Lookups.register(server);
		SignUp.register(server);
		MainShell.register(server);
		Sales.register(server);
		Payments.register(server);
		Recharges.register(server);
		BusAndTransfer.register(server);
		Management.register(server);
		Reports.register(server);
		MerchantAccount.register(server);
		server.listen(port, keyStore, password);
		return server;
	}

	private MerchantServer(Accounts accounts, File hostProperties) throws IOException {
		this.accounts = accounts;
		Properties paths = new Properties();
		InputStream in = new FileInputStream(hostProperties);
		try {
			paths.load(in);
		} finally {
			in.close();
		}
		for (String key : paths.stringPropertyNames()) {
			keyByPath.put("/uno" + paths.getProperty(key).trim(), key);
		}
	}

	/** Registers the handler of a host.properties key. */
	public void on(String key, Handler handler) {
		handlers.put(key, handler);
	}

	/**
	 * Registers the handler of a path under /uno/ that host.properties does not name (the SDK's, e.g.
	 * "v1.1/payment/onlineSale"), or of a path from the root when it starts with "/" (the readers' key services).
	 */
	public void onPath(String path, Handler handler) {
		keyByPath.put(path.startsWith("/") ? path : "/uno/" + path, path);
		handlers.put(path, handler);
	}

	private void listen(int port, File keyStore, char[] password) throws IOException {
		try {
			KeyStore store = KeyStore.getInstance(keyStore, password);
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			http.setHttpsConfigurator(new HttpsConfigurator(context));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("key store " + keyStore + ": " + e, e);
		}
		http.createContext("/", this::handle);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The value for the app's uno.server property. */
	public String origin() {
		return "https://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The OTP last sent to a user (user id, e-mail or mobile) and not used yet, or null. */
	public String lastOtp(String id) {
		synchronized (accounts) {
			Accounts.User user = accounts.find(id);
			return user == null ? null : user.otp;
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String key = keyByPath.get(path);
		Handler handler = key == null ? null : handlers.get(key);
		int status = 200;
		Object answer;
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				status = 405;
				answer = "Method Not Allowed";
			} else if (handler == null) {
				status = key == null ? 404 : 501;
				answer = key == null ? "Not Found" : "Not Implemented: " + key;
			} else {
				byte[] request = readAll(exchange.getRequestBody());
				JsonNode body = request.length == 0 ? JSON.createObjectNode() : JSON.readTree(new String(request, StandardCharsets.UTF_8));
				synchronized (accounts) {
					answer = handler.answer(body, exchange);
				}
			}
		} catch (Refusal refusal) {
			status = 500;
			answer = error(refusal.code, refusal.getMessage());
		} catch (Exception e) {
			status = 500;
			answer = error("400", "The request could not be read.");
			e.printStackTrace();
		}
		System.out.println("server: POST " + path + " -> " + status);
		byte[] out = (answer instanceof JsonNode ? JSON.writeValueAsString(answer) : String.valueOf(answer)).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", answer instanceof JsonNode ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static ObjectNode error(String code, String message) {
		ObjectNode node = JSON.createObjectNode();
		node.put("errorCode", code);
		node.put("developerMessage", message);
		return node;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	/** Runs the stand-in on the port given (0 or none: a free port) until the process ends. */
	public static void main(String[] args) throws IOException {
		MerchantServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Merchant back end stand-in on " + server.origin() + " (app: -Duno.server=" + server.origin() + ")");
	}
}
