// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.ReceivedProfile): how a received message came in (with the
// batch fetched on connecting, and how many of that batch are still to come).
package io.rong.imlib.model;

public class ReceivedProfile {
    private final int left;
    private final boolean offline;

    public ReceivedProfile(int left, boolean offline) {
        this.left = left;
        this.offline = offline;
    }

    public int getLeft() {
        return left;
    }

    public boolean isOffline() {
        return offline;
    }
}
