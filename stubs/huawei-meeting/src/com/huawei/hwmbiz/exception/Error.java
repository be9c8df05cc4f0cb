// Stand-in for the Huawei meeting SDK's business error codes (vendor SDK, not served): the ones the in-tree SDK files report.
package com.huawei.hwmbiz.exception;

public enum Error {
    Common_Api_ArgsError(90000001, "Invalid parameter."),
    Common_Network_Disconnected(90000002, "Network disconnected."),
    Common_Api_ServerUnknowError(90000003, "Unknown server error."),
    Contact_CONTACT_NotExisted(90000004, "Contact does not exist.");

    private final int code;
    private final String message;

    Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }
}
