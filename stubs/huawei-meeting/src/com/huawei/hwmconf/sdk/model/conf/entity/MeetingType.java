// Stand-in for the Huawei meeting SDK's booked-meeting media type (vendor SDK, not served).
package com.huawei.hwmconf.sdk.model.conf.entity;

public enum MeetingType {
    CONF_AUDIO(0), CONF_VIDEO(1);

    private final int id;

    MeetingType(int id) { this.id = id; }

    public int getId() { return id; }
}
