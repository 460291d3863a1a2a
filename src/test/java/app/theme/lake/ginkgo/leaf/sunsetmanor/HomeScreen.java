/*
 * Runs the app headless, the way a home screen would. It sets a battery level, places one clock,
 * one date and one status widget, and lets the service handle every start queued so far. It then
 * saves the clock's bitmap as a PNG and prints the time, date and status text the widgets show.
 */
package app.theme.lake.ginkgo.leaf.sunsetmanor;

import static org.robolectric.Shadows.shadowOf;

import common.ClockFormatter;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;

/** The start: plays the home screen and the system, and prints what each widget shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreen {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
        // The level comes from the system property battery and defaults to 80. With scale 100 the
        // status widget shows that same number, such as 80%.
        WidgetServiceTest.battery(app, Integer.getInteger("battery", 80), 100);
        int clock = home.createWidget(ClockWidgetProvider.class, R.layout.widget_main);
        int date = home.createWidget(ExtraWidgetProvider.class, R.layout.widget_text);
        int status = home.createWidget(StatusWidgetProvider.class, R.layout.widget_text);
        // All three widgets are placed before the queued starts run, so they exist when the starts
        // are handled.
        WidgetServiceTest.runStarts(app, null);

        File png = new File("target/clock.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored, and the path is relative to the
            // working directory.
            WidgetServiceTest.clockBitmap(home.getViewFor(clock)).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ClockFormatter time = ClockFormatter.getInstance();
        // Reads the formatter's stored moment, which is the last one a refresh took.
        System.out.println("Clock:  " + time.getHour() + ":" + time.getMinute() + ", drawn to " + png.getAbsolutePath());
        System.out.println("Date:   " + ((TextView) home.getViewFor(date)).getText());
        System.out.println("Status: " + ((TextView) home.getViewFor(status)).getText());
    }
}
