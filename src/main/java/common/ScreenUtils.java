package common;

import android.content.res.Resources;

public class ScreenUtils {
    // System resources, as callers may run before any Context exists.
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(float dp) {
        // Rounds to whole pixels, so 24 dp at density 2.0 gives 48.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
