/*
 * Keeps one receiver for the system time being set and for the time zone changing. Both actions
 * lead to the same callback, since either one shifts what the clock should show.
 */
package common;

import android.content.Context;
import android.content.Intent;

/** Follows the clock being set by hand and time zone changes. */
public class ServiceController extends BroadcastController<ServiceCallback> {
    private static ServiceController instance;

    private ServiceController(Context context) {
        super(context, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED);
    }

    public static ServiceController getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceController(context);
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.onTimeChanged();
    }
}
