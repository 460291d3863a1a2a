/*
 * Turns a clock or time zone change reported by ServiceController into a refresh request through
 * WidgetService.
 */
package common;

import app.theme.lake.ginkgo.leaf.sunsetmanor.WidgetService;

public class ServiceCallback {
    private final WidgetService service;

    public ServiceCallback(WidgetService service) {
        this.service = service;
    }

    public void onTimeChanged() {
        WidgetService.requestRefresh(service);
    }
}
