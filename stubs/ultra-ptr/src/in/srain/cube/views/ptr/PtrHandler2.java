// Stand-in for in.srain.cube.views.ptr.PtrHandler2 of the load-more variant of ultra-ptr (not served).
package in.srain.cube.views.ptr;

import android.view.View;

/** A handler that can also load more when the content is pulled up from its end. */
public interface PtrHandler2 extends PtrHandler {
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
