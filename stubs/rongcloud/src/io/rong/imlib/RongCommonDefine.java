// Stand-in for the RongCloud IM SDK (io.rong.imlib.RongCommonDefine): which side of a time a local history query reads.
package io.rong.imlib;

public class RongCommonDefine {
    public enum GetMessageDirection {
        /** Older than the time. */
        FRONT,
        /** Newer than the time. */
        BEHIND
    }
}
