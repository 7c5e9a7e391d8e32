/*
 * Stand-in for the Newland ME3x reader SDK (a device; not served): connects to the reader and holds the card that a run or test
 * hands it (setCard); the reader's modules answer from that card and the amounts they are given.
 */
package com.newland.me;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

public class DeviceManager {

	/** The card presented to the reader, or null. */
	public static volatile Card card;

	/**
	 * Presents a card: track 2 as "PAN=YYMM" + service code + discretionary data, the holder's
	 * name, the PIN, and whether the card is read by its chip. A null track 2 takes it away.
	 */
	public static void setCard(String track2, String holderName, String pin, boolean chip) {
		card = track2 == null ? null : new Card(track2, holderName, pin, chip);
	}

	public static class Card {
		public final String track2, pan, expiry, serviceCode, holder, pin;
		public final boolean chip;

		Card(String track2, String holder, String pin, boolean chip) {
			this.track2 = track2;
			this.pan = track2.substring(0, track2.indexOf('='));
			this.expiry = track2.substring(pan.length() + 1, pan.length() + 5);
			this.serviceCode = track2.substring(pan.length() + 5, pan.length() + 8);
			this.holder = holder;
			this.pin = pin;
			this.chip = chip;
		}

		public String track1() {
			return "B" + pan + "^" + holder + "^" + track2.substring(pan.length() + 1);
		}

		public String maskedPan() {
			return pan.substring(0, 6) + "*".repeat(pan.length() - 10) + pan.substring(pan.length() - 4);
		}

		/** The 12 rightmost PAN digits without the check digit (the account field of a PIN block). */
		public String account() {
			return pan.substring(pan.length() - 13, pan.length() - 1);
		}

		/** Application id by scheme: Visa, Mastercard, Amex, else RuPay. */
		public String aid() {
			return pan.startsWith("4") ? "A0000000031010" : pan.startsWith("5") ? "A0000000041010"
					: pan.startsWith("3") ? "A00000002501" : "A0000005241010";
		}
	}

	private DeviceConnParams params;
	private DeviceEventListener<ConnectionCloseEvent> closeListener;
	private Device device;

	public void init(Context context, String driverClassName, DeviceConnParams params, DeviceEventListener<ConnectionCloseEvent> closeListener) {
		this.params = params;
		this.closeListener = closeListener;
	}

	public void connect() {
		if (!(params instanceof BlueToothV100ConnParams) || !BluetoothAdapter.checkBluetoothAddress(((BlueToothV100ConnParams) params).address)) {
			throw new DeviceOutofLineException("Device not found.");
		}
		device = new Device();
	}

	public void disconnect() {
		if (device != null && device.isAlive()) {
			device.close();
			if (closeListener != null) {
				closeListener.onEvent(new ConnectionCloseEvent(true, null), null);
			}
		}
	}

	public Device getDevice() {
		return device;
	}
}
