/*
 * Reads the Android-specific app settings from capabilities on top of the shared fields set by
 * STApp. On a grid, package and activity are prefixed before they are joined into the full
 * activity name.
 */
package com.torlelin.appium;

import org.openqa.selenium.Capabilities;

class STAndroidApp extends STApp {
  final Integer androidInstallTimeoutMillis;
  final String browserAppName;
  final String fullActivityName;
  boolean stopOnReset;

  String packageName;
  String activityName;
  /**
   * Matches the browser name against three names, ignoring case; a null browser name gives false,
   * since equalsIgnoreCase(null) is false.
   */
  private boolean hasSupportedBrowser(Capabilities caps) {

    if (!("Chrome".equalsIgnoreCase(caps.getBrowserName())
            || "Browser".equalsIgnoreCase(caps.getBrowserName())
            || "Chromium".equalsIgnoreCase(caps.getBrowserName()))) {
      return false;
    }
    return true;
  }

  public STAndroidApp(Capabilities caps, boolean isGrid) {
    super(caps);
    this.packageName = STCapUtils.getString(caps, "appPackage");
    this.activityName = STCapUtils.getString(caps, "appActivity");
    // The prefix is added only to non-null values, so an absent package or activity stays null.
    if (isGrid) {
      this.packageName = this.packageName == null ? null : GRID_APP_PREFIX + this.packageName;
      this.activityName = this.activityName == null ? null : GRID_APP_PREFIX + this.activityName;
    }
    this.androidInstallTimeoutMillis = STCapUtils.getInt(caps, "androidInstallTimeout");
    // Inverts the capability, so dontStopAppOnReset=false, the Android default, gives stopOnReset
    // true.
    this.stopOnReset = !STCapUtils.getBoolean(caps, "dontStopAppOnReset");
    // Built after prefixing, so on a grid with package a.b and activity .Main this becomes
    // cloud:a.b/cloud:.Main.
    this.fullActivityName = this.packageName + "/" + this.activityName;
    this.browserAppName = hasSupportedBrowser(caps) ? "com.android.chrome" : null;
  }

  /**
   * Keeps the same inversion as the constructor.
   */
  public void setDontStopAppOnReset(boolean dontStop) {
    this.stopOnReset = !dontStop;
  }
}
