/*
 * Maps HTTP status codes to app-level records: each constant stores an app name, a numeric
 * Errorcode, the HTTP status as a string, a short message and a longer reason. Errorcode runs from
 * 200001 for S100, up by one per constant in declaration order, to 200025 for S505. The numbers
 * follow declaration order but are written out by hand, so a new constant needs its own unused
 * value.
 */
package com.raltevan.uno.enums;

/**
 * Errors Enum
 *
 */
public enum ServiceResponseCodeEnum {

    /**
     * The number after S in each name matches its responseCode string, for example S404 carries
     * "404"; the numeric Errorcode is separate and never equals the status.
     */
    S100("", 200001, "100", "Continue", "The server has received the request headers, and that the client should proceed to send the request body"),
    S101("", 200002, "101", "Switching Protocols", "Switching Protocols"),
    S200("", 200003, "200", "OK", "Request Completed"),
    S201("", 200004, "201", "Created", "The request has been fulfilled and resulted in a new resource being created."),
    S202("", 200005, "202", "Accepted", "The request has been accepted for processing, but the processing has not been completed."),
    S203("", 200006, "203", "Non-Authoritative Information", "The server successfully processed the request, but is returning information that may be from another source."),
    S204("", 200007, "204", "No Content", "The server successfully processed the request, but is not returning any content."),
    S205("", 200008, "205", "Reset Content", "The server successfully processed the request, but is not returning any content. "),
    S206("", 200009, "206", "Partial Content", "The server is delivering only part of the resource due to a range header sent by the client."),
    S400("", 200010, "400", "Bad Request", "The request cannot be fulfilled due to bad syntax."),
    S401("", 200011, "401", "Unauthorized", "Invalid User Name or Password."),
    S402("", 200012, "402", "Payment Required", "Your account is suspended."),
    S403("", 200013, "403", "Forbidden", "Authentication Access Denied"),
    S404("", 200014, "404", "Request Not Found", "Request Not Found"),
    S405("", 200015, "405", "Method Not Allowed", "Request method not allowed"),
    S406("", 200016, "406", "Not Acceptable", "Not Acceptable"),
    S407("", 200017, "407", "Proxy Authentication Required", "Proxy Authentication Required"),
    S408("", 200018, "408", "Request Timeout", "The server timed out waiting for the request."),
    S409("", 200019, "409", "Conflict", "Request could not be processed because of conflict"),
    S500("", 200020, "500", "Internal Server Error", "Internal Server Error"),
    S501("", 200021, "501", "Not Implemented", "The request method is not supported by the server "),
    S502("", 200022, "502", "Bad Gateway", "Bad Gateway"),
    S503("", 200023, "503", "Service Unavailable", "Service Unavailable"),
    S504("", 200024, "504", "Gateway Timeout", "Gateway Timeout"),
    S505("", 200025, "505", " HTTP Version Not Supported", "HTTP Version Not Supported");


    public final String appName;
    public final int Errorcode;
    /**
     * Unlike appName and Errorcode, these three are not final. Each enum constant is a single
     * shared instance, so assigning to them changes the value seen everywhere in the app.
     */
    public String responseCode;
    public String message;
    public String reason;

    private ServiceResponseCodeEnum(String appName, int Errorcode, String responseCode, String message, String reason) {
        this.appName = appName;
        this.Errorcode = Errorcode;
        this.responseCode = responseCode;
        this.message = message;
        this.reason = reason;
    }

    public String getAppName() {
        return appName;
    }

    public int getErrorcode() {
        return Errorcode;
    }

    public String getMessage() {
        return message;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Returns the HTTP status as text, for example "200" for S200, not the numeric Errorcode.
     */
    public String getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {

        // Joins appName and Errorcode with no separator, unlike the dash in ResponseCodeEnum, then
        // puts message on the next line; for S200 the part after appName is 200003, a newline and
        // OK.
        return appName + Errorcode + "\n" + message;
    }

}
