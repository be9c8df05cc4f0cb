// Stand-in for the Huawei meeting SDK's VMR id kind of a booking (vendor SDK, not served).
package com.huawei.hwmconf.sdk.model.conf.entity;

public enum VmrIdType {
    FIXED_ID(0), RANDOM_ID(1);

    private final int vmrIdType;

    VmrIdType(int vmrIdType) { this.vmrIdType = vmrIdType; }

    public int getVmrIdType() { return vmrIdType; }
}
