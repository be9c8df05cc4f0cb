// Stand-in for the RongCloud IM kit (io.rong.imkit.manager.IAudioPlayListener): told when a clip starts, is stopped
// or plays to its end.
package io.rong.imkit.manager;

import android.net.Uri;

public interface IAudioPlayListener {
    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);
}
