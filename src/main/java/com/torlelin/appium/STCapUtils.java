/*
 * Reads and defaults Selenium capabilities. Every getter goes through a null-guarded lookup and
 * converts the value via its toString, returning null when the capability is absent or cannot be
 * parsed.
 */
package com.torlelin.appium;

import java.util.Map;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.remote.DesiredCapabilities;

class STCapUtils {
	private static Object getValue(Capabilities caps, String capName) {
		return caps != null && capName != null ? caps.getCapability(capName) : null;
	}
	/**
	 * Adds each default only when its key is not already in the map, so caller-supplied
	 * capabilities win over defaults.
	 */
	public static void setDefaults(DesiredCapabilities caps, Map<String, Object> defaults) {
		Map<String, ?> map = caps.asMap();
		for (Map.Entry<String, Object> entry : defaults.entrySet()) {
			if (!map.containsKey(entry.getKey())) {
				caps.setCapability(entry.getKey(), entry.getValue());
			}
		}
	}
	public static String getString(Capabilities caps, String capName) {
		Object value = getValue(caps, capName);
		return value == null ? null : value.toString();
	}
	public static Integer getInt(Capabilities caps, String capName) {
		Object value = getValue(caps, capName);
		if (value == null) {
			return null;
		}
		try {
			// Accepts any value whose text parses, so both Integer 42 and String "42" give 42,
			// while "abc" yields null instead of throwing.
			return Integer.parseInt(value.toString());
		} catch (Exception e) {
			return null;
		}
	}

	public static Boolean getBoolean(Capabilities caps, String capName) {
		Object value = getValue(caps, capName);
		if (value == null) {
			return null;
		}
		try {
			// parseBoolean returns true only for "true" ignoring case, so "yes" or "1" give false
			// rather than null.
			return Boolean.parseBoolean(value.toString());
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Returns true when no names are given and caps is non-null; any single missing or null
	 * capability makes the result false.
	 */
	public static boolean allExist(Capabilities caps, String... capNames) {
		if (caps == null) {
			return false;
		}
		for (String name : capNames) {
			if (caps.getCapability(name) == null) {
				return false;
			}
		}
		return true;
	}
	public static Long getLong(DesiredCapabilities caps, String capName) {
		Object value = getValue(caps, capName);
		if (value == null) {
			return null;
		}
		try {
			return Long.parseLong(value.toString());
		} catch (Exception e) {
			return null;
		}
	}
}
