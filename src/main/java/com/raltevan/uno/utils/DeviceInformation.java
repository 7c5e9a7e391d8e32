/*
 * Reads device, OS, SIM and telephony details for the context given to the constructor, and turns
 * missing values or refused permissions into a DeviceException, mostly with messages taken from
 * that context's string resources. Each getter is independent and reads platform values on every
 * call, so nothing is cached. From Android O on, the IMEI, network operator and SIM serial getters
 * return an empty string without touching TelephonyManager. canExecuteCommand is static and needs
 * no instance.
 */
package com.raltevan.uno.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.uno.login.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceInformation {
	
	/**
	 * Used for string resources, the content resolver and system services, so it must be non-null
	 * for any getter that reaches those calls.
	 */
	public Context context;
	
	public DeviceInformation(Context context) {
		this.context=context;
	}
	
	// Get Mobile Model Number
	public String getModelNumber() throws DeviceException {

		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// If the model starts with the manufacturer, that prefix is removed once: for manufacturer
		// "ABC" and model "ABC 100" the result is " 100", and the leading space is kept. A null
		// manufacturer leaves the model unchanged.
		if (model != null) {
			if (manufacturer != null) {
				if (model.startsWith(manufacturer)) {
					model = model.replaceFirst(manufacturer, "");
				}
			}
		} else {
			throw new DeviceException(context.getString(R.string.mobile_model_number));
		}

		return model;
	}

	// Get IMEI No
	public String getIMEINo() throws DeviceException {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Not read on Android O and later
			return "";
		}
		String IMEINo;
		try {
			// A missing telephony service makes getDeviceId throw NullPointerException, and a
			// missing phone-state permission throws SecurityException; both map to the same
			// DeviceException.
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			IMEINo = telephonyManager.getDeviceId();
		} catch (NullPointerException e) {
			throw new DeviceException("IMEI No not found");
		}catch (SecurityException e) {
			throw new DeviceException("IMEI No not found");
		}

		return IMEINo;
	}

	// Get ANDROID ID
	public String getAndroidId() throws DeviceException {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		if(androidId == null)
			throw new DeviceException(context.getString(R.string.android_id_not_found));

		return androidId;
	}

	// Get Mobile Brand Name
	/**
	 * 
	 * @return the mobile brand name of the device
	 * @throws DeviceException
	 */
	public String getBrandName() throws DeviceException {
		String brandName = Build.MANUFACTURER;

		if (brandName == null)
			throw new DeviceException(context.getString(R.string.mobile_brand_name));

		return brandName;
	}

	// Get Serial Number
	public String getSerialNumber() throws DeviceException {
		String serialNumber = Build.SERIAL;

		if (serialNumber == null) {
			throw new DeviceException(context.getString(R.string.mobile_model_number));
		}

		return serialNumber;
	}

	// Get ANDROID OS SDK VERSION NAME
	public String getOSVersionName() throws DeviceException {
		// Scans every public constant of Build.VERSION_CODES by reflection and keeps the name of
		// the last one whose int value equals the running SDK level, so the result is a constant
		// name rather than a release number.
		Field[] fields = Build.VERSION_CODES.class.getFields();
		String codeName = null;
		for (Field field : fields) {
			String fieldName = field.getName();
			int fieldValue = -1;

			try {
				// The constants are static, so the object argument is ignored. A field that can't
				// be read as an int leaves fieldValue at -1, which matches no SDK level.
				fieldValue = field.getInt(new Object());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (ExceptionInInitializerError e) {
				e.printStackTrace();
			}

			if (fieldValue == Build.VERSION.SDK_INT) {
				codeName = fieldName;
			}

		}

		if (codeName == null) {
			throw new DeviceException(context.getString(R.string.os_version_name_not_found));
		}

		return codeName;
	}

	// Get ANDROID OS SDK VERSION NO
	public String getOSVersionNo() throws DeviceException {
		String versionNo = Build.VERSION.RELEASE;

		// An empty release string is treated the same as null.
		if (versionNo == null || versionNo.isEmpty()) {
			throw new DeviceException(context.getString(R.string.os_version_no_not_found));
		}

		return versionNo;
	}

	// Get System Date Time Stamp
	/**
	 * 
	 * @return The system date time
	 * @throws DeviceException
	 *             if not able to read the system date time
	 */
	public String getDateTimeStamp() throws DeviceException {
		try {
			// The pattern gives day, month and four-digit year, then 24-hour hours, minutes and
			// seconds: 14 digits with no separators. Locale.ENGLISH keeps the digits ASCII
			// whatever the device locale is.
			SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH);

			Date date = new Date();
			return dateFormat.format(date);
		} catch (NullPointerException e) {
			throw new DeviceException(context.getString(R.string.Date_is_not_available));
		} catch (IllegalArgumentException e) {
			throw new DeviceException(context.getString(R.string.Date_is_not_available));
		}
	}

	// Get Network Operator Name
	public String getNetworkProvider() 
			throws DeviceException {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Not read on Android O and later
			return "";
		}
		String networkProvider;
		try {
			// The DeviceException thrown for a null name is itself caught by the catch-all below
			// and rethrown with the same message, so every failure ends in that one message.
			TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE));
			networkProvider = telephonyManager.getNetworkOperatorName();
			if (networkProvider == null) {
				throw new DeviceException(context.getString(R.string.network_operator_not_found));
			}
		} catch (Exception e) {
			throw new DeviceException(context.getString(R.string.network_operator_not_found));
		}

		return networkProvider;
	}

	// Get SIM Serial Number
	public String getSIMSerialNo() throws DeviceException {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Not read on Android O and later
			return "";
		}
		String simSerialNo;

		try {

			TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE));
			// As in getIMEINo, a missing service or permission becomes a DeviceException, and the
			// serial is returned without a null check.
			simSerialNo = telephonyManager.getSimSerialNumber();
		} catch (NullPointerException e) {
			throw new DeviceException("SIM Serial No not found");
		}catch (SecurityException e) {
			throw new DeviceException("SIM Serial No not found");
		}

		return simSerialNo;
	}

	// Get my phone number
	public String getMyPhoneNumber() throws DeviceException {
		String mobileNo;
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
			// This getter has no Android O guard. Only a SecurityException and a null number are
			// turned into a DeviceException.
			mobileNo = telephonyManager.getLine1Number();
			if (mobileNo == null) {
				throw new DeviceException(context.getString(R.string.mobile_number_not_found));
			}
		} catch (SecurityException e) {
			throw new DeviceException(context.getString(R.string.mobile_number_not_found));
		}

		return mobileNo;
	}

	// Get State of SIM
	public String getSIMState() throws DeviceException {
		TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE));
		/*
		 * Returns the state of the device SIM card in the slot.
		 */
		int simState = telephonyManager.getSimState();
		// Five SIM states each throw their own resource message. Any other state, such as ready,
		// falls through and the method returns null, so callers use it as a check that throws
		// rather than as a value.
		if (simState == TelephonyManager.SIM_STATE_ABSENT) {
			throw new DeviceException(context.getString(R.string.No_SIM_card_is_available));
		} else if (simState == TelephonyManager.SIM_STATE_NETWORK_LOCKED) {
			throw new DeviceException(context.getString(R.string.Requries_a_Network_PIN_to_unlock));
		} else if (simState == TelephonyManager.SIM_STATE_PIN_REQUIRED) {
			throw new DeviceException(context.getString(R.string.Requires_the_Users_SIM_PIN_to_unlock));
		} else if (simState == TelephonyManager.SIM_STATE_PUK_REQUIRED) {
			throw new DeviceException(context.getString(R.string.Requires_the_Users_SIM_PUK_to_unlock));
		} else if (simState == TelephonyManager.SIM_STATE_UNKNOWN) {
			throw new DeviceException(context.getString(R.string.sim_is_in_trasition));
		}

		return null;
	}

	/**
	 * Returns true if the command ran and exited with status 0; the process is waited for and
	 * destroyed. Any exception gives false.
	 */
	public static boolean canExecuteCommand(String command) {
		boolean executedSuccessfully;
		Process process = null;
		try {
			// Runtime.exec(String) splits the command on whitespace and runs it without a shell,
			// so pipes and quoting are not interpreted. waitFor blocks the calling thread until
			// the process exits.
			process = Runtime.getRuntime().exec(command);
			executedSuccessfully = process.waitFor() == 0;
		} catch (Exception e) {
			executedSuccessfully = false;
		} finally {
			if (process != null) {
				// Because destroy runs in finally, the process is released even when waitFor
				// throws.
				process.destroy();
			}
		}

		return executedSuccessfully;
	}
}
