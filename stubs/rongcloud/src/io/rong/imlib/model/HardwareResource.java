// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.HardwareResource): the device resources an extension module
// may be asked to give up.
package io.rong.imlib.model;

public class HardwareResource {
    public enum ResourceType {
        VIDEO, AUDIO
    }
}
