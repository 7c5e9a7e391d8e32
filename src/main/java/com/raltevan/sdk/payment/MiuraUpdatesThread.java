/*
 * Runs one update session with a card reader on a worker thread. It opens a Bluetooth socket,
 * checks the power-on and battery replies, resets the reader, and then acts on updateType. For 1
 * or 2 it compares the reader's OS or MPI build number with miuraUpdatesVO and, if the server's is
 * higher, downloads and writes the files. For 3 it posts the reader's configuration map to the
 * server and writes back any files returned. Each step shares the socket and the ResponseManager
 * that run creates, and reads manager.getMessage() right after the command it checks. Exceptions
 * are turned into handler codes in run, and the socket is closed in its finally block.
 */
package com.raltevan.sdk.payment;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.raltevan.sdk.bluetooth.BluetoothConnection;
import com.raltevan.sdk.enums.ErrorCodeEnum;
import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.exception.MiuraException;
import com.raltevan.sdk.exception.ServiceCallException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.response.ResponseManager;
import com.raltevan.sdk.service.BaseService;
import com.raltevan.sdk.service.ServiceInitiation;
import com.raltevan.sdk.util.ObjectMapperUtil;
import com.raltevan.sdk.util.SharedPreferenceDataUtil;
import com.raltevan.sdk.util.UtilManager;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.CFGFiles;
import com.raltevan.sdk.vo.CFGFilesVO;
import com.raltevan.sdk.vo.MiuraUpdatesVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Runnable that connects to the card reader over Bluetooth, compares its versions with
 * miuraUpdatesVO, downloads update files and writes them to the reader. Progress and results go to
 * handler only as Message.what codes; obj carries text only for SOCKET_NOT_CONNECTED and PED_STATUS.
 */
public class MiuraUpdatesThread implements Runnable, PaymentTransactionConstants
{
	/**
	 * Used to open the Bluetooth connection, build prefs and make both service calls.
	 */
	public Context			 context;
	public String			 bluetoothAddress;

	/**
	 * Supplies the server-side OS and MPI versions that run compares for update types 1 and 2;
	 * type 3 never reads it.
	 */
	public MiuraUpdatesVO	 miuraUpdatesVO;

	/**
	 * Gets every status code, sent from the thread that executes run.
	 */
	public Handler			 handler;
	/**
	 * Set by connect in run and closed in its finally block; if connect returns null, run ends
	 * without sending anything to handler.
	 */
	public BluetoothSocket	 socket;
	/**
	 * Path appended to UtilManager.getHostURL() for both the OS/MPI download and the configuration
	 * request.
	 */
	public String			 url;

	/* 1: OS-Update 2: MPI-Update 3: CFG-Update */
	public int				 updateType;
	/**
	 * Created in run once the socket exists. The public update methods use it directly, so calling
	 * them before run has set it throws NullPointerException.
	 */
	public ResponseManager	 manager;

	/**
	 * Gives the token and user id sent with each server request.
	 */
	public SharedPreferenceDataUtil prefs;

	/**
	 * Only stores its arguments and builds prefs; no connection is made until run executes.
	 */
	public MiuraUpdatesThread(final Context context, final Handler handler, final String bluetoothAddress, final int updateType, final String url,
			final MiuraUpdatesVO miuraUpdatesVO)
	{
		this.context = context;
		this.handler = handler;
		this.bluetoothAddress = bluetoothAddress;
		this.updateType = updateType;
		this.url = url;
		this.miuraUpdatesVO = miuraUpdatesVO;
		this.prefs = new SharedPreferenceDataUtil(context);
	}

	/**
	 * Handles the whole session. Any exception type not caught below still closes the socket in
	 * finally and then propagates.
	 */
	@Override
	public void run()
	{

		try
		{
			final BluetoothConnection bluetoothConnection = new BluetoothConnection(this.context, this.bluetoothAddress, true);
			this.socket = bluetoothConnection.connect();
			// A null socket skips every step, and no message reaches handler.
			if (this.socket != null)
			{
				this.handler.sendMessage(Message.obtain(this.handler, SOCKET_CONNECTED));
				// All reader commands in this class go through these two streams.
				this.manager = new ResponseManager(this.socket.getInputStream(), this.socket.getOutputStream());

				// Power-on and battery replies are checked before reset. An error reply becomes a
				// MiuraException, reported as PED_STATUS with its message.
				this.manager.C_readPowerON();
				if (this.isErrorMessage(this.manager.getMessage()))
				{
					throw new MiuraException("MiuraUpdatesThread", "run", ErrorCodeEnum.CARD_READER_STATE_BOND_BONDING_EXCEPTION.toString(), null,
							this.manager.getLogs());
				}

				this.manager.C_batteryStatus();
				if (this.isErrorMessage(this.manager.getMessage()))
				{
					throw new MiuraException("MiuraUpdatesThread", "run", ErrorCodeEnum.CARD_READER_BATTERY_STATUS_EXCEPTION.toString(), null,
							this.manager.getLogs());
				}

				// The reset reply is not checked; terminal info is read straight after it.
				this.manager.C_resetDevice();
				// Terminal info is read after the reset. The MPI version read below comes from the
				// same call.
				final String os_version = this.manager.getTerminalInfo().getOsVersion();

				// Example: a cloud OS version "X-12" against a device version "X-10" compares 12 >
				// 10 and downloads; "X-10" against "X-10" sends NO_UPDATES. An updateType other
				// than 1, 2 or 3 does nothing after the reset and sends no message.
				if (this.updateType == 1)
				{
					if (this.checkVersion(this.miuraUpdatesVO.getMiuraOSVersion(), os_version))
					{
						this.downloadOSAndMPIFiles();

					}
					else
					{
						this.handler.sendMessage(Message.obtain(this.handler, NO_UPDATES));
					}

				}

				// The MPI version is fetched only here, so type 1 never reads it.
				if (this.updateType == 2)
				{
					final String mpi_version = this.manager.getTerminalInfo().getMpiVersion();
					if (this.checkVersion(this.miuraUpdatesVO.getMiuraMPIVersion(), mpi_version))
					{
						this.downloadOSAndMPIFiles();
					}
					else
					{
						this.handler.sendMessage(Message.obtain(this.handler, NO_UPDATES));
					}

				}

				// Type 3 does no local version check; the server's isUpdateAvailable flag decides.
				if (this.updateType == 3)
				{
					this.getFileConfiguration();
				}
			}
		}
		catch (final DeviceException e)
		{
			e.printStackTrace();
			// checkVersion's parsing failures also arrive here, so a malformed version string is
			// reported as SOCKET_NOT_CONNECTED with the parse error's message as obj.
			this.handler.sendMessage(Message.obtain(this.handler, SOCKET_NOT_CONNECTED, e.getMessage()));
		}
		catch (final IOException e)
		{
			e.printStackTrace();
			// Covers failures getting the socket streams, reported with fixed text instead of the
			// exception message.
			this.handler.sendMessage(Message.obtain(this.handler, PED_STATUS, "Bluetooth Connection Failed"));
		}
		catch (final ServiceCallException e)
		{
			e.printStackTrace();
			// Thrown by either download path when the HTTP status is not 200.
			this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
		}
		catch (final MiuraException e)
		{
			e.printStackTrace();
			this.handler.sendMessage(Message.obtain(this.handler, PED_STATUS, e.getMessage()));
		}
		finally
		{
			try
			{
				// The socket is closed on every path, including early returns and success; close
				// errors are only printed.
				if (this.socket != null)
				{
					this.socket.close();
				}
			}
			catch (final IllegalStateException e)
			{
				e.printStackTrace();
			}
			catch (final IOException e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Sends the reader's configuration to the server and writes the returned files. It always
	 * returns true, and run ignores the result. A null configuration map or a null response body
	 * ends it without any handler message.
	 */
	private boolean getFileConfiguration() throws ServiceCallException
	{
		BaseService baseService = null;
		byte[] response = null;

		final Map<String, String> cfgFiles = this.manager.getConfiguration();
		if (!this.isErrorMessage(this.manager.getMessage()))
		{
			if (cfgFiles != null)
			{
				final CFGFilesVO cfgFilesVO = new CFGFilesVO();
				cfgFilesVO.setFilesMap(cfgFiles);
				// The token is looked up under the user id with "token" appended; for user id "42"
				// the key is "42token". The user id is looked up a second time on the next line.
				cfgFilesVO.setToken(this.prefs.getToken(this.prefs.getUserIdByEmailOrMobileNo(this.prefs.getCurrentUserLoginId()) + "token"));
				cfgFilesVO.setUserId(this.prefs.getUserIdByEmailOrMobileNo(this.prefs.getCurrentUserLoginId()));

				this.handler.sendMessage(Message.obtain(this.handler, DOWNLOAD_STARTED));

				baseService = ServiceInitiation.getCFGUpdates(this.context, cfgFilesVO, UtilManager.getHostURL() + this.url);
				response = baseService.getResponse();

				// The status is checked before the body, so a non-200 reply throws even if its
				// body is null.
				if (baseService.getResponseCode() != 200)
				{
					throw new ServiceCallException(UtilManager.errorMessage(response));
				}

				if (response != null)
				{
					final CFGFilesVO resPonseCFGFilesVO = (CFGFilesVO) ObjectMapperUtil.convertJSONToObject(response, new CFGFilesVO());

					if (resPonseCFGFilesVO == null)
					{
						this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
						return true;
					}

					// When the server reports no update, nothing is written and the reader is not
					// rebooted.
					if (resPonseCFGFilesVO.isUpdateAvailable())
					{
						this.handler.sendMessage(Message.obtain(this.handler, DOWNLOAD_COMPLETED));
						// A null file list short-circuits to false without touching the reader.
						final boolean isCFGUpdate = (resPonseCFGFilesVO.getCfgFiles() != null) && this.updateCFGFiles(resPonseCFGFilesVO.getCfgFiles());

						// The last putFile reply is checked only here, since updateCFGFiles checks
						// each reply before the next file. An empty list returns false and reaches
						// FILE_READING_ERROR.
						if ((isCFGUpdate) && (!this.isErrorMessage(this.manager.getMessage())))
						{
							this.handler.sendMessage(Message.obtain(this.handler, INSTALL_COMPLETED));
							this.manager.C_resetDeviceReboot();

							if (!this.isErrorMessage(this.manager.getMessage()))
							{
								this.handler.sendMessage(Message.obtain(this.handler, DEVICE_REBOOT));
								return true;

							}
						}
						// Reached when a file write or the reboot failed. An update is not
						// reported as complete unless DEVICE_REBOOT came first.
						this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
						return true;

					}
					else
					{
						this.handler.sendMessage(Message.obtain(this.handler, NO_UPDATES));
						return true;

					}
				}
			}
		}
		else
		{
			this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
		}

		return true;
	}

	/**
	 * Writes the files in list order. Before each write it checks the reply left by the previous
	 * command; for the first file that is the getConfiguration reply. It returns true only if the
	 * loop ended on a write, and false for an empty list or when an error reply stopped it. In the
	 * error case FILE_READING_ERROR is sent here, and getFileConfiguration then sends a second
	 * one.
	 */
	private boolean updateCFGFiles(final ArrayList<CFGFiles> cfgFilesVO)
	{
		boolean isUpdate = false;

		for (final CFGFiles cfg : cfgFilesVO)
		{

			if (this.isErrorMessage(this.manager.getMessage()))
			{
				isUpdate = false;
				this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));

				break;
			}
			else
			{
				this.manager.putFile(cfg.getFileData(), cfg.getFileData().length, "", cfg.getFileName(), cfg.getFileExt());
				isUpdate = true;
			}
		}
		return isUpdate;

	}

	// the reader marks an error response with message type "11"
	private boolean isErrorMessage(final com.raltevan.sdk.miura.messages.Message message)
	{
		// A null message counts as no error, so a command that leaves no message passes every
		// check.
		if ((message != null) && (message.getMessageType().equalsIgnoreCase("11")))
		{
			return true;
		}
		return false;
	}

	/**
	 *  @param cloudVersion
	 *  @param deviceVersion
	 *  @return isUpdateAvailable
	 *  @throws DeviceException
	 */
	public boolean checkVersion(final String cloudVersion, final String deviceVersion) throws DeviceException
	{
		// Only the part between the first and second hyphens is compared as an int; the prefix and
		// any later parts are ignored. For "X-12-3" against "Y-12", 12 is not greater than 12, so
		// this returns false. A lower cloud number also returns false.
		boolean isUpdateAvailable = false;
		// A null version, a version with no hyphen, or a non-numeric part after it all end up as a
		// DeviceException, which run reports as SOCKET_NOT_CONNECTED.
		try
		{
			final String cloudBuild[] = cloudVersion.split("-");
			final String deviceBuild[] = deviceVersion.split("-");

			final int cloundNumber = Integer.parseInt(cloudBuild[1]);
			final int deviceNumber = Integer.parseInt(deviceBuild[1]);

			if (cloundNumber > deviceNumber)
			{
				isUpdateAvailable = true;
			}

		}
		catch (final Exception ex)
		{
			ex.printStackTrace();
			throw new DeviceException(ex.getMessage());
		}

		return isUpdateAvailable;
	}

	/**
	 * @throws ServiceCallException
	 */
	private void downloadOSAndMPIFiles() throws ServiceCallException
	{
		// Same token and user id lookup as in getFileConfiguration.
		final BaseVO baseVO = new BaseVO();
		baseVO.setToken(this.prefs.getToken(this.prefs.getUserIdByEmailOrMobileNo(this.prefs.getCurrentUserLoginId()) + "token"));
		baseVO.setUserId(this.prefs.getUserIdByEmailOrMobileNo(this.prefs.getCurrentUserLoginId()));

		this.handler.sendMessage(Message.obtain(this.handler, DOWNLOAD_STARTED));

		// The same service call serves both OS and MPI updates; updateType picks which files are
		// written afterwards.
		final BaseService baseService = ServiceInitiation.getMiuraOSUpdate(this.context, baseVO, UtilManager.getHostURL() + this.url);
		final byte[] response = baseService.getResponse();

		if (baseService.getResponseCode() != 200)
		{
			throw new ServiceCallException(UtilManager.errorMessage(response));
		}

		// A null body sends no message. A body that parses to null sends DOWNLOAD_COMPLETED and then FILE_READING_ERROR.
		if (response != null)
		{
			final MiuraUpdatesVO resPonseMiuraUpdatesVO = (MiuraUpdatesVO) ObjectMapperUtil.convertJSONToObject(response, new MiuraUpdatesVO());
			this.handler.sendMessage(Message.obtain(this.handler, DOWNLOAD_COMPLETED));

			if (resPonseMiuraUpdatesVO != null)
			{
				// Uses the same updateType codes as run, so only 1 and 2 write anything.
				if (this.updateType == 1)
				{
					this.miuraOSUpdate(resPonseMiuraUpdatesVO);
				}
				if (this.updateType == 2)
				{
					this.miuraMPIUpdate(resPonseMiuraUpdatesVO);
				}

			}
			else
			{
				this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
			}
		}
	}

	/**
	 * Writes the OS file and then the OS update file, and reboots the reader only if both write
	 * replies are clean. Each failing step sends one FILE_READING_ERROR and stops there. A full
	 * success sends INSTALL, INSTALL_COMPLETED and DEVICE_REBOOT in that order. Both byte arrays
	 * must be non-null, because their length is read directly.
	 */
	public void miuraOSUpdate(final MiuraUpdatesVO miuraUpdatesVO)
	{
		this.handler.sendMessage(Message.obtain(this.handler, INSTALL));
		this.manager.putFile(miuraUpdatesVO.getMiuraOS(), miuraUpdatesVO.getMiuraOS().length, "", miuraUpdatesVO.getMiuraOSName(),
				miuraUpdatesVO.getMiuraOSFileExt());

		if (!this.isErrorMessage(this.manager.getMessage()))
		{
			// Written only after the first file's reply showed no error, so a failed first write
			// never leads to a partial second write.
			this.manager.putFile(miuraUpdatesVO.getMiuraOSUpdate(), miuraUpdatesVO.getMiuraOSUpdate().length, "",
					miuraUpdatesVO.getMiuraOSUpdateName(), miuraUpdatesVO.getMiuraOSUpdateFileExt());

			if (!this.isErrorMessage(this.manager.getMessage()))
			{
				this.handler.sendMessage(Message.obtain(this.handler, INSTALL_COMPLETED));
				// The reboot is sent only after INSTALL_COMPLETED has already gone to handler, so
				// a failed reboot follows that code with FILE_READING_ERROR.
				this.manager.C_resetDeviceReboot();

				if (!this.isErrorMessage(this.manager.getMessage()))
				{
					this.handler.sendMessage(Message.obtain(this.handler, DEVICE_REBOOT));
				}
				else
				{
					this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
				}

			}
			else
			{
				this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
			}
		}
		else
		{
			this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
		}

	}

	/**
	 *  @param miuraUpdatesVO
	 */
	public void miuraMPIUpdate(final MiuraUpdatesVO miuraUpdatesVO)
	{
		// Same sequence as miuraOSUpdate, using the MPI binary and then its configuration file. A
		// failure at any step sends one FILE_READING_ERROR and skips the remaining writes and the
		// reboot.
		this.handler.sendMessage(Message.obtain(this.handler, INSTALL));

		this.manager.putFile(miuraUpdatesVO.getMiuraMPI(), miuraUpdatesVO.getMiuraMPI().length, "", miuraUpdatesVO.getMiuraMPIName(),
				miuraUpdatesVO.getMiuraMPIFileExt());

		if (!this.isErrorMessage(this.manager.getMessage()))
		{
			this.manager.putFile(miuraUpdatesVO.getMiuraMPIConf(), miuraUpdatesVO.getMiuraMPIConf().length, "",
					miuraUpdatesVO.getMiuraMPIConfName(), miuraUpdatesVO.getMiuraMPIConfFileExt());

			if (!this.isErrorMessage(this.manager.getMessage()))
			{
				this.handler.sendMessage(Message.obtain(this.handler, INSTALL_COMPLETED));
				this.manager.C_resetDeviceReboot();

				if (!this.isErrorMessage(this.manager.getMessage()))
				{
					this.handler.sendMessage(Message.obtain(this.handler, DEVICE_REBOOT));
				}
				else
				{
					this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
				}

			}
			else
			{
				this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
			}
		}
		else
		{
			this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
		}

	}

	/**
	 * @param miuraUpdatesVO
	 */
	private void miuraCFGUpdate(final MiuraUpdatesVO miuraUpdatesVO)
	{
		// Writes each non-null configuration file in a fixed order. The first file is written
		// without a check; each later one is written only if the reply before it is not an error.
		// An error does not stop the sequence: each later non-null file sends its own
		// FILE_READING_ERROR while getMessage still returns that error, and the final check adds
		// one more.
		this.handler.sendMessage(Message.obtain(this.handler, INSTALL));

		if (miuraUpdatesVO.getMiuraAACDOL() != null)
		{
			this.manager.putFile(miuraUpdatesVO.getMiuraAACDOL(), miuraUpdatesVO.getMiuraAACDOL().length, "", miuraUpdatesVO.getMiuraAACDOLName(),
					miuraUpdatesVO.getMiuraAACDOLFileExt());

		}

		if (miuraUpdatesVO.getMiuraCAPKEYS() != null)
		{
			if (!this.isErrorMessage(this.manager.getMessage()))
			{
				this.manager.putFile(miuraUpdatesVO.getMiuraCAPKEYS(), miuraUpdatesVO.getMiuraCAPKEYS().length, "", miuraUpdatesVO.getMiuraCAPKEYSName(),
						miuraUpdatesVO.getMiuraCAPKEYSFileExt());
			}
			else
			{
				this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
			}

		}

		if (miuraUpdatesVO.getMiuraCAPKEYSSIG() != null)
		{
			if (!this.isErrorMessage(this.manager.getMessage()))
			{
				this.manager.putFile(miuraUpdatesVO.getMiuraCAPKEYSSIG(), miuraUpdatesVO.getMiuraCAPKEYSSIG().length, "",
						miuraUpdatesVO.getMiuraCAPKEYSSIGName(), miuraUpdatesVO.getMiuraCAPKEYSSIGFileExt());
			}
			else
			{
				this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
			}
		}

		if (miuraUpdatesVO.getMiuraEMV() != null)
		{
			if (!this.isErrorMessage(this.manager.getMessage()))
			{
				this.manager.putFile(miuraUpdatesVO.getMiuraEMV(), miuraUpdatesVO.getMiuraEMV().length, "", miuraUpdatesVO.getMiuraEMVName(),
						miuraUpdatesVO.getMiuraEMVFileExt());
			}
			else
			{
				this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
			}

		}
		if (miuraUpdatesVO.getMiuraEMVFALLBACK() != null)
		{
			if (!this.isErrorMessage(this.manager.getMessage()))
			{
				this.manager.putFile(miuraUpdatesVO.getMiuraEMVFALLBACK(), miuraUpdatesVO.getMiuraEMVFALLBACK().length, "",
						miuraUpdatesVO.getMiuraEMVFALLBACKName(), miuraUpdatesVO.getMiuraEMVFALLBACKFileExt());
			}
			else
			{
				this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
			}

		}

		if (miuraUpdatesVO.getMiuraMPIINST() != null)
		{
			if (!this.isErrorMessage(this.manager.getMessage()))
			{
				this.manager.putFile(miuraUpdatesVO.getMiuraMPIINST(), miuraUpdatesVO.getMiuraMPIINST().length, "", miuraUpdatesVO.getMiuraMPIINSTName(),
						miuraUpdatesVO.getMiuraMPIINSTFileExt());
			}
			else
			{
				this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
			}

		}

		if (miuraUpdatesVO.getMiuraTCDOL() != null)
		{
			if (!this.isErrorMessage(this.manager.getMessage()))
			{
				this.manager.putFile(miuraUpdatesVO.getMiuraTCDOL(), miuraUpdatesVO.getMiuraTCDOL().length, "", miuraUpdatesVO.getMiuraTCDOLName(),
						miuraUpdatesVO.getMiuraTCDOLFileExt());
			}
			else
			{
				this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
			}

		}

		if (miuraUpdatesVO.getMiuraTDOL() != null)
		{
			if (!this.isErrorMessage(this.manager.getMessage()))
			{
				this.manager.putFile(miuraUpdatesVO.getMiuraTDOL(), miuraUpdatesVO.getMiuraTDOL().length, "", miuraUpdatesVO.getMiuraTDOLName(),
						miuraUpdatesVO.getMiuraTDOLFileExt());
			}
			else
			{
				this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
			}

		}

		if (miuraUpdatesVO.getMiuraTRMDOL() != null)
		{
			if (!this.isErrorMessage(this.manager.getMessage()))
			{
				this.manager.putFile(miuraUpdatesVO.getMiuraTRMDOL(), miuraUpdatesVO.getMiuraTRMDOL().length, "", miuraUpdatesVO.getMiuraTRMDOLName(),
						miuraUpdatesVO.getMiuraTRMDOLFileExt());
			}
			else
			{
				this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
			}

		}

		// Covers the reply to the last write. If every file was null, this checks whatever reply
		// earlier commands left.
		if (!this.isErrorMessage(this.manager.getMessage()))
		{
			this.handler.sendMessage(Message.obtain(this.handler, INSTALL_COMPLETED));
			this.manager.C_resetDeviceReboot();

			// DEVICE_REBOOT is sent only when the reboot command's own reply is not an error.
			if (!this.isErrorMessage(this.manager.getMessage()))
			{
				this.handler.sendMessage(Message.obtain(this.handler, DEVICE_REBOOT));
			}
			else
			{
				this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
			}

		}
		else
		{
			this.handler.sendMessage(Message.obtain(this.handler, FILE_READING_ERROR));
		}

	}

}
