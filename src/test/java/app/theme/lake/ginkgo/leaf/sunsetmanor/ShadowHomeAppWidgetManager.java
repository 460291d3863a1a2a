package app.theme.lake.ginkgo.leaf.sunsetmanor;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Plays the home screen's part: an update for a provider reaches each of its placed widgets. */
@Implements(AppWidgetManager.class)
public class ShadowHomeAppWidgetManager extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        // Forwards to the id-based update, so getViewFor shows what a provider-wide update drew
        // for each placed widget.
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
