/* Stand-in for the Newland ME3x reader SDK (a device; not served): the issuer's answer handed back to the card. */
package com.newland.mtype.module.common.emv;

public class SecondIssuanceRequest {

	public byte[] authorisationCode, issuerAuthenticationData, issuerScriptTemplate1, issuerScriptTemplate2;
	public String authorisationResponseCode;

	public void setAuthorisationCode(byte[] v) { authorisationCode = v; }
	public void setIssuerAuthenticationData(byte[] v) { issuerAuthenticationData = v; }
	public void setAuthorisationResponseCode(String v) { authorisationResponseCode = v; }
	public void setIssuerScriptTemplate1(byte[] v) { issuerScriptTemplate1 = v; }
	public void setIssuerScriptTemplate2(byte[] v) { issuerScriptTemplate2 = v; }
}
