/*
 * Holds the app settings shared by all platforms, read from capabilities: the app path, an
 * instrumentation flag and the two reset flags. A static table maps browser names to the package
 * or bundle that serves them, with Chrome, Chromium and Browser all mapping to the same package.
 */
package com.torlelin.appium;

import java.util.HashMap;
import java.util.Map;

import org.openqa.selenium.Capabilities;

class STApp {
  /**
   * Added by STAndroidApp to the package and activity names when running on a grid.
   */
  protected static final String GRID_APP_PREFIX = "cloud:";
  protected final static Map<String, String> mapSupportedBrowsers = new HashMap<>();

  static {
    mapSupportedBrowsers.put("Chrome", "com.android.chrome");
    mapSupportedBrowsers.put("Chromium", "com.android.chrome");
    mapSupportedBrowsers.put("Browser", "com.android.chrome");
    mapSupportedBrowsers.put("Safari", "com.apple.mobilesafari");
  }

  final String appPath;
  final boolean toInstrument;
  final boolean noReset;
  final boolean fullReset;

  public STApp(Capabilities caps) {
    this.appPath = STCapUtils.getString(caps, "app");
    this.toInstrument = STCapUtils.getBoolean(caps, "instrumentApp");
    this.noReset = STCapUtils.getBoolean(caps, "noReset");
    this.fullReset = STCapUtils.getBoolean(caps, "fullReset");
  }
}
