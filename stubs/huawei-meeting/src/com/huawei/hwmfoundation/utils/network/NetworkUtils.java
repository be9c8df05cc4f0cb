// Stand-in for the Huawei meeting SDK's com.huawei.hwmfoundation.utils.network.NetworkUtils (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; the device's own address.
package com.huawei.hwmfoundation.utils.network;

import android.app.Application;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {
    /** The first IPv4 address of an interface that is up, or "" when there is none. */
    public static String getIpAddress(Application application) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            return "";
        }
        return "";
    }
}
