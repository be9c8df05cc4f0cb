// Stand-in for the Sangfor VPN SDK (com.sangfor.sdk), which no registry serves. The VPN is not rebuilt: no tunnel
// is made and traffic goes straight to the server; the SDK only keeps its login state and answers through its listeners.
package com.sangfor.sdk.base;

public enum SFAuthType {
    AUTH_TYPE_PASSWORD(1), AUTH_TYPE_RAND(2), AUTH_TYPE_RENEW_PASSWORD(18);

    private final int value;

    SFAuthType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
