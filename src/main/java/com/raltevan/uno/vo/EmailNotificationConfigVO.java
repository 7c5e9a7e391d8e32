/*
 * Binds one email address to a notification configuration, with an id, an integer status, and a
 * notification type code with its description. Fields are public with plain accessors, and Jackson
 * ignores unknown JSON keys when binding. EmailNotificationListVO collects instances of this
 * class.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * VO Used For Bind Email & Merchant Info
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmailNotificationConfigVO extends BaseVO implements Serializable {
	public static final long serialVersionUID = 3111661645860237039L;

	public String emailId;
	public long emailNotificationConfigId;
	/**
	 * The name ends in a lower-case "status", so the bean property from the accessors is
	 * emailNotificationConfigstatus; a JSON key spelled with a capital S does not match and is
	 * silently dropped, because unknown properties are ignored.
	 */
	public int emailNotificationConfigstatus;
	public String emailNotificationType;
	public String emailNotificationTypeDesc;

	public String getEmailId() {
		return emailId;
	}

	public long getEmailNotificationConfigId() {
		return emailNotificationConfigId;
	}

	public int getEmailNotificationConfigstatus() {
		return emailNotificationConfigstatus;
	}

	public String getEmailNotificationType() {
		return emailNotificationType;
	}

	public String getEmailNotificationTypeDesc() {
		return emailNotificationTypeDesc;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setEmailNotificationConfigId(long emailNotificationConfigId) {
		this.emailNotificationConfigId = emailNotificationConfigId;
	}

	public void setEmailNotificationConfigstatus(int emailNotificationConfigstatus) {
		this.emailNotificationConfigstatus = emailNotificationConfigstatus;
	}

	public void setEmailNotificationType(String emailNotificationType) {
		this.emailNotificationType = emailNotificationType;
	}

	public void setEmailNotificationTypeDesc(String emailNotificationTypeDesc) {
		this.emailNotificationTypeDesc = emailNotificationTypeDesc;
	}

}
