// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.enums.ConfAllowJoinUserType (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; native values map to its constants.
package com.huawei.hwmsdk.enums;

public enum ConfAllowJoinUserType {
    CONF_ALLOW_JOIN_ANYONE(0), CONF_ALLOW_JOIN_ENTERPRISE_USER(2), CONF_ALLOW_JOIN_INVITED_USER(3);

    private final int value;

    ConfAllowJoinUserType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of a native value; null for one not listed. */
    public static ConfAllowJoinUserType enumOf(int value) {
        for (ConfAllowJoinUserType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
