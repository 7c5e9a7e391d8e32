package com.raltevan.sdk.interfaces;

/**
 * Interface fields are implicitly public static final; callers compare the ints 1 to 3 directly.
 */
public interface DeviceType {

	int MIURA = 1;
	int QPOS = 2;
	int NEWLAND = 3;

}
