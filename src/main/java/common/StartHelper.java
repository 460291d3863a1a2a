package common;

import app.theme.lake.ginkgo.leaf.sunsetmanor.ClockWidgetProvider;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

public class StartHelper {
    /** Arms the minute alarm again for placed clocks, as an alarm does not outlive a reboot. */
    public static void onStart(Context context) {
        ComponentName clock = new ComponentName(context, ClockWidgetProvider.class);
        // Only a placed clock needs the minute alarm; date and status widgets on their own arm
        // nothing.
        if (AppWidgetManager.getInstance(context).getAppWidgetIds(clock).length > 0) {
            WidgetUpdateScheduler.schedule(context);
        }
    }
}
