package com.torlelin.appium;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.openqa.selenium.Capabilities;

/**
 * Turns device-related capabilities into a device query; capabilities that are not in capToProp
 * are ignored.
 */
class STWaitForDeviceQueryBuilder {
    private static final Map<String, String> capToProp;

    static {
        capToProp = new HashMap<>();
        capToProp.put("platformName", "os");
        capToProp.put("deviceName", "name");
        capToProp.put("platformVersion", "version");
        capToProp.put("platformVersionNumber", "versionnumber");
        capToProp.put("udid", "serialnumber");
        capToProp.put("deviceManufacturer", "manufacturer");
        capToProp.put("deviceModel", "model");
        capToProp.put("deviceLocation", "location");
        capToProp.put("deviceCategory", "category");
        capToProp.put("deviceWithAudio", "audio");
    }

    private static String make(String capName, String capValue) {
        // The version number is compared as a number, so it is not quoted
        String template = capToProp.get("platformVersionNumber").equals(capName) ? "@%s=%s" : "@%s='%s'";
        // For example ("os", "android") gives @os='android' and ("versionnumber", "14") gives
        // @versionnumber=14.
        return String.format(template, capName, capValue);
    }

    // Includes these capabilities
    //
    // "platformName" -> "os"
    // "deviceName"   -> "name"
    //
    // "platformVersion"       -> "version"
    // "platformVersionNumber" -> "versionnumber"
    // "udid"                  -> "serialnumber"
    //
    // "deviceManufacturer" -> "manufacturer"
    // "deviceModel"        -> "model"
    // "deviceCategory"     -> "category"
    // "deviceLocation"     -> "location"
    // "deviceWithAudio"    -> "audio"
    public static String build(Capabilities caps) {
        // Null capabilities give null, whereas capabilities with no matching entries give "*".
        if (caps == null) {
            return null;
        }

        final Map<String, Object> queryParts = new HashMap<>();
        // HashMap order, so the order of the "and" terms below is not fixed.
        for (Map.Entry<String, String> e : capToProp.entrySet()) {
            String capName = e.getKey();
            String seetestCapName = e.getValue();

            Object capValue = caps.getCapability(capName);

            if (capValue != null) {
                // The OS name is queried in lower case
                if ("platformName".equals(capName)) {
                    capValue = capValue.toString().toLowerCase();
                }

                queryParts.put(seetestCapName, capValue);
            }
        }

        // Handle special cases
        if (queryParts.size() == 0) {
            return "*";
        }

        // A single criterion is returned on its own, even when it is the device name.
        if (queryParts.size() == 1) {
            Map.Entry<String, Object> e = queryParts.entrySet().iterator().next();
            return make(e.getKey(), e.getValue().toString());
        }

        // The more advanced case

        // 1. We remove 'deviceName' from the query (if given) - we will add it
        //    to the agglomerated "or" query
        Object deviceName = queryParts.remove(capToProp.get("deviceName"));

        // 2. Criteria to query from SeeTestCloud
        List<String> parts = queryParts.entrySet()
                .stream()
                .map(x -> make(x.getKey(), x.getValue().toString())).collect(Collectors.toList());
        String partsQuery = String.join(" and ", parts);

        // 3. We add the device name to the query
        if (deviceName == null) {
            return partsQuery;
        }

        // For example os and name give "(@os='android') or @name='MyPhone'", so a device with that
        // name matches whatever the other criteria are.
        String deviceNameQuery = make("name", deviceName.toString());
        // 4. We agglomerate the criteria with "or"
        return "(" + partsQuery + ") or " + deviceNameQuery;
    }

}
