/*
 * Keeps one receiver for the screen turning off and on and passes each event to CoreCallback.
 */
package common;

import android.content.Context;
import android.content.Intent;

/** Follows the screen going off and on. */
public class CoreController extends BroadcastController<CoreCallback> {
    private static CoreController instance;

    private CoreController(Context context) {
        super(context, Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON);
    }

    public static CoreController getInstance(Context context) {
        if (instance == null) {
            instance = new CoreController(context);
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            callback.onScreenOff();
        } else {
            callback.onScreenOn();
        }
    }
}
