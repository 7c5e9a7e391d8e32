/*
 * Stand-in for a Miura card reader (the "Paynear…" Bluetooth reader; a device, not served): it
 * speaks the reader's framing on the two streams of a Bluetooth socket (under Robolectric, those
 * of ShadowBluetoothSocket: what the app writes, and what the app reads) and answers the commands
 * that the SDK's PaymentProcessThread and ResponseManager send, from the card that a run or test
 * hands it (setCard) and the amounts it is given. A frame is NAD 01, PCB (01 more frames follow,
 * 40 unsolicited), LEN, the data (an answer ends with SW1 SW2 90 00) and an XOR check byte.
 * It encrypts nothing: its "SRED" track data are the hex of track 2's text and its online PIN
 * block is a clear ISO 9564 format 0 block; a chip card's cryptogram is a digest of the card data
 * and the amount, not a card key's MAC, and the card approves when the issuer's 8A is "00".
 * Its file system holds its certificates (made when its point-to-point encryption is initialised)
 * and the key files written to it (SELECT FILE, READ BINARY, STREAM BINARY); the key injection
 * (P2PE INJECT) needs the PIN key block and the key-block protection key among them.
 */
package miura;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MiuraReader implements Runnable {

	/** Serial number (tag 9F1E) the reader reports. */
	public static final String SERIAL = "M0100042";
	/** The software it runs: MPI and OS versions ("release-build"), and its configuration files with their versions. */
	public static volatile String mpi = "1-41", os = "7-3";
	public static final java.util.Map<String, String> configuration = new java.util.concurrent.ConcurrentHashMap<String, String>();

	private static volatile String track2, pin, holder;
	private static volatile boolean chip;
	private static volatile int battery = 80;
	/** Point-to-point encryption: 0 not initialised, 1 initialised, 2 ready for PIN encryption. */
	private static volatile int p2pe = 2;
	/** The reader's files by name. */
	public static final java.util.Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();
	private static int ksnCounter;
	private String selected;

	/** The commands (class and instruction, e.g. "D010") the reader received, in order. */
	public final List<String> received = new ArrayList<String>();
	private final InputStream fromApp;
	private final OutputStream toApp;

	/**
	 * Puts a card in the reader's swipe slot: track 2 as "PAN=YYMM" + service code + discretionary
	 * data, and the PIN the customer types on the reader's pad. A null track 2 takes it out.
	 */
	public static void setCard(String track2Data, String cardPin) {
		track2 = track2Data;
		pin = cardPin;
		chip = false;
	}

	/** Puts a chip card in the reader's slot: track 2 (as for setCard), the holder's name as on the card, its PIN. */
	public static void insertCard(String track2Data, String holderName, String cardPin) {
		setCard(track2Data, cardPin);
		holder = holderName;
		chip = true;
	}

	/** A reader fresh from the factory (true: no keys, P2PE not initialised, first software) or one ready for PIN encryption. */
	public static void setUnkeyed(boolean unkeyed) {
		p2pe = unkeyed ? 0 : 2;
		files.clear();
		mpi = "1-41";
		os = "7-3";
		configuration.clear();
		configuration.put("emv.cfg", "5");
		configuration.put("ctls.cfg", "3");
	}

	static {
		setUnkeyed(false);
	}

	/** The P2PE status the reader now reports (0, 1 or 2). */
	public static int p2peStatus() {
		return p2pe;
	}

	/** The battery level in percent that the reader reports. */
	public static void setBattery(int percent) {
		battery = percent;
	}

	/**
	 * A reader switched on and connected on these streams (those of one connection): it sends its
	 * power-on message and answers commands on its own thread until the app has sent nothing for a
	 * minute.
	 */
	public static MiuraReader connect(InputStream fromApp, OutputStream toApp) {
		MiuraReader reader = new MiuraReader(fromApp, toApp);
		Thread thread = new Thread(reader, "Miura reader");
		thread.setDaemon(true);
		thread.start();
		return reader;
	}

	private MiuraReader(InputStream fromApp, OutputStream toApp) {
		this.fromApp = fromApp;
		this.toApp = toApp;
	}

	@Override
	public void run() {
		try {
			send(false, tlv("E6", tlv("DF02", "0000")));
			while (true) {
				byte[] command = readCommand();
				if (command == null) {
					return;
				}
				answer(command);
			}
		} catch (IOException e) {
			// the app closed the connection
		}
	}

	private void answer(byte[] apdu) throws IOException {
		int cla = apdu[0] & 0xFF, ins = apdu[1] & 0xFF, p1 = apdu[2] & 0xFF;
		synchronized (received) {
			received.add(String.format("%02X%02X", apdu[0], ins));
		}
		byte[] data = apdu.length > 5 ? java.util.Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF)) : new byte[0];
		if (cla == 0x00) {
			files(ins, p1, apdu, data);
			return;
		}
		switch (ins) {
		case 0x01: // RESET DEVICE; P1 01 reboots into the software and configuration written to it
			if (p1 == 0x01) {
				reboot();
			}
			send(false, tlv("E1", tlv("9F1E", hex(SERIAL)) + tlv("E7", tlv("DF07", hex("MPI")) + tlv("DF16", hex(mpi)))
					+ tlv("E7", tlv("DF07", hex("OS")) + tlv("DF16", hex(os)))));
			break;
		case 0x05: // GET CONFIGURATION: each configuration file and its version
			StringBuilder list = new StringBuilder();
			for (java.util.Map.Entry<String, String> file : new java.util.TreeMap<String, String>(configuration).entrySet()) {
				list.append(tlv("E7", tlv("DF07", hex(file.getKey())) + tlv("DF16", hex(file.getValue()))));
			}
			send(false, tlv("E1", list.toString()));
			break;
		case 0x04: // BATTERY STATUS
			send(false, tlv("E1", tlv("DF01", String.format("%02X", battery))));
			break;
		case 0x06: // SYSTEM CLOCK: read (P1 00) or set
			Date now = new Date();
			send(false, p1 == 0 ? tlv("E1", tlv("9A", new SimpleDateFormat("yyMMdd").format(now))
					+ tlv("9F21", new SimpleDateFormat("HHmmss").format(now))) : "");
			break;
		case 0x08: // CARD STATUS: P1 01 asks the status now, else the reader reports the next card event
			if (p1 == 0x01) {
				send(false, tlv("E1", tlv("DF02", "0000")));
			} else {
				send(false, "");
				if (chip && track2 != null) {
					send(true, tlv("E6", tlv("DF02", "0300")));
				} else {
					swipe();
				}
			}
			break;
		case 0x10: // START TRANSACTION: the chip card asks to go online
			send(false, tlv("E2", chipData(value(hexString(data), "9F02"))));
			break;
		case 0x11: // CONTINUE TRANSACTION with the issuer's answer: approved when its 8A is "00"
			String arc = value(hexString(data), "8A");
			String outcome = tlv("95", "0000008000") + tlv("9B", "E800") + tlv("9F06", aid()) + tlv("50", hex(scheme()))
					+ tlv("9F26", cryptogram("TC" + arc));
			send(false, tlv("3030".equals(arc) ? "E4" : "E5", outcome));
			break;
		case 0x0B: // P2PE STATUS
			send(false, tlv("E1", tlv("DF0E", String.format("%02X", p2pe))));
			break;
		case 0x0C: // P2PE INITIALISE: the reader makes its certificates
			for (String name : new String[] { "prod-sign.crt", "suggested-iksn.txt", "temp-keyload.crt", "terminal.crt" }) {
				files.put(name, ("-----BEGIN " + name + "-----\n" + SERIAL + " " + Long.toHexString(System.nanoTime()) + "\n-----END-----\n")
						.getBytes(StandardCharsets.US_ASCII));
			}
			p2pe = Math.max(p2pe, 1);
			send(false, "");
			break;
		case 0x0D: // P2PE INJECT: the key files written to the reader load its PIN and data keys
			if (p2pe >= 1 && files.containsKey("dukpt-pin-0001.tr31") && files.containsKey("kbpk-0001.rsa")) {
				p2pe = 2;
				send(false, "");
			} else {
				send(false, "", "9FE0");
			}
			break;
		case 0x0E: // STREAM BINARY: the chunk's bytes follow the command on the stream
			String offsetAndSize = hexString(data);
			int size = Integer.parseInt(value(offsetAndSize, "DF14"), 16);
			ByteArrayOutputStream chunk = new ByteArrayOutputStream();
			byte[] old = files.get(selected);
			if (old != null && Integer.parseInt(value(offsetAndSize, "DF13"), 16) > 0) {
				chunk.write(old);
			}
			for (int i = 0; i < size; i++) {
				chunk.write(next());
			}
			files.put(selected, chunk.toByteArray());
			send(false, p1 == 0x01 ? tlv("E1", tlv("DF05", md5(chunk.toByteArray()))) : "");
			break;
		case 0x13: // ONLINE PIN: the customer types the card's PIN
			String card = track2;
			String pan = card == null ? "" : card.substring(0, card.indexOf('='));
			send(false, pin == null || pan.length() < 13 ? "08" : tlv("E1", tlv("DF0C", pinBlock(pin, pan)) + tlv("DF0D", nextKsn())));
			break;
		default: // display, keyboard, system log, abort, continue: acknowledged
			send(false, "");
			break;
		}
	}

	/**
	 * Takes up what was written to it: an OS or MPI package named "…-OS-V7-4" or "…-MPI-V1-42" sets
	 * that version; a configuration file "name.cfg" whose text is "version=N" sets its version.
	 */
	private static void reboot() {
		for (java.util.Map.Entry<String, byte[]> file : files.entrySet()) {
			String name = file.getKey();
			if (name.contains("-OS-V")) {
				os = name.substring(name.indexOf("-OS-V") + 5).replaceAll("\\..*", "");
			} else if (name.contains("-MPI-V")) {
				mpi = name.substring(name.indexOf("-MPI-V") + 6).replaceAll("\\..*", "");
			} else if (name.endsWith(".cfg")) {
				String text = new String(file.getValue(), StandardCharsets.US_ASCII).trim();
				configuration.put(name, text.startsWith("version=") ? text.substring(8) : text);
			}
		}
	}

	/** SELECT FILE (P1 00 to read, 01 to write) and READ BINARY (offset in P1 P2, length in Le). */
	private void files(int ins, int p1, byte[] apdu, byte[] data) throws IOException {
		if (ins == 0xA4) {
			selected = new String(data, StandardCharsets.US_ASCII);
			byte[] file = files.get(selected);
			if (p1 == 0x01) {
				files.put(selected, new byte[0]);
				send(false, "");
			} else if (file == null) {
				send(false, "", "6A82");
			} else {
				send(false, tlv("6F", tlv("80", String.format("%08X", file.length))));
			}
		} else if (ins == 0xB0) {
			byte[] file = files.get(selected);
			int offset = ((apdu[2] & 0xFF) << 8) | (apdu[3] & 0xFF), length = apdu[4] & 0xFF;
			send(false, hexString(java.util.Arrays.copyOfRange(file, offset, Math.min(file.length, offset + length))));
		} else {
			send(false, "", "6D00");
		}
	}

	/** What a chip card gives for going online: the track data with their KSN, the holder, the masked track and field 55's tags. */
	private static String chipData(String amount) {
		String card = track2;
		String pan = card.substring(0, card.indexOf('='));
		String masked = ";" + pan.substring(0, 6) + "*".repeat(pan.length() - 10) + pan.substring(pan.length() - 4)
				+ card.substring(pan.length(), pan.length() + 8) + "?";
		String date = new SimpleDateFormat("yyMMdd").format(new Date());
		return tlv("DF11", hex(card)) + tlv("DF12", nextKsn()) + tlv("5F20", hex(holder == null ? "" : holder)) + tlv("DF06", hex(masked))
				+ tlv("82", "1980") + tlv("95", "0000008000") + tlv("9A", date) + tlv("9C", "00") + tlv("5F2A", "0356")
				+ tlv("9F33", "E0F8C8") + tlv("5F34", "01") + tlv("9F02", amount) + tlv("9F1A", "0356") + tlv("9F1E", hex(SERIAL))
				+ tlv("9F26", cryptogram("ARQC" + amount)) + tlv("9F27", "80") + tlv("9F36", String.format("%04X", ++ksnCounter))
				+ tlv("9F37", String.format("%08X", new java.util.Random().nextInt()));
	}

	private static String aid() {
		String pan = track2;
		return pan.startsWith("4") ? "A0000000031010" : pan.startsWith("5") ? "A0000000041010" : pan.startsWith("3") ? "A00000002501" : "A0000005241010";
	}

	private static String scheme() {
		String pan = track2;
		return pan.startsWith("4") ? "VISA" : pan.startsWith("5") ? "MASTERCARD" : pan.startsWith("3") ? "AMEX" : "RUPAY";
	}

	/** Eight bytes of a digest of the card data and what the cryptogram is for. */
	private static String cryptogram(String what) {
		try {
			byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest((track2 + what).getBytes(StandardCharsets.US_ASCII));
			return hexString(java.util.Arrays.copyOf(digest, 8));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The card event of a swiped card: its masked track 2 and the track data with their KSN. */
	private void swipe() throws IOException {
		String card = track2;
		if (card == null) {
			return;
		}
		String pan = card.substring(0, card.indexOf('='));
		String masked = ";" + pan.substring(0, 6) + "*".repeat(pan.length() - 10) + pan.substring(pan.length() - 4)
				+ card.substring(pan.length(), pan.length() + 8) + "?";
		send(true, tlv("E6", tlv("DF02", "0001") + tlv("DF09", hex(masked)) + tlv("DF11", hex(card)) + tlv("DF12", nextKsn())));
	}

	/**
	 * Reads one command (its frames joined); null at the end of the stream, or when the app has
	 * sent nothing for a minute. It waits for the first byte by asking what is available, since the
	 * app does not flush its writes and a blocked read of a pipe wakes only once a second.
	 */
	private byte[] readCommand() throws IOException {
		ByteArrayOutputStream apdu = new ByteArrayOutputStream();
		int pcb;
		do {
			if (next() < 0) {
				return null;
			}
			pcb = next();
			int length = next();
			for (int i = 0; i < length; i++) {
				apdu.write(next());
			}
			next(); // check byte
		} while ((pcb & 0x01) != 0);
		return apdu.toByteArray();
	}

	/**
	 * The next byte from the app; -1 at the end of the stream or when the app has sent nothing for
	 * a minute. It waits by asking what is available, since the app does not flush its writes and a
	 * blocked read of a pipe wakes only once a second.
	 */
	private int next() throws IOException {
		for (long idle = System.currentTimeMillis() + 60000; fromApp.available() == 0; ) {
			if (System.currentTimeMillis() > idle) {
				return -1;
			}

			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				return -1;
			}
		}
		return fromApp.read();
	}

	/** Sends data with status 90 00 in as many frames as it takes. */
	private void send(boolean unsolicited, String hexData) throws IOException {
		send(unsolicited, hexData, "9000");
	}

	private void send(boolean unsolicited, String hexData, String status) throws IOException {
		byte[] data = bytes(hexData + status);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += 254) {
			int length = Math.min(254, data.length - offset);
			byte[] frame = new byte[length + 4];
			frame[0] = 0x01;
			frame[1] = (byte) ((unsolicited ? 0x40 : 0) | (offset + length < data.length ? 0x01 : 0));
			frame[2] = (byte) length;
			System.arraycopy(data, offset, frame, 3, length);
			for (int i = 0; i < length + 3; i++) {
				frame[length + 3] ^= frame[i];
			}
			out.write(frame);
		}
		toApp.write(out.toByteArray());
		toApp.flush();
	}

	private static synchronized String nextKsn() {
		return String.format("FFFF%08X%08X", SERIAL.hashCode(), ++ksnCounter);
	}

	/** ISO 9564 format 0: the PIN field XOR "0000" and the 12 rightmost PAN digits without the check digit. */
	private static String pinBlock(String pin, String pan) {
		String p = (String.format("0%X%s", pin.length(), pin) + "FFFFFFFFFFFFFFFF").substring(0, 16);
		String a = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
		return String.format("%016X", Long.parseUnsignedLong(p, 16) ^ Long.parseUnsignedLong(a, 16));
	}

	/** The value of a primitive tag inside BER-TLV hex (one template level deep at most), or "0". */
	private static String value(String tlv, String tag) {
		int at = tlv.indexOf(tag);
		while (at >= 0 && at % 2 != 0) {
			at = tlv.indexOf(tag, at + 1);
		}
		if (at < 0) {
			return "0";
		}
		int length = Integer.parseInt(tlv.substring(at + tag.length(), at + tag.length() + 2), 16);
		return tlv.substring(at + tag.length() + 2, at + tag.length() + 2 + 2 * length);
	}

	private static String md5(byte[] data) {
		try {
			return hexString(java.security.MessageDigest.getInstance("MD5").digest(data));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hexString(byte[] data) {
		StringBuilder out = new StringBuilder();
		for (byte b : data) {
			out.append(String.format("%02X", b));
		}
		return out.toString();
	}

	private static String tlv(String tag, String hexValue) {
		int length = hexValue.length() / 2;
		return tag + (length > 0x7F ? "81" : "") + String.format("%02X", length) + hexValue;
	}

	private static String hex(String text) {
		StringBuilder out = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.US_ASCII)) {
			out.append(String.format("%02X", b));
		}
		return out.toString();
	}

	private static byte[] bytes(String hex) {
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}
}
