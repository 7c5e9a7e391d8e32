package com.raltevan.sdk.payment;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import com.raltevan.sdk.bluetooth.BluetoothConnection;
import com.raltevan.sdk.enums.ErrorCodeEnum;
import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.interfaces.DeviceType;
import com.raltevan.sdk.newland.listener.NewLandListener;
import com.raltevan.sdk.qpos.listener.QPOSListener;
import com.raltevan.sdk.util.UtilManager;
import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.NotificationVO;
import com.raltevan.sdk.vo.OrderVO;
import com.raltevan.sdk.vo.TransactionVO;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The class contains payment functions
 * 
 */

public class PaymentInitialization {
	/**
	 * Holds the last QPOSListener built by initiateTransaction (mode 2) or
	 * updateQPOSEmvAppAndCapKeys. Each such call replaces the previous one, and the field is null
	 * until one of them runs.
	 */
	public QPOSListener qposListener;
	public Context context;

	/**
	 * Instantiates a new payment initialization.
	 *
	 * @param context
	 *            the context
	 */
	public PaymentInitialization(Context context) {
		// This context is handed to every connection, listener and worker thread this class
		// creates.
		this.context = context;

	}

	/**
	 * Used for connecting EVO Pride based on bluetooth address
	 *
	 * @param bluetoothDeviceAddress
	 * @param pairDevice
	 * @return
	 * @throws DeviceException
	 */
	public BluetoothSocket connectEvolutePridePrinter(
			String bluetoothDeviceAddress, boolean pairDevice)
			throws DeviceException {
		// The caller gets the open socket and is responsible for it from here on. pairDevice is
		// passed through unchanged.
		BluetoothSocket bluetoothSocket = new BluetoothConnection(context,
				bluetoothDeviceAddress, pairDevice).connect();
		return bluetoothSocket;
	}

	/**
	 * This is to print the receipt
	 *
	 * @param data
	 * @param bluetoothDeviceAddress
	 * @return
	 * @throws DeviceException
	 */
	public boolean printReceipt(byte[] data, String bluetoothDeviceAddress)
			throws DeviceException {
		// Returns false without writing when connect() yields null. An IOException from
		// getOutputStream or write is rethrown as a DeviceException carrying
		// PRINTER_NOT_CONNECTED_EXCEPTION.
		OutputStream tmpOut = null;
		BluetoothSocket bluetoothSocket = null;
		try {
			// Printing always asks for pairing (true), unlike connectEvolutePridePrinter, where
			// the caller chooses.
			bluetoothSocket = new BluetoothConnection(context,
					bluetoothDeviceAddress, true).connect();
			if (bluetoothSocket != null) {
				tmpOut = bluetoothSocket.getOutputStream();
				// The bytes are sent unchanged in one write, so data must already be in the
				// printer's own format.
				tmpOut.write(data); // print
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new DeviceException(
					ErrorCodeEnum.PRINTER_NOT_CONNECTED_EXCEPTION.toString());
		} finally {
			if (bluetoothSocket != null) {
				try {
					bluetoothSocket.close(); // also closes tmpOut
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * This is to initiate payment process either qPOS or Newland or Miura
	 * 
	 * @param handler
	 * @param deviceTypeMode
	 * @param deviceBluetoothAddress
	 * @param txnAmount
	 * @param invoiceNumber
	 * @param clientRefData
	 * @param mobileNo
	 * @param latitude
	 * @param longitude
	 * @param merchantSettId
	 * @param emailId
	 * @throws RuntimeException
	 */
	public void initiateTransaction(Handler handler, int deviceTypeMode,
			String deviceBluetoothAddress, String txnAmount,
			String invoiceNumber, String clientRefData, String mobileNo,
			double latitude, double longitude, String merchantSettId,
			String emailId) throws RuntimeException {
		if (deviceTypeMode == DeviceType.MIURA) {

			// Mode 1 runs on a new thread so the calling thread is not blocked. The handler is
			// passed along. A deviceTypeMode other than 1, 2 or 3 matches no branch, so nothing
			// starts and nothing is reported.
			Thread miuraProcessThread = new Thread(
					new PaymentProcessThread(context, handler,
							deviceBluetoothAddress, txnAmount, invoiceNumber,
							clientRefData, setCustomerDetails(mobileNo,
									latitude, longitude), merchantSettId,
							emailId));
			miuraProcessThread.start();
			
		} else if (deviceTypeMode == DeviceType.QPOS) {
			
			// Mode 2 starts no thread here; constructing the listener is the whole step. It is
			// kept in qposListener so callers can reach it through getQposListener.
			qposListener = new QPOSListener(context, deviceBluetoothAddress,
					handler, txnAmount, invoiceNumber, clientRefData,
					setCustomerDetails(mobileNo, latitude, longitude),
					merchantSettId, emailId);
			
		} else if (deviceTypeMode == DeviceType.NEWLAND) {
			
			// Mode 3 keeps the listener only in a local, so this class holds no reference to it
			// after returning.
			NewLandListener newLandBlueListener = new NewLandListener(context,
					deviceBluetoothAddress, handler, txnAmount, invoiceNumber,
					clientRefData, setCustomerDetails(mobileNo, latitude,
							longitude), merchantSettId, emailId);
			
		}
	}

	public void initiateUPITransaction() {

	}
	/**
	 * This is to initiate payment process either qPOS or Newland or Miura with EMI
	 *
	 * @param handler
	 * @param deviceTypeMode
	 * @param deviceBluetoothAddress
	 * @param txnAmount
	 * @param invoiceNumber
	 * @param clientRefData
	 * @param mobileNo
	 * @param latitude
	 * @param longitude
	 * @param merchantSettId
	 * @param emailId
	 * @param acquirerEmiDetailsVO
	 * @throws RuntimeException
	 */
	public void initiateTransaction(Handler handler, int deviceTypeMode,
			String deviceBluetoothAddress, String txnAmount,
			String invoiceNumber, String clientRefData, String mobileNo,
			double latitude, double longitude, String merchantSettId,
			String emailId, AcquirerEmiDetailsVO acquirerEmiDetailsVO)
			throws RuntimeException {
		// Same dispatch on deviceTypeMode as the basic overload, with acquirerEmiDetailsVO passed
		// to every path.
		if (deviceTypeMode == DeviceType.MIURA) {

			Thread miuraProcessThread = new Thread(
					new PaymentProcessThread(context, handler,
							deviceBluetoothAddress, txnAmount, invoiceNumber,
							clientRefData, setCustomerDetails(mobileNo,
							latitude, longitude), merchantSettId,
							emailId, acquirerEmiDetailsVO));
			miuraProcessThread.start();

		} else if (deviceTypeMode == DeviceType.QPOS) {

			qposListener = new QPOSListener(context, deviceBluetoothAddress,
					handler, txnAmount, invoiceNumber, clientRefData,
					setCustomerDetails(mobileNo, latitude, longitude),
					merchantSettId, emailId,acquirerEmiDetailsVO);

		} else if (deviceTypeMode == DeviceType.NEWLAND) {

			NewLandListener newLandBlueListener = new NewLandListener(context,
					deviceBluetoothAddress, handler, txnAmount, invoiceNumber,
					clientRefData, setCustomerDetails(mobileNo, latitude,
					longitude), merchantSettId, emailId,acquirerEmiDetailsVO);

		}
	}

	/**
	 * This is to initiate payment process either qPOS or Newland or Miura with EMI & OrderVo
	 *
	 * @param handler
	 * @param deviceTypeMode
	 * @param deviceBluetoothAddress
	 * @param txnAmount
	 * @param invoiceNumber
	 * @param clientRefData
	 * @param mobileNo
	 * @param latitude
	 * @param longitude
	 * @param merchantSettId
	 * @param emailId
	 * @param acquirerEmiDetailsVO
	 * @param orderVO
	 * @throws RuntimeException
	 */
	public void initiateTransaction(Handler handler, int deviceTypeMode,
									String deviceBluetoothAddress, String txnAmount,
									String invoiceNumber, String clientRefData, String mobileNo,
									double latitude, double longitude, String merchantSettId,
									String emailId, AcquirerEmiDetailsVO acquirerEmiDetailsVO,
									OrderVO orderVO)
			throws RuntimeException {
		// Same dispatch again, with both acquirerEmiDetailsVO and orderVO passed to every path.
		if (deviceTypeMode == DeviceType.MIURA) {

			Thread miuraProcessThread = new Thread(
					new PaymentProcessThread(context, handler,
							deviceBluetoothAddress, txnAmount, invoiceNumber,
							clientRefData, setCustomerDetails(mobileNo,
							latitude, longitude), merchantSettId,
							emailId, acquirerEmiDetailsVO,orderVO));
			miuraProcessThread.start();

		} else if (deviceTypeMode == DeviceType.QPOS) {

			qposListener = new QPOSListener(context, deviceBluetoothAddress,
					handler, txnAmount, invoiceNumber, clientRefData,
					setCustomerDetails(mobileNo, latitude, longitude),
					merchantSettId, emailId,acquirerEmiDetailsVO,orderVO);

		} else if (deviceTypeMode == DeviceType.NEWLAND) {

			NewLandListener newLandBlueListener = new NewLandListener(context,
					deviceBluetoothAddress, handler, txnAmount, invoiceNumber,
					clientRefData, setCustomerDetails(mobileNo, latitude,
					longitude), merchantSettId, emailId,acquirerEmiDetailsVO,orderVO);

		}
	}

	/**
	 * This is to initiate payment process either qPOS or Newland or Miura with EMI & OrderVo
	 *
	 * @param handler
	 * @param deviceTypeMode
	 * @param deviceBluetoothAddress
	 * @param txnAmount
	 * @param invoiceNumber
	 * @param clientRefData
	 * @param mobileNo
	 * @param latitude
	 * @param longitude
	 * @param merchantSettId
	 * @param emailId
	 * @param acquirerEmiDetailsVO
	 * @param orderVO
	 * @param txnsSource
	 * @throws RuntimeException
	 */
	public void initiateTransaction(Handler handler, int deviceTypeMode,
									String deviceBluetoothAddress, String txnAmount,
									String invoiceNumber, String clientRefData, String mobileNo,
									double latitude, double longitude, String merchantSettId,
									String emailId, AcquirerEmiDetailsVO acquirerEmiDetailsVO,
									OrderVO orderVO,String txnsSource,String applicationKey)
			throws RuntimeException {
		// Runs before any device path, so txnsSource and applicationKey are set before the thread
		// or listener starts. This is their only route in, because none of the constructors below
		// receives them.
		UtilManager.setTxnsSource(context, txnsSource,applicationKey);
		if (deviceTypeMode == DeviceType.MIURA) {

			// From here on this is identical to the orderVO overload.
			Thread miuraProcessThread = new Thread(
					new PaymentProcessThread(context, handler,
							deviceBluetoothAddress, txnAmount, invoiceNumber,
							clientRefData, setCustomerDetails(mobileNo,
							latitude, longitude), merchantSettId,
							emailId, acquirerEmiDetailsVO,orderVO));
			miuraProcessThread.start();

		} else if (deviceTypeMode == DeviceType.QPOS) {

			qposListener = new QPOSListener(context, deviceBluetoothAddress,
					handler, txnAmount, invoiceNumber, clientRefData,
					setCustomerDetails(mobileNo, latitude, longitude),
					merchantSettId, emailId,acquirerEmiDetailsVO,orderVO);

		} else if (deviceTypeMode == DeviceType.NEWLAND) {

			NewLandListener newLandBlueListener = new NewLandListener(context,
					deviceBluetoothAddress, handler, txnAmount, invoiceNumber,
					clientRefData, setCustomerDetails(mobileNo, latitude,
					longitude), merchantSettId, emailId,acquirerEmiDetailsVO,orderVO);

		}
	}

	/**
	 * This is to get customer details
	 * 
	 * @param mobileNo
	 * @param latitude
	 * @param longitude
	 * @return
	 */
	public CustomerDetailsVO setCustomerDetails(String mobileNo,
			double latitude, double longitude) {
		// Builds and returns a new VO on every call and stores nothing in this class. The
		// coordinates are copied as given, with no range check.
		CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
		customerDetailsVO.setMobile(mobileNo);
		customerDetailsVO.setLatitude(latitude);
		customerDetailsVO.setLongitude(longitude);
		return customerDetailsVO;

	}

	/**
	 * Initiate transaction details with the customer signature.
	 */

	public void initiateTransactionDetails(Handler handler,
			TransactionVO vo, byte[] customerSignatureByteArr)
			throws RuntimeException {

		// The worker thread writes user id, token, merchant id, signature and txn source into vo.
		// The caller should not change vo while the thread runs.
		Thread transactionDetailsThread = new Thread(
				new TransactionDetailsThread(context, vo, customerSignatureByteArr,
						handler));
		transactionDetailsThread.start();

	}

	/**
	 * Initiate sale completion transaction.
	 *
	 * @param handler the handler
	 * @param refundAmount the refund amount
	 * @param rrn the rrn
	 */
	public void initiateSaleCompletionTransaction(Handler handler,
			String refundAmount, String rrn) {
		// refundAmount must parse with Double.parseDouble on the worker thread.
		Thread saleCompletionTransactionThread = new Thread(
				new SaleCompletionTransactionThread(context, handler, refundAmount, rrn));
		saleCompletionTransactionThread.start();
		
	}
	
	/**
	 * Initiate refund transaction.
	 *
	 * @param handler the handler
	 * @param refundAmount the refund amount
	 * @param rrn the rrn
	 */
	public void initiateRefundTransaction(Handler handler,
			String refundAmount, String rrn) {
		// refundAmount must parse with Double.parseDouble on the worker thread, for example
		// "150.50" becomes 150.5.
		Thread refundTransactionThread = new Thread(
				new RefundTransactionThread(context, handler, refundAmount, rrn));
		refundTransactionThread.start();
		
	}
	/**
	 * Initiate void transaction.
	 *
	 * @param handler the handler
	 * @param rrn the rrn
	 */
	public void initiateVoidTransaction(Handler handler,
			String rrn) {
		// Only the rrn is supplied here; credentials are read from preferences when the thread
		// runs.
		Thread voidTransactionThread = new Thread(
				new VoidTransactionThread(context, handler, rrn));
		voidTransactionThread.start();
		
	}
	/**
	 * Initiate receipt through SMS and EMail.
	 *
	 * @param handler the handler
	 * @param transactionId the transaction id
	 * @param mobileNo the mobile no
	 * @param emailId the email id
	 */
	public void sendSMSEmail(Handler handler, long transactionId, String mobileNo,
								String emailId,String paymentMode) throws RuntimeException {
		// Only caller-supplied fields are set here; user id, token and merchant id are added later
		// on the worker thread.
		NotificationVO vo = new NotificationVO();
		vo.setMobileNumber(mobileNo);
		vo.setEmailId(emailId);
		vo.setTransactionId(transactionId);
		vo.setPaymentMode(paymentMode);
		Thread sendSMSEmailThread = new Thread(
				new SMSEmailThread(context, handler,vo));
		sendSMSEmailThread.start();

	}
	/**
	 * Update qPOS emv apps and cap keys.
	 * update emv apps and ca public keys into reader
	 * @param context the context
	 * @param bluetoothDeviceAddress the bluetooth device address
	 * @param handler the handler
	 * @param emvAppData the emv app data
	 * @param emvCAPublicKeysData the emv ca public keys data
	 */
	public void updateQPOSEmvAppAndCapKeys(final Context context,
			final String bluetoothDeviceAddress, final Handler handler,
			String emvAppData, String emvCAPublicKeysData) {
		// Uses the context parameter, not the field, and replaces any listener left by a mode 2
		// transaction.
		qposListener = new QPOSListener(context, bluetoothDeviceAddress,
				handler, emvAppData, emvCAPublicKeysData);
	}

	/**
	 * Gets the qpos listener.
	 *
	 * @return the qpos listener
	 */
	public QPOSListener getQposListener() {
		return qposListener;
	}
	
	/**
	 * This is used to config Miura based on device serial number
	 * @param handler
	 * @param configDeviceSerialNo
	 */
	public void cardReaderConfiguration(Handler handler,
			String configDeviceSerialNo) throws RuntimeException{

		// The configuration runs on its own thread, and the handler is passed along.
		Thread miuraConnectionThread = new Thread(new MiuraConnectionThread(context,
				handler, configDeviceSerialNo));
		miuraConnectionThread.start();
	}
}
