/*
 * Carries push registration data: a client protocol type defaulting to "android", the enabled
 * platforms and a token map. It offers plain getters and setters with no checks.
 */
package com.rentedex.push.entity;

import java.util.Map;

public class PushRerturnParm {

    public static final String C_sPushMoblieType_Android = "android";

    private String clientProtocolType= C_sPushMoblieType_Android;
    private String[] platforms;
    /**
     * Stays null until setTokens is called.
     */
    private Map<String,String> tokens;

    public String getClientProtocolType() {
        return clientProtocolType;
    }

    public String[] getPlatforms() {
        return platforms;
    }

    public Map<String,String> getTokens() {
        return tokens;
    }

    public void setClientProtocolType(String clientProtocolType) {
        this.clientProtocolType = clientProtocolType;
    }

    public void setPlatforms(String[] platforms) {
        this.platforms = platforms;
    }

    public void setTokens(Map<String,String> tokens) {
        this.tokens = tokens;
    }

}
