// Stand-in for the Huawei meeting SDK's media server kind (vendor SDK, not served).
package com.huawei.hwmconf.sdk.model.conf.entity;

public enum MediaServerType {
    AV_TYPE_UNDEFINED, AV_TYPE_MCU, AV_TYPE_MMR
}
