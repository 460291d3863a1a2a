/*
 * Arms and cancels a repeating alarm that starts WidgetService with ACTION_UPDATE_CLOCK.
 */
package common;

import app.theme.lake.ginkgo.leaf.sunsetmanor.WidgetService;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** Redraws the clock at the start of each minute. */
public class WidgetUpdateScheduler {
    private static final long MINUTE = 60 * 1000L;

    public static void schedule(Context context) {
        // Rounds up to the next whole minute: at 125000 ms, 125000 / 60000 = 2, plus one is 3, and
        // times 60000 gives 180000.
        long nextMinute = (System.currentTimeMillis() / MINUTE + 1) * MINUTE;
        context.getSystemService(AlarmManager.class).setRepeating(AlarmManager.RTC, nextMinute, MINUTE, updateIntent(context));
    }

    public static void cancel(Context context) {
        context.getSystemService(AlarmManager.class).cancel(updateIntent(context));
    }

    private static PendingIntent updateIntent(Context context) {
        Intent intent = new Intent(WidgetService.ACTION_UPDATE_CLOCK);
        intent.setComponent(new ComponentName(context, WidgetService.class));
        // schedule and cancel both build this same intent and request code, so cancel matches the
        // alarm that schedule set.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
