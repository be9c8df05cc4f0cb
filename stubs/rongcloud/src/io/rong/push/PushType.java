// Stand-in for the RongCloud push SDK (io.rong.push.PushType): the phone makers' push services.
package io.rong.push;

public enum PushType {
    HUAWEI, XIAOMI, OPPO, VIVO
}
