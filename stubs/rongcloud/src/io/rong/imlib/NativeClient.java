// Stand-in for the RongCloud IM SDK (io.rong.imlib.NativeClient): the low-level client; here it only knows the app's
// context and where media files of messages are kept.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import java.io.File;

public class NativeClient {
    private static final NativeClient INSTANCE = new NativeClient();
    private Context context;

    public static NativeClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, String deviceId, RCConfiguration configuration, Object options) {
        this.context = context.getApplicationContext();
        RongCoreClient.getInstance().setAppKey(appKey);
    }

    /** The folder (a plain path) for the media files of messages. */
    public Uri obtainMediaFileSavedUri() {
        Context c = context != null ? context : RongIMClient.getInstance().context;
        File dir = new File(c.getFilesDir(), "rong_media");
        dir.mkdirs();
        return Uri.parse(dir.getAbsolutePath());
    }
}
