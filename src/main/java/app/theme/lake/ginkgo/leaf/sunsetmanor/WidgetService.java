/*
 * Started service that drives the widgets. Static request methods send explicit intents to it, and
 * onStartCommand dispatches on the action to redraw the clock, extra and status widgets. onCreate
 * starts the core, service and app controllers with callbacks bound to this service, and onDestroy
 * stops them. The static call wrappers let other code stop and restart the service and app
 * controllers on a given instance. Every start command, whatever its action, also refreshes
 * AdsManager and returns START_STICKY.
 */
package app.theme.lake.ginkgo.leaf.sunsetmanor;

import common.AdsManager;
import common.AppCallback;
import common.AppController;
import common.CoreCallback;
import common.CoreController;
import common.DatabaseHelper;
import common.ServiceBinder;
import common.ServiceCallback;
import common.ServiceController;
import common.StartHelper;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class WidgetService extends Service {
    private CoreController coreController;
    private ServiceController serviceController;
    private AppController appController;

    /**
     * Last status read from appController. It is kept between commands, so a refresh while the
     * controller is null reuses the previous value, which is 0 before any read.
     */
    private int lastStatus = 0;

    private final static String ACTION_START = "app.theme.lake.ginkgo.leaf.sunsetmanor.ACTION_WbRPINiYWLh";
    private final static String ACTION_REFRESH = "app.theme.lake.ginkgo.leaf.sunsetmanor.ACTION_UslPcPzImHP";
    public final static String ACTION_UPDATE_CLOCK = "app.theme.lake.ginkgo.leaf.sunsetmanor.ACTION_TaxulfhHWzQ";

    private ServiceBinder binder = new ServiceBinder();

    /**
     * setupControllers reuses existing controllers and only calls start again. teardownControllers
     * stops and nulls them, so a later setup fetches instances from getInstance again.
     */
    public static void callSetupControllers(WidgetService instance) {
        instance.setupControllers();
    }

    public static void callTeardownControllers(WidgetService instance) {
        instance.teardownControllers();
    }

    public static void requestStart(Context context) {
        if (context != null) {
            // The explicit component means the action reaches only this service.
            Intent intent = new Intent(ACTION_START);
            intent.setComponent(new ComponentName(context, WidgetService.class));
            context.startService(intent);
        }
    }

    public static void requestRefresh(Context context) {
        if (context != null) {
            Intent intent = new Intent(ACTION_REFRESH);
            intent.setComponent(new ComponentName(context, WidgetService.class));
            context.startService(intent);
        }
    }

    public static void requestStop(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, WidgetService.class);
            context.stopService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setupControllers();

        coreController = CoreController.getInstance(this);
        coreController.setCallback(new CoreCallback(this));
        coreController.start();

        DatabaseHelper.init(this);

    }

    private void setupControllers() {
        if (serviceController == null) {
            serviceController = ServiceController.getInstance(this);
            serviceController.setCallback(new ServiceCallback(this));
        }
        serviceController.start();

        if (appController == null) {
            appController = AppController.getInstance(getApplication());
            appController.setCallback(new AppCallback(this));
        }
        appController.start();
    }

    private void teardownControllers() {
        if (serviceController != null) {
            serviceController.stop();
            serviceController = null;
        }

        if (appController != null) {
            appController.stop();
            appController = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null;
        // On a sticky restart the intent can be null. Action then stays null and no branch runs,
        // but the AdsManager refresh below still happens.
        if (intent != null) {
            action = intent.getAction();
        }
        if (ACTION_START.equals(action)) {
            ExtraWidgetProvider.update(this, true);
            StartHelper.onStart(this);
        } else if (ACTION_UPDATE_CLOCK.equals(action)) {
            ClockWidgetProvider.updateWidget(this);
        } else if (ACTION_REFRESH.equals(action)) {
            // Status is sampled before drawing so the status widget receives the current value.
            if (appController != null) {
                lastStatus = appController.getStatus();
            }
            ClockWidgetProvider.updateWidget(this);
            ExtraWidgetProvider.updateWidget(this);
            StatusWidgetProvider.updateWidget(this, lastStatus);
        }

        AdsManager adsMgr = AdsManager.getInstance(getApplicationContext());
        adsMgr.refresh();

        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Controllers are stopped after super.onDestroy. coreController is nulled, so a repeated
        // call skips it.
        teardownControllers();
        if (coreController != null) {
            coreController.stop();
            coreController = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
