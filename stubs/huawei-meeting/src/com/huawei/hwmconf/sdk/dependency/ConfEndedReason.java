// Stand-in for the Huawei meeting SDK's meeting-end reasons (vendor SDK, not served).
package com.huawei.hwmconf.sdk.dependency;

public enum ConfEndedReason {
    STOP_CONF_HANDUP, LEAVE_CONF_HANDUP, KICKED_OUT, CONF_TIMEOUT, NETWORK_ERROR
}
