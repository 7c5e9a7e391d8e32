package com.raltevan.uno.vo.upi;

import com.raltevan.sdk.vo.TransactionVO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * UPI request that adds the customer VPA, a UPI name and a gateway id to TransactionVO.
 * upiGatewayId is a primitive long, so it serializes as 0 when never set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UPIRequestVO extends TransactionVO
{

	public String custVPA;
	public String upiName;
	public long upiGatewayId;
	
	public UPIRequestVO()
	{
		super();
	}

	/**
	 * @return the custVPA
	 */
	public String getCustVPA()
	{
		return custVPA;
	}

	/**
	 * @return the upiGatewayId
	 */
	public long getUpiGatewayId()
	{
		return upiGatewayId;
	}

	/**
	 * @return the upiName
	 */
	public String getUpiName()
	{
		return upiName;
	}

	/**
	 * @param custVPA the custVPA to set
	 */
	public void setCustVPA(String custVPA)
	{
		this.custVPA = custVPA;
	}

	/**
	 * @param upiGatewayId the upiGatewayId to set
	 */
	public void setUpiGatewayId(long upiGatewayId)
	{
		this.upiGatewayId = upiGatewayId;
	}

	/**
	 * @param upiName the upiName to set
	 */
	public void setUpiName(String upiName)
	{
		this.upiName = upiName;
	}

}
