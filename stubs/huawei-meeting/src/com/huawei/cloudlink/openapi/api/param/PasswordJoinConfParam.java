// Stand-in for the Huawei meeting SDK's join-by-id-and-password parameters (vendor SDK, not served).
package com.huawei.cloudlink.openapi.api.param;

public class PasswordJoinConfParam extends JoinConfParam {
    private String password;

    public String getPassword() { return password; }
    public PasswordJoinConfParam setPassword(String password) { this.password = password; return this; }
    @Override public PasswordJoinConfParam setConfId(String confId) { super.setConfId(confId); return this; }
    @Override public PasswordJoinConfParam setNickname(String nickname) { super.setNickname(nickname); return this; }
    @Override public PasswordJoinConfParam setCameraOn(boolean cameraOn) { super.setCameraOn(cameraOn); return this; }
    @Override public PasswordJoinConfParam setMicOn(boolean micOn) { super.setMicOn(micOn); return this; }
    public boolean isStopConflictConf() {
        return false;
    }
}
