package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.TransactionVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Inherits every TransactionVO field as well as these; unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QRVO extends TransactionVO implements Serializable {
	
	public static final long serialVersionUID = -8173031347665105549L;

	/**
	 * Jackson detects both public fields and accessors, so renaming a field or its accessor can
	 * change the JSON key bound to it.
	 */
	public String QRString;
	/**
	 * The accessors are isDynamicQR() and setDynamicQR(), which give the bean property the name
	 * dynamicQR. The public field is named isDynamicQR, so a JSON key can match either name.
	 */
	public boolean isDynamicQR;
	/**
	 * Both timers default to 0 when absent; this class fixes no unit for them.
	 */
	public int QRTimer;
	public int QRTimerFrequence;
	public String serviceName;
	public String responseStatusMessage;
	
	/**
	 * @return the qRString
	 */
	public String getQRString() {
		return QRString;
	}
	/**
	 * @param qRString the qRString to set
	 */
	public void setQRString(String qRString) {
		QRString = qRString;
	}
	/**
	 * @return the isDynamicQR
	 */
	public boolean isDynamicQR() {
		return isDynamicQR;
	}
	/**
	 * @param isDynamicQR the isDynamicQR to set
	 */
	public void setDynamicQR(boolean isDynamicQR) {
		this.isDynamicQR = isDynamicQR;
	}
	/**
	 * @return the qRTimer
	 */
	public int getQRTimer() {
		return QRTimer;
	}
	/**
	 * @param qRTimer the qRTimer to set
	 */
	public void setQRTimer(int qRTimer) {
		QRTimer = qRTimer;
	}
	/**
	 * @return the qRTimerFrequence
	 */
	public int getQRTimerFrequence() {
		return QRTimerFrequence;
	}
	/**
	 * @param qRTimerFrequence the qRTimerFrequence to set
	 */
	public void setQRTimerFrequence(int qRTimerFrequence) {
		QRTimerFrequence = qRTimerFrequence;
	}
	/**
	 * @return the serviceName
	 */
	public String getServiceName() {
		return serviceName;
	}
	/**
	 * @param serviceName the serviceName to set
	 */
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	/**
	 * @return the responseStatusMessage
	 */
	public String getResponseStatusMessage() {
		return responseStatusMessage;
	}
	/**
	 * @param responseStatusMessage the responseStatusMessage to set
	 */
	public void setResponseStatusMessage(String responseStatusMessage) {
		this.responseStatusMessage = responseStatusMessage;
	}
}
