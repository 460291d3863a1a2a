/*
 * Draws an analog clock face into a reused off-screen bitmap and pushes it to every instance of
 * this home-screen widget. The system's update callback only asks WidgetService to refresh. The
 * service then calls updateWidget, which sets the 12/24-hour format on the shared ClockFormatter,
 * clears and repaints the static bitmap with the background and rotated hour and minute hands,
 * attaches a click intent, and hands the views to AppWidgetManager. The bitmap, its canvas and the
 * click intent are static and last for the process. onDisabled frees the bitmap and cancels
 * scheduled updates, and the next render creates the bitmap again.
 */
package app.theme.lake.ginkgo.leaf.sunsetmanor;

import common.ClockFormatter;
import common.ClockLauncher;
import common.ScreenUtils;
import common.WidgetUpdateScheduler;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

public class ClockWidgetProvider extends AppWidgetProvider {
    /**
     * Canvas wrapping widgetBitmap. renderWidget creates it only after the bitmap exists, and
     * releaseBitmap clears it so a new canvas is built for the next bitmap.
     */
    private static Canvas widgetCanvas;
    private static Bitmap widgetBitmap;

    private static PendingIntent clockClickIntent;
    private static boolean clickIntentCreated = false;

    /**
     * Side length of the square clock area: 55.6% of the screen width, capped at 600 px. For
     * example, a 720 px screen gives 400 and a 1080 px screen gives 600.
     */
    private static final int widgetWidth = Math.min((int) (ScreenUtils.getScreenWidth() * 0.5555556f), 600);
    private static final int widgetHeight = widgetWidth;
    /**
     * Transparent margin on each side, so the bitmap is widgetWidth + 2 × padding in each
     * direction.
     */
    private static final int widgetPadding = ScreenUtils.dpToPx(8.0f);

    private static boolean use12HourClock = false;

    private static String[] dayNames = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private static LoadState loadState = LoadState.UNKOWN;

    enum LoadState {
        UNKOWN,
        LOADDING,
        SUCESSED,
        FAILED
    }

    /**
     * Nothing is drawn here. WidgetService receives the refresh and calls updateWidget, which
     * repaints all instances at once, so appWidgetIds is not needed.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetService.requestRefresh(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
    }

    @Override
    public void onEnabled(Context ctxt) {
        // Runs when the first instance is placed and starts the periodic updates that onDisabled
        // cancels.
        WidgetUpdateScheduler.schedule(ctxt);
    }

    @Override
    public void onDisabled(Context ctxt) {
        // Frees the shared bitmap when the last instance is removed. A later render allocates a
        // new one because the references are then null.
        releaseBitmap();
        WidgetUpdateScheduler.cancel(ctxt);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    }

    /**
     * Called by WidgetService for both clock ticks and full refreshes. Each call redraws and
     * republishes the whole widget.
     */
    public static void updateWidget(Context context) {
        RemoteViews views = buildDefaultViews(context);
        pushUpdate(context, views);
    }

    private static void releaseBitmap() {
        if (widgetBitmap != null && !widgetBitmap.isRecycled()) {
            widgetBitmap.recycle();
            widgetBitmap = null;
        }
        if (widgetCanvas != null) {
            widgetCanvas = null;
        }
    }

    private static RemoteViews buildViews(Context context, boolean isPatFloat) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main);

        // Formats must be set before renderWidget, because drawClockFace reads the hour and minute
        // from the same ClockFormatter singleton.
        updateDateFormats(context, isPatFloat);
        views.setImageViewBitmap(R.id.widget, renderWidget(context));

        // The flag is set even when ClockLauncher returns null, so a null intent is not retried
        // and the widget then has no click action for the rest of the process.
        if (!clickIntentCreated) {
            clockClickIntent = ClockLauncher.createIntent(context);
            clickIntentCreated = true;
        }

        if (clockClickIntent != null) {
            views.setOnClickPendingIntent(R.id.widget_clock, clockClickIntent);
        }

        return views;
    }

    private static RemoteViews buildDefaultViews(Context context) {
        return buildViews(context, false);
    }

    /**
     * Chooses HH or hh from the device's 24-hour setting on every build, so a change to that
     * setting appears on the next redraw. The patterns are set before init is called.
     */
    private static void updateDateFormats(Context context, boolean isPatFloat) {
        if (DateFormat.is24HourFormat(context)) {
            ClockFormatter.getInstance().setTimeFormat("HH", "mm");
            use12HourClock = false;
        } else {
            ClockFormatter.getInstance().setTimeFormat("hh", "mm");
            use12HourClock = true;
        }
        ClockFormatter.getInstance().setDateFormat("MMMM", "d", "yyyy");
        ClockFormatter.getInstance().init(context);
        ClockFormatter.getInstance().setWeekdayFormat("EEEE");
    }

    /**
     * Reuses one ARGB_8888 bitmap across updates and erases it to transparent first, so old hand
     * positions from the previous frame do not remain.
     */
    private static Bitmap renderWidget(Context context) {
        if (widgetBitmap == null) {
            widgetBitmap = Bitmap.createBitmap(widgetWidth + widgetPadding * 2, widgetHeight + widgetPadding * 2, Bitmap.Config.ARGB_8888);
        }
        if (widgetCanvas == null) {
            widgetCanvas = new Canvas(widgetBitmap);
        }
        widgetBitmap.eraseColor(Color.TRANSPARENT);

        drawClockFace(context);

        return widgetBitmap;
    }

    private static void drawClockFace(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Resources are decoded and scaled 1.5× on each draw. The scaled background is then
        // centered in the square area and offset by the padding.
        Bitmap bmpbg = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_1);
        Bitmap bmphour = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget1_hour);
        Bitmap bmpmin = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget1_min);

        Matrix matrix = new Matrix();
        matrix.postScale(1.5f, 1.5f);
        Bitmap bitmap = Bitmap.createBitmap(bmpbg, 0, 0, bmpbg.getWidth(), bmpbg.getHeight(), matrix, true);
        Bitmap bmphour2 = Bitmap.createBitmap(bmphour, 0, 0, bmphour.getWidth(), bmphour.getHeight(), matrix, true);
        Bitmap bmpmin2 = Bitmap.createBitmap(bmpmin, 0, 0, bmpmin.getWidth(), bmpmin.getHeight(), matrix, true);

        // Example: with widgetWidth 400, padding 16 and a scaled background 300 wide, adjX = (400
        // - 300) / 2 + 16 = 66 and centerX = 150 + 66 = 216. That point is the pivot for both
        // hands.
        int adjX = (widgetWidth - bitmap.getWidth()) / 2 + widgetPadding;
        int adjY = (widgetHeight - bitmap.getHeight()) / 2 + widgetPadding;
        int centerX = bitmap.getWidth() / 2 + adjX;
        int centerY = bitmap.getHeight() / 2 + adjY;

        // Each hand is centered horizontally on the pivot with its bottom edge 5 dp below it.
        // Rotating about (centerX, centerY) therefore turns the hand around a point near its base.
        int hourleft = centerX - bmphour2.getWidth() / 2;
        int hourtop = centerY - bmphour2.getHeight() + ScreenUtils.dpToPx(5.0f);
        int minleft = centerX - bmpmin2.getWidth() / 2;
        int mintop = centerY - bmpmin2.getHeight() + ScreenUtils.dpToPx(5.0f);

        widgetCanvas.drawBitmap(bitmap, adjX, adjY, paint);

        // refresh must come before the getters so that the hands show the current time.
        ClockFormatter.getInstance().refresh();
        String hrs = ClockFormatter.getInstance().getHour();
        String min = ClockFormatter.getInstance().getMinute();

        ClockFormatter.getInstance().getMonth();
        ClockFormatter.getInstance().getDay();
        ClockFormatter.getInstance().getYear();
        ClockFormatter.getInstance().getWeekday();

        // With an empty hour or minute, only the background is drawn. Example for 15:30:
        // minDegrees = 30 × 6 = 180. Hours above 12 are reduced first, so hrDegrees = 3 × 30 + 30
        // × 30 / 60 = 105. Integer division means the hour hand advances one whole degree every
        // two minutes.
        if (!TextUtils.isEmpty(hrs) && !TextUtils.isEmpty(min)) {
            // minute hand: 6 degrees per minute; hour hand: 30 degrees per hour plus its share of the minutes
            int minDegrees = Integer.parseInt(min) * 360 / 60;
            int hrDegrees = (Integer.parseInt(hrs) > 12) ? ((Integer.parseInt(hrs) - 12) * 360 / 12) + (Integer.parseInt(min) * 30 / 60) : (Integer.parseInt(hrs) * 360 / 12) + (Integer.parseInt(min) * 30 / 60);
            drawRotated(widgetCanvas, bmphour2, hourleft, hourtop, centerX, centerY, paint, hrDegrees);
            drawRotated(widgetCanvas, bmpmin2, minleft, mintop, centerX, centerY, paint, minDegrees);
        }
    }

    /**
     * Publishes to the provider's ComponentName, so every placed instance of this widget receives
     * the same views.
     */
    private static void pushUpdate(Context context, RemoteViews updateViews) {
        ComponentName thisWidget = new ComponentName(context, ClockWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(thisWidget, updateViews);
    }

    /**
     * Rotates about (cx, cy), draws, then restores so later draws are unrotated.
     */
    static void drawRotated(Canvas c, Bitmap bmp, float x, float y, float cx, float cy, Paint p, float degrees) {
        c.save();
        if (degrees != 0) c.rotate(degrees, cx, cy);
        c.drawBitmap(bmp, x, y, p);
        c.restore();
    }

}
