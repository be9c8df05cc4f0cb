// Stand-in for in.srain.cube.views.ptr.PtrDefaultHandler2 of the load-more variant of ultra-ptr (not served).
package in.srain.cube.views.ptr;

import android.view.View;

/** Refreshes when the content is at its top and loads more when it is at its end. */
public abstract class PtrDefaultHandler2 extends PtrDefaultHandler implements PtrHandler2 {
    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }
}
