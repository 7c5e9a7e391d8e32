/*
 * Catalogue of log entry kinds, each with a code, a label that prefixes the logged value, and a
 * LogType marking it DISPLAY or INFO. Log pairs a constant with a value, and toString yields the
 * label alone. Codes repeat, such as 2001 for five constants, so a code does not identify a
 * constant.
 */
package com.raltevan.sdk.miura.logging;

public enum LogsEnum 
{
	log_request_command(2001,"Command: ",LogType.INFO),
	log_request(2001,"Request: ",LogType.INFO),
	log_response(2001,"Response: ",LogType.INFO),
	
	read_power_on_tag(2001,"Read Power ON: E6 tag",LogType.INFO),
	
	/**
	 * The only DISPLAY entry; every other constant is INFO.
	 */
	battery_status_battery_percentage(2001,"Battery Percentage",LogType.DISPLAY),
	battery_status_tlv_tag(2002,"TLV tag is",LogType.INFO),
	
	p2pe_status_initialised(2008,"Initialised",LogType.INFO),
	p2pe_status_pin_ready(2009,"PIN Ready",LogType.INFO),
	p2pe_status_sred_ready(2010,"SRED Ready",LogType.INFO),
	p2pe_status_uninitialize(2013,"",LogType.INFO),
	chip_transaction_approved(2011,"Transction Approved",LogType.INFO),
	chip_transaction_declined(2011,"Transction Declined",LogType.INFO),
	hsm_request(2011,"HSM Request ",LogType.INFO),
	hsm_respone(2011,"HSM Respnse ",LogType.INFO),
	
	terminal_info(2011,"Terminal Info",LogType.INFO);
	
	public final int no;
	public final String message;
	public final LogType type;
	
	LogsEnum(int no,String message,LogType type)
	{
		this.no=no;
		this.message=message;
		this.type=type;
	}
	public String getMessage() {
		return message;
	}
	public int getNo() 
	{
		return no;
	}
	public LogType getType() {
		return type;
	}
	@Override
	public String toString() 
	{
		return getMessage();
	}

}
