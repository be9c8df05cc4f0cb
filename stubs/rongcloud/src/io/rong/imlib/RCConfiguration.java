// Stand-in for the RongCloud IM SDK (io.rong.imlib.RCConfiguration): the SDK's settings, there once the client was
// initialised.
package io.rong.imlib;

public class RCConfiguration {
    private static RCConfiguration instance;

    public static RCConfiguration getInstance() {
        return instance;
    }

    static void create() {
        if (instance == null) instance = new RCConfiguration();
    }
}
