package com.raltevan.sdk.interfaces;

/**
 * Interface fields are implicitly public static final.
 */
public interface DeviceType {

	int MIURA = 1;
	int QPOS = 2;
	int NEWLAND = 3;

}
