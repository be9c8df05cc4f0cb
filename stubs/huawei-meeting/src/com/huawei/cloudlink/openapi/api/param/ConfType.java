// Stand-in for the Huawei meeting SDK's instant-meeting media type (vendor SDK, not served).
package com.huawei.cloudlink.openapi.api.param;

public enum ConfType {
    CONF_AUDIO, CONF_VIDEO, CONF_AUDIO_AND_DATA, CONF_VIDEO_AND_DATA
}
