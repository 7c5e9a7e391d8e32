/*
 * Checked exception signalling absent TLVs with a replaceable text: the no-argument constructor
 * keeps the default, and the String constructor overwrites it.
 */
package com.raltevan.sdk.miura.errorHandling;

public class NoTlvsFoundException extends Exception {

  public static final long serialVersionUID = -6953894327281290553L;
  /**
   * Public and mutable, and kept apart from Throwable's own message, so getMessage() returns null
   * while getLocalizedMessage() returns this field.
   */
  public String message = "No Tlvs Found.";

  public NoTlvsFoundException() {

  }

  @Override
  public String getLocalizedMessage() {

    return message;
  }

  public NoTlvsFoundException(String message) {
    this.message = message;
  }

}
