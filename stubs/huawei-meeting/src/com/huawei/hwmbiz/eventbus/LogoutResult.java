// Stand-in for the Huawei meeting SDK's logout result (vendor SDK, not served).
package com.huawei.hwmbiz.eventbus;

public class LogoutResult {
}
