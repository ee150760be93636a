/*
 * String keys for session capabilities, each constant naming the key under which a setting is
 * passed. The constants are implicitly public static final.
 */
package com.torlelin.appium;

public interface SeeTestCapabilityType {
    String PLATFORM_VERSION_NUMBER = "platformVersionNumber";
    String DEVICE_MANUFACTURE = "deviceManufacture";
    String DEVICE_MODEL = "deviceModel";
    String DEVICE_LOCATION = "deviceLocation";
    String DEVICE_QUERY = "deviceQuery";
    String DEVICE_CATEGORY = "deviceCategory";
    String DEVICE_WITH_AUDIO = "deviceWithAudio";
    String INSTRUMENT_APP = "instrumentApp";
    String REPORT_FORMAT = "reportFormat";
    String REPORT_DIRECTORY = "reportDirectory";
    String TEST_NAME = "testName";
    String PROJECT_BASE_DIRECTORY = "projectBaseDirectory";
    String USERNAME = "username";
    String PASSWORD = "password";
    String PROJECT_NAME = "projectName";
    /**
     * The unit appears only in the constant names here and on the next line; the key strings
     * themselves carry none.
     */
    String RESERVATION_DURATION_MINUTES = "reservationDuration";
    String WAIT_FOR_DEVICE_TIMEOUT_MILLIS = "waitForDeviceTimeout";
    String USE_REMOTE_GRID = "useRemoteGrid";
    String CONSOLE_LOG = "consoleLog";
    String ST_DEVICE_NAME = "stDeviceName";
    String NV_PROFILE = "nvProfile";
}
