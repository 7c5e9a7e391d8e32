/*
 * Stand-in for the dspread QPOS reader SDK (a device; not served): QPOSService with its listener
 * interface and enums, under the SDK's public names, with only the members the app calls. It holds
 * a card that a run or test hands it (setCard) and answers the app's calls from that card and the
 * amounts it is given, through the listener callbacks the real reader uses, posted on the listener's
 * Handler. It encrypts nothing: track data goes out as the hex of its text, the PIN block as a clear
 * ISO 9564 format 0 block, and the cryptogram is a digest of the card data, not a card key's MAC.
 */
package com.dspread.xpos;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import java.security.MessageDigest;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Random;

public class QPOSService {

	public enum CommunicationMode { BLUETOOTH }
	public enum CardTradeMode { ONLY_SWIPE_CARD, UNALLOWED_LOW_TRADE }
	public enum DoTradeResult { NONE, ICC, NOT_ICC, BAD_SWIPE, MCR, NO_RESPONSE }
	public enum EmvOption { START }
	public enum TransactionType { SALE, CASH, CASHBACK, PREAUTH }
	public enum Display { CLEAR_DISPLAY_MSG, PLEASE_WAIT, PROCESSING, REMOVE_CARD, TRY_ANOTHER_INTERFACE, INPUT_PIN_ING, MAG_TO_ICC_TRADE }
	public enum TransactionResult { APPROVED, TERMINATED, DECLINED, CANCEL, CAPK_FAIL, NOT_ICC, SELECT_APP_FAIL, DEVICE_ERROR,
		CARD_NOT_SUPPORTED, MISSING_MANDATORY_DATA, CARD_BLOCKED_OR_NO_EMV_APPS, INVALID_ICC_DATA, FALLBACK }
	public enum Error { TIMEOUT, MAC_ERROR, CMD_TIMEOUT, CMD_NOT_AVAILABLE, DEVICE_RESET, UNKNOWN, DEVICE_BUSY, INPUT_OUT_OF_RANGE,
		INPUT_INVALID_FORMAT, INPUT_ZERO_VALUES, INPUT_INVALID, CASHBACK_NOT_SUPPORTED, CRC_ERROR, COMM_ERROR }
	public enum UpdateInformationResult { }

	public interface QPOSServiceListener {
		void onRequestWaitingUser();
		void onDoTradeResult(DoTradeResult result, Hashtable<String, String> decodeData);
		void onRequestSelectEmvApp(ArrayList<String> appList);
		void onRequestSetAmount();
		void onRequestIsServerConnected();
		void onRequestOnlineProcess(String iccData);
		void onRequestTime();
		void onRequestTransactionResult(TransactionResult transactionResult);
		void onRequestSetPin();
		void onQposIdResult(Hashtable<String, String> posIdTable);
		void onQposInfoResult(Hashtable<String, String> posInfoData);
		void onPinKey_TDES_Result(String arg0);
		void onReturnGetPinResult(Hashtable<String, String> pinResult);
		void onEmvICCExceptionData(String emv_ic_result);
		void onError(Error errorState);
		void onQposDoSetRsaPublicKey(boolean arg0);
		void onQposGenerateSessionKeysResult(Hashtable<String, String> arg0);
		void onQposIsCardExist(boolean arg0);
		void onRequestCalculateMac(String arg0);
		void onRequestDisplay(Display displayMsg);
		void onRequestSignatureResult(byte[] arg0);
		void onRequestUpdateWorkKeyResult(UpdateInformationResult updateInformationResult);
		void onReturnGetEMVListResult(String arg0);
		void onReturnApduResult(boolean arg0, String arg1, int arg2);
		void onReturnPowerOffIccResult(boolean arg0);
		void onReturnPowerOnIccResult(boolean arg0, String arg1, String arg2, int arg3);
		void onGetCardNoResult(String cardNo);
		void onGetInputAmountResult(boolean arg0, String arg1);
		void onReturnUpdateEMVResult(boolean arg0);
		void onReturnUpdateEMVRIDResult(boolean arg0);
		void onUpdateMasterKeyResult(boolean arg0, Hashtable<String, String> arg1);
		void onReturnCustomConfigResult(boolean arg0, String arg1);
		void onSetParamsResult(boolean arg0, Hashtable<String, Object> arg1);
		void onUpdatePosFirmwareResult(UpdateInformationResult updateInformationResult);
		void onRequestDeviceScanFinished();
		void onReadBusinessCardResult(boolean arg0, String arg1);
		void onWriteBusinessCardResult(boolean arg0);
		void onDeviceFound(BluetoothDevice arg0);
		void onGetPosComm(int arg0, String arg1, String arg2);
		void onConfirmAmountResult(boolean arg0);
		void onCbcMacResult(String arg0);
		void onLcdShowCustomDisplay(boolean arg0);
		void onReturnRSAResult(String arg0);
		void onSearchMifareCardResult(Hashtable<String, String> arg0);
		void onOperateMifareCardResult(Hashtable<String, String> arg0);
		void getMifareReadData(Hashtable<String, String> arg0);
		void onReadMifareCardResult(Hashtable<String, String> arg0);
		void onWriteMifareCardResult(boolean arg0);
		void onVerifyMifareCardResult(boolean arg0);
		void getMifareFastReadData(Hashtable<String, String> arg0);
		void getMifareCardVersion(Hashtable<String, String> arg0);
		void verifyMifareULData(Hashtable<String, String> arg0);
		void writeMifareULData(String arg0);
		void onReturnReversalData(String tlv);
		void onRequestBatchData(String tlv);
		void onBluetoothBonded();
		void onBluetoothBonding();
		void onBluetoothBondFailed();
		void onBluetoothBondTimeout();
		void onRequestQposConnected();
		void onRequestQposDisconnected();
		void onRequestNoQposDetected();
		void onRequestNoQposDetectedUnbond();
		void onReturniccCashBack(Hashtable<String, String> arg0);
		void onReturnNFCApduResult(boolean arg0, String arg1, int arg2);
		void onReturnPowerOffNFCResult(boolean arg0);
		void onReturnPowerOnNFCResult(boolean arg0, String arg1, String arg2, int arg3);
		void onReturnSetMasterKeyResult(boolean arg0);
		void onReturnSetSleepTimeResult(boolean arg0);
		void transferMifareData(String arg0);
		void onReturnDownloadRsaPublicKey(HashMap<String, String> arg0);
		void onReturnBatchSendAPDUResult(LinkedHashMap<Integer, String> responseAPDUHashtable);
		void onFinishMifareCardResult(boolean arg0);
		void onEncryptData(String arg0);
	}

	/** Serial number this reader reports as its posId. */
	private static final String POS_ID = "QPOS00000001";
	private static String pan, track2, holder, pin;
	private static boolean chip;
	private static int atc, ksnCounter;

	/**
	 * Puts a card in the reader: track 2 as "PAN=YYMM" + service code + discretionary data, the
	 * holder's name, the PIN, and whether the card is read by its chip. A null track 2 takes it out.
	 */
	public static synchronized void setCard(String track2Data, String holderName, String cardPin, boolean hasChip) {
		track2 = track2Data;
		pan = track2Data == null ? null : track2Data.substring(0, track2Data.indexOf('='));
		holder = holderName;
		pin = cardPin;
		chip = hasChip;
	}

	private Handler handler;
	private QPOSServiceListener listener;
	private boolean connected;
	private CardTradeMode tradeMode = CardTradeMode.UNALLOWED_LOW_TRADE;
	private String amount, cashback, currency, time, onlineIcc;
	private TransactionType type;

	public static QPOSService getInstance(CommunicationMode mode) {
		return new QPOSService();
	}

	public void setConext(Context context) {
	}

	public void initListener(Handler handler, QPOSServiceListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	public void clearBluetoothBuffer() {
	}

	public void connectBluetoothDevice(boolean autoBind, int seconds, int retries, final String address) {
		// Connecting here only requires an address that BluetoothAdapter.checkBluetoothAddress
		// accepts; no Bluetooth link is opened, unlike the reader SDK, which connects to the
		// device at that address.
		connected = BluetoothAdapter.checkBluetoothAddress(address);
		post(() -> {
			if (connected) listener.onRequestQposConnected(); else listener.onRequestNoQposDetected();
		});
	}

	public void disconnectBT() {
		if (connected) {
			connected = false;
			post(() -> listener.onRequestQposDisconnected());
		}
	}

	public boolean resetPosStatus() {
		return connected;
	}

	public boolean resetQPOS() {
		amount = null;
		tradeMode = CardTradeMode.UNALLOWED_LOW_TRADE;
		return connected;
	}

	public void getQposInfo() {
		final Hashtable<String, String> info = new Hashtable<>();
		info.put("isSupportedTrack1", "true");
		info.put("isSupportedTrack2", "true");
		info.put("isSupportedTrack3", "true");
		// This stub always reports 100%, unlike a real reader, which reports its own battery
		// level.
		info.put("batteryPercentage", "100%");
		post(() -> listener.onQposInfoResult(info));
	}

	public void getQposId() {
		final Hashtable<String, String> id = new Hashtable<>();
		id.put("posId", POS_ID);
		post(() -> listener.onQposIdResult(id));
	}

	public void setCardTradeMode(CardTradeMode mode) {
		tradeMode = mode;
	}

	public void doTrade() {
		post(() -> listener.onRequestSetAmount());
	}

	public void setAmountIcon(String currencySymbol) {
	}

	/** Takes the amount in minor units, then waits for the card and reports how it was read. */
	public void setAmount(String amount, String cashback, String currencyCode, TransactionType type) {
		this.amount = amount;
		this.cashback = cashback;
		this.currency = currencyCode;
		this.type = type;
		post(() -> listener.onRequestWaitingUser());
		post(() -> {
			if (track2 == null) {
				listener.onDoTradeResult(DoTradeResult.NONE, new Hashtable<String, String>());
			} else if (chip && tradeMode != CardTradeMode.ONLY_SWIPE_CARD) {
				listener.onDoTradeResult(DoTradeResult.ICC, new Hashtable<String, String>());
			} else {
				listener.onDoTradeResult(DoTradeResult.MCR, swipeData());
			}
		});
	}

	public void doEmvApp(EmvOption option) {
		post(() -> listener.onRequestTime());
	}

	public void selectEmvApp(int index) {
		post(() -> listener.onRequestTime());
	}

	public void cancelSelectEmvApp() {
		post(() -> listener.onRequestTransactionResult(TransactionResult.TERMINATED));
	}

	/** Takes the terminal time as yyyyMMddHHmmss. */
	public void sendTime(String terminalTime) {
		time = terminalTime;
		post(() -> listener.onRequestIsServerConnected());
	}

	public void isServerConnected(boolean isConnected) {
		if (isConnected) {
			final String icc = onlineIcc = iccData();
			post(() -> listener.onRequestOnlineProcess(icc));
		} else {
			post(() -> listener.onRequestTransactionResult(TransactionResult.DECLINED));
		}
	}

	/**
	 * The card approves when the host's authorisation response code (8A) is "00"; the batch data are
	 * the online data with that code.
	 */
	public void sendOnlineProcessResult(String hostTlv) {
		String arc = find(hostTlv, "8A");
		final boolean approved = "3030".equals(arc);
		final String batch = onlineIcc + tlv("8A", arc == null ? "5A33" : arc);
		post(() -> {
			listener.onRequestBatchData(batch);
			listener.onRequestTransactionResult(approved ? TransactionResult.APPROVED : TransactionResult.DECLINED);
		});
	}

	public void getPin(int keyIndex, int mode, int maxLength, String prompt, String maskedPan, String extra, int timeout) {
		if (pin == null || pin.length() > maxLength) {
			post(() -> listener.onError(Error.TIMEOUT));
			return;
		}
		final Hashtable<String, String> result = new Hashtable<>();
		result.put("pinBlock", pinBlock(pin, pan));
		result.put("pinKsn", nextKsn());
		post(() -> listener.onReturnGetPinResult(result));
	}

	/** Accepts the EMV application and CA key tables when both are hex. */
	public void updateEmvConfig(String emvAppCfg, String emvCapkCfg) {
		final boolean ok = isHex(emvAppCfg) && isHex(emvCapkCfg);
		post(() -> listener.onReturnCustomConfigResult(ok, ok ? "success" : "invalid config"));
	}

	private void post(Runnable r) {
		if (handler != null) handler.post(r); else r.run();
	}

	private static Hashtable<String, String> swipeData() {
		String expiry = track2.substring(pan.length() + 1, pan.length() + 5);
		String track1 = "B" + pan + "^" + holder + "^" + track2.substring(pan.length() + 1);
		Hashtable<String, String> data = new Hashtable<>();
		data.put("maskedPAN", pan.substring(0, 6) + "*".repeat(pan.length() - 10) + pan.substring(pan.length() - 4));
		data.put("trackksn", nextKsn());
		data.put("encTrack1", hex(track1.getBytes()));
		data.put("encTrack2", hex(track2.getBytes()));
		data.put("cardholderName", holder);
		data.put("serviceCode", track2.substring(pan.length() + 5, pan.length() + 8));
		data.put("expiryDate", expiry);
		return data;
	}

	/** The ICC data (field 55) the card and the reader give for this trade. */
	private String iccData() {
		String yymm = track2.substring(pan.length() + 1, pan.length() + 5);
		String expiry = yymm + YearMonth.of(2000 + Integer.parseInt(yymm.substring(0, 2)), Integer.parseInt(yymm.substring(2))).lengthOfMonth();
		String cdol = tlv("9F02", digits(amount)) + tlv("9F03", digits(cashback)) + tlv("9F1A", "0356") + tlv("95", "0000000000")
				+ tlv("5F2A", digits(currency).substring(8)) + tlv("9A", time.substring(2, 8))
				+ tlv("9C", type == TransactionType.CASH ? "01" : type == TransactionType.CASHBACK ? "09" : "00")
				+ tlv("9F37", String.format("%08X", new Random().nextInt())) + tlv("82", "1980") + tlv("9F36", String.format("%04X", ++atc));
		String aid = pan.startsWith("4") ? "A0000000031010" : pan.startsWith("5") ? "A0000000041010" : pan.startsWith("3") ? "A00000002501" : "A0000005241010";
		String t2 = track2.replace('=', 'D');
		return tlv("5A", pan.length() % 2 == 0 ? pan : pan + "F") + tlv("57", t2.length() % 2 == 0 ? t2 : t2 + "F")
				+ tlv("5F24", expiry) + tlv("5F20", hex(holder.getBytes())) + tlv("4F", aid) + cdol
				+ tlv("9F27", "80") + tlv("9F26", hex(digest(cdol + pan)).substring(0, 16));
	}

	private static synchronized String nextKsn() {
		return String.format("FFFF9876543210%06X", ++ksnCounter);
	}

	/** ISO 9564 format 0: the PIN field XOR the 12 rightmost PAN digits without the check digit. */
	private static String pinBlock(String pin, String pan) {
		String p = String.format("0%X%s", pin.length(), pin);
		p += "FFFFFFFFFFFFFFFF".substring(p.length());
		String a = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
		return String.format("%016X", Long.parseUnsignedLong(p, 16) ^ Long.parseUnsignedLong(a, 16));
	}

	private static String digits(String minorUnits) {
		String d = minorUnits == null || minorUnits.isEmpty() ? "0" : minorUnits;
		return "000000000000".substring(d.length()) + d;
	}

	private static String tlv(String tag, String hexValue) {
		return tag + String.format("%02X", hexValue.length() / 2) + hexValue;
	}

	/** Value of the first tag in a BER-TLV hex string (one- or two-byte tags), or null. */
	private static String find(String tlv, String tag) {
		for (int i = 0; tlv != null && i + 4 <= tlv.length();) {
			int t = i + ((Integer.parseInt(tlv.substring(i, i + 2), 16) & 0x1F) == 0x1F ? 4 : 2);
			int len = Integer.parseInt(tlv.substring(t, t + 2), 16), v = t + 2;
			if (len > 0x80) {
				v += 2 * (len & 0x7F);
				len = Integer.parseInt(tlv.substring(t + 2, v), 16);
			}
			if (tlv.substring(i, t).equalsIgnoreCase(tag)) return tlv.substring(v, v + 2 * len);
			i = v + 2 * len;
		}
		return null;
	}

	private static boolean isHex(String s) {
		return s != null && !s.isEmpty() && s.matches("[0-9A-Fa-f]+");
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02X", x));
		return sb.toString();
	}

	private static byte[] digest(String s) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(s.getBytes());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
