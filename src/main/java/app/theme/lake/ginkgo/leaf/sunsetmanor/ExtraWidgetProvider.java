/*
 * Draws the date widget as one line of text from the shared ClockFormatter and sends it to every
 * placed instance of this provider. The system's onUpdate does no drawing of its own and only asks
 * WidgetService for a refresh. Drawing happens in update, which is reached through updateWidget or
 * called directly with refresh set.
 */
package app.theme.lake.ginkgo.leaf.sunsetmanor;

import common.ClockFormatter;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

/** The date widget: "weekday, month day, year". */
public class ExtraWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetService.requestRefresh(context);
    }

    /**
     * Takes no new moment or locale, so the text follows the formatter's last refresh() rather
     * than the present time.
     */
    public static void updateWidget(Context context) {
        update(context, false);
    }

    /** refresh takes the time first, as no clock may have been drawn yet. */
    public static void update(Context context, boolean refresh) {
        ClockFormatter formatter = ClockFormatter.getInstance();
        if (refresh) {
            formatter.init(context);
            formatter.refresh();
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_text);
        views.setTextViewText(R.id.widget_text, formatter.getWeekday() + ", " + formatter.getMonth() + " "
                + formatter.getDay() + ", " + formatter.getYear());
        AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, ExtraWidgetProvider.class), views);
    }
}
