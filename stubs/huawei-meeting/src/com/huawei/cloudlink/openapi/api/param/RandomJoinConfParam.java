// Stand-in for the Huawei meeting SDK's join-by-link parameters (vendor SDK, not served).
package com.huawei.cloudlink.openapi.api.param;

public class RandomJoinConfParam extends JoinConfParam {
    private String random;
    public String getRandom() { return random; }
    public RandomJoinConfParam setRandom(String random) { this.random = random; return this; }
}
