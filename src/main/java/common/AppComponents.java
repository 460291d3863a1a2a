/*
 * Asks WidgetService to start when init is called.
 */
package common;

import app.theme.lake.ginkgo.leaf.sunsetmanor.WidgetService;

import android.content.Context;

public class AppComponents {
    public void init(Context context) {
        WidgetService.requestStart(context);
    }
}
