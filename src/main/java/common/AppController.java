/*
 * Keeps one receiver for battery broadcasts and turns each one into a whole percent, calling its
 * callback only when that percent changes.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/** Follows the battery level, kept in percent. */
public class AppController extends BroadcastController<AppCallback> {
    private static AppController instance;
    private int status = 0;

    private AppController(Context context) {
        super(context, Intent.ACTION_BATTERY_CHANGED);
    }

    public static AppController getInstance(Context context) {
        if (instance == null) {
            instance = new AppController(context);
        }
        return instance;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Integer math truncates: level 45 on scale 50 gives 4500 / 50 = 90, and 1 on scale 3
        // gives 33.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A repeat broadcast at the same percent causes no redraw, and because status starts at 0,
        // a first reading of 0 causes none either.
        if (level != status) {
            status = level;
            callback.onStatusChanged();
        }
    }
}
