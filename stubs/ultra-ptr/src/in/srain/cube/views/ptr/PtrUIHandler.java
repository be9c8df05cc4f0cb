// Stand-in for in.srain.cube.views.ptr.PtrUIHandler of the load-more variant of ultra-ptr (not served).
package in.srain.cube.views.ptr;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Receives a PtrFrameLayout's state changes. In the four state callbacks the flag says whether the
 * change concerns the header (pull down to refresh) rather than the footer (pull up to load more);
 * in onUIPositionChange it says whether a finger is down.
 */
public interface PtrUIHandler {
    void onUIReset(PtrFrameLayout frame, boolean isHeader);

    void onUIRefreshPrepare(PtrFrameLayout frame, boolean isHeader);

    void onUIRefreshBegin(PtrFrameLayout frame, boolean isHeader);

    void onUIRefreshComplete(PtrFrameLayout frame, boolean isHeader);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
