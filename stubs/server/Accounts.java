/*
 * Stand-in for the merchant back end (a payment gateway; not rebuilt): what the stand-in server
 * knows and keeps in memory: the merchants and users of seed.json, the passwords and PIN hashes,
 * the tokens it issued, the OTPs it sent (logged to stdout, the SMS stand-in) and each
 * merchant's wallet ledger.
 */
package server;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Accounts {

	/** The sign-up steps in order (the app's SignUpStatusEnum). */
	public static final List<String> SIGN_UP_STEPS = List.of("Registered", "BusinessRegistration", "AddressRegistration",
			"Subscription", "BankDetails", "Documents", "Agreement");

	public static class Merchant {
		public long merchantId;
		public String merchantName, filingType, signUpStatus, bundleName;
		public boolean savedCustomerEnable;
		public Map<String, Object> appConfigs;
		public List<LedgerEntry> wallet = new ArrayList<LedgerEntry>();
		public List<Map<String, Object>> customers = new ArrayList<Map<String, Object>>();
		public List<Map<String, Object>> dmtCustomers = new ArrayList<Map<String, Object>>();
		/** Payments taken for orders (cash, cheque, wallet, EMI, card, UPI, QR…), each in the fields of the app's TransactionDetailsVO. */
		public List<Map<String, Object>> sales = new ArrayList<Map<String, Object>>();
		/** Services sold from the wallet (recharges, bills, bus tickets, transfers), each in the fields of the app's ServicesTransactionVO. */
		public List<Map<String, Object>> services = new ArrayList<Map<String, Object>>();
		/** Customers saved as favourites for a service (the app's favourites calls). */
		public List<Map<String, Object>> favourites = new ArrayList<Map<String, Object>>();

		public boolean reached(String step) {
			return SIGN_UP_STEPS.indexOf(signUpStatus) >= SIGN_UP_STEPS.indexOf(step);
		}
	}

	/** One wallet movement: a credit is positive, a debit negative. */
	public static class LedgerEntry {
		public String txnId, remarks;
		public double amount;
		public long time;
	}

	public static class User {
		public long userId, merchantId;
		public String email, mobile, password, name, deviceId, modelName, notificationToken;
		public boolean admin;
		public double walletUsageLimit;
		public Map<String, Object> role;
		/** The PIN as the seed gives it; kept only as its hash (pinHash). */
		public String pin;
		public String pinHash;
		/** null until the user answers the daily e-mail report offer: "on" or "skipped". */
		public String emailReports;
		public String otp, otpCategory;
	}

	public static class Seed {
		public List<Merchant> merchants;
		public List<User> users;
	}

	/** The whole seed file, for the look-up data that each group's handlers read from its own top-level key. */
	public JsonNode seed;
	private final Map<Long, Merchant> merchants = new HashMap<Long, Merchant>();
	private final List<User> users = new ArrayList<User>();
	private final Map<String, Long> tokens = new HashMap<String, Long>();
	private final SecureRandom random = new SecureRandom();
	private long lastId = System.currentTimeMillis() / 1000;

	public static Accounts load(File seedFile) throws IOException {
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		Seed seed = mapper.readValue(seedFile, Seed.class);
		Accounts accounts = new Accounts();
		accounts.seed = mapper.readTree(seedFile);
		for (Merchant merchant : seed.merchants) {
			accounts.merchants.put(merchant.merchantId, merchant);
		}
		for (User user : seed.users) {
			if (user.pin != null) {
				user.pinHash = sha512(user.pin);
				user.pin = null;
			}
			accounts.users.add(user);
		}
		return accounts;
	}

	/** The user with this user id, e-mail (any case) or mobile number, or null. */
	public User find(String id) {
		if (id == null) {
			return null;
		}
		for (User user : users) {
			if (id.equalsIgnoreCase(user.email) || id.equals(user.mobile) || id.equals(Long.toString(user.userId))) {
				return user;
			}
		}
		return null;
	}

	/** Adds a user (a sub-user that an admin creates). */
	public void add(User user) {
		users.add(user);
	}

	/** The users of a merchant, in the order they were added. */
	public List<User> usersOf(Merchant merchant) {
		List<User> of = new ArrayList<User>();
		for (User user : users) {
			if (user.merchantId == merchant.merchantId) {
				of.add(user);
			}
		}
		return of;
	}

	public User find(long userId) {
		return find(Long.toString(userId));
	}

	/** Adds a merchant (a sign-up, or one of a group's seed). */
	public void add(Merchant merchant) {
		merchants.put(merchant.merchantId, merchant);
	}

	public Merchant merchantOf(User user) {
		return merchants.get(user.merchantId);
	}

	public String issueToken(User user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user.userId);
		return token;
	}

	/** The user whose token this is, when it belongs to that user id; else null. */
	public User session(long userId, String token) {
		Long owner = token == null ? null : tokens.get(token);
		return owner != null && owner == userId ? find(userId) : null;
	}

	/** The user whose userId and token a call's body carries (every call after login), else the app's expired-session refusal. */
	public User session(JsonNode body) throws MerchantServer.Refusal {
		User user = session(body.path("userId").asLong(), StartFlow.text(body, "token"));
		if (user == null) {
			throw new MerchantServer.Refusal("403", "Your session has expired. Please log in again.");
		}
		return user;
	}

	/** Makes a new 6-digit OTP for the user and "sends" it: one line on stdout. */
	public String sendOtp(User user, String category) {
		user.otp = String.format("%06d", random.nextInt(1000000));
		user.otpCategory = category;
		System.out.println("OTP " + user.userId + " " + category + ": " + user.otp);
		return user.otp;
	}

	/** True and the OTP is used up when it is the one last sent to the user. */
	public boolean useOtp(User user, String otp) {
		if (user.otp == null || !user.otp.equals(otp)) {
			return false;
		}
		user.otp = null;
		return true;
	}

	public double balance(Merchant merchant) {
		double balance = 0;
		for (LedgerEntry entry : merchant.wallet) {
			balance += entry.amount;
		}
		return Math.round(balance * 100) / 100.0;
	}

	/** A new id, unique in this run: the prefix and a rising number. */
	public String nextId(String prefix) {
		return prefix + (++lastId);
	}

	/** Adds a movement to the merchant's wallet ledger (a credit is positive, a debit negative) under a new id. */
	public LedgerEntry post(Merchant merchant, double amount, String remarks) {
		LedgerEntry entry = new LedgerEntry();
		entry.txnId = nextId("W" + merchant.merchantId + "-");
		entry.amount = amount;
		entry.remarks = remarks;
		entry.time = System.currentTimeMillis();
		merchant.wallet.add(entry);
		return entry;
	}

	/** Upper-case hex SHA-512 of the text, as the app hashes PINs. */
	public static String sha512(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
