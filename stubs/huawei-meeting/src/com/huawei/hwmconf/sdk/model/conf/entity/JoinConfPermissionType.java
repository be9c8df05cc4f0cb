// Stand-in for the Huawei meeting SDK's "who may join" setting (vendor SDK, not served).
package com.huawei.hwmconf.sdk.model.conf.entity;

public enum JoinConfPermissionType {
    PERMIT_EVERYONE(0), PERMIT_ENTERPRISE_USER(2), PERMIT_INVITED_USER(3);

    private final int callTypeCode;

    JoinConfPermissionType(int callTypeCode) { this.callTypeCode = callTypeCode; }

    public int getCallTypeCode() { return callTypeCode; }
}
