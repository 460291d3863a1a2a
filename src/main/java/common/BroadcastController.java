package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** Base of the controllers: follows its broadcasts while started and tells its callback. */
public abstract class BroadcastController<C> extends BroadcastReceiver {
    protected C callback;
    private final Context context;
    private final IntentFilter filter = new IntentFilter();
    private boolean started = false;

    protected BroadcastController(Context context, String... actions) {
        // Registering and unregistering both go through this application context, so the two calls
        // always match whichever caller built the controller.
        this.context = context.getApplicationContext();
        for (String action : actions) {
            filter.addAction(action);
        }
    }

    /**
     * Must be set before start, because each subclass's onReceive calls the callback without a
     * null check.
     */
    public void setCallback(C callback) {
        this.callback = callback;
    }

    /**
     * The started flag makes start and stop idempotent, since unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    public void start() {
        if (!started) {
            started = true;
            context.registerReceiver(this, filter);
        }
    }

    public void stop() {
        if (started) {
            started = false;
            context.unregisterReceiver(this);
        }
    }
}
