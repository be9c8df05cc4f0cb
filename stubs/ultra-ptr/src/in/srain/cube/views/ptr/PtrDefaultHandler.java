// Stand-in for in.srain.cube.views.ptr.PtrDefaultHandler of the load-more variant of ultra-ptr (not served).
package in.srain.cube.views.ptr;

import android.view.View;

/** Refreshes when the content is at its top. */
public abstract class PtrDefaultHandler implements PtrHandler {
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
