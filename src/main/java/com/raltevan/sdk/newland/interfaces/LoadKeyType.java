/*
 * Integer codes 0x01 to 0x06, one for each kind of key or data load. Fields declared in an
 * interface are implicitly public static final.
 */
package com.raltevan.sdk.newland.interfaces;

public interface LoadKeyType {
    int MAIN_KEY = 0x01;
    int LOAD_KSN = 0x02;
    int ADD_AID = 0x03;
    int ADD_CAP_KEY = 0x04;
    int ADD_CUSTOM_MAINKEY = 0x05;
    int ADD_GET_PK = 0x06;
}
