package com.raltevan.pg.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The payment gateway's answer to a payment request: the page the customer pays on
 * (redirectURL) and the amount it will charge, or a response code and message when it refuses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestResponseVO implements Serializable {

    public static final long serialVersionUID = 4188406395719504152L;

    public double amount;
    public String redirectURL;
    public String referenceNo;
    public String responseCode;
    public String responseMessage;

    public double getAmount() {
        return amount;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setRedirectURL(String redirectURL) {
        this.redirectURL = redirectURL;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
