/*
 * Stand-in for the Newland ME3x reader SDK (a device; not served): the PIN pad. The card holder "enters" the presented card's PIN;
 * the block is a clear ISO 9564 format 0 block (no key encrypts it). The reader's RSA key pair for
 * remote key loading is made once per process; a digital envelope that is not empty loads the key.
 */
package com.newland.mtype.module.common.pin;

import com.newland.me.DeviceManager;
import com.newland.mtype.Device;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.util.ISOUtils;

import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class PinInput {

	private static RSAPublicKey rsaKey;

	public PublicKey getPublicKey(LoadPKType type, int index) {
		synchronized (PinInput.class) {
			if (rsaKey == null) {
				try {
					KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
					generator.initialize(2048);
					rsaKey = (RSAPublicKey) generator.generateKeyPair().getPublic();
				} catch (Exception e) {
					return null;
				}
			}
		}
		byte[] module = rsaKey.getModulus().toByteArray();
		if (module[0] == 0) {
			module = Arrays.copyOfRange(module, 1, module.length);
		}
		return new PublicKey(index, rsaKey.getPublicExponent().toByteArray(), module);
	}

	public LoadDukptResultCode loadDukptKey(byte keyIndex, byte ksnIndex, byte type, byte[] envelope) {
		if (envelope == null || envelope.length == 0) {
			return LoadDukptResultCode.FAIL;
		}
		Device.dukptLoaded = true;
		return LoadDukptResultCode.SUCCESS;
	}

	public PinInputEvent startStandardPinInput(WorkingKey key, PinManageType manageType, AccountInputType inputType, String acctHash,
			int maxLen, byte[] padding, boolean enterEnabled, String prompt, int timeout, TimeUnit unit) {
		DeviceManager.Card card = DeviceManager.card;
		if (card == null || card.pin == null || card.pin.length() > maxLen) {
			return new PinInputEvent(null, null, new ProcessTimeoutException("PIN input timeout"));
		}
		return new PinInputEvent(pinBlock(card.pin, acctHash), Device.nextKsn(), null);
	}

	public void startStandardPinInput(WorkingKey key, PinManageType manageType, AccountInputType inputType, String acctHash,
			int maxLen, byte[] padding, boolean enterEnabled, String prompt, int timeout, TimeUnit unit,
			DeviceEventListener<PinInputEvent> listener) {
		listener.onEvent(startStandardPinInput(key, manageType, inputType, acctHash, maxLen, padding, enterEnabled, prompt, timeout, unit), null);
	}

	/** ISO 9564 format 0: the PIN field XOR "0000" and the 12-digit account field. */
	public static byte[] pinBlock(String pin, String account) {
		byte[] p = ISOUtils.hex2byte((String.format("0%X%s", pin.length(), pin) + "FFFFFFFFFFFFFFFF").substring(0, 16));
		byte[] a = ISOUtils.hex2byte("0000" + account);
		for (int i = 0; i < 8; i++) {
			p[i] ^= a[i];
		}
		return p;
	}
}
