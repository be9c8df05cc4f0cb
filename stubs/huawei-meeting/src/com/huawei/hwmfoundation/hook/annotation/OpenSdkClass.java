// Stand-in for the Huawei meeting SDK's com.huawei.hwmfoundation.hook.annotation.OpenSdkClass (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmfoundation.hook.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface OpenSdkClass {
    String name() default "";
}
