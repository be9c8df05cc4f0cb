// Stand-in for the Huawei meeting SDK's com.huawei.hwmfoundation.hook.uihook.UiHook (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; the click aspects proceed with each click.
package com.huawei.hwmfoundation.hook.uihook;

import org.aspectj.lang.ProceedingJoinPoint;

public class UiHook {
    private static final UiHook instance = new UiHook();

    public static UiHook aspectOf() {
        return instance;
    }
    public void throttleClickAround(ProceedingJoinPoint joinPoint) throws Throwable {
        joinPoint.proceed();
    }
    public void aroundJoinClickPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        joinPoint.proceed();
    }
}
