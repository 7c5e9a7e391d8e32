package com.raltevan.transaction;

import static com.raltevan.uno.login.StartFlowSupport.awaitCalls;
import static com.raltevan.uno.login.StartFlowSupport.awaitServer;
import static com.raltevan.uno.login.StartFlowSupport.drawer;
import static com.raltevan.uno.login.StartFlowSupport.screen;
import static com.raltevan.uno.login.StartFlowSupport.shown;
import static com.raltevan.uno.login.StartFlowSupport.tile;
import static com.raltevan.uno.login.StartFlowSupport.waitFor;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.raltevan.sdk.bluetooth.BluetoothConnection;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.xpress.pay.ExpressPayFragment;
import com.raltevan.uno.xpress.pay.PaymentModeFragment;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import miura.MiuraReader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

/** The steps a merchant takes to a payment: Xpress Pay from the landing page, an amount, and a payment mode. */
public final class PaymentSteps {

	private static final int[] KEYS = {R.id.zero_but, R.id.one_but, R.id.two_but, R.id.three_but, R.id.four_but, R.id.five_but,
			R.id.six_but, R.id.seven_but, R.id.eight_but, R.id.nine_but};

	private PaymentSteps() {
	}

	/** Bluetooth is on and these devices (name, address, name, address…) are bonded, as after pairing them in the phone's settings. */
	public static void bonded(String... nameAndAddress) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		Set<BluetoothDevice> devices = new LinkedHashSet<BluetoothDevice>();
		for (int i = 0; i < nameAndAddress.length; i += 2) {
			BluetoothDevice device = adapter.getRemoteDevice(nameAndAddress[i + 1]);
			shadowOf(device).setName(nameAndAddress[i]);
			shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
			devices.add(device);
		}
		shadowOf(adapter).setBondedDevices(devices);
	}

	/** The Miura reader stand-in, switched on, on the streams of the next Bluetooth socket that the app opens to the reader. */
	public static MiuraReader miuraReader(String address) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		ShadowBluetoothDevice.reset();
		try {
			BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
					.createRfcommSocketToServiceRecord(UUID.fromString(BluetoothConnection.UUID_NO));
			return MiuraReader.connect(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Xpress Pay for the customer's mobile: taps the amount (in paise, as the keypad takes it) on its keypad and Pay; gives the
	 * payment modes shown, once the customer lookup that their answer starts is answered too (the screen's progress dialog
	 * closes before it, and a QR mode tapped before it is answered fails on the missing customer).
	 */
	public static PaymentModeFragment xpressPay(MainscreenFragmentActivity main, String mobile, String amount) {
		ExpressPayFragment pay = (ExpressPayFragment) tile(main, "Xpress Pay", mobile);
		awaitServer();
		for (char digit : amount.toCharArray()) {
			pay.getView().findViewById(KEYS[digit - '0']).performClick();
		}
		pay.getView().findViewById(R.id.pay_but).performClick();
		PaymentModeFragment modes = (PaymentModeFragment) shown(main);
		GridView grid = (GridView) modes.getView().findViewById(R.id.gvPayMode);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		awaitCalls();
		return modes;
	}

	/** Taps the grid's payment mode (or card transaction type) that shows the name; gives the screen then shown. */
	public static Fragment mode(MainscreenFragmentActivity main, PaymentModeFragment modes, String name) {
		GridView grid = (GridView) modes.getView().findViewById(R.id.gvPayMode);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (screen(cell).trim().equalsIgnoreCase(name)) {
				grid.performItemClick(cell, i, grid.getAdapter().getItemId(i));
				return shown(main);
			}
		}
		throw new AssertionError("no payment mode " + name + ":\n" + screen(grid));
	}

	/** Confirms the "is the reader on" question that a card sale asks first. */
	public static void readerIsOn() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
	}

	/** Settings' card reader row: the merchant picks the bonded reader with this name. */
	public static void pickReader(MainscreenFragmentActivity main, String name) {
		drawer(main, 8).getView().findViewById(R.id.card_reader).performClick();
		ListView readers = (ListView) shown(main).getView().findViewById(R.id.paired_devices);
		for (int i = 0; i < readers.getAdapter().getCount(); i++) {
			View row = readers.getAdapter().getView(i, null, readers);
			if (screen(row).startsWith(name)) {
				readers.performItemClick(row, i, i);
				drawer(main, 0);
				return;
			}
		}
		throw new AssertionError("no bonded reader " + name);
	}
}
