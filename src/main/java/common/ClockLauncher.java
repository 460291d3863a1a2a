/*
 * Builds the tap action for the clock, a PendingIntent that opens the alarm list.
 */
package common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

public class ClockLauncher {
    /** Opens the alarm clock; null when no app can show it. */
    public static PendingIntent createIntent(Context context) {
        // NEW_TASK is needed because the activity is started from outside any activity task.
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
