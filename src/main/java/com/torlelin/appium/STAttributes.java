/*
 * Factory helpers that wrap raw strings in the four typed attribute holders, letting the
 * dictionaries import them statically.
 */
package com.torlelin.appium;

class STAttributes {
	public static STAppiumAttributeName appiumName(String name) {
		return new STAppiumAttributeName(name);
	}
	public static STAppiumAttributeValue appiumValue(String value) {
		return new STAppiumAttributeValue(value);
	}
	public static STSeeTestPropertyName stName(String name) {
		return new STSeeTestPropertyName(name);
	}
	/**
	 * Carries the element and client facade with the value so a dictionary can look up further
	 * properties of the same element, as the Android native id translation does.
	 */
	public static STSeeTestPropertyValue stValue(STElementIdentity elm, STSeeTestPropertyName name, String value, STClientFacade clientFacade) {
		return new STSeeTestPropertyValue(elm, name, value, clientFacade);
	}
}
