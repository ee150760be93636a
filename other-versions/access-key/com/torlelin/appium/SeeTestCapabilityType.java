/*
 * Holds the string keys for SeeTest-specific capabilities as constants, so callers set them on
 * capabilities without retyping the literal names; each field is implicitly public, static and
 * final.
 */
package com.torlelin.appium;

public interface SeeTestCapabilityType {

	/*************************
	 * Common SeeTest Capabilities
	 ************************/
	String ACCESS_KEY = "accessKey";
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
	 * The key string is reservationDuration; the minutes unit appears only in the constant name,
	 * not in the value sent.
	 */
	String RESERVATION_DURATION_MINUTES = "reservationDuration";
	String WAIT_FOR_DEVICE_TIMEOUT_MILLIS = "waitForDeviceTimeout";
	String USE_REMOTE_GRID = "useRemoteGrid";
	String ST_DEVICE_NAME = "stDeviceName";
	String NV_PROFILE = "nvProfile";
	String DONT_GO_HOME_ON_QUIT = "dontGoHomeOnQuit";

}
