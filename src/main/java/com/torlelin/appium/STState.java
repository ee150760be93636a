/*
 * Builds per-session settings from a URL and capabilities. The constructor copies the capabilities
 * and applies general defaults to the copy. It then derives the project directory, starting
 * context, default timeout, cloud credentials and reporter settings from that copy, while the
 * device is built from the capabilities as given. setContext and useWebContext later move the
 * context between native and web, and getAppiumContextName reads it back. Grid mode, detected from
 * the URL path and the presence of username, password and project, turns reporting on.
 */
package com.torlelin.appium;

import com.torlelin.client.log.ILogger;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.remote.DesiredCapabilities;

class STState {
    protected final URL mUrl;
    private final String mUsername;
    private final String mPassword;
    private final String mProject;
    private final int mReservationDurationMinutes;
    private final long mWaitForDeviceTimeoutMillis;
    /**
     * True for a URL whose protocol starts with "https"; false for "http" or when no URL is given.
     */
    private final boolean mIsSecured;
    private static final String DEFAULT_REPORT_FORMAT = "xml";
    private static final String DEFAULT_REPORT_DIRECTORY = "reports";
    private static final String DEFAULT_TEST_NAME = "Untitled";
    public static final int PINCH_RADIUS = 50;
    /**
     * A new map is built on every call, so changes made to one returned map never reach later
     * calls; waitForDeviceTimeout is 120000 ms and reservationDuration is 240 minutes, both stored
     * as long values.
     */
    private static Map<String, Object> getGeneralDefaults() {
        final Map<String, Object> GENERAL_DEFAULT_CAPABILITIES = new HashMap<>();
        GENERAL_DEFAULT_CAPABILITIES.put("autoWebview", false);
        GENERAL_DEFAULT_CAPABILITIES.put("noReset", false);
        GENERAL_DEFAULT_CAPABILITIES.put("fullReset", false);
        GENERAL_DEFAULT_CAPABILITIES.put("instrumentApp", false);
        GENERAL_DEFAULT_CAPABILITIES.put("project", "default");
        GENERAL_DEFAULT_CAPABILITIES.put("waitForDeviceTimeout", TimeUnit.MINUTES.toMillis(2));
        GENERAL_DEFAULT_CAPABILITIES.put("reservationDuration", TimeUnit.HOURS.toMinutes(4));
        return GENERAL_DEFAULT_CAPABILITIES;
    }

    private final ILogger logger = new STLogger(Logger.getLogger(STState.class.getName()));
    protected DesiredCapabilities mCaps;
    private String mProjectBaseDirectory;
    private String mReporterFormat;
    private String mDir;
    private String mTestName;
    private Integer mDefaultTimeoutMillis;
    public final STDevice dut;
    protected ESTContext mContext;

    /**
     * Each of the three fields is either set here to a non-null value or left null, which is what
     * hasReporter tests; e.g. a non-grid run with only testName "Login" gets format "xml",
     * directory "reports" and test name "Login".
     */
    private void initReporter(boolean isGrid, Capabilities caps) {
        final Object reporterFormat = caps.getCapability("reportFormat");
        final Object dir = caps.getCapability("reportDirectory");
        final Object testName = caps.getCapability("testName");

        // For grid runs, reporting is always on, using default values when
        // necessary. For non-grid runs, reporting is on only when at least one
        // of the reporting capabilities is given.
        if (isGrid || reporterFormat != null || dir != null || testName != null) {
            mReporterFormat = reporterFormat == null ? DEFAULT_REPORT_FORMAT : reporterFormat.toString();
            mDir = dir == null ? DEFAULT_REPORT_DIRECTORY : dir.toString();
            mTestName = testName == null ? DEFAULT_TEST_NAME : testName.toString();
        }
    }

    /**
     * Returns the projectBaseDirectory capability as a string, or null when it is absent;
     * hasProjectBaseDirectory relies on that null.
     */
    private String extractProjectBaseDirectory(Capabilities caps) {
        final Object capability = caps.getCapability("projectBaseDirectory");
        if (capability == null) {
            return null;
        } else {
            return capability.toString();
        }
    }

    private ESTContext extractContext(Capabilities caps) {
        final Object capability = caps.getCapability("platformName");

        // Only the exact, case-sensitive value "iOS" selects iOS; anything else, including "ios"
        // or a missing capability, is treated as Android.
        final String platformName = (capability != null && "iOS".equals(capability.toString()))
                ? "iOS"
                : "Android";


        if ("Android".equalsIgnoreCase(platformName)) {
            // Android browser names are matched case-sensitively, so "chrome" falls to
            // ANDROID_NATIVE, while the iOS Safari check below ignores case.
            switch (caps.getBrowserName()) {
                case "Chromium":
                case "Browser":
                case "Chrome":
                    return ESTContext.ANDROID_WEB;
                default:
                    return ESTContext.ANDROID_NATIVE;
            }
        } else if ("iOS".equalsIgnoreCase(platformName)) {
            if ("Safari".equalsIgnoreCase(caps.getBrowserName())) {
                return ESTContext.IOS_WEB;
            } else {
                return ESTContext.IOS_NATIVE;
            }
        } else {
            return ESTContext.ANDROID_NATIVE;
        }
    }

    /**
     * Returns milliseconds or null; e.g. deviceTimeout 30 with newCommandTimeout 60 gives 30000,
     * and neither capability gives null, which makes useDefaultTimeout return false.
     */
    private Integer extractDefaultTimeout(Capabilities caps) {
        Integer deviceTimeout = STCapUtils.getInt(caps, "deviceTimeout"); // (Seconds)
        Integer newCommandTimeout = STCapUtils.getInt(caps, "newCommandTimeout"); // (Seconds)

        Long timeout = null;

        // deviceTimeout takes priority over newCommandTimeout
        if (deviceTimeout != null) {
            timeout = TimeUnit.SECONDS.toMillis(deviceTimeout);
        } else if (newCommandTimeout != null) {
            timeout = TimeUnit.SECONDS.toMillis(newCommandTimeout);
        }

        return timeout == null ? null : timeout.intValue();
    }

    public void setContext(String appiumName) {
        if (appiumName == null) {
            return;
        }

        // Matching uses the trimmed lower-case name, so "WEBVIEW_1" counts as web and "
        // NATIVE_APP" as native.
        appiumName = appiumName.trim().toLowerCase();
        final boolean isNative = appiumName.contains("native") || appiumName.contains("native_app");
        // A name can match both sets of words; the native branches are tested first, so native
        // wins. A name matching neither, or a context already of the requested kind, leaves
        // mContext unchanged.
        final boolean isWeb = appiumName.contains("webview") || appiumName.contains("web") || appiumName.contains("chromium");

        // Setting native, we turn web contexts into native, and keep native context unchanged
        if (isNative && mContext == ESTContext.ANDROID_WEB) {
            mContext = ESTContext.ANDROID_NATIVE;
        } else if (isNative && mContext == ESTContext.IOS_WEB) {
            mContext = ESTContext.IOS_NATIVE;
        } else if (isWeb && mContext == ESTContext.ANDROID_NATIVE) {
            mContext = ESTContext.ANDROID_WEB;
        } else if (isWeb && mContext == ESTContext.IOS_NATIVE) {
            mContext = ESTContext.IOS_WEB;
        }
    }

    /**
     * Switches a native context to the web context of the same platform; a context that is already
     * web is left as it is.
     */
    public void useWebContext() {
        if (mContext == ESTContext.ANDROID_NATIVE) {
            mContext = ESTContext.ANDROID_WEB;
        } else if (mContext == ESTContext.IOS_NATIVE) {
            mContext = ESTContext.IOS_WEB;
        }
    }

    public String getAppiumContextName() {
        return mContext.appiumName;
    }

    /**
     * Order matters: defaults are applied to mCaps before any extract call or STCapUtils getter
     * reads it, and mUrl is assigned before initReporter checks for grid mode.
     */
    STState(URL url, Capabilities caps) {
        // We keep a copy of the given capabilities, since defaults are
        // enforced on it.
        mCaps = new DesiredCapabilities(caps);
        mUrl = url;

        // Enforce defaults
        STCapUtils.setDefaults(mCaps, getGeneralDefaults());

        mProjectBaseDirectory = extractProjectBaseDirectory(mCaps);
        mContext = extractContext(mCaps);
        mDefaultTimeoutMillis = extractDefaultTimeout(mCaps);

        dut = new STDevice(caps); // the original caps, not the copy with defaults

        mUsername = STCapUtils.getString(mCaps, "username");
        mPassword = STCapUtils.getString(mCaps, "password");
        mProject = STCapUtils.getString(mCaps, "project");
        mReservationDurationMinutes = STCapUtils.getInt(mCaps, "reservationDuration");
        mWaitForDeviceTimeoutMillis = STCapUtils.getLong(mCaps, "waitForDeviceTimeout");

        // Connection
        mIsSecured = url != null && url.getProtocol().startsWith("https");
        // Reporter
        initReporter(isGrid(mUrl, mCaps), mCaps);
    }

    public ILogger getLogger() {
        return logger;
    }

    public String getProjectBaseDirectory() {
        return mProjectBaseDirectory;
    }

    public boolean hasProjectBaseDirectory() {
        if (getProjectBaseDirectory() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True exactly when initReporter took its branch, since that branch sets all three fields to
     * non-null values.
     */
    public boolean hasReporter() {
        if (mReporterFormat != null && mDir != null && mTestName != null) {
            return true;
        } else {
            return false;
        }
    }

    public String getReporterFormat() {
        return mReporterFormat;
    }

    public String getDir() {
        return mDir;
    }

    public String getTestName() {
        return mTestName;
    }

    public Integer getDefaultTimeoutMillis() {
        return mDefaultTimeoutMillis;
    }

    public boolean useDefaultTimeout() {
        if (getDefaultTimeoutMillis() != null) {
            return true;
        } else {
            return false;
        }
    }

    public Capabilities getCapabilities() {
        return mCaps;
    }

    public ESTContext getContext() {
        return mContext;
    }

    /**
     * Rechecks grid mode against the stored URL and the defaulted copy of the capabilities.
     */
    protected boolean isGrid() {
        return isGrid(mUrl, mCaps);
    }

    /**
     * Example: a URL whose path contains "/xmlrpc" counts as grid only if the username, password
     * and project capabilities all exist; a null URL is never grid.
     */
    public static boolean isGrid(URL url, Capabilities caps) {
        return url != null && url.getPath().contains("/xmlrpc") && STCapUtils.allExist(caps, "username", "password", "project");
    }

    /****************************************************************************
     * Properties used to connect to Cloud
     ****************************************************************************/
    public String getUserName() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getProject() {
        return mProject;
    }

    public int getReservationDurationMin() {
        return mReservationDurationMinutes;
    }

    public long getWaitForDeviceTimeoutMs() {
        return mWaitForDeviceTimeoutMillis;
    }

    public String getHost() {
        // Null when no URL was given.
        return mUrl != null ? mUrl.getHost() : null;
    }

    public int getPort() {
        // -1 when there is no URL, as URL.getPort() does for a missing port
        return mUrl != null ? mUrl.getPort() : -1;
    }

    public boolean isSecured() {
        return mIsSecured;
    }

    public URL getUrl() {
        return mUrl;
    }
}
