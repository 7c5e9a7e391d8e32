/* Stand-in for the Newland ME3x reader SDK (a device; not served): one application (AID) entry of the EMV kernel's table. */
package com.newland.mtype.module.common.emv;

public class AIDConfig {

	public byte[] aid, appVersionNumberTerminal, tacDefault, tacOnLine, tacDenial, defaultDDOL, terminalFloorLimit,
			thresholdValueForBiasedRandomSelection, ecTransLimit, nciccOffLineFloorLimit, nciccTransLimit, nciccCVMLimit, riskManagmentData;
	public int appSelectIndicator, maxTargetPercentageForBiasedRandomSelection, targetPercentageForRandomSelection, onLinePinCapability,
			ecCapability, coreConfigType;

	public void setAid(byte[] v) { aid = v; }
	public void setAppSelectIndicator(int v) { appSelectIndicator = v; }
	public void setAppVersionNumberTerminal(byte[] v) { appVersionNumberTerminal = v; }
	public void setTacDefault(byte[] v) { tacDefault = v; }
	public void setTacOnLine(byte[] v) { tacOnLine = v; }
	public void setTacDenial(byte[] v) { tacDenial = v; }
	public void setDefaultDDOL(byte[] v) { defaultDDOL = v; }
	public void setTerminalFloorLimit(byte[] v) { terminalFloorLimit = v; }
	public void setThresholdValueForBiasedRandomSelection(byte[] v) { thresholdValueForBiasedRandomSelection = v; }
	public void setMaxTargetPercentageForBiasedRandomSelection(int v) { maxTargetPercentageForBiasedRandomSelection = v; }
	public void setTargetPercentageForRandomSelection(int v) { targetPercentageForRandomSelection = v; }
	public void setOnLinePinCapability(int v) { onLinePinCapability = v; }
	public void setEcTransLimit(byte[] v) { ecTransLimit = v; }
	public void setNciccOffLineFloorLimit(byte[] v) { nciccOffLineFloorLimit = v; }
	public void setNciccTransLimit(byte[] v) { nciccTransLimit = v; }
	public void setNciccCVMLimit(byte[] v) { nciccCVMLimit = v; }
	public void setEcCapability(int v) { ecCapability = v; }
	public void setCoreConfigType(int v) { coreConfigType = v; }
	public void setRiskManagmentData(byte[] v) { riskManagmentData = v; }
}
