/*
 * Holds the terminal's identity: its id, the name and version of the mpi and the OS, and a
 * date-time value. The class only stores and returns these values and renders them as text. It can
 * be serialized with a fixed version id.
 */
package com.raltevan.sdk.miura.response;

import java.io.Serializable;
import java.util.Date;

/**
 * @Category 	Terminal Information
 *  */

public class TerminalInfo implements Serializable  {



	public static final long serialVersionUID = -897316327877693525L;
	
	/**
	 * Date is mutable, and the setter and getter hand over the same object. A later call such as
	 * setTime on a caller's copy therefore changes the value held here.
	 */
	public Date dateTime;
	public String mpiName;
	public String mpiVersion;
	public String osName;
	public String osVersion;
	public String terminalId;

	public Date getDateTime() {
		return dateTime;
	}

	public String getMpiName() {
		return mpiName;
	}

	public String getMpiVersion() {
		return mpiVersion;
	}

	public String getOsName() {
		return osName;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public void setMpiName(String mpiName) {
		this.mpiName = mpiName;
	}

	public void setMpiVersion(String mpiVersion) {
		this.mpiVersion = mpiVersion;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	@Override
	public String toString() {
		// dateTime prints through Date.toString, which uses the JVM's default time zone. Unset
		// fields print as "null".
		return "TerminalInfo [terminalId=" + terminalId + ", mpiName="
				+ mpiName + ", mpiVersion=" + mpiVersion + ", osName=" + osName
				+ ", osVersion=" + osVersion + ", dateTime=" + dateTime + "]";
	}

}
