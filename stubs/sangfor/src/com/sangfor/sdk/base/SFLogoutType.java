// Stand-in for the Sangfor VPN SDK (com.sangfor.sdk), which no registry serves. The VPN is not rebuilt: no tunnel
// is made and traffic goes straight to the server; the SDK only keeps its login state and answers through its listeners.
package com.sangfor.sdk.base;

public enum SFLogoutType {
    LOGOUT_TYPE_USER_ACTIVE(0), LOGOUT_TYPE_TICKET_EXPIRED(1), LOGOUT_TYPE_NETWORK(2);

    private final int value;

    SFLogoutType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
