/*
 * Application subclass that sets up process-wide state when the app starts. It stores itself and
 * the PackageManager in static fields, initializes AppComponents and DatabaseHelper, and creates
 * the single Volley request queue that getRequestQueue returns.
 */
package app.theme.lake.ginkgo.leaf.sunsetmanor;

import common.AppComponents;
import common.DatabaseHelper;

import android.app.Application;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ThemeApp extends Application {
    public static ThemeApp instance = null;
    public static PackageManager packageManager = null;
    private static RequestQueue requestQueue;
    private AppComponents appComponents = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static getters return null until this onCreate has run.
        instance = this;

        appComponents = new AppComponents();
        appComponents.init(this);
        requestQueue = Volley.newRequestQueue(instance);

        DatabaseHelper.init(this);
        packageManager = instance.getPackageManager();
    }

    public static ThemeApp getInstance() {
        return instance;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
