// Stand-in for the Huawei meeting SDK's join-by-id parameters (vendor SDK, not served).
package com.huawei.cloudlink.openapi.api.param;

public class JoinConfParam {
    private String confId;
    private String nickname;
    private boolean cameraOn;
    private boolean micOn;
    public String getConfId() { return confId; }
    public JoinConfParam setConfId(String confId) { this.confId = confId; return this; }
    public String getNickname() { return nickname; }
    public JoinConfParam setNickname(String nickname) { this.nickname = nickname; return this; }
    public boolean isCameraOn() { return cameraOn; }
    public JoinConfParam setCameraOn(boolean cameraOn) { this.cameraOn = cameraOn; return this; }
    public boolean isMicOn() { return micOn; }
    public JoinConfParam setMicOn(boolean micOn) { this.micOn = micOn; return this; }
}
