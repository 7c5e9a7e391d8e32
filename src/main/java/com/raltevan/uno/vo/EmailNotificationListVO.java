/*
 * Wraps a list of EmailNotificationConfigVO entries so a response holding many email
 * configurations binds into one object; unknown JSON keys are ignored.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Used to Bind list of Email Response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmailNotificationListVO extends BaseVO {

	public static final long serialVersionUID = -5267930545056184342L;

	/**
	 * Stays null until set, because no empty list is created by default.
	 */
	public ArrayList<EmailNotificationConfigVO> emailList;

	public ArrayList<EmailNotificationConfigVO> getEmailList() {
		return emailList;
	}

	public void setEmailList(ArrayList<EmailNotificationConfigVO> emailList) {
		this.emailList = emailList;
	}

}
