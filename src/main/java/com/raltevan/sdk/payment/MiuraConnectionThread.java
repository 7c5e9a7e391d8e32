/*
 * Connects to a card reader over Bluetooth, checks it, and loads keys into it when its P2PE status
 * is below 2, reporting each stage to the Handler. run drives a ResponseManager over the socket
 * streams: power-on, battery and reset commands, then a P2PE initialise. It reads four files from
 * the reader and uploads them with the user's token and terminal ID. Seven files from the host
 * reply are written back before the inject command. After each reader command the last message is
 * tested with isErrorMessage, and a failure becomes an exception that the catch blocks map to a
 * Handler message; finally closes the socket.
 */
package com.raltevan.sdk.payment;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.raltevan.sdk.bluetooth.BluetoothConnection;
import com.raltevan.sdk.enums.ErrorCodeEnum;
import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.exception.MiuraException;
import com.raltevan.sdk.exception.ServiceCallException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.messages.Message;
import com.raltevan.sdk.miura.response.ResponseManager;
import com.raltevan.uno.security.SHAH512Hash;
import com.raltevan.sdk.service.BaseService;
import com.raltevan.sdk.service.ServiceInitiation;
import com.raltevan.sdk.util.ObjectMapperUtil;
import com.raltevan.sdk.util.SharedPreferenceDataUtil;
import com.raltevan.sdk.util.UtilManager;
import com.raltevan.sdk.vo.FileRequestVO;
import com.raltevan.sdk.vo.FileResponseVO;

import java.io.IOException;

/**
 *This class connects to the miura card reader and initialises its P2PE keys
 *
 */
public class MiuraConnectionThread implements Runnable,PaymentTransactionConstants{

	public final Context context;
	public final Handler handler;
	/**
	 * Set by run once connected and closed in run's finally block on every exit path.
	 */
	public BluetoothSocket socket;
	public String address;

	/**
	 * Created in run from the socket streams; the private helpers receive it as an argument.
	 */
	public ResponseManager manager;
	public SharedPreferenceDataUtil prefs;
	/**
	 * Used both as the log tag and as the class name passed to every MiuraException.
	 */
	public static final String PN_LOG = MiuraConnectionThread.class.getName();

	/**
	 * Extensions are joined to the base names below to form reader file names, for example
	 * PROD_SIGN plus CRT_FILE_EXTENSION gives "prod-sign.crt".
	 */
	public static final String RSA_FILE_EXTENSION = ".rsa";
	public static final String TXT_FILE_EXTENSION = ".txt";
	public static final String SIG_FILE_EXTENSION = ".sig";
	public static final String CRT_FILE_EXTENSION = ".crt";
	public static final String TR31_FILE_EXTENSION = ".tr31";

	//file names
	public static final String PROD_SIGN = "prod-sign";
	public static final String SUGGESTED_IKSN = "suggested-iksn";
	public static final String TEMP_KEYLOAD = "temp-keyload";
	public static final String TERMINAL = "terminal";
	public static final String KBPK_0001 = "kbpk-0001";
	/**
	 * Used as a base name with SIG_FILE_EXTENSION, so the signature file written to the reader is
	 * "kbpk-0001.rsa.sig".
	 */
	public static final String KBPK_0001_RSA = "kbpk-0001.rsa";
	public static final String DUKPT_PIN_0001 = "dukpt-pin-0001";
	public static final String DUKPT_PIN_IKSN_0001 = "dukpt-pin-iksn-0001";
	public static final String DUKPT_SRED_0001 = "dukpt-sred-0001";
	public static final String DUKPT_SRED_IKSN_0001 = "dukpt-sred-iksn-0001";
	public static final String HSM = "HSM";
	//server path, from the origin that uno.server gives when the call is made
	public static final String CARDREADER_SERVICEPATH = "/mpay/V1.1/RKI/terminalFiles";
	

	/**
	 * Only stores the arguments and creates the preferences helper; no connection is made until
	 * run is called.
	 */
	public MiuraConnectionThread (Context context,Handler handler, String address) {

		this.handler=handler;
	

		this.context=context;
		this.address=address;
		prefs = new SharedPreferenceDataUtil(context);
	}




	public void run() {

		Log.i(PN_LOG, "run()");
		// Holds the boolean result of C_p2peInitialize, not of the private checkSum method.
		boolean checkSum=false;
		// Filled from the reader's terminal info after the reset and sent to the host with the
		// uploaded files.
		String terminalId="";
		try{
			BluetoothConnection conn = new BluetoothConnection(context,
					address,true);
			socket =conn.connect();

			if(socket!=null){

				// SOCKET_CONNECTED is posted before the streams are opened, so an IOException from
				// getInputStream or getOutputStream arrives after it as PED_STATUS.
				handler.sendMessage(android.os.Message.obtain(handler,SOCKET_CONNECTED));
				manager= new ResponseManager(
						socket.getInputStream(),
						socket.getOutputStream());


				manager.C_readPowerON();
				// Every reader step is followed by this test on manager.getMessage(), and each
				// step throws its own ErrorCodeEnum value, so the PED_STATUS text shows which step
				// failed.
				if (isErrorMessage(manager.getMessage())) {

					throw new MiuraException(
							PN_LOG, "run",
							ErrorCodeEnum.CARD_READER_STATE_BOND_BONDING_EXCEPTION
							.toString(),
							null, manager.getLogs());

				}

				manager.C_batteryStatus();
				if (isErrorMessage(manager.getMessage())) {

					throw new MiuraException(
							PN_LOG,
							"run",
							ErrorCodeEnum.CARD_READER_BATTERY_STATUS_EXCEPTION.toString(),
							null,
							manager.getLogs());

				}

				manager.C_resetDevice();

				// The terminal ID is read before the reset result is checked; if the reset
				// reported an error, the exception thrown below discards the ID.
				terminalId = manager.getTerminalInfo()
						.getTerminalId();
				if (isErrorMessage(manager.getMessage())) {

					throw new MiuraException(
							PN_LOG,
							"run",
							ErrorCodeEnum.CARD_READER_RESET_DEVICE_COMMAND_EXCEPTION.toString(),
							null,
							manager.getLogs());

				}


				// A status of 2 or more skips the key load and posts P2PE_STATUS_INITIALISED at
				// once in the else branch; only lower values start the upload.
				if (manager.C_getp2peStatus() < 2) {

					
					handler.sendMessage(android.os.Message.obtain(
							handler, UPLOAD, "uploading..."));

					FileRequestVO serviceInput = new FileRequestVO();

					// The token uses the same key scheme as CheckDeviceUpdates: the stored user ID
					// followed by "token".
					serviceInput.setToken(prefs.getToken(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId())
									+ "token"));

					serviceInput.setUserId(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId()));

					serviceInput.setTerminalId(terminalId);
					checkSum = manager
							.C_p2peInitialize();
					// A false initialise result posts FILE_READING_ERROR without throwing. A true
					// result with an error message also posts it and returns, and finally still
					// closes the socket.
					if (checkSum) {
					if (isErrorMessage(manager.getMessage())) {
						handler.sendMessage(android.os.Message.obtain(
								handler, FILE_READING_ERROR));
						return;
					}
					if (!isErrorMessage(manager.getMessage())) {
						
						// Four files are read in a fixed order. After each read, FILE_STATUS is
						// posted with the percentage in arg1 (9, 18, 27, 36) before that read's
						// error check, so progress is reported even for a failed read.
						serviceInput.setProdFile(getFileFromPED(manager,
								PROD_SIGN, CRT_FILE_EXTENSION));
						serviceInput.setProdFileName(PROD_SIGN+CRT_FILE_EXTENSION);

						//progress in percent
						handler.sendMessage(android.os.Message.obtain(
								handler, FILE_STATUS, 9,0));
						if (isErrorMessage(manager.getMessage())) {

							throw new MiuraException(
									PN_LOG,
									"run - " + PROD_SIGN+CRT_FILE_EXTENSION,
									ErrorCodeEnum.PROD_SIGN_CRT_EXCEPTION.toString(),
									null,
									manager.getLogs());

						}
						
						serviceInput.setSuggestedFile(getFileFromPED(manager,
								SUGGESTED_IKSN, TXT_FILE_EXTENSION));
						serviceInput.setSuggestedFileName(SUGGESTED_IKSN+TXT_FILE_EXTENSION);


						handler.sendMessage(android.os.Message.obtain(
								handler, FILE_STATUS, 18,0));

						if (isErrorMessage(manager.getMessage())) {

							throw new MiuraException(
									PN_LOG,
									"run - " + SUGGESTED_IKSN+TXT_FILE_EXTENSION,
									ErrorCodeEnum.SUGGESTED_IKSN_TXT_EXCEPTION.toString(),
									null,
									manager.getLogs());

						}

						
						serviceInput.setTempFile(getFileFromPED(manager,
								TEMP_KEYLOAD, CRT_FILE_EXTENSION));

						serviceInput.setTempFileName(TEMP_KEYLOAD+CRT_FILE_EXTENSION);
						handler.sendMessage(android.os.Message.obtain(
								handler, FILE_STATUS, 27,0));

						if (isErrorMessage(manager.getMessage())) {


							throw new MiuraException(
									PN_LOG,
									"run - " + TEMP_KEYLOAD+CRT_FILE_EXTENSION,
									ErrorCodeEnum.TEMP_KEYLOAD_CRT_EXCEPTION.toString(),
									null,
									manager.getLogs());

						}

						
						serviceInput.setTerminalFile(getFileFromPED(manager,
								TERMINAL, CRT_FILE_EXTENSION));
						serviceInput.setTerminalFileName(TERMINAL+CRT_FILE_EXTENSION);

						handler.sendMessage(android.os.Message.obtain(
								handler, FILE_STATUS,36,0));

						if (isErrorMessage(manager.getMessage())) {

				    		

							throw new MiuraException(
									PN_LOG,
									"run - " + TERMINAL+CRT_FILE_EXTENSION,
									ErrorCodeEnum.TERMINAL_CRT_EXCEPTION.toString(),
									null,
									manager.getLogs());

						}


						// Marks the end of the reader reads and the start of the host request.
						handler.sendMessage(android.os.Message.obtain(
										handler,
										DOWNLOAD_STARTED
										));
						
						// The host base comes from the system property uno.server, or a built-in
						// default when it is unset, followed by CARDREADER_SERVICEPATH.
						BaseService service = ServiceInitiation.getFilesFromHost(context,serviceInput,
								System.getProperty("uno.server", "http://203.0.113.10:8080") + CARDREADER_SERVICEPATH);
						byte[] response = service.getResponse();

						FileResponseVO serviceoutput=null;
						
						// Only a 200 reply with a body is parsed. A null body or another status
						// throws ServiceCallException, which the catch below posts as
						// NETWORK_ERROR.
						if (service.getResponseCode() == 200) {

							if (response != null) {

								serviceoutput = (FileResponseVO) ObjectMapperUtil
										.convertJSONToObject(response,
												new FileResponseVO());

							} else {

								throw new ServiceCallException(
										ErrorCodeEnum.SERVICE_UNKNOWN_EXCEPTION
										.toString());

							}
						} else {

							throw new ServiceCallException(UtilManager
									.errorMessage(response));

						}


						// A null parse result is reported as SERVICE_UNKNOWN_EXCEPTION, the same
						// as an empty body.
						if (serviceoutput != null) {
							
							handler.sendMessage(android.os.Message.obtain(
									handler,DOWNLOAD_COMPLETED
									));

							// Seven reply files are written back in a fixed order. Each uses the
							// size the host reports, an empty directory, and a base name plus
							// extension. Progress continues from 45 to 99 in steps of 9. Success
							// of each write is judged by the message check after it, not by
							// putFile's return value.
							putFileInPED(manager,
									serviceoutput.getDukptPinTrFile(),
									serviceoutput.getDukptPinTrFileSize(), "",
									DUKPT_PIN_0001, TR31_FILE_EXTENSION);

							handler.sendMessage(android.os.Message.obtain(
									handler, FILE_STATUS, 45,0));

							if (isErrorMessage(manager.getMessage())) {


								throw new MiuraException(
										PN_LOG,
										"run - " + DUKPT_PIN_0001+TR31_FILE_EXTENSION,
										ErrorCodeEnum.DUKPT_PIN_0001_TR31_EXCEPTION.toString(),
										null,
										manager.getLogs());

							}


							putFileInPED(manager,
									serviceoutput.getDukptPinTxtFile(),
									serviceoutput
									.getDukptPinTxtFileSize(), "",
									DUKPT_PIN_IKSN_0001, TXT_FILE_EXTENSION);

							handler.sendMessage(android.os.Message.obtain(
									handler, FILE_STATUS, 54,0));

							if (isErrorMessage(manager.getMessage())) {


								throw new MiuraException(
										PN_LOG,
										"run - " + DUKPT_PIN_IKSN_0001+TXT_FILE_EXTENSION,
										ErrorCodeEnum.DUKPT_PIN_IKSN_0001_TXT_EXCEPTION.toString(),
										null,
										manager.getLogs());

							}



							putFileInPED(manager,
									serviceoutput.getDukptSredTrFile(),
									serviceoutput
									.getDukptSredTrFileSize(), "",
									DUKPT_SRED_0001, TR31_FILE_EXTENSION);

							handler.sendMessage(android.os.Message.obtain(
									handler, FILE_STATUS, 63,0));

							if (isErrorMessage(manager.getMessage())) {


								throw new MiuraException(
										PN_LOG,
										"run - " + DUKPT_SRED_0001+TR31_FILE_EXTENSION,
										ErrorCodeEnum.DUKPT_SRED_0001_TR31_EXCEPTION.toString(),
										null,
										manager.getLogs());

							}


							putFileInPED(manager,
									serviceoutput.getDukptSredTxtFile(),
									serviceoutput
									.getDukptSredTxtFileSize(), "",
									DUKPT_SRED_IKSN_0001, TXT_FILE_EXTENSION);

							handler.sendMessage(android.os.Message.obtain(
									handler, FILE_STATUS, 72,0));

							if (isErrorMessage(manager.getMessage())) {


								throw new MiuraException(
										PN_LOG,
										"run - " + DUKPT_SRED_IKSN_0001+TXT_FILE_EXTENSION,
										ErrorCodeEnum.DUKPT_SRED_IKSN_0001_TXT_EXCEPTION.toString(),
										null,
										manager.getLogs());

							}


							putFileInPED(manager,
									serviceoutput.getHsmFile(),
									serviceoutput
									.getHsmFileSize(), "",
									HSM, CRT_FILE_EXTENSION);

							handler.sendMessage(android.os.Message.obtain(
									handler, FILE_STATUS, 81,0));

							if (isErrorMessage(manager.getMessage())) {


								throw new MiuraException(
										PN_LOG,
										"run - " + HSM+CRT_FILE_EXTENSION,
										ErrorCodeEnum.HSM_CRT_FILE_SENDING_EXCEPTION.toString(),
										null,
										manager.getLogs());

							}


							putFileInPED(manager,
									serviceoutput.getKbpkRsaFile(),
									serviceoutput
									.getKbpkRsaFileSize(), "",
									KBPK_0001, RSA_FILE_EXTENSION);

							handler.sendMessage(android.os.Message.obtain(
									handler, FILE_STATUS, 90,0));

							if (isErrorMessage(manager.getMessage())) {


								throw new MiuraException(
										PN_LOG,
										"run - " + KBPK_0001+RSA_FILE_EXTENSION,
										ErrorCodeEnum.KBPK_0001_RSA_FILE_SENDING_EXCEPTION.toString(),
										null,
										manager.getLogs());

							}


							putFileInPED(manager,
									serviceoutput.getKbpkSigFile(),
									serviceoutput
									.getKbpkSigFileSize(), "",
									KBPK_0001_RSA, SIG_FILE_EXTENSION);

							handler.sendMessage(android.os.Message.obtain(
									handler, FILE_STATUS, 99,0));

							if (isErrorMessage(manager.getMessage())) {

								throw new MiuraException(
										PN_LOG,
										"run-" + KBPK_0001_RSA + SIG_FILE_EXTENSION,
										ErrorCodeEnum.KBPK_0001_RSA_SIG_FILE_SENDING_EXCEPTION.toString(),
										null,
										manager.getLogs());

							}

							// Inject runs only after all seven writes pass their checks, and a
							// false result throws KEY_INJECT_FAILED. After INSTALL, the status is
							// read again and P2PE_STATUS_INITIALISED is posted only if it is now 2
							// or more.
							if (manager.C_p2peInject()) {
								
								handler.sendMessage(android.os.Message.obtain(
										handler,INSTALL
										));


								if (manager
										.C_getp2peStatus() >= 2) {

									handler.sendMessage(android.os.Message
											.obtain(
													handler,
													P2PE_STATUS_INITIALISED,
													ErrorCodeEnum.P2PE_STATUS_INITIALISED
													.toString()));
								}

							} else {
								throw new MiuraException(
										PN_LOG,
										"run",
										ErrorCodeEnum.KEY_INJECT_FAILED.toString(),
										null,
										manager.getLogs());
							}

						} else {
							throw new ServiceCallException(
									ErrorCodeEnum.SERVICE_UNKNOWN_EXCEPTION
									.toString());
						}
						
					}
					
					}else{
						handler.sendMessage(android.os.Message.obtain(
								handler, FILE_READING_ERROR));
						
					}

				} else {

					handler.sendMessage(android.os.Message.obtain(
							handler, P2PE_STATUS_INITIALISED, ErrorCodeEnum.P2PE_STATUS_INITIALISED
							.toString()));
				}



			}

		}catch(NullPointerException e){

			// Any NullPointerException raised in the try block is reported as SOCKET_NOT_CONNECTED
			// with its message.
			handler.sendMessage(android.os.Message.obtain(
					handler, SOCKET_NOT_CONNECTED, e.getMessage()));

			e.printStackTrace();
		} catch (DeviceException e) {

			handler.sendMessage(android.os.Message.obtain(
					handler, SOCKET_NOT_CONNECTED, e.getMessage()));

			e.printStackTrace();
		
		} catch (IOException e) {

			// I/O failures post a fixed text instead of the exception message and are not printed,
			// unlike the other catches.
			handler.sendMessage(android.os.Message.obtain(
					handler, PED_STATUS, "Bluetooth Connection Failed"));

		} catch (MiuraException e) {

			handler.sendMessage(android.os.Message.obtain(
					handler, PED_STATUS, e.getMessage()));

			e.printStackTrace();
		} catch (ServiceCallException e) {

			handler.sendMessage(android.os.Message.obtain(
					handler, NETWORK_ERROR, e.getMessage()));

			e.printStackTrace();
		} catch (Exception e) {

			// Any exception not matched by the earlier catches ends up here and is reported as
			// PED_STATUS.
			handler.sendMessage(android.os.Message.obtain(
					handler, PED_STATUS, e.getMessage()));

			e.printStackTrace();
		} finally {
			try {
				// Runs on every exit, including the early return after a failed initialise. Close
				// errors are posted as SOCKET_NOT_CONNECTED and can follow an earlier message from
				// the same run.
				if (socket!=null) {
					socket.close();
				}
			} catch (IllegalStateException e) {

				e.printStackTrace();
				handler.sendMessage(android.os.Message.obtain(
						handler, SOCKET_NOT_CONNECTED, e.getMessage()));
			} catch (IOException e) {

				e.printStackTrace();
				handler.sendMessage(android.os.Message.obtain(
						handler, SOCKET_NOT_CONNECTED, e.getMessage()));
			}
		}

	}


	//get the data from the device
	private byte[] getFileFromPED(ResponseManager manager,String fileName,String keyType) {
		// keyType carries the file extension, and the manager receives the base name and extension
		// separately.
		return  manager.getFile(fileName, keyType);
	}

	//check error type
	private boolean isErrorMessage(Message message){
		// A null message counts as no error; otherwise only message type "11", compared ignoring
		// case, is treated as an error.
		return message==null ? false : message.getMessageType()
				.equalsIgnoreCase("11");
	}

	//check checksum
	private boolean checkSum(byte[] fileData,String checksum) throws DeviceException{

		boolean check=false;
		if(fileData==null && checksum==null){
			return check;
		}

		String sha512String = SHAH512Hash.getSHAEncryptedString(String.valueOf(fileData));

		if(checksum.equals(sha512String)){
			check=true;

		}
		return check;
	}

	//sending the files to the device
	private boolean putFileInPED(ResponseManager manager,byte[] fileData,long size,String dir,String name,String type){
		// Hands the arguments straight to ResponseManager.putFile and returns its result; run
		// checks manager.getMessage() afterwards instead of this value.
		return   manager.putFile(fileData, size,  dir, name,  type);
	}


}
