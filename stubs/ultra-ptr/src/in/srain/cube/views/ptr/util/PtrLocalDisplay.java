// Stand-in for in.srain.cube.views.ptr.util.PtrLocalDisplay of ultra-ptr (the served 1.0.11 lacks the rest of the variant the code needs).
package in.srain.cube.views.ptr.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class PtrLocalDisplay {
    public static int SCREEN_WIDTH_PIXELS;
    public static float SCREEN_DENSITY = 1f;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH_PIXELS = dm.widthPixels;
        SCREEN_DENSITY = dm.density;
    }

    public static int dp2px(float dp) {
        return (int) (dp * SCREEN_DENSITY + 0.5f);
    }
}
