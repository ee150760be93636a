/*
 * Extends the session state for iOS by rewriting the capabilities before the base constructor sees
 * them. platformName is forced to "iOS" and the iOS defaults are applied, and the app under test
 * is then built from the resulting stored copy.
 */
package com.torlelin.appium;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.remote.DesiredCapabilities;

class STiOSState extends STState {


    private static Map<String, Object> getiOSDefaults() {
        final Map<String, Object> IOS_DEFAULT_CAPABILITIES = new HashMap<>();
        IOS_DEFAULT_CAPABILITIES.put("autoAcceptAlerts", false);
        IOS_DEFAULT_CAPABILITIES.put("autoDismissAlerts", false);
        IOS_DEFAULT_CAPABILITIES.put("localizableStringsDir", "en.lproj");
        IOS_DEFAULT_CAPABILITIES.put("showIOSLog", false);
        IOS_DEFAULT_CAPABILITIES.put("sendKeyStrategy", "grouped");
        IOS_DEFAULT_CAPABILITIES.put("screenshotWaitTimeout", 10);
        IOS_DEFAULT_CAPABILITIES.put("webviewConnectRetries", 8);
        return IOS_DEFAULT_CAPABILITIES;
    }

    // We enforce the platform name "iOS"
    private static Capabilities newIosCapabilities(Capabilities original) {
        // Working on a new copy leaves the caller's capabilities unchanged, while STState builds
        // both its device and its own copy from this rewritten object.
        final DesiredCapabilities dc = new DesiredCapabilities(original);
        dc.setCapability("platformName", "iOS");
        // Enforce default values
        STCapUtils.setDefaults(dc, getiOSDefaults());
        return dc;
    }

    // Application Under Test
    public final STiOSApp aut;


    /**
     * Because platformName is exactly "iOS", extractContext always picks IOS_WEB or IOS_NATIVE;
     * aut can only be built after super returns, since it reads mCaps and isGrid().
     */
    STiOSState(URL url, Capabilities caps) {
        super(url, newIosCapabilities(caps));
        aut = new STiOSApp(mCaps, isGrid());
    }
}
