// Stand-in for the Huawei meeting SDK's mic/camera choice for accepted invitations (vendor SDK, not served).
package com.huawei.hwmconf.presentation.dependency;

public interface IDeviceStrategyWhenConfAccept {
    boolean isTurnOnCameraWhenConfAccept();

    boolean isTurnOnMicWhenConfAccept();
}
