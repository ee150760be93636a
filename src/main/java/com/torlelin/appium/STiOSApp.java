/*
 * Collects iOS app settings from capabilities: the bundle id, with GRID_APP_PREFIX added in grid
 * mode, the launchTimeout value, and the Safari app name when the browser is Safari in any letter
 * case.
 */
package com.torlelin.appium;

import org.openqa.selenium.Capabilities;

class STiOSApp extends STApp {
    String bundleId;
    final Integer launchTimeoutMillis;
    final String browserAppName;


    private boolean hasSupportedBrowser(Capabilities caps) {
        return "Safari".equalsIgnoreCase(caps.getBrowserName());
    }

    public STiOSApp(Capabilities caps, boolean isGrid) {
        super(caps);

        bundleId = STCapUtils.getString(caps, "bundleId");

        if (isGrid && bundleId != null) {
            bundleId = GRID_APP_PREFIX + bundleId;
        }

        launchTimeoutMillis = STCapUtils.getInt(caps, "launchTimeout");

        browserAppName = hasSupportedBrowser(caps) ? "com.apple.mobilesafari" : null;
    }
}
