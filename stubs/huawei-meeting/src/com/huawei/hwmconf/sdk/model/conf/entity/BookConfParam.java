// Stand-in for the Huawei meeting SDK's booking parameters (vendor SDK, not served): the in-tree EditConfParam holds them.
package com.huawei.hwmconf.sdk.model.conf.entity;

public class BookConfParam extends EditConfParam {
}
