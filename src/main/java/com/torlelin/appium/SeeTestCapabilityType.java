/*
 * Collects the string keys of extra desired capabilities as constants in an interface, so callers
 * can name them instead of repeating the literals. The keys cover device selection, reporting,
 * credentials, project setup and timing.
 */
package com.torlelin.appium;

public interface SeeTestCapabilityType {
	
	public static final String PLATFORM_VERSION_NUMBER = "platformVersionNumber";
	public static final String DEVICE_MANUFACTURER = "deviceManufacturer";
	public static final String DEVICE_MODEL = "deviceModel";
	public static final String DEVICE_LOCATION = "deviceLocation";
	public static final String DEVICE_QUERY = "deviceQuery";
	public static final String OPEN_DEVICE = "openDevice";
	public static final String INSTRUMENT_APP= "instrumentApp";
	public static final String DEVICE_CATEGORY= "deviceCategory";
	public static final String DEVICE_WITH_AUDIO= "deviceWithAudio";
	public static final String DEVICE_TIMEOUT= "deviceTimeout";
	public static final String REPORT_FORMAT= "reportFormat";
	public static final String REPORT_DIRECTORY= "reportDirectory";
	public static final String TEST_NAME= "testName";
	public static final String PROJECT_BASE_DIRECTORY= "projectBaseDirectory";
	public static final String USERNAME= "username";
	public static final String PASSWORD= "password";
	public static final String PROJECT= "project";
	/**
	 * The constant name carries a MINUTES unit that the key string itself does not, and
	 * WAIT_FOR_DEVICE_TIMEOUT_MILLIS below works the same way with MILLIS.
	 */
	public static final String RESERVATION_DURATION_MINUTES = "reservationDuration";
	public static final String WAIT_FOR_DEVICE_TIMEOUT_MILLIS = "waitForDeviceTimeout";
}
