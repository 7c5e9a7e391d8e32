/*
 * Serializable pairing of an ErrorsEnum kind with a free-text cause; both fields are final and are
 * set once by the constructor.
 */
package com.raltevan.sdk.miura.errorHandling;

import java.io.Serializable;

/** 
* 
* Defines our data structures for error handling.
*
*/
public class Errors implements Serializable
{
  public static final long serialVersionUID = -5060916531147095041L;
  public final ErrorsEnum error;
  public final String cause;
  public Errors(ErrorsEnum error,String cause) 
  {
    this.error=error;
    this.cause=cause;
  }
  public String getCause() 
  {
    return cause;
  }
  public ErrorsEnum getError() 
  {
    return error;
  }
  @Override
  public String toString()
  {
    // Calls error.toString(), so a null error throws NullPointerException; output reads like
    // "Errors [Error # : 1000 Message :Timeout Exception, cause=x.]".
    return "Errors ["+this.error.toString()+", cause=" + cause + ".]";
  }
}
