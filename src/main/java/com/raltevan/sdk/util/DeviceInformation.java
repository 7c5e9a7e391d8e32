/*
 * Reads facts about the Android device: a root check built from a file probe and shell commands,
 * identifiers and SIM details from TelephonyManager and Settings.Secure, the OS release and its
 * code name, and a timestamp. The static helpers need no Context. The instance methods use the
 * Context given to the constructor to reach system services. Every instance getter reports its
 * failure cases as a DeviceException whose message is an ErrorCodeEnum name.
 */
package com.raltevan.sdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.raltevan.sdk.enums.ErrorCodeEnum;
import com.raltevan.sdk.exception.DeviceException;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device Information
 * 
 */

public class DeviceInformation {

	public Context context;

	public DeviceInformation(Context context) {
		this.context = context;
	}

	/**
	 * Reports whether the command ran and exited with status 0; the process is waited for and
	 * destroyed.
	 */
	public static boolean canExecuteCommand(String command) 
	{
		boolean executed = false;
		Process process = null;
		try 
		{
			process = Runtime.getRuntime().exec(command);
			// A non-zero exit, such as which finding no su binary, counts as not executable;
			// waitFor blocks until the process ends.
			executed = process.waitFor() == 0;
		} 
		catch (Exception e) 
		{
			executed = false;
		}
		finally
		{
			if (process != null)
			{
				process.destroy();
			}
		}
		return executed;
	}

	/**
	 * Checking device rooted ot not
	 * 
	 * @return(boolean)
	 */
	public static boolean isRooted() 
	{
		boolean superuserApk = false;
		try
		{
			superuserApk = new File("/system/app/Superuser.apk").exists();
		}
		catch (Exception e)
		{
			superuserApk = false;
		}

		// The || operator short-circuits, so the shell commands run only until one succeeds and do
		// not run at all when Superuser.apk exists; any one hit reports the device as rooted.
		boolean rooted = (superuserApk
				|| canExecuteCommand("/system/xbin/which su")
				|| canExecuteCommand("/system/bin/which su") || canExecuteCommand("which su"));

		return rooted;
	}

	/**
	 * Device IMEI No
	 * 
	 * @return IMEINo(String)
	 * @throws DeviceException
	 */
	public String getIMEINo() throws DeviceException {

		String imeiNo = null;

		try 
		{
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Only a null TelephonyManager is turned into an exception here; a null id from
			// getDeviceId is returned as is.
			imeiNo = telephonyManager.getDeviceId();
		} 
		catch (NullPointerException e) 
		{
			throw new DeviceException(ErrorCodeEnum.ANDROID_DEVICE_IMEI_NO_NOT_FOUND.toString());
		}

		return imeiNo;
	}

	/**
	 * Android Phone Number
	 * 
	 * @return
	 * @throws DeviceException
	 */
	public String getMyPhoneNumber() throws DeviceException {

		TelephonyManager mTelephonyManager;
		String mobileNo = null;

		mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		mobileNo = mTelephonyManager.getLine1Number();

		// A null line number is reported as an error, so this method never returns null.
		if (mobileNo == null) 
		{
			throw new DeviceException(ErrorCodeEnum.ANDROID_DEVICE_MOBILE_NO_NOT_FOUND.toString());
		}

		return mobileNo;
	}

	/**
	 * Android Device ID
	 * 
	 * @return
	 * @throws DeviceException
	 */
	public String getAndroidId() throws DeviceException {

		String androidId = Settings.Secure.getString(
				context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		if (androidId == null) 
		{
			throw new DeviceException(ErrorCodeEnum.ANDROID_DEVICE_ID_NOT_FOUND.toString());
		}

		return androidId;
	}

	/**
	 * Android OSVersion No
	 * 
	 * @return Version No
	 * @throws DeviceException
	 */
	public String getOSVersionNo() throws DeviceException 
	{
		String osVersionNo = android.os.Build.VERSION.RELEASE.toString();

		if (osVersionNo == null) 
		{
			throw new DeviceException(ErrorCodeEnum.ANDROID_DEVICE_OS_VERSION_NOT_FOUND.toString());
		}

		return osVersionNo;
	}

	/**
	 * Android OS Name
	 * 
	 * @return OSName(String)
	 * @throws DeviceException
	 */
	public String getOSVersionName() throws DeviceException 
	{
		// Scans the public fields of Build.VERSION_CODES for one whose int value equals the
		// running SDK_INT and returns that field's name, for example LOLLIPOP when SDK_INT is 21.
		Field[] fields = Build.VERSION_CODES.class.getFields();

		String releaseVersion = null;

		for (Field field : fields) 
		{
			String fieldName = field.getName();

			int fieldValue = -1;

			try 
			{
				// The fields are static, so the object argument is ignored; a field that is not an
				// int throws and leaves fieldValue at -1, which never matches.
				fieldValue = field.getInt(new Object());

			} catch (IllegalArgumentException e) 
			{
				e.printStackTrace();
			} catch (IllegalAccessException e) 
			{
				e.printStackTrace();
			} catch (NullPointerException e) 
			{
				e.printStackTrace();
			} catch (ExceptionInInitializerError e) 
			{
				e.printStackTrace();
			}

			// The loop does not stop at a match, so if several names share the value, the last one
			// in getFields order is returned.
			if (fieldValue == Build.VERSION.SDK_INT) 
			{
				releaseVersion = fieldName;
			}
		}

		if (releaseVersion == null) {
			throw new DeviceException(ErrorCodeEnum.ANDROID_DEVICE_OS_NAME_NOT_FOUND.toString());
		}

		return releaseVersion;
	}

	/**
	 * Android Timestamp
	 * 
	 * @return timestamp(String)
	 * @throws DeviceException 
	 */
	public String getDateTimeStamp() throws DeviceException  {

		String timeStamp = null;

		SimpleDateFormat sdf;
		Date dateNow;

		try {
			// HH is the 24-hour clock. Locale.ENGLISH keeps the digits ASCII.
			sdf = new SimpleDateFormat("ddMMyyyyHHmmss",Locale.ENGLISH);
			dateNow = new Date();
			
			// Formatted in the default time zone as 14 digits: day, month, four-digit year, hour,
			// minute, second.
			timeStamp = sdf.format(dateNow);

		}catch (NullPointerException e) {
			throw new DeviceException(ErrorCodeEnum.ANDROID_DEVICE_TIME_STAMP_EXCEPTION.toString());
		}catch (IllegalArgumentException e) {
			throw new DeviceException(ErrorCodeEnum.ANDROID_DEVICE_TIME_STAMP_EXCEPTION.toString());
		}

		return timeStamp;
	}

	/**
	 * App Simserial No
	 * 
	 * @return SerialNo(String)
	 * @throws DeviceException
	 */
	public String getSIMSerialNo() throws DeviceException {

		String simSerialNo = null;
		TelephonyManager telephonyManager;

		try 
		{
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// As with getIMEINo, only a null service is turned into a DeviceException; a null
			// serial is returned.
			simSerialNo = telephonyManager.getSimSerialNumber();
		} catch (NullPointerException e) 
		{
			throw new DeviceException(ErrorCodeEnum.ANDROID_DEVICE_SIM_NO_NOT_FOUND.toString());
		} 

		return simSerialNo;
	}

	public String getSIMState() throws DeviceException {
		TelephonyManager telephonyManager;
		int simState;

		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		simState = telephonyManager.getSimState();

		// READY and any state not listed below return null, and each listed non-ready state throws
		// its own error code, so null means the SIM is ready or in an unlisted state.
		switch (simState) 
		{
		case TelephonyManager.SIM_STATE_READY:
			return null;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			throw new DeviceException(ErrorCodeEnum.ANDROID_DEVICE_SIM_STATE_UNKNOWN.toString());
		case TelephonyManager.SIM_STATE_ABSENT:
			throw new DeviceException(ErrorCodeEnum.ANDROID_DEVICE_SIM_STATE_ABSENT.toString());
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			throw new DeviceException(ErrorCodeEnum.ANDROID_DEVICE_SIM_STATE_PIN_REQUIRED.toString());
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			throw new DeviceException(ErrorCodeEnum.ANDROID_DEVICE_SIM_STATE_PUK_REQUIRED.toString());
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			throw new DeviceException(ErrorCodeEnum.ANDROID_DEVICE_SIM_STATE_NETWORK_LOCKED.toString());
		}
		return null;
	}
}
