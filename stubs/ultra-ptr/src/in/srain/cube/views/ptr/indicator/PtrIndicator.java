// Stand-in for in.srain.cube.views.ptr.indicator.PtrIndicator of the load-more variant of ultra-ptr (not served).
package in.srain.cube.views.ptr.indicator;

/** How far the content is pulled (0 at rest), before and after the last move, and from which side. */
public class PtrIndicator {
    private int currentPosY;
    private int lastPosY;
    private boolean header = true;

    public int getCurrentPosY() {
        return currentPosY;
    }

    public int getLastPosY() {
        return lastPosY;
    }

    /** True while the header is pulled down, false while the footer is pulled up. */
    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public void setCurrentPos(int pos) {
        lastPosY = currentPosY;
        currentPosY = pos;
    }
}
