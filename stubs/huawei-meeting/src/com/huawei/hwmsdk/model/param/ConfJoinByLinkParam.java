// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.model.param.ConfJoinByLinkParam (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; a plain parameter bean.
package com.huawei.hwmsdk.model.param;

public class ConfJoinByLinkParam {
    private boolean isCamOn;
    private boolean isMicOn;
    private boolean isSpkOn;
    private String nickName;
    private String caPath;
    private boolean isVerify;
    private String confServerUrl;
    private String random;
    private String confIdPrefix;
    private int serverPort;
    private String serverUrl;
    private boolean isNeedSmsVerify;
    public ConfJoinByLinkParam setIsCamOn(boolean isCamOn) {
        this.isCamOn = isCamOn;
        return this;
    }
    public ConfJoinByLinkParam setIsMicOn(boolean isMicOn) {
        this.isMicOn = isMicOn;
        return this;
    }
    public ConfJoinByLinkParam setIsSpkOn(boolean isSpkOn) {
        this.isSpkOn = isSpkOn;
        return this;
    }
    public ConfJoinByLinkParam setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }
    public ConfJoinByLinkParam setCaPath(String caPath) {
        this.caPath = caPath;
        return this;
    }
    public ConfJoinByLinkParam setIsVerify(boolean isVerify) {
        this.isVerify = isVerify;
        return this;
    }
    public ConfJoinByLinkParam setConfServerUrl(String confServerUrl) {
        this.confServerUrl = confServerUrl;
        return this;
    }
    public ConfJoinByLinkParam setRandom(String random) {
        this.random = random;
        return this;
    }
    public ConfJoinByLinkParam setConfIdPrefix(String confIdPrefix) {
        this.confIdPrefix = confIdPrefix;
        return this;
    }
    public ConfJoinByLinkParam setServerPort(int serverPort) {
        this.serverPort = serverPort;
        return this;
    }
    public ConfJoinByLinkParam setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }
    public ConfJoinByLinkParam setIsNeedSmsVerify(boolean isNeedSmsVerify) {
        this.isNeedSmsVerify = isNeedSmsVerify;
        return this;
    }
}
