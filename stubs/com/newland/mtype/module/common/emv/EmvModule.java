/*
 * Stand-in for the Newland ME3x reader SDK (a device; not served): the EMV kernel's tables (AIDs, CA public keys, whose EMV checksum it
 * verifies) and settings, and the controller that runs a chip card through them.
 */
package com.newland.mtype.module.common.emv;

import com.newland.mtype.Device;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmvModule {

	final Device device;
	final List<byte[]> aids = new ArrayList<>();
	final List<CAPublicKey> caKeys = new ArrayList<>();
	OnlinePinConfig pinConfig;
	PBOCEncryConfig pbocConfig;

	public EmvModule(Device device) {
		this.device = device;
	}

	public boolean addAID(AIDConfig config) {
		if (config.aid == null || config.aid.length < 5 || config.aid.length > 16) {
			return false;
		}
		aids.add(config.aid);
		return true;
	}

	/** Accepts the key when its checksum is SHA-1 over RID, index, modulus and exponent. */
	public boolean addCAPublicKey(byte[] rid, CAPublicKey key) {
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			sha1.update(rid);
			sha1.update((byte) key.index);
			sha1.update(key.module);
			sha1.update(key.exponent);
			if (rid.length != 5 || !Arrays.equals(sha1.digest(), key.checkSum)) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		caKeys.add(key);
		return true;
	}

	public void setOnlinePinConfig(OnlinePinConfig config) {
		pinConfig = config;
	}

	public void setPBOCEncryConfig(PBOCEncryConfig config) {
		pbocConfig = config;
	}

	public EmvTransController getEmvTransController(EmvControllerListener listener) {
		return new EmvTransController(this, listener);
	}
}
