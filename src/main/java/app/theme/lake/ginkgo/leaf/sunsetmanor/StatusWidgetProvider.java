/*
 * Shows a battery percent given by its caller as text, so 90 becomes "90%". The system's onUpdate
 * is turned into a WidgetService refresh rather than drawn here, and updateWidget replaces the
 * views of every placed instance of this provider at once.
 */
package app.theme.lake.ginkgo.leaf.sunsetmanor;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

public class StatusWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetService.requestRefresh(context);
    }

    public static void updateWidget(Context context, int status) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_text);
        views.setTextViewText(R.id.widget_text, status + "%");
        AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, StatusWidgetProvider.class), views);
    }
}
