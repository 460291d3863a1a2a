package common;

import app.theme.lake.ginkgo.leaf.sunsetmanor.WidgetService;

/** Stops the service's controllers while the screen is off and redraws when it is back on. */
public class CoreCallback {
    private final WidgetService service;

    public CoreCallback(WidgetService service) {
        this.service = service;
    }

    public void onScreenOff() {
        // Battery and time changes go unheard until the screen is back on.
        WidgetService.callTeardownControllers(service);
    }

    public void onScreenOn() {
        WidgetService.callSetupControllers(service);
        // Refreshes after setup, since changes made while the screen was off were missed.
        WidgetService.requestRefresh(service);
    }
}
