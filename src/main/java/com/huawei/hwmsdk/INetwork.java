/*
 * Passes server-address and network-mode settings to the native network singleton and converts
 * each returned integer into an SDKERR; neither method uses the pointer held by the base class.
 */
package com.huawei.hwmsdk;

import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.IHwmNetwork;
import com.huawei.hwmsdk.model.result.NetWorkModeInfo;
import com.huawei.hwmsdk.model.result.ServerInfo;

public class INetwork extends SdkApi {
  public INetwork(long cPointer) {
    super(cPointer);
  }

  public SDKERR setServerAddress(ServerInfo serverInfo) {
    return SDKERR.enumOf(IHwmNetwork.getInstance().setServerAddress(serverInfo));
  }

  public SDKERR setNetworkMode(NetWorkModeInfo netWorkModeInfo) {
    return SDKERR.enumOf(IHwmNetwork.getInstance().setNetworkMode(netWorkModeInfo));
  }
}
