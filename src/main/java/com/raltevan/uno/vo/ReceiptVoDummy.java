/*
 * Holds a receipt's billing, shipping and merchant detail strings as public fields. Each field has
 * a getter and setter that return or store the value unchanged, with no checks, trimming or
 * defaults, so any field may be null. When JSON is read, the Jackson 1.x annotation skips
 * properties that match no field or setter instead of failing. Unlike the other classes shown, it
 * has no BaseVO parent and no serialVersionUID.
 */
package com.raltevan.uno.vo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ReceiptVoDummy
{
	/**
	 * The fields are public, so callers can read or write them directly and bypass the accessors.
	 * The three billing lines and three shipping lines are separate strings, and nothing here
	 * joins them.
	 */
	public String billingadd1;
	public String billingadd2;
	public String billingadd3;
	public String merchantaddress1;
	public String merchantaddress2;
	public String merchantaddress3;
	public String merchantbusinessname;
	public String merchantcin;
	public String merchantcontactNo;
	public String merchantemail;
	public String merchantfb;
	public String merchanttin;
	public String merchanttwitter;
	public String merchantvat;
	public String shippingadd1;
	public String shippingadd2;
	/**
	 * This field name starts with a capital letter, unlike its siblings. getShippingadd3 and
	 * setShippingadd3 still read and write it, so renaming it means updating both accessors.
	 */
	public String Shippingadd3;
	
	
	/**
	 * Each getter returns the stored value as is; nothing is computed, so an unset field comes
	 * back as null.
	 */
	public String getBillingadd1()
	{
		return billingadd1;
	}
	public String getBillingadd2()
	{
		return billingadd2;
	}
	public String getBillingadd3()
	{
		return billingadd3;
	}
	public String getMerchantaddress1()
	{
		return merchantaddress1;
	}
	public String getMerchantaddress2()
	{
		return merchantaddress2;
	}
	public String getMerchantaddress3()
	{
		return merchantaddress3;
	}
	public String getMerchantbusinessname()
	{
		return merchantbusinessname;
	}
	public String getMerchantcin()
	{
		return merchantcin;
	}
	public String getMerchantcontactNo()
	{
		return merchantcontactNo;
	}
	public String getMerchantemail()
	{
		return merchantemail;
	}
	public String getMerchantfb()
	{
		return merchantfb;
	}
	public String getMerchanttin()
	{
		return merchanttin;
	}
	public String getMerchanttwitter()
	{
		return merchanttwitter;
	}
	public String getMerchantvat()
	{
		return merchantvat;
	}
	public String getShippingadd1()
	{
		return shippingadd1;
	}
	public String getShippingadd2()
	{
		return shippingadd2;
	}
	public String getShippingadd3()
	{
		return Shippingadd3;
	}
	public void setBillingadd1(String billingadd1)
	{
		this.billingadd1 = billingadd1;
	}
	public void setBillingadd2(String billingadd2)
	{
		this.billingadd2 = billingadd2;
	}
	public void setBillingadd3(String billingadd3)
	{
		this.billingadd3 = billingadd3;
	}
	public void setMerchantaddress1(String merchantaddress1)
	{
		this.merchantaddress1 = merchantaddress1;
	}
	public void setMerchantaddress2(String merchantaddress2)
	{
		this.merchantaddress2 = merchantaddress2;
	}
	public void setMerchantaddress3(String merchantaddress3)
	{
		this.merchantaddress3 = merchantaddress3;
	}
	public void setMerchantbusinessname(String merchantbusinessname)
	{
		this.merchantbusinessname = merchantbusinessname;
	}
	public void setMerchantcin(String merchantcin)
	{
		this.merchantcin = merchantcin;
	}
	public void setMerchantcontactNo(String merchantcontactNo)
	{
		this.merchantcontactNo = merchantcontactNo;
	}
	public void setMerchantemail(String merchantemail)
	{
		this.merchantemail = merchantemail;
	}
	public void setMerchantfb(String merchantfb)
	{
		this.merchantfb = merchantfb;
	}
	public void setMerchanttin(String merchanttin)
	{
		this.merchanttin = merchanttin;
	}
	public void setMerchanttwitter(String merchanttwitter)
	{
		this.merchanttwitter = merchanttwitter;
	}
	public void setMerchantvat(String merchantvat)
	{
		this.merchantvat = merchantvat;
	}
	public void setShippingadd1(String shippingadd1)
	{
		this.shippingadd1 = shippingadd1;
	}
	public void setShippingadd2(String shippingadd2)
	{
		this.shippingadd2 = shippingadd2;
	}
	/**
	 * The parameter differs from the field only in letter case, so the plain assignment reaches
	 * the field without a this prefix.
	 */
	public void setShippingadd3(String shippingadd3)
	{
		Shippingadd3 = shippingadd3;
	}
	

}
