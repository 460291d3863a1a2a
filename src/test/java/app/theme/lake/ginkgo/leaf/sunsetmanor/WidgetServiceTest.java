/*
 * Drives WidgetService end to end under Robolectric. Widgets are placed through the shadow
 * AppWidgetManager, system events arrive as broadcasts, and runStarts hands every requested
 * service start to one service instance. Assertions read the placed widgets' views, the shadow
 * AlarmManager and the registered receivers, and stopService destroys each test's service
 * afterwards.
 */
package app.theme.lake.ginkgo.leaf.sunsetmanor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import common.ClockLauncher;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.stream.IntStream;

/**
 * NATIVE graphics mode gives bitmaps real pixels, which the colour check reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetServiceTest {
    private static final Intent SHOW_ALARMS = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private WidgetService service;

    /** Hands each service start that the app asked for to one service, as the system does. */
    static WidgetService runStarts(Application app, WidgetService service) {
        // Runs queued main-thread work first, so starts requested from posted code are queued
        // before the loop reads them.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // Only the first start builds and creates a service, and later intents reuse it
            // because the system keeps one instance. Passing null when no start is queued returns
            // null.
            if (service == null) {
                service = Robolectric.buildService(WidgetService.class, intent).create().get();
            }
            service.onStartCommand(intent, 0, 1);
            // Idling after each start lets the broadcasts and posts it caused run, and any start
            // they queue is picked up by the same loop.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return service;
    }

    static Bitmap clockBitmap(View clock) {
        // The cast expects the ImageView with id widget to hold a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) clock.findViewById(R.id.widget)).getDrawable()).getBitmap();
    }

    @Before
    public void installAlarmClock() {
        // Makes SHOW_ALARMS resolve, so ClockLauncher.createIntent returns an intent. The package
        // name is the one the tap test removes later.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "clock.app";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(SHOW_ALARMS, info);
    }

    @After
    public void stopService() {
        // Null when a test never started a service or has already destroyed it.
        if (service != null) {
            service.onDestroy();
        }
    }

    private void runStarts() {
        service = runStarts(app, service);
    }

    private String text(int widgetId) {
        return ((TextView) home.getViewFor(widgetId)).getText().toString();
    }

    private boolean listens(String action) {
        return shadowOf(app).hasReceiverForIntent(new Intent(action));
    }

    static void battery(Application app, int level, int scale) {
        // Sent as a sticky broadcast, so a battery receiver registered afterwards still gets this
        // level when it registers.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    @Test
    public void appStartAsksForTheService() {
        assertNotNull(ThemeApp.getRequestQueue());
        assertEquals(WidgetService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
    }

    @Test
    public void serviceStartDrawsDateAndArmsAlarmOnlyWithClock() {
        int date = home.createWidget(ExtraWidgetProvider.class, R.layout.widget_text);
        runStarts();
        // Same weekday, month day, year layout as the date widget, formatted here in the default
        // locale.
        assertEquals(new SimpleDateFormat("EEEE, MMMM d, yyyy").format(new Date()), text(date));
        assertNull(alarms.peekNextScheduledAlarm());

        home.createWidget(ClockWidgetProvider.class, R.layout.widget_main);
        WidgetService.requestStart(app);
        runStarts();
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void refreshDrawsClockFaceHandsAndBatteryStatus() {
        // Level 45 on scale 50 gives 45 * 100 / 50 = 90 percent.
        battery(app, 45, 50);
        int clock = home.createWidget(ClockWidgetProvider.class, R.layout.widget_main);
        int status = home.createWidget(StatusWidgetProvider.class, R.layout.widget_text);
        runStarts();
        assertEquals("90%", text(status));
        Bitmap bitmap = clockBitmap(home.getViewFor(clock));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Each of the three fixed ARGB colours must appear in at least one pixel of the drawn
        // clock.
        for (int colour : new int[]{0xFFF5E6C8, 0xFF1A237E, 0xFFD84315}) {
            assertTrue(IntStream.of(pixels).anyMatch(pixel -> pixel == colour));
        }

        // The new sticky broadcast reaches the running battery receiver, and because 30 differs
        // from 90 a refresh is queued and then handled by runStarts.
        battery(app, 30, 100);
        runStarts();
        assertEquals("30%", text(status));
    }

    @Test
    public void clockPlacedArmsMinuteAlarmThatRedrawsAndRemovedCancelsIt() throws Exception {
        int clock = home.createWidget(ClockWidgetProvider.class, R.layout.widget_main);
        runStarts();
        ((ImageView) home.getViewFor(clock).findViewById(R.id.widget)).setImageDrawable(null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(60000, alarm.interval);
        assertEquals(0, alarm.triggerAtTime % 60000);

        alarms.fireAlarm(alarm);
        assertEquals(WidgetService.ACTION_UPDATE_CLOCK, shadowOf(app).peekNextStartedService().getAction());
        runStarts();
        assertNotNull(clockBitmap(home.getViewFor(clock)));
        // Reads the private static canvas by reflection. A save count of 1 means every save made
        // while drawing was restored.
        java.lang.reflect.Field canvas = ClockWidgetProvider.class.getDeclaredField("widgetCanvas");
        canvas.setAccessible(true);
        assertEquals(1, ((android.graphics.Canvas) canvas.get(null)).getSaveCount());

        // Sends the disabled broadcast straight to the clock's provider, as the system does when
        // its last widget is removed.
        home.getAppWidgetProviderFor(clock).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void screenOffStopsControllersKeepingStatusAndScreenOnRestartsThem() {
        battery(app, 70, 100);
        int status = home.createWidget(StatusWidgetProvider.class, R.layout.widget_text);
        runStarts();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // A refresh while the screen is off must still not bring back the battery or time
        // receivers.
        WidgetService.requestRefresh(app);
        runStarts();
        assertFalse(listens(Intent.ACTION_BATTERY_CHANGED) || listens(Intent.ACTION_TIME_CHANGED));
        // The stopped AppController keeps its last percent, so the redraw still shows 70%.
        assertEquals("70%", text(status));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(listens(Intent.ACTION_BATTERY_CHANGED) && listens(Intent.ACTION_TIME_CHANGED));
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void timeZoneChangeAsksForRefresh() {
        runStarts();
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The time zone change reaches ServiceController, whose callback queues a refresh start.
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void stopLeavesNoReceiver() {
        runStarts();
        WidgetService.requestStop(app);
        // requestStop only records a stop request. The service is then destroyed by hand and
        // cleared so that stopService skips it.
        assertNotNull(shadowOf(app).getNextStoppedService());
        service.onDestroy();
        service = null;
        assertFalse(listens(Intent.ACTION_SCREEN_OFF) || listens(Intent.ACTION_BATTERY_CHANGED)
                || listens(Intent.ACTION_TIMEZONE_CHANGED));
    }

    @Test
    public void tapOpensAlarmClockAndNoneInstalledGivesNoIntent() {
        int clock = home.createWidget(ClockWidgetProvider.class, R.layout.widget_main);
        runStarts();
        // Clicking fires the pending intent set on the clock view, which starts the alarm-list
        // activity.
        home.getViewFor(clock).findViewById(R.id.widget_clock).performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());

        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(SHOW_ALARMS, "clock.app");
        assertNull(ClockLauncher.createIntent(app));
    }
}
