/*
 * Base class that stores a native pointer value given at construction and returns it through
 * getcPointer.
 */
package com.huawei.hwmsdk.common;

/**
 * SDKAPI 父类
 *
 */
public class SdkApi {
    /**
     * cPointer
     */
    long cPointer;

    public SdkApi(long cPointer) {
        this.cPointer = cPointer;
    }

    public long getcPointer() {
        return cPointer;
    }
}
