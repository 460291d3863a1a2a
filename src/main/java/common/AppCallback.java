/*
 * Turns a change of battery percent reported by AppController into a refresh request through
 * WidgetService.
 */
package common;

import app.theme.lake.ginkgo.leaf.sunsetmanor.WidgetService;

public class AppCallback {
    private final WidgetService service;

    public AppCallback(WidgetService service) {
        this.service = service;
    }

    public void onStatusChanged() {
        WidgetService.requestRefresh(service);
    }
}
