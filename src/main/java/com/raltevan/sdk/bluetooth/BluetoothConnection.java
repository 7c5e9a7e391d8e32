/*
 * Opens an RFCOMM Bluetooth socket to a remote device chosen by MAC address, and turns each
 * platform failure into a DeviceException carrying an ErrorCodeEnum message. The constructor
 * resolves the adapter and the device once. connect then builds a secure or insecure socket from
 * the fixed service UUID and connects only when the device is already bonded. The socket is kept
 * in a shared field that disConnect and the quiet close also use, so neither of them has anything
 * to close before connect runs.
 */
package com.raltevan.sdk.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.raltevan.sdk.enums.ErrorCodeEnum;
import com.raltevan.sdk.exception.DeviceException;

import java.io.IOException;
import java.util.UUID;

public class BluetoothConnection {

	public static final String GET_UUIDS = "getUuids";
	public static final String UUID_NO = "00001101-0000-1000-8000-00805f9b34fb";
	public BluetoothSocket socket;
	public BluetoothAdapter mBtAdapter;
	public BluetoothDevice device;
	public boolean secureConnection;
	public Context context;
	
	/**
	 * 
	 * This constructor get created with Bluetooth MAC address
	 * @param context
	 * @param address
	 * @throws DeviceException
	 */
	
	public BluetoothConnection(Context context, String address, boolean secureConnection) throws DeviceException {
		this.context = context;
		this.secureConnection = secureConnection;
		// A null default adapter means the phone has no Bluetooth, so construction fails before
		// any device lookup.
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();		
		if (mBtAdapter == null) {			
			throw new DeviceException(ErrorCodeEnum.BLUETOOTH_DOES_NOT_SUPPORT_EXCEPTION.toString());
		}
		try {			
			// getRemoteDevice throws IllegalArgumentException for a malformed address such as
			// "00:11:22", which is mapped here to the invalid-MAC code.
			device = mBtAdapter.getRemoteDevice(address);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new DeviceException(ErrorCodeEnum.BLUETOOTH_MAC_ADDRESS_INVALID_EXCEPTION.toString());
		}
	}
	
	/**
	 * 
	 * This method Connect to card reader using the given MAC address and creates the socket connection
	 * @throws DeviceException
	 */
	
	@SuppressLint("NewApi")
	public BluetoothSocket connect() throws DeviceException {	
		
		if (device != null) {
			 
			try {

				if (secureConnection) {
					socket = device.createRfcommSocketToServiceRecord(UUID.fromString(UUID_NO));
				} else {
					socket = device.createInsecureRfcommSocketToServiceRecord(UUID.fromString(UUID_NO));
				}

				// Right after creation this only checks that a socket object exists; it says
				// nothing about the link.
				if (isSocketAlive()) {
					// Stop discovery before connecting
					mBtAdapter.cancelDiscovery();

					// Only a bonded device is connected. The bond state is then read again, so a
					// device that is bonding or unbonded has its socket closed and gets its own
					// exception.
					if (BluetoothDevice.BOND_BONDED == device.getBondState()) {
						socket.connect();
					}

					if (BluetoothDevice.BOND_BONDING == device.getBondState()) {
						closeSocketQuietly();
						throw new DeviceException(ErrorCodeEnum.CARD_READER_STATE_BOND_BONDING_EXCEPTION.toString());
					}
					if (BluetoothDevice.BOND_NONE == device.getBondState()) {
						closeSocketQuietly();
						throw new DeviceException(ErrorCodeEnum.CARD_READER_STATE_BOND_NONE_EXCEPTION.toString());
					}

				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
				throw new DeviceException(ErrorCodeEnum.BLUETOOTH_ILLEGAL_STATE_EXCEPTION.toString());
			} catch (IOException e) {
				// An IOException from creating or connecting the socket closes it and waits five
				// seconds before reporting, which holds back a caller that retries at once; an
				// interrupt during the wait yields a separate code.
				e.printStackTrace();
				closeSocketQuietly();
				try {
					Thread.sleep(5000);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
					throw new DeviceException(ErrorCodeEnum.BLUETOOTH_IO_EXCEPTION_AFTER_APPLICATION_SLEEP_INTERRUPTED_EXCEPTION.toString());
				}
				throw new DeviceException(ErrorCodeEnum.BLUETOOTH_IO_EXCEPTION.toString());
			}

		}
		// With a null device nothing is created, and whatever socket the field already holds,
		// possibly null, is returned.
		return socket;
	}
	
	/**
	 * 
	 * This method disconnects to card reader
	 * @throws DeviceException 
	 */
	
	public void disConnect() throws DeviceException{		
		
		if (socket != null) {
			try {
				// The field is not cleared after closing, so isSocketAlive still returns true
				// afterwards.
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw new DeviceException(ErrorCodeEnum.BLUETOOTH_IO_EXCEPTION.toString());
			}
		}
	}
	
	/**
	 * 
	 * This method returns Bluetooth device object information
	 * @return BluetoothDevice object
	 */
	
	public BluetoothDevice getDeviceName() {
		return device;
	}

	/**
	 * Used on failure paths so that an error while closing does not replace the exception about to
	 * be thrown.
	 */
	private void closeSocketQuietly() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 
	 * This method returns status of socket
	 * @return boolean value
	 */
	
	public boolean isSocketAlive(){	
		return socket == null? false : true;
	}

}
