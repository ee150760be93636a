/*
 * Builds the session state for an Android device. The caller's capabilities are copied into a new
 * DesiredCapabilities, platformName is forced to Android, and the Android defaults are applied
 * before STState receives them. The app description is then read from the capabilities that
 * STState holds, so the defaults and the platform name reach STAndroidApp.
 */
package com.torlelin.appium;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.remote.DesiredCapabilities;

class STAndroidState extends STState {
  public final STAndroidApp aut;

  /**
   * Returns a new map on each call, so changing it cannot affect later sessions.
   */
  private static Map<String, Object> getAndroidDefaults() {
    Map<String, Object> ANDROID_DEFAULT_CAPABILITIES = new HashMap<>();
    ANDROID_DEFAULT_CAPABILITIES.put("adbPort", 5037);
    ANDROID_DEFAULT_CAPABILITIES.put("androidInstallTimeout", 90000);
    ANDROID_DEFAULT_CAPABILITIES.put("useKeystore", false);
    ANDROID_DEFAULT_CAPABILITIES.put("keystorePath", "~/.android/debug.keystore");
    ANDROID_DEFAULT_CAPABILITIES.put("autoWebviewTimeout", 2000);
    ANDROID_DEFAULT_CAPABILITIES.put("intentAction", "android.intent.action.MAIN");
    ANDROID_DEFAULT_CAPABILITIES.put("intentCategory", "android.intent.category.LAUNCHER");
    ANDROID_DEFAULT_CAPABILITIES.put("intentFlags", 270532608);
    ANDROID_DEFAULT_CAPABILITIES.put("dontStopAppOnReset", false);
    ANDROID_DEFAULT_CAPABILITIES.put("unicodeKeyboard", false);
    ANDROID_DEFAULT_CAPABILITIES.put("resetKeyboard", false);
    ANDROID_DEFAULT_CAPABILITIES.put("noSign", false);
    ANDROID_DEFAULT_CAPABILITIES.put("ignoreUnimportantViews", false);
    ANDROID_DEFAULT_CAPABILITIES.put("disableAndroidWatchers", false);
    ANDROID_DEFAULT_CAPABILITIES.put("recreateChromeDriverSessions", false);
    ANDROID_DEFAULT_CAPABILITIES.put("nativeWebScreenshot", false);
    ANDROID_DEFAULT_CAPABILITIES.put("androidScreenshotPath", "/data/local/tmp");
    return ANDROID_DEFAULT_CAPABILITIES;
  }

  private static Capabilities newAndroidCapabilities(Capabilities original) {
    // Copies the caller's capabilities so the original object is left unchanged.
    DesiredCapabilities dc = new DesiredCapabilities(original);
    // Set before the defaults are applied, replacing any platformName in the original.
    dc.setCapability("platformName", "Android");
    STCapUtils.setDefaults(dc, getAndroidDefaults());
    return dc;
  }

  /**
   * The capabilities passed to super must be built first, because the app fields are read from
   * them.
   */
  STAndroidState(URL url, Capabilities caps) {
    super(url, newAndroidCapabilities(caps));
    // Reads from mCaps, inherited from STState, not from the caller's caps; isGrid decides whether
    // the package and activity get the cloud: prefix.
    this.aut = new STAndroidApp(mCaps, isGrid());
  }
}
