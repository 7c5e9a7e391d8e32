/* Stand-in for the Newland ME3x reader SDK (a device; not served): how the EMV kernel asks for an online PIN. */
package com.newland.mtype.module.common.emv;

import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;

public class OnlinePinConfig {

	public WorkingKey workingKey;
	public PinManageType pinManageType;
	public byte[] pinPadding;
	public String displayContent;
	public int timeout, inputMaxLen;
	public boolean enterEnabled;

	public void setWorkingKey(WorkingKey v) { workingKey = v; }
	public void setPinManageType(PinManageType v) { pinManageType = v; }
	public void setPinPadding(byte[] v) { pinPadding = v; }
	public void setDisplayContent(String v) { displayContent = v; }
	public void setTimeout(int v) { timeout = v; }
	public void setInputMaxLen(int v) { inputMaxLen = v; }
	public void setEnterEnabled(boolean v) { enterEnabled = v; }
}
