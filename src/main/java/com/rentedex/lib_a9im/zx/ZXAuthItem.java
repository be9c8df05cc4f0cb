/*
 * Holds one authorization entry as a key/value string pair, with two predefined key names for
 * sending and receiving files.
 */
package com.rentedex.lib_a9im.zx;

public class ZXAuthItem {
    public static final String C_sZXAuth_SENDFILE = "SENDFILE";       //!< 发送文件
    public static final String C_sZXAuth_RECEIVEFILE = "RECEIVEFILE";   //!< 接收文件

    public String getAuthKey() {
        return authKey;
    }

    public String getAuthValue() {
        return authValue;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public void setAuthValue(String authValue) {
        this.authValue = authValue;
    }

    /**
     * Public, so code may read or write it without the accessors.
     */
    public String authKey;
    public String authValue;
}
