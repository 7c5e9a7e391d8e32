/*
 * Pairs a numeric UPI id with its name on top of BaseVO, using plain getters and setters.
 */
package com.raltevan.uno.vo.upi;

import com.raltevan.sdk.vo.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON keys are ignored when a payload is mapped onto this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UPIVO extends BaseVO {

    public long upiId;
    public String upiName;

    public long getUpiId() {
        return upiId;
    }

    public String getUpiName() {
        return upiName;
    }

    public void setUpiId(long upiId) {
        this.upiId = upiId;
    }

    public void setUpiName(String upiName) {
        this.upiName = upiName;
    }

}
