package com.raltevan.pg.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The payment request the server prepares for the gateway (ProposalPaymentVO.requestVO). The app
 * posts it to the payment link and watches the web view for successURL, the page the gateway
 * opens once the customer has paid.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestVO implements Serializable {

    public static final long serialVersionUID = -2712050987144553020L;

    public String successURL;

    public String getSuccessURL() {
        return successURL;
    }

    public void setSuccessURL(String successURL) {
        this.successURL = successURL;
    }
}
