package com.raltevan.uno.security;

import com.raltevan.sdk.enums.ErrorCodeEnum;
import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.miura.emv.tlv.ISOUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <h1>SHAH512Hash.class</h1>
 * The class will give SHA-512 hash
 */
public class SHAH512Hash {

	/**
	 * This method is used to get SHA-512 hash
	 * 
	 * @param password text to hash
	 * @return hex string of the SHA-512 digest
	 * @throws DeviceException if the text is null or SHA-512 is unavailable
	 */
	public static String getSHAEncryptedString(String password) throws DeviceException {

		byte[] passwordByte = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
			// getBytes uses the platform default charset, so the hash depends on it. A null
			// password throws here and is reported as a DeviceException.
			messageDigest.update(password.getBytes());
			passwordByte = messageDigest.digest();

		} catch (NullPointerException e) {
			e.printStackTrace();
			throw new DeviceException(ErrorCodeEnum.SHAH_512_HASH_NULL_POINTER_EXCEPTION.toString());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new DeviceException(ErrorCodeEnum.SHAH_512_HASH_NO_SUCH_ALGORITHM_EXCEPTION.toString());
		}
		// The SHA-512 digest is always 64 bytes long.
		return ISOUtil.hexString(passwordByte);
	}

}
