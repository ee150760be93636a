/*
 * Holds the device-selection query taken from capabilities, the platform name and the device name
 * the facade fills in once a device is found.
 */
package com.torlelin.appium;

import org.openqa.selenium.Capabilities;

class STDevice {

    private String mXpathQuery = "";
    private String mDeviceName = "";
    private final String mPlatformName;

    private String extractDeviceQuery(Capabilities caps) {
        // An explicit deviceQuery capability wins; otherwise a query is built from the other
        // capabilities.
        if (STCapUtils.allExist(caps, "deviceQuery")) {
            return caps.getCapability("deviceQuery").toString();
        }
        return STWaitForDeviceQueryBuilder.build(caps);
    }

    public STDevice(Capabilities caps) {
        mXpathQuery = extractDeviceQuery(caps);
        Object obj = caps.getCapability("platformName");
        mPlatformName = obj == null ? null : obj.toString();
    }

    public String getXQuery() {
        return mXpathQuery;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public boolean isAndroid() {
        // Comparison is case-sensitive, so only the exact platformName "Android" or "iOS" matches.
        return "Android".equals(mPlatformName);
    }

    public boolean isIOS()  {
        return "iOS".equals(mPlatformName);
    }
}
