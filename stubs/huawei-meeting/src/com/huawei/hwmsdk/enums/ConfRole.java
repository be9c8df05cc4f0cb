// Stand-in for the Huawei meeting SDK's meeting roles (vendor SDK, not served).
package com.huawei.hwmsdk.enums;

public enum ConfRole {
    ROLE_ATTENDEE(0), ROLE_HOST(1), ROLE_AUDIENCE(2), ROLE_COHOST(3);

    private final int value;

    ConfRole(int value) { this.value = value; }

    public int getValue() { return value; }
}
