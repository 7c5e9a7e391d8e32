/*
 * Checks the PIN hash helper in two ways. A known input must come back as the upper-case hex
 * digest shown. A null input must raise a DeviceException whose message is the text of the
 * matching ErrorCodeEnum constant.
 */
package com.raltevan.uno.security;

import static org.junit.Assert.assertEquals;

import com.raltevan.sdk.enums.ErrorCodeEnum;
import com.raltevan.sdk.exception.DeviceException;

import org.junit.Test;

public class SHAH512HashTest {

	@Test
	public void pinIsSentAsUpperCaseHexOfItsSha512() throws DeviceException {
		// FIPS 180-2 test vector for "abc".
		assertEquals("DDAF35A193617ABACC417349AE20413112E6FA4E89A97EA20A9EEEE64B55D39A"
				+ "2192992A274FC1A836BA3C23A3FEEBBD454D4423643CE80E2A9AC94FA54CA49F",
				SHAH512Hash.getSHAEncryptedString("abc"));
	}

	@Test
	public void missingPinRaisesDeviceException() {
		try {
			// The AssertionError at the end is reached only if this call returns without throwing.
			SHAH512Hash.getSHAEncryptedString(null);
		} catch (DeviceException e) {
			assertEquals(ErrorCodeEnum.SHAH_512_HASH_NULL_POINTER_EXCEPTION.toString(), e.getMessage());
			return;
		}
		throw new AssertionError("no DeviceException");
	}
}
